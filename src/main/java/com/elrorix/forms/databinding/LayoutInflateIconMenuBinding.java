/*
 * Binds the views of one menu row: an icon image, a title text and a divider, under a LinearLayout
 * root. inflate builds the layout and passes it to bind, which looks up each child by ID and
 * builds the binding only when all three exist.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutInflateIconMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgInflateMenuIcon;

  @NonNull
  public final FormsAppTextView txtInflateMenuTitle;

  /**
   * Typed as plain View, so any view carrying the divider ID is accepted without a type check.
   */
  @NonNull
  public final View viewInflateDivider;

  private LayoutInflateIconMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgInflateMenuIcon, @NonNull FormsAppTextView txtInflateMenuTitle,
      @NonNull View viewInflateDivider) {
    this.rootView = rootView;
    this.imgInflateMenuIcon = imgInflateMenuIcon;
    this.txtInflateMenuTitle = txtInflateMenuTitle;
    this.viewInflateDivider = viewInflateDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateIconMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateIconMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards lets the parent supply layout params without
    // attaching; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_inflate_icon_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateIconMenuBinding bind(@NonNull View rootView) {
    // Records the ID under lookup; after a break it is the one reported.
    int id;
    missingId: {
      id = R.id.img_inflate_menu_icon;
      ImageView imgInflateMenuIcon = rootView.findViewById(id);
      if (imgInflateMenuIcon == null) {
        break missingId;
      }

      id = R.id.txt_inflate_menu_title;
      FormsAppTextView txtInflateMenuTitle = rootView.findViewById(id);
      if (txtInflateMenuTitle == null) {
        break missingId;
      }

      id = R.id.view_inflate_divider;
      View viewInflateDivider = rootView.findViewById(id);
      if (viewInflateDivider == null) {
        break missingId;
      }

      return new LayoutInflateIconMenuBinding((LinearLayout) rootView, imgInflateMenuIcon,
          txtInflateMenuTitle, viewInflateDivider);
    }
    // For example, with icon and title present but no divider, the message ends in
    // id/view_inflate_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
