/*
 * Binds the views of the layout_inflate_sh_grid_options layout: an autocomplete edit text, three
 * image views and a number label inside a LinearLayout root. Inflating always ends in bind, which
 * looks up the five children in a fixed order and builds the binding only when every one is
 * present, failing on the first one that is absent. The fields are final and set once, so a
 * binding never holds a null view.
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
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenAutoCompleteEditTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LayoutInflateShGridOptionsBinding implements ViewBinding {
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

  @NonNull
  public final TorraFenTextView optionNumber;

  private LayoutInflateShGridOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TorraFenAutoCompleteEditTextView edtFormItemMultipleChoiceOption,
      @NonNull ImageView imgFormItemMultipleChoiceOptionDelete,
      @NonNull ImageView imgFormItemMultipleChoiceOptionIcon,
      @NonNull ImageView imgQuizCorrectAnswerSelected, @NonNull TorraFenTextView optionNumber) {
    this.rootView = rootView;
    this.edtFormItemMultipleChoiceOption = edtFormItemMultipleChoiceOption;
    this.imgFormItemMultipleChoiceOptionDelete = imgFormItemMultipleChoiceOptionDelete;
    this.imgFormItemMultipleChoiceOptionIcon = imgFormItemMultipleChoiceOptionIcon;
    this.imgQuizCorrectAnswerSelected = imgQuizCorrectAnswerSelected;
    this.optionNumber = optionNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateShGridOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root has no container layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateShGridOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching is done by addView
    // afterwards, which throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.layout_inflate_sh_grid_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateShGridOptionsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, skipping the
    // constructor; on success the return leaves the method from inside the block.
    missingId: {
      // The edit text is searched first, so if it and any later view are both missing, the
      // exception names edt_form_item_multiple_choice_option.
      id = R.id.edt_form_item_multiple_choice_option;
      TorraFenAutoCompleteEditTextView edtFormItemMultipleChoiceOption = ViewBindings.findChildViewById(rootView, id);
      if (edtFormItemMultipleChoiceOption == null) {
        break missingId;
      }

      id = R.id.img_form_item_multiple_choice_option_delete;
      ImageView imgFormItemMultipleChoiceOptionDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgFormItemMultipleChoiceOptionDelete == null) {
        break missingId;
      }

      id = R.id.img_form_item_multiple_choice_option_icon;
      ImageView imgFormItemMultipleChoiceOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgFormItemMultipleChoiceOptionIcon == null) {
        break missingId;
      }

      id = R.id.img_quiz_correct_answer_selected;
      ImageView imgQuizCorrectAnswerSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgQuizCorrectAnswerSelected == null) {
        break missingId;
      }

      id = R.id.option_number;
      TorraFenTextView optionNumber = ViewBindings.findChildViewById(rootView, id);
      if (optionNumber == null) {
        break missingId;
      }

      // Casting assumes the layout root is a LinearLayout; a different root type throws
      // ClassCastException instead of the missing-view error.
      return new LayoutInflateShGridOptionsBinding((LinearLayout) rootView,
          edtFormItemMultipleChoiceOption, imgFormItemMultipleChoiceOptionDelete,
          imgFormItemMultipleChoiceOptionIcon, imgQuizCorrectAnswerSelected, optionNumber);
    }
    // Only reached through a break, so id holds the view that was not found; its resource name is
    // added to the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
