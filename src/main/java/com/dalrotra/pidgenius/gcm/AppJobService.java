/*
 * Job service run by the Firebase job dispatcher: starting a job only writes a debug log, and
 * returning false from both callbacks tells the dispatcher the work is finished and needs no
 * retry.
 */
package com.dalrotra.pidgenius.gcm;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;

public class AppJobService extends JobService {

    private static final String TAG = makeLogTag(AppJobService.class);

    @Override
    public boolean onStartJob(JobParameters job) {

        LOGD(TAG, "Performing long running task in scheduled job");

        // Return false since no work is being done on a background thread
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
