/*
 * Backs a ListView with a list of TreatmentAdapterModel rows. Each row shows the model's name in
 * upper case and, when an alert is attached, a formatted alert line and a visible right-hand
 * image. Row views are recycled through a ViewHolder kept in each view's tag.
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

import io.swagger.client.model.TypeTreatmentEnum;

import java.util.List;

import org.joda.time.DateTime;

public class MyTreatmentAdapter extends BaseAdapter {
    private Context context;
    private List<TreatmentAdapterModel> items;

    /**
     * The list is used by reference, so changes made to it by the caller show up in later getCount
     * and getView calls.
     */
    public MyTreatmentAdapter(Context context, List<TreatmentAdapterModel> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TreatmentAdapterModel getItem(int position) {
        return items.get(position);
    }

    /**
     * The row id is just the position, so ids are not stable when rows are inserted or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreatmentAdapterModel item = getItem(position);

        ViewHolder viewHolder;

        // A new row view is inflated only when there is no recycled one. Its child views are
        // looked up once and cached in the tag, so a recycled view skips findViewById.
        if (convertView == null){
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_mytreatment, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);

            viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.right_image);

            viewHolder.alert = (TextView) convertView.findViewById(R.id.alert);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // name must be non-null, or toUpperCase throws. Upper-casing uses the device's default
        // locale.
        viewHolder.title.setText(item.name.toUpperCase());

        // The alert date is a millisecond string. Day and month are joined without padding, so day
        // 5 of month 3 of year Y becomes "5.3.Y". The time of day is zero-padded HH:mm, so 9:07
        // becomes "09:07".
        if (item.localAlert != null) {
            DateTime date = StringUtils.fromMillisString(item.localAlert.getDate());
            String day = date.getDayOfMonth() + "." + date.getMonthOfYear() + "." + date.getYear();
            String time = date.toString("HH:mm");
            String text = this.context.getResources().getString(R.string.my_treatment_alert, day, time);
            viewHolder.alert.setText(text);
            viewHolder.rightImage.setVisibility(View.VISIBLE);
        } else {
            // Both branches set the text and the image visibility, so a recycled view never keeps
            // the previous row's alert.
            viewHolder.alert.setText(null);
            viewHolder.rightImage.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Replaces the backing list. The ListView redraws only after notifyDataSetChanged or after the
     * adapter is set again.
     */
    public void setItems(List<TreatmentAdapterModel> items) {
        this.items = items;
    }

    public static class TreatmentAdapterModel {
        public String name;
        public String idImmunoglobulin;
        public String idOtherTreatment;
        public TypeTreatmentEnum typeTreatmentEnum;
        public LocalAlert localAlert;
    }

    /**
     * Holds a row's child views so recycled rows skip repeated lookups.
     */
    private static class ViewHolder {
        public TextView title;
        public TextView alert;
        public ImageView rightImage;
    }
}
