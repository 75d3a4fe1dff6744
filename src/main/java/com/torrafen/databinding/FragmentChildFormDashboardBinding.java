/*
 * Binds the three required views of the fragment_child_form_dashboard layout, a list, a
 * swipe-refresh container and a centred text view, to typed final fields under a FrameLayout root.
 * The inflate overloads create the tree and pass its root to bind. bind resolves the ids one by
 * one and either returns a fully populated binding or throws a NullPointerException naming the
 * first id that had no view.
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

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class FragmentChildFormDashboardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerDashboardForms;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLaunch;

  @NonNull
  public final TorraFenTextView txtCenterLaunch;

  /**
   * Only bind calls this, so every field is non-null once an instance exists.
   */
  private FragmentChildFormDashboardBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerDashboardForms,
      @NonNull SwipeRefreshLayout swipeRefreshLaunch,
      @NonNull TorraFenTextView txtCenterLaunch) {
    this.rootView = rootView;
    this.recyclerDashboardForms = recyclerDashboardForms;
    this.swipeRefreshLaunch = swipeRefreshLaunch;
    this.txtCenterLaunch = txtCenterLaunch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChildFormDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChildFormDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the inflater return the layout root itself, which bind needs;
    // when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_child_form_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChildFormDashboardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in `id`.
    int id;
    missingId: {
      // Lookups run in this order, so if several ids are absent only the first one checked is
      // reported.
      id = R.id.recycler_dashboard_forms;
      RecyclerView recyclerDashboardForms = rootView.findViewById(id);
      if (recyclerDashboardForms == null) {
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

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new FragmentChildFormDashboardBinding((FrameLayout) rootView, recyclerDashboardForms,
          swipeRefreshLaunch, txtCenterLaunch);
    }
    // For a missing refresh view the message ends in ":id/swipe_refresh_launch", taken from
    // getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
