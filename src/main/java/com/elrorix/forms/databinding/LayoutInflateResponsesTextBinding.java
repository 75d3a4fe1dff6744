/*
 * Binds a layout whose LinearLayout root holds a single FormsAppTextView title; bind finds that
 * one child by id, and inflate wraps the inflate-then-bind sequence with optional attaching to a
 * parent.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutInflateResponsesTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormsAppTextView txtResponseTitle;

  private LayoutInflateResponsesTextBinding(@NonNull LinearLayout rootView,
      @NonNull FormsAppTextView txtResponseTitle) {
    this.rootView = rootView;
    this.txtResponseTitle = txtResponseTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateResponsesTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateResponsesTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, so root is the layout's own LinearLayout
    // even when parent is given.
    View root = inflater.inflate(R.layout.layout_inflate_responses_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateResponsesTextBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failure reports the missing one.
    int id;
    // With only one lookup, any failure always reports txt_response_title.
    missingId: {
      id = R.id.txt_response_title;
      FormsAppTextView txtResponseTitle = rootView.findViewById(id);
      if (txtResponseTitle == null) {
        break missingId;
      }

      return new LayoutInflateResponsesTextBinding((LinearLayout) rootView, txtResponseTitle);
    }
    // getResourceName converts the numeric id into its resource name so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
