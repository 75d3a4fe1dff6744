/*
 * Lets a WebView file input open the system content picker and passes the chosen file back to the
 * page. The constructor registers an activity-result launcher on the fragment if one is given,
 * otherwise on the activity. The client from getChromeClient stores the page's callback in
 * mUploadMessage and launches the picker, and handleResult later answers that callback and clears
 * it. Because registration happens in init, the object must be created before its fragment or
 * activity reaches STARTED.
 */
package com.torrafen.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

class WebViewChromeClient(fragment: Fragment?, activity: ComponentActivity?) {

    /**
     * Holds the one pending page callback between launching the picker and receiving its result.
     */
    private var mUploadMessage: ValueCallback<Array<Uri>>? = null
    private var fileChooserResultLauncher: ActivityResultLauncher<Intent>? =
        null      // modern approach of onResultActivity callback

    init {
        // If both the fragment and the activity are null, no launcher exists, and the file chooser
        // call still returns true without opening anything.
        if (fragment != null) {
            fileChooserResultLauncher =
                fragment?.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    handleResult(it)
                }
        } else {
            fileChooserResultLauncher =
                activity?.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    handleResult(it)
                }
        }
    }

    /**
     * On RESULT_OK with a data URI, the page receives that single URI. Otherwise the page usually
     * receives null, which ends the chooser with no file.
     */
    private fun handleResult(activityResult: ActivityResult) {
        var results: Array<Uri>? = null
        if (activityResult.resultCode == Activity.RESULT_OK) {
            if (activityResult.data?.data != null) {
                val dataString = activityResult.data?.dataString
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                }
            }
        } else {
            // For any other result code, a data URI that is still present in the returned intent
            // is passed back anyway.
            results = activityResult.data?.data?.let { arrayOf(it) }
        }
        // Clearing the field after answering stops a later result from answering the same callback
        // a second time.
        mUploadMessage?.onReceiveValue(results)
        mUploadMessage = null
    }

    fun getChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // An older pending request is answered with null before the new callback replaces
                // it, so that request is not left open.
                if (mUploadMessage != null) {
                    mUploadMessage!!.onReceiveValue(null)
                }
                mUploadMessage = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, AppConstants.mimeTypes)
                fileChooserResultLauncher?.launch(intent)
                // Returning true tells the WebView that this client will answer filePathCallback
                // itself.
                return true
            }
        }
    }
}
