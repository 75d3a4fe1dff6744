/*
 * Inflates a layout and, as soon as the activity is created, starts a rotation animation loaded
 * from a resource on its loading image view. It keeps no state and handles no input.
 */
package com.elrorix.forms;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class ResponseSummaryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test);


        ImageView im = findViewById(R.id.img_loading_animation);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);

        im.startAnimation(animation);
    }

}
