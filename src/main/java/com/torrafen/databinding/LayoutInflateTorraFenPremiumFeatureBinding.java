/*
 * Binds the layout resource layout_inflate_survey_heart_premium_feature to typed references for
 * its root and each of 53 child views, held in public final fields. Control runs from either
 * inflate overload into bind, which looks up every child by resource ID and only then calls the
 * private constructor. If any child is missing, bind stops at the first absent ID and throws
 * instead of returning a partly filled object. The object keeps no state beyond these view
 * references, so any number of instances can be bound over separate inflated trees.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

/**
 * Only bind can create an instance, since the constructor is private, and bind checks every view
 * first, so a held instance always has all fields set. The object keeps strong references to every
 * view, so the inflated tree stays reachable for as long as the binding is held.
 */
public final class LayoutInflateTorraFenPremiumFeatureBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Its type is CoordinatorLayout because bind casts the
   * view it is given to that class, so a root of any other class cannot be bound.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like every public field below, this is final and points into the tree returned by getRoot. A
   * change made through the field appears wherever that root is attached.
   */
  @NonNull
  public final LinearLayout bottomButton;

  /**
   * Looked up under the ID currency_sign, so field names do not always match ID names, and the
   * failure message uses the ID form.
   */
  @NonNull
  public final TorraFenBoldTextView currencySign;

  /**
   * The linearLayout fields carry only numbered names. The code gives them no role beyond being
   * required children of type LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayout10;

  @NonNull
  public final LinearLayout linearLayout11;

  @NonNull
  public final LinearLayout linearLayout12;

  @NonNull
  public final LinearLayout linearLayout13;

  @NonNull
  public final LinearLayout linearLayout14;

  @NonNull
  public final LinearLayout linearLayout15;

  @NonNull
  public final LinearLayout linearLayout16;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final LinearLayout linearLayout9;

  @NonNull
  public final LinearLayout linearLayoutAds;

  @NonNull
  public final LinearLayout linearLayoutOnCall;

  @NonNull
  public final LinearLayout linearLayoutResponseAddOns;

  @NonNull
  public final LinearLayout linearLayoutResponseEdit;

  /**
   * The plan fields come in pairs, an ImageView and a TorraFenBoldTextView with the same stem.
   * bind requires both members of every pair.
   */
  @NonNull
  public final ImageView planCustomThankYou;

  @NonNull
  public final TorraFenBoldTextView planCustomThankYouText;

  @NonNull
  public final ImageView planCustomTheme;

  @NonNull
  public final TorraFenBoldTextView planCustomThemeText;

  @NonNull
  public final ImageView planEmailSupport;

  @NonNull
  public final TorraFenBoldTextView planEmailSupportText;

  @NonNull
  public final ImageView planFileUpload;

  @NonNull
  public final TorraFenBoldTextView planFileUploadText;

  @NonNull
  public final ImageView planImageAttachment;

  @NonNull
  public final TorraFenBoldTextView planImageAttachmentText;

  @NonNull
  public final ImageView planLogicJump;

  @NonNull
  public final TorraFenBoldTextView planLogicJumpText;

  @NonNull
  public final ImageView planOnCallSupport;

  @NonNull
  public final TorraFenBoldTextView planOnCallSupportText;

  @NonNull
  public final ImageView planRemoveAds;

  @NonNull
  public final TorraFenBoldTextView planRemoveAdsText;

  @NonNull
  public final ImageView planRemoveBranding;

  @NonNull
  public final TorraFenBoldTextView planRemoveBrandingText;

  @NonNull
  public final ImageView planResponseCount;

  @NonNull
  public final TorraFenBoldTextView planResponseCountText;

  @NonNull
  public final ImageView planResponseEdit;

  @NonNull
  public final TorraFenBoldTextView planResponseEditText;

  @NonNull
  public final TorraFenBoldTextView planStorageText;

  @NonNull
  public final ImageView planStorageView;

  @NonNull
  public final ImageView premiumPlanBackButton;

  /**
   * Declared and looked up as a LinearLayout, so callers get LinearLayout methods whatever the
   * name suggests.
   */
  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final ImageView responseAddOnsImage;

  @NonNull
  public final TorraFenBoldTextView responseAddOnsText;

  /**
   * Typed as a CardView, so anything that should react to a tap on it has to be set on this card
   * through View methods.
   */
  @NonNull
  public final CardView subscribeButton;

  @NonNull
  public final TorraFenBoldTextView subscriptionDuration;

  @NonNull
  public final TorraFenBoldTextView subscriptionPlan;

  @NonNull
  public final TorraFenBoldTextView subscriptionPrice;

  /**
   * These three fields use TorraFenTextView while most other text fields use
   * TorraFenBoldTextView. Changing the class of either in the layout would make bind fail with
   * a cast error.
   */
  @NonNull
  public final TorraFenTextView textCancelSubscription;

  @NonNull
  public final TorraFenTextView textTitle;

  @NonNull
  public final TorraFenTextView textViewOfferPrice;

  /**
   * An AppBarLayout from the Material components library, found by the ID tool_bar_container.
   */
  @NonNull
  public final AppBarLayout toolBarContainer;

  /**
   * Typed as plain View, so any view class carrying the ID view13 satisfies the lookup.
   */
  @NonNull
  public final View view13;

  /**
   * Many parameters share a type, especially the LinearLayout ones. Swapping two of them in the
   * call from bind would still compile but would wire fields to the wrong views, so the argument
   * order must keep matching the field order.
   */
  private LayoutInflateTorraFenPremiumFeatureBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomButton, @NonNull TorraFenBoldTextView currencySign,
      @NonNull LinearLayout linearLayout10, @NonNull LinearLayout linearLayout11,
      @NonNull LinearLayout linearLayout12, @NonNull LinearLayout linearLayout13,
      @NonNull LinearLayout linearLayout14, @NonNull LinearLayout linearLayout15,
      @NonNull LinearLayout linearLayout16, @NonNull LinearLayout linearLayout7,
      @NonNull LinearLayout linearLayout8, @NonNull LinearLayout linearLayout9,
      @NonNull LinearLayout linearLayoutAds, @NonNull LinearLayout linearLayoutOnCall,
      @NonNull LinearLayout linearLayoutResponseAddOns,
      @NonNull LinearLayout linearLayoutResponseEdit, @NonNull ImageView planCustomThankYou,
      @NonNull TorraFenBoldTextView planCustomThankYouText,
      @NonNull ImageView planCustomTheme, @NonNull TorraFenBoldTextView planCustomThemeText,
      @NonNull ImageView planEmailSupport, @NonNull TorraFenBoldTextView planEmailSupportText,
      @NonNull ImageView planFileUpload, @NonNull TorraFenBoldTextView planFileUploadText,
      @NonNull ImageView planImageAttachment,
      @NonNull TorraFenBoldTextView planImageAttachmentText, @NonNull ImageView planLogicJump,
      @NonNull TorraFenBoldTextView planLogicJumpText, @NonNull ImageView planOnCallSupport,
      @NonNull TorraFenBoldTextView planOnCallSupportText, @NonNull ImageView planRemoveAds,
      @NonNull TorraFenBoldTextView planRemoveAdsText,
      @NonNull ImageView planRemoveBranding,
      @NonNull TorraFenBoldTextView planRemoveBrandingText,
      @NonNull ImageView planResponseCount,
      @NonNull TorraFenBoldTextView planResponseCountText, @NonNull ImageView planResponseEdit,
      @NonNull TorraFenBoldTextView planResponseEditText,
      @NonNull TorraFenBoldTextView planStorageText, @NonNull ImageView planStorageView,
      @NonNull ImageView premiumPlanBackButton, @NonNull LinearLayout relativeLayout,
      @NonNull ImageView responseAddOnsImage,
      @NonNull TorraFenBoldTextView responseAddOnsText, @NonNull CardView subscribeButton,
      @NonNull TorraFenBoldTextView subscriptionDuration,
      @NonNull TorraFenBoldTextView subscriptionPlan,
      @NonNull TorraFenBoldTextView subscriptionPrice,
      @NonNull TorraFenTextView textCancelSubscription, @NonNull TorraFenTextView textTitle,
      @NonNull TorraFenTextView textViewOfferPrice, @NonNull AppBarLayout toolBarContainer,
      @NonNull View view13) {
    // Only assignments happen here. No view is configured or read, so building the object has no
    // effect on the hierarchy itself.
    this.rootView = rootView;
    this.bottomButton = bottomButton;
    this.currencySign = currencySign;
    this.linearLayout10 = linearLayout10;
    this.linearLayout11 = linearLayout11;
    this.linearLayout12 = linearLayout12;
    this.linearLayout13 = linearLayout13;
    this.linearLayout14 = linearLayout14;
    this.linearLayout15 = linearLayout15;
    this.linearLayout16 = linearLayout16;
    this.linearLayout7 = linearLayout7;
    this.linearLayout8 = linearLayout8;
    this.linearLayout9 = linearLayout9;
    this.linearLayoutAds = linearLayoutAds;
    this.linearLayoutOnCall = linearLayoutOnCall;
    this.linearLayoutResponseAddOns = linearLayoutResponseAddOns;
    this.linearLayoutResponseEdit = linearLayoutResponseEdit;
    this.planCustomThankYou = planCustomThankYou;
    this.planCustomThankYouText = planCustomThankYouText;
    this.planCustomTheme = planCustomTheme;
    this.planCustomThemeText = planCustomThemeText;
    this.planEmailSupport = planEmailSupport;
    this.planEmailSupportText = planEmailSupportText;
    this.planFileUpload = planFileUpload;
    this.planFileUploadText = planFileUploadText;
    this.planImageAttachment = planImageAttachment;
    this.planImageAttachmentText = planImageAttachmentText;
    this.planLogicJump = planLogicJump;
    this.planLogicJumpText = planLogicJumpText;
    this.planOnCallSupport = planOnCallSupport;
    this.planOnCallSupportText = planOnCallSupportText;
    this.planRemoveAds = planRemoveAds;
    this.planRemoveAdsText = planRemoveAdsText;
    this.planRemoveBranding = planRemoveBranding;
    this.planRemoveBrandingText = planRemoveBrandingText;
    this.planResponseCount = planResponseCount;
    this.planResponseCountText = planResponseCountText;
    this.planResponseEdit = planResponseEdit;
    this.planResponseEditText = planResponseEditText;
    this.planStorageText = planStorageText;
    this.planStorageView = planStorageView;
    this.premiumPlanBackButton = premiumPlanBackButton;
    this.relativeLayout = relativeLayout;
    this.responseAddOnsImage = responseAddOnsImage;
    this.responseAddOnsText = responseAddOnsText;
    this.subscribeButton = subscribeButton;
    this.subscriptionDuration = subscriptionDuration;
    this.subscriptionPlan = subscriptionPlan;
    this.subscriptionPrice = subscriptionPrice;
    this.textCancelSubscription = textCancelSubscription;
    this.textTitle = textTitle;
    this.textViewOfferPrice = textViewOfferPrice;
    this.toolBarContainer = toolBarContainer;
    this.view13 = view13;
  }

  /**
   * Satisfies ViewBinding.getRoot with a narrower return type, so callers get the
   * CoordinatorLayout without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same view that bind received, not a copy or a new inflation.
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching. Under LayoutInflater rules, the root's
   * layout_ attributes from the XML are then not turned into LayoutParams.
   */
  @NonNull
  public static LayoutInflateTorraFenPremiumFeatureBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing false keeps the null parent from being dereferenced by the addView step in the other
    // overload.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When attachToParent is true, parent is
   * dereferenced to add the root.
   */
  @NonNull
  public static LayoutInflateTorraFenPremiumFeatureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false even when a parent is given. The parent still
    // supplies LayoutParams, but inflate returns the layout's own root and not the parent.
    // Attaching inside inflate would make it return the parent, and bind would then search from
    // the parent and cast it to CoordinatorLayout.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_premium_feature, parent, false);
    // Adding the view by hand after inflation gives the same attached result, while keeping the
    // reference to the layout root that bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added. If a child is missing, the exception is thrown
    // while the root stays attached to parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as that view is the root of this layout. The
   * result either holds every view or the method throws, never returning null.
   */
  @NonNull
  public static LayoutInflateTorraFenPremiumFeatureBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the first missing one.
    int id;
    // The labeled block lets every failed check jump with one break to the shared error code after
    // the block, with no nesting or flag. The block's only other exit is the return at its end, so
    // the code after the block runs only when a lookup failed.
    missingId: {
      // Lookups run in a fixed order, and the first failure wins. If bottomButton and view13 were
      // both absent, the message would name bottomButton, because it is checked first.
      id = R.id.bottomButton;
      // findChildViewById returns a generic type, and Java casts it at this assignment. A view
      // with the right ID but an incompatible class therefore throws ClassCastException here
      // rather than the missing-view exception.
      LinearLayout bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      // A missing view here yields a message with the resource name in the
      // package:id/currency_sign form, the XML ID rather than the field name currencySign.
      id = R.id.currency_sign;
      TorraFenBoldTextView currencySign = ViewBindings.findChildViewById(rootView, id);
      if (currencySign == null) {
        break missingId;
      }

      // The numbered lookups run 10 through 16 before 7, 8 and 9, following the field list rather
      // than numeric order. That order decides which ID is reported when several are missing.
      id = R.id.linearLayout10;
      LinearLayout linearLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout10 == null) {
        break missingId;
      }

      id = R.id.linearLayout11;
      LinearLayout linearLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout11 == null) {
        break missingId;
      }

      id = R.id.linearLayout12;
      LinearLayout linearLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout12 == null) {
        break missingId;
      }

      id = R.id.linearLayout13;
      LinearLayout linearLayout13 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout13 == null) {
        break missingId;
      }

      id = R.id.linearLayout14;
      LinearLayout linearLayout14 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout14 == null) {
        break missingId;
      }

      id = R.id.linearLayout15;
      LinearLayout linearLayout15 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout15 == null) {
        break missingId;
      }

      id = R.id.linearLayout16;
      LinearLayout linearLayout16 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout16 == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.linearLayout9;
      LinearLayout linearLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout9 == null) {
        break missingId;
      }

      id = R.id.linearLayoutAds;
      LinearLayout linearLayoutAds = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAds == null) {
        break missingId;
      }

      id = R.id.linearLayoutOnCall;
      LinearLayout linearLayoutOnCall = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOnCall == null) {
        break missingId;
      }

      // Each found view is held in a local until the final constructor call. Nothing is stored on
      // an object before all checks pass.
      id = R.id.linearLayoutResponseAddOns;
      LinearLayout linearLayoutResponseAddOns = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutResponseAddOns == null) {
        break missingId;
      }

      id = R.id.linearLayoutResponseEdit;
      LinearLayout linearLayoutResponseEdit = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutResponseEdit == null) {
        break missingId;
      }

      // The image of each plan pair is checked just before its text, so a layout that lacks both
      // reports the image ID.
      id = R.id.plan_custom_thank_you;
      ImageView planCustomThankYou = ViewBindings.findChildViewById(rootView, id);
      if (planCustomThankYou == null) {
        break missingId;
      }

      id = R.id.plan_custom_thank_you_text;
      TorraFenBoldTextView planCustomThankYouText = ViewBindings.findChildViewById(rootView, id);
      if (planCustomThankYouText == null) {
        break missingId;
      }

      id = R.id.plan_custom_theme;
      ImageView planCustomTheme = ViewBindings.findChildViewById(rootView, id);
      if (planCustomTheme == null) {
        break missingId;
      }

      id = R.id.plan_custom_theme_text;
      TorraFenBoldTextView planCustomThemeText = ViewBindings.findChildViewById(rootView, id);
      if (planCustomThemeText == null) {
        break missingId;
      }

      id = R.id.plan_email_support;
      ImageView planEmailSupport = ViewBindings.findChildViewById(rootView, id);
      if (planEmailSupport == null) {
        break missingId;
      }

      id = R.id.plan_email_support_text;
      TorraFenBoldTextView planEmailSupportText = ViewBindings.findChildViewById(rootView, id);
      if (planEmailSupportText == null) {
        break missingId;
      }

      id = R.id.plan_file_upload;
      ImageView planFileUpload = ViewBindings.findChildViewById(rootView, id);
      if (planFileUpload == null) {
        break missingId;
      }

      id = R.id.plan_file_upload_text;
      TorraFenBoldTextView planFileUploadText = ViewBindings.findChildViewById(rootView, id);
      if (planFileUploadText == null) {
        break missingId;
      }

      id = R.id.plan_image_attachment;
      ImageView planImageAttachment = ViewBindings.findChildViewById(rootView, id);
      if (planImageAttachment == null) {
        break missingId;
      }

      id = R.id.plan_image_attachment_text;
      TorraFenBoldTextView planImageAttachmentText = ViewBindings.findChildViewById(rootView, id);
      if (planImageAttachmentText == null) {
        break missingId;
      }

      id = R.id.plan_logic_jump;
      ImageView planLogicJump = ViewBindings.findChildViewById(rootView, id);
      if (planLogicJump == null) {
        break missingId;
      }

      id = R.id.plan_logic_jump_text;
      TorraFenBoldTextView planLogicJumpText = ViewBindings.findChildViewById(rootView, id);
      if (planLogicJumpText == null) {
        break missingId;
      }

      id = R.id.plan_on_call_support;
      ImageView planOnCallSupport = ViewBindings.findChildViewById(rootView, id);
      if (planOnCallSupport == null) {
        break missingId;
      }

      // The checks only test for null and never look at visibility or content. A view present but
      // hidden still passes.
      id = R.id.plan_on_call_support_text;
      TorraFenBoldTextView planOnCallSupportText = ViewBindings.findChildViewById(rootView, id);
      if (planOnCallSupportText == null) {
        break missingId;
      }

      id = R.id.plan_remove_ads;
      ImageView planRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (planRemoveAds == null) {
        break missingId;
      }

      id = R.id.plan_remove_ads_text;
      TorraFenBoldTextView planRemoveAdsText = ViewBindings.findChildViewById(rootView, id);
      if (planRemoveAdsText == null) {
        break missingId;
      }

      id = R.id.plan_remove_branding;
      ImageView planRemoveBranding = ViewBindings.findChildViewById(rootView, id);
      if (planRemoveBranding == null) {
        break missingId;
      }

      id = R.id.plan_remove_branding_text;
      TorraFenBoldTextView planRemoveBrandingText = ViewBindings.findChildViewById(rootView, id);
      if (planRemoveBrandingText == null) {
        break missingId;
      }

      id = R.id.plan_response_count;
      ImageView planResponseCount = ViewBindings.findChildViewById(rootView, id);
      if (planResponseCount == null) {
        break missingId;
      }

      id = R.id.plan_response_count_text;
      TorraFenBoldTextView planResponseCountText = ViewBindings.findChildViewById(rootView, id);
      if (planResponseCountText == null) {
        break missingId;
      }

      id = R.id.plan_response_edit;
      ImageView planResponseEdit = ViewBindings.findChildViewById(rootView, id);
      if (planResponseEdit == null) {
        break missingId;
      }

      id = R.id.plan_response_edit_text;
      TorraFenBoldTextView planResponseEditText = ViewBindings.findChildViewById(rootView, id);
      if (planResponseEditText == null) {
        break missingId;
      }

      // Here the text is looked up before its image, reversing the image-then-text order used by
      // the plan pairs above, which matters only for which ID a double absence reports.
      id = R.id.plan_storage_text;
      TorraFenBoldTextView planStorageText = ViewBindings.findChildViewById(rootView, id);
      if (planStorageText == null) {
        break missingId;
      }

      id = R.id.plan_storage_view;
      ImageView planStorageView = ViewBindings.findChildViewById(rootView, id);
      if (planStorageView == null) {
        break missingId;
      }

      id = R.id.premium_plan_back_button;
      ImageView premiumPlanBackButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumPlanBackButton == null) {
        break missingId;
      }

      // Uses the LinearLayout type, so this ID must belong to a LinearLayout or a subclass for the
      // cast at the assignment to succeed.
      id = R.id.relativeLayout;
      LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.response_add_ons_image;
      ImageView responseAddOnsImage = ViewBindings.findChildViewById(rootView, id);
      if (responseAddOnsImage == null) {
        break missingId;
      }

      id = R.id.response_add_ons_text;
      TorraFenBoldTextView responseAddOnsText = ViewBindings.findChildViewById(rootView, id);
      if (responseAddOnsText == null) {
        break missingId;
      }

      // Requires a CardView or subclass under subscribe_button. A plain button with this ID would
      // fail the cast.
      id = R.id.subscribe_button;
      CardView subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.subscription_duration;
      TorraFenBoldTextView subscriptionDuration = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDuration == null) {
        break missingId;
      }

      id = R.id.subscription_plan;
      TorraFenBoldTextView subscriptionPlan = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlan == null) {
        break missingId;
      }

      id = R.id.subscription_price;
      TorraFenBoldTextView subscriptionPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPrice == null) {
        break missingId;
      }

      // The three TorraFenTextView lookups come next. The class check on the assignment applies
      // here as for every other lookup.
      id = R.id.textCancelSubscription;
      TorraFenTextView textCancelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (textCancelSubscription == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TorraFenTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textViewOfferPrice;
      TorraFenTextView textViewOfferPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewOfferPrice == null) {
        break missingId;
      }

      // Requires the AppBarLayout class from the Material library. Another toolbar container with
      // the same ID would fail the cast.
      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolBarContainer == null) {
        break missingId;
      }

      // The last lookup. Being typed View, it can fail only by being absent, never by class.
      id = R.id.view13;
      View view13 = ViewBindings.findChildViewById(rootView, id);
      if (view13 == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The cast of rootView runs only now, so a root
      // that is not a CoordinatorLayout is reported by ClassCastException after all children were
      // found.
      return new LayoutInflateTorraFenPremiumFeatureBinding((CoordinatorLayout) rootView,
          bottomButton, currencySign, linearLayout10, linearLayout11, linearLayout12, linearLayout13,
          linearLayout14, linearLayout15, linearLayout16, linearLayout7, linearLayout8,
          linearLayout9, linearLayoutAds, linearLayoutOnCall, linearLayoutResponseAddOns,
          linearLayoutResponseEdit, planCustomThankYou, planCustomThankYouText, planCustomTheme,
          planCustomThemeText, planEmailSupport, planEmailSupportText, planFileUpload,
          planFileUploadText, planImageAttachment, planImageAttachmentText, planLogicJump,
          planLogicJumpText, planOnCallSupport, planOnCallSupportText, planRemoveAds,
          planRemoveAdsText, planRemoveBranding, planRemoveBrandingText, planResponseCount,
          planResponseCountText, planResponseEdit, planResponseEditText, planStorageText,
          planStorageView, premiumPlanBackButton, relativeLayout, responseAddOnsImage,
          responseAddOnsText, subscribeButton, subscriptionDuration, subscriptionPlan,
          subscriptionPrice, textCancelSubscription, textTitle, textViewOfferPrice,
          toolBarContainer, view13);
    }
    // id still holds the value of the failed lookup, because each step assigns id before testing.
    // getResourceName turns that number into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException with a message naming the ID, so callers
    // wanting to recover must catch that type. The message reads "Missing required view with ID: "
    // followed by a name such as package:id/bottomButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
