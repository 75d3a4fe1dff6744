/*
 * Edits a general form or a quiz, held as question JSON objects in the static list
 * currentFormItems and shown as cards through TorraFenQuestionAdapter. A bottom bar, driven by
 * onClickPageChange, switches between the card builder, a WebView preview fed with serialized form
 * JSON, the theme chooser, a settings sheet and submit. Submitting runs prepareFormData and
 * structureFormData, which validate the cards and build one JSON document. That document goes to
 * FormAPIService or QuizAPIService; on success it is stored in the local lists and the matching
 * control screen opens. onPause writes drafts to preferences while isOfflineSaveEnabled is true,
 * and theme and logo images are uploaded to S3 once AWSMobileClient has finished initializing.
 */
package com.torrafen.views.activities;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.android.volley.VolleyError;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.IFormAPIListener;
import com.torrafen.views.interfaces.ILogoDialogButtonListener;
import com.torrafen.controllers.interfaces.IPictureCardClickListener;
import com.torrafen.controllers.interfaces.IQuizAPIListener;
import com.torrafen.controllers.interfaces.IRecyclerQuestionListViewListener;
import com.torrafen.controllers.interfaces.ImageSeletionListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.AutoCompleteQuestionProvider;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.controllers.util.RecyclerViewTouchHelper;
import com.torrafen.models.PictureStyleModel;
import com.torrafen.models.TorraFenFormModel;
import com.torrafen.quiz.apis.QuizAPIService;
import com.torrafen.quiz.repos.QuizRepository;
import com.torrafen.quiz.views.activities.QuizControlActivity;
import com.torrafen.repos.DraftRepository;
import com.torrafen.repos.FormRepository;
import com.torrafen.repos.UserRepository;
import com.torrafen.views.adapters.FormItemMenusAdapter;
import com.torrafen.views.adapters.TorraFenQuestionAdapter;
import com.torrafen.views.apis.FormAPIService;
import com.torrafen.views.customViews.TorraFenAutoCompleteEditTextView;
import com.torrafen.views.customViews.TorraFenMaterialEditText;
import com.torrafen.views.customViews.TorraFenTextView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.torrafen.views.dialogs.BoxLoadingDialog;
import com.torrafen.views.dialogs.PictureCardStyleDialog;
import com.torrafen.views.dialogs.TorraFenLogoDialog;
import com.torrafen.views.dialogs.TorraFenThemeChooserDialog;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several fields are public static, so their values survive from one instance to the next;
 * onCreate resets currentFormItems and isEditForm, and initializeUIElements resets themeImage
 * before anything reads them.
 */
public class FormBuilderActivity extends AppCompatActivity {

    private RecyclerView recyclerQuestionListView;
    private TorraFenQuestionAdapter torraFenQuestionAdapter;
    /**
     * Parsed from the INTENT_FORM_DATA extra in onCreate; it stays null when the builder opens a
     * blank form, and every later read of it sits behind a check of that same extra.
     */
    private JSONObject formData;
    /**
     * Only created for QUIZ. It holds user_info and, when a time limit is on, a duration object;
     * editing an existing quiz replaces it with the server's quiz_data.
     */
    private JSONObject quizData;
    public static final String IMAGES_MOBILE_PATH = "/images/mobile/";
    public static final String HALFBLUE_JPEG = "halfblue.jpeg";
    private QuizAPIService quizAPIService;
    private FormAPIService formAPIService;
    private WebView formPreviewWebView;
    /**
     * Set to true by WebAppInterface once the preview page reports that it took the data, and set
     * back to false in onPageStarted. handleFormPreview reads it to choose between pushing data
     * into the loaded page and loading the page again.
     */
    private boolean isPreviewDataSent;
    private final int REQUEST_CODE_IMAGE_LOGO = 1002;
    private TorraFenLogoDialog logoImageDialog;
    /**
     * Set after a successful server response. From then on onBackPressed finishes at once, without
     * comparing data or offering a draft.
     */
    private boolean isFormPublished = false;
    private BoxLoadingDialog formLoadingProgress;
    private TorraFenThemeChooserDialog themeChooserDialog;
    /**
     * Set whenever either settings sheet is shown. For a new form, submitFormTask sends nothing
     * until this is true, and isFormDataChanged counts an opened sheet as a change.
     */
    private boolean isSettingSheetOpened = false;
    private ImageView formThemeImageView;
    private TorraFenMaterialEditText formTitle;
    private TorraFenMaterialEditText formDescription;
    /**
     * Preference key of the draft this session writes to. It stays empty until the first save
     * either reuses a key found through DraftRepository for the same _id or makes a new "drafts" +
     * millis key.
     */
    private String currentDraftKey = "";
    /**
     * Set in initializeUIElements to the public logo address only when an account email is stored;
     * the logo dialog shows it as the current logo.
     */
    private String formLogoImage = "";
    /**
     * Taken from response_count of the intent form data; it stays 0 for new forms or when the key
     * is missing, because the JSON error is caught.
     */
    private int responseCount;
    /**
     * Gates the draft write in onPause. It is switched off while the question editor is open,
     * while a submit request is pending, after publishing and when the user leaves without saving,
     * and switched back on when a request fails.
     */
    private boolean isOfflineSaveEnabled = true;
    /**
     * Height of the bottom bar, recorded the first time the preview is shown; it stays 0 until
     * then, and setBuilderButtonSelected restores it only when it is above 0.
     */
    private int bottomBarHeight = 0;
    private String startButtonText;
    /**
     * Id of the highlighted bottom-bar button. onClickPageChange ignores a click on this same id,
     * so a page is never opened twice in a row.
     */
    private int selectedPageId = R.id.button_survey_heart_builder_build;
    /**
     * The settings flags from here on are loaded by setFormSettingData, changed by the settings
     * sheets and written into the setting object by structureFormData.
     */
    private boolean isEmailCollectionEnabled = false;
    private boolean allowMultipleResponses = false;
    private boolean isShowWelcomeScreen = true;
    private boolean isQuestionShuffleEnabled = false;
    private boolean isQuestionNumberEnabled = true;
    private boolean isShowCorrectAnswerEnabled = false;
    private boolean isShowLogo = false;
    private boolean isSummaryViewEnabled = false;
    /**
     * Index of the card being edited or just added; it is -1 until a card is opened, and
     * onActivityResult only updates a card when it is above -1.
     */
    private int selectedQuestionCardIndex = -1;
    private boolean isDuplicateForm;
    /**
     * Copy of the form as loaded, used by isFormDataChanged. It stays empty for a form that was
     * not loaded, so leaving such a form with questions always counts as a change.
     */
    private JSONObject tempFormData = new JSONObject();
    /**
     * The card list itself, edited in place by addNewFormItem and the adapter. Its order becomes
     * the order of questions in the single saved page.
     */
    public static ArrayList<JSONObject> currentFormItems;
    /**
     * Theme value stored in the form: a full http address, "dark_theme", "classic_theme", or a
     * file name that is appended to SURVEY_HEART_URL plus IMAGES_MOBILE_PATH when shown.
     */
    public static String themeImage = "classic_theme";
    /**
     * Question type ids, indexed by the position tapped in the add-item menu;
     * formItemListNormalCase, formItemMenuIcons and the ids must keep the same length and order.
     */
    private String[] formItems;
    private String[] formItemListNormalCase;
    /**
     * Eleven icons, in the same order as the eleven general labels built in initializeVariables.
     */
    private final int[] generalItemMenuIcons = new int[]{
        R.drawable.ic_short_text, R.drawable.ic_long_text, R.drawable.ic_email, R.drawable.ic_number, R.drawable.ic_radio_button, R.drawable.ic_check_box, R.drawable.ic_arrow_round_drop_down, R.drawable.ic_star, R.drawable.ic_date, R.drawable.ic_time, R.drawable.ic_section
    };
    /**
     * Five icons, matching the five quiz labels built in initializeVariables.
     */
    private final int[] quizItemMenuIcons = new int[]{
        R.drawable.ic_short_text, R.drawable.ic_long_text, R.drawable.ic_radio_button, R.drawable.ic_arrow_round_drop_down, R.drawable.ic_section
    };
    private int[] formItemMenuIcons;
    /**
     * Positions handed to FormItemMenusAdapter with the labels: "1", "3" for quizzes and "1", "3",
     * "7", "9" for general forms.
     */
    private String[] dividers;
    /**
     * True when an existing form is being updated. It comes from the intent, and
     * initializeUIElements also switches it on for a draft whose _id is already in the local form
     * or quiz list.
     */
    public static boolean isEditForm;
    private static final String ANDROID_CAMERA_ACTION_CROP = "com.android.camera.action.CROP";
    /**
     * Both are null until the AWSMobileClient callback in initializeAWSS3 builds them;
     * uploadImageToS3 and uploadLogoToS3 check transferUtility and skip the upload while it is
     * null.
     */
    public static TransferUtility transferUtility;
    public static AmazonS3Client s3Client;
    private String formType = "GENERAL";
    private ArrayAdapter<String> userInfoSuggestionAutoCompleteAdapter;
    public static final String LONG_PRESS_FEATURE_KEY = "LONG_PRESS_FEATURE_KEY";
    /**
     * The user's image record, filled by getUserFormImageJSONData; a finished theme upload appends
     * its address to theme_images and uploads the whole record again.
     */
    public static JSONObject userImageJSONServerData;
    /**
     * Read and cleared by the dismiss listener in showThemeChooser, which then refreshes the
     * thumbnail and the preview.
     */
    public static boolean isCurrentlyUsedThemeDeleted;
    /**
     * Request code used by callImageChooserIntent; it starts at REQUEST_CODE_IMAGE_UPLOAD_SELECTION
     * (theme image) and the logo dialog switches it to REQUEST_CODE_IMAGE_LOGO before opening the
     * chooser.
     */
    public static int CURRENT_IMAGE_REQUEST_CODE = AppConstants.REQUEST_CODE_IMAGE_UPLOAD_SELECTION;

    /**
     * Set by the preview button and by some checkboxes of a settings sheet. When the sheet closes,
     * a true value sends the user to the preview instead of the builder and is reset.
     */
    private boolean isSettingChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FORM_TYPE is read before initializeVariables, because that method picks the menu arrays
        // and quiz defaults from formType; it stays "GENERAL" when the extra is missing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_survey_heart_form_builder);

        if (getIntent().getStringExtra("FORM_TYPE") != null) {
            formType = getIntent().getStringExtra("FORM_TYPE");
        }

        initializeVariables();

        // Reset here because the list is static, and it must exist before the adapter and
        // initializeUIElements fill it.
        currentFormItems = new ArrayList<>();
        isEditForm = getIntent().getBooleanExtra("INTENT_EDIT_FORM", false);
        isDuplicateForm = getIntent().getBooleanExtra("INTENT_DUPLICATE_FORM", false);
        recyclerQuestionListView = findViewById(R.id.recycler_view_form_questions);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerQuestionListView.setLayoutManager(layoutManager);
        // Parsed before the adapter is created, since responseCount is handed to the adapter
        // constructor; a bad JSON string leaves formData null or responseCount 0.
        if (getIntent().getStringExtra("INTENT_FORM_DATA") != null) {
            try {
                formData = new JSONObject(getIntent().getStringExtra("INTENT_FORM_DATA"));
                responseCount = formData.getInt("response_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The listener throttles taps: a tap opens the editor only when at least 1000 ms have
        // passed since the previous tap, and every tap, opened or not, moves the timestamp. Taps
        // at 0, 600 and 1300 ms open the editor only once, since 1300 - 600 = 700.
        torraFenQuestionAdapter = new TorraFenQuestionAdapter(this, formType, responseCount, new IRecyclerQuestionListViewListener() {
            long lastClickedTimeInMillis = 0;
            long clickThresholdInMillis = 1000;

            @Override
            public void onItemClickListener(int index, View itemView, int clickedViewID) {

                if (System.currentTimeMillis() - lastClickedTimeInMillis >= clickThresholdInMillis) {
                    selectedQuestionCardIndex = index;

                    // The bounds check keeps a tap on a card that no longer exists from reading
                    // past the end of the list.
                    if (currentFormItems.size() > index) {
                        openQuestionCardEditor(currentFormItems.get(index), itemView, clickedViewID);
                    }
                }

                lastClickedTimeInMillis = System.currentTimeMillis();

            }
        });

        recyclerQuestionListView.setAdapter(torraFenQuestionAdapter);

        // Attaches the drag and swipe handling of RecyclerViewTouchHelper to the card list through
        // the platform ItemTouchHelper.
        RecyclerViewTouchHelper recyclerTouchHelper = new RecyclerViewTouchHelper(torraFenQuestionAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(recyclerTouchHelper);

        itemTouchHelper.attachToRecyclerView(recyclerQuestionListView);

        // The services are created before initializeUIElements, which may call
        // getQuestionFromQuizServer or getQuestionsFromServer right away.
        quizAPIService = new QuizAPIService(this);
        formAPIService = new FormAPIService(this);

        initializeUIElements();

        // Starts S3 setup last; it completes asynchronously, so image uploads do nothing until its
        // callback has built transferUtility.
        initializeAWSS3();
    }

    /**
     * Picks the add-item menu (labels, ids, icons, divider positions) for the form type. QUIZ also
     * gets a default user_info block and starts with summary view and question shuffle on.
     */
    private void initializeVariables() {
        startButtonText = getString(R.string.start);
        //Quiz Variables
        if (formType.equals("QUIZ")) {
            // quizData must exist before initializeQuizData puts the default user_info into it.
            quizData = new JSONObject();
            initializeQuizData();
            initializeAutoCompleteQuizUserInfoSuggestions();
            // Five quiz labels; their order must match AppConstants.quizItemList and
            // quizItemMenuIcons, since the tapped position is used as the index into all three.
            formItemListNormalCase = new String[]{
                getString(R.string.short_answer),
                getString(R.string.long_answer),
                getString(R.string.multiple_choice),
                getString(R.string.drop_down),
                getString(R.string.add_section)
            };
            isSummaryViewEnabled = true;
            formItems = AppConstants.quizItemList;
            dividers = new String[]{"1", "3"};
            formItemMenuIcons = quizItemMenuIcons;
            isQuestionShuffleEnabled = true;
        } else {
            //General Variables
            formItemMenuIcons = generalItemMenuIcons;
            dividers = new String[]{"1", "3", "7", "9"};
            formItems = AppConstants.formItemList;
            // Eleven general labels in the same order as AppConstants.formItemList and
            // generalItemMenuIcons.
            formItemListNormalCase = new String[]{
                getString(R.string.short_answer),
                getString(R.string.long_answer),
                getString(R.string.email),
                getString(R.string.number),
                getString(R.string.multiple_choice), getString(R.string.check_box), getString(R.string.drop_down),
                getString(R.string.star_rating), getString(R.string.date_text),
                getString(R.string.time_text), getString(R.string.add_section)
            };
        }
    }

    /**
     * Writes user_info with only user_info_1 set to the localized name string, the same default
     * saveQuizUserInfo falls back to when that field is left empty.
     */
    private void initializeQuizData() {
        try {
            JSONObject userInfoObject = new JSONObject();
            userInfoObject.put("user_info_1", getString(R.string.name));
            quizData.put("user_info", userInfoObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the question editor for one card with request code REQUEST_CODE_QUESTION_CARD. Draft
     * auto-save is switched off while it is open, so the onPause caused by leaving for the editor
     * does not write a draft; onActivityResult switches it back on.
     */
    private void openQuestionCardEditor(JSONObject questionData, View itemView, int clickedViewID) {
        Intent questionCardEditorIntent = new Intent(FormBuilderActivity.this, QuestionCardEditorActivity.class);
        questionCardEditorIntent.putExtra("INTENT_QUESTION_CARD_DATA", questionData.toString());
        questionCardEditorIntent.putExtra("INTENT_QUESTION_CARD_CLICKED_VIEW_ID", clickedViewID);
        questionCardEditorIntent.putExtra("INTENT_EDIT_FORM", isEditForm);
        questionCardEditorIntent.putExtra("FORM_TYPE", formType);
        // Two counts are sent: the INTENT_FORM_RESPONSE_COUNT extra passed through from this
        // screen's own intent, and responseCount parsed from the form data.
        questionCardEditorIntent.putExtra("INTENT_FORM_RESPONSE_COUNT", getIntent().getIntExtra("INTENT_FORM_RESPONSE_COUNT", 0));
        questionCardEditorIntent.putExtra("response_count", responseCount);
        questionCardEditorIntent.putExtra("INTENT_SELECTED_QUESTION_INDEX", selectedQuestionCardIndex);
        isOfflineSaveEnabled = false;
        // A shared-element transition on the card needs a view; callers without one get a plain
        // start.
        if (itemView != null) {
            startActivityForResult(questionCardEditorIntent, AppConstants.REQUEST_CODE_QUESTION_CARD,
                    ActivityOptions.makeSceneTransitionAnimation(FormBuilderActivity.this,
                            Pair.create(itemView, getString(R.string.constant_question_card_transition_name)
                    )).toBundle());
        } else {
            startActivityForResult(questionCardEditorIntent, AppConstants.REQUEST_CODE_QUESTION_CARD);
        }
    }

    /**
     * Request codes: REQUEST_CODE_QUESTION_CARD question editor,
     * REQUEST_CODE_IMAGE_UPLOAD_SELECTION picked theme image (sent on to UCrop),
     * REQUEST_CODE_IMAGE_LOGO picked logo, REQUEST_CODE_IMAGE_CROP image returned by the system
     * crop action, UCrop.REQUEST_CROP the UCrop result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the editor always switches draft saving back on, whatever the result.
        if (requestCode == AppConstants.REQUEST_CODE_QUESTION_CARD) {
            isOfflineSaveEnabled = true;
            // RESULT_OK refreshes the card at the saved index and scrolls to getItemCount(), one
            // past the last position, which brings the end of the list into view.
            if (selectedQuestionCardIndex > -1 && resultCode == RESULT_OK) {
                torraFenQuestionAdapter.updateQuestionCard(selectedQuestionCardIndex);
                recyclerQuestionListView.scrollToPosition(torraFenQuestionAdapter.getItemCount());
            } else if (resultCode == AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS) {
                torraFenQuestionAdapter.removeQuestionCard(selectedQuestionCardIndex);
            }
            //Feature Discovery(Long Press)
            if (currentFormItems.size() > 2 && !PreferenceStorage.getPreferenceBoolean(this, LONG_PRESS_FEATURE_KEY, false)) {
                PreferenceStorage.setPreferenceBoolean(this, LONG_PRESS_FEATURE_KEY, true);
                findViewById(R.id.layout_long_press_guide).setVisibility(View.VISIBLE);
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_IMAGE_UPLOAD_SELECTION) {
            // Any result other than RESULT_CANCELED is accepted, provided an Intent with a data
            // Uri came back.
            if (data != null && resultCode != RESULT_CANCELED) {
                final Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    // UCrop needs a destination file; a fresh cache file named by the current
                    // millis keeps each crop separate. Its result comes back as UCrop.REQUEST_CROP.
                    File destinationFile = new File(getCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
                    try {
                        // A failure to create the file is only printed; UCrop is started with the
                        // same destination anyway.
                        destinationFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //UCrop
                    UCrop.of(selectedImageUri, Uri.fromFile(destinationFile))
                            .start(FormBuilderActivity.this);
                }
            }
        } else if (requestCode == REQUEST_CODE_IMAGE_LOGO) {
            if (data != null && resultCode != RESULT_CANCELED) {
                handleLogoUpload(data);
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_IMAGE_CROP) {
            if (data != null && resultCode != RESULT_CANCELED) {
                final Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {

                    // The chosen image is shown on the thumbnail before the upload starts, so the
                    // thumbnail changes even if the upload later fails.
                    Picasso.get()
                            .load(selectedImageUri)
                            .placeholder(R.drawable.rectangle_corner_background_white)
                            .fit()
                            .centerCrop()
                            .into(formThemeImageView);

                    // Both the image-selection dialog held statically by
                    // TorraFenThemeChooserDialog and this screen's own theme chooser are closed,
                    // so the loading dialog is left on top.
                    if (TorraFenThemeChooserDialog.formImageSelectionDialog != null && TorraFenThemeChooserDialog.formImageSelectionDialog.isShowing()) {
                        TorraFenThemeChooserDialog.formImageSelectionDialog.dismiss();
                    }
                    if (themeChooserDialog != null && themeChooserDialog.isShowing()) {
                        themeChooserDialog.dismiss();
                    }
                    formLoadingProgress.setLoadingMessage(getString(R.string.applying));
                    formLoadingProgress.show();
                    // Helper.compressImage returns a file path; uploadImageToS3 closes the loading
                    // dialog at once when that path is empty or S3 is not ready yet.
                    uploadImageToS3(Helper.compressImage(this, selectedImageUri, 1080, -1, Bitmap.CompressFormat.JPEG));
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // UCrop results are handled like the system crop result, except that the Uri comes
            // from UCrop.getOutput and the result code is not checked.
            if (data != null) {
                Uri resultUri = UCrop.getOutput(data);

                if (resultUri != null) {
                    Picasso.get()
                            .load(resultUri)
                            .placeholder(R.drawable.rectangle_corner_background_white)
                            .fit()
                            .centerCrop()
                            .into(formThemeImageView);

                    if (TorraFenThemeChooserDialog.formImageSelectionDialog != null && TorraFenThemeChooserDialog.formImageSelectionDialog.isShowing()) {
                        TorraFenThemeChooserDialog.formImageSelectionDialog.dismiss();
                    }
                    if (themeChooserDialog != null && themeChooserDialog.isShowing()) {
                        themeChooserDialog.dismiss();
                    }
                    formLoadingProgress.setLoadingMessage(getString(R.string.applying));
                    formLoadingProgress.show();
                    uploadImageToS3(Helper.compressImage(this, resultUri, 1080, -1, Bitmap.CompressFormat.JPEG));
                }
            }
        }
    }

    /**
     * Shows the picked logo in the open logo dialog, then uploads a compressed PNG copy, with the
     * loading dialog covering the upload.
     */
    private void handleLogoUpload(Intent data) {
        final Uri selectedImageUri = data.getData();
        if (selectedImageUri != null) {
            if (logoImageDialog != null && logoImageDialog.isShowing()) {
                // The logo preview is updated only while the dialog is showing; the upload still
                // runs when it is not.
                logoImageDialog.setLogoImage(selectedImageUri);
            }

            formLoadingProgress.setLoadingMessage(getString(R.string.uploading));
            formLoadingProgress.show();

            uploadLogoToS3(Helper.compressImage(this, selectedImageUri, 200, -1, Bitmap.CompressFormat.PNG));
        }
    }

    /**
     * Launches the system crop action with request code REQUEST_CODE_IMAGE_CROP. If no app handles
     * it, the exception is ignored and nothing happens.
     */
    private void cropImage(Uri selectedImameFileUri, int[] outputDimensions, int[] aspectRatios) {
        // Sends the crop action to whichever app handles it, with the output size and aspect ratio
        // from the two-element arrays and return-data set to true.
        Intent cropIntent = new Intent(ANDROID_CAMERA_ACTION_CROP);
        cropIntent.setDataAndType(selectedImameFileUri, "image/*");

        cropIntent.putExtra("outputX", outputDimensions[0]);
        cropIntent.putExtra("outputY", outputDimensions[1]);

        cropIntent.putExtra("aspectX", aspectRatios[0]);
        cropIntent.putExtra("aspectY", aspectRatios[1]);

        cropIntent.putExtra("scale", true);

        cropIntent.putExtra("return-data", true);

        try {
            startActivityForResult(cropIntent, AppConstants.REQUEST_CODE_IMAGE_CROP);
        } catch (Exception e) {

        }
    }

    /**
     * Uploads a theme image under the key "themes/" plus the file name, readable by anyone. On
     * completion the public address becomes themeImage, is recorded in the user's image list and
     * the preview is shown or refreshed.
     */
    private void uploadImageToS3(final String imagePath) {
        if (transferUtility != null && imagePath.length() > 0) {
            final File file = new File(imagePath);
            // The key uses only the file name, so two files with the same name would share one S3
            // key; the UCrop path gives each crop a millisecond-based name.
            TransferObserver observer = transferUtility.upload("themes/" + file.getName(), file, CannedAccessControlList.PublicRead);

            //Listener
            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED is acted on; other state changes are ignored, and failures
                    // are handled in onError.
                    if (TransferState.COMPLETED == state) {
                        try {
                            themeImage = "https://media.example/themes/" + file.getName();
                            // The record is extended and uploaded again only once
                            // getUserFormImageJSONData has loaded or created it with a
                            // theme_images array; otherwise the theme is still applied to this
                            // form.
                            if (userImageJSONServerData != null && userImageJSONServerData.has("theme_images")) {
                                userImageJSONServerData.getJSONArray("theme_images").put("https://media.example/themes/" + file.getName());
                                //Upload JSON
                                uploadUserFormImageJSONData(userImageJSONServerData);
                                Helper.sendFirebaseEvent(FormBuilderActivity.this, "theme_uploaded_success");
                            }

                            formLoadingProgress.dismiss();
                            // Opens the preview when another page is active; if the preview is
                            // already active, onClickPageChange would ignore the click, so the
                            // preview is refreshed directly.
                            if (selectedPageId != R.id.button_survey_heart_builder_preview) {
                                onClickPageChange(findViewById(R.id.button_survey_heart_builder_preview));
                            } else {
                                //refresh preview
                                handleFormPreview();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                }

                @Override
                public void onError(int id, Exception ex) {
                    System.out.println(ex);
                    formLoadingProgress.dismiss();
                }

            });
        } else {
            // Runs when S3 is not ready or the path is empty, so the loading dialog opened by the
            // caller does not stay on screen.
            formLoadingProgress.dismiss();
        }
    }

    /**
     * Uploads the logo to "logos/" plus Helper.getLogoFileName, the same name that
     * initializeUIElements builds formLogoImage from, so each new upload replaces the file at that
     * address.
     */
    private void uploadLogoToS3(final String imagePath) {
        if (transferUtility != null && imagePath != null) {
            if (imagePath.length() > 0) {
                final File file = new File(imagePath);
                TransferObserver observer = transferUtility.upload("logos/" + Helper.getLogoFileName(this), file, CannedAccessControlList.PublicRead);

                observer.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if (TransferState.COMPLETED == state) {
                            formLoadingProgress.dismiss();
                            // Sets LaunchActivity.IS_LOGO_CHANGED once the upload has finished.
                            LaunchActivity.IS_LOGO_CHANGED = true;
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        System.out.println("error");
                        System.out.println(ex);
                        formLoadingProgress.dismiss();
                    }
                });
            }
        } else {
            formLoadingProgress.dismiss();
        }
    }

    private void initializeUIElements() {

        // themeImage is static, so a value left by an earlier builder would otherwise leak into
        // this form.
        themeImage = "classic_theme";//To reset theme

        //Feature Discovery
        featureDiscoveryAddQuestion();
        // The loading dialog cannot be cancelled by back or by touching outside; only the code
        // paths that finish or fail an operation close it.
        formLoadingProgress = new BoxLoadingDialog(this);
        formLoadingProgress.setCancelable(false);
        formLoadingProgress.setCanceledOnTouchOutside(false);
        formThemeImageView = findViewById(R.id.img_builder_setting_theme_preview);
        formTitle = findViewById(R.id.edt_form_compose_title);

        // Title and description extras are applied first; loaded form data set later by
        // setFormSettingData overwrites them.
        if (getIntent().getStringExtra("FORM_TITLE") != null && getIntent().getStringExtra("FORM_TITLE").length() > 0) {
            formTitle.setText(getIntent().getStringExtra("FORM_TITLE"));
        }
        formTitle.setFocusable(true);
        formDescription = findViewById(R.id.edt_form_compose_description);
        if (getIntent().getStringExtra("FORM_DESCRIPTION") != null && getIntent().getStringExtra("FORM_DESCRIPTION").length() > 0) {
            formDescription.setText(getIntent().getStringExtra("FORM_DESCRIPTION"));
        }

        //Set Form Logo
        if (UserRepository.getUserAccountEmail(this).length() > 0) {
            formLogoImage = "https://media.example/logos/" + Helper.getLogoFileName(this);
        }

        if (getIntent().getStringExtra("INTENT_FORM_DATA") != null) {

            try {
                TorraFenFormModel torraFenFormModel = new TorraFenFormModel(formData);

                // Edit mode copies the settings first, then fetches the questions from the server,
                // which clears the loading dialog and fills the list when it answers.
                if (isEditForm) {
                    setFormSettingData(torraFenFormModel);

                    startFormLoadingAnimation(getString(R.string.loading));
                    //Load form data from server
                    if (formType.equals("QUIZ")) {
                        // An edited quiz takes its user_info and duration from the stored
                        // quiz_data instead of the defaults made in initializeVariables.
                        quizData = formData.getJSONObject("quiz_data");
                        getQuestionFromQuizServer(torraFenFormModel.id);
                    } else {
                        getQuestionsFromServer(torraFenFormModel.id);
                    }
                } else if (getIntent().getBooleanExtra("INTENT_DRAFT_FORM", false) || getIntent().getBooleanExtra("INTENT_TEMPLATE_FORM", false)) {
                    setFormSettingData(torraFenFormModel);

                    //if it is draft and existing form then open it in edit mode
                    if (getIntent().getBooleanExtra("INTENT_DRAFT_FORM", false) && formData.has("_id") && isDraftPresentInFormList(formData.getString("_id"))) {
                        isEditForm = true;
                    }

                    // Snapshot taken before buildForm, so isFormDataChanged compares later edits
                    // against the data as opened.
                    tempFormData = new JSONObject(formData.toString());
                    try {
                        buildForm(formData.getJSONArray("pages").getJSONObject(0).getJSONArray("questions"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (torraFenFormModel.theme != null) {
                        themeImage = torraFenFormModel.theme;
                    }
                }

                //Set Theme Image
                if (themeImage.startsWith("http")) {
                    Picasso.get()
                            .load(themeImage)
                            .placeholder(R.drawable.rectangle_corner_background_white)
                            .fit()
                            .centerCrop()
                            .into(formThemeImageView);
                } else if (themeImage.equals("dark_theme")) {
                    formThemeImageView.setImageResource(R.drawable.round_corner_background_fill_black);
                } else if (themeImage.equals("classic_theme")) {
                    formThemeImageView.setImageResource(R.drawable.rectangle_corner_background_white);
                } else {
                    Picasso.get()
                            .load(AppConstants.SURVEY_HEART_URL + IMAGES_MOBILE_PATH + themeImage)
                            .placeholder(R.drawable.rectangle_corner_background_white)
                            .fit()
                            .centerCrop()
                            .into(formThemeImageView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Only new, empty builders set the window to resize when the keyboard opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Linear search of the locally stored form or quiz list for a matching _id; a JSON error stops
     * the search and gives false.
     */
    private boolean isDraftPresentInFormList(String formObjectId) {
        JSONArray listArray;
        if (formType.equals("QUIZ")) {
            listArray = QuizRepository.getQuizListOffline(this);
        } else {
            listArray = FormRepository.getFormsListOffline(this);
        }
        try {
            for (int i = 0; i < listArray.length(); i++) {
                if (listArray.getJSONObject(i).getString("_id").equals(formObjectId)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void setFormSettingData(TorraFenFormModel torraFenFormModel) {
        if (isDuplicateForm) {
            // A duplicate gets " (Copy)" after its title, so "Survey" becomes "Survey (Copy)".
            formTitle.setText(torraFenFormModel.welcomeScreen.title + " (Copy)");
        } else {
            formTitle.setText(torraFenFormModel.welcomeScreen.title);
        }

        formDescription.setText(torraFenFormModel.welcomeScreen.description);
        isEmailCollectionEnabled = torraFenFormModel.setting.isEmailCollectionEnabled;
        // allowMultipleResponses is loaded from the model's isResponseLimited, and
        // structureFormData writes it back as allow_multiple_submit.
        allowMultipleResponses = torraFenFormModel.setting.isResponseLimited;
        isShowWelcomeScreen = torraFenFormModel.welcomeScreen.isShowWelcomeScreen;
        startButtonText = torraFenFormModel.welcomeScreen.buttonText;
        isQuestionShuffleEnabled = torraFenFormModel.setting.isShuffled;
        isSummaryViewEnabled = torraFenFormModel.setting.isSummaryViewEnabled;
        isQuestionNumberEnabled = torraFenFormModel.setting.isQuestionNumberEnabled;
        isShowCorrectAnswerEnabled = torraFenFormModel.setting.isShowCorrectAnswerEnabled;
        isShowLogo = torraFenFormModel.setting.isShowLogo;
        themeImage = torraFenFormModel.theme;
    }

    private void getQuestionFromQuizServer(String objectId) {
        quizAPIService.getQuizById(objectId, new IQuizAPIListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A duplicated quiz drops is_publish from the loaded data, so the copy starts
                    // without the source's publish state.
                    if (isDuplicateForm && formType.equals("QUIZ")) {
                        if (response.has("is_publish")) {
                            response.remove("is_publish");
                        }
                    }

                    // The snapshot is a deep copy made by re-parsing, so later changes to the
                    // questions do not change it.
                    tempFormData = new JSONObject(response.toString());
                    buildForm(response.getJSONArray("pages").getJSONObject(0).getJSONArray("questions"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stopFormLoadingAnimation();
            }

            @Override
            public void onFailure(Integer error) {
                stopFormLoadingAnimation();
                finish();
            }
        });
    }

    private void getQuestionsFromServer(String formId) {
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("form_id", formId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        formAPIService.getSpecificFormDataFromServer(postParam, new IFormAPIListener() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject formObject;
                try {
                    formObject = new JSONObject(String.valueOf(response));

                    // The source fields are stamped onto the loaded form before the snapshot, so
                    // they are part of tempFormData.
                    formObject.put("creation_source", "android");
                    formObject.put("updation_source", "android");

                    //Add Form Data to temp data
                    tempFormData = new JSONObject(formObject.toString());

                    buildForm(formObject.getJSONArray("pages").getJSONObject(0).getJSONArray("questions"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                stopFormLoadingAnimation();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onFailure(Integer error) {
                stopFormLoadingAnimation();
                finish();
                Toast.makeText(FormBuilderActivity.this, R.string.connection_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns the current screen state into form JSON. With isClickEventTriggered true it checks for
     * a connection, a non-blank title, at least one non-section question and validateFormData,
     * showing an alert and returning null on the first failure. With false it skips the connection
     * check, allows an empty title and stays silent; a list of only SECTION items still gives
     * null, so no draft is written.
     */
    private JSONObject prepareFormData(boolean isClickEventTriggered) {
        if (!Helper.isDeviceOnline(this) && isClickEventTriggered) {
            showOfflineAlert();
        } else {
            try {
                // For silent calls the title check is skipped; an empty title then becomes the
                // untitled string in structureFormData.
                if (formTitle.getText().toString().trim().length() > 0 || !isClickEventTriggered) {
                    if (currentFormItems.size() > 0 && isQuestionsPresentOtherThanSection()) {
                        if (isClickEventTriggered) {
                            if (validateFormData()) {
                                return structureFormData();
                            }
                        } else {
                            return structureFormData();
                        }
                    } else {
                        if (isClickEventTriggered) {
                            if (formType.equalsIgnoreCase("QUIZ")) {
                                showSimpleAlert(getString(R.string.add_question), getString(R.string.add_question_alert_quiz), getString(R.string.ok),
                                        R.drawable.ic_vector_add_white);
                            } else {
                                showSimpleAlert(getString(R.string.add_question), getString(R.string.add_question_alert), getString(R.string.ok),
                                        R.drawable.ic_vector_add_white);
                            }
                        }
                    }
                } else {
                    if (isClickEventTriggered) {
                        String alertMessage = null;
                        if (formType.equals("QUIZ")) {
                            alertMessage = getString(R.string.quiz_name_alert);
                        } else {
                            alertMessage = getString(R.string.form_name_alert);
                        }
                        showSimpleAlert(getString(R.string.title_required), alertMessage, getString(R.string.ok), R.drawable.ic_edit_white_vector);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Stops at the first item whose type is not "SECTION"; an empty list or a list of only
     * sections gives false.
     */
    private boolean isQuestionsPresentOtherThanSection() throws JSONException {
        boolean isOtherThanSectionQuestionPresent = false;
        for (int i = 0; i < currentFormItems.size(); i++) {
            if (!(currentFormItems.get(i).getString("type").equals("SECTION"))) {
                isOtherThanSectionQuestionPresent = true;
                break;
            }
        }
        return isOtherThanSectionQuestionPresent;
    }

    /**
     * Assembles the payload: welcome_screen, one page titled "Page 1" holding every card in list
     * order, the setting flags, the account as user_id and the theme, plus quiz_data and two quiz
     * flags for QUIZ.
     */
    private JSONObject structureFormData() throws JSONException {
        JSONObject welcomeScreenObject = new JSONObject();
        if (formTitle.getText().toString().length() == 0) {
            welcomeScreenObject.put("title", getString(R.string.untitled_form));
        } else {
            welcomeScreenObject.put("title", formTitle.getText().toString());
        }
        welcomeScreenObject.put("description", formDescription.getText().toString());
        welcomeScreenObject.put("show_button", true);
        welcomeScreenObject.put("show_screen", isShowWelcomeScreen);
        // A blank start-button text is reset to the localized start string in the field itself, so
        // the reset is kept for later builds.
        if (startButtonText.length() == 0) {
            startButtonText = getString(R.string.start);
        }

        // Helper.sendFirebaseEvent gets "changed_start_button" only when the text differs from the
        // localized default.
        if (!startButtonText.equals(getString(R.string.start))) {
            Helper.sendFirebaseEvent(this, "changed_start_button");
        }

        welcomeScreenObject.put("button_text", startButtonText);

        JSONArray pageArray = new JSONArray();
        JSONObject pageObject = new JSONObject();
        JSONArray questionArray = new JSONArray();
        // The card objects are added as they are, not copied, so the payload and currentFormItems
        // share the same question objects.
        for (int i = 0; i < currentFormItems.size(); i++) {
            questionArray.put(currentFormItems.get(i));
        }

        pageObject.put("title", "Page 1");
        pageObject.put("questions", questionArray);
        pageArray.put(pageObject);

        JSONObject formSettingObject = new JSONObject();
        formSettingObject.put("is_active", true);
        formSettingObject.put("is_email", isEmailCollectionEnabled);
        formSettingObject.put("allow_multiple_submit", allowMultipleResponses);
        formSettingObject.put("is_shuffled", isQuestionShuffleEnabled);
        formSettingObject.put("show_question_number", isQuestionNumberEnabled);
        formSettingObject.put("allow_summary_view", isSummaryViewEnabled);
        formSettingObject.put("is_show_logo", isShowLogo);
        formSettingObject.put("notifications", true);
        formSettingObject.put("is_show_correct_answer", isShowCorrectAnswerEnabled);

        JSONObject formObject = new JSONObject();
        formObject.put("welcome_screen", welcomeScreenObject);
        formObject.put("pages", pageArray);
        formObject.put("setting", formSettingObject);
        formObject.put("user_id", UserRepository.getUserAccountEmail(this));
        // An empty theme is replaced by HALFBLUE_JPEG, and the replacement is stored back into the
        // static field.
        if (themeImage.length() == 0) {
            themeImage = HALFBLUE_JPEG;
        }
        formObject.put("theme", themeImage);

        // Quiz payloads also carry quiz_data, is_quiz and is_quizzory_v2.
        if (formType.equals("QUIZ")) {
            formObject.put("quiz_data", quizData);
            formObject.put("is_quiz", true);
            formObject.put("is_quizzory_v2", true);
        }
        return formObject;
    }

    /**
     * Runs on the submit tab. Invalid data sends the user back to the builder. An edit sends an
     * update; a new form is sent only after the settings sheet has been opened once, otherwise the
     * first submit opens the settings page instead.
     */
    private void submitFormTask() {
        try {
            JSONObject formData = prepareFormData(true);
            if (formData != null) {

                if (isEditForm && !isDuplicateForm) {
                    // The update keeps date_created from the form as it was opened and stamps
                    // date_edited with the current millis; the request path is "/form/" plus the
                    // stored _id, with method code 2.
                    JSONObject originalFormData = new JSONObject(getIntent().getStringExtra("INTENT_FORM_DATA"));
                    if (formType.equals("QUIZ")) {
                        startFormLoadingAnimation(getString(R.string.updating_quiz));
                    } else {
                        startFormLoadingAnimation(getString(R.string.updating_form));
                    }
                    formData.put("date_created", originalFormData.getString("date_created"));
                    formData.put("date_edited", String.valueOf(System.currentTimeMillis()));
                    formData.put("updation_source", "android");
                    callServerConnectionHelper(2, "/form/" + originalFormData.getString("_id"), formData);
                } else {
                    // For new forms the settings sheet acts as a last step: the first submit opens
                    // it, and its submit button calls onClickPageChange for submit again, when
                    // isSettingSheetOpened is already true.
                    if (isSettingSheetOpened) {
                        if (formType.equals("QUIZ")) {
                            startFormLoadingAnimation(getString(R.string.creating_quiz));
                        } else {
                            startFormLoadingAnimation(getString(R.string.creating_form));
                        }
                        formData.put("date_created", String.valueOf(System.currentTimeMillis()));
                        formData.put("date_edited", String.valueOf(System.currentTimeMillis()));
                        formData.put("creation_source", "android");
                        callServerConnectionHelper(1, "/form", formData);
                    } else {
                        //Call Settings
                        onClickPageChange(findViewById(R.id.button_survey_heart_builder_setting));
                        return;
                    }
                }
                // Draft saving pauses while the request runs; the failure callbacks in
                // connectServer and connectQuizServer switch it back on.
                isOfflineSaveEnabled = false;
            } else {
                //Call Editor
                onClickPageChange(findViewById(R.id.button_survey_heart_builder_build));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the no-connection card; only its positive button closes it.
     */
    private void showOfflineAlert() {
        PictureStyleModel pictureStyleModel = new PictureStyleModel();
        pictureStyleModel.title = getString(R.string.no_connection);
        pictureStyleModel.message = getString(R.string.check_connection);

        pictureStyleModel.positiveButtonText = getString(R.string.ok);

        pictureStyleModel.imageId = R.drawable.ic_offline_forms;

        final PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(this, pictureStyleModel);
        pictureStyleModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss();
            }

            @Override
            public void triggerNegativeButtonAction() {

            }
        };
        pictureCardStyleDialog.show();
    }

    /**
     * Posts to the UI thread, so network callbacks can call it directly.
     */
    private void startFormLoadingAnimation(final String loadingMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                formLoadingProgress.setLoadingMessage(loadingMessage);
                formLoadingProgress.show();
            }
        });
    }


    /**
     * Posts to the UI thread and closes the dialog only if it exists and is showing, so repeated
     * calls, including the one from onDestroy, do nothing extra.
     */
    private void stopFormLoadingAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (formLoadingProgress != null && formLoadingProgress.isShowing()) {
                    formLoadingProgress.dismiss();
                }
            }
        });
    }

    /**
     * Replaces the static list with a new one filled from the server or intent questions, then has
     * the adapter redraw everything. A JSON error partway leaves the list with the items read so
     * far and skips the redraw.
     */
    private void buildForm(JSONArray formQuestionsData) {
        try {
            currentFormItems = new ArrayList<>();
            //for Editing form
            for (int i = 0; i < formQuestionsData.length(); i++) {
                JSONObject questionObject = formQuestionsData.getJSONObject(i);
                currentFormItems.add(questionObject);
            }
            torraFenQuestionAdapter.updateAllData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard before the add-item dialog opens.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(FormBuilderActivity.this.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(FormBuilderActivity.this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showAddFormItemDialog(View view) {
        // At most 100 cards: the 100th can still be added, and after that
        // Helper.showMaximumQuestionsReachedAlert is shown.
        if (currentFormItems.size() < 100) {

            hideSoftKeyboard();

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View formItemsInflaterView = getLayoutInflater().inflate(R.layout.layout_inflate_survey_heart_form_items, null);
            builder.setView(formItemsInflaterView);
            final AlertDialog formItemsDialog = builder.create();
            ListView formItemListView = formItemsInflaterView.findViewById(R.id.listView_inflate_form_items);
            formItemListView.setDividerHeight(0);

            FormItemMenusAdapter formItemMenusAdapter = new FormItemMenusAdapter(this, formItemListNormalCase, formItemMenuIcons, dividers);
            formItemListView.setAdapter(formItemMenusAdapter);

            formItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    // The event name carries the tapped position, for example "SH_question_0" for
                    // the first menu entry.
                    Helper.sendFirebaseEvent(FormBuilderActivity.this, "SH_question_" + String.valueOf(position));

                    // The tapped position indexes formItems, so menu labels and type ids must stay
                    // in the same order.
                    addNewFormItem(formItems[position]);
                    formItemsDialog.dismiss();
                }
            });

            formItemsDialog.show();
        } else {
            Helper.showMaximumQuestionsReachedAlert(this);
        }
    }

    /**
     * Checks every card and collects distinct invalid indexes and distinct reasons, then shows one
     * alert. Two cards with empty titles, one of them a choice card with no options, give the
     * title "2 - " plus the incomplete string and the message "* <title reason>\n* <options
     * reason>".
     */
    private boolean validateFormData() throws JSONException {
        boolean isDataValid = false;
        String validateMessage = "";
        ArrayList<Integer> invalidQuestionsIndex = new ArrayList<>();
        ArrayList<String> invalidQuestionReasons = new ArrayList<>();
        for (int i = 0; i < currentFormItems.size(); i++) {
            JSONObject questionObject = currentFormItems.get(i);
            String questionType = questionObject.getString("type");

            if (questionObject.getString("title").length() == 0) {
                if (invalidQuestionsIndex.indexOf(i) == -1) {
                    invalidQuestionsIndex.add(i);
                }
                if (invalidQuestionReasons.indexOf(getString(R.string.question_is_required)) == -1) {
                    invalidQuestionReasons.add(getString(R.string.question_is_required));
                }
            }

            //Validate only if FormType is quiz
            if (formType.equals("QUIZ") && !questionObject.get("type").equals("SECTION")) {
                if (!questionObject.has("marks") || questionObject.getString("marks").length() == 0) {
                    if (invalidQuestionsIndex.indexOf(i) == -1) {
                        invalidQuestionsIndex.add(i);
                    }
                    if (invalidQuestionReasons.indexOf(getString(R.string.marks_is_required)) == -1) {
                        invalidQuestionReasons.add(getString(R.string.marks_is_required));
                    }
                }

                //Check for answer - Correct Answer Key
                String answerExistingFlag = "";
                // Multiple-choice and dropdown cards with choices take the answer from the first
                // choice marked is_answer; other cards use a correct_answer field. No answer found
                // leaves the flag empty, which marks the card invalid.
                if ((questionType.equals("MULTIPLE_CHOICE") || questionType.equals("DROPDOWN_CHOICE")) && questionObject.getJSONArray("choices").length() > 0) {
                    answerExistingFlag = getCorrectAnswerText(questionObject.getJSONArray("choices"));
                } else if (questionObject.has("correct_answer")) {
                    answerExistingFlag = questionObject.getString("correct_answer");
                }

                if (answerExistingFlag.length() == 0) {
                    if (invalidQuestionsIndex.indexOf(i) == -1) {
                        invalidQuestionsIndex.add(i);
                    }
                    if (invalidQuestionReasons.indexOf(getString(R.string.correct_answer_required)) == -1) {
                        invalidQuestionReasons.add(getString(R.string.correct_answer_required));
                    }
                }
            }

            // For every form type, choice cards need a non-empty choices array.
            switch (questionType) {
                case "MULTIPLE_CHOICE":
                case "DROPDOWN_CHOICE":
                case "CHECKBOX_CHOICE":
                    if (!questionObject.has("choices") || questionObject.getJSONArray("choices").length() == 0) {

                        if (invalidQuestionsIndex.indexOf(i) == -1) {
                            invalidQuestionsIndex.add(i);
                        }

                        if (invalidQuestionReasons.indexOf(getString(R.string.options_are_required)) == -1) {
                            invalidQuestionReasons.add(getString(R.string.options_are_required));
                        }
                    }
                    break;
            }

        }

        if (invalidQuestionsIndex.size() > 0) {
            // The first reason gets "* " and each later one "\n* ", so the reasons appear as a
            // bulleted list in the order first found.
            String separatorString = "* ";
            for (int i = 0; i < invalidQuestionReasons.size(); i++) {
                if (validateMessage.length() > 0) {
                    separatorString = "\n* ";
                }
                validateMessage += separatorString + invalidQuestionReasons.get(i);
            }
            showSimpleAlert(String.valueOf(invalidQuestionsIndex.size()) + " - " + getString(R.string.incomplete_question), validateMessage, getString(R.string.ok), R.drawable.ic_warning_white_vector);
        } else {
            isDataValid = true;
        }

        return isDataValid;
    }

    /**
     * Creates a blank card of the given type with an empty title and description. Short text gets
     * max_value 100, long text 10000, star rating gets the Helper labels, and every type except
     * SECTION gets is_required false. The card is appended, selected and scrolled to.
     */
    private void addNewFormItem(String id) {
        JSONObject questionObject = new JSONObject();
        try {
            questionObject.put("type", id);
            questionObject.put("title", "");
            questionObject.put("description", "");

            switch (id) {
                case "SHORT_TEXT":
                    questionObject.put("max_value", 100);
                    break;
                case "LONG_TEXT":
                    questionObject.put("max_value", 10000);
                    break;
                case "STAR_RATING_SCALE":
                    questionObject.put("choices", Helper.getStarRatingOptionLabels(this));
                    break;
            }

            if (!id.equals("SECTION")) {
                questionObject.put("is_required", false);
            }

            currentFormItems.add(questionObject);

            // The new card becomes the selected one, so an editor result for it lands at this
            // index.
            selectedQuestionCardIndex = currentFormItems.size() - 1;

            torraFenQuestionAdapter.insertQuestionCard(selectedQuestionCardIndex);

            // The scroll runs 200 ms later and reads selectedQuestionCardIndex at that time, not
            // at the time it was posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerQuestionListView.smoothScrollToPosition(selectedQuestionCardIndex);
                }
            }, 200);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handled in this order: an open long-press guide is closed; a page other than the builder
     * returns to the builder; on the builder, nothing happens while the success screen is visible,
     * a published form just finishes, changed cards open the draft prompt and unchanged ones
     * finish without a draft.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.layout_long_press_guide).getVisibility() == View.VISIBLE) {
            findViewById(R.id.layout_long_press_guide).setVisibility(View.GONE);
        } else if (selectedPageId == R.id.button_survey_heart_builder_build) {
            if (findViewById(R.id.container_success_screen).getVisibility() != View.VISIBLE) {
                if (isFormPublished) {
                    finish();
                } else if (currentFormItems.size() > 0) {

                    // The event is sent whenever the user leaves a builder that has cards, before
                    // it is known whether a prompt appears.
                    Helper.sendFirebaseEvent(this, "SH_draft_auto");

                    if (isFormDataChanged()) {
                        exitAlert(null);
                    } else {
                        isOfflineSaveEnabled = false;
                        finish();
                    }
                } else {
                    // With no cards there is nothing to keep, so draft saving is turned off before
                    // the default back handling.
                    isOfflineSaveEnabled = false;
                    super.onBackPressed();
                }
            }

        } else {
            onClickPageChange(findViewById(R.id.button_survey_heart_builder_build));
        }
    }

    /**
     * Reports a change when the question arrays, serialized, differ, the title or description
     * differs, or the settings sheet was ever opened. With no loaded snapshot, an empty
     * tempFormData counts as changed; a snapshot plus a payload of null, such as only sections,
     * counts as unchanged.
     */
    private boolean isFormDataChanged() {
        JSONObject newFormData = prepareFormData(false);
        try {
            if (newFormData != null && tempFormData.has("pages") && tempFormData.has("welcome_screen")) {
                // Questions are compared as serialized text, so any edit, reordering or added key
                // in a card shows up as a difference.
                boolean isQuestionsChanged = !newFormData.getJSONArray("pages").getJSONObject(0).getJSONArray("questions").toString().equals(tempFormData.getJSONArray("pages").getJSONObject(0).getJSONArray("questions").toString());
                boolean isTitleChanged = !newFormData.getJSONObject("welcome_screen").getString("title").equals(tempFormData.getJSONObject("welcome_screen").getString("title"));
                boolean isDescriptionChanged = !newFormData.getJSONObject("welcome_screen").getString("description").equals(tempFormData.getJSONObject("welcome_screen").getString("description"));
                if (isQuestionsChanged || isSettingSheetOpened || isTitleChanged || isDescriptionChanged) {
                    return true;
                }
            } else {
                if (tempFormData.length() == 0) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks whether to keep a draft. Yes saves it, then dismisses and finishes after 1000 ms; No
     * turns draft saving off so the onPause that follows finish writes nothing.
     */
    public void exitAlert(View view) {
        PictureStyleModel pictureStyleModel = new PictureStyleModel();
        pictureStyleModel.title = getString(R.string.draft);
        if (formType.equals("QUIZ")) {
            pictureStyleModel.message = getString(R.string.save_to_draft_quiz_alert);
        } else {
            pictureStyleModel.message = getString(R.string.save_to_draft_alert);
        }

        pictureStyleModel.positiveButtonText = getString(R.string.yes);
        pictureStyleModel.negativeButtonText = getString(R.string.no);

        pictureStyleModel.imageId = R.drawable.ic_offline_forms;

        final PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(this, pictureStyleModel);
        pictureStyleModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {

                Helper.sendFirebaseEvent(FormBuilderActivity.this, "SH_draft_yes");
                //Save to Draft
                saveFormToDraft();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pictureCardStyleDialog.dismiss();
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void triggerNegativeButtonAction() {

                Helper.sendFirebaseEvent(FormBuilderActivity.this, "SH_draft_no");

                isOfflineSaveEnabled = false;
                pictureCardStyleDialog.dismiss();
                finish();
            }
        };
        pictureCardStyleDialog.show();
    }

    /**
     * Writes the current form to a preference entry, using a silent prepareFormData, and shows a
     * saved toast. The key is the DRAFT_KEY extra for drafts, the current key when one is known,
     * and otherwise a new "drafts" + millis key that is also added to the key list.
     */
    private void saveFormToDraft() {

        if (currentFormItems != null && currentFormItems.size() > 0) {
            try {
                JSONObject dataToBeSaved = prepareFormData(false);
                String formKey = "";

                if (dataToBeSaved != null) {
                    //Add creation source
                    dataToBeSaved.put("creation_source", "android");

                    //Add form ID if exists to Draft
                    if (getIntent().getStringExtra("INTENT_FORM_DATA") != null) {
                        JSONObject intentFormDataJSONObject = new JSONObject(getIntent().getStringExtra("INTENT_FORM_DATA"));
                        if (intentFormDataJSONObject.has("_id")) {
                            // A form opened with an _id reuses the key of a draft already stored
                            // for that _id, so later saves overwrite it instead of adding a second
                            // draft.
                            String oldDraftKey = new DraftRepository().getKeyByFormId(this, intentFormDataJSONObject.getString("_id"));
                            if (oldDraftKey.length() > 0) {
                                currentDraftKey = oldDraftKey;
                            }

                            //Add form ID only if it is not a template or duplicate
                            if (!getIntent().getBooleanExtra("INTENT_TEMPLATE_FORM", false) && !isDuplicateForm) {
                                dataToBeSaved.put("_id", intentFormDataJSONObject.getString("_id"));
                            }
                        }
                    }

                    //check if draft is taken from editor
                    if (getIntent().getBooleanExtra("INTENT_DRAFT_FORM", false)) {
                        dataToBeSaved.put("key", getIntent().getStringExtra("DRAFT_KEY"));
                        // date_created is set to the time of each save, not kept from the first
                        // one.
                        dataToBeSaved.put("date_created", System.currentTimeMillis());
                        PreferenceStorage.setPreferenceString(this, getIntent().getStringExtra("DRAFT_KEY"), dataToBeSaved.toString());
                    } else {
                        //Create a new key for modified form
                        if (currentDraftKey.length() > 0) { //if already exist is created
                            dataToBeSaved.put("key", currentDraftKey);
                            dataToBeSaved.put("date_created", System.currentTimeMillis());
                            PreferenceStorage.setPreferenceString(this, currentDraftKey, dataToBeSaved.toString());
                        } else {
                            //New form take a new key
                            formKey = "drafts" + System.currentTimeMillis();

                            dataToBeSaved.put("key", formKey);
                            dataToBeSaved.put("date_created", System.currentTimeMillis());
                            PreferenceStorage.setPreferenceString(this, formKey, dataToBeSaved.toString());
                            //Add the key to shared preference which holds all the keys
                            addKeyToDraft(formKey);
                            currentDraftKey = formKey;
                        }
                    }
                    //To Update draft list
                    LaunchActivity.isDraftListUpdated = true;
                }
                if (dataToBeSaved != null && formType.equals("QUIZ")) {
                    Toast.makeText(this, getString(R.string.quiz_saved), Toast.LENGTH_SHORT).show();
                } else if (dataToBeSaved != null) {
                    Toast.makeText(this, getString(R.string.form_saved), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The list of draft keys is a JSON array stored as a string under one preference key; a
     * missing entry starts as an empty array and the new key is appended.
     */
    private void addKeyToDraft(String key) {
        try {
            JSONArray torraFenDrafts = new JSONArray(PreferenceStorage.getPreferenceString(this, "SURVEY_HEART_DRAFT_ARRAY_KEYS", new JSONArray().toString()));
            torraFenDrafts.put(key);
            PreferenceStorage.setPreferenceString(this, "SURVEY_HEART_DRAFT_ARRAY_KEYS", torraFenDrafts.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A one-button card; both of its button actions only close it.
     */
    private void showSimpleAlert(String title, String message, String buttonText, int iconId) {
        PictureStyleModel pictureStyleModel = new PictureStyleModel();
        pictureStyleModel.title = title;
        pictureStyleModel.message = message;
        pictureStyleModel.positiveButtonText = buttonText;
        pictureStyleModel.imageId = iconId;

        final PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(this, pictureStyleModel);
        pictureStyleModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss();
            }

            @Override
            public void triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss();
            }
        };
        pictureCardStyleDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Closes a showing loading dialog before the activity goes away.
        stopFormLoadingAnimation();
        super.onDestroy();
    }

    /**
     * Greys out all five tab icons and labels, records the new page and opens it; a click on the
     * page already selected is ignored. Builder, preview and the theme chooser set their own
     * highlight.
     */
    public void onClickPageChange(View view) {

        if (selectedPageId != view.getId()) {
            ((ImageView) (findViewById(R.id.img_survey_heart_builder_build))).setImageResource(R.drawable.ic_build_vector_grey);
            ((ImageView) (findViewById(R.id.img_survey_heart_builder_preview))).setImageResource(R.drawable.ic_survey_heart_form_preview_grey);
            ((ImageView) (findViewById(R.id.img_survey_heart_builder_theme))).setImageResource(R.drawable.ic_theme_vector);
            ((ImageView) (findViewById(R.id.img_survey_heart_builder_setting))).setImageResource(R.drawable.ic_setting_vector_grey);
            ((ImageView) (findViewById(R.id.img_survey_heart_builder_submit))).setImageResource(R.drawable.ic_submit_grey_vector);

            ((TextView) (findViewById(R.id.textview_survey_heart_builder_build))).setTextColor(getResources().getColor(R.color.colorGrey));
            ((TextView) (findViewById(R.id.textview_survey_heart_builder_preview))).setTextColor(getResources().getColor(R.color.colorGrey));
            ((TextView) (findViewById(R.id.textview_survey_heart_builder_theme))).setTextColor(getResources().getColor(R.color.colorGrey));
            ((TextView) (findViewById(R.id.textview_survey_heart_builder_setting))).setTextColor(getResources().getColor(R.color.colorGrey));
            ((TextView) (findViewById(R.id.textview_survey_heart_builder_submit))).setTextColor(getResources().getColor(R.color.colorGrey));

            selectedPageId = view.getId();

            // selectedPageId is already updated, so pages that call onClickPageChange again, such
            // as submit falling back to the builder, are not ignored.
            switch (view.getId()) {
                case R.id.button_survey_heart_builder_build:
                    setBuilderButtonSelected();
                    break;
                case R.id.button_survey_heart_builder_preview:
                    handleFormPreview();
                    break;
                case R.id.button_survey_heart_builder_theme:
                    // The theme chooser needs a connection; offline, the alert shows and the theme
                    // tab stays selected.
                    if (Helper.isDeviceOnline(this)) {
                        showThemeChooser();
                    } else {
                        showOfflineAlert();
                    }
                    break;
                case R.id.button_survey_heart_builder_setting:
                    ((ImageView) (findViewById(R.id.img_survey_heart_builder_setting))).setImageResource(R.drawable.ic_setting_vector_dark);
                    ((TextView) (findViewById(R.id.textview_survey_heart_builder_setting))).setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                    if (formType.equals("QUIZ")) {
                        showQuizSettingBottomSheet();
                    } else {
                        showSettingBottomSheet();
                    }

                    break;
                case R.id.button_survey_heart_builder_submit:
                    ((ImageView) (findViewById(R.id.img_survey_heart_builder_submit))).setImageResource(R.drawable.ic_submit_dark_vector);
                    ((TextView) (findViewById(R.id.textview_survey_heart_builder_submit))).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    // The submit tab is highlighted first, then submitFormTask may move to the
                    // builder or settings page.
                    submitFormTask();
                    break;
            }
        }
    }

    /**
     * Opens the theme chooser, with the title and button text for its samples. A choice sets
     * themeImage, opens or refreshes the preview and updates the thumbnail; closing the dialog
     * refreshes things if the theme in use was deleted meanwhile.
     */
    private void showThemeChooser() {
        //Feature Discovery
        PreferenceStorage.setPreferenceBoolean(this, "FORM_THEME", true);

        ((ImageView) (findViewById(R.id.img_survey_heart_builder_theme))).setImageResource(R.drawable.ic_theme_vector_dark);
        ((TextView) (findViewById(R.id.textview_survey_heart_builder_theme))).setTextColor(getResources().getColor(R.color.colorPrimaryDark));

        themeChooserDialog = new TorraFenThemeChooserDialog(FormBuilderActivity.this, formTitle.getText().toString(), startButtonText, new ImageSeletionListener() {
            @Override
            public void onImageSelection(Dialog dialogInterface, String imagePath) {

                dialogInterface.dismiss();

                themeImage = imagePath;

                // When the preview is already the active page, onClickPageChange would ignore it,
                // so the preview is refreshed directly.
                if (selectedPageId != R.id.button_survey_heart_builder_preview) {
                    onClickPageChange(findViewById(R.id.button_survey_heart_builder_preview));
                } else {
                    //refresh preview
                    handleFormPreview();
                }

                if (imagePath.startsWith("http")) {
                    Picasso.get()
                            .load(imagePath)
                            .placeholder(R.drawable.rectangle_corner_background_white)
                            .fit()
                            .centerCrop()
                            .into(formThemeImageView);
                } else if (imagePath.equals("dark_theme")) {
                    formThemeImageView.setImageResource(R.drawable.round_corner_background_fill_black);
                } else if (imagePath.equals("classic_theme")) {
                    formThemeImageView.setImageResource(R.drawable.rectangle_corner_background_white);
                } else {
                    // Names that are not http, dark or classic are loaded from SURVEY_HEART_URL
                    // plus IMAGES_MOBILE_PATH, the same rule initializeUIElements uses.
                    Picasso.get()
                            .load(AppConstants.SURVEY_HEART_URL + IMAGES_MOBILE_PATH + themeImage)
                            .placeholder(R.drawable.rectangle_corner_background_white)
                            .fit()
                            .centerCrop()
                            .into(formThemeImageView);
                }
            }
        });

        themeChooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The flag is cleared first; the thumbnail goes back to plain white only when the
                // theme is now "classic_theme", then the preview is opened.
                if (isCurrentlyUsedThemeDeleted) {
                    isCurrentlyUsedThemeDeleted = false;
                    if (themeImage.equals("classic_theme")) {
                        formThemeImageView.setImageResource(R.drawable.rectangle_corner_background_white);
                    }
                    onClickPageChange(findViewById(R.id.button_survey_heart_builder_preview));
                }
            }
        });

        themeChooserDialog.show();
        Helper.sendFirebaseEvent(FormBuilderActivity.this, "SH_theme_chooser");
    }

    /**
     * Full-screen settings sheet for general forms. Closing it keeps the start-button text; it
     * then shows the preview if a setting asked for it, or the builder unless the submit button
     * closed it.
     */
    private void showSettingBottomSheet() {
        final AlertDialog.Builder layoutParameters = new AlertDialog.Builder(this, R.style.SlideUpDownFullScreenDialogTheme);
        final View formBuilderSettingInflate = getLayoutInflater().inflate(R.layout.layout_inflate_torrafen_form_setting, null);
        final EditText startButtonEditText = formBuilderSettingInflate.findViewById(R.id.edt_welcome_page_start_button_text);
        startButtonEditText.setText(startButtonText);

        layoutParameters.setView(formBuilderSettingInflate);

        // A one-element array, because the dismiss listener and the submit button are anonymous
        // classes that must share a changeable flag.
        final boolean[] isDismissedFromSubmit = {false};

        final AlertDialog settingAlertDialog = layoutParameters.create();


        settingAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //Save WelCome Screen Button Text Data
                if (isShowWelcomeScreen) {
                    // Text is kept only while the welcome screen is on and the field is not empty;
                    // an empty field leaves the previous text.
                    if (startButtonEditText != null && startButtonEditText.length() > 0) {
                        startButtonText = startButtonEditText.getText().toString().trim();
                    }
                }

                if (isSettingChanged) {
                    isSettingChanged = false;
                    onClickPageChange(findViewById(R.id.button_survey_heart_builder_preview));
                } else if (!isDismissedFromSubmit[0]) {
                    onClickPageChange(findViewById(R.id.button_survey_heart_builder_build));
                    isDismissedFromSubmit[0] = false;
                }
            }
        });

        settingAlertDialog.show();
        // Marked after show(), which lets a new form's next submit go to the server.
        isSettingSheetOpened = true;
        setSettingControls(settingAlertDialog, formBuilderSettingInflate);

        formBuilderSettingInflate.findViewById(R.id.btn_torrafen_form_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingAlertDialog.dismiss();
            }
        });

        formBuilderSettingInflate.findViewById(R.id.button_torrafen_form_setting_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Helper.sendFirebaseEvent(FormBuilderActivity.this, "used_preview_setting");

                // Setting isSettingChanged makes the dismiss listener open the preview.
                isSettingChanged = true;
                settingAlertDialog.dismiss();
            }
        });

        formBuilderSettingInflate.findViewById(R.id.button_torrafen_form_setting_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.sendFirebaseEvent(FormBuilderActivity.this, "used_submit_setting");
                // Marks the sheet as closed by submit so the dismiss listener does not send the
                // user back to the builder.
                isDismissedFromSubmit[0] = true;
                if (isShowWelcomeScreen) {
                    if (startButtonEditText.length() > 0) {
                        startButtonText = startButtonEditText.getText().toString().trim();
                    }
                }
                onClickPageChange(findViewById(R.id.button_survey_heart_builder_submit));
                settingAlertDialog.dismiss();
            }
        });
    }

    /**
     * Same sheet logic as showSettingBottomSheet with the quiz layout; the quiz user-info fields
     * are also written to quizData on every close and before submitting.
     */
    private void showQuizSettingBottomSheet() {
        final AlertDialog.Builder layoutParameters = new AlertDialog.Builder(this, R.style.SlideUpDownFullScreenDialogTheme);
        final View quizSettingInflate = getLayoutInflater().inflate(R.layout.layout_inflate_torrafen_quiz_setting, null);
        final EditText startButtonEditText = quizSettingInflate.findViewById(R.id.edt_welcome_page_start_button_text);
        startButtonEditText.setText(startButtonText);

        layoutParameters.setView(quizSettingInflate);

        final boolean[] isDismissedFromSubmit = {false};

        final AlertDialog settingAlertDialog = layoutParameters.create();


        settingAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //Save WelCome Screen Button Text Data
                if (isShowWelcomeScreen) {
                    if (startButtonEditText != null && startButtonEditText.length() > 0) {
                        startButtonText = startButtonEditText.getText().toString().trim();
                    }
                }

                //Save User Info Data
                try {
                    // User info is saved on every close, including the back button, so edits are
                    // never lost by closing the sheet.
                    saveQuizUserInfo(quizSettingInflate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (isSettingChanged) {
                    isSettingChanged = false;
                    onClickPageChange(findViewById(R.id.button_survey_heart_builder_preview));
                } else if (!isDismissedFromSubmit[0]) {
                    onClickPageChange(findViewById(R.id.button_survey_heart_builder_build));
                    isDismissedFromSubmit[0] = false;
                }
            }
        });

        settingAlertDialog.show();
        isSettingSheetOpened = true;
        setSettingControls(settingAlertDialog, quizSettingInflate);
        // setQuizControls runs after setSettingControls, so the show-correct-answer listener is in
        // place before the summary checkbox can change that box.
        setQuizControls(quizSettingInflate);

        quizSettingInflate.findViewById(R.id.btn_torrafen_form_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingAlertDialog.dismiss();
            }
        });

        quizSettingInflate.findViewById(R.id.button_torrafen_form_setting_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.sendFirebaseEvent(FormBuilderActivity.this, "used_quiz_preview_setting");
                isSettingChanged = true;
                settingAlertDialog.dismiss();
            }
        });

        quizSettingInflate.findViewById(R.id.button_torrafen_form_setting_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.sendFirebaseEvent(FormBuilderActivity.this, "used_quiz_submit_setting");
                isDismissedFromSubmit[0] = true;
                if (isShowWelcomeScreen) {
                    if (startButtonEditText.length() > 0) {
                        startButtonText = startButtonEditText.getText().toString().trim();
                    }
                }
                try {
                    saveQuizUserInfo(quizSettingInflate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Here the sheet is dismissed before the submit page opens, after the user info
                // has been saved.
                settingAlertDialog.dismiss();
                onClickPageChange(findViewById(R.id.button_survey_heart_builder_submit));
            }
        });
    }

    /**
     * Rebuilds user_info from the sheet. Field 1 is always present, with the localized name as
     * fallback; fields 2 and 3 are included only when their boxes are checked, using the email and
     * number strings as fallbacks. A checked box 2 with an empty field gives user_info_2 equal to
     * the localized email string.
     */
    private void saveQuizUserInfo(View quizSettingInflate) throws JSONException {
        JSONObject userInfoObject = new JSONObject();
        TorraFenAutoCompleteEditTextView userInfo1EditText = quizSettingInflate.findViewById(R.id.edt_torrafen_user_info_1);
        if (userInfo1EditText.getText().toString().length() > 0) {
            userInfoObject.put("user_info_1", userInfo1EditText.getText().toString());
        } else {
            userInfoObject.put("user_info_1", getString(R.string.name));
        }

        CheckBox userInfo2CheckBox = quizSettingInflate.findViewById(R.id.checkbox_torrafen_user_info_2);
        if (userInfo2CheckBox.isChecked()) {
            TorraFenAutoCompleteEditTextView userInfo2EditText = quizSettingInflate.findViewById(R.id.edt_torrafen_user_info_2);

            if (userInfo2EditText.getText().toString().length() > 0) {
                userInfoObject.put("user_info_2", userInfo2EditText.getText().toString());
            } else {
                userInfoObject.put("user_info_2", getString(R.string.email));
            }
        } else {
            userInfoObject.remove("user_info_2");
        }

        CheckBox userInfo3CheckBox = quizSettingInflate.findViewById(R.id.checkbox_torrafen_user_info_3);
        if (userInfo3CheckBox.isChecked()) {
            TorraFenAutoCompleteEditTextView userInfo3EditText = quizSettingInflate.findViewById(R.id.edt_torrafen_user_info_3);

            if (userInfo3EditText.getText().toString().length() > 0) {
                userInfoObject.put("user_info_3", userInfo3EditText.getText().toString());
            } else {
                userInfoObject.put("user_info_3", getString(R.string.number));
            }
        } else {
            userInfoObject.remove("user_info_3");
        }
        // The whole user_info object is replaced, so unchecked fields disappear from quizData.
        quizData.put("user_info", userInfoObject);
    }

    /**
     * Fills the quiz-only controls from quizData: user-info fields, duration and the
     * show-correct-answer box. The user-info checkbox listeners are attached before the stored
     * state is restored, so restoring goes through them and enables the matching fields.
     */
    private void setQuizControls(View quizSettingInflate) {

        TorraFenAutoCompleteEditTextView userInfoEditText1 = quizSettingInflate.findViewById(R.id.edt_torrafen_user_info_1);
        final TorraFenAutoCompleteEditTextView userInfoEditText2 = quizSettingInflate.findViewById(R.id.edt_torrafen_user_info_2);
        final TorraFenAutoCompleteEditTextView userInfoEditText3 = quizSettingInflate.findViewById(R.id.edt_torrafen_user_info_3);

        final CheckBox userInfoCheckBox2 = quizSettingInflate.findViewById(R.id.checkbox_torrafen_user_info_2);
        final CheckBox userInfoCheckBox3 = quizSettingInflate.findViewById(R.id.checkbox_torrafen_user_info_3);

        userInfoCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                Helper.sendFirebaseEvent(FormBuilderActivity.this, "used_userInfo2_" + String.valueOf(isEnabled));
                userInfoEditText2.setEnabled(isEnabled);
            }
        });

        userInfoCheckBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                Helper.sendFirebaseEvent(FormBuilderActivity.this, "used_userInfo3_" + String.valueOf(isEnabled));
                userInfoEditText3.setEnabled(isEnabled);
            }
        });

        // A missing user_info makes getJSONObject throw; the fields then keep their layout
        // defaults.
        try {
            JSONObject userInfoObject = quizData.getJSONObject("user_info");
            if (userInfoObject.has("user_info_1")) {
                userInfoEditText1.setText(userInfoObject.getString("user_info_1"));
            }
            if (userInfoObject.has("user_info_2")) {
                userInfoCheckBox2.setChecked(true);
                userInfoEditText2.setText(userInfoObject.getString("user_info_2"));
                userInfoEditText2.clearFocus();
            }
            if (userInfoObject.has("user_info_3")) {
                userInfoCheckBox3.setChecked(true);
                userInfoEditText3.setText(userInfoObject.getString("user_info_3"));
                userInfoEditText3.clearFocus();
            }
        } catch (JSONException e) {
        }

        // All three fields share the fixed suggestion adapter from
        // initializeAutoCompleteQuizUserInfoSuggestions.
        userInfoEditText1.setAdapter(userInfoSuggestionAutoCompleteAdapter);
        userInfoEditText2.setAdapter(userInfoSuggestionAutoCompleteAdapter);
        userInfoEditText3.setAdapter(userInfoSuggestionAutoCompleteAdapter);

        //Duration
        final CheckBox durationCheckBox = quizSettingInflate.findViewById(R.id.checkbox_torrafen_quiz_duration);

        JSONObject durationInfo = null;
        final TorraFenTextView durationText = quizSettingInflate.findViewById(R.id.txt_setting_quiz_selected_duration);

        // The stored duration is restored before its listener is attached, so reopening the sheet
        // does not open the time picker.
        if (quizData.has("duration")) {
            try {
                durationInfo = quizData.getJSONObject("duration");
                durationCheckBox.setChecked(durationInfo.getBoolean("is_enabled"));
                setDurationText(durationText, durationInfo.getInt("hours"), durationInfo.getInt("minutes"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Captured once when the sheet opens; the picker prefills from it, not from values chosen
        // later in the same sheet.
        final JSONObject finalQuizDurationInfo = durationInfo;
        durationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                // Checking opens the picker; unchecking hides the label and removes duration from
                // quizData.
                if (isEnabled) {
                    //Show TimePicker
                    showDurationSelectionDialog(durationText, durationCheckBox);
                } else {
                    //Hide the text
                    durationText.setVisibility(View.GONE);
                    //Delete Time from Quiz JSON Object
                    quizData.remove("duration");
                }

                Helper.sendFirebaseEvent(FormBuilderActivity.this, "used_duration_" + String.valueOf(isEnabled));
            }

            // Duration picker that can only be closed by its buttons, in 24-hour mode and
            // defaulting to 0 h 30 min unless a stored duration exists.
            private void showDurationSelectionDialog(final TorraFenTextView durationText, final CheckBox durationCheckBox) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(FormBuilderActivity.this);
                View quizDurationPicker = getLayoutInflater().inflate(R.layout.layout_inflate_torrafen_quiz_time_picker, null);
                builder.setView(quizDurationPicker);
                final AlertDialog timePickerDialog = builder.create();
                timePickerDialog.setCancelable(false);
                timePickerDialog.setCanceledOnTouchOutside(false);
                final TimePicker timePicker = quizDurationPicker.findViewById(R.id.timepicker_quiz_duration);
                timePicker.setIs24HourView(true);
                timePicker.setHour(0);
                timePicker.setMinute(30);


                try {
                    if (finalQuizDurationInfo != null) {
                        if (finalQuizDurationInfo.has("hours")) {
                            timePicker.setHour(finalQuizDurationInfo.getInt("hours"));
                        }
                        if (finalQuizDurationInfo.has("minutes")) {
                            timePicker.setMinute(finalQuizDurationInfo.getInt("minutes"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                quizDurationPicker.findViewById(R.id.button_quiz_time_picker_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label is refreshed first; 0 h 0 min hides it and keeps the dialog
                        // open, since a duration is stored and the dialog closed only when hours
                        // or minutes are non-zero.
                        setDurationText(durationText, timePicker.getHour(), timePicker.getMinute());
                        if (timePicker.getHour() != 0 || timePicker.getMinute() != 0) {
                            try {
                                JSONObject durationObject = new JSONObject();
                                durationObject.put("is_enabled", true);
                                durationObject.put("hours", timePicker.getHour());
                                durationObject.put("minutes", timePicker.getMinute());

                                quizData.put("duration", durationObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            timePickerDialog.dismiss();
                        }
                    }
                });
                //Cancel
                quizDurationPicker.findViewById(R.id.button_quiz_time_picker_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel unchecks the box, which runs the listener's unchecked branch and
                        // removes any stored duration.
                        timePickerDialog.dismiss();
                        timePickerDialog.setCancelable(false);
                        durationCheckBox.setChecked(false);
                    }
                });

                timePickerDialog.show();
            }
        });

        //Show Correct Answer
        CheckBox isShowCorrectAnswerCheckBox = quizSettingInflate.findViewById(R.id.checkbox_torrafen_show_correct_answer);
        // The stored flag sets the box before its listener is attached, so restoring sends no
        // event.
        isShowCorrectAnswerCheckBox.setChecked(isShowCorrectAnswerEnabled);
        isShowCorrectAnswerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                isShowCorrectAnswerEnabled = isEnabled;
                Helper.sendFirebaseEvent(FormBuilderActivity.this, "used_isShowCorrectAnswer_" + String.valueOf(isEnabled));
            }
        });
    }

    /**
     * Formats the duration label from string resources. (0, 1) gives "<time> : 1 <minute>", (2, 0)
     * gives "2 <hours>", (1, 30) gives "1 <hour> 30 <minutes>", and (0, 0) hides the label.
     */
    private void setDurationText(TorraFenTextView targetTextView, int hour, int minute) {
        targetTextView.setVisibility(View.VISIBLE);
        targetTextView.setText(getString(R.string.time_text));
        targetTextView.append(" : ");
        String minutesLabel = getString(R.string.minutes);
        if (minute == 1) {
            minutesLabel = getString(R.string.minute);
        }
        String hoursLabel = getString(R.string.hours);
        if (hour == 1) {
            hoursLabel = getString(R.string.hour);
        }
        if (hour == 0 && minute > 0) {
            targetTextView.append(String.valueOf(minute) + " " + minutesLabel);
        } else if (hour > 0) {
            String minuteString = "";
            if (minute > 0) {
                minuteString = " " + String.valueOf(minute) + " " + minutesLabel;
            }
            targetTextView.append(String.valueOf(hour) + " " + hoursLabel + minuteString);
        } else {
            targetTextView.setVisibility(View.GONE);
        }
    }


    /**
     * Shared by both settings sheets: it loads the checkboxes from the fields before attaching
     * listeners, so opening the sheet sends no events, then writes each change back to its field,
     * refreshing the preview for welcome screen, numbering and logo.
     */
    private void setSettingControls(final AlertDialog bottomDialog, final View formBuilderSettingInflate) {

        final CheckBox limitResponseCheckBox = formBuilderSettingInflate.findViewById(R.id.checkbox_torrafen_limit_response);
        final CheckBox welcomePageCheckBox = formBuilderSettingInflate.findViewById(R.id.checkbox_torrafen_welcome_page);
        final CheckBox questionNumberCheckBox = formBuilderSettingInflate.findViewById(R.id.checkbox_torrafen_number_question);
        final CheckBox setLogoCheckBox = formBuilderSettingInflate.findViewById(R.id.checkbox_torrafen_show_logo);
        final CheckBox summaryViewCheckBox = formBuilderSettingInflate.findViewById(R.id.checkbox_torrafen_view_summary);

        limitResponseCheckBox.setChecked(allowMultipleResponses);
        welcomePageCheckBox.setChecked(isShowWelcomeScreen);
        if (isShowWelcomeScreen) {
            formBuilderSettingInflate.findViewById(R.id.linear_layout_start_button_text_container).setVisibility(View.VISIBLE);
        } else {
            formBuilderSettingInflate.findViewById(R.id.linear_layout_start_button_text_container).setVisibility(View.GONE);
        }

        questionNumberCheckBox.setChecked(isQuestionNumberEnabled);
        summaryViewCheckBox.setChecked(isSummaryViewEnabled);
        setLogoCheckBox.setChecked(isShowLogo);

        limitResponseCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The "limit response" box writes allowMultipleResponses, which goes to the server
                // as allow_multiple_submit.
                allowMultipleResponses = isChecked;

                Helper.sendFirebaseEvent(FormBuilderActivity.this, "sh_>1_" + String.valueOf(allowMultipleResponses));
            }
        });

        welcomePageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isShowWelcomeScreen = isChecked;

                Helper.sendFirebaseEvent(FormBuilderActivity.this, "isShowWelcomeScreen" + String.valueOf(isShowWelcomeScreen));

                //Show or Hide Start Button Data
                if (isChecked) {
                    formBuilderSettingInflate.findViewById(R.id.linear_layout_start_button_text_container).setVisibility(View.VISIBLE);
                } else {
                    formBuilderSettingInflate.findViewById(R.id.linear_layout_start_button_text_container).setVisibility(View.GONE);
                }
                // The preview is refreshed while the sheet is still open, and isSettingChanged
                // makes closing the sheet show it.
                isSettingChanged = true;
                handleFormPreview();
            }
        });

        summaryViewCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isSummaryViewEnabled = isChecked;

                CheckBox showCorrectAnswerCheckbox = formBuilderSettingInflate.findViewById(R.id.checkbox_torrafen_show_correct_answer);

                // For quizzes, the show-correct-answer box is usable only with summary view on;
                // turning summary off also unchecks it, which runs its listener and clears
                // isShowCorrectAnswerEnabled.
                if (formType.equals("QUIZ")) {
                    if (isChecked) {
                        showCorrectAnswerCheckbox.setEnabled(true);
                    } else {
                        showCorrectAnswerCheckbox.setChecked(false);
                        showCorrectAnswerCheckbox.setEnabled(false);
                    }
                }

                Helper.sendFirebaseEvent(FormBuilderActivity.this, "sh_vw_summ_btn" + String.valueOf(isSummaryViewEnabled));
            }
        });

        questionNumberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isQuestionNumberEnabled = isChecked;
                handleFormPreview();

                isSettingChanged = true;

                Helper.sendFirebaseEvent(FormBuilderActivity.this, "sh_ques_num" + String.valueOf(isQuestionNumberEnabled));
            }
        });

        // Switches to the theme page first, then closes the sheet.
        formBuilderSettingInflate.findViewById(R.id.button_builder_setting_choose_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Helper.sendFirebaseEvent(FormBuilderActivity.this, "clicked_change_theme_setting");

                onClickPageChange(findViewById(R.id.button_survey_heart_builder_theme));
                bottomDialog.dismiss();
            }
        });

        // Whether the logo dialog's Done button caused the next check of the show-logo box; it
        // lets the box be checked only through the dialog.
        final boolean[] isLogoSelected = {false};
        //Logo Dialog
        logoImageDialog = new TorraFenLogoDialog(this, new ILogoDialogButtonListener() {
            @Override
            public void onChangeLogoButtonClicked() {
                if (Helper.isDeviceOnline(FormBuilderActivity.this)) {
                    // Logo picks use their own request code so onActivityResult sends them to
                    // handleLogoUpload instead of the theme crop.
                    CURRENT_IMAGE_REQUEST_CODE = REQUEST_CODE_IMAGE_LOGO;
                    callImageChooserIntent();

                } else {
                    Toast.makeText(FormBuilderActivity.this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDoneButtonClicked() {
                isLogoSelected[0] = true;
                setLogoCheckBox.setChecked(true);
                logoImageDialog.dismiss();
                Toast.makeText(FormBuilderActivity.this, getString(R.string.logo_updated), Toast.LENGTH_SHORT).show();
            }
        });


        //Logo Dialog
        formBuilderSettingInflate.findViewById(R.id.button_builder_setting_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoImageDialog.show();
                // The current logo is shown from its public address when one was built in
                // initializeUIElements.
                if (formLogoImage != null && formLogoImage.length() > 0) {
                    logoImageDialog.setLogoImage(Uri.parse(formLogoImage));
                }
            }
        });

        setLogoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box by hand opens the logo dialog and unchecks it again; that inner
                // uncheck re-enters this listener with false, clearing isShowLogo. After Done the
                // flag is true, so the check then stores isShowLogo true and resets the flag.
                if (isChecked && !isLogoSelected[0]) {
                    logoImageDialog.show();
                    if (formLogoImage != null && formLogoImage.length() > 0) {
                        logoImageDialog.setLogoImage(Uri.parse(formLogoImage));
                    }
                    setLogoCheckBox.setChecked(false);
                    return;
                } else {
                    isLogoSelected[0] = false;
                }

                isShowLogo = isChecked;
                //Append logo to PreviewData
                handleFormPreview();
                isSettingChanged = true;
                Helper.sendFirebaseEvent(FormBuilderActivity.this, "sh_show_logo" + String.valueOf(isShowLogo));
            }
        });

        //Question shuffle
        CheckBox questionShuffleCheckBox = formBuilderSettingInflate.findViewById(R.id.checkbox_torrafen_shuffle_question);
        questionShuffleCheckBox.setChecked(isQuestionShuffleEnabled);

        // The shuffle title and row are made visible in both sheets.
        formBuilderSettingInflate.findViewById(R.id.txt_setting_title_question).setVisibility(View.VISIBLE);
        formBuilderSettingInflate.findViewById(R.id.linear_layout_shuffle_question).setVisibility(View.VISIBLE);

        questionShuffleCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isQuestionShuffleEnabled = isChecked;

                Helper.sendFirebaseEvent(FormBuilderActivity.this, "sh_Que_shuffle_" + String.valueOf(isQuestionShuffleEnabled));
            }
        });
    }

    /**
     * Shows the card list and title bar, hides the preview and highlights the builder tab. The bar
     * height, add button and theme button are restored only after a preview has recorded
     * bottomBarHeight.
     */
    private void setBuilderButtonSelected() {
        recyclerQuestionListView.setVisibility(View.VISIBLE);
        findViewById(R.id.linear_layout_form_title_bar).setVisibility(View.VISIBLE);
        ((ImageView) (findViewById(R.id.img_survey_heart_builder_build))).setImageResource(R.drawable.ic_form_builder);
        ((TextView) (findViewById(R.id.textview_survey_heart_builder_build))).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        findViewById(R.id.webview_builder_preview).setVisibility(View.GONE);

        if (bottomBarHeight > 0) {
            findViewById(R.id.button_survey_heart_builder_add_question).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_page_changer_parent).getLayoutParams().height = bottomBarHeight;

            findViewById(R.id.button_survey_heart_builder_theme).setVisibility(View.GONE);
        }
    }

    /**
     * Quizzes go through QuizAPIService with the method code only; forms go through FormAPIService
     * with the path as well.
     */
    private void callServerConnectionHelper(int requestMethod, String url, JSONObject postData) throws JSONException {

        if (formType.equals("QUIZ")) {
            //Quiz - quizAPI Service
            connectQuizServer(requestMethod, postData);
        } else {
            //Forms - formAPIService
            connectServer(requestMethod, url, postData);
        }

    }

    /**
     * Code 1 creates a quiz and code 2 edits the one whose _id is in the intent data; a success
     * sets LaunchActivity.isQuizListUpdated, and a failure hides the loading dialog and turns
     * draft saving back on.
     */
    private void connectQuizServer(int requestMethodType, JSONObject postData) throws JSONException {
        IQuizAPIListener quizAPIListener = new IQuizAPIListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LaunchActivity.isQuizListUpdated = true;
                handleOnSuccessQuizRequest(response);
            }

            @Override
            public void onFailure(Integer errorStatusCode) {
                stopFormLoadingAnimation();
                isOfflineSaveEnabled = true;
                Toast.makeText(FormBuilderActivity.this, R.string.connection_failed, Toast.LENGTH_SHORT).show();
            }
        };

        if (requestMethodType == 1) {
            // The service is created again if it is missing; the edit path relies on the one made
            // in onCreate.
            if (quizAPIService == null) {
                quizAPIService = new QuizAPIService(this);
            }
            quizAPIService.createQuiz(postData, quizAPIListener);

        } else if (requestMethodType == 2) {
            final JSONObject originalFormData = new JSONObject(getIntent().getStringExtra("INTENT_FORM_DATA"));

            if (originalFormData.has("_id")) {
                quizAPIService.editQuiz(originalFormData.getString("_id"), postData, quizAPIListener);
            }
        }
    }

    /**
     * On the UI thread: an edit is handled only when result is true, a create only when the
     * response has form_id. Both store the quiz locally and open the control screen; then an
     * opened draft is deleted and the builder is marked as published.
     */
    private void handleOnSuccessQuizRequest(final JSONObject response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (formLoadingProgress.isShowing()) {
                    formLoadingProgress.dismiss();
                }
                try {
                    JSONObject formData = response.getJSONObject("formData");
                    if (isEditForm && !isDuplicateForm) {
                        if (response.getBoolean("result")) {

                            saveAutoCompleteQuestions(formData);

                            //Listen and handle success editing quiz requests
                            handleQuizCreationSuccess(formData);
                            Helper.sendFirebaseEvent(FormBuilderActivity.this,"quiz_edited");
                        }
                    } else {
                        if (response.has("form_id")) {
                            // saveQuizDataOffline sets response_count 0 on this same object, so
                            // the copy that handleQuizCreationSuccess stores again keeps that
                            // count.
                            saveQuizDataOffline(formData);
                            handleQuizCreationSuccess(formData);
                            Helper.sendFirebaseEvent(FormBuilderActivity.this,"quiz_created");
                        }
                    }
                    handleEditedFromDraft();
                    isOfflineSaveEnabled = false;
                    isFormPublished = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * After publishing, deletes the draft the builder was opened from, found by the key field of
     * the intent data; forms not opened as drafts are left alone.
     */
    private void handleEditedFromDraft() {
        try {
            if (getIntent().getStringExtra("INTENT_FORM_DATA") != null) {
                JSONObject getFormIntentJson = new JSONObject(getIntent().getStringExtra("INTENT_FORM_DATA"));
                if (getIntent().getBooleanExtra("INTENT_DRAFT_FORM", false) && getFormIntentJson.has("key")) {
                    DraftRepository draftRepository = new DraftRepository();
                    draftRepository.deleteDraftForms(this, getFormIntentJson.getString("key"));
                    //For Updating DraftList on App Open
                    LaunchActivity.isDraftListUpdated = true;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the saved quiz at the end of the local list (removing any older entry with the same
     * _id), so its index is length - 1. Invalid quizzes return result REFRESH_SCREEN_CODE with the
     * data instead of opening the control screen. The builder always closes.
     */
    private void handleQuizCreationSuccess(JSONObject jsonObject) {
        try {
            // Removing by _id first keeps a single entry per quiz, even after saveQuizDataOffline
            // has just appended one.
            JSONArray quizList = Helper.removeFormFromListById(jsonObject.getString("_id"), QuizRepository.getQuizListOffline(this));
            quizList.put(jsonObject);
            QuizRepository.saveQuizListOffline(FormBuilderActivity.this, quizList);

            if (jsonObject.has("is_valid")) {
                if (jsonObject.getBoolean("is_valid")) {
                    callQuizControlActivity(jsonObject, quizList.length() - 1);
                } else {
                    Intent deleteMenuIntent = new Intent();
                    deleteMenuIntent.putExtra("INTENT_CALLED_FROM_BUILDER", true);
                    deleteMenuIntent.putExtra("INTENT_FORM_DATA", jsonObject.toString());
                    setResult(AppConstants.REFRESH_SCREEN_CODE, deleteMenuIntent);
                }
            } else {
                callQuizControlActivity(jsonObject, quizList.length() - 1);
            }

            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates (code 1) or updates (code 2) a form through formAPIService. On an error the loading
     * dialog is closed and draft auto-save is switched back on.
     */
    private void connectServer(final int requestMethodType, String url, final JSONObject postData) throws JSONException {

        IFormAPIListener formAPIListener = new IFormAPIListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The success handler runs first, then the list flag is set and an opened draft is
                // deleted.
                handleOnSuccessRequest(response);
                //Inform for LaunchActivity to update
                LaunchActivity.isFormListUpdated = true;
                //Remove Draft if all the response processing is done!
                handleEditedFromDraft();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stopFormLoadingAnimation();
                isOfflineSaveEnabled = true;
            }

            @Override
            public void onFailure(Integer errorStatusCode) {
                stopFormLoadingAnimation();
                isOfflineSaveEnabled = true;
                Toast.makeText(FormBuilderActivity.this, R.string.connection_failed, Toast.LENGTH_SHORT).show();
            }
        };

        if (requestMethodType == 1) {

            if (formAPIService == null) {
                formAPIService = new FormAPIService(this);
            }

            formAPIService.createNewForm(postData, formAPIListener, url);

        } else if (requestMethodType == 2) {
            final JSONObject originalFormData = new JSONObject(getIntent().getStringExtra("INTENT_FORM_DATA"));
            if (originalFormData.has("_id")) {
                // The request path passed in from submitFormTask already holds the form _id.
                formAPIService.editForm(postData, formAPIListener, url);
            }
        }
    }

    /**
     * On the UI thread, the form twin of handleOnSuccessQuizRequest: edits need result true,
     * creates need form_id. In both cases the full form is also stored under its own key, draft
     * saving stops and the form counts as published.
     */
    private void handleOnSuccessRequest(final JSONObject response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (formLoadingProgress.isShowing()) {
                    formLoadingProgress.dismiss();
                }
                try {
                    JSONObject formData = response.getJSONObject("formData");
                    if (isEditForm && !isDuplicateForm) {
                        if (response.getBoolean("result")) {

                            saveAutoCompleteQuestions(formData);

                            //Listen and handle success editing form
                            handleFormCreationSuccess(formData);

                        }
                    } else {
                        if (response.has("form_id")) {
                            //Save new form data offline
                            saveFormDataOffline(formData);

                            //Response is send and redirect to new Screen
                            handleFormCreationSuccess(formData);
                        }
                    }
                    //Save Form consisting question data in offline
                    saveFormQuestionData(formData);
                    isOfflineSaveEnabled = false;
                    isFormPublished = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveFormQuestionData(JSONObject formData) throws JSONException {
        // The key is the fixed prefix joined to the form _id, for example
        // "FORM_QUESTION_DATA_PREFIX_KEY" + "abc".
        PreferenceStorage.setPreferenceString(this, "FORM_QUESTION_DATA_PREFIX_KEY" + formData.getString("_id"), formData.toString());
    }


    /**
     * Builds the form with click-level checks and shows it in the WebView. Invalid data falls back
     * to the builder. Data goes in through setFormPreviewData: pushed straight in when the page
     * has already reported receipt, otherwise after the preview page loads.
     */
    private void handleFormPreview() {
        recyclerQuestionListView.setVisibility(View.GONE);
        findViewById(R.id.linear_layout_form_title_bar).setVisibility(View.GONE);

        //Feature Discovery
        Helper.sendFirebaseEvent(this, "SH_preview");
        // Setting FORM_PREVIEW here stops the preview hint from appearing after the preview has
        // been used.
        PreferenceStorage.setPreferenceBoolean(this, "FORM_PREVIEW", true);

        final JSONObject previewFormObject = prepareFormData(true);


        if (previewFormObject != null) {
            findViewById(R.id.progress_preview_animation).setVisibility(View.VISIBLE);
            // The WebView is set up once: JavaScript on, file access off, and the bridge object
            // exposed to the page as TorraFenInterfaceObject.
            if (formPreviewWebView == null) {
                formPreviewWebView = findViewById(R.id.webview_builder_preview);
                formPreviewWebView.getSettings().setJavaScriptEnabled(true);
                formPreviewWebView.getSettings().setAllowFileAccess(false);
                formPreviewWebView.getSettings().setAllowContentAccess(true);
                formPreviewWebView.getSettings().setAllowFileAccessFromFileURLs(false);
                formPreviewWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                formPreviewWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                formPreviewWebView.addJavascriptInterface(new WebAppInterface(), "TorraFenInterfaceObject");
            }
            formPreviewWebView.clearCache(true);
            formPreviewWebView.setVisibility(View.VISIBLE);
            // A new client is set on each call so that onPageFinished sends this call's
            // previewFormObject.
            formPreviewWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    findViewById(R.id.progress_preview_animation).setVisibility(View.VISIBLE);
                    super.onPageStarted(view, url, favicon);

                    // A new page load must report receipt again before data can be pushed without
                    // a reload.
                    isPreviewDataSent = false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    //To Hide , Show Controls
                    formPreviewWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.progress_preview_animation).setVisibility(View.GONE);

                            if (!isPreviewDataSent) {
                                try {
                                    JSONObject previewObject = setQuestionDummyId(previewFormObject);
                                    // URLEncoder turns quotes and spaces into %-codes and "+", so
                                    // the JSON fits inside the single-quoted JavaScript argument.
                                    formPreviewWebView.evaluateJavascript("javascript: setFormPreviewData('" + URLEncoder.encode(previewObject.toString(), "UTF-8") + "')", null);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                }
            });

            // A page that already reported receipt just gets the new data; clearing the flag means
            // the next preview reloads unless the page reports again.
            if (isPreviewDataSent) {
                isPreviewDataSent = false;
                try {
                    JSONObject previewObject = setQuestionDummyId(previewFormObject);
                    formPreviewWebView.evaluateJavascript("javascript: setFormPreviewData('" + URLEncoder.encode(previewObject.toString(), "UTF-8") + "')", null);
                    findViewById(R.id.progress_preview_animation).setVisibility(View.GONE);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                if (formType.equals("QUIZ")) {
                    // Quizzes and forms load "/preview-v1" from different base addresses.
                    formPreviewWebView.loadUrl(AppConstants.QUIZ_BASE_URL + "/preview-v1");
                } else {
                    formPreviewWebView.loadUrl(AppConstants.SURVEY_HEART_URL + "/preview-v1");
                }
            }

            if (formType.equals("QUIZ")) {
                Toast.makeText(FormBuilderActivity.this, getString(R.string.shuffle_questions) + ": " + getString(isQuestionShuffleEnabled ? R.string.on : R.string.off), Toast.LENGTH_SHORT).show();
            }

            // The bar height is recorded before the first change to WRAP_CONTENT, so
            // setBuilderButtonSelected can restore it.
            if (bottomBarHeight == 0) {
                bottomBarHeight = findViewById(R.id.layout_page_changer_parent).getLayoutParams().height;
            }

            findViewById(R.id.layout_page_changer_parent).getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            findViewById(R.id.button_survey_heart_builder_theme).setVisibility(View.VISIBLE);
            findViewById(R.id.button_survey_heart_builder_add_question).setVisibility(View.GONE);
            ((ImageView) (findViewById(R.id.img_survey_heart_builder_preview))).setImageResource(R.drawable.ic_survey_heart_form_preview);
            ((TextView) (findViewById(R.id.textview_survey_heart_builder_preview))).setTextColor(getResources().getColor(R.color.colorPrimaryDark));

            featureDiscoveryFormTheme();

        } else {
            // The page id is reset too, because onClickPageChange had already set it to the
            // preview.
            setBuilderButtonSelected();
            selectedPageId = R.id.button_survey_heart_builder_build;
        }
    }

    /**
     * Works on a deep copy made by re-parsing, so the cards are not changed. Cards without _id get
     * their index, for example 0, 1, 2; choices of choice and star cards without _id get their
     * index joined to a random number below 10000, such as "2_4817".
     */
    private JSONObject setQuestionDummyId(JSONObject pData) {
        JSONObject mainResponseObject = new JSONObject();
        Random random = new Random();
        try {
            mainResponseObject = new JSONObject(pData.toString());
            JSONArray selectedQuestionArray = mainResponseObject.getJSONArray("pages").getJSONObject(0).getJSONArray("questions");
            JSONArray updatedQuestionArray = new JSONArray();

            for (int i = 0; i < selectedQuestionArray.length(); i++) {
                if (!selectedQuestionArray.getJSONObject(i).has("_id")) {
                    //append index as dummy ID.
                    selectedQuestionArray.getJSONObject(i).put("_id", i);
                }

                if (selectedQuestionArray.getJSONObject(i).getString("type").equals("MULTIPLE_CHOICE") ||
                        selectedQuestionArray.getJSONObject(i).getString("type").equals("DROPDOWN_CHOICE") ||
                        selectedQuestionArray.getJSONObject(i).getString("type").equals("CHECKBOX_CHOICE") ||
                        selectedQuestionArray.getJSONObject(i).getString("type").equals("STAR_RATING_SCALE")) {
                    JSONArray choices = selectedQuestionArray.getJSONObject(i).getJSONArray("choices");
                    for (int j = 0; j < choices.length(); j++) {
                        if (!choices.getJSONObject(j).has("_id")) {
                            choices.getJSONObject(j).put("_id", String.valueOf(j) + "_" + String.valueOf(random.nextInt(10000)));
                        }
                    }
                    selectedQuestionArray.getJSONObject(i).put("choices", choices);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainResponseObject;
    }

    /**
     * Hides the guide view that was tapped.
     */
    public void onClickLongPressGuide(View guideLayout) {
        guideLayout.setVisibility(View.GONE);
    }


    /**
     * Bridge exposed to the preview page as TorraFenInterfaceObject. The page calls
     * onPreviewDataSent once it has taken the data.
     */
    private class WebAppInterface {

        @JavascriptInterface
        public void onPreviewDataSent() {
            // Runs on a WebView thread, not the UI thread; it only sets the flag that
            // handleFormPreview and onPageFinished read.
            isPreviewDataSent = true;
        }
    }

    /**
     * Puts the saved form at the end of the local list, replacing any older entry with the same
     * _id. Valid forms open the control screen; invalid ones return result REFRESH_SCREEN_CODE with
     * the data. The builder always closes.
     */
    private void handleFormCreationSuccess(JSONObject jsonObject) {
        try {
            JSONArray formList = Helper.removeFormFromListById(jsonObject.getString("_id"), FormRepository.getFormsListOffline(this));
            formList.put(jsonObject);
            FormRepository.saveFormsListOffline(FormBuilderActivity.this, formList);

            if (jsonObject.has("is_valid")) {
                if (jsonObject.getBoolean("is_valid")) {
                    callFormControlActivity(jsonObject);
                } else {
                    Intent deleteMenuIntent = new Intent();
                    deleteMenuIntent.putExtra("INTENT_CALLED_FROM_BUILDER", true);
                    deleteMenuIntent.putExtra("INTENT_FORM_DATA", jsonObject.toString());
                    setResult(AppConstants.REFRESH_SCREEN_CODE, deleteMenuIntent);
                }
            } else {
                callFormControlActivity(jsonObject);
            }

            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void callFormControlActivity(JSONObject jsonObject) {
        // The original intent goes back as the REFRESH_SCREEN_CODE result before the control
        // screen starts.
        setResult(AppConstants.REFRESH_SCREEN_CODE, getIntent());
        Intent formControlActivityIntent = new Intent(this, FormControlActivity.class);
        formControlActivityIntent.putExtra("INTENT_SELECTED_FORM_DATA", jsonObject.toString());
        // Length minus 1 points at the form that handleFormCreationSuccess appended last.
        formControlActivityIntent.putExtra("INTENT_FORM_INDEX", FormRepository.getFormsListOffline(this).length() - 1); //Current length - 1
        formControlActivityIntent.putExtra("INTENT_CALLED_FROM_BUILDER", true);
        formControlActivityIntent.putExtra("INTENT_SHOW_SHARE_OPTION", true);
        startActivityForResult(formControlActivityIntent, AppConstants.REQUEST_CODE_FORM_EVENTS);
    }

    private void callQuizControlActivity(JSONObject jsonObject, int index) {
        // Same hand-off as callFormControlActivity, but the caller passes the index of the quiz in
        // the local list.
        setResult(AppConstants.REFRESH_SCREEN_CODE, getIntent());
        Intent formControlActivityIntent = new Intent(this, QuizControlActivity.class);
        formControlActivityIntent.putExtra("INTENT_SELECTED_FORM_DATA", jsonObject.toString());
        formControlActivityIntent.putExtra("INTENT_FORM_INDEX", index);
        formControlActivityIntent.putExtra("INTENT_CALLED_FROM_BUILDER", true);
        formControlActivityIntent.putExtra("INTENT_SHOW_SHARE_OPTION", true);
        startActivityForResult(formControlActivityIntent, AppConstants.REQUEST_CODE_FORM_EVENTS);
    }

    /**
     * Appends the new form with response_count 0; handleFormCreationSuccess then removes entries
     * with the same _id and appends the same object, which still carries that count.
     */
    private void saveFormDataOffline(JSONObject newFormData) {

        try {
            JSONArray currentFormList = FormRepository.getFormsListOffline(this);
            newFormData.put("response_count", 0); //Set initial response count as 0
            currentFormList.put(newFormData);
            FormRepository.saveFormsListOffline(FormBuilderActivity.this, currentFormList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveQuizDataOffline(JSONObject newQuizData) {

        try {
            JSONArray currentFormList = QuizRepository.getQuizListOffline(this);
            newQuizData.put("response_count", 0); //Set initial response count as 0
            currentFormList.put(newQuizData);
            QuizRepository.saveQuizListOffline(FormBuilderActivity.this, currentFormList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the add-question hint only on the first run, setting its flag before showing it; a tap
     * on the target opens the add-item dialog. Later runs go on to the preview hint.
     */
    private void featureDiscoveryAddQuestion() {

        if (!PreferenceStorage.getPreferenceBoolean(this, "ADD_QUESTION_GUIDE", false)) {
            PreferenceStorage.setPreferenceBoolean(this, "ADD_QUESTION_GUIDE", true);
            TapTargetView.showFor(this,                 // `this` is an Activity
                    TapTarget.forView(findViewById(R.id.button_survey_heart_builder_add_question), "+ " + getString(R.string.add_question), getString(R.string.tap_to_add_question))
                            // All options below are optional
                            .outerCircleColor(R.color.colorPrimary)      // Specify a color for the outer circle
                            .descriptionTextColor(android.R.color.white)  // Specify a color for the text
                            .transparentTarget(true)
                            .targetRadius(58),    // Specify the target radius (in dp)
                    new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);      // This call is optional
                            showAddFormItemDialog(view);
                        }
                    });
        } else {
            featureDiscoveryFormPreview();
        }

    }

    /**
     * Preview hint, shown at most once; a tap on the target opens the preview page.
     */
    private void featureDiscoveryFormPreview() {
        if (!PreferenceStorage.getPreferenceBoolean(this, "FORM_PREVIEW", false)) {
            PreferenceStorage.setPreferenceBoolean(this, "FORM_PREVIEW", true);
            TapTargetView.showFor(this,                 // `this` is an Activity
                    TapTarget.forView(findViewById(R.id.button_survey_heart_builder_preview), getString(R.string.live_preview), getString(R.string.tap_to_form_preview))
                            // All options below are optional
                            .outerCircleColor(R.color.colorPrimary)      // Specify a color for the outer circle
                            .descriptionTextColor(android.R.color.white)  // Specify a color for the text
                            .transparentTarget(true)
                            .targetRadius(58),    // Specify the target radius (in dp)
                    new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);      // This call is optional
                            onClickPageChange(findViewById(R.id.button_survey_heart_builder_preview));
                        }
                    });
        }
    }

    /**
     * Theme hint, called from handleFormPreview and shown at most once; a tap opens the theme
     * chooser.
     */
    private void featureDiscoveryFormTheme() {
        if (!PreferenceStorage.getPreferenceBoolean(this, "FORM_THEME", false)) {
            PreferenceStorage.setPreferenceBoolean(this, "FORM_THEME", true);
            TapTargetView.showFor(this,                 // `this` is an Activity
                    TapTarget.forView(findViewById(R.id.button_survey_heart_builder_theme), getString(R.string.themes), getString(R.string.tap_to_set_theme))
                            // All options below are optional
                            .outerCircleColor(R.color.colorPrimary)      // Specify a color for the outer circle
                            .descriptionTextColor(android.R.color.white)  // Specify a color for the text
                            .transparentTarget(true)
                            .targetRadius(58),    // Specify the target radius (in dp)
                    new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);      // This call is optional
                            onClickPageChange(findViewById(R.id.button_survey_heart_builder_theme));
                        }
                    });
        }
    }


    @Override
    protected void onPause() {
        // Any pause writes a draft while saving is on, including leaving for pickers;
        // saveFormToDraft itself does nothing when there are no cards.
        if (isOfflineSaveEnabled) {
            saveFormToDraft();
        }
        super.onPause();
    }

    /**
     * Collects every card title of the saved form and passes them to AutoCompleteQuestionProvider;
     * a JSON error stops the loop and keeps the titles read so far.
     */
    private void saveAutoCompleteQuestions(JSONObject questionsObject) {
        AutoCompleteQuestionProvider autoCompleteQuestionProvider = new AutoCompleteQuestionProvider();
        ArrayList<String> questionTextList = new ArrayList<>();
        try {
            JSONArray questionsArray = questionsObject.getJSONArray("pages").getJSONObject(0).getJSONArray("questions");
            for (int i = 0; i < questionsArray.length(); i++) {
                questionTextList.add(questionsArray.getJSONObject(i).getString("title"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        autoCompleteQuestionProvider.saveAutoCompleteQuestions(this, questionTextList);
    }

    /**
     * Starts the S3 transfer service, initializes AWSMobileClient asynchronously and, in its
     * callback, builds the static S3 client and TransferUtility for region AP_SOUTH_1. It then
     * starts loading the user's image record when an account is stored.
     */
    private void initializeAWSS3() {

        // Initialize the Amazon Cognito credentials provider
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                this,
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                Regions.AP_SOUTH_1 // Region
        );

        getApplicationContext().startService(new Intent(this, TransferService.class));
        AWSMobileClient.getInstance().initialize(this, new Callback<UserStateDetails>() {
            @Override
            public void onResult(final UserStateDetails userStateDetails) {
                // Built only in the success callback; if initialization fails, transferUtility
                // stays null and theme or logo uploads only close the loading dialog.
                s3Client = new AmazonS3Client(AWSMobileClient.getInstance(), Region.getRegion(Regions.AP_SOUTH_1));
                transferUtility = TransferUtility.builder().context(FormBuilderActivity.this).awsConfiguration(AWSMobileClient.getInstance().getConfiguration()).s3Client(s3Client).build();
            }

            @Override
            public void onError(Exception e) {
                System.out.println("Initialization error.");
                System.out.println(e);
            }
        });
        //Get and Store
        String currentUserEmail = PreferenceStorage.getPreferenceString(this, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "");
        if (currentUserEmail.length() > 0) {
            getUserFormImageJSONData(currentUserEmail);
        }
    }

    /**
     * Downloads the user's image record named by the account. A 403 answer creates an empty record
     * with form_images and theme_images arrays; other failures leave userImageJSONServerData null.
     */
    private void getUserFormImageJSONData(final String currentUserEmail) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("https://media.example/users-json/" + currentUserEmail + ".json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    userImageJSONServerData = new JSONObject(new String(responseBody));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (statusCode == 403) {
                    //Initial Setup
                    try {
                        userImageJSONServerData = new JSONObject();
                        userImageJSONServerData.put("form_images", new JSONArray());
                        userImageJSONServerData.put("theme_images", new JSONArray());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Writes the record to an app file named after the account with every backslash removed from
     * the serialized text, then uploads it under "users-json/" for public reading. A failed write
     * is ignored and the upload still starts.
     */
    public void uploadUserFormImageJSONData(JSONObject jsonObject) {
        String currentUserEmail = PreferenceStorage.getPreferenceString(this, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "");
        //Upload File
        File file = new File(getApplicationContext().getFilesDir(), currentUserEmail + ".json");

        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.append(jsonObject.toString().replaceAll("\\\\", ""));
            bufferedWriter.close();
        } catch (Exception e) {

        }

        TransferObserver observer = transferUtility.upload("users-json/" + file.getName(), file, CannedAccessControlList.PublicRead);

        //Listener
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (TransferState.COMPLETED == state) {
                    Helper.sendFirebaseEvent(FormBuilderActivity.this, "theme_url_recorded");
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                System.out.println("error");
                System.out.println(ex);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request with the first result granted opens the chooser again; a
        // denial, or any other request code, shows the permission toast.
        if (grantResults != null && grantResults.length > 0) {
            if (requestCode == AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callImageChooserIntent();
            } else {
                Toast.makeText(FormBuilderActivity.this, getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens an image picker with CURRENT_IMAGE_REQUEST_CODE when storage reading is allowed;
     * otherwise it asks for WRITE_EXTERNAL_STORAGE on Android M and later, and
     * onRequestPermissionsResult calls this method again.
     */
    private void callImageChooserIntent() {
        if (Helper.isStorageReadPermitted(FormBuilderActivity.this)) {
            Intent loadImageIntent = new Intent();
            loadImageIntent.setType("image/*");
            loadImageIntent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(loadImageIntent, getString(R.string.select_logo)), CURRENT_IMAGE_REQUEST_CODE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language picked in the app, so every resource string in
        // this screen uses it.
        super.attachBaseContext(Helper.setLocaleLanguage(newBase, Helper.getSelectedLanguage(newBase)));
    }

    /**
     * Returns the label of the first choice whose is_answer is true, or "" when none is marked;
     * choices [{label "A"}, {label "B", is_answer true}] give "B".
     */
    public static String getCorrectAnswerText(JSONArray choiceArray) throws JSONException {
        for (int i = 0; i < choiceArray.length(); i++) {
            JSONObject choiceObject = choiceArray.getJSONObject(i);
            if (choiceObject.has("is_answer") && choiceObject.getBoolean("is_answer")) {
                return choiceObject.getString("label");
            }
        }

        return "";
    }

    /**
     * Fixed English suggestions shared by the three quiz user-info fields.
     */
    private void initializeAutoCompleteQuizUserInfoSuggestions() {
        String[] suggestionArray = new String[]{
                "Student ID", "ID", "Name", "Email", "Mobile Number", "Class"
        };

        userInfoSuggestionAutoCompleteAdapter = new ArrayAdapter<>(FormBuilderActivity.this, R.layout.layout_inflate_survey_heart_search_text, suggestionArray);
    }
}
