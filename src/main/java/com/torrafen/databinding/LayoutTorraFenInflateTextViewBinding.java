/*
 * Binds a layout made of one TorraFenTextView and exposes it through getRoot. bind does no id
 * lookups; it only checks the argument for null and casts it.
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
 * The layout is a single TorraFenTextView with no children, so the binding holds only the root.
 */
public final class LayoutTorraFenInflateTextViewBinding implements ViewBinding {
  @NonNull
  private final TorraFenTextView rootView;

  private LayoutTorraFenInflateTextViewBinding(@NonNull TorraFenTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TorraFenTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTorraFenInflateTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTorraFenInflateTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the text view itself rather than the parent.
    // Attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_survey_heart_inflate_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTorraFenInflateTextViewBinding bind(@NonNull View rootView) {
    // The explicit check is needed because casting null succeeds in Java. Without a lookup that
    // dereferences the root, a null would otherwise be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is of any other type.
    return new LayoutTorraFenInflateTextViewBinding((TorraFenTextView) rootView);
  }
}
