/*
 * Binds the question import screen. Its RelativeLayout root holds an app bar, a long-press toolbar
 * row, a back image, a check box, a form title, an import card with its text, a snack bar row, a
 * progress container and a list. inflate builds the tree and delegates to bind. bind resolves ten
 * children in a fixed order, takes the root itself as layoutHomeContainer, and constructs the
 * binding only when every child is found. A missing child ends the search, and its resource name
 * goes into a NullPointerException.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class ActivityQuestionsListImportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView buttonImport;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TorraFenTextView formTitle;

  @NonNull
  public final ImageView imgToolbarLongPressBack;

  @NonNull
  public final TorraFenTextView importTextView;

  /**
   * This is the same object as rootView. bind assigns it from the root without a lookup.
   */
  @NonNull
  public final RelativeLayout layoutHomeContainer;

  @NonNull
  public final LinearLayout linearLayoutLongPressToolbar;

  @NonNull
  public final LinearLayout linearSnackBar;

  /**
   * Typed as a LinearLayout container, both here and in its lookup in bind.
   */
  @NonNull
  public final LinearLayout progressCircularLaunch;

  @NonNull
  public final RecyclerView recyclerDashboardForms;

  @NonNull
  public final AppBarLayout toolBarContainer;

  private ActivityQuestionsListImportBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView buttonImport, @NonNull CheckBox checkBox,
      @NonNull TorraFenTextView formTitle, @NonNull ImageView imgToolbarLongPressBack,
      @NonNull TorraFenTextView importTextView, @NonNull RelativeLayout layoutHomeContainer,
      @NonNull LinearLayout linearLayoutLongPressToolbar, @NonNull LinearLayout linearSnackBar,
      @NonNull LinearLayout progressCircularLaunch, @NonNull RecyclerView recyclerDashboardForms,
      @NonNull AppBarLayout toolBarContainer) {
    this.rootView = rootView;
    this.buttonImport = buttonImport;
    this.checkBox = checkBox;
    this.formTitle = formTitle;
    this.imgToolbarLongPressBack = imgToolbarLongPressBack;
    this.importTextView = importTextView;
    this.layoutHomeContainer = layoutHomeContainer;
    this.linearLayoutLongPressToolbar = linearLayoutLongPressToolbar;
    this.linearSnackBar = linearSnackBar;
    this.progressCircularLaunch = progressCircularLaunch;
    this.recyclerDashboardForms = recyclerDashboardForms;
    this.toolBarContainer = toolBarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionsListImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionsListImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is always the layout root that bind
    // expects. The parent is used only to resolve layout params.
    View root = inflater.inflate(R.layout.activity_questions_list_import, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionsListImportBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. When a check fails, the break skips the rest of the block and
    // the throw below reports that id.
    missingId: {
      id = R.id.buttonImport;
      CardView buttonImport = ViewBindings.findChildViewById(rootView, id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.form_title;
      TorraFenTextView formTitle = ViewBindings.findChildViewById(rootView, id);
      if (formTitle == null) {
        break missingId;
      }

      id = R.id.img_toolbar_long_press_back;
      ImageView imgToolbarLongPressBack = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarLongPressBack == null) {
        break missingId;
      }

      id = R.id.importTextView;
      TorraFenTextView importTextView = ViewBindings.findChildViewById(rootView, id);
      if (importTextView == null) {
        break missingId;
      }

      // Placed between lookups, this cast runs only after the first five children are found. If
      // the root is not a RelativeLayout, it throws a ClassCastException before the remaining
      // lookups.
      RelativeLayout layoutHomeContainer = (RelativeLayout) rootView;

      id = R.id.linear_layout_long_press_toolbar;
      LinearLayout linearLayoutLongPressToolbar = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLongPressToolbar == null) {
        break missingId;
      }

      id = R.id.linear_snack_bar;
      LinearLayout linearSnackBar = ViewBindings.findChildViewById(rootView, id);
      if (linearSnackBar == null) {
        break missingId;
      }

      id = R.id.progress_circular_launch;
      LinearLayout progressCircularLaunch = ViewBindings.findChildViewById(rootView, id);
      if (progressCircularLaunch == null) {
        break missingId;
      }

      id = R.id.recycler_dashboard_forms;
      RecyclerView recyclerDashboardForms = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDashboardForms == null) {
        break missingId;
      }

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolBarContainer == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as layoutHomeContainer, so
      // both fields refer to one view.
      return new ActivityQuestionsListImportBinding((RelativeLayout) rootView, buttonImport,
          checkBox, formTitle, imgToolbarLongPressBack, importTextView, layoutHomeContainer,
          linearLayoutLongPressToolbar, linearSnackBar, progressCircularLaunch,
          recyclerDashboardForms, toolBarContainer);
    }
    // For example, if linear_snack_bar is absent, the message carries that id's full resource
    // name, and any views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
