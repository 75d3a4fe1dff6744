/*
 * Binds the views of the read-only preview form of a form item, whose root is a CardView, to typed
 * fields. Both inflate overloads inflate the preview layout and hand the root to bind. bind looks
 * up twenty-three views by id and checks each one, casts the root to the card, and throws a
 * NullPointerException naming the first view it cannot find. One more view,
 * quizCorrectAnswerImage, is looked up without a check and may be null. The constructor is private
 * and only stores what bind resolved, so every instance comes from bind.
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

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenFormItemPreviewBinding implements ViewBinding {
  /**
   * Same object as cardViewQuestionContainer, because bind passes the cast root for both; getRoot
   * returns it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnDeleteFormItem;

  @NonNull
  public final ImageView btnDragDropFormItem;

  @NonNull
  public final ImageView btnDragFormItem;

  @NonNull
  public final ImageView btnDuplicateFormItem;

  @NonNull
  public final TorraFenBoldTextView btnFormItemShowOption;

  /**
   * The inflated root itself, not a child found by id, so changes to it affect the whole preview
   * item.
   */
  @NonNull
  public final CardView cardViewQuestionContainer;

  @NonNull
  public final TorraFenTextView edtFormItemHint;

  @NonNull
  public final TorraFenTextView edtFormItemQuestionTitle;

  @NonNull
  public final ImageView imgFormItemAttachmentLink;

  @NonNull
  public final ImageView imgFormItemAttachmentWebLinkPreview;

  @NonNull
  public final ImageView imgFormItemIcon;

  @NonNull
  public final LinearLayout linearLayoutAttachmentWebContainer;

  @NonNull
  public final LinearLayout linearLayoutFormItemAnswerContainer;

  @NonNull
  public final LinearLayout linearLayoutQuestionControlContainer;

  @NonNull
  public final LinearLayout linearLayoutQuestionParent;

  /**
   * Typed as plain View, so any view class under this id passes the lookup; only its presence is
   * enforced.
   */
  @NonNull
  public final View separatorFormItem;

  @NonNull
  public final SwitchCompat switchFormItem;

  @NonNull
  public final TorraFenTextView txtAttachmentWebDescription;

  @NonNull
  public final TorraFenTextView txtAttachmentWebLink;

  @NonNull
  public final TorraFenTextView txtAttachmentWebTitle;

  @NonNull
  public final TorraFenTextView txtFormItemQuestionError;

  @NonNull
  public final TorraFenTextView txtQuizCorrectAnswerSelected;

  @NonNull
  public final TorraFenTextView txtQuizCorrectAnswerTitle;

  @NonNull
  public final TorraFenTextView txtQuizCustomMarkPreview;

  public final android.widget.ImageView quizCorrectAnswerImage;

  /**
   * Reachable only from bind; it copies each argument into its field and checks nothing itself.
   */
  private LayoutInflateTorraFenFormItemPreviewBinding(@NonNull CardView rootView,
      @NonNull ImageView btnDeleteFormItem, @NonNull ImageView btnDragDropFormItem,
      @NonNull ImageView btnDragFormItem, @NonNull ImageView btnDuplicateFormItem,
      @NonNull TorraFenBoldTextView btnFormItemShowOption, @NonNull CardView cardViewQuestionContainer,
      @NonNull TorraFenTextView edtFormItemHint,
      @NonNull TorraFenTextView edtFormItemQuestionTitle,
      @NonNull ImageView imgFormItemAttachmentLink,
      @NonNull ImageView imgFormItemAttachmentWebLinkPreview,
      @NonNull ImageView imgFormItemIcon,
      @NonNull LinearLayout linearLayoutAttachmentWebContainer,
      @NonNull LinearLayout linearLayoutFormItemAnswerContainer,
      @NonNull LinearLayout linearLayoutQuestionControlContainer,
      @NonNull LinearLayout linearLayoutQuestionParent, @NonNull View separatorFormItem,
      @NonNull SwitchCompat switchFormItem, @NonNull TorraFenTextView txtAttachmentWebDescription,
      @NonNull TorraFenTextView txtAttachmentWebLink,
      @NonNull TorraFenTextView txtAttachmentWebTitle,
      @NonNull TorraFenTextView txtFormItemQuestionError,
      @NonNull TorraFenTextView txtQuizCorrectAnswerSelected,
      @NonNull TorraFenTextView txtQuizCorrectAnswerTitle,
      @NonNull TorraFenTextView txtQuizCustomMarkPreview,
      android.widget.ImageView quizCorrectAnswerImage) {
    this.rootView = rootView;
    this.btnDeleteFormItem = btnDeleteFormItem;
    this.btnDragDropFormItem = btnDragDropFormItem;
    this.btnDragFormItem = btnDragFormItem;
    this.btnDuplicateFormItem = btnDuplicateFormItem;
    this.btnFormItemShowOption = btnFormItemShowOption;
    this.cardViewQuestionContainer = cardViewQuestionContainer;
    this.edtFormItemHint = edtFormItemHint;
    this.edtFormItemQuestionTitle = edtFormItemQuestionTitle;
    this.imgFormItemAttachmentLink = imgFormItemAttachmentLink;
    this.imgFormItemAttachmentWebLinkPreview = imgFormItemAttachmentWebLinkPreview;
    this.imgFormItemIcon = imgFormItemIcon;
    this.linearLayoutAttachmentWebContainer = linearLayoutAttachmentWebContainer;
    this.linearLayoutFormItemAnswerContainer = linearLayoutFormItemAnswerContainer;
    this.linearLayoutQuestionControlContainer = linearLayoutQuestionControlContainer;
    this.linearLayoutQuestionParent = linearLayoutQuestionParent;
    this.separatorFormItem = separatorFormItem;
    this.switchFormItem = switchFormItem;
    this.txtAttachmentWebDescription = txtAttachmentWebDescription;
    this.txtAttachmentWebLink = txtAttachmentWebLink;
    this.txtAttachmentWebTitle = txtAttachmentWebTitle;
    this.txtFormItemQuestionError = txtFormItemQuestionError;
    this.txtQuizCorrectAnswerSelected = txtQuizCorrectAnswerSelected;
    this.txtQuizCorrectAnswerTitle = txtQuizCorrectAnswerTitle;
    this.txtQuizCustomMarkPreview = txtQuizCustomMarkPreview;
    this.quizCorrectAnswerImage = quizCorrectAnswerImage;
  }

  /**
   * Returns the stored card, which is the view to insert into a list or container.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with neither a parent nor attach, so the root gets no parent-derived layout params;
   * prefer the three-argument form when the container is known.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, because parent is dereferenced directly
   * for addView.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemPreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach set to false so that LayoutInflater can derive the root's
    // layout params from it; the addView step below then attaches the root when requested.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_item_preview, parent, false);
    // The add happens before bind runs, so if a required view is missing, the exception comes
    // after the root is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose root is a CardView holding all required ids. findViewById searches the
   * whole subtree, so a duplicated id binds whichever match it returns first.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // Lookups run in this fixed order, so with several ids missing the message names the earliest.
    // For example, with btn_drag_form_item and switch_form_item both absent, it reports
    // btn_drag_form_item.
    missingId: {
      id = R.id.btn_delete_form_item;
      ImageView btnDeleteFormItem = rootView.findViewById(id);
      if (btnDeleteFormItem == null) {
        break missingId;
      }

      id = R.id.btn_drag_drop_form_item;
      ImageView btnDragDropFormItem = rootView.findViewById(id);
      if (btnDragDropFormItem == null) {
        break missingId;
      }

      id = R.id.btn_drag_form_item;
      ImageView btnDragFormItem = rootView.findViewById(id);
      if (btnDragFormItem == null) {
        break missingId;
      }

      id = R.id.btn_duplicate_form_item;
      ImageView btnDuplicateFormItem = rootView.findViewById(id);
      if (btnDuplicateFormItem == null) {
        break missingId;
      }

      id = R.id.btn_form_item_show_option;
      TorraFenBoldTextView btnFormItemShowOption = rootView.findViewById(id);
      if (btnFormItemShowOption == null) {
        break missingId;
      }

      // A cast rather than an id lookup: a non-CardView root throws ClassCastException here,
      // outside the missing-id path.
      CardView cardViewQuestionContainer = (CardView) rootView;

      id = R.id.edt_form_item_hint;
      TorraFenTextView edtFormItemHint = rootView.findViewById(id);
      if (edtFormItemHint == null) {
        break missingId;
      }

      id = R.id.edt_form_item_question_title;
      // Here the title is a plain TorraFenTextView. The options layout binds the same id as an
      // autocomplete edit view. A view-class change in either layout has to be matched in its own
      // binding.
      TorraFenTextView edtFormItemQuestionTitle = rootView.findViewById(id);
      if (edtFormItemQuestionTitle == null) {
        break missingId;
      }

      id = R.id.img_form_item_attachment_link;
      ImageView imgFormItemAttachmentLink = rootView.findViewById(id);
      if (imgFormItemAttachmentLink == null) {
        break missingId;
      }

      id = R.id.img_form_item_attachment_web_link_preview;
      ImageView imgFormItemAttachmentWebLinkPreview = rootView.findViewById(id);
      if (imgFormItemAttachmentWebLinkPreview == null) {
        break missingId;
      }

      id = R.id.img_form_item_icon;
      ImageView imgFormItemIcon = rootView.findViewById(id);
      if (imgFormItemIcon == null) {
        break missingId;
      }

      id = R.id.linear_layout_attachment_web_container;
      LinearLayout linearLayoutAttachmentWebContainer = rootView.findViewById(id);
      if (linearLayoutAttachmentWebContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout_form_item_answer_container;
      LinearLayout linearLayoutFormItemAnswerContainer = rootView.findViewById(id);
      if (linearLayoutFormItemAnswerContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout_question_control_container;
      LinearLayout linearLayoutQuestionControlContainer = rootView.findViewById(id);
      if (linearLayoutQuestionControlContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout_question_parent;
      LinearLayout linearLayoutQuestionParent = rootView.findViewById(id);
      if (linearLayoutQuestionParent == null) {
        break missingId;
      }

      // Checked for presence like the others, even though the result is only a generic View.
      id = R.id.separator_form_item;
      View separatorFormItem = rootView.findViewById(id);
      if (separatorFormItem == null) {
        break missingId;
      }

      id = R.id.switch_form_item;
      SwitchCompat switchFormItem = rootView.findViewById(id);
      if (switchFormItem == null) {
        break missingId;
      }

      id = R.id.txt_attachment_web_description;
      TorraFenTextView txtAttachmentWebDescription = rootView.findViewById(id);
      if (txtAttachmentWebDescription == null) {
        break missingId;
      }

      id = R.id.txt_attachment_web_link;
      TorraFenTextView txtAttachmentWebLink = rootView.findViewById(id);
      if (txtAttachmentWebLink == null) {
        break missingId;
      }

      id = R.id.txt_attachment_web_title;
      TorraFenTextView txtAttachmentWebTitle = rootView.findViewById(id);
      if (txtAttachmentWebTitle == null) {
        break missingId;
      }

      id = R.id.txt_form_item_question_error;
      TorraFenTextView txtFormItemQuestionError = rootView.findViewById(id);
      if (txtFormItemQuestionError == null) {
        break missingId;
      }

      id = R.id.txt_quiz_correct_answer_selected;
      // This binding types the id as TorraFenTextView, while the options binding expects
      // TorraFenBoldTextView for it.
      TorraFenTextView txtQuizCorrectAnswerSelected = rootView.findViewById(id);
      if (txtQuizCorrectAnswerSelected == null) {
        break missingId;
      }

      id = R.id.txt_quiz_correct_answer_title;
      TorraFenTextView txtQuizCorrectAnswerTitle = rootView.findViewById(id);
      if (txtQuizCorrectAnswerTitle == null) {
        break missingId;
      }

      id = R.id.txt_quiz_custom_mark_preview;
      TorraFenTextView txtQuizCustomMarkPreview = rootView.findViewById(id);
      if (txtQuizCustomMarkPreview == null) {
        break missingId;
      }

      // Looked up inline without assigning id, so its absence never triggers the exception and
      // only leaves the field null.
      android.widget.ImageView quizCorrectAnswerImage = rootView.findViewById(R.id.quiz_correct_answer_image);

      // The cast root is passed twice, as rootView and cardViewQuestionContainer, so getRoot and
      // that field refer to the same card.
      return new LayoutInflateTorraFenFormItemPreviewBinding(cardViewQuestionContainer,
          btnDeleteFormItem, btnDragDropFormItem, btnDragFormItem, btnDuplicateFormItem,
          btnFormItemShowOption, cardViewQuestionContainer, edtFormItemHint, edtFormItemQuestionTitle,
          imgFormItemAttachmentLink, imgFormItemAttachmentWebLinkPreview, imgFormItemIcon,
          linearLayoutAttachmentWebContainer, linearLayoutFormItemAnswerContainer,
          linearLayoutQuestionControlContainer, linearLayoutQuestionParent, separatorFormItem,
          switchFormItem, txtAttachmentWebDescription, txtAttachmentWebLink, txtAttachmentWebTitle,
          txtFormItemQuestionError, txtQuizCorrectAnswerSelected, txtQuizCorrectAnswerTitle,
          txtQuizCustomMarkPreview, quizCorrectAnswerImage);
    }
    // Reached only by a break, while id still holds the failed lookup; getResourceName gives the
    // package:type/entry name, so the message names the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
