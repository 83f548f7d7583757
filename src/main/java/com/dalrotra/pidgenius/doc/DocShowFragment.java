/*
 * Shows one stored document image full screen in a zoomable view, for the id passed in EXTRA_ID.
 * The bitmap is read only with BitmapUtils.loadSecureBitmap, keyed by the id and the active
 * account id; if nothing is stored, the view stays empty and no download is tried. Each time it
 * resumes, it sets the shared header bar to its own title and a back button and clears the right
 * button.
 */
package com.dalrotra.pidgenius.doc;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class DocShowFragment extends Fragment {

  // ------------------------------------------------------------------------------------------------------------------

  private static final String TAG = LogUtils.makeLogTag(DocShowFragment.class);

  // ------------------------------------------------------------------------------------------------------------------

  public static final String EXTRA_ID = "EXTRA_ID";

  // ------------------------------------------------------------------------------------------------------------------

  private ImageViewTouch imageViewTouch;

  // ------------------------------------------------------------------------------------------------------------------

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.doc_show_fragment, container, false);

    imageViewTouch = (ImageViewTouch)view.findViewById(R.id.image);
    // Opens with the whole image scaled to fit the screen before any zoom.
    imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

    return view;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public void onResume() {
    super.onResume();

    final BaseActivity activity = (BaseActivity)getActivity();
    activity.logScreenView(DocShowFragment.class.getSimpleName());
    setupHeader(activity);
  }

  /**
   * Runs after onCreateView, so imageViewTouch already exists when loadImage uses it.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Get from bundle
    if (getArguments() != null) {
      String id = getArguments().getString(DocShowFragment.EXTRA_ID);
      // A missing id leaves the image view empty.
      if (id != null)
        loadImage(id);
    }
  }

  protected void setupHeader(final BaseActivity activity) {
    // Title
    activity.getHeaderBar().textTitle().setText(R.string.doc_show_title);

    // Left Button Bar
    activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
    activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NavigationUtils.back((AppCompatActivity)getActivity());
      }
    });

    // Right Button Bar
    activity.getHeaderBar().rightButton().setImageBitmap(null);
    activity.getHeaderBar().rightButton().setOnClickListener(null);
  }

  // ------------------------------------------------------------------------------------------------------------------

  // Load data on screen
  protected void loadImage(String id) {

    String accountId = AccountUtils.getActiveAccountId(getActivity());
    // The active account id is the profile key, the same role idProfile plays in DocImageAdapter's
    // calls.
    Bitmap cacheBitmap = BitmapUtils.loadSecureBitmap(getActivity(), id, accountId);

    // On a null result the view keeps no image, since nothing here fetches it over the network.
    if (cacheBitmap != null) {
      imageViewTouch.setImageBitmap(cacheBitmap);
    }
  }

}
