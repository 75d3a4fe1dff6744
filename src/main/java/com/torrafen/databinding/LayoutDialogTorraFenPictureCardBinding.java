/*
 * Binds a dialog layout whose CardView root holds an image, a title, a message text and two bold
 * text views named as negative and positive buttons. The inflate overloads load the layout and
 * call bind. bind resolves the five children by ID in a fixed order. It either returns a fully
 * populated binding or throws, naming the first missing ID. Fields are final and set once in the
 * private constructor.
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

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutDialogTorraFenPictureCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TorraFenBoldTextView buttonNegativePictureStyleDialog;

  @NonNull
  public final TorraFenBoldTextView buttonPositivePictureStyleDialog;

  @NonNull
  public final ImageView imagePictureStyleDialog;

  @NonNull
  public final TorraFenTextView textMessagePictureStyleDialog;

  @NonNull
  public final TorraFenBoldTextView txtPictureStyleDialogTitle;

  private LayoutDialogTorraFenPictureCardBinding(@NonNull CardView rootView,
      @NonNull TorraFenBoldTextView buttonNegativePictureStyleDialog,
      @NonNull TorraFenBoldTextView buttonPositivePictureStyleDialog,
      @NonNull ImageView imagePictureStyleDialog,
      @NonNull TorraFenTextView textMessagePictureStyleDialog,
      @NonNull TorraFenBoldTextView txtPictureStyleDialogTitle) {
    this.rootView = rootView;
    this.buttonNegativePictureStyleDialog = buttonNegativePictureStyleDialog;
    this.buttonPositivePictureStyleDialog = buttonPositivePictureStyleDialog;
    this.imagePictureStyleDialog = imagePictureStyleDialog;
    this.textMessagePictureStyleDialog = textMessagePictureStyleDialog;
    this.txtPictureStyleDialogTitle = txtPictureStyleDialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogTorraFenPictureCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is unattached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogTorraFenPictureCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching; addView then attaches the root if asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_survey_heart_picture_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogTorraFenPictureCardBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up. After a break it therefore names the view that
    // findViewById found neither in the root nor in its descendants.
    missingId: {
      id = R.id.button_negative_picture_style_dialog;
      TorraFenBoldTextView buttonNegativePictureStyleDialog = rootView.findViewById(id);
      if (buttonNegativePictureStyleDialog == null) {
        break missingId;
      }

      id = R.id.button_positive_picture_style_dialog;
      TorraFenBoldTextView buttonPositivePictureStyleDialog = rootView.findViewById(id);
      if (buttonPositivePictureStyleDialog == null) {
        break missingId;
      }

      id = R.id.image_picture_style_dialog;
      ImageView imagePictureStyleDialog = rootView.findViewById(id);
      if (imagePictureStyleDialog == null) {
        break missingId;
      }

      id = R.id.text_message_picture_style_dialog;
      TorraFenTextView textMessagePictureStyleDialog = rootView.findViewById(id);
      if (textMessagePictureStyleDialog == null) {
        break missingId;
      }

      id = R.id.txt_picture_style_dialog_title;
      TorraFenBoldTextView txtPictureStyleDialogTitle = rootView.findViewById(id);
      if (txtPictureStyleDialogTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a CardView.
      return new LayoutDialogTorraFenPictureCardBinding((CardView) rootView,
          buttonNegativePictureStyleDialog, buttonPositivePictureStyleDialog,
          imagePictureStyleDialog, textMessagePictureStyleDialog, txtPictureStyleDialogTitle);
    }
    // The name appears in package:id/name form, e.g.
    // "com.torrafen:id/image_picture_style_dialog".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
