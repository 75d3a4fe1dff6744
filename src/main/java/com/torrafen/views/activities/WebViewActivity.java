package com.torrafen.views.activities;

/**
 * The older home screen's feedback and privacy-policy pages: the web page named by the
 * WEB_ACTIVITY_URL extra, shown the way NewPreviewActivity shows it.
 */
public class WebViewActivity extends NewPreviewActivity {
}
