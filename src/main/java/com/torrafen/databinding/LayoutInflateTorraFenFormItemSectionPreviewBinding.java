/*
 * Binds a read-only preview of a form section: a LinearLayout root, reused as
 * cardViewQuestionContainer, holding title, description and error text views. inflate loads the
 * layout and delegates to bind. bind checks the three text views in order and throws
 * NullPointerException naming the first one it cannot find; the private constructor is reached
 * only after all three are found.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenFormItemSectionPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, not a child, so this field and getRoot() return the same object.
   */
  @NonNull
  public final LinearLayout cardViewQuestionContainer;

  @NonNull
  public final TorraFenTextView txtFormItemSectionDescription;

  @NonNull
  public final TorraFenTextView txtFormItemSectionError;

  @NonNull
  public final TorraFenTextView txtFormItemSectionTitle;

  private LayoutInflateTorraFenFormItemSectionPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardViewQuestionContainer,
      @NonNull TorraFenTextView txtFormItemSectionDescription,
      @NonNull TorraFenTextView txtFormItemSectionError,
      @NonNull TorraFenTextView txtFormItemSectionTitle) {
    this.rootView = rootView;
    this.cardViewQuestionContainer = cardViewQuestionContainer;
    this.txtFormItemSectionDescription = txtFormItemSectionDescription;
    this.txtFormItemSectionError = txtFormItemSectionError;
    this.txtFormItemSectionTitle = txtFormItemSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenFormItemSectionPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false returns the layout root rather than parent, which bind
   * needs. With attachToParent true, parent must be non-null or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemSectionPreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_item_section_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormItemSectionPreviewBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view NullPointerException.
      LinearLayout cardViewQuestionContainer = (LinearLayout) rootView;

      id = R.id.txt_form_item_section_description;
      TorraFenTextView txtFormItemSectionDescription = rootView.findViewById(id);
      if (txtFormItemSectionDescription == null) {
        break missingId;
      }

      id = R.id.txt_form_item_section_error;
      TorraFenTextView txtFormItemSectionError = rootView.findViewById(id);
      if (txtFormItemSectionError == null) {
        break missingId;
      }

      id = R.id.txt_form_item_section_title;
      TorraFenTextView txtFormItemSectionTitle = rootView.findViewById(id);
      if (txtFormItemSectionTitle == null) {
        break missingId;
      }

      return new LayoutInflateTorraFenFormItemSectionPreviewBinding((LinearLayout) rootView,
          cardViewQuestionContainer, txtFormItemSectionDescription, txtFormItemSectionError,
          txtFormItemSectionTitle);
    }
    // For example, if txt_form_item_section_error is absent, the description lookup succeeds, id
    // is left at the error view's ID, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
