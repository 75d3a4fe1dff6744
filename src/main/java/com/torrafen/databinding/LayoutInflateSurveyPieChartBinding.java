/*
 * Gives typed access to the six child views of the layout_inflate_survey_pie_chart tree, among
 * them a PieChart and a FloatingActionButton. inflate builds the tree, optionally adds it to a
 * parent, and always ends in bind. bind can also be called on its own for a tree inflated
 * elsewhere. bind either returns a binding whose fields are all non-null or throws, so callers
 * never see a partly filled object.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateSurveyPieChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton btnShareSummaryPiechart;

  @NonNull
  public final TextView icClose;

  @NonNull
  public final LinearLayout layoutSummaryLegendPieChart;

  @NonNull
  public final PieChart layoutSummaryPieChart;

  @NonNull
  public final LinearLayout layoutSummaryPiechartContainer;

  @NonNull
  public final TorraFenTextView txtSummaryQuestionTitle3;

  /**
   * Private so that only bind creates instances, after it has checked each argument for null.
   */
  private LayoutInflateSurveyPieChartBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton btnShareSummaryPiechart, @NonNull TextView icClose,
      @NonNull LinearLayout layoutSummaryLegendPieChart, @NonNull PieChart layoutSummaryPieChart,
      @NonNull LinearLayout layoutSummaryPiechartContainer,
      @NonNull TorraFenTextView txtSummaryQuestionTitle3) {
    this.rootView = rootView;
    this.btnShareSummaryPiechart = btnShareSummaryPiechart;
    this.icClose = icClose;
    this.layoutSummaryLegendPieChart = layoutSummaryLegendPieChart;
    this.layoutSummaryPieChart = layoutSummaryPieChart;
    this.layoutSummaryPiechartContainer = layoutSummaryPiechartContainer;
    this.txtSummaryQuestionTitle3 = txtSummaryQuestionTitle3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateSurveyPieChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never told to attach, so parent only supplies layout params for the root. The
   * addView below does the attaching, and it needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static LayoutInflateSurveyPieChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_survey_pie_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing it throws with the root already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutInflateSurveyPieChartBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.btn_share_summary_piechart;
      // findViewById takes its type from this variable, so a view of another class under this id
      // throws ClassCastException instead of breaking out.
      FloatingActionButton btnShareSummaryPiechart = rootView.findViewById(id);
      if (btnShareSummaryPiechart == null) {
        break missingId;
      }

      id = R.id.ic_close;
      TextView icClose = rootView.findViewById(id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.layout_summary_legend_pie_chart;
      LinearLayout layoutSummaryLegendPieChart = rootView.findViewById(id);
      if (layoutSummaryLegendPieChart == null) {
        break missingId;
      }

      id = R.id.layout_summary_pieChart;
      PieChart layoutSummaryPieChart = rootView.findViewById(id);
      if (layoutSummaryPieChart == null) {
        break missingId;
      }

      id = R.id.layout_summary_piechart_container;
      LinearLayout layoutSummaryPiechartContainer = rootView.findViewById(id);
      if (layoutSummaryPiechartContainer == null) {
        break missingId;
      }

      id = R.id.txt_summary_question_title_3;
      TorraFenTextView txtSummaryQuestionTitle3 = rootView.findViewById(id);
      if (txtSummaryQuestionTitle3 == null) {
        break missingId;
      }

      // The root is cast only once all six lookups have succeeded; a root that is not a
      // LinearLayout throws ClassCastException here.
      return new LayoutInflateSurveyPieChartBinding((LinearLayout) rootView,
          btnShareSummaryPiechart, icClose, layoutSummaryLegendPieChart, layoutSummaryPieChart,
          layoutSummaryPiechartContainer, txtSummaryQuestionTitle3);
    }
    // id still holds the last id tried, so if both ic_close and txt_summary_question_title_3 are
    // absent, the message names ic_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
