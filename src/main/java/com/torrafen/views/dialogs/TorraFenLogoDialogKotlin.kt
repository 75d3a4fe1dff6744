/*
 * Builds the logo dialog: onCreate inflates the binding, logs the open event, clears the window
 * background and then calls initViews to wire the buttons. setLogoImage loads a picked image into
 * the dialog and shows a spinner until Picasso reports that the load has finished. Because binding
 * is set only in onCreate, setLogoImage must come after the dialog's creation.
 */
package com.torrafen.views.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutDialogTorraFenLogoBinding
import com.torrafen.utils.Helper
import com.torrafen.views.interfaces.ILogoDialogButtonListener

/**
 * Same dialog as TorraFenLogoDialog, but it accepts a nullable URI. Change and done taps log an
 * event, then reach the listener.
 */
class TorraFenLogoDialogKotlin(private val activity: Activity, private val logoDialogButtonListener: ILogoDialogButtonListener) : Dialog(activity) {
    /**
     * Public and lateinit, so any outside reader must wait until onCreate has run.
     */
    lateinit var binding :LayoutDialogTorraFenLogoBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogTorraFenLogoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Helper.sendFirebaseEvent(activity,"Logo_opened")
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
         initViews()
    }

    /**
     * Each click handler records its analytics event first and only then calls the listener, so
     * the event is logged before the listener acts.
     */
    private fun initViews() {
            binding.buttonInflateLogoChange.setOnClickListener {
                Helper.sendFirebaseEvent(activity, "Logo_change_button")
                logoDialogButtonListener.onChangeLogoButtonClicked()
            }
            binding.buttonInflateLogoDone.setOnClickListener {
                Helper.sendFirebaseEvent(activity, "Logo_done_button")
                logoDialogButtonListener.onDoneButtonClicked()
            }
    }

    fun setLogoImage(filePathURI : Uri?) {
        // A null URI does nothing: the spinner and the current image stay as they are.
        if(filePathURI != null) {
            binding.progressCircularLogo.visibility = View.VISIBLE
            // With memory and network caching turned off, every call decodes the URI afresh
            // instead of reusing an earlier bitmap.
            Picasso.get()
                .load(filePathURI)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.loading)
                .into(binding.imgInflateLogoImage, object : Callback {
                    override fun onSuccess() {
                        activity.runOnUiThread {
                            // Skipped once the dialog is dismissed; success and error end the same
                            // way, by hiding the spinner.
                            if (isShowing) {
                                binding.progressCircularLogo.visibility = View.GONE
                            }
                        }
                    }

                    override fun onError(e: Exception) {
                        activity.runOnUiThread {
                            if (isShowing) {
                                binding.progressCircularLogo.visibility = View.GONE
                            }
                        }
                    }
                })
        }
    }
}
