/*
 * Wraps the view tree of the layout_inflate_quiz_individual_answer_item layout and exposes its
 * child views as final fields, so callers need no lookups of their own. Both inflate overloads end
 * in bind, which resolves each child by resource id once. Nine of those lookups are required, and
 * any one that fails aborts the whole binding. The ten attachment, picture and description lookups
 * are accepted even when they return null. The resulting object holds only references into that
 * tree and keeps no other state.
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

/**
 * Every field is final and set once by the private constructor, and only bind calls that
 * constructor, so instances come only from inflate or bind.
 */
public final class LayoutInflateQuizIndividualAnswerItemBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout; getRoot returns this same reference.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAnswerEvaluatedStatusIcon;

  @NonNull
  public final ImageView imgIndividualAnswerMarkEditIcon;

  @NonNull
  public final LinearLayout linearLayoutAnswerEvaluatedStatusContainer;

  @NonNull
  public final LinearLayout linearQuizIndividualAnswerMark;

  @NonNull
  public final TorraFenTextView txtAnswerEvaluatedStatus;

  @NonNull
  public final TorraFenTextView txtInflateItemResponse;

  @NonNull
  public final TorraFenTextView txtInflateItemTitle;

  @NonNull
  public final TorraFenTextView txtQuizIndividualAnswerMarkPreview;

  /**
   * Typed as LinearLayout despite the txt prefix; if the element under
   * txt_quiz_individual_answer_status is not a LinearLayout, the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout txtQuizIndividualAnswerStatus;

  public final android.view.View attachmentVideoIcon;

  public final android.widget.ImageView imgFormItemAttachmentLink;

  public final android.widget.ImageView imgFormItemAttachmentWebLinkPreview;

  public final android.view.View linearLayoutAttachmentWebContainer;

  public final android.widget.ImageView pictureChoiceResponseAnswer;

  public final android.view.View pictureChoiceResponseParentContainer;

  public final android.widget.TextView responseQuestionDescriptionQuiz;

  public final android.widget.TextView txtAttachmentWebTitle;

  public final android.widget.TextView txtAttachmentWebDescription;

  public final android.widget.TextView txtAttachmentWebLink;

  /**
   * Only stores references, since all null and type checks happen in bind; the argument order must
   * match the call in bind, where many arguments share a type and a swap would still compile.
   */
  private LayoutInflateQuizIndividualAnswerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgAnswerEvaluatedStatusIcon,
      @NonNull ImageView imgIndividualAnswerMarkEditIcon,
      @NonNull LinearLayout linearLayoutAnswerEvaluatedStatusContainer,
      @NonNull LinearLayout linearQuizIndividualAnswerMark,
      @NonNull TorraFenTextView txtAnswerEvaluatedStatus,
      @NonNull TorraFenTextView txtInflateItemResponse,
      @NonNull TorraFenTextView txtInflateItemTitle,
      @NonNull TorraFenTextView txtQuizIndividualAnswerMarkPreview,
      @NonNull LinearLayout txtQuizIndividualAnswerStatus,
      android.view.View attachmentVideoIcon,
      android.widget.ImageView imgFormItemAttachmentLink,
      android.widget.ImageView imgFormItemAttachmentWebLinkPreview,
      android.view.View linearLayoutAttachmentWebContainer,
      android.widget.ImageView pictureChoiceResponseAnswer,
      android.view.View pictureChoiceResponseParentContainer,
      android.widget.TextView responseQuestionDescriptionQuiz,
      android.widget.TextView txtAttachmentWebTitle,
      android.widget.TextView txtAttachmentWebDescription,
      android.widget.TextView txtAttachmentWebLink) {
    this.rootView = rootView;
    this.imgAnswerEvaluatedStatusIcon = imgAnswerEvaluatedStatusIcon;
    this.imgIndividualAnswerMarkEditIcon = imgIndividualAnswerMarkEditIcon;
    this.linearLayoutAnswerEvaluatedStatusContainer = linearLayoutAnswerEvaluatedStatusContainer;
    this.linearQuizIndividualAnswerMark = linearQuizIndividualAnswerMark;
    this.txtAnswerEvaluatedStatus = txtAnswerEvaluatedStatus;
    this.txtInflateItemResponse = txtInflateItemResponse;
    this.txtInflateItemTitle = txtInflateItemTitle;
    this.txtQuizIndividualAnswerMarkPreview = txtQuizIndividualAnswerMarkPreview;
    this.txtQuizIndividualAnswerStatus = txtQuizIndividualAnswerStatus;
    this.attachmentVideoIcon = attachmentVideoIcon;
    this.imgFormItemAttachmentLink = imgFormItemAttachmentLink;
    this.imgFormItemAttachmentWebLinkPreview = imgFormItemAttachmentWebLinkPreview;
    this.linearLayoutAttachmentWebContainer = linearLayoutAttachmentWebContainer;
    this.pictureChoiceResponseAnswer = pictureChoiceResponseAnswer;
    this.pictureChoiceResponseParentContainer = pictureChoiceResponseParentContainer;
    this.responseQuestionDescriptionQuiz = responseQuestionDescriptionQuiz;
    this.txtAttachmentWebTitle = txtAttachmentWebTitle;
    this.txtAttachmentWebDescription = txtAttachmentWebDescription;
    this.txtAttachmentWebLink = txtAttachmentWebLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot turn the root's layout attributes into layout params, and
   * the root is left detached.
   */
  @NonNull
  public static LayoutInflateQuizIndividualAnswerItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateQuizIndividualAnswerItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false, and parent only shapes the root's layout params;
    // attaching separately means bind always receives this layout's root rather than parent, which
    // a true flag would return.
    View root = inflater.inflate(R.layout.layout_inflate_quiz_individual_answer_item, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children under rootView in a fixed order; the first required view found missing stops
   * the search and is the only one named, so with two missing views the message reports the
   * earlier one.
   */
  @NonNull
  public static LayoutInflateQuizIndividualAnswerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break jumps past the return to the error path below, with id still holding the id of the
    // view that was not found.
    missingId: {
      id = R.id.img_answer_evaluated_status_icon;
      ImageView imgAnswerEvaluatedStatusIcon = rootView.findViewById(id);
      if (imgAnswerEvaluatedStatusIcon == null) {
        break missingId;
      }

      id = R.id.img_individual_answer_mark_edit_icon;
      ImageView imgIndividualAnswerMarkEditIcon = rootView.findViewById(id);
      if (imgIndividualAnswerMarkEditIcon == null) {
        break missingId;
      }

      id = R.id.linear_layout_answer_evaluated_status_container;
      LinearLayout linearLayoutAnswerEvaluatedStatusContainer = rootView.findViewById(id);
      if (linearLayoutAnswerEvaluatedStatusContainer == null) {
        break missingId;
      }

      id = R.id.linear_quiz_individual_answer_mark;
      LinearLayout linearQuizIndividualAnswerMark = rootView.findViewById(id);
      if (linearQuizIndividualAnswerMark == null) {
        break missingId;
      }

      id = R.id.txt_answer_evaluated_status;
      TorraFenTextView txtAnswerEvaluatedStatus = rootView.findViewById(id);
      if (txtAnswerEvaluatedStatus == null) {
        break missingId;
      }

      id = R.id.txt_inflate_item_response;
      TorraFenTextView txtInflateItemResponse = rootView.findViewById(id);
      if (txtInflateItemResponse == null) {
        break missingId;
      }

      id = R.id.txt_inflate_item_title;
      TorraFenTextView txtInflateItemTitle = rootView.findViewById(id);
      if (txtInflateItemTitle == null) {
        break missingId;
      }

      id = R.id.txt_quiz_individual_answer_mark_preview;
      TorraFenTextView txtQuizIndividualAnswerMarkPreview = rootView.findViewById(id);
      if (txtQuizIndividualAnswerMarkPreview == null) {
        break missingId;
      }

      id = R.id.txt_quiz_individual_answer_status;
      LinearLayout txtQuizIndividualAnswerStatus = rootView.findViewById(id);
      if (txtQuizIndividualAnswerStatus == null) {
        break missingId;
      }

      // These ten lookups have no null check, so a tree lacking them still binds with those fields
      // null; they also leave id untouched, because id only tracks required views.
      android.view.View attachmentVideoIcon = rootView.findViewById(R.id.attachment_video_icon);
      android.widget.ImageView imgFormItemAttachmentLink = rootView.findViewById(R.id.img_form_item_attachment_link);
      android.widget.ImageView imgFormItemAttachmentWebLinkPreview = rootView.findViewById(R.id.img_form_item_attachment_web_link_preview);
      android.view.View linearLayoutAttachmentWebContainer = rootView.findViewById(R.id.linear_layout_attachment_web_container);
      android.widget.ImageView pictureChoiceResponseAnswer = rootView.findViewById(R.id.picture_choice_response_answer);
      android.view.View pictureChoiceResponseParentContainer = rootView.findViewById(R.id.picture_choice_response_parent_container);
      android.widget.TextView responseQuestionDescriptionQuiz = rootView.findViewById(R.id.response_question_description_quiz);
      android.widget.TextView txtAttachmentWebTitle = rootView.findViewById(R.id.txt_attachment_web_title);
      android.widget.TextView txtAttachmentWebDescription = rootView.findViewById(R.id.txt_attachment_web_description);
      android.widget.TextView txtAttachmentWebLink = rootView.findViewById(R.id.txt_attachment_web_link);
      // The cast to LinearLayout runs after all required lookups succeed and throws
      // ClassCastException if the layout root is another type.
      return new LayoutInflateQuizIndividualAnswerItemBinding((LinearLayout) rootView,
          imgAnswerEvaluatedStatusIcon, imgIndividualAnswerMarkEditIcon,
          linearLayoutAnswerEvaluatedStatusContainer, linearQuizIndividualAnswerMark,
          txtAnswerEvaluatedStatus, txtInflateItemResponse, txtInflateItemTitle,
          txtQuizIndividualAnswerMarkPreview, txtQuizIndividualAnswerStatus, attachmentVideoIcon, imgFormItemAttachmentLink, imgFormItemAttachmentWebLinkPreview, linearLayoutAttachmentWebContainer, pictureChoiceResponseAnswer, pictureChoiceResponseParentContainer, responseQuestionDescriptionQuiz, txtAttachmentWebTitle, txtAttachmentWebDescription, txtAttachmentWebLink);
    }
    // Converts the numeric id left by the failed lookup into a resource name in the form
    // package:type/entry; for txt_inflate_item_title it ends in id/txt_inflate_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of inflate and bind need no throws clause; a missing required view
    // ends binding entirely.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
