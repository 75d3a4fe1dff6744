package com.torrafen.views.activities;

import com.torrafen.controllers.interfaces.IResponseReceiveListener;

/**
 * The older screens' way into the responses of one form (extra INTENT_FORM_ID): the same screen as
 * NewResponseAnalyzeActivity.
 */
public class ResponseAnalyzeActivity extends NewResponseAnalyzeActivity {

    /** Told of new responses by the older push service while set; nothing here sets it. */
    public static IResponseReceiveListener responseReceiveListener;
}
