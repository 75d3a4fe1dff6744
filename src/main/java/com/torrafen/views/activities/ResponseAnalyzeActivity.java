package com.torrafen.views.activities;

import android.os.Bundle;

import com.torrafen.controllers.interfaces.IResponseReceiveListener;
import com.torrafen.repository.UserRepository;

/**
 * The older screens' way into the responses of one form (extra INTENT_FORM_ID): the same screen as
 * NewResponseAnalyzeActivity, which reads the form as the current one.
 */
public class ResponseAnalyzeActivity extends NewResponseAnalyzeActivity {

    /** Told of new responses by the older push service while set; nothing here sets it. */
    public static IResponseReceiveListener responseReceiveListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UserRepository.setCurrentFormID(this, getIntent().getStringExtra("INTENT_FORM_ID"));
        super.onCreate(savedInstanceState);
    }
}
