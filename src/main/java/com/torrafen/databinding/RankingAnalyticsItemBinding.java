/*
 * Binds one row of the ranking analytics layout to typed fields for the rank, the choice text, the
 * fill bar and the percentage. inflate creates the view and passes it to bind, which looks up the
 * four children in order. bind throws a NullPointerException naming the first id it cannot find.
 * bind can also be called on a view that was inflated elsewhere.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

/**
 * One row of the ranking analytics: the rank, the choice, a bar weighted by its share and the percentage.
 */
public final class RankingAnalyticsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textNumbers;

  @NonNull
  public final TextView textQuestion;

  @NonNull
  public final View fillBar;

  @NonNull
  public final TextView textPercentage;

  private RankingAnalyticsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textNumbers, @NonNull TextView textQuestion, @NonNull View fillBar, @NonNull TextView textPercentage) {
    this.rootView = rootView;
    this.textNumbers = textNumbers;
    this.textQuestion = textQuestion;
    this.fillBar = fillBar;
    this.textPercentage = textPercentage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankingAnalyticsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the new root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankingAnalyticsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and the view is added by hand afterwards, so bind sees the row's own
    // root. A null parent combined with attachToParent true makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.ranking_analytics_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankingAnalyticsItemBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it holds the id that failed.
    int id;
    missingId: {
      id = R.id.text_numbers;
      TextView textNumbers = rootView.findViewById(id);
      if (textNumbers == null) {
        break missingId;
      }

      id = R.id.text_question;
      TextView textQuestion = rootView.findViewById(id);
      if (textQuestion == null) {
        break missingId;
      }

      id = R.id.fill_bar;
      // fillBar is looked up as a plain View, so any view type carrying this id is accepted.
      View fillBar = rootView.findViewById(id);
      if (fillBar == null) {
        break missingId;
      }

      id = R.id.text_percentage;
      TextView textPercentage = rootView.findViewById(id);
      if (textPercentage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new RankingAnalyticsItemBinding((LinearLayout) rootView, textNumbers, textQuestion, fillBar, textPercentage);
    }
    // For example, if text_numbers and text_question are found but fill_bar is not, id still holds
    // R.id.fill_bar and the message gives that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
