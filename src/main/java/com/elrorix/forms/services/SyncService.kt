/*
 * Keeps one SyncAdapter for the process and returns its binder to the sync framework on each bind.
 */
package com.elrorix.forms.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.elrorix.forms.utils.SyncAdapter

/**
 * Binds the sync framework to the FormsApp's SyncAdapter (res/xml/syncadapter.xml). One adapter
 * serves every bind.
 */
class SyncService : Service() {

    override fun onCreate() {
        super.onCreate()
        // The adapter is static and built from the application context, so it outlives each
        // service instance, and the lock keeps concurrent onCreate calls from building two.
        synchronized(syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = SyncAdapter(applicationContext, true)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return syncAdapter?.syncAdapterBinder
    }

    companion object {
        private val syncAdapterLock = Any()
        private var syncAdapter: SyncAdapter? = null
    }
}
