/*
 * Gives typed access to the views of the plan_card_premium layout, whose root is a CardView.
 * Either inflate call builds the view tree and hands its root to bind. bind looks up each required
 * child by id in a fixed order. It returns a binding only when all eight are present, and
 * otherwise throws a NullPointerException naming the first id it could not find. All fields are
 * final and set once in the private constructor, so a binding never holds a null view.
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

public final class PlanCardPremiumBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TorraFenTextView billedAnnually;

  @NonNull
  public final LinearLayout billedAnnuallyLayout;

  @NonNull
  public final LinearLayout container;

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

  private PlanCardPremiumBinding(@NonNull CardView rootView,
      @NonNull TorraFenTextView billedAnnually, @NonNull LinearLayout billedAnnuallyLayout,
      @NonNull LinearLayout container, @NonNull LinearLayout currentPlanContainer,
      @NonNull TorraFenTextView monthText, @NonNull TorraFenBoldTextView planName,
      @NonNull TorraFenBoldTextView planPrice, @NonNull TorraFenBoldTextView textViewPlan) {
    this.rootView = rootView;
    this.billedAnnually = billedAnnually;
    this.billedAnnuallyLayout = billedAnnuallyLayout;
    this.container = container;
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
  public static PlanCardPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanCardPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false so that the call returns the card itself rather than the parent, which is the
    // view bind expects. When attachToParent is true the parent must be non-null, since addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.plan_card_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanCardPremiumBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labeled block leaves id
    // on the first missing view and skips the remaining lookups. For example, if billedAnnually is
    // found but billedAnnuallyLayout is not, id still holds R.id.billedAnnuallyLayout and the
    // exception text names that resource.
    missingId: {
      id = R.id.billedAnnually;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the id is absent. Its result is cast to the local variable's type, so a view of
      // another class under this id throws ClassCastException instead of reaching the null check.
      TorraFenTextView billedAnnually = ViewBindings.findChildViewById(rootView, id);
      if (billedAnnually == null) {
        break missingId;
      }

      id = R.id.billedAnnuallyLayout;
      LinearLayout billedAnnuallyLayout = ViewBindings.findChildViewById(rootView, id);
      if (billedAnnuallyLayout == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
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
      TorraFenBoldTextView planPrice = ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = R.id.textViewPlan;
      TorraFenBoldTextView textViewPlan = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlan == null) {
        break missingId;
      }

      // The cast of the root runs only after all eight lookups succeed, so a root that is not a
      // CardView fails here with ClassCastException rather than at a lookup.
      return new PlanCardPremiumBinding((CardView) rootView, billedAnnually, billedAnnuallyLayout,
          container, currentPlanContainer, monthText, planName, planPrice, textViewPlan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
