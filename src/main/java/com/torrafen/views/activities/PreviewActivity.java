/*
 * Shows a form preview loaded from a URL in the intent inside a WebView, with a loading dialog
 * shown during each page load and dismissed when it ends or fails. An edit action opens
 * FormBuilderActivity for the same form, and any return from it closes the preview. The caller
 * gets REFRESH_SCREEN_CODE whichever way the screen is left.
 */
package com.torrafen.views.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.torrafen.R;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.Helper;
import com.torrafen.views.dialogs.BoxLoadingDialog;

public class PreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_survey_heart_preview);

        // Declared final because the error callbacks hide it.
        final WebView webView = findViewById(R.id.webview_load_url);

        final BoxLoadingDialog loading = new BoxLoadingDialog(PreviewActivity.this);
        // The loading dialog can be closed by touch, leaving the page usable while it loads.
        loading.setCanceledOnTouchOutside(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // UI calls are skipped once the activity is finishing, and any exception from
                // showing the dialog is swallowed.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                loading.show();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                loading.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page is hidden only when the device is offline; an error while
                        // online leaves whatever loaded visible.
                        if (!Helper.isDeviceOnline(PreviewActivity.this)) {
                            webView.setVisibility(View.GONE);
                        }
                        if (!isFinishing()) {
                            try {
                                loading.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }

            @Override
            public void onReceivedHttpError(final WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!Helper.isDeviceOnline(PreviewActivity.this)) {
                            webView.setVisibility(View.GONE);
                        }
                        // Like the other callbacks, this dismissal has a finishing check and a
                        // try block.
                        if (!isFinishing()) {
                            try {
                                loading.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        });

        webView.loadUrl(getIntent().getStringExtra("WEB_ACTIVITY_URL"));
        // REFRESH_SCREEN_CODE is set up front, so leaving with back also returns it to the caller.
        setResult(AppConstants.REFRESH_SCREEN_CODE);

        // A preview opened from sharing hides the btn_builder_addFormItem view.
        if (getIntent().getBooleanExtra("INTENT_CALLED_FROM_SHARE", false)) {
            findViewById(R.id.btn_builder_addFormItem).setVisibility(View.GONE);
        }

    }

    /**
     * Copies the form id, data and type from this screen's intent and marks the launch as an edit;
     * using REFRESH_SCREEN_CODE as the request code is what onActivityResult matches on.
     */
    public void onClickEditSurvey(View view) {
        Intent intent = new Intent(PreviewActivity.this, FormBuilderActivity.class);
        intent.putExtra("INTENT_FORM_ID", getIntent().getStringExtra("INTENT_FORM_ID"));
        intent.putExtra("INTENT_EDIT_FORM", true);
        intent.putExtra("INTENT_FORM_DATA", getIntent().getStringExtra("INTENT_FORM_DATA"));
        intent.putExtra("FORM_TYPE", getIntent().getStringExtra("FORM_TYPE"));
        startActivityForResult(intent, AppConstants.REFRESH_SCREEN_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the builder, whatever its result code, closes this preview with
        // REFRESH_SCREEN_CODE.
        if (requestCode == AppConstants.REFRESH_SCREEN_CODE) {
            setResult(AppConstants.REFRESH_SCREEN_CODE);
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the user's chosen language to this screen's resources.
        super.attachBaseContext(Helper.setLocaleLanguage(newBase,
                Helper.getSelectedLanguage(newBase)));

    }
}
