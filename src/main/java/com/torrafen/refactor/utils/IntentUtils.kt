package com.torrafen.refactor.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentUtils {

    /** Opens url in the browser (or the app that handles it). */
    fun openWebPage(url: String, context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
