/*
 * Binds the response share sheet's layout, a close icon plus three option rows, to typed fields.
 * inflate creates the view from response_share_bottom_sheet and passes it to bind, which looks up
 * the four children in order. The first missing child aborts with a NullPointerException carrying
 * its resource name, so a binding is only built when all four exist.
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

/**
 * The response share sheet: share as link, as image or as text, and a close button.
 */
public final class ResponseShareBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeAlert;

  @NonNull
  public final LinearLayout linearLayoutLink;

  @NonNull
  public final LinearLayout linearLayoutImage;

  @NonNull
  public final LinearLayout linearLayoutText;

  private ResponseShareBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeAlert, @NonNull LinearLayout linearLayoutLink, @NonNull LinearLayout linearLayoutImage, @NonNull LinearLayout linearLayoutText) {
    this.rootView = rootView;
    this.closeAlert = closeAlert;
    this.linearLayoutLink = linearLayoutLink;
    this.linearLayoutImage = linearLayoutImage;
    this.linearLayoutText = linearLayoutText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResponseShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not given layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResponseShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand, so bind receives the sheet's root
    // rather than the parent. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.response_share_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResponseShareBottomSheetBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.close_alert;
      // findViewById on the root also matches the root itself, so a root carrying one of these ids
      // would be returned in place of a child.
      ImageView closeAlert = rootView.findViewById(id);
      if (closeAlert == null) {
        break missingId;
      }

      id = R.id.linear_layout_link;
      LinearLayout linearLayoutLink = rootView.findViewById(id);
      if (linearLayoutLink == null) {
        break missingId;
      }

      id = R.id.linear_layout_image;
      LinearLayout linearLayoutImage = rootView.findViewById(id);
      if (linearLayoutImage == null) {
        break missingId;
      }

      id = R.id.linear_layout_text;
      LinearLayout linearLayoutText = rootView.findViewById(id);
      if (linearLayoutText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new ResponseShareBottomSheetBinding((LinearLayout) rootView, closeAlert, linearLayoutLink, linearLayoutImage, linearLayoutText);
    }
    // For example, if close_alert and linear_layout_link are found but linear_layout_image is not,
    // id still holds R.id.linear_layout_image and the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
