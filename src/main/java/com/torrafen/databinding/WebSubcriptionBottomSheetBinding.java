/*
 * Binds the web_subcription_bottom_sheet layout, whose root is a ConstraintLayout, to its
 * view-plans button, close icon, copy-link row, message and pricing-link texts, and the other
 * views listed as fields. Each inflate overload creates the view hierarchy and hands its root to
 * bind. bind resolves all eight children by id before the private constructor runs. Any child that
 * is not found aborts binding with an exception naming its resource, so a returned binding always
 * has every field set.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class WebSubcriptionBottomSheetBinding implements ViewBinding {
  /**
   * Root of the sheet. No other field refers to it, and getRoot returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TorraFenBoldTextView btnViewPlans;

  @NonNull
  public final ImageView closeAlert;

  @NonNull
  public final LinearLayout copyLink;

  @NonNull
  public final ImageView imageView38;

  @NonNull
  public final TorraFenTextView messageText;

  @NonNull
  public final TorraFenTextView pricingLinkText;

  @NonNull
  public final TorraFenBoldTextView torraFenBoldTextView6;

  /**
   * Typed as plain View, so bind accepts any view class under that id and checks only that the id
   * exists.
   */
  @NonNull
  public final View view14;

  private WebSubcriptionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TorraFenBoldTextView btnViewPlans, @NonNull ImageView closeAlert,
      @NonNull LinearLayout copyLink, @NonNull ImageView imageView38,
      @NonNull TorraFenTextView messageText, @NonNull TorraFenTextView pricingLinkText,
      @NonNull TorraFenBoldTextView torraFenBoldTextView6, @NonNull View view14) {
    this.rootView = rootView;
    this.btnViewPlans = btnViewPlans;
    this.closeAlert = closeAlert;
    this.copyLink = copyLink;
    this.imageView38 = imageView38;
    this.messageText = messageText;
    this.pricingLinkText = pricingLinkText;
    this.torraFenBoldTextView6 = torraFenBoldTextView6;
    this.view14 = view14;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebSubcriptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebSubcriptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned root is the layout's own ConstraintLayout. When
    // attachToParent is true, the addView call below requires a non-null parent.
    View root = inflater.inflate(R.layout.web_subcription_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebSubcriptionBottomSheetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    // Each step sets id first, so a break leaves id on the failing lookup. For example, with
    // btn_view_plans and close_alert present but copyLink absent, the error names copyLink and the
    // five later lookups never run.
    missingId: {
      id = R.id.btn_view_plans;
      TorraFenBoldTextView btnViewPlans = ViewBindings.findChildViewById(rootView, id);
      if (btnViewPlans == null) {
        break missingId;
      }

      id = R.id.close_alert;
      ImageView closeAlert = ViewBindings.findChildViewById(rootView, id);
      if (closeAlert == null) {
        break missingId;
      }

      id = R.id.copyLink;
      LinearLayout copyLink = ViewBindings.findChildViewById(rootView, id);
      if (copyLink == null) {
        break missingId;
      }

      id = R.id.imageView38;
      ImageView imageView38 = ViewBindings.findChildViewById(rootView, id);
      if (imageView38 == null) {
        break missingId;
      }

      id = R.id.messageText;
      TorraFenTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.pricingLinkText;
      TorraFenTextView pricingLinkText = ViewBindings.findChildViewById(rootView, id);
      if (pricingLinkText == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView6;
      TorraFenBoldTextView torraFenBoldTextView6 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenBoldTextView6 == null) {
        break missingId;
      }

      id = R.id.view14;
      View view14 = ViewBindings.findChildViewById(rootView, id);
      if (view14 == null) {
        break missingId;
      }

      // The root is not cast until here. A root that is not a ConstraintLayout passes every lookup
      // and then fails with ClassCastException, not the missing-view exception.
      return new WebSubcriptionBottomSheetBinding((ConstraintLayout) rootView, btnViewPlans,
          closeAlert, copyLink, imageView38, messageText, pricingLinkText, torraFenBoldTextView6,
          view14);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
