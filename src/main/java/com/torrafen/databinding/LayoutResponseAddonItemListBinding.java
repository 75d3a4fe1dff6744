/*
 * Binds five children of a layout whose root is a ConstraintLayout to public final fields. The
 * inflate methods build the view tree and pass its root to bind. bind looks up each child by id in
 * a fixed order and builds the object through the private constructor only when all five are
 * found; the first absent id ends the search with an exception. Because constraintLayout2 is a
 * nested ConstraintLayout distinct from the root, callers must not confuse it with getRoot.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LayoutResponseAddonItemListBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout. It is not the same object as
   * constraintLayout2.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a CardView; a view of another class with this id makes bind throw ClassCastException
   * at the lookup.
   */
  @NonNull
  public final CardView btnGetPlan;

  /**
   * A descendant found by id below the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final TorraFenTextView descriptionResponseAddOn;

  @NonNull
  public final TorraFenBoldTextView priceResponseAddOn;

  @NonNull
  public final TorraFenBoldTextView responsesDetailsResponseAddOn;

  /**
   * Private. bind calls it only after every argument has been found non-null.
   */
  private LayoutResponseAddonItemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView btnGetPlan, @NonNull ConstraintLayout constraintLayout2,
      @NonNull TorraFenTextView descriptionResponseAddOn,
      @NonNull TorraFenBoldTextView priceResponseAddOn,
      @NonNull TorraFenBoldTextView responsesDetailsResponseAddOn) {
    this.rootView = rootView;
    this.btnGetPlan = btnGetPlan;
    this.constraintLayout2 = constraintLayout2;
    this.descriptionResponseAddOn = descriptionResponseAddOn;
    this.priceResponseAddOn = priceResponseAddOn;
    this.responsesDetailsResponseAddOn = responsesDetailsResponseAddOn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are not applied as layout params.
   */
  @NonNull
  public static LayoutResponseAddonItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResponseAddonItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflater uses parent only to build layout params; adding is left to
    // the next step.
    View root = inflater.inflate(R.layout.layout_response_addon_item_list, parent, false);
    // When the flag is true, parent must be non-null, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResponseAddonItemListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The search order is btn_get_plan, constraintLayout2, the description, the price, then the
    // details view. If both the price and the details views are absent, only the price id is
    // reported.
    missingId: {
      id = R.id.btn_get_plan;
      CardView btnGetPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnGetPlan == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.description_response_add_on;
      TorraFenTextView descriptionResponseAddOn = ViewBindings.findChildViewById(rootView, id);
      if (descriptionResponseAddOn == null) {
        break missingId;
      }

      id = R.id.price_response_add_on;
      TorraFenBoldTextView priceResponseAddOn = ViewBindings.findChildViewById(rootView, id);
      if (priceResponseAddOn == null) {
        break missingId;
      }

      id = R.id.responses_details_response_add_on;
      TorraFenBoldTextView responsesDetailsResponseAddOn = ViewBindings.findChildViewById(rootView, id);
      if (responsesDetailsResponseAddOn == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout, even after all
      // five lookups succeed.
      return new LayoutResponseAddonItemListBinding((ConstraintLayout) rootView, btnGetPlan,
          constraintLayout2, descriptionResponseAddOn, priceResponseAddOn,
          responsesDetailsResponseAddOn);
    }
    // id is still set to the view that broke the block, and its resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
