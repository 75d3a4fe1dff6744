/*
 * Binds a square grid cell layout whose root is a GridSquareLayoutView holding an image and a
 * delete image. bind looks up both ids in order and returns an instance holding both views. On the
 * first absent id it throws NullPointerException with that id's resource name. inflate builds the
 * layout and hands it to bind.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.GridSquareLayoutView;

public final class LayoutTorraFenImageListViewAdapterBinding implements ViewBinding {
  @NonNull
  private final GridSquareLayoutView rootView;

  @NonNull
  public final ImageView imgGridImage;

  @NonNull
  public final ImageView imgGridImageDelete;

  private LayoutTorraFenImageListViewAdapterBinding(@NonNull GridSquareLayoutView rootView,
      @NonNull ImageView imgGridImage, @NonNull ImageView imgGridImageDelete) {
    this.rootView = rootView;
    this.imgGridImage = imgGridImage;
    this.imgGridImageDelete = imgGridImageDelete;
  }

  @Override
  @NonNull
  public GridSquareLayoutView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTorraFenImageListViewAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTorraFenImageListViewAdapterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the cell root. The addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_survey_heart_image_list_view_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTorraFenImageListViewAdapterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.img_grid_image;
      ImageView imgGridImage = rootView.findViewById(id);
      if (imgGridImage == null) {
        break missingId;
      }

      id = R.id.img_grid_image_delete;
      ImageView imgGridImageDelete = rootView.findViewById(id);
      if (imgGridImageDelete == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a GridSquareLayoutView.
      return new LayoutTorraFenImageListViewAdapterBinding((GridSquareLayoutView) rootView,
          imgGridImage, imgGridImageDelete);
    }
    // Reached only through a break, with id holding the lookup that failed. For example, it names
    // img_grid_image_delete when the image is found but the delete image is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
