/*
 * Gives typed access to the activity_import_question_all_quiz layout, whose root is a
 * RelativeLayout. It checks the same ids in the same order as the form-import binding, but
 * inflates its own layout. inflate builds the tree and delegates to bind. bind resolves each
 * required descendant, aborts at the first absent one with a NullPointerException naming it, and
 * reuses the root as layoutHomeContainer. The binding keeps only these final view references.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class ActivityImportQuestionAllQuizBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as layoutHomeContainer, because bind passes the root for
   * both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgToolbarLongPressBack;

  @NonNull
  public final ImageView imgToolbarSearch;

  /**
   * Filled by casting the root, never by an id lookup.
   */
  @NonNull
  public final RelativeLayout layoutHomeContainer;

  @NonNull
  public final LinearLayout linearLayoutLongPressToolbar;

  @NonNull
  public final LinearLayout linearSnackBar;

  @NonNull
  public final LinearLayout progressCircularLaunch;

  @NonNull
  public final RecyclerView recyclerDashboardForms;

  @NonNull
  public final AppBarLayout toolBarContainer;

  @NonNull
  public final TorraFenTextView txtCenterLaunch;

  @NonNull
  public final TorraFenTextView txtToolbarLongPressSelectedItemsCount;

  private ActivityImportQuestionAllQuizBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgToolbarLongPressBack, @NonNull ImageView imgToolbarSearch,
      @NonNull RelativeLayout layoutHomeContainer,
      @NonNull LinearLayout linearLayoutLongPressToolbar, @NonNull LinearLayout linearSnackBar,
      @NonNull LinearLayout progressCircularLaunch, @NonNull RecyclerView recyclerDashboardForms,
      @NonNull AppBarLayout toolBarContainer, @NonNull TorraFenTextView txtCenterLaunch,
      @NonNull TorraFenTextView txtToolbarLongPressSelectedItemsCount) {
    this.rootView = rootView;
    this.imgToolbarLongPressBack = imgToolbarLongPressBack;
    this.imgToolbarSearch = imgToolbarSearch;
    this.layoutHomeContainer = layoutHomeContainer;
    this.linearLayoutLongPressToolbar = linearLayoutLongPressToolbar;
    this.linearSnackBar = linearSnackBar;
    this.progressCircularLaunch = progressCircularLaunch;
    this.recyclerDashboardForms = recyclerDashboardForms;
    this.toolBarContainer = toolBarContainer;
    this.txtCenterLaunch = txtCenterLaunch;
    this.txtToolbarLongPressSelectedItemsCount = txtToolbarLongPressSelectedItemsCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImportQuestionAllQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportQuestionAllQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so bind always gets the inflated root and not the parent
    // the inflater would return on attach.
    View root = inflater.inflate(R.layout.activity_import_question_all_quiz, parent, false);
    // A null parent with this flag set fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportQuestionAllQuizBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Order matters for error reporting. If img_toolbar_long_press_back and
    // recycler_dashboard_forms are both missing, only img_toolbar_long_press_back is named.
    missingId: {
      id = R.id.img_toolbar_long_press_back;
      ImageView imgToolbarLongPressBack = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarLongPressBack == null) {
        break missingId;
      }

      id = R.id.img_toolbar_search;
      ImageView imgToolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarSearch == null) {
        break missingId;
      }

      // The root is used directly because findChildViewById does not match the root itself; a top
      // view of another class throws ClassCastException.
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

      id = R.id.txt_center_launch;
      TorraFenTextView txtCenterLaunch = ViewBindings.findChildViewById(rootView, id);
      if (txtCenterLaunch == null) {
        break missingId;
      }

      id = R.id.txt_toolbar_long_press_selected_items_count;
      // A view under this id that is not a TorraFenTextView throws ClassCastException rather
      // than the missing-view error.
      TorraFenTextView txtToolbarLongPressSelectedItemsCount = ViewBindings.findChildViewById(rootView, id);
      if (txtToolbarLongPressSelectedItemsCount == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null views.
      return new ActivityImportQuestionAllQuizBinding((RelativeLayout) rootView,
          imgToolbarLongPressBack, imgToolbarSearch, layoutHomeContainer,
          linearLayoutLongPressToolbar, linearSnackBar, progressCircularLaunch, recyclerDashboardForms,
          toolBarContainer, txtCenterLaunch, txtToolbarLongPressSelectedItemsCount);
    }
    // id still holds the value assigned just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
