/*
 * A five-step rating built from five CustomRadio items, giving values 0 to 4, where every path in
 * this class leaves exactly one item selected. One shared click listener, attached to each item's
 * image in place of the item's own toggle, selects the clicked item and clears the rest.
 * getRatingValue and setRatingValue convert between that selection and the integer, and the first
 * item is selected after init.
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

import com.dalrotra.pidgenius.R;

public class CustomRating extends LinearLayout {

    /**
     * Item N maps to rating N-1: rating1 is 0 and rating5 is 4.
     */
    private CustomRadio rating1;
    private CustomRadio rating2;
    private CustomRadio rating3;
    private CustomRadio rating4;
    private CustomRadio rating5;

    /**
     * Single listener shared by all five images; it tells them apart by the clicked view.
     */
    private OnClickListener selectionListener;

    private View rootView;

    public CustomRating(Context context) {
        super(context);
        this.init(context);
    }

    public CustomRating(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public CustomRating(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomRating(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    private void init(Context context) {
        if (this.rootView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.rootView = inflater.inflate(R.layout.custom_rating, this, true);

            // The layout must hold five CustomRadio views under these ids, since each result is
            // cast directly.
            this.rating1 = (CustomRadio) this.rootView.findViewById(R.id.rate1_input);
            this.rating2 = (CustomRadio) this.rootView.findViewById(R.id.rate2_input);
            this.rating3 = (CustomRadio) this.rootView.findViewById(R.id.rate3_input);
            this.rating4 = (CustomRadio) this.rootView.findViewById(R.id.rate4_input);
            this.rating5 = (CustomRadio) this.rootView.findViewById(R.id.rate5_input);

            // New ids keep the five children, and several ratings on one screen, from sharing ids.
            this.rating1.setId(View.generateViewId());
            this.rating2.setId(View.generateViewId());
            this.rating3.setId(View.generateViewId());
            this.rating4.setId(View.generateViewId());
            this.rating5.setId(View.generateViewId());

            this.selectionListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares references with ==, so v must be the exact image view of a radio.
                    if (v == CustomRating.this.rating1.getImage()) {
                        // Every branch writes all five items, so the previous selection is cleared
                        // without tracking which one it was.
                        CustomRating.this.rating1.setSelected(true);
                        CustomRating.this.rating2.setSelected(false);
                        CustomRating.this.rating3.setSelected(false);
                        CustomRating.this.rating4.setSelected(false);
                        CustomRating.this.rating5.setSelected(false);
                    }
                    else if (v == CustomRating.this.rating2.getImage()) {
                        CustomRating.this.rating1.setSelected(false);
                        CustomRating.this.rating2.setSelected(true);
                        CustomRating.this.rating3.setSelected(false);
                        CustomRating.this.rating4.setSelected(false);
                        CustomRating.this.rating5.setSelected(false);
                    }
                    else if (v == CustomRating.this.rating3.getImage()) {
                        CustomRating.this.rating1.setSelected(false);
                        CustomRating.this.rating2.setSelected(false);
                        CustomRating.this.rating3.setSelected(true);
                        CustomRating.this.rating4.setSelected(false);
                        CustomRating.this.rating5.setSelected(false);
                    }
                    else if (v == CustomRating.this.rating4.getImage()) {
                        CustomRating.this.rating1.setSelected(false);
                        CustomRating.this.rating2.setSelected(false);
                        CustomRating.this.rating3.setSelected(false);
                        CustomRating.this.rating4.setSelected(true);
                        CustomRating.this.rating5.setSelected(false);
                    }
                    else {
                        // Any other view, in practice rating5's image, selects the fifth item.
                        CustomRating.this.rating1.setSelected(false);
                        CustomRating.this.rating2.setSelected(false);
                        CustomRating.this.rating3.setSelected(false);
                        CustomRating.this.rating4.setSelected(false);
                        CustomRating.this.rating5.setSelected(true);
                    }
                }
            };

            // Each item gets its own rating_circle_N image; the listener is attached after the
            // initial state and, through setOnClickListener, replaces CustomRadio's toggle, so
            // clicking the selected image keeps it selected.
            this.rating1.getImage().setImageResource(R.drawable.rating_circle_1);
            this.rating1.setSelected(true);
            this.rating1.getImage().setOnClickListener(this.selectionListener);
            this.rating2.getImage().setImageResource(R.drawable.rating_circle_2);
            this.rating2.setSelected(false);
            this.rating2.getImage().setOnClickListener(this.selectionListener);
            this.rating3.getImage().setImageResource(R.drawable.rating_circle_3);
            this.rating3.setSelected(false);
            this.rating3.getImage().setOnClickListener(this.selectionListener);
            this.rating4.getImage().setImageResource(R.drawable.rating_circle_4);
            this.rating4.setSelected(false);
            this.rating4.getImage().setOnClickListener(this.selectionListener);
            this.rating5.getImage().setImageResource(R.drawable.rating_circle_5);
            this.rating5.setSelected(false);
            this.rating5.getImage().setOnClickListener(this.selectionListener);
        }
    }

    /**
     * Checks items in order and returns on the first selected, e.g. with rating3 selected it
     * returns 2; if several markers were made visible through getSelection(), the lowest wins, and
     * with none selected the result is 0, the same as the first item.
     */
    public int getRatingValue() {
        if (this.rating1.isSelected()) {
            return 0;
        }
        else if (this.rating2.isSelected()) {
            return 1;
        }
        else if (this.rating3.isSelected()) {
            return 2;
        }
        else if (this.rating4.isSelected()) {
            return 3;
        }
        else if (this.rating5.isSelected()) {
            return 4;
        }

        return 0;
    }

    /**
     * Takes Integer rather than int, so a missing rating can be passed as null, which leaves the
     * selection unchanged.
     */
    public void setRatingValue(Integer v) {
        if (v == null) {
            return;
        }

        // Unboxes the non-null Integer; 0 to 4 select items 1 to 5.
        switch (v) {
            case 0: {
                // Each case writes all five items, as the click listener does, so any earlier
                // selection is cleared.
                this.rating1.setSelected(true);
                this.rating2.setSelected(false);
                this.rating3.setSelected(false);
                this.rating4.setSelected(false);
                this.rating5.setSelected(false);
            }
            break;
            case 1: {
                this.rating1.setSelected(false);
                this.rating2.setSelected(true);
                this.rating3.setSelected(false);
                this.rating4.setSelected(false);
                this.rating5.setSelected(false);
            }
            break;
            case 2: {
                this.rating1.setSelected(false);
                this.rating2.setSelected(false);
                this.rating3.setSelected(true);
                this.rating4.setSelected(false);
                this.rating5.setSelected(false);
            }
            break;
            case 3: {
                this.rating1.setSelected(false);
                this.rating2.setSelected(false);
                this.rating3.setSelected(false);
                this.rating4.setSelected(true);
                this.rating5.setSelected(false);
            }
            break;
            case 4: {
                this.rating1.setSelected(false);
                this.rating2.setSelected(false);
                this.rating3.setSelected(false);
                this.rating4.setSelected(false);
                this.rating5.setSelected(true);
            }
            break;
            // Out-of-range input such as -1 or 5 falls back to the first item, the same state as
            // 0, so getRatingValue then returns 0.
            default: {
                this.rating1.setSelected(true);
                this.rating2.setSelected(false);
                this.rating3.setSelected(false);
                this.rating4.setSelected(false);
                this.rating5.setSelected(false);
            }
            break;
        }
    }
}
