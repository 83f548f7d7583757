// Stand-in for Crashlytics' Answers: a no-op event logger.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

/**
 * Drops every event; real Answers reports them.
 */
public class Answers extends Kit {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logSignUp(SignUpEvent event) {
    }

    public void logLogin(LoginEvent event) {
    }

    public void logCustom(CustomEvent event) {
    }
}
