/*
 * Binds one inflated form-item layout and exposes its root LinearLayout, an ImageView, a
 * FormsAppTextView, a FormsAppAutoCompleteEditTextView and a Switch as final fields. Both inflate
 * overloads inflate the same layout resource and then hand the root to bind. bind resolves the
 * four children in a fixed order and either builds the object or throws naming the first absent
 * id. Since the fields are final and set once, a caller that rebuilds the view tree must bind
 * again to see the new views.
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

public final class LayoutInflateFormItemGeneralBinding implements ViewBinding {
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
   * Reachable only from bind, which passes a non-null value for every parameter.
   */
  private LayoutInflateFormItemGeneralBinding(@NonNull LinearLayout rootView,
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
  public static LayoutInflateFormItemGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's XML layout params are not
    // applied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateFormItemGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left false so the returned view is
    // the layout root, which bind expects.
    View root = inflater.inflate(R.layout.layout_inflate_form_item_general, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateFormItemGeneralBinding bind(@NonNull View rootView) {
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

      id = R.id.switch_form_item;
      Switch switchFormItem = rootView.findViewById(R.id.switch_form_item);
      if (switchFormItem == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind fails with ClassCastException if handed a root
      // of another type.
      return new LayoutInflateFormItemGeneralBinding((LinearLayout) rootView, btnDeleteFormItem,
          edtFormItemHint, edtFormItemQuestionTitle, switchFormItem);
    }
    // Only the lookup that failed leaves the block this way, so id names it; if only the switch is
    // absent, the message ends in id/switch_form_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
