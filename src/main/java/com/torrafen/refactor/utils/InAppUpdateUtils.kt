package com.torrafen.refactor.utils

import android.app.Activity
import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.torrafen.utils.AppConstants.REQUEST_CODE_IN_APP_UPDATE

object InAppUpdateUtils {

    /**
     * Asks Play for an update and, when one is available and may be installed immediately, starts
     * the immediate update flow (request code REQUEST_CODE_IN_APP_UPDATE). Without Play nothing happens.
     */
    fun inAppUpdateTrigger(activity: Activity) {
        val appUpdateManager = AppUpdateManagerFactory.create(activity)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo, AppUpdateType.IMMEDIATE, activity, REQUEST_CODE_IN_APP_UPDATE
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
