/*
 * Gives the form dashboard typed access to its views: inflate builds fragment_form_dashboard and
 * passes the root to bind, which looks up seven children by ID and feeds them to the private
 * constructor. The returned object's public final fields replace repeated findViewById calls, and
 * getRoot returns the FrameLayout the fragment shows. A missing ID makes bind throw, so an
 * existing instance never holds a null field.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class FragmentFormDashboardBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy; bind casts it to FrameLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final ImageView imageView20;

  @NonNull
  public final ConstraintLayout noFormContainer;

  @NonNull
  public final RecyclerView recyclerDashboardForms;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLaunch;

  @NonNull
  public final TorraFenTextView textUseTemplate;

  @NonNull
  public final TorraFenBoldTextView txtNoFormAvailable;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private FragmentFormDashboardBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageView19, @NonNull ImageView imageView20,
      @NonNull ConstraintLayout noFormContainer, @NonNull RecyclerView recyclerDashboardForms,
      @NonNull SwipeRefreshLayout swipeRefreshLaunch, @NonNull TorraFenTextView textUseTemplate,
      @NonNull TorraFenBoldTextView txtNoFormAvailable) {
    this.rootView = rootView;
    this.imageView19 = imageView19;
    this.imageView20 = imageView20;
    this.noFormContainer = noFormContainer;
    this.recyclerDashboardForms = recyclerDashboardForms;
    this.swipeRefreshLaunch = swipeRefreshLaunch;
    this.textUseTemplate = textUseTemplate;
    this.txtNoFormAvailable = txtNoFormAvailable;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since parent.addView is called without a check;
   * the root is attached only after inflation, never by the inflater.
   */
  @NonNull
  public static FragmentFormDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_form_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormDashboardBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    // id tracks the lookup in progress, so a break leaves it pointing at the first absent view;
    // the remaining lookups are skipped.
    missingId: {
      id = R.id.imageView19;
      // The generic lookup result is cast to the declared type, so a view with this ID but a
      // different class throws ClassCastException.
      ImageView imageView19 = ViewBindings.findChildViewById(rootView, id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.imageView20;
      ImageView imageView20 = ViewBindings.findChildViewById(rootView, id);
      if (imageView20 == null) {
        break missingId;
      }

      id = R.id.noFormContainer;
      ConstraintLayout noFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (noFormContainer == null) {
        break missingId;
      }

      id = R.id.recycler_dashboard_forms;
      RecyclerView recyclerDashboardForms = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDashboardForms == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_launch;
      SwipeRefreshLayout swipeRefreshLaunch = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLaunch == null) {
        break missingId;
      }

      id = R.id.textUseTemplate;
      TorraFenTextView textUseTemplate = ViewBindings.findChildViewById(rootView, id);
      if (textUseTemplate == null) {
        break missingId;
      }

      id = R.id.txt_no_form_available;
      TorraFenBoldTextView txtNoFormAvailable = ViewBindings.findChildViewById(rootView, id);
      if (txtNoFormAvailable == null) {
        break missingId;
      }

      // All seven lookups succeeded by this point.
      return new FragmentFormDashboardBinding((FrameLayout) rootView, imageView19, imageView20,
          noFormContainer, recyclerDashboardForms, swipeRefreshLaunch, textUseTemplate,
          txtNoFormAvailable);
    }
    // Converts the numeric ID into its resource name, so the exception message reads like
    // "package:id/txt_no_form_available" rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
