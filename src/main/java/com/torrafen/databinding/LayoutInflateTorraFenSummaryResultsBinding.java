/*
 * Gives typed access to five child views of the layout_inflate_survey_heart_summary_results tree,
 * most of them text views of the app's own classes. inflate creates the tree, adds it to parent
 * only when asked, and passes it to bind. bind may also be used on an existing tree. Each binding
 * is complete once built, because bind checks every id before it calls the private constructor.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenSummaryResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TorraFenTextView buttonSummaryViewOthers;

  /**
   * Typed only as View, so bind accepts a widget of any class under line_horizontal_summary_result
   * without a cast failure.
   */
  @NonNull
  public final View lineHorizontalSummaryResult;

  @NonNull
  public final TorraFenTextView txtSummaryOptionCount;

  @NonNull
  public final TorraFenTextView txtSummaryOptionName;

  /**
   * The view under txt_summary_option_percentage must be a TorraFenBoldTextView or a subclass, or
   * the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final TorraFenBoldTextView txtSummaryOptionPercentage;

  private LayoutInflateTorraFenSummaryResultsBinding(@NonNull LinearLayout rootView,
      @NonNull TorraFenTextView buttonSummaryViewOthers,
      @NonNull View lineHorizontalSummaryResult,
      @NonNull TorraFenTextView txtSummaryOptionCount,
      @NonNull TorraFenTextView txtSummaryOptionName,
      @NonNull TorraFenBoldTextView txtSummaryOptionPercentage) {
    this.rootView = rootView;
    this.buttonSummaryViewOthers = buttonSummaryViewOthers;
    this.lineHorizontalSummaryResult = lineHorizontalSummaryResult;
    this.txtSummaryOptionCount = txtSummaryOptionCount;
    this.txtSummaryOptionName = txtSummaryOptionName;
    this.txtSummaryOptionPercentage = txtSummaryOptionPercentage;
  }

  /**
   * Returns the LinearLayout that bind cast and stored, which is the same view that was passed to
   * bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenSummaryResultsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The resource name differs from this class's name, so edits to these views belong in
   * layout_inflate_survey_heart_summary_results. Inflation never attaches, and parent only lends
   * layout params; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static LayoutInflateTorraFenSummaryResultsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_summary_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenSummaryResultsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // Ids are tried in this fixed order, so when several are missing the error names whichever
      // comes earliest in this sequence.
      id = R.id.button_summary_view_others;
      TorraFenTextView buttonSummaryViewOthers = rootView.findViewById(id);
      if (buttonSummaryViewOthers == null) {
        break missingId;
      }

      id = R.id.line_horizontal_summary_result;
      View lineHorizontalSummaryResult = rootView.findViewById(id);
      if (lineHorizontalSummaryResult == null) {
        break missingId;
      }

      id = R.id.txt_summary_option_count;
      TorraFenTextView txtSummaryOptionCount = rootView.findViewById(id);
      if (txtSummaryOptionCount == null) {
        break missingId;
      }

      id = R.id.txt_summary_option_name;
      TorraFenTextView txtSummaryOptionName = rootView.findViewById(id);
      if (txtSummaryOptionName == null) {
        break missingId;
      }

      id = R.id.txt_summary_option_percentage;
      TorraFenBoldTextView txtSummaryOptionPercentage = rootView.findViewById(id);
      if (txtSummaryOptionPercentage == null) {
        break missingId;
      }

      return new LayoutInflateTorraFenSummaryResultsBinding((LinearLayout) rootView,
          buttonSummaryViewOthers, lineHorizontalSummaryResult, txtSummaryOptionCount,
          txtSummaryOptionName, txtSummaryOptionPercentage);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
