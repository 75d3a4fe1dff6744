/*
 * Binds the draft forms layout, a LinearLayout root with three FormsAppTextView children for an
 * index, a title and a description. inflate builds it from R.layout.layout_inflate_draft_forms,
 * and bind fetches the three children by id. bind returns the holder or throws a
 * NullPointerException with the name of the first missing id.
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

public final class LayoutInflateDraftFormsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormsAppTextView txtDescriptionDraftForms;

  @NonNull
  public final FormsAppTextView txtTitleDraftForms;

  @NonNull
  public final FormsAppTextView txtTitleIndex;

  private LayoutInflateDraftFormsBinding(@NonNull LinearLayout rootView,
      @NonNull FormsAppTextView txtDescriptionDraftForms,
      @NonNull FormsAppTextView txtTitleDraftForms, @NonNull FormsAppTextView txtTitleIndex) {
    this.rootView = rootView;
    this.txtDescriptionDraftForms = txtDescriptionDraftForms;
    this.txtTitleDraftForms = txtTitleDraftForms;
    this.txtTitleIndex = txtTitleIndex;
  }

  /**
   * Returns the LinearLayout root with its own type, sparing callers a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateDraftFormsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateDraftFormsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's root, which bind casts; a
    // non-null parent is needed only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_inflate_draft_forms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateDraftFormsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // The lookup order is description, title, then index, so with the title and index both missing
    // the error names txt_title_draft_Forms.
    missingId: {
      id = R.id.txt_description_draft_Forms;
      FormsAppTextView txtDescriptionDraftForms = rootView.findViewById(id);
      if (txtDescriptionDraftForms == null) {
        break missingId;
      }

      id = R.id.txt_title_draft_Forms;
      FormsAppTextView txtTitleDraftForms = rootView.findViewById(id);
      if (txtTitleDraftForms == null) {
        break missingId;
      }

      id = R.id.txt_title_index;
      FormsAppTextView txtTitleIndex = rootView.findViewById(id);
      if (txtTitleIndex == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root class throws ClassCastException here.
      return new LayoutInflateDraftFormsBinding((LinearLayout) rootView, txtDescriptionDraftForms,
          txtTitleDraftForms, txtTitleIndex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
