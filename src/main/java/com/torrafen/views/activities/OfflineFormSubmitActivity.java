/*
 * Shows a form from a bundled HTML page in a WebView so responses can be collected without a
 * connection, storing each one per form and uploading the stored batch when online. onCreate
 * prepares the form JSON, and the JSON is passed into the page by a JavaScript call once the page
 * finishes loading. The page hands each response back through the bridge object, which stores it
 * and, a second later, either uploads or shows a bottom sheet with counts. An accepted upload
 * trims the stored list, raises responseCount and saves it into the cached form list.
 */
package com.torrafen.views.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.IPictureCardClickListener;
import com.torrafen.controllers.interfaces.IUploadOfflineResponsesListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.UploadOfflineResponsesService;
import com.torrafen.models.FormDataResultModel;
import com.torrafen.models.PictureStyleModel;
import com.torrafen.repos.FormRepository;
import com.torrafen.views.dialogs.BoxLoadingDialog;
import com.torrafen.views.dialogs.PictureCardStyleDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineFormSubmitActivity extends AppCompatActivity {
    private WebView webView;
    private BottomSheetDialog bottomDialog;
    private BoxLoadingDialog boxLoadingDialog;
    /**
     * Guards injectJavascriptCode so it runs once per page load; onPageFinished sets it, and the
     * sheet's add button clears it before reloading so the fresh blank form gets the data again.
     */
    private boolean isDataSent = false;
    /**
     * Count of responses already on the server, taken from the intent (0 if absent) and raised by
     * the batch size after each accepted upload.
     */
    private int responseCount;
    private String formId;

    /**
     * Form JSON string passed into the page; set in onCreate with multiple submission enabled and,
     * when offline, a dark theme.
     */
    private String formData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_acticity);

        boxLoadingDialog = new BoxLoadingDialog(OfflineFormSubmitActivity.this);
        bottomDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTransparentTheme);
        webView = findViewById(R.id.webview_load_url);

        // The WebView is configured before any URL is loaded so the client and bridge are in place
        // for the first page load.
        this.initializeWebView();

        formId = getIntent().getStringExtra("INTENT_FORM_ID");
        responseCount = getIntent().getIntExtra("INTENT_FORM_RESPONSE_COUNT", 0);

        try {
            // Without the form extra no page is loaded and the screen stays empty.
            if (getIntent().getStringExtra("INTENT_FORM_DATA") != null) {
                final JSONObject formObject = new JSONObject(getIntent().getStringExtra("INTENT_FORM_DATA"));
                // Forces multiple submission on so the same form can be filled repeatedly on this
                // device; a missing "setting" object throws and is caught below, leaving the page
                // unloaded.
                formObject.getJSONObject("setting").put("allow_multiple_submit", true);

                formData = formObject.toString();

                // Offline, the form is shown in the dark theme and an event is logged; online it
                // keeps its own theme.
                if (!Helper.isDeviceOnline(this)) {

                    Helper.sendFirebaseEvent(OfflineFormSubmitActivity.this, "dark_applied_offline");

                    formData = new JSONObject(formData).put("theme", "dark_theme").toString();
                }

                // Loading finishes asynchronously; the form data reaches the page only from
                // onPageFinished.
                webView.loadUrl("file:///android_asset/offline_form/form.html");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initializeWebView() {

        boxLoadingDialog.setCanceledOnTouchOutside(true);

        // JavaScript is needed for the bridge and for setFormPreviewData; file access lets the
        // asset page load, while pages from file URLs may not read other files or other origins.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setDomStorageEnabled(true);
        // Cached resources are used whenever present, even if stale, before going to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClient(new WebChromeClient());
        // Exposes a WebAppInterface to the page under this name; only its @JavascriptInterface
        // method is callable from JavaScript.
        webView.addJavascriptInterface(new WebAppInterface(), "TorraFenInterfaceObject");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!isFinishing()) {
                    OfflineFormSubmitActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boxLoadingDialog.show();
                        }
                    });
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isFinishing()) {
                    OfflineFormSubmitActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boxLoadingDialog.dismiss();
                        }
                    });
                }

                // The flag limits injection to once until the add button clears it again.
                if (!isDataSent) {
                    isDataSent = true;
                    injectJavascriptCode();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels every link or redirect navigation the page starts, so the
                // form page stays in place.
                return true;
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!isFinishing()) {
                    OfflineFormSubmitActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boxLoadingDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onReceivedHttpError(final WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (!isFinishing()) {
                    OfflineFormSubmitActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boxLoadingDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it goes through the exit prompt, which also sets the
        // result.
        exitAlert(null);
    }

    /**
     * Bridge object called from the page's JavaScript. Its method runs on a WebView background
     * thread rather than the main thread, so the UI work is posted to the main looper.
     */
    private class WebAppInterface {
        @JavascriptInterface
        public void submitOfflineResponse(String response) {
            try {
                // Reads the stored list for this form, appends the parsed response and saves it
                // back; a response that is not valid JSON throws and is dropped without being
                // stored or shown.
                final JSONArray offlineFormResponseList = Helper.getOfflineResponseList(OfflineFormSubmitActivity.this, formId);
                offlineFormResponseList.put(new JSONObject(response));

                Helper.setOfflineResponseList(OfflineFormSubmitActivity.this, formId, offlineFormResponseList);

                // After a one-second delay on the main thread, an online device uploads the whole
                // stored list at once and an offline one shows the sheet with updated counts.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Helper.isDeviceOnline(OfflineFormSubmitActivity.this)) {
                            // false because the sheet is not open yet, so the success path opens
                            // it rather than updating an existing view.
                            handleUploadToServer(false, null);
                        } else {

                            Helper.sendFirebaseEvent(OfflineFormSubmitActivity.this, "collected_response_offline");

                            showOfflineResponseSuccessDialog();
                        }
                    }
                }, 1000);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the bottom sheet shown after a response. Online it shows the uploaded total; offline
     * it shows online, offline and total counts plus an upload button that only uploads if a
     * connection exists when tapped.
     */
    @SuppressLint("InflateParams")
    private void showOfflineResponseSuccessDialog() {

        final View layoutView = getLayoutInflater().inflate(R.layout.layout_inflate_survey_heart_form_offline_response, null);
        bottomDialog.setContentView(layoutView);

        if (Helper.isDeviceOnline(this)) {
            ((TextView) layoutView.findViewById(R.id.txt_response_online_count)).setText(getString(R.string.total));
            setOnlineResponseSubmitView(layoutView);
        } else {
            layoutView.findViewById(R.id.linear_layout_offline_response_count_container).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.btn_offline_response_upload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Helper.isDeviceOnline(OfflineFormSubmitActivity.this)) {
                        Helper.sendFirebaseEvent(OfflineFormSubmitActivity.this, "clicked_upload_collect_responses");
                        handleUploadToServer(true, layoutView);
                    } else {
                        Toast.makeText(OfflineFormSubmitActivity.this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            ((TextView) layoutView.findViewById(R.id.txt_response_online_count)).setText(getString(R.string.online));
            ((TextView) layoutView.findViewById(R.id.txt_response_offline_count)).setText(String.valueOf(Helper.getOfflineResponseList(OfflineFormSubmitActivity.this, formId).length()));
            ((TextView) layoutView.findViewById(R.id.txt_response_total_count)).setText(String.valueOf(responseCount));
        }

        layoutView.findViewById(R.id.btn_offline_response_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.sendFirebaseEvent(OfflineFormSubmitActivity.this, "clicked_add_collect_responses");

                bottomDialog.dismiss();
                // The reload is posted to the WebView so it runs after the sheet is dismissed;
                // clearing isDataSent makes the reloaded page receive the form data again.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        isDataSent = false;
                        webView.reload();
                    }
                });
            }
        });

        // The sheet cannot be dismissed by touch or cancel; the back key instead opens the exit
        // prompt and hides the sheet, and choosing no there reopens it.
        bottomDialog.setCanceledOnTouchOutside(false);
        bottomDialog.setCancelable(false);
        bottomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    exitAlert(bottomDialog);
                    bottomDialog.dismiss();
                }
                // Returning true consumes every key event while the sheet is shown, not only back.
                return true;
            }
        });

        if (!isFinishing()) {
            OfflineFormSubmitActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomDialog.show();
                }
            });
        }
    }

    /**
     * Writes the new count into this form's entry in the cached form list, saves the list, and
     * returns the updated form with code RESULT_CODE_RESPONSE_CHANGE_SUCCESS. If the form is not in
     * the list, no result is set.
     */
    private void updateFormResponseCountInFormList(int responseCount) {
        try {
            final JSONArray formListArray = FormRepository.getFormsListOffline(this);

            FormDataResultModel formDataResultModel = Helper.getFormDataById(getIntent().getStringExtra("INTENT_FORM_ID"), formListArray);
            if (formDataResultModel != null) {
                formListArray.getJSONObject(formDataResultModel.formIndex).put("response_count", responseCount);
                // Read after the put so the returned form carries the new count.
                final JSONObject responseCountUpdatedFormObject = formListArray.getJSONObject(formDataResultModel.formIndex);
                FormRepository.saveFormsListOffline(this, formListArray);

                Intent intent = new Intent();
                intent.putExtra("INTENT_SELECTED_FORM_DATA", responseCountUpdatedFormObject.toString());

                setResult(AppConstants.RESULT_CODE_RESPONSE_CHANGE_SUCCESS, intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the sheet to its uploaded state: hides the offline counts and upload button and
     * shows as total the server count plus whatever is still stored, e.g. 10 uploaded plus 2
     * stored gives 12.
     */
    private void setOnlineResponseSubmitView(View layoutView) {
        ((TextView) layoutView.findViewById(R.id.txt_response_online_count)).setText(getString(R.string.upload_success));
        layoutView.findViewById(R.id.linear_layout_offline_response_count_container).setVisibility(View.GONE);
        layoutView.findViewById(R.id.btn_offline_response_upload).setVisibility(View.GONE);
        ((TextView) layoutView.findViewById(R.id.txt_response_total_count)).setText(String.valueOf(Helper.getOfflineResponseList(OfflineFormSubmitActivity.this, formId).length() + responseCount));
    }

    /**
     * Uploads a snapshot of this form's stored list. isShowSuccessUI true means the call came from
     * the open sheet's upload button and layoutView is that sheet's view; false means it came
     * right after a submission, and the sheet is opened on success.
     */
    private void handleUploadToServer(final boolean isShowSuccessUI, final View layoutView) {

        boxLoadingDialog.setLoadingMessage(getString(R.string.uploading));
        boxLoadingDialog.show();

        final JSONArray offlineResponseList = Helper.getOfflineResponseList(this, formId);

        new UploadOfflineResponsesService(this, offlineResponseList, formId, new IUploadOfflineResponsesListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    Helper.sendFirebaseEvent(OfflineFormSubmitActivity.this, "collected_response_online");
                    // Only a true "result" removes the uploaded responses from the stored list
                    // and adds their number to the count. Otherwise the responses stay stored for
                    // a later attempt.
                    if (new JSONObject(result).getBoolean("result")) {

                        // Example: a snapshot of 3 with a server count of 10 gives 13. Only the
                        // first 3 stored entries are removed, so if 4 are stored by now, the one
                        // added after the snapshot is kept.
                        responseCount = responseCount + offlineResponseList.length();
                        final JSONArray storedList = Helper.getOfflineResponseList(OfflineFormSubmitActivity.this, formId);
                        final JSONArray remainingList = new JSONArray();
                        for (int i = offlineResponseList.length(); i < storedList.length(); i++) {
                            remainingList.put(storedList.get(i));
                        }
                        Helper.setOfflineResponseList(OfflineFormSubmitActivity.this, formId, remainingList);

                        if (!isFinishing()) {
                            OfflineFormSubmitActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    boxLoadingDialog.dismiss();
                                }
                            });

                            // The open sheet is updated in place only while it is still showing;
                            // if it was closed, nothing is redrawn.
                            if (isShowSuccessUI) {
                                if (bottomDialog != null && bottomDialog.isShowing() && layoutView != null) {
                                    setOnlineResponseSubmitView(layoutView);
                                }
                            } else {
                                showOfflineResponseSuccessDialog();
                            }
                        }
                        // Runs even while finishing, so the cached form list and the activity
                        // result still get the new count.
                        updateFormResponseCountInFormList(responseCount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                if (!isFinishing()) {
                    OfflineFormSubmitActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boxLoadingDialog.dismiss();
                            Toast.makeText(OfflineFormSubmitActivity.this, getString(R.string.upload_failed), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * The form JSON is URL-encoded so quotes and other characters cannot end the JavaScript string
     * literal; the page receives it percent-encoded, with spaces as '+'. Posting to the WebView
     * runs evaluateJavascript on the UI thread.
     */
    private void injectJavascriptCode() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.evaluateJavascript(
                            "javascript: setFormPreviewData('" + URLEncoder.encode(formData, "UTF-8") + "')",
                            null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Result RESULT_CODE_OFFLINE_RESPONSE_CHANGE_SUCCESS with the current count is set as soon as
     * the prompt opens, whatever the user picks. As the later call, it replaces an earlier
     * RESULT_CODE_RESPONSE_CHANGE_SUCCESS from an upload.
     */
    public void exitAlert(final BottomSheetDialog responseReportDialog) {

        PictureStyleModel pictureStyleModel = new PictureStyleModel();
        pictureStyleModel.title = getString(R.string.exit);
        pictureStyleModel.message = getString(R.string.response_collection_exit_alert);
        pictureStyleModel.positiveButtonText = getString(R.string.yes);
        pictureStyleModel.negativeButtonText = getString(R.string.no);
        pictureStyleModel.imageId = R.drawable.ic_delete_vector;

        final PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(this, pictureStyleModel);
        pictureStyleModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                // Yes closes the prompt and finishes, leaving with the result set below.
                if (pictureCardStyleDialog != null) {
                    pictureCardStyleDialog.dismiss();
                }
                finish();
            }

            @Override
            public void triggerNegativeButtonAction() {
                // No closes the prompt and reopens the response sheet when one was passed, as from
                // the sheet's back key; from onBackPressed there is none.
                pictureCardStyleDialog.dismiss();
                if (responseReportDialog != null) {
                    responseReportDialog.show();
                }
            }
        };

        pictureCardStyleDialog.show();


        Intent intent = new Intent();
        intent.putExtra("INTENT_FORM_RESPONSE_COUNT", responseCount);
        setResult(AppConstants.RESULT_CODE_OFFLINE_RESPONSE_CHANGE_SUCCESS, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing open dialogs here keeps their windows from outliving the activity.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        if (boxLoadingDialog != null && boxLoadingDialog.isShowing()) {
            boxLoadingDialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the user's chosen language so this screen's string resources
        // resolve in it.
        super.attachBaseContext(Helper.setLocaleLanguage(newBase,
                Helper.getSelectedLanguage(newBase)));
    }
}
