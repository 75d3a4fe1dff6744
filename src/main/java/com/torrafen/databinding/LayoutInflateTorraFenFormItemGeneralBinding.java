/*
 * Binds a form-item card: a CardView root holding the question title field, hint, index label,
 * icon, attachment, delete and change-question controls, a switch, correct-answer and custom-marks
 * inputs, an attachment link field and error text. inflate creates the hierarchy, and bind
 * resolves each child by ID, in declaration order, into final fields. The root itself also serves
 * as cardViewQuestionContainer, and the attachment container is exposed as a nested
 * LayoutAttachmentContainerBinding rather than a raw view. Any absent ID stops binding with an
 * exception naming that ID, so callers can rely on every field being non-null.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenAutoCompleteEditTextView;
import com.torrafen.views.customViews.TorraFenEditTextView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenFormItemGeneralBinding implements ViewBinding {
  /**
   * This same CardView instance is also published as cardViewQuestionContainer.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnAttachmentFormItem;

  @NonNull
  public final ImageView btnDeleteFormItem;

  @NonNull
  public final LinearLayout buttonBuilderQuestionChange;

  @NonNull
  public final CardView cardViewQuestionContainer;

  /**
   * The text field and its TextInputLayout wrapper are resolved separately, each by its own ID.
   */
  @NonNull
  public final TextInputEditText edtCorrectAnswerText;

  @NonNull
  public final TextInputLayout edtCorrectAnswerTextContainer;

  @NonNull
  public final TorraFenEditTextView edtCustomMarks;

  @NonNull
  public final TorraFenEditTextView edtFormItemAttachmentLink;

  @NonNull
  public final TorraFenTextView edtFormItemHint;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle;

  @NonNull
  public final ImageView imgFormItemIcon;

  @NonNull
  public final LinearLayout linearLayoutAnswerInfoContainer;

  /**
   * This field is a nested binding built from the view found under
   * linear_layout_attachment_container, not the view itself.
   */
  @NonNull
  public final LayoutAttachmentContainerBinding linearLayoutAttachmentContainer;

  @NonNull
  public final SwitchCompat switchFormItem;

  @NonNull
  public final TorraFenTextView txtAttachmentErrorText;

  @NonNull
  public final TorraFenTextView txtFormItemIndex;

  /**
   * The constructor is private, so instances come only from bind, which has already null-checked
   * each argument.
   */
  private LayoutInflateTorraFenFormItemGeneralBinding(@NonNull CardView rootView,
      @NonNull ImageView btnAttachmentFormItem, @NonNull ImageView btnDeleteFormItem,
      @NonNull LinearLayout buttonBuilderQuestionChange,
      @NonNull CardView cardViewQuestionContainer, @NonNull TextInputEditText edtCorrectAnswerText,
      @NonNull TextInputLayout edtCorrectAnswerTextContainer,
      @NonNull TorraFenEditTextView edtCustomMarks,
      @NonNull TorraFenEditTextView edtFormItemAttachmentLink,
      @NonNull TorraFenTextView edtFormItemHint,
      @NonNull TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle,
      @NonNull ImageView imgFormItemIcon,
      @NonNull LinearLayout linearLayoutAnswerInfoContainer,
      @NonNull LayoutAttachmentContainerBinding linearLayoutAttachmentContainer,
      @NonNull SwitchCompat switchFormItem, @NonNull TorraFenTextView txtAttachmentErrorText,
      @NonNull TorraFenTextView txtFormItemIndex) {
    this.rootView = rootView;
    this.btnAttachmentFormItem = btnAttachmentFormItem;
    this.btnDeleteFormItem = btnDeleteFormItem;
    this.buttonBuilderQuestionChange = buttonBuilderQuestionChange;
    this.cardViewQuestionContainer = cardViewQuestionContainer;
    this.edtCorrectAnswerText = edtCorrectAnswerText;
    this.edtCorrectAnswerTextContainer = edtCorrectAnswerTextContainer;
    this.edtCustomMarks = edtCustomMarks;
    this.edtFormItemAttachmentLink = edtFormItemAttachmentLink;
    this.edtFormItemHint = edtFormItemHint;
    this.edtFormItemQuestionTitle = edtFormItemQuestionTitle;
    this.imgFormItemIcon = imgFormItemIcon;
    this.linearLayoutAnswerInfoContainer = linearLayoutAnswerInfoContainer;
    this.linearLayoutAttachmentContainer = linearLayoutAttachmentContainer;
    this.switchFormItem = switchFormItem;
    this.txtAttachmentErrorText = txtAttachmentErrorText;
    this.txtFormItemIndex = txtFormItemIndex;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenFormItemGeneralBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the card is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenFormItemGeneralBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false leaves attaching to the flag below, while parent, if given, still shapes
    // the layout params. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_item_general, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormItemGeneralBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and each one assigns id first, so breaking out leaves id on the
    // first missing view. For example, if edt_custom_marks is absent, the button, answer-text and
    // answer-container checks have passed and the error names edt_custom_marks.
    missingId: {
      id = R.id.btn_attachment_form_item;
      ImageView btnAttachmentFormItem = rootView.findViewById(id);
      if (btnAttachmentFormItem == null) {
        break missingId;
      }

      id = R.id.btn_delete_form_item;
      ImageView btnDeleteFormItem = rootView.findViewById(id);
      if (btnDeleteFormItem == null) {
        break missingId;
      }

      id = R.id.button_builder_question_change;
      LinearLayout buttonBuilderQuestionChange = rootView.findViewById(id);
      if (buttonBuilderQuestionChange == null) {
        break missingId;
      }

      // There is no lookup here because the question container is the root itself. This cast, and
      // the one in the constructor call, throw ClassCastException if the root is not a CardView.
      CardView cardViewQuestionContainer = (CardView) rootView;

      id = R.id.edt_correct_answer_text;
      TextInputEditText edtCorrectAnswerText = rootView.findViewById(id);
      if (edtCorrectAnswerText == null) {
        break missingId;
      }

      id = R.id.edt_correct_answer_text_container;
      TextInputLayout edtCorrectAnswerTextContainer = rootView.findViewById(id);
      if (edtCorrectAnswerTextContainer == null) {
        break missingId;
      }

      id = R.id.edt_custom_marks;
      TorraFenEditTextView edtCustomMarks = rootView.findViewById(id);
      if (edtCustomMarks == null) {
        break missingId;
      }

      id = R.id.edt_form_item_attachment_link;
      TorraFenEditTextView edtFormItemAttachmentLink = rootView.findViewById(id);
      if (edtFormItemAttachmentLink == null) {
        break missingId;
      }

      id = R.id.edt_form_item_hint;
      TorraFenTextView edtFormItemHint = rootView.findViewById(id);
      if (edtFormItemHint == null) {
        break missingId;
      }

      id = R.id.edt_form_item_question_title;
      TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle = rootView.findViewById(id);
      if (edtFormItemQuestionTitle == null) {
        break missingId;
      }

      id = R.id.img_form_item_icon;
      ImageView imgFormItemIcon = rootView.findViewById(id);
      if (imgFormItemIcon == null) {
        break missingId;
      }

      id = R.id.linear_layout_answer_info_container;
      LinearLayout linearLayoutAnswerInfoContainer = rootView.findViewById(id);
      if (linearLayoutAnswerInfoContainer == null) {
        break missingId;
      }

      // This view is found as a plain View because it is wrapped in its own binding below; here
      // only its presence is checked.
      id = R.id.linear_layout_attachment_container;
      View linearLayoutAttachmentContainer = rootView.findViewById(id);
      if (linearLayoutAttachmentContainer == null) {
        break missingId;
      }
      // The found view is wrapped through the nested binding class's bind. This runs before the
      // remaining lookups, so it runs even when a later ID is missing and the whole bind then
      // throws.
      LayoutAttachmentContainerBinding binding_linearLayoutAttachmentContainer = LayoutAttachmentContainerBinding.bind(linearLayoutAttachmentContainer);

      id = R.id.switch_form_item;
      SwitchCompat switchFormItem = rootView.findViewById(id);
      if (switchFormItem == null) {
        break missingId;
      }

      id = R.id.txt_attachment_error_text;
      TorraFenTextView txtAttachmentErrorText = rootView.findViewById(id);
      if (txtAttachmentErrorText == null) {
        break missingId;
      }

      id = R.id.txt_form_item_index;
      TorraFenTextView txtFormItemIndex = rootView.findViewById(id);
      if (txtFormItemIndex == null) {
        break missingId;
      }

      // Reaching this line means all fifteen ID lookups succeeded. The root is passed twice, once
      // as rootView and once as cardViewQuestionContainer.
      return new LayoutInflateTorraFenFormItemGeneralBinding((CardView) rootView,
          btnAttachmentFormItem, btnDeleteFormItem, buttonBuilderQuestionChange,
          cardViewQuestionContainer, edtCorrectAnswerText, edtCorrectAnswerTextContainer,
          edtCustomMarks, edtFormItemAttachmentLink, edtFormItemHint, edtFormItemQuestionTitle,
          imgFormItemIcon, linearLayoutAnswerInfoContainer, binding_linearLayoutAttachmentContainer,
          switchFormItem, txtAttachmentErrorText, txtFormItemIndex);
    }
    // Resolves the failing integer ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
