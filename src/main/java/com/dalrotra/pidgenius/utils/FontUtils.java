package com.dalrotra.pidgenius.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two display faces, taken from the system's sans-serif family: bold for titles and
 * names, light for the big menu buttons.
 */
public class FontUtils {

    public static Typeface Rubik_Bold;
    public static Typeface Rubik_Light;

    public static void initFonts(Context context) {
        Rubik_Bold = Typeface.create("sans-serif", Typeface.BOLD);
        Rubik_Light = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    /**
     * The regular text face is the system sans-serif, which is already the default, so only the
     * two display faces have to be ready.
     */
    public static void setDefaultFont(Context context) {
        if (Rubik_Bold == null || Rubik_Light == null) initFonts(context);
    }
}
