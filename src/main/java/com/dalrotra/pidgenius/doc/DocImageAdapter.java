/*
 * Shows the pages of one document as list rows, plus an "add image" row for any item whose id is
 * empty. Each page row shows its page number and a thumbnail read with
 * BitmapUtils.loadSecureBitmap, keyed by image id and idProfile. When that read returns null, the
 * row starts a download through DocViewModel and reads the bitmap again once bytes arrive. The
 * image view's tag holds the id of the item currently bound, so a download that finishes after the
 * row was recycled leaves the row alone. Taps on a row's remove icon go to the listener set with
 * setRemoveListener, with the row position and item.
 */
package com.dalrotra.pidgenius.doc;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.viewmodel.DocViewModel;

import io.swagger.client.model.MyDocImage;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DocImageAdapter extends BaseAdapter {

  // ------------------------------------------------------------------------------------------------------------------

  public interface RemoveListener {
    /**
     * Receives the adapter position captured when the row was bound, together with the item shown
     * there.
     */
    void onClick(int position, MyDocImage item);
  }

  // ------------------------------------------------------------------------------------------------------------------

  private static class ViewHolder {
    public TextView title;
    public ImageView image;
    public ImageView remove;
    public ProgressBar progress;
  }

  // ------------------------------------------------------------------------------------------------------------------

  private Context context;
  private List<MyDocImage> items;
  /**
   * Passed as the second key to loadSecureBitmap and as the first argument to downloadImage.
   */
  private String idProfile;
  private RemoveListener removeListener;

  // ------------------------------------------------------------------------------------------------------------------

  public DocImageAdapter(Context context, List<MyDocImage> items, String idProfile) {
    this.context = context;
    this.items = items;
    this.idProfile = idProfile;
  }

  // ------------------------------------------------------------------------------------------------------------------

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public MyDocImage getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position, so it does not follow an item when the list is replaced or
    // reordered.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    ViewHolder viewHolder = null;
    final MyDocImage item = getItem(position);

    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.list_item_doc_image, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.title = (TextView)convertView.findViewById(R.id.title);
      viewHolder.image = (ImageView)convertView.findViewById(R.id.image);
      viewHolder.remove = (ImageView)convertView.findViewById(R.id.remove);
      viewHolder.progress = (ProgressBar)convertView.findViewById(R.id.progress);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder)convertView.getTag();
    }
    // Set on every bind, including for reused rows, so the download callbacks below can tell
    // whether this row still shows the item they were started for.
    viewHolder.image.setTag(item.getId());

    // An empty or null id marks the placeholder row. It gets the plus icon, the theme tint and no
    // remove button or spinner.
    if (TextUtils.isEmpty(item.getId())) {

      viewHolder.title.setText(R.string.doc_detail_add_image);
      viewHolder.image.setImageResource(R.drawable.plus_small_icon);
      viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
      viewHolder.image.setColorFilter(BitmapUtils.themeIconTint(context));
      viewHolder.remove.setVisibility(View.GONE);
      viewHolder.progress.setVisibility(View.GONE);

    } else {

      // A null order shows as page 0. An order of 3 gives the string "3" to the doc_detail_page
      // format.
      long pageIndex = (item.getOrder() != null ? item.getOrder().longValue() : 0);

      viewHolder.title.setText(context.getResources().getString(R.string.doc_detail_page,
        Long.toString(pageIndex)));

      // A non-null result means the image is already stored locally, so no download starts.
      Bitmap thumbnail = BitmapUtils.loadSecureBitmap(context, item.getId(), idProfile);

      if (thumbnail != null) {

        viewHolder.image.setImageBitmap(thumbnail);
        viewHolder.image.setColorFilter(null);
        viewHolder.progress.setVisibility(View.GONE);

      } else {

        // This final copy lets the callbacks reach the row's views. They write to them when the
        // download ends, only if the row still shows this item.
        final ViewHolder holder = viewHolder;

        // Download image
        viewHolder.progress.setVisibility(View.VISIBLE);

        // The subscription is not kept, so recycling the row does not cancel it; the tag checks in
        // the callbacks decide whether the result still applies.
        DocViewModel viewModel = new DocViewModel(context);
        viewModel.downloadImage(idProfile, item.getId())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<byte[]>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              // The id is non-empty on this branch, so equals is called on a real string; a
              // mismatch means the row now shows another item.
              if (!item.getId().equals(holder.image.getTag())) {
                return;
              }
              holder.progress.setVisibility(View.GONE);
            }

            @Override
            public void onNext(byte[] data) {
              if (!item.getId().equals(holder.image.getTag())) {
                return;
              }
              // The bitmap is read again from secure storage rather than decoded from the received
              // bytes.
              Bitmap thumbnail = BitmapUtils.loadSecureBitmap(context, item.getId(), idProfile);
              holder.image.setImageBitmap(thumbnail);
              holder.image.setColorFilter(null);
              holder.progress.setVisibility(View.GONE);
            }
          });
      }
      viewHolder.image.setImageBitmap(thumbnail);
      viewHolder.image.setColorFilter(null);
      viewHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
      viewHolder.remove.setVisibility(View.VISIBLE);
      // A new click listener is set on every bind, so a reused row never keeps the position of its
      // previous item.
      viewHolder.remove.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // With no listener set, taps on the remove icon do nothing.
          if (removeListener != null) {
            removeListener.onClick(position, item);
          }
        }
      });
    }

    return convertView;
  }

  // ------------------------------------------------------------------------------------------------------------------

  public void setItems(List<MyDocImage> items) {
    // Only the list reference changes; no change notification is sent, so the caller must refresh
    // the view.
    this.items = items;
  }

  // -----------

  public void setRemoveListener(RemoveListener listener) {
    this.removeListener = listener;
  }

}
