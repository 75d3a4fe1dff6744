/*
 * Binds the views of the scale question editor row: a delete image, a question title field, start
 * and end spinners and two switches, all under a LinearLayout root. Either inflate builds the
 * layout and passes it to bind, or a caller hands an already inflated view straight to bind. bind
 * looks up every child before the constructor runs, so a returned binding always holds all six
 * views.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppAutoCompleteEditTextView;

public final class LayoutInflateFormItemScaleBinding implements ViewBinding {
  /**
   * Returned only through getRoot, while the child views are public final and fixed once bind
   * succeeds.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDeleteFormItem;

  @NonNull
  public final FormsAppAutoCompleteEditTextView edtFormItemQuestionTitle;

  @NonNull
  public final Spinner spinnerEndScale;

  @NonNull
  public final Spinner spinnerStartScale;

  @NonNull
  public final Switch switchFormAddOtherOption;

  @NonNull
  public final Switch switchFormItem;

  private LayoutInflateFormItemScaleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnDeleteFormItem,
      @NonNull FormsAppAutoCompleteEditTextView edtFormItemQuestionTitle,
      @NonNull Spinner spinnerEndScale, @NonNull Spinner spinnerStartScale,
      @NonNull Switch switchFormAddOtherOption, @NonNull Switch switchFormItem) {
    this.rootView = rootView;
    this.btnDeleteFormItem = btnDeleteFormItem;
    this.edtFormItemQuestionTitle = edtFormItemQuestionTitle;
    this.spinnerEndScale = spinnerEndScale;
    this.spinnerStartScale = spinnerStartScale;
    this.switchFormAddOtherOption = switchFormAddOtherOption;
    this.switchFormItem = switchFormItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add the root to a container
   * itself.
   */
  @NonNull
  public static LayoutInflateFormItemScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateFormItemScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching and adds the view afterwards, so the parent only supplies
    // layout params here; a true attachToParent with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_inflate_form_item_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateFormItemScaleBinding bind(@NonNull View rootView) {
    // Holds the last ID looked up, so after a break it names the view that was missing.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path, and only the
    // first missing view in this order is reported: if the title field and both spinners are
    // absent, the message names only edt_form_item_question_title.
    missingId: {
      id = R.id.btn_delete_form_item;
      ImageView btnDeleteFormItem = rootView.findViewById(id);
      if (btnDeleteFormItem == null) {
        break missingId;
      }

      id = R.id.edt_form_item_question_title;
      FormsAppAutoCompleteEditTextView edtFormItemQuestionTitle = rootView.findViewById(id);
      if (edtFormItemQuestionTitle == null) {
        break missingId;
      }

      id = R.id.spinner_end_scale;
      Spinner spinnerEndScale = rootView.findViewById(id);
      if (spinnerEndScale == null) {
        break missingId;
      }

      id = R.id.spinner_start_scale;
      Spinner spinnerStartScale = rootView.findViewById(id);
      if (spinnerStartScale == null) {
        break missingId;
      }

      id = R.id.switch_form_add_other_option;
      Switch switchFormAddOtherOption = rootView.findViewById(id);
      if (switchFormAddOtherOption == null) {
        break missingId;
      }

      id = R.id.switch_form_item;
      Switch switchFormItem = rootView.findViewById(id);
      if (switchFormItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when
      // every child was found.
      return new LayoutInflateFormItemScaleBinding((LinearLayout) rootView, btnDeleteFormItem,
          edtFormItemQuestionTitle, spinnerEndScale, spinnerStartScale, switchFormAddOtherOption,
          switchFormItem);
    }
    // getResourceName gives the full package:type/entry name, so a missing end spinner yields a
    // message ending in id/spinner_end_scale.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
