package com.dalrotra.pidgenius.utils;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Turns the sensor's degrees into the way the device is held, and tells the listener when that
 * changes. Start and stop it with enable() and disable().
 */
public class OrientationManager extends OrientationEventListener {

    public enum ScreenOrientation {
        REVERSED_LANDSCAPE, LANDSCAPE, PORTRAIT, REVERSED_PORTRAIT
    }

    public interface OrientationListener {
        void onOrientationChange(ScreenOrientation screenOrientation);
    }

    private final OrientationListener listener;
    private ScreenOrientation screenOrientation;

    public OrientationManager(Context context, int rate, OrientationListener listener) {
        super(context, rate);
        this.listener = listener;
    }

    /**
     * @param orientation 0 upright, 90 with the left side up, 180 upside down, 270 with the right
     *                    side up; each way covers the 90 degrees around it
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) return;

        ScreenOrientation newOrientation;
        if (orientation >= 45 && orientation < 135) {
            newOrientation = ScreenOrientation.REVERSED_LANDSCAPE;
        } else if (orientation >= 135 && orientation < 225) {
            newOrientation = ScreenOrientation.REVERSED_PORTRAIT;
        } else if (orientation >= 225 && orientation < 315) {
            newOrientation = ScreenOrientation.LANDSCAPE;
        } else {
            newOrientation = ScreenOrientation.PORTRAIT;
        }

        if (newOrientation != screenOrientation) {
            screenOrientation = newOrientation;
            if (listener != null) listener.onOrientationChange(screenOrientation);
        }
    }
}
