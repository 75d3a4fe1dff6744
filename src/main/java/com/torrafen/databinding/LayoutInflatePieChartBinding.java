/*
 * Binds a LinearLayout section that groups a question title, a PieChart, a FlexboxLayout legend
 * and a LinearLayout container, exposing each as a typed field. The inflate overloads build the
 * section from the layout resource and end in bind. bind checks the four children in a fixed order
 * and returns a binding only when all of them exist. The binding sets no data of its own: callers
 * fill the chart, legend and title through the fields after binding.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.flexbox.FlexboxLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LayoutInflatePieChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout layoutSummaryLegendPieChart;

  @NonNull
  public final PieChart layoutSummaryPieChart;

  @NonNull
  public final LinearLayout layoutSummaryPiechartContainer;

  @NonNull
  public final TorraFenTextView txtSummaryQuestionTitle3;

  private LayoutInflatePieChartBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout layoutSummaryLegendPieChart, @NonNull PieChart layoutSummaryPieChart,
      @NonNull LinearLayout layoutSummaryPiechartContainer,
      @NonNull TorraFenTextView txtSummaryQuestionTitle3) {
    this.rootView = rootView;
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
  public static LayoutInflatePieChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflatePieChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the section itself; adding it to the parent
    // is a separate step, so bind never receives the parent.
    View root = inflater.inflate(R.layout.layout_inflate_pie_chart, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflatePieChartBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both the legend and the chart are missing,
      // the message names the legend id, since it is checked first.
      id = R.id.layout_summary_legend_pie_chart;
      FlexboxLayout layoutSummaryLegendPieChart = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummaryLegendPieChart == null) {
        break missingId;
      }

      id = R.id.layout_summary_pieChart;
      // The result is cast to PieChart on assignment, so a view of another class under this id
      // throws ClassCastException instead of taking the missing-id path.
      PieChart layoutSummaryPieChart = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummaryPieChart == null) {
        break missingId;
      }

      id = R.id.layout_summary_piechart_container;
      LinearLayout layoutSummaryPiechartContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummaryPiechartContainer == null) {
        break missingId;
      }

      id = R.id.txt_summary_question_title_3;
      TorraFenTextView txtSummaryQuestionTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (txtSummaryQuestionTitle3 == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other root throws ClassCastException
      // here.
      return new LayoutInflatePieChartBinding((LinearLayout) rootView, layoutSummaryLegendPieChart,
          layoutSummaryPieChart, layoutSummaryPiechartContainer, txtSummaryQuestionTitle3);
    }
    // id still holds the lookup that failed, and getResourceName turns that int into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
