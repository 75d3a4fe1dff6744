/*
 * Binds the quiz builder screen from R.layout.activity_quiz_builder: a CoordinatorLayout root
 * holding a FloatingActionButton, a BottomNavigationView and a LinearLayout. inflate creates the
 * tree and passes it to bind. bind searches for the three views in that order and stops at the
 * first one that is missing, so views after a failure are never searched and the exception names
 * only that first id.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrafen.R;

public final class ActivityQuizBuilderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addQuestionBtn;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayout layoutLongPressGuide;

  private ActivityQuizBuilderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addQuestionBtn,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull LinearLayout layoutLongPressGuide) {
    this.rootView = rootView;
    this.addQuestionBtn = addQuestionBtn;
    this.bottomNavigation = bottomNavigation;
    this.layoutLongPressGuide = layoutLongPressGuide;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuizBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment; the caller places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuizBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_quiz_builder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuizBuilderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each id assignment precedes its lookup so a break reports the right view; for example, a
      // missing bottom_navigation leaves id set to that id.
      id = R.id.add_question_btn;
      FloatingActionButton addQuestionBtn = rootView.findViewById(id);
      if (addQuestionBtn == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.layout_long_press_guide;
      LinearLayout layoutLongPressGuide = rootView.findViewById(id);
      if (layoutLongPressGuide == null) {
        break missingId;
      }

      // Casting the root fails with a ClassCastException if the layout's root is not a
      // CoordinatorLayout.
      return new ActivityQuizBuilderBinding((CoordinatorLayout) rootView, addQuestionBtn,
          bottomNavigation, layoutLongPressGuide);
    }
    // getResourceName converts the id left by the break into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
