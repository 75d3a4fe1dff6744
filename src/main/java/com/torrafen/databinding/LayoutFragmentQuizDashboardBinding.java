/*
 * Gives the quiz dashboard layout a typed holder with one final reference per view the code needs,
 * so callers avoid their own lookups. inflate creates the tree from the layout resource and passes
 * the root to bind, which also works on a tree built elsewhere. bind checks each id in a fixed
 * order, throws on the first absent one, and otherwise hands every view to the private
 * constructor. getRoot exposes the top view.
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
 * Since the constructor is private, bind is the only way to get an instance. Through ViewBinding,
 * code that sees only that interface can still reach the root.
 */
public final class LayoutFragmentQuizDashboardBinding implements ViewBinding {
  /**
   * The same object is also stored as layoutHomeContainer.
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
   * bind sets this field to the root view cast to RelativeLayout, with no id lookup, so it is
   * always the object getRoot returns.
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
  public final RecyclerView recyclerDashboardQuizzes;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLaunch;

  /**
   * This holds the toolbar's own binding, so the toolbar's children are reached through it rather
   * than through this class.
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
   * The constructor only stores its arguments; the non-null checks happen in bind before it is
   * called.
   */
  private LayoutFragmentQuizDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonSnackBarClose, @NonNull CardView cardRatingMessage,
      @NonNull ImageView imgToolbarLongPressBack,
      @NonNull ImageView imgToolbarLongPressDeleteForms,
      @NonNull RelativeLayout layoutHomeContainer,
      @NonNull LinearLayout linearLayoutLongPressToolbar, @NonNull LinearLayout linearSnackBar,
      @NonNull LinearLayout progressCircularLaunch, @NonNull RecyclerView recyclerDashboardQuizzes,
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
    this.recyclerDashboardQuizzes = recyclerDashboardQuizzes;
    this.swipeRefreshLaunch = swipeRefreshLaunch;
    this.toolBar = toolBar;
    this.toolBarContainer = toolBarContainer;
    this.txtCenterLaunch = txtCenterLaunch;
    this.txtSnackBarButton = txtSnackBarButton;
    this.txtSnackBarMessage = txtSnackBarMessage;
    this.txtToolbarLongPressSelectedItemsCount = txtToolbarLongPressSelectedItemsCount;
  }

  /**
   * The covariant RelativeLayout return type spares callers a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentQuizDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and attachToParent false leave the root detached, so its layout_* attributes are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentQuizDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false here makes the inflater return the new root rather than the parent, while a
    // non-null parent still shapes the root's layout params; attaching happens by hand below.
    View root = inflater.inflate(R.layout.layout_fragment_quiz_dashboard, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the attach, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentQuizDashboardBinding bind(@NonNull View rootView) {
    // This is assigned before each lookup, so when a lookup breaks out it still names the absent
    // view.
    int id;
    // A break out of this block skips the return and reaches the throw, and since lookups run in
    // written order, only the first absent id is reported. Example: if only
    // recycler_dashboard_quizzes is absent, the earlier lookups pass, id stays at
    // R.id.recycler_dashboard_quizzes, and its name is put into the exception.
    missingId: {
      id = R.id.button_snack_bar_close;
      // The search covers the root and all its descendants. A view with this id but of another
      // type makes the cast throw ClassCastException instead of the missing-view error.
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

      // There is no lookup here, so a root of another type fails with ClassCastException before
      // the remaining ids are checked.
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

      id = R.id.recycler_dashboard_quizzes;
      RecyclerView recyclerDashboardQuizzes = (RecyclerView) rootView.findViewById(id);
      if (recyclerDashboardQuizzes == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_launch;
      SwipeRefreshLayout swipeRefreshLaunch = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefreshLaunch == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // The view is left untyped because the toolbar binding's bind takes it and builds the nested
      // binding stored in toolBar.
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

      // This line is only reached when all lookups found a view, so the constructor receives no
      // null.
      return new LayoutFragmentQuizDashboardBinding((RelativeLayout) rootView, buttonSnackBarClose,
          cardRatingMessage, imgToolbarLongPressBack, imgToolbarLongPressDeleteForms,
          layoutHomeContainer, linearLayoutLongPressToolbar, linearSnackBar, progressCircularLaunch,
          recyclerDashboardQuizzes, swipeRefreshLaunch, binding_toolBar, toolBarContainer,
          txtCenterLaunch, txtSnackBarButton, txtSnackBarMessage,
          txtToolbarLongPressSelectedItemsCount);
    }
    // The full resource name, package:type/entry, is used in the message. getResourceName throws
    // Resources.NotFoundException for an id with no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning a partial or null binding, matching its @NonNull
    // return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
