/*
 * Adapts a list of vaccine rows for a ListView, showing each row's name and barcode and, when the
 * row has a local alert, the alert's date and time plus a right-side image. Rows reuse recycled
 * views through a ViewHolder kept in each view's tag.
 */
package com.dalrotra.pidgenius.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.model.LocalAlert;
import com.dalrotra.pidgenius.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class MyVaccineAdapter extends BaseAdapter {
    private Context context;
    private List<VaccineAdapterModel> items;

    /**
     * items must be non-null before the list calls getCount, which calls items.size().
     */
    public MyVaccineAdapter(Context context, List<VaccineAdapterModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public VaccineAdapterModel getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are plain positions, so they change whenever rows are reordered or replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        VaccineAdapterModel item = getItem(position);
        final ViewHolder holder;

        // A holder is built only when no recycled view is passed; a recycled view already carries
        // its holder in its tag.
        if (view == null) {
            final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.list_item_myvaccine, parent, false);

            holder = new ViewHolder();
            holder.title = (TextView)view.findViewById(R.id.title);
            holder.barcode = (TextView)view.findViewById(R.id.barcode);
            holder.rightImage = (ImageView)view.findViewById(R.id.right_image);
            holder.alert = (TextView) view.findViewById(R.id.alert);

            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        holder.title.setText(item.name);
        holder.barcode.setText(item.barcode);

        Locale locale = context.getResources().getConfiguration().locale;
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", locale);

        DateTime dateTime = item.date;
        if (item.localAlert != null) {
            // The alert date is stored as a millisecond string and parsed back to a DateTime. The
            // date text is day.month.year without zero padding, e.g. day 5 of month 3 gives 5.3
            // followed by the year, and the time is 24-hour HH:mm such as 09:05.
            DateTime date = StringUtils.fromMillisString(item.localAlert.getDate());
            String strDate = date.getDayOfMonth() + "." + date.getMonthOfYear() + "." + date.getYear();
            String strTime = date.toString("HH:mm");;
            holder.alert.setText(context.getResources().getString(R.string.my_treatment_alert, strDate, strTime));
            holder.rightImage.setVisibility(View.VISIBLE);
        } else {
            // Cleared explicitly because a recycled view may still show the previous row's alert
            // text and image.
            holder.alert.setText(null);
            holder.rightImage.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Only replaces the list reference; for the list to redraw, callers must call
     * notifyDataSetChanged or set the adapter again.
     */
    public void setItems(List<VaccineAdapterModel> items) {
        this.items = items;
    }

    /**
     * Plain row data; a null localAlert means the row shows no alert text and no right image.
     */
    public static class VaccineAdapterModel {
        public String id;
        public String name;
        public String barcode;
        public DateTime date;
        public LocalAlert localAlert;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated view instead of on every
     * bind.
     */
    private static class ViewHolder {
        public TextView title;
        public TextView alert;
        public TextView barcode;
        public TextView time;
        public ImageView rightImage;
    }
}
