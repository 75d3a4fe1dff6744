/*
 * Binds a LinearLayout row whose single required child is a text label, exposed as linearLabel.
 * The inflate overloads build the row from the layout resource and hand it to bind. bind looks the
 * label up by id and builds the binding only if it is found; otherwise it throws with the label's
 * resource name.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LayoutInflateLinearTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TorraFenTextView linearLabel;

  private LayoutInflateLinearTextBinding(@NonNull LinearLayout rootView,
      @NonNull TorraFenTextView linearLabel) {
    this.rootView = rootView;
    this.linearLabel = linearLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateLinearTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout params are built for the root, so its layout_
    // attributes are ignored until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateLinearTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens below when requested, so
    // bind always gets the row itself.
    View root = inflater.inflate(R.layout.layout_inflate_linear_text, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateLinearTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.linear_label;
      TorraFenTextView linearLabel = ViewBindings.findChildViewById(rootView, id);
      if (linearLabel == null) {
        break missingId;
      }

      return new LayoutInflateLinearTextBinding((LinearLayout) rootView, linearLabel);
    }
    // The label is the only lookup, so on this path id always equals linear_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
