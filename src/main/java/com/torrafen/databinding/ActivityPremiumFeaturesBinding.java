/*
 * Binds the premium features screen. Its CoordinatorLayout root holds an app bar, a back image,
 * monthly and yearly text views, a card, a plan list and several text views. inflate builds the
 * tree and passes it to bind. bind fetches the ten child views in a fixed order and builds the
 * binding only if every one exists. The first absent view stops the search and is reported by
 * resource name in a NullPointerException. Any other missing views stay unreported until that one
 * is present.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class ActivityPremiumFeaturesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TorraFenTextView btnMonthly;

  @NonNull
  public final TorraFenTextView btnYearly;

  @NonNull
  public final CardView cardView3;

  @NonNull
  public final ImageView premiumPlanBackButton;

  @NonNull
  public final RecyclerView recyclerViewPlans;

  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final TorraFenTextView save20Text;

  @NonNull
  public final TorraFenBoldTextView torraFenBoldTextView6;

  /**
   * Declared as TorraFenTextView despite its name, and bind fetches it with that same type.
   */
  @NonNull
  public final TorraFenTextView torraFenBoldTextView8;

  @NonNull
  public final AppBarLayout toolBarContainer;

  private ActivityPremiumFeaturesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TorraFenTextView btnMonthly, @NonNull TorraFenTextView btnYearly,
      @NonNull CardView cardView3, @NonNull ImageView premiumPlanBackButton,
      @NonNull RecyclerView recyclerViewPlans, @NonNull LinearLayout relativeLayout,
      @NonNull TorraFenTextView save20Text,
      @NonNull TorraFenBoldTextView torraFenBoldTextView6,
      @NonNull TorraFenTextView torraFenBoldTextView8,
      @NonNull AppBarLayout toolBarContainer) {
    this.rootView = rootView;
    this.btnMonthly = btnMonthly;
    this.btnYearly = btnYearly;
    this.cardView3 = cardView3;
    this.premiumPlanBackButton = premiumPlanBackButton;
    this.recyclerViewPlans = recyclerViewPlans;
    this.relativeLayout = relativeLayout;
    this.save20Text = save20Text;
    this.torraFenBoldTextView6 = torraFenBoldTextView6;
    this.torraFenBoldTextView8 = torraFenBoldTextView8;
    this.toolBarContainer = toolBarContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root carries no layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, so the returned view is the layout root that
    // bind casts to CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_premium_features, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumFeaturesBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id it is about to look up, so a break leaves the failing id behind for
    // the message below.
    missingId: {
      id = R.id.btn_monthly;
      TorraFenTextView btnMonthly = ViewBindings.findChildViewById(rootView, id);
      if (btnMonthly == null) {
        break missingId;
      }

      id = R.id.btn_yearly;
      TorraFenTextView btnYearly = ViewBindings.findChildViewById(rootView, id);
      if (btnYearly == null) {
        break missingId;
      }

      id = R.id.cardView3;
      CardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.premium_plan_back_button;
      ImageView premiumPlanBackButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumPlanBackButton == null) {
        break missingId;
      }

      id = R.id.recycler_view_plans;
      RecyclerView recyclerViewPlans = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPlans == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.save20Text;
      TorraFenTextView save20Text = ViewBindings.findChildViewById(rootView, id);
      if (save20Text == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView6;
      TorraFenBoldTextView torraFenBoldTextView6 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenBoldTextView6 == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView8;
      // The lookup does not check the view's class. If the view under this id is of another class,
      // the assignment fails with a ClassCastException rather than a missing-view error.
      TorraFenTextView torraFenBoldTextView8 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenBoldTextView8 == null) {
        break missingId;
      }

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolBarContainer == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all ten lookups succeed. A different root
      // class throws a ClassCastException here, not the missing-view exception.
      return new ActivityPremiumFeaturesBinding((CoordinatorLayout) rootView, btnMonthly, btnYearly,
          cardView3, premiumPlanBackButton, recyclerViewPlans, relativeLayout, save20Text,
          torraFenBoldTextView6, torraFenBoldTextView8, toolBarContainer);
    }
    // For example, if recycler_view_plans is absent, the earlier six views have already been
    // found, and the message carries that list's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
