/*
 * Binds the grid form-item card layout to typed fields, so callers use those fields instead of
 * calling findViewById themselves. Each inflate overload ends in bind. bind looks up every
 * required child by id in a fixed order and passes them to the private constructor. The attachment
 * container gets its own nested binding instead of a raw view. If any required child is absent,
 * bind throws before any binding object exists, so a returned instance always has every field set.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenAutoCompleteEditTextView;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenEditTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

/**
 * Instances are immutable after construction: every view field is final and assigned exactly once,
 * and nothing here changes which views they point to.
 */
public final class LayoutInflateTorraFenFormItemGridBinding implements ViewBinding {
  /**
   * Holds the same object as cardViewQuestionContainer, because bind passes the cast root view for
   * both.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout btnAttachmentFormItem;

  @NonNull
  public final LinearLayout btnDeleteFormItem;

  @NonNull
  public final TorraFenTextView btnFormItemAddColumn;

  @NonNull
  public final TorraFenTextView btnFormItemAddRow;

  @NonNull
  public final LinearLayout buttonBuilderQuestionChange;

  /**
   * Unlike the other views, this is not looked up by id; it is the inflated root cast to CardView,
   * so it always equals what getRoot returns.
   */
  @NonNull
  public final CardView cardViewQuestionContainer;

  @NonNull
  public final LinearLayout containerColumn;

  @NonNull
  public final LinearLayout containerColumnOption;

  @NonNull
  public final LinearLayout containerRow;

  @NonNull
  public final LinearLayout containerRowOption;

  @NonNull
  public final ImageView deleteImageview;

  @NonNull
  public final TorraFenEditTextView edtCustomMarks;

  @NonNull
  public final TorraFenEditTextView edtFormItemAttachmentLink;

  @NonNull
  public final TorraFenTextView edtFormItemHint;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle;

  @NonNull
  public final ImageView imageLogic;

  @NonNull
  public final ImageView imageView38;

  @NonNull
  public final ImageView imgFormItemIcon;

  /**
   * Wraps the attachment container's subtree in its own binding, so its children are reached
   * through this field rather than as direct fields here.
   */
  @NonNull
  public final LayoutAttachmentContainerBinding linearLayoutAttachmentContainer;

  @NonNull
  public final LinearLayout linearLayoutCorrectAnswerSelectionContainer;

  @NonNull
  public final LinearLayout logicContainer;

  @NonNull
  public final TorraFenTextView questionDescription;

  @NonNull
  public final LinearLayout questionDescriptionButton;

  @NonNull
  public final TorraFenEditTextView questionDescriptionEditTest;

  @NonNull
  public final TorraFenTextView questionDescriptionTextView;

  @NonNull
  public final SwitchCompat switchFormItem;

  @NonNull
  public final TorraFenTextView textLogic;

  @NonNull
  public final TorraFenTextView txtAttachmentErrorText;

  @NonNull
  public final TorraFenTextView txtFormItemIndex;

  @NonNull
  public final TorraFenBoldTextView txtQuizCorrectAnswerSelected;

  /**
   * Private, so the only way to build an instance is through bind, which checks every argument for
   * null first.
   */
  private LayoutInflateTorraFenFormItemGridBinding(@NonNull CardView rootView,
      @NonNull LinearLayout btnAttachmentFormItem, @NonNull LinearLayout btnDeleteFormItem,
      @NonNull TorraFenTextView btnFormItemAddColumn,
      @NonNull TorraFenTextView btnFormItemAddRow,
      @NonNull LinearLayout buttonBuilderQuestionChange, @NonNull CardView cardViewQuestionContainer,
      @NonNull LinearLayout containerColumn, @NonNull LinearLayout containerColumnOption,
      @NonNull LinearLayout containerRow, @NonNull LinearLayout containerRowOption,
      @NonNull ImageView deleteImageview, @NonNull TorraFenEditTextView edtCustomMarks,
      @NonNull TorraFenEditTextView edtFormItemAttachmentLink,
      @NonNull TorraFenTextView edtFormItemHint,
      @NonNull TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle,
      @NonNull ImageView imageLogic, @NonNull ImageView imageView38, @NonNull ImageView imgFormItemIcon,
      @NonNull LayoutAttachmentContainerBinding linearLayoutAttachmentContainer,
      @NonNull LinearLayout linearLayoutCorrectAnswerSelectionContainer,
      @NonNull LinearLayout logicContainer, @NonNull TorraFenTextView questionDescription,
      @NonNull LinearLayout questionDescriptionButton,
      @NonNull TorraFenEditTextView questionDescriptionEditTest,
      @NonNull TorraFenTextView questionDescriptionTextView,
      @NonNull SwitchCompat switchFormItem, @NonNull TorraFenTextView textLogic,
      @NonNull TorraFenTextView txtAttachmentErrorText,
      @NonNull TorraFenTextView txtFormItemIndex,
      @NonNull TorraFenBoldTextView txtQuizCorrectAnswerSelected) {
    // Plain field assignment with no checks of its own; the @NonNull guarantees rest entirely on
    // the lookups in bind.
    this.rootView = rootView;
    this.btnAttachmentFormItem = btnAttachmentFormItem;
    this.btnDeleteFormItem = btnDeleteFormItem;
    this.btnFormItemAddColumn = btnFormItemAddColumn;
    this.btnFormItemAddRow = btnFormItemAddRow;
    this.buttonBuilderQuestionChange = buttonBuilderQuestionChange;
    this.cardViewQuestionContainer = cardViewQuestionContainer;
    this.containerColumn = containerColumn;
    this.containerColumnOption = containerColumnOption;
    this.containerRow = containerRow;
    this.containerRowOption = containerRowOption;
    this.deleteImageview = deleteImageview;
    this.edtCustomMarks = edtCustomMarks;
    this.edtFormItemAttachmentLink = edtFormItemAttachmentLink;
    this.edtFormItemHint = edtFormItemHint;
    this.edtFormItemQuestionTitle = edtFormItemQuestionTitle;
    this.imageLogic = imageLogic;
    this.imageView38 = imageView38;
    this.imgFormItemIcon = imgFormItemIcon;
    this.linearLayoutAttachmentContainer = linearLayoutAttachmentContainer;
    this.linearLayoutCorrectAnswerSelectionContainer = linearLayoutCorrectAnswerSelectionContainer;
    this.logicContainer = logicContainer;
    this.questionDescription = questionDescription;
    this.questionDescriptionButton = questionDescriptionButton;
    this.questionDescriptionEditTest = questionDescriptionEditTest;
    this.questionDescriptionTextView = questionDescriptionTextView;
    this.switchFormItem = switchFormItem;
    this.textLogic = textLogic;
    this.txtAttachmentErrorText = txtAttachmentErrorText;
    this.txtFormItemIndex = txtFormItemIndex;
    this.txtQuizCorrectAnswerSelected = txtQuizCorrectAnswerSelected;
  }

  /**
   * Narrows the ViewBinding return type to CardView, so callers can use card-specific methods
   * without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and leaves the root detached; the caller must add it to a hierarchy
   * themselves.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemGridBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from, so the root's
    // layout attributes from the XML are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the parent is then dereferenced directly
   * to add the root.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemGridBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the inflater builds layout params from it;
    // attaching is always done separately below, after inflation succeeds.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_item_grid, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs, so if a required view is missing the root is already
      // in the parent when the exception is thrown.
      parent.addView(root);
    }
    // The view lookups and null checks happen in bind, so a layout missing a required id fails
    // here at inflation time.
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormItemGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the id of a missing view can be reported below.
    int id;
    // The labeled block acts as a single exit point: any failed lookup breaks out with id still
    // holding the id that was not found, and only a full pass reaches the return inside.
    missingId: {
      id = R.id.btn_attachment_form_item;
      // findChildViewById searches rootView's descendants and returns null when no match exists;
      // it does not check the root itself.
      LinearLayout btnAttachmentFormItem = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachmentFormItem == null) {
        break missingId;
      }

      id = R.id.btn_delete_form_item;
      LinearLayout btnDeleteFormItem = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteFormItem == null) {
        break missingId;
      }

      id = R.id.btn_form_item_add_column;
      TorraFenTextView btnFormItemAddColumn = ViewBindings.findChildViewById(rootView, id);
      if (btnFormItemAddColumn == null) {
        break missingId;
      }

      id = R.id.btn_form_item_add_row;
      TorraFenTextView btnFormItemAddRow = ViewBindings.findChildViewById(rootView, id);
      if (btnFormItemAddRow == null) {
        break missingId;
      }

      id = R.id.button_builder_question_change;
      LinearLayout buttonBuilderQuestionChange = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuilderQuestionChange == null) {
        break missingId;
      }

      // This cast runs after the first five lookups, so a root that is not a CardView throws
      // ClassCastException only once those views have been found.
      CardView cardViewQuestionContainer = (CardView) rootView;

      id = R.id.container_column;
      LinearLayout containerColumn = ViewBindings.findChildViewById(rootView, id);
      if (containerColumn == null) {
        break missingId;
      }

      id = R.id.container_column_option;
      LinearLayout containerColumnOption = ViewBindings.findChildViewById(rootView, id);
      if (containerColumnOption == null) {
        break missingId;
      }

      id = R.id.container_row;
      LinearLayout containerRow = ViewBindings.findChildViewById(rootView, id);
      if (containerRow == null) {
        break missingId;
      }

      id = R.id.container_row_option;
      LinearLayout containerRowOption = ViewBindings.findChildViewById(rootView, id);
      if (containerRowOption == null) {
        break missingId;
      }

      id = R.id.delete_imageview;
      ImageView deleteImageview = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageview == null) {
        break missingId;
      }

      id = R.id.edt_custom_marks;
      TorraFenEditTextView edtCustomMarks = ViewBindings.findChildViewById(rootView, id);
      if (edtCustomMarks == null) {
        break missingId;
      }

      id = R.id.edt_form_item_attachment_link;
      TorraFenEditTextView edtFormItemAttachmentLink = ViewBindings.findChildViewById(rootView, id);
      if (edtFormItemAttachmentLink == null) {
        break missingId;
      }

      id = R.id.edt_form_item_hint;
      TorraFenTextView edtFormItemHint = ViewBindings.findChildViewById(rootView, id);
      if (edtFormItemHint == null) {
        break missingId;
      }

      id = R.id.edt_form_item_question_title;
      TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtFormItemQuestionTitle == null) {
        break missingId;
      }

      id = R.id.image_logic;
      ImageView imageLogic = ViewBindings.findChildViewById(rootView, id);
      if (imageLogic == null) {
        break missingId;
      }

      id = R.id.imageView38;
      ImageView imageView38 = ViewBindings.findChildViewById(rootView, id);
      if (imageView38 == null) {
        break missingId;
      }

      id = R.id.img_form_item_icon;
      ImageView imgFormItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgFormItemIcon == null) {
        break missingId;
      }

      id = R.id.linear_layout_attachment_container;
      // Fetched as a plain View because only its existence is checked here; its typed children are
      // resolved by the nested binding below.
      View linearLayoutAttachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAttachmentContainer == null) {
        break missingId;
      }
      // The nested bind does its own required-view checks and can throw its own
      // NullPointerException, naming the missing child id inside the attachment container.
      LayoutAttachmentContainerBinding binding_linearLayoutAttachmentContainer = LayoutAttachmentContainerBinding.bind(linearLayoutAttachmentContainer);

      // Lookup order matches the constructor's argument order, so the id reported on failure is
      // always the first missing view in this sequence.
      id = R.id.linear_layout_correct_answer_selection_container;
      LinearLayout linearLayoutCorrectAnswerSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCorrectAnswerSelectionContainer == null) {
        break missingId;
      }

      id = R.id.logic_container;
      LinearLayout logicContainer = ViewBindings.findChildViewById(rootView, id);
      if (logicContainer == null) {
        break missingId;
      }

      id = R.id.question_description;
      TorraFenTextView questionDescription = ViewBindings.findChildViewById(rootView, id);
      if (questionDescription == null) {
        break missingId;
      }

      id = R.id.question_description_button;
      LinearLayout questionDescriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (questionDescriptionButton == null) {
        break missingId;
      }

      id = R.id.question_description_edit_test;
      TorraFenEditTextView questionDescriptionEditTest = ViewBindings.findChildViewById(rootView, id);
      if (questionDescriptionEditTest == null) {
        break missingId;
      }

      id = R.id.question_description_text_view;
      TorraFenTextView questionDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.switch_form_item;
      SwitchCompat switchFormItem = ViewBindings.findChildViewById(rootView, id);
      if (switchFormItem == null) {
        break missingId;
      }

      id = R.id.text_logic;
      TorraFenTextView textLogic = ViewBindings.findChildViewById(rootView, id);
      if (textLogic == null) {
        break missingId;
      }

      id = R.id.txt_attachment_error_text;
      TorraFenTextView txtAttachmentErrorText = ViewBindings.findChildViewById(rootView, id);
      if (txtAttachmentErrorText == null) {
        break missingId;
      }

      id = R.id.txt_form_item_index;
      TorraFenTextView txtFormItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (txtFormItemIndex == null) {
        break missingId;
      }

      id = R.id.txt_quiz_correct_answer_selected;
      TorraFenBoldTextView txtQuizCorrectAnswerSelected = ViewBindings.findChildViewById(rootView, id);
      if (txtQuizCorrectAnswerSelected == null) {
        break missingId;
      }

      // Reached only when all lookups above returned non-null; the root is cast to CardView a
      // second time for the rootView field, which is safe because the earlier cast already passed.
      return new LayoutInflateTorraFenFormItemGridBinding((CardView) rootView, btnAttachmentFormItem,
          btnDeleteFormItem, btnFormItemAddColumn, btnFormItemAddRow, buttonBuilderQuestionChange,
          cardViewQuestionContainer, containerColumn, containerColumnOption, containerRow,
          containerRowOption, deleteImageview, edtCustomMarks, edtFormItemAttachmentLink,
          edtFormItemHint, edtFormItemQuestionTitle, imageLogic, imageView38, imgFormItemIcon,
          binding_linearLayoutAttachmentContainer, linearLayoutCorrectAnswerSelectionContainer,
          logicContainer, questionDescription, questionDescriptionButton, questionDescriptionEditTest,
          questionDescriptionTextView, switchFormItem, textLogic, txtAttachmentErrorText,
          txtFormItemIndex, txtQuizCorrectAnswerSelected);
    }
    // getResourceName gives the full "package:type/entry" form. For example, if only container_row
    // were absent, id would still hold R.id.container_row after the break, and the message would
    // end with that entry's full name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of a null return, so callers never receive a
    // partial binding and must catch it if a layout variant might lack one of these ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
