/*
 * Binds a grid cell layout whose root is a GridSquareLayoutView. The root is exposed both as
 * getRoot and as the gridParentView field, alongside two images, a preview container and three
 * text views. inflate builds the layout and passes the root to bind. bind casts the root first,
 * then looks up the remaining children by id in order. It throws a NullPointerException naming the
 * first id it cannot find.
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
import com.torrafen.views.customViews.GridSquareLayoutView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutTorraFenThemeListViewAdapterBinding implements ViewBinding {
  /**
   * The same object as gridParentView; both come from one cast of the root in bind.
   */
  @NonNull
  private final GridSquareLayoutView rootView;

  /**
   * Not found by id: it is the root view itself, so changing the root's type in the layout breaks
   * the cast in bind.
   */
  @NonNull
  public final GridSquareLayoutView gridParentView;

  @NonNull
  public final ImageView imgGridImage;

  @NonNull
  public final ImageView imgGridImageAdd;

  @NonNull
  public final LinearLayout linearLayoutFormModePreview;

  @NonNull
  public final TorraFenTextView txtGridFormModeSubtitle;

  @NonNull
  public final TorraFenTextView txtGridFormModeTitle;

  @NonNull
  public final TorraFenTextView txtGridTitle;

  private LayoutTorraFenThemeListViewAdapterBinding(@NonNull GridSquareLayoutView rootView,
      @NonNull GridSquareLayoutView gridParentView, @NonNull ImageView imgGridImage,
      @NonNull ImageView imgGridImageAdd, @NonNull LinearLayout linearLayoutFormModePreview,
      @NonNull TorraFenTextView txtGridFormModeSubtitle,
      @NonNull TorraFenTextView txtGridFormModeTitle, @NonNull TorraFenTextView txtGridTitle) {
    this.rootView = rootView;
    this.gridParentView = gridParentView;
    this.imgGridImage = imgGridImage;
    this.imgGridImageAdd = imgGridImageAdd;
    this.linearLayoutFormModePreview = linearLayoutFormModePreview;
    this.txtGridFormModeSubtitle = txtGridFormModeSubtitle;
    this.txtGridFormModeTitle = txtGridFormModeTitle;
    this.txtGridTitle = txtGridTitle;
  }

  @Override
  @NonNull
  public GridSquareLayoutView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTorraFenThemeListViewAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTorraFenThemeListViewAdapterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind receives the grid cell rather than the parent; it is added to
    // the parent by hand below when asked.
    View root = inflater.inflate(R.layout.layout_survey_heart_theme_list_view_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the root cast before any id lookup.
   */
  @NonNull
  public static LayoutTorraFenThemeListViewAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type throws a
      // ClassCastException at once. That exception comes before any missing-view error, and id is
      // not yet assigned.
      GridSquareLayoutView gridParentView = (GridSquareLayoutView) rootView;

      // From here on, each lookup stores its id before searching. A break therefore always reports
      // an id this method actually tried.
      id = R.id.img_grid_image;
      ImageView imgGridImage = rootView.findViewById(id);
      if (imgGridImage == null) {
        break missingId;
      }

      id = R.id.img_grid_image_add;
      ImageView imgGridImageAdd = rootView.findViewById(id);
      if (imgGridImageAdd == null) {
        break missingId;
      }

      id = R.id.linear_layout_form_mode_preview;
      LinearLayout linearLayoutFormModePreview = rootView.findViewById(id);
      if (linearLayoutFormModePreview == null) {
        break missingId;
      }

      id = R.id.txt_grid_form_mode_subtitle;
      TorraFenTextView txtGridFormModeSubtitle = rootView.findViewById(id);
      if (txtGridFormModeSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_grid_form_mode_title;
      TorraFenTextView txtGridFormModeTitle = rootView.findViewById(id);
      if (txtGridFormModeTitle == null) {
        break missingId;
      }

      id = R.id.txt_grid_title;
      TorraFenTextView txtGridTitle = rootView.findViewById(id);
      if (txtGridTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root is cast again for the rootView field,
      // giving the same object as gridParentView.
      return new LayoutTorraFenThemeListViewAdapterBinding((GridSquareLayoutView) rootView,
          gridParentView, imgGridImage, imgGridImageAdd, linearLayoutFormModePreview,
          txtGridFormModeSubtitle, txtGridFormModeTitle, txtGridTitle);
    }
    // Turns the failed id into its resource name for the message; an id unknown to these resources
    // makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
