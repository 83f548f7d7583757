package com.dalrotra.pidgenius.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Descriptor;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.flurgle.camerakit.CameraListener;
import com.flurgle.camerakit.CameraView;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.OrientationManager;

import java.io.ByteArrayInputStream;

public class CameraFragment extends Fragment implements OrientationManager.OrientationListener {

	// log
	private static final String TAG = LogUtils.makeLogTag(CameraFragment.class);

	private CameraView cameraView;
	private Bitmap bitmap;
	private ImageView actionButton;
	private ImageView flashButton;
	private ImageView tickButton;
	/**
	 * Holds the last flash value the toggle sent: true after 1, and false after 0 or before any
	 * tap.
	 */
	private boolean flashStatus = false;
	private final Handler startHandler = new Handler();

	private OrientationManager orientationManager;
	/**
	 * Null until the first onOrientationChange call, so a photo taken before that call gets the
	 * 180 degree turn.
	 */
	private OrientationManager.ScreenOrientation orientation;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Inflate fragment and init views
		View rootView = inflater.inflate(R.layout.camera_fragment, container, false);

		cameraView = (CameraView) rootView.findViewById(R.id.camera);
		actionButton = (ImageView) rootView.findViewById(R.id.action_btn);
		flashButton = (ImageView) rootView.findViewById(R.id.flash);
		tickButton = (ImageView) rootView.findViewById(R.id.tick);

		// Add click event on photo
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The photo arrives asynchronously in onPictureTaken below.
				cameraView.captureImage();
			}
		});

		// Add toggle flash event on click
		flashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!flashStatus) {
					cameraView.setFlash(1);
					flashStatus = true;
				} else {
					cameraView.setFlash(0);
					flashStatus = false;
				}
			}
		});

		cameraView.setCameraListener(new CameraListener() {
			@Override
			public void onPictureTaken(byte[] jpeg) {
				super.onPictureTaken(jpeg);

				// Convert bytes to drawable
				bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);

				// compute necessary rotation
				Matrix rotationMatrix = new Matrix();
				// rotationMatrix stays the identity unless EXIF holds an orientation. Any read
				// error is only logged, and processing goes on without the EXIF rotation.
				try {
					ByteArrayInputStream inputStream = new ByteArrayInputStream(jpeg);
					Metadata metadata = ImageMetadataReader.readMetadata(inputStream);
					LogUtils.LOGI(TAG, metadata.getDirectories().toString());
					ExifIFD0Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
					if (directory != null) {
						ExifIFD0Descriptor descriptor = new ExifIFD0Descriptor(directory);
						if( descriptor.getOrientationDescription() != null) {
							LogUtils.LOGI(TAG, descriptor.getOrientationDescription());
							rotationMatrix = BitmapUtils.getBitmapRotationFromExif(directory.getInteger(ExifIFD0Directory.TAG_ORIENTATION));
						}
					}
				}
				catch (Exception e) {
					LogUtils.LOGE(TAG, "Error reading EXIF from image", e);
				}

				// get camera rotation
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);

				// compute further rotation, if needed (unknown orientation counts as reversed portrait)
				int overRotation = 0;
				// The extra turn is post-applied after the EXIF rotation. LANDSCAPE gives -90,
				// REVERSED_LANDSCAPE 90, PORTRAIT 0, and REVERSED_PORTRAIT or null 180.
				if (orientation == OrientationManager.ScreenOrientation.LANDSCAPE
						|| orientation == OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE) {
					if (orientation == OrientationManager.ScreenOrientation.LANDSCAPE) // choose right or left based on orientation
						overRotation = -90;
					else
						overRotation = 90;
				} else if (orientation != OrientationManager.ScreenOrientation.PORTRAIT) {
					overRotation = 180;
				}


				// set further rotaition only if different than 0
				if (overRotation != 0)
					rotationMatrix.postRotate(overRotation);


				// rotate bitmap
				Bitmap rotatedImage = BitmapUtils.rotateBitmap(bitmap, rotationMatrix);

				// check if bitmap size is 2048x2048
				if (rotatedImage.getWidth() > 2048 || rotatedImage.getHeight() > 2048) {

					// Runs only when a side is above 2048. For example, 3000x2000 goes to resize,
					// while 2048x1536 is kept as is.
					rotatedImage = BitmapUtils.resize(rotatedImage, 2048, 2048);

				}

				// save temp file
				try {
					BitmapUtils.saveTempBitmap(rotatedImage, "temp.jpg");
					// Recycled only after a successful save, since the saved file is what the
					// caller receives.
					rotatedImage.recycle();
				}
				catch (Exception e) {
					LogUtils.LOGE(TAG, "Error saving temporary image", e);
					// A failed save ends the screen with no result data, so the caller sees a
					// cancel instead of a file name that points to nothing.
					getActivity().setResult(Activity.RESULT_CANCELED);
					getActivity().finish();
					return;
				}

				// prepare result and return it
				Intent resultIntent = new Intent();
				// The extra holds the file name, not image data. It is set only after a
				// successful save.
				resultIntent.putExtra("bitmap", "temp.jpg");
				getActivity().setResult(Activity.RESULT_OK, resultIntent);
				getActivity().finish();

			}
		});

		return rootView;

	}


	@Override
	public void onResume() {
		super.onResume();

		// Log screen_view event
		((BaseActivity) getActivity()).logScreenView(CameraFragment.class.getSimpleName());

		// The start is posted again on every resume, to run 1000 ms later. onPause removes it if
		// it has not run yet.
		startHandler.postDelayed(new Runnable() {
			public void run() {
				cameraView.start();
			}
		}, 1000);

	}

	@Override
	public void onPause() {
		super.onPause();

		// Clearing pending posts before stop keeps a start queued in the last second from running
		// after the camera is stopped.
		startHandler.removeCallbacksAndMessages(null);
		cameraView.stop();
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Init screen orientation manager
		orientationManager = new OrientationManager(getActivity(), SensorManager.SENSOR_DELAY_NORMAL, this);
		// Enabled here and disabled in onDestroyView, so orientation updates arrive only while the
		// view exists.
		orientationManager.enable();

	}


	@Override
	public void onDestroyView() {
		orientationManager.disable();
		super.onDestroyView();
	}


	@Override
	public void onOrientationChange(OrientationManager.ScreenOrientation newOrientation) {
		// Stored for the capture callback; the switch below only logs. REVERSED_PORTRAIT is logged
		// as portrait, but capture still turns it 180 degrees.
		orientation = newOrientation;

		switch (orientation) {
			case PORTRAIT:
			case REVERSED_PORTRAIT:
				LogUtils.LOGD(TAG, "orientation: portrait");
				break;
			case REVERSED_LANDSCAPE:
				LogUtils.LOGD(TAG, "orientation: reverse_landscape");
				break;
			case LANDSCAPE:
				LogUtils.LOGD(TAG, "orientation: landascape");
				break;
		}
	}

}
