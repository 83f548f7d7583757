package com.dalrotra.pidgenius.gcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;

/**
 * Keeps the locally stored token and the backend copy in step each time Firebase issues a new
 * instance id token.
 */
public class AppFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = makeLogTag(AppFirebaseInstanceIdService.class);

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();

        // Log that the token was refreshed, without exposing its value
        LOGD(TAG, "Refreshed token received");

        // Store refreshed registration id and send it to our server.
        GcmUtils gcmUtils = new GcmUtils(getApplicationContext());
        // Stored before sending, so the local copy holds the new token even if the backend call
        // throws.
        gcmUtils.storeRegistrationId(token);
        sendRegistrationToServer(token);
    }

    /**
     * Sends the token to the backend so it can be used to push messages to this device.
     *
     * @param token The instance id token.
     */
    private void sendRegistrationToServer(String token) {
        GcmUtils.sendRegistrationIdToBackend(getApplicationContext(), token);
    }
}
