/*
 * Gives typed access to the eleven views of the form builder layout under its RelativeLayout root:
 * four image views, two text views, two edit fields, a reorderable linear container, a scroll view
 * and a floating action button. A caller gets an instance from an inflate overload, which creates
 * the tree and passes it to bind, or from bind directly on a tree built elsewhere. bind resolves
 * each id in declaration order and throws on the first missing one, so a returned binding never
 * holds a null view. Views are cached once; re-inflating gives a new binding rather than updating
 * this one.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppEditTextView;
import com.elrorix.forms.views.customViews.FormsAppTextView;
import com.elrorix.forms.views.customViews.LinearLayoutReorder;

public final class LayoutFormBuilderBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose RelativeLayout return type narrows the View
   * declared by ViewBinding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton btnBuilderAddFormItem;

  @NonNull
  public final ImageView btnFormBrowser;

  @NonNull
  public final FormsAppTextView btnFormBuilderSubmit;

  @NonNull
  public final ImageView btnFormSetting;

  @NonNull
  public final ImageView btnFormShare;

  @NonNull
  public final ImageView buttonFormBuilderBack;

  @NonNull
  public final FormsAppEditTextView edtFormComposeDescription;

  @NonNull
  public final FormsAppEditTextView edtFormComposeTitle;

  @NonNull
  public final LinearLayoutReorder linearLayoutFormItemContainer;

  @NonNull
  public final ScrollView scrollViewFormBuilder;

  @NonNull
  public final FormsAppTextView txtFormFileTitle;

  private LayoutFormBuilderBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton btnBuilderAddFormItem, @NonNull ImageView btnFormBrowser,
      @NonNull FormsAppTextView btnFormBuilderSubmit, @NonNull ImageView btnFormSetting,
      @NonNull ImageView btnFormShare, @NonNull ImageView buttonFormBuilderBack,
      @NonNull FormsAppEditTextView edtFormComposeDescription,
      @NonNull FormsAppEditTextView edtFormComposeTitle,
      @NonNull LinearLayoutReorder linearLayoutFormItemContainer,
      @NonNull ScrollView scrollViewFormBuilder, @NonNull FormsAppTextView txtFormFileTitle) {
    this.rootView = rootView;
    this.btnBuilderAddFormItem = btnBuilderAddFormItem;
    this.btnFormBrowser = btnFormBrowser;
    this.btnFormBuilderSubmit = btnFormBuilderSubmit;
    this.btnFormSetting = btnFormSetting;
    this.btnFormShare = btnFormShare;
    this.buttonFormBuilderBack = buttonFormBuilderBack;
    this.edtFormComposeDescription = edtFormComposeDescription;
    this.edtFormComposeTitle = edtFormComposeTitle;
    this.linearLayoutFormItemContainer = linearLayoutFormItemContainer;
    this.scrollViewFormBuilder = scrollViewFormBuilder;
    this.txtFormFileTitle = txtFormFileTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFormBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFormBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching through the inflater would make it
    // return the parent instead of the root, and bind would then search and cast the wrong view,
    // so attachment happens separately.
    View root = inflater.inflate(R.layout.layout_form_builder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFormBuilderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The labelled block ends either with the return below or with a break that leaves id set,
      // so id is definitely assigned on every path that reaches the lookup after the block, which
      // is what lets Java accept its use there.
      FloatingActionButton btnBuilderAddFormItem = rootView.findViewById(R.id.btn_builder_addFormItem);
      if (btnBuilderAddFormItem == null) {
        id = R.id.btn_builder_addFormItem;
        break missingId;
      }

      ImageView btnFormBrowser = rootView.findViewById(R.id.btn_form_browser);
      if (btnFormBrowser == null) {
        id = R.id.btn_form_browser;
        break missingId;
      }

      FormsAppTextView btnFormBuilderSubmit = rootView.findViewById(R.id.btn_form_builder_submit);
      if (btnFormBuilderSubmit == null) {
        id = R.id.btn_form_builder_submit;
        break missingId;
      }

      ImageView btnFormSetting = rootView.findViewById(R.id.btn_form_setting);
      if (btnFormSetting == null) {
        id = R.id.btn_form_setting;
        break missingId;
      }

      ImageView btnFormShare = rootView.findViewById(R.id.btn_form_share);
      if (btnFormShare == null) {
        id = R.id.btn_form_share;
        break missingId;
      }

      ImageView buttonFormBuilderBack = rootView.findViewById(R.id.button_form_builder_back);
      if (buttonFormBuilderBack == null) {
        id = R.id.button_form_builder_back;
        break missingId;
      }

      FormsAppEditTextView edtFormComposeDescription = rootView.findViewById(R.id.edt_form_compose_description);
      if (edtFormComposeDescription == null) {
        id = R.id.edt_form_compose_description;
        break missingId;
      }

      FormsAppEditTextView edtFormComposeTitle = rootView.findViewById(R.id.edt_form_compose_title);
      if (edtFormComposeTitle == null) {
        id = R.id.edt_form_compose_title;
        break missingId;
      }

      // findViewById's generic return is inferred as LinearLayoutReorder here, so a different view
      // class under this id throws ClassCastException during bind rather than returning null.
      LinearLayoutReorder linearLayoutFormItemContainer = rootView.findViewById(R.id.linearLayout_form_item_container);
      if (linearLayoutFormItemContainer == null) {
        id = R.id.linearLayout_form_item_container;
        break missingId;
      }

      ScrollView scrollViewFormBuilder = rootView.findViewById(R.id.scrollView_form_builder);
      if (scrollViewFormBuilder == null) {
        id = R.id.scrollView_form_builder;
        break missingId;
      }

      FormsAppTextView txtFormFileTitle = rootView.findViewById(R.id.txt_form_file_title);
      if (txtFormFileTitle == null) {
        id = R.id.txt_form_file_title;
        break missingId;
      }

      // All eleven lookups have succeeded at this point; only the root cast can still fail, if the
      // layout's top element is not a RelativeLayout.
      return new LayoutFormBuilderBinding((RelativeLayout) rootView, btnBuilderAddFormItem,
          btnFormBrowser, btnFormBuilderSubmit, btnFormSetting, btnFormShare, buttonFormBuilderBack,
          edtFormComposeDescription, edtFormComposeTitle, linearLayoutFormItemContainer,
          scrollViewFormBuilder, txtFormFileTitle);
    }
    // Reached only through a break; the exception names only the first missing view in lookup
    // order, so after one id is repaired another may be reported on the next run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
