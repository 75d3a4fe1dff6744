/*
 * Loads a quiz's results from the server and lets the owner browse them. The owner can view a
 * sorted summary list, page through individual answer sheets, edit marks, delete responses,
 * publish marks and export the answers as XLSX, PDF or CSV. The respondent JSON array is the
 * shared state: fetchQuizResults fills it, the sort helpers and deletions reassign it, and the
 * summary adapter, seek bar and individual view all read it through responseIndex.
 * onClickPageChange switches between the summary, individual and publish flows, and most dialogs
 * return to the summary tab through it when dismissed. Changes to the response count and publish
 * state are written into the cached quiz list and handed back as the activity result.
 */
package com.torrafen.quiz.views.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.CustomMarkButtonListener;
import com.torrafen.controllers.interfaces.IExportDownloadTaskListener;
import com.torrafen.controllers.interfaces.IPictureCardClickListener;
import com.torrafen.controllers.interfaces.IQuizAPIListener;
import com.torrafen.controllers.interfaces.IRecyclerViewListener;
import com.torrafen.controllers.interfaces.IResponseReceiveListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.ExportQuizAnswerTask;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.models.FormDataResultModel;
import com.torrafen.models.PictureStyleModel;
import com.torrafen.quiz.adapter.AnswerIndividualAdapter;
import com.torrafen.quiz.adapter.AnswerSummaryAdapter;
import com.torrafen.quiz.apis.QuizAPIService;
import com.torrafen.quiz.interfaces.IAnswerEvaluationDialogDismissListener;
import com.torrafen.quiz.interfaces.IAnswerSortSelection;
import com.torrafen.quiz.models.AnswerModel;
import com.torrafen.quiz.repos.QuizRepository;
import com.torrafen.quiz.utils.QuizAnswerListSort;
import com.torrafen.quiz.utils.QuizV2ResultCalculator;
import com.torrafen.views.customViews.CircleProgressBar;
import com.torrafen.quiz.views.dialogs.AnswerSummarySortDialog;
import com.torrafen.quiz.views.dialogs.IndividualAnswerEvaluationDialog;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;
import com.torrafen.views.dialogs.BoxLoadingDialog;
import com.torrafen.views.dialogs.PictureCardStyleDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerAnalyzeActivity extends AppCompatActivity {

    private QuizAPIService quizAPIService;
    private RecyclerView recyclerListView;

    /**
     * Respondents as returned by the server, each holding "responses", "_id", "submit_time" and
     * "quiz_data". Sorting and deleting reassign this field, so the summary adapter must be handed
     * the new reference after either.
     */
    private JSONArray respondentArray = new JSONArray();
    /**
     * Answers of the respondent currently shown in the individual view; set by displayResponses
     * and read by getResponseData and getAnswerByQuestionObject.
     */
    private JSONArray individualFormItems;
    /**
     * Questions of the first page with SECTION items removed; its order is the order of the
     * individual answer list and of prepareAnswerResultList.
     */
    private JSONArray questionArray = new JSONArray();
    /**
     * The static field holds whichever instance registered last; ownResponseReceiveListener keeps
     * this instance's own lambda so onDestroy can tell whether the static one is still its own.
     */
    public static IResponseReceiveListener responseReceiveListener;
    private IResponseReceiveListener ownResponseReceiveListener;
    /**
     * Static and shared by every instance; reassigned from the intent in initializeUI and used by
     * the new-response listener and the export request.
     */
    public static String formId = "";

    private boolean isIndividualResponseViewed = false;
    private RecyclerView individualRecyclerView;

    private SeekBar responseSeekBar;
    /**
     * Zero-based index into respondentArray of the response shown in the individual view; the seek
     * bar and the "n / total" label show it one higher.
     */
    private int responseIndex = 0;
    /**
     * Count used by the seek bar maximum and the "n / total" label; refreshed from respondentArray
     * when the individual view opens and decremented by one on a delete.
     */
    private int totalResponses;
    private View scoreCardView;
    private boolean isConnectingToServer = false;

    private View summaryView;
    private View individualView;
    private View publishView;

    /**
     * Last exported file per format. exportResponse reuses a stored URI instead of downloading
     * again, and resetDownloadedFileUri clears all three whenever the response data changes.
     */
    private Uri CSVFileURI;
    private Uri XLSXFileURI;
    private Uri PDFFileURI;
    /**
     * True between onResume and onPause of this activity.
     */
    public static boolean isAppOpened;
    private AnswerSummaryAdapter answerSummaryAdapter;
    /**
     * Per-question answer models of the respondent on screen, rebuilt on every displayResponses
     * call before the answer adapter is created.
     */
    public static List<AnswerModel> answerResultList;
    /**
     * Both flags are read from the server's formData; initializeUI resets them to false because
     * static values outlive a single activity instance.
     */
    public static boolean isQuizzoryV2 = false;
    public static boolean isPublish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quiz_answer);
        initializeUI();
        // Runs after initializeUI so the views, the layout manager and the listener exist before
        // results arrive.
        fetchQuizResults();
    }

    /**
     * Shows the progress bar and requests results for the intent's form id. On success the result
     * is parsed, the summary is refreshed and the count is recorded as viewed; on failure a toast
     * appears.
     */
    private void fetchQuizResults() {
        showProgressAnimation(true);
        quizAPIService = new QuizAPIService(this);
        String formId = getIntent().getStringExtra("INTENT_FORM_ID");
        // The callback runs after the request completes, so every view it touches was already
        // bound by initializeUI.
        quizAPIService.getQuizResults(formId, new IQuizAPIListener() {
            @Override
            public void onSuccess(JSONObject resultObject) {
                // A JSONException is only logged. The progress bar is still hidden, but the viewed
                // count is recorded only after a successful parse.
                try {
                    handleQuizResultReceivedSuccess(resultObject);
                    handleUnreadResponses();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showProgressAnimation(false);
            }

            @Override
            public void onFailure(Integer errorCode) {
                showProgressAnimation(false);
                // On failure the previously loaded data and views are left as they were.
                Toast.makeText(AnswerAnalyzeActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Marks every loaded response as seen. It stores the count for this form and tells the quiz
     * control screen through its static listener, when one is set. It also writes the count as the
     * absolute response_count in the cached quiz list.
     */
    private void handleUnreadResponses() {
        String formId = getIntent().getStringExtra("INTENT_FORM_ID");
        Helper.setViewedFormResponseCount(this, formId, respondentArray.length());

        if (QuizControlActivity.responseReceiveListener != null) {
            QuizControlActivity.responseReceiveListener.onResponseReceive(respondentArray.length());
        }
        updateFormResponseCountInFormList(respondentArray.length(), false);
    }

    /**
     * Replaces the respondent and question data with a fresh server result. Only the questions of
     * page 0 are read. The publish and v2 flags change only when their keys are present, so an
     * absent key keeps the false set in initializeUI or an earlier value. Any missing required key
     * throws and leaves the old arrays partly replaced.
     */
    private void handleQuizResultReceivedSuccess(JSONObject resultObject) throws JSONException {
        respondentArray = resultObject.getJSONObject("formResponses").getJSONArray("respondents");
        JSONArray items = resultObject.getJSONObject("formData").getJSONArray("pages").getJSONObject(0).getJSONArray("questions");
        questionArray = filterQuestionsFromSection(items);

        if (resultObject.getJSONObject("formData").has("is_publish")) {
            isPublish = resultObject.getJSONObject("formData").getBoolean("is_publish");
        }
        if (resultObject.getJSONObject("formData").has("is_quizzory_v2")) {
            isQuizzoryV2 = resultObject.getJSONObject("formData").getBoolean("is_quizzory_v2");
        }

        // The publish-marks tab exists only for v2 quizzes.
        if (isQuizzoryV2) {
            findViewById(R.id.button_publish_marks).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.button_publish_marks).setVisibility(View.GONE);
        }

        findViewById(R.id.txt_form_total_response_count).setVisibility(View.VISIBLE);
        // On a refresh the adapter already exists and setAnswerSummaryAdapter then only passes the
        // new data on. Results must therefore be recalculated and sorted here; on the first load
        // that method does both itself.
        if (answerSummaryAdapter != null) {
            if (isQuizzoryV2) {
                recalculateResults();
            }
            setSortingMethod();
        }
        updateSummaryResponseCount();
        updateQuizSummaryListUI();
    }

    private void updateSummaryResponseCount() {
        TorraFenTextView responseCount = findViewById(R.id.txt_form_total_response_count);
        responseCount.setText(String.valueOf(respondentArray.length()));
    }

    /**
     * Resets the static flags, binds the three tab views and the summary list, and reads the form
     * id and title from the intent. It then sets up the individual view and registers the
     * new-response listener. It must run before any result arrives, since the result handlers use
     * these views.
     */
    private void initializeUI() {
        isQuizzoryV2 = false;
        isPublish = false;
        summaryView = findViewById(R.id.button_response_summary);
        individualView  = findViewById(R.id.button_response_individual);
        publishView = findViewById(R.id.button_publish_marks);
        recyclerListView = findViewById(R.id.listView_form_responses);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AnswerAnalyzeActivity.this);
        recyclerListView.setLayoutManager(linearLayoutManager);

        // Every new instance overwrites the shared static id with its own form.
        formId = getIntent().getStringExtra("INTENT_FORM_ID");
        TextView formTitle = findViewById(R.id.txt_survey_heart_form_response_title);
        formTitle.setText(getIntent().getStringExtra("FORM_TITLE"));

        findViewById(R.id.btn_response_back).setOnClickListener(view -> onBackPressed());
        initializeIndividualAnswerViews();
        handleResponseReceiveListener();
    }

    /**
     * Installs a listener that compares a pushed response count with the loaded array. Example:
     * with 5 loaded and 7 reported, dif is 2 and the plural string is used, shown in an indefinite
     * snackbar. The snackbar's Update action returns to the summary tab, refetches and drops
     * cached exports. Counts for other forms, or counts not above the loaded length, are ignored.
     */
    private void handleResponseReceiveListener() {
        responseReceiveListener = ownResponseReceiveListener = newResponseCount -> {
            // Helper.newResponseReceivedFormId names the form that got the new response, so the
            // snackbar appears only on that form's screen.
            if (formId.equals(Helper.newResponseReceivedFormId) && respondentArray != null) {
                if (newResponseCount > respondentArray.length()) {
                    Snackbar sb = Snackbar.make(findViewById(R.id.layout_container_responses), "", Snackbar.LENGTH_INDEFINITE);
                    int dif = newResponseCount - respondentArray.length();
                    String alertMessage = dif + " " + getString(R.string.new_response);
                    if (dif > 1) {
                        alertMessage = dif + " " + getString(R.string.new_responses);
                    }
                    sb.show();
                    if (!isConnectingToServer) {
                        sb.setText(alertMessage);
                        sb.setAction(getString(R.string.update), view -> {
                            Helper.isQuizControlScreenNewResponseAlertShown = true;
                            onClickPageChange(summaryView);
                            fetchQuizResults();
                            // After a refetch, the cached export files describe older data, so
                            // they are dropped.
                            resetDownloadedFileUri();
                        });
                        sb.show();
                    }
                }
            }
        };
    }

    /**
     * Clearing the URIs makes the next export of each format download again instead of reopening a
     * file built from earlier data.
     */
    private void resetDownloadedFileUri() {
        XLSXFileURI = null;
        PDFFileURI = null;
        CSVFileURI = null;
    }

    /**
     * Copies every item whose type is not SECTION, keeping order. An item without a type key
     * throws, which aborts the whole result parse.
     */
    private JSONArray filterQuestionsFromSection(JSONArray items) throws JSONException {
        JSONArray filteredQuestions = new JSONArray();
        for (int j = 0; j < items.length(); j++) {
            JSONObject questionObject = items.getJSONObject(j);
            if (!questionObject.getString("type").equals("SECTION")) {
                filteredQuestions.put(questionObject);
            }
        }
        return filteredQuestions;
    }

    private void showProgressAnimation(boolean isVisible) {
        if (isVisible) {
            findViewById(R.id.linear_progress_individual_response_launch).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.linear_progress_individual_response_launch).setVisibility(View.GONE);
        }

    }

    /**
     * With at least one respondent the list is shown and the adapter filled. With none, the list
     * is hidden and the no-answer text shown instead.
     */
    public void updateQuizSummaryListUI() {
        recyclerListView.setVisibility(View.VISIBLE);
        if (respondentArray != null && respondentArray.length() > 0) {
            findViewById(R.id.txt_individual_no_responses).setVisibility(View.GONE);
            setAnswerSummaryAdapter();
        } else {
            final TextView txtNoResponse = ((TextView) findViewById(R.id.txt_individual_no_responses));
            txtNoResponse.setText(getString(R.string.no_answer));
            findViewById(R.id.txt_individual_no_responses).setVisibility(View.VISIBLE);
            recyclerListView.setVisibility(View.GONE);
        }
    }

    /**
     * The first call recalculates v2 results, applies the saved sort and builds the adapter; later
     * calls only hand it the current array. A row tap opens the individual view at that row only
     * when both responses and questions exist.
     */
    private void setAnswerSummaryAdapter() {
        if (answerSummaryAdapter == null) {
            if (isQuizzoryV2) {
                recalculateResults();
            }
            setSortingMethod();
            answerSummaryAdapter = new AnswerSummaryAdapter(AnswerAnalyzeActivity.this, respondentArray, new IRecyclerViewListener() {
                @Override
                public void onItemClickListener(int index, View v) {
                    if (respondentArray != null && respondentArray.length() > 0 && questionArray != null && questionArray.length() > 0) {
                        responseIndex = index;
                        totalResponses = respondentArray.length();
                        onClickPageChange(individualView);
                    }
                }
            });
            recyclerListView.setAdapter(answerSummaryAdapter);
        } else {
            answerSummaryAdapter.updateResponseData(respondentArray);
        }
    }

    /**
     * Sorts respondentArray by the sort name stored under SORT_SELECTION_KEY, or by submit time
     * when nothing is stored. The dialog is created only to turn the stored name into a sort
     * method through getSortMethodBySortName. It is not shown, and its callback does nothing.
     */
    private void setSortingMethod() {
        String currentSelectedSorting = PreferenceStorage.getPreferenceString(AnswerAnalyzeActivity.this, "SORT_SELECTION_KEY", "");
        AnswerSummarySortDialog answerSummarySortDialog = new AnswerSummarySortDialog(AnswerAnalyzeActivity.this, new IAnswerSortSelection() {
            @Override
            public void onSortOptionSelected(QuizAnswerListSort.SORT_METHOD sortMethod) {

            }
        });
        QuizAnswerListSort quizAnswerListSort = new QuizAnswerListSort();
        // An empty stored string is the "never chosen" case and falls back to SUBMITTED_TIME.
        if (currentSelectedSorting.length() == 0) {
            respondentArray = quizAnswerListSort.sort(respondentArray, QuizAnswerListSort.SORT_METHOD.SUBMITTED_TIME);
        } else {
            respondentArray = quizAnswerListSort.sort(respondentArray, answerSummarySortDialog.getSortMethodBySortName(currentSelectedSorting));
        }
    }

    /**
     * For v2 quizzes, recomputes each respondent's score from questionArray and that respondent's
     * answers and stores it as quiz_data.results, replacing the server value. A JSONException ends
     * the loop, so later respondents keep their previous results.
     */
    private void recalculateResults() {
        try {
            QuizV2ResultCalculator quizResultCalculator = new QuizV2ResultCalculator();
            for (int i = 0; i < respondentArray.length(); i++) {
                JSONObject respondent = respondentArray.getJSONObject(i);
                JSONArray formAnswers = respondent.getJSONArray("responses");
                JSONObject result = quizResultCalculator.calculateResult(questionArray, formAnswers);
                // A respondent without a quiz_data object throws here and stops the loop.
                respondentArray.getJSONObject(i).getJSONObject("quiz_data").put("results", result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        // Another instance may have replaced the static listener since this one registered.
        // Clearing only when it is still ours leaves the newer instance's listener in place.
        if (responseReceiveListener == ownResponseReceiveListener) {
            responseReceiveListener = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array, as when the request is cancelled, shows neither the sheet nor the
        // toast.
        if (grantResults != null && grantResults.length > 0) {
            // A denial, or any other request code with results, shows the permission-required
            // toast.
            if (requestCode == AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showExportBottomSheetOptions();
            } else {
                Toast.makeText(this, getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On API 23 to 28 this returns false after asking for permission. The export sheet then opens
     * from onRequestPermissionsResult once permission is granted. From Q the export goes to the
     * app's own Downloads folder, which needs no permission.
     */
    public boolean isStoragePermitted() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation and not needed from Q
            return true;
        }
    }

    /**
     * The export sheet opens at once when no permission is needed or it is already held; otherwise
     * it opens later from onRequestPermissionsResult.
     */
    public void onClickExportResponseData(View v) {
        if (isStoragePermitted()) {
            showExportBottomSheetOptions();
        }
    }

    /**
     * Each option passes its extension and the matching cached URI to exportResponse, then closes
     * the sheet.
     */
    private void showExportBottomSheetOptions() {
        final BottomSheetDialog exportBottomSheet = new BottomSheetDialog(AnswerAnalyzeActivity.this, R.style.BottomSheetDialogTransparentTheme);
        @SuppressLint("InflateParams") View exportBottomSheetLayout = getLayoutInflater().inflate(R.layout.layout_inflate_torrafen_export_bottom_sheet_option, null);
        exportBottomSheet.setContentView(exportBottomSheetLayout);

        exportBottomSheetLayout.findViewById(R.id.button_bottom_sheet_export_xlsx).setOnClickListener((View view) -> {
            exportResponse(".xlsx", XLSXFileURI);
            exportBottomSheet.dismiss();
        });

        exportBottomSheetLayout.findViewById(R.id.button_bottom_sheet_export_pdf).setOnClickListener((View view) -> {
            exportResponse(".pdf", PDFFileURI);
            exportBottomSheet.dismiss();
        });

        exportBottomSheetLayout.findViewById(R.id.button_bottom_sheet_export_csv).setOnClickListener((View view) -> {
            exportResponse(".csv", CSVFileURI);
            exportBottomSheet.dismiss();
        });

        exportBottomSheet.show();
    }

    /**
     * Binds the individual answer list and the score card container once; displayResponses fills
     * their content each time a response is shown.
     */
    private void initializeIndividualAnswerViews() {
        individualRecyclerView = findViewById(R.id.recycle_view_form_response_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AnswerAnalyzeActivity.this);
        individualRecyclerView.setLayoutManager(linearLayoutManager);
        scoreCardView = findViewById(R.id.score_card_container);
    }

    /**
     * Re-reads the response count, binds the delete button, and rebuilds the seek bar around the
     * current responseIndex. When a response exists, it shows that response.
     */
    private void updateIndividualResponsesViews() {
        totalResponses = respondentArray.length();
        findViewById(R.id.button_response_delete).setOnClickListener(view -> showResponseDeleteAlert());
        initializeSeekBar();
        if (respondentArray != null && respondentArray.length() > 0) {
            displayResponses();
        }
    }

    /**
     * Seek bar positions run from 1 to totalResponses while responseIndex runs from 0 to
     * totalResponses minus 1. Example: with 5 responses, dragging to 3 sets responseIndex to 2.
     * Position 0 is pushed back to 1, so index -1 is never used.
     */
    private void initializeSeekBar() {
        responseSeekBar = findViewById(R.id.seekbar_response_view);
        responseSeekBar.setMax(totalResponses);
        responseSeekBar.setProgress(responseIndex + 1);
        responseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    seekBar.setProgress(1);
                } else {
                    responseIndex = progress - 1;
                    displayResponses();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Shows respondentArray[responseIndex]: submit time, user title, "n / total", the score card
     * and the per-question answer list. When the respondent has no answers, it shows the empty
     * text and hides the float button. A JSONException midway leaves the views partly updated.
     */
    private void displayResponses() {
        try {
            final JSONObject currentResponse = respondentArray.getJSONObject(responseIndex);
            try {
                TextView submitTime = findViewById(R.id.txt_form_submit_time);
                // A submit_time that is not a whole number leaves the previous time text in place.
                submitTime.setText(
                        Helper.convertMillisToDateTime(
                                AnswerAnalyzeActivity.this,
                                Long.parseLong(currentResponse.getString("submit_time")),
                                true));
            } catch (NumberFormatException e) {
            }

            individualFormItems = new JSONArray();
            individualFormItems = currentResponse.getJSONArray("responses");

            TorraFenTextView torraFenTextView = findViewById(R.id.txt_user_title);
            // The title is quiz_data.user_info.user_info_1; if that path is missing the rest of
            // the display is skipped.
            String userInfo = currentResponse.getJSONObject("quiz_data").getJSONObject("user_info").getString("user_info_1");
            torraFenTextView.setText(userInfo);

            setResponseCount();
            setScoreCard(currentResponse.getJSONObject("quiz_data").getJSONObject("results"));
            if (individualFormItems != null && individualFormItems.length() > 0) {
                // The static list is rebuilt before the adapter, so it describes the respondent
                // now on screen.
                answerResultList = prepareAnswerResultList();
                AnswerIndividualAdapter answerIndividualAdapter = new AnswerIndividualAdapter(AnswerAnalyzeActivity.this, questionArray, new CustomMarkButtonListener() {
                    @Override
                    public void onClick(int questionIndex, JSONObject questionObject, String userAnswer, String marksAttained) {
                        try {
                            Helper.sendFirebaseEvent(AnswerAnalyzeActivity.this, "Quizv2_custom_mark_edit_button");
                            // A deep copy through toString, so the comparison after the dialog
                            // closes sees changes the dialog makes to the shared respondentArray.
                            final JSONArray oldRespondentArray = new JSONArray(respondentArray.toString());
                            final boolean publishStatusBeforeDialog = isPublish;
                            IndividualAnswerEvaluationDialog.IndividualAnswerEvaluationDialogBuilder builder = new IndividualAnswerEvaluationDialog.IndividualAnswerEvaluationDialogBuilder();
                            // The dialog receives the live arrays and the current index, not
                            // copies.
                            builder.answerSheetId = currentResponse.getString("_id");
                            builder.position = questionIndex;
                            builder.questionArray = questionArray;
                            builder.responseIndex = responseIndex;
                            builder.respondentArray = respondentArray;
                            builder.answerEvaluationDialogDismissListener = new IAnswerEvaluationDialogDismissListener() {
                                @Override
                                public void onDismissEvent(JSONArray newRespondentArray) {
                                    // Identical string forms mean no mark was changed, so no
                                    // recalculation or redraw happens.
                                    if (!oldRespondentArray.toString().equals(newRespondentArray.toString())) {
                                        // recalculate result of related response
                                        respondentArray = newRespondentArray;
                                        try {
                                            // Only the edited respondent's score is recomputed,
                                            // then displayResponses redraws with it.
                                            respondentArray.getJSONObject(builder.responseIndex)
                                                    .getJSONObject("quiz_data")
                                                    .put("results", new QuizV2ResultCalculator().calculateResult(
                                                            questionArray, respondentArray.getJSONObject(responseIndex).getJSONArray("responses")
                                                    ));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        displayResponses();
                                    }

                                    // The static flag is compared with its value when the dialog
                                    // opened; a change is written into the cached quiz list.
                                    if (publishStatusBeforeDialog != isPublish) {
                                        // the quiz is published
                                        updateQuizPublishStatusOffline();
                                    }
                                }
                            };

                            new IndividualAnswerEvaluationDialog(AnswerAnalyzeActivity.this, builder).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                individualRecyclerView.setAdapter(answerIndividualAdapter);
                findViewById(R.id.txt_no_response_view).setVisibility(View.GONE);
                findViewById(R.id.btn_float).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.txt_no_response_view).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_float).setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the results carry is_evaluated false, only the pending panel is shown. Otherwise, the
     * score card shows the correct share as a percentage, with correct, wrong and skipped counts
     * against "total". A missing is_evaluated key counts as evaluated.
     */
    private void setScoreCard(JSONObject resultObject) throws JSONException {
        if (resultObject.has("is_evaluated") && !resultObject.getBoolean("is_evaluated")) {
            scoreCardView.findViewById(R.id.linear_layout_pending_info_container).setVisibility(View.VISIBLE);
            scoreCardView.findViewById(R.id.linear_layout_score_card_container).setVisibility(View.GONE);
        } else {
            scoreCardView.findViewById(R.id.linear_layout_pending_info_container).setVisibility(View.GONE);
            scoreCardView.findViewById(R.id.linear_layout_score_card_container).setVisibility(View.VISIBLE);

            CircleProgressBar circularScoreSummaryPercentage = scoreCardView.findViewById(R.id.circular_progress_score_summary_percentage);
            int totalQuestions = resultObject.getInt("total");
            int correctAnswer = resultObject.getInt("correct");
            int wrongAnswer = resultObject.getInt("wrong");
            int skippedAnswer = resultObject.getInt("skipped");
            // This percentage drives both the ring's progress and the colour, and the same colour
            // is applied to the second ring.
            float scoreInPercentage = Helper.calculatePercentage(totalQuestions, correctAnswer);
            int color = Color.parseColor(getScoreColor(scoreInPercentage));
            circularScoreSummaryPercentage.setProgressWithAnimation(scoreInPercentage);
            circularScoreSummaryPercentage.setColor(color);
            // "0.#" keeps at most one decimal and drops a trailing zero, so 66.666 shows as 66.7
            // and 50.0 as 50. The smaller labels below concatenate the raw float instead, so 50.0
            // shows there as "50.0%".
            DecimalFormat df = new DecimalFormat("0.#");
            String scoreInString = df.format(scoreInPercentage);

            TorraFenBoldTextView scorePercentage = scoreCardView.findViewById(R.id.txt_score_percentage);
            scorePercentage.setText(scoreInString + "%");

            TorraFenTextView scoreValue = scoreCardView.findViewById(R.id.txt_score_value);
            scoreValue.setText(String.valueOf(correctAnswer));

            TorraFenTextView scoreTotal = scoreCardView.findViewById(R.id.txt_score_total);
            scoreTotal.setText(String.valueOf(totalQuestions));

            TorraFenTextView txtScoreCorrectPercentage = scoreCardView.findViewById(R.id.txt_score_correct_percentage);
            txtScoreCorrectPercentage.setText(String.valueOf(scoreInPercentage + "%"));

            TorraFenTextView txtCorrectCount = scoreCardView.findViewById(R.id.txt_score_correct_count);
            txtCorrectCount.setText(String.valueOf(correctAnswer));

            TorraFenTextView txtScoreWrongPercentage = scoreCardView.findViewById(R.id.txt_score_wrong_percentage);
            txtScoreWrongPercentage.setText(String.valueOf(Helper.calculatePercentage(totalQuestions, wrongAnswer) + "%"));

            TorraFenTextView txtScoreWrongCount = scoreCardView.findViewById(R.id.txt_score_wrong_count);
            txtScoreWrongCount.setText(String.valueOf(wrongAnswer));

            TorraFenTextView txtSkippedPercentage = scoreCardView.findViewById(R.id.txt_score_skipped_percentage);
            txtSkippedPercentage.setText(String.valueOf(Helper.calculatePercentage(totalQuestions, skippedAnswer) + "%"));

            TorraFenTextView txtSkippedCount = scoreCardView.findViewById(R.id.txt_score_skipped_count);
            txtSkippedCount.setText(String.valueOf(skippedAnswer));

            CircleProgressBar multipleChoiceSummary = scoreCardView.findViewById(R.id.circular_progress_score_value);
            multipleChoiceSummary.setColor(color);
            // The second ring is always drawn full.
            multipleChoiceSummary.setProgress(100);

            // The correct, wrong and skipped breakdown is made visible only for quizzes made up of
            // choice questions.
            if (isChoiceQuestionOnlyQuiz(questionArray)) {
                scoreCardView.findViewById(R.id.linear_layout_score_denomination).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true when every non-SECTION question is MULTIPLE_CHOICE or DROPDOWN_CHOICE,
     * including for an empty array. The first other type, or a JSON error, gives false.
     */
    private boolean isChoiceQuestionOnlyQuiz(JSONArray questions) {
        try {
            for (int i = 0; i < questions.length(); i++) {
                JSONObject questionObject = questions.getJSONObject(i);
                if (questionObject.getString("type").equals("SECTION")) {
                    continue;
                }

                if (questionObject.getString("type").equals("MULTIPLE_CHOICE")) {
                    continue;
                }

                if (questionObject.getString("type").equals("DROPDOWN_CHOICE")) {
                    continue;
                }
                return false;
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Example: responseIndex 2 of 10 responses shows "3 / 10".
     */
    private void setResponseCount() {
        TorraFenTextView responseCount = findViewById(R.id.txt_response_count);
        responseCount.setText((responseIndex + 1) + " / " + totalResponses);
    }

    public void shareOption(View v) {
        shareAnswerSheetLink();
    }

    /**
     * Shares plain text made of the form title, the displayed respondent's title and a link. The
     * link is built from the quiz base URL, "/answer-sheet/" and that response's _id.
     */
    private void shareAnswerSheetLink() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            TorraFenTextView username = findViewById(R.id.txt_user_title);
            String data = username.getText() + "\n" +
                    AppConstants.QUIZ_BASE_URL + "/answer-sheet/" + respondentArray.getJSONObject(responseIndex).getString("_id");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("FORM_TITLE") + " - " + data + "\n\nShared from \"formsapp.example\"");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            Helper.sendFirebaseEvent(this, "quiz_share_link ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the displayed respondent's answers into numbered plain text, such as two newlines, "1.
     * " and the question title, then the answer string, ": " and the answer. Multi-choice answers
     * become one "* label" line per choice. An empty answer uses the no-answer string. The result
     * is empty when no answers are loaded.
     */
    public String getResponseData() throws JSONException {
        StringBuilder data = new StringBuilder();
        if (individualFormItems != null && individualFormItems.length() > 0) {
            int ques = 0;
            for (int i = 0; i < individualFormItems.length(); i++) {
                final JSONObject currentFormAnswer = individualFormItems.getJSONObject(i);
                data.append("\n").append("\n").append(++ques).append(". ").append(getQuestionText(currentFormAnswer.getString("question_id"))).append("\n");
                String answer = "";
                if (currentFormAnswer.has("choices")) {
                    JSONArray answerChoices = currentFormAnswer.getJSONArray("choices");
                    StringBuilder choices = new StringBuilder();
                    for (int choiceIndex = 0; choiceIndex < answerChoices.length(); choiceIndex++) {
                        // Each stored choice id is resolved against questionArray to get its
                        // label.
                        JSONObject choiceObject = Helper.getQuestionOptionObject(currentFormAnswer.getString("question_id"), answerChoices.getString(choiceIndex), questionArray);
                        choices.append("* ").append(choiceObject.getString("label")).append("\n");
                    }
                    answer = choices.toString();
                } else if (currentFormAnswer.has("choice")) {
                    JSONObject optionObject = Helper.getQuestionOptionObject(currentFormAnswer.getString("question_id"), currentFormAnswer.getString("choice"), questionArray);
                    answer += optionObject.getString("label");
                } else if (currentFormAnswer.has("text")) {
                    answer += currentFormAnswer.getString("text");
                }
                if (answer.length() == 0) {
                    answer = getString(R.string.no_answer);
                }
                data.append(getString(R.string.answer)).append(": ").append(answer);
            }
        }

        return data.toString();
    }

    /**
     * Hides the tapped guide view and brings back the float button.
     */
    public void onClickResponseSwipeGuide(View v) {
        v.setVisibility(View.GONE);
        findViewById(R.id.btn_float).setVisibility(View.VISIBLE);
    }

    /**
     * Matches _id case-insensitively; an unknown id or a JSON error gives an empty title.
     */
    private String getQuestionText(String qId) {
        try {
            for (int i = 0; i < questionArray.length(); i++) {
                JSONObject questionObject = questionArray.getJSONObject(i);
                if (questionObject.getString("_id").equalsIgnoreCase(qId)) {
                    return questionObject.getString("title");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Advances only while a later response exists. The seek bar is set to the new index plus one
     * before the redraw.
     */
    public void moveToNextResponse(View view) {
        if (respondentArray != null && respondentArray.length() > 0 && ((respondentArray.length() - 1) > responseIndex)) {
            individualRecyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.swipe_right_to_left));
            responseSeekBar.setProgress(++responseIndex + 1);
            displayResponses();
        }
    }

    /**
     * Stops at the first response.
     */
    public void moveToPreviousResponse(View view) {
        if (responseIndex > 0) {
            individualRecyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.swipe_left_to_right));
            responseSeekBar.setProgress(--responseIndex + 1);
            displayResponses();
        }
    }

    /**
     * A confirmation dialog with delete and cancel buttons; only the positive button sends the
     * delete request.
     */
    private void showResponseDeleteAlert() {
        PictureStyleModel pictureModel = new PictureStyleModel();
        pictureModel.title = getString(R.string.delete_response);
        pictureModel.message = getString(R.string.delete_response_alert);
        pictureModel.positiveButtonText = getString(R.string.delete);
        pictureModel.negativeButtonText = getString(R.string.cancel);
        pictureModel.imageId = R.drawable.ic_delete_vector;

        final PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(AnswerAnalyzeActivity.this, pictureModel);
        pictureModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                deleteResponse();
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

    /**
     * Sends form_id and response_id of the displayed response. The loading dialog closes on both
     * success and failure. Only a true "result" removes the response locally.
     */
    private void deleteResponse() {
        try {
            BoxLoadingDialog deleteDialog = new BoxLoadingDialog(AnswerAnalyzeActivity.this);
            deleteDialog.setLoadingMessage(getString(R.string.deleting));
            deleteDialog.show();
            // The id is taken before the request, so the local removal still refers to the
            // response that was on screen.
            final String responseId = respondentArray.getJSONObject(responseIndex).getString("_id");
            JSONObject param = new JSONObject();
            param.put("form_id", getIntent().getStringExtra("INTENT_FORM_ID"));
            param.put("response_id", responseId);
            quizAPIService.deleteAnswer(param, new IQuizAPIListener() {
                @Override
                public void onSuccess(JSONObject resultObject) {
                    try {
                        if (resultObject.getBoolean("result")) {
                            Toast.makeText(AnswerAnalyzeActivity.this, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                            handleDeleteSuccess(responseId);
                            Helper.sendFirebaseEvent(AnswerAnalyzeActivity.this, "quiz_delete_ind");
                        } else {
                            Toast.makeText(AnswerAnalyzeActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    deleteDialog.dismiss();
                }

                @Override
                public void onFailure(Integer errorCode) {
                    deleteDialog.dismiss();
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Removes the response at responseIndex locally and keeps the index in range. Example: with 3
     * responses showing index 2, 2 remain after deletion and the index moves to 1. When none
     * remain, the summary tab is shown. The cached count drops by one, and the summary adapter and
     * count label are refreshed.
     */
    private void handleDeleteSuccess(String responseId) {
        if (responseId != null) {
            totalResponses--;
            try {
                final JSONArray filteredArray = new JSONArray();
                for (int i = 0; i < respondentArray.length(); i++) {
                    if (responseIndex != i) {
                        filteredArray.put(respondentArray.getJSONObject((i)));
                    }
                }
                respondentArray = filteredArray;
                resetDownloadedFileUri();
            } catch (JSONException e) {

            }
            if (respondentArray.length() > 0) {
                if (responseIndex >= respondentArray.length()) {
                    responseIndex = (respondentArray.length() - 1);
                } else if (responseIndex < 0) {
                    responseIndex = 0;
                }
                // Only the maximum changes here; displayResponses then draws the response now at
                // responseIndex.
                responseSeekBar.setMax(totalResponses);
                displayResponses();
            } else {
                onClickPageChange(summaryView);
            }
        }
        updateFormResponseCountInFormList(1, true);
        answerSummaryAdapter.updateResponseData(respondentArray);
        updateSummaryResponseCount();
    }

    /**
     * With isDeleteUpdate the cached response_count is lowered by updatedResponseCount, so 8 and 1
     * give 7; otherwise the count is set to updatedResponseCount. The list is saved and the
     * updated form JSON returned as the activity result with RESULT_CODE_RESPONSE_CHANGE_SUCCESS.
     * A form not found in the cache is left alone.
     */
    private void updateFormResponseCountInFormList(int updatedResponseCount, boolean isDeleteUpdate) {
        try {
            final JSONArray formList = QuizRepository.getQuizListOffline(this);
            FormDataResultModel formData = Helper.getFormDataById(getIntent().getStringExtra("INTENT_FORM_ID"), formList);
            if (formData != null) {
                if (isDeleteUpdate) {
                    int prevResponseCount = formList.getJSONObject(formData.formIndex).getInt("response_count");
                    formList.getJSONObject(formData.formIndex).put("response_count", (prevResponseCount - updatedResponseCount));
                } else {
                    formList.getJSONObject(formData.formIndex).put("response_count", updatedResponseCount);
                }
                JSONObject selectedFormData = formList.getJSONObject(formData.formIndex);
                QuizRepository.saveQuizListOffline(this, formList);
                Intent responseIntent = new Intent();
                responseIntent.putExtra("INTENT_SELECTED_FORM_DATA", selectedFormData.toString());
                setResult(AppConstants.RESULT_CODE_RESPONSE_CHANGE_SUCCESS, responseIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Greys all three tabs, then highlights the chosen one. Summary and individual swap the
     * visible containers, while publish only opens dialogs and leaves the container as it is. With
     * no responses, individual shows a snackbar and re-highlights summary, and publish shows a
     * toast.
     */
    public void onClickPageChange(View view) {
        ((ImageView)findViewById(R.id.button_response_summary_icon)).setImageResource(R.drawable.ic_chart_grey_image);
        ((ImageView)findViewById(R.id.button_response_individual_icon)).setImageResource(R.drawable.ic_individual_grey);
        ((ImageView)findViewById(R.id.button_publish_icon)).setImageResource(R.drawable.ic_publish_grey);
        ((TextView)findViewById(R.id.button_response_summary_title)).setTextColor(getResources().getColor(R.color.colorGrey));
        ((TextView)findViewById(R.id.button_response_individual_title)).setTextColor(getResources().getColor(R.color.colorGrey));
        ((TextView)findViewById(R.id.button_publish_title)).setTextColor(getResources().getColor(R.color.colorGrey));

        if (summaryView.equals(view)) {
            ((ImageView)findViewById(R.id.button_response_summary_icon)).setImageResource(R.drawable.ic_chart_dark_vector);
            ((TextView)findViewById(R.id.button_response_summary_title)).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.layout_container_summary_response).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_container_individual_response).setVisibility(View.GONE);
            isIndividualResponseViewed = false;
            updateSummaryResponseCount();
            updateQuizSummaryListUI();
        } else if (publishView.equals(view)) {
            if (respondentArray.length() > 0) {
                ((ImageView)findViewById(R.id.button_publish_icon)).setImageResource(R.drawable.ic_publish_dark_vector);
                ((TextView)findViewById(R.id.button_publish_title)).setTextColor(getColor(R.color.colorPrimaryDark));
                if (isPublish) {
                    showPublishSuccessDialog();
                } else {
                    // The publish confirmation is offered only when no respondent has an
                    // unevaluated result.
                    int unevaluatedCount = validateAllAnswersForUnEvaluatedQuestions();
                    if (unevaluatedCount > 0) {
                        // there are some questions unevaluated
                        showUnevaluatedAlertDialog(unevaluatedCount);
                    } else {
                        // ask for publish confirmation
                        showPublishConfirmationAlertDialog();
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.no_answer), Toast.LENGTH_SHORT).show();
            }
        } else if (individualView.equals(view)) {
            if (respondentArray.length() > 0) {
                ((ImageView)findViewById(R.id.button_response_individual_icon)).setImageResource(R.drawable.ic_person_dark_vector);
                ((TextView)findViewById(R.id.button_response_individual_title)).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                findViewById(R.id.layout_container_individual_response).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_container_summary_response).setVisibility(View.GONE);
                updateIndividualResponsesViews();
                isIndividualResponseViewed = true;
            } else {
                Snackbar.make(findViewById(R.id.layout_container_responses), getString(R.string.no_response), Snackbar.LENGTH_SHORT).show();
                ((ImageView)findViewById(R.id.button_response_summary_icon)).setImageResource(R.drawable.ic_chart_dark_vector);
                ((TextView)findViewById(R.id.button_response_summary_title)).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }
    }

    /**
     * Confirmation for publishing. The positive button publishes only while the device is online;
     * offline, it leaves the dialog open with a toast. Any dismissal returns to the summary tab.
     */
    private void showPublishConfirmationAlertDialog() {
        final PictureStyleModel pictureModel = new PictureStyleModel();
        pictureModel.title = getString(R.string.publish);
        pictureModel.message = getString(R.string.publish_description) + getString(R.string.publish_description_note);
        pictureModel.positiveButtonText = getString(R.string.publish);
        pictureModel.negativeButtonText = getString(R.string.cancel);
        pictureModel.imageId = R.drawable.ic_publish_white;

        final PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(AnswerAnalyzeActivity.this, pictureModel);
        pictureModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                if (Helper.isDeviceOnline(AnswerAnalyzeActivity.this)) {
                    Helper.sendFirebaseEvent(AnswerAnalyzeActivity.this, "quizv2_publish_confirmation_publish");
                    pictureCardStyleDialog.dismiss();
                    callPublishResultAPI();
                } else {
                    Toast.makeText(AnswerAnalyzeActivity.this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss();
            }
        };

        pictureCardStyleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onClickPageChange(summaryView);
                Helper.sendFirebaseEvent(AnswerAnalyzeActivity.this, "quizv2_publish_confirmation_cancel");
            }
        });

        pictureCardStyleDialog.show();
        Helper.sendFirebaseEvent(this, "quizv2_show_publish_confirmation_alert_dialog");
        pictureCardStyleDialog.show();
        pictureCardStyleDialog.setPositiveButtonColor(Color.parseColor("#004ba0"));
    }

    /**
     * Sends quiz_id to the publish endpoint. A true result sets isPublish, writes it into the
     * cached list and shows the success dialog; a false result or a failure only closes the
     * loading dialog.
     */
    public void callPublishResultAPI() {
        final BoxLoadingDialog loadingDialog = new BoxLoadingDialog(AnswerAnalyzeActivity.this);
        loadingDialog.setLoadingMessage(getString(R.string.publishing));
        loadingDialog.show();
        JSONObject param = new JSONObject();
        try {
            param.put("quiz_id", getIntent().getStringExtra("INTENT_FORM_ID"));
            quizAPIService.publishResults(param, new IQuizAPIListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // update local quiz list data
                    try {
                        if (response.getBoolean("result")) {
                            Helper.sendFirebaseEvent(AnswerAnalyzeActivity.this, "quizv2_publish_success");
                            isPublish = true;
                            updateQuizPublishStatusOffline();
                            showPublishSuccessDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onFailure(Integer errorCode) {
                    dismissLoadingDialog();
                }

                private void dismissLoadingDialog() {
                    AnswerAnalyzeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissal is skipped while the activity is finishing, since its
                            // window may already be gone.
                            if (!AnswerAnalyzeActivity.this.isFinishing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the current isPublish into the cached quiz list and returns the updated form JSON as
     * the activity result, in the same way as updateFormResponseCountInFormList.
     */
    public void updateQuizPublishStatusOffline() {
        try {
            final JSONArray formList = QuizRepository.getQuizListOffline(this);
            FormDataResultModel formData = Helper.getFormDataById(getIntent().getStringExtra("INTENT_FORM_ID"), formList);
            if (formData != null) {
                formList.getJSONObject(formData.formIndex).put("is_publish", isPublish);
                JSONObject selectedFormData = formList.getJSONObject(formData.formIndex);
                QuizRepository.saveQuizListOffline(this, formList);
                Intent responseIntent = new Intent();
                responseIntent.putExtra("INTENT_SELECTED_FORM_DATA", selectedFormData.toString());
                setResult(AppConstants.RESULT_CODE_RESPONSE_CHANGE_SUCCESS, responseIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the publish-success layout. Closing it, by its button or otherwise, returns to the
     * summary tab.
     */
    private void showPublishSuccessDialog() {
         final AlertDialog.Builder builder = new AlertDialog.Builder(this);
         View view = getLayoutInflater().inflate(R.layout.layout_inflate_quiz_publish_success_dialog, null);
         builder.setView(view);
         final AlertDialog dialog = builder.create();

         Window window = dialog.getWindow();
         if (window != null) {
             // A transparent window background lets the inflated layout's own shape show instead
             // of the default dialog frame.
             window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         }
         dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
             @Override
             public void onDismiss(DialogInterface dialog) {
                 onClickPageChange(summaryView);
             }
         });

         view.findViewById(R.id.button_results_publish_close).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 dialog.dismiss();
             }
         });

         dialog.show();
        Helper.sendFirebaseEvent(this, "Quizv2_show_publish_success_dialog");
    }

    @Override
    public void onBackPressed() {
        // From the individual view, back first returns to the summary; only from the summary does
        // it leave the activity.
        if (isIndividualResponseViewed) {
            onClickPageChange(summaryView);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens a non-cancellable progress dialog. A cached URI for the format is shown right away.
     * Otherwise, a download task runs if the device is online, or the dialog closes with a toast.
     */
    private void exportResponse(String format, Uri existingUri) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_inflate_export_response_download_dialog, null);
        builder.setView(view);
        final AlertDialog exportDownloadDialog = builder.create();
        exportDownloadDialog.setCancelable(false);
        exportDownloadDialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.layout_download_progress_container).setVisibility(View.VISIBLE);
        exportDownloadDialog.show();

        if (existingUri == null) {
            if (Helper.isDeviceOnline(this)) {
                final ExportQuizAnswerTask exportTask = getExportQuizAnswerTask(format, view, exportDownloadDialog);
                exportTask.execute();
            } else {
                exportDownloadDialog.dismiss();
                Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
            }
        } else {
            initializeDownloadedDialogUI(existingUri, exportDownloadDialog, view, format);
        }
    }

    /**
     * The returned task either reports a cancelled download with a toast and closes the dialog, or
     * hands the file to the done view as a URI.
     */
    private ExportQuizAnswerTask getExportQuizAnswerTask(String format, View v, AlertDialog exportDownloadDialog) {
        return quizAPIService.exportAnswer(this, format, formId, new IExportDownloadTaskListener() {
            @Override
            public void onCancel() {
                Toast.makeText(AnswerAnalyzeActivity.this, R.string.download_failed, Toast.LENGTH_LONG).show();
                exportDownloadDialog.dismiss();
            }

            @Override
            public void onDownload(File downloadedFile) {
                final Uri outputFileUri;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    outputFileUri = FileProvider.getUriForFile(AnswerAnalyzeActivity.this,
                            getApplicationContext().getPackageName() + ".provider", downloadedFile);

                } else {
                    outputFileUri = Uri.fromFile(downloadedFile);
                }

                initializeDownloadedDialogUI(outputFileUri, exportDownloadDialog, v, format);
            }
        });
    }

    private void initializeDownloadedDialogUI(final Uri outputFileUri, AlertDialog exportDownloadDialog, View v, String format) {
        // The dialog becomes cancellable only once a file is ready.
        exportDownloadDialog.setCancelable(true);
        exportDownloadDialog.setCanceledOnTouchOutside(true);
        v.findViewById(R.id.layout_download_progress_container).setVisibility(View.GONE);
        v.findViewById(R.id.layout_download_done_container).setVisibility(View.VISIBLE);
        // The MIME type comes from the URI's extension and is null when the extension is not known
        // to MimeTypeMap.
        String extension = MimeTypeMap.getFileExtensionFromUrl(outputFileUri.toString());
        final String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        ImageView fileFormatImageView = v.findViewById(R.id.img_downloaded_file_format);

        // Formats other than these three are not cached and keep the layout's default icon.
        switch (format) {
            case ".xlsx":
                XLSXFileURI = outputFileUri;
                fileFormatImageView.setImageResource(R.drawable.ic_xlsx_icon);
                break;
            case ".pdf":
                PDFFileURI = outputFileUri;
                fileFormatImageView.setImageResource(R.drawable.ic_pdf_icon);
                break;
            case ".csv":
                CSVFileURI = outputFileUri;
                fileFormatImageView.setImageResource(R.drawable.ic_csv_icon);
                break;
        }

        Helper.sendFirebaseEvent(this, format + "_quiz_export_success");

        TextView fileNameText = v.findViewById(R.id.txt_downloaded_file_name);
        // For a FileProvider URI, getPath returns the provider path, not the file system path.
        fileNameText.setText((new File(outputFileUri.getPath())).getName());
        TextView filePathText = v.findViewById(R.id.txt_downloaded_file_path);

        filePathText.setText(getString(R.string.location) + ": " + outputFileUri.getPath());
        v.findViewById(R.id.button_downloaded_file_open).setOnClickListener(v1 -> {

            Intent viewOutputIntent = new Intent(Intent.ACTION_VIEW);
            // The read grant lets the receiving app open a content URI it could not otherwise
            // read.
            viewOutputIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            viewOutputIntent.setDataAndType(outputFileUri, mimeType);
            viewOutputIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no app to handle the MIME type, a failure toast appears instead of a crash.
            try {
                startActivity(viewOutputIntent);
                Helper.sendFirebaseEvent(AnswerAnalyzeActivity.this, format + "_quiz_export_open");
            } catch (ActivityNotFoundException e) {
                Toast.makeText(AnswerAnalyzeActivity.this, R.string.failed, Toast.LENGTH_LONG).show();
            }
        });

        v.findViewById(R.id.button_downloaded_dialog_close).setOnClickListener(v1 -> exportDownloadDialog.dismiss());
        v.findViewById(R.id.button_downloaded_file_share).setOnClickListener(v1 -> {
            Intent shareFileToOthersIntent = new Intent(Intent.ACTION_SEND);
            shareFileToOthersIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareFileToOthersIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
            shareFileToOthersIntent.setType(mimeType);
            shareFileToOthersIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(shareFileToOthersIntent);
                Helper.sendFirebaseEvent(AnswerAnalyzeActivity.this, format + "_quiz_export_share");
            } catch (ActivityNotFoundException e) {
                Toast.makeText(AnswerAnalyzeActivity.this, R.string.failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the user's chosen locale before the activity uses it, so
        // resources follow that language.
        super.attachBaseContext(Helper.setLocaleLanguage(newBase, Helper.getSelectedLanguage(newBase)));
    }

    /**
     * Builds one model per question, in questionArray order; a question that throws is skipped,
     * leaving the list shorter.
     */
    private List<AnswerModel> prepareAnswerResultList() {
        List<AnswerModel> answerList = new ArrayList<>();
        for (int i = 0; i < questionArray.length(); i++) {
            try {
                answerList.add(getAnswerByQuestionObject(questionArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return answerList;
    }

    /**
     * Finds the first answer whose question_id matches the question's _id. A choice shows its
     * label and turns red when the option has no is_answer key, and text is shown as typed. An
     * empty answer becomes the no-answer string in red. A marks value, when present, becomes
     * attainedMarks. A question with no matching answer gets the no-answer text but keeps the
     * default colour.
     */
    private AnswerModel getAnswerByQuestionObject(final JSONObject questionObject) throws JSONException {
        String userAnswer = "";
        int color = getColor(R.color.colorNearlyBlack);
        JSONObject optionObject = new JSONObject();
        String attainedMarks = "";
        for (int i=0; i<individualFormItems.length(); i++) {
            JSONObject userAnswerObject = individualFormItems.getJSONObject(i);
            if (userAnswerObject.getString("question_id").equals(questionObject.getString("_id"))) {
                if (userAnswerObject.has("choice") && userAnswerObject.getString("choice").length() > 0) {
                    // The option is looked up by choice id within this question only.
                    optionObject = Helper.getOptionObject(questionObject, userAnswerObject.getString("choice"));
                    if (optionObject.has("label")) {
                        userAnswer += optionObject.getString("label");
                    }

                    if (!optionObject.has("is_answer")) {
                        color = getColor(R.color.colorWrongRed);
                    }
                } else if (userAnswerObject.has("text")) {
                    userAnswer += userAnswerObject.getString("text");
                }

                if (userAnswer.length() == 0) {
                    userAnswer = getString(R.string.no_answer);
                    color = getColor(R.color.colorWrongRed);
                }

                if (userAnswerObject.has("marks")) {
                    attainedMarks = String.valueOf(userAnswerObject.getInt("marks"));
                }
                break;
            }
        }
        // Reached with an empty answer only when no answer matched this question, so the colour
        // stays the default.
        if (userAnswer.length() == 0) {
            userAnswer = getString(R.string.no_answer);
        }
        AnswerModel answerModel = new AnswerModel();
        answerModel.userAnswer = userAnswer;
        answerModel.color = color;
        answerModel.attainedMarks = attainedMarks;
        return answerModel;
    }

    /**
     * Opens the sort dialog; a chosen method re-sorts respondentArray and refreshes the summary
     * list.
     */
    public void showAnswerSummarySortDialog(View v) {
        AnswerSummarySortDialog answerSummarySortDialog = new AnswerSummarySortDialog(AnswerAnalyzeActivity.this, new IAnswerSortSelection() {
            @Override
            public void onSortOptionSelected(QuizAnswerListSort.SORT_METHOD sortMethod) {
                QuizAnswerListSort quizAnswerListSort = new QuizAnswerListSort();
                respondentArray = quizAnswerListSort.sort(respondentArray, sortMethod);
                updateQuizSummaryListUI();
            }
        });
        answerSummarySortDialog.show();
    }

    /**
     * Shows how many respondents await evaluation. On any dismissal the respondents are sorted
     * alphabetically, then by the UNEVALUATED method, and the summary tab is shown.
     */
    private void showUnevaluatedAlertDialog(int unEvaluatedCount) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.pending_evaluation) + " - " + String.valueOf(unEvaluatedCount));
        builder.setMessage(getString(R.string.pending_evaluation_alert_message));
        builder.setPositiveButton(getString(R.string.show_unevaluated), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Helper.sendFirebaseEvent(AnswerAnalyzeActivity.this, "quizv2_show_unevaluated_clicked");
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                QuizAnswerListSort quizAnswerListSort = new QuizAnswerListSort();
                respondentArray = quizAnswerListSort.sort(respondentArray, QuizAnswerListSort.SORT_METHOD.ALPHABETICAL_ORDER);
                respondentArray = quizAnswerListSort.sort(respondentArray, QuizAnswerListSort.SORT_METHOD.UNEVALUATED);
                onClickPageChange(summaryView);
            }
        });
        Helper.sendFirebaseEvent(this, "quizv2_show_unevaluated_alert_dialog");
    }

    /**
     * Counts respondents whose results carry is_evaluated false, treating a missing key as
     * evaluated. A JSON error stops counting and returns the count so far.
     */
    private int validateAllAnswersForUnEvaluatedQuestions() {
        int unevaluatedCount = 0;
        try {
            for (int i=0; i<respondentArray.length(); i++) {
                JSONObject resultObject = respondentArray.getJSONObject(i).getJSONObject("quiz_data").getJSONObject("results");
                if (resultObject.has("is_evaluated") && !resultObject.getBoolean("is_evaluated")) {
                    ++unevaluatedCount;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return unevaluatedCount;
    }

    /**
     * Dynamic Color indication according Scores
     *
     * @param scoreInPercentage: total score in percentage
     * @return String: Color in Hexadecimal string
     */
    public static String getScoreColor(float scoreInPercentage) {
        // Bands start at 0, 25, 40, 60, 80 and 90, each lower bound inclusive, and the last one
        // ends at 100. Example: 72.5 falls in the 60 to 80 band. Values above 100, or NaN, match
        // no branch and keep the default.
        String hexColor = "#ffc107"; // default for 40 - 60
        if (scoreInPercentage < 25) {
            hexColor = "#f44336"; // red
        } else if (scoreInPercentage >= 25 && scoreInPercentage < 40) {
            hexColor = "#ff9800"; // orange
        } else if (scoreInPercentage >= 40 && scoreInPercentage < 60) {
            hexColor = "#ffc107"; // yellow
        } else if (scoreInPercentage >= 60 && scoreInPercentage < 80) {
            hexColor = "#ffeb3b"; // yellow
        } else if (scoreInPercentage >= 80 && scoreInPercentage < 90) {
            hexColor = "#8bc34a"; // green
        } else if (scoreInPercentage >= 90 && scoreInPercentage <= 100) {
            hexColor = "#4caf50"; // green
        }
        return hexColor;
    }
}
