/*
 * Inflates layout_inflate_role_text and returns its root, already typed as TorraFenTextView,
 * through getRoot. bind does no id lookups, so it never produces the missing-view message the
 * other bindings use.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Binding whose layout is a single TorraFenTextView, so it has no child fields.
 */
public final class LayoutInflateRoleTextBinding implements ViewBinding {
  @NonNull
  private final TorraFenTextView rootView;

  private LayoutInflateRoleTextBinding(@NonNull TorraFenTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TorraFenTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateRoleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateRoleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag stays false so that root is the text view itself; a true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_inflate_role_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateRoleTextBinding bind(@NonNull View rootView) {
    // Without this check, a null would pass the cast below silently and yield a binding whose root
    // is null, since casting null never throws.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for any non-null root that is not a TorraFenTextView.
    return new LayoutInflateRoleTextBinding((TorraFenTextView) rootView);
  }
}
