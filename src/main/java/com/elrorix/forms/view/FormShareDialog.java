/*
 * Presents a form's share link with buttons to open it, copy it or send it through other apps. A
 * single click listener handles every button by switching on the clicked view's id. onCreate
 * copies formLink and formTitle into the layout and runs on the first show, so setFormLink and
 * setFormTitle must be called before that. Most actions also log a Firebase Analytics
 * "select_content" event that names the action. Sends to a particular app go through
 * shareViaSpecificApp, which reports a missing app with a toast.
 */
package com.elrorix.forms.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.elrorix.forms.R;

public class FormShareDialog extends Dialog {

    private FirebaseAnalytics firebaseAnalytics;
    private Activity activity;
    //general share link
    private String formLink;
    //general share title
    private String formTitle="Share Form";

    public FormShareDialog(@NonNull Activity context, FirebaseAnalytics firebaseAnalytics) {
        super(context,R.style.SlideLeftRightDialogTheme);
        // The Activity is kept because intents, the clipboard service and toasts all go through
        // it.
        activity=context;
        this.firebaseAnalytics=firebaseAnalytics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inflate_form_share);

        ((UbuntuTextView)findViewById(R.id.txt_view_form_link)).setText(formLink);
        ((UbuntuTextView)findViewById(R.id.txt_form_share_title)).setText(formTitle);

        FormShareClickListener formShareClickListener=new FormShareClickListener();

        findViewById(R.id.btn_form_share_exit).setOnClickListener(formShareClickListener);
        findViewById(R.id.txt_view_form_link).setOnClickListener(formShareClickListener);
        findViewById(R.id.btn_form_success_copy).setOnClickListener(formShareClickListener);
        findViewById(R.id.btn_form_success_view).setOnClickListener(formShareClickListener);
        findViewById(R.id.btn_form_success_email).setOnClickListener(formShareClickListener);
        findViewById(R.id.btn_form_success_whatsapp).setOnClickListener(formShareClickListener);
        findViewById(R.id.btn_form_success_facebook).setOnClickListener(formShareClickListener);
        findViewById(R.id.btn_form_success_twitter).setOnClickListener(formShareClickListener);
        findViewById(R.id.btn_form_success_sms).setOnClickListener(formShareClickListener);
        findViewById(R.id.btn_form_success_share).setOnClickListener(formShareClickListener);



    }

    private class FormShareClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {


            // The exit and link-text branches log no event. Every other branch logs one after
            // starting its action, and SMS logs only when the start succeeds.
            switch (view.getId()){

                case R.id.btn_form_share_exit:
                    dismiss();
                    break;

                case R.id.txt_view_form_link:

                    // Opens whatever text the link view currently holds, which onCreate set to
                    // formLink.
                    TextView URLText=(TextView)view;
                    Intent launchIntent=new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(Uri.parse(URLText.getText().toString()));
                    activity.startActivity(launchIntent);

                    break;

                case R.id.btn_form_success_copy:
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip is labelled "FormsApp". The toast shows even when the clipboard
                    // service is null and nothing was copied.
                    ClipData clip = ClipData.newPlainText("FormsApp", formLink);
                    if(clipboard!=null){
                        clipboard.setPrimaryClip(clip);
                    }

                    Toast.makeText(activity,"Link Copied",Toast.LENGTH_LONG).show();
                    sendFirebaseEvent("used_copy_link_builder");
                    break;

                case R.id.btn_form_success_share:
                    onGeneralShare();
                    sendFirebaseEvent("used_general_share_builder");
                    break;

                case R.id.btn_form_success_view:
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(formLink));
                    activity.startActivity(intent);
                    sendFirebaseEvent("used_view_form_builder");
                    break;

                case R.id.btn_form_success_email:
                    // Each of these four buttons targets one fixed app package through
                    // shareViaSpecificApp.
                    shareViaSpecificApp(formLink,"com.google.android.gm");
                    sendFirebaseEvent("used_email_share");
                    break;

                case R.id.btn_form_success_whatsapp:
                    shareViaSpecificApp(formLink,"com.whatsapp");
                    sendFirebaseEvent("used_whatsapp_share");
                    break;

                case R.id.btn_form_success_facebook:
                    shareViaSpecificApp(formLink,"com.facebook.katana");
                    sendFirebaseEvent("used_facebook_share");
                    break;

                case R.id.btn_form_success_twitter:
                    shareViaSpecificApp(formLink,"com.twitter.android");
                    sendFirebaseEvent("used_twitter_share");
                    break;

                case R.id.btn_form_success_sms:
                    try {
                        // An ACTION_VIEW intent with the MMS/SMS directory type and an "sms_body"
                        // extra opens a new text message prefilled with the link. Any exception,
                        // not only a missing app, produces the "App not found" toast.
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.putExtra("sms_body", formLink);
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        activity.startActivity(sendIntent);
                        sendFirebaseEvent("used_sms_share");
                    }catch (Exception e){
                        Toast.makeText(activity,"App not found",Toast.LENGTH_LONG).show();
                    }
                    break;
            }


            }//end onClick
        }

    public void setFormLink(String link){
        formLink=link;
    }

    public void setFormTitle(String title){
        formTitle=title;
    }

    /**
     * Sends the app's own Play Store page, built from its package name, to any app that accepts a
     * plain-text ACTION_SEND, so formLink is not included.
     */
    private void onGeneralShare(){

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Formsapp - http://play.google.com/store/apps/details?id="+activity.getPackageName());
        sendIntent.setType("text/plain");
        activity.startActivity(sendIntent);
    }

    private void sendFirebaseEvent(String str){

        // Each action is recorded as a content_type value on the same "select_content" event.
        Bundle params=new Bundle();
        params.putString("content_type",str);
        firebaseAnalytics.logEvent("select_content",params);
    }


    private void shareViaSpecificApp(String link,String appPackage){

        // setPackage limits the intent to that one app, so an uninstalled app throws
        // ActivityNotFoundException, which is caught below and shown as a toast.
        Intent shareIntent=new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setPackage(appPackage);
        shareIntent.putExtra(Intent.EXTRA_TEXT,link);
        try{
            activity.startActivity(shareIntent);
        }catch (ActivityNotFoundException e){
            Toast.makeText(activity,"App not Found.",Toast.LENGTH_LONG).show();
        }
    }
}
