/*
 * Binds a reduced form-item layout with a LinearLayout root that holds only the delete button,
 * hint text, question title field and switch. These are looked up by the same ID names the general
 * form-item binding uses. inflate creates the hierarchy, and bind resolves the four views by ID in
 * order, throwing with the first missing view's resource name, so a returned binding has every
 * field set.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenAutoCompleteEditTextView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenFormItemGeneralDummyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDeleteFormItem;

  @NonNull
  public final TorraFenTextView edtFormItemHint;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle;

  @NonNull
  public final SwitchCompat switchFormItem;

  private LayoutInflateTorraFenFormItemGeneralDummyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnDeleteFormItem, @NonNull TorraFenTextView edtFormItemHint,
      @NonNull TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle,
      @NonNull SwitchCompat switchFormItem) {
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
  public static LayoutInflateTorraFenFormItemGeneralDummyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached: with no parent, there are no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenFormItemGeneralDummyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false, plus the explicit addView below, means the view is attached at most
    // once. A true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_item_general_dummy,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormItemGeneralDummyBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id on the failed lookup. For example, a missing switch_form_item lets
    // the first three checks pass and reports that ID.
    missingId: {
      id = R.id.btn_delete_form_item;
      ImageView btnDeleteFormItem = rootView.findViewById(id);
      if (btnDeleteFormItem == null) {
        break missingId;
      }

      id = R.id.edt_form_item_hint;
      TorraFenTextView edtFormItemHint = rootView.findViewById(id);
      if (edtFormItemHint == null) {
        break missingId;
      }

      id = R.id.edt_form_item_question_title;
      TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle = rootView.findViewById(id);
      if (edtFormItemQuestionTitle == null) {
        break missingId;
      }

      id = R.id.switch_form_item;
      SwitchCompat switchFormItem = rootView.findViewById(id);
      if (switchFormItem == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; each of the four children was
      // null-checked above.
      return new LayoutInflateTorraFenFormItemGeneralDummyBinding((LinearLayout) rootView,
          btnDeleteFormItem, edtFormItemHint, edtFormItemQuestionTitle, switchFormItem);
    }
    // getResourceName turns the integer ID into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
