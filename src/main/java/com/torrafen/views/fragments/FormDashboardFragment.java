/*
 * Shows the signed-in account's forms as a list. The cached copy from FormRepository is shown
 * first, and the server list from FormAPIService replaces it and is cached again whenever a fetch
 * succeeds. The field formList is what refreshFormList feeds to the adapter: search narrows it to
 * title matches cut from the snapshot tempFormList. Long-press mode collects form ids for a batch
 * delete, which prunes both lists and the cache once the server reports success. Results from
 * started screens come back through onActivityResult, and a connectivity receiver is registered in
 * onResume and unregistered in onPause.
 */
package com.torrafen.views.fragments;

import android.app.ActivityOptions;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.IFormAPIListener;
import com.torrafen.controllers.interfaces.IPictureCardClickListener;
import com.torrafen.controllers.interfaces.IRecyclerViewListener;
import com.torrafen.controllers.interfaces.IRecyclerViewLongPressItemListener;
import com.torrafen.controllers.interfaces.IResponseReceiveListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.models.AccountColorModel;
import com.torrafen.models.PictureStyleModel;
import com.torrafen.quiz.apis.QuizAPIService;
import com.torrafen.repos.FormRepository;
import com.torrafen.repos.UserRepository;
import com.torrafen.views.activities.FormControlActivity;
import com.torrafen.views.activities.LaunchActivity;
import com.torrafen.views.activities.QRCodeScanActivity;
import com.torrafen.views.activities.ResponseAnalyzeActivity;
import com.torrafen.views.adapters.TorraFenFormListAdapter;
import com.torrafen.views.apis.FormAPIService;
import com.torrafen.views.dialogs.BoxLoadingDialog;
import com.torrafen.views.dialogs.PictureCardStyleDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by LaunchActivity, since several handlers cast getActivity() to it to reach the
 * action bar, the keyboard, dialogs and the draft dashboard.
 */
public class FormDashboardFragment extends Fragment {
    private Snackbar snackbar;
    private Toolbar toolBar;
    private FormAPIService formAPIService;
    /**
     * The list currently shown: during search it holds only the matches, otherwise the full list;
     * it is null until the view is first built.
     */
    public JSONArray formList;
    private QuizAPIService quizAPIService;
    /**
     * Snapshot of the full list taken when search opens; every search result is cut from it, and
     * it is put back when the field is emptied.
     */
    private JSONArray tempFormList;
    private BoxLoadingDialog boxLoadingDialog;
    private NetworkBroadcastReceiver networkBroadcastReceiver;
    private TorraFenFormListAdapter formListAdapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * True while the search field is open; it gates the text watcher and decides which list is
     * persisted after a batch delete or reloaded after a returned screen.
     */
    private boolean isSearchEnabled = false;
    /**
     * True from onResume until onPause, and static, so other code can tell whether this screen is
     * in the foreground.
     */
    public static boolean isAppOpened;
    /**
     * Set by refreshAccount so that the next successful fetch returning no forms offers the form
     * type chooser; it is cleared only on that path.
     */
    private boolean newAccountSelected = false;
    private View fragmentRootView;
    /**
     * Static, so it outlives this instance; each view creation replaces it with a listener bound
     * to the newest fragment.
     */
    public static IResponseReceiveListener responseReceiveListener;


    /**
     * Failure code from the list request that marks the account as blocked.
     */
    private final int USER_BLOCKED_CODE = 450;
    private UserRepository userRepository = new UserRepository();
    /**
     * Ids of forms picked in long-press mode; it is replaced with a fresh empty list on entering
     * and on leaving the mode.
     */
    private List<String> multipleDeleteFormIdList;
    /**
     * Routes item taps: when true, a tap toggles the form's selection instead of opening it.
     */
    public boolean isFormListLongPressEnabled = false;

    public FormDashboardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        formAPIService = new FormAPIService(getContext());
        quizAPIService = new QuizAPIService(getContext());
        boxLoadingDialog = new BoxLoadingDialog(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentRootView = inflater.inflate(R.layout.layout_fragment_form_dashboard, container, false);
        // Order matters here: initializeBasicUIElements loads cached forms through
        // refreshFormList, which only pushes a list into the adapter once the adapter exists.
        initializeFormListView();
        initializeBasicUIElements();

        return fragmentRootView;
    }


    private void initializeFormListView() {
        RecyclerView recyclerViewFormList = fragmentRootView.findViewById(R.id.recycler_dashboard_forms);
        recyclerViewFormList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets whatever formList holds now, which is null on first creation because
        // initializeBasicUIElements assigns it afterwards; later lists reach it through
        // refreshFormList.
        formListAdapter = new TorraFenFormListAdapter(getActivity(), formList, new FormListRecyclerViewListener(), new FormListLongPressItemListener());
        recyclerViewFormList.setAdapter(formListAdapter);
    }


    /**
     * The first long press switches into selection mode and swaps the main toolbar for the
     * long-press toolbar; that press and every later one toggle the pressed form.
     */
    private class FormListLongPressItemListener implements IRecyclerViewLongPressItemListener {
        @Override
        public void onItemLongPressListener(int position, View view) {
            if (!isFormListLongPressEnabled) {
                // A fresh list here means ids from an earlier selection cannot carry over into the
                // new one.
                multipleDeleteFormIdList = new ArrayList<>();
                isFormListLongPressEnabled = true;
                formListAdapter.updateLongPressSelectionUI(isFormListLongPressEnabled);
                updateLongPressToolBarUI();
                toolBar.setVisibility(View.GONE);
            }
            updateMultipleDeleteSelection(position);
        }
    }

    private void initializeBasicUIElements() {
        // Starts with an empty list, so search and refresh have a non-null list before the cache
        // or the server fills it.
        formList = new JSONArray();

        initializeActionBar();

        swipeRefresh = (SwipeRefreshLayout) fragmentRootView.findViewById(R.id.swipe_refresh_launch);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Search and selection are cleared first, so the fetched list is not shown
                // filtered or with stale selection marks.
                resetSearchUI();
                resetLongPressSelectionUI();
                Helper.sendFirebaseEvent(getContext(), "SH_home_swipe_refresh");
                fetchFormListFromServer();
            }
        });

        //check SharedPref preference before adding user Id (empty check)
        String userIdStored = UserRepository.getUserAccountEmail(getContext());
        // An empty stored email means no account is signed in, so the cache load, the fetch,
        // notification handling and the greeting snackbar are all skipped.
        if (userIdStored.length() > 0) {
            // Cached forms appear at once; when the device is online, the server list replaces
            // them when it arrives.
            displayOfflineForms();
            if (Helper.isDeviceOnline(getContext())) {
                fetchFormListFromServer();
            }
            handleCallFromNotification();
            // The greeting uses a custom duration of 2000 ms rather than a Snackbar constant.
            showSnackBar(getString(R.string.signed_in_as) + " " + userIdStored, "", 2000);
        }

        networkBroadcastReceiver = new NetworkBroadcastReceiver();

        // The reload from cache and the list refresh are posted to the UI thread; nothing happens
        // once the activity is gone or finishing.
        responseReceiveListener = new IResponseReceiveListener() {
            @Override
            public void onResponseReceive(final int newResponseCount) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Setting this flag means the extra refresh at the end of onActivityResult is
                    // skipped for these responses.
                    Helper.isLaunchScreenNewResponseAlertShown = true;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            formList = FormRepository.getFormsListOffline(getContext());
                            refreshFormList();
                        }
                    });
                }
            }
        };

        handleLongPressToolBarEvents();

        // This replaces the dialog made in onCreate; the batch-delete flow shows and dismisses
        // this instance.
        boxLoadingDialog = new BoxLoadingDialog(getActivity());
        // Tapping the account badge closes any open search and opens the host's account chooser.
        fragmentRootView.findViewById(R.id.img_account_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickChooseAccount();
            }
        });
        updateAccountInfo();
    }

    public void displayOfflineForms() {
        // formList is replaced even when the cache gives null or an empty array, but the adapter
        // is only refreshed when there is at least one form.
        formList = FormRepository.getFormsListOffline(getContext());
        if (formList != null && formList.length() > 0) {
            refreshFormList();
        }
    }

    //update account info image
    public void updateAccountInfo() {
        // The badge shows the first character of the account email, tinted by AccountColorModel
        // from that same character; with no stored email the badge is left untouched.
        TextView textViewAccountInfo = fragmentRootView.findViewById(R.id.img_account_info);
        String accountEmail = UserRepository.getUserAccountEmail(getContext());
        if (accountEmail.length() > 0) {
            String firstAccountEmailLetter = String.valueOf(accountEmail.charAt(0));
            textViewAccountInfo.setText(firstAccountEmailLetter);
            setAccountInfoColor(textViewAccountInfo, firstAccountEmailLetter);
        }
    }

    /**
     * Recolors the first child drawable of the badge's state-list background.
     */
    private void setAccountInfoColor(TextView textViewAccountInfo, String userIdFirstLetter) {
        // getting state list drawable from xml which is set as the background of a text view
        StateListDrawable sld = (StateListDrawable) textViewAccountInfo.getBackground();
        // getting drawable container state
        DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) sld.getConstantState();
        // getting children of drawable container state
        Drawable[] children = dcs.getChildren();

        // The cast assumes the first state of the badge background is a GradientDrawable.
        final GradientDrawable boundingBox = (GradientDrawable) children[0];
        // mutate gives this drawable its own state, so the new color does not spread to other
        // views sharing the same background resource.
        boundingBox.mutate();
        boundingBox.setColor(new AccountColorModel().getAccountColor(userIdFirstLetter));
    }


    /**
     * Makes the toolbar the activity's action bar and wires the search field and the search/close
     * icon.
     */
    private void initializeActionBar() {
        toolBar = fragmentRootView.findViewById(R.id.tool_bar);
        // The snapshot stays empty until search is opened.
        tempFormList = new JSONArray();

        ((LaunchActivity) getActivity()).setSupportActionBar(toolBar);


        final AutoCompleteTextView searchEditText = toolBar.findViewById(R.id.edt_toolbar_search);
        // Autocomplete suggestions are loaded from preferences once, when the toolbar is set up.
        setSearchKeywords(searchEditText);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text changes are ignored while search is closed.
                if (!isSearchEnabled) {
                    return;
                }
                // Each keystroke filters the full snapshot afresh, so deleting characters widens
                // the result again, for example going from "sur" back to "su".
                searchForm(s.toString());
                // When the field is empty, the whole snapshot is shown in place of the filtered
                // result.
                if (s.length() == 0) {
                    formList = tempFormList;
                    refreshFormList();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }


        });
        toolBar.findViewById(R.id.img_toolbar_search).setOnClickListener(new View.OnClickListener() {
                                                                             @Override
                                                                             public void onClick(View view) {
                                                                                 // The field's visibility tells whether the icon
                                                                                 // opens or closes search; opening swaps the title
                                                                                 // for the field and the search icon for a close
                                                                                 // icon.
                                                                                 if (toolBar.findViewById(R.id.edt_toolbar_search).getVisibility() == View.GONE) {
                                                                                     ((ImageView) view).setImageResource(R.drawable.ic_close_white);
                                                                                     toolBar.findViewById(R.id.edt_toolbar_search).setVisibility(View.VISIBLE);
                                                                                     toolBar.findViewById(R.id.txt_toolbar_title).setVisibility(View.GONE);
                                                                                     isSearchEnabled = true;
                                                                                     // The snapshot refers to the current list object
                                                                                     // rather than a copy; all filtering reads from it.
                                                                                     tempFormList = formList;

                                                                                     searchEditText.requestFocus();
                                                                                     InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                                     // getSystemService may return null, so the keyboard
                                                                                     // is only requested when the service exists.
                                                                                     if (imm != null) {
                                                                                         imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                                                                                     }
                                                                                 } else {
                                                                                     ((LaunchActivity) getActivity()).hideSoftKeyboard();
                                                                                     // Closing clears the field, which restores the full
                                                                                     // list through the text watcher.
                                                                                     resetSearchUI();
                                                                                 }
                                                                             }
                                                                         }

        );
    }

    /**
     * Cancels every notification this app has posted; it is called on each resume, so alerts are
     * cleared once the dashboard is visible.
     */
    private void killAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Back leaves selection mode without deleting anything; delete first asks for confirmation.
     */
    private void handleLongPressToolBarEvents() {
        fragmentRootView.findViewById(R.id.img_toolbar_long_press_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetLongPressSelectionUI();
            }
        });
        fragmentRootView.findViewById(R.id.img_toolbar_long_press_delete_forms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMultipleFormDeleteAlert();
            }
        });
    }

    private void updateLongPressToolBarUI() {
        fragmentRootView.findViewById(R.id.linear_layout_long_press_toolbar).setVisibility(View.VISIBLE);
    }

    private void hideLongPressToolBarUI() {
        fragmentRootView.findViewById(R.id.linear_layout_long_press_toolbar).setVisibility(View.GONE);
    }

    /**
     * Toggles one form in the delete selection. Adapter positions count from the end of formList,
     * so with 5 forms position 0 maps to index 4 and position 4 to index 0.
     */
    private void updateMultipleDeleteSelection(int position) {

        try {
            String formId = formList.getJSONObject(formList.length() - 1 - position).getString("_id");
            // A second press or tap on the same form removes it again, so the list holds no
            // duplicates.
            if (!multipleDeleteFormIdList.contains(formId)) {
                multipleDeleteFormIdList.add(formId);
            } else {
                multipleDeleteFormIdList.remove(formId);
            }
        } catch (JSONException e) {
            // On a JSON error the selection is unchanged, but the adapter and the counter below
            // are still updated.
            e.printStackTrace();
        }


        // The adapter gets the new id set and the tapped position so it can redraw that row.
        formListAdapter.updateLongPressSelectionData(multipleDeleteFormIdList, position);
        // Deselecting the last form leaves selection mode; otherwise the long-press toolbar shows
        // the count, such as "3" followed by the selected label.
        if (multipleDeleteFormIdList.size() == 0) {
            resetLongPressSelectionUI();
        } else {
            ((TextView) fragmentRootView.findViewById(R.id.txt_toolbar_long_press_selected_items_count)).setText(String.valueOf(multipleDeleteFormIdList.size()) + " " + getString(R.string.selected));
        }
    }


    /**
     * Sends all selected ids in one request; the loading dialog opened by the confirmation dialog
     * is dismissed on both success and failure.
     */
    private void deleteMultipleFormsById() {
        JSONObject params = prepareMultipleFormDeleteData();
        formAPIService.deleteMultipleForm(params, new IFormAPIListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The fragment may be detached when the reply arrives, in which case nothing is
                // touched.
                if (getContext() != null && getActivity() != null) {
                    if (boxLoadingDialog != null && boxLoadingDialog.isShowing()) {
                        boxLoadingDialog.dismiss();
                    }
                    try {
                        // Reads the boolean "result" from the response; a false result only closes
                        // the dialog and keeps the selection.
                        JSONObject jsonObject = new JSONObject(new String(String.valueOf(response)));
                        if (jsonObject.getBoolean("result")) {
                            //form deleted globally so delete locally also
                            showSnackBar(getString(R.string.deleted), "", Snackbar.LENGTH_SHORT);
                            // Local removal must run before resetLongPressSelectionUI, which swaps
                            // the id list for an empty one.
                            deleteMultipleFormsByIdLocally();
                            refreshFormList();
                            resetLongPressSelectionUI();
                            Helper.sendFirebaseEvent(getContext(), "delete_multiple_forms");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onFailure(Integer error) {

                // A failure only closes the loading dialog; selection mode and the list stay as
                // they were, so the user can try again.
                if (getContext() != null && getActivity() != null) {
                    if (boxLoadingDialog != null && boxLoadingDialog.isShowing()) {
                        boxLoadingDialog.dismiss();
                    }
                }
            }
        });
    }

    private void deleteMultipleFormsByIdLocally() {
        // Removes every selected id from both the shown list and the search snapshot; it does
        // nothing when no ids are selected or formList is null.
        if (multipleDeleteFormIdList != null && multipleDeleteFormIdList.size() > 0 && formList != null) {
            for (int i = 0; i < multipleDeleteFormIdList.size(); i++) {
                formList = Helper.removeFormFromListById(multipleDeleteFormIdList.get(i), formList);
                tempFormList = Helper.removeFormFromListById(multipleDeleteFormIdList.get(i), tempFormList);
            }
            // While searching formList holds only the matches, so the pruned full snapshot is
            // persisted instead.
            FormRepository.saveFormsListOffline(getContext(), isSearchEnabled ? tempFormList : formList);
        }
    }

    /**
     * Builds the request body: the account object from UserRepository with a "form_ids" array
     * added, for example "form_ids": ["id1","id2"] for two selected forms.
     */
    private JSONObject prepareMultipleFormDeleteData() {
        JSONObject userIdObject = userRepository.getUserAccountObject(getContext());
        JSONArray formIdArray = new JSONArray();
        for (int i = 0; i < multipleDeleteFormIdList.size(); i++) {
            formIdArray.put(multipleDeleteFormIdList.get(i));
        }
        try {
            userIdObject.put("form_ids", formIdArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userIdObject;
    }

    /**
     * Handles a launch from a response notification. Only when the launching intent carries
     * INTENT_RESPONSE_PUSH true and FORM_TYPE "GENERAL" does it open the response screen for that
     * form.
     */
    private void handleCallFromNotification() {
        String formType = getActivity().getIntent().getStringExtra("FORM_TYPE");
        //handle notification click event
        if ((getActivity().getIntent().getBooleanExtra("INTENT_RESPONSE_PUSH", false)) && formType != null && formType.equals("GENERAL")) {
            Intent responseAnalyzerIntent = new Intent(getContext(), ResponseAnalyzeActivity.class);
            responseAnalyzerIntent.putExtra("INTENT_FORM_ID", getActivity().getIntent().getStringExtra("INTENT_FORM_ID"));
            responseAnalyzerIntent.putExtra("FORM_TITLE", getActivity().getIntent().getStringExtra("FORM_TITLE"));
            responseAnalyzerIntent.putExtra("INTENT_RESPONSE_PUSH", getActivity().getIntent().getBooleanExtra("INTENT_RESPONSE_PUSH", false));
            try {
                // The form JSON from the intent decides between the response screen and the
                // unsupported-form alert; if that JSON fails to parse, neither is shown.
                if (Helper.isFormSupported(new JSONObject(getActivity().getIntent().getStringExtra("INTENT_FORM_DATA")))) {
                    // The result comes back under REFRESH_LOCAL_FORMS_CODE in onActivityResult,
                    // which redraws the list.
                    startActivityForResult(responseAnalyzerIntent, AppConstants.REFRESH_LOCAL_FORMS_CODE);
                } else {
                    showFormNotSupportedAlert();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filters the snapshot with a case-insensitive substring match on welcome_screen.title; for
     * example, "SUR" matches "Customer survey" but not "Quiz", and an empty string matches every
     * form.
     */
    private void searchForm(String searchString) {
        try {
            // Each call starts from the snapshot, not from the previous result.
            formList = tempFormList;
            JSONArray formJSONArray = new JSONArray();
            for (int i = 0; i < formList.length(); i++) {
                JSONObject parentObject = formList.getJSONObject(i);
                // A form without welcome_screen or its title throws here; the loop then stops,
                // formList is left as the full snapshot, and the view is not refreshed.
                JSONObject welcomeScreenObject = parentObject.getJSONObject("welcome_screen");
                String formTitleString = welcomeScreenObject.getString("title");
                if (formTitleString.toLowerCase().contains(searchString.toLowerCase())) {
                    formJSONArray.put(parentObject);
                }
            }
            formList = formJSONArray;
            refreshFormList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showSnackBar(String message, String snackBarButtonText, int duration) {
        // Anchors the snackbar to the form list. The action always refetches, but Snackbar shows
        // no action button for empty text, so only callers passing a label such as the refresh
        // text offer it.
        snackbar = Snackbar.make(fragmentRootView.findViewById(R.id.recycler_dashboard_forms), message, duration).
                setAction(snackBarButtonText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fetchFormListFromServer();
                    }
                });
        snackbar.show();
    }

    /**
     * position here is already an index into formList, converted by the caller; the form JSON and
     * that index are passed to FormControlActivity.
     */
    public void showFormControls(int position, View rootView) {
        Intent intent = new Intent(getContext(), FormControlActivity.class);
        try {
            intent.putExtra("INTENT_SELECTED_FORM_DATA", formList.getJSONObject(position).toString());
            intent.putExtra("INTENT_FORM_INDEX", position);

            // The shared-element transition animates the row's image into the next screen under
            // the name "formImage".
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                    Pair.create((View) rootView.findViewById(R.id.img_grid_image), "formImage"));

            Helper.isFormSupported(formList.getJSONObject(position));
            if (Helper.isFormSupported(formList.getJSONObject(position))) {
                // The result is handled under REQUEST_CODE_SH_FORM_CONTROL in onActivityResult.
                startActivityForResult(intent, AppConstants.REQUEST_CODE_SH_FORM_CONTROL, activityOptions.toBundle());
            } else {
                showFormNotSupportedAlert();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onClickChooseAccount() {
        Helper.sendFirebaseEvent(getContext(), "SH_home_account_change");

        // Closing search first puts the full list back before the account dialog opens.
        if (isSearchEnabled) {
            resetSearchUI();
        }

        ((LaunchActivity) getActivity()).showAccountDialog();

    }

    /**
     * The one place that pushes formList into the adapter. It shows the empty-state text when the
     * list or the adapter is null or the list has no forms, and it always hides the progress
     * spinner.
     */
    private void refreshFormList() {
        if (formList != null && formListAdapter != null) {
            formListAdapter.updateGridList(formList);
            formListAdapter.notifyDataSetChanged();
            if (formList.length() == 0) {
                fragmentRootView.findViewById(R.id.txt_center_launch).setVisibility(View.VISIBLE);
            } else {
                fragmentRootView.findViewById(R.id.txt_center_launch).setVisibility(View.GONE);
            }
        } else {
            fragmentRootView.findViewById(R.id.txt_center_launch).setVisibility(View.VISIBLE);
        }
        fragmentRootView.findViewById(R.id.progress_circular_launch).setVisibility(View.GONE);

    }


    /**
     * In selection mode a tap toggles the form; otherwise it opens the form, with a one-second
     * guard against repeated taps.
     */
    private class FormListRecyclerViewListener implements IRecyclerViewListener {
        long lastClickedTimeInMillis = 0;
        long clickThresholdInMillis = 1000;

        @Override
        public void onItemClickListener(int position, View rootView) {
            if (!isFormListLongPressEnabled) {
                handleFormClick(position, rootView);
            } else {
                updateMultipleDeleteSelection(position);
            }
        }


        private void handleFormClick(int position, View rootView) {
            // Opens the form only when at least 1000 ms have passed since the previous tap.
            if (System.currentTimeMillis() - lastClickedTimeInMillis >= clickThresholdInMillis) {
                // Opening a form hides the new-response badge in the tapped row.
                if (rootView.findViewById(R.id.txt_grid_new_response).getVisibility() == View.VISIBLE) {
                    rootView.findViewById(R.id.txt_grid_new_response).setVisibility(View.GONE);
                }
                try {
                    JSONObject targetFormObject = formList.getJSONObject(formList.length() - 1 - position);
                    // Only an explicit is_valid of false shows the invalid-form alert; a form
                    // without that key counts as valid.
                    if (targetFormObject.has("is_valid") && !targetFormObject.getBoolean("is_valid")) {
                        ((LaunchActivity) getActivity()).showInvalidFormAlert(targetFormObject);
                    } else {
                        showFormControls(formList.length() - 1 - position, rootView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The time is recorded on every tap, blocked ones included. So taps at 0, 600 and 1300
            // ms open the form once: 600 is 600 ms after 0, and 1300 is only 700 ms after 600.
            lastClickedTimeInMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the list, applies what the returned screen reports, and finally refreshes the
        // host's draft dashboard.
        super.onActivityResult(requestCode, resultCode, data);
        // Outside search, formList is taken from the cache, so changes the returned screen saved
        // offline appear; during search the filtered list is kept.
        if (!formList.toString().equals(FormRepository.getFormsListOffline(getContext())) && !isSearchEnabled) {
            formList = FormRepository.getFormsListOffline(getContext());
        }
        // The request codes are compile-time constants in a switch, so they are distinct values.
        switch (requestCode) {
            case AppConstants.REQUEST_CODE_SH_FORM_CONTROL:
                // A delete result must carry INTENT_FORM_ID in data; that id is dropped from both
                // lists.
                if (resultCode == AppConstants.RESULT_CODE_SH_FORM_CONTROL_DELETE) {
                    // During search the list was not reloaded above, so the deleted form is
                    // removed from the filtered list and from the search snapshot here.
                    formList = Helper.removeFormFromListById(data.getStringExtra("INTENT_FORM_ID"), formList);
                    tempFormList = Helper.removeFormFromListById(data.getStringExtra("INTENT_FORM_ID"), tempFormList);
                    showSnackBar(getString(R.string.form_deleted), "", Snackbar.LENGTH_SHORT);
                    refreshFormList();
                } else if (resultCode == AppConstants.REFRESH_SCREEN_CODE) {
                    // For a REFRESH_SCREEN_CODE result the list is redrawn; when the data comes
                    // from the builder with form JSON, the invalid-form alert is also shown for
                    // that form.
                    refreshFormList();
                    if (data != null && data.getStringExtra("INTENT_FORM_DATA") != null && data.getBooleanExtra("INTENT_CALLED_FROM_BUILDER", false)) {
                        try {
                            // Unlike the REFRESH_SCREEN_CODE request code below, this path also
                            // refetches from the server before showing the alert.
                            fetchFormListFromServer();
                            JSONObject toBeEditedFormObject = new JSONObject(data.getStringExtra("INTENT_FORM_DATA"));
                            ((LaunchActivity) getActivity()).showInvalidFormAlert(toBeEditedFormObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Returning from the notification-started response screen only redraws the list loaded
            // above.
            case AppConstants.REFRESH_LOCAL_FORMS_CODE:
                refreshFormList();
                break;
            case AppConstants.REFRESH_SCREEN_CODE:
                // For this request, only a REFRESH_SCREEN_CODE result is acted on.
                if (resultCode == AppConstants.REFRESH_SCREEN_CODE) {
                    refreshFormList();
                    if (data != null && data.getStringExtra("INTENT_FORM_DATA") != null && data.getBooleanExtra("INTENT_CALLED_FROM_BUILDER", false)) {
                        try {
                            JSONObject toBeEditedFormObject = new JSONObject(data.getStringExtra("INTENT_FORM_DATA"));
                            ((LaunchActivity) getActivity()).showInvalidFormAlert(toBeEditedFormObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        }
        // If the new-response flag is still false, it is consumed here: it is set, and the list is
        // redrawn once.
        if (!Helper.isLaunchScreenNewResponseAlertShown) {
            Helper.isLaunchScreenNewResponseAlertShown = true;
            refreshFormList();
        }

        ((LaunchActivity) getActivity()).refreshDraftDashboard();

    }


    public void fetchFormListFromServer() {
        // Shows the spinner and hides the empty-state text before requesting the list for the
        // stored account.
        fragmentRootView.findViewById(R.id.progress_circular_launch).setVisibility(View.VISIBLE);
        JSONObject userIdObject = userRepository.getUserAccountObject(getContext());
        fragmentRootView.findViewById(R.id.txt_center_launch).setVisibility(View.GONE);

        formAPIService.getFormsList(userIdObject, new IFormAPIListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The callback may arrive after the fragment is detached, in which case the
                // response is dropped.
                if (getActivity() == null || getContext() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The server list replaces formList outright, even if search is open.
                            // If "result" is absent, the rest of the try block is skipped and both
                            // spinners stay as they were.
                            formList = response.getJSONArray("result");

                            if (swipeRefresh != null) {
                                swipeRefresh.setRefreshing(false);
                            }
                            refreshFormList();
                            // Cached after display, so the response listener and the next cache
                            // load read this copy.
                            FormRepository.saveFormsListOffline(getContext(), formList);
                            // Seeds the viewed response counts only until a complete pass sets
                            // this flag.
                            if (!PreferenceStorage.getPreferenceBoolean(getContext(), "IS_RESPONSE_COUNT_STORED_OFFLINE", false)) {
                                updateResponseCountOffline(formList);
                            }
                            // A newly chosen account with no forms is offered the form type
                            // chooser; without an account switch, an empty list shows only the
                            // empty-state text.
                            if (formList.length() == 0 && newAccountSelected) {
                                newAccountSelected = false;
                                // The chooser is skipped only when both block flags are true.
                                if (!PreferenceStorage.getPreferenceBoolean(getContext(), "BLOCK_USER_PREFERENCE_KEY", false) || !PreferenceStorage.getPreferenceBoolean(getContext(), "QUIZZORY_BLOCK_USER_PREFERENCE_KEY", false)) {
                                    ((LaunchActivity) getActivity()).showFormTypeChooser();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A successful reply clears the block flag and closes any open blocked
                        // dialog without firing its dismiss listener. This runs even when parsing
                        // above failed.
                        if (PreferenceStorage.getPreferenceBoolean(getContext(), "BLOCK_USER_PREFERENCE_KEY", false)) {
                            PreferenceStorage.setPreferenceBoolean(getContext(), "BLOCK_USER_PREFERENCE_KEY", false);
                            if (((LaunchActivity) getActivity()).accountBlockedDialog != null && ((LaunchActivity) getActivity()).accountBlockedDialog.isShowing()) {
                                ((LaunchActivity) getActivity()).accountBlockedDialog.setOnDismissListener(null);
                                ((LaunchActivity) getActivity()).accountBlockedDialog.dismiss();
                            }
                        }

                    }
                });

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onFailure(Integer errorCode) {
                if (getActivity() == null || getContext() == null) {
                    return;
                }
                // Code 450 means a blocked account: the message is shown unless already up, the
                // cached list is emptied, and the block flag is set so a later successful fetch
                // can clear it.
                if (errorCode != null && errorCode == USER_BLOCKED_CODE) {
                    if (((LaunchActivity) getActivity()).accountBlockedDialog == null || !((LaunchActivity) getActivity()).accountBlockedDialog.isShowing()) {
                        ((LaunchActivity) getActivity()).showUserBlockedMessage();
                    }
                    FormRepository.saveFormsListOffline(getContext(), new JSONArray());
                    PreferenceStorage.setPreferenceBoolean(getContext(), "BLOCK_USER_PREFERENCE_KEY", true);
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    fragmentRootView.findViewById(R.id.progress_circular_launch).setVisibility(View.GONE);

                } else {

                    // Any other failure only stops the spinners; the shown list stays as it was.
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    fragmentRootView.findViewById(R.id.progress_circular_launch).setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Stores each form's response_count as already viewed, keyed by its _id; forms without that
     * key are skipped. The flag is written only after every form is read, so a JSON error leaves
     * it unset and the next fetch tries again.
     */
    private void updateResponseCountOffline(JSONArray formList) {
        try {
            for (int i = 0; i < formList.length(); i++) {
                JSONObject formObject = formList.getJSONObject(i);
                if (formObject.has("response_count")) {
                    Helper.setViewedFormResponseCount(getContext(), formObject.getString("_id"), formObject.getInt("response_count"));
                }
            }
            PreferenceStorage.setPreferenceBoolean(getContext(), "IS_RESPONSE_COUNT_STORED_OFFLINE", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the autocomplete words stored as a JSON array string; an absent preference defaults to
     * "[]", and a malformed one returns an empty array.
     */
    private String[] getSearchKeywords() {
        String[] searchArray = new String[0];
        try {
            JSONArray searchKeywordsArray = new JSONArray(PreferenceStorage.getPreferenceString(getContext(), "SH_SEARCH_AUTOCOMPLETE_FORM_WORDS_KEY", new JSONArray().toString()));
            searchArray = new String[searchKeywordsArray.length()];
            searchArray = new Helper().convertJSONArrayToArray(searchKeywordsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchArray;
    }


    private void setSearchKeywords(AutoCompleteTextView searchEditText) {
        String[] keywords = getSearchKeywords();
        // Each keyword becomes one suggestion row in the given layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.layout_inflate_survey_heart_search_text, keywords);
        searchEditText.setAdapter(adapter);
    }

    private void resetSearchUI() {
        // Hides the field and restores the title and the search icon.
        toolBar.findViewById(R.id.edt_toolbar_search).setVisibility(View.GONE);
        toolBar.findViewById(R.id.txt_toolbar_title).setVisibility(View.VISIBLE);

        ((AutoCompleteTextView) toolBar.findViewById(R.id.edt_toolbar_search)).setText("");
        // The text was cleared just above while this flag was still true, so the watcher has
        // already put the full snapshot back; setting the flag first would skip that restore.
        isSearchEnabled = false;
        ((ImageView) fragmentRootView.findViewById(R.id.img_toolbar_search)).setImageResource(R.drawable.ic_search_vector);
    }

    /**
     * Leaves selection mode: it clears the ids, tells the adapter to drop the selection marks,
     * hides the long-press toolbar and shows the main one. It needs formListAdapter, so the view
     * must already have been created.
     */
    public void resetLongPressSelectionUI() {

        isFormListLongPressEnabled = false;
        multipleDeleteFormIdList = new ArrayList<>();
        formListAdapter.updateLongPressSelectionUI(isFormListLongPressEnabled);
        hideLongPressToolBarUI();
        toolBar.setVisibility(View.VISIBLE);
    }

    /**
     * Called after an account switch: the badge updates at once, and the flag makes an empty
     * result offer the form type chooser.
     */
    public void refreshAccount() {
        newAccountSelected = true;
        updateAccountInfo();
        fetchFormListFromServer();
    }


    //implementing listeners to check connectivity

    public class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The intent's extras are ignored; the current state is asked of Helper instead.
            handleNetworkChangeEvent(Helper.isDeviceOnline(getContext()));
        }
    }

    /**
     * Going offline shows a snackbar that stays until replaced. Coming back online replaces it
     * with the connected message and a refresh action, but only if an indefinite snackbar is still
     * on screen, so a dismissed offline message gets no follow-up.
     */
    private void handleNetworkChangeEvent(boolean isConnected) {
        if (!isConnected) {
            showSnackBar(getString(R.string.no_connection), "", Snackbar.LENGTH_INDEFINITE);
        } else {
            if (snackbar != null && snackbar.isShown() && snackbar.getDuration() == Snackbar.LENGTH_INDEFINITE) {
                showSnackBar(getString(R.string.connected), getString(R.string.refresh), Snackbar.LENGTH_INDEFINITE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Errors from unregistering, such as the receiver not being registered, are swallowed.
        if (networkBroadcastReceiver != null) {
            try {
                getActivity().unregisterReceiver(networkBroadcastReceiver);
            } catch (Exception ignored) {

            }
        }
        isAppOpened = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (networkBroadcastReceiver != null) {
            // Connectivity is watched only while resumed, matching the unregister in onPause.
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkBroadcastReceiver, intentFilter);
        }
        isAppOpened = true;
        killAllNotifications();
    }


    //getting user Id to fetch forms


    private void showUserIdInputDialog() {
        // Asks for a user id and stores the typed text as is under
        // SURVEY_HEART_CURRENT_ACCOUNT_KEY, then fetches the list for it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Enter User ID");

        // Set up the input
        final EditText editText = new EditText(getContext());
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(editText);

        // Set up the buttons
        builder.setPositiveButton("Fetch", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferenceStorage.setPreferenceString(getContext(), "SURVEY_HEART_CURRENT_ACCOUNT_KEY", editText.getText().toString());
                fetchFormListFromServer();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }


    //multiple form delete operation

    private void showMultipleFormDeleteAlert() {
        // Confirmation for the batch delete; the positive label appends the count, for example the
        // delete text followed by " (3)" for three forms.
        PictureStyleModel pictureStyleModel = new PictureStyleModel();
        pictureStyleModel.title = getString(R.string.delete);
        pictureStyleModel.message = getString(R.string.delete_forms_alert);
        pictureStyleModel.positiveButtonText = getString(R.string.delete) + String.valueOf(" (" + multipleDeleteFormIdList.size() + ")");
        pictureStyleModel.negativeButtonText = getString(R.string.cancel);
        pictureStyleModel.imageId = R.drawable.ic_delete_vector;
        final PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(getContext(), pictureStyleModel);
        pictureStyleModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                // The loading dialog opens before the request, and deleteMultipleFormsById's
                // callbacks close it.
                boxLoadingDialog.setLoadingMessage(getString(R.string.deleting));
                boxLoadingDialog.show();
                pictureCardStyleDialog.dismiss();
                deleteMultipleFormsById();
            }

            @Override
            public void triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss();
            }
        };
        pictureCardStyleDialog.show();
        pictureCardStyleDialog.setPositiveButtonColor(Color.parseColor("#f44336"));
    }

    private void showFormNotSupportedAlert() {
        // Shown when Helper.isFormSupported rejects a form; the positive button opens
        // QRCodeScanActivity.
        PictureStyleModel pictureStyleModel = new PictureStyleModel();
        pictureStyleModel.title = getString(R.string.unavailable);
        pictureStyleModel.message = getString(R.string.this_form_is_not_supported_in_this_app_version);
        pictureStyleModel.positiveButtonText = getString(R.string.web_version);
        pictureStyleModel.negativeButtonText = getString(R.string.cancel);
        pictureStyleModel.imageId = R.drawable.ic_warning_white_vector;
        final PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(getContext(), pictureStyleModel);
        pictureStyleModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss();
                startActivity(new Intent(getContext(), QRCodeScanActivity.class));
            }

            @Override
            public void triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss();
            }
        };
        pictureCardStyleDialog.show();
        pictureCardStyleDialog.setPositiveButtonColor(Color.parseColor("#004ba0"));
    }


    public void showCustomSnackBar(String message, String positiveButtonText) {
        // Does nothing before onCreateView has built the root view.
        if (fragmentRootView != null) {
            fragmentRootView.findViewById(R.id.card_rating_message).setVisibility(View.VISIBLE);
            ((TextView) fragmentRootView.findViewById(R.id.txt_snack_bar_message)).setText(message);
            ((TextView) fragmentRootView.findViewById(R.id.txt_snack_bar_button)).setText(positiveButtonText);
            // The button sends the user to the store through LaunchActivity, records
            // SH_RATE_CLICKED and hides the card; the close button only hides the card.
            fragmentRootView.findViewById(R.id.txt_snack_bar_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LaunchActivity) getActivity()).gotoGooglePlayMarket();
                    PreferenceStorage.setPreferenceBoolean(getActivity(), "SH_RATE_CLICKED", true);
                    fragmentRootView.findViewById(R.id.card_rating_message).setVisibility(View.GONE);
                }
            });
            fragmentRootView.findViewById(R.id.button_snack_bar_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentRootView.findViewById(R.id.card_rating_message).setVisibility(View.GONE);

                }
            });
        }
    }
}
