package com.dalrotra.pidgenius.home.menuListData;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.utils.NavigationUtils;

import java.util.List;

/**
 * Adapter for a RecyclerView, in order to show all the
 * menu items in home
 */
public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.ItemViewHolder> {


    /**
     * The list is kept by reference. Changes made to it by the caller show up only after the
     * adapter is notified.
     */
    private List<MenuListDataElement> menuElements; // this item will contain the menu title, text and the Activity that will become visible when
    // the user clicks the items

    public HomeMenuAdapter(List<MenuListDataElement> menuElements) {
        this.menuElements = menuElements;
    }

    /**
     * If a new ItemViewHolder needs to be created, then a
     * new ItemViewHolder will be inflated with the newly inflated view
     *
     * @param viewGroup The ViewGroup which new View is going to be bound to
     * @param i View type of the new View
     * @return generated holder
     */
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates without attaching, because RecyclerView adds the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_home_element, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, final int position) {
        // Both texts are set on every bind, since holders are reused for other positions.
        itemViewHolder.title.setText(menuElements.get(position).getTitle());
        itemViewHolder.text.setText(menuElements.get(position).getText());

        // Each bind replaces the row's listener, so a click opens the activity of the position the
        // holder was last bound to.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context comes from the clicked view, so the adapter holds no Context of its
                // own.
                NavigationUtils.next(v.getContext(), menuElements.get(position).getActivityClass());
            }
        });
    }


    /**
     * Returns the size of the dataset which is the size of the menuElements
     *
     * @return the number of the menu items in the dataset.
     */
    @Override
    public int getItemCount() {
        return menuElements.size();
    }


    /**
     * This class is used to hold the view. (Each element in the RecyclerView) <br>
     * It wraps the views looked up from the item layout
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView title;
        TextView text;

        /**
         * These ids must exist in list_home_element. Views that are not found stay null.
         */
        ItemViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.menu_list);
            title = (TextView) itemView.findViewById(R.id.title_list_home_element);
            text = (TextView) itemView.findViewById(R.id.text_list_home_element);
        }
    }
}
