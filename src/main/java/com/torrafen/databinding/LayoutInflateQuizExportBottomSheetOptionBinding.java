/*
 * Binds a LinearLayout whose three required children are LinearLayouts looked up by the csv, pdf
 * and xlsx export ids, exposing each as a field the caller can wire up. The inflate overloads
 * build the root from the layout resource and end in bind. bind checks the three ids in order and
 * throws on the first one missing.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;

public final class LayoutInflateQuizExportBottomSheetOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonBottomSheetExportCsv;

  @NonNull
  public final LinearLayout buttonBottomSheetExportPdf;

  @NonNull
  public final LinearLayout buttonBottomSheetExportXlsx;

  private LayoutInflateQuizExportBottomSheetOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonBottomSheetExportCsv,
      @NonNull LinearLayout buttonBottomSheetExportPdf,
      @NonNull LinearLayout buttonBottomSheetExportXlsx) {
    this.rootView = rootView;
    this.buttonBottomSheetExportCsv = buttonBottomSheetExportCsv;
    this.buttonBottomSheetExportPdf = buttonBottomSheetExportPdf;
    this.buttonBottomSheetExportXlsx = buttonBottomSheetExportXlsx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateQuizExportBottomSheetOptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no layout params to apply to until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateQuizExportBottomSheetOptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than the parent because attachToRoot is false; the optional
    // attach happens below.
    View root = inflater.inflate(R.layout.layout_inflate_quiz_export_bottom_sheet_option, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateQuizExportBottomSheetOptionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // The order is csv, then pdf, then xlsx: with only the xlsx child absent, the first two
      // lookups succeed and the thrown message names button_bottom_sheet_export_xlsx.
      id = R.id.button_bottom_sheet_export_csv;
      // Each lookup's result is cast to LinearLayout on assignment, so a view of another class
      // under one of these ids throws ClassCastException rather than reporting a missing id.
      LinearLayout buttonBottomSheetExportCsv = ViewBindings.findChildViewById(rootView, id);
      if (buttonBottomSheetExportCsv == null) {
        break missingId;
      }

      id = R.id.button_bottom_sheet_export_pdf;
      LinearLayout buttonBottomSheetExportPdf = ViewBindings.findChildViewById(rootView, id);
      if (buttonBottomSheetExportPdf == null) {
        break missingId;
      }

      id = R.id.button_bottom_sheet_export_xlsx;
      LinearLayout buttonBottomSheetExportXlsx = ViewBindings.findChildViewById(rootView, id);
      if (buttonBottomSheetExportXlsx == null) {
        break missingId;
      }

      // The root itself must also be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutInflateQuizExportBottomSheetOptionBinding((LinearLayout) rootView,
          buttonBottomSheetExportCsv, buttonBottomSheetExportPdf, buttonBottomSheetExportXlsx);
    }
    // Only reached after a break, with id set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
