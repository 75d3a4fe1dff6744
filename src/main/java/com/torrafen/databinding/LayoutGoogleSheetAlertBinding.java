/*
 * Holds typed references to the children of the layout_google_sheet_alert layout, so callers can
 * reach each one without doing their own id lookups. A caller either uses inflate, which inflates
 * that layout and passes its root to bind, or calls bind on a view tree it already has. bind looks
 * up all twenty-six children in a fixed order and calls the private constructor only after every
 * lookup succeeds, so an instance never has an unset field. A missing child ends the lookup at
 * once with a NullPointerException that names its id. The object keeps no state other than these
 * final references.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LayoutGoogleSheetAlertBinding implements ViewBinding {
  /**
   * The root of the bound tree, typed ConstraintLayout because bind casts the view it is given to
   * that class; getRoot is the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six btnFormSuccess fields are plain ImageView children, and any click handling is attached
   * by the code that holds this binding, not here.
   */
  @NonNull
  public final ImageView btnFormSuccessEmail;

  @NonNull
  public final ImageView btnFormSuccessFacebook;

  @NonNull
  public final ImageView btnFormSuccessShare;

  @NonNull
  public final ImageView btnFormSuccessSms;

  @NonNull
  public final ImageView btnFormSuccessTwitter;

  @NonNull
  public final ImageView btnFormSuccessWhatsapp;

  @NonNull
  public final ImageView buttonGoogleSheetClose;

  /**
   * These are typed LinearLayout even though they are named as buttons, so listeners and pressed
   * states must be set on the container itself rather than on the icon and text inside it.
   */
  @NonNull
  public final LinearLayout buttonGoogleSheetCopyHyperlink;

  @NonNull
  public final LinearLayout buttonGoogleSheetDisconnect;

  @NonNull
  public final LinearLayout buttonGoogleSheetOpen;

  @NonNull
  public final LinearLayout googleSheetAlertFeedbackResponse;

  @NonNull
  public final ImageView googleSheetConnectedRightMark;

  @NonNull
  public final TorraFenBoldTextView googleSheetConnectedSuccessfullyText;

  @NonNull
  public final TorraFenTextView googleSheetConnectedText;

  @NonNull
  public final ImageView googleSheetCopyHyperlinkIcon;

  @NonNull
  public final ImageView googleSheetDisconnectedIcon;

  @NonNull
  public final LinearLayout googleSheetDivider;

  @NonNull
  public final TorraFenBoldTextView googleSheetFeedbackText;

  @NonNull
  public final TorraFenTextView googleSheetHyperLinkText;

  @NonNull
  public final ImageView googleSheetOpenIcon;

  @NonNull
  public final TorraFenTextView googleSheetOpenText;

  @NonNull
  public final LinearLayout googleSheetShareLayout;

  @NonNull
  public final ImageView googleSheetSvgIcon;

  /**
   * Bound as a CardView whatever its name suggests, so code that reads it must use it as a
   * CardView.
   */
  @NonNull
  public final CardView googleSheetTextInputLayout;

  @NonNull
  public final LinearLayout lineView;

  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * Private so that bind is the only caller, and bind passes only views it has already checked for
   * null. Many parameters share the types ImageView and LinearLayout, so arguments swapped between
   * this list and the call in bind would still compile but bind the wrong views; the two orders
   * must be kept in step.
   */
  private LayoutGoogleSheetAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnFormSuccessEmail, @NonNull ImageView btnFormSuccessFacebook,
      @NonNull ImageView btnFormSuccessShare, @NonNull ImageView btnFormSuccessSms,
      @NonNull ImageView btnFormSuccessTwitter, @NonNull ImageView btnFormSuccessWhatsapp,
      @NonNull ImageView buttonGoogleSheetClose,
      @NonNull LinearLayout buttonGoogleSheetCopyHyperlink,
      @NonNull LinearLayout buttonGoogleSheetDisconnect, @NonNull LinearLayout buttonGoogleSheetOpen,
      @NonNull LinearLayout googleSheetAlertFeedbackResponse,
      @NonNull ImageView googleSheetConnectedRightMark,
      @NonNull TorraFenBoldTextView googleSheetConnectedSuccessfullyText,
      @NonNull TorraFenTextView googleSheetConnectedText,
      @NonNull ImageView googleSheetCopyHyperlinkIcon, @NonNull ImageView googleSheetDisconnectedIcon,
      @NonNull LinearLayout googleSheetDivider,
      @NonNull TorraFenBoldTextView googleSheetFeedbackText,
      @NonNull TorraFenTextView googleSheetHyperLinkText, @NonNull ImageView googleSheetOpenIcon,
      @NonNull TorraFenTextView googleSheetOpenText,
      @NonNull LinearLayout googleSheetShareLayout, @NonNull ImageView googleSheetSvgIcon,
      @NonNull CardView googleSheetTextInputLayout, @NonNull LinearLayout lineView,
      @NonNull LinearLayout linearLayout6) {
    this.rootView = rootView;
    this.btnFormSuccessEmail = btnFormSuccessEmail;
    this.btnFormSuccessFacebook = btnFormSuccessFacebook;
    this.btnFormSuccessShare = btnFormSuccessShare;
    this.btnFormSuccessSms = btnFormSuccessSms;
    this.btnFormSuccessTwitter = btnFormSuccessTwitter;
    this.btnFormSuccessWhatsapp = btnFormSuccessWhatsapp;
    this.buttonGoogleSheetClose = buttonGoogleSheetClose;
    this.buttonGoogleSheetCopyHyperlink = buttonGoogleSheetCopyHyperlink;
    this.buttonGoogleSheetDisconnect = buttonGoogleSheetDisconnect;
    this.buttonGoogleSheetOpen = buttonGoogleSheetOpen;
    this.googleSheetAlertFeedbackResponse = googleSheetAlertFeedbackResponse;
    this.googleSheetConnectedRightMark = googleSheetConnectedRightMark;
    this.googleSheetConnectedSuccessfullyText = googleSheetConnectedSuccessfullyText;
    this.googleSheetConnectedText = googleSheetConnectedText;
    this.googleSheetCopyHyperlinkIcon = googleSheetCopyHyperlinkIcon;
    this.googleSheetDisconnectedIcon = googleSheetDisconnectedIcon;
    this.googleSheetDivider = googleSheetDivider;
    this.googleSheetFeedbackText = googleSheetFeedbackText;
    this.googleSheetHyperLinkText = googleSheetHyperLinkText;
    this.googleSheetOpenIcon = googleSheetOpenIcon;
    this.googleSheetOpenText = googleSheetOpenText;
    this.googleSheetShareLayout = googleSheetShareLayout;
    this.googleSheetSvgIcon = googleSheetSvgIcon;
    this.googleSheetTextInputLayout = googleSheetTextInputLayout;
    this.lineView = lineView;
    this.linearLayout6 = linearLayout6;
  }

  /**
   * Returns the same root that was handed to bind, unchanged. This is the view a caller places on
   * screen, and every field is one of its descendants.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the root gets no layout params from a parent and the
   * caller must add it to a view tree itself.
   */
  @NonNull
  public static LayoutGoogleSheetAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise.
   */
  @NonNull
  public static LayoutGoogleSheetAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because with true LayoutInflater returns parent instead
    // of the inflated root, and bind needs the root. Passing parent still lets the root take its
    // layout params from it.
    View root = inflater.inflate(R.layout.layout_google_sheet_alert, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, so if a child is missing, bind still throws after
      // the root has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all twenty-six ids, whether it was inflated here or
   * elsewhere. rootView must itself be a ConstraintLayout, or the cast at the end throws
   * ClassCastException. A child whose view class differs from its field type fails the same way at
   * its assignment.
   */
  @NonNull
  public static LayoutGoogleSheetAlertBinding bind(@NonNull View rootView) {
    // id holds the view last looked up, so the error can name the one that is missing.
    int id;
    // Every failed lookup leaves this block with break and falls through to the throw below; the
    // return inside the block is the only exit on success.
    missingId: {
      // Lookups run in field order and stop at the first null. For example, if the email view is
      // found but the facebook one is not, id still holds R.id.btn_form_success_facebook when the
      // block is left, and that is the id the error names.
      id = R.id.btn_form_success_email;
      ImageView btnFormSuccessEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnFormSuccessEmail == null) {
        break missingId;
      }

      id = R.id.btn_form_success_facebook;
      ImageView btnFormSuccessFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFormSuccessFacebook == null) {
        break missingId;
      }

      id = R.id.btn_form_success_share;
      ImageView btnFormSuccessShare = ViewBindings.findChildViewById(rootView, id);
      if (btnFormSuccessShare == null) {
        break missingId;
      }

      id = R.id.btn_form_success_sms;
      ImageView btnFormSuccessSms = ViewBindings.findChildViewById(rootView, id);
      if (btnFormSuccessSms == null) {
        break missingId;
      }

      id = R.id.btn_form_success_twitter;
      ImageView btnFormSuccessTwitter = ViewBindings.findChildViewById(rootView, id);
      if (btnFormSuccessTwitter == null) {
        break missingId;
      }

      id = R.id.btn_form_success_whatsapp;
      ImageView btnFormSuccessWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnFormSuccessWhatsapp == null) {
        break missingId;
      }

      id = R.id.button_google_sheet_close;
      ImageView buttonGoogleSheetClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoogleSheetClose == null) {
        break missingId;
      }

      id = R.id.button_google_sheet_copy_hyperlink;
      LinearLayout buttonGoogleSheetCopyHyperlink = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoogleSheetCopyHyperlink == null) {
        break missingId;
      }

      id = R.id.button_google_sheet_disconnect;
      LinearLayout buttonGoogleSheetDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoogleSheetDisconnect == null) {
        break missingId;
      }

      id = R.id.button_google_sheet_open_;
      LinearLayout buttonGoogleSheetOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoogleSheetOpen == null) {
        break missingId;
      }

      id = R.id.google_sheet_alert_feedback_response;
      LinearLayout googleSheetAlertFeedbackResponse = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetAlertFeedbackResponse == null) {
        break missingId;
      }

      id = R.id.google_sheet_connected_right_mark;
      ImageView googleSheetConnectedRightMark = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetConnectedRightMark == null) {
        break missingId;
      }

      id = R.id.google_sheet_connected_successfully_text;
      TorraFenBoldTextView googleSheetConnectedSuccessfullyText = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetConnectedSuccessfullyText == null) {
        break missingId;
      }

      id = R.id.google_sheet_connected_text;
      TorraFenTextView googleSheetConnectedText = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetConnectedText == null) {
        break missingId;
      }

      id = R.id.google_sheet_copy_hyperlink_icon;
      ImageView googleSheetCopyHyperlinkIcon = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetCopyHyperlinkIcon == null) {
        break missingId;
      }

      id = R.id.google_sheet_disconnected_icon;
      ImageView googleSheetDisconnectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetDisconnectedIcon == null) {
        break missingId;
      }

      id = R.id.google_sheet_divider;
      LinearLayout googleSheetDivider = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetDivider == null) {
        break missingId;
      }

      id = R.id.google_sheet_feedback_text;
      TorraFenBoldTextView googleSheetFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetFeedbackText == null) {
        break missingId;
      }

      id = R.id.google_sheet_hyper_link_text;
      TorraFenTextView googleSheetHyperLinkText = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetHyperLinkText == null) {
        break missingId;
      }

      id = R.id.google_sheet_open_icon;
      ImageView googleSheetOpenIcon = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetOpenIcon == null) {
        break missingId;
      }

      id = R.id.google_sheet_open_text;
      TorraFenTextView googleSheetOpenText = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetOpenText == null) {
        break missingId;
      }

      id = R.id.google_sheet_share_layout;
      LinearLayout googleSheetShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetShareLayout == null) {
        break missingId;
      }

      id = R.id.google_sheet_svg_icon;
      ImageView googleSheetSvgIcon = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetSvgIcon == null) {
        break missingId;
      }

      id = R.id.google_sheet_text_input_layout;
      CardView googleSheetTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetTextInputLayout == null) {
        break missingId;
      }

      id = R.id.line_view;
      LinearLayout lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null views; the argument order
      // mirrors the constructor's parameter list.
      return new LayoutGoogleSheetAlertBinding((ConstraintLayout) rootView, btnFormSuccessEmail,
          btnFormSuccessFacebook, btnFormSuccessShare, btnFormSuccessSms, btnFormSuccessTwitter,
          btnFormSuccessWhatsapp, buttonGoogleSheetClose, buttonGoogleSheetCopyHyperlink,
          buttonGoogleSheetDisconnect, buttonGoogleSheetOpen, googleSheetAlertFeedbackResponse,
          googleSheetConnectedRightMark, googleSheetConnectedSuccessfullyText,
          googleSheetConnectedText, googleSheetCopyHyperlinkIcon, googleSheetDisconnectedIcon,
          googleSheetDivider, googleSheetFeedbackText, googleSheetHyperLinkText,
          googleSheetOpenIcon, googleSheetOpenText, googleSheetShareLayout, googleSheetSvgIcon,
          googleSheetTextInputLayout, lineView, linearLayout6);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry, so the
    // message ends in id/line_view when line_view was the first child not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns null, and a layout that lacks a child is caught at
    // bind time rather than on first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
