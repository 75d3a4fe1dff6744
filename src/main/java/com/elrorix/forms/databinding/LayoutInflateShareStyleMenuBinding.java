/*
 * Binds the share-style menu layout, a LinearLayout root holding two LinearLayouts used as
 * buttons, found by the ids btn_share_as_image and btn_share_as_text. inflate builds the tree and
 * bind resolves both children, throwing if either is absent, so a returned binding always has both
 * fields set.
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

public final class LayoutInflateShareStyleMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnShareAsImage;

  @NonNull
  public final LinearLayout btnShareAsText;

  private LayoutInflateShareStyleMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnShareAsImage, @NonNull LinearLayout btnShareAsText) {
    this.rootView = rootView;
    this.btnShareAsImage = btnShareAsImage;
    this.btnShareAsText = btnShareAsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateShareStyleMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateShareStyleMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, only shapes the root's layout params here; attaching waits for the
    // attachToParent check.
    View root = inflater.inflate(R.layout.layout_inflate_share_style_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateShareStyleMenuBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failure reports the missing one.
    int id;
    // The image entry is looked up first, so when both are missing the exception names
    // btn_share_as_image.
    missingId: {
      id = R.id.btn_share_as_image;
      LinearLayout btnShareAsImage = rootView.findViewById(id);
      if (btnShareAsImage == null) {
        break missingId;
      }

      id = R.id.btn_share_as_text;
      LinearLayout btnShareAsText = rootView.findViewById(id);
      if (btnShareAsText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and throws ClassCastException if the layout's top view is
      // anything else.
      return new LayoutInflateShareStyleMenuBinding((LinearLayout) rootView, btnShareAsImage,
          btnShareAsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
