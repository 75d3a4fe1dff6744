/*
 * Runs the first-launch introduction as four OnBoardFragment slides, passing each its slide number
 * 1 to 4 under BOARD_INDEX, and starts LaunchActivity when the user finishes the slides.
 */
package com.torrafen.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.views.fragments.OnBoardFragment;

import io.github.dreierf.materialintroscreen.MaterialIntroActivity;

public class OnBoardActivity extends MaterialIntroActivity {

    @Override
    public void onFinish() {
        super.onFinish();
        startActivity(new Intent(OnBoardActivity.this, LaunchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initializeActivity();
    }

    //Initializing Activity
    private void initializeActivity() {
        enableLastSlideAlphaExitTransition(true);
        hideBackButton();

        // Each slide gets its own Bundle, since a fragment keeps the arguments object it is given
        // rather than a copy.
        Bundle bundle = new Bundle();
        OnBoardFragment onBoardFragment1 =  new OnBoardFragment();
        bundle.putInt("BOARD_INDEX", 1);
        onBoardFragment1.setArguments(bundle);
        addSlide(onBoardFragment1);

        OnBoardFragment onBoardFragment2 =  new OnBoardFragment();
        bundle = new Bundle();
        bundle.putInt("BOARD_INDEX", 2);
        onBoardFragment2.setArguments(bundle);
        addSlide(onBoardFragment2);

        bundle = new Bundle();
        OnBoardFragment onBoardFragment3 =  new OnBoardFragment();
        bundle.putInt("BOARD_INDEX", 3);
        onBoardFragment3.setArguments(bundle);
        addSlide(onBoardFragment3);

        bundle = new Bundle();
        OnBoardFragment onBoardFragment4 =  new OnBoardFragment();
        bundle.putInt("BOARD_INDEX", 4);
        onBoardFragment4.setArguments(bundle);
        addSlide(onBoardFragment4);

        // The onboarding flag is stored as soon as the slides are built, so it is set even if the
        // user leaves before the last slide.
        PreferenceStorage.setPreferenceBoolean(this, "ON_BOARD_KEY", true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the user's chosen language to this screen's resources.
        super.attachBaseContext(Helper.setLocaleLanguage(newBase,
                Helper.getSelectedLanguage(newBase)));

    }
}
