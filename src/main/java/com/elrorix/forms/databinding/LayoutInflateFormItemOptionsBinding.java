/*
 * Binds an options-style form item layout with eight children: the delete ImageView, an add-option
 * text view, a LinearLayout container, the hint and title views, a LinearLayout holder and two
 * Switch widgets. The inflate overloads inflate one layout resource and route its root through
 * bind. bind resolves the children in declaration order and either returns a populated object or
 * throws naming the first absent id. The two Switch fields are told apart only by their ids, so
 * code that reads them relies on bind keeping each id mapped to its own field.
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

public final class LayoutInflateFormItemOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDeleteFormItem;

  @NonNull
  public final FormsAppTextView btnFormItemAddOption;

  @NonNull
  public final LinearLayout containerMutipleChoiceOption;

  @NonNull
  public final FormsAppTextView edtFormItemHint;

  @NonNull
  public final FormsAppAutoCompleteEditTextView edtFormItemQuestionTitle;

  /**
   * Holder and switch ids are separate, so the holder can exist while its switch is missing; bind
   * then fails on switch_form_add_other_option.
   */
  @NonNull
  public final LinearLayout layoutOtherSwitchHolder;

  @NonNull
  public final Switch switchFormAddOtherOption;

  @NonNull
  public final Switch switchFormItem;

  /**
   * Two Switch parameters sit next to each other in this list; they must stay in the same order as
   * the arguments bind passes, or the fields would silently swap.
   */
  private LayoutInflateFormItemOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnDeleteFormItem, @NonNull FormsAppTextView btnFormItemAddOption,
      @NonNull LinearLayout containerMutipleChoiceOption,
      @NonNull FormsAppTextView edtFormItemHint,
      @NonNull FormsAppAutoCompleteEditTextView edtFormItemQuestionTitle,
      @NonNull LinearLayout layoutOtherSwitchHolder, @NonNull Switch switchFormAddOtherOption,
      @NonNull Switch switchFormItem) {
    this.rootView = rootView;
    this.btnDeleteFormItem = btnDeleteFormItem;
    this.btnFormItemAddOption = btnFormItemAddOption;
    this.containerMutipleChoiceOption = containerMutipleChoiceOption;
    this.edtFormItemHint = edtFormItemHint;
    this.edtFormItemQuestionTitle = edtFormItemQuestionTitle;
    this.layoutOtherSwitchHolder = layoutOtherSwitchHolder;
    this.switchFormAddOtherOption = switchFormAddOtherOption;
    this.switchFormItem = switchFormItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateFormItemOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's XML layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateFormItemOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens below so that the root, not the
    // parent, reaches bind.
    View root = inflater.inflate(R.layout.layout_inflate_form_item_options, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateFormItemOptionsBinding bind(@NonNull View rootView) {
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

      id = R.id.container_mutiple_choice_option;
      LinearLayout containerMutipleChoiceOption = rootView.findViewById(R.id.container_mutiple_choice_option);
      if (containerMutipleChoiceOption == null) {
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

      // Checked after the title field and before both switches, so a layout missing the holder and
      // a switch reports layout_other_switch_holder.
      id = R.id.layout_other_switch_holder;
      LinearLayout layoutOtherSwitchHolder = rootView.findViewById(R.id.layout_other_switch_holder);
      if (layoutOtherSwitchHolder == null) {
        break missingId;
      }

      id = R.id.switch_form_add_other_option;
      Switch switchFormAddOtherOption = rootView.findViewById(R.id.switch_form_add_other_option);
      if (switchFormAddOtherOption == null) {
        break missingId;
      }

      id = R.id.switch_form_item;
      Switch switchFormItem = rootView.findViewById(R.id.switch_form_item);
      if (switchFormItem == null) {
        break missingId;
      }

      // Reached only after all eight lookups found a view; the root must itself be a LinearLayout
      // for the cast to succeed.
      return new LayoutInflateFormItemOptionsBinding((LinearLayout) rootView, btnDeleteFormItem,
          btnFormItemAddOption, containerMutipleChoiceOption, edtFormItemHint,
          edtFormItemQuestionTitle, layoutOtherSwitchHolder, switchFormAddOtherOption, switchFormItem);
    }
    // id still holds the value set just before the failed lookup; a layout lacking only
    // switch_form_item gives a name ending in id/switch_form_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
