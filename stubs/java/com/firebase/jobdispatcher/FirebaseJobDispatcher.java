// Stand-in for Firebase JobDispatcher: builds jobs; scheduling one is a no-op.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void schedule(Job job) {
    }
}
