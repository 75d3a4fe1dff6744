/*
 * Binds the activity_survey_heart_support layout to typed view references. inflate builds the view
 * tree from the layout resource, then bind walks that tree once, resolving twenty-four child views
 * by id and passing them, with the root, to the private constructor. Callers then reach the email,
 * mobile, help and subscription inputs, the attachment row, the category spinner and the submit
 * card through the public final fields. Every field is final and set exactly once, so a binding
 * always points at the views of the one tree it was bound to.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenEditTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class ActivityTorraFenSupportBinding implements ViewBinding {
  /**
   * Top of the bound tree. It is the very object also stored in main, because bind casts the same
   * rootView for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final TorraFenTextView attachmentText;

  @NonNull
  public final LinearLayout buttonAttachment;

  @NonNull
  public final Spinner categorySpinner;

  @NonNull
  public final ImageView closeAttachmentIcon;

  @NonNull
  public final TorraFenTextView countryCode;

  @NonNull
  public final TorraFenTextView countryFlag;

  @NonNull
  public final ConstraintLayout dialCodeContainer;

  @NonNull
  public final TextInputLayout edtEmailContainer;

  @NonNull
  public final TorraFenEditTextView edtEmailText;

  @NonNull
  public final TextInputLayout edtHelpContainer;

  @NonNull
  public final TorraFenEditTextView edtHelpText;

  @NonNull
  public final TextInputLayout edtMobileContainer;

  @NonNull
  public final TorraFenEditTextView edtMobileText;

  @NonNull
  public final TextInputLayout edtSubscriptionContainer;

  @NonNull
  public final TorraFenEditTextView edtSubscriptionText;

  @NonNull
  public final ImageView imgToolbarLongPressBack;

  @NonNull
  public final LinearLayout linearLayoutMobileContainer;

  @NonNull
  public final CoordinatorLayout main;

  @NonNull
  public final Toolbar rootToolbar;

  @NonNull
  public final CardView submitButton;

  @NonNull
  public final TorraFenTextView submitText;

  @NonNull
  public final TorraFenTextView textIdSizeError;

  @NonNull
  public final AppBarLayout toolBarContainer;

  @NonNull
  public final TorraFenTextView toolbarTitleText;

  /**
   * Private, so every instance comes from bind, which has already proved each argument non-null in
   * the tree. The constructor only stores references and checks nothing itself.
   */
  private ActivityTorraFenSupportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView attachmentIcon, @NonNull TorraFenTextView attachmentText,
      @NonNull LinearLayout buttonAttachment, @NonNull Spinner categorySpinner,
      @NonNull ImageView closeAttachmentIcon, @NonNull TorraFenTextView countryCode,
      @NonNull TorraFenTextView countryFlag, @NonNull ConstraintLayout dialCodeContainer,
      @NonNull TextInputLayout edtEmailContainer, @NonNull TorraFenEditTextView edtEmailText,
      @NonNull TextInputLayout edtHelpContainer, @NonNull TorraFenEditTextView edtHelpText,
      @NonNull TextInputLayout edtMobileContainer, @NonNull TorraFenEditTextView edtMobileText,
      @NonNull TextInputLayout edtSubscriptionContainer,
      @NonNull TorraFenEditTextView edtSubscriptionText, @NonNull ImageView imgToolbarLongPressBack,
      @NonNull LinearLayout linearLayoutMobileContainer, @NonNull CoordinatorLayout main,
      @NonNull Toolbar rootToolbar, @NonNull CardView submitButton,
      @NonNull TorraFenTextView submitText, @NonNull TorraFenTextView textIdSizeError,
      @NonNull AppBarLayout toolBarContainer, @NonNull TorraFenTextView toolbarTitleText) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.attachmentText = attachmentText;
    this.buttonAttachment = buttonAttachment;
    this.categorySpinner = categorySpinner;
    this.closeAttachmentIcon = closeAttachmentIcon;
    this.countryCode = countryCode;
    this.countryFlag = countryFlag;
    this.dialCodeContainer = dialCodeContainer;
    this.edtEmailContainer = edtEmailContainer;
    this.edtEmailText = edtEmailText;
    this.edtHelpContainer = edtHelpContainer;
    this.edtHelpText = edtHelpText;
    this.edtMobileContainer = edtMobileContainer;
    this.edtMobileText = edtMobileText;
    this.edtSubscriptionContainer = edtSubscriptionContainer;
    this.edtSubscriptionText = edtSubscriptionText;
    this.imgToolbarLongPressBack = imgToolbarLongPressBack;
    this.linearLayoutMobileContainer = linearLayoutMobileContainer;
    this.main = main;
    this.rootToolbar = rootToolbar;
    this.submitButton = submitButton;
    this.submitText = submitText;
    this.textIdSizeError = textIdSizeError;
    this.toolBarContainer = toolBarContainer;
    this.toolbarTitleText = toolbarTitleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Narrows the ViewBinding return type to CoordinatorLayout, so callers get the concrete root
    // without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityTorraFenSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached anywhere;
    // the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTorraFenSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attach false, so the call returns the layout's own root rather than parent;
    // parent only supplies layout params. When attachToParent is true, parent must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_survey_heart_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All id checks happen in bind, so a layout lacking any required child fails here with an
    // exception instead of returning a partial binding.
    return bind(root);
  }

  @NonNull
  public static ActivityTorraFenSupportBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on the first missing one, breaks out with its id.
    int id;
    // Lookups run in field order, so when several views are absent the first in that order is the
    // one reported. For example, if both categorySpinner and submitButton are missing, the message
    // names categorySpinner's id.
    missingId: {
      id = R.id.attachment_icon;
      // findChildViewById searches rootView's descendants and yields null when none has this id.
      // Its generic result is cast to the declared local type, so a view of the wrong class fails
      // with ClassCastException rather than taking the null branch.
      ImageView attachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = R.id.attachment_text;
      TorraFenTextView attachmentText = ViewBindings.findChildViewById(rootView, id);
      if (attachmentText == null) {
        break missingId;
      }

      id = R.id.buttonAttachment;
      LinearLayout buttonAttachment = ViewBindings.findChildViewById(rootView, id);
      if (buttonAttachment == null) {
        break missingId;
      }

      id = R.id.categorySpinner;
      Spinner categorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (categorySpinner == null) {
        break missingId;
      }

      id = R.id.close_attachment_icon;
      ImageView closeAttachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeAttachmentIcon == null) {
        break missingId;
      }

      id = R.id.countryCode;
      TorraFenTextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.countryFlag;
      TorraFenTextView countryFlag = ViewBindings.findChildViewById(rootView, id);
      if (countryFlag == null) {
        break missingId;
      }

      id = R.id.dialCodeContainer;
      ConstraintLayout dialCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialCodeContainer == null) {
        break missingId;
      }

      id = R.id.edt_email_container;
      TextInputLayout edtEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (edtEmailContainer == null) {
        break missingId;
      }

      id = R.id.edt_email_text;
      TorraFenEditTextView edtEmailText = ViewBindings.findChildViewById(rootView, id);
      if (edtEmailText == null) {
        break missingId;
      }

      id = R.id.edt_help_container;
      TextInputLayout edtHelpContainer = ViewBindings.findChildViewById(rootView, id);
      if (edtHelpContainer == null) {
        break missingId;
      }

      id = R.id.edt_help_text;
      TorraFenEditTextView edtHelpText = ViewBindings.findChildViewById(rootView, id);
      if (edtHelpText == null) {
        break missingId;
      }

      id = R.id.edt_mobile_container;
      TextInputLayout edtMobileContainer = ViewBindings.findChildViewById(rootView, id);
      if (edtMobileContainer == null) {
        break missingId;
      }

      id = R.id.edt_mobile_text;
      TorraFenEditTextView edtMobileText = ViewBindings.findChildViewById(rootView, id);
      if (edtMobileText == null) {
        break missingId;
      }

      id = R.id.edt_subscription_container;
      TextInputLayout edtSubscriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (edtSubscriptionContainer == null) {
        break missingId;
      }

      id = R.id.edt_subscription_text;
      TorraFenEditTextView edtSubscriptionText = ViewBindings.findChildViewById(rootView, id);
      if (edtSubscriptionText == null) {
        break missingId;
      }

      id = R.id.img_toolbar_long_press_back;
      ImageView imgToolbarLongPressBack = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarLongPressBack == null) {
        break missingId;
      }

      id = R.id.linearLayoutMobileContainer;
      LinearLayout linearLayoutMobileContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMobileContainer == null) {
        break missingId;
      }

      // main is not looked up: it is the root itself, cast to CoordinatorLayout. A root of any
      // other type therefore throws ClassCastException here, after the earlier lookups have
      // passed.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      id = R.id.root_Toolbar;
      Toolbar rootToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rootToolbar == null) {
        break missingId;
      }

      id = R.id.submitButton;
      CardView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.submitText;
      TorraFenTextView submitText = ViewBindings.findChildViewById(rootView, id);
      if (submitText == null) {
        break missingId;
      }

      id = R.id.textIdSizeError;
      TorraFenTextView textIdSizeError = ViewBindings.findChildViewById(rootView, id);
      if (textIdSizeError == null) {
        break missingId;
      }

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolBarContainer == null) {
        break missingId;
      }

      id = R.id.toolbarTitleText;
      TorraFenTextView toolbarTitleText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleText == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups returned non-null. rootView is cast again for
      // the rootView field, which is the same object as main.
      return new ActivityTorraFenSupportBinding((CoordinatorLayout) rootView, attachmentIcon,
          attachmentText, buttonAttachment, categorySpinner, closeAttachmentIcon, countryCode,
          countryFlag, dialCodeContainer, edtEmailContainer, edtEmailText, edtHelpContainer,
          edtHelpText, edtMobileContainer, edtMobileText, edtSubscriptionContainer,
          edtSubscriptionText, imgToolbarLongPressBack, linearLayoutMobileContainer, main,
          rootToolbar, submitButton, submitText, textIdSizeError, toolBarContainer,
          toolbarTitleText);
    }
    // id always holds the lookup that failed, since every break follows an assignment to it.
    // getResourceName turns that number into its package:type/name form, so the message names the
    // view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is ever built with a missing view, which keeps the @NonNull promise on every
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
