/*
 * Binds a summary-result row: a LinearLayout root holding four text views and a separator view,
 * all found by id in bind. inflate supplies a freshly inflated root and bind returns a binding
 * only when every one of the five lookups succeeds. The percentage field alone uses
 * FormsAppBoldTextView, and the separator is held as a plain View.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppBoldTextView;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutInflateSummaryResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormsAppTextView buttonSummaryViewOthers;

  /**
   * Typed as plain View, so any view class under this id satisfies bind; only its existence is
   * checked.
   */
  @NonNull
  public final View lineHorizontalSummaryResult;

  @NonNull
  public final FormsAppTextView txtSummaryOptionCount;

  @NonNull
  public final FormsAppTextView txtSummaryOptionName;

  @NonNull
  public final FormsAppBoldTextView txtSummaryOptionPercentage;

  private LayoutInflateSummaryResultsBinding(@NonNull LinearLayout rootView,
      @NonNull FormsAppTextView buttonSummaryViewOthers,
      @NonNull View lineHorizontalSummaryResult, @NonNull FormsAppTextView txtSummaryOptionCount,
      @NonNull FormsAppTextView txtSummaryOptionName,
      @NonNull FormsAppBoldTextView txtSummaryOptionPercentage) {
    this.rootView = rootView;
    this.buttonSummaryViewOthers = buttonSummaryViewOthers;
    this.lineHorizontalSummaryResult = lineHorizontalSummaryResult;
    this.txtSummaryOptionCount = txtSummaryOptionCount;
    this.txtSummaryOptionName = txtSummaryOptionName;
    this.txtSummaryOptionPercentage = txtSummaryOptionPercentage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateSummaryResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is built without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateSummaryResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row's own root, which bind needs; addView
    // below attaches it when asked.
    View root = inflater.inflate(R.layout.layout_inflate_summary_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateSummaryResultsBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failure reports the missing one.
    int id;
    // Five lookups run in field order and the first null ends the block; if both the count and
    // percentage views are missing, id is txt_summary_option_count when the break happens, so that
    // name is reported.
    missingId: {
      id = R.id.button_summary_view_others;
      FormsAppTextView buttonSummaryViewOthers = rootView.findViewById(id);
      if (buttonSummaryViewOthers == null) {
        break missingId;
      }

      id = R.id.line_horizontal_summary_result;
      View lineHorizontalSummaryResult = rootView.findViewById(id);
      if (lineHorizontalSummaryResult == null) {
        break missingId;
      }

      id = R.id.txt_summary_option_count;
      FormsAppTextView txtSummaryOptionCount = rootView.findViewById(id);
      if (txtSummaryOptionCount == null) {
        break missingId;
      }

      id = R.id.txt_summary_option_name;
      FormsAppTextView txtSummaryOptionName = rootView.findViewById(id);
      if (txtSummaryOptionName == null) {
        break missingId;
      }

      id = R.id.txt_summary_option_percentage;
      // The generic findViewById result is cast to FormsAppBoldTextView on assignment, so a
      // different class under this id throws ClassCastException instead of reaching the null test.
      FormsAppBoldTextView txtSummaryOptionPercentage = rootView.findViewById(id);
      if (txtSummaryOptionPercentage == null) {
        break missingId;
      }

      return new LayoutInflateSummaryResultsBinding((LinearLayout) rootView,
          buttonSummaryViewOthers, lineHorizontalSummaryResult, txtSummaryOptionCount,
          txtSummaryOptionName, txtSummaryOptionPercentage);
    }
    // Turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
