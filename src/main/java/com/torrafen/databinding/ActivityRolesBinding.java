/*
 * Binds the roles screen layout, R.layout.activity_roles. A RelativeLayout root holds a Toolbar
 * inside an AppBarLayout, a TabLayout, a ViewPager2, a navigation ImageView, a title text view and
 * a second RelativeLayout. inflate builds the tree and passes it to bind. bind searches for seven
 * views by id and stores the root itself as layoutHomeContainer. A missing view makes bind throw a
 * NullPointerException naming its id, and a root of another type fails the RelativeLayout cast.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class ActivityRolesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgToolbarNavigation;

  /**
   * Holds the root itself, not a view found by id, so it is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final RelativeLayout layoutHomeContainer;

  /**
   * A separate RelativeLayout found by id under the root; it is not the root.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final Toolbar rootToolbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppBarLayout toolBarContainer;

  @NonNull
  public final TorraFenTextView txtToolbarTitle;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityRolesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgToolbarNavigation, @NonNull RelativeLayout layoutHomeContainer,
      @NonNull RelativeLayout relativeLayout, @NonNull Toolbar rootToolbar,
      @NonNull TabLayout tabLayout, @NonNull AppBarLayout toolBarContainer,
      @NonNull TorraFenTextView txtToolbarTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.imgToolbarNavigation = imgToolbarNavigation;
    this.layoutHomeContainer = layoutHomeContainer;
    this.relativeLayout = relativeLayout;
    this.rootToolbar = rootToolbar;
    this.tabLayout = tabLayout;
    this.toolBarContainer = toolBarContainer;
    this.txtToolbarTitle = txtToolbarTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRolesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRolesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching is done by hand below. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_roles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRolesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set ahead of each lookup so a break carries the id of the first missing view. For
      // example, a missing tabLayout leaves id at R.id.tabLayout.
      id = R.id.img_toolbar_navigation;
      ImageView imgToolbarNavigation = rootView.findViewById(id);
      if (imgToolbarNavigation == null) {
        break missingId;
      }

      // Cast instead of looked up, and placed before the remaining searches, so a root that is not
      // a RelativeLayout throws a ClassCastException before those views are checked.
      RelativeLayout layoutHomeContainer = (RelativeLayout) rootView;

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

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = rootView.findViewById(id);
      if (toolBarContainer == null) {
        break missingId;
      }

      id = R.id.txt_toolbar_title;
      TorraFenTextView txtToolbarTitle = rootView.findViewById(id);
      if (txtToolbarTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded; rootView and layoutHomeContainer receive
      // the same root object.
      return new ActivityRolesBinding((RelativeLayout) rootView, imgToolbarNavigation,
          layoutHomeContainer, relativeLayout, rootToolbar, tabLayout, toolBarContainer,
          txtToolbarTitle, viewPager);
    }
    // id holds the failed lookup's id, which getResourceName turns into a readable name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
