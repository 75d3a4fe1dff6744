/*
 * Binds the activity_new_launch layout, whose root is a CoordinatorLayout, to typed fields.
 * Inflating goes through bind, which finds the two required child views by id and throws on the
 * first one missing. On success it stores the root twice, as rootView and as container.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrafen.R;

public final class ActivityNewLaunchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FloatingActionButton buttonFormTypeChooser;

  @NonNull
  public final CoordinatorLayout container;

  private ActivityNewLaunchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull FloatingActionButton buttonFormTypeChooser, @NonNull CoordinatorLayout container) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.buttonFormTypeChooser = buttonFormTypeChooser;
    this.container = container;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even when attaching is requested, and addView below does the attaching,
    // so bind always gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_new_launch, parent, false);
    // Attaching with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewLaunchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so if both ids are absent the message names bottom_navigation only.
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.button_form_type_chooser;
      FloatingActionButton buttonFormTypeChooser = rootView.findViewById(id);
      if (buttonFormTypeChooser == null) {
        break missingId;
      }

      // The root fills container by cast, with no id lookup, so a root that is not a
      // CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      return new ActivityNewLaunchBinding((CoordinatorLayout) rootView, bottomNavigation,
          buttonFormTypeChooser, container);
    }
    // id still holds the id that failed its lookup, and getResourceName turns it into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
