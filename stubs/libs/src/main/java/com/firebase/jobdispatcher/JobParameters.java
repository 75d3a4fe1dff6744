/*
 * Stand-in for firebase-jobdispatcher's JobParameters (com.firebase.jobdispatcher), which no registry here
 * serves. Written from this app's callers, which use it only as a parameter type.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

/** What a JobService is asked to run: the job's tag and extras. */
public final class JobParameters {

    private final String tag;
    private final Bundle extras;

    public JobParameters(String tag, Bundle extras) {
        this.tag = tag;
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getExtras() {
        return extras;
    }
}
