/*
 * Gives typed access to the summary_answer_text_type_inflate layout, whose root is a LinearLayout
 * holding one ImageView and two text views. The inflate overloads create that tree and pass it to
 * bind. bind confirms all three children exist before building the immutable holder, and throws
 * otherwise.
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
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class SummaryAnswerTextTypeInflateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TorraFenTextView txtAnswer;

  @NonNull
  public final TorraFenTextView txtQuizAnswerPercentage;

  /**
   * Private, so bind alone creates instances and all three references are known to be non-null.
   */
  private SummaryAnswerTextTypeInflateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull TorraFenTextView txtAnswer,
      @NonNull TorraFenTextView txtQuizAnswerPercentage) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.txtAnswer = txtAnswer;
    this.txtQuizAnswerPercentage = txtQuizAnswerPercentage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryAnswerTextTypeInflateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryAnswerTextTypeInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand rather than by the inflater, so root is always the layout's own
    // LinearLayout. parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.summary_answer_text_type_inflate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryAnswerTextTypeInflateBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a break carries the first missing ID out of the block.
    // If imageView exists but txt_answer does not, txt_answer is named and
    // txt_quiz_answer_percentage is never looked up.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.txt_answer;
      TorraFenTextView txtAnswer = ViewBindings.findChildViewById(rootView, id);
      if (txtAnswer == null) {
        break missingId;
      }

      id = R.id.txt_quiz_answer_percentage;
      TorraFenTextView txtQuizAnswerPercentage = ViewBindings.findChildViewById(rootView, id);
      if (txtQuizAnswerPercentage == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; another type throws ClassCastException
      // here.
      return new SummaryAnswerTextTypeInflateBinding((LinearLayout) rootView, imageView, txtAnswer,
          txtQuizAnswerPercentage);
    }
    // Reports the missing view by resource name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
