/*
 * Shows a single day as text made of the full weekday name, a two-digit day, the full month name
 * and a four-digit year. init inflates the layout and starts from the current moment. setStartDate
 * replaces the held DateTime and redraws the text, and getSelectedDate hands the held value back
 * to callers.
 */
package com.dalrotra.pidgenius.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;

public class DaySelection extends LinearLayout {

    public interface DateListener {
        void onSelectedDateChanged(DateTime date);
    }

    private View root;
    private TextView dayDescription;

    private DateTime selectedDate;
    private DateListener dateListener;

    private int baseColor;

    public DaySelection(Context context) {
        super(context);
        init(context, null);
    }

    public DaySelection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DaySelection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DaySelection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (root == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            root = inflater.inflate(R.layout.day_selection, this, true);

            dayDescription = (TextView) root.findViewById(R.id.day_description);


            // Starts at the current date and time in the default time zone, so getSelectedDate is
            // not null right after construction.
            selectedDate = DateTime.now();

            // Uses the device's default locale, so weekday and month names follow the system
            // language.
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault());
            dayDescription.setText(formatter.format(selectedDate.toDate()));

            baseColor = R.color.colorText;
        }
    }

    public void hideBar() {
    }

    public void setStartDate(DateTime date) {
        // date must not be null, since it is dereferenced below through toDate and dayOfMonth.
        selectedDate = date;

        Calendar mycal = Calendar.getInstance();
        mycal.setTime(date.toDate());
        int maxDay = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);

        int maxDate = date.dayOfMonth().get() + 2;
        int minDate = date.dayOfMonth().get() - 2;

        if (selectedDate != null) {
            // Joda's toString with a pattern formats in Joda's default locale; this text is
            // replaced a few lines down by the SimpleDateFormat result.
            dayDescription.setText(selectedDate.toString("EEEE dd MMMM yyyy"));
        } else {
            dayDescription.setText("");
        }

        selectedDate = date;

        SimpleDateFormat formatter = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault());
        // This is the text left on screen, formatted the same way as in init.
        dayDescription.setText(formatter.format(selectedDate.toDate()));

        baseColor = R.color.colorText;
    }

    public DateTime getSelectedDate() {
        // Joda DateTime is immutable, so handing out the held value lets callers read it without
        // changing this view.
        return selectedDate;
    }

    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }
}
