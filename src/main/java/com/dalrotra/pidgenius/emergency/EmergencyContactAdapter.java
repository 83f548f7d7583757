/*
 * Supplies list rows for team contacts, each row showing a name in bold and a speciality. Rows are
 * recycled through a ViewHolder kept in the view's tag, so findViewById runs only when a row is
 * first inflated. The adapter holds the list by reference, and setItems swaps it without telling
 * the list view.
 */
package com.dalrotra.pidgenius.emergency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.utils.FontUtils;

import io.swagger.client.model.MyTeam;

import java.util.List;

public class EmergencyContactAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must not be null, because getCount calls size on it directly.
     */
    private List<MyTeam> items;

    public EmergencyContactAdapter(Context context, List<MyTeam> items){
        this.context = context;
        this.items = items;
    }

    private static class ViewHolder {
        public TextView doctor;
        public TextView specialization;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MyTeam getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MyTeam item = getItem(position);

        EmergencyContactAdapter.ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_emergency_contact, parent, false);

            holder = new EmergencyContactAdapter.ViewHolder();
            holder.doctor = (TextView) convertView.findViewById(R.id.doctor);
            holder.specialization = (TextView) convertView.findViewById(R.id.specialization);

            convertView.setTag(holder);

            // The typeface is set only once, at inflation; recycled rows keep it.
            holder.doctor.setTypeface(FontUtils.Rubik_Bold);
        } else {
            holder = (EmergencyContactAdapter.ViewHolder) convertView.getTag();
        }

        holder.doctor.setText(item.getName());
        holder.specialization.setText(item.getSpeciality());

        return convertView;
    }

    /**
     * This does not call notifyDataSetChanged, so the caller must refresh the list view itself.
     */
    public void setItems(List<MyTeam> items){
        this.items = items;
    }

}
