/*
 * Shows a modal loading dialog that displays a frame-by-frame animation and a text message.
 * onCreate builds the view and starts the animation, and cancelling the dialog stops it. show
 * restarts the animation and writes the current message, so a value passed to setLoadingMessage
 * appears on the next show call.
 */
package com.elrorix.forms.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorix.forms.R;

public class BoxLoadingDialog extends Dialog {

    private AnimationDrawable formBuildingAnimation;
    //default loading message
    private String loadingMessage="Loading";

    public BoxLoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_box_loading);
        //transparent window background
        if(getWindow()!=null){
            // Clearing the window background means only the inflated layout is drawn, not the
            // window's default background.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        android.view.View loadingFrames=findViewById(R.id.img_box_animation);
        // The view's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        formBuildingAnimation=(AnimationDrawable)loadingFrames.getBackground();
        //starting the frame animation
        formBuildingAnimation.start();

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                //stopping the frame animation
                formBuildingAnimation.stop();
            }
        });

    }

    public void setLoadingMessage(String msg){
        loadingMessage=msg;
    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, which sets the content view and assigns
        // formBuildingAnimation. The start call and the findViewById lookup below depend on it
        // coming first.
        super.show();
        //starting the frame animation
        formBuildingAnimation.start();
        ((TextView)findViewById(R.id.txt_box_animation_message)).setText(loadingMessage);
    }
}
