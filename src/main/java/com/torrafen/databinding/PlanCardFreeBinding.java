/*
 * Binds the free plan card layout: a CardView root holding billedAnnually and monthText texts, the
 * billedAnnuallyLayout and currentPlanContainer LinearLayouts, and bold planName, planPrice and
 * textViewPlan texts. Both inflate overloads build the view tree and pass it to bind. bind checks
 * the seven children in the order the fields are declared and returns a binding only when all of
 * them exist. Otherwise it throws a NullPointerException naming the first absent id, so a live
 * instance always has every field set.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class PlanCardFreeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Regular and bold text fields are declared with different classes; each must match the class
   * the layout uses under its id, or binding fails with ClassCastException.
   */
  @NonNull
  public final TorraFenTextView billedAnnually;

  @NonNull
  public final LinearLayout billedAnnuallyLayout;

  @NonNull
  public final LinearLayout currentPlanContainer;

  @NonNull
  public final TorraFenTextView monthText;

  @NonNull
  public final TorraFenBoldTextView planName;

  @NonNull
  public final TorraFenBoldTextView planPrice;

  @NonNull
  public final TorraFenBoldTextView textViewPlan;

  /**
   * Reached only from bind, after all seven lookups succeeded; it assigns references and checks
   * nothing.
   */
  private PlanCardFreeBinding(@NonNull CardView rootView,
      @NonNull TorraFenTextView billedAnnually, @NonNull LinearLayout billedAnnuallyLayout,
      @NonNull LinearLayout currentPlanContainer, @NonNull TorraFenTextView monthText,
      @NonNull TorraFenBoldTextView planName, @NonNull TorraFenBoldTextView planPrice,
      @NonNull TorraFenBoldTextView textViewPlan) {
    this.rootView = rootView;
    this.billedAnnually = billedAnnually;
    this.billedAnnuallyLayout = billedAnnuallyLayout;
    this.currentPlanContainer = currentPlanContainer;
    this.monthText = monthText;
    this.planName = planName;
    this.planPrice = planPrice;
    this.textViewPlan = textViewPlan;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanCardFreeBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form for callers without a container; it delegates with a null parent and
    // attach false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanCardFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and attaching is a separate step, so the same bind runs
    // whether or not the card ends up in parent.
    View root = inflater.inflate(R.layout.plan_card_free, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanCardFreeBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Trace: with billedAnnually, billedAnnuallyLayout and current_plan_container present but
    // monthText absent, id is R.id.monthText at the break, and planName, planPrice and
    // textViewPlan are never searched.
    missingId: {
      id = R.id.billedAnnually;
      TorraFenTextView billedAnnually = ViewBindings.findChildViewById(rootView, id);
      if (billedAnnually == null) {
        break missingId;
      }

      id = R.id.billedAnnuallyLayout;
      LinearLayout billedAnnuallyLayout = ViewBindings.findChildViewById(rootView, id);
      if (billedAnnuallyLayout == null) {
        break missingId;
      }

      id = R.id.current_plan_container;
      LinearLayout currentPlanContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentPlanContainer == null) {
        break missingId;
      }

      id = R.id.monthText;
      TorraFenTextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      id = R.id.planName;
      TorraFenBoldTextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.planPrice;
      // findChildViewById casts to the declared TorraFenBoldTextView, so a regular text view
      // under planPrice throws ClassCastException here rather than returning null.
      TorraFenBoldTextView planPrice = ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = R.id.textViewPlan;
      TorraFenBoldTextView textViewPlan = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlan == null) {
        break missingId;
      }

      // The CardView cast runs last, after all seven children are confirmed, so a root of another
      // type fails here with ClassCastException.
      return new PlanCardFreeBinding((CardView) rootView, billedAnnually, billedAnnuallyLayout,
          currentPlanContainer, monthText, planName, planPrice, textViewPlan);
    }
    // getResourceName gives a package:type/entry name, which is appended to the fixed message
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
