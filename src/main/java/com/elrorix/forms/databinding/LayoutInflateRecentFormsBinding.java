/*
 * Binds the recent-forms layout: bind pulls three FormsAppTextView children out of a LinearLayout
 * root by id in a fixed order, and inflate feeds it a freshly inflated root. The binding only
 * holds these references and never reassigns them after construction.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutInflateRecentFormsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormsAppTextView txtDescriptionRecentForms;

  @NonNull
  public final FormsAppTextView txtTitleIndex;

  @NonNull
  public final FormsAppTextView txtTitleRecentForms;

  private LayoutInflateRecentFormsBinding(@NonNull LinearLayout rootView,
      @NonNull FormsAppTextView txtDescriptionRecentForms, @NonNull FormsAppTextView txtTitleIndex,
      @NonNull FormsAppTextView txtTitleRecentForms) {
    this.rootView = rootView;
    this.txtDescriptionRecentForms = txtDescriptionRecentForms;
    this.txtTitleIndex = txtTitleIndex;
    this.txtTitleRecentForms = txtTitleRecentForms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateRecentFormsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without parent layout params and stays detached from any
    // view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateRecentFormsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes to the inflater only for layout params; because the child is returned here, bind
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.layout_inflate_recent_forms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateRecentFormsBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failure reports the missing one.
    int id;
    // Lookups run description, index, then title, and the first null ends the block, so with the
    // index view missing the exception names txt_title_index even if the title is missing too.
    missingId: {
      id = R.id.txt_description_recent_Forms;
      FormsAppTextView txtDescriptionRecentForms = rootView.findViewById(id);
      if (txtDescriptionRecentForms == null) {
        break missingId;
      }

      id = R.id.txt_title_index;
      FormsAppTextView txtTitleIndex = rootView.findViewById(id);
      if (txtTitleIndex == null) {
        break missingId;
      }

      id = R.id.txt_title_recent_Forms;
      FormsAppTextView txtTitleRecentForms = rootView.findViewById(id);
      if (txtTitleRecentForms == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root must be a LinearLayout for the cast
      // to succeed.
      return new LayoutInflateRecentFormsBinding((LinearLayout) rootView,
          txtDescriptionRecentForms, txtTitleIndex, txtTitleRecentForms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
