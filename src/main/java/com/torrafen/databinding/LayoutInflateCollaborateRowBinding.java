/*
 * Binds one row layout, rooted at a ConstraintLayout, to typed references for its image, a
 * TextView, a LinearLayout, a custom text view and a Spinner. inflate creates the row from its
 * layout resource and passes the root to bind. bind looks up each id in turn, throws on the first
 * one missing, and otherwise builds the binding through the private constructor.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateCollaborateRowBinding implements ViewBinding {
  /**
   * getRoot returns this field with its concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView imgAccountInfoOwner2;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TorraFenTextView ownerEmail2;

  @NonNull
  public final Spinner roleSpinner;

  private LayoutInflateCollaborateRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView imgAccountInfoOwner2,
      @NonNull LinearLayout linearLayout2, @NonNull TorraFenTextView ownerEmail2,
      @NonNull Spinner roleSpinner) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imgAccountInfoOwner2 = imgAccountInfoOwner2;
    this.linearLayout2 = linearLayout2;
    this.ownerEmail2 = ownerEmail2;
    this.roleSpinner = roleSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateCollaborateRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is inflated with no parent, so it stays detached and its layout_* attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateCollaborateRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row root itself, while a non-null parent still supplies layout
    // params; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_inflate_collaborate_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the row already added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutInflateCollaborateRowBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps past the return to the throw, and because ids are checked in the
    // order written, the first absent one is reported. Example: if only role_spinner is absent,
    // the first four lookups pass and id stays at R.id.role_spinner.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.img_account_info_owner2;
      // The cast succeeds for TextView or any subclass of it; a view of another type throws
      // ClassCastException.
      TextView imgAccountInfoOwner2 = (TextView) rootView.findViewById(id);
      if (imgAccountInfoOwner2 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = (LinearLayout) rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.ownerEmail2;
      TorraFenTextView ownerEmail2 = (TorraFenTextView) rootView.findViewById(id);
      if (ownerEmail2 == null) {
        break missingId;
      }

      id = R.id.role_spinner;
      Spinner roleSpinner = (Spinner) rootView.findViewById(id);
      if (roleSpinner == null) {
        break missingId;
      }

      // All five lookups succeeded by this point. The root is cast without a check, so a
      // non-ConstraintLayout root throws ClassCastException here.
      return new LayoutInflateCollaborateRowBinding((ConstraintLayout) rootView, imageView,
          imgAccountInfoOwner2, linearLayout2, ownerEmail2, roleSpinner);
    }
    // getResourceName gives package:type/entry for the missing id, or throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
