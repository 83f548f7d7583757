/*
 * Supplies a fixed two-level menu to an ExpandableHeightListView. There are four top-level
 * entries, and only entry B holds four children; titles are string resources, and top-level rows
 * also show a drawable icon. Group rows are inflated from list_item_home_menu and child rows from
 * list_item_home_submenu, and inflated views are reused through a ViewHolder kept in the view tag.
 * Only a group with children shows the expand arrow, toggles expansion from it and forwards row
 * taps to the list as item clicks.
 */
package com.dalrotra.pidgenius.home;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseExpandableListAdapter {
    private List<Menu> items;

    private Context context;
    public MenuAdapter(Context context) {
        this.context = context;
        // Children pass icon 0 because getChildView binds only the title.
        List<Menu> children = new ArrayList<>();
        children.add(new Menu("1", R.string.home_btn_treatment, 0, null));
        children.add(new Menu("2", R.string.home_btn_follow, 0, null));
        children.add(new Menu("3", R.string.home_btn_vaccines, 0, null));
        children.add(new Menu("4", R.string.home_btn_appointments, 0, null));

        items = new ArrayList<>();
        items.add(new Menu("A", R.string.home_btn_treatment, R.drawable.treatment_icon, null));
        items.add(new Menu("B", R.string.home_btn_diary, R.drawable.my_diary_icon, children));
        items.add(new Menu("C", R.string.home_btn_docs, R.drawable.my_docs_icon, null));
        items.add(new Menu("D", R.string.home_btn_dashboard, R.drawable.dashboard_icon, null));
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list marks a leaf group, so this returns 4 for group B and 0 for the
        // others.
        return items.get(groupPosition).items == null ? 0 : items.get(groupPosition).items.size();
    }

    @Override
    public Menu getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Menu getChild(int groupPosition, int childPosition) {
        // Valid only for a group with children; the list asks only for positions below
        // getChildrenCount.
        return items.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, and hasStableIds returning false tells the list not to
        // rely on them across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View groupView, final ViewGroup parent) {
        ViewHolder holder;
        Menu menu = getGroup(groupPosition);
        // A recycled row already holds its ViewHolder in its tag, so inflating and the
        // findViewById lookups happen once per row view.
        if (groupView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            groupView = inflater.inflate(R.layout.list_item_home_menu, parent, false);
            holder = new ViewHolder();

            holder.expandImage = (ImageView) groupView.findViewById(R.id.expand_image);
            holder.iconImage = (ImageView) groupView.findViewById(R.id.icon_image);
            holder.title = (TextView) groupView.findViewById(R.id.title);

            groupView.setTag(holder);
        } else {
            holder = (ViewHolder) groupView.getTag();
        }
        // Title and icon are set on every bind because a reused view still shows the previous
        // group's values.
        holder.title.setText(menu.title);
        holder.iconImage.setImageResource(menu.icon);
        // Both branches set the arrow's visibility and click listener, so a recycled row never
        // keeps the arrow state of another group.
        if (menu.items == null) {
            holder.expandImage.setVisibility(View.GONE);
            groupView.setFocusable(false);
            holder.expandImage.setOnClickListener(null);
        } else {
            holder.expandImage.setVisibility(View.VISIBLE);
            groupView.setFocusable(true);
            holder.expandImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires the adapter to be attached to an ExpandableHeightListView;
                    // any other parent throws ClassCastException on tap.
                    ExpandableHeightListView listView = (ExpandableHeightListView) parent;
                    if (listView.isGroupExpanded(groupPosition))
                        listView.collapseGroup(groupPosition);
                    else
                        listView.expandGroup(groupPosition);
                }
            });
            // The expandable row handles its own taps, so it passes them on to performItemClick
            // with the group position and id, and the list's click handling still runs.
            groupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ExpandableHeightListView) parent).performItemClick(view, groupPosition, getGroupId(groupPosition));
                }
            });
        }
        // The arrow image follows the expansion state the list passes in on each bind.
        if (isExpanded)
            holder.expandImage.setImageResource(R.drawable.reduce_home_menu);
        else
            holder.expandImage.setImageResource(R.drawable.expand_home_menu);

        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View childView, ViewGroup parent) {
        ViewHolder holder;
        Menu menu = getChild(groupPosition, childPosition);
        if (childView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            childView = inflater.inflate(R.layout.list_item_home_submenu, parent, false);
            holder = new ViewHolder();

            holder.title = (TextView) childView.findViewById(R.id.title);

            childView.setTag(holder);
        } else {
            holder = (ViewHolder) childView.getTag();
        }
        holder.title.setText(menu.title);
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One menu entry. code labels it ("A" to "D" for groups, "1" to "4" for children), and a null
     * items list means it has no children.
     */
    private class Menu {
        public String code;
        @StringRes
        public int title;
        @DrawableRes
        public int icon;
        public List<Menu> items;

        public Menu(String c, @StringRes int tit, @DrawableRes int ico, List<Menu> children) {
            code = c;
            title = tit;
            items = children;
            icon = ico;
        }
    }

    /**
     * Child rows fill only title, so expandImage and iconImage stay null in their holders.
     */
    private static class ViewHolder {
        public ImageView expandImage, iconImage;
        public TextView title;
    }


}
