/*
 * Wraps the spot_light_recycler layout in a holder with typed fields for five children. The
 * inflate overloads build the views from that resource, optionally add the root to a parent, and
 * delegate to bind. bind checks each child in turn and throws on the first one that is missing, so
 * a holder is never returned with a null field. getRoot returns the ConstraintLayout passed to
 * bind.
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

public final class SpotLightRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TorraFenTextView description;

  @NonNull
  public final TorraFenBoldTextView headerTitle;

  @NonNull
  public final ImageView imageViewBanner;

  @NonNull
  public final ImageView playButton;

  /**
   * Typed as plain View, so any widget with this ID satisfies the lookup.
   */
  @NonNull
  public final View view13;

  /**
   * Private; instances come only from bind, after all five lookups have returned non-null views.
   */
  private SpotLightRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TorraFenTextView description, @NonNull TorraFenBoldTextView headerTitle,
      @NonNull ImageView imageViewBanner, @NonNull ImageView playButton, @NonNull View view13) {
    this.rootView = rootView;
    this.description = description;
    this.headerTitle = headerTitle;
    this.imageViewBanner = imageViewBanner;
    this.playButton = playButton;
    this.view13 = view13;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpotLightRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpotLightRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the root stays the returned view, and addView is called
    // separately when asked. A null parent combined with attachToParent set to true fails at
    // addView.
    View root = inflater.inflate(R.layout.spot_light_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpotLightRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so after a break it holds the first missing ID in this
    // order. If description is present but header_title is absent, header_title is reported and
    // the lookups for imageViewBanner, play_button and view13 are skipped.
    missingId: {
      id = R.id.description;
      TorraFenTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header_title;
      TorraFenBoldTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.imageViewBanner;
      ImageView imageViewBanner = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBanner == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.view13;
      View view13 = ViewBindings.findChildViewById(rootView, id);
      if (view13 == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new SpotLightRecyclerBinding((ConstraintLayout) rootView, description, headerTitle,
          imageViewBanner, playButton, view13);
    }
    // The resource name of the failing ID makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
