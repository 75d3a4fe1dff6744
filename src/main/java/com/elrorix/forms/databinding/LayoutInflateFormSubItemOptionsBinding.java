/*
 * Binds the views of one option row: an option text field and two images, inside a LinearLayout
 * root. inflate builds the layout and hands it to bind, which finds the three children by ID and
 * builds the binding only once all are present, otherwise throwing with the first missing ID.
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
import com.elrorix.forms.views.customViews.FormsAppEditTextView;

public final class LayoutInflateFormSubItemOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormsAppEditTextView edtFormItemMultipleChoiceOption;

  @NonNull
  public final ImageView imgFormItemMultipleChoiceOptionDelete;

  @NonNull
  public final ImageView imgFormItemMultipleChoiceOptionIcon;

  private LayoutInflateFormSubItemOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull FormsAppEditTextView edtFormItemMultipleChoiceOption,
      @NonNull ImageView imgFormItemMultipleChoiceOptionDelete,
      @NonNull ImageView imgFormItemMultipleChoiceOptionIcon) {
    this.rootView = rootView;
    this.edtFormItemMultipleChoiceOption = edtFormItemMultipleChoiceOption;
    this.imgFormItemMultipleChoiceOptionDelete = imgFormItemMultipleChoiceOptionDelete;
    this.imgFormItemMultipleChoiceOptionIcon = imgFormItemMultipleChoiceOptionIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller adds the root to a container
   * itself.
   */
  @NonNull
  public static LayoutInflateFormSubItemOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateFormSubItemOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachment happens through addView, so a true
    // flag with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_inflate_form_sub_item_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateFormSubItemOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the constructor and jumps to the error path with id set to the ID just
    // tried.
    missingId: {
      id = R.id.edt_form_item_multiple_choice_option;
      FormsAppEditTextView edtFormItemMultipleChoiceOption = rootView.findViewById(id);
      if (edtFormItemMultipleChoiceOption == null) {
        break missingId;
      }

      id = R.id.img_form_item_multiple_choice_option_delete;
      ImageView imgFormItemMultipleChoiceOptionDelete = rootView.findViewById(id);
      if (imgFormItemMultipleChoiceOptionDelete == null) {
        break missingId;
      }

      id = R.id.img_form_item_multiple_choice_option_icon;
      ImageView imgFormItemMultipleChoiceOptionIcon = rootView.findViewById(id);
      if (imgFormItemMultipleChoiceOptionIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the passed root is not a LinearLayout.
      return new LayoutInflateFormSubItemOptionsBinding((LinearLayout) rootView,
          edtFormItemMultipleChoiceOption, imgFormItemMultipleChoiceOptionDelete,
          imgFormItemMultipleChoiceOptionIcon);
    }
    // For example, a row lacking only the delete image gives a message ending in
    // id/img_form_item_multiple_choice_option_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
