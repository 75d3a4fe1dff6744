/*
 * Binds the promo dialog layout: a title, a description, and a button row with a positive action
 * and a close control. Its flow matches the other bindings: inflate builds the tree, and bind
 * resolves five children by id in order and either returns a fully populated binding or throws
 * naming the first id it could not find.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutDialogPicturePromoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormsAppTextView buttonPositivePicturePromoDialog;

  @NonNull
  public final FormsAppTextView buttonTorraFenPromoClose;

  @NonNull
  public final LinearLayout layoutButtonPictureStyleDialog;

  @NonNull
  public final FormsAppTextView textMessagePictureStyleDescription;

  @NonNull
  public final FormsAppTextView textMessagePictureStyleTitle;

  private LayoutDialogPicturePromoBinding(@NonNull LinearLayout rootView,
      @NonNull FormsAppTextView buttonPositivePicturePromoDialog,
      @NonNull FormsAppTextView buttonTorraFenPromoClose,
      @NonNull LinearLayout layoutButtonPictureStyleDialog,
      @NonNull FormsAppTextView textMessagePictureStyleDescription,
      @NonNull FormsAppTextView textMessagePictureStyleTitle) {
    this.rootView = rootView;
    this.buttonPositivePicturePromoDialog = buttonPositivePicturePromoDialog;
    this.buttonTorraFenPromoClose = buttonTorraFenPromoClose;
    this.layoutButtonPictureStyleDialog = layoutButtonPictureStyleDialog;
    this.textMessagePictureStyleDescription = textMessagePictureStyleDescription;
    this.textMessagePictureStyleTitle = textMessagePictureStyleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogPicturePromoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is returned detached and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogPicturePromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater while still supplying the parent keeps layout params built for
    // the parent's type but defers attachment to the explicit addView; attaching here would make
    // the inflater return the parent, and bind would then run on the wrong view.
    View root = inflater.inflate(R.layout.layout_dialog_picture_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogPicturePromoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      FormsAppTextView buttonPositivePicturePromoDialog = rootView.findViewById(R.id.button_positive_picture_promo_dialog);
      if (buttonPositivePicturePromoDialog == null) {
        id = R.id.button_positive_picture_promo_dialog;
        break missingId;
      }

      // The id looked up here does not follow the field name, so a search of the layout XML for
      // the field name will not find this view; renaming either side means updating both this
      // lookup and the reported id.
      FormsAppTextView buttonTorraFenPromoClose = rootView.findViewById(R.id.button_survey_heart_promo_close);
      if (buttonTorraFenPromoClose == null) {
        id = R.id.button_survey_heart_promo_close;
        break missingId;
      }

      LinearLayout layoutButtonPictureStyleDialog = rootView.findViewById(R.id.layout_button_picture_style_dialog);
      if (layoutButtonPictureStyleDialog == null) {
        id = R.id.layout_button_picture_style_dialog;
        break missingId;
      }

      FormsAppTextView textMessagePictureStyleDescription = rootView.findViewById(R.id.text_message_picture_style_description);
      if (textMessagePictureStyleDescription == null) {
        id = R.id.text_message_picture_style_description;
        break missingId;
      }

      FormsAppTextView textMessagePictureStyleTitle = rootView.findViewById(R.id.text_message_picture_style_title);
      if (textMessagePictureStyleTitle == null) {
        id = R.id.text_message_picture_style_title;
        break missingId;
      }

      return new LayoutDialogPicturePromoBinding((LinearLayout) rootView,
          buttonPositivePicturePromoDialog, buttonTorraFenPromoClose,
          layoutButtonPictureStyleDialog, textMessagePictureStyleDescription,
          textMessagePictureStyleTitle);
    }
    // id holds whichever lookup broke out; getResourceName turns it into the package:type/entry
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
