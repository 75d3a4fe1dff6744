/*
 * Typed holder for the activity_form_builder layout. inflate builds the views, and bind resolves
 * the floating button and the bottom navigation bar, throwing if either is absent. The root is
 * exposed twice, through getRoot and through container, and no other state is kept.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrafen.R;

public final class ActivityFormBuilderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addQuestionBtn;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * Same object as rootView; bind fills both from the root rather than from an id lookup.
   */
  @NonNull
  public final CoordinatorLayout container;

  private ActivityFormBuilderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addQuestionBtn,
      @NonNull BottomNavigationView bottomNavigation, @NonNull CoordinatorLayout container) {
    this.rootView = rootView;
    this.addQuestionBtn = addQuestionBtn;
    this.bottomNavigation = bottomNavigation;
    this.container = container;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so bind always gets the inflated root
    // and never the parent.
    View root = inflater.inflate(R.layout.activity_form_builder, parent, false);
    // Needs a non-null parent when true, as addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormBuilderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The button is checked before the navigation bar, so if both are missing the error names
      // add_question_btn.
      id = R.id.add_question_btn;
      FloatingActionButton addQuestionBtn = ViewBindings.findChildViewById(rootView, id);
      if (addQuestionBtn == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a CoordinatorLayout.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      return new ActivityFormBuilderBinding((CoordinatorLayout) rootView, addQuestionBtn,
          bottomNavigation, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
