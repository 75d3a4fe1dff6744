/*
 * Binds a menu layout whose LinearLayout root holds two LinearLayout children found by id. Both
 * inflate methods funnel into bind, which either returns an instance with both children set or
 * throws a NullPointerException naming the first id that is absent. The root itself must be a
 * LinearLayout, or the cast in bind throws ClassCastException.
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

public final class LayoutInflateTorraFenShareStyleMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnShareAsImage;

  @NonNull
  public final LinearLayout btnShareAsText;

  private LayoutInflateTorraFenShareStyleMenuBinding(@NonNull LinearLayout rootView,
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
  public static LayoutInflateTorraFenShareStyleMenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenShareStyleMenuBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; attachment happens on the next lines when requested, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_share_style_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenShareStyleMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in order, so if both ids are missing, the error names btn_share_as_image, not
      // btn_share_as_text.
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

      // Casts the root itself, so a root of any other type throws ClassCastException.
      return new LayoutInflateTorraFenShareStyleMenuBinding((LinearLayout) rootView,
          btnShareAsImage, btnShareAsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
