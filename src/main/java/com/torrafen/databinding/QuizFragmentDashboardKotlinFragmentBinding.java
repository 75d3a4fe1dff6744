/*
 * Wraps a dashboard screen layout whose root is a RelativeLayout and gives typed, non-null access
 * to its child views. That includes a nested toolbar, which is exposed as a
 * LayoutTorraFenToolbarBinding rather than as a view. inflate creates the view tree and hands it
 * to bind. bind resolves the children in a fixed order, delegates the included toolbar to that
 * class's own bind, and fails at the first child that is missing. The root RelativeLayout is
 * stored twice, as rootView and as layoutHomeContainer.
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

public final class QuizFragmentDashboardKotlinFragmentBinding implements ViewBinding {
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
   * This is the same object as the root; bind fills it by casting rootView, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout layoutHomeContainer;

  @NonNull
  public final LinearLayout linearLayoutLongPressToolbar;

  @NonNull
  public final LinearLayout linearSnackBar;

  @NonNull
  public final LinearLayout progressCircularLaunch;

  /**
   * This holds a nested binding, not a View. The toolbar view itself is reached through
   * toolBar.getRoot(), and its children through the binding's fields.
   */
  @NonNull
  public final LayoutTorraFenToolbarBinding toolBar;

  @NonNull
  public final AppBarLayout toolBarContainer;

  @NonNull
  public final TorraFenBoldTextView txtSnackBarButton;

  @NonNull
  public final TorraFenTextView txtSnackBarMessage;

  @NonNull
  public final TorraFenTextView txtToolbarLongPressSelectedItemsCount;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so only bind creates instances, and only once every child and the nested toolbar
   * binding have resolved.
   */
  private QuizFragmentDashboardKotlinFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonSnackBarClose, @NonNull CardView cardRatingMessage,
      @NonNull ImageView imgToolbarLongPressBack, @NonNull ImageView imgToolbarLongPressDeleteForms,
      @NonNull RelativeLayout layoutHomeContainer,
      @NonNull LinearLayout linearLayoutLongPressToolbar, @NonNull LinearLayout linearSnackBar,
      @NonNull LinearLayout progressCircularLaunch, @NonNull LayoutTorraFenToolbarBinding toolBar,
      @NonNull AppBarLayout toolBarContainer, @NonNull TorraFenBoldTextView txtSnackBarButton,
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
  public static QuizFragmentDashboardKotlinFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizFragmentDashboardKotlinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params only, because attach is false here. The addView
    // call below then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.quiz_fragment_dashboard_kotlin_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the tree the same way whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static QuizFragmentDashboardKotlinFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id kept for the error message.
    int id;
    // Every lookup records its id first, so a break leaves id pointing at the first missing view
    // for the message after the block.
    missingId: {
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

      // There is no lookup here, so id keeps the previous value; the next step overwrites it
      // before it can be reported.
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
      // Looked up as a plain View because the nested binding does its own typing of the included
      // toolbar.
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      // If the include lacks one of its children, the nested bind throws its own
      // NullPointerException naming that inner id, which escapes this method without reaching the
      // message below. It also casts the view to Toolbar, so the include's root must be a Toolbar.
      LayoutTorraFenToolbarBinding binding_toolBar = LayoutTorraFenToolbarBinding.bind(toolBar);

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = rootView.findViewById(id);
      if (toolBarContainer == null) {
        break missingId;
      }

      id = R.id.txt_snack_bar_button;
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

      // rootView is cast a second time here and matches layoutHomeContainer, so getRoot() and that
      // field return the same instance.
      return new QuizFragmentDashboardKotlinFragmentBinding((RelativeLayout) rootView,
          buttonSnackBarClose, cardRatingMessage, imgToolbarLongPressBack,
          imgToolbarLongPressDeleteForms, layoutHomeContainer, linearLayoutLongPressToolbar,
          linearSnackBar, progressCircularLaunch, binding_toolBar, toolBarContainer,
          txtSnackBarButton, txtSnackBarMessage, txtToolbarLongPressSelectedItemsCount, viewPager);
    }
    // Reached only after a break. getResourceName converts the last stored id into its
    // package-qualified name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException naming the first required view that this method could not
    // find; failures inside the nested toolbar bind report their own ids instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
