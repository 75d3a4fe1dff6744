/*
 * Binds one row of the billing_history_items_list layout, a ConstraintLayout holding six text
 * views for date, paid flag, renewal, plan type, price and transaction id. inflate builds a
 * detached tree and passes it to bind. bind looks up the six ids in order and either returns a
 * binding that holds all of them or throws, naming the first missing id. The binding keeps no
 * other state, so each inflated row needs its own bind call.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class BillingHistoryItemsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TorraFenTextView txtDate;

  @NonNull
  public final TorraFenBoldTextView txtIsPaid;

  @NonNull
  public final TorraFenTextView txtPlanRenewOn;

  @NonNull
  public final TorraFenBoldTextView txtPlanType;

  @NonNull
  public final TorraFenBoldTextView txtPrice;

  @NonNull
  public final TorraFenTextView txtTransactionId;

  /**
   * Reached only from bind once all six views are found. Several parameters share a type, so their
   * order here must match the call in bind.
   */
  private BillingHistoryItemsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TorraFenTextView txtDate, @NonNull TorraFenBoldTextView txtIsPaid,
      @NonNull TorraFenTextView txtPlanRenewOn, @NonNull TorraFenBoldTextView txtPlanType,
      @NonNull TorraFenBoldTextView txtPrice, @NonNull TorraFenTextView txtTransactionId) {
    this.rootView = rootView;
    this.txtDate = txtDate;
    this.txtIsPaid = txtIsPaid;
    this.txtPlanRenewOn = txtPlanRenewOn;
    this.txtPlanType = txtPlanType;
    this.txtPrice = txtPrice;
    this.txtTransactionId = txtTransactionId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingHistoryItemsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingHistoryItemsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params, because attach is always false here.
    // With attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.billing_history_items_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingHistoryItemsListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Each failed lookup jumps past the return to the throw, with id still set to the view that
    // was not found.
    missingId: {
      // Lookup order is fixed. For example, if txt_date and txt_price are both missing, the error
      // names txt_date.
      id = R.id.txt_date;
      TorraFenTextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_is_paid;
      TorraFenBoldTextView txtIsPaid = ViewBindings.findChildViewById(rootView, id);
      if (txtIsPaid == null) {
        break missingId;
      }

      id = R.id.txt_plan_renew_on;
      TorraFenTextView txtPlanRenewOn = ViewBindings.findChildViewById(rootView, id);
      if (txtPlanRenewOn == null) {
        break missingId;
      }

      id = R.id.txt_plan_type;
      TorraFenBoldTextView txtPlanType = ViewBindings.findChildViewById(rootView, id);
      if (txtPlanType == null) {
        break missingId;
      }

      id = R.id.txt_price;
      TorraFenBoldTextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txt_transaction_id;
      TorraFenTextView txtTransactionId = ViewBindings.findChildViewById(rootView, id);
      if (txtTransactionId == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the row layout's root is not a
      // ConstraintLayout.
      return new BillingHistoryItemsListBinding((ConstraintLayout) rootView, txtDate, txtIsPaid,
          txtPlanRenewOn, txtPlanType, txtPrice, txtTransactionId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
