/*
 * Runs the home screen listing the user's forms in a grid, first from JSON cached in the "gforms"
 * preferences and then from a remote script call made by AppScriptExecutionTask with a Google
 * account credential, whose outcome returns through appScriptOnSuccess, appScriptOnFailure or
 * appScriptAuthError. formList holds the full list and searchResults the filtered one, and grid
 * positions index searchResults only while search is on. onCreate builds the UI first because
 * later steps use the loading dialog, banner and analytics it creates. One banner shows at a time,
 * its id choosing the button action, and billing, ads and push setup share purchase and usage
 * state in FormsApplication and preferences.
 */
package com.elrorix.forms;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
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
import com.elrorix.forms.util.FCMRegistrationService;
import com.elrorix.forms.util.IAppScriptExecutionListener;
import com.elrorix.forms.util.OnSwipeListener;
import com.elrorix.forms.view.BoxLoadingDialog;
import com.elrorix.forms.view.FormBaseAdapter;
import com.elrorix.forms.view.FormShareDialog;
import com.elrorix.forms.view.FormsTemplatesAdapter;
import com.elrorix.forms.view.UbuntuTextView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class LaunchActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, AdapterView.OnItemClickListener, IAppScriptExecutionListener, PurchasesUpdatedListener {
    private FormsApplication application;
    private Toolbar toolBar;
    private DrawerLayout drawerLayout;
    /**
     * Number of forms asked for in each fetch. onLoadMore adds 6 and deleteFormApi subtracts 1,
     * and the scroll listener offers Load More only when the grid holds exactly this many items.
     */
    private int formCount = 8;
    private EditText searchText;
    /**
     * True while the toolbar search field is visible. It decides whether grid positions refer to
     * searchResults or formList, and it keeps the no-forms label hidden.
     */
    private boolean isSearchEnabled = false;
    private BoxLoadingDialog formLoadingProgress;
    private LinearLayout snackBar;
    private FormBaseAdapter formBaseAdapter;
    /**
     * Built in initializeGoogleAccountConnection and rebuilt on each auth retry, so the selected
     * account name is lost until chooseAccount sets it again.
     */
    public GoogleAccountCredential googleAccountCredential;
    /**
     * Counts token invalidations in appScriptAuthError. After three, the running task is cancelled
     * instead of retried.
     */
    private int authRetryCount = 0;
    private InterstitialAd interstitialAd;
    /**
     * Preference key under which the last non-empty form list is cached as a JSON string.
     */
    private final String FORM_OFFLINE_DATA = "formOfflineData";
    /**
     * Request code shared by every launch whose return should refresh the grid, the recent draft
     * card and the form list: the builder, the responses screen, previews and push links.
     */
    private final int FORM_BUILDER_RESULT = 1110;
    private FirebaseAnalytics firebaseAnalytics;
    private BillingClient billingClient;
    /**
     * Guards registerForResponseCountPushService so the alarm is set once per activity instance,
     * after the first non-empty script result.
     */
    private boolean isPushRegistered = false;
    /**
     * Most recent script task. Several callers cancel it before opening another screen or starting
     * a new load, and onDestroy cancels it too.
     */
    private AppScriptExecutionTask executionTask;
    /**
     * Set when the user opens the account picker from the drawer. A cancelled picker then returns
     * to the list instead of finishing the activity.
     */
    private boolean isAlreadyLoggedIn = false;
    /**
     * Counts template picks starting at 1. An interstitial is shown when the count is even, so on
     * the 2nd, 4th and later even picks.
     */
    private int templateCount = 1;
    /**
     * Set when the interstitial is shown in front of the account picker, so that onAdClosed opens
     * the picker and clears the flag.
     */
    private boolean isChooseAccountAdShown = false;
    /**
     * Array currently handed to the adapter. refreshUI replaces it only with non-empty arrays.
     */
    private JSONArray currentJSONArray;
    private JSONArray formList;
    private JSONArray searchResults;
    /**
     * Static, so shared by every instance of this activity. It is true from onResume to onStop and
     * is read by the push-opened ad before that ad shows.
     */
    private static boolean isAppActive = true;
    /**
     * Gates showSnackBar and handleGeneralMessage so that a second message is dropped while one is
     * visible. Only hideSnackBar clears it.
     */
    private boolean isShowingSnackBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_launch);
        application = (FormsApplication) getApplication();
        // initializeBasicUI must come first. It creates formLoadingProgress, snackBar and
        // firebaseAnalytics, and the notification, account and server-message steps below use
        // them.
        initializeBasicUI();
        handleClickFromNotification();
        // Billing starts before the account fetch. Its history callback later calls
        // settingServerMessage(false) once the purchase state is known.
        InitializeInappBillingService();
        initializeGoogleAccountConnection();
        initializeActionBar();
        initializeAds();
        // Passing true keeps the purchase banner from appearing before billing has reported
        // whether the app is bought.
        settingServerMessage(true);
        registerFCM();
        postInstallCount();
        // Runs after postInstallCount, so on a first launch the install report still sees a usage
        // count of 0.
        initializeViewingCountEvents();

    }

    /**
     * Reports the installed version code once per install. The INSTALL_COUNT flag is set only on a
     * successful response, so a failed request is repeated on the next launch. A "*" is appended
     * when APP_USAGE_COUNT is already above 0, which marks a report made after earlier launches.
     * For version code 12, a first launch sends "12" and a later one sends "12*".
     */
    private void postInstallCount() {
        boolean isPostedAlready = application.getPreferenceBoolean("INSTALL_COUNT", false);

        if (!isPostedAlready) {
            PackageManager manager = this.getPackageManager();
            PackageInfo info;
            try {
                SharedPreferences settings = getSharedPreferences("gforms", MODE_PRIVATE);
                info = manager.getPackageInfo(this.getPackageName(), 0);
                String code = String.valueOf(info.versionCode);
                if (settings.getInt("APP_USAGE_COUNT", 0) > 0) {
                    code = code + "*";
                }
                AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                asyncHttpClient.get("https://appmaker.example/formsapp/install_version_count.php?version=" + code, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        application.setPreferenceBoolean("INSTALL_COUNT", true);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts a stored token that has not been posted yet. In every other case, whether there is no
     * token yet or the token was already posted, it starts FCMRegistrationService.
     */
    private void registerFCM() {

        String token = application.getPreferenceString("FCM_TOKEN_1", "");

        if (token.length() > 0 && !application.getPreferenceBoolean("IS_FCM_POSTED", false)) {
            sendRegistrationToServer(token);
        } else {
            Intent intent = new Intent(this, FCMRegistrationService.class);
            startService(intent);
        }

    }

    /**
     * The token is appended to the query string unchanged. IS_FCM_POSTED is set only on success,
     * so registerFCM tries a failed post again on the next launch.
     */
    private void sendRegistrationToServer(String token) {
        if (token.length() > 0) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.get("https://appmaker.example/formsapp/fcm_token_register.php?token=" + token, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    application.setPreferenceBoolean("IS_FCM_POSTED", true);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        }

    }

    /**
     * Connects to Play Billing with this activity as the purchase listener, then reads the
     * purchase history to restore whether the single in-app product is owned. Only an OK response
     * with a non-null list changes anything, and only the first history entry is inspected. A
     * matching SKU marks the app bought both in memory and in IS_APP_PURCHASED, and any other
     * entry or an empty list clears both. A disconnect is not acted on, so triggerPurchase does
     * nothing while the client is not ready.
     */
    private void InitializeInappBillingService() {
        billingClient = BillingClient.newBuilder(this).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("9095320826");
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                    billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                        @Override
                        public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {

                            if (responseCode == BillingClient.BillingResponse.OK && purchasesList != null) {
                                if (purchasesList.size() > 0) {
                                    if ("9095320826".equals(purchasesList.get(0).getSku())) {
                                        application.setAppPurchased(true);
                                        application.setPreferenceBoolean("IS_APP_PURCHASED", true);
                                    } else {
                                        application.setAppPurchased(false);
                                        application.setPreferenceBoolean("IS_APP_PURCHASED", false);
                                    }
                                } else {
                                    application.setAppPurchased(false);
                                    application.setPreferenceBoolean("IS_APP_PURCHASED", false);
                                }

                                // Owners no longer see the buy button.
                                if (application.isAppPurchased()) {
                                    findViewById(R.id.btn_forms_buy).setVisibility(View.GONE);
                                }

                                // Once the state is known, the server message is fetched again
                                // with isFromOnCreate false, so the purchase banner can now be
                                // chosen for users who have not bought.
                                settingServerMessage(false);
                            }

                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Starts the purchase flow only when billing is connected and the app is not yet bought;
     * otherwise the tap has no effect. The outcome arrives in onPurchasesUpdated.
     */
    private void triggerPurchase() {

        if (billingClient.isReady() && !application.isAppPurchased()) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSku("9095320826").setType(BillingClient.SkuType.INAPP).build();
            billingClient.launchBillingFlow(LaunchActivity.this, flowParams);
        }

    }

    /**
     * Handles the result of the purchase flow. On OK, only the first purchase is checked and only
     * the in-memory flag changes; IS_APP_PURCHASED is written by the history query in
     * InitializeInappBillingService. An OK response with an empty list changes nothing.
     * Cancellations and other codes are only logged as analytics events.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> list) {
        if (responseCode == BillingClient.BillingResponse.OK && list != null) {
            if (list.size() > 0) {
                if (list.get(0).getSku().equals("9095320826")) {
                    sendFirebaseEvent("USER_PURCHASED");
                    application.setAppPurchased(true);
                } else {
                    application.setAppPurchased(false);
                }
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            sendFirebaseEvent("USER_CANCELLED_PURCHASE");
        } else {
            // Handle any other error codes.
            sendFirebaseEvent("PURCHASE_ERROR");
        }
    }

    /**
     * Fetches the remote app info only when the device is online and an account name has been
     * saved. When offline, it shows the retry banner instead, whose button reruns
     * getResultsFromApi.
     */
    private void settingServerMessage(boolean isFromOnCreate) {
        if (application.isDeviceOnline()) {
            SharedPreferences sharedPreferences = getSharedPreferences("gforms", Context.MODE_PRIVATE);
            String accountName = sharedPreferences.getString("ACCOUNT_KEY", "");
            if (accountName.length() > 0) {
                connectWithAppServer(isFromOnCreate);
            }
        } else {
            showSnackBar(0, "No Connection", "RETRY");
        }
    }

    /**
     * Creates a fresh credential with the app's OAuth scopes and exponential back-off, then starts
     * a silent fetch. A fresh credential has no account selected, so that fetch goes through
     * chooseAccount, which restores the saved account name. appScriptAuthError relies on this when
     * it calls here again.
     */
    private void initializeGoogleAccountConnection() {
        // Initialize credentials and service object.
        googleAccountCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(AppConstants.SCOPES))
                .setBackOff(new ExponentialBackOff());
        getResultsFromApi(false);
    }

    /**
     * Builds the grid, the loading dialog, the banner and the drawer switches. The adapter starts
     * on an empty array, and showOfflineForms fills it from the cache at once, so forms appear
     * before any network answer.
     */
    private void initializeBasicUI() {
        formLoadingProgress = new BoxLoadingDialog(this);
        formLoadingProgress.setCanceledOnTouchOutside(false);
        currentJSONArray = new JSONArray();
        formBaseAdapter = new FormBaseAdapter(this, currentJSONArray);
        GridView gridView = (GridView) findViewById(R.id.gridView_forms);
        gridView.setAdapter(formBaseAdapter);
        gridView.setOnItemClickListener(this);
        showOfflineForms();
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Reached when the last item is on screen. Load More appears only when the grid
                // holds exactly formCount items, a sign that the server may have more. With
                // formCount 8, a list of 8 shows the button and a list of 5 does not.
                if (((firstVisibleItem + visibleItemCount) >= totalItemCount)) {

                    // Call Load More Button
                    if (formCount != -1) {
                        if (totalItemCount == formCount) {
                            findViewById(R.id.btn_load_more).setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // Scrolling back up hides the button again.
                    if (findViewById(R.id.btn_load_more).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.btn_load_more).setVisibility(View.GONE);
                    }
                }
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        try {
            displayRecentForms();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The banner view must be looked up before the swipe handler is attached. The id 0 passed
        // there means a swipe dismisses the banner without recording any message id.
        snackBar = (LinearLayout) findViewById(R.id.linear_snack_bar);

        /*handle snack bar swipe event*/
        handleSnackBarSwipeEvent(0);

        // The switch stores IS_NOTIFICATION_ALLOWED on every change. The row button below flips
        // the switch, which runs this listener in addition to the button's own write of the same
        // value.
        final SwitchCompat notificationControl = (SwitchCompat) findViewById(R.id.switch_form_notification_control);
        notificationControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                application.setPreferenceBoolean("IS_NOTIFICATION_ALLOWED", isChecked);
            }
        });

        findViewById(R.id.btn_notification_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notificationControl.isChecked()) {
                    notificationControl.setChecked(false);
                    application.setPreferenceBoolean("IS_NOTIFICATION_ALLOWED", false);

                } else {
                    notificationControl.setChecked(true);
                    application.setPreferenceBoolean("IS_NOTIFICATION_ALLOWED", true);
                }
            }
        });

        // Created last in this method, but still before any sendFirebaseEvent call made during
        // onCreate.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Loads the cached list. The default "[]" yields an empty array, which leaves the grid as it
     * is. Every backslash is removed before parsing, since the regex matches one literal
     * backslash. If parsing fails, formList keeps its previous value, which is null on a fresh
     * activity.
     */
    private void showOfflineForms() {

        try {
            SharedPreferences settings = getSharedPreferences("gforms", MODE_PRIVATE);
            formList = new JSONArray(settings.getString(FORM_OFFLINE_DATA, "[]").replaceAll("\\\\", ""));
            if (formList.length() > 0) {
                refreshUI(formList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the banner's touch listener. A swipe in either direction plays a slide-out
     * animation whose end hides the banner, and it records id through
     * handleGeneralMessageViewStatus. connectWithAppServer calls this again with the general
     * message's id.
     */
    private void handleSnackBarSwipeEvent(final int id) {
        snackBar.setOnTouchListener(new OnSwipeListener(this) {
            @Override
            public void onSwipeRight() {
                Animation slideLeft = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.swipe_left);
                slideLeft.setAnimationListener(new SnackBarAnimationListener());
                snackBar.startAnimation(slideLeft);
                handleGeneralMessageViewStatus(id);
            }

            @Override
            public void onSwipeLeft() {
                Animation slideLeft = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.swipe_right);
                slideLeft.setAnimationListener(new SnackBarAnimationListener());
                snackBar.startAnimation(slideLeft);
                handleGeneralMessageViewStatus(id);
            }
        });
    }

    /**
     * Stores a positive id as MESSAGE_ID, and connectWithAppServer shows only general messages
     * with a larger id. With MESSAGE_ID 4, message 5 is shown, and swiping it away stores 5 so it
     * does not appear again. An id of 0 writes nothing.
     */
    private void handleGeneralMessageViewStatus(int id) {
        if (id > 0) {
            SharedPreferences settings = getSharedPreferences("gforms", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("MESSAGE_ID", id);
            editor.commit();
        }
    }

    /**
     * A single interstitial is reused. Each close loads the next ad, and a close that followed
     * onClickChooseAccount opens the account picker with request code 1000.
     */
    private void initializeAds() {
        // instantiate an interstitial ad object
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_submit_id));
        // interstitial ads listener to get ads state changes
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // pre load an ad while an existing ad is being displayed
                requestNewInterstitial();

                if (isChooseAccountAdShown) {
                    startActivityForResult(googleAccountCredential.newChooseAccountIntent(), 1000);
                    isChooseAccountAdShown = false;
                }
            }
        });

        // request an ad for the interstitial ad object
        requestNewInterstitial();
    }

    /**
     * Uses its own interstitial, shown as soon as it loads but only while some instance of this
     * activity is between onResume and onStop. The shown event is logged even when isAppActive is
     * false and the ad stays hidden.
     */
    private void initializePushAds() {

        final InterstitialAd interstitialPushAd = new InterstitialAd(this);
        interstitialPushAd.setAdUnitId(getResources().getString(R.string.interstitial_submit_id));

        // interstitial ads listener to get ads state changes
        interstitialPushAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isAppActive) {
                            interstitialPushAd.show();
                        }

                        sendFirebaseEvent("Interstitial_Notification_shown");
                    }
                });
            }
        });


        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        interstitialPushAd.loadAd(adRequest);
        sendFirebaseEvent("opened_response_notification");
    }

    /**
     * Reads extras from the launching intent. A launch from the push service shows an ad unless
     * the user is marked as purchased, and the IS_APP_PURCHASED default of true means a missing
     * extra counts as purchased. An FCM launch opens PUSH_LINK in a viewer when it starts with
     * "http" and otherwise passes it to gotoGooglePlayMarketApp as a store id. An empty link does
     * nothing.
     */
    private void handleClickFromNotification() {
        if (getIntent().getBooleanExtra("FROM_PUSH_SERVICE", false) && !getIntent().getBooleanExtra("IS_APP_PURCHASED", true)) {
            initializePushAds();
        } else if (getIntent().getBooleanExtra("FROM_FCM_PUSH", false)) {
            sendFirebaseEvent("FCM_PUSH_OPEN");
            String pushLink = getIntent().getStringExtra("PUSH_LINK");
            if (pushLink.length() > 0) {
                if (pushLink.startsWith("http")) {
                    Intent promoIntent = new Intent(Intent.ACTION_VIEW);
                    promoIntent.setData(Uri.parse(pushLink));
                    // Started for FORM_BUILDER_RESULT, so returning refreshes the list.
                    startActivityForResult(promoIntent, FORM_BUILDER_RESULT);
                } else {
                    gotoGooglePlayMarketApp(pushLink);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the most recent script task, if there is one.
        if (executionTask != null) {
            executionTask.cancel(true);
        }
    }

    /**
     * Downloads the remote app info JSON and picks at most one banner, in this order: the update
     * banner when the server version code exceeds the installed one, then the rating request, then
     * the purchase offer, then a general message. A missing key throws JSONException, and the rest
     * is skipped without a banner. A failed request is ignored.
     */
    private void connectWithAppServer(final boolean isFromOnCreate) {

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get("https://appmaker.example/formsapp/app_info.json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    PackageManager manager = LaunchActivity.this.getPackageManager();
                    PackageInfo info;

                    try {
                        info = manager.getPackageInfo(getPackageName(), 0);
                        int appVersion = info.versionCode;
                        int serverVersion = jsonObject.getInt("versionCode");
                        String updateMessage = jsonObject.getString("features");

                        // For example, with 12 installed and 13 on the server, the update banner
                        // is shown and the rating and purchase keys are not read.
                        if (serverVersion > appVersion) {
                            showSnackBar(1, "New version of FormsApp is available now." + updateMessage, "UPDATE");
                        } else {

                            // Both prompts need APP_USAGE_COUNT strictly above usageLimit. With
                            // usageLimit 5, the sixth counted launch qualifies.
                            int usageLimit = jsonObject.getInt("usageLimit");
                            boolean isRatingAllowed = jsonObject.getBoolean("isRatingAllowed");
                            boolean isIAPAllowed = jsonObject.getBoolean("isIAPAllowed");
                            boolean isGeneralMessageAllowed = jsonObject.getBoolean("isGeneralMessage");
                            SharedPreferences sharedPreferences = getSharedPreferences("gforms", Context.MODE_PRIVATE);

                            // The rating banner takes priority over the purchase banner, and it is
                            // suppressed once userRatedTheApp has set IS_RATED.
                            if (isRatingAllowed && sharedPreferences.getInt("APP_USAGE_COUNT", 0) > usageLimit && !sharedPreferences.getBoolean("IS_RATED", false)) {
                                String rateMessage = jsonObject.getString("rateMessage");
                                String rateButtonText = jsonObject.getString("rateButtonText");
                                showSnackBar(2, rateMessage, rateButtonText);
                            } else if (isIAPAllowed && sharedPreferences.getInt("APP_USAGE_COUNT", 0) > usageLimit && !application.isAppPurchased() && !isFromOnCreate) {
                                String inAppMessage = jsonObject.getString("inAppMessage");
                                String inAppButtonText = jsonObject.getString("inAppButtonText");
                                showSnackBar(3, inAppMessage, inAppButtonText);
                            } else if (isGeneralMessageAllowed) {
                                String message = jsonObject.getString("generalMessage");
                                String buttonText = jsonObject.getString("generalButtonText");
                                String link = jsonObject.getString("generalLink");
                                int messageID = jsonObject.getInt("generalMessageId");
                                // Only a message newer than the last dismissed id is shown. The
                                // swipe handler is then rebound with that id, so dismissing the
                                // message records it.
                                if (messageID > sharedPreferences.getInt("MESSAGE_ID", 0)) {
                                    handleGeneralMessage(message, buttonText, link);
                                    handleSnackBarSwipeEvent(messageID);
                                }
                            }
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Shows the general message in the shared banner. Its button opens link in WebViewActivity
     * when online and falls back to the retry banner otherwise. An empty button text hides the
     * button and centres the message. Nothing happens while another banner is showing.
     */
    private void handleGeneralMessage(String message, String buttonText, final String link) {
        if (!isShowingSnackBar) {
            snackBar.setVisibility(View.VISIBLE);
            snackBar.startAnimation(AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.snackbar_slide_down));
            isShowingSnackBar = true;
            TextView snackBarMessage = (TextView) findViewById(R.id.txt_snack_bar_message);
            TextView snackBarButton = (TextView) findViewById(R.id.txt_snack_bar_button);
            snackBarButton.setVisibility(View.VISIBLE);
            snackBarMessage.setText(message);
            snackBarButton.setText(buttonText);
            if (buttonText.length() == 0) {
                snackBarButton.setVisibility(View.GONE);
                snackBarMessage.setGravity(Gravity.CENTER);
            }
            snackBarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSnackBar();
                    if (application.isDeviceOnline()) {
                        Intent promoIntent = new Intent(LaunchActivity.this, WebViewActivity.class);
                        promoIntent.putExtra("PROMO_URL", link);
                        startActivity(promoIntent);
                    } else {
                        showSnackBar(0, "No Connection", "RETRY");
                    }
                }
            });
        }
    }

    /**
     * Builds a request that marks one device as a test device and loads it into the shared
     * interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the last entry of the drafted-form list as the recent form, or hides the card when
     * there are no drafts. The index letter is the title's first character, or empty for an empty
     * title. Tapping the card reopens that draft in FormBuilderActivity with its key and data, and
     * the request code makes the return refresh this screen.
     */
    private void displayRecentForms() throws JSONException {
        View view = findViewById(R.id.recent_forms);
        if (application.getAllDraftedForms().size() > 0) {
            final JSONObject recentForm = (JSONObject) application.getAllDraftedForms().get(application.getAllDraftedForms().size() - 1);
            view.setVisibility(View.VISIBLE);
            ((UbuntuTextView) view.findViewById(R.id.txt_title_recent_Forms)).setText(recentForm.getString("title"));
            ((UbuntuTextView) view.findViewById(R.id.txt_description_recent_Forms)).setText(recentForm.getString("description"));
            ((UbuntuTextView) view.findViewById(R.id.txt_title_index)).setText(recentForm.getString("title").isEmpty() ? "" : recentForm.getString("title").substring(0, 1));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent formBuilderIntent = new Intent(LaunchActivity.this, FormBuilderActivity.class);
                    formBuilderIntent.putExtra("IS_DRAFT", true);
                    try {
                        formBuilderIntent.putExtra("DRAFT_KEY", recentForm.getString("key"));
                        formBuilderIntent.putExtra("DRAFT", recentForm.getString("formData"));
                        formBuilderIntent.putExtra("FORM_TITLE", recentForm.getString("title"));
                        formBuilderIntent.putExtra("FORM_DESCRIPTION", recentForm.getString("description"));
                        startActivityForResult(formBuilderIntent, FORM_BUILDER_RESULT);
                        sendFirebaseEvent("used_recent_forms");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        } else {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one to APP_USAGE_COUNT on every onCreate, using a synchronous commit. This count drives
     * the install report's "*" and the rating and purchase thresholds in connectWithAppServer.
     */
    private void initializeViewingCountEvents() {
        SharedPreferences settings = getSharedPreferences("gforms", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("APP_USAGE_COUNT", settings.getInt("APP_USAGE_COUNT", 0) + 1);
        editor.commit();
    }

    /**
     * IS_RATED is set only when the device is online, right after the store is opened, so the
     * rating banner stops appearing. When offline, the tap does nothing.
     */
    private void userRatedTheApp() {
        if (application.isDeviceOnline()) {
            gotoGooglePlayMarket();
            SharedPreferences sharedPreferences = getSharedPreferences("gforms", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("IS_RATED", true);
            editor.commit();
        }
    }

    /**
     * Opens this package's store page. FLAG_ACTIVITY_NEW_DOCUMENT is added only on API 21 and
     * later, where that constant exists. If no app handles the market scheme, the web store page
     * is opened instead.
     */
    private void gotoGooglePlayMarket() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    /**
     * Same as gotoGooglePlayMarket, but for the package id given in a push link.
     */
    private void gotoGooglePlayMarketApp(String pushLink) {
        Uri uri = Uri.parse("market://details?id=" + pushLink);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pushLink)));
        }
    }


    /**
     * Sets up the toolbar. The navigation icon toggles the drawer, typing filters the list, and
     * the search icon first reveals the search field and then runs the search on its text.
     */
    private void initializeActionBar() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);

        toolBar.findViewById(R.id.img_toolbar_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START))
                    drawerLayout.closeDrawers();
                else
                    drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        searchText = (EditText) toolBar.findViewById(R.id.edt_toolbar_search);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each non-empty change filters at once. Clearing the field does not restore the
                // full list; onBackPressed does that.
                try {
                    if (charSequence.length() > 0)
                        searchForm(charSequence.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        toolBar.findViewById(R.id.img_toolbar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first tap, the title is swapped for the search field, search mode is
                // enabled and the keyboard is requested. Later taps search the current text and
                // log the use.
                if (toolBar.findViewById(R.id.edt_toolbar_search).getVisibility() == View.GONE) {
                    toolBar.findViewById(R.id.edt_toolbar_search).setVisibility(View.VISIBLE);
                    toolBar.findViewById(R.id.txt_toolbar_title).setVisibility(View.GONE);
                    isSearchEnabled = true;
                    searchText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    try {
                        searchForm(searchText.getText().toString());
                        sendFirebaseEvent("used_search");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds searchResults from formList by a case-insensitive substring match on each form's
     * name, so the query "sur" matches "Customer Survey". With no forms or an empty query,
     * searchResults stays empty and the grid is not touched. With no matches, refreshUI receives
     * an empty array, so the grid keeps its last items.
     */
    private void searchForm(String query) throws JSONException {
        searchResults = new JSONArray();
        if (formList != null && formList.length() > 0 && query.length() > 0) {
            for (int i = 0; i < formList.length(); i++) {
                JSONObject jsonObject = formList.getJSONObject(i);
                if (jsonObject.getString("name").toLowerCase().contains(query.toLowerCase())) {
                    searchResults.put(jsonObject);
                }
            }
            refreshUI(searchResults);
        }

    }

    /**
     * Load More handler. It cancels the current task, hides the button, grows formCount by 6 (for
     * example from 8 to 14) and fetches again with the spinner. The answer replaces formList as a
     * whole in appScriptOnSuccess rather than being appended. The spinner can now be dismissed by
     * an outside touch.
     */
    public void onLoadMore(View view) {
        if (application.isDeviceOnline()) {
            if (executionTask != null) {
                executionTask.cancel(true);
            }
            view.setVisibility(View.GONE);
            formCount = formCount + 6;
            formLoadingProgress.setCanceledOnTouchOutside(true);
            formLoadingProgress.setLoadingMessage("Getting more");
            getResultsFromApi(true);
        } else {
            showSnackBar(0, "No Connection", "RETRY");
        }
    }

    /**
     * runOnUiThread lets the script callbacks show the dialog from any thread; on the UI thread
     * the code runs immediately.
     */
    private void startFormLoadingAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                formLoadingProgress.show();
            }
        });
    }

    /**
     * Skipped while the activity is finishing, and the dialog is dismissed only if it is showing.
     */
    private void stopFormLoadingAnimation() {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (formLoadingProgress != null && formLoadingProgress.isShowing()) {
                        formLoadingProgress.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shows the shared banner with a message and a button whose action depends on id: 0 retries
     * the form fetch with the spinner, 1 opens the store page, 2 opens the store for rating and
     * sets IS_RATED, and 3 starts the purchase flow. The call is dropped while another banner is
     * showing, so the first message wins. Any other id leaves the button's previous listener in
     * place.
     */
    private void showSnackBar(int id, String message, String buttonText) {
        if (!isShowingSnackBar) {
            snackBar.setVisibility(View.VISIBLE);
            snackBar.startAnimation(AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.snackbar_slide_down));
            isShowingSnackBar = true;
            TextView snackBarMessage = (TextView) findViewById(R.id.txt_snack_bar_message);
            TextView snackBarButton = (TextView) findViewById(R.id.txt_snack_bar_button);
            snackBarButton.setVisibility(View.VISIBLE);
            snackBarMessage.setText(message);
            snackBarButton.setText(buttonText);

            switch (id) {
                case 0:
                    snackBarButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideSnackBar();
                            formLoadingProgress.setLoadingMessage("Connecting...");
                            getResultsFromApi(true);
                        }
                    });
                    break;
                case 1:
                    snackBarButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideSnackBar();
                            gotoGooglePlayMarket();
                        }
                    });
                    break;

                case 2:
                    snackBarButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideSnackBar();
                            userRatedTheApp();
                        }
                    });
                    break;

                case 3:
                    snackBarButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideSnackBar();
                            triggerPurchase();
                        }
                    });

                    break;
            }
        }

    }

    /**
     * Hides the banner at once, without animation, and allows the next banner to show.
     */
    private void hideSnackBar() {
        if (isShowingSnackBar) {
            snackBar.setVisibility(View.GONE);
            isShowingSnackBar = false;
        }
    }

    private void showSimpleAlert(String title, String message, String okayCaption) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LaunchActivity.this, R.style.dialogTheme);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(okayCaption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Hides the tapped cell's unread-response badge, then opens the options dialog for that
     * position.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        if (view.findViewById(R.id.txt_launch_unread_response_count).getVisibility() == View.VISIBLE)
            view.findViewById(R.id.txt_launch_unread_response_count).setVisibility(View.GONE);
        showFormControls(pos);
    }

    /**
     * Attempt to call the API, after verifying that all the preconditions are
     * satisfied. The preconditions are: Google Play Services installed, an
     * account was selected and the device currently has online access. If any
     * of the preconditions are not satisfied, the app will prompt the user as
     * appropriate.
     */
    private void getResultsFromApi(boolean showProgress) {

        // Each failed precondition triggers its own recovery and stops here. chooseAccount and the
        // 1000, 1001 and 1002 results in onActivityResult call back into this method once the
        // problem is resolved.
        if (!isGooglePlayServicesAvailable()) {
            getGooglePlayServices();
        } else if (googleAccountCredential.getSelectedAccountName() == null) {
            chooseAccount();
        } else if (!application.isDeviceOnline()) {
            showSnackBar(0, "No Connection", "RETRY");
        } else {

            // A successful start clears any banner, such as the retry banner.
            if (isShowingSnackBar) {
                hideSnackBar();
            }

            if (showProgress) {
                startFormLoadingAnimation();
            }

            // formCount is the only parameter, so the server is asked for the current page size,
            // for example 14 after one Load More.
            List<Object> parameterValues = new ArrayList<>();
            parameterValues.add(formCount);

            // A new task replaces executionTask without cancelling the previous one. Its results
            // reach appScriptOnSuccess, appScriptOnFailure or appScriptAuthError.
            executionTask = new AppScriptExecutionTask(this, googleAccountCredential, this);
            executionTask.setMethodName("getFormsFromServer");
            executionTask.setParameter(parameterValues);
            executionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Receives every successful script result, including those of deleteForm and setFormStatus,
     * because all tasks use this activity as their listener, and each non-empty result is parsed
     * as the form list. A parsed array replaces formList, redraws the grid and is cached. A null
     * or empty result changes nothing except stopping the spinner.
     */
    @Override
    public void appScriptOnSuccess(String outputResult) {

        if (outputResult != null && outputResult.length() > 0) {
            try {
                formList = new JSONArray(outputResult);
                refreshUI(formList);
                saveFormsDataOffline();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This check sits outside the try, so the alarm is registered after the first
            // non-empty result even if that result was not valid JSON.
            if (!isPushRegistered) {
                registerForResponseCountPushService();
                isPushRegistered = true;
            }

        }

        stopFormLoadingAnimation();
    }

    /**
     * Only a non-empty list is written, so an empty list leaves the previous cache in place.
     */
    private void saveFormsDataOffline() {
        if (formList != null && formList.length() > 0) {
            SharedPreferences settings = getSharedPreferences("gforms", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(FORM_OFFLINE_DATA, formList.toString());
            editor.commit();
        }
    }

    /**
     * Caches the list and marks the app as being in the background, which keeps push ads from
     * showing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        saveFormsDataOffline();
        isAppActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAppActive = true;
    }

    /**
     * Play Services errors show the resolution dialog, handled as result 1002, and recoverable
     * auth errors launch the consent screen, handled as result 1001. Other errors only stop the
     * spinner.
     */
    @Override
    public void appScriptOnFailure(Exception lastError) {

        stopFormLoadingAnimation();

        if (lastError != null) {

            if (lastError instanceof GooglePlayServicesAvailabilityIOException) {
                showGooglePlayServicesAvailabilityErrorDialog(
                        ((GooglePlayServicesAvailabilityIOException) lastError)
                                .getConnectionStatusCode());
            } else if (lastError instanceof UserRecoverableAuthIOException) {
                startActivityForResult(
                        ((UserRecoverableAuthIOException) lastError).getIntent(),
                        1001);
            }
        }
    }

    /**
     * Up to three times, this invalidates the current token and rebuilds the credential, which
     * restarts the fetch through chooseAccount. On later calls the running task is cancelled
     * instead. authRetryCount only ever increases, so the limit applies to the whole activity
     * instance.
     */
    @Override
    public void appScriptAuthError() {
        if (authRetryCount < 3) {
            authRetryCount++;
            try {
                googleAccountCredential.getGoogleAccountManager().invalidateAuthToken(googleAccountCredential.getToken());
                initializeGoogleAccountConnection();
            } catch (IOException | GoogleAuthException e) {
                e.printStackTrace();
            }

        } else if (executionTask != null) {
            executionTask.cancel(true);
        }
    }

    /**
     * Deletes a form on the server by its edit URL, after the same precondition chain as
     * getResultsFromApi; the delete option has already removed the form locally. formCount drops
     * by one after the task starts, so the next fetch asks for one fewer form and the Load More
     * test still matches. For example, with 14 forms shown, one deletion leaves 13 forms and a
     * formCount of 13. For a form without editURL, no task runs and formCount is unchanged.
     */
    private void deleteFormApi(JSONObject formObject) {

        if (!isGooglePlayServicesAvailable()) {
            getGooglePlayServices();
        } else if (googleAccountCredential.getSelectedAccountName() == null) {
            chooseAccount();
        } else if (!application.isDeviceOnline()) {
            showSnackBar(0, "No Connection", "RETRY");
        } else {
            formLoadingProgress.setLoadingMessage("Deleting...");
            startFormLoadingAnimation();
            executionTask = new AppScriptExecutionTask(this, googleAccountCredential, this);
            executionTask.setMethodName("deleteForm");
            try {
                List<Object> parameterValues = new ArrayList<>();
                parameterValues.add(formObject.getString("editURL"));
                executionTask.setParameter(parameterValues);
                executionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                formCount = formCount - 1;
            } catch (JSONException ex) {
            }
        }
    }

    /**
     * Attempts to set the account used with the API credentials. If an account
     * name was previously saved it will use that one; otherwise an account
     * picker dialog will be shown to the user. Note that the setting the
     * account to use with the credentials object requires the app to have the
     * GET_ACCOUNTS permission, which is requested here if it is not already
     * present. The AfterPermissionGranted annotation indicates that this
     * function will be rerun automatically whenever the GET_ACCOUNTS permission
     * is granted.
     */
    @AfterPermissionGranted(1003)
    private void chooseAccount() {
        if (EasyPermissions.hasPermissions(
                this, Manifest.permission.GET_ACCOUNTS)) {
            String accountName = getSharedPreferences("gforms", Context.MODE_PRIVATE)
                    .getString("ACCOUNT_KEY", null);
            // A saved name is shown in the drawer and set on the credential, followed by a silent
            // fetch. Without a saved name, the picker's result is handled under request code 1000.
            if (accountName != null) {
                ((UbuntuTextView) findViewById(R.id.txt_current_mail_id)).setText(accountName);
                googleAccountCredential.setSelectedAccountName(accountName);
                getResultsFromApi(false);
            } else {
                // Start a dialog from which the user can choose an account
                startActivityForResult(
                        googleAccountCredential.newChooseAccountIntent(),
                        1000);
            }
        } else {
            // Request the GET_ACCOUNTS permission via a user dialog
            EasyPermissions.requestPermissions(
                    this,
                    "To work with Google forms 'FormsApp' needs CONTACTS Permission to " +
                            "access your Google Drive Account.",
                    1003,
                    Manifest.permission.GET_ACCOUNTS);
        }
    }

    /**
     * Called when an activity launched here (specifically, AccountPicker and authorization)
     * returns results.
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        // Request codes: 1000 is the account picker, 1001 the auth consent screen, 1002 the Play
        // Services resolution, and FORM_BUILDER_RESULT any screen that should refresh the list on
        // return.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                // Without working Play Services the user is told to install them, and nothing is
                // retried.
                if (resultCode != RESULT_OK) {
                    showSimpleAlert("Google Play Services", "This app requires latest Google Play Services. Please install/update Google Play Services on your device and relaunch this app.", "OK");
                } else {
                    formLoadingProgress.setLoadingMessage("Getting Forms");
                    getResultsFromApi(true);
                }
                break;
            case 1000:
                if (resultCode == RESULT_OK && data != null &&
                        data.getExtras() != null) {

                    // Closes the drawer in case the picker was opened from it.
                    drawerLayout.closeDrawers();

                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

                    SharedPreferences settings = getSharedPreferences("gforms", Context.MODE_PRIVATE);
                    // Only a new account name is saved and loaded, so picking the account already
                    // saved leaves the list as it is. apply writes to disk asynchronously, but the
                    // in-memory preferences already hold the name when chooseAccount reads it.
                    if (accountName != null && !settings.getString("ACCOUNT_KEY", "").equals(accountName)) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("ACCOUNT_KEY", accountName);
                        editor.apply();
                        ((TextView) findViewById(R.id.txt_current_mail_id)).setText(accountName);
                        googleAccountCredential.setSelectedAccountName(accountName);
                        formLoadingProgress.setLoadingMessage("Getting Forms");
                        getResultsFromApi(true);
                    }
                } else if (!isAlreadyLoggedIn) {
                    finish();
                }
                break;
            case 1001:
                // Declining the consent screen finishes the activity.
                if (resultCode == RESULT_OK) {
                    formLoadingProgress.setLoadingMessage("Getting Forms");
                    getResultsFromApi(true);
                } else {
                    finish();
                }
                break;
            case FORM_BUILDER_RESULT:
                // Redraws the current array at once, refreshes the recent draft card, then
                // refetches the list without the spinner.
                refreshUI(currentJSONArray);
                try {
                    displayRecentForms();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getResultsFromApi(false);
                break;
        }

        // Runs after every result. When offline it shows the retry banner; when online it hides
        // whichever banner is up, including the update or rating banner.
        if (!application.isDeviceOnline()) {
            showSnackBar(0, "No Connection", "RETRY");
        } else {
            hideSnackBar();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns methods annotated with the matching request code, here
        // chooseAccount for 1003.
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Do nothing.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        finish(); // simply exit the application
    }


    /**
     * Check that Google Play services APK is installed and up to date.
     *
     * @return true if Google Play Services is available and up to
     * date on this device; false otherwise.
     */
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    /**
     * Attempt to resolve a missing, out-of-date, invalid or disabled Google
     * Play Services installation via a user dialog, if possible.
     */
    private void getGooglePlayServices() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        // Errors the user cannot resolve show nothing, so getResultsFromApi returns without
        // loading.
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }

    /**
     * Display an error dialog showing that Google Play Services is missing
     * or out of date.
     *
     * @param connectionStatusCode code describing the presence (or lack of)
     *                             Google Play Services on this device.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(
            final int connectionStatusCode) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Request code 1002 routes the dialog's outcome to onActivityResult, which retries the
        // fetch on success.
        Dialog dialog = apiAvailability.getErrorDialog(
                LaunchActivity.this,
                connectionStatusCode,
                1002);
        dialog.show();
    }


    /**
     * Drawer handler for switching accounts. Users who have bought the app get the picker at once.
     * Others are shown the interstitial, and onAdClosed opens the picker because
     * isChooseAccountAdShown is set. isAlreadyLoggedIn keeps a cancelled picker from closing the
     * activity. If no ad is loaded yet, a new one is requested first.
     */
    public void onClickChooseAccount(View v) {
        isAlreadyLoggedIn = true;
        if (!interstitialAd.isLoaded()) {
            requestNewInterstitial();
        }
        if (application.isDeviceOnline()) {
            if (application.isAppPurchased()) {
                startActivityForResult(googleAccountCredential.newChooseAccountIntent(), 1000);
            } else {
                interstitialAd.show();
                isChooseAccountAdShown = true;
                sendFirebaseEvent("account_change_ad_shown");
            }
        } else {
            showSnackBar(0, "No Connection", "RETRY");
        }
        drawerLayout.closeDrawers();
    }

    /**
     * Opens a mail chooser. The message/rfc822 type limits the targets to mail apps, and the case
     * where none exists is ignored.
     */
    public void onClickFeedback(View v) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("message/rfc822");
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@appmaker.example"});
        send.putExtra(Intent.EXTRA_SUBJECT, "FormsApp for Google Form");
        send.putExtra(Intent.EXTRA_TEXT, "Register your Feedback here...");
        try {
            startActivity(Intent.createChooser(send, "Mail Feedback!"));
        } catch (ActivityNotFoundException ex) {

        }
    }

    /**
     * Shares the web store page of this package as plain text.
     */
    public void OnClickShare(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Formsapp - http://play.google.com/store/apps/details?id=" + this.getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    public void onClickDraft(View v) {
        Intent draftIntent = new Intent(this, FormsDraftActivity.class);
        startActivity(draftIntent);
    }

    /**
     * Feeds a non-empty array to the adapter and keeps it as currentJSONArray. A null or empty
     * array leaves the grid's items unchanged and only shows the no-forms label, which stays
     * hidden during a search.
     */
    private void refreshUI(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            findViewById(R.id.txt_launch_no_forms).setVisibility(View.GONE);
            currentJSONArray = jsonArray;
            formBaseAdapter.updateGridList(currentJSONArray);
        } else {
            if (!isSearchEnabled) {
                findViewById(R.id.txt_launch_no_forms).setVisibility(View.VISIBLE);
            }

        }
    }

    public void createForms(View v) {
        showTemplates();
    }

    /**
     * Opens the bottom options dialog for a grid position, reading the form from searchResults
     * during a search and from formList otherwise. If the search has no results, the object stays
     * empty, the first getString throws, and the dialog opens with its layout defaults and no
     * listeners. One FormOptionClickListener serves the back button and all six options.
     */
    public void showFormControls(final int pos) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LaunchActivity.this, R.style.SlideUpDownDialogTheme);
        View view = getLayoutInflater().inflate(R.layout.layout_inflate_form_options, null);
        alertDialog.setView(view);

        // create the alert dialog using alert dialog builder
        final AlertDialog dialog = alertDialog.create();
        try {
            JSONObject jsonObject = new JSONObject();
            if (isSearchEnabled) {
                if (searchResults != null && searchResults.length() > 0) {
                    jsonObject = searchResults.getJSONObject(pos);
                }
            } else {
                jsonObject = formList.getJSONObject(pos);
            }

            ((TextView) view.findViewById(R.id.txt_form_option_title)).setText(jsonObject.getString("name"));
            ((TextView) view.findViewById(R.id.txt_form_option_response_count)).setText(jsonObject.getString("responseCount"));
            // The title switches to the plural form for more than one response; counts of 0 and 1
            // keep the layout's text.
            if (jsonObject.getInt("responseCount") > 1) {
                ((TextView) view.findViewById(R.id.txt_form_option_response_title)).setText("Responses");
            }
            FormOptionClickListener clickListener = new FormOptionClickListener(dialog, jsonObject);
            view.findViewById(R.id.btn_form_option_back).setOnClickListener(clickListener);
            view.findViewById(R.id.btn_form_option_1).setOnClickListener(clickListener);
            view.findViewById(R.id.btn_form_option_2).setOnClickListener(clickListener);
            view.findViewById(R.id.btn_form_option_3).setOnClickListener(clickListener);
            view.findViewById(R.id.btn_form_option_4).setOnClickListener(clickListener);
            view.findViewById(R.id.btn_form_option_5).setOnClickListener(clickListener);
            view.findViewById(R.id.btn_form_option_6).setOnClickListener(clickListener);
            final UbuntuTextView status = (UbuntuTextView) view.findViewById(R.id.txt_form_status);
            SwitchCompat formStatusButton = (SwitchCompat) view.findViewById(R.id.switch_form_control_status);
            // Each toggle recolours the label and sends the new state for this position to the
            // server through formStatusApi.
            formStatusButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean active) {

                    if (active) {
                        status.setTextColor(Color.parseColor("#44BB47"));
                        status.setText("ACTIVE");
                    } else {
                        status.setTextColor(Color.parseColor("#DE0026"));
                        status.setText("INACTIVE");
                    }
                    formStatusApi(pos, active);
                }
            });

            // Forms whose formControl is false open with the switch off and the label shown in red
            // as INACTIVE.
            if (!jsonObject.getBoolean("formControl")) {
                formStatusButton.setChecked(false);
                status.setTextColor(Color.parseColor("#DE0026"));
                status.setText("INACTIVE");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // show the alert dialog
        dialog.show();
    }

    /**
     * Shows the template picker at the bottom of the screen. A pick cancels the current task and
     * loads the template in the background. For users who have not bought the app, it also shows
     * the interstitial on every second pick, if an ad is loaded. Position 0 opens an empty form,
     * because loadTemplatesFromAsset attaches a template only for positions above 0.
     */
    public void showTemplates() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LaunchActivity.this, R.style.SlideUpDownDialogTheme);
        View view = getLayoutInflater().inflate(R.layout.layout_inflate_templates, null);
        alertDialog.setView(view);

        // create the alert dialog using alert dialog builder
        final AlertDialog dialog = alertDialog.create();
        GridView gridView = (GridView) view.findViewById(R.id.gridView_templates);
        FormsTemplatesAdapter formsTemplatesAdapter = new FormsTemplatesAdapter(this);
        gridView.setAdapter(formsTemplatesAdapter);
        // show the alert dialog
        dialog.show();
        Window window = dialog.getWindow();

        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (executionTask != null) {
                    executionTask.cancel(true);
                }
                loadTemplatesFromAsset(position);

                // templateCount is 1 on the first pick, so no ad appears, and 2 on the second
                // pick, so one does. It is counted up whether or not the ad was shown.
                if (templateCount % 2 == 0 && interstitialAd.isLoaded() && !application.isAppPurchased()) {
                    interstitialAd.show();
                    sendFirebaseEvent("interstitial_templates");
                }

                templateCount = templateCount + 1;
            }
        });

        view.findViewById(R.id.btn_form_templates_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Every event is logged as SELECT_CONTENT with its name in the CONTENT_TYPE parameter, so
     * events differ only by that value.
     */
    private void sendFirebaseEvent(String event) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Shares a form link as plain text; option 6 uses it for the edit link.
     */
    public void shareOption(String shareUrl) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Shared from FormsApp" + "\n" + "Form Link - " + shareUrl);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Schedules PushNotificationService with a repeating inexact alarm and also starts it once
     * right away. Any earlier alarm for the same intent is cancelled first, and
     * FLAG_UPDATE_CURRENT with request code 0 makes this PendingIntent match the one already
     * scheduled. 2,700,000 ms is both the first delay and the interval. AlarmManager.RTC does not
     * wake a sleeping device.
     */
    private void registerForResponseCountPushService() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, PushNotificationService.class);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            try {
                alarmManager.cancel(pendingIntent);
            } catch (Exception e) {
            }
        }
        if (alarmManager != null) {
            // check for new responses roughly every 45 minutes
            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + 2700000L, 2700000L, pendingIntent);
        }
        startService(intent);
    }

    /**
     * Handles every button in the options dialog, keyed by view id, for the one form it was built
     * with. dialog is the options dialog, kept so that actions can close it.
     */
    private class FormOptionClickListener implements View.OnClickListener {
        private AlertDialog dialog;
        private JSONObject jsonObject;

        FormOptionClickListener(AlertDialog dialog, JSONObject jsonObject) {
            this.dialog = dialog;
            this.jsonObject = jsonObject;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            try {
                switch (v.getId()) {
                    case R.id.btn_form_option_back:
                        dialog.dismiss();
                        break;

                    case R.id.btn_form_option_1:

                        // Editing needs a connection. When the form already has responses, a
                        // confirmation dialog comes first.
                        if (application.isDeviceOnline()) {
                            if (jsonObject.getInt("responseCount") > 0) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(LaunchActivity.this, R.style.dialogTheme);
                                alertDialog.setTitle("Warning!");
                                alertDialog.setMessage("This form has been published and started collecting responses. Editing the form may affect the responses that were already collected.");
                                alertDialog.setNegativeButton("CANCEL", null);
                                alertDialog.setPositiveButton("EDIT", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        callEditFormActivity(jsonObject);
                                    }
                                });
                                alertDialog.show();
                            } else {
                                callEditFormActivity(jsonObject);
                            }
                        } else {
                            Toast.makeText(LaunchActivity.this, "No Connection", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.btn_form_option_2:
                        // The responses screen opens only for forms with responses, after the
                        // current task is cancelled; returning from it refreshes the list.
                        if (jsonObject.getInt("responseCount") > 0) {
                            if (executionTask != null) {
                                executionTask.cancel(true);
                            }
                            Intent formOpenIntent = new Intent(LaunchActivity.this, FormOpenActivity.class);

                            formOpenIntent.putExtra("FORM_URL", jsonObject.getString("editURL"));
                            formOpenIntent.putExtra("FORM_IMAGE_URL", jsonObject.getString("thumbNailURL"));
                            formOpenIntent.putExtra("FORM_VIEW_URL", jsonObject.getString("publishURL"));
                            formOpenIntent.putExtra("FORM_ID", jsonObject.getString("id"));
                            formOpenIntent.putExtra("FORM_TITLE", jsonObject.getString("name"));
                            formOpenIntent.putExtra("FORM_DESCRIPTION", jsonObject.getString("description"));
                            formOpenIntent.putExtra("FORM_RESPONSE_COUNT", jsonObject.getInt("responseCount"));
                            formOpenIntent.putExtra("IS_EDIT_FORM", true);
                            startActivityForResult(formOpenIntent, FORM_BUILDER_RESULT);

                        } else {
                            Toast.makeText(LaunchActivity.this, "No Responses", Toast.LENGTH_SHORT).show();
                        }

                        break;

                    case R.id.btn_form_option_3:
                        // The local dialog here is the share dialog, not the options dialog held
                        // in the field.
                        FormShareDialog dialog = new FormShareDialog(LaunchActivity.this, firebaseAnalytics);
                        dialog.setFormLink(jsonObject.getString("publishURL"));
                        dialog.show();
                        sendFirebaseEvent("share_publishURL_home_popup");
                        break;

                    case R.id.btn_form_option_4:

                        // Opens the public form in a viewer; the request code makes the return
                        // refresh the list.
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(jsonObject.getString("publishURL")));
                        startActivityForResult(intent, FORM_BUILDER_RESULT);
                        sendFirebaseEvent("preview_from_home_popup");
                        break;

                    case R.id.btn_form_option_5:
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LaunchActivity.this, R.style.dialogTheme);
                        alertDialog.setTitle("Delete");
                        alertDialog.setMessage("Do you want to delete this form? This action cannot be undone.");
                        alertDialog.setNegativeButton("CANCEL", null);
                        // On confirm, the form is removed from formList and the grid before the
                        // server call, and both the confirmation and the options dialog are
                        // closed.
                        alertDialog.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendFirebaseEvent("used_delete");
                                formList = removeInJSONArray(formList, jsonObject);
                                refreshUI(formList);
                                deleteFormApi(jsonObject);
                                dialog.dismiss();
                                FormOptionClickListener.this.dialog.dismiss();
                            }
                        });

                        alertDialog.show();

                        break;

                    case R.id.btn_form_option_6:
                        shareOption(jsonObject.getString("editURL"));
                        sendFirebaseEvent("share_editURL_home_popup");
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the banner when the swipe-out animation ends.
     */
    private class SnackBarAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            hideSnackBar();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public void onClickTemplates(View v) {
        showTemplates();
    }

    /**
     * Opens the privacy policy page in WebViewActivity.
     */
    public void onClickPrivacyPolicy(View v) {
        Intent promoIntent = new Intent(this, WebViewActivity.class);
        promoIntent.putExtra("PROMO_URL", "https://appmaker.example/privacy-policy.html");
        startActivity(promoIntent);
    }

    /**
     * Opens the help page in WebViewActivity.
     */
    public void onClickHelp(View v) {
        Intent promoIntent = new Intent(this, WebViewActivity.class);
        promoIntent.putExtra("PROMO_URL", "https://appmaker.example/formsapp/help.html");
        startActivity(promoIntent);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode, restoring the full list and clearing the field; the empty
        // text triggers no search. Next it closes an open drawer, and only then does it leave the
        // activity.
        if (isSearchEnabled) {
            refreshUI(formList);
            isSearchEnabled = false;
            toolBar.findViewById(R.id.edt_toolbar_search).setVisibility(View.GONE);
            toolBar.findViewById(R.id.txt_toolbar_title).setVisibility(View.VISIBLE);
            searchText.setText("");
        } else if (drawerLayout.isDrawerOpen(Gravity.LEFT))
            drawerLayout.closeDrawers();
        else
            super.onBackPressed();
    }

    /**
     * Returns a new array without the given object and leaves the input array unchanged.
     * org.json's JSONObject does not override equals, so only the same instance is dropped and an
     * equal copy would stay.
     */
    private JSONArray removeInJSONArray(JSONArray jsonArray, JSONObject formObject) {
        JSONArray removedArray = new JSONArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                if (!jsonArray.getJSONObject(i).equals(formObject)) {
                    removedArray.put(jsonArray.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return removedArray;
    }

    /**
     * Drawer buy handler: logs the tap, then starts the purchase if billing allows it.
     */
    public void onClickRemoveAds(View v) {

        sendFirebaseEvent("clicked_buy_app");

        triggerPurchase();

    }


    /**
     * Reads templates.json from assets on a background thread and opens FormBuilderActivity on the
     * UI thread. available() is used as the file size, and the bytes are read in a single call. An
     * IO error yields "", which JSONArray rejects, so no screen opens. Positions above 0 pass the
     * template array at that index, and every position takes its title from template_titles at the
     * same index.
     */
    public void loadTemplatesFromAsset(final int pos) {

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {

                String json;
                try {
                    InputStream is = getAssets().open("templates.json");

                    int size = is.available();

                    byte[] buffer = new byte[size];

                    is.read(buffer);

                    is.close();

                    json = new String(buffer, "UTF-8");


                } catch (IOException ex) {
                    ex.printStackTrace();
                    json = "";
                }

                return json;
            }

            @Override
            protected void onPostExecute(String templates) {

                try {
                    JSONArray stringArray = new JSONArray(templates);
                    Intent formBuilderIntent = new Intent(LaunchActivity.this, FormBuilderActivity.class);
                    if (pos > 0) {
                        formBuilderIntent.putExtra("IS_TEMPLATE", true);
                        formBuilderIntent.putExtra("TEMPLATE", stringArray.getJSONArray(pos).toString());
                    }

                    formBuilderIntent.putExtra("FORM_TITLE", getResources().getStringArray(R.array.template_titles)[pos]);
                    formBuilderIntent.putExtra("FORM_DESCRIPTION", "Description");
                    startActivityForResult(formBuilderIntent, FORM_BUILDER_RESULT);

                    sendFirebaseEvent("Clicked_templates_" + getResources().getStringArray(R.array.template_titles)[pos]);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }.execute();
    }

    /**
     * Opens an existing form in FormBuilderActivity after cancelling the current task.
     * FORM_RESPONSE_COUNT is passed here as a string.
     */
    private void callEditFormActivity(JSONObject jsonObject) {
        if (executionTask != null) {
            executionTask.cancel(true);
        }

        try {
            Intent formBuilderIntent = new Intent(LaunchActivity.this, FormBuilderActivity.class);
            formBuilderIntent.putExtra("FORM_URL", jsonObject.getString("editURL"));
            formBuilderIntent.putExtra("FORM_IMAGE_URL", jsonObject.getString("thumbNailURL"));
            formBuilderIntent.putExtra("FORM_VIEW_URL", jsonObject.getString("publishURL"));
            formBuilderIntent.putExtra("FORM_ID", jsonObject.getString("id"));
            formBuilderIntent.putExtra("FORM_TITLE", jsonObject.getString("name"));
            formBuilderIntent.putExtra("FORM_DESCRIPTION", jsonObject.getString("description"));
            formBuilderIntent.putExtra("FORM_RESPONSE_COUNT", jsonObject.getString("responseCount"));
            formBuilderIntent.putExtra("IS_EDIT_FORM", true);

            startActivityForResult(formBuilderIntent, FORM_BUILDER_RESULT);
            sendFirebaseEvent("used_Edit_from_home_popup");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a form's active state on the server through setFormStatus, passing its edit URL and the
     * new flag, after the same precondition chain as getResultsFromApi. The result comes back
     * through appScriptOnSuccess.
     */
    private void formStatusApi(int pos, boolean isActive) {
        if (!isGooglePlayServicesAvailable()) {
            getGooglePlayServices();
        } else if (googleAccountCredential.getSelectedAccountName() == null) {
            chooseAccount();
        } else if (!application.isDeviceOnline()) {
            showSnackBar(0, "No Connection", "RETRY");
        } else {

            if (isActive) {
                formLoadingProgress.setLoadingMessage("Activating");
            } else {
                formLoadingProgress.setLoadingMessage("Deactivating");
            }
            startFormLoadingAnimation();
            executionTask = new AppScriptExecutionTask(this, googleAccountCredential, this);
            executionTask.setMethodName("setFormStatus");

            try {
                // pos indexes the search results while a search is shown
                JSONObject jsonObject = (isSearchEnabled && searchResults != null ? searchResults : formList).getJSONObject(pos);
                List<Object> parameterValues = new ArrayList<>();
                parameterValues.add(jsonObject.getString("editURL"));
                parameterValues.add(isActive);
                executionTask.setParameter(parameterValues);
                executionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (JSONException e) {
            }

        }
    }
}
