/*
 * Wraps a layout whose root is a MaxHeightScrollView and which exposes no child references, so the
 * binding carries only the root. inflate builds the tree, optionally attaches it to the parent,
 * and hands it to bind, which only checks for null and casts.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.MaxHeightScrollView;

public final class MaxHorizontalScrollviewInflateBinding implements ViewBinding {
  @NonNull
  private final MaxHeightScrollView rootView;

  private MaxHorizontalScrollviewInflateBinding(@NonNull MaxHeightScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaxHeightScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaxHorizontalScrollviewInflateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaxHorizontalScrollviewInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the root is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.max_horizontal_scrollview_inflate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaxHorizontalScrollviewInflateBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard before the cast, and a root of any other
    // type throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MaxHorizontalScrollviewInflateBinding((MaxHeightScrollView) rootView);
  }
}
