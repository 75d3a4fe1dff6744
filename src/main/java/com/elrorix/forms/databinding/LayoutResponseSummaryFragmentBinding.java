/*
 * Binds the eighteen named views of the layout_response_summary_fragment layout under a
 * RelativeLayout root: three floating action buttons, a horizontal bar chart and a pie chart from
 * the com.github.mikephil.charting library, three card containers, a scroll view, a spinner,
 * progress views and text views. inflate builds the tree and passes its root to bind, which
 * resolves the ids one at a time in a fixed order and calls the private constructor only when all
 * are present. Callers then reach each view through a public final field; the object keeps no
 * other state.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutResponseSummaryFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton btnShareSummaryBarchart;

  @NonNull
  public final FloatingActionButton btnShareSummaryPiechart;

  @NonNull
  public final FloatingActionButton btnShareSummaryText;

  @NonNull
  public final HorizontalBarChart layoutSummaryBarChart;

  @NonNull
  public final CardView layoutSummaryBarchatContainer;

  @NonNull
  public final LinearLayout layoutSummaryLegendPieChart;

  @NonNull
  public final PieChart layoutSummaryPieChart;

  @NonNull
  public final CardView layoutSummaryPiechartContainer;

  @NonNull
  public final ScrollView layoutSummaryResultContainer;

  @NonNull
  public final LinearLayout layoutSummaryResults;

  @NonNull
  public final CardView layoutSummaryTextContainer;

  /**
   * Declared as a LinearLayout, not a ProgressBar, so the view behind
   * progress_circular_summary_results must be a LinearLayout or a subclass, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout progressCircularSummaryResults;

  @NonNull
  public final ProgressBar progressSummaryResponseLoad;

  @NonNull
  public final Spinner spinnerSummaryQuestion;

  @NonNull
  public final FormsAppTextView txtNoSummaryResults;

  @NonNull
  public final FormsAppTextView txtSummaryQuestionTitle1;

  @NonNull
  public final FormsAppTextView txtSummaryQuestionTitle2;

  @NonNull
  public final FormsAppTextView txtSummaryQuestionTitle3;

  /**
   * Private, and called only from bind after every lookup has succeeded, so each field is set
   * exactly once and none is null.
   */
  private LayoutResponseSummaryFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton btnShareSummaryBarchart,
      @NonNull FloatingActionButton btnShareSummaryPiechart,
      @NonNull FloatingActionButton btnShareSummaryText,
      @NonNull HorizontalBarChart layoutSummaryBarChart,
      @NonNull CardView layoutSummaryBarchatContainer,
      @NonNull LinearLayout layoutSummaryLegendPieChart, @NonNull PieChart layoutSummaryPieChart,
      @NonNull CardView layoutSummaryPiechartContainer,
      @NonNull ScrollView layoutSummaryResultContainer,
      @NonNull LinearLayout layoutSummaryResults, @NonNull CardView layoutSummaryTextContainer,
      @NonNull LinearLayout progressCircularSummaryResults,
      @NonNull ProgressBar progressSummaryResponseLoad, @NonNull Spinner spinnerSummaryQuestion,
      @NonNull FormsAppTextView txtNoSummaryResults,
      @NonNull FormsAppTextView txtSummaryQuestionTitle1,
      @NonNull FormsAppTextView txtSummaryQuestionTitle2,
      @NonNull FormsAppTextView txtSummaryQuestionTitle3) {
    this.rootView = rootView;
    this.btnShareSummaryBarchart = btnShareSummaryBarchart;
    this.btnShareSummaryPiechart = btnShareSummaryPiechart;
    this.btnShareSummaryText = btnShareSummaryText;
    this.layoutSummaryBarChart = layoutSummaryBarChart;
    this.layoutSummaryBarchatContainer = layoutSummaryBarchatContainer;
    this.layoutSummaryLegendPieChart = layoutSummaryLegendPieChart;
    this.layoutSummaryPieChart = layoutSummaryPieChart;
    this.layoutSummaryPiechartContainer = layoutSummaryPiechartContainer;
    this.layoutSummaryResultContainer = layoutSummaryResultContainer;
    this.layoutSummaryResults = layoutSummaryResults;
    this.layoutSummaryTextContainer = layoutSummaryTextContainer;
    this.progressCircularSummaryResults = progressCircularSummaryResults;
    this.progressSummaryResponseLoad = progressSummaryResponseLoad;
    this.spinnerSummaryQuestion = spinnerSummaryQuestion;
    this.txtNoSummaryResults = txtNoSummaryResults;
    this.txtSummaryQuestionTitle1 = txtSummaryQuestionTitle1;
    this.txtSummaryQuestionTitle2 = txtSummaryQuestionTitle2;
    this.txtSummaryQuestionTitle3 = txtSummaryQuestionTitle3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, typed narrowly so callers need no cast
    // to use RelativeLayout methods.
    return rootView;
  }

  @NonNull
  public static LayoutResponseSummaryFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree stays detached and the root gets no layout
    // params from a container; the caller must add it somewhere to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResponseSummaryFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout's own root; with true it
    // would return parent, and bind would search and cast the wrong view. Passing parent still
    // lets the inflater build layout params for the root, and attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_response_summary_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResponseSummaryFragmentBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    // The label lets any failed lookup jump past the return to the throw below; id always holds
    // the last id tried, so at the throw it names the view that was not found.
    missingId: {
      id = R.id.btn_share_summary_barchart;
      // Each lookup assigns into a typed local, so a view of an unexpected class under an id
      // throws ClassCastException here instead of reaching the missing-view message.
      FloatingActionButton btnShareSummaryBarchart = rootView.findViewById(id);
      if (btnShareSummaryBarchart == null) {
        break missingId;
      }

      id = R.id.btn_share_summary_piechart;
      FloatingActionButton btnShareSummaryPiechart = rootView.findViewById(id);
      if (btnShareSummaryPiechart == null) {
        break missingId;
      }

      id = R.id.btn_share_summary_text;
      FloatingActionButton btnShareSummaryText = rootView.findViewById(id);
      if (btnShareSummaryText == null) {
        break missingId;
      }

      id = R.id.layout_summary_barChart;
      HorizontalBarChart layoutSummaryBarChart = rootView.findViewById(id);
      if (layoutSummaryBarChart == null) {
        break missingId;
      }

      id = R.id.layout_summary_barchat_container;
      CardView layoutSummaryBarchatContainer = rootView.findViewById(id);
      if (layoutSummaryBarchatContainer == null) {
        break missingId;
      }

      id = R.id.layout_summary_legend_pie_chart;
      LinearLayout layoutSummaryLegendPieChart = rootView.findViewById(id);
      if (layoutSummaryLegendPieChart == null) {
        break missingId;
      }

      // Lookups run in this order and stop at the first miss: if every earlier view exists but
      // layout_summary_pieChart does not, id equals R.id.layout_summary_pieChart at the break, the
      // message names that entry, and the eleven ids after it are never checked.
      id = R.id.layout_summary_pieChart;
      PieChart layoutSummaryPieChart = rootView.findViewById(id);
      if (layoutSummaryPieChart == null) {
        break missingId;
      }

      id = R.id.layout_summary_piechart_container;
      CardView layoutSummaryPiechartContainer = rootView.findViewById(id);
      if (layoutSummaryPiechartContainer == null) {
        break missingId;
      }

      id = R.id.layout_summary_result_container;
      ScrollView layoutSummaryResultContainer = rootView.findViewById(id);
      if (layoutSummaryResultContainer == null) {
        break missingId;
      }

      id = R.id.layout_summary_results;
      LinearLayout layoutSummaryResults = rootView.findViewById(id);
      if (layoutSummaryResults == null) {
        break missingId;
      }

      id = R.id.layout_summary_text_container;
      CardView layoutSummaryTextContainer = rootView.findViewById(id);
      if (layoutSummaryTextContainer == null) {
        break missingId;
      }

      // A layout that defines this id on a ProgressBar rather than a LinearLayout makes this
      // assignment throw ClassCastException even though the id is present.
      id = R.id.progress_circular_summary_results;
      LinearLayout progressCircularSummaryResults = rootView.findViewById(id);
      if (progressCircularSummaryResults == null) {
        break missingId;
      }

      id = R.id.progress_summary_response_load;
      ProgressBar progressSummaryResponseLoad = rootView.findViewById(id);
      if (progressSummaryResponseLoad == null) {
        break missingId;
      }

      id = R.id.spinner_summary_question;
      Spinner spinnerSummaryQuestion = rootView.findViewById(id);
      if (spinnerSummaryQuestion == null) {
        break missingId;
      }

      id = R.id.txt_no_summary_results;
      FormsAppTextView txtNoSummaryResults = rootView.findViewById(id);
      if (txtNoSummaryResults == null) {
        break missingId;
      }

      id = R.id.txt_summary_question_title_1;
      FormsAppTextView txtSummaryQuestionTitle1 = rootView.findViewById(id);
      if (txtSummaryQuestionTitle1 == null) {
        break missingId;
      }

      id = R.id.txt_summary_question_title_2;
      FormsAppTextView txtSummaryQuestionTitle2 = rootView.findViewById(id);
      if (txtSummaryQuestionTitle2 == null) {
        break missingId;
      }

      id = R.id.txt_summary_question_title_3;
      FormsAppTextView txtSummaryQuestionTitle3 = rootView.findViewById(id);
      if (txtSummaryQuestionTitle3 == null) {
        break missingId;
      }

      // Arguments are passed by position in the constructor's parameter order; many share a type
      // (three FloatingActionButtons, three CardViews, three LinearLayouts, four
      // FormsAppTextViews), so swapping two of the same type compiles but wires fields to the
      // wrong views. The cast fails if rootView is not a RelativeLayout.
      return new LayoutResponseSummaryFragmentBinding((RelativeLayout) rootView,
          btnShareSummaryBarchart, btnShareSummaryPiechart, btnShareSummaryText,
          layoutSummaryBarChart, layoutSummaryBarchatContainer, layoutSummaryLegendPieChart,
          layoutSummaryPieChart, layoutSummaryPiechartContainer, layoutSummaryResultContainer,
          layoutSummaryResults, layoutSummaryTextContainer, progressCircularSummaryResults,
          progressSummaryResponseLoad, spinnerSummaryQuestion, txtNoSummaryResults,
          txtSummaryQuestionTitle1, txtSummaryQuestionTitle2, txtSummaryQuestionTitle3);
    }
    // getResourceName gives the name in package:type/entry form, so the message identifies the
    // view by its XML id rather than by the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
