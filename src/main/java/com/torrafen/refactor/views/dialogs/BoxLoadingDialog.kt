package com.torrafen.refactor.views.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.torrafen.R
import com.torrafen.databinding.LayoutDialogTorraFenBoxLoadingBinding

/**
 * Shows the loading text only while the owning activity is not finishing, so the message set
 * before show() is the one displayed.
 */
class BoxLoadingDialog(private val activity: Activity) : Dialog(activity) {

    private lateinit var binding: LayoutDialogTorraFenBoxLoadingBinding
    private var loadingMessage: String = activity.getString(R.string.loading)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogTorraFenBoxLoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setLoadingMessage(loadingMessage: String) {
        this.loadingMessage = loadingMessage
    }

    override fun show() {
        if (!activity.isFinishing) {
            super.show()
            // Set after super.show() because binding is created in onCreate, which runs during the
            // first show().
            binding.txtBoxAnimationMessage.text = loadingMessage
        }
    }
}
