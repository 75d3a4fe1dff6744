/*
 * Binds a card layout whose root is a CardView, with three text views and two image views, all
 * required. inflate produces the root without attaching it and adds it to a parent on request.
 * bind resolves the five views in order and throws at the first missing one, with its resource
 * name in the message.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenIndividualResponseBinding implements ViewBinding {
  /**
   * Typed as CardView, so getRoot hands callers the card itself instead of a generic view.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TorraFenTextView txtQuizAnswerPercentage;

  @NonNull
  public final TorraFenTextView txtQuizAnswerTime;

  @NonNull
  public final TorraFenTextView txtQuizUserInfoText;

  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.widget.ImageView imageViewSignature;

  private LayoutInflateTorraFenIndividualResponseBinding(@NonNull CardView rootView,
      @NonNull TorraFenTextView txtQuizAnswerPercentage,
      @NonNull TorraFenTextView txtQuizAnswerTime,
      @NonNull TorraFenTextView txtQuizUserInfoText, @NonNull android.widget.ImageView imageView, @NonNull android.widget.ImageView imageViewSignature) {
    this.rootView = rootView;
    this.txtQuizAnswerPercentage = txtQuizAnswerPercentage;
    this.txtQuizAnswerTime = txtQuizAnswerTime;
    this.txtQuizUserInfoText = txtQuizUserInfoText;
    this.imageView = imageView;
    this.imageViewSignature = imageViewSignature;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenIndividualResponseBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenIndividualResponseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens after inflation, so the view passed to bind is the card, not the parent.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_individual_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenIndividualResponseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      id = R.id.imageView;
      // The two image lookups use ViewBindings.findChildViewById, which only searches below the
      // root; the text view lookups above use findViewById, which would also match the root
      // itself.
      android.widget.ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_signature;

      android.widget.ImageView imageViewSignature = ViewBindings.findChildViewById(rootView, id);

      if (imageViewSignature == null) {

        break missingId;

      }


      // Casts the root to CardView, so bind fails with ClassCastException when given a view of
      // another type, even if all five ids are present.
      return new LayoutInflateTorraFenIndividualResponseBinding((CardView) rootView,
          txtQuizAnswerPercentage, txtQuizAnswerTime, txtQuizUserInfoText, imageView, imageViewSignature);
    }
    // Reached only through a break, with id naming the view whose lookup returned null; for
    // example, a layout lacking only the signature image yields the name of
    // R.id.image_view_signature.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
