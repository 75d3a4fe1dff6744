/*
 * Stand-in for firebase-jobdispatcher's JobService (com.firebase.jobdispatcher), which no registry here
 * serves. Written from this app's callers; only the members they use. There is no scheduler: starting the
 * service (Context.startService with an Intent for the subclass) runs one job.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A Service that runs jobs. Each start command becomes a JobParameters (tag: the intent's EXTRA_TAG or
 * the subclass name; extras: the intent's extras) handed to onStartJob on the main thread. A job is over
 * when onStartJob returns false, or later when the subclass calls jobFinished; the service stops itself
 * when no job is left. Jobs still running when the service is destroyed get onStopJob.
 */
public abstract class JobService extends Service {

    /** Intent extra naming the job's tag. */
    public static final String EXTRA_TAG = "com.firebase.jobdispatcher.EXTRA_TAG";

    private final Set<JobParameters> running = new LinkedHashSet<>();
    private int lastStartId;

    /** Runs the job. Returns whether work goes on in the background (then call jobFinished when done). */
    public abstract boolean onStartJob(JobParameters job);

    /** The job is stopped before it finished. Returns whether it should be retried (not done here). */
    public abstract boolean onStopJob(JobParameters job);

    /** Ends a job that onStartJob left running. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        synchronized (running) {
            running.remove(job);
            if (running.isEmpty()) {
                stopSelf(lastStartId);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null || intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        String tag = extras.getString(EXTRA_TAG, getClass().getName());
        JobParameters job = new JobParameters(tag, extras);
        synchronized (running) {
            lastStartId = startId;
            running.add(job);
        }
        if (!onStartJob(job)) {
            jobFinished(job, false);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        JobParameters[] left;
        synchronized (running) {
            left = running.toArray(new JobParameters[0]);
            running.clear();
        }
        for (JobParameters job : left) {
            onStopJob(job);
        }
        super.onDestroy();
    }
}
