package com.elrorix.forms.services

import android.content.Intent
import android.os.Build
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService

/**
 * Each run only hands the work to PullNotificationService and finishes at once, so the job itself
 * holds nothing to wait on or retry.
 */
class FirebaseJobService : JobService() {
    override fun onStartJob(job: JobParameters): Boolean {
        /** for oreo and above versions : starting a background service is unauthorized so using startForegroundService  */
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, PullNotificationService::class.java))
        } else {
            startService(Intent(this, PullNotificationService::class.java))
        }
        return false // Answers the question: "Is there still work going on?"
    }

    override fun onStopJob(job: JobParameters): Boolean {
        return false // Answers the question: "Should this job be retried?"
    }
}
