/*
 * Binds a two-line layout whose LinearLayout root holds a title and a response FormsAppTextView.
 * The inflate overloads inflate the layout and pass its root to bind, which looks up the response
 * view and then the title view. If either is absent, bind throws naming that id, so callers never
 * receive an object with a null text view.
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

public final class LayoutInflateFormItemResponsesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormsAppTextView txtInflateItemResponse;

  @NonNull
  public final FormsAppTextView txtInflateItemTitle;

  /**
   * Reached only from bind after both text views have been found.
   */
  private LayoutInflateFormItemResponsesBinding(@NonNull LinearLayout rootView,
      @NonNull FormsAppTextView txtInflateItemResponse,
      @NonNull FormsAppTextView txtInflateItemTitle) {
    this.rootView = rootView;
    this.txtInflateItemResponse = txtInflateItemResponse;
    this.txtInflateItemTitle = txtInflateItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateFormItemResponsesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateFormItemResponsesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching below keeps the returned view as the layout
    // root.
    View root = inflater.inflate(R.layout.layout_inflate_form_item_responses, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateFormItemResponsesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.txt_inflate_item_response;
      FormsAppTextView txtInflateItemResponse = rootView.findViewById(R.id.txt_inflate_item_response);
      if (txtInflateItemResponse == null) {
        break missingId;
      }

      id = R.id.txt_inflate_item_title;
      FormsAppTextView txtInflateItemTitle = rootView.findViewById(R.id.txt_inflate_item_title);
      if (txtInflateItemTitle == null) {
        break missingId;
      }

      // Requires the root itself to be a LinearLayout, or the cast throws.
      return new LayoutInflateFormItemResponsesBinding((LinearLayout) rootView,
          txtInflateItemResponse, txtInflateItemTitle);
    }
    // A layout lacking both views reports only txt_inflate_item_response, since the title lookup
    // never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
