/*
 * Binds the template card layout: a GridSquareLayoutView root holding a title container, a bold
 * label and two plain text views. inflate creates the tree from
 * R.layout.layout_grid_view_templates_list and hands it to bind. bind resolves each child by id
 * and builds the holder, or throws a NullPointerException with the resource name of the first
 * child it cannot find.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppBoldTextView;
import com.elrorix.forms.views.customViews.FormsAppTextView;
import com.elrorix.forms.views.customViews.GridSquareLayoutView;

public final class LayoutGridViewTemplatesListBinding implements ViewBinding {
  @NonNull
  private final GridSquareLayoutView rootView;

  @NonNull
  public final RelativeLayout layoutTemplateTitleContainer;

  @NonNull
  public final FormsAppTextView txtTemplateDescriptionText;

  /**
   * The only bold text view here; bind requires the view under this id to be a
   * FormsAppBoldTextView.
   */
  @NonNull
  public final FormsAppBoldTextView txtTemplateLabelText;

  @NonNull
  public final FormsAppTextView txtTemplateTitleText;

  /**
   * Stores the references without checks; bind is its only caller and has already rejected nulls.
   */
  private LayoutGridViewTemplatesListBinding(@NonNull GridSquareLayoutView rootView,
      @NonNull RelativeLayout layoutTemplateTitleContainer,
      @NonNull FormsAppTextView txtTemplateDescriptionText,
      @NonNull FormsAppBoldTextView txtTemplateLabelText,
      @NonNull FormsAppTextView txtTemplateTitleText) {
    this.rootView = rootView;
    this.layoutTemplateTitleContainer = layoutTemplateTitleContainer;
    this.txtTemplateDescriptionText = txtTemplateDescriptionText;
    this.txtTemplateLabelText = txtTemplateLabelText;
    this.txtTemplateTitleText = txtTemplateTitleText;
  }

  @Override
  @NonNull
  public GridSquareLayoutView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridViewTemplatesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridViewTemplatesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns this layout's root rather than parent because attachToRoot is false; parent, if
    // given, still shapes the root's layout params, and it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_grid_view_templates_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridViewTemplatesListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run container first, then description, label and title; the first missing one in
    // that order is the id named in the error.
    missingId: {
      id = R.id.layout_template_title_container;
      RelativeLayout layoutTemplateTitleContainer = rootView.findViewById(id);
      if (layoutTemplateTitleContainer == null) {
        break missingId;
      }

      id = R.id.txt_template_description_text;
      FormsAppTextView txtTemplateDescriptionText = rootView.findViewById(id);
      if (txtTemplateDescriptionText == null) {
        break missingId;
      }

      id = R.id.txt_template_label_text;
      FormsAppBoldTextView txtTemplateLabelText = rootView.findViewById(id);
      if (txtTemplateLabelText == null) {
        break missingId;
      }

      id = R.id.txt_template_title_text;
      FormsAppTextView txtTemplateTitleText = rootView.findViewById(id);
      if (txtTemplateTitleText == null) {
        break missingId;
      }

      // A root of any class other than GridSquareLayoutView fails this cast with
      // ClassCastException.
      return new LayoutGridViewTemplatesListBinding((GridSquareLayoutView) rootView,
          layoutTemplateTitleContainer, txtTemplateDescriptionText, txtTemplateLabelText,
          txtTemplateTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
