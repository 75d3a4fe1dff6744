/*
 * Fills one onboarding slide for the intro-screen library. The BOARD_INDEX argument picks its
 * title, description and image. Its background and button colors are fixed, and the user can
 * always move past it.
 */
package com.torrafen.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrafen.R;

import io.github.dreierf.materialintroscreen.SlideFragment;

public class OnBoardFragment extends SlideFragment {
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.layout_survey_heart_on_board, container, false);
        
        // Without arguments the layout keeps whatever its XML defines. A missing BOARD_INDEX key
        // gives 0.
        if (getArguments()!=null) {
            showOnBoardScreen(getArguments().getInt("BOARD_INDEX",0), rootView);
        }
        
        return rootView;
    }
    
    private void showOnBoardScreen(int boardNumber, View view) {
        String title = "";
        String description = "";
        int imageResource = R.mipmap.ic_launcher;
        // Only 1 to 4 match. For 0 or any other number the slide gets empty texts and the launcher
        // icon.
        switch (boardNumber) {
            case 1: {
                title = getString(R.string.builder);
                description = getString(R.string.form_builder_promo);
                imageResource = R.drawable.ic_builder_onboard;
            } break;
            case 2: {
                title = getString(R.string.notification);
                description = getString(R.string.notification_promo);
                imageResource = R.drawable.onboard_live_notification;
            } break;
            // Slide 3 alone also sets 5-pixel padding on the image; setPadding takes raw pixels,
            // not dp.
            case 3: {
                title = getString(R.string.quizzory_in_torrafen);
                description = getString(R.string.quizzory_promo_text);
                imageResource = R.drawable.onboard_quizzory;
                ((ImageView)view.findViewById(R.id.imageview_board)).setPadding(5,5,5,5);
            } break;
            case 4: {
                title = getString(R.string.torrafen_home_url);
                description = getString(R.string.webapp_promo_text);
                imageResource = R.drawable.ic_webapp_onboard;
            } break;
        }
    
        ((TextView)view.findViewById(R.id.textview_board_title)).setText(title);
        ((TextView)view.findViewById(R.id.textview_board_description)).setText(description);
        ((ImageView)view.findViewById(R.id.imageview_board)).setImageResource(imageResource);
    }
    
    /**
     * Returns a color resource id, not a color value.
     */
    @Override
    public int backgroundColor() {
        return android.R.color.white;
    }
    
    @Override
    public int buttonsColor() {
        return R.color.colorPrimaryDark;
    }
    
    /**
     * Always allows moving on, which is why the error message below can stay empty.
     */
    @Override
    public boolean canMoveFurther() {
        return true;
    }
    
    @Override
    public String cantMoveFurtherErrorMessage() {
        return "";
    }
}
