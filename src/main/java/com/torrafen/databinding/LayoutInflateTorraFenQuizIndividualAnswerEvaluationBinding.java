/*
 * Holds typed references to every view of an answer evaluation layout so callers can reach them
 * without repeated id lookups. Callers go through one of the inflate methods, or call bind on a
 * view that is already inflated. Both paths end in bind, which looks up each required child by id
 * and only then runs the private constructor. If any child is absent, bind throws a
 * NullPointerException naming the first missing id, so a returned instance always has every field
 * set. The layout root must be a LinearLayout, or the cast in bind fails.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Final, with a private constructor, so instances come only from bind.
 */
public final class LayoutInflateTorraFenQuizIndividualAnswerEvaluationBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view object that bind was given, only
   * cast, not copied.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and assigned once in the constructor, and is non-null for any
   * instance that bind returns.
   */
  @NonNull
  public final ImageView buttonIndividualEvaluationAnswerViewNext;

  @NonNull
  public final ImageView buttonIndividualEvaluationAnswerViewPrevious;

  @NonNull
  public final TorraFenTextView buttonIndividualEvaluationCancel;

  @NonNull
  public final TorraFenTextView buttonIndividualEvaluationSaveMarks;

  /**
   * Typed as a LinearLayout although named as a button, so any click listener a caller adds is
   * attached to this container.
   */
  @NonNull
  public final LinearLayout buttonIndividualEvaluationShowCorrectAnswer;

  /**
   * Material TextInputEditText; this class only holds the reference, and reading or validating its
   * text is left to callers.
   */
  @NonNull
  public final TextInputEditText edtIndividualEvaluationCustomMarks;

  @NonNull
  public final ImageView imgAnswerEvaluatedStatusIcon;

  @NonNull
  public final ImageView imgIndividualEvaluationAnswerShowHideIcon;

  @NonNull
  public final LinearLayout linearLayoutCustomMarksContainer;

  @NonNull
  public final LinearLayout linearLayoutEvaluatedStatusContainer;

  @NonNull
  public final LinearLayout linearLayoutIndividualEvaluationContainer;

  @NonNull
  public final LinearLayout linearLayoutViewResponse;

  /**
   * Plain platform SeekBar; its range and listener are not set here and must be configured by
   * callers.
   */
  @NonNull
  public final SeekBar seekbarAnswerView;

  @NonNull
  public final TorraFenTextView txtAnswerEvaluatedStatus;

  @NonNull
  public final TorraFenTextView txtAnswerValidationNote;

  @NonNull
  public final TorraFenTextView txtIndividualEvaluationAnswerCount;

  @NonNull
  public final TorraFenTextView txtIndividualEvaluationCorrectAnswer;

  @NonNull
  public final TorraFenTextView txtIndividualEvaluationMarks;

  @NonNull
  public final TorraFenTextView txtIndividualEvaluationQuestionTitle;

  @NonNull
  public final TorraFenTextView txtIndividualEvaluationShowCorrectAnswer;

  @NonNull
  public final TorraFenTextView txtIndividualEvaluationSubmittedAnswer;

  /**
   * Only bind calls this, after every lookup has succeeded; many parameters share a type, so a
   * swapped argument in the call from bind would still compile and bind the wrong views.
   */
  private LayoutInflateTorraFenQuizIndividualAnswerEvaluationBinding(
      @NonNull LinearLayout rootView,
      @NonNull ImageView buttonIndividualEvaluationAnswerViewNext,
      @NonNull ImageView buttonIndividualEvaluationAnswerViewPrevious,
      @NonNull TorraFenTextView buttonIndividualEvaluationCancel,
      @NonNull TorraFenTextView buttonIndividualEvaluationSaveMarks,
      @NonNull LinearLayout buttonIndividualEvaluationShowCorrectAnswer,
      @NonNull TextInputEditText edtIndividualEvaluationCustomMarks,
      @NonNull ImageView imgAnswerEvaluatedStatusIcon,
      @NonNull ImageView imgIndividualEvaluationAnswerShowHideIcon,
      @NonNull LinearLayout linearLayoutCustomMarksContainer,
      @NonNull LinearLayout linearLayoutEvaluatedStatusContainer,
      @NonNull LinearLayout linearLayoutIndividualEvaluationContainer,
      @NonNull LinearLayout linearLayoutViewResponse, @NonNull SeekBar seekbarAnswerView,
      @NonNull TorraFenTextView txtAnswerEvaluatedStatus,
      @NonNull TorraFenTextView txtAnswerValidationNote,
      @NonNull TorraFenTextView txtIndividualEvaluationAnswerCount,
      @NonNull TorraFenTextView txtIndividualEvaluationCorrectAnswer,
      @NonNull TorraFenTextView txtIndividualEvaluationMarks,
      @NonNull TorraFenTextView txtIndividualEvaluationQuestionTitle,
      @NonNull TorraFenTextView txtIndividualEvaluationShowCorrectAnswer,
      @NonNull TorraFenTextView txtIndividualEvaluationSubmittedAnswer) {
    // Plain assignments; no view is configured here.
    this.rootView = rootView;
    this.buttonIndividualEvaluationAnswerViewNext = buttonIndividualEvaluationAnswerViewNext;
    this.buttonIndividualEvaluationAnswerViewPrevious = buttonIndividualEvaluationAnswerViewPrevious;
    this.buttonIndividualEvaluationCancel = buttonIndividualEvaluationCancel;
    this.buttonIndividualEvaluationSaveMarks = buttonIndividualEvaluationSaveMarks;
    this.buttonIndividualEvaluationShowCorrectAnswer = buttonIndividualEvaluationShowCorrectAnswer;
    this.edtIndividualEvaluationCustomMarks = edtIndividualEvaluationCustomMarks;
    this.imgAnswerEvaluatedStatusIcon = imgAnswerEvaluatedStatusIcon;
    this.imgIndividualEvaluationAnswerShowHideIcon = imgIndividualEvaluationAnswerShowHideIcon;
    this.linearLayoutCustomMarksContainer = linearLayoutCustomMarksContainer;
    this.linearLayoutEvaluatedStatusContainer = linearLayoutEvaluatedStatusContainer;
    this.linearLayoutIndividualEvaluationContainer = linearLayoutIndividualEvaluationContainer;
    this.linearLayoutViewResponse = linearLayoutViewResponse;
    this.seekbarAnswerView = seekbarAnswerView;
    this.txtAnswerEvaluatedStatus = txtAnswerEvaluatedStatus;
    this.txtAnswerValidationNote = txtAnswerValidationNote;
    this.txtIndividualEvaluationAnswerCount = txtIndividualEvaluationAnswerCount;
    this.txtIndividualEvaluationCorrectAnswer = txtIndividualEvaluationCorrectAnswer;
    this.txtIndividualEvaluationMarks = txtIndividualEvaluationMarks;
    this.txtIndividualEvaluationQuestionTitle = txtIndividualEvaluationQuestionTitle;
    this.txtIndividualEvaluationShowCorrectAnswer = txtIndividualEvaluationShowCorrectAnswer;
    this.txtIndividualEvaluationSubmittedAnswer = txtIndividualEvaluationSubmittedAnswer;
  }

  /**
   * Satisfies ViewBinding with a covariant LinearLayout return type, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static LayoutInflateTorraFenQuizIndividualAnswerEvaluationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenQuizIndividualAnswerEvaluationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is passed only so the root's layout
    // attributes are resolved against it.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_quiz_individual_answer_evaluation, parent, false);
    // Attachment is done here instead; when attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing a required id fails in bind, after the root has already been added to the
    // parent when attachToParent was true.
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants; if an id occurs more than once, the
   * first match found is the one bound.
   */
  @NonNull
  public static LayoutInflateTorraFenQuizIndividualAnswerEvaluationBinding bind(
      @NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // id is reassigned before each lookup so that on a break it holds exactly the id that was
      // not found; moving an assignment after its lookup would make the message name the wrong
      // view.
      id = R.id.button_individual_evaluation_answer_view_next;
      ImageView buttonIndividualEvaluationAnswerViewNext = rootView.findViewById(id);
      if (buttonIndividualEvaluationAnswerViewNext == null) {
        break missingId;
      }

      id = R.id.button_individual_evaluation_answer_view_previous;
      ImageView buttonIndividualEvaluationAnswerViewPrevious = rootView.findViewById(id);
      if (buttonIndividualEvaluationAnswerViewPrevious == null) {
        break missingId;
      }

      id = R.id.button_individual_evaluation_cancel;
      TorraFenTextView buttonIndividualEvaluationCancel = rootView.findViewById(id);
      if (buttonIndividualEvaluationCancel == null) {
        break missingId;
      }

      id = R.id.button_individual_evaluation_save_marks;
      TorraFenTextView buttonIndividualEvaluationSaveMarks = rootView.findViewById(id);
      if (buttonIndividualEvaluationSaveMarks == null) {
        break missingId;
      }

      id = R.id.button_individual_evaluation_show_correct_answer;
      LinearLayout buttonIndividualEvaluationShowCorrectAnswer = rootView.findViewById(id);
      if (buttonIndividualEvaluationShowCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.edt_individual_evaluation_custom_marks;
      TextInputEditText edtIndividualEvaluationCustomMarks = rootView.findViewById(id);
      if (edtIndividualEvaluationCustomMarks == null) {
        break missingId;
      }

      id = R.id.img_answer_evaluated_status_icon;
      ImageView imgAnswerEvaluatedStatusIcon = rootView.findViewById(id);
      if (imgAnswerEvaluatedStatusIcon == null) {
        break missingId;
      }

      id = R.id.img_individual_evaluation_answer_show_hide_icon;
      ImageView imgIndividualEvaluationAnswerShowHideIcon = rootView.findViewById(id);
      if (imgIndividualEvaluationAnswerShowHideIcon == null) {
        break missingId;
      }

      id = R.id.linear_layout_custom_marks_container;
      LinearLayout linearLayoutCustomMarksContainer = rootView.findViewById(id);
      if (linearLayoutCustomMarksContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout_evaluated_status_container;
      LinearLayout linearLayoutEvaluatedStatusContainer = rootView.findViewById(id);
      if (linearLayoutEvaluatedStatusContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout_individual_evaluation_container;
      LinearLayout linearLayoutIndividualEvaluationContainer = rootView.findViewById(id);
      if (linearLayoutIndividualEvaluationContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout_view_response;
      LinearLayout linearLayoutViewResponse = rootView.findViewById(id);
      if (linearLayoutViewResponse == null) {
        break missingId;
      }

      id = R.id.seekbar_answer_view;
      SeekBar seekbarAnswerView = rootView.findViewById(id);
      if (seekbarAnswerView == null) {
        break missingId;
      }

      id = R.id.txt_answer_evaluated_status;
      TorraFenTextView txtAnswerEvaluatedStatus = rootView.findViewById(id);
      if (txtAnswerEvaluatedStatus == null) {
        break missingId;
      }

      id = R.id.txt_answer_validation_note;
      TorraFenTextView txtAnswerValidationNote = rootView.findViewById(id);
      if (txtAnswerValidationNote == null) {
        break missingId;
      }

      id = R.id.txt_individual_evaluation_answer_count;
      TorraFenTextView txtIndividualEvaluationAnswerCount = rootView.findViewById(id);
      if (txtIndividualEvaluationAnswerCount == null) {
        break missingId;
      }

      id = R.id.txt_individual_evaluation_correct_answer;
      TorraFenTextView txtIndividualEvaluationCorrectAnswer = rootView.findViewById(id);
      if (txtIndividualEvaluationCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.txt_individual_evaluation_marks;
      TorraFenTextView txtIndividualEvaluationMarks = rootView.findViewById(id);
      if (txtIndividualEvaluationMarks == null) {
        break missingId;
      }

      id = R.id.txt_individual_evaluation_question_title;
      TorraFenTextView txtIndividualEvaluationQuestionTitle = rootView.findViewById(id);
      if (txtIndividualEvaluationQuestionTitle == null) {
        break missingId;
      }

      id = R.id.txt_individual_evaluation_show_correct_answer;
      TorraFenTextView txtIndividualEvaluationShowCorrectAnswer = rootView.findViewById(id);
      if (txtIndividualEvaluationShowCorrectAnswer == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every local view is non-null.
      id = R.id.txt_individual_evaluation_submitted_answer;
      TorraFenTextView txtIndividualEvaluationSubmittedAnswer = rootView.findViewById(id);
      if (txtIndividualEvaluationSubmittedAnswer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here rather than the NullPointerException used for missing children.
      return new LayoutInflateTorraFenQuizIndividualAnswerEvaluationBinding((LinearLayout) rootView,
          buttonIndividualEvaluationAnswerViewNext, buttonIndividualEvaluationAnswerViewPrevious,
          buttonIndividualEvaluationCancel, buttonIndividualEvaluationSaveMarks,
          buttonIndividualEvaluationShowCorrectAnswer, edtIndividualEvaluationCustomMarks,
          imgAnswerEvaluatedStatusIcon, imgIndividualEvaluationAnswerShowHideIcon,
          linearLayoutCustomMarksContainer, linearLayoutEvaluatedStatusContainer,
          linearLayoutIndividualEvaluationContainer, linearLayoutViewResponse,
          seekbarAnswerView, txtAnswerEvaluatedStatus, txtAnswerValidationNote,
          txtIndividualEvaluationAnswerCount, txtIndividualEvaluationCorrectAnswer,
          txtIndividualEvaluationMarks, txtIndividualEvaluationQuestionTitle,
          txtIndividualEvaluationShowCorrectAnswer, txtIndividualEvaluationSubmittedAnswer);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
