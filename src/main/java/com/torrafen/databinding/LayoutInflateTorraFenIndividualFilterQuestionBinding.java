/*
 * Binds a layout holding an image and a custom text view under a LinearLayout root, both required.
 * inflate creates the root and adds it to the given parent only when asked. bind resolves both
 * views and throws a NullPointerException naming the first id it finds missing.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenIndividualFilterQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TorraFenTextView selectedQuestionCompareOptions;

  private LayoutInflateTorraFenIndividualFilterQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull TorraFenTextView selectedQuestionCompareOptions) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.selectedQuestionCompareOptions = selectedQuestionCompareOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenIndividualFilterQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenIndividualFilterQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_individual_filter_question, parent, false);
    // A null parent with attachToParent true throws at addView, so callers that attach must supply
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenIndividualFilterQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so when both views are absent the exception names the close image's id.
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.selected_question_compare_options;
      TorraFenTextView selectedQuestionCompareOptions = rootView.findViewById(id);
      if (selectedQuestionCompareOptions == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutInflateTorraFenIndividualFilterQuestionBinding((LinearLayout) rootView,
          ivClose, selectedQuestionCompareOptions);
    }
    // getResourceName can itself throw Resources.NotFoundException if the id has no entry in the
    // loaded resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
