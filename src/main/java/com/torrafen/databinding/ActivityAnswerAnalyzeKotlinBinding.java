/*
 * View binding for the answer-analysis layout. The inflate methods build the view tree and hand
 * its root to bind. Bind looks up the three required children by id in a fixed order and either
 * wraps them with the root in a new binding or throws. Fields are final and set once, so a binding
 * always holds all three views.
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
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds R.layout.activity_answer_analyze_kotlin (AnswerAnalyzeActivityKotlin): the bottom bar, the
 * snackbar container and the loading strip, all required.
 */
public final class ActivityAnswerAnalyzeKotlinBinding implements ViewBinding {
  /**
   * Bind casts the layout root to ViewGroup, so a root of any other type fails with
   * ClassCastException.
   */
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ViewGroup container;

  @NonNull
  public final LinearLayout linearProgressIndividualResponseLaunch;

  private ActivityAnswerAnalyzeKotlinBinding(@NonNull ViewGroup rootView, @NonNull BottomNavigationView bottomNavigation, @NonNull ViewGroup container, @NonNull LinearLayout linearProgressIndividualResponseLaunch) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.container = container;
    this.linearProgressIndividualResponseLaunch = linearProgressIndividualResponseLaunch;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnswerAnalyzeKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnswerAnalyzeKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind always receives the layout's own root.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_answer_analyze_kotlin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnswerAnalyzeKotlinBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break id names the view that failed. For
    // example, a missing container ends with a message naming the container id.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.container;
      ViewGroup container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.linear_progress_individual_response_launch;
      LinearLayout linearProgressIndividualResponseLaunch = rootView.findViewById(id);
      if (linearProgressIndividualResponseLaunch == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view.
      return new ActivityAnswerAnalyzeKotlinBinding((ViewGroup) rootView, bottomNavigation, container, linearProgressIndividualResponseLaunch);
    }
    // getResourceName gives the package:type/entry form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
