/*
 * Holds typed references to the views of the filter dialog layout, whose root is a CardView, so
 * callers can reach its spinners, date fields, text entry, list and buttons without repeated
 * lookups. Both inflate overloads load R.layout.layout_dialog_filter_feature and pass the root to
 * bind. bind finds every view by ID and builds one immutable instance through the private
 * constructor. Fourteen child views are required, and the first one absent is named in an
 * exception. Three more are looked up without a check and may be null. Each inflate or bind call
 * creates a new object.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenEditTextView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutDialogFilterFeatureBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TorraFenTextView addFilter;

  @NonNull
  public final TorraFenTextView apply;

  @NonNull
  public final TorraFenTextView close;

  @NonNull
  public final Spinner dateSpinner;

  @NonNull
  public final Spinner filterOperationSpinner;

  @NonNull
  public final TorraFenTextView filterQuestionTitle;

  @NonNull
  public final TorraFenTextView fromDate;

  @NonNull
  public final LinearLayout layoutCustomDate;

  @NonNull
  public final Spinner questionSpinner;

  @NonNull
  public final RecyclerView recyclerFilterOperations;

  @NonNull
  public final TorraFenBoldTextView resultsValue;

  @NonNull
  public final TorraFenTextView selectedTimeValue;

  @NonNull
  public final TorraFenTextView toDate;

  @NonNull
  public final TorraFenEditTextView userEnteredText;

  public final android.view.View filterByQuestionLayout;

  public final android.view.View optionContainer;

  public final android.widget.Spinner optionSpinner;

  /**
   * Only bind calls this, and only after every required lookup has succeeded, so each field is set
   * once and never changes.
   */
  private LayoutDialogFilterFeatureBinding(@NonNull CardView rootView,
      @NonNull TorraFenTextView addFilter, @NonNull TorraFenTextView apply,
      @NonNull TorraFenTextView close, @NonNull Spinner dateSpinner,
      @NonNull Spinner filterOperationSpinner, @NonNull TorraFenTextView filterQuestionTitle,
      @NonNull TorraFenTextView fromDate, @NonNull LinearLayout layoutCustomDate,
      @NonNull Spinner questionSpinner, @NonNull RecyclerView recyclerFilterOperations,
      @NonNull TorraFenBoldTextView resultsValue,
      @NonNull TorraFenTextView selectedTimeValue, @NonNull TorraFenTextView toDate,
      @NonNull TorraFenEditTextView userEnteredText,
      android.view.View filterByQuestionLayout,
      android.view.View optionContainer,
      android.widget.Spinner optionSpinner) {
    this.rootView = rootView;
    this.addFilter = addFilter;
    this.apply = apply;
    this.close = close;
    this.dateSpinner = dateSpinner;
    this.filterOperationSpinner = filterOperationSpinner;
    this.filterQuestionTitle = filterQuestionTitle;
    this.fromDate = fromDate;
    this.layoutCustomDate = layoutCustomDate;
    this.questionSpinner = questionSpinner;
    this.recyclerFilterOperations = recyclerFilterOperations;
    this.resultsValue = resultsValue;
    this.selectedTimeValue = selectedTimeValue;
    this.toDate = toDate;
    this.userEnteredText = userEnteredText;
    this.filterByQuestionLayout = filterByQuestionLayout;
    this.optionContainer = optionContainer;
    this.optionSpinner = optionSpinner;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogFilterFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and stays
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogFilterFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent supply layout params while returning the root itself
    // rather than the parent; addView then attaches it. When attachToParent is true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_dialog_filter_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogFilterFeatureBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before the lookup, so a break leaves id holding exactly the
    // view that was not found. Lookups run in field order, so only the first absent view is
    // reported. findViewById also matches the root itself.
    missingId: {
      id = R.id.add_filter;
      TorraFenTextView addFilter = rootView.findViewById(id);
      if (addFilter == null) {
        break missingId;
      }

      id = R.id.apply;
      TorraFenTextView apply = rootView.findViewById(id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.close;
      TorraFenTextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.date_spinner;
      Spinner dateSpinner = rootView.findViewById(id);
      if (dateSpinner == null) {
        break missingId;
      }

      id = R.id.filter_operation_spinner;
      Spinner filterOperationSpinner = rootView.findViewById(id);
      if (filterOperationSpinner == null) {
        break missingId;
      }

      id = R.id.filter_question_title;
      TorraFenTextView filterQuestionTitle = rootView.findViewById(id);
      if (filterQuestionTitle == null) {
        break missingId;
      }

      id = R.id.from_date;
      TorraFenTextView fromDate = rootView.findViewById(id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.layout_custom_date;
      LinearLayout layoutCustomDate = rootView.findViewById(id);
      if (layoutCustomDate == null) {
        break missingId;
      }

      id = R.id.question_spinner;
      Spinner questionSpinner = rootView.findViewById(id);
      if (questionSpinner == null) {
        break missingId;
      }

      id = R.id.recycler_filter_operations;
      RecyclerView recyclerFilterOperations = rootView.findViewById(id);
      if (recyclerFilterOperations == null) {
        break missingId;
      }

      id = R.id.results_value;
      TorraFenBoldTextView resultsValue = rootView.findViewById(id);
      if (resultsValue == null) {
        break missingId;
      }

      id = R.id.selected_time_value;
      TorraFenTextView selectedTimeValue = rootView.findViewById(id);
      if (selectedTimeValue == null) {
        break missingId;
      }

      id = R.id.to_date;
      TorraFenTextView toDate = rootView.findViewById(id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.user_entered_text;
      TorraFenEditTextView userEnteredText = rootView.findViewById(id);
      if (userEnteredText == null) {
        break missingId;
      }

      // These lookups skip the null check and pass null on to the constructor when a view is
      // absent.
      android.view.View filterByQuestionLayout = rootView.findViewById(R.id.filter_by_question_layout);
      android.view.View optionContainer = rootView.findViewById(R.id.option_container);
      android.widget.Spinner optionSpinner = rootView.findViewById(R.id.option_spinner);
      // The cast throws ClassCastException if bind is given a root that is not a CardView.
      return new LayoutDialogFilterFeatureBinding((CardView) rootView, addFilter, apply, close,
          dateSpinner, filterOperationSpinner, filterQuestionTitle, fromDate, layoutCustomDate,
          questionSpinner, recyclerFilterOperations, resultsValue, selectedTimeValue, toDate,
          userEnteredText, filterByQuestionLayout, optionContainer, optionSpinner);
    }
    // Turns the numeric ID into its full name, e.g. "com.torrafen:id/apply", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break, so id here is always the ID of the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
