// Stand-in for Answers' CustomEvent: nothing is sent anywhere.
package com.crashlytics.android.answers;

public class CustomEvent {

    public CustomEvent(String name) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
