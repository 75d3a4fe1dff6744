/*
 * Binds the drag_drop_grid_item layout, a CardView holding three ImageViews, to typed fields.
 * inflate creates the item and hands it to bind. bind checks each image in turn and throws on the
 * first one that is absent, so a returned binding has all three fields set.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;

public final class DragDropGridItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView answerChoiceOptionIcon;

  @NonNull
  public final ImageView attachedImage;

  @NonNull
  public final ImageView pictureQtOptionDelete;

  /**
   * Only bind calls this, after confirming that every view exists.
   */
  private DragDropGridItemBinding(@NonNull CardView rootView,
      @NonNull ImageView answerChoiceOptionIcon, @NonNull ImageView attachedImage,
      @NonNull ImageView pictureQtOptionDelete) {
    this.rootView = rootView;
    this.answerChoiceOptionIcon = answerChoiceOptionIcon;
    this.attachedImage = attachedImage;
    this.pictureQtOptionDelete = pictureQtOptionDelete;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DragDropGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DragDropGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the card itself; attaching afterwards keeps that while
    // still letting parent supply layout parameters.
    View root = inflater.inflate(R.layout.drag_drop_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DragDropGridItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Example: with attached_image absent, answer_choice_option_icon is found, id becomes
    // R.id.attached_image, the break skips picture_qt_option_delete, and the message names
    // attached_image.
    missingId: {
      id = R.id.answer_choice_option_icon;
      ImageView answerChoiceOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (answerChoiceOptionIcon == null) {
        break missingId;
      }

      id = R.id.attached_image;
      ImageView attachedImage = ViewBindings.findChildViewById(rootView, id);
      if (attachedImage == null) {
        break missingId;
      }

      id = R.id.picture_qt_option_delete;
      ImageView pictureQtOptionDelete = ViewBindings.findChildViewById(rootView, id);
      if (pictureQtOptionDelete == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to succeed; otherwise it throws
      // ClassCastException.
      return new DragDropGridItemBinding((CardView) rootView, answerChoiceOptionIcon, attachedImage,
          pictureQtOptionDelete);
    }
    // The resource name lookup turns the integer id into readable text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
