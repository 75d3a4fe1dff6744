/*
 * Holds the views of one grid cell layout, whose root is a GridSquareLayoutView with an image, a
 * title, a subtitle and a count text. inflate builds the cell from
 * R.layout.layout_grid_view_adapter, optionally adds it to a parent, and passes the root to bind.
 * bind finds the four children by id and returns the holder; a missing child raises a
 * NullPointerException naming its id.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;
import com.elrorix.forms.views.customViews.GridSquareLayoutView;

public final class LayoutGridViewAdapterBinding implements ViewBinding {
  @NonNull
  private final GridSquareLayoutView rootView;

  @NonNull
  public final ImageView imgGridImage;

  @NonNull
  public final FormsAppTextView txtGridSubTitle;

  @NonNull
  public final FormsAppTextView txtGridTitle;

  /**
   * Typed as a plain TextView, unlike the two FormsAppTextView fields, so bind accepts any
   * TextView under this id.
   */
  @NonNull
  public final TextView txtLaunchUnreadResponseCount;

  private LayoutGridViewAdapterBinding(@NonNull GridSquareLayoutView rootView,
      @NonNull ImageView imgGridImage, @NonNull FormsAppTextView txtGridSubTitle,
      @NonNull FormsAppTextView txtGridTitle,
      @NonNull TextView txtLaunchUnreadResponseCount) {
    this.rootView = rootView;
    this.imgGridImage = imgGridImage;
    this.txtGridSubTitle = txtGridSubTitle;
    this.txtGridTitle = txtGridTitle;
    this.txtLaunchUnreadResponseCount = txtLaunchUnreadResponseCount;
  }

  @Override
  @NonNull
  public GridSquareLayoutView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridViewAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridViewAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the cell root itself; when attachToParent is
    // true the cell is added right after, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_grid_view_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridViewAdapterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // The four ids are checked in declaration order; if both titles are absent, only
    // txt_grid_sub_title is reported, because it comes first.
    missingId: {
      id = R.id.img_grid_image;
      ImageView imgGridImage = rootView.findViewById(id);
      if (imgGridImage == null) {
        break missingId;
      }

      id = R.id.txt_grid_sub_title;
      FormsAppTextView txtGridSubTitle = rootView.findViewById(id);
      if (txtGridSubTitle == null) {
        break missingId;
      }

      id = R.id.txt_grid_title;
      FormsAppTextView txtGridTitle = rootView.findViewById(id);
      if (txtGridTitle == null) {
        break missingId;
      }

      id = R.id.txt_launch_unread_response_count;
      TextView txtLaunchUnreadResponseCount = rootView.findViewById(id);
      if (txtLaunchUnreadResponseCount == null) {
        break missingId;
      }

      // The root must be a GridSquareLayoutView, or this cast throws ClassCastException after all
      // lookups have passed.
      return new LayoutGridViewAdapterBinding((GridSquareLayoutView) rootView, imgGridImage,
          txtGridSubTitle, txtGridTitle, txtLaunchUnreadResponseCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
