/*
 * Binds the layout_inflate_quiz_summary_answer layout, a CardView root with one progress ring, two
 * images, one status container and four text views that must all exist. It also has an email text
 * view that may be absent. bind resolves the eight required children in order and stops at the
 * first missing one. It then fetches txt_email_address without a check, so txtEmailAddress is the
 * only field that may be null. Both inflate overloads end in bind, and the binding keeps only
 * these view references.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.CircleProgressBar;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Fields are final and set only by the private constructor, which bind alone calls.
 */
public final class LayoutInflateQuizSummaryAnswerBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to CardView; getRoot returns this same reference.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircleProgressBar circularProgressScoreList;

  @NonNull
  public final ImageView imgLongPressSelection;

  @NonNull
  public final ImageView imgQuizAnswerEvaluatedStatusIcon;

  @NonNull
  public final LinearLayout linearLayoutQuizEvaluatedStatusContainer;

  @NonNull
  public final TorraFenTextView txtQuizAnswerEvaluatedStatus;

  @NonNull
  public final TorraFenTextView txtQuizAnswerPercentage;

  @NonNull
  public final TorraFenTextView txtQuizAnswerTime;

  @NonNull
  public final TorraFenTextView txtQuizUserInfoText;

  /**
   * Not null-checked in bind, so it is null whenever the tree has no view with id
   * txt_email_address. Its declared type is the platform TextView, so any TextView subclass under
   * that id is accepted.
   */
  public final android.widget.TextView txtEmailAddress;

  private LayoutInflateQuizSummaryAnswerBinding(@NonNull CardView rootView,
      @NonNull CircleProgressBar circularProgressScoreList,
      @NonNull ImageView imgLongPressSelection,
      @NonNull ImageView imgQuizAnswerEvaluatedStatusIcon,
      @NonNull LinearLayout linearLayoutQuizEvaluatedStatusContainer,
      @NonNull TorraFenTextView txtQuizAnswerEvaluatedStatus,
      @NonNull TorraFenTextView txtQuizAnswerPercentage,
      @NonNull TorraFenTextView txtQuizAnswerTime,
      @NonNull TorraFenTextView txtQuizUserInfoText,
      android.widget.TextView txtEmailAddress) {
    this.rootView = rootView;
    this.circularProgressScoreList = circularProgressScoreList;
    this.imgLongPressSelection = imgLongPressSelection;
    this.imgQuizAnswerEvaluatedStatusIcon = imgQuizAnswerEvaluatedStatusIcon;
    this.linearLayoutQuizEvaluatedStatusContainer = linearLayoutQuizEvaluatedStatusContainer;
    this.txtQuizAnswerEvaluatedStatus = txtQuizAnswerEvaluatedStatus;
    this.txtQuizAnswerPercentage = txtQuizAnswerPercentage;
    this.txtQuizAnswerTime = txtQuizAnswerTime;
    this.txtQuizUserInfoText = txtQuizUserInfoText;
    this.txtEmailAddress = txtEmailAddress;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout params for the root.
   */
  @NonNull
  public static LayoutInflateQuizSummaryAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If parent is given, it only supplies layout params during inflation; the root is added to
   * parent separately so that bind gets the CardView root, and attachToParent true needs a
   * non-null parent.
   */
  @NonNull
  public static LayoutInflateQuizSummaryAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_quiz_summary_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters for the error message: the first missing required id in the sequence below is
   * the one reported, and the lookups after it are skipped.
   */
  @NonNull
  public static LayoutInflateQuizSummaryAnswerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.circular_progress_score_list;
      CircleProgressBar circularProgressScoreList = rootView.findViewById(id);
      if (circularProgressScoreList == null) {
        break missingId;
      }

      id = R.id.img_long_press_selection;
      ImageView imgLongPressSelection = rootView.findViewById(id);
      if (imgLongPressSelection == null) {
        break missingId;
      }

      id = R.id.img_quiz_answer_evaluated_status_icon;
      ImageView imgQuizAnswerEvaluatedStatusIcon = rootView.findViewById(id);
      if (imgQuizAnswerEvaluatedStatusIcon == null) {
        break missingId;
      }

      id = R.id.linear_layout_quiz_evaluated_status_container;
      LinearLayout linearLayoutQuizEvaluatedStatusContainer = rootView.findViewById(id);
      if (linearLayoutQuizEvaluatedStatusContainer == null) {
        break missingId;
      }

      id = R.id.txt_quiz_answer_evaluated_status;
      TorraFenTextView txtQuizAnswerEvaluatedStatus = rootView.findViewById(id);
      if (txtQuizAnswerEvaluatedStatus == null) {
        break missingId;
      }

      id = R.id.txt_quiz_answer_percentage;
      TorraFenTextView txtQuizAnswerPercentage = rootView.findViewById(id);
      if (txtQuizAnswerPercentage == null) {
        break missingId;
      }

      id = R.id.txt_quiz_answer_time;
      TorraFenTextView txtQuizAnswerTime = rootView.findViewById(id);
      if (txtQuizAnswerTime == null) {
        break missingId;
      }

      id = R.id.txt_quiz_user_info_text;
      TorraFenTextView txtQuizUserInfoText = rootView.findViewById(id);
      if (txtQuizUserInfoText == null) {
        break missingId;
      }

      // Looked up directly without assigning id, so its absence cannot reach the exception path
      // and the field is simply null.
      android.widget.TextView txtEmailAddress = rootView.findViewById(R.id.txt_email_address);
      // Throws ClassCastException if the layout root is not a CardView, even after all the lookups
      // have passed.
      return new LayoutInflateQuizSummaryAnswerBinding((CardView) rootView,
          circularProgressScoreList, imgLongPressSelection, imgQuizAnswerEvaluatedStatusIcon,
          linearLayoutQuizEvaluatedStatusContainer, txtQuizAnswerEvaluatedStatus,
          txtQuizAnswerPercentage, txtQuizAnswerTime, txtQuizUserInfoText, txtEmailAddress);
    }
    // Only the required lookups above can reach this line, through a break with id set to the one
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
