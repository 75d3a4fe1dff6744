/*
 * Binds the fragment_settings layout: a CoordinatorLayout root holding a TabLayout, an
 * AppBarLayout and a ViewPager2, all found by id in bind and all required to exist. The root is
 * exposed twice, through getRoot and as layoutCoordinatorFormControlParent.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.torrafen.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root instead of searching for it.
   */
  @NonNull
  public final CoordinatorLayout layoutCoordinatorFormControlParent;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppBarLayout toolBarContainer;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout layoutCoordinatorFormControlParent, @NonNull TabLayout tabLayout,
      @NonNull AppBarLayout toolBarContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.layoutCoordinatorFormControlParent = layoutCoordinatorFormControlParent;
    this.tabLayout = tabLayout;
    this.toolBarContainer = toolBarContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; addView below requires parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The id of the first missing child view is kept for the error message.
    int id;
    missingId: {
      // Cast first, before any lookup, so a root of the wrong class throws ClassCastException at
      // once and never reaches the missing-id message.
      CoordinatorLayout layoutCoordinatorFormControlParent = (CoordinatorLayout) rootView;

      // Assigning id before each search is what lets the code after the block name the missing
      // view; for example, a layout without view_pager breaks out with id equal to
      // R.id.view_pager.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolBarContainer == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((CoordinatorLayout) rootView,
          layoutCoordinatorFormControlParent, tabLayout, toolBarContainer, viewPager);
    }
    // Runs only through a break; the block otherwise ends in return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
