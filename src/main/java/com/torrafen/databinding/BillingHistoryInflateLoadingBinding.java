/*
 * Wraps the billing_history_inflate_loading layout, whose ConstraintLayout root must contain a
 * ProgressBar with id img_box_animation. inflate creates the tree detached and calls bind. bind
 * returns the binding, or throws NullPointerException that names the id when the bar is missing.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;

public final class BillingHistoryInflateLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar imgBoxAnimation;

  private BillingHistoryInflateLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar imgBoxAnimation) {
    this.rootView = rootView;
    this.imgBoxAnimation = imgBoxAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingHistoryInflateLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingHistoryInflateLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds to the parent only on request. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.billing_history_inflate_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingHistoryInflateLoadingBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.img_box_animation;
      ProgressBar imgBoxAnimation = ViewBindings.findChildViewById(rootView, id);
      if (imgBoxAnimation == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout, even when the
      // progress bar was found.
      return new BillingHistoryInflateLoadingBinding((ConstraintLayout) rootView,
          imgBoxAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
