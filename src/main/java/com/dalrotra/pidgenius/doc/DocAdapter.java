/*
 * Binds a list of MyDoc objects to list rows that show the name and a formatted date, recycling
 * rows through a ViewHolder stored as the view tag. An edit flag shows a cross icon on each row,
 * and a click on it is forwarded with the position and document to an optional RightListener. The
 * flag and the item list are plain fields read on every getView call, so changes to them show only
 * when the list view rebinds its rows.
 */
package com.dalrotra.pidgenius.doc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;

import io.swagger.client.model.MyDoc;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Adapter which list the myDoc (Document) objects.
 */
public class DocAdapter extends BaseAdapter {

    private Context context;
    private List<MyDoc> items;
    private boolean editMode = false;
    private RightListener rightListener = null;

    public DocAdapter(Context context, List<MyDoc> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MyDoc getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with a document when the list
        // changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final MyDoc item = getItem(position);
        final ViewHolder holder;

        // Only a new row is inflated and has its child views looked up; a recycled row reuses the
        // holder from its tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_doc, viewGroup, false);

            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.rightImage = (ImageView) view.findViewById(R.id.right_image);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (editMode) {
            holder.rightImage.setVisibility(View.VISIBLE);
            holder.rightImage.setImageResource(R.drawable.cross_icon);
            // The listener is read at click time, so one set after binding still receives the
            // click, while position and item are captured at each bind.
            holder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rightListener != null)
                        rightListener.onClick(position, item);
                }
            });
        } else {
            // A recycled row may have been bound in edit mode, so the icon is hidden explicitly.
            holder.rightImage.setVisibility(View.GONE);
        }

        holder.title.setText(item.getName());

        try {
            // Dates are epoch milliseconds as text, possibly with a fraction, e.g.
            // "1500000000000.0" becomes 1500000000000. A null or non-numeric date clears the date
            // text.
            String date = item.getDate().split("\\.")[0];
            // Joda's YYYY pattern is the year of era, which equals the calendar year for modern
            // dates; the time zone is the device default.
            holder.date.setText(new DateTime().withMillis(Long.parseLong(date)).toString("dd/MM/YYYY"));
        } catch (Exception e) {
            holder.date.setText("");
        }

        return view;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setRightListener(RightListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setItems(List<MyDoc> items) {
        // Replaces the backing list without notifying, so the list view shows it only after its
        // next redraw.
        this.items = items;
    }

    private static class ViewHolder {
        public ImageView rightImage;
        public TextView title;
        public TextView date;
    }

    /**
     * Callback for the per-row icon, which can only be clicked in edit mode.
     */
    public interface RightListener {
        void onClick(int position, MyDoc doc);
    }
}
