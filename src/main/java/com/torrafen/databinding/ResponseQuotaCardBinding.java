/*
 * Wraps the response_quota_card layout (the response-list twin of answer_quota_card): the card
 * at the top of the response list when the form holds more responses than the plan shows.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class ResponseQuotaCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TorraFenBoldTextView btnBuyResponses;

  @NonNull
  public final LinearLayout responseQuotaLayout;

  @NonNull
  public final TorraFenTextView torraFenTextView17;

  @NonNull
  public final TorraFenTextView torraFenTextView18;

  @NonNull
  public final TorraFenBoldTextView textResponseCount;

  @NonNull
  public final TorraFenTextView textUpgradeButton;

  private ResponseQuotaCardBinding(@NonNull LinearLayout rootView,
      @NonNull TorraFenBoldTextView btnBuyResponses, @NonNull LinearLayout responseQuotaLayout,
      @NonNull TorraFenTextView torraFenTextView17,
      @NonNull TorraFenTextView torraFenTextView18,
      @NonNull TorraFenBoldTextView textResponseCount,
      @NonNull TorraFenTextView textUpgradeButton) {
    this.rootView = rootView;
    this.btnBuyResponses = btnBuyResponses;
    this.responseQuotaLayout = responseQuotaLayout;
    this.torraFenTextView17 = torraFenTextView17;
    this.torraFenTextView18 = torraFenTextView18;
    this.textResponseCount = textResponseCount;
    this.textUpgradeButton = textUpgradeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResponseQuotaCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new root is not given layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResponseQuotaCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and then adds the view by hand, so bind always gets the
    // layout's own root rather than the parent. The parent is used here only to build layout
    // params. If attachToParent is true while parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.response_quota_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResponseQuotaCardBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // A null from any lookup breaks out of this block to the throw below. The block ends in a
    // return, so no complete binding reaches the throw.
    missingId: {
      id = R.id.btn_buy_responses;
      TorraFenBoldTextView btnBuyResponses = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyResponses == null) {
        break missingId;
      }

      // The layout's root is used here directly rather than looked up by id, so it needs no null
      // check. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout responseQuotaLayout = (LinearLayout) rootView;

      id = R.id.torraFenTextView17;
      TorraFenTextView torraFenTextView17 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTextView17 == null) {
        break missingId;
      }

      id = R.id.torraFenTextView18;
      TorraFenTextView torraFenTextView18 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTextView18 == null) {
        break missingId;
      }

      id = R.id.textResponseCount;
      TorraFenBoldTextView textResponseCount = ViewBindings.findChildViewById(rootView, id);
      if (textResponseCount == null) {
        break missingId;
      }

      id = R.id.textUpgradeButton;
      TorraFenTextView textUpgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (textUpgradeButton == null) {
        break missingId;
      }

      return new ResponseQuotaCardBinding((LinearLayout) rootView, btnBuyResponses,
          responseQuotaLayout, torraFenTextView17, torraFenTextView18, textResponseCount,
          textUpgradeButton);
    }
    // For example, if btn_buy_responses is found but textResponseCount is not, id still holds
    // R.id.textResponseCount and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
