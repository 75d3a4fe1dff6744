/*
 * Wraps a layout whose root is a single TorraFenTextView, so binding is just a null check and a
 * cast with no child lookups; both inflate overloads inflate, optionally attach to the parent,
 * then bind.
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

public final class LayoutInflateTorraFenSearchTextBinding implements ViewBinding {
  @NonNull
  private final TorraFenTextView rootView;

  private LayoutInflateTorraFenSearchTextBinding(@NonNull TorraFenTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TorraFenTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenSearchTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenSearchTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_search_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenSearchTextBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check makes a null root
    // fail at once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TorraFenTextView.
    return new LayoutInflateTorraFenSearchTextBinding((TorraFenTextView) rootView);
  }
}
