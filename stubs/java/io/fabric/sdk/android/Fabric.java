// Stand-in for Fabric: a no-op, nothing is reported from here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
