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
import com.torrafen.views.customViews.TorraFenAutoCompleteEditTextView;

/**
 * Holds the four child views of the option row, looked up once so callers need no repeated
 * findViewById calls. All four are required, and bind fails if any is absent.
 */
public final class LayoutInflateTorraFenFormSubItemOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtFormItemMultipleChoiceOption;

  @NonNull
  public final ImageView imgFormItemMultipleChoiceOptionDelete;

  @NonNull
  public final ImageView imgFormItemMultipleChoiceOptionIcon;

  @NonNull
  public final ImageView imgQuizCorrectAnswerSelected;

  private LayoutInflateTorraFenFormSubItemOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TorraFenAutoCompleteEditTextView edtFormItemMultipleChoiceOption,
      @NonNull ImageView imgFormItemMultipleChoiceOptionDelete,
      @NonNull ImageView imgFormItemMultipleChoiceOptionIcon,
      @NonNull ImageView imgQuizCorrectAnswerSelected) {
    this.rootView = rootView;
    this.edtFormItemMultipleChoiceOption = edtFormItemMultipleChoiceOption;
    this.imgFormItemMultipleChoiceOptionDelete = imgFormItemMultipleChoiceOptionDelete;
    this.imgFormItemMultipleChoiceOptionIcon = imgFormItemMultipleChoiceOptionIcon;
    this.imgQuizCorrectAnswerSelected = imgQuizCorrectAnswerSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to resolve against, so the caller
   * sets layout params when adding the view.
   */
  @NonNull
  public static LayoutInflateTorraFenFormSubItemOptionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenFormSubItemOptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build the root's layout params; attachToParent is false here so
    // the view is added once, below, and only when asked.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_sub_item_options, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormSubItemOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in field order and stop at the first failure, so when several views are missing
    // only the first is named.
    missingId: {
      id = R.id.edt_form_item_multiple_choice_option;
      TorraFenAutoCompleteEditTextView edtFormItemMultipleChoiceOption = rootView.findViewById(id);
      if (edtFormItemMultipleChoiceOption == null) {
        break missingId;
      }

      id = R.id.img_form_item_multiple_choice_option_delete;
      ImageView imgFormItemMultipleChoiceOptionDelete = rootView.findViewById(id);
      if (imgFormItemMultipleChoiceOptionDelete == null) {
        break missingId;
      }

      id = R.id.img_form_item_multiple_choice_option_icon;
      ImageView imgFormItemMultipleChoiceOptionIcon = rootView.findViewById(id);
      if (imgFormItemMultipleChoiceOptionIcon == null) {
        break missingId;
      }

      id = R.id.img_quiz_correct_answer_selected;
      ImageView imgQuizCorrectAnswerSelected = rootView.findViewById(id);
      if (imgQuizCorrectAnswerSelected == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even though all children
      // were found.
      return new LayoutInflateTorraFenFormSubItemOptionsBinding((LinearLayout) rootView,
          edtFormItemMultipleChoiceOption, imgFormItemMultipleChoiceOptionDelete,
          imgFormItemMultipleChoiceOptionIcon, imgQuizCorrectAnswerSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
