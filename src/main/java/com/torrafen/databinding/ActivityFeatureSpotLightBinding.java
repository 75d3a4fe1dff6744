/*
 * Wraps the views of the activity_feature_spot_light layout in final typed fields, so callers
 * don't repeat id lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind finds every required child, stops at the first one that is absent, and only then runs
 * the private constructor. The binding holds no state beyond these references, which never change
 * after construction.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class ActivityFeatureSpotLightBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as main, because bind passes the root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TorraFenTextView headerTitle;

  /**
   * Not looked up by id: bind stores the root view itself here.
   */
  @NonNull
  public final CoordinatorLayout main;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView spotLightIcon;

  @NonNull
  public final AppBarLayout toolbar;

  private ActivityFeatureSpotLightBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView closeButton, @NonNull ConstraintLayout constraintLayout,
      @NonNull TorraFenTextView headerTitle, @NonNull CoordinatorLayout main,
      @NonNull RecyclerView recyclerView, @NonNull ImageView spotLightIcon,
      @NonNull AppBarLayout toolbar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.constraintLayout = constraintLayout;
    this.headerTitle = headerTitle;
    this.main = main;
    this.recyclerView = recyclerView;
    this.spotLightIcon = spotLightIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeatureSpotLightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeatureSpotLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout root that bind
    // expects. The parent still lets the root's XML layout params be resolved.
    View root = inflater.inflate(R.layout.activity_feature_spot_light, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeatureSpotLightBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and the first null ends them. For example, with both
    // close_button and toolbar missing, only close_button is reported.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.header_title;
      TorraFenTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // findChildViewById searches the root's descendants, not the root, so the root is cast
      // instead; a top view of another class throws ClassCastException.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spot_light_icon;
      ImageView spotLightIcon = ViewBindings.findChildViewById(rootView, id);
      if (spotLightIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityFeatureSpotLightBinding((CoordinatorLayout) rootView, closeButton,
          constraintLayout, headerTitle, main, recyclerView, spotLightIcon, toolbar);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
