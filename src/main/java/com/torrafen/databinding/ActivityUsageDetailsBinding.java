/*
 * Binds the activity_usage_details layout. inflate creates the tree; bind resolves thirteen child
 * views by id and fails on the first absent one before the private constructor stores them. Four
 * LinearProgressIndicator and TorraFenTextView pairs (image, storage, submission, theme) are
 * exposed side by side with planText and the upgradePlan card, so callers can set each bar and its
 * matching text from the binding.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class ActivityUsageDetailsBinding implements ViewBinding {
  /**
   * Same object as container; both come from the one rootView that bind receives.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * The root view itself, not a child, which is why bind has no id lookup for it.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final LinearProgressIndicator imageProgress;

  @NonNull
  public final TorraFenTextView imageValue;

  @NonNull
  public final TorraFenTextView planText;

  @NonNull
  public final Toolbar rootToolbar;

  @NonNull
  public final LinearProgressIndicator storageProgress;

  @NonNull
  public final TorraFenTextView storageValue;

  @NonNull
  public final LinearProgressIndicator submissionProgress;

  @NonNull
  public final TorraFenTextView submissionValue;

  @NonNull
  public final LinearProgressIndicator themeProgress;

  @NonNull
  public final TorraFenTextView themeValue;

  @NonNull
  public final AppBarLayout toolBarContainer;

  @NonNull
  public final CardView upgradePlan;

  /**
   * Private, so only bind creates instances, and only after every argument has been found
   * non-null.
   */
  private ActivityUsageDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backButton, @NonNull CoordinatorLayout container,
      @NonNull LinearProgressIndicator imageProgress, @NonNull TorraFenTextView imageValue,
      @NonNull TorraFenTextView planText, @NonNull Toolbar rootToolbar,
      @NonNull LinearProgressIndicator storageProgress, @NonNull TorraFenTextView storageValue,
      @NonNull LinearProgressIndicator submissionProgress,
      @NonNull TorraFenTextView submissionValue, @NonNull LinearProgressIndicator themeProgress,
      @NonNull TorraFenTextView themeValue, @NonNull AppBarLayout toolBarContainer,
      @NonNull CardView upgradePlan) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.imageProgress = imageProgress;
    this.imageValue = imageValue;
    this.planText = planText;
    this.rootToolbar = rootToolbar;
    this.storageProgress = storageProgress;
    this.storageValue = storageValue;
    this.submissionProgress = submissionProgress;
    this.submissionValue = submissionValue;
    this.themeProgress = themeProgress;
    this.themeValue = themeValue;
    this.toolBarContainer = toolBarContainer;
    this.upgradePlan = upgradePlan;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsageDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false, so the returned view is the layout root that bind expects. A true
    // attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_usage_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsageDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on the first missing one, breaks out with its id.
    int id;
    // The order of checks decides which id is reported: if both image_progress and upgrade_plan
    // are absent, image_progress is named, since it is checked first.
    missingId: {
      id = R.id.backButton;
      // Yields null when no descendant has this id; a view of another class fails with
      // ClassCastException instead.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with ClassCastException, not with the
      // missing-view error below.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.image_progress;
      LinearProgressIndicator imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.image_value;
      TorraFenTextView imageValue = ViewBindings.findChildViewById(rootView, id);
      if (imageValue == null) {
        break missingId;
      }

      id = R.id.plan_text;
      TorraFenTextView planText = ViewBindings.findChildViewById(rootView, id);
      if (planText == null) {
        break missingId;
      }

      id = R.id.root_Toolbar;
      Toolbar rootToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rootToolbar == null) {
        break missingId;
      }

      id = R.id.storage_progress;
      LinearProgressIndicator storageProgress = ViewBindings.findChildViewById(rootView, id);
      if (storageProgress == null) {
        break missingId;
      }

      id = R.id.storage_value;
      TorraFenTextView storageValue = ViewBindings.findChildViewById(rootView, id);
      if (storageValue == null) {
        break missingId;
      }

      id = R.id.submission_progress;
      LinearProgressIndicator submissionProgress = ViewBindings.findChildViewById(rootView, id);
      if (submissionProgress == null) {
        break missingId;
      }

      id = R.id.submission_value;
      TorraFenTextView submissionValue = ViewBindings.findChildViewById(rootView, id);
      if (submissionValue == null) {
        break missingId;
      }

      id = R.id.theme_progress;
      LinearProgressIndicator themeProgress = ViewBindings.findChildViewById(rootView, id);
      if (themeProgress == null) {
        break missingId;
      }

      id = R.id.theme_value;
      TorraFenTextView themeValue = ViewBindings.findChildViewById(rootView, id);
      if (themeValue == null) {
        break missingId;
      }

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolBarContainer == null) {
        break missingId;
      }

      id = R.id.upgrade_plan;
      CardView upgradePlan = ViewBindings.findChildViewById(rootView, id);
      if (upgradePlan == null) {
        break missingId;
      }

      // rootView and container are the same object, cast twice.
      return new ActivityUsageDetailsBinding((CoordinatorLayout) rootView, backButton, container,
          imageProgress, imageValue, planText, rootToolbar, storageProgress, storageValue,
          submissionProgress, submissionValue, themeProgress, themeValue, toolBarContainer,
          upgradePlan);
    }
    // id is the last lookup attempted, which is the one that failed. getResourceName converts it
    // to its readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
