/*
 * Binds a layout consisting only of a FormsAppTextView root: bind checks for null and casts, with
 * no child lookups, and inflate adds inflation plus optional attaching to a parent.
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

public final class LayoutInflateTextViewBinding implements ViewBinding {
  @NonNull
  private final FormsAppTextView rootView;

  private LayoutInflateTextViewBinding(@NonNull FormsAppTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FormsAppTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the text view itself, which the cast in bind
    // relies on.
    View root = inflater.inflate(R.layout.layout_inflate_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTextViewBinding bind(@NonNull View rootView) {
    // Explicit null guard, since the parameter annotation is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the layout's root is not a FormsAppTextView.
    return new LayoutInflateTextViewBinding((FormsAppTextView) rootView);
  }
}
