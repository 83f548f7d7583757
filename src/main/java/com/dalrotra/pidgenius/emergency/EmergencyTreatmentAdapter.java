/*
 * Supplies list rows for treatments, recycling each row's views through a ViewHolder kept in the
 * view's tag. Each row's title depends on whether the treatment has an immunoglobulin id. If it
 * does, the title is the treatment type turned into text; if not, it is the treatment's own name.
 * Either way the title is upper-cased, and the description is always cleared.
 */
package com.dalrotra.pidgenius.emergency;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.utils.FontUtils;
import com.dalrotra.pidgenius.utils.StringUtils;

import io.swagger.client.model.Treatment;

import java.util.List;

public class EmergencyTreatmentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must not be null, since getCount calls size directly; the medical screen always passes a
     * non-null list.
     */
    private List<Treatment> items;

    public EmergencyTreatmentAdapter(Context context, List<Treatment> items){
        this.context = context;
        this.items = items;
    }

    private static class ViewHolder {
        public TextView name;
        public TextView description;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Treatment getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Treatment item = getItem(position);

        EmergencyTreatmentAdapter.ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_emergency_treatment, parent, false);

            holder = new EmergencyTreatmentAdapter.ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.description = (TextView) convertView.findViewById(R.id.description);

            convertView.setTag(holder);

            holder.name.setTypeface(FontUtils.Rubik_Bold);
        } else {
            holder = (EmergencyTreatmentAdapter.ViewHolder) convertView.getTag();
        }

        // With a non-empty immunoglobulin id, the title comes from the type-to-text lookup;
        // otherwise it comes from getName, which must then be non-null for toUpperCase. Under the
        // medical screen's filter, those other rows have a non-empty other-treatment id.
        if(!TextUtils.isEmpty(item.getIdImmunoglobulin())){
            holder.name.setText(StringUtils.typeTreatmentToString(context, item.getTypeTreatment()).toUpperCase());
        } else {
            holder.name.setText(item.getName().toUpperCase());
        }
        // The description is set to null so a recycled row never keeps an earlier row's text.
        holder.description.setText(null);

        return convertView;
    }

    /**
     * This swaps the list without calling notifyDataSetChanged; the caller must refresh the list
     * view.
     */
    public void setItems(List<Treatment> items){
        this.items = items;
    }

}
