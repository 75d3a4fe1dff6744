/*
 * Binds a layout made of a single FormsAppTextView with no child lookups: bind only checks for
 * null and casts, and the binding exposes the view solely through getRoot.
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

public final class LayoutInflateSearchTextBinding implements ViewBinding {
  @NonNull
  private final FormsAppTextView rootView;

  private LayoutInflateSearchTextBinding(@NonNull FormsAppTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FormsAppTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateSearchTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateSearchTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_search_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateSearchTextBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null at run time, so a null root fails here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is another view type.
    return new LayoutInflateSearchTextBinding((FormsAppTextView) rootView);
  }
}
