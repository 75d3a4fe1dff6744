/*
 * Binds the shared form list layout. inflate creates the tree and hands the root to bind. bind
 * checks five views beneath the root in order, and the root itself serves as the home container.
 * The first lookup that finds nothing stops bind with a NullPointerException naming that ID.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class FragmentSharedFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutHomeContainer;

  @NonNull
  public final LinearLayout progressCircularLaunch;

  @NonNull
  public final RecyclerView recyclerDashboardForms;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLaunch;

  @NonNull
  public final TorraFenTextView txtCenterLaunch;

  @NonNull
  public final android.widget.LinearLayout noDataContainer;

  /**
   * Only bind calls this, after every lookup has returned a view, so no argument is null.
   */
  private FragmentSharedFormBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutHomeContainer, @NonNull LinearLayout progressCircularLaunch,
      @NonNull RecyclerView recyclerDashboardForms, @NonNull SwipeRefreshLayout swipeRefreshLaunch,
      @NonNull TorraFenTextView txtCenterLaunch, @NonNull android.widget.LinearLayout noDataContainer) {
    this.rootView = rootView;
    this.layoutHomeContainer = layoutHomeContainer;
    this.progressCircularLaunch = progressCircularLaunch;
    this.recyclerDashboardForms = recyclerDashboardForms;
    this.swipeRefreshLaunch = swipeRefreshLaunch;
    this.txtCenterLaunch = txtCenterLaunch;
    this.noDataContainer = noDataContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharedFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it. Inflating
   * with attach off keeps the returned view the layout root, which bind expects.
   */
  @NonNull
  public static FragmentSharedFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shared_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharedFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast, not looked up. A root that is not a RelativeLayout throws
      // ClassCastException before any ID is checked.
      RelativeLayout layoutHomeContainer = (RelativeLayout) rootView;

      id = R.id.progress_circular_launch;
      LinearLayout progressCircularLaunch = rootView.findViewById(id);
      if (progressCircularLaunch == null) {
        break missingId;
      }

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

      id = R.id.no_data_container;

      // Unlike the lookups above, this uses ViewBindings.findChildViewById, which searches under
      // the root's children and does not match the root itself. A null result still counts as
      // missing.
      android.widget.LinearLayout noDataContainer = ViewBindings.findChildViewById(rootView, id);

      if (noDataContainer == null) {

        break missingId;

      }


      return new FragmentSharedFormBinding((RelativeLayout) rootView, layoutHomeContainer,
          progressCircularLaunch, recyclerDashboardForms, swipeRefreshLaunch, txtCenterLaunch, noDataContainer);
    }
    // After a break, id holds the last ID tried; for example, it is R.id.swipe_refresh_launch when
    // that view is absent. Its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
