/*
 * Binds the question_wise_responses layout: a RelativeLayout root with a coordinator layout, an
 * app bar and collapsing toolbar, a back image, two title texts, a question spinner with its
 * container, and a RecyclerView for responses. Either inflate call builds the tree and hands its
 * root to bind. bind checks each required id in a fixed order and takes the root itself for
 * layoutHomeContainer. It builds the binding only if every view was found, and otherwise throws
 * naming the first missing id.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class QuestionWiseResponsesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout2;

  @NonNull
  public final ImageView imageBack;

  /**
   * Always the same object as rootView and getRoot(), because bind assigns it by casting the root
   * rather than by id lookup.
   */
  @NonNull
  public final RelativeLayout layoutHomeContainer;

  @NonNull
  public final LinearLayout layoutSpinnerTorraFenIndividualQuestion;

  @NonNull
  public final RecyclerView listViewFormResponses;

  @NonNull
  public final Spinner spinnerTorraFenIndividualQuestion;

  @NonNull
  public final TorraFenTextView titleText;

  @NonNull
  public final TorraFenTextView titleText1;

  @NonNull
  public final CollapsingToolbarLayout toolBarCollapse;

  @NonNull
  public final AppBarLayout toolBarContainer;

  private QuestionWiseResponsesBinding(@NonNull RelativeLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout2, @NonNull ImageView imageBack,
      @NonNull RelativeLayout layoutHomeContainer,
      @NonNull LinearLayout layoutSpinnerTorraFenIndividualQuestion,
      @NonNull RecyclerView listViewFormResponses,
      @NonNull Spinner spinnerTorraFenIndividualQuestion, @NonNull TorraFenTextView titleText,
      @NonNull TorraFenTextView titleText1,
      @NonNull CollapsingToolbarLayout toolBarCollapse, @NonNull AppBarLayout toolBarContainer) {
    this.rootView = rootView;
    this.coordinatorLayout2 = coordinatorLayout2;
    this.imageBack = imageBack;
    this.layoutHomeContainer = layoutHomeContainer;
    this.layoutSpinnerTorraFenIndividualQuestion = layoutSpinnerTorraFenIndividualQuestion;
    this.listViewFormResponses = listViewFormResponses;
    this.spinnerTorraFenIndividualQuestion = spinnerTorraFenIndividualQuestion;
    this.titleText = titleText;
    this.titleText1 = titleText1;
    this.toolBarCollapse = toolBarCollapse;
    this.toolBarContainer = toolBarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionWiseResponsesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionWiseResponsesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attachToRoot stays false so the call returns the
    // RelativeLayout root rather than the parent. Attachment, when requested, happens on the next
    // lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.question_wise_responses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionWiseResponsesBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so a break carries the missing id to the throw. For
    // example, if coordinatorLayout2 and imageBack are found but
    // layout_spinner_survey_heart_individual_question is not, the remaining lookups are skipped
    // and the message names that id.
    missingId: {
      id = R.id.coordinatorLayout2;
      CoordinatorLayout coordinatorLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout2 == null) {
        break missingId;
      }

      id = R.id.imageBack;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      // findChildViewById never returns the view it starts from, so the root is taken directly.
      // Because this cast runs mid-sequence, a root that is not a RelativeLayout throws
      // ClassCastException before the spinner and later ids are checked.
      RelativeLayout layoutHomeContainer = (RelativeLayout) rootView;

      id = R.id.layout_spinner_survey_heart_individual_question;
      LinearLayout layoutSpinnerTorraFenIndividualQuestion = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpinnerTorraFenIndividualQuestion == null) {
        break missingId;
      }

      id = R.id.listView_form_responses;
      RecyclerView listViewFormResponses = ViewBindings.findChildViewById(rootView, id);
      if (listViewFormResponses == null) {
        break missingId;
      }

      id = R.id.spinner_survey_heart_individual_question;
      Spinner spinnerTorraFenIndividualQuestion = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTorraFenIndividualQuestion == null) {
        break missingId;
      }

      id = R.id.title_text;
      TorraFenTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Looked up by R.id.titleText, an id separate from R.id.title_text two steps earlier, and
      // its view goes into titleText1. Both ids are required, so a layout holding only one of them
      // fails at whichever check comes to the other.
      id = R.id.titleText;
      TorraFenTextView titleText1 = ViewBindings.findChildViewById(rootView, id);
      if (titleText1 == null) {
        break missingId;
      }

      id = R.id.tool_bar_collapse;
      CollapsingToolbarLayout toolBarCollapse = ViewBindings.findChildViewById(rootView, id);
      if (toolBarCollapse == null) {
        break missingId;
      }

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolBarContainer == null) {
        break missingId;
      }

      return new QuestionWiseResponsesBinding((RelativeLayout) rootView, coordinatorLayout2,
          imageBack, layoutHomeContainer, layoutSpinnerTorraFenIndividualQuestion,
          listViewFormResponses, spinnerTorraFenIndividualQuestion, titleText, titleText1,
          toolBarCollapse, toolBarContainer);
    }
    // Only reached through a break. getResourceName converts the numeric id into its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
