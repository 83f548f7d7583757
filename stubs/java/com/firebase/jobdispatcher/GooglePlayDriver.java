// Stand-in for Firebase JobDispatcher's GooglePlayDriver: there is no scheduler behind it here.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {

    public GooglePlayDriver(Context context) {
    }
}
