/*
 * Gives the dashboard container typed access to its views: inflate builds
 * fragment_form_dashboard_container and passes the root to bind, which finds every required child
 * and constructs the object. Two children, limit_reached and tool_bar, are included layouts, so
 * bind wraps them in their own binding classes, and callers reach their inner views through those
 * nested objects. The root itself is stored twice, as rootView and layoutHomeContainer. Any absent
 * ID makes bind throw before construction, so every field of a live instance is set.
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
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class FragmentFormDashboardContainerBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as layoutHomeContainer.
   */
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

  @NonNull
  public final ImageView imgToolbarPressFavForms;

  /**
   * Not looked up; bind stores the cast root here.
   */
  @NonNull
  public final RelativeLayout layoutHomeContainer;

  /**
   * Holds a nested binding, not a plain view: its inner views are read as limitReached's own
   * fields.
   */
  @NonNull
  public final LimitReachedViewBinding limitReached;

  @NonNull
  public final LinearLayout linearLayoutLongPressToolbar;

  @NonNull
  public final LinearLayout linearSnackBar;

  /**
   * Nested binding for the included toolbar layout; it is separate from toolBarContainer, which is
   * the AppBarLayout found directly.
   */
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
   * Private, so the only way to get an instance is through bind.
   */
  private FragmentFormDashboardContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonSnackBarClose, @NonNull CardView cardRatingMessage,
      @NonNull ImageView imgToolbarLongPressBack, @NonNull ImageView imgToolbarLongPressDeleteForms,
      @NonNull ImageView imgToolbarPressFavForms, @NonNull RelativeLayout layoutHomeContainer,
      @NonNull LimitReachedViewBinding limitReached,
      @NonNull LinearLayout linearLayoutLongPressToolbar, @NonNull LinearLayout linearSnackBar,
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
    this.imgToolbarPressFavForms = imgToolbarPressFavForms;
    this.layoutHomeContainer = layoutHomeContainer;
    this.limitReached = limitReached;
    this.linearLayoutLongPressToolbar = linearLayoutLongPressToolbar;
    this.linearSnackBar = linearSnackBar;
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
  public static FragmentFormDashboardContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is added with parent.addView
   * after inflating with attach false.
   */
  @NonNull
  public static FragmentFormDashboardContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_form_dashboard_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormDashboardContainerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    // id keeps the ID currently being searched, so a break reports the first missing view in this
    // lookup order, and no later lookups run.
    missingId: {
      id = R.id.button_snack_bar_close;
      // The generic result of findChildViewById is cast to the declared type, so a view with this
      // ID but another class throws ClassCastException.
      ImageView buttonSnackBarClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonSnackBarClose == null) {
        break missingId;
      }

      id = R.id.card_rating_message;
      CardView cardRatingMessage = ViewBindings.findChildViewById(rootView, id);
      if (cardRatingMessage == null) {
        break missingId;
      }

      id = R.id.img_toolbar_long_press_back;
      ImageView imgToolbarLongPressBack = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarLongPressBack == null) {
        break missingId;
      }

      id = R.id.img_toolbar_long_press_delete_forms;
      ImageView imgToolbarLongPressDeleteForms = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarLongPressDeleteForms == null) {
        break missingId;
      }

      id = R.id.img_toolbar_press_fav_forms;
      ImageView imgToolbarPressFavForms = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarPressFavForms == null) {
        break missingId;
      }

      // findChildViewById only searches descendants, so the root is taken by cast instead. A root
      // that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout layoutHomeContainer = (RelativeLayout) rootView;

      id = R.id.limit_reached;
      // Fetched as a plain View because only its presence is checked here; its inner views are
      // resolved by the nested bind below.
      View limitReached = ViewBindings.findChildViewById(rootView, id);
      if (limitReached == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives the found include root.
      LimitReachedViewBinding binding_limitReached = LimitReachedViewBinding.bind(limitReached);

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

      id = R.id.tool_bar;
      // Like limit_reached, this included layout is checked for presence first and then bound to
      // its own class.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      LayoutTorraFenToolbarBinding binding_toolBar = LayoutTorraFenToolbarBinding.bind(toolBar);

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

      id = R.id.txt_snack_bar_button;
      TorraFenBoldTextView txtSnackBarButton = ViewBindings.findChildViewById(rootView, id);
      if (txtSnackBarButton == null) {
        break missingId;
      }

      id = R.id.txt_snack_bar_message;
      TorraFenTextView txtSnackBarMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtSnackBarMessage == null) {
        break missingId;
      }

      id = R.id.txt_toolbar_long_press_selected_items_count;
      TorraFenTextView txtToolbarLongPressSelectedItemsCount = ViewBindings.findChildViewById(rootView, id);
      if (txtToolbarLongPressSelectedItemsCount == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup found a view and both nested bindings were built.
      return new FragmentFormDashboardContainerBinding((RelativeLayout) rootView,
          buttonSnackBarClose, cardRatingMessage, imgToolbarLongPressBack,
          imgToolbarLongPressDeleteForms, imgToolbarPressFavForms, layoutHomeContainer,
          binding_limitReached, linearLayoutLongPressToolbar, linearSnackBar, binding_toolBar,
          toolBarContainer, txtCenterLaunch, txtSnackBarButton, txtSnackBarMessage,
          txtToolbarLongPressSelectedItemsCount, viewPager);
    }
    // Example: if tool_bar is absent, id still holds R.id.tool_bar, and the message ends with its
    // full resource name, such as "package:id/tool_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
