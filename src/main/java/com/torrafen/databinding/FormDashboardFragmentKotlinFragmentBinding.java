/*
 * Wraps the form_dashboard_fragment_kotlin_fragment layout, whose RelativeLayout root contains
 * image views, text views, LinearLayouts, a CardView, an AppBarLayout, a ViewPager2 and an
 * included toolbar. bind resolves fourteen children by id in a fixed order and wraps the toolbar
 * view in its own LayoutTorraFenToolbarBinding. It reuses the root itself as layoutHomeContainer.
 * Inflating and binding both end in bind, and bind either returns a binding with every field set
 * or throws, naming the first id it could not find.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class FormDashboardFragmentKotlinFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buttonSnackBarClose;

  @NonNull
  public final CardView cardRatingMessage;

  @NonNull
  public final ImageView imgToolbarLongPressBack;

  @NonNull
  public final ImageView imgToolbarLongPressDeleteForms;

  /**
   * Not looked up by id: bind sets it to the root itself, so it and getRoot() return the same
   * object.
   */
  @NonNull
  public final RelativeLayout layoutHomeContainer;

  @NonNull
  public final LinearLayout linearLayoutLongPressToolbar;

  @NonNull
  public final LinearLayout linearSnackBar;

  /**
   * Typed as a LinearLayout, not a ProgressBar, so callers get a container with no progress API on
   * it.
   */
  @NonNull
  public final LinearLayout progressCircularLaunch;

  @NonNull
  public final LayoutTorraFenToolbarBinding toolBar;

  @NonNull
  public final AppBarLayout toolBarContainer;

  @NonNull
  public final TorraFenTextView txtCenterLaunch;

  @NonNull
  public final TorraFenBoldTextView txtSnackBarButton;

  @NonNull
  public final TorraFenTextView txtSnackBarMessage;

  @NonNull
  public final TorraFenTextView txtToolbarLongPressSelectedItemsCount;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private; bind is the only caller, and it passes the root twice, as rootView and as
   * layoutHomeContainer.
   */
  private FormDashboardFragmentKotlinFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonSnackBarClose, @NonNull CardView cardRatingMessage,
      @NonNull ImageView imgToolbarLongPressBack,
      @NonNull ImageView imgToolbarLongPressDeleteForms,
      @NonNull RelativeLayout layoutHomeContainer,
      @NonNull LinearLayout linearLayoutLongPressToolbar, @NonNull LinearLayout linearSnackBar,
      @NonNull LinearLayout progressCircularLaunch,
      @NonNull LayoutTorraFenToolbarBinding toolBar, @NonNull AppBarLayout toolBarContainer,
      @NonNull TorraFenTextView txtCenterLaunch,
      @NonNull TorraFenBoldTextView txtSnackBarButton,
      @NonNull TorraFenTextView txtSnackBarMessage,
      @NonNull TorraFenTextView txtToolbarLongPressSelectedItemsCount,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonSnackBarClose = buttonSnackBarClose;
    this.cardRatingMessage = cardRatingMessage;
    this.imgToolbarLongPressBack = imgToolbarLongPressBack;
    this.imgToolbarLongPressDeleteForms = imgToolbarLongPressDeleteForms;
    this.layoutHomeContainer = layoutHomeContainer;
    this.linearLayoutLongPressToolbar = linearLayoutLongPressToolbar;
    this.linearSnackBar = linearSnackBar;
    this.progressCircularLaunch = progressCircularLaunch;
    this.toolBar = toolBar;
    this.toolBarContainer = toolBarContainer;
    this.txtCenterLaunch = txtCenterLaunch;
    this.txtSnackBarButton = txtSnackBarButton;
    this.txtSnackBarMessage = txtSnackBarMessage;
    this.txtToolbarLongPressSelectedItemsCount = txtToolbarLongPressSelectedItemsCount;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormDashboardFragmentKotlinFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes are not applied against a container, and
    // the caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormDashboardFragmentKotlinFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. With attachToParent true the parent must be non-null, since
    // the next step calls addView on it.
    View root = inflater.inflate(R.layout.form_dashboard_fragment_kotlin_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormDashboardFragmentKotlinFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // The first check: a layout without button_snack_bar_close fails here and reports that id,
      // even if later views are also missing.
      id = R.id.button_snack_bar_close;
      ImageView buttonSnackBarClose = rootView.findViewById(id);
      if (buttonSnackBarClose == null) {
        break missingId;
      }

      id = R.id.card_rating_message;
      CardView cardRatingMessage = rootView.findViewById(id);
      if (cardRatingMessage == null) {
        break missingId;
      }

      id = R.id.img_toolbar_long_press_back;
      ImageView imgToolbarLongPressBack = rootView.findViewById(id);
      if (imgToolbarLongPressBack == null) {
        break missingId;
      }

      id = R.id.img_toolbar_long_press_delete_forms;
      ImageView imgToolbarLongPressDeleteForms = rootView.findViewById(id);
      if (imgToolbarLongPressDeleteForms == null) {
        break missingId;
      }

      // The root is cast directly and id is left unchanged, so this step is never the one named in
      // the error. A root that is not a RelativeLayout throws ClassCastException here, before any
      // later lookup.
      RelativeLayout layoutHomeContainer = (RelativeLayout) rootView;

      id = R.id.linear_layout_long_press_toolbar;
      LinearLayout linearLayoutLongPressToolbar = rootView.findViewById(id);
      if (linearLayoutLongPressToolbar == null) {
        break missingId;
      }

      id = R.id.linear_snack_bar;
      LinearLayout linearSnackBar = rootView.findViewById(id);
      if (linearSnackBar == null) {
        break missingId;
      }

      id = R.id.progress_circular_launch;
      LinearLayout progressCircularLaunch = rootView.findViewById(id);
      if (progressCircularLaunch == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Found as a plain View and passed to the nested toolbar binding. A null result breaks out
      // with id still equal to tool_bar.
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      // Runs between the tool_bar and tool_bar_container lookups, so a failure inside the nested
      // bind is raised before the remaining six views are checked.
      LayoutTorraFenToolbarBinding binding_toolBar = LayoutTorraFenToolbarBinding.bind(toolBar);

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = rootView.findViewById(id);
      if (toolBarContainer == null) {
        break missingId;
      }

      id = R.id.txt_center_launch;
      TorraFenTextView txtCenterLaunch = rootView.findViewById(id);
      if (txtCenterLaunch == null) {
        break missingId;
      }

      id = R.id.txt_snack_bar_button;
      // The assignment casts the found view to TorraFenBoldTextView. If the layout declares
      // another view type under this id, it fails with ClassCastException instead of the
      // missing-view error.
      TorraFenBoldTextView txtSnackBarButton = rootView.findViewById(id);
      if (txtSnackBarButton == null) {
        break missingId;
      }

      id = R.id.txt_snack_bar_message;
      TorraFenTextView txtSnackBarMessage = rootView.findViewById(id);
      if (txtSnackBarMessage == null) {
        break missingId;
      }

      id = R.id.txt_toolbar_long_press_selected_items_count;
      TorraFenTextView txtToolbarLongPressSelectedItemsCount = rootView.findViewById(id);
      if (txtToolbarLongPressSelectedItemsCount == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed and the toolbar is bound. Argument order
      // must match the constructor, where neighbouring parameters share types, so swapping two of
      // them would still compile.
      return new FormDashboardFragmentKotlinFragmentBinding((RelativeLayout) rootView,
          buttonSnackBarClose, cardRatingMessage, imgToolbarLongPressBack,
          imgToolbarLongPressDeleteForms, layoutHomeContainer, linearLayoutLongPressToolbar,
          linearSnackBar, progressCircularLaunch, binding_toolBar, toolBarContainer, txtCenterLaunch,
          txtSnackBarButton, txtSnackBarMessage, txtToolbarLongPressSelectedItemsCount, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
