/*
 * Binds five required views of the fragment_child_quiz_dashboard layout to typed final fields
 * under a FrameLayout root. The inflate overloads build the tree and hand its root to bind. bind
 * checks the ids in order: the first three with View.findViewById, which also matches the root
 * itself, and the last two with ViewBindings.findChildViewById, which searches only below the
 * root. A binding is returned only when all five are found; otherwise a NullPointerException names
 * the first missing id.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class FragmentChildQuizDashboardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerDashboardQuizzes;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLaunch;

  @NonNull
  public final TorraFenTextView txtCenterLaunch;

  @NonNull
  public final android.widget.LinearLayout noQuizContainer;

  @NonNull
  public final android.widget.TextView textUseTemplate;

  /**
   * Private, so instances come only from bind once every lookup has succeeded.
   */
  private FragmentChildQuizDashboardBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerDashboardQuizzes,
      @NonNull SwipeRefreshLayout swipeRefreshLaunch,
      @NonNull TorraFenTextView txtCenterLaunch, @NonNull android.widget.LinearLayout noQuizContainer, @NonNull android.widget.TextView textUseTemplate) {
    this.rootView = rootView;
    this.recyclerDashboardQuizzes = recyclerDashboardQuizzes;
    this.swipeRefreshLaunch = swipeRefreshLaunch;
    this.txtCenterLaunch = txtCenterLaunch;
    this.noQuizContainer = noQuizContainer;
    this.textUseTemplate = textUseTemplate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChildQuizDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChildQuizDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the inflater returns it rather than the parent; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_child_quiz_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChildQuizDashboardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in `id`.
    int id;
    missingId: {
      // Checked first, so when this id and a later one are both absent the error names this one.
      id = R.id.recycler_dashboard_quizzes;
      RecyclerView recyclerDashboardQuizzes = rootView.findViewById(id);
      if (recyclerDashboardQuizzes == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_launch;
      SwipeRefreshLayout swipeRefreshLaunch = rootView.findViewById(id);
      if (swipeRefreshLaunch == null) {
        break missingId;
      }

      id = R.id.txt_center_launch;
      TorraFenTextView txtCenterLaunch = rootView.findViewById(id);
      if (txtCenterLaunch == null) {
        break missingId;
      }

      id = R.id.no_quiz_container;
      // findChildViewById returns null when rootView is not a ViewGroup and never matches rootView
      // itself, so a view carrying this id on the root would be reported as missing.
      android.widget.LinearLayout noQuizContainer = ViewBindings.findChildViewById(rootView, id);
      if (noQuizContainer == null) {
        break missingId;
      }

      id = R.id.textUseTemplate;

      // As with the other lookups, the assignment casts, so a view with this id that is not a
      // TextView throws ClassCastException.
      android.widget.TextView textUseTemplate = ViewBindings.findChildViewById(rootView, id);

      if (textUseTemplate == null) {

        break missingId;

      }


      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new FragmentChildQuizDashboardBinding((FrameLayout) rootView,
          recyclerDashboardQuizzes, swipeRefreshLaunch, txtCenterLaunch, noQuizContainer, textUseTemplate);
    }
    // The message uses getResourceName's package:type/entry form, for example one ending in
    // ":id/no_quiz_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
