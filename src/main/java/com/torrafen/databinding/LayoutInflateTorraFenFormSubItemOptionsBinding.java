/*
 * Wraps one inflated row layout, holding references to an autocomplete text view, three required
 * images and nine further views that may be absent. Callers either use inflate, which always
 * passes false to the inflater and adds the root to the parent itself when asked, or hand an
 * existing view to bind. bind checks the four required views in a fixed order and throws on the
 * first one it cannot find. The nine later views are looked up without checks and may end up null.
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
import com.torrafen.views.customViews.TorraFenAutoCompleteEditTextView;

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

  public final android.view.View dragHandle;

  public final android.widget.ImageView dragHandleIcon;

  public final android.widget.ImageView attachedImage;

  public final android.view.View attachedImageContainer;

  public final android.widget.ImageView imageAttachment;

  public final android.widget.ImageView imgRemoveAttachment;

  public final android.widget.TextView textImageAttachment;

  public final android.widget.TextView logicQuestionId;

  public final android.widget.TextView optionNumber;

  private LayoutInflateTorraFenFormSubItemOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TorraFenAutoCompleteEditTextView edtFormItemMultipleChoiceOption,
      @NonNull ImageView imgFormItemMultipleChoiceOptionDelete,
      @NonNull ImageView imgFormItemMultipleChoiceOptionIcon,
      @NonNull ImageView imgQuizCorrectAnswerSelected,
      android.view.View dragHandle,
      android.widget.ImageView dragHandleIcon,
      android.widget.ImageView attachedImage,
      android.view.View attachedImageContainer,
      android.widget.ImageView imageAttachment,
      android.widget.ImageView imgRemoveAttachment,
      android.widget.TextView textImageAttachment,
      android.widget.TextView logicQuestionId,
      android.widget.TextView optionNumber) {
    this.rootView = rootView;
    this.edtFormItemMultipleChoiceOption = edtFormItemMultipleChoiceOption;
    this.imgFormItemMultipleChoiceOptionDelete = imgFormItemMultipleChoiceOptionDelete;
    this.imgFormItemMultipleChoiceOptionIcon = imgFormItemMultipleChoiceOptionIcon;
    this.imgQuizCorrectAnswerSelected = imgQuizCorrectAnswerSelected;
    this.dragHandle = dragHandle;
    this.dragHandleIcon = dragHandleIcon;
    this.attachedImage = attachedImage;
    this.attachedImageContainer = attachedImageContainer;
    this.imageAttachment = imageAttachment;
    this.imgRemoveAttachment = imgRemoveAttachment;
    this.textImageAttachment = textImageAttachment;
    this.logicQuestionId = logicQuestionId;
    this.optionNumber = optionNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenFormSubItemOptionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenFormSubItemOptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it; attaching is
    // done in the next step, so bind always receives the layout's own root rather than the parent,
    // which the inflater returns when it attaches.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_sub_item_options, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormSubItemOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each required lookup first stores its id, so a break leaves id naming the view that failed;
    // for example, if only the delete image is missing, id holds
    // R.id.img_form_item_multiple_choice_option_delete when the block exits.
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

      // These lookups never break out of the block, so a missing view here leaves its field null
      // instead of raising an error.
      android.view.View dragHandle = rootView.findViewById(R.id.drag_handle);
      android.widget.ImageView dragHandleIcon = rootView.findViewById(R.id.drag_handle_icon);
      android.widget.ImageView attachedImage = rootView.findViewById(R.id.attached_image);
      android.view.View attachedImageContainer = rootView.findViewById(R.id.attached_image_container);
      android.widget.ImageView imageAttachment = rootView.findViewById(R.id.image_attachment);
      android.widget.ImageView imgRemoveAttachment = rootView.findViewById(R.id.img_remove_attachment);
      android.widget.TextView textImageAttachment = rootView.findViewById(R.id.text_image_attachment);
      android.widget.TextView logicQuestionId = rootView.findViewById(R.id.logic_question_id);
      android.widget.TextView optionNumber = rootView.findViewById(R.id.option_number);
      // The cast requires the root to be a LinearLayout; any other view type fails here with
      // ClassCastException after all lookups succeed.
      return new LayoutInflateTorraFenFormSubItemOptionsBinding((LinearLayout) rootView,
          edtFormItemMultipleChoiceOption, imgFormItemMultipleChoiceOptionDelete,
          imgFormItemMultipleChoiceOptionIcon, imgQuizCorrectAnswerSelected, dragHandle, dragHandleIcon, attachedImage, attachedImageContainer, imageAttachment, imgRemoveAttachment, textImageAttachment, logicQuestionId, optionNumber);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
