/*
 * Hosts the app's home screen, with four dashboard fragments (forms, quizzes, drafts, more
 * options) stacked in one container and switched by the bottom navigation, which hides one
 * fragment and shows another. On create it sends first-time users to onboarding. Otherwise it
 * checks the blocked-user flags, applies cached home URLs, builds the UI and starts push
 * registration. A user with a stored email and both API tokens is counted, checked for a review
 * prompt and offered an update; anyone else gets the Google account picker. Picker results upload
 * user data to the form service and then the quiz service. Add-button results use the public
 * static flags, which other screens set, to refresh the changed lists.
 */
package com.torrafen.views.activities;

import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.torrafen.R;
import com.torrafen.views.interfaces.FormTypeSelectionListener;
import com.torrafen.controllers.interfaces.IFormAPIListener;
import com.torrafen.controllers.interfaces.IPictureCardClickListener;
import com.torrafen.controllers.interfaces.IQuizAPIListener;
import com.torrafen.controllers.services.FCMPushService;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.InvalidateFormHelper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.models.PictureStyleModel;
import com.torrafen.models.TorraFenFormModel;
import com.torrafen.quiz.apis.QuizAPIService;
import com.torrafen.quiz.repos.QuizRepository;
import com.torrafen.quiz.views.activities.QuizTemplatesActivity;
import com.torrafen.quiz.views.fragments.QuizDashboardFragment;
import com.torrafen.repos.FormRepository;
import com.torrafen.repos.UserRepository;
import com.torrafen.views.apis.FormAPIService;
import com.torrafen.views.dialogs.BoxLoadingDialog;
import com.torrafen.views.dialogs.FormTypeSelectionDialog;
import com.torrafen.views.dialogs.PictureCardStyleDialog;
import com.torrafen.views.fragments.DraftDashboardFragment;
import com.torrafen.views.fragments.FormDashboardFragment;
import com.torrafen.views.fragments.LaunchScreenMoreOptionFragment;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends AppCompatActivity {

    /**
     * Preferences key holding the menu id of the last form or quiz tab. The draft and more tabs
     * never write it, so a restart returns to whichever of those two was used last, or to the form
     * tab by default.
     */
    private static final String SAVED_DASHBOARD_MENU_KEY = "SAVED_DASHBOARD_MENU_KEY";
    /**
     * Preferences key for a counter that goes up once per signed-in launch and is compared against
     * a remote threshold when deciding whether to ask for a review.
     */
    private final String SURVEY_HEART_USAGE_COUNT = "SH_USAGE_COUNT";
    private FormAPIService formAPIService;
    private QuizAPIService quizAPIService;
    private BottomNavigationView bottomNavigationView;
    /**
     * The four fragments are created once per activity instance and referenced directly by the
     * refresh, back-press and account-change methods, so these fields must stay the ones added to
     * the container.
     */
    private final FormDashboardFragment formDashboardFragment = new FormDashboardFragment();
    private final QuizDashboardFragment quizDashboardFragment = new QuizDashboardFragment();
    private final DraftDashboardFragment draftDashboardFragment = new DraftDashboardFragment();
    private final LaunchScreenMoreOptionFragment moreFeatureFragment = new LaunchScreenMoreOptionFragment();
    /**
     * Shared by fragment setup and tab switching; it is taken at construction time, so it belongs
     * to this activity instance.
     */
    private final FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Tracks the fragment currently visible so that the next tab switch can hide it. It starts as
     * the form dashboard because that is the only fragment added without being hidden.
     */
    private Fragment activeFragment = formDashboardFragment;

    /**
     * Set by other screens when a list changes and read by the refresh methods, which clear each
     * flag once they have acted on it.
     */
    public static boolean isFormListUpdated;
    public static boolean isQuizListUpdated;
    public static boolean isDraftListUpdated;
    /**
     * Consumed when the more-options tab is selected: the account logo is reloaded once and the
     * flag is reset.
     */
    public static boolean IS_LOGO_CHANGED;

    /**
     * Shared by the general-form and quiz template screens, so both lead to the same result
     * branch, which refreshes the dashboards.
     */
    private final int ADD_BUTTON_ACTIVITY_REQUEST_CODE = 4012;
    /**
     * Kept as a field so the blocked-user dialog can close an open unapproved-form alert before it
     * appears.
     */
    private Dialog invalidFormDialog;
    public Dialog accountBlockedDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it.
        setTheme(R.style.AppThemePrimary);
        setContentView(R.layout.layout_launch_new);
        formAPIService = new FormAPIService(this);
        quizAPIService = new QuizAPIService(this);
        // The flag defaults to false, so a fresh install always goes to onboarding, and none of
        // the initialization below runs for this instance.
        if (!PreferenceStorage.getPreferenceBoolean(this, "ON_BOARD_KEY", false)) {
            startOnBoardActivity();
        } else {
            initializeActivity();
        }
    }

    private void startOnBoardActivity() {
        // Finishing before starting onboarding removes this screen from the back stack, so back
        // from onboarding does not return to an uninitialized launch screen.
        finish();
        Intent onboardIntent = new Intent(LaunchActivity.this, OnBoardActivity.class);
        startActivity(onboardIntent);
    }

    private void initializeActivity() {
        // Either block flag shows the dialog, but initialization still continues underneath;
        // closing the dialog then finishes the activity through its dismiss listener.
        if (PreferenceStorage.getPreferenceBoolean(this, "BLOCK_USER_PREFERENCE_KEY", false) ||
                PreferenceStorage.getPreferenceBoolean(this, "QUIZZORY_BLOCK_USER_PREFERENCE_KEY", false)) {
            showUserBlockedMessage();
        }

        // Initialize remote config and apply any changed home URLs
        Helper.initializeFireBaseRemoteConfig();
        checkFirebaseConfigHomeURLChange();
        String userAccountEmail = UserRepository.getUserAccountEmail(this);

        initializeUIViews();
        registerFCM();

        // Counts as signed in only when the email and both API tokens are non-empty. A missing
        // token alone is enough to send the user to the account picker, even if an email is
        // stored.
        if (userAccountEmail.length() > 0 && UserRepository.getQuizUserAPIToken(this).length() > 0 &&
                UserRepository.getFormUserAPIToken(this).length() > 0) {
            //User already signed in
            addEntryCount();
            checkFirebaseConfigToShowReview();
            inAppUpdateTrigger();
        } else {
            showDialogToChooseAccount();
        }
        handleCallFromNotification();
        // Selecting the saved menu id fires the navigation listener, which shows the matching
        // fragment. With nothing saved, the form dashboard id is used.
        bottomNavigationView.setSelectedItemId(getLastBottomNavigationLocation());
    }

    private void initializeUIViews() {
        initializeBottomNavigation();
        initializeFragments();
        // The add button opens a chooser between a general form and a quiz.
        findViewById(R.id.button_form_type_chooser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFormTypeChooser();
            }
        });
    }

    public void showFormTypeChooser() {
        // Both choices start their template screen with ADD_BUTTON_ACTIVITY_REQUEST_CODE, so the
        // result triggers refreshDashboard. Only the quiz path tags the intent with FORM_TYPE
        // QUIZ.
        FormTypeSelectionListener listener = new FormTypeSelectionListener() {
            @Override
            public void onGeneralFormSelected() {
                Helper.sendFirebaseEvent(LaunchActivity.this, "sh_home_add_fab");
                Intent templateListActivityIntent = new Intent(LaunchActivity.this, TemplatesActivity.class);
                startActivityForResult(templateListActivityIntent, ADD_BUTTON_ACTIVITY_REQUEST_CODE);
            }

            @Override
            public void onQuizSelected() {
                Helper.sendFirebaseEvent(LaunchActivity.this, "quiz_home_add_fab");
                Intent templateListActivityIntent = new Intent(LaunchActivity.this, QuizTemplatesActivity.class);
                templateListActivityIntent.putExtra("FORM_TYPE", "QUIZ");
                startActivityForResult(templateListActivityIntent, ADD_BUTTON_ACTIVITY_REQUEST_CODE);
            }
        };
        FormTypeSelectionDialog selectionDialog = new FormTypeSelectionDialog(this, listener);
        selectionDialog.show();
    }

    /**
     * Builds the account-blocked alert. Any invalid-form alert is closed first so the two never
     * stack. The positive button opens the appeal link built by InvalidateFormHelper. Because of
     * the dismiss listener, leaving the dialog by either button or by cancelling finishes the
     * activity.
     */
    public void showUserBlockedMessage() {
        Dialog dialog;
        if (invalidFormDialog != null && invalidFormDialog.isShowing()) {
            invalidFormDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(LaunchActivity.this, R.style.dialogTheme);
        builder.setIcon(R.drawable.ic_warning_white_vector);
        builder.setTitle(getString(R.string.account_blocked));

        builder.setMessage(getString(R.string.account_blocked_alert));
        builder.setPositiveButton(getString(R.string.provide_explanation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                InvalidateFormHelper invalidateFormHelper = new InvalidateFormHelper();
                Uri uri = Uri.parse(invalidateFormHelper.getPreparedAccountBlockAppealFormLink(LaunchActivity.this));
                Intent share = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(share);
            }
        });
        builder.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        accountBlockedDialog = dialog;
        if (accountBlockedDialog != null) {
            accountBlockedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            // Showing is skipped once the activity is finishing, and is posted to the UI thread.
            // Any exception thrown while showing is caught and ignored, so the user simply sees no
            // dialog.
            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            accountBlockedDialog.show();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }

    }

    private void initializeFragments() {
        // After recreation, the fragment manager may still hold fragments under these tags, while
        // the fields above hold new instances. Removing them first keeps duplicates from piling up
        // in the container. The tags must match the ones used in the adds below.
        for (String tag : new String[]{"1", "2", "3", "4"}) {
            Fragment restoredFragment = fragmentManager.findFragmentByTag(tag);
            if (restoredFragment != null) {
                fragmentManager.beginTransaction().remove(restoredFragment).commit();
            }
        }
        // Every fragment except the form dashboard is added hidden, which keeps the first visible
        // fragment in line with the initial value of activeFragment.
        fragmentManager.beginTransaction().add(R.id.fragment_launch_navigation, moreFeatureFragment, "4").hide(moreFeatureFragment).commit();
        fragmentManager.beginTransaction().add(R.id.fragment_launch_navigation, draftDashboardFragment, "3").hide(draftDashboardFragment).commit();
        fragmentManager.beginTransaction().add(R.id.fragment_launch_navigation, quizDashboardFragment, "2").hide(quizDashboardFragment).commit();
        fragmentManager.beginTransaction().add(R.id.fragment_launch_navigation, formDashboardFragment, "1").commit();
    }

    private void initializeBottomNavigation() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Only the form and quiz cases save the location, so the draft and more tabs are never
        // restored on the next launch. An unknown item id returns false and leaves the selection
        // unchanged.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.fragment_form_dashboard:
                        saveLastBottomNavigationLocation(item.getItemId());
                        Helper.sendFirebaseEvent(LaunchActivity.this, "nav_form");
                        return setActiveFragment(formDashboardFragment);
                    case R.id.fragment_quiz_dashboard:
                        saveLastBottomNavigationLocation(item.getItemId());
                        Helper.sendFirebaseEvent(LaunchActivity.this, "nav_quiz");
                        return setActiveFragment(quizDashboardFragment);
                    case R.id.fragment_draft_dashboard:
                        Helper.sendFirebaseEvent(LaunchActivity.this, "nav_draft");
                        return setActiveFragment(draftDashboardFragment);
                    case R.id.fragment_more_features:
                        // The logo is refreshed only when another screen has flagged a change, and
                        // the flag is cleared so the next visit does not reload it again.
                        if (moreFeatureFragment != null && IS_LOGO_CHANGED) {
                            IS_LOGO_CHANGED = false;
                            moreFeatureFragment.refreshAccountLogo();
                        }
                        Helper.sendFirebaseEvent(LaunchActivity.this, "nav_more");
                        return setActiveFragment(moreFeatureFragment);
                }
                return false;
            }

            // Hiding the old fragment and showing the new one in a single transaction avoids a
            // frame with both or neither visible. Returning true lets the navigation view mark the
            // item as selected.
            private boolean setActiveFragment(Fragment selectedFragment) {
                fragmentManager.beginTransaction().hide(activeFragment)
                        .show(selectedFragment).commit();
                activeFragment = selectedFragment;
                return true;
            }
        });
    }

    private void saveLastBottomNavigationLocation(int menuId) {
        PreferenceStorage.setPreferenceInteger(this, SAVED_DASHBOARD_MENU_KEY, menuId);
    }

    private int getLastBottomNavigationLocation() {
        return PreferenceStorage.getPreferenceInteger(this, SAVED_DASHBOARD_MENU_KEY, R.id.fragment_form_dashboard);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped with the selected locale before it is attached, so every resource
        // lookup in this activity, including the strings in onCreate, uses the chosen language.
        super.attachBaseContext(Helper.setLocaleLanguage(newBase, Helper.getSelectedLanguage(newBase)));
    }

    /**
     * Read, increment and write back; for example, a stored 5 becomes 6. Only signed-in launches
     * reach this method, so sign-in attempts are not counted.
     */
    private void addEntryCount() {
        int previousCount = PreferenceStorage.getPreferenceInteger(this, SURVEY_HEART_USAGE_COUNT, 0);
        previousCount++;
        PreferenceStorage.setPreferenceInteger(this, SURVEY_HEART_USAGE_COUNT, previousCount);
    }


    /**
     * Asks Play for update info and starts the flow only when an update is available and the
     * immediate type is allowed. Flexible-only updates are ignored, and a failure to start the
     * flow is only printed.
     */
    private void inAppUpdateTrigger() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        // Checks whether an update is available
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    // REQUEST_CODE_IN_APP_UPDATE keeps the update flow's result apart from the
                    // picker (REQUEST_ACCOUNT_PICKER) and add-button
                    // (ADD_BUTTON_ACTIVITY_REQUEST_CODE) results.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, AppConstants.REQUEST_CODE_IN_APP_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches remote config and, on success, shows the review snackbar on the form dashboard. The
     * review toggle must be on, the rate button must never have been clicked, and the launch count
     * must be strictly above the remote threshold: with a threshold of 10, the prompt first
     * appears at count 11.
     */
    private void checkFirebaseConfigToShowReview() {
        Helper.firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            int previousCount = PreferenceStorage.getPreferenceInteger(LaunchActivity.this, SURVEY_HEART_USAGE_COUNT, 0);
                            boolean isRateClicked = PreferenceStorage.getPreferenceBoolean(LaunchActivity.this, "SH_RATE_CLICKED", false);
                            boolean isNotificationEnabled = Helper.firebaseRemoteConfig.getBoolean("sh_show_app_review_alert");
                            long minApplicationCount = Helper.firebaseRemoteConfig.getLong("sh_app_usage_count");
                            if (isNotificationEnabled && previousCount > minApplicationCount && !isRateClicked && formDashboardFragment != null) {
                                formDashboardFragment.showCustomSnackBar(getString(R.string.review_message), getString(R.string.review_button));
                            }
                        }
                    }
                });
    }

    /**
     * Opens this app's store page through the market URI scheme. The flags keep the store out of
     * this task's history. NEW_DOCUMENT exists only from Lollipop on, hence the two branches. If
     * no app handles the market scheme, it falls back to the web store page.
     */
    public void gotoGooglePlayMarket() {
        final String appPackageName = getPackageName();
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Shows the signed-in email with a sign-out option. Signing out clears local data at once,
     * shows a loading dialog for 2000 ms, then closes both dialogs and reopens the account picker.
     * Cancelling that picker finishes the activity, because the credentials are now empty.
     */
    public void showAccountDialog() {
        String userAccountEmail = UserRepository.getUserAccountEmail(this);
        BoxLoadingDialog boxLoadingDialog = new BoxLoadingDialog(this);
        PictureStyleModel pictureStyleModel = new PictureStyleModel();
        pictureStyleModel.title = getString(R.string.account);
        pictureStyleModel.message = userAccountEmail;
        pictureStyleModel.positiveButtonText = getString(R.string.sign_out);
        pictureStyleModel.negativeButtonText = getString(R.string.cancel);
        pictureStyleModel.imageId = R.drawable.ic_account_logo_white;
        PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(this, pictureStyleModel);
        pictureStyleModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                clearLocalUserAccountData();
                boxLoadingDialog.setLoadingMessage(getString(R.string.signing_out));
                boxLoadingDialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        pictureCardStyleDialog.dismiss();
                        boxLoadingDialog.dismiss();
                        showDialogToChooseAccount();
                    }
                }, 2000);
                Helper.sendFirebaseEvent(LaunchActivity.this, "Clicked_signout");
                //Clear all notifications
                killAllNotifications();
            }

            @Override
            public void triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss();
                Helper.sendFirebaseEvent(LaunchActivity.this, "cancelled_signout");
            }

        };
        pictureCardStyleDialog.show();
    }

    /**
     * Besides the user data, the offline form and quiz lists are overwritten with empty arrays so
     * the next account does not see the previous account's lists.
     */
    private void clearLocalUserAccountData() {
        UserRepository.clearUserAccountData(this);
        FormRepository.saveFormsListOffline(this, new JSONArray());
        QuizRepository.saveQuizListOffline(this, new JSONArray());
    }

    /**
     * Only Google accounts are offered. The result returns under request code
     * REQUEST_ACCOUNT_PICKER. If no picker activity exists, nothing happens and the user stays
     * signed out.
     */
    public void showDialogToChooseAccount() {
        Intent intent = AccountPicker.newChooseAccountIntent(new AccountPicker.AccountChooserOptions.Builder()
                .setAllowableAccountsTypes(Arrays.asList("com.google"))
                .build());
        try {
            startActivityForResult(intent, AppConstants.REQUEST_ACCOUNT_PICKER);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Cancels every notification this app has posted, so notifications for the signed-out account
     * are gone.
     */
    private void killAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code REQUEST_ACCOUNT_PICKER is the account picker. A chosen account is saved,
        // then FCM and server registration start. A picker result without a name closes the
        // screen only if no email is stored. A cancelled picker closes it if any credential is
        // missing, so cancelling after sign-out exits the app.
        if (requestCode == AppConstants.REQUEST_ACCOUNT_PICKER) {
            if (data != null) {
                String account = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                if (account != null && account.length() > 0) {
                    UserRepository.setUserAccountEmail(this, account);
                    registerFCM();
                    registerToServer();
                } else if (UserRepository.getUserAccountEmail(this).length() == 0) {
                    finish();
                }
            } else if (UserRepository.getUserAccountEmail(this).length() == 0 || UserRepository.getQuizUserAPIToken(this).length() == 0
                    || UserRepository.getFormUserAPIToken(this).length() == 0) {
                finish();
            }
        } else if (requestCode == ADD_BUTTON_ACTIVITY_REQUEST_CODE) {
            refreshDashboard();
            if (data != null && data.getStringExtra("INTENT_FORM_DATA") != null &&
                    data.getBooleanExtra("INTENT_CALLED_FROM_BUILDER", false)) {
                try {
                    JSONObject respondentFormData = new JSONObject(data.getStringExtra("INTENT_FORM_DATA"));
                    // A missing is_quiz key is treated as a general form.
                    if (respondentFormData.has("is_quiz") && respondentFormData.getBoolean("is_quiz")) {
                        //Refresh quiz list
                        quizDashboardFragment.quizDashboardViewModel.refreshQuizList();
                    } else {
                        //Refresh form list
                        formDashboardFragment.fetchFormListFromServer();
                    }
                    showInvalidFormAlert(respondentFormData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each refresh selects its own tab when its flag is set, so the last one to run wins. If both
     * the quiz and draft flags are set, the quiz tab ends up selected; a set form flag always
     * takes precedence.
     */
    private void refreshDashboard() {
        refreshDraftDashboard();
        refreshQuizDashboard();
        refreshFormDashboard();
    }

    public void refreshFormDashboard() {
        // Clearing the flag before refreshing makes repeated calls do nothing until another screen
        // sets it again.
        if (isFormListUpdated) {
            isFormListUpdated = false;
            formDashboardFragment.displayOfflineForms();
            bottomNavigationView.setSelectedItemId(R.id.fragment_form_dashboard);
        }
    }

    public void refreshQuizDashboard() {
        if (isQuizListUpdated) {
            isQuizListUpdated = false;
            // The quiz list is reloaded from offline storage rather than the server.
            quizDashboardFragment.quizDashboardViewModel.setQuizList(QuizRepository.getQuizListOffline(this));
            bottomNavigationView.setSelectedItemId(R.id.fragment_quiz_dashboard);
        }
    }

    public void refreshDraftDashboard() {
        if (isDraftListUpdated) {
            isDraftListUpdated = false;
            draftDashboardFragment.updateDraftList();
            bottomNavigationView.setSelectedItemId(R.id.fragment_draft_dashboard);
        }
    }

    /**
     * Called after both user-data uploads succeed, so that every tab picks up the newly signed-in
     * account.
     */
    private void triggerAccountChangeInFragments() {
        formDashboardFragment.refreshAccount();
        quizDashboardFragment.refreshAccount();
        draftDashboardFragment.updateAccountInfo();
        moreFeatureFragment.updateAccountInfo();
    }

    private void registerFCM() {
        // Skipped while finishing, so a screen that is closing does not start the push service.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, FCMPushService.class);
        startService(intent);
    }

    /**
     * Shows a loading dialog, then uploads the same user-info object to the form API and, only
     * after that succeeds, to the quiz API. With no stored email or no network, the dialog closes
     * at once and no message is shown.
     */
    private void registerToServer() {
        BoxLoadingDialog boxLoadingDialog = new BoxLoadingDialog(this);
        boxLoadingDialog.show();

        String account = UserRepository.getUserAccountEmail(this);
        String fcmToken = UserRepository.getFCMToken(this);
        if (account.length() > 0 && Helper.isDeviceOnline(this)) {
            UserRepository userRepository = new UserRepository();
            final JSONObject userInfoObject = userRepository.prepareUserInfoData(this, fcmToken);
            formAPIService.uploadUserData(userInfoObject, new IFormAPIListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    quizAPIService.uploadUserData(userInfoObject, new IQuizAPIListener() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            // Quiz callbacks switch to the UI thread and are dropped if the
                            // activity is finishing, so the dialog is never touched after the
                            // screen closes.
                            if (!isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        boxLoadingDialog.dismiss();
                                        triggerAccountChangeInFragments();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailure(Integer statusCode) {
                            if (!isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        boxLoadingDialog.dismiss();
                                        Toast.makeText(LaunchActivity.this, "Oops! there is a problem while signing in",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Integer statusCode) {
                    // A form-upload failure stops the chain: the quiz upload never runs and the
                    // fragments are not told about an account change.
                    boxLoadingDialog.dismiss();
                    Toast.makeText(LaunchActivity.this, "Oops! there is a problem while signing in ",
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        } else {
            boxLoadingDialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static response listeners are cleared so that they no longer refer to fragments of
        // this destroyed activity.
        FormDashboardFragment.responseReceiveListener = null;
        QuizDashboardFragment.responseReceiveListener = null;
    }

    private void handleCallFromNotification() {
        String formType = getIntent().getStringExtra("FORM_TYPE");
        // A response push for a quiz opens the quiz tab. Any other push type, or a missing
        // FORM_TYPE extra, leaves the tab choice to the saved location.
        if (getIntent().getBooleanExtra("INTENT_RESPONSE_PUSH", false) && formType != null && formType.equals("QUIZ")) {
            bottomNavigationView.setSelectedItemId(R.id.fragment_quiz_dashboard);
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With no focused view, a fresh view is created only so that a window token can be passed
        // to the input manager.
        if (view == null) {
            view = new View(this);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Chooses the quiz or form title, message and appeal URL, then puts the quoted welcome-screen
     * title in front of the message. A form titled Feedback gives a message that starts with
     * "Feedback" in quotes, then a blank line, then the alert text. The dialog is kept in
     * invalidFormDialog so the blocked-user alert can close it.
     */
    public void showInvalidFormAlert(JSONObject selectedFormData) {
        final TorraFenFormModel torraFenFormModel = new TorraFenFormModel(selectedFormData);
        final String invalidateAppealFormURL;
        String alertTitle;
        String alertMessage;
        if (torraFenFormModel.isQuiz) {
            alertTitle = getString(R.string.unapproved_quiz);
            alertMessage = getString(R.string.unapproved_quiz_alert);
            invalidateAppealFormURL = AppConstants.UNAPPROVED_QUIZ_APPLICATION_URL;

        } else {
            alertTitle = getString(R.string.unapproved_form);
            alertMessage = getString(R.string.unapproved_form_alert);
            invalidateAppealFormURL = AppConstants.UNAPPROVED_FORM_APPLICATION_URL;
        }
        //Building Unapproved alert message
        alertMessage = "\"" + torraFenFormModel.welcomeScreen.title + "\"" + "\n\n" + alertMessage;

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(alertTitle);

        builder.setMessage(alertMessage);
        builder.setPositiveButton(R.string.provide_explanation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                InvalidateFormHelper invalidateFormHelper = new InvalidateFormHelper();
                // The appeal link is built from the URL chosen above and the parsed form model, so
                // quiz and form appeals go to different addresses.
                Uri uri = Uri.parse(invalidateFormHelper.getPreparedUnapprovedFormLink(LaunchActivity.this,
                        invalidateAppealFormURL, torraFenFormModel));
                Intent share = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(share);
            }
        });
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        invalidFormDialog = builder.create();
        invalidFormDialog.show();
        Helper.sendFirebaseEvent(LaunchActivity.this, "invalid_form_alert");
    }

    @Override
    public void onBackPressed() {
        boolean result = true;
        if (bottomNavigationView.getSelectedItemId() == R.id.fragment_form_dashboard) {
            if (formDashboardFragment.isFormListLongPressEnabled) {
                formDashboardFragment.resetLongPressSelectionUI();
                result = false;
            }
        } else if (bottomNavigationView.getSelectedItemId() == R.id.fragment_quiz_dashboard) {
            if (quizDashboardFragment.isQuizListLongPressEnabled) {
                quizDashboardFragment.resetLongPressSelectionUI();
                result = false;
            }
        }
        if (result) {
            super.onBackPressed();
        }
    }

    /**
     * Works in two phases: URLs cached by an earlier fetch are applied at once, and a new fetch
     * only stores values for the next launch, so changes never take effect in the current session.
     * An empty cached value leaves the built-in URL in place.
     */
    private void checkFirebaseConfigHomeURLChange() {
        String formHomeURL = PreferenceStorage.getPreferenceString(this, "FORM_HOME_URL", "");
        if (formHomeURL.length() > 0) {
            AppConstants.SURVEY_HEART_URL = formHomeURL;
        }
        String quizHomeURL = PreferenceStorage.getPreferenceString(this, "QUIZ_HOME_URL", "");
        if (quizHomeURL.length() > 0) {
            AppConstants.QUIZ_BASE_URL = quizHomeURL;
        }
        if (Helper.firebaseRemoteConfig != null) {
            Helper.firebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(LaunchActivity.this, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            // The fetched values are stored even when empty; an empty value then
                            // makes the next launch keep the built-in URLs.
                            if (task.isSuccessful()) {
                                String formHomeURLNew = Helper.firebaseRemoteConfig.getString("FORM_HOME_URL");
                                String quizHomeURLNew = Helper.firebaseRemoteConfig.getString("QUIZ_HOME_URL");
                                PreferenceStorage.setPreferenceString(LaunchActivity.this, "FORM_HOME_URL", formHomeURLNew);
                                PreferenceStorage.setPreferenceString(LaunchActivity.this, "QUIZ_HOME_URL", quizHomeURLNew);
                            }
                        }
                    });
        }
    }
}
