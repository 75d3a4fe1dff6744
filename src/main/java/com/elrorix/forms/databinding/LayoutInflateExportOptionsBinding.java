/*
 * Gives typed access to the four LinearLayout rows of one inflated layout, plus its root. Callers
 * either inflate the layout through one of the two inflate overloads or pass an already-inflated
 * root to bind. Both paths end in bind, which looks up each row by id and stops at the first one
 * that is absent. The resulting object holds only final references, so it reflects the view tree
 * as it stood when bind ran.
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

public final class LayoutInflateExportOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonExportCsv;

  @NonNull
  public final LinearLayout buttonExportGoogleDrive;

  @NonNull
  public final LinearLayout buttonExportPdf;

  @NonNull
  public final LinearLayout buttonExportXlsx;

  /**
   * Private so that instances come only from bind, and only after every lookup has returned a
   * view.
   */
  private LayoutInflateExportOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonExportCsv, @NonNull LinearLayout buttonExportGoogleDrive,
      @NonNull LinearLayout buttonExportPdf, @NonNull LinearLayout buttonExportXlsx) {
    this.rootView = rootView;
    this.buttonExportCsv = buttonExportCsv;
    this.buttonExportGoogleDrive = buttonExportGoogleDrive;
    this.buttonExportPdf = buttonExportPdf;
    this.buttonExportXlsx = buttonExportXlsx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateExportOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater derives no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateExportOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // done by addView below; with attach set to true, inflate would return the parent instead of
    // the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.layout_inflate_export_options, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a non-null parent is required here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateExportOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_export_csv;
      LinearLayout buttonExportCsv = rootView.findViewById(R.id.button_export_csv);
      if (buttonExportCsv == null) {
        break missingId;
      }

      id = R.id.button_export_google_drive;
      LinearLayout buttonExportGoogleDrive = rootView.findViewById(R.id.button_export_google_drive);
      if (buttonExportGoogleDrive == null) {
        break missingId;
      }

      id = R.id.button_export_pdf;
      LinearLayout buttonExportPdf = rootView.findViewById(R.id.button_export_pdf);
      if (buttonExportPdf == null) {
        break missingId;
      }

      id = R.id.button_export_xlsx;
      LinearLayout buttonExportXlsx = rootView.findViewById(R.id.button_export_xlsx);
      if (buttonExportXlsx == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; a root of any other type throws
      // ClassCastException, even after all four lookups pass.
      return new LayoutInflateExportOptionsBinding((LinearLayout) rootView, buttonExportCsv,
          buttonExportGoogleDrive, buttonExportPdf, buttonExportXlsx);
    }
    // Reached only when a lookup broke out of the block, so id holds the first missing view's id;
    // for example, a layout without the PDF row yields a name ending in id/button_export_pdf.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
