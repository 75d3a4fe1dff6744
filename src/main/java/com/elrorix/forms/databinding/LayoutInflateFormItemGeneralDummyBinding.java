/*
 * Binds a layout that carries the same four child ids and view types as
 * LayoutInflateFormItemGeneralBinding, but inflates a different layout resource. The inflate
 * overloads produce the root and pass it to bind, which checks the delete ImageView, the hint text
 * view, the question-title field and the Switch in that order. The first id that resolves to null
 * ends the lookup and becomes the reported resource name. Callers get either a fully populated
 * object or an exception, never a partially filled one.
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

public final class LayoutInflateFormItemGeneralDummyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDeleteFormItem;

  @NonNull
  public final FormsAppTextView edtFormItemHint;

  @NonNull
  public final FormsAppAutoCompleteEditTextView edtFormItemQuestionTitle;

  @NonNull
  public final Switch switchFormItem;

  /**
   * Private, so every instance has passed all four lookups in bind.
   */
  private LayoutInflateFormItemGeneralDummyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnDeleteFormItem, @NonNull FormsAppTextView edtFormItemHint,
      @NonNull FormsAppAutoCompleteEditTextView edtFormItemQuestionTitle,
      @NonNull Switch switchFormItem) {
    this.rootView = rootView;
    this.btnDeleteFormItem = btnDeleteFormItem;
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
  public static LayoutInflateFormItemGeneralDummyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor sized by a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateFormItemGeneralDummyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gets correct layout params for the root while still
    // returning the root itself, which bind depends on.
    View root = inflater.inflate(R.layout.layout_inflate_form_item_general_dummy, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true is not allowed here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateFormItemGeneralDummyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_delete_form_item;
      ImageView btnDeleteFormItem = rootView.findViewById(R.id.btn_delete_form_item);
      if (btnDeleteFormItem == null) {
        break missingId;
      }

      // Checked after the delete button, so if both are absent only btn_delete_form_item is
      // reported.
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

      // Needs the root itself to be a LinearLayout, since the cast would otherwise throw
      // ClassCastException.
      return new LayoutInflateFormItemGeneralDummyBinding((LinearLayout) rootView, btnDeleteFormItem,
          edtFormItemHint, edtFormItemQuestionTitle, switchFormItem);
    }
    // Runs only after a break, with id set to the failing lookup; the resource name has the
    // package:type/entry form, such as a name ending in id/edt_form_item_question_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
