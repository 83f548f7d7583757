// Stand-in for CameraKit's CameraView: there is no camera here, so a picture is the JPEG bytes set
// with setPicture (as a test would), handed to the listener when the started view captures.
package com.flurgle.camerakit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {

    private CameraListener listener;
    private byte[] picture;
    private boolean started;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** There is no flash to switch here. */
    public void setFlash(int flash) {
    }

    public void setCameraListener(CameraListener listener) {
        this.listener = listener;
    }

    public void setPicture(byte[] jpeg) {
        picture = jpeg;
    }

    public void captureImage() {
        if (started && listener != null && picture != null) {
            listener.onPictureTaken(picture.clone());
        }
    }
}
