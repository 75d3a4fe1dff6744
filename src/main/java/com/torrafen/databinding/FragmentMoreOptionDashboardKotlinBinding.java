/*
 * Holds typed references to the views of the fragment_more_option_dashboard_kotlin layout so
 * callers need no repeated id lookups. Both inflate overloads build the view tree and hand its
 * root to bind. bind looks up every required id in a fixed order and throws as soon as one is
 * absent, so a returned instance has every field set. The earlier views come from findViewById and
 * a later group from ViewBindings.findChildViewById. The toolbar is wrapped in its own
 * LayoutTorraFenToolbarBinding. An instance keeps no state beyond these final references.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.views.customViews.CircleProgressBar;
import com.torrafen.views.customViews.TorraFenBoldTextView;

/**
 * Instances are immutable: every field is final and set once by the private constructor, and bind
 * is the only caller of that constructor.
 */
public final class FragmentMoreOptionDashboardKotlinBinding implements ViewBinding {
  /**
   * The layout's outermost view; bind casts it to LinearLayout, and getRoot is the only reader of
   * this field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields from here through txtPercentage come from rootView.findViewById. That search tests
   * the root's own id before it searches the root's descendants.
   */
  @NonNull
  public final LinearLayout btnNotificationControl;

  @NonNull
  public final LinearLayout buttonDraft;

  @NonNull
  public final LinearLayout buttonLaunchFaqVideos;

  @NonNull
  public final LinearLayout buttonLaunchFeedback;

  @NonNull
  public final LinearLayout buttonLaunchGoogleForms;

  @NonNull
  public final LinearLayout buttonLaunchPrivacy;

  @NonNull
  public final LinearLayout buttonLaunchQuizTemplates;

  @NonNull
  public final LinearLayout buttonLaunchShareApp;

  @NonNull
  public final LinearLayout buttonLaunchSuveyheartWeb;

  @NonNull
  public final LinearLayout buttonLaunchTemplates;

  @NonNull
  public final CircleProgressBar circularProgressPercentage;

  @NonNull
  public final FrameLayout myFrame;

  @NonNull
  public final LinearLayout progressCircularLaunch;

  @NonNull
  public final ConstraintLayout storageRoot;

  @NonNull
  public final TorraFenBoldTextView storageUsed;

  @NonNull
  public final TorraFenBoldTextView torraFenTextView;

  @NonNull
  public final SwitchCompat switchFormNotificationControl;

  /**
   * A nested binding rather than a view: bind wraps the view found under tool_bar, and callers
   * reach the toolbar's own children through this object.
   */
  @NonNull
  public final LayoutTorraFenToolbarBinding toolBar;

  @NonNull
  public final TorraFenBoldTextView txtPercentage;

  /**
   * The fields from here through viewUserPlan come from ViewBindings.findChildViewById. That
   * search looks only at the root's children and never matches the root itself.
   */
  @NonNull
  public final android.widget.LinearLayout btnBillingHistoryFeatures;

  @NonNull
  public final android.widget.LinearLayout btnCallSupport;

  @NonNull
  public final android.widget.LinearLayout btnMailSupport;

  @NonNull
  public final android.widget.LinearLayout btnPremiumFeature;

  @NonNull
  public final android.widget.LinearLayout btnResponsesAddOns;

  @NonNull
  public final android.widget.LinearLayout buttonDeleteAccount;

  @NonNull
  public final android.widget.LinearLayout buttonFeatureSpotLight;

  @NonNull
  public final android.widget.LinearLayout buttonFollowUs;

  @NonNull
  public final android.widget.LinearLayout buttonLanguage;

  @NonNull
  public final android.widget.LinearLayout buttonUsageDetails;

  @NonNull
  public final android.widget.ImageView imageViewCrownCall;

  @NonNull
  public final android.widget.ImageView imageViewCrownMail;

  @NonNull
  public final android.widget.LinearLayout manageStorage;

  @NonNull
  public final android.widget.LinearLayout progressContainer;

  @NonNull
  public final android.widget.LinearLayout progressContainerCall;

  /**
   * Declared as a plain TextView, so any TextView subclass in the layout under this id also
   * satisfies the lookup.
   */
  @NonNull
  public final android.widget.TextView viewUserPlan;

  /**
   * Private, so bind is the only way to create an instance. It stores each argument as given and
   * relies on bind having already checked every view for null.
   */
  private FragmentMoreOptionDashboardKotlinBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnNotificationControl, @NonNull LinearLayout buttonDraft,
      @NonNull LinearLayout buttonLaunchFaqVideos, @NonNull LinearLayout buttonLaunchFeedback,
      @NonNull LinearLayout buttonLaunchGoogleForms, @NonNull LinearLayout buttonLaunchPrivacy,
      @NonNull LinearLayout buttonLaunchQuizTemplates, @NonNull LinearLayout buttonLaunchShareApp,
      @NonNull LinearLayout buttonLaunchSuveyheartWeb, @NonNull LinearLayout buttonLaunchTemplates,
      @NonNull CircleProgressBar circularProgressPercentage, @NonNull FrameLayout myFrame,
      @NonNull LinearLayout progressCircularLaunch, @NonNull ConstraintLayout storageRoot,
      @NonNull TorraFenBoldTextView storageUsed,
      @NonNull TorraFenBoldTextView torraFenTextView,
      @NonNull SwitchCompat switchFormNotificationControl,
      @NonNull LayoutTorraFenToolbarBinding toolBar,
      @NonNull TorraFenBoldTextView txtPercentage, @NonNull android.widget.LinearLayout btnBillingHistoryFeatures, @NonNull android.widget.LinearLayout btnCallSupport, @NonNull android.widget.LinearLayout btnMailSupport, @NonNull android.widget.LinearLayout btnPremiumFeature, @NonNull android.widget.LinearLayout btnResponsesAddOns, @NonNull android.widget.LinearLayout buttonDeleteAccount, @NonNull android.widget.LinearLayout buttonFeatureSpotLight, @NonNull android.widget.LinearLayout buttonFollowUs, @NonNull android.widget.LinearLayout buttonLanguage, @NonNull android.widget.LinearLayout buttonUsageDetails, @NonNull android.widget.ImageView imageViewCrownCall, @NonNull android.widget.ImageView imageViewCrownMail, @NonNull android.widget.LinearLayout manageStorage, @NonNull android.widget.LinearLayout progressContainer, @NonNull android.widget.LinearLayout progressContainerCall, @NonNull android.widget.TextView viewUserPlan) {
    this.rootView = rootView;
    this.btnNotificationControl = btnNotificationControl;
    this.buttonDraft = buttonDraft;
    this.buttonLaunchFaqVideos = buttonLaunchFaqVideos;
    this.buttonLaunchFeedback = buttonLaunchFeedback;
    this.buttonLaunchGoogleForms = buttonLaunchGoogleForms;
    this.buttonLaunchPrivacy = buttonLaunchPrivacy;
    this.buttonLaunchQuizTemplates = buttonLaunchQuizTemplates;
    this.buttonLaunchShareApp = buttonLaunchShareApp;
    this.buttonLaunchSuveyheartWeb = buttonLaunchSuveyheartWeb;
    this.buttonLaunchTemplates = buttonLaunchTemplates;
    this.circularProgressPercentage = circularProgressPercentage;
    this.myFrame = myFrame;
    this.progressCircularLaunch = progressCircularLaunch;
    this.storageRoot = storageRoot;
    this.storageUsed = storageUsed;
    this.torraFenTextView = torraFenTextView;
    this.switchFormNotificationControl = switchFormNotificationControl;
    this.toolBar = toolBar;
    this.txtPercentage = txtPercentage;
    this.btnBillingHistoryFeatures = btnBillingHistoryFeatures;
    this.btnCallSupport = btnCallSupport;
    this.btnMailSupport = btnMailSupport;
    this.btnPremiumFeature = btnPremiumFeature;
    this.btnResponsesAddOns = btnResponsesAddOns;
    this.buttonDeleteAccount = buttonDeleteAccount;
    this.buttonFeatureSpotLight = buttonFeatureSpotLight;
    this.buttonFollowUs = buttonFollowUs;
    this.buttonLanguage = buttonLanguage;
    this.buttonUsageDetails = buttonUsageDetails;
    this.imageViewCrownCall = imageViewCrownCall;
    this.imageViewCrownMail = imageViewCrownMail;
    this.manageStorage = manageStorage;
    this.progressContainer = progressContainer;
    this.progressContainerCall = progressContainerCall;
    this.viewUserPlan = viewUserPlan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that was passed to bind, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static FragmentMoreOptionDashboardKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters from the XML are not resolved
    // against any container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreOptionDashboardKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so the parent is used only to build layout parameters for
    // the root; attaching, when requested, is done by the next step instead.
    View root = inflater.inflate(R.layout.fragment_more_option_dashboard_kotlin, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; when it is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required view is missing the exception is thrown
    // after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Searches the tree under rootView once per required id. It either returns a binding with every
   * reference filled or throws NullPointerException naming the first absent id; it inflates
   * nothing itself.
   */
  @NonNull
  public static FragmentMoreOptionDashboardKotlinBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // The checks run top to bottom, so the first absent id in this order is the one reported. For
    // example, if button_draft and storage_used were both missing, only button_draft would appear
    // in the message.
    missingId: {
      id = R.id.btn_notification_control;
      // If this id occurs more than once in the tree, findViewById returns the first match of its
      // depth-first walk, and only that view is kept.
      LinearLayout btnNotificationControl = rootView.findViewById(id);
      if (btnNotificationControl == null) {
        break missingId;
      }

      id = R.id.button_draft;
      LinearLayout buttonDraft = rootView.findViewById(id);
      if (buttonDraft == null) {
        break missingId;
      }

      id = R.id.button_launch_faq_videos;
      LinearLayout buttonLaunchFaqVideos = rootView.findViewById(id);
      if (buttonLaunchFaqVideos == null) {
        break missingId;
      }

      id = R.id.button_launch_feedback;
      LinearLayout buttonLaunchFeedback = rootView.findViewById(id);
      if (buttonLaunchFeedback == null) {
        break missingId;
      }

      id = R.id.button_launch_google_forms;
      LinearLayout buttonLaunchGoogleForms = rootView.findViewById(id);
      if (buttonLaunchGoogleForms == null) {
        break missingId;
      }

      id = R.id.button_launch_privacy;
      LinearLayout buttonLaunchPrivacy = rootView.findViewById(id);
      if (buttonLaunchPrivacy == null) {
        break missingId;
      }

      id = R.id.button_launch_quiz_templates;
      LinearLayout buttonLaunchQuizTemplates = rootView.findViewById(id);
      if (buttonLaunchQuizTemplates == null) {
        break missingId;
      }

      id = R.id.button_launch_share_app;
      LinearLayout buttonLaunchShareApp = rootView.findViewById(id);
      if (buttonLaunchShareApp == null) {
        break missingId;
      }

      id = R.id.button_launch_suveyheart_web;
      LinearLayout buttonLaunchSuveyheartWeb = rootView.findViewById(id);
      if (buttonLaunchSuveyheartWeb == null) {
        break missingId;
      }

      id = R.id.button_launch_templates;
      LinearLayout buttonLaunchTemplates = rootView.findViewById(id);
      if (buttonLaunchTemplates == null) {
        break missingId;
      }

      id = R.id.circular_progress_percentage;
      // The generic findViewById casts its result to the declared type. A view with this id but of
      // another class therefore throws ClassCastException here instead of taking the missing-view
      // path.
      CircleProgressBar circularProgressPercentage = rootView.findViewById(id);
      if (circularProgressPercentage == null) {
        break missingId;
      }

      id = R.id.myFrame;
      FrameLayout myFrame = rootView.findViewById(id);
      if (myFrame == null) {
        break missingId;
      }

      id = R.id.progress_circular_launch;
      LinearLayout progressCircularLaunch = rootView.findViewById(id);
      if (progressCircularLaunch == null) {
        break missingId;
      }

      id = R.id.storage_root;
      ConstraintLayout storageRoot = rootView.findViewById(id);
      if (storageRoot == null) {
        break missingId;
      }

      id = R.id.storage_used;
      TorraFenBoldTextView storageUsed = rootView.findViewById(id);
      if (storageUsed == null) {
        break missingId;
      }

      id = R.id.torraFenTextView;
      TorraFenBoldTextView torraFenTextView = rootView.findViewById(id);
      if (torraFenTextView == null) {
        break missingId;
      }

      id = R.id.switch_form_notification_control;
      SwitchCompat switchFormNotificationControl = rootView.findViewById(id);
      if (switchFormNotificationControl == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Looked up as a plain View because only its presence is checked here; the nested binding
      // deals with its contents.
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      // Built before txt_percentage is checked, so an exception thrown by the nested bind surfaces
      // ahead of any later missing-view message.
      LayoutTorraFenToolbarBinding binding_toolBar = LayoutTorraFenToolbarBinding.bind(toolBar);

      id = R.id.txt_percentage;
      TorraFenBoldTextView txtPercentage = rootView.findViewById(id);
      if (txtPercentage == null) {
        break missingId;
      }

      id = R.id.btn_billing_history_features;
      // findChildViewById searches only rootView's children. If the root itself carried this id,
      // it would not count, and the id would be reported as missing.
      android.widget.LinearLayout btnBillingHistoryFeatures = ViewBindings.findChildViewById(rootView, id);
      if (btnBillingHistoryFeatures == null) {
        break missingId;
      }

      id = R.id.btn_call_support;

      android.widget.LinearLayout btnCallSupport = ViewBindings.findChildViewById(rootView, id);

      if (btnCallSupport == null) {

        break missingId;

      }


      id = R.id.btn_mail_support;


      android.widget.LinearLayout btnMailSupport = ViewBindings.findChildViewById(rootView, id);


      if (btnMailSupport == null) {


        break missingId;


      }



      id = R.id.btn_premium_feature;



      android.widget.LinearLayout btnPremiumFeature = ViewBindings.findChildViewById(rootView, id);



      if (btnPremiumFeature == null) {



        break missingId;



      }




      id = R.id.btn_responses_add_ons;




      android.widget.LinearLayout btnResponsesAddOns = ViewBindings.findChildViewById(rootView, id);




      if (btnResponsesAddOns == null) {




        break missingId;




      }





      id = R.id.button_delete_account;





      android.widget.LinearLayout buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);





      if (buttonDeleteAccount == null) {





        break missingId;





      }






      id = R.id.button_feature_spot_light;






      android.widget.LinearLayout buttonFeatureSpotLight = ViewBindings.findChildViewById(rootView, id);






      if (buttonFeatureSpotLight == null) {






        break missingId;






      }







      id = R.id.button_follow_us;







      android.widget.LinearLayout buttonFollowUs = ViewBindings.findChildViewById(rootView, id);







      if (buttonFollowUs == null) {







        break missingId;







      }








      id = R.id.button_language;








      android.widget.LinearLayout buttonLanguage = ViewBindings.findChildViewById(rootView, id);








      if (buttonLanguage == null) {








        break missingId;








      }









      id = R.id.button_usage_details;









      android.widget.LinearLayout buttonUsageDetails = ViewBindings.findChildViewById(rootView, id);









      if (buttonUsageDetails == null) {









        break missingId;









      }










      id = R.id.image_view_crown_call;










      // Cast to ImageView rather than LinearLayout, so the layout must place an ImageView, or a
      // subclass of it, under this id.
      android.widget.ImageView imageViewCrownCall = ViewBindings.findChildViewById(rootView, id);










      if (imageViewCrownCall == null) {










        break missingId;










      }











      id = R.id.image_view_crown_mail;











      android.widget.ImageView imageViewCrownMail = ViewBindings.findChildViewById(rootView, id);











      if (imageViewCrownMail == null) {











        break missingId;











      }












      id = R.id.manage_storage;












      android.widget.LinearLayout manageStorage = ViewBindings.findChildViewById(rootView, id);












      if (manageStorage == null) {












        break missingId;












      }













      id = R.id.progress_container;













      android.widget.LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);













      if (progressContainer == null) {













        break missingId;













      }














      id = R.id.progress_container_call;














      android.widget.LinearLayout progressContainerCall = ViewBindings.findChildViewById(rootView, id);














      if (progressContainerCall == null) {














        break missingId;














      }















      id = R.id.view_user_plan;















      // Last check in the block; reaching the return below means every required id was found.
      android.widget.TextView viewUserPlan = ViewBindings.findChildViewById(rootView, id);















      if (viewUserPlan == null) {















        break missingId;















      }
















      // The root is cast only here, after every lookup has succeeded. A root that is not a
      // LinearLayout therefore yields ClassCastException even when all ids are present.
      return new FragmentMoreOptionDashboardKotlinBinding((LinearLayout) rootView,
          btnNotificationControl, buttonDraft, buttonLaunchFaqVideos, buttonLaunchFeedback,
          buttonLaunchGoogleForms, buttonLaunchPrivacy, buttonLaunchQuizTemplates,
          buttonLaunchShareApp, buttonLaunchSuveyheartWeb, buttonLaunchTemplates,
          circularProgressPercentage, myFrame, progressCircularLaunch, storageRoot, storageUsed,
          torraFenTextView, switchFormNotificationControl, binding_toolBar, txtPercentage, btnBillingHistoryFeatures, btnCallSupport, btnMailSupport, btnPremiumFeature, btnResponsesAddOns, buttonDeleteAccount, buttonFeatureSpotLight, buttonFollowUs, buttonLanguage, buttonUsageDetails, imageViewCrownCall, imageViewCrownMail, manageStorage, progressContainer, progressContainerCall, viewUserPlan);
    }
    // Converts the saved id to its full resource name in package:type/entry form, so the message
    // names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The label and this local variable share the name missingId, which Java permits because
    // labels live in their own namespace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
