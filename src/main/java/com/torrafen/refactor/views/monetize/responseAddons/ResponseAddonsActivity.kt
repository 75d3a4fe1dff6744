/*
 * The response add-ons screen (More tab, and the quota cards of the response and answer lists):
 * the add-on card; "get" opens a sheet with the web page where add-ons are bought, whose link can
 * be copied. Nothing is bought in the app.
 */
package com.torrafen.refactor.views.monetize.responseAddons

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateResponseAddonsBinding
import com.torrafen.databinding.LayoutInflateResponseAddonsBottomSheetBinding
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class ResponseAddonsActivity : Hilt_ResponseAddonsActivity() {

    private lateinit var binding: LayoutInflateResponseAddonsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutInflateResponseAddonsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        FirebaseUtils.logEvent(this, "response_addons_opened")
        binding.btnGetPlan.setOnClickListener {
            FirebaseUtils.logEvent(this, "response_addons_clicked_get")
            showPaymentSheet()
        }
    }

    private fun showPaymentSheet() {
        val sheetBinding = LayoutInflateResponseAddonsBottomSheetBinding.inflate(layoutInflater)
        val sheet = BottomSheetDialog(this, R.style.TransparentBottomSheetDialog)
        sheet.setContentView(sheetBinding.root)
        val link = AppConstants.PRICING_PAGE_LINK
        sheetBinding.copyLinkText.text = link
        sheetBinding.btnCopyLink.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("link", link))
            ExtensionUtils.showShortToast(this, getString(R.string.link_copied))
        }
        sheetBinding.closeButton.setOnClickListener { sheet.dismiss() }
        sheet.show()
    }
}
