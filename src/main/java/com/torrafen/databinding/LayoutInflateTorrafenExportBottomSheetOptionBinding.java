/*
 * Binds the three LinearLayout export rows of layout_inflate_torrafen_export_bottom_sheet_option.
 * inflate creates the tree, adds it to parent on request, and hands it to bind. bind may also wrap
 * a tree built elsewhere. bind returns only when all three rows are found; otherwise it throws,
 * naming the first missing id.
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

/**
 * Holds the three export rows of layout_inflate_torrafen_export_bottom_sheet_option. Each is
 * non-null once bind returns.
 */
public final class LayoutInflateTorrafenExportBottomSheetOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonBottomSheetExportCsv;

  @NonNull
  public final LinearLayout buttonBottomSheetExportPdf;

  @NonNull
  public final LinearLayout buttonBottomSheetExportXlsx;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private LayoutInflateTorrafenExportBottomSheetOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonBottomSheetExportCsv,
      @NonNull LinearLayout buttonBottomSheetExportPdf,
      @NonNull LinearLayout buttonBottomSheetExportXlsx) {
    this.rootView = rootView;
    this.buttonBottomSheetExportCsv = buttonBottomSheetExportCsv;
    this.buttonBottomSheetExportPdf = buttonBottomSheetExportPdf;
    this.buttonBottomSheetExportXlsx = buttonBottomSheetExportXlsx;
  }

  /**
   * Returns the root LinearLayout. bind searched for the three rows from this view down, and
   * findViewById also matches the view itself.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorrafenExportBottomSheetOptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only supplies layout params. If attachToParent is true,
   * parent must be non-null for addView.
   */
  @NonNull
  public static LayoutInflateTorrafenExportBottomSheetOptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_torrafen_export_bottom_sheet_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorrafenExportBottomSheetOptionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // Rows are checked csv, pdf, xlsx. If pdf and xlsx are both absent, id still holds
      // button_bottom_sheet_export_pdf at the break.
      id = R.id.button_bottom_sheet_export_csv;
      LinearLayout buttonBottomSheetExportCsv = rootView.findViewById(id);
      if (buttonBottomSheetExportCsv == null) {
        break missingId;
      }

      id = R.id.button_bottom_sheet_export_pdf;
      LinearLayout buttonBottomSheetExportPdf = rootView.findViewById(id);
      if (buttonBottomSheetExportPdf == null) {
        break missingId;
      }

      id = R.id.button_bottom_sheet_export_xlsx;
      LinearLayout buttonBottomSheetExportXlsx = rootView.findViewById(id);
      if (buttonBottomSheetExportXlsx == null) {
        break missingId;
      }

      // All three rows were found. The root is cast to LinearLayout only now, so a root of another
      // class throws ClassCastException here.
      return new LayoutInflateTorrafenExportBottomSheetOptionBinding((LinearLayout) rootView,
          buttonBottomSheetExportCsv, buttonBottomSheetExportPdf, buttonBottomSheetExportXlsx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
