/*
 * Shows one stored image, named by the EXTRA_ID argument, in a zoomable view fitted to the screen.
 * onCreateView inflates the layout and keeps the image view. onActivityCreated, which runs after
 * it, loads the bitmap through BitmapUtils.loadSecureBitmap for the active account. onResume logs
 * the screen view and sets up the shared header bar: title, a back button, and an empty right
 * button.
 */
package com.dalrotra.pidgenius.diary;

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

public class BatchShowFragment extends Fragment {
	/**
	 * Argument key whose value is the image name passed to loadSecureBitmap together with the
	 * active account id.
	 */
	public static final String EXTRA_ID = "EXTRA_ID";
	private static final String TAG = LogUtils.makeLogTag(BatchShowFragment.class);
	private ImageViewTouch imageViewTouch;

	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.batch_show_fragment, container, false);
		imageViewTouch = (ImageViewTouch) view.findViewById(R.id.image);
		// Scales the whole image to fit the view when it is shown; the user can then zoom in by
		// touch.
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
		// The host must be a BaseActivity, or this cast throws ClassCastException.
		final BaseActivity activity = (BaseActivity) getActivity();
		activity.logScreenView(BatchShowFragment.class.getSimpleName());
		setupHeader(activity);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so imageViewTouch is already set. Without arguments or an id,
		// the view stays empty.
		if (getArguments() != null) {
			final String id = getArguments().getString(EXTRA_ID);
			if (id != null) loadImage(id);
		}
	}

	protected void setupHeader(BaseActivity activity) {
		activity.getHeaderBar().textTitle().setText(R.string.doc_show_title);
		activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
		activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationUtils.back((AppCompatActivity) getActivity());
			}
		});

		// Clears the right button's image and listener so the header does not keep an action set
		// by a previous screen.
		activity.getHeaderBar().rightButton().setImageBitmap(null);
		activity.getHeaderBar().rightButton().setOnClickListener(null);
	}

	protected void loadImage(String imageName) {
		Bitmap image = BitmapUtils.loadSecureBitmap(getActivity(), imageName, AccountUtils.getActiveAccountId(getActivity()));
		// If the bitmap is null because it could not be loaded, the view is left unchanged.
		if (image != null) {
			imageViewTouch.setImageBitmap(image);
		}
	}
}
