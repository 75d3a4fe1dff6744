/*
 * Wraps a chart card layout with a LinearLayout root, a BarChart from the MPAndroidChart library,
 * an image view and a question text. inflate builds it from R.layout.layout_inflate_bar_chart, and
 * bind looks up the three children by id. bind returns the holder or throws a NullPointerException
 * that names the first id not found.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutInflateBarChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the charting library's BarChart, so a view with this id of any other class fails in
   * bind with ClassCastException.
   */
  @NonNull
  public final BarChart barChart;

  @NonNull
  public final ImageView imgShareGraph;

  @NonNull
  public final FormsAppTextView txtChartQuestion;

  private LayoutInflateBarChartBinding(@NonNull LinearLayout rootView, @NonNull BarChart barChart,
      @NonNull ImageView imgShareGraph, @NonNull FormsAppTextView txtChartQuestion) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.imgShareGraph = imgShareGraph;
    this.txtChartQuestion = txtChartQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateBarChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateBarChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself; the optional addView
    // follows, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_inflate_bar_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateBarChartBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // bar_chart is checked first, so if it and another child are both absent the error names
    // bar_chart.
    missingId: {
      id = R.id.bar_chart;
      BarChart barChart = rootView.findViewById(id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.img_share_graph;
      ImageView imgShareGraph = rootView.findViewById(id);
      if (imgShareGraph == null) {
        break missingId;
      }

      id = R.id.txt_chart_question;
      FormsAppTextView txtChartQuestion = rootView.findViewById(id);
      if (txtChartQuestion == null) {
        break missingId;
      }

      // Only reached after all three lookups succeed; the root must be a LinearLayout for this
      // cast to pass.
      return new LayoutInflateBarChartBinding((LinearLayout) rootView, barChart, imgShareGraph,
          txtChartQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
