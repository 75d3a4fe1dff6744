/*
 * Binds the fragment_new_settings_form_builder layout, whose CoordinatorLayout root holds a
 * TabLayout, an AppBarLayout and a ViewPager2. bind takes the root itself as one field and finds
 * the other three by id. It throws NullPointerException with the resource name of the first view
 * that is missing. The inflate overloads build the tree and route through bind.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.torrafen.R;

public final class FragmentNewSettingsFormBuilderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView: bind fills both from the one root, so this field is an alias, not a
   * separate child view.
   */
  @NonNull
  public final CoordinatorLayout layoutCoordinatorFormControlParent;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppBarLayout toolBarContainer;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentNewSettingsFormBuilderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout layoutCoordinatorFormControlParent,
      @NonNull TabLayout tabLayout, @NonNull AppBarLayout toolBarContainer,
      @NonNull ViewPager2 viewPager) {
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
  public static FragmentNewSettingsFormBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewSettingsFormBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only shapes layout parameters; attaching happens next and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_new_settings_form_builder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewSettingsFormBuilderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another class fails with ClassCastException
      // before any id is checked.
      CoordinatorLayout layoutCoordinatorFormControlParent = (CoordinatorLayout) rootView;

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

      // Last required id; once this check passes, control goes straight to the constructor.
      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentNewSettingsFormBuilderBinding((CoordinatorLayout) rootView,
          layoutCoordinatorFormControlParent, tabLayout, toolBarContainer, viewPager);
    }
    // Resolves the id of the failed lookup to its full resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
