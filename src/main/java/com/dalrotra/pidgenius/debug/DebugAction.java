package com.dalrotra.pidgenius.debug;

import android.content.Context;

/**
 * Defines a testing action to run in DebugActivity
 */

public interface DebugAction {

    /**
     * Implementations report their result through callback.done, which writes a timed line to the
     * log area.
     */
    void run(Context context, final Callback callback);
    String getLabel();

    interface Callback {
        void done(boolean success, String message);
    }

}
