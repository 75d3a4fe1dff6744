/*
 * Shows the signed-in user's quizzes as a list with search, multi-select deletion, pull-to-refresh
 * and a blocked-account check. The view model's quiz list (a JSONArray held in LiveData) is the
 * source; its observer, searchForm and deleteMultipleQuizByIdLocally all draw through
 * refreshQuizList, which creates the adapter once and then only updates it. Adapter positions run
 * in reverse over the backing array: position p maps to index length - 1 - p, either in the view
 * model list or, while search is on, in searchedQuizList. Long-press mode and search mode change
 * how taps are read, and the swipe refresh and delete success paths reset both. Quiz screens
 * opened from here return to onActivityResult, which reloads the offline list.
 */
package com.torrafen.quiz.views.fragments;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrafen.R;
import com.torrafen.controllers.interfaces.IPictureCardClickListener;
import com.torrafen.controllers.interfaces.IQuizAPIListener;
import com.torrafen.controllers.interfaces.IRecyclerViewListener;
import com.torrafen.controllers.interfaces.IRecyclerViewLongPressItemListener;
import com.torrafen.controllers.interfaces.IResponseReceiveListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.models.AccountColorModel;
import com.torrafen.models.PictureStyleModel;
import com.torrafen.quiz.apis.QuizAPIService;
import com.torrafen.quiz.repos.QuizRepository;
import com.torrafen.quiz.views.activities.AnswerAnalyzeActivity;
import com.torrafen.quiz.views.activities.QuizControlActivity;
import com.torrafen.quiz.views.viewModels.QuizDashboardViewModel;
import com.torrafen.repos.UserRepository;
import com.torrafen.views.activities.LaunchActivity;
import com.torrafen.views.activities.QRCodeScanActivity;
import com.torrafen.views.adapters.TorraFenFormListAdapter;
import com.torrafen.views.customViews.TorraFenTextView;
import com.torrafen.views.dialogs.BoxLoadingDialog;
import com.torrafen.views.dialogs.PictureCardStyleDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several methods cast getActivity() to LaunchActivity, so this fragment only works when hosted by
 * that activity.
 */
public class QuizDashboardFragment extends Fragment {

    /**
     * Static, and replaced each time the view is created, so it always calls into the latest
     * fragment instance; the response count passed in is not used.
     */
    public static IResponseReceiveListener responseReceiveListener;
    /**
     * True only between onResume and onPause of the most recent instance.
     */
    public static boolean isAppOpened;
    public QuizDashboardViewModel quizDashboardViewModel;
    /**
     * While true, item taps toggle the tapped quiz's selection instead of opening it.
     */
    public boolean isQuizListLongPressEnabled = false;
    private View fragmentRootView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TorraFenFormListAdapter quizListAdapter;
    private QuizAPIService quizAPIService;
    /**
     * IDs of the quizzes picked for deletion; a fresh empty list is made on entering and on
     * leaving long-press mode.
     */
    private List<String> multipleDeleteQuizIdList;
    /**
     * The filtered list on screen while search is on; item positions are resolved against it
     * instead of the view model list.
     */
    private JSONArray searchedQuizList;
    private boolean isSearchEnabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Scoped to this fragment, so the same view model and its list outlive view re-creation.
        quizDashboardViewModel = ViewModelProviders.of(this).get(QuizDashboardViewModel.class);
        // Passing false leaves attaching the view to the container to the fragment manager.
        fragmentRootView = inflater.inflate(R.layout.layout_fragment_quiz_dashboard, container,
                false);
        quizAPIService = new QuizAPIService(getContext());
        initializeUI();
        // Registered after initializeUI because the observer uses recyclerView, swipeRefresh and
        // the root view set up there.
        ObserveQuizListData();
        return fragmentRootView;
    }

    private void ObserveQuizListData() {
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed and
        // never touches stale views.
        quizDashboardViewModel.getQuizList().observe(getViewLifecycleOwner(),
                new Observer<JSONArray>() {
                    final JSONArray currentQuizList = new JSONArray();

                    @Override
                    public void onChanged(JSONArray quizList) {

                        // While search is on, the filtered list on screen is left alone;
                        // searchForm and the delete path redraw it themselves.
                        if (!currentQuizList.toString().equals(quizList) && !isSearchEnabled)
                            refreshQuizList(quizList);

                        // Any new list value ends a pull-to-refresh spinner, whatever triggered
                        // the update.
                        if (swipeRefresh != null)
                            swipeRefresh.setRefreshing(false);

                        // The blocked-account check runs after every list update.
                        checkUserBlockStatus();
                    }
                });
    }

    private void checkUserBlockStatus() {
        // The blocked message is shown only when the stored flag is set and no blocked dialog is
        // already showing, so repeated updates do not stack dialogs.
        if (PreferenceStorage.getPreferenceBoolean(getContext(),
                "QUIZZORY_BLOCK_USER_PREFERENCE_KEY", false))
            if (((LaunchActivity) getActivity()).accountBlockedDialog == null ||
                    !((LaunchActivity) getActivity()).accountBlockedDialog.isShowing())
                ((LaunchActivity) getActivity()).showUserBlockedMessage();
    }

    /**
     * Creates the adapter on the first non-null list and afterwards only swaps its data. A null or
     * empty list shows the empty-state text, and the loading spinner is hidden in every case.
     */
    private void refreshQuizList(JSONArray quizList) {
        if (quizList != null) {

            if (quizListAdapter == null) {
                quizListAdapter = new TorraFenFormListAdapter(getActivity(),
                        quizList,
                        new QuizListRecyclerEventListener(), new QuizListLongPressItemListener());
                recyclerView.setAdapter(quizListAdapter);
            } else {
                quizListAdapter.updateGridList(quizList);
                quizListAdapter.notifyDataSetChanged();
            }

            if (quizList.length() == 0) {
                fragmentRootView.findViewById(R.id.txt_center_launch).setVisibility(View.VISIBLE);
            } else {
                fragmentRootView.findViewById(R.id.txt_center_launch).setVisibility(View.GONE);
            }
        } else
            fragmentRootView.findViewById(R.id.txt_center_launch).setVisibility(View.VISIBLE);

        fragmentRootView.findViewById(R.id.progress_circular_launch).setVisibility(View.GONE);
    }

    private void initializeUI() {
        // The spinner stays visible until the first call to refreshQuizList hides it.
        fragmentRootView.findViewById(R.id.progress_circular_launch)
                .setVisibility(View.VISIBLE);
        TorraFenTextView txtCenterLaunch =
                fragmentRootView.findViewById(R.id.txt_center_launch);
        txtCenterLaunch.setText(getString(R.string.no_quiz_available));
        initializeTopBar();
        initializeQuizListView();
        handleOnNewResponseArrival();
        handleCallFromNotification();
    }

    private void handleCallFromNotification() {
        // Handles a launch from a response notification; it acts only when the push flag is true
        // and the form type is exactly "QUIZ".
        String formType = getActivity().getIntent().getStringExtra("FORM_TYPE");
        if (getActivity().getIntent().getBooleanExtra("INTENT_RESPONSE_PUSH", false) &&
                formType != null && formType.equals("QUIZ")) {

            Intent responseIntent = new Intent(getContext(), AnswerAnalyzeActivity.class);
            responseIntent.putExtra("INTENT_FORM_ID",
                    getActivity().getIntent().getStringExtra("INTENT_FORM_ID"));
            responseIntent.putExtra("FORM_TITLE",
                    getActivity().getIntent().getStringExtra("FORM_TITLE"));

            // The push flag is forwarded as read from the launch intent, which is true on this
            // path.
            responseIntent.putExtra("INTENT_RESPONSE_PUSH",
                    getActivity().getIntent().getBooleanExtra("INTENT_RESPONSE_PUSH", false));

            try {
                String selectedFormDataString = getActivity().getIntent()
                        .getStringExtra("INTENT_FORM_DATA");
                // Without form data the analysis screen is never opened, even though the intent is
                // already built.
                if (selectedFormDataString == null)
                    return;
                JSONObject selectedFormData = new JSONObject(selectedFormDataString);

                Helper.isFormSupported(selectedFormData);

                // Unsupported quizzes get an alert instead; the result of the analysis screen
                // comes back to onActivityResult.
                if (Helper.isFormSupported(selectedFormData))
                    startActivityForResult(responseIntent, AppConstants.REFRESH_LOCAL_FORMS_CODE);
                else
                    showQuizNotSupportedAlert();

            } catch (JSONException e) {
                // Unparsable form data is only logged, and nothing is opened.
                e.printStackTrace();
            }
        }
    }

    private void handleOnNewResponseArrival() {
        // Reloads the stored list and pushes it into the view model; the observer then redraws
        // unless search is on.
        responseReceiveListener = new IResponseReceiveListener() {
            @Override
            public void onResponseReceive(int newResponseCount) {
                Helper.isLaunchScreenNewResponseAlertShown = true;
                quizDashboardViewModel.setQuizList(
                        QuizRepository.getQuizListOffline(getContext()));
            }
        };
    }

    /**
     * Wires the account button, then fills its letter and color, then sets up search and the
     * long-press toolbar buttons.
     */
    private void initializeTopBar() {
        fragmentRootView.findViewById(R.id.img_account_info).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((LaunchActivity) getActivity()).showAccountDialog();
                    }
                });

        updateAccountInfo();
        initializeSearch();
        handleLongPressTopBarChanges();
    }

    /**
     * The back button leaves long-press mode and the delete button asks for confirmation of the
     * whole selection.
     */
    private void handleLongPressTopBarChanges() {
        fragmentRootView.findViewById(R.id.img_toolbar_long_press_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetLongPressSelectionUI();
                    }
                });

        fragmentRootView.findViewById(R.id.img_toolbar_long_press_delete_forms).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMultipleFormDeleteAlert();
                    }
                });
    }

    private void showMultipleFormDeleteAlert() {
        PictureStyleModel pictureStyleModel = new PictureStyleModel();
        pictureStyleModel.title = getString(R.string.delete);
        pictureStyleModel.message = getString(R.string.delete_quizzes_alert);
        // With three quizzes selected the button reads the localized delete label followed by "
        // (3)".
        pictureStyleModel.positiveButtonText = getString(R.string.delete) +
                String.valueOf(" (" + multipleDeleteQuizIdList.size() + ")");
        pictureStyleModel.negativeButtonText = getString(R.string.cancel);
        pictureStyleModel.imageId = R.drawable.ic_delete_vector;

        PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(getContext(),
                pictureStyleModel);

        // Assigned after the dialog is constructed; the handlers capture that dialog instance so
        // they can dismiss it.
        pictureStyleModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                handleMultipleQuizDelete();
                pictureCardStyleDialog.dismiss();
            }

            @Override
            public void triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss();
            }
        };

        pictureCardStyleDialog.show();
        pictureCardStyleDialog.setPositiveButtonColor(Color.parseColor("#f44336"));
    }

    private void handleMultipleQuizDelete() {
        // Blocks the screen while the server request runs; both outcomes dismiss it.
        BoxLoadingDialog boxLoadingDialog = new BoxLoadingDialog(getActivity());
        boxLoadingDialog.setLoadingMessage(getString(R.string.deleting));
        boxLoadingDialog.show();

        // The server is asked to delete every selected ID in one request, and local removal
        // happens only on success.
        quizAPIService.deleteMultipleQuiz(prepareMultipleQuizDeleteData(),
                new IQuizAPIListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        dismissLoadingDialog();
                        // Must run before resetLongPressSelectionUI, which replaces
                        // multipleDeleteQuizIdList with an empty list.
                        deleteMultipleQuizByIdLocally();
                        resetLongPressSelectionUI();
                    }

                    @Override
                    public void onFailure(Integer responseCode) {
                        // On failure the selection and long-press mode are kept, so the user can
                        // try again.
                        dismissLoadingDialog();
                    }

                    private void dismissLoadingDialog() {
                        // Skips dismissing when the activity is gone or finishing, since the
                        // dialog's window may no longer be valid.
                        if (getActivity() != null && !getActivity().isFinishing())
                            boxLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Removes each selected ID from the view model list and, during search, from the filtered list
     * too. The observer skips redrawing while search is on, so the filtered list is then redrawn
     * here directly.
     */
    private void deleteMultipleQuizByIdLocally() {
        if (multipleDeleteQuizIdList != null && multipleDeleteQuizIdList.size() > 0) {

            JSONArray currentQuizList =
                    quizDashboardViewModel.getQuizList().getValue();

            if (currentQuizList != null) {
                for (int i = 0; i < multipleDeleteQuizIdList.size(); i++) {
                    currentQuizList =
                            Helper.removeFormFromListById(multipleDeleteQuizIdList.get(i),
                                    currentQuizList);

                    if (isSearchEnabled)
                        searchedQuizList =
                                Helper.removeFormFromListById(multipleDeleteQuizIdList.get(i),
                                        searchedQuizList);
                }

                quizDashboardViewModel.setQuizList(currentQuizList);

                if (isSearchEnabled && searchedQuizList != null)
                    refreshQuizList(searchedQuizList);
            }
        }
    }

    /**
     * Builds the request body from the user account object plus a "form_ids" array; for selection
     * [a, b] the array is ["a", "b"]. If adding the array fails, the body is sent without it.
     */
    private JSONObject prepareMultipleQuizDeleteData() {
        JSONObject userObject =
                new UserRepository().getUserAccountObject(getContext());

        JSONArray quizList = new JSONArray();

        for (int i = 0; i < multipleDeleteQuizIdList.size(); i++)
            quizList.put(multipleDeleteQuizIdList.get(i));

        try {
            userObject.put("form_ids", quizList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userObject;
    }

    private void initializeSearch() {
        final AutoCompleteTextView searchEditText =
                fragmentRootView.findViewById(R.id.edt_toolbar_search);

        // Order: autocomplete suggestions from stored keywords, then the open/close toggle, then
        // live filtering.
        setSearchKeywords(searchEditText);
        setSearchIconClickEvent(searchEditText);
        setSearchOnTextChangeEvent(searchEditText);
    }

    private void setSearchOnTextChangeEvent(AutoCompleteTextView searchEditText) {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the full list again; otherwise the list is re-filtered
                // with the whole current text.
                if (s.length() == 0)
                    searchForm("");
                else
                    searchForm(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setSearchIconClickEvent(AutoCompleteTextView searchEditText) {
        fragmentRootView.findViewById(R.id.img_toolbar_search)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The visibility of the search field is the toggle state: hidden means
                        // search is about to open, visible means it is about to close.
                        if (fragmentRootView.findViewById(R.id.edt_toolbar_search)
                                .getVisibility() == View.GONE) {
                            ((ImageView) v).setImageResource(R.drawable.ic_close_white);
                            fragmentRootView.findViewById(R.id.edt_toolbar_search)
                                    .setVisibility(View.VISIBLE);
                            fragmentRootView.findViewById(R.id.txt_toolbar_title)
                                    .setVisibility(View.GONE);
                            // Set before searchForm runs so the observer stops overwriting the
                            // filtered list.
                            isSearchEnabled = true;
                            searchEditText.requestFocus();

                            InputMethodManager imm = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null)
                                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);

                            // Starts with a non-null result list holding every quiz, so taps and
                            // deletions made before any typing map to the list on screen.
                            searchedQuizList = new JSONArray();
                            searchForm("");
                        } else {
                            // Closing restores the full list before the search state is cleared.
                            refreshQuizList(quizDashboardViewModel.getQuizList().getValue());
                            ((LaunchActivity) getActivity()).hideSoftKeyboard();
                            resetSearchUI();
                        }
                    }
                });
    }

    /**
     * Shared by the close button, swipe refresh and updateQuizList; it flips isSearchEnabled back
     * so list updates redraw the full list again.
     */
    private void resetSearchUI() {
        isSearchEnabled = false;
        fragmentRootView.findViewById(R.id.edt_toolbar_search)
                .setVisibility(View.GONE);
        fragmentRootView.findViewById(R.id.txt_toolbar_title)
                .setVisibility(View.VISIBLE);

        ((AutoCompleteTextView) fragmentRootView.findViewById(R.id.edt_toolbar_search))
                .setText("");
        ((ImageView)
                fragmentRootView.findViewById(R.id.img_toolbar_search))
                .setImageResource(R.drawable.ic_search_vector);
    }

    /**
     * Matches case-insensitively on welcome_screen.title. Searching "math" keeps a quiz titled
     * "Basic MATHS" because both sides are lowercased, and an empty string keeps every quiz since
     * every title contains "".
     */
    private void searchForm(String searchString) {
        try {
            // No list loaded yet means nothing to filter; searchedQuizList and the screen stay as
            // they are.
            if (quizDashboardViewModel.getQuizList().getValue() == null)
                return;
            JSONArray searchedForms = new JSONArray();
            for (int i = 0; i < quizDashboardViewModel.getQuizList().getValue().length(); i++) {
                JSONObject quizJsonObject =
                        quizDashboardViewModel.getQuizList().getValue().getJSONObject(i);

                String questionTitle = quizJsonObject
                        .getJSONObject("welcome_screen")
                        .getString("title")
                        .toLowerCase();

                if (questionTitle.contains(searchString.toLowerCase()))
                    searchedForms.put(quizJsonObject);
            }
            // Stored before drawing so taps and deletions resolve positions against exactly the
            // list shown.
            searchedQuizList = searchedForms;
            refreshQuizList(searchedForms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initializeQuizListView() {
        recyclerView = fragmentRootView.findViewById(R.id.recycler_dashboard_quizzes);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // A vertical linear list; the adapter is attached later, on the first list update.
        recyclerView.setLayoutManager(layoutManager);

        initializeSwipeRefresh();
    }

    private void initializeSwipeRefresh() {
        swipeRefresh =
                fragmentRootView.findViewById(R.id.swipe_refresh_launch);

        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Logs the named event through Helper before refreshing.
                        Helper.sendFirebaseEvent(getContext(),
                                "SH_home_quiz_swipe_refresh");
                        quizDashboardViewModel.refreshQuizList();
                        // Search and selection are cleared so item positions map to the full,
                        // freshly loaded list again.
                        resetSearchUI();
                        resetLongPressSelectionUI();
                    }
                });
    }

    /**
     * Public entry point for the host after an account change: redraws the account letter, reloads
     * quizzes and sends the user's info with the token from UserRepository.getFCMToken; the upload
     * result is ignored.
     */
    public void refreshAccount() {
        updateAccountInfo();
        quizDashboardViewModel.refreshQuizList();
        quizAPIService.uploadUserData(new UserRepository().prepareUserInfoData(getContext(),
                UserRepository.getFCMToken(getContext())),
                new IQuizAPIListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                    }

                    @Override
                    public void onFailure(Integer responseCode) {
                    }
                });
    }

    /**
     * Shows the first character of the account email; for an email starting with "j" the button
     * reads "j". An empty email leaves the button unchanged.
     */
    public void updateAccountInfo() {
        final TextView accountInfo =
                fragmentRootView.findViewById(R.id.img_account_info);

        final String userAccountEmail =
                UserRepository.getUserAccountEmail(getContext());

        if (userAccountEmail.length() > 0) {
            String userIdFirstLetter = String.valueOf(userAccountEmail.charAt(0));
            accountInfo.setText(userIdFirstLetter);
            setAccountInfoColor(accountInfo, userIdFirstLetter);
        }
    }

    /**
     * Expects the button background to be a StateListDrawable whose first child is a
     * GradientDrawable; any other background throws a ClassCastException.
     */
    private void setAccountInfoColor(TextView accountInfo, String userIdFirstLetter) {
        StateListDrawable rectangleShape = (StateListDrawable) accountInfo.getBackground();
        DrawableContainer.DrawableContainerState containerState = (DrawableContainer.DrawableContainerState) rectangleShape.getConstantState();
        GradientDrawable drawable = (GradientDrawable) containerState.getChildren()[0];
        //Now change solid color
        drawable.mutate();

        // The color is chosen by AccountColorModel from the first letter, so the same letter
        // always gets the same color.
        int accountColor = new AccountColorModel().getAccountColor(userIdFirstLetter);
        //Set the new color
        drawable.setColor(accountColor);
    }

    /**
     * Opens the quiz control screen with the quiz JSON and its index in the backing array, sharing
     * the item image through a scene transition named "formImage".
     */
    public void showFormControls(final int formIndex, JSONObject selectedFormData, View gridItemView) {
        Intent formControlIntent = new Intent(getContext(), QuizControlActivity.class);
        formControlIntent.putExtra("INTENT_SELECTED_FORM_DATA", selectedFormData.toString());
        formControlIntent.putExtra("INTENT_FORM_INDEX", formIndex);

        Pair<View, String> formImagePair =
                Pair.create(gridItemView.findViewById(R.id.img_grid_image), "formImage");

        ActivityOptions options =
                ActivityOptions.
                        makeSceneTransitionAnimation(getActivity(),
                                formImagePair);

        Helper.isFormSupported(selectedFormData);

        // The result comes back to onActivityResult under REQUEST_CODE_SH_FORM_CONTROL.
        if (Helper.isFormSupported(selectedFormData))
            startActivityForResult(formControlIntent, AppConstants.REQUEST_CODE_SH_FORM_CONTROL, options.toBundle());
        else
            showQuizNotSupportedAlert();
    }

    private void updateLongPressToolBarUI() {
        fragmentRootView.findViewById(R.id.linear_layout_long_press_toolbar)
                .setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the tapped quiz in the selection, then updates the adapter and the toolbar count.
     */
    private void updateMultipleDeleteSelection(int itemPosition) {
        try {
            String clickedItemId;
            // Positions are reversed against the array: with 5 quizzes, position 0 is index 4 and
            // position 4 is index 0.
            if (isSearchEnabled)
                clickedItemId = searchedQuizList
                        .getJSONObject(searchedQuizList.length() - 1 - itemPosition)
                        .getString("_id");
            else
                clickedItemId = quizDashboardViewModel.getQuizList().getValue()
                        .getJSONObject(quizDashboardViewModel.getQuizList().getValue().length()
                                - 1 - itemPosition)
                        .getString("_id");

            // A first tap adds the ID and a second tap removes it.
            if (!multipleDeleteQuizIdList.contains(clickedItemId))
                multipleDeleteQuizIdList.add(clickedItemId);
            else
                multipleDeleteQuizIdList.remove(clickedItemId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        quizListAdapter.updateLongPressSelectionData(multipleDeleteQuizIdList, itemPosition);

        // Removing the last selected quiz leaves long-press mode; otherwise the count is shown,
        // for example "2" followed by the localized "selected" label.
        if (multipleDeleteQuizIdList.size() == 0)
            resetLongPressSelectionUI();
        else
            ((TextView) fragmentRootView.findViewById(R.id.txt_toolbar_long_press_selected_items_count))
                    .setText(String.valueOf(multipleDeleteQuizIdList.size()) + " " + getString(R.string.selected));
    }

    /**
     * The adapter is updated only if it exists. Leaves long-press
     * mode with a fresh, empty selection and brings back the normal toolbar.
     */
    public void resetLongPressSelectionUI() {
        isQuizListLongPressEnabled = false;
        multipleDeleteQuizIdList = new ArrayList<>();
        if (quizListAdapter != null)
            quizListAdapter.updateLongPressSelectionUI(isQuizListLongPressEnabled);
        hideLongPressToolBarUI();
        fragmentRootView.findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
    }

    private void hideLongPressToolBarUI() {
        fragmentRootView.findViewById(R.id.linear_layout_long_press_toolbar)
                .setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code, so any screen opened from here triggers a reload of the
        // stored list.
        super.onActivityResult(requestCode, resultCode, data);

        updateQuizList();

        // A returned form from the builder is treated as incomplete: the list is refreshed and the
        // invalid-form alert is shown for it.
        if (data != null && data.getStringExtra("INTENT_FORM_DATA") != null) {
            if (data.getBooleanExtra("INTENT_CALLED_FROM_BUILDER", false)) {
                try {
                    quizDashboardViewModel.refreshQuizList();
                    JSONObject incompleteFormObject =
                            new JSONObject(data.getStringExtra("INTENT_FORM_DATA"));
                    ((LaunchActivity) getActivity()).showInvalidFormAlert(incompleteFormObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ((LaunchActivity) getActivity()).refreshDraftDashboard();
    }

    @Override
    public void onPause() {
        super.onPause();
        isAppOpened = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isAppOpened = true;
    }

    /**
     * Replaces the view model list only when the stored list differs by its JSON text from the one
     * already held.
     */
    private void updateQuizList() {
        JSONArray updatedFormList = QuizRepository.getQuizListOffline(getContext());
        if (quizDashboardViewModel != null && quizDashboardViewModel.getQuizList() != null &&
                quizDashboardViewModel.getQuizList().getValue() != null &&
                !quizDashboardViewModel.getQuizList().getValue().toString().equals(updatedFormList.toString())) {

            // Search is closed first because the observer redraws only while search is off.
            if (isSearchEnabled) resetSearchUI();
            quizDashboardViewModel.setQuizList(updatedFormList);
        }
    }

    /**
     * Suggestions come from keywords stored in preferences.
     */
    private void setSearchKeywords(AutoCompleteTextView searchEditText) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.layout_inflate_survey_heart_search_text,
                getSearchKeywords());
        searchEditText.setAdapter(adapter);
    }

    /**
     * Reads a JSON array of strings from preferences, defaulting to an empty array; a parse
     * failure yields an empty array.
     */
    private String[] getSearchKeywords() {
        String[] searchKeywords = new String[0];
        try {
            JSONArray searchKeywordJsonArray = new JSONArray(PreferenceStorage.getPreferenceString(getContext(),
                    "SH_SEARCH_AUTOCOMPLETE_QUIZ_WORDS_KEY", new JSONArray().toString()));

            searchKeywords = new String[searchKeywordJsonArray.length()];
            searchKeywords = new Helper().convertJSONArrayToArray(searchKeywordJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return searchKeywords;
    }

    /**
     * The positive button closes the dialog and opens QRCodeScanActivity.
     */
    private void showQuizNotSupportedAlert() {
        PictureStyleModel pictureStyleModel = new PictureStyleModel();
        pictureStyleModel.title = getString(R.string.unavailable);
        pictureStyleModel.message = getString(R.string.this_quiz_is_not_supported_in_this_app_version);
        pictureStyleModel.positiveButtonText = getString(R.string.web_version);
        pictureStyleModel.negativeButtonText = getString(R.string.cancel);
        pictureStyleModel.imageId = R.drawable.ic_warning_white_vector;

        PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(getContext(),
                pictureStyleModel);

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

    /**
     * Routes item taps either to opening a quiz or, in long-press mode, to the selection toggle.
     */
    private class QuizListRecyclerEventListener implements IRecyclerViewListener {
        long lastClickedTimeInMillis = 0;
        /**
         * Taps closer than this many milliseconds to the previous one are ignored.
         */
        long clickThresholdInMillis = 1000;

        @Override
        public void onItemClickListener(int itemPosition, View gridItemView) {
            if (!isQuizListLongPressEnabled)
                handleFormClick(itemPosition, gridItemView);
            else
                updateMultipleDeleteSelection(itemPosition);
        }

        private void handleFormClick(int itemPosition, View gridItemView) {
            // The timestamp below is updated on every tap, even ignored ones. Taps at 0, 400 and
            // 1200 ms open only at 0, because the third tap is only 800 ms after the second.
            if ((System.currentTimeMillis() - lastClickedTimeInMillis) >= clickThresholdInMillis) {
                // Hides the new-response badge on the tapped item.
                if (gridItemView.findViewById(R.id.txt_grid_new_response).getVisibility() == View.VISIBLE)
                    gridItemView.findViewById(R.id.txt_grid_new_response).setVisibility(View.GONE);
                try {
                    JSONObject selectedForm;
                    int selectedFormIndex;
                    if (!isSearchEnabled) {
                        // Same reversed mapping as the selection toggle; this index is also passed
                        // on to showFormControls.
                        selectedFormIndex = quizDashboardViewModel.getQuizList().getValue().length()
                                - 1 - itemPosition;
                        selectedForm =
                                quizDashboardViewModel.getQuizList().getValue()
                                        .getJSONObject(selectedFormIndex);
                    } else {
                        selectedFormIndex = searchedQuizList.length() - 1 - itemPosition;
                        selectedForm =
                                searchedQuizList.getJSONObject(selectedFormIndex);
                    }

                    // Only a quiz that has "is_valid" set to false gets the invalid-form alert; a
                    // missing flag counts as valid.
                    if (selectedForm.has("is_valid") && !selectedForm.getBoolean("is_valid"))
                        ((LaunchActivity) getActivity()).showInvalidFormAlert(selectedForm);
                    else
                        showFormControls(selectedFormIndex, selectedForm, gridItemView);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            lastClickedTimeInMillis = System.currentTimeMillis();
        }
    }

    /**
     * The first long press enters selection mode with an empty list and then selects the pressed
     * quiz; later long presses only toggle.
     */
    private class QuizListLongPressItemListener implements IRecyclerViewLongPressItemListener {
        @Override
        public void onItemLongPressListener(int itemPosition, View gridItemView) {
            if (!isQuizListLongPressEnabled) {
                multipleDeleteQuizIdList = new ArrayList<>();
                isQuizListLongPressEnabled = true;
                // The adapter exists here because items can only be long-pressed after
                // refreshQuizList created it.
                quizListAdapter.updateLongPressSelectionUI(isQuizListLongPressEnabled);

                updateLongPressToolBarUI();

                fragmentRootView.findViewById(R.id.tool_bar).setVisibility(View.GONE);
            }
            // Runs on every long press, so long-pressing a selected quiz deselects it.
            updateMultipleDeleteSelection(itemPosition);
        }
    }
}
