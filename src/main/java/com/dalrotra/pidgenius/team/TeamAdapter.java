/*
 * Supplies list rows for team members from a list of MyTeam entries, reusing row views through a
 * holder kept in each view's tag. The edit-mode flag decides what the right-hand image shows. In
 * edit mode it shows a cross that reports the row's position and item to the registered listener.
 * Otherwise it shows an SOS icon for emergency entries and nothing for the rest.
 */
package com.dalrotra.pidgenius.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;

import io.swagger.client.model.MyTeam;

import java.util.List;

/**
 * Team adapter
 */
public class TeamAdapter extends BaseAdapter
{
    //region # Fields

    /**
     * Flag indicating the adapter is in edit mode or not
     */
    private boolean editMode = false;

    /**
     * Context object
     */
    private Context context;

    /**
     * Adapter data set
     */
    private List<MyTeam> items;

    /**
     * Right button listener
     */
    private RightListener rightListener;

    //endregion


    //region # Constructors

    public TeamAdapter(Context context, List<MyTeam> items)
    {
        this.context = context;
        this.items = items;
    }

    //endregion


    //region # Base adapter override methods

    @Override
    public int getCount()
    {
        // Items may not be loaded yet
        return items == null ? 0 : items.size();
    }


    @Override
    public MyTeam getItem(int pos)
    {
        // Unlike getCount this has no null guard, so pos must be below getCount; while items is
        // null the count is 0.
        return items.get(pos);
    }


    @Override
    public long getItemId(int pos)
    {
        // The position doubles as the id, so an entry's id changes when rows before it are
        // removed.
        return pos;
    }


    @Override
    public View getView(final int pos, View view, ViewGroup parent)
    {
        final MyTeam item = getItem(pos);

        ViewHolder holder;

        // A null view means there is no recycled row. The row is inflated with attachToRoot false
        // because the list attaches it itself.
        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.list_item_team, parent, false);

            holder = new ViewHolder();

            holder.doctor = (TextView) view.findViewById(R.id.doctor);
            holder.specialization = (TextView) view.findViewById(R.id.specialization);
            holder.rightImage = (ImageView) view.findViewById(R.id.right_image);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // Rows are recycled, so both branches set the image's visibility and click state.
        // Otherwise a row could keep the cross or listener of an earlier row.
        if (isEditMode())
        {
            holder.rightImage.setVisibility(View.VISIBLE);
            holder.rightImage.setImageResource(R.drawable.cross_icon);

            // The listener holds this row's final pos and item, and it reads rightListener only on
            // click, so a listener set later still applies.
            holder.rightImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (rightListener != null)
                    {
                        rightListener.onClick(pos, item);
                    }
                }
            });
        }
        else
        {
            // Setting a click listener leaves the view clickable even when the listener is null,
            // so clickability is turned off afterward.
            holder.rightImage.setOnClickListener(null);
            holder.rightImage.setClickable(false);

            // getIsEmergency is a Boolean that may be null. Null counts as not emergency.
            if (item.getIsEmergency() != null && item.getIsEmergency())
            {
                holder.rightImage.setVisibility(View.VISIBLE);
                holder.rightImage.setImageResource(R.drawable.sos_icon);
            }
            else
            {
                holder.rightImage.setVisibility(View.GONE);
            }
        }

        holder.doctor.setText(item.getName());
        holder.specialization.setText(item.getSpeciality());

        return view;
    }

    //endregion


    //region # Public methods

    public boolean isEditMode()
    {
        return editMode;
    }

    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
    }

    public void setRightListener(RightListener rightListener)
    {
        this.rightListener = rightListener;
    }

    public void setItems(List<MyTeam> items)
    {
        this.items = items;
    }

    //endregion


    //region # Classes

    private static class ViewHolder
    {
        public TextView doctor;

        public TextView specialization;

        public ImageView rightImage;
    }


    public interface RightListener
    {
        void onClick(int pos, MyTeam item);
    }

    //endregion
}
