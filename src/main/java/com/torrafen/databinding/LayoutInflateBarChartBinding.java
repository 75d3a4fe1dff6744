/*
 * Binds the layout_inflate_bar_chart layout, whose LinearLayout root holds one BarChart from the
 * charting library. inflate inflates the layout and passes its root to bind, which finds the chart
 * and throws a NullPointerException naming its id when the chart is absent.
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

import com.github.mikephil.charting.charts.BarChart;
import com.torrafen.R;

public final class LayoutInflateBarChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarChart layoutSummaryBarChart;

  private LayoutInflateBarChartBinding(@NonNull LinearLayout rootView,
      @NonNull BarChart layoutSummaryBarChart) {
    this.rootView = rootView;
    this.layoutSummaryBarChart = layoutSummaryBarChart;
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
    // Attach stays false in the inflater so it returns the LinearLayout root, not parent; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_inflate_bar_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateBarChartBinding bind(@NonNull View rootView) {
    // With only one child there is no labeled block, and the id is used directly. A rootView that
    // is not a LinearLayout fails at the cast below with ClassCastException.
    BarChart layoutSummaryBarChart = ViewBindings.findChildViewById(rootView, R.id.layout_summary_barChart);
    if (layoutSummaryBarChart == null) {
      String missingId = rootView.getResources().getResourceName(R.id.layout_summary_barChart);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutInflateBarChartBinding((LinearLayout) rootView, layoutSummaryBarChart);
  }
}
