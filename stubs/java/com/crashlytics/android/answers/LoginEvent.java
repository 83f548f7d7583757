// Stand-in for Answers' LoginEvent: nothing is sent anywhere.
package com.crashlytics.android.answers;

public class LoginEvent {

    public LoginEvent putSuccess(boolean success) {
        return this;
    }
}
