/*
 * Calls the supplied getNotifications callback when a broadcast arrives whose extras hold
 * SYNC_NOTIFICATION set to true; every other broadcast is ignored.
 */
package com.torrafen.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationsMessageReceiver(val getNotifications: () -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        if (intent?.extras != null)
            if (intent.extras?.getBoolean("SYNC_NOTIFICATION", false)!!) {
                getNotifications()
            }
    }
}
