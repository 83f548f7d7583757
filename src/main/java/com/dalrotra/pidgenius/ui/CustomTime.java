/*
 * Presents a time-of-day field: a text box that, when tapped, opens a 24-hour TimePickerDialog and
 * then shows the chosen time as HH:mm. The chosen value lives in one Calendar that init clears, so
 * it reads as unset until the user picks a time or setDate is called. The tap handler seeds the
 * dialog from that Calendar or, when it is unset, from the current time. Picking a time writes
 * hour and minute into the Calendar, refreshes the text, reveals the label and notifies the
 * optional OnDateSelected listener.
 */
package com.dalrotra.pidgenius.ui;

import android.annotation.TargetApi;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalrotra.pidgenius.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomTime extends LinearLayout {

    /**
     * Fired after the user confirms a time in the dialog; it carries no value, so read the result
     * with getDate.
     */
    public interface OnDateSelected {
        void onDateSelected();
    }

    private View mRoot;

    private ImageView inputSeparator;
    private EditText inputText;
    private ImageView inputImage;
    private TextView inputLabel;
    private Calendar date = Calendar.getInstance();
    private OnDateSelected onDateSelectedListener;

    public CustomTime(Context context) {
        super(context);
        init(context);
    }

    public CustomTime(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTime(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomTime(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        if (mRoot == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRoot = inflater.inflate(R.layout.custom_time, this, true);

            inputLabel = (TextView) mRoot.findViewById(R.id.input_label);
            inputText = (EditText) mRoot.findViewById(R.id.input_edit_text);
            inputImage = (ImageView) mRoot.findViewById(R.id.input_image);

            inputSeparator = (ImageView) mRoot.findViewById(R.id.input_separator);

            inputText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cal is the same object as date, not a copy, so when nothing is set yet the
                    // current time is written into date itself before the dialog opens; a first
                    // tap at 14:05 seeds the dialog with 14 and 5.
                    final Calendar cal = date;
                    if (!date.isSet(Calendar.DATE)) {
                        cal.setTime(new Date());
                    }

                    TimePickerDialog.OnTimeSetListener btnListener = new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Only hour and minute change; year, month and day stay as they were,
                            // today's date after a first tap or the day given to setDate.
                            date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            date.set(Calendar.MINUTE, minute);
                            updateDate();
                            inputLabel.setVisibility(View.VISIBLE);
                            if (onDateSelectedListener != null) onDateSelectedListener.onDateSelected();
                        }
                    };
                    // The final true asks for 24-hour mode, matching the HH pattern used by
                    // updateDate.
                    TimePickerDialog dialog = new TimePickerDialog(getContext(),
                            btnListener,
                            cal.get(Calendar.HOUR_OF_DAY),
                            cal.get(Calendar.MINUTE),
                            true);
                    dialog.show();
                }
            });

            // The label stays hidden until a time is shown; onTimeSet and setDate reveal it.
            inputLabel.setVisibility(View.INVISIBLE);
        }
        // Runs on every init call, outside the guard, clearing all Calendar fields so isSet(DATE)
        // is false and the first tap falls back to now.
        date.clear();
    }

    protected void updateDate() {
        Locale locale = getResources().getConfiguration().locale;
        // HH is the 0-23 hour, so hour 9 and minute 5 show as 09:05.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", locale);
        inputText.setText(formatter.format(date.getTime()));
    }

    public ImageView getInputImage() { return inputImage; }

    public EditText getInputText() { return inputText; }

    public void setPlaceholder(String placeholder) {
        inputLabel.setText(placeholder);
        // The same text serves as hint while the box is empty and as label once a time is shown.
        inputText.setHint(placeholder);
    }

    public void setPlaceholder(@StringRes int stringResId) {
        inputLabel.setText(stringResId);
        inputText.setHint(stringResId);
    }

    /**
     * Returns the live Calendar, not a copy; changing it does not refresh the text until
     * updateDate runs.
     */
    public Calendar getDate() { return date; }

    public void setDate(long timestamp) {
        // The timestamp is milliseconds since the epoch; unlike a dialog pick, this path does not
        // notify the listener.
        date.setTimeInMillis(timestamp);
        updateDate();
        inputLabel.setVisibility(VISIBLE);
    }

    public void setOnDateSelectedListener(OnDateSelected listener) {
        onDateSelectedListener = listener;
    }
}
