package com.dalrotra.pidgenius.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * ViewPager that shows its selected item in the middle third with the neighbouring items on both
 * sides. Tapping a neighbour selects it.
 */
public class CarouselPicker extends ViewPager {

    public CarouselPicker(Context context) {
        super(context);
        setClipToPadding(false);
    }

    public CarouselPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pages are one third of the width; the padding on each side is where the neighbours show.
        int side = MeasureSpec.getSize(widthMeasureSpec) / 3;
        if (getPaddingLeft() != side || getPaddingRight() != side) {
            setPadding(side, getPaddingTop(), side, getPaddingBottom());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * One entry of the carousel, able to make the view of its page.
     */
    public interface PickerItem {
        View createView(Context context, int layoutResId);
    }

    /**
     * Text entry: size in sp, colour as an ARGB int, 0 keeping the text view's own colour.
     */
    public static class TextItem implements PickerItem {

        private final String text;
        private final int textSize;
        private final int color;

        public TextItem(String text, int textSize, int color) {
            this.text = text;
            this.textSize = textSize;
            this.color = color;
        }

        @Override
        public View createView(Context context, int layoutResId) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if (color != 0) {
                textView.setTextColor(color);
            }
            return textView;
        }
    }

    /**
     * Pages of the carousel, one per item; the page layout id is handed to each item.
     */
    public static class CarouselViewAdapter extends PagerAdapter {

        private final Context context;
        private final List<PickerItem> items;
        private final int layoutResId;

        public CarouselViewAdapter(Context context, List<PickerItem> items, int layoutResId) {
            this.context = context;
            this.items = items;
            this.layoutResId = layoutResId;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = items.get(position).createView(context, layoutResId);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewPager) container).setCurrentItem(position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
