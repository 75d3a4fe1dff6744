/*
 * Binds a square grid cell layout whose root is a GridSquareLayoutView holding an ImageView and a
 * bold percentage label. parentContainer is not looked up like the child fields; bind sets it to
 * the root view itself, so parentContainer and getRoot() return the same object. Otherwise the
 * path is the usual one: inflate builds the tree and optionally attaches it, and bind checks the
 * children and throws on the first missing one.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.GridSquareLayoutView;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;

public final class PictureQtImageItemBinding implements ViewBinding {
  @NonNull
  private final GridSquareLayoutView rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Same object as rootView; changes made through either reference affect the single root view.
   */
  @NonNull
  public final GridSquareLayoutView parentContainer;

  @NonNull
  public final TorraFenBoldTextView percentageText;

  private PictureQtImageItemBinding(@NonNull GridSquareLayoutView rootView,
      @NonNull ImageView imageView, @NonNull GridSquareLayoutView parentContainer,
      @NonNull TorraFenBoldTextView percentageText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.parentContainer = parentContainer;
    this.percentageText = percentageText;
  }

  @Override
  @NonNull
  public GridSquareLayoutView getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureQtImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureQtImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached from parent; attachToParent only controls the addView that follows.
    View root = inflater.inflate(R.layout.picture_qt_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureQtImageItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Taken from rootView by cast rather than by lookup, so it can never raise the missing-view
      // exception; a root of another type throws ClassCastException here, before percentage_text
      // is searched.
      GridSquareLayoutView parentContainer = (GridSquareLayoutView) rootView;

      id = R.id.percentage_text;
      TorraFenBoldTextView percentageText = ViewBindings.findChildViewById(rootView, id);
      if (percentageText == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as parentContainer, which keeps both
      // references identical.
      return new PictureQtImageItemBinding((GridSquareLayoutView) rootView, imageView,
          parentContainer, percentageText);
    }
    // Reached only when image_view or percentage_text was not found; id holds whichever lookup ran
    // last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
