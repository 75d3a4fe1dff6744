/*
 * Binds a layout whose ConstraintLayout root has six required descendants: a Toolbar, a navigation
 * ImageView, a title text view, a TabLayout, a RelativeLayout and a FrameLayout. inflate loads
 * R.layout.layout_form_control_collaborate and passes the root to bind. bind looks up each view by
 * ID in order and throws, naming the first absent ID, if any is missing. A returned binding
 * therefore has every field non-null and fixed.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutFormControlCollaborateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgToolbarNavigation;

  @NonNull
  public final FrameLayout myFrame;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final Toolbar rootToolbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TorraFenTextView txtToolbarTitle;

  /**
   * Private; bind is the only caller and runs it only after all six lookups succeed.
   */
  private LayoutFormControlCollaborateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgToolbarNavigation, @NonNull FrameLayout myFrame,
      @NonNull RelativeLayout relativeLayout, @NonNull Toolbar rootToolbar,
      @NonNull TabLayout tabLayout, @NonNull TorraFenTextView txtToolbarTitle) {
    this.rootView = rootView;
    this.imgToolbarNavigation = imgToolbarNavigation;
    this.myFrame = myFrame;
    this.relativeLayout = relativeLayout;
    this.rootToolbar = rootToolbar;
    this.tabLayout = tabLayout;
    this.txtToolbarTitle = txtToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFormControlCollaborateBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFormControlCollaborateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the root itself, and the explicit addView attaches it
    // afterwards. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_form_control_collaborate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFormControlCollaborateBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before finding the view, so a break leaves id on the first missing
    // view. The IDs here mix camelCase and snake_case, and each must match the layout's ID
    // exactly.
    missingId: {
      id = R.id.img_toolbar_navigation;
      ImageView imgToolbarNavigation = rootView.findViewById(id);
      if (imgToolbarNavigation == null) {
        break missingId;
      }

      id = R.id.myFrame;
      FrameLayout myFrame = rootView.findViewById(id);
      if (myFrame == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.root_Toolbar;
      Toolbar rootToolbar = rootView.findViewById(id);
      if (rootToolbar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.txt_toolbar_title;
      TorraFenTextView txtToolbarTitle = rootView.findViewById(id);
      if (txtToolbarTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind gets a root that is not a ConstraintLayout.
      return new LayoutFormControlCollaborateBinding((ConstraintLayout) rootView,
          imgToolbarNavigation, myFrame, relativeLayout, rootToolbar, tabLayout, txtToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
