/*
 * Shows a horizontal carousel of month names and reports the selected page to a listener. The
 * carousel holds 36 pages, January 2017 through December 2019, so each month name appears three
 * times and the reported value is a page position, not a month of the year. setMonth moves the
 * carousel to a position; onPageSelected stores the new position and notifies.
 */
package com.dalrotra.pidgenius.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrotra.pidgenius.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class CustomMonthSelector extends LinearLayout {

    private CarouselPicker carouselPicker;
    private View rootView;
    /**
     * Carousel position 0 to 35; position % 12 gives the month of the year counted from 0, e.g. 13
     * is February 2018.
     */
    private int month;
    private OnMonthSelected onMonthSelected;

    public CustomMonthSelector(Context context) {
        super(context);
        this.init(context);
    }

    public CustomMonthSelector(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public CustomMonthSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomMonthSelector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    private void init(Context context) {
        if (this.rootView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.rootView = inflater.inflate(R.layout.custom_month_selector, this, true);

            this.carouselPicker = (CarouselPicker) rootView.findViewById(R.id.carousel);

            List<CarouselPicker.PickerItem> items = new ArrayList<CarouselPicker.PickerItem>();
            for (int i = 0; i < 36; i++) {
                // Builds each label's date from January 2017 plus i months; only the month name is
                // shown, so the time of day taken from new DateTime() has no effect.
                DateTime dt = new DateTime().withDate(2017, 1, 1).plusMonths(i);
                // Uses the device locale, so labels follow the system language and are uppercased
                // in that locale.
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Locale.getDefault());
                items.add(new CarouselPicker.TextItem(sdf.format(dt.toDate()).toUpperCase(), 20, ContextCompat.getColor(getContext(), R.color.colorPrimaryInverse)));
            }
            CarouselPicker.CarouselViewAdapter adapter = new CarouselPicker.CarouselViewAdapter(getContext(), items, 0);
            carouselPicker.setAdapter(adapter);

            this.carouselPicker.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

                @Override
                public void onPageSelected(int position) {
                    // The callback receives this same position, not a calendar month.
                    CustomMonthSelector.this.month = position;

                    // The listener is optional and may be set after construction, since it is
                    // checked at each change.
                    if (CustomMonthSelector.this.onMonthSelected != null) {
                        CustomMonthSelector.this.onMonthSelected.OnMonthSelected(CustomMonthSelector.this.month);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) { }
            });
        }
    }

    public void setMonth(int month) {
        this.month = month;

        // Expects a carousel position in the 0 to 35 range used by the labels.
        this.carouselPicker.setCurrentItem(this.month);
    }

    public void setOnMonthSelected(OnMonthSelected onMonthSelected) {
        this.onMonthSelected = onMonthSelected;
    }

    public interface OnMonthSelected {
        void OnMonthSelected(int month);
    }
}
