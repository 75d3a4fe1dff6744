/*
 * Shows the control panel for one quiz whose JSON arrives in the launching intent. It draws the
 * header image, an active/inactive switch, the response count and the title, and routes the option
 * buttons through one shared listener to answers, share, preview, edit, quick settings, duplicate
 * and delete. Status, setting and delete changes go to the server through QuizAPIService, and on
 * success they are copied into the offline quiz list kept by QuizRepository. The static fields let
 * other code push new response counts to this screen and check whether it is in the foreground.
 * Outcomes reach the calling screen through setResult codes, mostly REFRESH_SCREEN_CODE.
 */
package com.torrafen.quiz.views.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.IPictureCardClickListener;
import com.torrafen.controllers.interfaces.IQuizAPIListener;
import com.torrafen.controllers.interfaces.IResponseReceiveListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.models.PictureStyleModel;
import com.torrafen.models.TorraFenFormModel;
import com.torrafen.quiz.apis.QuizAPIService;
import com.torrafen.quiz.repos.QuizRepository;
import com.torrafen.views.activities.FormBuilderActivity;
import com.torrafen.views.activities.PreviewActivity;
import com.torrafen.views.customViews.TorraFenTextView;
import com.torrafen.views.dialogs.BoxLoadingDialog;
import com.torrafen.views.dialogs.PictureCardStyleDialog;
import com.torrafen.views.dialogs.TorraFenShareDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizControlActivity extends AppCompatActivity {
    /**
     * Id of the form this screen last loaded. It is reset on every initializeFormControl call and
     * used as the key suffix for the cached form data and to find the quiz in the offline list.
     */
    public static String formId = "";
    /**
     * Static hook that other code can call with a new response count. This screen installs its own
     * listener here during initialization and clears it in onDestroy.
     */
    public static IResponseReceiveListener responseReceiveListener;
    /**
     * True only between onResume and onPause of this screen, so outside code can tell whether it
     * is in the foreground.
     */
    public static boolean isAppOpened = false;
    /**
     * Intent extra key holding the view id to click again after phone number verification returns
     * successfully.
     */
    private static final String CLICKED_CONTROL_ID = "CLICKED_CONTROL_ID";
    /**
     * Raw form JSON from the intent. It is passed on to other screens and its "setting" object is
     * edited in place by the quick setting dialog.
     */
    private JSONObject formData;
    /**
     * Parsed model of formData. Response count updates change only this model's responseCount, not
     * the count inside formData.
     */
    private TorraFenFormModel formDataObject;
    /**
     * Loading dialog shared by the status change and delete calls. It is created at the end of
     * initializeQuizControlUIElements, so those calls rely on the UI having been set up first.
     */
    private BoxLoadingDialog boxLoadingDialog;
    private QuizAPIService quizAPIService;
    /**
     * Reference to the listener this instance put into the static field, so onDestroy can tell
     * whether that field still points to it.
     */
    private IResponseReceiveListener ownResponseReceiveListener;
    /**
     * Set only while revertFormStatusSwitch changes the switch in code, so the switch listener
     * does not send that change to the server.
     */
    private boolean isStatusReverting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_survey_heart_quiz_control);
        // Builds the screen from the launching intent. onActivityResult can later call the same
        // method with a returned intent to reload it.
        initializeFormControl(getIntent());
    }

    private void initializeFormControl(Intent intent) {
        // Without form JSON the method returns before any field or view is set up, and the screen
        // stays empty.
        if (intent.getStringExtra("INTENT_SELECTED_FORM_DATA") == null)
            return;

        quizAPIService = new QuizAPIService(this);

        try {
            formData = new JSONObject(intent.getStringExtra("INTENT_SELECTED_FORM_DATA"));
            formDataObject = new TorraFenFormModel(formData);

            formId = formDataObject.id;
            // Reads the cached copy of this form stored under the prefix plus form id, falling
            // back to an empty object when none exists. Only a cached copy with an "_id" is
            // updated, and its count only goes up: cached 5 and intent 7 saves 7, but cached 9 and
            // intent 7 keeps 9.
            JSONObject formDataObj = new JSONObject(PreferenceStorage.getPreferenceString(this, "FORM_QUESTION_DATA_PREFIX_KEY" + formId, new JSONObject().toString()));
            if (formDataObj.has("_id")) {
                if (formDataObj.has("response_count")) {
                    if (formDataObject.responseCount > formDataObj.getInt("response_count")) {
                        formDataObj.put("response_count", formDataObject.responseCount);
                    }
                } else {
                    formDataObj.put("response_count", formDataObject.responseCount);
                }
                PreferenceStorage.setPreferenceString(this, "FORM_QUESTION_DATA_PREFIX_KEY" + formId, formDataObj.toString());
            }

            // UI setup sits inside the try, so a JSON error while parsing the intent data skips
            // all view binding.
            initializeQuizControlUIElements();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same listener object goes into the static hook and the instance field. It runs on
        // whatever thread the caller uses, so the view work is posted to the UI thread.
        responseReceiveListener = ownResponseReceiveListener = new IResponseReceiveListener() {
            @Override
            public void onResponseReceive(int newResponseCount) {
                // Marks the new-response alert as handled for this screen, which changes how
                // onActivityResult treats the badge afterwards.
                Helper.isQuizControlScreenNewResponseAlertShown = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a count for this form that is larger than the one shown is applied.
                        // This way a late or repeated push cannot lower the number.
                        if (formDataObject.id.equals(Helper.newResponseReceivedFormId) && newResponseCount > formDataObject.responseCount) {
                            formDataObject.responseCount = newResponseCount;
                            TextView textView = findViewById(R.id.txt_form_response_count);
                            textView.setText(String.valueOf(newResponseCount));
                            findViewById(R.id.txt_form_response_count_new_notification).setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
    }

    /**
     * Binds the header, the option buttons, the status switch, the response count and the title
     * from formData and formDataObject, which initializeFormControl must set first.
     */
    private void initializeQuizControlUIElements() {
        ImageView imgHeader = findViewById(R.id.img_form_control_header_image);
        // Chooses the header image from the theme: a value starting with "http" is loaded as a
        // full URL with placeholder and error images, the two named themes use local drawables,
        // and any other value is loaded as an image name under the thumbnail path of the base URL.
        if (formData.has("setting")) {
            if (formDataObject.theme.startsWith("http")) {
                Picasso.get().load(formDataObject.theme).fit().placeholder(R.drawable.loading).error(R.drawable.classic).centerCrop().into(imgHeader);
            } else if (formDataObject.theme.equals("dark_theme")) {
                imgHeader.setImageResource(R.drawable.dark_mode_icon);
            } else if (formDataObject.theme.equals("classic_theme")) {
                imgHeader.setImageResource(R.drawable.classic);
            } else {
                Picasso.get().load(AppConstants.SURVEY_HEART_URL + "/images/thumbnail_512_342/" + formDataObject.theme).fit().centerCrop().into(imgHeader);
            }
        }
        // One listener instance handles every option button and tells them apart by view id.
        FormOptionClickListener formOptionClickListener = new FormOptionClickListener();
        findViewById(R.id.btn_form_option_back).setOnClickListener(formOptionClickListener);
        findViewById(R.id.btn_form_responses).setOnClickListener(formOptionClickListener);
        findViewById(R.id.btn_form_share).setOnClickListener(formOptionClickListener);
        findViewById(R.id.btn_form_preview).setOnClickListener(formOptionClickListener);
        findViewById(R.id.btn_form_edit).setOnClickListener(formOptionClickListener);
        findViewById(R.id.btn_form_setting).setOnClickListener(formOptionClickListener);
        findViewById(R.id.btn_form_duplicate).setOnClickListener(formOptionClickListener);
        findViewById(R.id.btn_form_delete).setOnClickListener(formOptionClickListener);
        // Reads the active flag once. The switch and status text below start from it, and later
        // changes come only from the switch listener and revertFormStatusSwitch.
        final boolean isActive = formDataObject.setting.isActive;
        final String IN_ACTIVE = getString(R.string.inactive);
        final String ACTIVE = getString(R.string.active);
        final TorraFenTextView formStatus = findViewById(R.id.txt_form_status);
        // The switch and the status text follow the quiz status. The switch listener is detached
        // first so that setting the switch here sends no status change.
        ((SwitchCompat) findViewById(R.id.switch_form_control_status)).setOnCheckedChangeListener(null);
        if (!isActive) {
            ((SwitchCompat) findViewById(R.id.switch_form_control_status)).setChecked(false);
            // Red is used for the inactive state and green for the active state, both here and in
            // the listener and the revert method.
            formStatus.setTextColor(Color.parseColor("#DE0026"));
            formStatus.setText(IN_ACTIVE);
        } else {
            ((SwitchCompat) findViewById(R.id.switch_form_control_status)).setChecked(true);
            formStatus.setTextColor(Color.parseColor("#44BB47"));
            formStatus.setText(ACTIVE);
        }
        ((SwitchCompat) findViewById(R.id.switch_form_control_status)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Returning here when the revert method changes the switch in code prevents the
                // rollback from being sent back to the server as a new status.
                if (isStatusReverting) return;
                // When online, the text changes right away, before the server replies, and a
                // failed call rolls it back. When offline, the switch is flipped back to its
                // earlier state and nothing is sent.
                if (Helper.isDeviceOnline(QuizControlActivity.this)) {
                    if (isChecked) {
                        formStatus.setTextColor(Color.parseColor("#44BB47"));
                        formStatus.setText(ACTIVE);
                    } else {
                        formStatus.setTextColor(Color.parseColor("#DE0026"));
                        formStatus.setText(IN_ACTIVE);
                    }
                    try {
                        setFormStatus(formDataObject.id, isChecked);
                        Helper.sendFirebaseEvent(QuizControlActivity.this, "SH_QUIZ_CONTROL_STATUS_" + isChecked);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Tells the calling screen to refresh its list because the status may have
                    // changed.
                    setResult(AppConstants.REFRESH_SCREEN_CODE);
                } else {
                    Toast.makeText(QuizControlActivity.this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                    buttonView.setChecked(!isChecked);
                }
            }
        });

        // Pending offline responses are shown after the server count. For example, 7 online and 2
        // offline shows "7 + 2" and reveals the sync button. The shown server count is stored as
        // viewed, or 0 when formData has no count.
        if (formData.has("response_count")) {
            int offlineResponseCount = Helper.getOfflineResponseList(this, formDataObject.id).length();
            if (offlineResponseCount > 0) {
                ((TextView) findViewById(R.id.txt_form_response_count)).setText(String.valueOf(formDataObject.responseCount) + " + " + String.valueOf(offlineResponseCount));
                findViewById(R.id.btn_form_offline_responses_sync).setVisibility(View.VISIBLE);
            } else {
                ((TextView) findViewById(R.id.txt_form_response_count)).setText(String.valueOf(formDataObject.responseCount));
            }
            Helper.setViewedFormResponseCount(this, formDataObject.id, formDataObject.responseCount);
        } else {
            ((TextView) findViewById(R.id.txt_form_response_count)).setText(String.valueOf(0));
            Helper.setViewedFormResponseCount(this, formDataObject.id, 0);
        }
        ((TextView) findViewById(R.id.txt_form_control_title)).setText(formDataObject.welcomeScreen.title);
        ((TextView) findViewById(R.id.txt_form_control_sub_title)).setText(getString(R.string.created) + ": " + Helper.convertMillisToDateTime(this, formDataObject.createdTime, true));

        // Replaces the shared listener set on the back button above, so tapping back just closes
        // the screen.
        findViewById(R.id.btn_form_option_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When opened straight after the builder created the form, the screen marks its result for
        // refresh, passes back the original intent, and confirms the creation with a snackbar.
        if (getIntent().getBooleanExtra("INTENT_CALLED_FROM_BUILDER", false)) {
            setResult(AppConstants.REFRESH_SCREEN_CODE, getIntent());
            Snackbar.make(findViewById(R.id.layout_form_control_container), getString(R.string.form_created_successfully), Snackbar.LENGTH_SHORT).show();
        }

        // Opens sharing by simulating a tap, so the response-limit check in the shared listener
        // still applies.
        if (getIntent().getBooleanExtra("INTENT_SHOW_SHARE_OPTION", false)) {
            findViewById(R.id.btn_form_share).performClick();
        }

        // Clicks outside the loading dialog do not dismiss it, so it stays up until a server
        // callback dismisses it.
        boxLoadingDialog = new BoxLoadingDialog(this);
        boxLoadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Needs a connection and at least one response, judged by the field's count. The answers
     * screen starts with REFRESH_SCREEN_CODE so onActivityResult handles its outcome, and the
     * new-response badge and sync button are hidden because the answers are being viewed.
     */
    private void showAnswerActivity(TorraFenFormModel formDataObject) {
        if (Helper.isDeviceOnline(this)) {
            Helper.sendFirebaseEvent(this, "SH_home_quiz_answers");
            if (this.formDataObject.responseCount > 0) {
                Intent intent = new Intent(this, AnswerAnalyzeActivity.class);
                intent.putExtra("INTENT_FORM_DATA", formData.toString());
                intent.putExtra("INTENT_FORM_ID", formDataObject.id);
                intent.putExtra("FORM_TITLE", formDataObject.welcomeScreen.title);
                startActivityForResult(intent, AppConstants.REFRESH_SCREEN_CODE);
                findViewById(R.id.txt_form_response_count_new_notification).setVisibility(View.GONE);
                findViewById(R.id.btn_form_offline_responses_sync).setVisibility(View.GONE);
            } else {
                Toast.makeText(this, getString(R.string.no_answer), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes each option button by view id to the matching action. Most actions need a connection,
     * and share and edit are blocked while the response limit is reached.
     */
    private class FormOptionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_form_responses) {
                if (Helper.isDeviceOnline(QuizControlActivity.this)) {
                    showAnswerActivity(formDataObject);
                } else {
                    Toast.makeText(QuizControlActivity.this, getString(R.string.no_connection), Toast.LENGTH_LONG).show();
                }
            } else if (id == R.id.btn_form_share) {
                // When the response limit is reached, the limit alert is shown instead, and it
                // offers to duplicate the quiz.
                if (!formDataObject.setting.isResponseLimitReached) {
                    triggerFormShare(formDataObject);
                } else {
                    showAnswerLimitReachedAlert();
                }
            } else if (id == R.id.btn_form_preview) {
                Helper.sendFirebaseEvent(QuizControlActivity.this, "quiz_preview");

                if (Helper.isDeviceOnline(QuizControlActivity.this)) {
                    Intent intent = new Intent(QuizControlActivity.this, PreviewActivity.class);
                    // The preview loads the quiz page at the quiz base URL plus "/id/" plus the
                    // form id.
                    intent.putExtra("WEB_ACTIVITY_URL", AppConstants.QUIZ_BASE_URL + "/id/" + formDataObject.id);
                    intent.putExtra("INTENT_FORM_ID", formDataObject.id);
                    intent.putExtra("INTENT_FORM_DATA", formData.toString());
                    try {
                        // The share flag is set when the quiz is published or already has
                        // responses, the same two conditions that block direct editing below.
                        if ((formData.has("is_publish") && formData.getBoolean("is_publish")) || (formData.has("response_count") && formDataObject.responseCount > 0)) {
                            intent.putExtra("INTENT_CALLED_FROM_SHARE", true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("FORM_TYPE", "QUIZ");
                    startActivity(intent);
                } else {
                    Toast.makeText(QuizControlActivity.this, getString(R.string.no_connection), Toast.LENGTH_LONG).show();
                }
            } else if (id == R.id.btn_form_edit) {
                try {
                    // Checks run in this order: response limit first, then published state, then
                    // existing responses. Only a quiz that passes all three opens straight in the
                    // builder.
                    if (!formDataObject.setting.isResponseLimitReached) {
                        if ((formData.has("is_publish") && formData.getBoolean("is_publish"))) {
                            showPublishEditAlert();
                        } else if (formData.has("response_count") && formDataObject.responseCount > 0) {
                            showQuizEditAlert();
                        } else {
                            callEditFormActivity(formData);
                        }
                    } else {
                        showAnswerLimitReachedAlert();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.btn_form_setting) {
                Helper.sendFirebaseEvent(QuizControlActivity.this, "quiz_home_setting");
                try {
                    // Throws a JSONException when formData has no "setting" object, and it is
                    // caught here.
                    showQuickSetting(formData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.btn_form_duplicate) {
                Helper.sendFirebaseEvent(QuizControlActivity.this, "quiz_home_duplicate");
                callDuplicateFormActivity(formData);
            } else if (id == R.id.btn_form_delete) {
                Helper.sendFirebaseEvent(QuizControlActivity.this, "quiz_home_delete");
                if (Helper.isDeviceOnline(QuizControlActivity.this))
                    showDeleteAlert(formDataObject.id);
                else
                    Toast.makeText(QuizControlActivity.this, getString(R.string.no_connection), Toast.LENGTH_LONG).show();
            } else if (id == R.id.btn_form_option_back) {
                Helper.sendFirebaseEvent(QuizControlActivity.this, "quiz_home_back");
            }
        }

        /**
         * Quiz forms get the quiz URL and other forms get the survey form URL. The flag chooses
         * the share dialog mode.
         */
        private void triggerFormShare(TorraFenFormModel formDataObject) {
            if (formDataObject.isQuiz) {
                showQuizShareDialog(AppConstants.QUIZ_BASE_URL + "/id/" + formDataObject.id, true);
            } else {
                showQuizShareDialog(AppConstants.SURVEY_HEART_URL + "/form/" + formDataObject.id, false);
            }
        }
    }

    /*
     *
     * Called from the status switch listener to set the quiz status (active or inactive)
     * Shows a loading dialog and sends the new status to the server
     *
     * */
    private void setFormStatus(String formId, boolean isActive) throws JSONException {

        // The status request body holds the form id under "form_id" and the requested status. The
        // server callbacks read "status" back from it to choose messages and rollbacks.
        final JSONObject statusJson = new JSONObject();
        statusJson.put("form_id", formId);
        statusJson.put("status", isActive);

        if (isActive) {
            boxLoadingDialog.setLoadingMessage(getString(R.string.activating));
        } else {
            boxLoadingDialog.setLoadingMessage(getString(R.string.deactivating));
        }
        boxLoadingDialog.show();

        // The shared loading dialog stays up until one of the server callbacks dismisses it.
        handleQuizStatusServerCall(statusJson);
    }

    private void handleQuizStatusServerCall(JSONObject requestBody) {
        // A true "result" confirms the change and copies it into the offline list. A false result
        // or a failure sets the switch back to the opposite of the requested status: a rejected
        // deactivation (status false) calls the revert with true, which shows the switch on and
        // the text "active".
        quizAPIService.changeQuizStatus(requestBody, new IQuizAPIListener() {
            @Override
            public void onSuccess(JSONObject response) {
                boxLoadingDialog.dismiss();
                try {
                    if (response.getBoolean("result")) {
                        String message = getString(R.string.activated);
                        // The message defaults to "activated" and switches to "deactivated" only
                        // when the body says the requested status was false.
                        if (requestBody != null && requestBody.has("status") && !requestBody.getBoolean("status")) {
                            message = getString(R.string.deactivated);
                        }
                        if (requestBody != null) {
                            updateOfflineQuizList(requestBody.getBoolean("status"));
                        }

                        Snackbar.make(findViewById(R.id.layout_form_control_container), message, Snackbar.LENGTH_LONG).show();
                    } else {
                        revertFormStatusSwitch(!requestBody.optBoolean("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Integer error) {
                boxLoadingDialog.dismiss();
                revertFormStatusSwitch(!requestBody.optBoolean("status"));
                // An indefinite snackbar stays on screen until the user dismisses it.
                Snackbar.make(findViewById(R.id.layout_form_control_container), getString(R.string.form_edit_alert), Snackbar.LENGTH_INDEFINITE).show();
            }
        });
    }

    /**
     * Sets the switch and the status text to the given state without contacting the server.
     */
    private void revertFormStatusSwitch(boolean isActive) {
        TorraFenTextView formStatus = findViewById(R.id.txt_form_status);
        // The flag must be set before setChecked and cleared after it, because the switch listener
        // runs inside that call and checks the flag.
        isStatusReverting = true;
        ((SwitchCompat) findViewById(R.id.switch_form_control_status)).setChecked(isActive);
        isStatusReverting = false;
        formStatus.setTextColor(Color.parseColor(isActive ? "#44BB47" : "#DE0026"));
        formStatus.setText(getString(isActive ? R.string.active : R.string.inactive));
    }

    /**
     * Reads the cached quiz list, sets "is_active" on the first entry whose "_id" matches the
     * static formId, and saves the whole list back. An empty list is left alone, and a JSON error
     * on any entry skips the save.
     */
    private void updateOfflineQuizList(boolean status) {
        JSONArray offlineQuizList = QuizRepository.getQuizListOffline(this);
        if (offlineQuizList.length() > 0) {
            try {
                for (int i = 0; i < offlineQuizList.length(); i++) {
                    if (formId.equals(offlineQuizList.getJSONObject(i).getString("_id"))) {
                        offlineQuizList.getJSONObject(i).getJSONObject("setting").put("is_active", status);
                        break;
                    }
                }
                QuizRepository.saveQuizListOffline(this, offlineQuizList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the builder in edit mode for this quiz. The response count is passed only when
     * formData has one, and the result returns with REFRESH_SCREEN_CODE, which makes this screen
     * pass the refresh up and close.
     */
    private void callEditFormActivity(JSONObject formDataJson) {
        if (Helper.isDeviceOnline(QuizControlActivity.this)) {
            Intent intent = new Intent(this, FormBuilderActivity.class);
            intent.putExtra("INTENT_FORM_ID", formDataObject.id);
            intent.putExtra("INTENT_EDIT_FORM", true);
            intent.putExtra("INTENT_FORM_DATA", formDataJson.toString());
            intent.putExtra("FORM_TYPE", "QUIZ");
            if (formDataJson.has("response_count")) {
                try {
                    intent.putExtra("INTENT_FORM_RESPONSE_COUNT", formDataJson.getInt("response_count"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Helper.sendFirebaseEvent(this, "SH_home_quiz_edit");
            startActivityForResult(intent, AppConstants.REFRESH_SCREEN_CODE);
        } else {
            Toast.makeText(this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same builder launch as editing plus the duplicate flag, and sends no response
     * count.
     */
    private void callDuplicateFormActivity(JSONObject formDataJson) {
        if (Helper.isDeviceOnline(QuizControlActivity.this)) {
            Intent intent = new Intent(this, FormBuilderActivity.class);
            intent.putExtra("INTENT_FORM_ID", formDataObject.id);
            intent.putExtra("INTENT_EDIT_FORM", true);
            intent.putExtra("INTENT_DUPLICATE_FORM", true);
            intent.putExtra("INTENT_FORM_DATA", formDataJson.toString());
            intent.putExtra("FORM_TYPE", "QUIZ");
            startActivityForResult(intent, AppConstants.REFRESH_SCREEN_CODE);
        } else {
            Toast.makeText(this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /*
     *
     * After trigger deleteClickListener then trigger this function for deleting form from server
     * Alert is show before deleting form
     * If user click the 'delete' button then call delete from server
     * If user click the 'cancel' button then the alert is dismissed
     *
     *
     * */

    private void showDeleteAlert(final String formId) {
        // The model holds the dialog's texts, image and click listener. The positive button is
        // colored red once the dialog is showing.
        PictureStyleModel pictureCardStylePrimaryModel = new PictureStyleModel();
        pictureCardStylePrimaryModel.title = getString(R.string.delete);
        pictureCardStylePrimaryModel.message = getString(R.string.delete_quiz_alert);
        pictureCardStylePrimaryModel.positiveButtonText = getString(R.string.delete);
        pictureCardStylePrimaryModel.negativeButtonText = getString(R.string.cancel);
        pictureCardStylePrimaryModel.imageId = R.drawable.ic_delete_vector;
        PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(this, pictureCardStylePrimaryModel);
        pictureCardStylePrimaryModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                JSONObject deleteJSONObject = new JSONObject();
                try {
                    // The delete body uses the key "formId", while the status body uses "form_id".
                    // The success callback reads "formId" back from this body.
                    deleteJSONObject.put("formId", formId);
                    boxLoadingDialog.setLoadingMessage(getString(R.string.deleting));
                    boxLoadingDialog.show();
                    handleQuizDeleteServerCall(deleteJSONObject);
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
        pictureCardStyleDialog.setPositiveButtonColor(Color.parseColor("#f44336"));
    }

    /**
     * On a true result, the method sets the delete result code with the form id, removes the quiz
     * from the offline list, and closes the screen.
     */
    private void handleQuizDeleteServerCall(JSONObject deleteJSONObject) {
        quizAPIService.deleteOneQuiz(deleteJSONObject, new IQuizAPIListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.getBoolean("result")) {
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_FORM_ID", deleteJSONObject.getString("formId"));
                        setResult(AppConstants.RESULT_CODE_SH_FORM_CONTROL_DELETE, intent);

                        JSONArray offlineQuizList = Helper.removeFormFromListById(formDataObject.id, QuizRepository.getQuizListOffline(QuizControlActivity.this));
                        QuizRepository.saveQuizListOffline(QuizControlActivity.this, offlineQuizList);
                        boxLoadingDialog.dismiss();
                        Toast.makeText(QuizControlActivity.this, R.string.quiz_deleted, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After a successful delete, finish() has already run, so this branch is skipped.
                // A false result or a JSON error leaves the activity running, and the user then
                // sees the failure toast.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boxLoadingDialog.dismiss();
                            Toast.makeText(QuizControlActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Integer error) {
                // A failed call only dismisses the loading dialog and shows no message.
                boxLoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For results of the answers, builder and duplicate screens, a refresh result is passed on
        // to this screen's caller and this screen closes. The returned intent is used when it
        // carries form data, and the original intent otherwise.
        if (requestCode == AppConstants.REFRESH_SCREEN_CODE) {
            if (resultCode == AppConstants.REFRESH_SCREEN_CODE) {
                if (data != null && data.getStringExtra("INTENT_FORM_DATA") != null)
                    setResult(AppConstants.REFRESH_SCREEN_CODE, data);
                else
                    setResult(AppConstants.REFRESH_SCREEN_CODE, getIntent());
                finish();
            } else if (resultCode == AppConstants.RESULT_CODE_RESPONSE_CHANGE_SUCCESS) {
                // Changed responses come back as new form data, and the whole screen is rebuilt
                // from it.
                if (data != null && data.getStringExtra("INTENT_SELECTED_FORM_DATA") != null) {
                    initializeFormControl(data);
                    setResult(AppConstants.REFRESH_SCREEN_CODE);
                }
            } else if (resultCode == AppConstants.RESULT_CODE_OFFLINE_RESPONSE_CHANGE_SUCCESS) {
                // Keeps the larger of the returned and current counts and saves it to the cached
                // form data with the same only-increase rule used at startup. For example, current
                // 7, returned 9 and 2 still offline shows "9 + 2". A returned 5 keeps 7.
                int offlineResponseCount = Helper.getOfflineResponseList(this, formDataObject.id).length();
                int newResponseCount = 0;
                if (data != null) {
                    newResponseCount = data.getIntExtra("INTENT_FORM_RESPONSE_COUNT", 0);
                }
                if (newResponseCount > formDataObject.responseCount) {
                    formDataObject.responseCount = newResponseCount;
                    try {
                        JSONObject formDataObj = new JSONObject(PreferenceStorage.getPreferenceString(this, "FORM_QUESTION_DATA_PREFIX_KEY" + formId, new JSONObject().toString()));
                        if (formDataObj.has("_id")) {
                            if (formDataObj.has("response_count")) {
                                if (newResponseCount > formDataObj.getInt("response_count")) {
                                    formDataObj.put("response_count", newResponseCount);
                                }
                            } else {
                                formDataObj.put("response_count", newResponseCount);
                            }
                            PreferenceStorage.setPreferenceString(this, "FORM_QUESTION_DATA_PREFIX_KEY" + formId, formDataObj.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    newResponseCount = formDataObject.responseCount;
                }

                if (offlineResponseCount > 0) {
                    ((TextView) findViewById(R.id.txt_form_response_count)).setText(String.valueOf(newResponseCount) + " + " + String.valueOf(offlineResponseCount));
                    findViewById(R.id.btn_form_offline_responses_sync).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) findViewById(R.id.txt_form_response_count)).setText(String.valueOf(newResponseCount));
                    findViewById(R.id.btn_form_offline_responses_sync).setVisibility(View.GONE);
                }

                setResult(AppConstants.REFRESH_SCREEN_CODE);
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_PHONE_NUMBER_VERIFICATION) {
            if (resultCode == AppConstants.RESULT_CODE_PHONE_NUMBER_VERIFICATION_SUCCESS && data != null) {
                // After verification succeeds, the control that started it is tapped again. An id
                // of 0 means none was recorded.
                int clickedControlId = data.getIntExtra(CLICKED_CONTROL_ID, 0);
                if (clickedControlId != 0) {
                    findViewById(clickedControlId).performClick();
                }
            }
        }
        // Handles a new-response push that arrived while another screen was on top. The first time
        // it is seen for this form, a larger count is shown with the badge, and the flag is set.
        // On later results while the flag is set, the badge is hidden.
        if (!Helper.isQuizControlScreenNewResponseAlertShown && formDataObject.id.equals(Helper.newResponseReceivedFormId)) {
            if (Helper.newResponseReceivedResponseCount > formDataObject.responseCount) {
                formDataObject.responseCount = Helper.newResponseReceivedResponseCount;
                ((TextView) findViewById(R.id.txt_form_response_count)).setText(String.valueOf(Helper.newResponseReceivedResponseCount));
                findViewById(R.id.txt_form_response_count_new_notification).setVisibility(View.VISIBLE);
            }
            Helper.isQuizControlScreenNewResponseAlertShown = true;
        } else if (Helper.isQuizControlScreenNewResponseAlertShown) {
            findViewById(R.id.txt_form_response_count_new_notification).setVisibility(View.GONE);
        }
    }

    /**
     * A published quiz is not opened in the builder. This alert offers only to duplicate it or
     * cancel.
     */
    private void showPublishEditAlert() {
        PictureStyleModel pictureStylePrimaryModel = new PictureStyleModel();
        PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(this, pictureStylePrimaryModel);
        pictureStylePrimaryModel.title = getString(R.string.quiz_published).toUpperCase();
        pictureStylePrimaryModel.imageId = R.drawable.ic_round_selected_white;
        pictureStylePrimaryModel.message = getString(R.string.quiz_published_alert_before_edit_message);
        pictureStylePrimaryModel.negativeButtonText = getString(R.string.cancel);
        pictureStylePrimaryModel.positiveButtonText = getString(R.string.duplicate_quiz);
        pictureStylePrimaryModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss();
                callDuplicateFormActivity(formData);
            }

            @Override
            public void triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss();
            }
        };
        pictureCardStyleDialog.show();
        Helper.sendFirebaseEvent(this, "quiz_published_alert");
    }

    /**
     * A quiz with responses is not opened in the builder. This alert offers to view the answers
     * instead.
     */
    private void showQuizEditAlert() {
        PictureStyleModel pictureCardStylePrimaryModel = new PictureStyleModel();
        PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(this, pictureCardStylePrimaryModel);
        pictureCardStylePrimaryModel.title = getString(R.string.quiz_has_answers).toUpperCase();
        pictureCardStylePrimaryModel.imageId = R.drawable.ic_warning_white_vector;
        pictureCardStylePrimaryModel.message = getString(R.string.quiz_has_answer_alert_message);
        pictureCardStylePrimaryModel.negativeButtonText = getString(R.string.cancel);
        pictureCardStylePrimaryModel.positiveButtonText = getString(R.string.view_answers);
        pictureCardStylePrimaryModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss();
                showAnswerActivity(formDataObject);
            }

            @Override
            public void triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss();
            }
        };
        pictureCardStyleDialog.show();
    }

    /**
     * Shown for share and edit when the response limit is reached. Its positive button starts
     * duplicating the quiz.
     */
    private void showAnswerLimitReachedAlert() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.response_limit_reached);
        dialog.setMessage(R.string.response_limit_reached_alert);
        dialog.setPositiveButton(R.string.duplicate_form, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callDuplicateFormActivity(formData);
            }
        });
        dialog.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
        Helper.sendFirebaseEvent(this, "quiz_response_limit_alert");
    }


    /*
     * After triggering shareClickListener then trigger this function.
     * Shows the TorraFenShareDialog with the given form link
     *
     * */
    public void showQuizShareDialog(String FormViewURL, boolean isQuiz) {
        // Logs the share event and shows the share dialog with the given link. The flag sets the
        // dialog mode.
        Helper.sendFirebaseEvent(this, "quiz_share_control");
        TorraFenShareDialog shareDialog = new TorraFenShareDialog(this, isQuiz);
        shareDialog.setFormLink(FormViewURL);
        shareDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        // Another instance may have replaced the static listener since this one set it, so the
        // field is cleared only when it still holds this screen's own listener.
        if (responseReceiveListener == ownResponseReceiveListener) {
            responseReceiveListener = null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the selected language so that getString and layouts on this
        // screen use that locale.
        super.attachBaseContext(Helper.setLocaleLanguage(newBase, Helper.getSelectedLanguage(newBase)));
    }

    private void showQuickSetting(JSONObject quizData) throws JSONException {
        // settingData is the nested object inside quizData itself, so the saves below change
        // formData in place before the server replies. A missing required boolean key throws to
        // the caller.
        final JSONObject settingData = quizData.getJSONObject("setting");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View alertView = getLayoutInflater().inflate(R.layout.layout_inflate_torrafen_quiz_quick_setting, null);
        builder.setView(alertView);
        final AlertDialog settingAlertDialog = builder.create();
        settingAlertDialog.show();

        // This checkbox stores "allow_multiple_submit". "is_show_correct_answer" is read only if
        // present and otherwise stays at the layout default.
        final CheckBox allowMultipleAnswerCheckBox = alertView.findViewById(R.id.checkbox_torrafen_limit_response);
        allowMultipleAnswerCheckBox.setChecked(settingData.getBoolean("allow_multiple_submit"));

        final CheckBox showCorrectAnswerCheckBox = alertView.findViewById(R.id.checkbox_torrafen_show_correct_answer);
        if (settingData.has("is_show_correct_answer")) {
            showCorrectAnswerCheckBox.setChecked(settingData.getBoolean("is_show_correct_answer"));
        }

        final CheckBox viewResultCheckBox = alertView.findViewById(R.id.checkbox_torrafen_view_summary);
        viewResultCheckBox.setChecked(settingData.getBoolean("allow_summary_view"));
        // Showing correct answers depends on the summary view: when the summary is off, that
        // checkbox is unchecked and disabled, and the listener below keeps it that way whenever
        // the summary is toggled off.
        if (!settingData.getBoolean("allow_summary_view")) {
            showCorrectAnswerCheckBox.setEnabled(false);
            showCorrectAnswerCheckBox.setChecked(false);
        }
        viewResultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCorrectAnswerCheckBox.setEnabled(true);
                } else {
                    showCorrectAnswerCheckBox.setEnabled(false);
                    showCorrectAnswerCheckBox.setChecked(false);
                }
            }
        });

        final CheckBox questionNumberingCheckBox = alertView.findViewById(R.id.checkbox_torrafen_number_question);
        questionNumberingCheckBox.setChecked(settingData.getBoolean("show_question_number"));
        final CheckBox shuffleQuestionCheckBox = alertView.findViewById(R.id.checkbox_torrafen_shuffle_question);
        shuffleQuestionCheckBox.setChecked(settingData.getBoolean("is_shuffled"));

        alertView.findViewById(R.id.btn_torrafen_form_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingAlertDialog.dismiss();
            }
        });

        alertView.findViewById(R.id.button_quiz_quick_setting_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingAlertDialog.dismiss();
            }
        });

        alertView.findViewById(R.id.button_quiz_quick_setting_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a connection. The checkbox states are written into settingData and
                // sent with the quiz id, and the dialog stays open until the server replies.
                if (Helper.isDeviceOnline(QuizControlActivity.this)) {
                    try {
                        settingData.put("allow_multiple_submit", allowMultipleAnswerCheckBox.isChecked());
                        settingData.put("is_show_correct_answer", showCorrectAnswerCheckBox.isChecked());
                        settingData.put("allow_summary_view", viewResultCheckBox.isChecked());
                        settingData.put("show_question_number", questionNumberingCheckBox.isChecked());
                        settingData.put("is_shuffled", shuffleQuestionCheckBox.isChecked());
                        updateQuizSettingInServer(quizData.getString("_id"), settingData, settingAlertDialog);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(QuizControlActivity.this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        Helper.sendFirebaseEvent(QuizControlActivity.this, "quizv2_quick_setting");
    }

    private void updateQuizSettingInServer(String quizId, final JSONObject settingData, final AlertDialog settingAlertDialog) throws JSONException {
        // Uses its own loading dialog, separate from the shared field, so this method does not
        // depend on the main UI setup having created that field.
        final BoxLoadingDialog boxLoadingDialog = new BoxLoadingDialog(this);
        boxLoadingDialog.setLoadingMessage(getString(R.string.updating_quiz));
        boxLoadingDialog.show();
        JSONObject updateData = new JSONObject();
        updateData.put("quiz_id", quizId);
        updateData.put("setting", settingData);
        quizAPIService.updateQuizSetting(updateData, new IQuizAPIListener() {
            @Override
            public void onSuccess(JSONObject response) {
                boxLoadingDialog.dismiss();
                settingAlertDialog.dismiss();
                updateSettingInOfflineQuizList(settingData);
                Toast.makeText(QuizControlActivity.this, getString(R.string.setting_updated), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Integer error) {
                boxLoadingDialog.dismiss();
                settingAlertDialog.dismiss();
                Toast.makeText(QuizControlActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces the "setting" object of the first cached quiz whose "_id" matches the static formId
     * and saves the list back. An empty list is left alone, and a JSON error skips the save.
     */
    private void updateSettingInOfflineQuizList(JSONObject settingData) {
        JSONArray offlineQuizList = QuizRepository.getQuizListOffline(this);
        if (offlineQuizList.length() > 0) {
            try {
                for (int i = 0; i < offlineQuizList.length(); i++) {
                    if (formId.equals(offlineQuizList.getJSONObject(i).getString("_id"))) {
                        offlineQuizList.getJSONObject(i).put("setting", settingData);
                        break;
                    }
                }
                QuizRepository.saveQuizListOffline(this, offlineQuizList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
