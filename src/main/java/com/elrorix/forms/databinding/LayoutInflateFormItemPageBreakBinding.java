/*
 * Binds a page-break form-item layout that has the same four child ids and types as the general
 * item: a delete ImageView, a FormsAppTextView hint, a FormsAppAutoCompleteEditTextView title and
 * a Switch. Both inflate overloads inflate this class's layout resource and pass the root to bind.
 * bind checks the children in order and throws, naming the first missing id, before any object is
 * built. A caller therefore either holds a complete set of non-null references or has caught the
 * exception.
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

public final class LayoutInflateFormItemPageBreakBinding implements ViewBinding {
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
   * Private, so every instance has passed all four lookups in bind first.
   */
  private LayoutInflateFormItemPageBreakBinding(@NonNull LinearLayout rootView,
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
  public static LayoutInflateFormItemPageBreakBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and no container-based layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateFormItemPageBreakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach false yields correct layout params while keeping the returned
    // view as the layout root that bind needs.
    View root = inflater.inflate(R.layout.layout_inflate_form_item_page_break, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateFormItemPageBreakBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_delete_form_item;
      ImageView btnDeleteFormItem = rootView.findViewById(R.id.btn_delete_form_item);
      if (btnDeleteFormItem == null) {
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

      // Checked last, so a missing switch is reported only if the three views before it were
      // found.
      id = R.id.switch_form_item;
      Switch switchFormItem = rootView.findViewById(R.id.switch_form_item);
      if (switchFormItem == null) {
        break missingId;
      }

      // The cast means a root that is not a LinearLayout throws ClassCastException instead of the
      // missing-view exception.
      return new LayoutInflateFormItemPageBreakBinding((LinearLayout) rootView, btnDeleteFormItem,
          edtFormItemHint, edtFormItemQuestionTitle, switchFormItem);
    }
    // Reached only through a break; if the title field is missing, the message ends in
    // id/edt_form_item_question_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
