/*
 * Same shape as the search text binding: the layout root is a TorraFenTextView with no child views
 * to look up, so bind only checks for null and casts.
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

public final class LayoutInflateTorraFenSpinnerTextBinding implements ViewBinding {
  @NonNull
  private final TorraFenTextView rootView;

  private LayoutInflateTorraFenSpinnerTextBinding(@NonNull TorraFenTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TorraFenTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenSpinnerTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenSpinnerTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to resolve layout params; attaching is done by hand below and then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_spinner_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenSpinnerTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TorraFenTextView.
    return new LayoutInflateTorraFenSpinnerTextBinding((TorraFenTextView) rootView);
  }
}
