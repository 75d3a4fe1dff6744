/*
 * Binds the views of the submit options layout: cancel and submit text buttons, four checkboxes
 * and the LinearLayout holding the buttons, under a LinearLayout root. inflate creates the layout
 * and passes it to bind. bind looks up all seven children by ID in a fixed order and returns a
 * binding holding every one, or throws a NullPointerException naming the first absent ID. Each
 * call builds a new object, and no state is shared between bindings.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutInflateFormSubmitOptionsBinding implements ViewBinding {
  /**
   * Returned only through getRoot; the button container layoutBtnFormOptions is a child found by
   * ID, not this root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormsAppTextView btnFormOptionsCancel;

  @NonNull
  public final FormsAppTextView btnFormOptionsSubmit;

  @NonNull
  public final CheckBox checkboxCollectEmail;

  @NonNull
  public final CheckBox checkboxEditResponses;

  @NonNull
  public final CheckBox checkboxLimitResponse;

  @NonNull
  public final CheckBox checkboxViewSummary;

  @NonNull
  public final LinearLayout layoutBtnFormOptions;

  private LayoutInflateFormSubmitOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull FormsAppTextView btnFormOptionsCancel,
      @NonNull FormsAppTextView btnFormOptionsSubmit, @NonNull CheckBox checkboxCollectEmail,
      @NonNull CheckBox checkboxEditResponses, @NonNull CheckBox checkboxLimitResponse,
      @NonNull CheckBox checkboxViewSummary, @NonNull LinearLayout layoutBtnFormOptions) {
    this.rootView = rootView;
    this.btnFormOptionsCancel = btnFormOptionsCancel;
    this.btnFormOptionsSubmit = btnFormOptionsSubmit;
    this.checkboxCollectEmail = checkboxCollectEmail;
    this.checkboxEditResponses = checkboxEditResponses;
    this.checkboxLimitResponse = checkboxLimitResponse;
    this.checkboxViewSummary = checkboxViewSummary;
    this.layoutBtnFormOptions = layoutBtnFormOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateFormSubmitOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateFormSubmitOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does so only on request, and a true flag requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_inflate_form_submit_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateFormSubmitOptionsBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up so the error path can report it.
    int id;
    missingId: {
      // Lookups run in field order and only the first missing view is reported, so with both
      // cancel and submit absent the message names btn_form_options_cancel.
      id = R.id.btn_form_options_cancel;
      FormsAppTextView btnFormOptionsCancel = rootView.findViewById(id);
      if (btnFormOptionsCancel == null) {
        break missingId;
      }

      id = R.id.btn_form_options_submit;
      FormsAppTextView btnFormOptionsSubmit = rootView.findViewById(id);
      if (btnFormOptionsSubmit == null) {
        break missingId;
      }

      id = R.id.checkbox_collect_email;
      CheckBox checkboxCollectEmail = rootView.findViewById(id);
      if (checkboxCollectEmail == null) {
        break missingId;
      }

      id = R.id.checkbox_edit_responses;
      CheckBox checkboxEditResponses = rootView.findViewById(id);
      if (checkboxEditResponses == null) {
        break missingId;
      }

      id = R.id.checkbox_limit_response;
      CheckBox checkboxLimitResponse = rootView.findViewById(id);
      if (checkboxLimitResponse == null) {
        break missingId;
      }

      id = R.id.checkbox_view_summary;
      CheckBox checkboxViewSummary = rootView.findViewById(id);
      if (checkboxViewSummary == null) {
        break missingId;
      }

      id = R.id.layout_btn_form_options;
      LinearLayout layoutBtnFormOptions = rootView.findViewById(id);
      if (layoutBtnFormOptions == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the root is another ViewGroup type, even
      // after all seven lookups succeeded.
      return new LayoutInflateFormSubmitOptionsBinding((LinearLayout) rootView, btnFormOptionsCancel,
          btnFormOptionsSubmit, checkboxCollectEmail, checkboxEditResponses, checkboxLimitResponse,
          checkboxViewSummary, layoutBtnFormOptions);
    }
    // getResourceName returns the package:type/entry form, so a missing view summary checkbox
    // gives a message ending in id/checkbox_view_summary.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
