/*
 * Form for an absence period, with two date inputs and a free-text reason, prefilled from string
 * arguments when they are given. The header's tick button checks that both dates are set and in
 * order, stops at the first failed check with an error dialog, and otherwise passes the values to
 * the host activity as strings and navigates back. Dates travel as epoch-millisecond strings both
 * ways.
 */
package com.dalrotra.pidgenius.diary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomDate;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.ValidationUtils;

import java.util.Calendar;

public class MyFollowupAbsenceFragment extends Fragment {

    public static final String TAG = LogUtils.makeLogTag(MyFollowupAbsenceFragment.class);

    /**
     * Argument keys; EXTRA_FROM and EXTRA_TO must hold millisecond strings, because Long.parseLong
     * throws NumberFormatException on anything else.
     */
    public static final String EXTRA_FROM = "EXTRA_FROM";
    public static final String EXTRA_TO = "EXTRA_TO";
    public static final String EXTRA_REASON = "EXTRA_REASON";

    private CustomDate inputFrom;
    private CustomDate inputTo;
    private CustomEditText inputReason;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_followup_absence_fragment, container, false);

        inputFrom = (CustomDate) v.findViewById(R.id.from_input);
        inputTo = (CustomDate) v.findViewById(R.id.to_input);
        inputReason = (CustomEditText) v.findViewById(R.id.reason_input);

        inputFrom.setPlaceholder(R.string.my_followup_absence_from);
        inputTo.setPlaceholder(R.string.my_followup_absence_to);
        inputReason.setPlaceholder(R.string.my_followup_absence_reason);
        // Hides the reason field's icon so only the text input shows.
        inputReason.getInputImage().setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Prefill runs here, after onCreateView has bound the inputs; a missing argument leaves
        // its field blank.
        if (getArguments() != null) {

            String from = getArguments().getString(EXTRA_FROM);
            if (from != null) {
                inputFrom.setDate(Long.parseLong(from));
            }

            String to = getArguments().getString(EXTRA_TO);
            if (to != null) {
                inputTo.setDate(Long.parseLong(to));
            }

            String reason = getArguments().getString(EXTRA_REASON);
            if (reason != null) {
                inputReason.getInputText().setText(reason);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(MyFollowupAbsenceFragment.class.getSimpleName());
        // Reapplied on each resume because the header bar is shared with the activity's other
        // screens.
        setupHeader(activity);
    }

    //region Header

    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.my_followup_absence_title);

        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });

        // The tick button validates the form and saves it.
        activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An unset day-of-month field means no date has been picked yet.
                if (!inputFrom.getDate().isSet(Calendar.DAY_OF_MONTH)) {
                    ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.my_followup_absence_error_from);
                    return;
                }

                if (!inputTo.getDate().isSet(Calendar.DAY_OF_MONTH)) {
                    ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.my_followup_absence_error_to);
                    return;
                }

                // Calendar.compareTo compares instants, so equal dates pass and only a start later
                // than the end is refused.
                if (inputFrom.getDate().compareTo(inputTo.getDate()) > 0) {
                    ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.my_followup_absence_error_dates_inverted);
                    return;
                }

                // The host activity must be a MyHealthDiary; the values go into it through its
                // setters.
                MyHealthDiary activity = (MyHealthDiary) getActivity();

                if (inputFrom.getDate() != null) {
                    // Stored as a millisecond string, the same format that EXTRA_FROM and EXTRA_TO
                    // are parsed from.
                    activity.setAbsenceFrom(String.valueOf(inputFrom.getDate().getTimeInMillis()));
                }

                if (inputTo.getDate() != null) {
                    activity.setAbsenceTo(String.valueOf(inputTo.getDate().getTimeInMillis()));
                }

                // The reason is not validated and is saved whatever it holds.
                activity.setAbsenceReason(inputReason.getInputText().getText().toString());

                // Navigates back only after all three values have been handed to the activity.
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });
    }

    //endregion
}
