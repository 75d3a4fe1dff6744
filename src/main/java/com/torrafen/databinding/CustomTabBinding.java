/*
 * Wraps the custom_tab layout, which is a single TorraFenTextView, so bind does no child
 * lookups and never fails for a missing view. inflate builds the view and passes it to bind, and
 * both fields end up referring to that one view.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class CustomTabBinding implements ViewBinding {
  @NonNull
  private final TorraFenTextView rootView;

  @NonNull
  public final TorraFenTextView customTextView;

  private CustomTabBinding(@NonNull TorraFenTextView rootView,
      @NonNull TorraFenTextView customTextView) {
    this.rootView = rootView;
    this.customTextView = customTextView;
  }

  @Override
  @NonNull
  public TorraFenTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabBinding bind(@NonNull View rootView) {
    // With no child lookups to run, this is the only failure bind reports itself; a null root is
    // rejected here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException at this cast.
    TorraFenTextView customTextView = (TorraFenTextView) rootView;

    return new CustomTabBinding((TorraFenTextView) rootView, customTextView);
  }
}
