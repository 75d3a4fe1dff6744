/*
 * Drives the control panel for one form: it parses the form JSON from the launching intent into
 * both a raw JSONObject and a TorraFenFormModel, then fills the header image, the active-status
 * switch, the response counts, the title and the created date. Button clicks go through one inner
 * listener that either launches another screen (responses, preview, builder for edit or duplicate,
 * offline collector) or sends a request through FormAPIService, whose callbacks move back to the
 * UI thread to dismiss the shared loading dialog and update views or cached lists. The static
 * fields formId, isAppOpened and responseReceiveListener let other code see which form is open and
 * whether this screen is in front, and let it push new response counts in. initializeFormControl
 * has to succeed before the handlers work, since the parsed model and the loading dialog are
 * created there. onActivityResult feeds results from child screens back into the counts and into
 * this screen's own result.
 */
package com.torrafen.views.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.IFormAPIListener;
import com.torrafen.controllers.interfaces.IPictureCardClickListener;
import com.torrafen.controllers.interfaces.IResponseReceiveListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.models.PictureStyleModel;
import com.torrafen.models.TorraFenFormModel;
import com.torrafen.repos.FormRepository;
import com.torrafen.views.apis.FormAPIService;
import com.torrafen.views.customViews.TorraFenTextView;
import com.torrafen.views.dialogs.BoxLoadingDialog;
import com.torrafen.views.dialogs.PictureCardStyleDialog;
import com.torrafen.views.dialogs.TorraFenShareDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Control screen for one form. It reads the form JSON from the "INTENT_SELECTED_FORM_DATA" extra
 * and offers responses, share, preview, edit, duplicate, delete and active status. Result
 * REFRESH_SCREEN_CODE tells the caller its form data changed.
 */
public class FormControlActivity extends AppCompatActivity {

    /**
     * True between onResume and onPause. Being public and static, it can be read without holding
     * an instance of this screen.
     */
    public static boolean isAppOpened;
    /**
     * Static copy of the current form's id, set in initializeFormControl. The offline
     * question-data preference key, the status update of the cached list and the question download
     * all read it, and a later instance overwrites it.
     */
    public static String formId = "";
    /**
     * Public static hook for new-response counts. initializeFormControl assigns it, and onDestroy
     * clears it only while it still holds this instance's listener.
     */
    public static IResponseReceiveListener responseReceiveListener;

    /**
     * Raw form JSON, kept next to the parsed model because preview, edit, duplicate and responses
     * pass it on as a string, and because key checks such as has("response_count") are made on it.
     */
    private JSONObject formData;
    // constants for form control options clicks
    private static final String CLICKED_CONTROL_ID = "CLICKED_CONTROL_ID";

    /**
     * Parsed model of formData. Its responseCount is raised in place when larger counts arrive, so
     * it holds the highest count this screen has seen.
     */
    private TorraFenFormModel formDataObject;

    /**
     * Created in onCreate. deleteFormServerCall re-creates it if it is null, while the other
     * request paths use it directly.
     */
    private FormAPIService formAPIService;

    /**
     * Shared loading dialog, created at the end of initializeFormControlUIElements. Status
     * changes, delete and question download all show it and dismiss it in their callbacks, so they
     * depend on that setup having run.
     */
    private BoxLoadingDialog boxLoadingDialog;

    /**
     * Set to true only while the status-failure handler resets the switch, so the switch listener
     * returns early instead of sending another status request.
     */
    private boolean isStatusReverting;
    /**
     * Keeps this instance's listener, so onDestroy can compare it by identity with the static
     * hook.
     */
    private IResponseReceiveListener ownResponseReceiveListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_survey_heart_form_control);

        formAPIService = new FormAPIService(this);
        // The launching intent is passed in so that the same parsing and setup can run again later
        // with a result intent.
        initializeFormControl(getIntent());
    }

    /**
     * Without the form extra nothing is parsed and no listener is set. It also runs again from
     * onActivityResult (result RESULT_CODE_RESPONSE_CHANGE_SUCCESS) to reload the screen with new
     * form data.
     */
    private void initializeFormControl(Intent intent) {
        // check if form data is passed from caller activity
        if (intent.getStringExtra("INTENT_SELECTED_FORM_DATA") == null)
            return;
        // A JSONException thrown anywhere in this block skips the rest of it, including the UI
        // setup, but the response listener below is still installed.
        try {
            // convert JSON string to JSON object
            formData = new JSONObject(
                    intent.getStringExtra(
                            "INTENT_SELECTED_FORM_DATA"));
            // convert form data json object to Java object
            formDataObject =
                    new TorraFenFormModel(formData);
            // Copies the id into the static field before it is used to build the preference key
            // below.
            formId = formDataObject.id;

            // keep the stored offline question data's response count up to date
            JSONObject offlineQuestionObject = new JSONObject(PreferenceStorage.getPreferenceString(FormControlActivity.this,
                    "FORM_QUESTION_DATA_PREFIX_KEY" + formId,new JSONObject().toString()));

            // The stored value defaults to "{}". The "_id" check therefore limits the update to
            // question data that was really downloaded. The stored count only ever grows: stored 5
            // with form count 8 becomes 8, while stored 10 with form count 8 stays 10.
            if(offlineQuestionObject.has("_id")){
                if(offlineQuestionObject.has("response_count")){
                    if(formDataObject.responseCount > offlineQuestionObject.getInt("response_count"))
                    offlineQuestionObject.put("response_count",formDataObject.responseCount);
                }else{
                    offlineQuestionObject.put("response_count",formDataObject.responseCount);
                }
                PreferenceStorage.setPreferenceString(FormControlActivity.this,"FORM_QUESTION_DATA_PREFIX_KEY" + formId,offlineQuestionObject.toString());
            }

            // Views are filled only after parsing and the preference sync have both succeeded.
            initializeFormControlUIElements();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Listener for new response count alert
        responseReceiveListener = ownResponseReceiveListener = new IResponseReceiveListener() {
            @Override
            public void onResponseReceive(int responseCount) {
            // The flag is set before the form id is checked, so any delivered count marks the
            // alert as shown. onActivityResult then hides the badge rather than re-applying the
            // global count.
            Helper.isFormControlScreenNewResponseAlertShown = true;
            // The callback can arrive off the main thread, so the view changes are posted to the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only counts for this form that are larger than the current one are applied.
                    // With 3 shown, an incoming 5 sets the text to "5" and shows the badge, while
                    // an incoming 2 is ignored.
                    if(formDataObject.id.equals(Helper.newResponseReceivedFormId) && responseCount > formDataObject.responseCount){
                        formDataObject.responseCount = responseCount;
                        TextView txtResponseCount = findViewById(R.id.txt_form_response_count);
                        txtResponseCount.setText(String.valueOf(responseCount));
                        findViewById(R.id.txt_form_response_count_new_notification).setVisibility(View.VISIBLE);
                    }
                }
            });
            }
        };
    }

    private void initializeFormControlUIElements() {
        // Loading form theme image with Picasso
        ImageView imgFormHeader = findViewById(R.id.img_form_control_header_image);
        // The theme is read only when the JSON has "setting". A value starting with "http" is
        // loaded directly, with a placeholder and an error image. "dark_theme" and "classic_theme"
        // map to local drawables. Any other value is taken as an image name under the thumbnail
        // path of SURVEY_HEART_URL.
        if (formData.has("setting")) {
            if (formDataObject.theme.startsWith("http")) {
                Picasso.get()
                        .load(formDataObject.theme)
                        .fit()
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.classic)
                        .centerCrop()
                        .into(imgFormHeader);
            } else {
                if (formDataObject.theme.equals("dark_theme")) {
                    imgFormHeader.setImageResource(R.drawable.dark_mode_icon);
                } else {
                    if(formDataObject.theme.equals("classic_theme"))
                        imgFormHeader.setImageResource(R.drawable.classic);
                    else
                        Picasso.get()
                                .load(AppConstants.SURVEY_HEART_URL + "/images/thumbnail_512_342/"
                                        + formDataObject.theme).fit()
                                .centerCrop().into(imgFormHeader);

                }
            }
        }
        // Assign button click listeners to all the option buttons
        FormOptionClickListener formOptionClickListener = new FormOptionClickListener();
        // One listener instance serves every option button and dispatches on the clicked view's
        // id.
        findViewById(R.id.btn_form_option_back).setOnClickListener(formOptionClickListener);
        findViewById(R.id.btn_form_responses).setOnClickListener(formOptionClickListener);
        findViewById(R.id.btn_form_collect_responses).setOnClickListener(formOptionClickListener);
        findViewById(R.id.btn_form_share).setOnClickListener(formOptionClickListener);
        findViewById(R.id.btn_form_preview).setOnClickListener(formOptionClickListener);
        findViewById(R.id.btn_form_edit).setOnClickListener(formOptionClickListener);
        findViewById(R.id.btn_form_duplicate).setOnClickListener(formOptionClickListener);
        findViewById(R.id.btn_form_delete).setOnClickListener(formOptionClickListener);

        // The switch and its label are set from the form's saved active state before any listener
        // is attached.
        boolean isActive = formDataObject.setting.isActive;

        // Labels are resolved once here and captured by the switch listener below.
        final String IN_ACTIVE = getString(R.string.inactive);
        final String ACTIVE = getString(R.string.active);

        //Setting up form status inactive /active
        final TorraFenTextView txtFormStatus = findViewById(R.id.txt_form_status);

        // Both the inactive and the active state are applied here.
        if (!isActive) {
            final SwitchCompat btnStatusSwitch = findViewById(R.id.switch_form_control_status);
            // On the inactive path the checked state is set to false and the label turns red.
            btnStatusSwitch.setChecked(false);
            txtFormStatus.setTextColor(Color.parseColor("#DE0026"));
            txtFormStatus.setText(IN_ACTIVE);
        } else {
            final SwitchCompat btnStatusSwitch = findViewById(R.id.switch_form_control_status);
            // Any listener left from an earlier run of this setup is cleared before
            // setChecked(true), because initializeFormControl also runs again after a
            // response-change result.
            btnStatusSwitch.setOnCheckedChangeListener(null);
            btnStatusSwitch.setChecked(true);
            txtFormStatus.setTextColor(Color.parseColor("#44BB47"));
            txtFormStatus.setText(ACTIVE);
        }
        // The listener is attached after setChecked above. The initial state therefore
        // sends no status request.
        final SwitchCompat switchFormStatus =
                findViewById(R.id.switch_form_control_status);
        // The switch first updates the label, then sends the new status through setFormStatus.
        // When offline it shows a toast and flips the switch back, so that it matches the
        // unchanged server status.
        switchFormStatus.setOnCheckedChangeListener(
                new SwitchCompat.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            CompoundButton compoundButton, boolean isOn) {
                        // Returns early during the programmatic revert in the status failure
                        // handler.
                        if (isStatusReverting) return;
                        if(Helper.isDeviceOnline(FormControlActivity.this)) {
                            // The label changes at once, before the server answers. On a failed
                            // request the failure handler puts back the previous label and switch
                            // state.
                            if (isOn) {
                                txtFormStatus.setTextColor(Color.parseColor("#44BB47"));
                                txtFormStatus.setText(ACTIVE);
                            } else {
                                txtFormStatus.setTextColor(Color.parseColor("#DE0026"));
                                txtFormStatus.setText(IN_ACTIVE);
                            }

                            try {
                                // setFormStatus shows the loading dialog and fires the request.
                                // The event name carries the new value, for example
                                // "SH_CONTROL_STATUS_true".
                                setFormStatus(formDataObject.id, isOn);
                                Helper.sendFirebaseEvent(FormControlActivity.this,
                                        "SH_CONTROL_STATUS_" + String.valueOf(isOn));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The caller is told to refresh as soon as a change is sent, whatever
                            // the server later answers.
                            FormControlActivity.this.setResult(AppConstants.REFRESH_SCREEN_CODE);
                        }else{
                            Toast.makeText(FormControlActivity.this,getString(R.string.no_connection),Toast.LENGTH_SHORT).show();
                            compoundButton.setChecked(!isOn);
                        }
                    }
                });

        // set response count
        if (formData.has("response_count")) {
            // Responses saved on the device but not yet synced are shown next to the server count.
            // For example, 12 on the server and 3 saved offline display "12 + 3" and reveal the
            // sync button.
            int offlineResponseCount = Helper.getOfflineResponseList(this,formDataObject.id).length();
            if(offlineResponseCount > 0){
                TextView txtResponseCount = findViewById(R.id.txt_form_response_count);
                txtResponseCount.setText(String.valueOf(formDataObject.responseCount) + " + " + String.valueOf(offlineResponseCount));
                findViewById(R.id.btn_form_offline_responses_sync).setVisibility(View.VISIBLE);
            }else{
                TextView txtResponseCount = findViewById(R.id.txt_form_response_count);
                txtResponseCount.setText(String.valueOf(formDataObject.responseCount));
            }
            // Records the count the user has now seen for this form. When the key is missing, 0 is
            // recorded and shown.
            Helper.setViewedFormResponseCount(FormControlActivity.this,formDataObject.id,formDataObject.responseCount);
        }else{
            TextView txtResponseCount = findViewById(R.id.txt_form_response_count);
            txtResponseCount.setText(String.valueOf(0));
            Helper.setViewedFormResponseCount(FormControlActivity.this,formDataObject.id,0);
        }

        // set form title to view
        TextView txtFormTitle = findViewById(R.id.txt_form_control_title);
        txtFormTitle.setText(formDataObject.welcomeScreen.title);

        // set created date to view
        TextView txtCreatedDate = findViewById(R.id.txt_form_control_sub_title);
        // The created time is formatted by Helper.convertMillisToDateTime and prefixed with the
        // localized "created" label.
        txtCreatedDate.setText(getString(R.string.created) + ": "
                + Helper.convertMillisToDateTime(
                this, formDataObject.createdTime,true));

        // back button click listener
        findViewById(R.id.btn_form_option_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // flags from the form builder: show created message or open share options

        if (getIntent().getBooleanExtra("INTENT_CALLED_FROM_BUILDER", false)) {
            // The original intent is returned as the result, so the caller refreshes and gets back
            // the form data it sent.
            this.setResult(AppConstants.REFRESH_SCREEN_CODE, getIntent());
            Snackbar.make(
                    findViewById(R.id.layout_form_control_container),
                    getString(R.string.form_created_successfully),
                    Snackbar.LENGTH_SHORT)
                    .show();
        }

        // Simulates a share click, so the response-limit check in the share branch still applies.
        if (getIntent().getBooleanExtra("INTENT_SHOW_SHARE_OPTION", false))
            findViewById(R.id.btn_form_share).performClick();

        // Created last in the setup. A touch outside the dialog doesn't cancel it, so it stays up
        // until a request callback dismisses it.
        boxLoadingDialog = new BoxLoadingDialog(FormControlActivity.this);
        boxLoadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Routes option-button clicks by view id. Share, edit and collect are blocked once the form's
     * response limit is reached, and the limit alert offers a duplicate instead.
     */
    private class FormOptionClickListener implements View.OnClickListener {
        public void onClick(View view) {
            int clickedId = view.getId();

            // Connectivity is checked here and again inside showResponsesActivity.
            if (clickedId == R.id.btn_form_responses) {
               if(Helper.isDeviceOnline(FormControlActivity.this)) {
                   showResponsesActivity(formDataObject);
               }else{
                   Toast.makeText(FormControlActivity.this,getString(R.string.no_connection),Toast.LENGTH_LONG).show();
               }
            } else if (clickedId == R.id.btn_form_share) {
                // Reaching the response limit replaces sharing with the limit alert.
                if (!formDataObject.setting.isResponseLimitReached) {
                    triggerFormShare(formDataObject);
                } else {
                    showResponseLimitReachedAlert();
                }
            } else if (clickedId == R.id.btn_form_preview) {
                // The preview URL is SURVEY_HEART_URL + "/form/" + id, and the form id and JSON
                // are passed along as well.
                Helper.sendFirebaseEvent(FormControlActivity.this, "SH_home_preview");
                if(Helper.isDeviceOnline(FormControlActivity.this)) {
                    Intent previewIntent =
                            new Intent(FormControlActivity.this, PreviewActivity.class);
                    previewIntent.putExtra("WEB_ACTIVITY_URL",
                            AppConstants.SURVEY_HEART_URL + "/form/" + formDataObject.id);
                    previewIntent.putExtra("INTENT_FORM_ID", formDataObject.id);
                    previewIntent.putExtra("INTENT_FORM_DATA", formData.toString());
                    startActivity(previewIntent);
                }else{
                    Toast.makeText(FormControlActivity.this,getString(R.string.no_connection),Toast.LENGTH_LONG).show();
                }
            } else if (clickedId == R.id.btn_form_edit) {
                // A form with a response count above zero first shows a warning before the builder
                // opens. A missing "response_count" key is treated like zero and opens the builder
                // directly.
                if (!formDataObject.setting.isResponseLimitReached) {
                    if(formData.has("response_count")){
                        if(formDataObject.responseCount > 0){
                            showFormEditAlert();
                        }else{
                            callEditFormActivity(formData);
                        }
                    }else {
                        callEditFormActivity(formData);
                    }
                } else {
                    showResponseLimitReachedAlert();
                }
            } else if (clickedId == R.id.btn_form_duplicate) {
                Helper.sendFirebaseEvent(FormControlActivity.this, "SH_home_duplicate");
                // No limit check applies here, and callDuplicateFormActivity does its own
                // connectivity check.
                callDuplicateFormActivity(formData);
            } else if (clickedId == R.id.btn_form_collect_responses) {
                if (!formDataObject.setting.isResponseLimitReached) {
                    Helper.sendFirebaseEvent(FormControlActivity.this,"SH_home_collect_responses");
                    // Uses cached question data when there is some, otherwise downloads it first.
                    handleCollectResponsesClickEvent();
                } else {
                    showResponseLimitReachedAlert();
                }
            } else if (clickedId == R.id.btn_form_delete) {
                Helper.sendFirebaseEvent(FormControlActivity.this, "SH_home_delete");
                if(Helper.isDeviceOnline(FormControlActivity.this)) {
                    // Deletion always goes through a confirmation dialog, and only when online.
                    showDeleteAlert(formDataObject.id);
                }else{
                    Toast.makeText(FormControlActivity.this,getString(R.string.no_connection),Toast.LENGTH_LONG).show();
                }
            }else if (clickedId == R.id.btn_form_option_back) {
                Helper.sendFirebaseEvent(FormControlActivity.this, "SH_home_back");
            }
        }

        /**
         * Opens the analysis screen when there is at least one server or offline response. For
         * example, 0 on the server with 2 saved offline still opens it, while 0 and 0 shows a "no
         * response" toast.
         */
        private void showResponsesActivity(TorraFenFormModel dataObject) {
            if(Helper.isDeviceOnline(FormControlActivity.this)) {
                Helper.sendFirebaseEvent(FormControlActivity.this, "SH_home_responses");
                int offlineResponseCount = Helper.getOfflineResponseList(FormControlActivity.this,formDataObject.id).length();
                if (formDataObject.responseCount > 0 || offlineResponseCount > 0) {
                    Intent intent = new Intent(FormControlActivity.this, ResponseAnalyzeActivity.class);
                    intent.putExtra("INTENT_FORM_DATA", formData.toString());
                    intent.putExtra("INTENT_FORM_ID", dataObject.id);
                    intent.putExtra("FORM_TITLE",dataObject.welcomeScreen.title);
                    startActivityForResult(intent, AppConstants.REFRESH_SCREEN_CODE);
                    // hide new response notification and offline sync button
                    findViewById(R.id.txt_form_response_count_new_notification).setVisibility(View.GONE);
                    findViewById(R.id.btn_form_offline_responses_sync).setVisibility(View.GONE);
                } else {
                    Toast.makeText(FormControlActivity.this, getString(R.string.no_response),
                            Toast.LENGTH_LONG).show();
                }
            }else{
                  Toast.makeText(FormControlActivity.this,getString(R.string.no_connection),Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Quizzes link under QUIZ_BASE_URL + "/id/", and other forms under SURVEY_HEART_URL +
         * "/form/".
         */
        private void triggerFormShare(TorraFenFormModel formDataObject) {
            String formViewURL = "";
            if (formDataObject.isQuiz)
                formViewURL = AppConstants.QUIZ_BASE_URL + "/id/" + formDataObject.id;
            else formViewURL = AppConstants.SURVEY_HEART_URL + "/form/" + formDataObject.id;

            showFormShareDialog(formViewURL);
        }
    }

    /**
     * Warning card shown before editing a form that already has responses. The positive button
     * dismisses the card and opens the builder, and the negative one only dismisses it.
     */
    private void showFormEditAlert() {
        PictureStyleModel pictureStyleModel = new PictureStyleModel();
        PictureCardStyleDialog pictureCardStyleDialog =
                new PictureCardStyleDialog(FormControlActivity.this,pictureStyleModel);
        pictureStyleModel.title = getString(R.string.warning);
        pictureStyleModel.imageId = R.drawable.ic_warning_white_vector;
        pictureStyleModel.message = getString(R.string.form_edit_alert);
        pictureStyleModel.negativeButtonText = getString(R.string.cancel);
        pictureStyleModel.positiveButtonText = getString(R.string.edit);

        pictureStyleModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss();
                callEditFormActivity(formData);
            }

            @Override
            public void triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss();
            }
        };
        pictureCardStyleDialog.show();
    }

    /**
     * Shown when share, edit or collect is blocked by the response limit. The positive button
     * opens a duplicate of the form in the builder.
     */
    private void showResponseLimitReachedAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FormControlActivity.this);
        alertDialogBuilder.setTitle(R.string.response_limit_reached);
        alertDialogBuilder.setMessage(R.string.response_limit_reached_alert);

        alertDialogBuilder.setPositiveButton(R.string.duplicate_form, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                callDuplicateFormActivity(formData);
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        alertDialogBuilder.show();
        Helper.sendFirebaseEvent(this, "response_limit_alert");
    }

    /**
     * Reads cached question data for the static formId. An empty string or JSON that fails to
     * parse falls back to getQuestionData, and valid JSON goes straight to the offline collector.
     */
    private void handleCollectResponsesClickEvent() {
        String json = PreferenceStorage.getPreferenceString(FormControlActivity.this,"FORM_QUESTION_DATA_PREFIX_KEY" + formId,"");
        if(json.length() > 0){
            try{
                JSONObject questionDataObject = new JSONObject(json);
                callOfflineFormSubmitActivity(questionDataObject);
            }catch (JSONException e){
                getQuestionData();
            }
        }else{
            getQuestionData();
        }
    }

    /**
     * Downloads the question data at once when online. Offline, it asks the user first, since
     * collecting needs the data saved on the device.
     */
    private void getQuestionData() {
        if(Helper.isDeviceOnline(this)){
            getQuestionsFromServer();
        }else{
            showNeedToDownloadQuestionDataAlert();
        }
    }

    private void showNeedToDownloadQuestionDataAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.offline));
        builder.setMessage(getString(R.string.offline_form_data_download_alert));
        builder.setPositiveButton(getString(R.string.download), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getQuestionsFromServer();
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.download), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Connectivity is checked again at the moment of the click, so the download starts
                // only when the device is online, and a toast is shown otherwise.
                if(Helper.isDeviceOnline(FormControlActivity.this)) {
                    getQuestionsFromServer();
                    dialogInterface.dismiss();
                }else{
                    Toast.makeText(FormControlActivity.this,getString(R.string.no_connection),Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.not_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Builds the request body {"form_id": id, "status": flag}, picks the activating or
     * deactivating message, and shows the dialog before the request, which the callbacks then
     * dismiss.
     */
    private void setFormStatus(String formId, boolean flag) throws JSONException {
        JSONObject formObject = new JSONObject();
        formObject.put("form_id", formId);
        formObject.put("status", flag);
        if(flag)
            boxLoadingDialog.setLoadingMessage(getString(R.string.activating));
        else
            boxLoadingDialog.setLoadingMessage(getString(R.string.deactivating));

        boxLoadingDialog.show();
        updateFormStatusServerCall(formObject);
    }

    /**
     * On "result" true it returns RESULT_CODE_SH_FORM_CONTROL_DELETE with the deleted form id,
     * removes the form from the cached forms list and finishes. On false only the loading dialog
     * closes.
     */
    private void deleteFormServerCall(final String URLPath, final JSONObject requestBody) {

         // Success and failure both dismiss the loading dialog. Only a true "result" changes the
         // result, the cache or the screen.
         IFormAPIListener formAPIListener = new IFormAPIListener() {
             @Override
             public void onSuccess(JSONObject responseBody) {
                 runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         boxLoadingDialog.dismiss();
                         try {
                             // A false "result" leaves the screen open with the form unchanged.
                             if (responseBody.getBoolean("result")) {
                                 Intent intent = new Intent();
                                 intent.putExtra("INTENT_FORM_ID", requestBody.getString("formId"));
                                 setResult(AppConstants.RESULT_CODE_SH_FORM_CONTROL_DELETE, intent);
                                 // The deleted form is also removed from the locally cached forms
                                 // list, so lists read from that cache no longer show it.
                                 JSONArray currentFormsList = FormRepository.getFormsListOffline(FormControlActivity.this);
                                 currentFormsList = Helper.removeFormFromListById(formDataObject.id,currentFormsList);
                                 FormRepository.saveFormsListOffline(FormControlActivity.this,currentFormsList);
                                 finish();
                             }
                         } catch (JSONException e) {
                             e.printStackTrace();
                         }
                     }
                 });
             }

             @Override
             public void onFailure(Integer statusCode) {
                 System.out.println(statusCode);
                 Toast.makeText(FormControlActivity.this,R.string.connection_failed,Toast.LENGTH_SHORT).show();
                 boxLoadingDialog.dismiss();
             }

             @Override
             public void onErrorResponse(VolleyError error) {

             }
         };

        // The service is re-created here if it was never set.
        if (formAPIService == null)
            formAPIService = new FormAPIService(FormControlActivity.this);
        formAPIService.deleteForm(URLPath,requestBody,formAPIListener);

    }

    /**
     * The server call for a status change. On success it shows a snackbar and syncs the cached
     * forms list, and on failure it restores the previous switch state.
     */
    private void updateFormStatusServerCall(final JSONObject requestBody) {
        IFormAPIListener formAPIListener = new IFormAPIListener() {
            @Override
            public void onSuccess(JSONObject responseBody) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boxLoadingDialog.dismiss();
                        try {
                            if (responseBody.getBoolean("result")) {
                                String statusMessage = getString(R.string.activated);
                                // The message defaults to "activated" and becomes "deactivated"
                                // when the request body's status was false.
                                if(requestBody != null) {
                                    if (!requestBody.getBoolean("status"))
                                        statusMessage = getString(R.string.deactivated);
                                }
                                // The cached forms list is only updated when it has entries, since
                                // updateOfflineFormList has nothing to change otherwise.
                                if(FormRepository.getFormsListOffline(FormControlActivity.this).length() > 0){
                                    if(null != requestBody)
                                        updateOfflineFormList(requestBody.getBoolean("status"));
                                }
                                Snackbar.make(findViewById(R.id.layout_form_control_container),statusMessage,Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Integer statusCode) {
                System.out.println(statusCode);
                Toast.makeText(FormControlActivity.this,R.string.connection_failed,Toast.LENGTH_SHORT).show();
                boxLoadingDialog.dismiss();
                // The server keeps the previous status, so the switch and label show it again.
                boolean previousStatus = !requestBody.optBoolean("status");
                TorraFenTextView txtFormStatus = findViewById(R.id.txt_form_status);
                txtFormStatus.setTextColor(Color.parseColor(previousStatus ? "#44BB47" : "#DE0026"));
                txtFormStatus.setText(getString(previousStatus ? R.string.active : R.string.inactive));
                // The flag brackets the setChecked call so the switch listener ignores it. For
                // example, a failed activation gives a previous status of false, so the switch
                // turns off and the label shows the red "inactive".
                isStatusReverting = true;
                ((SwitchCompat) findViewById(R.id.switch_form_control_status)).setChecked(previousStatus);
                isStatusReverting = false;
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        formAPIService.updateFormStatus(requestBody,formAPIListener);
    }

    /**
     * Scans the cached forms list for the first entry whose "_id" equals the static formId, sets
     * its setting.is_active, and saves the whole list back. With no match the list is saved
     * unchanged, and a JSONException on a missing key stops the loop before anything is saved.
     */
    private void updateOfflineFormList(boolean flag) {
        final JSONArray offlineFormList = FormRepository.getFormsListOffline(FormControlActivity.this);
        if(offlineFormList.length() > 0){
            try {
                for(int i=0;i<offlineFormList.length();i++){
                    if(FormControlActivity.formId.equals(offlineFormList.getJSONObject(i).getString("_id"))){
                        offlineFormList.getJSONObject(i).
                                getJSONObject("setting").
                                put("is_active", flag);
                        break;
                    }
                }
                FormRepository.saveFormsListOffline(FormControlActivity.this,offlineFormList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the builder in edit mode with the form id and JSON, and adds the response count when
     * the key is present. Its result comes back to onActivityResult under REFRESH_SCREEN_CODE.
     */
    private void callEditFormActivity(final JSONObject formData) {
        if(Helper.isDeviceOnline(FormControlActivity.this)) {
            Intent intent = new Intent(FormControlActivity.this, FormBuilderActivity.class);
            intent.putExtra("INTENT_FORM_ID", formDataObject.id);
            intent.putExtra("INTENT_EDIT_FORM", true);
            intent.putExtra("INTENT_FORM_DATA", formData.toString());
            if(formData.has("response_count")) {
                try {
                    intent.putExtra("INTENT_FORM_RESPONSE_COUNT",formData.getInt("response_count"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Helper.sendFirebaseEvent(FormControlActivity.this, "SH_home_edit");
            startActivityForResult(intent, AppConstants.REFRESH_SCREEN_CODE);
        }else{
            Toast.makeText(FormControlActivity.this,getString(R.string.no_connection),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same builder extras as edit, plus INTENT_DUPLICATE_FORM, and returns its result
     * under REFRESH_SCREEN_CODE as well.
     */
    private void callDuplicateFormActivity(final JSONObject formData) {
        if(Helper.isDeviceOnline(FormControlActivity.this)) {
            Intent callFormBuilderIntent = new Intent(FormControlActivity.this, FormBuilderActivity.class);
            callFormBuilderIntent.putExtra("INTENT_FORM_ID", formDataObject.id);
            callFormBuilderIntent.putExtra("INTENT_EDIT_FORM", true);
            callFormBuilderIntent.putExtra("INTENT_DUPLICATE_FORM", true);
            callFormBuilderIntent.putExtra("INTENT_FORM_DATA", formData.toString());
            startActivityForResult(callFormBuilderIntent, AppConstants.REFRESH_SCREEN_CODE);
        }else{
          Toast.makeText(FormControlActivity.this,getString(R.string.no_connection),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the offline collector with the question data and the current server count. Result
     * RESULT_CODE_OFFLINE_RESPONSE_CHANGE_SUCCESS returns the updated count.
     */
    private void callOfflineFormSubmitActivity(final JSONObject formData){
        // The parameter here is the downloaded question data, not this screen's formData field,
        // while the id and count come from the parsed model.
        Intent offlineFormSubmitIntent = new Intent(this,OfflineFormSubmitActivity.class);
        offlineFormSubmitIntent.putExtra("INTENT_FORM_ID",formDataObject.id);
        offlineFormSubmitIntent.putExtra("INTENT_FORM_DATA",formData.toString());
        offlineFormSubmitIntent.putExtra("INTENT_FORM_RESPONSE_COUNT",formDataObject.responseCount);
        startActivityForResult(offlineFormSubmitIntent,AppConstants.REFRESH_SCREEN_CODE);
        Helper.sendFirebaseEvent(FormControlActivity.this,"collect_responses_clicked");
    }

    /**
     * Confirmation card for deletion. The positive button sends {"formId": id} to path "/form/" +
     * id with the loading dialog up, and deleteFormServerCall handles the reply.
     */
    private void showDeleteAlert(final String formId) {
        PictureStyleModel model = new PictureStyleModel();
        model.title = getString(R.string.delete);
        model.message = getString(R.string.delete_form_alert);
        model.positiveButtonText = getString(R.string.delete);
        model.negativeButtonText = getString(R.string.cancel);
        model.imageId = R.drawable.ic_delete_vector;

        final PictureCardStyleDialog pictureCardStyleDialog =
                new PictureCardStyleDialog(FormControlActivity.this, model);

        model.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                // call delete method
                final JSONObject formObject = new JSONObject();
                try {
                    formObject.put("formId", formId);
                    boxLoadingDialog.setLoadingMessage(getString(R.string.deleting));
                    boxLoadingDialog.show();
                    deleteFormServerCall("/form/" + formId,formObject);
                    pictureCardStyleDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss();
            }
        };

        pictureCardStyleDialog.show();
        // The red positive-button color is applied after show().
        pictureCardStyleDialog.setPositiveButtonColor(Color.parseColor("#f44336"));
    }

    /**
     * Results handled: request REQUEST_CODE_PHONE_NUMBER_VERIFICATION with
     * RESULT_CODE_PHONE_NUMBER_VERIFICATION_SUCCESS replays a click on the returned control id.
     * REFRESH_SCREEN_CODE with REFRESH_SCREEN_CODE passes data up and finishes.
     * RESULT_CODE_RESPONSE_CHANGE_SUCCESS reloads the screen with new form data.
     * RESULT_CODE_OFFLINE_RESPONSE_CHANGE_SUCCESS returns from offline collection with a count.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == AppConstants.REQUEST_CODE_PHONE_NUMBER_VERIFICATION){
            if(resultCode == AppConstants.RESULT_CODE_PHONE_NUMBER_VERIFICATION_SUCCESS && data != null){
              // The extra holds the view id that was clicked before verification. 0 means none, so
              // nothing is replayed.
              int controlId = data.getIntExtra(CLICKED_CONTROL_ID,0);
              if(controlId != 0)
              findViewById(controlId).performClick();
            }
        }
        if (requestCode == AppConstants.REFRESH_SCREEN_CODE) {
            if (resultCode == AppConstants.REFRESH_SCREEN_CODE) {
                // The child's intent is passed up when it carries new form data. Otherwise the
                // original launching intent goes up, so the caller still receives form data.
                if (data != null && data.getStringExtra("INTENT_FORM_DATA") != null) {
                    setResult(AppConstants.REFRESH_SCREEN_CODE,data);
                }else{
                    setResult(AppConstants.REFRESH_SCREEN_CODE,getIntent());
                }
                FormControlActivity.this.finish();
            }else if(resultCode == AppConstants.RESULT_CODE_RESPONSE_CHANGE_SUCCESS){
                if(data != null && data.getStringExtra("INTENT_SELECTED_FORM_DATA") != null){
                   // Re-parses and redraws the screen with the returned form, and marks this
                   // screen's own result so the caller refreshes later.
                   initializeFormControl(data);
                   FormControlActivity.this.setResult(AppConstants.REFRESH_SCREEN_CODE);
                }
            }else if(resultCode == AppConstants.RESULT_CODE_OFFLINE_RESPONSE_CHANGE_SUCCESS){
                // Takes the larger of the current and the returned server count, and re-reads the
                // offline backlog. For example, current 10, returned 12 and 2 pending gives "12 +
                // 2" with the sync button shown, while 0 pending gives "12" with the button
                // hidden.
                int numberOfOfflineResponses = Helper.getOfflineResponseList(FormControlActivity.this,formDataObject.id).length();
                int responseCount = data != null ? data.getIntExtra("INTENT_FORM_RESPONSE_COUNT",0):0;
                int responses = formDataObject.responseCount;
              if(responseCount > formDataObject.responseCount){
                responses = responseCount;
                formDataObject.responseCount = responses;
                try {
                    JSONObject offlineQuestionObject = new JSONObject(PreferenceStorage.getPreferenceString(FormControlActivity.this,
                            "FORM_QUESTION_DATA_PREFIX_KEY" + formId,new JSONObject().toString()));

                    // The same rule as in initializeFormControl: the cached question data's count
                    // is created or raised, never lowered.
                    if(offlineQuestionObject.has("_id")){
                        if(offlineQuestionObject.has("response_count")){
                            if(responseCount > offlineQuestionObject.getInt("response_count"))
                                offlineQuestionObject.put("response_count",responseCount);
                        }else{
                            offlineQuestionObject.put("response_count",responseCount);
                        }
                        PreferenceStorage.setPreferenceString(FormControlActivity.this,"FORM_QUESTION_DATA_PREFIX_KEY" + formId,offlineQuestionObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
              }
              if(numberOfOfflineResponses > 0){
                  TextView txtResponseCount = findViewById(R.id.txt_form_response_count);
                  txtResponseCount.setText(String.valueOf(responses) + " + " + String.valueOf(numberOfOfflineResponses));
                  findViewById(R.id.btn_form_offline_responses_sync).setVisibility(View.VISIBLE);
              }else{
                  TextView txtResponseCount = findViewById(R.id.txt_form_response_count);
                  txtResponseCount.setText(String.valueOf(responses));
                  findViewById(R.id.btn_form_offline_responses_sync).setVisibility(View.GONE);
              }
                FormControlActivity.this.setResult(AppConstants.REFRESH_SCREEN_CODE);
            }
        }

        // Runs after every result. If no alert has been shown yet and the global new-response data
        // is for this form with a larger count, that count is applied and the badge shown. Once
        // the flag is set, the badge is hidden instead.
        if(!Helper.isFormControlScreenNewResponseAlertShown) {
            if (formDataObject.id.equals(Helper.newResponseReceivedFormId)) {
                if (Helper.newResponseReceivedResponseCount > formDataObject.responseCount) {
                    formDataObject.responseCount = Helper.newResponseReceivedResponseCount;
                    TextView txtResponseCount = findViewById(R.id.txt_form_response_count);
                    txtResponseCount.setText(String.valueOf(Helper.newResponseReceivedResponseCount));
                    findViewById(R.id.txt_form_response_count_new_notification).setVisibility(View.VISIBLE);
                }
                Helper.isFormControlScreenNewResponseAlertShown = true;
            }
        }else{
            findViewById(R.id.txt_form_response_count_new_notification).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the share dialog with the form link. The false argument is passed through to
     * TorraFenShareDialog as it stands.
     */
    public void showFormShareDialog(String FormViewURL) {
        Helper.sendFirebaseEvent(FormControlActivity.this, "SH_form_share_control");
        TorraFenShareDialog torraFenShareDialog =
                new TorraFenShareDialog(FormControlActivity.this, false);
        torraFenShareDialog.setFormLink(FormViewURL);
        torraFenShareDialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cleared whenever the screen leaves the foreground, and set again in onResume.
        isAppOpened = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAppOpened = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static hook only if it still holds this instance's listener, so a listener
        // set by a newer instance is left in place.
        if (responseReceiveListener == ownResponseReceiveListener) {
            responseReceiveListener = null;
        }
    }

    /**
     * Downloads the question data with body {"form_id": formId}. On success the data is stored
     * under the offline key and the collector is opened. On failure the loading dialog closes and
     * an indefinite snackbar reports the error.
     */
    private void getQuestionsFromServer(){
        boxLoadingDialog.setLoadingMessage(getString(R.string.downloading));
        boxLoadingDialog.show();

        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("form_id",formId);
            formAPIService.getSpecificFormDataFromServer(requestBody,new IFormAPIListener(){
                @Override
                public void onSuccess(final JSONObject responseBody) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        try {
                            // Re-parsing the response text gives a separate object to store and
                            // pass on. If the response is null, the text "null" fails to parse and
                            // is caught below.
                            JSONObject questionDataObject = new JSONObject(String.valueOf(responseBody));
                                PreferenceStorage.setPreferenceString(FormControlActivity.this,
                                        "FORM_QUESTION_DATA_PREFIX_KEY" + formId,
                                        questionDataObject.toString());
                                callOfflineFormSubmitActivity(questionDataObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                            // The dialog is dismissed after the JSON handling, whether parsing
                            // succeeded or threw.
                            if(boxLoadingDialog != null) boxLoadingDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onFailure(Integer statusCode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(boxLoadingDialog != null) boxLoadingDialog.dismiss();
                            Snackbar.make(findViewById(R.id.layout_form_control_container),getString(R.string.form_fetch_failed_alert),Snackbar.LENGTH_INDEFINITE).show();

                        }
                    });
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the user's selected language, so that getString calls on
        // this screen resolve in that locale.
        super.attachBaseContext(Helper.setLocaleLanguage(newBase,
                Helper.getSelectedLanguage(newBase)));

    }
}
