/*
 * Binds the activity_zoom_image_view layout. inflate builds the tree, and bind finds the
 * TouchImageView and the close ImageView under the ConstraintLayout root, throwing a
 * NullPointerException that names the first id it cannot find. Both views are held in final
 * fields, fixed once bind returns, so they always refer to the tree that was bound.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.zoomImageView.TouchImageView;

public final class ActivityZoomImageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TouchImageView imageView;

  @NonNull
  public final ImageView imageViewClose;

  private ActivityZoomImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TouchImageView imageView, @NonNull ImageView imageViewClose) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageViewClose = imageViewClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZoomImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZoomImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false, so bind receives the layout root itself. With attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_zoom_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZoomImageViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.imageView;
      // The declared type TouchImageView is enforced by a cast, so a plain ImageView under this id
      // throws ClassCastException rather than reporting the view as missing.
      TouchImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewClose;
      ImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after both lookups succeed. A root of
      // another type therefore fails with ClassCastException at this point.
      return new ActivityZoomImageViewBinding((ConstraintLayout) rootView, imageView, imageViewClose);
    }
    // id holds whichever of the two lookups failed, imageView first, and getResourceName gives its
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
