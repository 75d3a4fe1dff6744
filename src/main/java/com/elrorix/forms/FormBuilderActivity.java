/*
 * Builds, edits and submits an online form from a list of question views, talking to a remote
 * script function through AppScriptExecutionTask. A new form starts from one default question, a
 * template or a draft, while an edit first fetches the form's items from the server and rebuilds
 * the views from the returned JSON. Each question's JSONObject in currentFormItems is kept in step
 * with its view in the container, and getFormData copies view state back into those objects before
 * a submit or a draft save. Every server call passes through prepareServerCall, which checks Play
 * Services, the chosen account and the network before it runs the task. The success callback then
 * decides whether to rebuild the views or show the share dialog.
 */
package com.elrorix.forms;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.util.ExponentialBackOff;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.elrorix.forms.util.AppScriptExecutionTask;
import com.elrorix.forms.util.IAppScriptExecutionListener;
import com.elrorix.forms.view.BoxLoadingDialog;
import com.elrorix.forms.view.FormShareDialog;
import com.elrorix.forms.view.LinearLayoutReorder;
import com.elrorix.forms.view.UbuntuEditTextView;
import com.elrorix.forms.view.UbuntuTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Holds the builder state shared across server round trips. currentFormItems mirrors the
 * container's item views in order, and isSubmitForm and isEditForm choose which script function
 * prepareExecutionElements names. deletedItemList gathers removed item indexes until the next
 * successful update.
 */
@SuppressWarnings("FieldCanBeLocal")
public class FormBuilderActivity extends AppCompatActivity implements IAppScriptExecutionListener {

    // application
    private FormsApplication application;

    // firebase tracking
    private FirebaseAnalytics firebaseAnalytics;

    // Interstitial Ads
    private InterstitialAd interstitialAd;

    // Google account credentials used to invoke the AppsScript API.
    private GoogleAccountCredential googleAccountCredential;

    // with in app script execution task will be initialized and used for form Creation
    private AppScriptExecutionTask executionTask;

    // loading progress dialog
    private BoxLoadingDialog formLoadingProgress;

    // Form Building Icon menus
    private final int[] formItemMenuIcons = new int[]{R.mipmap.ic_action_short_text, R.mipmap.ic_action_sort, R.mipmap.ic_action_radio_button_checked, R.mipmap.ic_check_box, R.mipmap.ic_arrow_drop_down_circle, R.mipmap.ic_action_linear_scale, R.mipmap.ic_grid_on, R.mipmap.ic_date_range, R.mipmap.ic_access_time, R.drawable.ic_action_section};

    // scale item layout spinner bound values
    private final int[] scaleLowerBound = {0, 1};
    /**
     * Spinner positions map onto these arrays. The end-scale spinner at position p stands for the
     * value p + 3, so position 0 is 3 and position 7 is 10. getFormData adds 3 when saving, and
     * setUIElements looks the value back up here when restoring.
     */
    private final int[] scaleUpperBound = {3, 4, 5, 6, 7, 8, 9, 10};

    // Layout inflater
    private LayoutInflater inflater;

    // form title & description
    private UbuntuEditTextView formTitle, formDescription;

    // with in this linearlayout, views will be added
    private LinearLayoutReorder containerLayout;

    //form items
    private String[] formItems;

    // Currents form Items list
    private ArrayList<JSONObject> currentFormItems;

    // deleted item list for update Forms
    private JSONArray deletedItemList;

    // Form created URL
    private String formURL;

    // pub URL
    private String publishedURL;

    // check is edit or create form
    private boolean isEditForm;

    // submit or get the data of the form
    private boolean isSubmitForm = true;

    // form extra options
    private boolean isCollectEmail = false, isLimitOneResponse = true, isResponseEditable = false, isSummaryPublished = false;

    // check question will reorder or not
    private boolean isQuestionReorderPermitted = true;

    // retry count of of a AppScript auth
    private int authRetryCount = 0;

    /**
     * The lists and the deleted array are created before initializeUIElements, because that method
     * may fill them at once through buildForm or addNewFormItem.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_form_builder);

        currentFormItems = new ArrayList<>();
        deletedItemList = new JSONArray();
        application = (FormsApplication) getApplication();

        // Edit mode changes how the views are first filled and which script function the first
        // call uses.
        isEditForm = getIntent().getBooleanExtra("IS_EDIT_FORM", false);

        formItems = getResources().getStringArray(R.array.form_items);

        // Credentials must exist before initializeUIElements, because edit mode calls
        // prepareServerCall straight away.
        initializeGoogleCredentials();
        initializeUIElements();
        initializeAds();
    }

    /**
     * Loads one interstitial now and a new one each time an ad closes, so submitFormTask usually
     * finds an ad ready to show.
     */
    private void initializeAds() {

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_submit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial cannot be shown again, so the next one is requested as soon
                // as this one is closed.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    /**
     * Creates a fresh credential with no account selected and an exponential back-off. It is also
     * called again after an auth error to drop the old credential, which sends prepareServerCall
     * back through chooseAccount.
     */
    private void initializeGoogleCredentials() {
        googleAccountCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(AppConstants.SCOPES))
                .setBackOff(new ExponentialBackOff());
    }

    /**
     * Wires the container, fills the title and description from the intent, and picks how the
     * first items appear: fetched for edit, parsed from a template or draft, or one default
     * question.
     */
    private void initializeUIElements() {

        inflater = getLayoutInflater();
        formLoadingProgress = new BoxLoadingDialog(FormBuilderActivity.this);
        formLoadingProgress.setCancelable(false);
        formLoadingProgress.setCanceledOnTouchOutside(false);

        containerLayout = (LinearLayoutReorder) findViewById(R.id.linearLayout_form_item_container);
        containerLayout.setContainerScrollView((ScrollView) findViewById(R.id.scrollView_form_builder));
        // Item views sit after two leading children in the container, so drag positions are two
        // ahead of list indexes. For example, swapping children 3 and 4 swaps items 1 and 2, which
        // keeps getFormData's child i + 2 lookup valid.
        containerLayout.setOnViewSwapListener(new LinearLayoutReorder.OnViewSwapListener() {
            @Override
            public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
                Collections.swap(currentFormItems, firstPosition - 2, secondPosition - 2);
            }
        });

        formURL = getIntent().getStringExtra("FORM_URL");

        formTitle = (UbuntuEditTextView) findViewById(R.id.edt_form_compose_title);
        // Title and description are only set when the extra is present and non-empty, so the
        // layout's own empty state stays otherwise.
        if (getIntent().getStringExtra("FORM_TITLE") != null && getIntent().getStringExtra("FORM_TITLE").length() > 0) {
            formTitle.setText(getIntent().getStringExtra("FORM_TITLE"));
        }

        formDescription = (UbuntuEditTextView) findViewById(R.id.edt_form_compose_description);
        if (getIntent().getStringExtra("FORM_DESCRIPTION") != null && getIntent().getStringExtra("FORM_DESCRIPTION").length() > 0) {
            formDescription.setText(getIntent().getStringExtra("FORM_DESCRIPTION"));
        }

        // check the intent action and build the form accordingly.
        if (isEditForm) {
            // call the appScript function to get the created Forms Items
            isQuestionReorderPermitted = false;
            // With isSubmitForm false, the first server call only fetches the form and does not
            // read the views. Reordering is turned off, so fetched items are added as plain views,
            // not drag views.
            isSubmitForm = false;
            startFormLoadingAnimation("Building Form");
            // The loading dialog stays up until a success, failure or auth callback stops it.
            prepareServerCall();
        } else {
            // Templates and drafts both carry a JSON array of item objects for buildForm.
            // Otherwise a single item of type 2 (the options layout) is added.
            if (getIntent().getBooleanExtra("IS_TEMPLATE", false)) {
                // intent from templates
                buildForm(getIntent().getStringExtra("TEMPLATE"));
            } else if (getIntent().getBooleanExtra("IS_DRAFT", false)) {
                // intent from drafts
                buildForm(getIntent().getStringExtra("DRAFT"));
            } else {
                // initially with default item
                addNewFormItem(2);
            }
        }

        // if edit URL avaiable means to display buttons
        if (formURL != null && formURL.length() > 0) {
            // The browser and share buttons only make sense once a form URL exists, which is true
            // for edit intents or forms passed in with one.
            findViewById(R.id.btn_form_browser).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_form_share).setVisibility(View.VISIBLE);
        }

        // Add form Item Button
        findViewById(R.id.btn_builder_addFormItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFormItem();
            }
        });

        // OnClick Listener -> form builder create or edit
        findViewById(R.id.btn_form_builder_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickFormBuilder();
            }
        });
    }

    /**
     * Loads a new interstitial using a request built with a test device id. submitFormTask checks
     * isLoaded before showing it.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("5DA3DDF13191A368BB6FA3D69C8B744E")
                .build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Every tracked action is logged as a SELECT_CONTENT event, with the action's label in the
     * content type parameter.
     */
    private void sendFirebaseEvent(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, value);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * The server call runs on a background executor, so the interstitial, when loaded and the app
     * is not purchased, shows over the loading dialog while the request is in flight.
     */
    private void submitFormTask() {
        sendFirebaseEvent("new_Forms_created");

        if (isEditForm) {
            startFormLoadingAnimation("Updating Form");
        } else {
            startFormLoadingAnimation("Creating Form");
        }

        prepareServerCall();

        if (interstitialAd.isLoaded() && !application.isAppPurchased()) {
            interstitialAd.show();
            sendFirebaseEvent("interstitial_submit");
        }
    }

    /**
     * Shows the Play Services resolution dialog only when the error is one the user can resolve.
     * Other errors show nothing here.
     */
    private void getGooglePlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }

    /**
     * The dialog's result comes back to onActivityResult under REQUEST_GOOGLE_PLAY_SERVICES, where
     * RESULT_OK retries the server call.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        Dialog dialog = apiAvailability.getErrorDialog(
                FormBuilderActivity.this, connectionStatusCode, com.elrorix.forms.utils.AppConstants.REQUEST_GOOGLE_PLAY_SERVICES);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 is the account picker started by chooseAccount, and 1001 is the
        // consent screen started by appScriptOnFailure. A successful result in each case re-enters
        // prepareServerCall so the pending call continues.
        switch (requestCode) {
            // Google Play Services resolution
            case com.elrorix.forms.utils.AppConstants.REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode == Activity.RESULT_OK) {
                    prepareServerCall();
                } else {
                    showSimpleAlert("Google Play Services", "This app requires Google Play Services. Please install Google Play Services on your device and relaunch this app.", "OK");
                }
                break;
            // account picker
            case 1000:
                // The chosen account name is saved under ACCOUNT_KEY in the gforms preferences, so
                // chooseAccount can reuse it later without showing the picker.
                if (resultCode == Activity.RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        SharedPreferences settings =
                                getSharedPreferences("gforms", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("ACCOUNT_KEY", accountName);
                        editor.apply();
                        googleAccountCredential.setSelectedAccountName(accountName);
                        prepareServerCall();
                    }
                } else {
                    // Cancelling the picker closes the builder, since no server call can run
                    // without an account.
                    finish();
                }
                break;
            // authorization
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    prepareServerCall();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Runs its checks in order (Play Services, then selected account, then network) and starts the
     * task only when all pass. The first two branches return early and come back here through
     * onActivityResult or chooseAccount once they are resolved.
     */
    private void prepareServerCall() {
        if (!isGooglePlayServicesAvailable()) {
            getGooglePlayServices();
        } else if (googleAccountCredential.getSelectedAccountName() == null) {
            chooseAccount();
        } else {
            if (!application.isDeviceOnline()) {
                stopFormLoadingAnimation();
                showSimpleAlert("No Connection", "No network connection available.", "OK");
            } else {
                // A new task is built for each call because an AsyncTask instance can only be
                // executed once.
                executionTask = new AppScriptExecutionTask(FormBuilderActivity.this, googleAccountCredential, FormBuilderActivity.this);

                // This must run before executeOnExecutor, because it sets the method name and
                // parameters the task will use.
                prepareExecutionElements();

                // THREAD_POOL_EXECUTOR lets this task run in parallel rather than waiting behind
                // other AsyncTasks on the default serial executor.
                executionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Picks the script function and builds its parameter list from the current state. The edit
     * fetch sends only formURL. A create sends the full item set, and an update of an existing
     * form also sends deletedItemList.
     */
    private void prepareExecutionElements() {
        String methodName;

        // get data from all the items of the container
        if (isSubmitForm) {
            try {
                // getFormData may drop questions that have no options, both from the list and from
                // the container, before they are serialized below.
                getFormData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // get the title and description
        String title = formTitle.getText().toString();
        // Empty fields get placeholder text rather than being sent blank.
        if (title.length() == 0) {
            title = "Untitled form";
        }

        String description = formDescription.getText().toString();
        if (description.length() == 0) {
            description = "Description";
        }

        List<Object> parameter = new ArrayList<>();

        // isSubmitForm is false only during the initial fetch in edit mode, so only the form URL
        // is needed.
        if (!isSubmitForm) {
            methodName = "editFormsUpdated1";
            parameter.add(formURL);
        } else {
            // Parameters go in a fixed order (title, description, items JSON, the two response
            // settings, form URL, isEditForm, then the two display settings). Reordering these
            // lines changes which value lands in each position.
            methodName = "createFormUpdated1";
            parameter.add(title);
            parameter.add(description);
            parameter.add(new JSONArray(currentFormItems).toString());
            parameter.add(isCollectEmail);
            parameter.add(isLimitOneResponse);
            // A new form has no URL yet, so an empty string keeps the list's length and order the
            // same.
            if (formURL != null) {
                parameter.add(formURL); // form URL
            } else {
                parameter.add(""); // form URL
            }
            parameter.add(isEditForm);
            parameter.add(isResponseEditable);
            parameter.add(isSummaryPublished);

            // Once the form exists, the update function is used and the deleted item indexes are
            // sent last.
            if (isEditForm) {
                methodName = "updateFormEdited1";
                parameter.add(deletedItemList.toString());
            }
        }

        executionTask.setMethodName(methodName);
        executionTask.setParameter(parameter);
    }

    /**
     * Handles both kinds of success. The edit fetch returns a bare item array to build, while a
     * create or update returns an object with publishURL, editURL and formData.
     */
    @Override
    public void appScriptOnSuccess(final String response) {

        stopFormLoadingAnimation();

        if (response != null && response.length() > 0) {
            // This branch is the initial edit fetch. Setting isSubmitForm to true first makes the
            // next call a real submit that reads the views.
            if (isEditForm && !isSubmitForm) {
                // get the form data for current view
                isSubmitForm = true;
                FormBuilderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buildForm(response);
                    }
                });
            } else if (isSubmitForm) {
                // A draft that has been submitted is removed from the drafts store under its
                // DRAFT_KEY.
                if (getIntent().getBooleanExtra("IS_DRAFT", false)) {
                    application.deleteDraftForms(getIntent().getStringExtra("DRAFT_KEY"));
                }
                // from create form json object
                try {
                    // getString throws if any of the three keys is missing, and then none of the
                    // fields after that point are updated.
                    JSONObject formObject = new JSONObject(response);
                    publishedURL = formObject.getString("publishURL");
                    formURL = formObject.getString("editURL");
                    final String formData = formObject.getString("formData");
                    FormBuilderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The deletions have now been applied on the server, so the list is
                            // cleared before the returned items are rebuilt.
                            deletedItemList = new JSONArray();
                            if (formData.length() > 0) {
                                buildForm(formData);
                            }
                            displayFormCreationSuccess(publishedURL);
                        }
                    });
                    // After the first successful create, later submits run as updates against the
                    // returned editURL.
                    isEditForm = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * View work is posted to the UI thread so this can be called from server callbacks as well as
     * from UI code.
     */
    private void startFormLoadingAnimation(final String loadingMessage) {
        FormBuilderActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                formLoadingProgress.setLoadingMessage(loadingMessage);
                formLoadingProgress.show();
            }
        });
    }

    /**
     * Only dismisses a dialog that is actually showing, so calling it twice or from onDestroy does
     * nothing extra.
     */
    private void stopFormLoadingAnimation() {
        FormBuilderActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (formLoadingProgress != null && formLoadingProgress.isShowing()) {
                    formLoadingProgress.dismiss();
                }
            }
        });
    }

    /**
     * A recoverable auth error opens the consent screen (result code 1001), and a Play Services
     * error shows its resolution dialog. Other exceptions only stop the loading dialog.
     */
    @Override
    public void appScriptOnFailure(Exception exception) {
        stopFormLoadingAnimation();
        if (exception != null) {
            if (exception instanceof UserRecoverableAuthIOException) {
                startActivityForResult(((UserRecoverableAuthIOException) exception).getIntent(), 1001);
            } else if (exception instanceof GooglePlayServicesAvailabilityIOException) {
                showGooglePlayServicesAvailabilityErrorDialog(((GooglePlayServicesAvailabilityIOException) exception).getConnectionStatusCode());
            }
        }
    }

    /**
     * Retries by invalidating the current token and rebuilding the credential. The counter is only
     * incremented, so one activity instance makes at most three retries before showing the alert.
     */
    @Override
    public void appScriptAuthError() {
        stopFormLoadingAnimation();

        if (authRetryCount < 3) {
            authRetryCount++;
            try {
                // The fresh credential has no selected account, so prepareServerCall goes through
                // chooseAccount, which reloads the saved account name before the call runs again.
                googleAccountCredential.getGoogleAccountManager().invalidateAuthToken(googleAccountCredential.getToken());
                initializeGoogleCredentials();
                prepareServerCall();
            } catch (IOException | GoogleAuthException e) {
                e.printStackTrace();
            }
        } else {
            if (executionTask != null) {
                executionTask.cancel(true);
            }
            showSimpleAlert("Authorization Problem", "Cannot Connect to server right now. Try later", "OK");
        }
    }

    private boolean isGooglePlayServicesAvailable() {
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        return (connectionStatusCode == ConnectionResult.SUCCESS);
    }

    @AfterPermissionGranted(1003)
    private void chooseAccount() {
        if (EasyPermissions.hasPermissions(
                this, Manifest.permission.GET_ACCOUNTS)) {
            SharedPreferences settings = getSharedPreferences("gforms", Context.MODE_PRIVATE);
            // A saved account skips the picker and continues the server call at once.
            String accountName = settings.getString("ACCOUNT_KEY", null);
            if (accountName != null) {
                googleAccountCredential.setSelectedAccountName(accountName);
                prepareServerCall();
            } else {
                startActivityForResult(googleAccountCredential.newChooseAccountIntent(), 1000);
            }
        } else {
            EasyPermissions.requestPermissions(this, "To work with Google forms 'FormsApp' needs CONTACTS Permission to access your Google Drive Account.", 1003, Manifest.permission.GET_ACCOUNTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Opens formURL, the edit URL, in whatever app handles the view intent.
     */
    public void onClickEditBrowser(View view) {

        sendFirebaseEvent("used_browser_edit");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(formURL));
        startActivity(intent);
    }

    /**
     * publishedURL is only set after a submit in this activity, so before that the view URL passed
     * in the intent is shared.
     */
    public void onClickShareForm(View view) {
        sendFirebaseEvent("used_share_builder");
        if (publishedURL == null) {
            displayFormCreationSuccess(getIntent().getStringExtra("FORM_VIEW_URL"));
        } else {
            displayFormCreationSuccess(publishedURL);
        }
    }

    /**
     * Replaces all item views and the item list with the contents of a JSON item array, keeping
     * list index i aligned with container child i + 2. If parsing fails partway, the items added
     * so far stay.
     */
    private void buildForm(String response) {
        try {
            JSONArray responseArray = new JSONArray(response);
            // The old list is replaced rather than cleared, so objects still referenced by old
            // delete handlers no longer affect the new list.
            removeBuilderViews();
            currentFormItems = new ArrayList<>();
            for (int i = 0; i < responseArray.length(); i++) {
                JSONObject formItem = responseArray.getJSONObject(i);
                // Entries without itemType get neither a view nor a list slot, which keeps the
                // list and the views aligned.
                if (formItem.has("itemType")) {
                    View view = getLayoutInflater().inflate(getItemView(formItem.getInt("itemType")), null);
                    // The server's itemIndex goes to the delete handler, so deleting this question
                    // records that index in deletedItemList.
                    setUIElements(view, formItem, formItem.getInt("itemIndex"));
                    if (isQuestionReorderPermitted) {
                        containerLayout.addDragView(view, view);
                    } else {
                        containerLayout.addView(view);
                    }
                    currentFormItems.add(formItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first two children and removes every item view. For example, 5 children means 3
     * views are removed starting at child 2.
     */
    private void removeBuilderViews() {
        if (containerLayout.getChildCount() > 2) {
            containerLayout.removeViews(2, (containerLayout.getChildCount() - 2));
        }
    }

    /**
     * Shows the question-type menu. The clicked position is passed straight through as the new
     * item's itemType, so menu order must match the type numbers used elsewhere.
     */
    public void addFormItem() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        View layoutView = inflater.inflate(R.layout.layout_inflate_form_items, null);
        alertDialog.setView(layoutView);

        final AlertDialog dialog = alertDialog.create();

        ListView listView = (ListView) layoutView.findViewById(R.id.listView_inflate_form_items);
        listView.setDividerHeight(0);

        FormItemMenusAdapter adapter = new FormItemMenusAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                addNewFormItem(position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Copies each view's title, required switch and options into its JSONObject, and removes
     * option-based questions left with no options. It relies on currentFormItems and child i + 2
     * referring to the same question.
     */
    private void getFormData() throws JSONException {

        // walk backwards so removing an item keeps the remaining items aligned with their views
        for (int i = currentFormItems.size() - 1; i >= 0; i--) {
            boolean isValidItem = true;

            View view = containerLayout.getChildAt(i + 2);
            JSONObject item = currentFormItems.get(i);

            android.widget.EditText itemTitle = (android.widget.EditText) view.findViewById(R.id.edt_form_item_question_title);

            Switch requiredStatus = (Switch) view.findViewById(R.id.switch_form_item);

            String title = "Untitled Question";
            if (itemTitle.getText().toString().length() > 0) {
                title = itemTitle.getText().toString();
            }

            item.put("itemTitle", title);
            item.put("isRequired", requiredStatus.isChecked());
            // The description is always overwritten with an empty string, since the views have no
            // description field.
            item.put("itemDescription", "");

            int itemType = item.getInt("itemType");

            // Types 2 to 6 carry options. Types 0, 1, 7, 8 and 9 only get title, required and
            // description.
            if (itemType == 2 || itemType == 3 || itemType == 4 || itemType == 5 || itemType == 6) {
                final JSONArray options = new JSONArray();
                if (itemType == 5) {
                    Spinner startScale = (Spinner) view.findViewById(R.id.spinner_start_scale);
                    Spinner endScale = (Spinner) view.findViewById(R.id.spinner_end_scale);

                    // Stores spinner positions, with 3 added to the end position. For example,
                    // start position 1 and end position 2 give [1, 5].
                    options.put(startScale.getSelectedItemPosition());
                    options.put(endScale.getSelectedItemPosition() + 3);
                    item.put("itemOption1", options);
                } else {
                    LinearLayout optionContainer = (LinearLayout) view.findViewById(R.id.container_mutiple_choice_option);
                    if (optionContainer != null && optionContainer.getChildCount() > 0) {
                        for (int j = 0; j < optionContainer.getChildCount(); j++) {

                            LinearLayout option = (LinearLayout) optionContainer.getChildAt(j);
                            UbuntuEditTextView optionEdt = (UbuntuEditTextView) option.findViewById(R.id.edt_form_item_multiple_choice_option);

                            String optionText;

                            // Blank option fields fall back to numbered labels, such as Option 2
                            // or, for grids, Row 2.
                            if (itemType == 6) {
                                optionText = "Row " + String.valueOf(j + 1);
                            } else {
                                optionText = "Option " + String.valueOf(j + 1);
                            }

                            if (optionEdt != null && optionEdt.getText().toString().length() > 0) {
                                optionText = ((UbuntuEditTextView) option.findViewById(R.id.edt_form_item_multiple_choice_option)).getText().toString();
                            }
                            options.put(optionText);
                        }
                        item.put("itemOption1", options);
                    } else {
                        // An options question with no option rows is marked invalid and is removed
                        // below.
                        isValidItem = false;
                    }

                    // Grid questions also need at least one column. Columns go to itemOption2 and
                    // default to numbered labels in the same way.
                    if (itemType == 6) {
                        final JSONArray optionColoumn = new JSONArray();
                        LinearLayout optionColoumnContainer = (LinearLayout) view.findViewById(R.id.container_mutiple_choice_option_coloumn);
                        if (optionColoumnContainer != null && optionColoumnContainer.getChildCount() > 0) {
                            for (int j = 0; j < optionColoumnContainer.getChildCount(); j++) {

                                LinearLayout option = (LinearLayout) optionColoumnContainer.getChildAt(j);

                                EditText optionEdt = (UbuntuEditTextView) option.findViewById(R.id.edt_form_item_multiple_choice_option);

                                String optionText = "Coloumn " + String.valueOf(j + 1);
                                if (optionEdt != null && optionEdt.getText().toString().length() > 0) {
                                    optionText = ((UbuntuEditTextView) option.findViewById(R.id.edt_form_item_multiple_choice_option)).getText().toString();
                                }
                                optionColoumn.put(optionText);
                            }
                            item.put("itemOption2", optionColoumn);
                        } else {
                            isValidItem = false;
                        }
                    }
                }
            }

            // Removing index i is safe here because the loop walks backwards, and the matching
            // view is removed the same way it was added.
            if (isValidItem) {
                currentFormItems.set(i, item);
            } else {
                currentFormItems.remove(i);
                if (isQuestionReorderPermitted) {
                    containerLayout.removeDragView(view);
                } else {
                    containerLayout.removeView(view);
                }
            }
        }
    }

    /**
     * Starts a question with defaults and adds its view. The options are stored as the string "[]"
     * because setUIElements parses them with new JSONArray(getString(...)). The index -1 is what
     * gets recorded if this new item is deleted.
     */
    private void addNewFormItem(int position) {
        JSONObject formItem = new JSONObject();
        try {
            formItem.put("itemType", position);
            formItem.put("itemTitle", "");
            formItem.put("itemDescription", "");
            formItem.put("itemOption1", "[]");
            formItem.put("itemOption2", "[]");
            formItem.put("itemId", 0);
            formItem.put("isRequired", false);
            currentFormItems.add(formItem);

            // The item is added to the list before its view is added to the container, so the two
            // stay at matching positions.
            View view = getLayoutInflater().inflate(getItemView(position), null);
            setUIElements(view, formItem, -1);

            if (isQuestionReorderPermitted) {
                containerLayout.addDragView(view, view);
            } else {
                containerLayout.addView(view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps item types to layouts. 0, 1, 7 and 8 share the general layout, 2 to 4 share the options
     * layout, and any other value gets the dummy layout.
     */
    private int getItemView(int itemType) {
        switch (itemType) {
            case 0:
            case 1:
            case 7:
            case 8:
                return R.layout.layout_inflate_form_item_general;

            case 2:
            case 3:
            case 4:
                return R.layout.layout_inflate_form_item_options;

            case 5:
                return R.layout.layout_inflate_form_item_scale;

            case 6:
                return R.layout.layout_inflate_form_item_grid;

            case 9:
                return R.layout.layout_inflate_form_item_page_break;

            default:
                return R.layout.layout_inflate_form_item_general_dummy;
        }
    }

    /**
     * Back first closes the success screen if it is showing. Otherwise it asks whether to save a
     * draft.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.container_success_screen).getVisibility() == View.VISIBLE) {
            onClickSuccessScreenExit(null);
        } else {
            exitAlert(null);
        }
    }

    /**
     * The dialog offers three outcomes: save a draft and finish, finish without saving, or stay.
     */
    public void exitAlert(View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.dialogTheme);
        alertDialog.setTitle("Warning");

        alertDialog.setMessage("The unsaved form changes will lost, do you want to save to draft?");

        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // saving current data into draft table
                try {
                    // With no questions, nothing is saved and the activity just finishes.
                    if (currentFormItems.size() > 0) {
                        // getFormData runs first so the draft holds the latest view text. It also
                        // drops questions that have no options.
                        getFormData();

                        String title = formTitle.getText().toString();
                        if (title.isEmpty() || title.length() == 0) {
                            title = "untitled form";
                        }

                        String description = formDescription.getText().toString();
                        if (description.isEmpty() || title.length() == 0) {
                            description = "";
                        }

                        JSONObject formDetails = new JSONObject();
                        formDetails.put("title", title);
                        formDetails.put("description", description);
                        formDetails.put("formData", currentFormItems);
                        formDetails.put("time", System.currentTimeMillis());

                        // A draft that was opened for editing is overwritten under its existing
                        // key. Otherwise a new key is made.
                        if (getIntent().getBooleanExtra("IS_DRAFT", false)) {
                            formDetails.put("key", getIntent().getStringExtra("DRAFT_KEY"));
                            application.updateToDraft(formDetails.toString(), getIntent().getStringExtra("DRAFT_KEY"));
                        } else {
                            SharedPreferences preferences = getSharedPreferences("gforms", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // The counter in preferences gives each new draft a key. For example,
                            // a stored count of 4 becomes 5 and the key becomes drafts5.
                            int formsCount = preferences.getInt("drafts", 0);
                            editor.putInt("drafts", ++formsCount);
                            // commit writes at once, so the new count is stored before the draft
                            // is saved under the key built from it.
                            editor.commit();
                            String preferenceKey = "drafts" + String.valueOf(formsCount);
                            formDetails.put("key", preferenceKey);
                            application.saveToDraft(formDetails.toString(), preferenceKey);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The activity finishes after the Yes choice even if the JSON work threw.
                finish();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        alertDialog.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Hides the soft keyboard, if one is focused, before showing the submit options dialog.
     */
    public void onClickFormBuilder() {
        // hiding the keyboard if visible
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        alertUserForFormOptions();
    }

    /**
     * Each checkbox writes its field only when toggled, so an untouched box leaves the field at
     * its current value. A submit then reads those fields in prepareExecutionElements.
     */
    public void alertUserForFormOptions() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        View layoutView = inflater.inflate(R.layout.layout_inflate_form_submit_options, null);
        alertDialog.setView(layoutView);

        final AlertDialog dialog = alertDialog.create();

        CheckBox collectEmail = (CheckBox) layoutView.findViewById(R.id.checkbox_collect_email);
        collectEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                isCollectEmail = checked;
            }
        });

        CheckBox limitResponse = (CheckBox) layoutView.findViewById(R.id.checkbox_limit_response);
        limitResponse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                isLimitOneResponse = checked;
            }
        });

        CheckBox editResponse = (CheckBox) layoutView.findViewById(R.id.checkbox_edit_responses);
        editResponse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                isResponseEditable = checked;
            }
        });

        CheckBox summary = (CheckBox) layoutView.findViewById(R.id.checkbox_view_summary);
        summary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                isSummaryPublished = checked;
            }
        });

        // Closes the dialog, then starts the submit with the options chosen so far.
        layoutView.findViewById(R.id.btn_form_options_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                submitFormTask();
            }
        });

        layoutView.findViewById(R.id.btn_form_options_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows a one-button alert that only dismisses itself.
     */
    private void showSimpleAlert(String title, String message, String positiveButton) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.dialogTheme);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Deletes a question's view and its list object, and records its index for the next update
     * call.
     */
    private void showItemDeleteAlert(final View layoutView, final JSONObject jsonObjectItem, final int itemIndex) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.dialogTheme);
        alertDialog.setTitle("Delete Question");

        alertDialog.setMessage("Are you sure, do you want to delete this question?");

        // The deleting YES action sits on the negative button and NO on the positive one.
        alertDialog.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isQuestionReorderPermitted) {
                    containerLayout.removeDragView(layoutView);
                } else {
                    containerLayout.removeView(layoutView);
                }
                // This removes the exact object that was stored for this view when it was added,
                // so the list stays aligned with the remaining views.
                currentFormItems.remove(jsonObjectItem);
                // A server-built item records its own itemIndex, while a new item records -1.
                deletedItemList.put(itemIndex);
            }
        });

        alertDialog.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Fills an inflated item view from its JSON and wires its option, column and delete buttons.
     * Lookups for widgets a layout lacks return null, so each type only touches the widgets its
     * layout has.
     */
    private void setUIElements(final View layoutView, final JSONObject jsonObjectItem, final int itemIndex) throws JSONException {

        // general UI elements
        android.widget.EditText questionTitle = (android.widget.EditText) layoutView.findViewById(R.id.edt_form_item_question_title);
        Switch requiredStatus = (Switch) layoutView.findViewById(R.id.switch_form_item);
        UbuntuTextView itemHint;

        // for options layout
        itemHint = (UbuntuTextView) layoutView.findViewById(R.id.edt_form_item_hint);

        // multiple choice UI elements
        final LinearLayout optionContainer = (LinearLayout) layoutView.findViewById(R.id.container_mutiple_choice_option);
        final LinearLayout optionColoumnContainer = (LinearLayout) layoutView.findViewById(R.id.container_mutiple_choice_option_coloumn);

        JSONArray options;

        // -10 matches no case below, so an item without itemType gets only its title, required
        // switch and delete button set.
        int itemType = -10;
        if (jsonObjectItem.has("itemType")) {
            itemType = jsonObjectItem.getInt("itemType");
        }

        if (questionTitle != null) {
            // Focus lands on the title, so the most recently built or added question ends up
            // focused.
            questionTitle.requestFocus();
            questionTitle.setText(jsonObjectItem.getString("itemTitle"));
        }

        requiredStatus.setChecked(jsonObjectItem.getBoolean("isRequired"));

        switch (itemType) {
            case 1:
                itemHint.setHint("Long answer text");
                break;
            case 2:
            case 3:
            case 4:
            case 6:

                // Types 2, 3, 4 and 6 rebuild their option rows from itemOption1, stored as a JSON
                // string.
                options = new JSONArray(jsonObjectItem.getString("itemOption1"));
                // Type 2 and grid rows keep the radio icon. Checkbox and dropdown types switch
                // both the hint and the icon.
                int optionIcon = R.mipmap.ic_action_radio_button_checked; // default multiple choice
                switch (itemType) {
                    case 3:
                        itemHint.setHint("CheckBox");
                        optionIcon = R.mipmap.ic_action_check_box;
                        break;
                    case 4:
                        itemHint.setHint("DropDown");
                        optionIcon = R.mipmap.ic_action_arrow_drop_down_circle;
                        break;
                }

                if (options.length() > 0) {
                    for (int i = 0; i < options.length(); i++) {
                        final View optionView = inflater.inflate(R.layout.layout_inflate_form_sub_item_options, null);
                        UbuntuEditTextView edtTxt = (UbuntuEditTextView) optionView.findViewById(R.id.edt_form_item_multiple_choice_option);
                        ImageView imageView = (ImageView) optionView.findViewById(R.id.img_form_item_multiple_choice_option_icon);
                        edtTxt.setText(options.getString(i));
                        imageView.setImageResource(optionIcon);
                        optionContainer.addView(optionView);
                        final ImageView delete = (ImageView) optionView.findViewById(R.id.img_form_item_multiple_choice_option_delete);
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionContainer.removeView(optionView);
                            }
                        });
                    }
                }
                // The listener needs a final copy of the icon chosen above.
                final int finalOptionIcon = optionIcon;
                TextView addSubItem = (TextView) layoutView.findViewById(R.id.btn_form_item_add_option);
                // Each added row gets a delete button that removes only that row. getFormData
                // reads whichever rows remain when it runs.
                addSubItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final View optionView = inflater.inflate(R.layout.layout_inflate_form_sub_item_options, null);
                        UbuntuEditTextView edtTxt = (UbuntuEditTextView) optionView.findViewById(R.id.edt_form_item_multiple_choice_option);
                        final ImageView imageView = (ImageView) optionView.findViewById(R.id.img_form_item_multiple_choice_option_icon);
                        final ImageView delete = (ImageView) optionView.findViewById(R.id.img_form_item_multiple_choice_option_delete);
                        imageView.setImageResource(finalOptionIcon);
                        optionContainer.addView(optionView);
                        edtTxt.requestFocus();
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionContainer.removeView(optionView);
                            }
                        });
                    }
                });
                // Grid columns come from itemOption2 and go into the second container, with no
                // icon set on them.
                if (itemType == 6) {
                    final JSONArray columnOption = new JSONArray(jsonObjectItem.getString("itemOption2"));
                    if (columnOption.length() > 0) {
                        for (int i = 0; i < columnOption.length(); i++) {
                            final View optionView = inflater.inflate(R.layout.layout_inflate_form_sub_item_options, null);
                            UbuntuEditTextView edtTxt = (UbuntuEditTextView) optionView.findViewById(R.id.edt_form_item_multiple_choice_option);
                            edtTxt.setText(columnOption.getString(i));
                            optionColoumnContainer.addView(optionView);
                            final ImageView delete = (ImageView) optionView.findViewById(R.id.img_form_item_multiple_choice_option_delete);
                            delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    optionColoumnContainer.removeView(optionView);
                                }
                            });
                        }
                    }
                    TextView addSubColoumnItem = (TextView) layoutView.findViewById(R.id.btn_form_item_add_option_coloumn);
                    addSubColoumnItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final View optionView = inflater.inflate(R.layout.layout_inflate_form_sub_item_options, null);
                            final ImageView delete = (ImageView) optionView.findViewById(R.id.img_form_item_multiple_choice_option_delete);
                            optionColoumnContainer.addView(optionView);
                            delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    optionColoumnContainer.removeView(optionView);
                                }
                            });
                        }
                    });
                }
                break;
            case 5:
                // Restores the spinners from saved values. For example, [1, 5] gives start index 1
                // and end index 2, since 5 is at position 2 of scaleUpperBound.
                JSONArray scaleOptions = new JSONArray(jsonObjectItem.getString("itemOption1"));
                if (scaleOptions.length() > 0) {
                    int startIndex = getIndexOfArray(scaleLowerBound, scaleOptions.getInt(0));
                    int endIndex = getIndexOfArray(scaleUpperBound, scaleOptions.getInt(1));
                    Spinner lowerScale = (Spinner) layoutView.findViewById(R.id.spinner_start_scale);
                    Spinner UpperScale = (Spinner) layoutView.findViewById(R.id.spinner_end_scale);
                    lowerScale.setSelection(startIndex);
                    UpperScale.setSelection(endIndex);
                }
                break;
            case 7:
                itemHint.setHint("Date");
                break;
            case 8:
                itemHint.setHint("Time");
                break;
            case 9:
                break;
        }

        // The handler keeps this item's own JSON object and index, so a later delete targets
        // exactly this question.
        layoutView.findViewById(R.id.btn_delete_form_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItemDeleteAlert(layoutView, jsonObjectItem, itemIndex);
            }
        });
    }

    /**
     * Linear search that returns the position of the value. If the value is not found, it returns
     * 1.
     */
    private int getIndexOfArray(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return 1;
    }

    /**
     * Reads the link from the success screen's text view, then acts on it according to which share
     * button was pressed.
     */
    public void onClickFormSuccessShare(View view) {
        String formURL = ((TextView) findViewById(R.id.txt_view_form_link)).getText().toString();

        switch (view.getId()) {
            case R.id.btn_form_success_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("FormsApp", formURL);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(this, "Link Copied", Toast.LENGTH_LONG).show();
                sendFirebaseEvent("used_copy_link_builder");
                break;
            case R.id.btn_form_success_view:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(formURL));
                startActivity(intent);
                sendFirebaseEvent("used_view_form_builder");
                break;
            case R.id.btn_form_success_share:
                onGeneralShare();
                sendFirebaseEvent("used_general_share_builder");
                break;
            case R.id.btn_form_success_email:
                shareViaSpecificApp(formURL, "com.google.android.gm");
                sendFirebaseEvent("used_email_share");
                break;
            case R.id.btn_form_success_facebook:
                shareViaSpecificApp(formURL, "com.facebook.katana");
                sendFirebaseEvent("used_facebook_share");

                break;
            case R.id.btn_form_success_twitter:
                shareViaSpecificApp(formURL, "com.twitter.android");
                sendFirebaseEvent("used_twitter_share");
                break;
            // Any exception from the SMS intent is caught and shown as a toast.
            case R.id.btn_form_success_sms:
                try {
                    Intent SMSIntent = new Intent(Intent.ACTION_VIEW);
                    SMSIntent.putExtra("sms_body", formURL);
                    SMSIntent.setType("vnd.android-dir/mms-sms");
                    startActivity(SMSIntent);
                    sendFirebaseEvent("used_sms_share");

                } catch (Exception e) {
                    Toast.makeText(this, "App not found", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_form_success_whatsapp:
                shareViaSpecificApp(formURL, "com.whatsapp");
                sendFirebaseEvent("used_whatsapp_share");
                break;
        }
    }

    /**
     * Shares a store link built from this app's package name, not the form link.
     */
    public void onGeneralShare() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Formsapp - http://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
        sendFirebaseEvent("Share_response");
    }

    /**
     * Restricts the send intent to one package. ActivityNotFoundException is thrown when that
     * package is missing, and it is turned into a toast.
     */
    private void shareViaSpecificApp(String formLink, String appID) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setPackage(appID);
        shareIntent.putExtra(Intent.EXTRA_TEXT, formLink);
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "App not Found.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the success screen and makes sure the share button stays reachable.
     */
    public void onClickSuccessScreenExit(View view) {
        findViewById(R.id.container_success_screen).setVisibility(View.GONE);
        findViewById(R.id.btn_form_share).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the share dialog for the given view URL. It is used both after a submit and from the
     * share button.
     */
    public void displayFormCreationSuccess(String FormViewURL) {
        sendFirebaseEvent("form_creation_success");
        FormShareDialog dialog = new FormShareDialog(FormBuilderActivity.this, firebaseAnalytics);
        dialog.setFormLink(FormViewURL);
        dialog.show();
    }

    /**
     * Cancels any running server call when the activity stops, so a started request may never
     * report back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (executionTask != null) {
            executionTask.cancel(true);
        }
    }

    /**
     * Dismisses the loading dialog before teardown, so no window remains attached to the destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        stopFormLoadingAnimation();
        super.onDestroy();
    }

    /**
     * Adapter for the question-type menu. Row position equals item type and indexes both formItems
     * and formItemMenuIcons, so both arrays must stay in the same order.
     */
    private class FormItemMenusAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        /**
         * Rows at these positions show a divider. Positions are compared as strings.
         */
        final String[] dividers = {"1", "4", "6", "8"};

        private FormItemMenusAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_inflate_icon_menu, null);
            }

            UbuntuTextView menuTitle = (UbuntuTextView) convertView.findViewById(R.id.txt_inflate_menu_title);
            ImageView menuIcon = (ImageView) convertView.findViewById(R.id.img_inflate_menu_icon);

            // Recycled rows are rebound fully each time, including the divider visibility set
            // below.
            menuTitle.setText(formItems[position]);
            menuIcon.setImageResource(formItemMenuIcons[position]);

            if (Arrays.asList(dividers).contains(String.valueOf(position))) {
                convertView.findViewById(R.id.view_inflate_divider).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.view_inflate_divider).setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return formItems.length;
        }

        @Override
        public Object getItem(int position) {
            return formItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
