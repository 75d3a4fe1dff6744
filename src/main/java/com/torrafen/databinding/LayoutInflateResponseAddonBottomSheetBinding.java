/*
 * Binds a LinearLayout panel holding a copy-link row with its text, a close image, a description
 * text and a bold header text, each exposed as a typed field. The inflate overloads build the
 * panel from the layout resource and end in bind. bind needs all five children and checks them in
 * a fixed order. A missing child stops the lookups at once and produces an exception naming that
 * child's resource.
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

public final class LayoutInflateResponseAddonBottomSheetBinding implements ViewBinding {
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

  private LayoutInflateResponseAddonBottomSheetBinding(@NonNull LinearLayout rootView,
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
  public static LayoutInflateResponseAddonBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root with no container layout params, so its layout_
    // attributes are not applied until it is attached somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateResponseAddonBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the panel; attaching is done separately below, so
    // the value passed to bind is always the panel itself.
    View root = inflater.inflate(R.layout.layout_inflate_response_addon_bottom_sheet, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateResponseAddonBottomSheetBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // The ids are checked in the order btn_copy_link, close_button, copy_link_text,
      // payment_description_text, payment_header_text, which decides which id the message names
      // when several are missing.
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
      // The header is the only bold text view here; findChildViewById is generic, so a view of
      // another class under this id throws ClassCastException at this assignment instead of taking
      // the missing-id path.
      TorraFenBoldTextView paymentHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (paymentHeaderText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new LayoutInflateResponseAddonBottomSheetBinding((LinearLayout) rootView, btnCopyLink,
          closeButton, copyLinkText, paymentDescriptionText, paymentHeaderText);
    }
    // id still holds the failed lookup: for example, close_button when the copy-link row exists
    // but the close image does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
