/*
 * Shows a loading dialog on a transparent window background, with a message text view. The message
 * is kept in a field and written into the view each time show runs.
 */
package com.elrorix.forms.views.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutDialogBoxLoadingBinding

/**
 * Dialog that shows a loading message to the user
 */
class BoxLoadingDialog(context: Context) : Dialog(context) {
    private var loadingMessage: String = ""
    lateinit var binding: LayoutDialogBoxLoadingBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = LayoutDialogBoxLoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // onCreate runs inside the first super.show() call, so this default replaces any message
        // set before the first show. Messages set later take effect on the next show.
        loadingMessage = context.getString(R.string.loading)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    fun setLoadingMessage(loadingMessage : String){
        this.loadingMessage = loadingMessage
    }

    override fun show() {
        super.show()
        // This runs after super.show() because the layout exists only once onCreate has run during
        // the first show.
        findViewById<TextView>(R.id.txt_box_animation_message).text = loadingMessage
    }
}
