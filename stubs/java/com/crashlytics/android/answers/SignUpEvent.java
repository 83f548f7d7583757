// Stand-in for Answers' SignUpEvent: nothing is sent anywhere.
package com.crashlytics.android.answers;

public class SignUpEvent {

    public SignUpEvent putSuccess(boolean success) {
        return this;
    }
}
