/*
 * Builds and runs a full-screen dialog that shows a form's or quiz's public link and sends it out
 * through the clipboard, share intents, SMS, a QR code image, an HTML embed sheet and in-app
 * screens. The caller supplies data through setFormLink and setFormData or setQuizData, then shows
 * the dialog. onCreate inflates the layout and fills the title, header image and passcode from
 * that data. It then wires the buttons, and nearly all of them funnel through onClick, which
 * dispatches on the tapped view. The embed sheet keeps its own binding and link string, which
 * copyToClipboard and the SMS and general share helpers reuse when called with the embed flag.
 */
package com.torrafen.refactor.views.dialogs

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
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.InflateEmbedHtmlAlertBoxLayoutBinding
import com.torrafen.databinding.LayoutInflateNewShareFormBinding
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.collaborator.FormCollaboratorContainer
import com.torrafen.refactor.views.collaborator.QuizCollaboratorContainer
import com.torrafen.refactor.views.responses.collect_responses.CollectResponses
import com.torrafen.refactor.views.webviews.WebViewActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * isQuiz decides whether initUI, the collaborate branch and the collect-responses button read
 * quizDataObject or formDataObject, so it must agree with whichever setter the caller used.
 */
class TorraFenShareDialog(
    val activity: Activity,
    val isQuiz: Boolean
) : Dialog(activity, R.style.FadeAnimationDialogTheme) {

    /**
     * Assigned in onCreate. Every method that touches the main layout must run after that.
     */
    private lateinit var binding: LayoutInflateNewShareFormBinding
    /**
     * Assigned only when embedHTML opens the sheet. Each opening replaces it, so embed-mode
     * copying always updates the most recently opened sheet.
     */
    private lateinit var embedBinding: InflateEmbedHtmlAlertBoxLayoutBinding
    private var formDataObject: Form? = null
    private var quizDataObject: Quiz? = null
    /**
     * Derived in initUI from the setting of the loaded form or quiz. It stays null when no data
     * object was set, which hides the passcode row.
     */
    private var passcode: String? = null
    /**
     * Must be set through setFormLink before the dialog is shown, because onCreate reads it in
     * initUI. An unset lateinit throws at that point.
     */
    private lateinit var formLink: String
    /**
     * Holds the iframe markup built in embedHTML. Only the embed sheet's handlers read it, so it
     * is always assigned before use.
     */
    private lateinit var embedFormLink: String

    /**
     * Most listeners log an analytics event and then hand the view to onClick. The
     * without-passcode button passes shareLinkWithPasscode instead of itself, so both share
     * buttons reach the same onGeneralFormShare branch.
     */
    private fun clickEvents() {
        binding.btnFormShareExit.setOnClickListener { onClick(it) }
        binding.pageLink.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_link_share_dialog")
            onClick(it)
        }
        binding.btnFormCollectResponses.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_collect_response_share_dialog")
            onClick(it)
        }
        binding.btnFormSuccessCopy.setOnClickListener { onClick(it) }
        binding.btnFormSuccessView.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_view_forq_share_dialog")
            onClick(it)
        }
        binding.btnFormSuccessEmail.setOnClickListener { onClick(it) }
        binding.btnFormSuccessWhatsapp.setOnClickListener { onClick(it) }
        binding.btnFormSuccessTwitter.setOnClickListener { onClick(it) }
        binding.btnFormSuccessFacebook.setOnClickListener { onClick(it) }
        binding.btnFormSuccessSms.setOnClickListener { onClick(it) }
        binding.shareLinkWithPasscode.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_share_with_passcode_share_dialog")
            onClick(it)
        }
        binding.btnFormShareWithoutPasscode.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_share_without_passcode_share_dialog")
            onClick(binding.shareLinkWithPasscode)
        }
        binding.showCollaborate.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_collaborate_share_dialog")
            onClick(it)
        }
        binding.shareQr.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_share_qrcode_share_dialog")
            onClick(it)
        }
        binding.showEmbedHtml.setOnClickListener { onClick(it) }
    }

    private fun copyToClipboard(embed: Boolean) {
        if (embed) {
            FirebaseUtils.logEvent(activity, "copy_link_share_dialog")
        } else {
            FirebaseUtils.logEvent(activity, "embed_link_copied")
        }

        // The embed flag selects both the text and the views to animate: either the iframe markup
        // and the embed sheet's copy card, or the plain link and the main layout's card.
        val linkToCopy = if (embed) embedFormLink else formLink
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val app_name = activity.getString(R.string.app_name)

        val cardCopy = if (embed) embedBinding.btnEmbedCardViewCopy else binding.cardViewCopy
        val copyLinkText = if (embed) embedBinding.copyLinkText else binding.copyLinkText

        clipboard.setPrimaryClip(
            ClipData.newPlainText(
                app_name,
                linkToCopy
            )
        )

        Toast.makeText(
            activity,
            R.string.link_copied,
            Toast.LENGTH_SHORT
        ).show()

        // The colour is restored from the resource, not read back from the card. So a second tap
        // during the 2500 ms window still resets to the right colour, although every tap schedules
        // its own reset.
        val originalColor = context.getColor(R.color.colorPrimaryDark)
        cardCopy.setCardBackgroundColor(Color.parseColor("#029e37"))
        copyLinkText.text = context.getString(R.string.link_copied)

        // Restore the copy button after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            cardCopy.setCardBackgroundColor(originalColor)
            copyLinkText.text = context.getString(R.string.copy_link)
        }, 2500)
    }

    private fun embedHTML() {
        CommonUtils.hideSoftKeyboard(binding.root, activity)
        val dialog = BottomSheetDialog(context, R.style.TransparentBottomSheetDialog)
        embedBinding = InflateEmbedHtmlAlertBoxLayoutBinding.inflate(layoutInflater)
        dialog.setContentView(embedBinding.root)
        embedFormLink = "<iframe src=\"$formLink\"></iframe>"
        embedBinding.embedPageLink.text = embedFormLink

        // If the first package ID is not installed, shareViaSpecificApp returns false and the
        // second ID is tried with the same text.
        embedBinding.btnEmbedWhatsapp.setOnClickListener {
            val isShared = shareViaSpecificApp(embedFormLink, "com.whatsapp")
            if (!isShared) {
                shareViaSpecificApp(embedFormLink, "com.whatsapp.w4b")
            }
        }

        embedBinding.btnEmbedEmail.setOnClickListener {
            shareViaSpecificApp(embedFormLink, "com.google.android.gm")
        }

        embedBinding.btnEmbedFacebook.setOnClickListener {
            shareViaSpecificApp(embedFormLink, "com.facebook.katana")
        }

        embedBinding.btnEmbedTwitter.setOnClickListener {
            shareViaSpecificApp(embedFormLink, "com.twitter.android")
        }

        embedBinding.btnEmbedSms.setOnClickListener {
            shareViaSms(true)
        }

        // The general share starts its chooser target first, and only then closes the sheet.
        embedBinding.btnEmbedShare.setOnClickListener {
            onGeneralFormShare(true)
            dialog.dismiss()
        }

        embedBinding.btnEmbedClose.setOnClickListener {
            dialog.dismiss()
        }

        embedBinding.btnEmbedCopy.setOnClickListener {
            copyToClipboard(true)
        }
        dialog.show()
    }

    /**
     * The underline spans the whole string, indices 0 to length, so the link reads as a tappable
     * URL. setPasscodeUI is called last because it depends on the passcode assigned in the
     * branches above.
     */
    private fun initUI() {
        val content = SpannableString(formLink)
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        binding.pageLink.text = content

        if (isQuiz) {
            binding.txtView.text = activity.getString(R.string.view_quiz)
            // Quizzes have no collect-responses entry, so the form-only branch in onClick can
            // never be reached for a quiz.
            binding.btnFormCollectResponsesRoot.visibility = View.GONE
            quizDataObject?.let { quiz ->
                binding.txtFormControlTitle.text = quiz.welcomeScreen?.title
                passcode = quiz.setting?.passcode
                setHeaderImage(quiz.theme)
            }
        } else {
            formDataObject?.let { form ->
                binding.txtFormControlTitle.text = form.welcomeScreen?.title
                passcode = form.setting?.passcode
                setHeaderImage(form.theme)
            }
        }
        setPasscodeUI()
    }

    /**
     * Dispatches by comparing the tapped view with each binding view. A view that matches no
     * branch does nothing.
     */
    private fun onClick(view: View) {
        when (view) {
            binding.btnFormShareExit -> dismiss()

            binding.shareQr -> shareQR()

            binding.btnFormSuccessCopy -> copyToClipboard(false)

            binding.showCollaborate -> {
                if (isQuiz) {
                    val collaborate = Intent(activity, QuizCollaboratorContainer::class.java)
                    // The double-bang throws if setQuizData was never called. The quiz and form
                    // paths differ only in the target screen and the data object the ID comes
                    // from.
                    collaborate.putExtra(
                        "INTENT_FORM_ID",
                        quizDataObject!!.id
                    )
                    activity.startActivity(collaborate)
                } else {
                    val collaborate = Intent(activity, FormCollaboratorContainer::class.java)
                    collaborate.putExtra(
                        "INTENT_FORM_ID",
                        formDataObject!!.id
                    )
                    activity.startActivity(collaborate)
                }
            }

            binding.pageLink, binding.btnFormSuccessView -> {
                viewForm()
            }

            // Runs only for forms. When the form's email setting is true, the link opens in an
            // external viewer; otherwise the CollectResponses screen opens with the form ID and a
            // false quiz flag.
            binding.btnFormCollectResponses -> {
                formDataObject?.let { form ->
                    if (form.setting?.isEmail == true) {
                        val commIntent = Intent(Intent.ACTION_VIEW)
                        commIntent.data = Uri.parse(formLink)
                        activity.startActivity(commIntent)
                    } else {
                        val intent = Intent(activity, CollectResponses::class.java).apply {
                            putExtra("INTENT_FORM_ID", form.id)
                            putExtra(AppConstants.IS_QUIZ, false)
                        }
                        activity.startActivity(intent)
                    }
                }
            }

            binding.btnFormSuccessEmail -> {
                shareViaSpecificApp(formLink, "com.google.android.gm")
            }

            binding.btnFormSuccessWhatsapp -> {
                val isShared = shareViaSpecificApp(formLink, "com.whatsapp")
                if (!isShared) {
                    shareViaSpecificApp(formLink, "com.whatsapp.w4b")
                }
            }

            binding.btnFormSuccessFacebook -> {
                shareViaSpecificApp(formLink, "com.facebook.katana")
            }

            binding.btnFormSuccessTwitter -> {
                shareViaSpecificApp(formLink, "com.twitter.android")
            }

            binding.btnFormSuccessSms -> {
                shareViaSms(false)
            }

            // This branch is reached only when a passcode exists, because setPasscodeUI attaches
            // the listener and shows the button's parent just in that case.
            binding.btnFormSuccessInstagram -> {
                shareViaSpecificApp(formLink, "com.instagram.android")
            }

            binding.shareLinkWithPasscode -> {
                onGeneralFormShare(false)
            }

            binding.showEmbedHtml -> {
                embedHTML()
            }
        }
    }

    private fun onGeneralFormShare(isEmbed: Boolean) {
        val textToShare: String
        if (isEmbed) {
            textToShare = embedFormLink
        } else {
            val code = passcode
            textToShare = if (code != null) "Form link : $formLink \n Passcode : $code" else formLink
        }
        // A plain ACTION_SEND with no package and no chooser wrapper lets the system pick the
        // target app.
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, textToShare)
        intent.type = "text/plain"
        activity.startActivity(intent)
    }

    /**
     * The QR bitmap is written as PNG to a fixed name under the app's cache folder, overwriting
     * the previous share each time. It is exposed through FileProvider with the package name plus
     * ".provider" as the authority. On IOException the error is logged and null is returned.
     */
    private fun saveImage(image: Bitmap): Uri? {
        val imagesFolder = File(context.cacheDir, "images")
        var uri: Uri? = null
        try {
            imagesFolder.mkdirs()
            val file = File(imagesFolder, "shared_image.png")
            val stream = FileOutputStream(file)
            image.compress(Bitmap.CompressFormat.PNG, 90, stream)
            stream.flush()
            stream.close()
            uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)

        } catch (e: IOException) {
            Log.d("ContentValues", "IOException while trying to write file for sharing: " + e.message)
        }
        return uri
    }

    /**
     * There are four cases. A value starting with "http" is loaded directly, with a loading
     * placeholder and a fallback drawable. The two theme keywords map to bundled drawables. Any
     * other value is treated as an image name under the thumbnail path; for example, abc.jpg loads
     * IMAGE_PATH_URL + "/thumbnail_512_342/abc.jpg".
     */
    private fun setHeaderImage(path: String?) {
        if (path != null && path.startsWith("http")) {
            Picasso.get().load(path).fit()
                .placeholder(R.drawable.loading)
                .error(R.drawable.classic).centerCrop()
                .into(binding.imgFormControlHeaderImage)
        } else if (path == "dark_theme") {
            binding.imgFormControlHeaderImage.setImageResource(R.drawable.dark_mode_icon)
        } else if (path == "classic_theme") {
            binding.imgFormControlHeaderImage.setImageResource(R.drawable.classic)
        } else {
            Picasso.get().load(
                AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/" + path
            ).fit().centerCrop().into(binding.imgFormControlHeaderImage)
        }
    }

    /**
     * A null passcode shows only the without-passcode share row. A non-null one shows the passcode
     * row and the extra share button, and attaches their listeners here rather than in
     * clickEvents.
     */
    private fun setPasscodeUI() {
        binding.sharePasswordTextView.text = passcode ?: ""
        if (passcode == null) {
            binding.shareLinkWithPasscodeParent.visibility = View.GONE
            binding.btnFormSuccessInstagramParent.visibility = View.GONE
            binding.btnFormShareWithoutPasscodeParent.visibility = View.VISIBLE
        } else {
            binding.shareLinkWithPasscodeParent.visibility = View.VISIBLE
            binding.btnFormSuccessInstagramParent.visibility = View.VISIBLE
            binding.btnFormShareWithoutPasscodeParent.visibility = View.GONE
            binding.sharePasscodeCopy.setOnClickListener {
                CommonUtils.copyToClipBord(context, passcode ?: "")
                binding.btnFormShareWithoutPasscode.visibility = View.GONE
            }
            binding.btnFormSuccessInstagram.setOnClickListener {
                onClick(binding.btnFormSuccessInstagram)
            }
        }
    }

    /**
     * The QR image and the link text travel in one ACTION_SEND. The read-URI grant flag lets the
     * receiving app open the content URI that saveImage returned.
     */
    private fun shareQR() {
        val qrUri = saveImage(CommonUtils.getQrCodeBitmap(formLink))
        if (qrUri == null) {
            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
            return
        }
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_STREAM,
                qrUri
            )
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(
                Intent.EXTRA_TEXT,
                formLink + " \n\n" + "Shared from \"formshare.example\""
            )
            type = "image/png"
        }
        context.startActivity(sendIntent)
    }

    /**
     * The "sms:" URI has no recipient, so the messaging app opens with only the body pre-filled
     * through the sms_body extra.
     */
    private fun shareViaSms(isEmbed: Boolean) {
        val body = if (isEmbed) embedFormLink else formLink
        val smsIntent = Intent(Intent.ACTION_VIEW)
        smsIntent.data = Uri.parse("sms:")
        smsIntent.putExtra("sms_body", body)
        context.startActivity(smsIntent)
    }

    /**
     * Setting the package limits resolution to that one app. If the app is missing, startActivity
     * throws ActivityNotFoundException, which is turned into a toast and a false result so callers
     * can try another package ID.
     */
    private fun shareViaSpecificApp(linkText: String, appID: String): Boolean {
        FirebaseUtils.logEvent(activity, "sh_used_share_via_app_$appID")
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            `package` = appID
            putExtra(Intent.EXTRA_TEXT, linkText)
        }
        return try {
            activity.startActivity(sendIntent)
            true
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                activity, R.string.app_not_found, Toast.LENGTH_LONG
            ).show()
            false
        }
    }

    private fun showResponseLimitReachedAlert() {
        val dialog = AlertDialog.Builder(context)
        dialog.setTitle(R.string.response_limit_reached)
        dialog.setMessage(R.string.response_limit_reached_alert)
        dialog.setNegativeButton(
            R.string.close
        ) { dialog, which ->
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Either data object having its email setting on opens the link in an external viewer.
     * Otherwise the in-app web view opens, with a flag marking the share dialog as its caller.
     */
    private fun viewForm() {
        val form = formDataObject
        val quiz = quizDataObject

        if ((form != null && form.setting?.isEmail == true) || (quiz != null && quiz.setting?.isEmail == true)) {
            val commIntent = Intent(Intent.ACTION_VIEW)
            commIntent.data = Uri.parse(formLink)
            activity.startActivity(commIntent)
        } else {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("WEB_ACTIVITY_URL", formLink)
            intent.putExtra("INTENT_CALLED_FROM_SHARE", true)
            activity.startActivity(intent)
        }
    }

    private fun handleCollectResponsesClickEvent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge drawing lets the layout sit under the system bars. The two inset listeners
        // below then pad only the bottom container and the top toolbar.
        window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        binding = LayoutInflateNewShareFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.containerSuccessScreen) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, 0, 0, systemBarsInsets.bottom)
            // The insets are returned unconsumed so child views still receive them.
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.shareToolbar) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, systemBarsInsets.top, 0, 0)
            insets
        }

        // initUI must run before clickEvents because setPasscodeUI decides which passcode controls
        // exist, and both need binding, which is inflated just above.
        initUI()
        clickEvents()
    }

    /**
     * Like the other setters, this is read only once, in onCreate. Calling it after the dialog is
     * shown does not refresh the title, header or passcode.
     */
    fun setFormData(formData: Form) {
        this.formDataObject = formData
    }

    fun setFormLink(formLink: String) {
        this.formLink = formLink
    }

    fun setQuizData(quizData: Quiz) {
        this.quizDataObject = quizData
    }

}
