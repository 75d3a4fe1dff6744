/*
 * Binds a layout whose root LinearLayout is itself the answer-sort container. No child lookups are
 * needed, and both references point to the same view.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

public final class LayoutInflateSortAnswerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutAnswerSortContainer;

  private LayoutInflateSortAnswerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutAnswerSortContainer) {
    this.rootView = rootView;
    this.linearLayoutAnswerSortContainer = linearLayoutAnswerSortContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateSortAnswerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateSortAnswerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the view detached while parent still supplies layout params. The addView below
    // runs only when attachToParent is true, and in that case it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_inflate_sort_answer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateSortAnswerDialogBinding bind(@NonNull View rootView) {
    // The null check is explicit because this class makes no findViewById call that would
    // otherwise fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout linearLayoutAnswerSortContainer = (LinearLayout) rootView;

    return new LayoutInflateSortAnswerDialogBinding((LinearLayout) rootView,
        linearLayoutAnswerSortContainer);
  }
}
