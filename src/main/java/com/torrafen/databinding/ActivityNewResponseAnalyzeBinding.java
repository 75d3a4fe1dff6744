/*
 * Binds the activity_new_response_analyze layout, rooted in a ConstraintLayout, to three typed
 * child views. Both inflate overloads inflate the layout and call bind. bind checks each id in
 * turn and throws NullPointerException naming the first one absent. No field here aliases the
 * root, so the root is reached only through getRoot.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torrafen.R;

public final class ActivityNewResponseAnalyzeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final LinearLayout linearProgressIndividualResponseLaunch;

  @NonNull
  public final ProgressBar progressIndividualResponseLaunch;

  private ActivityNewResponseAnalyzeBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView,
      @NonNull LinearLayout linearProgressIndividualResponseLaunch,
      @NonNull ProgressBar progressIndividualResponseLaunch) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.linearProgressIndividualResponseLaunch = linearProgressIndividualResponseLaunch;
    this.progressIndividualResponseLaunch = progressIndividualResponseLaunch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewResponseAnalyzeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewResponseAnalyzeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and attaching is done by addView below, because inflating with attach
    // true would return the parent and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.activity_new_response_analyze, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewResponseAnalyzeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // If bottomNavigationView and progress_individual_response_launch are both missing, id still
      // holds R.id.bottomNavigationView at the break, so only that name reaches the message.
      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = rootView.findViewById(id);
      if (bottomNavigationView == null) {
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

      // The root is cast to ConstraintLayout only here, after all three lookups, so a root of the
      // wrong type shows up only once every id has been found.
      return new ActivityNewResponseAnalyzeBinding((ConstraintLayout) rootView,
          bottomNavigationView, linearProgressIndividualResponseLaunch,
          progressIndividualResponseLaunch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no throws clause, and a layout lacking any of the three ids fails
    // when the binding is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
