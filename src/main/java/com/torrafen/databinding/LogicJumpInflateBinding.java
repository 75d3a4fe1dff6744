/*
 * Binds the logic-jump row layout to final public fields: a ConstraintLayout root holding two
 * ImageViews, two LinearLayouts and two TorraFenTextView labels. The one-argument inflate
 * delegates with no parent, and the three-argument inflate builds the tree, optionally attaches
 * it, and returns through bind. bind resolves the six children one by one. The shared id variable
 * always holds the id of the last lookup tried, and that id is what the error message reports.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LogicJumpInflateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imagePictureQT;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout questionSelection;

  @NonNull
  public final TorraFenTextView textViewChoiceText;

  @NonNull
  public final TorraFenTextView textviewSelectedQuestion;

  /**
   * Private, so an instance only comes from bind, which has already checked that every argument is
   * non-null.
   */
  private LogicJumpInflateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imagePictureQT, @NonNull ImageView imageViewIcon,
      @NonNull LinearLayout linearLayout4, @NonNull LinearLayout questionSelection,
      @NonNull TorraFenTextView textViewChoiceText,
      @NonNull TorraFenTextView textviewSelectedQuestion) {
    this.rootView = rootView;
    this.imagePictureQT = imagePictureQT;
    this.imageViewIcon = imageViewIcon;
    this.linearLayout4 = linearLayout4;
    this.questionSelection = questionSelection;
    this.textViewChoiceText = textViewChoiceText;
    this.textviewSelectedQuestion = textviewSelectedQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogicJumpInflateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogicJumpInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets XML layout parameters resolve against the
    // container without adding the view yet.
    View root = inflater.inflate(R.layout.logic_jump_inflate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogicJumpInflateBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Lookups run in the same order as the fields; when several children are missing, only the
    // first one is reported, starting with imagePictureQT.
    missingId: {
      id = R.id.imagePictureQT;
      ImageView imagePictureQT = ViewBindings.findChildViewById(rootView, id);
      if (imagePictureQT == null) {
        break missingId;
      }

      id = R.id.imageViewIcon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.questionSelection;
      LinearLayout questionSelection = ViewBindings.findChildViewById(rootView, id);
      if (questionSelection == null) {
        break missingId;
      }

      id = R.id.textViewChoiceText;
      // findChildViewById returns whatever type the variable declares, so a view of another class
      // under this id throws ClassCastException at this assignment instead of returning null.
      TorraFenTextView textViewChoiceText = ViewBindings.findChildViewById(rootView, id);
      if (textViewChoiceText == null) {
        break missingId;
      }

      id = R.id.textview_selected_question;
      TorraFenTextView textviewSelectedQuestion = ViewBindings.findChildViewById(rootView, id);
      if (textviewSelectedQuestion == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view exception.
      return new LogicJumpInflateBinding((ConstraintLayout) rootView, imagePictureQT, imageViewIcon,
          linearLayout4, questionSelection, textViewChoiceText, textviewSelectedQuestion);
    }
    // Example: with imagePictureQT through questionSelection present and textViewChoiceText
    // absent, id still equals R.id.textViewChoiceText, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
