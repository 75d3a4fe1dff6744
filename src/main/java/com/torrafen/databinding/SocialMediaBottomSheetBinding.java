/*
 * Holds typed references to the views of the social_media_bottom_sheet layout. The inflate
 * overloads create the view tree from that resource and pass its root to bind. bind resolves nine
 * required children in a fixed order and builds the holder only when all of them exist. A missing
 * one ends in an exception instead of a partly filled object. After construction every field stays
 * fixed, and getRoot returns the same ConstraintLayout that bind was given.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class SocialMediaBottomSheetBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout, so getRoot can return that narrower type while still
   * meeting the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeAlert;

  @NonNull
  public final ImageView imageViewFacebook;

  @NonNull
  public final ImageView imageViewInstagram;

  @NonNull
  public final ImageView imageViewLinkedIn;

  @NonNull
  public final ImageView imageViewTwitter;

  @NonNull
  public final ImageView imageViewYoutube;

  @NonNull
  public final TorraFenTextView messageText;

  @NonNull
  public final TorraFenBoldTextView torraFenBoldTextView6;

  /**
   * Declared as a plain View, so the lookup accepts whatever view type carries this ID in the
   * layout.
   */
  @NonNull
  public final View view14;

  private SocialMediaBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeAlert, @NonNull ImageView imageViewFacebook,
      @NonNull ImageView imageViewInstagram, @NonNull ImageView imageViewLinkedIn,
      @NonNull ImageView imageViewTwitter, @NonNull ImageView imageViewYoutube,
      @NonNull TorraFenTextView messageText,
      @NonNull TorraFenBoldTextView torraFenBoldTextView6, @NonNull View view14) {
    this.rootView = rootView;
    this.closeAlert = closeAlert;
    this.imageViewFacebook = imageViewFacebook;
    this.imageViewInstagram = imageViewInstagram;
    this.imageViewLinkedIn = imageViewLinkedIn;
    this.imageViewTwitter = imageViewTwitter;
    this.imageViewYoutube = imageViewYoutube;
    this.messageText = messageText;
    this.torraFenBoldTextView6 = torraFenBoldTextView6;
    this.view14 = view14;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialMediaBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching. The root gets no layout params from a container
    // until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialMediaBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the next step rather than done by the inflater, so root is the
    // sheet's own top view. The parent is passed only so layout params can be derived. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.social_media_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialMediaBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the ID that failed. The order of the steps decides which ID is reported when several are
    // missing. If close_alert and messageText are both absent, only close_alert is named.
    missingId: {
      id = R.id.close_alert;
      ImageView closeAlert = ViewBindings.findChildViewById(rootView, id);
      if (closeAlert == null) {
        break missingId;
      }

      id = R.id.imageViewFacebook;
      ImageView imageViewFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFacebook == null) {
        break missingId;
      }

      id = R.id.imageViewInstagram;
      ImageView imageViewInstagram = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInstagram == null) {
        break missingId;
      }

      id = R.id.imageViewLinkedIn;
      ImageView imageViewLinkedIn = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLinkedIn == null) {
        break missingId;
      }

      id = R.id.imageViewTwitter;
      ImageView imageViewTwitter = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTwitter == null) {
        break missingId;
      }

      id = R.id.imageViewYoutube;
      ImageView imageViewYoutube = ViewBindings.findChildViewById(rootView, id);
      if (imageViewYoutube == null) {
        break missingId;
      }

      id = R.id.messageText;
      TorraFenTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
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

      // Casting assumes the root is a ConstraintLayout; a different root type throws
      // ClassCastException instead of the missing-view error.
      return new SocialMediaBottomSheetBinding((ConstraintLayout) rootView, closeAlert,
          imageViewFacebook, imageViewInstagram, imageViewLinkedIn, imageViewTwitter,
          imageViewYoutube, messageText, torraFenBoldTextView6, view14);
    }
    // Turns the failing numeric ID into its resource name so the NullPointerException says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
