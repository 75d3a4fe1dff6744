/*
 * Binds a layout whose root is a ConstraintLayout holding a CardView, a nested ConstraintLayout
 * and three text views, exposing each as a typed field. The inflate overloads build the root from
 * the layout resource and pass it to bind. bind looks the five children up in a fixed order and
 * builds the binding only when all exist; otherwise it throws with the first missing id's resource
 * name. getRoot returns the ConstraintLayout type, so callers need no cast to use
 * constraint-specific methods.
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

public final class LayoutInflateResponseAddonsBinding implements ViewBinding {
  /**
   * This root is a ConstraintLayout rather than a LinearLayout, and both the field and getRoot use
   * that narrower type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnGetPlan;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final TorraFenTextView descriptionResponseAddOn;

  @NonNull
  public final TorraFenBoldTextView priceResponseAddOn;

  @NonNull
  public final TorraFenBoldTextView responsesDetailsResponseAddOn;

  private LayoutInflateResponseAddonsBinding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static LayoutInflateResponseAddonsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container, so its layout_
    // attributes apply only after the caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateResponseAddonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the ConstraintLayout root itself, which bind then
    // casts.
    View root = inflater.inflate(R.layout.layout_inflate_response_addons, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateResponseAddonsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.btn_get_plan;
      CardView btnGetPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnGetPlan == null) {
        break missingId;
      }

      // Found by id among the root's children, so this is a view below the root, distinct from
      // rootView even though both are ConstraintLayouts.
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
      // The bold text views are cast on assignment, so a view of another class under
      // price_response_add_on or this id throws ClassCastException rather than reporting a missing
      // id.
      TorraFenBoldTextView responsesDetailsResponseAddOn = ViewBindings.findChildViewById(rootView, id);
      if (responsesDetailsResponseAddOn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a LinearLayout or any other root passed to bind
      // throws ClassCastException here.
      return new LayoutInflateResponseAddonsBinding((ConstraintLayout) rootView, btnGetPlan,
          constraintLayout2, descriptionResponseAddOn, priceResponseAddOn,
          responsesDetailsResponseAddOn);
    }
    // id holds the failed lookup: for example, description_response_add_on when the card and
    // nested layout exist but that text does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
