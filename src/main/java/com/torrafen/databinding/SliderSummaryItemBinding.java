/*
 * Binds the slider_summary_item layout to typed view references. inflate builds the view tree,
 * optionally attaches it to a parent, and always ends in bind. bind looks up six required children
 * by ID and hands them to the private constructor, so every holder it returns has all fields
 * filled. Callers reach the root through getRoot and the children through the public final fields,
 * which never change after construction.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class SliderSummaryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar fillBar;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final CardView sliderCardView;

  @NonNull
  public final TorraFenTextView sliderMaximumText;

  @NonNull
  public final TorraFenTextView sliderMinimumText;

  @NonNull
  public final TorraFenTextView textPercentage;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after every
   * lookup has succeeded.
   */
  private SliderSummaryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar fillBar, @NonNull LinearLayout linearLayout4,
      @NonNull CardView sliderCardView, @NonNull TorraFenTextView sliderMaximumText,
      @NonNull TorraFenTextView sliderMinimumText,
      @NonNull TorraFenTextView textPercentage) {
    this.rootView = rootView;
    this.fillBar = fillBar;
    this.linearLayout4 = linearLayout4;
    this.sliderCardView = sliderCardView;
    this.sliderMaximumText = sliderMaximumText;
    this.sliderMinimumText = sliderMinimumText;
    this.textPercentage = textPercentage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderSummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is built without a container's layout params and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderSummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the value returned here is the layout's own
    // root and not the parent. Passing parent still lets the inflater take layout params from it.
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.slider_summary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderSummaryItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before searching, so a break leaves id holding the first view that is
    // missing. For example, if fillBar is found but linearLayout4 is not, the message names
    // linearLayout4 and the last four lookups never run.
    missingId: {
      id = R.id.fillBar;
      ProgressBar fillBar = ViewBindings.findChildViewById(rootView, id);
      if (fillBar == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.sliderCardView;
      CardView sliderCardView = ViewBindings.findChildViewById(rootView, id);
      if (sliderCardView == null) {
        break missingId;
      }

      id = R.id.slider_maximum_text;
      TorraFenTextView sliderMaximumText = ViewBindings.findChildViewById(rootView, id);
      if (sliderMaximumText == null) {
        break missingId;
      }

      id = R.id.slider_minimum_text;
      TorraFenTextView sliderMinimumText = ViewBindings.findChildViewById(rootView, id);
      if (sliderMinimumText == null) {
        break missingId;
      }

      id = R.id.textPercentage;
      TorraFenTextView textPercentage = ViewBindings.findChildViewById(rootView, id);
      if (textPercentage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new SliderSummaryItemBinding((ConstraintLayout) rootView, fillBar, linearLayout4,
          sliderCardView, sliderMaximumText, sliderMinimumText, textPercentage);
    }
    // Reached only through a break. The numeric ID is turned into its resource name so the
    // exception text names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
