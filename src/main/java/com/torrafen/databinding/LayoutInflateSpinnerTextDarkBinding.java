/*
 * Binds the layout_inflate_spinner_text_dark layout, whose root is itself a TorraFenTextView
 * with no child views to look up. The inflate overloads build the layout and call bind, which only
 * checks and casts the root.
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

public final class LayoutInflateSpinnerTextDarkBinding implements ViewBinding {
  @NonNull
  private final TorraFenTextView rootView;

  private LayoutInflateSpinnerTextDarkBinding(@NonNull TorraFenTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TorraFenTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateSpinnerTextDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateSpinnerTextDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_spinner_text_dark, parent, false);
    // A true attachToParent requires a non-null parent, since the root is added by addView here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateSpinnerTextDarkBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only missing-view case, reported under the
    // name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TorraFenTextView.
    return new LayoutInflateSpinnerTextDarkBinding((TorraFenTextView) rootView);
  }
}
