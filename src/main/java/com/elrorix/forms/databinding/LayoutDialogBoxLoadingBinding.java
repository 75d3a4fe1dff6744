/*
 * Turns the loading dialog layout into a typed holder of its progress bar, its message text and
 * its root row. Either inflate overload builds the view tree and hands it to bind, which looks up
 * each child by id, fails fast on the first one absent and only then calls the private
 * constructor, so every field of a returned object is set.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutDialogBoxLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar imgBoxAnimation;

  @NonNull
  public final LinearLayout linearLayoutFormLoadingAnimation;

  @NonNull
  public final FormsAppTextView txtBoxAnimationMessage;

  private LayoutDialogBoxLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar imgBoxAnimation, @NonNull LinearLayout linearLayoutFormLoadingAnimation,
      @NonNull FormsAppTextView txtBoxAnimationMessage) {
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
  public static LayoutDialogBoxLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogBoxLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it; attachment is
    // left false here and done by addView below, so a true flag with a null parent fails on that
    // call.
    View root = inflater.inflate(R.layout.layout_dialog_box_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogBoxLoadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      ProgressBar imgBoxAnimation = rootView.findViewById(R.id.img_box_animation);
      if (imgBoxAnimation == null) {
        id = R.id.img_box_animation;
        break missingId;
      }
      // No lookup happens here: this field is the root itself, so it is the same object getRoot
      // returns, and a root that is not a LinearLayout throws ClassCastException.
      LinearLayout linearLayoutFormLoadingAnimation = (LinearLayout) rootView;

      FormsAppTextView txtBoxAnimationMessage = rootView.findViewById(R.id.txt_box_animation_message);
      if (txtBoxAnimationMessage == null) {
        id = R.id.txt_box_animation_message;
        break missingId;
      }

      return new LayoutDialogBoxLoadingBinding((LinearLayout) rootView, imgBoxAnimation,
          linearLayoutFormLoadingAnimation, txtBoxAnimationMessage);
    }
    // getResourceName gives the full package:type/entry form of the id, which names the missing
    // view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
