/*
 * Binds the views of the layout_inflate_response_addons_bottom_sheet layout. Both inflate
 * overloads create the layout from its resource and pass the root to bind, which looks up each
 * required child by id and fills the final fields through the private constructor. So a binding
 * only exists once all five child views were found, and callers reach them through the public
 * fields and the root through getRoot.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LayoutInflateResponseAddonsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnCopyLink;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TorraFenTextView copyLinkText;

  @NonNull
  public final TorraFenTextView paymentDescriptionText;

  @NonNull
  public final TorraFenBoldTextView paymentHeaderText;

  private LayoutInflateResponseAddonsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnCopyLink, @NonNull ImageView closeButton,
      @NonNull TorraFenTextView copyLinkText,
      @NonNull TorraFenTextView paymentDescriptionText,
      @NonNull TorraFenBoldTextView paymentHeaderText) {
    this.rootView = rootView;
    this.btnCopyLink = btnCopyLink;
    this.closeButton = closeButton;
    this.copyLinkText = copyLinkText;
    this.paymentDescriptionText = paymentDescriptionText;
    this.paymentHeaderText = paymentHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateResponseAddonsBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateResponseAddonsBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // always false here and done by addView below, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_inflate_response_addons_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateResponseAddonsBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Each step writes id before searching, so a break leaves id on the first missing view in this
    // order; with btn_copy_link and close_button both missing, only btn_copy_link is named.
    missingId: {
      id = R.id.btn_copy_link;
      LinearLayout btnCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyLink == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.copy_link_text;
      TorraFenTextView copyLinkText = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkText == null) {
        break missingId;
      }

      id = R.id.payment_description_text;
      TorraFenTextView paymentDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (paymentDescriptionText == null) {
        break missingId;
      }

      id = R.id.payment_header_text;
      TorraFenBoldTextView paymentHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (paymentHeaderText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here rather than the NullPointerException below.
      return new LayoutInflateResponseAddonsBottomSheetBinding((LinearLayout) rootView, btnCopyLink,
          closeButton, copyLinkText, paymentDescriptionText, paymentHeaderText);
    }
    // Reached only through a break, so id names the missing view and its resource name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
