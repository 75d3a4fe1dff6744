/*
 * Wraps the choose_original_crop layout, a LinearLayout root containing two TorraFenTextView
 * children. Both inflate overloads funnel into bind. bind looks each child up by id, in the order
 * the fields are declared. It builds the binding only when both are found; otherwise it throws,
 * naming the first id that failed.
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
import com.torrafen.views.customViews.TorraFenTextView;

public final class ChooseOriginalCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TorraFenTextView cropImage;

  @NonNull
  public final TorraFenTextView selectOrignalImg;

  private ChooseOriginalCropBinding(@NonNull LinearLayout rootView,
      @NonNull TorraFenTextView cropImage, @NonNull TorraFenTextView selectOrignalImg) {
    this.rootView = rootView;
    this.cropImage = cropImage;
    this.selectOrignalImg = selectOrignalImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseOriginalCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseOriginalCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can use it to build the root's layout
    // parameters. Attaching is left to the check below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.choose_original_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseOriginalCropBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.cropImage;
      TorraFenTextView cropImage = rootView.findViewById(id);
      if (cropImage == null) {
        break missingId;
      }

      id = R.id.selectOrignalImg;
      TorraFenTextView selectOrignalImg = rootView.findViewById(id);
      if (selectOrignalImg == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException even when both children exist.
      return new ChooseOriginalCropBinding((LinearLayout) rootView, cropImage, selectOrignalImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
