/*
 * Date input field that shows a locale-formatted short date in a text box and opens a
 * DatePickerDialog when the box is tapped. The chosen date lives in one Calendar that starts
 * cleared, so an unset day of month means no date has been chosen yet. Choosing a date in the
 * dialog or calling setDate fills the Calendar, rewrites the text through updateDate and reveals
 * the label above the field. A registered OnDateSelected listener is told only about picks made in
 * the dialog, not about setDate calls.
 */
package com.dalrotra.pidgenius.ui;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomDate extends LinearLayout {

    private TextView inputLabel;
    private EditText inputText;
    private ImageView inputImage;
    private ImageView inputSeparator;
    /**
     * The Calendar is handed out as-is by getDate, so changes made by callers show up in this
     * view's state.
     */
    private Calendar date = Calendar.getInstance();
    private OnDateSelected onDateSelectedListener;
    private View mRoot;

    public CustomDate(Context context) {
        super(context);
        init(context);
    }

    public CustomDate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomDate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomDate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        if (mRoot == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mRoot = inflater.inflate(R.layout.custom_date, this, true);

            inputLabel = (TextView) mRoot.findViewById(R.id.input_label);
            inputText = (EditText) mRoot.findViewById(R.id.input_edit_text);
            inputImage = (ImageView) mRoot.findViewById(R.id.input_image);
            inputSeparator = (ImageView) mRoot.findViewById(R.id.input_separator);

            // Fresh ids keep several instances on one screen from sharing child ids, which the
            // framework uses to save and restore view state.
            inputLabel.setId(generateViewId());
            inputText.setId(generateViewId());
            inputImage.setId(generateViewId());
            inputSeparator.setId(generateViewId());

            inputText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // calendar is the same object as date, so filling it with the current time
                    // below also fills date, even if the dialog is then dismissed.
                    Calendar calendar = date;
                    // After clear() the day of month is unset, which is how a field with no chosen
                    // date is detected and the dialog opened on today instead.
                    if (!date.isSet(Calendar.DAY_OF_MONTH)) {
                        calendar.setTime(new Date());
                    }

                    // Calendar and DatePickerDialog both count months from zero, so the month
                    // passes through in both directions without adjustment.
                    DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            date.set(Calendar.YEAR, year);
                            date.set(Calendar.MONTH, month);
                            date.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            updateDate();
                            inputLabel.setVisibility(View.VISIBLE);

                            if (onDateSelectedListener != null) {
                                onDateSelectedListener.onDateSelected();
                            }
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }
            });

            // The label stays hidden until a date is shown, leaving the hint as the only visible
            // text.
            inputLabel.setVisibility(View.INVISIBLE);
        }
        // clear() runs outside the guard, so every constructor path ends with no date set.
        date.clear();
    }

    protected void updateDate() {
        // The SHORT style follows the configuration locale; in a US English locale, for instance,
        // it gives month/day/two-digit year.
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT, getResources().getConfiguration().locale);
        inputText.setText(formatter.format(date.getTime()));
    }

    public ImageView getInputImage() {
        return inputImage;
    }

    public EditText getInputText() {
        return inputText;
    }

    public void setPlaceholder(String text) {
        inputLabel.setText(text);
        inputText.setHint(text);
    }

    public void setPlaceholder(@StringRes int resId) {
        inputLabel.setText(resId);
        inputText.setHint(resId);
    }

    public Calendar getDate() {
        return date;
    }

    /**
     * Takes epoch milliseconds, formats them immediately and shows the label; unlike a dialog
     * pick, it does not call the OnDateSelected listener.
     */
    public void setDate(long date) {
        this.date.setTimeInMillis(date);
        updateDate();
        inputLabel.setVisibility(View.VISIBLE);
    }

    public void setOnDateSelectedListener(OnDateSelected listener) {
        onDateSelectedListener = listener;
    }

    /**
     * Callback without arguments; listeners read the chosen value back through getDate.
     */
    public interface OnDateSelected {
        void onDateSelected();
    }

}
