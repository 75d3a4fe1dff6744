/*
 * Holds typed references to the views of the fragment_more_option_dashboard_kotlin_new layout. The
 * inflate overloads create the view tree and pass its root to bind. bind resolves each required id
 * with findViewById in a fixed order and wraps the tool_bar view in LayoutTorraFenToolbarBinding.
 * It throws NullPointerException naming the first id it cannot find. A returned instance therefore
 * has every field non-null, and the fields never change afterwards.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

public final class FragmentMoreOptionDashboardKotlinNewBinding implements ViewBinding {
  /**
   * Outermost view, cast to LinearLayout in bind and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnNotificationControl;

  /**
   * An ImageView, unlike the LinearLayout fields around it, so bind's lookup requires that class
   * or a subclass under this id.
   */
  @NonNull
  public final ImageView buttonLaunchAccountLogoEdit;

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
  public final ImageView imgLaunchAccountLogo;

  @NonNull
  public final SwitchCompat switchFormNotificationControl;

  /**
   * Nested binding over the tool_bar view; the toolbar's children are reached through it rather
   * than through fields here.
   */
  @NonNull
  public final LayoutTorraFenToolbarBinding toolBar;

  /**
   * Private, so every instance comes from bind, which has already rejected any missing view;
   * arguments are stored unchanged.
   */
  private FragmentMoreOptionDashboardKotlinNewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnNotificationControl,
      @NonNull ImageView buttonLaunchAccountLogoEdit, @NonNull LinearLayout buttonLaunchFaqVideos,
      @NonNull LinearLayout buttonLaunchFeedback, @NonNull LinearLayout buttonLaunchGoogleForms,
      @NonNull LinearLayout buttonLaunchPrivacy, @NonNull LinearLayout buttonLaunchQuizTemplates,
      @NonNull LinearLayout buttonLaunchShareApp, @NonNull LinearLayout buttonLaunchSuveyheartWeb,
      @NonNull LinearLayout buttonLaunchTemplates, @NonNull ImageView imgLaunchAccountLogo,
      @NonNull SwitchCompat switchFormNotificationControl,
      @NonNull LayoutTorraFenToolbarBinding toolBar) {
    this.rootView = rootView;
    this.btnNotificationControl = btnNotificationControl;
    this.buttonLaunchAccountLogoEdit = buttonLaunchAccountLogoEdit;
    this.buttonLaunchFaqVideos = buttonLaunchFaqVideos;
    this.buttonLaunchFeedback = buttonLaunchFeedback;
    this.buttonLaunchGoogleForms = buttonLaunchGoogleForms;
    this.buttonLaunchPrivacy = buttonLaunchPrivacy;
    this.buttonLaunchQuizTemplates = buttonLaunchQuizTemplates;
    this.buttonLaunchShareApp = buttonLaunchShareApp;
    this.buttonLaunchSuveyheartWeb = buttonLaunchSuveyheartWeb;
    this.buttonLaunchTemplates = buttonLaunchTemplates;
    this.imgLaunchAccountLogo = imgLaunchAccountLogo;
    this.switchFormNotificationControl = switchFormNotificationControl;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreOptionDashboardKotlinNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the XML root's layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreOptionDashboardKotlinNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, so the parent is used only for layout
    // parameters at this point.
    View root = inflater.inflate(R.layout.fragment_more_option_dashboard_kotlin_new, parent, false);
    // A true attachToParent with a null parent fails at addView, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreOptionDashboardKotlinNewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // Lookups run in this order, and the first one that comes back null decides which id the
    // exception names.
    missingId: {
      id = R.id.btn_notification_control;
      // findViewById also tests the root's own id, so a root carrying this id would satisfy the
      // check.
      LinearLayout btnNotificationControl = rootView.findViewById(id);
      if (btnNotificationControl == null) {
        break missingId;
      }

      id = R.id.button_launch_account_logo_edit;
      ImageView buttonLaunchAccountLogoEdit = rootView.findViewById(id);
      if (buttonLaunchAccountLogoEdit == null) {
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

      id = R.id.img_launch_account_logo;
      ImageView imgLaunchAccountLogo = rootView.findViewById(id);
      if (imgLaunchAccountLogo == null) {
        break missingId;
      }

      id = R.id.switch_form_notification_control;
      SwitchCompat switchFormNotificationControl = rootView.findViewById(id);
      if (switchFormNotificationControl == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Only presence is checked here; the view's contents are handled by the nested binding built
      // next.
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      LayoutTorraFenToolbarBinding binding_toolBar = LayoutTorraFenToolbarBinding.bind(toolBar);

      // The root is cast to LinearLayout only after every lookup passes, so a root of another type
      // throws ClassCastException at this point.
      return new FragmentMoreOptionDashboardKotlinNewBinding((LinearLayout) rootView,
          btnNotificationControl, buttonLaunchAccountLogoEdit, buttonLaunchFaqVideos,
          buttonLaunchFeedback, buttonLaunchGoogleForms, buttonLaunchPrivacy,
          buttonLaunchQuizTemplates, buttonLaunchShareApp, buttonLaunchSuveyheartWeb,
          buttonLaunchTemplates, imgLaunchAccountLogo, switchFormNotificationControl, binding_toolBar);
    }
    // Turns the id left by the failed check into its package:type/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
