/*
 * Binds a list-item layout with an ImageView and two FormsAppTextView texts inside a LinearLayout
 * root. inflate creates the item and bind resolves its three children by id, returning a binding
 * only when all are present and otherwise throwing with the missing id's name.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutListViewAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain ImageView, while both text fields use FormsAppTextView.
   */
  @NonNull
  public final ImageView imgGridImage;

  @NonNull
  public final FormsAppTextView txtGridSubTitle;

  @NonNull
  public final FormsAppTextView txtGridTitle;

  private LayoutListViewAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgGridImage, @NonNull FormsAppTextView txtGridSubTitle,
      @NonNull FormsAppTextView txtGridTitle) {
    this.rootView = rootView;
    this.imgGridImage = imgGridImage;
    this.txtGridSubTitle = txtGridSubTitle;
    this.txtGridTitle = txtGridTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListViewAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListViewAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; with attachToParent false the item stays
    // detached for the caller to place.
    View root = inflater.inflate(R.layout.layout_list_view_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListViewAdapterBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failure reports the missing one.
    int id;
    // Image, subtitle, then title are searched in that order; a null from any of them breaks out,
    // leaving id on that view, so with only the title missing the message names txt_grid_title.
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

      // Reached only after all three lookups succeed; the root cast throws ClassCastException if
      // the item's top view is not a LinearLayout.
      return new LayoutListViewAdapterBinding((LinearLayout) rootView, imgGridImage,
          txtGridSubTitle, txtGridTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
