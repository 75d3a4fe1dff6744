/*
 * Binds the views of activity_form_collaborator_container into final fields. inflate creates the
 * tree and passes its root to bind. bind resolves five required children by id in a fixed order,
 * throws on the first absent one, and stores the root itself as main. Instances come only from
 * these static methods and hold nothing but view references.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class ActivityFormCollaboratorContainerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imgToolbarNavigation;

  /**
   * Refers to the same view as rootView and getRoot; it is never looked up by id.
   */
  @NonNull
  public final CoordinatorLayout main;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final Toolbar rootToolbar;

  @NonNull
  public final TorraFenTextView txtToolbarTitle;

  private ActivityFormCollaboratorContainerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView imgToolbarNavigation,
      @NonNull CoordinatorLayout main, @NonNull RelativeLayout relativeLayout,
      @NonNull Toolbar rootToolbar, @NonNull TorraFenTextView txtToolbarTitle) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.imgToolbarNavigation = imgToolbarNavigation;
    this.main = main;
    this.relativeLayout = relativeLayout;
    this.rootToolbar = rootToolbar;
    this.txtToolbarTitle = txtToolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormCollaboratorContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormCollaboratorContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below, so the view handed to bind is always the inflated
    // root.
    View root = inflater.inflate(R.layout.activity_form_collaborator_container, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormCollaboratorContainerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // If fragment_container and txt_toolbar_title are both missing, only fragment_container is
    // reported, because lookups stop at the first null.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.img_toolbar_navigation;
      ImageView imgToolbarNavigation = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarNavigation == null) {
        break missingId;
      }

      CoordinatorLayout main = (CoordinatorLayout) rootView;

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.root_Toolbar;
      // The result is cast to the appcompat Toolbar, so a view of another class under this id
      // throws ClassCastException rather than the missing-view error.
      Toolbar rootToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rootToolbar == null) {
        break missingId;
      }

      id = R.id.txt_toolbar_title;
      TorraFenTextView txtToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtToolbarTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each field of the new binding is non-null.
      return new ActivityFormCollaboratorContainerBinding((CoordinatorLayout) rootView,
          fragmentContainer, imgToolbarNavigation, main, relativeLayout, rootToolbar,
          txtToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
