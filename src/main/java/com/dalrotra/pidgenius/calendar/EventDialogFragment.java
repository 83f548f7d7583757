/*
 * Shows a dialog listing calendar events. A caller hands the list in through setItems before the
 * dialog is shown, and onCreateDialog wraps it in an EventAdapter inside an AlertDialog.
 */
package com.dalrotra.pidgenius.calendar;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.github.sundeepk.compactcalendarview.domain.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the events of the tapped calendar day.
 */
public class EventDialogFragment extends DialogFragment {

    /**
     * Starts empty, so a dialog shown without setItems lists no rows.
     */
    private List<Event> items = new ArrayList<Event>();

    public void setItems(List<Event> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // No click listener is passed, so the rows have no tap action here.
        return new AlertDialog.Builder(getActivity())
                .setAdapter(new EventAdapter(getActivity(), items), null)
                .create();
    }
}
