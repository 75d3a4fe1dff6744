/*
 * Wraps the activity_billing_history screen, whose root is a ConstraintLayout: inflate builds the
 * tree, and bind finds nine required descendants by ID, then passes them to the private
 * constructor together with the root, passed a second time as main. Any absent view stops the bind
 * with a NullPointerException naming the first missing ID in lookup order.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class ActivityBillingHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView billingHistoryRecyclerView;

  @NonNull
  public final CardView btnSeeAllPlan;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView imgToolbarNavigation;

  /**
   * Always the same object as rootView: bind casts the root into it rather than looking it up, so
   * main and getRoot() are interchangeable.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Holds the view with ID root_Toolbar, which must be an AppBarLayout. The mixed-case ID has to
   * match the layout exactly.
   */
  @NonNull
  public final AppBarLayout rootToolbar;

  @NonNull
  public final TorraFenTextView txtCurrentPlan;

  @NonNull
  public final TorraFenTextView txtPlanName;

  @NonNull
  public final TorraFenTextView txtToolbarTitle;

  private ActivityBillingHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView billingHistoryRecyclerView, @NonNull CardView btnSeeAllPlan,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView imgToolbarNavigation,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout relativeLayout,
      @NonNull AppBarLayout rootToolbar, @NonNull TorraFenTextView txtCurrentPlan,
      @NonNull TorraFenTextView txtPlanName, @NonNull TorraFenTextView txtToolbarTitle) {
    this.rootView = rootView;
    this.billingHistoryRecyclerView = billingHistoryRecyclerView;
    this.btnSeeAllPlan = btnSeeAllPlan;
    this.constraintLayout2 = constraintLayout2;
    this.imgToolbarNavigation = imgToolbarNavigation;
    this.main = main;
    this.relativeLayout = relativeLayout;
    this.rootToolbar = rootToolbar;
    this.txtCurrentPlan = txtCurrentPlan;
    this.txtPlanName = txtPlanName;
    this.txtToolbarTitle = txtToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. Attaching is done below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_billing_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillingHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id holds the ID being tried, so a break leaves the missing view's ID for the message. With
    // img_toolbar_navigation and txt_plan_name both absent, img_toolbar_navigation is reported
    // because it is checked earlier.
    missingId: {
      id = R.id.billing_history_recyclerView;
      RecyclerView billingHistoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (billingHistoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.btn_see_all_plan;
      CardView btnSeeAllPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeAllPlan == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.img_toolbar_navigation;
      ImageView imgToolbarNavigation = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarNavigation == null) {
        break missingId;
      }

      // The root is used directly instead of being looked up, since a child search would not
      // return the root itself. This step cannot break out, but it throws ClassCastException if
      // the root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.root_Toolbar;
      AppBarLayout rootToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rootToolbar == null) {
        break missingId;
      }

      id = R.id.txt_current_plan;
      TorraFenTextView txtCurrentPlan = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentPlan == null) {
        break missingId;
      }

      id = R.id.txt_plan_name;
      TorraFenTextView txtPlanName = ViewBindings.findChildViewById(rootView, id);
      if (txtPlanName == null) {
        break missingId;
      }

      id = R.id.txt_toolbar_title;
      TorraFenTextView txtToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtToolbarTitle == null) {
        break missingId;
      }

      // Arguments are positional. constraintLayout2 and main are both ConstraintLayouts and the
      // three text views share a type, so reordering them here would compile and cross-wire
      // fields.
      return new ActivityBillingHistoryBinding((ConstraintLayout) rootView,
          billingHistoryRecyclerView, btnSeeAllPlan, constraintLayout2, imgToolbarNavigation, main,
          relativeLayout, rootToolbar, txtCurrentPlan, txtPlanName, txtToolbarTitle);
    }
    // getResourceName gives a package:id/entry name, so a missing txt_plan_name yields a message
    // ending in id/txt_plan_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
