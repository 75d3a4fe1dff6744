/*
 * Binds the layout for the two-choice attachment sheet to typed fields. Callers either call
 * inflate, which creates the view and then binds it, or call bind directly on a view they already
 * have. bind looks up each required child by id in a fixed order. It throws a NullPointerException
 * that names the first child it cannot find, so a binding is only built when both rows exist.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

/**
 * The image source sheet: take a photo, or pick one from the gallery.
 */
public final class LayoutBottomSheetDialogForImageAttachmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout btnAttachmentCamera;

  @NonNull
  public final android.widget.LinearLayout btnAttachmentItemImage;

  private LayoutBottomSheetDialogForImageAttachmentBinding(@NonNull android.widget.LinearLayout rootView,
      @NonNull android.widget.LinearLayout btnAttachmentCamera,
      @NonNull android.widget.LinearLayout btnAttachmentItemImage) {
    this.rootView = rootView;
    this.btnAttachmentCamera = btnAttachmentCamera;
    this.btnAttachmentItemImage = btnAttachmentItemImage;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetDialogForImageAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the new root gets no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSheetDialogForImageAttachmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false and then adding the view by hand means bind always gets
    // the layout's own root, not the parent. If attachToParent is true while parent is null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_bottom_sheet_dialog_for_image_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetDialogForImageAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // A null from either lookup breaks out to the throw below. The block ends in a return, so only
    // a failed lookup reaches the throw.
    missingId: {
      id = R.id.btn_attachment_camera;
      android.widget.LinearLayout btnAttachmentCamera = rootView.findViewById(id);
      if (btnAttachmentCamera == null) {
        break missingId;
      }

      id = R.id.btn_attachment_item_image;
      android.widget.LinearLayout btnAttachmentItemImage = rootView.findViewById(id);
      if (btnAttachmentItemImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutBottomSheetDialogForImageAttachmentBinding((android.widget.LinearLayout) rootView, btnAttachmentCamera, btnAttachmentItemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
