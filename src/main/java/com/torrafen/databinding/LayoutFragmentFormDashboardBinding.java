/*
 * Wraps the form dashboard layout in an object that holds one typed, final reference per view the
 * code needs, so callers skip their own lookups. inflate builds the view tree from the layout
 * resource and hands its root to bind, and bind can also be called on a tree built elsewhere. bind
 * looks up each id in a fixed order and throws at the first one it cannot find. Otherwise it
 * passes every view to the private constructor, and getRoot returns the top view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Implementing ViewBinding lets code that knows only that interface still get the root view.
 * Because the constructor is private, instances come only from bind.
 */
public final class LayoutFragmentFormDashboardBinding implements ViewBinding {
  /**
   * This is the top of the tree, and bind also stores the same object as layoutHomeContainer.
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

  /**
   * This field is not looked up by id: bind fills it with the root view cast to RelativeLayout, so
   * it is the same object getRoot returns.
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
  public final SwipeRefreshLayout swipeRefreshLaunch;

  /**
   * This is a nested binding rather than a single view, so the toolbar's own child views are
   * reached through it.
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

  /**
   * Every instance comes from bind, which has already checked that no argument is null, so the
   * constructor only stores each argument.
   */
  private LayoutFragmentFormDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonSnackBarClose, @NonNull CardView cardRatingMessage,
      @NonNull ImageView imgToolbarLongPressBack,
      @NonNull ImageView imgToolbarLongPressDeleteForms,
      @NonNull RelativeLayout layoutHomeContainer,
      @NonNull LinearLayout linearLayoutLongPressToolbar, @NonNull LinearLayout linearSnackBar,
      @NonNull LinearLayout progressCircularLaunch, @NonNull RecyclerView recyclerDashboardForms,
      @NonNull SwipeRefreshLayout swipeRefreshLaunch, @NonNull LayoutTorraFenToolbarBinding toolBar,
      @NonNull AppBarLayout toolBarContainer, @NonNull TorraFenTextView txtCenterLaunch,
      @NonNull TorraFenBoldTextView txtSnackBarButton,
      @NonNull TorraFenTextView txtSnackBarMessage,
      @NonNull TorraFenTextView txtToolbarLongPressSelectedItemsCount) {
    this.rootView = rootView;
    this.buttonSnackBarClose = buttonSnackBarClose;
    this.cardRatingMessage = cardRatingMessage;
    this.imgToolbarLongPressBack = imgToolbarLongPressBack;
    this.imgToolbarLongPressDeleteForms = imgToolbarLongPressDeleteForms;
    this.layoutHomeContainer = layoutHomeContainer;
    this.linearLayoutLongPressToolbar = linearLayoutLongPressToolbar;
    this.linearSnackBar = linearSnackBar;
    this.progressCircularLaunch = progressCircularLaunch;
    this.recyclerDashboardForms = recyclerDashboardForms;
    this.swipeRefreshLaunch = swipeRefreshLaunch;
    this.toolBar = toolBar;
    this.toolBarContainer = toolBarContainer;
    this.txtCenterLaunch = txtCenterLaunch;
    this.txtSnackBarButton = txtSnackBarButton;
    this.txtSnackBarMessage = txtSnackBarMessage;
    this.txtToolbarLongPressSelectedItemsCount = txtToolbarLongPressSelectedItemsCount;
  }

  /**
   * The return type is narrowed to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentFormDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached, and the inflater ignores its layout_* attributes
    // because there is no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentFormDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root itself rather than the parent,
    // while a non-null parent still supplies the root's layout params; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.layout_fragment_form_dashboard, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentFormDashboardBinding bind(@NonNull View rootView) {
    // After a break, id still holds the id that was not found, and the error path below turns it
    // into a message.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw, and lookups run in the order written, so only the first missing id is reported.
    // Example: if only linear_snack_bar is absent, the earlier lookups pass, id stays at
    // R.id.linear_snack_bar, and that name goes into the exception.
    missingId: {
      id = R.id.button_snack_bar_close;
      // findViewById searches the root and its descendants. If a view with this id exists but has
      // another type, the cast throws ClassCastException rather than the missing-view error.
      ImageView buttonSnackBarClose = (ImageView) rootView.findViewById(id);
      if (buttonSnackBarClose == null) {
        break missingId;
      }

      id = R.id.card_rating_message;
      CardView cardRatingMessage = (CardView) rootView.findViewById(id);
      if (cardRatingMessage == null) {
        break missingId;
      }

      id = R.id.img_toolbar_long_press_back;
      ImageView imgToolbarLongPressBack = (ImageView) rootView.findViewById(id);
      if (imgToolbarLongPressBack == null) {
        break missingId;
      }

      id = R.id.img_toolbar_long_press_delete_forms;
      ImageView imgToolbarLongPressDeleteForms = (ImageView) rootView.findViewById(id);
      if (imgToolbarLongPressDeleteForms == null) {
        break missingId;
      }

      // The root is taken with no id check, so a root that is not a RelativeLayout fails here with
      // ClassCastException before the later lookups run.
      RelativeLayout layoutHomeContainer = (RelativeLayout) rootView;

      id = R.id.linear_layout_long_press_toolbar;
      LinearLayout linearLayoutLongPressToolbar = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutLongPressToolbar == null) {
        break missingId;
      }

      id = R.id.linear_snack_bar;
      LinearLayout linearSnackBar = (LinearLayout) rootView.findViewById(id);
      if (linearSnackBar == null) {
        break missingId;
      }

      id = R.id.progress_circular_launch;
      LinearLayout progressCircularLaunch = (LinearLayout) rootView.findViewById(id);
      if (progressCircularLaunch == null) {
        break missingId;
      }

      id = R.id.recycler_dashboard_forms;
      RecyclerView recyclerDashboardForms = (RecyclerView) rootView.findViewById(id);
      if (recyclerDashboardForms == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_launch;
      SwipeRefreshLayout swipeRefreshLaunch = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefreshLaunch == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // The view is kept as a plain View because it goes to the toolbar binding's own bind, whose
      // result fills the toolBar field.
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      LayoutTorraFenToolbarBinding binding_toolBar = LayoutTorraFenToolbarBinding.bind(toolBar);

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = (AppBarLayout) rootView.findViewById(id);
      if (toolBarContainer == null) {
        break missingId;
      }

      id = R.id.txt_center_launch;
      TorraFenTextView txtCenterLaunch = (TorraFenTextView) rootView.findViewById(id);
      if (txtCenterLaunch == null) {
        break missingId;
      }

      id = R.id.txt_snack_bar_button;
      TorraFenBoldTextView txtSnackBarButton = (TorraFenBoldTextView) rootView.findViewById(id);
      if (txtSnackBarButton == null) {
        break missingId;
      }

      id = R.id.txt_snack_bar_message;
      TorraFenTextView txtSnackBarMessage = (TorraFenTextView) rootView.findViewById(id);
      if (txtSnackBarMessage == null) {
        break missingId;
      }

      id = R.id.txt_toolbar_long_press_selected_items_count;
      TorraFenTextView txtToolbarLongPressSelectedItemsCount = (TorraFenTextView) rootView.findViewById(id);
      if (txtToolbarLongPressSelectedItemsCount == null) {
        break missingId;
      }

      // This is reached only when every lookup succeeded, so no constructor argument is null.
      return new LayoutFragmentFormDashboardBinding((RelativeLayout) rootView, buttonSnackBarClose,
          cardRatingMessage, imgToolbarLongPressBack, imgToolbarLongPressDeleteForms,
          layoutHomeContainer, linearLayoutLongPressToolbar, linearSnackBar, progressCircularLaunch,
          recyclerDashboardForms, swipeRefreshLaunch, binding_toolBar, toolBarContainer,
          txtCenterLaunch, txtSnackBarButton, txtSnackBarMessage,
          txtToolbarLongPressSelectedItemsCount);
    }
    // getResourceName returns the id's full name in the form package:type/entry, and throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, keeping its @NonNull promise, so callers never
    // get a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
