/*
 * Binds a picture-choice item card: a CardView root with three ImageView children, exposed as
 * answerChoiceOptionIcon, attachedImage and pictureQtOptionDelete. Both inflate overloads end in
 * bind, so every construction path runs the same checks. bind finds the children in a fixed order
 * and either returns a binding whose fields are all non-null or throws, naming the first missing
 * id.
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

public final class PictureChoiceItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView answerChoiceOptionIcon;

  @NonNull
  public final ImageView attachedImage;

  @NonNull
  public final ImageView pictureQtOptionDelete;

  /**
   * Private, so only bind creates instances; arguments arrive in field order and are stored as
   * given.
   */
  private PictureChoiceItemBinding(@NonNull CardView rootView,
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
  public static PictureChoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureChoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; adding the root to parent happens below and only
    // on request, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.picture_choice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureChoiceItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // id is reassigned before each lookup so that after a break it still holds the id that failed.
    // For example, a missing attached_image leaves id at R.id.attached_image, and
    // picture_qt_option_delete is never checked.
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

      // Casting the root to CardView is the last step, so a wrong root type surfaces as
      // ClassCastException only after all three children are found.
      return new PictureChoiceItemBinding((CardView) rootView, answerChoiceOptionIcon, attachedImage,
          pictureQtOptionDelete);
    }
    // The numeric id is converted to its resource name so the exception says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
