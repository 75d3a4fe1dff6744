/*
 * Binds the summary_choice_type_inflate layout to typed fields for seven children, among them a
 * Guideline and a LinearLayout called fillBar. inflate creates the views, optionally adds the root
 * to a parent, and calls bind. bind checks each ID in a fixed order and builds the holder only
 * when all are present, so callers can use every field without null checks. Nothing is reassigned
 * after construction, and getRoot returns the ConstraintLayout given to bind.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class SummaryChoiceTypeInflateBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as ConstraintLayout rather than
   * View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout fillBar;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TorraFenTextView textPercentage;

  @NonNull
  public final TorraFenTextView textQuestion;

  @NonNull
  public final TorraFenTextView textResponsesCount;

  /**
   * Reached only from bind once every lookup has succeeded, so no field is ever null.
   */
  private SummaryChoiceTypeInflateBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull LinearLayout fillBar, @NonNull Guideline guideline,
      @NonNull LinearLayout linearLayout4, @NonNull TorraFenTextView textPercentage,
      @NonNull TorraFenTextView textQuestion,
      @NonNull TorraFenTextView textResponsesCount) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.fillBar = fillBar;
    this.guideline = guideline;
    this.linearLayout4 = linearLayout4;
    this.textPercentage = textPercentage;
    this.textQuestion = textQuestion;
    this.textResponsesCount = textResponsesCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryChoiceTypeInflateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryChoiceTypeInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the layout's own top view. The parent serves
    // only for layout params unless attachToParent asks for addView. In that case parent must not
    // be null.
    View root = inflater.inflate(R.layout.summary_choice_type_inflate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryChoiceTypeInflateBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup, so a break exits with the first missing ID.
    // For example, if cardView, fillBar and guideline resolve but linearLayout4 does not,
    // linearLayout4 is named and the three text views are never searched for.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.fillBar;
      LinearLayout fillBar = ViewBindings.findChildViewById(rootView, id);
      if (fillBar == null) {
        break missingId;
      }

      id = R.id.guideline;
      // A Guideline is looked up like any other child, so it must keep this ID in the layout or
      // bind fails.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.textPercentage;
      TorraFenTextView textPercentage = ViewBindings.findChildViewById(rootView, id);
      if (textPercentage == null) {
        break missingId;
      }

      id = R.id.textQuestion;
      TorraFenTextView textQuestion = ViewBindings.findChildViewById(rootView, id);
      if (textQuestion == null) {
        break missingId;
      }

      id = R.id.textResponsesCount;
      TorraFenTextView textResponsesCount = ViewBindings.findChildViewById(rootView, id);
      if (textResponsesCount == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; any other root type throws ClassCastException.
      return new SummaryChoiceTypeInflateBinding((ConstraintLayout) rootView, cardView, fillBar,
          guideline, linearLayout4, textPercentage, textQuestion, textResponsesCount);
    }
    // Reached only via a break. The resource name makes the message identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
