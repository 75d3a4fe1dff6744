/*
 * Binds a section editor layout whose root is a CardView. It exposes a delete button, a hint text,
 * title and description edit fields, and an optional TextInputLayout as typed fields. The two
 * inflate overloads load the layout and pass its root to bind. bind checks four views by ID,
 * treats the root as cardViewQuestionContainer, and throws NullPointerException naming the first
 * required ID it cannot find.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenMaterialEditText;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenFormItemSectionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout btnDeleteFormSection;

  @NonNull
  public final CardView cardViewQuestionContainer;

  @NonNull
  public final TorraFenTextView edtFormItemHint;

  @NonNull
  public final TorraFenMaterialEditText edtFormItemSectionDescription;

  @NonNull
  public final TorraFenMaterialEditText edtFormItemSectionTitle;

  public final com.google.android.material.textfield.TextInputLayout textInputLayout;

  private LayoutInflateTorraFenFormItemSectionBinding(@NonNull CardView rootView,
      @NonNull LinearLayout btnDeleteFormSection, @NonNull CardView cardViewQuestionContainer,
      @NonNull TorraFenTextView edtFormItemHint,
      @NonNull TorraFenMaterialEditText edtFormItemSectionDescription,
      @NonNull TorraFenMaterialEditText edtFormItemSectionTitle,
      com.google.android.material.textfield.TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.btnDeleteFormSection = btnDeleteFormSection;
    this.cardViewQuestionContainer = cardViewQuestionContainer;
    this.edtFormItemHint = edtFormItemHint;
    this.edtFormItemSectionDescription = edtFormItemSectionDescription;
    this.edtFormItemSectionTitle = edtFormItemSectionTitle;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied as layout params until the
   * caller adds the view somewhere.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemSectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot false makes inflate return the card root instead of parent. With attachToParent
   * true, parent must be non-null, or parent.addView throws NullPointerException.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_item_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormItemSectionBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The delete button is looked up before the root cast, so a missing button is reported even
      // when the root is also of the wrong type.
      id = R.id.btn_delete_form_section;
      LinearLayout btnDeleteFormSection = rootView.findViewById(id);
      if (btnDeleteFormSection == null) {
        break missingId;
      }

      // The root is the question container; a root that is not a CardView throws
      // ClassCastException here.
      CardView cardViewQuestionContainer = (CardView) rootView;

      id = R.id.edt_form_item_hint;
      TorraFenTextView edtFormItemHint = rootView.findViewById(id);
      if (edtFormItemHint == null) {
        break missingId;
      }

      id = R.id.edt_form_item_section_description;
      TorraFenMaterialEditText edtFormItemSectionDescription = rootView.findViewById(id);
      if (edtFormItemSectionDescription == null) {
        break missingId;
      }

      id = R.id.edt_form_item_section_title;
      TorraFenMaterialEditText edtFormItemSectionTitle = rootView.findViewById(id);
      if (edtFormItemSectionTitle == null) {
        break missingId;
      }

      // Looked up outside the id/break sequence, so its absence neither changes id nor aborts the
      // bind.
      com.google.android.material.textfield.TextInputLayout textInputLayout = rootView.findViewById(R.id.textInputLayout);

      return new LayoutInflateTorraFenFormItemSectionBinding((CardView) rootView,
          btnDeleteFormSection, cardViewQuestionContainer, edtFormItemHint,
          edtFormItemSectionDescription, edtFormItemSectionTitle, textInputLayout);
    }
    // id still holds the last ID assigned before the break, for example edt_form_item_hint's when
    // the hint view is absent. getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
