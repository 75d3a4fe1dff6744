/*
 * Binds the views of the fragment_individual_answer_kotlin layout to typed public fields, so
 * callers can reach each view without doing their own lookups. inflate builds the layout and
 * passes its root to bind; callers that already hold an inflated root can call bind directly. bind
 * resolves seventeen children by id in a fixed order and wraps the score card subtree in its own
 * binding. It then either builds the object through the private constructor or throws, naming the
 * first id it could not find. Every field is final and set once, so an instance keeps the
 * references from a single inflation.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Implements ViewBinding so generic code can fetch the layout root through getRoot, which returns
 * it already typed as RelativeLayout.
 */
public final class FragmentIndividualAnswerKotlinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton btnFloat;

  @NonNull
  public final LinearLayout buttonResponseDelete;

  @NonNull
  public final ImageView buttonResponseViewNext;

  @NonNull
  public final ImageView buttonResponseViewPrevious;

  @NonNull
  public final LinearLayout layoutFormResponseTitle;

  @NonNull
  public final LinearLayout layoutResponseSwipeGuide;

  @NonNull
  public final LinearLayout linearLayoutViewResponse;

  @NonNull
  public final LinearLayout linearProgressIndividualResponseLaunch;

  @NonNull
  public final ProgressBar progressIndividualResponseLaunch;

  @NonNull
  public final RecyclerView recycleViewFormResponseView;

  @NonNull
  public final CoordinatorLayout rootCoordinatorLayout;

  /**
   * Holds a nested binding rather than a View; bind builds it from the view with id
   * score_card_container, and the score card's own children are reached through it.
   */
  @NonNull
  public final LayoutInflateQuizScoreCardBinding scoreCardContainer;

  @NonNull
  public final SeekBar seekbarResponseView;

  @NonNull
  public final TorraFenTextView txtFormSubmitTime;

  @NonNull
  public final TorraFenTextView txtNoResponseView;

  @NonNull
  public final TorraFenTextView txtResponseCount;

  @NonNull
  public final TorraFenTextView txtUserTitle;

  /**
   * Private, so instances come only from bind, which has already found every view; the constructor
   * does no checks of its own and only stores each reference.
   */
  private FragmentIndividualAnswerKotlinBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton btnFloat, @NonNull LinearLayout buttonResponseDelete,
      @NonNull ImageView buttonResponseViewNext, @NonNull ImageView buttonResponseViewPrevious,
      @NonNull LinearLayout layoutFormResponseTitle, @NonNull LinearLayout layoutResponseSwipeGuide,
      @NonNull LinearLayout linearLayoutViewResponse,
      @NonNull LinearLayout linearProgressIndividualResponseLaunch,
      @NonNull ProgressBar progressIndividualResponseLaunch,
      @NonNull RecyclerView recycleViewFormResponseView,
      @NonNull CoordinatorLayout rootCoordinatorLayout,
      @NonNull LayoutInflateQuizScoreCardBinding scoreCardContainer,
      @NonNull SeekBar seekbarResponseView, @NonNull TorraFenTextView txtFormSubmitTime,
      @NonNull TorraFenTextView txtNoResponseView,
      @NonNull TorraFenTextView txtResponseCount, @NonNull TorraFenTextView txtUserTitle) {
    this.rootView = rootView;
    this.btnFloat = btnFloat;
    this.buttonResponseDelete = buttonResponseDelete;
    this.buttonResponseViewNext = buttonResponseViewNext;
    this.buttonResponseViewPrevious = buttonResponseViewPrevious;
    this.layoutFormResponseTitle = layoutFormResponseTitle;
    this.layoutResponseSwipeGuide = layoutResponseSwipeGuide;
    this.linearLayoutViewResponse = linearLayoutViewResponse;
    this.linearProgressIndividualResponseLaunch = linearProgressIndividualResponseLaunch;
    this.progressIndividualResponseLaunch = progressIndividualResponseLaunch;
    this.recycleViewFormResponseView = recycleViewFormResponseView;
    this.rootCoordinatorLayout = rootCoordinatorLayout;
    this.scoreCardContainer = scoreCardContainer;
    this.seekbarResponseView = seekbarResponseView;
    this.txtFormSubmitTime = txtFormSubmitTime;
    this.txtNoResponseView = txtNoResponseView;
    this.txtResponseCount = txtResponseCount;
    this.txtUserTitle = txtUserTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndividualAnswerKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndividualAnswerKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout params from it, while attaching is
    // always left false here and done by hand below; with attachToParent true, parent must be
    // non-null or the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_individual_answer_kotlin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a required child is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Looks up each required child with findViewById, which searches rootView and its descendants;
   * the order of the lookups decides which id is reported when several views are missing.
   */
  @NonNull
  public static FragmentIndividualAnswerKotlinBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.btn_float;
      FloatingActionButton btnFloat = rootView.findViewById(id);
      if (btnFloat == null) {
        break missingId;
      }

      // Example: if btn_float is found but button_response_delete is not, the break below leaves
      // the block with id equal to R.id.button_response_delete, and that is the name the exception
      // reports.
      id = R.id.button_response_delete;
      LinearLayout buttonResponseDelete = rootView.findViewById(id);
      if (buttonResponseDelete == null) {
        break missingId;
      }

      id = R.id.button_response_view_next;
      ImageView buttonResponseViewNext = rootView.findViewById(id);
      if (buttonResponseViewNext == null) {
        break missingId;
      }

      id = R.id.button_response_view_previous;
      ImageView buttonResponseViewPrevious = rootView.findViewById(id);
      if (buttonResponseViewPrevious == null) {
        break missingId;
      }

      id = R.id.layout_form_response_title;
      LinearLayout layoutFormResponseTitle = rootView.findViewById(id);
      if (layoutFormResponseTitle == null) {
        break missingId;
      }

      id = R.id.layout_response_swipe_guide;
      LinearLayout layoutResponseSwipeGuide = rootView.findViewById(id);
      if (layoutResponseSwipeGuide == null) {
        break missingId;
      }

      id = R.id.linear_layout_view_response;
      LinearLayout linearLayoutViewResponse = rootView.findViewById(id);
      if (linearLayoutViewResponse == null) {
        break missingId;
      }

      id = R.id.linear_progress_individual_response_launch;
      LinearLayout linearProgressIndividualResponseLaunch = rootView.findViewById(id);
      if (linearProgressIndividualResponseLaunch == null) {
        break missingId;
      }

      id = R.id.progress_individual_response_launch;
      ProgressBar progressIndividualResponseLaunch = rootView.findViewById(id);
      if (progressIndividualResponseLaunch == null) {
        break missingId;
      }

      id = R.id.recycle_view_form_response_view;
      RecyclerView recycleViewFormResponseView = rootView.findViewById(id);
      if (recycleViewFormResponseView == null) {
        break missingId;
      }

      id = R.id.rootCoordinatorLayout;
      CoordinatorLayout rootCoordinatorLayout = rootView.findViewById(id);
      if (rootCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.score_card_container;
      // Fetched as a plain View because the score card has its own binding class; only its
      // presence is checked at this step.
      View scoreCardContainer = rootView.findViewById(id);
      if (scoreCardContainer == null) {
        break missingId;
      }
      // Passes the subtree to LayoutInflateQuizScoreCardBinding.bind, so the score card's inner
      // views are resolved by that class and not by the lookups here.
      LayoutInflateQuizScoreCardBinding binding_scoreCardContainer = LayoutInflateQuizScoreCardBinding.bind(scoreCardContainer);

      id = R.id.seekbar_response_view;
      SeekBar seekbarResponseView = rootView.findViewById(id);
      if (seekbarResponseView == null) {
        break missingId;
      }

      id = R.id.txt_form_submit_time;
      TorraFenTextView txtFormSubmitTime = rootView.findViewById(id);
      if (txtFormSubmitTime == null) {
        break missingId;
      }

      id = R.id.txt_no_response_view;
      TorraFenTextView txtNoResponseView = rootView.findViewById(id);
      if (txtNoResponseView == null) {
        break missingId;
      }

      id = R.id.txt_response_count;
      TorraFenTextView txtResponseCount = rootView.findViewById(id);
      if (txtResponseCount == null) {
        break missingId;
      }

      id = R.id.txt_user_title;
      TorraFenTextView txtUserTitle = rootView.findViewById(id);
      if (txtUserTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new FragmentIndividualAnswerKotlinBinding((RelativeLayout) rootView, btnFloat,
          buttonResponseDelete, buttonResponseViewNext, buttonResponseViewPrevious,
          layoutFormResponseTitle, layoutResponseSwipeGuide, linearLayoutViewResponse,
          linearProgressIndividualResponseLaunch, progressIndividualResponseLaunch,
          recycleViewFormResponseView, rootCoordinatorLayout, binding_scoreCardContainer,
          seekbarResponseView, txtFormSubmitTime, txtNoResponseView, txtResponseCount,
          txtUserTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // ends in something like id/txt_user_title instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned when any view is missing; callers that want to survive a layout
    // without one of these ids must catch NullPointerException here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
