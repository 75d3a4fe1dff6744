/*
 * Binds a form-item layout holding, besides the shared delete button, hint, title field and
 * switch, two add-option text views and two LinearLayout containers, one set of each marked as the
 * column variant by its id. The inflate overloads build the root from one layout resource and pass
 * it to bind. bind looks up all eight children in a fixed order and throws on the first one that
 * is missing, naming its id. Once built, the object hands out the same final references for as
 * long as it is kept, including both containers, which callers can fill with child views.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppAutoCompleteEditTextView;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutInflateFormItemGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is non-null once construction succeeds, because bind rejects the
   * layout before the constructor is reached if any lookup returns null.
   */
  @NonNull
  public final ImageView btnDeleteFormItem;

  @NonNull
  public final FormsAppTextView btnFormItemAddOption;

  /**
   * Field and id names keep their spelling as written, so any rename has to change the layout id,
   * this field and the lookup together.
   */
  @NonNull
  public final FormsAppTextView btnFormItemAddOptionColoumn;

  @NonNull
  public final LinearLayout containerMutipleChoiceOption;

  @NonNull
  public final LinearLayout containerMutipleChoiceOptionColoumn;

  @NonNull
  public final FormsAppTextView edtFormItemHint;

  @NonNull
  public final FormsAppAutoCompleteEditTextView edtFormItemQuestionTitle;

  @NonNull
  public final Switch switchFormItem;

  /**
   * Parameter order matches the order bind passes its locals; the two containers and two
   * add-option views share types, so swapping them would compile without error.
   */
  private LayoutInflateFormItemGridBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnDeleteFormItem, @NonNull FormsAppTextView btnFormItemAddOption,
      @NonNull FormsAppTextView btnFormItemAddOptionColoumn,
      @NonNull LinearLayout containerMutipleChoiceOption,
      @NonNull LinearLayout containerMutipleChoiceOptionColoumn,
      @NonNull FormsAppTextView edtFormItemHint,
      @NonNull FormsAppAutoCompleteEditTextView edtFormItemQuestionTitle,
      @NonNull Switch switchFormItem) {
    this.rootView = rootView;
    this.btnDeleteFormItem = btnDeleteFormItem;
    this.btnFormItemAddOption = btnFormItemAddOption;
    this.btnFormItemAddOptionColoumn = btnFormItemAddOptionColoumn;
    this.containerMutipleChoiceOption = containerMutipleChoiceOption;
    this.containerMutipleChoiceOptionColoumn = containerMutipleChoiceOptionColoumn;
    this.edtFormItemHint = edtFormItemHint;
    this.edtFormItemQuestionTitle = edtFormItemQuestionTitle;
    this.switchFormItem = switchFormItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateFormItemGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateFormItemGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets the inflater create layout params for the root without attaching
    // it, so the returned view is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.layout_inflate_form_item_grid, parent, false);
    if (attachToParent) {
      // With attachToParent true, the parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateFormItemGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_delete_form_item;
      ImageView btnDeleteFormItem = rootView.findViewById(R.id.btn_delete_form_item);
      if (btnDeleteFormItem == null) {
        break missingId;
      }

      id = R.id.btn_form_item_add_option;
      FormsAppTextView btnFormItemAddOption = rootView.findViewById(R.id.btn_form_item_add_option);
      if (btnFormItemAddOption == null) {
        break missingId;
      }

      // The column lookups follow their non-column pair, so a layout lacking both add-option views
      // reports btn_form_item_add_option and never checks the column one.
      id = R.id.btn_form_item_add_option_coloumn;
      FormsAppTextView btnFormItemAddOptionColoumn = rootView.findViewById(R.id.btn_form_item_add_option_coloumn);
      if (btnFormItemAddOptionColoumn == null) {
        break missingId;
      }

      id = R.id.container_mutiple_choice_option;
      LinearLayout containerMutipleChoiceOption = rootView.findViewById(R.id.container_mutiple_choice_option);
      if (containerMutipleChoiceOption == null) {
        break missingId;
      }

      id = R.id.container_mutiple_choice_option_coloumn;
      LinearLayout containerMutipleChoiceOptionColoumn = rootView.findViewById(R.id.container_mutiple_choice_option_coloumn);
      if (containerMutipleChoiceOptionColoumn == null) {
        break missingId;
      }

      id = R.id.edt_form_item_hint;
      FormsAppTextView edtFormItemHint = rootView.findViewById(R.id.edt_form_item_hint);
      if (edtFormItemHint == null) {
        break missingId;
      }

      id = R.id.edt_form_item_question_title;
      FormsAppAutoCompleteEditTextView edtFormItemQuestionTitle = rootView.findViewById(R.id.edt_form_item_question_title);
      if (edtFormItemQuestionTitle == null) {
        break missingId;
      }

      id = R.id.switch_form_item;
      Switch switchFormItem = rootView.findViewById(R.id.switch_form_item);
      if (switchFormItem == null) {
        break missingId;
      }

      // All eight lookups have passed to reach this point; the root must still be a LinearLayout,
      // or the cast throws ClassCastException.
      return new LayoutInflateFormItemGridBinding((LinearLayout) rootView, btnDeleteFormItem,
          btnFormItemAddOption, btnFormItemAddOptionColoumn, containerMutipleChoiceOption,
          containerMutipleChoiceOptionColoumn, edtFormItemHint, edtFormItemQuestionTitle,
          switchFormItem);
    }
    // id holds the last value assigned before the break; for example, if the hint text view is
    // missing, the message ends in id/edt_form_item_hint, because the lookups before it succeeded
    // and the ones after it never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
