/*
 * Wraps a toolbar layout and gives typed, non-null access to its child views. Callers use one of
 * the two inflate methods, or call bind on a view that is already inflated. bind looks up each
 * required child in a fixed order and stops at the first one that is missing. On success it calls
 * the private constructor, so a finished instance always holds every child. The Toolbar root is
 * stored twice: once as rootView, returned by getRoot, and once as the public rootToolbar.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenAutoCompleteEditTextView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutTorraFenToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtToolbarSearch;

  /**
   * Declared as a TextView, so callers treat it as text rather than as an image.
   */
  @NonNull
  public final TextView imgAccountInfo;

  @NonNull
  public final ImageView imgNotification;

  @NonNull
  public final ImageView imgSort;

  @NonNull
  public final ImageView imgToolbarNavigation;

  @NonNull
  public final ImageView imgToolbarSearch;

  /**
   * The plan badge beside the title (SubscriptionUtils.setToolbarBadge).
   */
  @NonNull
  public final ImageView premiumBadge;

  @NonNull
  public final ConstraintLayout notificationContainer;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView responseCountIcon;

  /**
   * This is the same object as rootView; bind gets it by casting the root, not by looking it up by
   * id.
   */
  @NonNull
  public final Toolbar rootToolbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TorraFenTextView txtToolbarTitle;

  /**
   * Private, so only bind can create an instance, and only after every lookup has returned a view.
   */
  private LayoutTorraFenToolbarBinding(@NonNull Toolbar rootView,
      @NonNull TorraFenAutoCompleteEditTextView edtToolbarSearch,
      @NonNull TextView imgAccountInfo, @NonNull ImageView imgNotification,
      @NonNull ImageView imgSort, @NonNull ImageView imgToolbarNavigation,
      @NonNull ImageView imgToolbarSearch, @NonNull ImageView premiumBadge,
      @NonNull ConstraintLayout notificationContainer,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView responseCountIcon,
      @NonNull Toolbar rootToolbar, @NonNull TabLayout tabLayout,
      @NonNull TorraFenTextView txtToolbarTitle) {
    this.rootView = rootView;
    this.edtToolbarSearch = edtToolbarSearch;
    this.imgAccountInfo = imgAccountInfo;
    this.imgNotification = imgNotification;
    this.imgSort = imgSort;
    this.imgToolbarNavigation = imgToolbarNavigation;
    this.imgToolbarSearch = imgToolbarSearch;
    this.premiumBadge = premiumBadge;
    this.notificationContainer = notificationContainer;
    this.relativeLayout = relativeLayout;
    this.responseCountIcon = responseCountIcon;
    this.rootToolbar = rootToolbar;
    this.tabLayout = tabLayout;
    this.txtToolbarTitle = txtToolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    // Returns the Toolbar that was passed to bind, which is also the top view of the inflated
    // layout.
    return rootView;
  }

  @NonNull
  public static LayoutTorraFenToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTorraFenToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // attaching the view. Attaching happens separately below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_survey_heart_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so missing views fail here in the
    // same way.
    return bind(root);
  }

  @NonNull
  public static LayoutTorraFenToolbarBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id kept for the error message.
    int id;
    // Each step stores the id before its lookup, so breaking out leaves id naming the view that
    // was not found; the order of the steps decides which missing view gets reported.
    missingId: {
      id = R.id.edt_toolbar_search;
      TorraFenAutoCompleteEditTextView edtToolbarSearch = rootView.findViewById(id);
      if (edtToolbarSearch == null) {
        break missingId;
      }

      id = R.id.img_account_info;
      TextView imgAccountInfo = rootView.findViewById(id);
      if (imgAccountInfo == null) {
        break missingId;
      }

      id = R.id.img_notification;
      ImageView imgNotification = rootView.findViewById(id);
      if (imgNotification == null) {
        break missingId;
      }

      id = R.id.img_sort;
      ImageView imgSort = rootView.findViewById(id);
      if (imgSort == null) {
        break missingId;
      }

      id = R.id.img_toolbar_navigation;
      ImageView imgToolbarNavigation = rootView.findViewById(id);
      if (imgToolbarNavigation == null) {
        break missingId;
      }

      id = R.id.img_toolbar_search;
      ImageView imgToolbarSearch = rootView.findViewById(id);
      if (imgToolbarSearch == null) {
        break missingId;
      }

      id = R.id.premium_badge;
      ImageView premiumBadge = rootView.findViewById(id);
      if (premiumBadge == null) {
        break missingId;
      }

      id = R.id.notification_container;
      ConstraintLayout notificationContainer = rootView.findViewById(id);
      if (notificationContainer == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.response_count_icon;
      TextView responseCountIcon = rootView.findViewById(id);
      if (responseCountIcon == null) {
        break missingId;
      }

      // The root is cast directly, with no lookup. A root that is not a Toolbar throws
      // ClassCastException here instead of the missing-view error below.
      Toolbar rootToolbar = (Toolbar) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.txt_toolbar_title;
      TorraFenTextView txtToolbarTitle = rootView.findViewById(id);
      if (txtToolbarTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new LayoutTorraFenToolbarBinding((Toolbar) rootView, edtToolbarSearch, imgAccountInfo,
          imgNotification, imgSort, imgToolbarNavigation, imgToolbarSearch, premiumBadge, notificationContainer,
          relativeLayout, responseCountIcon, rootToolbar, tabLayout, txtToolbarTitle);
    }
    // Runs only after a break. getResourceName turns the stored integer id into its
    // package-qualified resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException reports a missing required child; the message names the first id that
    // was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
