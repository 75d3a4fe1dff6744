/*
 * Binds the picture card dialog layout: a title, a message, an image, and a row holding a negative
 * and a positive text button. inflate creates the tree from the layout resource without attaching
 * it during inflation, optionally adds it to the parent, then passes it to bind. bind finds the
 * six children in a fixed order, stops at the first id that is absent and reports it, and only
 * when all six are found builds the binding through the private constructor. The fields are final
 * and set once, so a binding stays tied to the one tree it was made from.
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

public final class LayoutDialogPictureCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormsAppTextView buttonNegativePictureStyleDialog;

  @NonNull
  public final FormsAppTextView buttonPositivePictureStyleDialog;

  @NonNull
  public final ImageView imagePictureStyleDialog;

  @NonNull
  public final LinearLayout layoutButtonPictureStyleDialog;

  @NonNull
  public final FormsAppTextView textMessagePictureStyleDialog;

  @NonNull
  public final FormsAppTextView textviewPictureStyleDialogTitle;

  private LayoutDialogPictureCardBinding(@NonNull LinearLayout rootView,
      @NonNull FormsAppTextView buttonNegativePictureStyleDialog,
      @NonNull FormsAppTextView buttonPositivePictureStyleDialog,
      @NonNull ImageView imagePictureStyleDialog,
      @NonNull LinearLayout layoutButtonPictureStyleDialog,
      @NonNull FormsAppTextView textMessagePictureStyleDialog,
      @NonNull FormsAppTextView textviewPictureStyleDialogTitle) {
    this.rootView = rootView;
    this.buttonNegativePictureStyleDialog = buttonNegativePictureStyleDialog;
    this.buttonPositivePictureStyleDialog = buttonPositivePictureStyleDialog;
    this.imagePictureStyleDialog = imagePictureStyleDialog;
    this.layoutButtonPictureStyleDialog = layoutButtonPictureStyleDialog;
    this.textMessagePictureStyleDialog = textMessagePictureStyleDialog;
    this.textviewPictureStyleDialogTitle = textviewPictureStyleDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogPictureCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout
    // attributes from the XML are dropped until the root is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogPictureCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_picture_card, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogPictureCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth; checks run in this order, so when several ids are missing only the first, the
      // negative button here, is named.
      FormsAppTextView buttonNegativePictureStyleDialog = rootView.findViewById(R.id.button_negative_picture_style_dialog);
      if (buttonNegativePictureStyleDialog == null) {
        id = R.id.button_negative_picture_style_dialog;
        break missingId;
      }

      FormsAppTextView buttonPositivePictureStyleDialog = rootView.findViewById(R.id.button_positive_picture_style_dialog);
      if (buttonPositivePictureStyleDialog == null) {
        id = R.id.button_positive_picture_style_dialog;
        break missingId;
      }

      ImageView imagePictureStyleDialog = rootView.findViewById(R.id.image_picture_style_dialog);
      if (imagePictureStyleDialog == null) {
        id = R.id.image_picture_style_dialog;
        break missingId;
      }

      LinearLayout layoutButtonPictureStyleDialog = rootView.findViewById(R.id.layout_button_picture_style_dialog);
      if (layoutButtonPictureStyleDialog == null) {
        id = R.id.layout_button_picture_style_dialog;
        break missingId;
      }

      FormsAppTextView textMessagePictureStyleDialog = rootView.findViewById(R.id.text_message_picture_style_dialog);
      if (textMessagePictureStyleDialog == null) {
        id = R.id.text_message_picture_style_dialog;
        break missingId;
      }

      FormsAppTextView textviewPictureStyleDialogTitle = rootView.findViewById(R.id.textview_picture_style_dialog_title);
      if (textviewPictureStyleDialogTitle == null) {
        id = R.id.textview_picture_style_dialog_title;
        break missingId;
      }

      // The root is cast rather than looked up; a layout whose top element is not a LinearLayout
      // fails here with ClassCastException after all six finds succeed.
      return new LayoutDialogPictureCardBinding((LinearLayout) rootView,
          buttonNegativePictureStyleDialog, buttonPositivePictureStyleDialog, imagePictureStyleDialog,
          layoutButtonPictureStyleDialog, textMessagePictureStyleDialog,
          textviewPictureStyleDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
