/*
 * Holds typed references to a horizontal bar chart, its container, a question title, a close view
 * and a floating share button, all found by ID under a LinearLayout root. inflate builds the
 * hierarchy from the bar-chart layout resource and hands it to bind. bind looks the views up in a
 * fixed order and throws with the name of the first one missing, so a returned binding has every
 * field non-null.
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

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenBarChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton btnShareSummaryBarchart;

  @NonNull
  public final TextView icClose;

  @NonNull
  public final HorizontalBarChart layoutSummaryBarChart;

  @NonNull
  public final LinearLayout layoutSummaryBarchatContainer;

  @NonNull
  public final TorraFenTextView txtSummaryQuestionTitle2;

  private LayoutInflateTorraFenBarChartBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton btnShareSummaryBarchart, @NonNull TextView icClose,
      @NonNull HorizontalBarChart layoutSummaryBarChart,
      @NonNull LinearLayout layoutSummaryBarchatContainer,
      @NonNull TorraFenTextView txtSummaryQuestionTitle2) {
    this.rootView = rootView;
    this.btnShareSummaryBarchart = btnShareSummaryBarchart;
    this.icClose = icClose;
    this.layoutSummaryBarChart = layoutSummaryBarChart;
    this.layoutSummaryBarchatContainer = layoutSummaryBarchatContainer;
    this.txtSummaryQuestionTitle2 = txtSummaryQuestionTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenBarChartBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience overload passes no parent, so the root is detached and gets no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenBarChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params while the flag below
    // decides attachment. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_bar_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenBarChartBinding bind(@NonNull View rootView) {
    int id;
    // This labelled block turns every failed null check into a jump to the throw below, with id
    // still holding the ID just searched. For example, a missing ic_close view exits after the
    // share button has passed and reports R.id.ic_close.
    missingId: {
      id = R.id.btn_share_summary_barchart;
      FloatingActionButton btnShareSummaryBarchart = rootView.findViewById(id);
      if (btnShareSummaryBarchart == null) {
        break missingId;
      }

      id = R.id.ic_close;
      TextView icClose = rootView.findViewById(id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.layout_summary_barChart;
      HorizontalBarChart layoutSummaryBarChart = rootView.findViewById(id);
      if (layoutSummaryBarChart == null) {
        break missingId;
      }

      id = R.id.layout_summary_barchat_container;
      LinearLayout layoutSummaryBarchatContainer = rootView.findViewById(id);
      if (layoutSummaryBarchatContainer == null) {
        break missingId;
      }

      id = R.id.txt_summary_question_title_2;
      TorraFenTextView txtSummaryQuestionTitle2 = rootView.findViewById(id);
      if (txtSummaryQuestionTitle2 == null) {
        break missingId;
      }

      return new LayoutInflateTorraFenBarChartBinding((LinearLayout) rootView,
          btnShareSummaryBarchart, icClose, layoutSummaryBarChart, layoutSummaryBarchatContainer,
          txtSummaryQuestionTitle2);
    }
    // getResourceName renders the ID in package:type/entry form, so the error message names the
    // layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
