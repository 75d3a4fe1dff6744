/*
 * Binds a row layout made of an image, a bold text view, a text view and a divider view, all of
 * them required. The inflate overloads produce the root view and pass it to bind. bind checks the
 * four views in the order icon, bold text, title, divider, and stops at the first missing one by
 * throwing an exception that names its resource.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenIconMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgInflateMenuIcon;

  @NonNull
  public final TorraFenBoldTextView newText;

  @NonNull
  public final TorraFenTextView txtInflateMenuTitle;

  @NonNull
  public final View viewInflateDivider;

  private LayoutInflateTorraFenIconMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgInflateMenuIcon, @NonNull TorraFenBoldTextView newText,
      @NonNull TorraFenTextView txtInflateMenuTitle, @NonNull View viewInflateDivider) {
    this.rootView = rootView;
    this.imgInflateMenuIcon = imgInflateMenuIcon;
    this.newText = newText;
    this.txtInflateMenuTitle = txtInflateMenuTitle;
    this.viewInflateDivider = viewInflateDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenIconMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenIconMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root's layout params be generated for that parent,
    // while the returned view stays the layout root that bind expects.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_icon_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenIconMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_inflate_menu_icon;
      ImageView imgInflateMenuIcon = rootView.findViewById(id);
      if (imgInflateMenuIcon == null) {
        break missingId;
      }

      id = R.id.new_text;
      TorraFenBoldTextView newText = rootView.findViewById(id);
      if (newText == null) {
        break missingId;
      }

      id = R.id.txt_inflate_menu_title;
      TorraFenTextView txtInflateMenuTitle = rootView.findViewById(id);
      if (txtInflateMenuTitle == null) {
        break missingId;
      }

      id = R.id.view_inflate_divider;
      // Typed as plain View, so the divider id may sit on any view class without a cast failure
      // here.
      View viewInflateDivider = rootView.findViewById(id);
      if (viewInflateDivider == null) {
        break missingId;
      }

      // Requires a LinearLayout root; a different root type throws ClassCastException.
      return new LayoutInflateTorraFenIconMenuBinding((LinearLayout) rootView, imgInflateMenuIcon,
          newText, txtInflateMenuTitle, viewInflateDivider);
    }
    // id still holds the id whose lookup returned null when control reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
