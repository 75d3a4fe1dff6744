/*
 * Holds typed references to the views of the fragment_questions layout, so callers reach them
 * through fields instead of repeated lookups. A caller either inflates the layout through one of
 * the two inflate overloads, which both end in bind, or passes an existing view tree straight to
 * bind. bind looks up each required view by id, in a fixed order, and builds the binding only when
 * all of them are found. The first absent view stops it with an exception that names that view's
 * resource id. Once built, the fields never change, and getRoot returns the RelativeLayout at the
 * top of the tree.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Implementing ViewBinding lets code that only knows the interface still get the top view through
 * getRoot.
 */
public final class FragmentQuestionsBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind passes the same object a second time to the constructor, so it
   * is also public as layoutHomeContainer.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton btnShareSummaryText;

  /**
   * Looked up under R.id.button_survey_heart_individual_response, so the field name does not match
   * the layout id. The same holds for the spinner, spinner container and summary-responses fields,
   * so search the layout by the id used in bind.
   */
  @NonNull
  public final TorraFenBoldTextView buttonTorraFenIndividualResponse;

  @NonNull
  public final CoordinatorLayout coordinatorLayout2;

  @NonNull
  public final FloatingActionButton icBarChart;

  @NonNull
  public final FloatingActionButton icPieChart;

  /**
   * Never looked up by id: bind fills it with the root view itself, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout layoutHomeContainer;

  @NonNull
  public final LinearLayout layoutSpinnerTorraFenIndividualQuestion;

  @NonNull
  public final NestedScrollView layoutSummaryResultContainer;

  @NonNull
  public final LinearLayout layoutSummaryResults;

  @NonNull
  public final LinearLayout layoutSummaryTextContainer;

  @NonNull
  public final LinearLayout layoutTorraFenSummaryResponses;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearProgressIndividualResponseLaunch;

  @NonNull
  public final RecyclerView listViewFormResponses;

  @NonNull
  public final LinearLayout progressCircularSummaryResults;

  @NonNull
  public final ProgressBar progressIndividualResponseLaunch;

  @NonNull
  public final ImageView progressSummaryResponseLoad;

  @NonNull
  public final CardView resultsView;

  @NonNull
  public final Spinner spinnerTorraFenIndividualQuestion;

  @NonNull
  public final AppBarLayout toolBarContainer;

  @NonNull
  public final TorraFenTextView txtIndividualNoResponses;

  @NonNull
  public final TorraFenTextView txtNoSummaryResults;

  @NonNull
  public final TorraFenTextView txtSummaryQuestionTitle1;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null.
   * It only stores the references and does no lookups of its own.
   */
  private FragmentQuestionsBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton btnShareSummaryText,
      @NonNull TorraFenBoldTextView buttonTorraFenIndividualResponse,
      @NonNull CoordinatorLayout coordinatorLayout2, @NonNull FloatingActionButton icBarChart,
      @NonNull FloatingActionButton icPieChart, @NonNull RelativeLayout layoutHomeContainer,
      @NonNull LinearLayout layoutSpinnerTorraFenIndividualQuestion,
      @NonNull NestedScrollView layoutSummaryResultContainer,
      @NonNull LinearLayout layoutSummaryResults, @NonNull LinearLayout layoutSummaryTextContainer,
      @NonNull LinearLayout layoutTorraFenSummaryResponses, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearProgressIndividualResponseLaunch,
      @NonNull RecyclerView listViewFormResponses,
      @NonNull LinearLayout progressCircularSummaryResults,
      @NonNull ProgressBar progressIndividualResponseLaunch,
      @NonNull ImageView progressSummaryResponseLoad, @NonNull CardView resultsView,
      @NonNull Spinner spinnerTorraFenIndividualQuestion, @NonNull AppBarLayout toolBarContainer,
      @NonNull TorraFenTextView txtIndividualNoResponses,
      @NonNull TorraFenTextView txtNoSummaryResults,
      @NonNull TorraFenTextView txtSummaryQuestionTitle1) {
    this.rootView = rootView;
    this.btnShareSummaryText = btnShareSummaryText;
    this.buttonTorraFenIndividualResponse = buttonTorraFenIndividualResponse;
    this.coordinatorLayout2 = coordinatorLayout2;
    this.icBarChart = icBarChart;
    this.icPieChart = icPieChart;
    this.layoutHomeContainer = layoutHomeContainer;
    this.layoutSpinnerTorraFenIndividualQuestion = layoutSpinnerTorraFenIndividualQuestion;
    this.layoutSummaryResultContainer = layoutSummaryResultContainer;
    this.layoutSummaryResults = layoutSummaryResults;
    this.layoutSummaryTextContainer = layoutSummaryTextContainer;
    this.layoutTorraFenSummaryResponses = layoutTorraFenSummaryResponses;
    this.linearLayout = linearLayout;
    this.linearProgressIndividualResponseLaunch = linearProgressIndividualResponseLaunch;
    this.listViewFormResponses = listViewFormResponses;
    this.progressCircularSummaryResults = progressCircularSummaryResults;
    this.progressIndividualResponseLaunch = progressIndividualResponseLaunch;
    this.progressSummaryResponseLoad = progressSummaryResponseLoad;
    this.resultsView = resultsView;
    this.spinnerTorraFenIndividualQuestion = spinnerTorraFenIndividualQuestion;
    this.toolBarContainer = toolBarContainer;
    this.txtIndividualNoResponses = txtIndividualNoResponses;
    this.txtNoSummaryResults = txtNoSummaryResults;
    this.txtSummaryQuestionTitle1 = txtSummaryQuestionTitle1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container type to build layout params for, so the
    // caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that match the parent's type
    // without adding the view yet; the add, if asked for, happens just below.
    View root = inflater.inflate(R.layout.fragment_questions, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the same root whether or not it was attached, so the lookups behave the same on
    // both paths.
    return bind(root);
  }

  /**
   * Works on any tree built from this layout. rootView must be a RelativeLayout: it is cast for
   * layoutHomeContainer and for the root field, and any other type throws ClassCastException at
   * the first cast unless an earlier lookup has already failed.
   */
  @NonNull
  public static FragmentQuestionsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Labelled block: each failed lookup breaks to the throw after the block, and full success
    // returns from inside it, so the code after the block runs only on failure. Example: if every
    // view exists except txt_no_summary_results, id holds that id when the break happens, and the
    // message names it.
    missingId: {
      id = R.id.btn_share_summary_text;
      // findViewById searches rootView and its descendants and returns null when no view has the
      // id. A view of another class under the same id fails at this assignment with
      // ClassCastException, not with the missing-view message.
      FloatingActionButton btnShareSummaryText = rootView.findViewById(id);
      if (btnShareSummaryText == null) {
        break missingId;
      }

      id = R.id.button_survey_heart_individual_response;
      TorraFenBoldTextView buttonTorraFenIndividualResponse = rootView.findViewById(id);
      if (buttonTorraFenIndividualResponse == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout2;
      CoordinatorLayout coordinatorLayout2 = rootView.findViewById(id);
      if (coordinatorLayout2 == null) {
        break missingId;
      }

      id = R.id.ic_bar_chart;
      FloatingActionButton icBarChart = rootView.findViewById(id);
      if (icBarChart == null) {
        break missingId;
      }

      id = R.id.ic_pie_chart;
      FloatingActionButton icPieChart = rootView.findViewById(id);
      if (icPieChart == null) {
        break missingId;
      }

      // A cast of the root, not a lookup, so this step can never break out of the block, and id
      // keeps the value from the previous lookup.
      RelativeLayout layoutHomeContainer = (RelativeLayout) rootView;

      id = R.id.layout_spinner_survey_heart_individual_question;
      LinearLayout layoutSpinnerTorraFenIndividualQuestion = rootView.findViewById(id);
      if (layoutSpinnerTorraFenIndividualQuestion == null) {
        break missingId;
      }

      id = R.id.layout_summary_result_container;
      NestedScrollView layoutSummaryResultContainer = rootView.findViewById(id);
      if (layoutSummaryResultContainer == null) {
        break missingId;
      }

      id = R.id.layout_summary_results;
      LinearLayout layoutSummaryResults = rootView.findViewById(id);
      if (layoutSummaryResults == null) {
        break missingId;
      }

      id = R.id.layout_summary_text_container;
      LinearLayout layoutSummaryTextContainer = rootView.findViewById(id);
      if (layoutSummaryTextContainer == null) {
        break missingId;
      }

      id = R.id.layout_survey_heart_summary_responses;
      LinearLayout layoutTorraFenSummaryResponses = rootView.findViewById(id);
      if (layoutTorraFenSummaryResponses == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linear_progress_individual_response_launch;
      LinearLayout linearProgressIndividualResponseLaunch = rootView.findViewById(id);
      if (linearProgressIndividualResponseLaunch == null) {
        break missingId;
      }

      id = R.id.listView_form_responses;
      RecyclerView listViewFormResponses = rootView.findViewById(id);
      if (listViewFormResponses == null) {
        break missingId;
      }

      id = R.id.progress_circular_summary_results;
      LinearLayout progressCircularSummaryResults = rootView.findViewById(id);
      if (progressCircularSummaryResults == null) {
        break missingId;
      }

      id = R.id.progress_individual_response_launch;
      ProgressBar progressIndividualResponseLaunch = rootView.findViewById(id);
      if (progressIndividualResponseLaunch == null) {
        break missingId;
      }

      id = R.id.progress_summary_response_load;
      ImageView progressSummaryResponseLoad = rootView.findViewById(id);
      if (progressSummaryResponseLoad == null) {
        break missingId;
      }

      id = R.id.results_view;
      CardView resultsView = rootView.findViewById(id);
      if (resultsView == null) {
        break missingId;
      }

      id = R.id.spinner_survey_heart_individual_question;
      Spinner spinnerTorraFenIndividualQuestion = rootView.findViewById(id);
      if (spinnerTorraFenIndividualQuestion == null) {
        break missingId;
      }

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = rootView.findViewById(id);
      if (toolBarContainer == null) {
        break missingId;
      }

      id = R.id.txt_individual_no_responses;
      TorraFenTextView txtIndividualNoResponses = rootView.findViewById(id);
      if (txtIndividualNoResponses == null) {
        break missingId;
      }

      id = R.id.txt_no_summary_results;
      TorraFenTextView txtNoSummaryResults = rootView.findViewById(id);
      if (txtNoSummaryResults == null) {
        break missingId;
      }

      id = R.id.txt_summary_question_title_1;
      TorraFenTextView txtSummaryQuestionTitle1 = rootView.findViewById(id);
      if (txtSummaryQuestionTitle1 == null) {
        break missingId;
      }

      // Reached only after all required lookups succeed. rootView is cast again for the private
      // root field, giving the same object as layoutHomeContainer.
      return new FragmentQuestionsBinding((RelativeLayout) rootView, btnShareSummaryText,
          buttonTorraFenIndividualResponse, coordinatorLayout2, icBarChart, icPieChart,
          layoutHomeContainer, layoutSpinnerTorraFenIndividualQuestion,
          layoutSummaryResultContainer, layoutSummaryResults, layoutSummaryTextContainer,
          layoutTorraFenSummaryResponses, linearLayout, linearProgressIndividualResponseLaunch,
          listViewFormResponses, progressCircularSummaryResults, progressIndividualResponseLaunch,
          progressSummaryResponseLoad, resultsView, spinnerTorraFenIndividualQuestion,
          toolBarContainer, txtIndividualNoResponses, txtNoSummaryResults,
          txtSummaryQuestionTitle1);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in something like id/results_view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers that catch that type also
    // catch this failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
