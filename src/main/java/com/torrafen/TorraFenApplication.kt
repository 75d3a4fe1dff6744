/*
 * Application class that wraps the base context with the saved language. In onCreate it then
 * builds the global Picasso instance, initialises Firebase and turns on messaging auto-init. It
 * relies on attachBaseContext running before onCreate, because both the Picasso and Firebase steps
 * read the stored context.
 */
package com.torrafen

import android.content.Context
import android.content.res.Configuration
import androidx.multidex.MultiDexApplication
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.squareup.picasso.Picasso
import com.torrafen.utils.Helper

class TorraFenApplication: MultiDexApplication() {
    private var context: Context? = null
    var navigationVariable: String = ""

    override fun onCreate() {
        super.onCreate()
        // init picasso
        initiatePicassoSingleton()

        // fireBase
        context?.let { FirebaseApp.initializeApp(it) }

        // enable notification auto initialized
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
    }

    override fun attachBaseContext(base: Context) {
        // Keeps the unwrapped base context; only the superclass receives the locale-wrapped one.
        context = base
        super.attachBaseContext(Helper.setLocaleLanguage(base, Helper.getSelectedLanguage(base)))
    }

    private fun initiatePicassoSingleton() {
        context?.let {ctx ->
            Picasso.setSingletonInstance(Picasso.Builder(ctx).build())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the selected language to the stored base context after each configuration
        // change.
        Helper.setLocaleLanguage(context, Helper.getSelectedLanguage(context))
    }
}
