/*
 * Binds the loading dialog layout, whose root LinearLayout contains a ProgressBar and a text view.
 * inflate loads the layout and passes its root to bind. bind looks up both children by ID and
 * throws, naming the first one missing.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutDialogTorraFenBoxLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar imgBoxAnimation;

  /**
   * Same object as rootView, because bind assigns the root to both fields, so it needs no lookup
   * and can never be missing.
   */
  @NonNull
  public final LinearLayout linearLayoutFormLoadingAnimation;

  @NonNull
  public final TorraFenTextView txtBoxAnimationMessage;

  private LayoutDialogTorraFenBoxLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar imgBoxAnimation,
      @NonNull LinearLayout linearLayoutFormLoadingAnimation,
      @NonNull TorraFenTextView txtBoxAnimationMessage) {
    this.rootView = rootView;
    this.imgBoxAnimation = imgBoxAnimation;
    this.linearLayoutFormLoadingAnimation = linearLayoutFormLoadingAnimation;
    this.txtBoxAnimationMessage = txtBoxAnimationMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogTorraFenBoxLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogTorraFenBoxLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView still returns the root view itself. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_survey_heart_box_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogTorraFenBoxLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_box_animation;
      ProgressBar imgBoxAnimation = rootView.findViewById(id);
      if (imgBoxAnimation == null) {
        break missingId;
      }

      // The root is used directly as this field. The cast throws ClassCastException if bind is
      // given a root that is not a LinearLayout.
      LinearLayout linearLayoutFormLoadingAnimation = (LinearLayout) rootView;

      id = R.id.txt_box_animation_message;
      TorraFenTextView txtBoxAnimationMessage = rootView.findViewById(id);
      if (txtBoxAnimationMessage == null) {
        break missingId;
      }

      return new LayoutDialogTorraFenBoxLoadingBinding((LinearLayout) rootView, imgBoxAnimation,
          linearLayoutFormLoadingAnimation, txtBoxAnimationMessage);
    }
    // Only reached through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
