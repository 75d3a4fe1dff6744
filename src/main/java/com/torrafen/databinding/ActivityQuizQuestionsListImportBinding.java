/*
 * Binds the quiz question import screen from the activity_quiz_questions_list_import layout, using
 * id names such as buttonImport, form_title and recycler_dashboard_forms. The RelativeLayout root
 * holds an app bar, a long-press toolbar row, a back image, a check box, an import card, a snack
 * bar row, a progress container and a list. bind resolves the ten children in a fixed order and
 * reuses the root as layoutHomeContainer. It returns a binding only when every child exists.
 * Otherwise it throws a NullPointerException naming the first absent id.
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

public final class ActivityQuizQuestionsListImportBinding implements ViewBinding {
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
   * Refers to the root view itself, not a separate child. No lookup can fail for it.
   */
  @NonNull
  public final RelativeLayout layoutHomeContainer;

  @NonNull
  public final LinearLayout linearLayoutLongPressToolbar;

  @NonNull
  public final LinearLayout linearSnackBar;

  /**
   * A LinearLayout container, typed the same way in its lookup in bind.
   */
  @NonNull
  public final LinearLayout progressCircularLaunch;

  @NonNull
  public final RecyclerView recyclerDashboardForms;

  @NonNull
  public final AppBarLayout toolBarContainer;

  private ActivityQuizQuestionsListImportBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityQuizQuestionsListImportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuizQuestionsListImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, so bind can cast it
    // to RelativeLayout. The parent is used only to resolve layout params.
    View root = inflater.inflate(R.layout.activity_quiz_questions_list_import, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuizQuestionsListImportBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written before its lookup, so a failed check breaks out carrying the id of the
    // missing view.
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

      // This cast runs after five successful lookups. A root of another class throws a
      // ClassCastException here instead of the missing-view exception.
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

      // The root object fills both the private root and layoutHomeContainer, so both fields refer
      // to one view.
      return new ActivityQuizQuestionsListImportBinding((RelativeLayout) rootView, buttonImport,
          checkBox, formTitle, imgToolbarLongPressBack, importTextView, layoutHomeContainer,
          linearLayoutLongPressToolbar, linearSnackBar, progressCircularLaunch,
          recyclerDashboardForms, toolBarContainer);
    }
    // Only the first missing view is reported. For example, if both checkBox and form_title are
    // absent, the message names checkBox because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
