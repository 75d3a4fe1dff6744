/*
 * Binds the layout_inflate_stacked_bar_chart layout: a LinearLayout root holding one
 * HorizontalBarChart. Both inflate overloads create the layout and hand the root to bind, which
 * finds the chart by id and builds the binding, or throws naming the missing id. The chart field
 * is final and set once in the private constructor, so it is never null on a built binding.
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

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.torrafen.R;

public final class LayoutInflateStackedBarChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalBarChart layoutSummaryBarChart;

  private LayoutInflateStackedBarChartBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalBarChart layoutSummaryBarChart) {
    this.rootView = rootView;
    this.layoutSummaryBarChart = layoutSummaryBarChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateStackedBarChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateStackedBarChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for the root's layout params; attaching happens through addView
    // below, so attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.layout_inflate_stacked_bar_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateStackedBarChartBinding bind(@NonNull View rootView) {
    // id holds the looked-up view id, so a missing view can be reported by name.
    int id;
    // With a single lookup the break path is taken only when layout_summary_barChart is absent,
    // and the constructor is never reached.
    missingId: {
      id = R.id.layout_summary_barChart;
      HorizontalBarChart layoutSummaryBarChart = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummaryBarChart == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new LayoutInflateStackedBarChartBinding((LinearLayout) rootView, layoutSummaryBarChart);
    }
    // Turns the missing id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
