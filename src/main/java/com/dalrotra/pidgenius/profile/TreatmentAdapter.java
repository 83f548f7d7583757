/*
 * Adapter for a list of treatments: each row shows the item's name in upper case and, in edit
 * mode, a right-side image for entries that carry an immunoglobulin or other-treatment id. Tapping
 * that image calls the registered RightListener with the row position and model. setItems and
 * setEditMode only change fields and do not notify the list, so callers must refresh it
 * themselves.
 */
package com.dalrotra.pidgenius.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;

import io.swagger.client.model.TypeTreatmentEnum;

import java.util.List;

public class TreatmentAdapter extends BaseAdapter {

	/**
	 * Row data; an entry with both ids empty gets no right-side image in edit mode.
	 */
	public static class TreatmentAdapterModel {
		public String idImmunoglobulin;
		public String idOtherTreatment;
		public String name;
		public TypeTreatmentEnum typeTreatmentEnum;
	}

	public interface RightListener {
		public void onClick(int position, TreatmentAdapterModel model);
	}

	private Context context;
	private List<TreatmentAdapterModel> items;
	private boolean editMode = false;
	private RightListener rightListener;

	public TreatmentAdapter(Context context, List<TreatmentAdapterModel> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public TreatmentAdapterModel getItem(int i) {
		return this.items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		final TreatmentAdapterModel item = getItem(position);

		ViewHolder holder;

		// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag,
		// otherwise the cached holder is reused.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.list_item_treatment, parent, false);

			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.rightImage = (ImageView) view.findViewById(R.id.right_image);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Visibility is set in every branch because a recycled row may still carry the previous
		// row's state.
		if (editMode) {
			if (TextUtils.isEmpty(item.idImmunoglobulin) && TextUtils.isEmpty(item.idOtherTreatment)) {
				holder.rightImage.setVisibility(View.GONE);
			} else {
				holder.rightImage.setVisibility(View.VISIBLE);
				// A new listener captures this position and item, replacing any left from a
				// recycled row; with no rightListener set the tap does nothing.
				holder.rightImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (rightListener != null) {
							rightListener.onClick(position, item);
						}
					}
				});
			}
		} else {
			holder.rightImage.setVisibility(View.GONE);
		}

		// The name must be non-null, as it is uppercased here for display.
		holder.title.setText(item.name.toUpperCase());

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

	private static class ViewHolder {
		public TextView title;
		public ImageView rightImage;
	}

	public void setItems(List<TreatmentAdapterModel> items) {
		this.items = items;
	}

}
