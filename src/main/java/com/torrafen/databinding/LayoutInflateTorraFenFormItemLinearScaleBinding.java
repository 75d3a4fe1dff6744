/*
 * Binds the views of one linear-scale form item layout, whose root is a CardView, into a single
 * object of final, non-null fields. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated root straight to bind. bind
 * looks up each child by id in a fixed order and returns a binding only when every one is found.
 * The first missing id stops the search and is reported by its resource name in a
 * NullPointerException. The attachment area is held as its own nested binding, and getRoot hands
 * back the CardView so the caller can place it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenAutoCompleteEditTextView;
import com.torrafen.refactor.views.customViews.TorraFenEditTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

/**
 * Instances exist only through bind, so every field below refers to a view that was present when
 * the binding was made; the fields are final and are never reassigned.
 */
public final class LayoutInflateTorraFenFormItemLinearScaleBinding implements ViewBinding {
  /**
   * The CardView passed to bind; getRoot returns it, and it is the same object as
   * cardViewQuestionContainer.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout btnAttachmentFormItem;

  @NonNull
  public final LinearLayout btnDeleteFormItem;

  @NonNull
  public final LinearLayout buttonBuilderQuestionChange;

  /**
   * Not looked up by id: bind casts the root itself to CardView and stores it here, so this field
   * and rootView always refer to one view.
   */
  @NonNull
  public final CardView cardViewQuestionContainer;

  @NonNull
  public final TorraFenEditTextView centerLabel;

  @NonNull
  public final ConstraintLayout constraintDown;

  @NonNull
  public final ConstraintLayout constraintUp;

  @NonNull
  public final ImageView deleteImageview;

  @NonNull
  public final TorraFenEditTextView edtFormItemAttachmentLink;

  @NonNull
  public final TorraFenTextView edtFormItemHint;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle;

  @NonNull
  public final ImageView imageDown;

  @NonNull
  public final ImageView imageLogic;

  @NonNull
  public final ImageView imageUp;

  @NonNull
  public final ImageView imageView38;

  @NonNull
  public final ImageView imgFormItemIcon;

  @NonNull
  public final TorraFenEditTextView leftLabel;

  @NonNull
  public final LinearLayout linearDots;

  /**
   * Holds a nested binding built from the view with id linear_layout_attachment_container, not
   * that view itself; the container's children are reached through this object.
   */
  @NonNull
  public final LayoutAttachmentContainerBinding linearLayoutAttachmentContainer;

  @NonNull
  public final LinearLayout linearText;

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
  public final TorraFenEditTextView rightLabel;

  @NonNull
  public final SwitchCompat switchFormItem;

  @NonNull
  public final SwitchCompat switchStartZero;

  @NonNull
  public final TorraFenTextView textLogic;

  @NonNull
  public final TorraFenTextView textScaleDown;

  @NonNull
  public final TorraFenTextView textScaleUp;

  @NonNull
  public final TorraFenTextView txtAttachmentErrorText;

  @NonNull
  public final TorraFenTextView txtFormItemIndex;

  /**
   * Private so that bind is the only way to build a binding; it stores each argument as is and
   * does no checks of its own, relying on bind having rejected every null beforehand.
   */
  private LayoutInflateTorraFenFormItemLinearScaleBinding(@NonNull CardView rootView,
      @NonNull LinearLayout btnAttachmentFormItem, @NonNull LinearLayout btnDeleteFormItem,
      @NonNull LinearLayout buttonBuilderQuestionChange, @NonNull CardView cardViewQuestionContainer,
      @NonNull TorraFenEditTextView centerLabel, @NonNull ConstraintLayout constraintDown,
      @NonNull ConstraintLayout constraintUp, @NonNull ImageView deleteImageview,
      @NonNull TorraFenEditTextView edtFormItemAttachmentLink,
      @NonNull TorraFenTextView edtFormItemHint,
      @NonNull TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle,
      @NonNull ImageView imageDown, @NonNull ImageView imageLogic, @NonNull ImageView imageUp,
      @NonNull ImageView imageView38, @NonNull ImageView imgFormItemIcon,
      @NonNull TorraFenEditTextView leftLabel, @NonNull LinearLayout linearDots,
      @NonNull LayoutAttachmentContainerBinding linearLayoutAttachmentContainer,
      @NonNull LinearLayout linearText, @NonNull LinearLayout logicContainer,
      @NonNull TorraFenTextView questionDescription,
      @NonNull LinearLayout questionDescriptionButton,
      @NonNull TorraFenEditTextView questionDescriptionEditTest,
      @NonNull TorraFenTextView questionDescriptionTextView,
      @NonNull TorraFenEditTextView rightLabel, @NonNull SwitchCompat switchFormItem,
      @NonNull SwitchCompat switchStartZero, @NonNull TorraFenTextView textLogic,
      @NonNull TorraFenTextView textScaleDown, @NonNull TorraFenTextView textScaleUp,
      @NonNull TorraFenTextView txtAttachmentErrorText,
      @NonNull TorraFenTextView txtFormItemIndex) {
    this.rootView = rootView;
    this.btnAttachmentFormItem = btnAttachmentFormItem;
    this.btnDeleteFormItem = btnDeleteFormItem;
    this.buttonBuilderQuestionChange = buttonBuilderQuestionChange;
    this.cardViewQuestionContainer = cardViewQuestionContainer;
    this.centerLabel = centerLabel;
    this.constraintDown = constraintDown;
    this.constraintUp = constraintUp;
    this.deleteImageview = deleteImageview;
    this.edtFormItemAttachmentLink = edtFormItemAttachmentLink;
    this.edtFormItemHint = edtFormItemHint;
    this.edtFormItemQuestionTitle = edtFormItemQuestionTitle;
    this.imageDown = imageDown;
    this.imageLogic = imageLogic;
    this.imageUp = imageUp;
    this.imageView38 = imageView38;
    this.imgFormItemIcon = imgFormItemIcon;
    this.leftLabel = leftLabel;
    this.linearDots = linearDots;
    this.linearLayoutAttachmentContainer = linearLayoutAttachmentContainer;
    this.linearText = linearText;
    this.logicContainer = logicContainer;
    this.questionDescription = questionDescription;
    this.questionDescriptionButton = questionDescriptionButton;
    this.questionDescriptionEditTest = questionDescriptionEditTest;
    this.questionDescriptionTextView = questionDescriptionTextView;
    this.rightLabel = rightLabel;
    this.switchFormItem = switchFormItem;
    this.switchStartZero = switchStartZero;
    this.textLogic = textLogic;
    this.textScaleDown = textScaleDown;
    this.textScaleUp = textScaleUp;
    this.txtAttachmentErrorText = txtAttachmentErrorText;
    this.txtFormItemIndex = txtFormItemIndex;
  }

  /**
   * Returns the CardView root the binding was made from, which is the view a caller inserts into a
   * hierarchy.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container; the caller adds it wherever it is needed.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemLinearScaleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; when attachToParent is true, parent must not be null,
   * because addView is then called on it directly.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemLinearScaleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to that parent while
    // leaving attachment to the next step, so the root is added at most once.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_item_linear_scale, parent, false);
    if (attachToParent) {
      // addView appends the root as the parent's last child, using the layout params produced
      // during inflation.
      parent.addView(root);
    }
    // bind runs after any attachment, so if a required view is missing, the root has already been
    // added to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Builds a binding over an existing root view; the root must be a CardView and every listed id
   * must be found, otherwise an exception is thrown and nothing is returned.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemLinearScaleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Labeled block: each failed lookup breaks out of it, skipping the return, so control reaches
    // the code after the block only with id set to the first id that was not found. For example,
    // if btn_attachment_form_item and btn_delete_form_item are found but
    // button_builder_question_change is not, the search stops there and that id is the one
    // reported.
    missingId: {
      id = R.id.btn_attachment_form_item;
      // ViewBindings.findChildViewById returns null when no view with this id is found under the
      // root, which is the case each check below handles.
      LinearLayout btnAttachmentFormItem = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachmentFormItem == null) {
        break missingId;
      }

      id = R.id.btn_delete_form_item;
      LinearLayout btnDeleteFormItem = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteFormItem == null) {
        break missingId;
      }

      id = R.id.button_builder_question_change;
      LinearLayout buttonBuilderQuestionChange = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuilderQuestionChange == null) {
        break missingId;
      }

      // The cast comes after the first three lookups, so a root that is not a CardView fails here
      // with ClassCastException rather than the missing-view exception, and only once those three
      // ids were found.
      CardView cardViewQuestionContainer = (CardView) rootView;

      id = R.id.centerLabel;
      TorraFenEditTextView centerLabel = ViewBindings.findChildViewById(rootView, id);
      if (centerLabel == null) {
        break missingId;
      }

      id = R.id.constraintDown;
      ConstraintLayout constraintDown = ViewBindings.findChildViewById(rootView, id);
      if (constraintDown == null) {
        break missingId;
      }

      id = R.id.constraintUp;
      ConstraintLayout constraintUp = ViewBindings.findChildViewById(rootView, id);
      if (constraintUp == null) {
        break missingId;
      }

      id = R.id.delete_imageview;
      ImageView deleteImageview = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageview == null) {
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

      id = R.id.imageDown;
      ImageView imageDown = ViewBindings.findChildViewById(rootView, id);
      if (imageDown == null) {
        break missingId;
      }

      id = R.id.image_logic;
      ImageView imageLogic = ViewBindings.findChildViewById(rootView, id);
      if (imageLogic == null) {
        break missingId;
      }

      id = R.id.imageUp;
      ImageView imageUp = ViewBindings.findChildViewById(rootView, id);
      if (imageUp == null) {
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

      id = R.id.leftLabel;
      TorraFenEditTextView leftLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftLabel == null) {
        break missingId;
      }

      id = R.id.linear_dots;
      LinearLayout linearDots = ViewBindings.findChildViewById(rootView, id);
      if (linearDots == null) {
        break missingId;
      }

      id = R.id.linear_layout_attachment_container;
      // Looked up as a plain View because it is only handed to the nested binding's bind, which
      // resolves that container's own children.
      View linearLayoutAttachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAttachmentContainer == null) {
        break missingId;
      }
      // The nested bind is called before the remaining lookups, so the nested binding is built
      // even when a later id in this method turns out to be missing.
      LayoutAttachmentContainerBinding binding_linearLayoutAttachmentContainer = LayoutAttachmentContainerBinding.bind(linearLayoutAttachmentContainer);

      id = R.id.linear_text;
      LinearLayout linearText = ViewBindings.findChildViewById(rootView, id);
      if (linearText == null) {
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

      id = R.id.rightLabel;
      TorraFenEditTextView rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
        break missingId;
      }

      id = R.id.switch_form_item;
      SwitchCompat switchFormItem = ViewBindings.findChildViewById(rootView, id);
      if (switchFormItem == null) {
        break missingId;
      }

      id = R.id.switch_start_zero;
      SwitchCompat switchStartZero = ViewBindings.findChildViewById(rootView, id);
      if (switchStartZero == null) {
        break missingId;
      }

      id = R.id.text_logic;
      TorraFenTextView textLogic = ViewBindings.findChildViewById(rootView, id);
      if (textLogic == null) {
        break missingId;
      }

      id = R.id.textScaleDown;
      TorraFenTextView textScaleDown = ViewBindings.findChildViewById(rootView, id);
      if (textScaleDown == null) {
        break missingId;
      }

      id = R.id.textScaleUp;
      TorraFenTextView textScaleUp = ViewBindings.findChildViewById(rootView, id);
      if (textScaleUp == null) {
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

      // Reached only when all lookups succeed; rootView is cast again for the root field, so both
      // the root and cardViewQuestionContainer hold the same CardView.
      return new LayoutInflateTorraFenFormItemLinearScaleBinding((CardView) rootView,
          btnAttachmentFormItem, btnDeleteFormItem, buttonBuilderQuestionChange,
          cardViewQuestionContainer, centerLabel, constraintDown, constraintUp, deleteImageview,
          edtFormItemAttachmentLink, edtFormItemHint, edtFormItemQuestionTitle, imageDown,
          imageLogic, imageUp, imageView38, imgFormItemIcon, leftLabel, linearDots,
          binding_linearLayoutAttachmentContainer, linearText, logicContainer, questionDescription,
          questionDescriptionButton, questionDescriptionEditTest, questionDescriptionTextView,
          rightLabel, switchFormItem, switchStartZero, textLogic, textScaleDown, textScaleUp,
          txtAttachmentErrorText, txtFormItemIndex);
    }
    // getResourceName turns the saved integer id into its full package, type and entry name, so
    // the message names the missing view in readable form instead of as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so the non-null return of bind
    // and of both inflate methods holds for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
