package com.elrorix.forms;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.elrorix.forms.util.AppScriptConnectionService;
import com.elrorix.forms.view.FormResponseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * A [Fragment] subclass to represent the responses list in individual form view.
 */
public class FormResponseFragment extends Fragment implements AdapterView.OnItemClickListener {

    private JSONArray formResponses, formItemResponses;
    private ListView listView;
    private FormsApplication application;
    private FormOpenActivity parentActivity;
    private GoogleAccountCredential credential;
    private final String methodName = "bufferFormResponses";
    private View rootView;
    private FirebaseAnalytics firebaseAnalytics;
    private int responseCount;
    private boolean isFirstTimeDownload = false, isSwipeDownRefreshing = false, isConnectingServer = false;
    public AppScriptBroadcastReceiver receiver;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int responseFetchLimit = 100;
    private InterstitialAd interstitialAd;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public static FormResponseFragment newInstance(String param1, String param2) {
        FormResponseFragment fragment = new FormResponseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.layout_form_responses, container, false);
        rootView.findViewById(R.id.txt_individual_no_responses).setVisibility(View.GONE);
        application = (FormsApplication) getActivity().getApplication();
        responseCount = getActivity().getIntent().getIntExtra("FORM_RESPONSE_COUNT", 0);
        parentActivity = (FormOpenActivity) getActivity();
        receiver = new AppScriptBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getActivity().getIntent().getStringExtra("FORM_TITLE"));
        androidx.core.content.ContextCompat.registerReceiver(getActivity(), receiver, intentFilter, Manifest.permission.C2D_MESSAGE, null, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                if (application.isDeviceOnline()) {
                    if(!isConnectingServer) {
                        isSwipeDownRefreshing = true;
                        downloadResponsesFromServer();
                    }else {
                            // Refresh the responses only after previous data is downloaded/updated
                            swipeRefreshLayout.setRefreshing(false);
                        }
                } else {
                    parentActivity.showSnackBar("No Connection", 5000);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        credential = GoogleAccountCredential.usingOAuth2(
                getContext(), Arrays.asList(AppConstants.SCOPES))
                .setBackOff(new ExponentialBackOff());

        listView =  (ListView) rootView.findViewById(R.id.listView_form_responses);

        formResponses = new JSONArray();
        formItemResponses = new JSONArray();

        try {

            // Get the offline data stores here
            formResponses = new JSONArray(getActivity().getPreferences(Context.MODE_PRIVATE)
                    .getString(parentActivity.FORM_OFFLINE_ID, "[]"));
            formItemResponses = new JSONArray(getActivity().getPreferences(Context.MODE_PRIVATE)
                    .getString(parentActivity.FORM_OFFLINE_RESPONSE_ITEMS, "[]"));

           if (formResponses.length() > responseCount)
                responseCount = formResponses.length();

            updateUI();

        } catch (JSONException je) {
            je.printStackTrace();
        }

        // Update the UI and make the offline data available
        if (responseCount > formResponses.length()) {
            if (application.isDeviceOnline()) {
                parentActivity.showResponseDownloadProgress();
                updateDownloadProgress();
            }
            if (formResponses.length() == 0)
                isFirstTimeDownload = true;
        } else
                parentActivity.exportButton.setVisibility(View.VISIBLE);

            downloadResponsesFromServer();

            // Initialize the Ads here
            initializeAds();

        return rootView;
    }

    /**
     * Initializes the AdMob interstitial ad and requests the first ad.
     */

    private void initializeAds() {

        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        // Setup the interstitial ads to be shown occasionally
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_templates));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    /**
     * Requests a new interstitial ad to be loaded.
     */

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("5D3991AF50A10B25475539261FA3B96A")
                .build();

        interstitialAd.loadAd(adRequest);
    }

    private void downloadResponsesFromServer() {

        if (!isGooglePlayServicesAvailable()) {
            getGooglePlayServices();
        } else if (credential.getSelectedAccountName() == null) {
            chooseAccount();
        } else if (!application.isDeviceOnline()) {
            parentActivity.showSnackBar("No Connection", 8000);
        } else {

                List<Object> parameter = new ArrayList<Object>();
                parameter.add(getActivity().getIntent().getStringExtra("FORM_URL"));
                parameter.add(formResponses.length());

                if (responseCount > 0 && responseCount <= 250)
                    responseFetchLimit = 25;
                else if (responseCount > 250 && responseCount <= 500)
                    responseFetchLimit = 50;
                else if (responseCount > 500)
                    responseFetchLimit = 100;

                parameter.add(responseFetchLimit);
                Intent intent = new Intent(getActivity(), AppScriptConnectionService.class);
                intent.putExtra("METHOD_NAME", methodName);
                intent.setAction(getActivity().getIntent().getStringExtra("FORM_TITLE"));
                application.setGoogleAccountCredential(credential);
                application.setAppScriptConnectionParameter(parameter);
                getActivity().startService(intent);
                isConnectingServer = true;
        }
    }

    /**
     * Dismisses the FormResponseDownloadProgress after job is done, using a Handler
     * so that the end user feels a natural closing of the progress layout.
     */

    private void dismissResponseDownloadProgress() {
        // Dismiss the progress layout with some delay
        // So that there is a smooth transition

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                parentActivity.dismissResponseDownloadProgress();
            }
        }, 250);
    }

    private void saveResponseDataOffline(String result) {
        SharedPreferences settings = getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(parentActivity.FORM_OFFLINE_ID, formResponses.toString());
        editor.putString(parentActivity.FORM_OFFLINE_RESPONSE_ITEMS, formItemResponses.toString());
        editor.putString(parentActivity.FORM_OFFLINE_QUESTION_DATA, result);
        editor.apply();
    }

    private void updateDownloadProgress() {

        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    parentActivity.updateDownloadProgress(formResponses.length(), responseCount);
                }
            });
    }

    private void addJSONArrayToArray(JSONArray jsonArrayData) throws JSONException {
        for (int i = 0; i < jsonArrayData.length(); i++ )
            formItemResponses.put(jsonArrayData.getJSONArray(i));
    }

    private void addJSONObjectToArray(JSONArray jsonArrayData) throws JSONException {
        for (int i = 0; i < jsonArrayData.length(); i++)
            formResponses.put(jsonArrayData.getJSONObject(i));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity()!= null)
            getActivity().unregisterReceiver(receiver);
    }

    /**
     * Handles various exceptions that may occur while trying to fetch
     * the responses of the form.
     */

    private void handleException(int exceptionCode) {

        switch (exceptionCode) {

            case 100:

                showSimpleAlert("Sorry", "Something went Wrong, Try to connect later", "OK");
                break;

            case 101:

                getGooglePlayServices();
                break;

            case 102:

                showSimpleAlert("Authorization Required",
                        "To work with Google forms 'FormsApp' needs CONTACTS Permission to access your Google Drive Account.", "OK");
                break;

            case 103:

                showSimpleAlert("Authorization Problem", "Cannot Connect to server right now. Try later", "OK");

                break;
        }
    }

    /**
     * Selects the Google account to be used, asking for the GET_ACCOUNTS
     * permission or showing the account picker when needed.
     */
    @AfterPermissionGranted(1003)
    private void chooseAccount() {
        if (EasyPermissions.hasPermissions(
                getActivity(), "android.permission.GET_ACCOUNTS")) {

            String accountName = getActivity().getSharedPreferences("gforms", Context.MODE_PRIVATE)
                    .getString("ACCOUNT_KEY", null);

            if (accountName != null) {
                credential.setSelectedAccountName(accountName);
                downloadResponsesFromServer();

            } else {
                // Start a dialog from which the user can choose an account
                startActivityForResult(credential.newChooseAccountIntent(), 1000);
            }

        } else {
            // Request the GET_ACCOUNTS permission via a user dialog
            EasyPermissions.requestPermissions(
                    this,
                    "To work with Google forms 'FormsApp' needs CONTACTS Permission to access your Google Drive Account.",
                    1003,
                    "android.permission.GET_ACCOUNTS");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Called when an activity launched here (specifically, AccountPicker
     * and authorization) exits, giving you the requestCode you started it with,
     * the resultCode it returned, and any additional data from it.
     * @param requestCode code indicating which activity result is incoming.
     * @param resultCode code indicating the result of the incoming
     *     activity result.
     * @param data Intent (containing result data) returned by incoming
     *     activity result.
     */

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1001:
                // User chooses the action to be taken after receiving credential exception
                // Let the user handle the exception until it gets recovered
                if (resultCode == Activity.RESULT_OK) {
                    downloadResponsesFromServer();
                } else {

                    getActivity().finish();
                }
                break;
            case com.elrorix.forms.utils.AppConstants.REQUEST_GOOGLE_PLAY_SERVICES:

                // Proceed only when Google play services have been installed successfully
                if (resultCode == Activity.RESULT_OK) {
                    downloadResponsesFromServer();
                } else {
                    showSimpleAlert(
                            "Google Play Services",
                            "This app requires Google Play Services. Please install " +
                            "Google Play Services on your device and relaunch this app.", "OK");
                }
                break;

            case 1000:

                if (resultCode == Activity.RESULT_OK && data != null &&
                            data.getExtras() != null) {
                        String accountName =
                                data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

                        if (accountName != null) {
                            SharedPreferences settings =
                                    getActivity().getSharedPreferences("gforms", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("ACCOUNT_KEY", accountName);
                            editor.apply();

                            credential.setSelectedAccountName(accountName);
                            downloadResponsesFromServer();
                        }
                    }else {
                            // Account picking was cancelled, so close the screen
                            getActivity().finish();
                        }
                break;
        }
    }

    /**
     * Checks whether Google Play services is available on this device.
     */
    private boolean isGooglePlayServicesAvailable() {
        final GoogleApiAvailability apiAvail = GoogleApiAvailability.getInstance();

        final int connectionStatusCode = apiAvail.isGooglePlayServicesAvailable(getActivity());
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    /**
     * Attempt to resolve a missing, out-of-date, or disabled Google
     * Play Services installation via a user dialog, if possible.
     */
    private void getGooglePlayServices() {
        final GoogleApiAvailability apiAvail = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvail.isGooglePlayServicesAvailable(getActivity());

        if (apiAvail.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }

    /**
     * Display an error dialog showing that Google Play Services is missing
     * or out of date.
     * @param connectionStatusCode code describing the presence (or lack of)
     *     Google Play services on this device.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        final GoogleApiAvailability apiAvail = GoogleApiAvailability.getInstance();
        final Dialog dialog = apiAvail.getErrorDialog(
                getActivity(),
                connectionStatusCode,
                com.elrorix.forms.utils.AppConstants.REQUEST_GOOGLE_PLAY_SERVICES);
        dialog.show();
    }

    /**
     * Updates the whole user interface with the
     * changes being made to local data in the form of
     * JSON Array & JSON Object
     */

    private void updateUI() {

        if (formResponses != null && formResponses.length() > 0) {
            rootView.findViewById(R.id.txt_individual_no_responses).setVisibility(View.GONE);
            FormResponseAdapter adapter = new FormResponseAdapter( getActivity(), formResponses,
                    parentActivity.FORM_OFFLINE_ID);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        } else {
            ((TextView)rootView.findViewById(R.id.txt_individual_no_responses)).setText("No Responses");
            rootView.findViewById(R.id.txt_individual_no_responses).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a Simple Alert with the given message contents.
     * @param title of the alert
     * @param message contents that should be displayed at center.
     * @param button_text Text that should be displayed in the button.
     *
     */

    private void showSimpleAlert(String title, String message, String button_text) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.dialogTheme);

        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting OK Button
        alertDialog.setPositiveButton(button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isFirstTimeDownload)
                    getActivity().finish(); // Finish this activity when the dialog's button is pressed during the first download
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {

        if (formItemResponses != null) {
            // Show the complete list of form response items in a separate activity
            try {

                Intent responseViewIntent = new Intent(getActivity(), ResponseViewActivity.class);
                int positionIndex =  formItemResponses.length() - 1 - position; // To reverse the chronological order

                application.setTempJSONArrayStore(formItemResponses);
                responseViewIntent.putExtra("SELECTED_RESPONSES_INDEX", positionIndex);
                responseViewIntent.putExtra("FORM_ITEMS", formItemResponses.get(positionIndex).toString());

                responseViewIntent.putExtra("FORM_TITLE",
                                getActivity().getIntent().getStringExtra("FORM_TITLE"));
                responseViewIntent.putExtra("FORM_DESCRIPTION",
                        getActivity().getIntent().getStringExtra("FORM_DESCRIPTION"));

                responseViewIntent.putExtra("RESPONSE_DATE",
                        formResponses.getJSONObject(positionIndex).getString("submitTime"));
                responseViewIntent.putExtra("RESPONSE_EMAIL",
                        formResponses.getJSONObject(positionIndex).getString("email"));
                startActivity(responseViewIntent);

                // Show an interstitial ad on every third response click
                if ((FormOpenActivity.responseClickCount % 3) == 0 && interstitialAd.isLoaded()
                        && !application.isAppPurchased()) {
                    interstitialAd.show();
                    sendFirebaseEvent("interstitial_responses");
                }

                FormOpenActivity.responseClickCount++;

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    /**
     * Sends a firebase event to be reported in statistics
     * Whenever suitable.
     * @param type type of event
     */

    private void sendFirebaseEvent(String type) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    private void onSuccessFetch(String result) {

        if (result != null && result.length() > 0) {
            try {
                JSONArray returnedResult = new JSONArray(result);
                addJSONObjectToArray(returnedResult.getJSONArray(0));
                addJSONArrayToArray(returnedResult.getJSONArray(1));
                responseCount = returnedResult.getInt(2);
                updateDownloadProgress();
                updateUI();
                saveResponseDataOffline("");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        if (responseCount > formResponses.length()) {
            downloadResponsesFromServer();
        } else {

            try {

                final JSONArray returnedResult = new JSONArray(result);
                final JSONArray questionData = new JSONArray(returnedResult.getString(3));

                // Show a warning to the user in order to cautiously refresh the complete responses list
                checkForResponseDeletion();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSwipeDownRefreshing) {
                            swipeRefreshLayout.setRefreshing(false);
                            isSwipeDownRefreshing = false;
                        }

                        updateUI();

                        FormOpenActivity.responseReceivedListener.onIndividualResponseReceived(formItemResponses, questionData);
                        parentActivity.updateDownloadProgress(formResponses.length(), responseCount);
                        dismissResponseDownloadProgress();
                        saveResponseDataOffline(questionData.toString());
                        parentActivity.exportButton.setVisibility(View.VISIBLE);
                    }
                });

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    private void onFailureFetch(int exceptionCode ) {

        handleException(exceptionCode);
        // Notify the listener and dismiss the progress
        if (getActivity() != null) {

            // Exception occurred, so pass it on to FormOpenActivity
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FormOpenActivity.responseReceivedListener.onIndividualResponseReceived(null, null);
                    parentActivity.dismissResponseDownloadProgress();
                }
            });
        }

    }

    /**
     * Displays AlertDialog with options (refresh, cancel) to
     * handle the situation of deleted responses and
     * be cautious when responses are really downloaded
     * all over again.
     */
    private void checkForResponseDeletion() {

        // If user deletes some of his/her responses from the spreadsheet
        // Then the stats of the summary report should be accurate and not misleading
        // So, inform the user that the report may be misleading and suggest a data refresh

        if (formResponses.length() > responseCount && !isConnectingServer) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.dialogTheme);
            // Setting Dialog Title
            alertDialog.setTitle("Warning!");
            // Setting Dialog Message
            alertDialog.setMessage("It seems that you have deleted some responses of the form, which will affect the summary report. " +
            "Refresh responses to avoid such conflicts.");

            // Setting Positive Button
            alertDialog.setPositiveButton("REFRESH", new DialogInterface.OnClickListener() {
                // set the flags to refresh the data
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    formResponses = new JSONArray();
                    formItemResponses = new JSONArray();
                    saveResponseDataOffline("");

                    if (responseCount > formResponses.length()) {
                        parentActivity.showResponseDownloadProgress();
                        updateDownloadProgress();
                        if (formResponses.length() == 0)
                            isFirstTimeDownload = true;
                    } else
                        parentActivity.exportButton.setVisibility(View.VISIBLE);
                        downloadResponsesFromServer();
                    // Refresh the data
                }
            });

            alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Showing Alert Message
            alertDialog.show();
        }

    }

    /**
     * Handles result when a service calls back through a broadcast
     *
     */


    private class AppScriptBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Confirm that it's from the same form that we are handling
            if (intent.getAction().equals(getActivity().getIntent().getStringExtra("FORM_TITLE"))) {

                isConnectingServer = false;
                if (intent.getBooleanExtra("IS_SUCCESS", false))
                    onSuccessFetch(intent.getStringExtra("RESPONSE"));
                else
                    onFailureFetch(intent.getIntExtra("EXCEPTION_CODE", -1));

            }
        }
    }
}
