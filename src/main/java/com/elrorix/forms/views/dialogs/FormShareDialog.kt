/*
 * Shows a dialog that lets the user open, copy or share one form link, with the form title at the
 * top. The caller sets the link and title through the setters before the dialog is first shown,
 * because onCreate reads them once to fill the views. Every button and the link text route to one
 * onClick handler. It builds an Intent from formLink or copies formLink to the clipboard, and most
 * branches then log a named analytics event through Helper.
 */
package com.elrorix.forms.views.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Telephony
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutInflateFormShareBinding
import com.elrorix.forms.utils.Helper

/**
 * Custom dialog that will be shown to the user for integrating with other app to share their form
 * link
 *
 * @param activity that will be needed to start the new activity or other methods that requires
 * context
 */
class FormShareDialog(val activity: Activity) :
    Dialog(activity, R.style.FadeAnimationDialogTheme), View.OnClickListener {

    private var formLink: String? = null
    private var formTitle: String? = null
    private var application: FormsApplication? = null
    lateinit var binding: LayoutInflateFormShareBinding
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = LayoutInflateFormShareBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // formLink and formTitle are read only here, and onCreate runs once per dialog instance,
        // so setter calls made after the first show do not change the views.
        val spannableString = SpannableString(formLink)
        // The underline spans the whole string, from index 0 to its length, so the link looks
        // clickable.
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
        binding.txtViewFormLink.text = spannableString

        binding.txtFormShareTitle.text = formTitle

        binding.btnFormShareExit.setOnClickListener(this)
        binding.txtViewFormLink.setOnClickListener(this)
        binding.btnFormSuccessCopy.setOnClickListener(this)
        binding.btnFormSuccessView.setOnClickListener(this)
        binding.btnFormSuccessEmail.setOnClickListener(this)
        binding.btnFormSuccessWhatsapp.setOnClickListener(this)
        binding.btnFormSuccessFacebook.setOnClickListener(this)
        binding.btnFormSuccessTwitter.setOnClickListener(this)
        binding.btnFormSuccessSms.setOnClickListener(this)
        binding.btnFormSuccessShare.setOnClickListener(this)


        // The unchecked cast throws ClassCastException if the activity's application is not a
        // FormsApplication.
        application = activity.application as FormsApplication

        Helper.initializeFireBaseRemoteConfig()

    }

    /**
     * Set the form link
     *
     * @param formLink
     */
    fun setFormLink(formLink: String?) {
        this.formLink = formLink
    }

    /**
     * Set the form title
     *
     * @param formTitle
     */
    fun setFormTitle(formTitle: String?) {
        this.formTitle = formTitle
    }


    /**Handle the onclick events*/
    override fun onClick(v: View?) {

        // A null view is ignored, so the click does nothing.
        if (v != null) {
            when (v.id) {
                R.id.btn_form_share_exit -> {
                    dismiss()
                }
                R.id.txt_view_form_link -> {
                    // The text view is cast so that its displayed text can be opened as a URI.
                    // This opens the shown text rather than the formLink field.
                    v as TextView
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(v.text.toString())
                    activity.startActivity(intent)
                }

                /** Copy the form link*/
                R.id.btn_form_success_copy -> {

                    val clipboard =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip label is the app name and the copied text is the raw formLink.
                    val clip = ClipData.newPlainText(
                        activity.getString(R.string.app_name),
                        formLink
                    )
                    clipboard.setPrimaryClip(clip)

                    Toast.makeText(
                        activity,
                        activity.getString(R.string.link_copied),
                        Toast.LENGTH_LONG
                    ).show()

                    // The analytics event is sent only after the copy and toast have run.
                    Helper.sendFirebaseEvent(activity, "used_copy_link_builder")

                }

                /** Prompt the user to open the link from a available app*/
                R.id.btn_form_success_view -> {

                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(formLink)
                    // If no installed app can handle ACTION_VIEW for this URI, the user sees a
                    // toast instead.
                    try {
                        activity.startActivity(intent)
                    } catch (anf: ActivityNotFoundException) {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.app_not_found),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    // This event is sent whether or not an app was found, because it sits after
                    // the try/catch.
                    Helper.sendFirebaseEvent(activity, "used_view_form_builder")
                }

                /** Share via email*/
                R.id.btn_form_success_email -> {
                    // Each targeted share passes a fixed package id to shareViaSpecificApp and
                    // then logs its own event name. The event is logged even when that app is
                    // missing.
                    shareViaSpecificApp(formLink, "com.google.android.gm")
                    Helper.sendFirebaseEvent(activity, "used_email_share")
                }

                /** Share via WhatsApp*/
                R.id.btn_form_success_whatsapp -> {
                    shareViaSpecificApp(formLink, "com.whatsapp")
                    Helper.sendFirebaseEvent(activity, "used_whatsapp_share")
                }

                /** Share via facebook*/
                R.id.btn_form_success_facebook -> {
                    shareViaSpecificApp(formLink, "com.facebook.katana")
                    Helper.sendFirebaseEvent(activity, "used_facebook_share")
                }

                /** Share via twitter*/
                R.id.btn_form_success_twitter -> {
                    shareViaSpecificApp(formLink, "com.twitter.android")
                    Helper.sendFirebaseEvent(activity, "used_twitter_share")
                }

                /** Share via SMS*/
                R.id.btn_form_success_sms -> {
                    try {
                        // This may return null when there is no default SMS app. In that case no
                        // package is set, and the system picks any ACTION_SEND text handler.
                        val defaultMessagingPackageName =
                            Telephony.Sms.getDefaultSmsPackage(activity)
                        val sendIntent = Intent()
                        sendIntent.action = Intent.ACTION_SEND
                        sendIntent.putExtra(Intent.EXTRA_TEXT, formLink)
                        sendIntent.type = "text/plain"

                        if (defaultMessagingPackageName != null) {
                            sendIntent.setPackage(defaultMessagingPackageName)
                        }
                        activity.startActivity(sendIntent)
                        // Unlike the other share buttons, this event is logged only when
                        // startActivity succeeds, because it is inside the try.
                        Helper.sendFirebaseEvent(context, "used_sms_share")
                    }
                    catch (e: Exception) {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.app_not_found),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                /** Share via general method*/
                R.id.btn_form_success_share -> {
                    onGeneralShare()
                    Helper.sendFirebaseEvent(activity, "used_general_share_builder")
                }

            }
        }
    }

    /**general share to other app that can handle links*/
    private fun onGeneralShare() {
        // A plain ACTION_SEND of type text/plain with no package set, so the system resolves which
        // app receives the link.
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, formLink)
        sendIntent.type = "text/plain"
        activity.startActivity(sendIntent)
    }

    /**
     * Method to share the form link to the specific app (email, whatsapp, facebook...etc)
     *
     * @param formLink - link of the form
     */
    private fun shareViaSpecificApp(formLink: String?, appID: String){
        // setPackage limits the send to one app id. If that app is not installed, startActivity
        // throws ActivityNotFoundException, which is caught below and shown as a toast.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.setPackage(appID)
        intent.putExtra(Intent.EXTRA_TEXT, formLink)
        try {
            activity.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                activity,
                activity.getString(R.string.app_not_found),
                Toast.LENGTH_LONG
            ).show()

        }
    }
}
