/*
 * Collects typed references to the views of the forms launch layout, whose root is a DrawerLayout.
 * Both inflate overloads build the tree from R.layout.layout_formsapp_launch and pass its root to
 * bind. bind looks up each required child by id, wraps the included recent-forms and toolbar views
 * in their own binding objects, and hands everything to the private constructor. All references
 * are final, so a binding never changes after it is built. If a required child is absent, binding
 * ends with a NullPointerException naming its resource id.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;
import com.shobhitpuri.custombuttons.GoogleSignInButton;

/**
 * Objects come only from bind, which has checked every lookup, so each public field is non-null
 * for the life of the instance.
 */
public final class LayoutFormsappLaunchBinding implements ViewBinding {
  /**
   * Holds the same object as drawer: bind passes the root view twice, once cast for this field and
   * once as the drawer argument.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FloatingActionButton btnFloat;

  @NonNull
  public final LinearLayout btnFormsBuy;

  @NonNull
  public final GoogleSignInButton btnGoogleSignIn;

  @NonNull
  public final LinearLayout btnNotificationControl;

  @NonNull
  public final LinearLayout buttonChangeAccount;

  @NonNull
  public final FormsAppTextView buttonGoogleSyncNow;

  @NonNull
  public final ImageView buttonSnackBarClose;

  /**
   * Never looked up by id; it is the root view itself, so bind has no null check or id for it.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final RecyclerView gridviewForms;

  @NonNull
  public final ProgressBar imageProgressLoader;

  @NonNull
  public final RelativeLayout layoutFormsappHomeMain;

  @NonNull
  public final LinearLayout layoutGoogleFormSync;

  @NonNull
  public final LinearLayout layoutProgressLoader;

  @NonNull
  public final LinearLayout linearSnackBar;

  @NonNull
  public final ProgressBar progressCircularFormSearch;

  /**
   * A nested binding made from the included view with id recent_forms; that layout's own child
   * views are reached through this object.
   */
  @NonNull
  public final LayoutInflateRecentFormsBinding recentForms;

  @NonNull
  public final SwitchCompat switchFormNotificationControl;

  /**
   * Same pattern as recentForms: the view with id tool_bar is wrapped by LayoutToolbarBinding.bind
   * rather than stored raw.
   */
  @NonNull
  public final LayoutToolbarBinding toolBar;

  @NonNull
  public final FormsAppTextView txtCardTitle;

  @NonNull
  public final FormsAppTextView txtCurrentMailId;

  @NonNull
  public final FormsAppTextView txtLaunchCenterMessage;

  @NonNull
  public final FormsAppTextView txtSnackBarButton;

  @NonNull
  public final FormsAppTextView txtSnackBarMessage;

  /**
   * Only assigns and checks nothing, which is why it is private and reached solely from bind.
   */
  private LayoutFormsappLaunchBinding(@NonNull DrawerLayout rootView,
      @NonNull FloatingActionButton btnFloat, @NonNull LinearLayout btnFormsBuy,
      @NonNull GoogleSignInButton btnGoogleSignIn, @NonNull LinearLayout btnNotificationControl,
      @NonNull LinearLayout buttonChangeAccount, @NonNull FormsAppTextView buttonGoogleSyncNow,
      @NonNull ImageView buttonSnackBarClose, @NonNull DrawerLayout drawer,
      @NonNull RecyclerView gridviewForms, @NonNull ProgressBar imageProgressLoader,
      @NonNull RelativeLayout layoutFormsappHomeMain,
      @NonNull LinearLayout layoutGoogleFormSync, @NonNull LinearLayout layoutProgressLoader,
      @NonNull LinearLayout linearSnackBar, @NonNull ProgressBar progressCircularFormSearch,
      @NonNull LayoutInflateRecentFormsBinding recentForms,
      @NonNull SwitchCompat switchFormNotificationControl, @NonNull LayoutToolbarBinding toolBar,
      @NonNull FormsAppTextView txtCardTitle, @NonNull FormsAppTextView txtCurrentMailId,
      @NonNull FormsAppTextView txtLaunchCenterMessage, @NonNull FormsAppTextView txtSnackBarButton,
      @NonNull FormsAppTextView txtSnackBarMessage) {
    this.rootView = rootView;
    this.btnFloat = btnFloat;
    this.btnFormsBuy = btnFormsBuy;
    this.btnGoogleSignIn = btnGoogleSignIn;
    this.btnNotificationControl = btnNotificationControl;
    this.buttonChangeAccount = buttonChangeAccount;
    this.buttonGoogleSyncNow = buttonGoogleSyncNow;
    this.buttonSnackBarClose = buttonSnackBarClose;
    this.drawer = drawer;
    this.gridviewForms = gridviewForms;
    this.imageProgressLoader = imageProgressLoader;
    this.layoutFormsappHomeMain = layoutFormsappHomeMain;
    this.layoutGoogleFormSync = layoutGoogleFormSync;
    this.layoutProgressLoader = layoutProgressLoader;
    this.linearSnackBar = linearSnackBar;
    this.progressCircularFormSearch = progressCircularFormSearch;
    this.recentForms = recentForms;
    this.switchFormNotificationControl = switchFormNotificationControl;
    this.toolBar = toolBar;
    this.txtCardTitle = txtCardTitle;
    this.txtCurrentMailId = txtCurrentMailId;
    this.txtLaunchCenterMessage = txtLaunchCenterMessage;
    this.txtSnackBarButton = txtSnackBarButton;
    this.txtSnackBarMessage = txtSnackBarMessage;
  }

  /**
   * Narrows the ViewBinding return type to DrawerLayout, so callers can use drawer methods without
   * a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no container layout params and stays detached until the caller
   * adds it somewhere.
   */
  @NonNull
  public static LayoutFormsappLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFormsappLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than parent, while a
    // non-null parent still lets the inflater build matching layout params for it; attaching is
    // then done by hand.
    View root = inflater.inflate(R.layout.layout_formsapp_launch, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks ids up in a fixed order and stops at the first one not found, so only that id is
   * reported even when several are absent. For example, with btn_float present and btn_forms_buy
   * absent, id still holds R.id.btn_forms_buy when the break leaves the block, and the message
   * names that entry.
   */
  @NonNull
  public static LayoutFormsappLaunchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.btn_float;
      // findViewById matches rootView itself or any descendant; a view with this id but another
      // class fails with ClassCastException on assignment, not through the null path.
      FloatingActionButton btnFloat = rootView.findViewById(id);
      if (btnFloat == null) {
        break missingId;
      }

      id = R.id.btn_forms_buy;
      LinearLayout btnFormsBuy = rootView.findViewById(id);
      if (btnFormsBuy == null) {
        break missingId;
      }

      id = R.id.btn_google_sign_in;
      GoogleSignInButton btnGoogleSignIn = rootView.findViewById(id);
      if (btnGoogleSignIn == null) {
        break missingId;
      }

      id = R.id.btn_notification_control;
      LinearLayout btnNotificationControl = rootView.findViewById(id);
      if (btnNotificationControl == null) {
        break missingId;
      }

      id = R.id.button_change_account;
      LinearLayout buttonChangeAccount = rootView.findViewById(id);
      if (buttonChangeAccount == null) {
        break missingId;
      }

      id = R.id.button_google_sync_now;
      FormsAppTextView buttonGoogleSyncNow = rootView.findViewById(id);
      if (buttonGoogleSyncNow == null) {
        break missingId;
      }

      id = R.id.button_snack_bar_close;
      ImageView buttonSnackBarClose = rootView.findViewById(id);
      if (buttonSnackBarClose == null) {
        break missingId;
      }

      // A root that is not a DrawerLayout fails here with ClassCastException, before the later ids
      // are checked.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.gridview_forms;
      RecyclerView gridviewForms = rootView.findViewById(id);
      if (gridviewForms == null) {
        break missingId;
      }

      id = R.id.image_progress_loader;
      ProgressBar imageProgressLoader = rootView.findViewById(id);
      if (imageProgressLoader == null) {
        break missingId;
      }

      id = R.id.layout_formsapp_home_main;
      RelativeLayout layoutFormsappHomeMain = rootView.findViewById(id);
      if (layoutFormsappHomeMain == null) {
        break missingId;
      }

      id = R.id.layout_google_form_sync;
      LinearLayout layoutGoogleFormSync = rootView.findViewById(id);
      if (layoutGoogleFormSync == null) {
        break missingId;
      }

      id = R.id.layout_progress_loader;
      LinearLayout layoutProgressLoader = rootView.findViewById(id);
      if (layoutProgressLoader == null) {
        break missingId;
      }

      id = R.id.linear_snack_bar;
      LinearLayout linearSnackBar = rootView.findViewById(id);
      if (linearSnackBar == null) {
        break missingId;
      }

      id = R.id.progress_circular_form_search;
      ProgressBar progressCircularFormSearch = rootView.findViewById(id);
      if (progressCircularFormSearch == null) {
        break missingId;
      }

      id = R.id.recent_forms;
      // Kept as a plain View because it is only handed to the nested binding's bind.
      View recentForms = rootView.findViewById(id);
      if (recentForms == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces ahead of
      // a missing id further down.
      LayoutInflateRecentFormsBinding binding_recentForms = LayoutInflateRecentFormsBinding.bind(recentForms);

      id = R.id.switch_form_notification_control;
      SwitchCompat switchFormNotificationControl = rootView.findViewById(id);
      if (switchFormNotificationControl == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolBar = LayoutToolbarBinding.bind(toolBar);

      id = R.id.txt_card_title;
      FormsAppTextView txtCardTitle = rootView.findViewById(id);
      if (txtCardTitle == null) {
        break missingId;
      }

      id = R.id.txt_current_mail_id;
      FormsAppTextView txtCurrentMailId = rootView.findViewById(id);
      if (txtCurrentMailId == null) {
        break missingId;
      }

      id = R.id.txt_launch_center_message;
      FormsAppTextView txtLaunchCenterMessage = rootView.findViewById(id);
      if (txtLaunchCenterMessage == null) {
        break missingId;
      }

      id = R.id.txt_snack_bar_button;
      FormsAppTextView txtSnackBarButton = rootView.findViewById(id);
      if (txtSnackBarButton == null) {
        break missingId;
      }

      id = R.id.txt_snack_bar_message;
      FormsAppTextView txtSnackBarMessage = rootView.findViewById(id);
      if (txtSnackBarMessage == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root cast here matches the one made for
      // drawer.
      return new LayoutFormsappLaunchBinding((DrawerLayout) rootView, btnFloat, btnFormsBuy,
          btnGoogleSignIn, btnNotificationControl, buttonChangeAccount, buttonGoogleSyncNow,
          buttonSnackBarClose, drawer, gridviewForms, imageProgressLoader, layoutFormsappHomeMain,
          layoutGoogleFormSync, layoutProgressLoader, linearSnackBar, progressCircularFormSearch,
          binding_recentForms, switchFormNotificationControl, binding_toolBar, txtCardTitle,
          txtCurrentMailId, txtLaunchCenterMessage, txtSnackBarButton, txtSnackBarMessage);
    }
    // getResourceName turns the int id into its package:type/entry name, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so the exception passes through inflate unchanged to whoever inflated the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
