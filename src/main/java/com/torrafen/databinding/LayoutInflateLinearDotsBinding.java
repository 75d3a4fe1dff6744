/*
 * Binds a layout whose root is a LinearLayout with no required children, so bind only checks the
 * argument and casts it. inflate builds the root from the layout resource, optionally adds it to a
 * parent, and passes it to bind.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

public final class LayoutInflateLinearDotsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutInflateLinearDotsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateLinearDotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateLinearDotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the row and not the parent, which
    // bind then casts.
    View root = inflater.inflate(R.layout.layout_inflate_linear_dots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateLinearDotsBinding bind(@NonNull View rootView) {
    // No id lookup here can fail, so this explicit test is the only guard: a null root becomes a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a LinearLayout throws ClassCastException here.
    return new LayoutInflateLinearDotsBinding((LinearLayout) rootView);
  }
}
