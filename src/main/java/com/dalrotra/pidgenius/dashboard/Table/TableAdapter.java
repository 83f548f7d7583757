/*
 * Feeds a RecyclerView with rows of up to four text cells, each wrapped in a card. The adapter
 * keeps a list of TableRowModel objects. Callers either replace the whole list with setMenuList or
 * change one cell with addData, and both end in notifyDataSetChanged so every visible row is
 * rebound. onCreateViewHolder inflates data_table_row and TableItemViewHolder caches its four text
 * views and four cards. onBindViewHolder copies one model into them, hiding the card of any cell
 * whose text is null or empty and making the text bold when that cell's title flag is set.
 */
package com.dalrotra.pidgenius.dashboard.Table;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;

import java.util.List;

/**
 * Adapter for the data table rows
 */

public class TableAdapter extends RecyclerView.Adapter<TableAdapter.TableItemViewHolder> {

    /**
     * The backing rows, shared by reference with whoever passed them in. The list must be
     * non-null, since getItemCount calls size() on it directly.
     */
    private List<TableRowModel> menuList;

    /**
     * Returns the live list, not a copy, so direct edits to it only appear after a later refresh,
     * such as the one in setMenuList or addData.
     */
    public List<TableRowModel> getMenuList() {
        return menuList;
    }

    /**
     * Replaces the rows and rebinds all of them at once.
     */
    public void setMenuList(List<TableRowModel> menuList) {
        this.menuList = menuList;
        notifyDataSetChanged();
    }

    /**
     * Construct the TableAdapter object with the initial data
     */
    public TableAdapter(List<TableRowModel> menuList) {
        // Unlike setMenuList this does not notify, since no RecyclerView can be using the adapter
        // while it is still being constructed.
        this.menuList = menuList;
    }

    @NonNull
    @Override
    public TableItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the layout's parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_table_row, parent, false);
        return new TableItemViewHolder(view);
    }

    /**
     * Manage the add operation from external callers
     *
     * @param type the type, for which column to update
     * @param position the position to update
     * @param data the data
     * @param isTitle true if it is a title, false otherwise
     */
    public void addData(int type, int position, String data, boolean isTitle) {
        try{
            // Any failure, for example a position outside the list, is caught below and only
            // logged, leaving the row unchanged.
            TableRowModel row = menuList.get(position);
            // type picks the column: 1 is the left cell, 2 and 3 the two centre cells, and 4 the
            // right cell, matching the holder's view ids. Any other type changes nothing, yet the
            // refresh below still runs. For example, addData(2, 0, "Dose", true) makes the first
            // row's second cell read Dose in bold.
            switch (type){
                case 1:
                    row.setFirstTitle(isTitle);
                    row.setFirstText(data);
                    break;
                case 2:
                    row.setSecondTitle(isTitle);
                    row.setSecondText(data);
                    break;
                case 3:
                    row.setThirdText(data);
                    row.setThirdTitle(isTitle);
                    break;
                case 4:
                    row.setFourthTitle(isTitle);
                    row.setFourthText(data);
                    break;
                default: break;
            }
            // Rebinds every row even though only one cell changed.
            notifyDataSetChanged();
        }
        catch(Exception e){
            Log.e("TABLE ROW",e.getMessage());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TableItemViewHolder holder, int position) {
        try{
            // If binding throws, the exception is logged and the cells not yet reached keep the
            // values from the holder's previous binding.
            TableRowModel row = menuList.get(position);
            // The text is cleared as well as the card hidden, because holders are recycled and
            // would otherwise keep an earlier row's text. INVISIBLE rather than GONE keeps the
            // empty card's space, so the other cells stay in their columns.
            if(row.getFirstText() == null || row.getFirstText().isEmpty())
            {
                holder.firstText.setText("");
                holder.card1.setVisibility(View.INVISIBLE);
            }
            else{
                holder.firstText.setText(row.getFirstText());
                holder.card1.setVisibility(View.VISIBLE);
                // The title flag picks bold or normal within the current typeface's family.
                holder.firstText.setTypeface(Typeface.create(holder.firstText.getTypeface(), row.isFirstTitle() ? Typeface.BOLD : Typeface.NORMAL));
            }
            // The second cell follows the same rule: hidden when null or empty, otherwise shown
            // bold or normal according to its title flag.
            if(row.getSecondText() == null || row.getSecondText().isEmpty())
            {
                holder.secondText.setText("");
                holder.card2.setVisibility(View.INVISIBLE);
            }
            else{
                holder.secondText.setText(row.getSecondText());
                holder.card2.setVisibility(View.VISIBLE);
                holder.secondText.setTypeface(Typeface.create(holder.secondText.getTypeface(), row.isSecondTitle() ? Typeface.BOLD : Typeface.NORMAL));
            }

            // The third cell is handled the same way.
            if(row.getThirdText() == null || row.getThirdText().isEmpty())
            {
                holder.thirdText.setText("");
                holder.card3.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.thirdText.setText(row.getThirdText());
                holder.card3.setVisibility(View.VISIBLE);
                holder.thirdText.setTypeface(Typeface.create(holder.thirdText.getTypeface(), row.isThirdTitle() ? Typeface.BOLD : Typeface.NORMAL));
            }

            // The fourth cell is handled the same way.
            if(row.getFourthText() == null || row.getFourthText().isEmpty())
            {
                holder.fourthText.setText("");
                holder.card4.setVisibility(View.INVISIBLE);
            }
            else{
                holder.fourthText.setText(row.getFourthText());
                holder.card4.setVisibility(View.VISIBLE);
                holder.fourthText.setTypeface(Typeface.create(holder.fourthText.getTypeface(), row.isFourthTitle() ? Typeface.BOLD : Typeface.NORMAL));
            }
        }
        catch(Exception e){
            Log.e("TABLE ROW",e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // The count is the plain list size, so a row whose four cells are all empty still takes a
        // slot and shows as a blank line.
        return menuList.size();
    }


    /**
     * View holder for the table items
     */
    public static class TableItemViewHolder extends RecyclerView.ViewHolder {

        TextView firstText;
        TextView secondText;
        TextView thirdText;
        TextView fourthText;
        CardView card1;
        CardView card2;
        CardView card3;
        CardView card4;

        /**
         * Views are looked up once when the holder is created, so each bind only sets values.
         * firstText to fourthText map to left_text, center_text, center_text2 and right_text, and
         * card1 to card4 map to the cards card_1 to card_4 that wrap them.
         */
        TableItemViewHolder(View itemView) {
            super(itemView);
            firstText = (TextView) itemView.findViewById(R.id.left_text);
            secondText = (TextView) itemView.findViewById(R.id.center_text);
            thirdText = (TextView)itemView.findViewById(R.id.center_text2);
            fourthText = (TextView) itemView.findViewById(R.id.right_text);
            card1 = (CardView)itemView.findViewById(R.id.card_1);
            card2 = (CardView)itemView.findViewById(R.id.card_2);
            card3 = (CardView)itemView.findViewById(R.id.card_3);
            card4 = (CardView)itemView.findViewById(R.id.card_4);
        }
    }

}
