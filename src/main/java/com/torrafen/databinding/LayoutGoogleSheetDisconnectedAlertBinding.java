/*
 * Holds typed references to the six children of the layout_google_sheet_disconnected_alert layout.
 * inflate inflates that layout and passes its root to bind, and bind can also be called on a tree
 * inflated elsewhere. bind looks up each child in order and builds the binding only when all of
 * them are found; otherwise it throws a NullPointerException naming the first missing id.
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

public final class LayoutGoogleSheetDisconnectedAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout connectButton;

  @NonNull
  public final ImageView googleSheetChooseAccountCloseButton;

  @NonNull
  public final TorraFenBoldTextView googleSheetChooseAccountText;

  @NonNull
  public final ImageView imageView20;

  @NonNull
  public final ImageView imageView30;

  @NonNull
  public final TorraFenTextView torraFenTextView15;

  /**
   * Only bind calls this, with views it has already checked. The order of the ImageView arguments
   * must match the call in bind, because swapping them would still compile.
   */
  private LayoutGoogleSheetDisconnectedAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout connectButton,
      @NonNull ImageView googleSheetChooseAccountCloseButton,
      @NonNull TorraFenBoldTextView googleSheetChooseAccountText,
      @NonNull ImageView imageView20, @NonNull ImageView imageView30,
      @NonNull TorraFenTextView torraFenTextView15) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.googleSheetChooseAccountCloseButton = googleSheetChooseAccountCloseButton;
    this.googleSheetChooseAccountText = googleSheetChooseAccountText;
    this.imageView20 = imageView20;
    this.imageView30 = imageView30;
    this.torraFenTextView15 = torraFenTextView15;
  }

  /**
   * Returns the ConstraintLayout that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGoogleSheetDisconnectedAlertBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoogleSheetDisconnectedAlertBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated root that bind needs.
    // Attaching is done below with addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_google_sheet_disconnected_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout for the cast before the constructor, and each child must
   * be of its field's type; otherwise a ClassCastException is thrown instead.
   */
  @NonNull
  public static LayoutGoogleSheetDisconnectedAlertBinding bind(@NonNull View rootView) {
    // id holds the view last looked up, so the error can name the one that is missing.
    int id;
    missingId: {
      // This id is checked first, so if both connect_button and a later id are absent, the error
      // names connect_button.
      id = R.id.connect_button;
      LinearLayout connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.google_sheet_choose_account_close_button;
      ImageView googleSheetChooseAccountCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetChooseAccountCloseButton == null) {
        break missingId;
      }

      id = R.id.google_sheet_choose_account_text;
      TorraFenBoldTextView googleSheetChooseAccountText = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetChooseAccountText == null) {
        break missingId;
      }

      id = R.id.imageView20;
      ImageView imageView20 = ViewBindings.findChildViewById(rootView, id);
      if (imageView20 == null) {
        break missingId;
      }

      id = R.id.imageView30;
      ImageView imageView30 = ViewBindings.findChildViewById(rootView, id);
      if (imageView30 == null) {
        break missingId;
      }

      id = R.id.torraFenTextView15;
      TorraFenTextView torraFenTextView15 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTextView15 == null) {
        break missingId;
      }

      return new LayoutGoogleSheetDisconnectedAlertBinding((ConstraintLayout) rootView, connectButton,
          googleSheetChooseAccountCloseButton, googleSheetChooseAccountText, imageView20, imageView30,
          torraFenTextView15);
    }
    // Reached only by a break, with id holding the lookup that returned null. The resource name
    // makes the message readable instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
