/*
 * Binds the layout_inflate_quiz_score_card layout, which has two CircleProgressBar views, three
 * LinearLayout containers and ten text views under a LinearLayout root, all of them required.
 * inflate creates the tree and passes its root to bind. bind looks up each of the fifteen children
 * once and fails on the first one that is absent, so a binding that exists has no null fields. The
 * object only holds these references; putting values into the views happens outside this class.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.CircleProgressBar;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * All fields are final and set once through the private constructor, which only bind calls.
 */
public final class LayoutInflateQuizScoreCardBinding implements ViewBinding {
  /**
   * The view bind was given, cast to LinearLayout; findViewById searches it and its descendants,
   * so every child field lies inside this tree.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both progress bars must be CircleProgressBar under their ids; any other view type there makes
   * the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CircleProgressBar circularProgressScoreSummaryPercentage;

  @NonNull
  public final CircleProgressBar circularProgressScoreValue;

  @NonNull
  public final LinearLayout linearLayoutPendingInfoContainer;

  @NonNull
  public final LinearLayout linearLayoutScoreCardContainer;

  @NonNull
  public final LinearLayout linearLayoutScoreDenomination;

  @NonNull
  public final TorraFenTextView txtIndividualAnswerShareTitle;

  @NonNull
  public final TorraFenTextView txtScoreCorrectCount;

  @NonNull
  public final TorraFenTextView txtScoreCorrectPercentage;

  /**
   * Unlike the other text fields this one is a TorraFenBoldTextView, and the element under
   * txt_score_percentage must be that type.
   */
  @NonNull
  public final TorraFenBoldTextView txtScorePercentage;

  @NonNull
  public final TorraFenTextView txtScoreSkippedCount;

  @NonNull
  public final TorraFenTextView txtScoreSkippedPercentage;

  @NonNull
  public final TorraFenTextView txtScoreTotal;

  @NonNull
  public final TorraFenTextView txtScoreValue;

  @NonNull
  public final TorraFenTextView txtScoreWrongCount;

  @NonNull
  public final TorraFenTextView txtScoreWrongPercentage;

  /**
   * Argument order must match the call in bind exactly; most parameters share the TorraFenTextView
   * type, so a swapped pair would compile and silently bind the wrong views.
   */
  private LayoutInflateQuizScoreCardBinding(@NonNull LinearLayout rootView,
      @NonNull CircleProgressBar circularProgressScoreSummaryPercentage,
      @NonNull CircleProgressBar circularProgressScoreValue,
      @NonNull LinearLayout linearLayoutPendingInfoContainer,
      @NonNull LinearLayout linearLayoutScoreCardContainer,
      @NonNull LinearLayout linearLayoutScoreDenomination,
      @NonNull TorraFenTextView txtIndividualAnswerShareTitle,
      @NonNull TorraFenTextView txtScoreCorrectCount,
      @NonNull TorraFenTextView txtScoreCorrectPercentage,
      @NonNull TorraFenBoldTextView txtScorePercentage,
      @NonNull TorraFenTextView txtScoreSkippedCount,
      @NonNull TorraFenTextView txtScoreSkippedPercentage,
      @NonNull TorraFenTextView txtScoreTotal, @NonNull TorraFenTextView txtScoreValue,
      @NonNull TorraFenTextView txtScoreWrongCount,
      @NonNull TorraFenTextView txtScoreWrongPercentage) {
    this.rootView = rootView;
    this.circularProgressScoreSummaryPercentage = circularProgressScoreSummaryPercentage;
    this.circularProgressScoreValue = circularProgressScoreValue;
    this.linearLayoutPendingInfoContainer = linearLayoutPendingInfoContainer;
    this.linearLayoutScoreCardContainer = linearLayoutScoreCardContainer;
    this.linearLayoutScoreDenomination = linearLayoutScoreDenomination;
    this.txtIndividualAnswerShareTitle = txtIndividualAnswerShareTitle;
    this.txtScoreCorrectCount = txtScoreCorrectCount;
    this.txtScoreCorrectPercentage = txtScoreCorrectPercentage;
    this.txtScorePercentage = txtScorePercentage;
    this.txtScoreSkippedCount = txtScoreSkippedCount;
    this.txtScoreSkippedPercentage = txtScoreSkippedPercentage;
    this.txtScoreTotal = txtScoreTotal;
    this.txtScoreValue = txtScoreValue;
    this.txtScoreWrongCount = txtScoreWrongCount;
    this.txtScoreWrongPercentage = txtScoreWrongPercentage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are not turned into layout params, and the view
   * is returned detached.
   */
  @NonNull
  public static LayoutInflateQuizScoreCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateQuizScoreCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false so that the returned view is the
    // card's root LinearLayout; a true flag would return parent, and bind would then cast and
    // search the wrong view.
    View root = inflater.inflate(R.layout.layout_inflate_quiz_score_card, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the fifteen ids in field order, reassigning id before each lookup so that, on a break,
   * it names the failed one. For example, if txt_score_total is absent, the eleven lookups before
   * it succeed, the message names txt_score_total, and the three ids after it are never looked up.
   */
  @NonNull
  public static LayoutInflateQuizScoreCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.circular_progress_score_summary_percentage;
      CircleProgressBar circularProgressScoreSummaryPercentage = rootView.findViewById(id);
      if (circularProgressScoreSummaryPercentage == null) {
        break missingId;
      }

      id = R.id.circular_progress_score_value;
      CircleProgressBar circularProgressScoreValue = rootView.findViewById(id);
      if (circularProgressScoreValue == null) {
        break missingId;
      }

      id = R.id.linear_layout_pending_info_container;
      LinearLayout linearLayoutPendingInfoContainer = rootView.findViewById(id);
      if (linearLayoutPendingInfoContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout_score_card_container;
      LinearLayout linearLayoutScoreCardContainer = rootView.findViewById(id);
      if (linearLayoutScoreCardContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout_score_denomination;
      LinearLayout linearLayoutScoreDenomination = rootView.findViewById(id);
      if (linearLayoutScoreDenomination == null) {
        break missingId;
      }

      id = R.id.txt_individual_answer_share_title;
      TorraFenTextView txtIndividualAnswerShareTitle = rootView.findViewById(id);
      if (txtIndividualAnswerShareTitle == null) {
        break missingId;
      }

      id = R.id.txt_score_correct_count;
      TorraFenTextView txtScoreCorrectCount = rootView.findViewById(id);
      if (txtScoreCorrectCount == null) {
        break missingId;
      }

      id = R.id.txt_score_correct_percentage;
      TorraFenTextView txtScoreCorrectPercentage = rootView.findViewById(id);
      if (txtScoreCorrectPercentage == null) {
        break missingId;
      }

      id = R.id.txt_score_percentage;
      TorraFenBoldTextView txtScorePercentage = rootView.findViewById(id);
      if (txtScorePercentage == null) {
        break missingId;
      }

      id = R.id.txt_score_skipped_count;
      TorraFenTextView txtScoreSkippedCount = rootView.findViewById(id);
      if (txtScoreSkippedCount == null) {
        break missingId;
      }

      id = R.id.txt_score_skipped_percentage;
      TorraFenTextView txtScoreSkippedPercentage = rootView.findViewById(id);
      if (txtScoreSkippedPercentage == null) {
        break missingId;
      }

      id = R.id.txt_score_total;
      TorraFenTextView txtScoreTotal = rootView.findViewById(id);
      if (txtScoreTotal == null) {
        break missingId;
      }

      id = R.id.txt_score_value;
      TorraFenTextView txtScoreValue = rootView.findViewById(id);
      if (txtScoreValue == null) {
        break missingId;
      }

      id = R.id.txt_score_wrong_count;
      TorraFenTextView txtScoreWrongCount = rootView.findViewById(id);
      if (txtScoreWrongCount == null) {
        break missingId;
      }

      id = R.id.txt_score_wrong_percentage;
      TorraFenTextView txtScoreWrongPercentage = rootView.findViewById(id);
      if (txtScoreWrongPercentage == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast then requires the layout root to
      // be a LinearLayout.
      return new LayoutInflateQuizScoreCardBinding((LinearLayout) rootView,
          circularProgressScoreSummaryPercentage, circularProgressScoreValue,
          linearLayoutPendingInfoContainer, linearLayoutScoreCardContainer,
          linearLayoutScoreDenomination, txtIndividualAnswerShareTitle, txtScoreCorrectCount,
          txtScoreCorrectPercentage, txtScorePercentage, txtScoreSkippedCount,
          txtScoreSkippedPercentage, txtScoreTotal, txtScoreValue, txtScoreWrongCount,
          txtScoreWrongPercentage);
    }
    // id still holds the last value assigned before the break, which is the missing view's id;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
