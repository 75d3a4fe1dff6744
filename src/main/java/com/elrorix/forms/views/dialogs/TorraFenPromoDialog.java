/*
 * Shows a dialog with a picture-style layout, fills in an optional title, description and button
 * text, and wires up two buttons. The positive button logs an event, opens a store listing and
 * dismisses the dialog. The close button logs an event, starts FormTemplatesActivity for a result
 * on the host activity and dismisses the dialog. Every dismissal, whether from a button or a
 * cancel, also logs the event set in the dismiss listener in onCreate. The setters must be called
 * before show(), because show() is where their values are applied.
 */
package com.elrorix.forms.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elrorix.forms.R;
import com.elrorix.forms.utils.Helper;
import com.elrorix.forms.views.activities.FormTemplatesActivity;

public class TorraFenPromoDialog extends Dialog {
    /**
     * The host activity, used as the analytics context and to start the store and template
     * activities.
     */
    private Activity currentActivity;
    /**
     * A null value keeps the text already defined in the layout.
     */
    private String title = null, description = null, buttonText = null;

    public TorraFenPromoDialog(Activity activity) {
        super(activity);
        this.currentActivity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_picture_promo);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // This listener also runs after the dismiss() calls in both click handlers, so a button
        // tap logs its own event and then this one.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Helper.sendFirebaseEvent(currentActivity,"SH_Dismissed_redirected");
            }
        });
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate and so setContentView, and findViewById returns
        // null before that. Texts and listeners are therefore applied after it, and they are
        // applied again on every show.
        super.show();
        if (description != null) {
            ((TextView) findViewById(R.id.text_message_picture_style_description)).setText(description);
        }

        if (title != null) {
            ((TextView) findViewById(R.id.text_message_picture_style_title)).setText(title);
        }

        if (buttonText != null) {
            ((TextView) findViewById(R.id.button_positive_picture_promo_dialog)).setText(buttonText);
        }

        findViewById(R.id.button_positive_picture_promo_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.sendFirebaseEvent(currentActivity,"Opened_SH_from_GF");
                gotoGooglePlayMarket();
                dismiss();
            }
        });

        findViewById(R.id.button_survey_heart_promo_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.sendFirebaseEvent(currentActivity,"Closed_SH_from_GF");
                // The result for request code 1110 goes to the host activity's onActivityResult,
                // not to this dialog.
                currentActivity.startActivityForResult(new Intent(currentActivity, FormTemplatesActivity.class),1110);
                dismiss();
            }
        });
    }

    private void gotoGooglePlayMarket() {
        Uri marketUri = Uri.parse("market://details?id=com.torrafen");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
        // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so older devices get only NO_HISTORY
        // and MULTIPLE_TASK. NO_HISTORY keeps the store screen out of the back stack once the user
        // leaves it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            // The event is logged before the start, so it is recorded even when nothing handles
            // the market: URI and the web fallback runs.
            Helper.sendFirebaseEvent(currentActivity,"SH_redirected_play_store");
            currentActivity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // No app handles the market: scheme, so the http store page is opened in whatever
            // handles web links.
            currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.torrafen")));
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it. A String argument
     * resolves here and only stores text for the layout's title view, not the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
