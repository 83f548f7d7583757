/*
 * Adapter for an expandable list with three fixed groups, administrative, medical and to-do, in
 * that order. Each group is backed by a list of SubMenu rows. A child row shows either its title,
 * comment, body and alert time, or, when its id is empty, only an underlined "add" button. The
 * set*Items methods swap a group's list by index 0, 1 or 2, matching the constructor order. They
 * do not refresh the list themselves, so the caller must trigger a redraw. Group and child views
 * are recycled through holder objects stored in each view's tag.
 */
package com.dalrotra.pidgenius.diary;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.model.LocalAlert;
import com.dalrotra.pidgenius.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CategoriesAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Always holds exactly three Menu objects in constructor order; the setters and
     * getChildrenCount depend on those indices.
     */
    private List<Menu> items;

    public CategoriesAdapter(Context context, List<SubMenu> administrative, List<SubMenu> medical, List<SubMenu> todo) {
        super();
        this.context = context;
        items = new ArrayList<>();

        // The codes "A", "B" and "C" are stored but never read inside this adapter, and every
        // group is given icon 0.
        Menu menuA = new Menu("A", R.string.my_appointment_btn_administrative, 0, administrative);
        items.add(menuA);
        Menu menuB = new Menu("B", R.string.my_appointment_btn_medical, 0, medical);
        items.add(menuB);
        Menu menuC = new Menu("C", R.string.my_appointment_btn_todo, 0, todo);
        items.add(menuC);
    }

    /**
     * The new list may be null. In that case the group reports zero children and hides its expand
     * arrow.
     */
    public void setAdministrativeItems(List<SubMenu> subMenues) {
        items.get(0).items = subMenues;
    }

    public void setMedicalItems(List<SubMenu> subMenues) {
        items.get(1).items = subMenues;
    }

    public void setTodoItems(List<SubMenu> subMenues) {
        items.get(2).items = subMenues;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as no children, so the list never calls getChild for that group.
        return items.get(groupPosition).items == null ? 0 : items.get(groupPosition).items.size();
    }

    @Override
    public Menu getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public SubMenu getChild(int groupPosition, int childPosition) {
        // No null check here; the list only asks for positions within the count returned by
        // getChildrenCount.
        return items.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions and repeat across groups; hasStableIds returning false fits
        // this.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Menu group = getGroup(groupPosition);
        ViewHolder viewHolder = null;

        // A view is inflated only when there is none to recycle. Its child views are looked up
        // once and cached in the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item_my_appointment_menu, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.expandImage = (ImageView) convertView.findViewById(R.id.expand_image);
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.icon_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(group.title);
        viewHolder.iconImage.setImageResource(group.icon);

        // Only a null list hides the arrow; an empty but non-null list still shows it.
        if (group.items == null) {
            viewHolder.expandImage.setVisibility(View.GONE);
        } else {
            viewHolder.expandImage.setVisibility(View.VISIBLE);
        }

        // The arrow icon is set even when it is hidden, so it is correct if the view is later
        // reused for a group that has items.
        if (isExpanded) {
            viewHolder.expandImage.setImageResource(R.drawable.reduce_home_menu);
        } else {
            viewHolder.expandImage.setImageResource(R.drawable.expand_home_menu);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SubMenu subMenu = getChild(groupPosition, childPosition);
        SubViewHolder viewHolder = null;

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item_my_appointment_submenu, parent, false);

            viewHolder = new SubViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.comment = (TextView) convertView.findViewById(R.id.comment);
            viewHolder.body = (TextView) convertView.findViewById(R.id.body);
            viewHolder.localAlert = (TextView) convertView.findViewById(R.id.alert);
            viewHolder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.add);
            viewHolder.buttonText = (TextView) convertView.findViewById(R.id.add_text);
            viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.right_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SubViewHolder) convertView.getTag();
        }

        // An empty or null id marks the placeholder row. All content views are hidden and only the
        // "add" button shows. OR-ing the underline flag keeps the other paint flags, and applying
        // it again to a recycled view changes nothing.
        if (TextUtils.isEmpty(subMenu.id)) {
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.comment.setVisibility(View.GONE);
            viewHolder.body.setVisibility(View.GONE);
            viewHolder.localAlert.setVisibility(View.GONE);
            viewHolder.rightImage.setVisibility(View.GONE);
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            viewHolder.buttonText.setPaintFlags(viewHolder.buttonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            // Every visibility is set in both branches, so a recycled view never keeps another
            // row's state.
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.comment.setVisibility(View.VISIBLE);
            viewHolder.body.setVisibility(View.VISIBLE);
            viewHolder.localAlert.setVisibility(View.VISIBLE);
            viewHolder.rightImage.setVisibility(View.GONE);
            viewHolder.buttonLayout.setVisibility(View.GONE);
            viewHolder.title.setText(subMenu.title);
            viewHolder.comment.setText(subMenu.comment);
            viewHolder.body.setText(subMenu.body);
            if (subMenu.localAlert != null) {
                DateTime dateTime = StringUtils.fromMillisString(subMenu.localAlert.getDate());
                // Fields are not zero-padded: day 5 of month 3 gives "5.3." followed by the year,
                // and hour 9, minute 5 gives "9:5". The time of day comes from the DateTime's
                // default time zone.
                String date = dateTime.getDayOfMonth() + "." + dateTime.getMonthOfYear() + "." + dateTime.getYear();
                String time = dateTime.getHourOfDay() + ":" + dateTime.getMinuteOfHour();
                viewHolder.localAlert.setText(context.getResources().getString(R.string.my_appointment_alert, date, time));
            } else {
                // Clears any alert text left over from a recycled row.
                viewHolder.localAlert.setText(null);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolder {
        public ImageView expandImage;
        public ImageView iconImage;
        public TextView title;
    }

    private static class SubViewHolder {
        public TextView title;
        public TextView comment;
        public TextView body;
        public TextView localAlert;
        public LinearLayout buttonLayout;
        public TextView buttonText;
        public ImageView rightImage;
    }

    /**
     * One child row. An empty id marks the "add" placeholder. The date field is stored but not
     * read by this adapter.
     */
    public static class SubMenu {
        public String id;
        public String title;
        public String comment;
        public LocalAlert localAlert;
        public DateTime date;
        public String body;

        public SubMenu() {
        }

        public SubMenu(String id, String title, String comment, LocalAlert localAlert, DateTime date, String body) {
            this.id = id;
            this.title = title;
            this.comment = comment;
            this.localAlert = localAlert;
            this.date = date;
            this.body = body;
        }
    }

    /**
     * One group header. The title is a string resource and the icon a drawable resource. The items
     * list is replaced directly by the set*Items methods.
     */
    private class Menu {
        public String code;
        @StringRes
        public int title;
        public List<SubMenu> items;
        @DrawableRes
        public int icon;

        public Menu(String code, @StringRes int title, @DrawableRes int icon, List<SubMenu> items) {
            this.code = code;
            this.title = title;
            this.items = items;
            this.icon = icon;
        }
    }
}
