/*
 * Binds a layout whose only view is a FormsAppTextView root: bind needs no id lookups, just a null
 * check and a cast, and getRoot is the sole way to reach the view.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutInflateSpinnerTextBinding implements ViewBinding {
  @NonNull
  private final FormsAppTextView rootView;

  private LayoutInflateSpinnerTextBinding(@NonNull FormsAppTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FormsAppTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateSpinnerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateSpinnerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_spinner_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateSpinnerTextBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the message rootView rather than failing later at the cast
    // or in getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the layout's top view is not a FormsAppTextView, this cast throws ClassCastException.
    return new LayoutInflateSpinnerTextBinding((FormsAppTextView) rootView);
  }
}
