/*
 * Holds typed references to the two export rows of the export dialog layout. inflate builds the
 * tree and bind finds both rows by id, throwing if either is absent; otherwise the result keeps
 * the root and both views for that tree.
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

public final class LayoutInflateExportResponsesDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both export buttons are typed as LinearLayout, so only ViewGroup methods are available on them
   * without a cast.
   */
  @NonNull
  public final LinearLayout buttonExportPdf;

  @NonNull
  public final LinearLayout buttonExportXlxs;

  private LayoutInflateExportResponsesDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonExportPdf, @NonNull LinearLayout buttonExportXlxs) {
    this.rootView = rootView;
    this.buttonExportPdf = buttonExportPdf;
    this.buttonExportXlxs = buttonExportXlxs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateExportResponsesDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateExportResponsesDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by hand so the binding always
    // wraps the layout's own root.
    View root = inflater.inflate(R.layout.layout_inflate_export_responses_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateExportResponsesDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_export_pdf;
      LinearLayout buttonExportPdf = rootView.findViewById(id);
      if (buttonExportPdf == null) {
        break missingId;
      }

      id = R.id.button_export_xlxs;
      LinearLayout buttonExportXlxs = rootView.findViewById(id);
      if (buttonExportXlxs == null) {
        break missingId;
      }

      return new LayoutInflateExportResponsesDialogBinding((LinearLayout) rootView, buttonExportPdf,
          buttonExportXlxs);
    }
    // id holds button_export_pdf if the first lookup failed and button_export_xlxs if only the
    // second did; the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
