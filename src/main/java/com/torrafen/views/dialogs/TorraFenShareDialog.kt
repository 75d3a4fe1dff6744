/*
 * Shows a share sheet for a form or quiz link. The caller first sets the link, and optionally the
 * form or quiz data, and then shows the dialog. Its onCreate inflates the layout, underlines the
 * link, fills in the title and header image, and routes every button to one onClick dispatcher.
 * That dispatcher matches the clicked view's id against each button and then opens an activity,
 * copies the link, shares a QR image or sends a text/plain ACTION_SEND intent; most branches also
 * record a named event through Helper. The QR path passes getQrCodeBitmap into saveImage, which
 * writes a PNG to the cache directory and returns a FileProvider Uri for the share intent.
 */
package com.torrafen.views.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Telephony
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.FileProvider

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateNewShareFormBinding
import com.torrafen.modules.Form
import com.torrafen.modules.Quiz
import com.torrafen.modules.Setting
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.views.activities.CollectResponseActivity
import com.torrafen.views.activities.NewPreviewActivity
import com.torrafen.views.activities.newformcontrol.NewFormControlActivity
import com.torrafen.views.activities.quizcontrol.NewQuizControlActivity
import com.torrafen.views.interfaces.ShowCollaborateInterface

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * A true isQuiz hides the collect-responses row and takes the title and header image from
 * quizDataObject instead of formDataObject. When showCollaborateInterface is null, tapping
 * collaborate only dismisses the dialog.
 */
class TorraFenShareDialog @JvmOverloads constructor(
    val activity: Activity,
    val isQuiz: Boolean,
    val showCollaborateInterface: ShowCollaborateInterface? = null
) : Dialog(
    activity,
    R.style.FadeAnimationDialogTheme,
) {
    /**
     * Must be set through setFormLink before show() triggers onCreate; reading an unset lateinit
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var formLink: String
    private lateinit var binding: LayoutInflateNewShareFormBinding
    /**
     * Optional for display, because onCreate checks isInitialized first. The collect-responses
     * branch also checks it before handleCollectResponsesClickEvent reads id and setting.
     */
    lateinit var formDataObject: Form
    lateinit var quizDataObject: Quiz

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutInflateNewShareFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The underline covers the whole link, from 0 to its length, so an empty link simply gets
        // an empty span.
        val formattedPageLink = SpannableString(formLink)
        val span = UnderlineSpan()
        formattedPageLink.setSpan(span, 0, formattedPageLink.length, 0)
        binding.pageLink.text = formattedPageLink

        binding.btnFormShareExit.setOnClickListener { onClick(binding.btnFormShareExit) }
        binding.pageLink.setOnClickListener { onClick(binding.pageLink) }
        binding.btnFormCollectResponses.setOnClickListener { onClick(binding.btnFormCollectResponses) }
        // In quiz mode only the quiz data is consulted, even if form data was also set.
        if (isQuiz) {
            binding.txtView.text = activity.getString(R.string.view_quiz)
            binding.btnFormCollectResponsesRoot.visibility = View.GONE
            if (::quizDataObject.isInitialized) {
                binding.txtFormControlTitle.text = quizDataObject.welcomeScreen?.title
                with(binding.imgFormControlHeaderImage) {
                    // Theme rules: a value starting with "http" loads directly, with a loading
                    // placeholder and the classic image on error. The two named themes use bundled
                    // drawables. Anything else is treated as a file name, so "forest.jpg" loads
                    // IMAGE_PATH_URL + "/thumbnail_512_342/forest.jpg".
                    if (quizDataObject.theme?.startsWith("http") == true) {
                        Picasso.get().load(quizDataObject.theme).fit()
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.classic)
                            .centerCrop()
                            .into(this)
                    } else if (quizDataObject.theme == "dark_theme") {
                        setImageResource(R.drawable.dark_mode_icon)
                    } else if (quizDataObject.theme == "classic_theme") {
                        setImageResource(R.drawable.classic)
                    } else {
                        Picasso.get().load(AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/" + quizDataObject.theme).fit().centerCrop().into(this)
                    }
                }
            }
        } else {
            // Same theme rules as the quiz branch, applied to the form data.
            if (::formDataObject.isInitialized) {
                binding.txtFormControlTitle.text = formDataObject.welcomeScreen?.title
                with(binding.imgFormControlHeaderImage) {
                    if (formDataObject.theme?.startsWith("http") == true) {
                        Picasso.get().load(formDataObject.theme).fit()
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.classic)
                            .centerCrop()
                            .into(this)
                    } else if (formDataObject.theme == "dark_theme") {
                        setImageResource(R.drawable.dark_mode_icon)
                    } else if (formDataObject.theme == "classic_theme") {
                        setImageResource(R.drawable.classic)
                    } else {
                        Picasso.get().load(AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/" + formDataObject.theme).fit().centerCrop().into(this)
                    }
                }
            }
        }

        binding.btnFormSuccessCopy.setOnClickListener { onClick(binding.btnFormSuccessCopy) }
        binding.btnFormSuccessView.setOnClickListener { onClick(binding.btnFormSuccessView) }
        binding.btnFormSuccessEmail.setOnClickListener { onClick(binding.btnFormSuccessEmail) }
        binding.btnFormSuccessWhatsapp.setOnClickListener { onClick(binding.btnFormSuccessWhatsapp) }
        binding.btnFormSuccessTwitter.setOnClickListener { onClick(binding.btnFormSuccessTwitter) }
        binding.btnFormSuccessFacebook.setOnClickListener { onClick(binding.btnFormSuccessFacebook) }
        binding.btnFormSuccessSms.setOnClickListener { onClick(binding.btnFormSuccessSms) }
        binding.btnFormSuccessShare.setOnClickListener { onClick(binding.btnFormSuccessShare) }
        binding.showCollaborate.setOnClickListener { onClick(binding.showCollaborate) }
        binding.shareQr.setOnClickListener { onClick(binding.shareQr) }
    }

    /**
     * Branches are tested in order and the first id that matches wins. Views with no matching id
     * do nothing.
     */
    private fun onClick(view: View) {
        val id = view.id
        if (id == binding.btnFormShareExit.id) {
            dismiss()
        } else if (id == binding.shareQr.id) {
            // The event name depends on the host activity type; any other host logs the
            // form-control name.
            when (activity) {
                is NewFormControlActivity -> Helper.sendFirebaseEvent(context, "clicked_share_qrcode_form_control")
                is NewQuizControlActivity -> Helper.sendFirebaseEvent(context, "clicked_share_qrcode_quiz_control")
                else -> Helper.sendFirebaseEvent(context, "clicked_share_qrcode_form_control")
            }
            shareQR()
        } else if (id == binding.showCollaborate.id) {
            // The interface is told first, then the dialog closes, so the collaborate screen is
            // never shown under the share sheet.
            showCollaborateInterface?.onShowCollab()
            dismiss()
        } else if (id == binding.pageLink.id) {
            // Tapping the link opens the same preview as the View button, only with a different
            // event name.
            val intent = Intent(activity, NewPreviewActivity::class.java)
            intent.putExtra("WEB_ACTIVITY_URL", formLink)
            intent.putExtra("INTENT_CALLED_FROM_SHARE", true)
            activity.startActivity(intent)
            Helper.sendFirebaseEvent(context, "SH_used_view_on_tap_link_form_builder")
        } else if (id == binding.btnFormSuccessCopy.id) {
            val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val data = ClipData.newPlainText(activity.getString(R.string.app_name).toString(), formLink)
            clipboardManager.setPrimaryClip(data)
            Toast.makeText(activity, R.string.link_copied, Toast.LENGTH_SHORT).show()
            Helper.sendFirebaseEvent(context, "SH_used_copy_link_builder")
            // The copy card turns green with the copied text, then reverts after 2500 ms.
            binding.cardViewCopy.setCardBackgroundColor(Color.parseColor("#029e37"))
            binding.copyLinkText.text = context.getString(R.string.link_copied)
            // Posting to the main looper keeps the delayed view updates on the UI thread.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.cardViewCopy.setCardBackgroundColor(context.getColor(R.color.colorPrimaryDark))
                binding.copyLinkText.text = context.getString(R.string.copy_link)
            }, 2500)
        } else if (id == binding.btnFormSuccessView.id) {
            val intent = Intent(activity, NewPreviewActivity::class.java)
            intent.putExtra("WEB_ACTIVITY_URL", formLink)
            intent.putExtra("INTENT_CALLED_FROM_SHARE", true)
            activity.startActivity(intent)
            Helper.sendFirebaseEvent(context, "SH_used_view_form_builder")
        } else if (id == binding.btnFormCollectResponses.id) {
            if (::formDataObject.isInitialized) {
                // The !! throws NullPointerException when the form has no setting object.
                val setting: Setting = formDataObject.setting!!
                // Once the response limit is reached, an alert is shown and the collect screen is
                // not opened.
                if (!setting.isResponseLimitReached) {
                    Helper.sendFirebaseEvent(context, "SH_home_collect_responses")
                    handleCollectResponsesClickEvent()
                } else showResponseLimitReachedAlert()
            }
        } else if (id == binding.btnFormSuccessEmail.id) {
            shareViaSpecificApp(formLink, "com.google.android.gm")
            Helper.sendFirebaseEvent(context, "SH_used_email_share")
        } else if (id == binding.btnFormSuccessWhatsapp.id) {
            // WhatsApp & WhatsApp for business
            if (!shareViaSpecificApp(formLink, "com.whatsapp")) {
                // The second package is tried only when the first launch failed. The first failure
                // has already shown its not-found toast.
                shareViaSpecificApp(formLink, "com.whatsapp.w4b")
            }
            Helper.sendFirebaseEvent(context, "SH_used_whatsapp_share")
        } else if (id == binding.btnFormSuccessFacebook.id) {
            shareViaSpecificApp(formLink, "com.facebook.katana")
            Helper.sendFirebaseEvent(context, "SH_used_facebook_share")
        } else if (id == binding.btnFormSuccessTwitter.id) {
            shareViaSpecificApp(formLink, "com.twitter.android")
            Helper.sendFirebaseEvent(context, "SH_used_twitter_share")
        } else if (id == binding.btnFormSuccessSms.id) {
            // Can be null when no default SMS app exists. In that case setPackage is skipped and
            // the system resolves any text/plain handler.
            val defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(activity)
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, formLink)
            sendIntent.type = "text/plain"
            defaultSmsPackage?.let {
                sendIntent.setPackage(it)
            }
            activity.startActivity(sendIntent)
            Helper.sendFirebaseEvent(context, "SH_used_sms_share")
        } else if (id == binding.btnFormSuccessShare.id) {
            // ANY APP available to share
            onGeneralFormShare()
            Helper.sendFirebaseEvent(context, "SH_used_general_share_builder")
        }
    }

    private fun shareQR() {
        val intent = Intent(Intent.ACTION_SEND)
        // getQrCodeBitmap always returns a bitmap; only the file write or Uri step can yield null,
        // which ends in a toast.
        val qrUri = saveImage(getQrCodeBitmap())
        if (qrUri == null) {
            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
            return
        }
        intent.putExtra(Intent.EXTRA_STREAM, qrUri)
        // Without this flag the receiving app could not read the FileProvider content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_TEXT, "$formLink \n\nShared from \"share.example\"")
        intent.type = "image/png"
        context.startActivity(intent)
    }

    private fun getQrCodeBitmap(): Bitmap {
        val hints: HashMap<EncodeHintType, Any> = HashMap()
        // A margin of 1 keeps the quiet zone around the code to one module.
        hints[EncodeHintType.MARGIN] = 1
        val qrCodeWriter = QRCodeWriter()
        // The writer scales the code to fill a 512 by 512 matrix, so every pixel below has a
        // matching cell.
        val bitmapMatrix = qrCodeWriter.encode(formLink, BarcodeFormat.QR_CODE, 512, 512, hints)

        val size = 512
        // RGB_565 stores 2 bytes per pixel and no alpha, so this bitmap takes 512 × 512 × 2 =
        // 524,288 bytes.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) {
            for (y in 0 until size) {
                // Each set cell becomes black and each clear cell white, which is 262,144 setPixel
                // calls in total.
                bitmap.setPixel(x, y, if (bitmapMatrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }

    private fun saveImage(finalBitmap: Bitmap): Uri? {
        val imagesFolder = File(context.cacheDir, "images")
        var uri: Uri? = null
        try {
            imagesFolder.mkdirs()
            // The fixed name means each QR share overwrites the previous image.
            val saveFile = File(imagesFolder, "shared_image.png")
            val fos = FileOutputStream(saveFile)
            // PNG is lossless, so Android ignores the quality value of 90 for this format.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
            fos.flush()
            fos.close()
            // The authority must match a FileProvider declared with packageName + ".provider", and
            // its paths must cover cache/images.
            uri = FileProvider.getUriForFile(context, context.packageName + ".provider", saveFile)
        } catch (e: IOException) {
            // On an IOException the uri stays null, and shareQR reports it to the user.
            Log.d("ContentValues", "IOException while trying to write file for sharing: " + e.message)
        }
        return uri
    }

    private fun showResponseLimitReachedAlert() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.response_limit_reached)
        builder.setMessage(R.string.response_limit_reached_alert)
        // Close only dismisses the alert; the share dialog stays open.
        builder.setNegativeButton(R.string.close) { dialogInterface, _ -> dialogInterface.dismiss() }
        builder.show()
        Helper.sendFirebaseEvent(context, "response_limit_alert")
    }

    private fun handleCollectResponsesClickEvent() {
        val intent = Intent(context, CollectResponseActivity::class.java)
        intent.putExtra("INTENT_FORM_ID", formDataObject.id)
        // Always false, because the collect-responses row is hidden in quiz mode.
        intent.putExtra(AppConstants.IS_QUIZ, false)
        context.startActivity(intent)
    }

    /**
     * Call this before show(); onCreate and every share action read formLink.
     */
    fun setFormLink(formLink: String) {
        this.formLink = formLink
    }

    fun setFormData(formData: Form) {
        formDataObject = formData
    }

    fun setQuizData(quizData: Quiz) {
        quizDataObject = quizData
    }

    //    share the form link with any app
    private fun onGeneralFormShare() {
        // No package is set and no chooser is built, so the system picks or asks for the target
        // app.
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, formLink)
        sendIntent.type = "text/plain"
        activity.startActivity(sendIntent)
    }

    /**
     * Returns true only when startActivity did not throw ActivityNotFoundException, that is, when
     * the named package could take the text.
     */
    private fun shareViaSpecificApp(formLink: String, appID: String): Boolean {
        var success = false
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.setPackage(appID)
        sendIntent.putExtra(Intent.EXTRA_TEXT, formLink)
        try {
            activity.startActivity(sendIntent)
            success = true
        } catch (e: ActivityNotFoundException) {
            // The toast appears on each failed attempt, so if neither package in the two-package
            // fallback is installed, the user sees it twice.
            Toast.makeText(activity, R.string.app_not_found, Toast.LENGTH_LONG).show()
        }
        return success
    }
}
