/*
 * Shows a dialog with a logo image and two buttons, logging an analytics event through
 * Helper.sendFirebaseEvent when it opens and on each tap. Change and done taps go to the
 * ILogoDialogButtonListener given at construction, which decides what follows. onCreate inflates
 * the view binding, so setLogoImage may run only after the dialog has been created, for example
 * after show(). setLogoImage shows a spinner, loads the URI into the image view with Picasso and
 * hides the spinner once the load ends.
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

class TorraFenLogoDialog(val activity: Activity, private val logoDialogButtonListener: ILogoDialogButtonListener) : Dialog(activity) {
    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: LayoutDialogTorraFenLogoBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogTorraFenLogoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Helper.sendFirebaseEvent(activity, "Logo_opened")
        // Replaces the window's background with a transparent one, so only the inflated layout is
        // drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.buttonInflateLogoChange.setOnClickListener(View.OnClickListener {
            Helper.sendFirebaseEvent(activity, "Logo_change_button")
            logoDialogButtonListener.onChangeLogoButtonClicked()
        })
        binding.buttonInflateLogoDone.setOnClickListener(View.OnClickListener {
            Helper.sendFirebaseEvent(activity, "Logo_done_button")
            logoDialogButtonListener.onDoneButtonClicked()
        })
    }

    override fun show() {
        super.show()
    }

    fun setLogoImage(filePathURI: Uri) {
        binding.progressCircularLogo.visibility = View.VISIBLE
        // Both cache policies are off, so each call reads the URI again and a file rewritten at
        // the same URI shows its new content.
        Picasso.get()
            .load(filePathURI)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .placeholder(R.drawable.loading)
            .into(binding.imgInflateLogoImage, object : Callback {
                override fun onSuccess() {
                    activity.runOnUiThread {
                        // The spinner is hidden on success and on error alike, but only while the
                        // dialog is still showing.
                        if (isShowing) {
                            binding.progressCircularLogo.visibility = View.GONE
                        }
                    }
                }

                override fun onError(e: Exception?) {
                    activity.runOnUiThread {
                        if (isShowing) {
                            binding.progressCircularLogo.visibility = View.GONE
                        }
                    }
                }
            })
    }
}
