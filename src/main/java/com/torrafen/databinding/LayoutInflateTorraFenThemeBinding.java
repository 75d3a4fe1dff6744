/*
 * Gives typed access to five child views of the layout_inflate_survey_heart_theme tree, whose root
 * is a RelativeLayout rather than a LinearLayout. inflate creates that tree, optionally adds it to
 * parent, and passes it to bind. bind finds each child by id and returns a binding only when all
 * five exist. A missing child ends in a NullPointerException that names its id.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenThemeBinding implements ViewBinding {
  /**
   * Stored as RelativeLayout because bind casts the root to that class, and getRoot returns it
   * with the same type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names here do not follow their ids: this one is found under btn_survey_heart_theme_back,
   * so search the layout by id, not by field name.
   */
  @NonNull
  public final ImageView btnTorraFenThemeBack;

  @NonNull
  public final GridView gridviewTorraFenImageSelection;

  @NonNull
  public final LinearLayout layoutTorraFenThemeToolbar;

  /**
   * The view at progress_circular_image_selection_dialog must be a ProgressBar or a subclass, or
   * the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressBar progressCircularImageSelectionDialog;

  @NonNull
  public final TorraFenTextView txtFormThemeTitle;

  private LayoutInflateTorraFenThemeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnTorraFenThemeBack,
      @NonNull GridView gridviewTorraFenImageSelection,
      @NonNull LinearLayout layoutTorraFenThemeToolbar,
      @NonNull ProgressBar progressCircularImageSelectionDialog,
      @NonNull TorraFenTextView txtFormThemeTitle) {
    this.rootView = rootView;
    this.btnTorraFenThemeBack = btnTorraFenThemeBack;
    this.gridviewTorraFenImageSelection = gridviewTorraFenImageSelection;
    this.layoutTorraFenThemeToolbar = layoutTorraFenThemeToolbar;
    this.progressCircularImageSelectionDialog = progressCircularImageSelectionDialog;
    this.txtFormThemeTitle = txtFormThemeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout params during inflation. With attachToParent true it must be
   * non-null, and the root is added before bind checks the children.
   */
  @NonNull
  public static LayoutInflateTorraFenThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenThemeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.btn_survey_heart_theme_back;
      ImageView btnTorraFenThemeBack = rootView.findViewById(id);
      if (btnTorraFenThemeBack == null) {
        break missingId;
      }

      // Found under gridview_survey_heart_image_selection, which again differs from the field
      // name.
      id = R.id.gridview_survey_heart_image_selection;
      GridView gridviewTorraFenImageSelection = rootView.findViewById(id);
      if (gridviewTorraFenImageSelection == null) {
        break missingId;
      }

      id = R.id.layout_survey_heart_theme_toolbar;
      LinearLayout layoutTorraFenThemeToolbar = rootView.findViewById(id);
      if (layoutTorraFenThemeToolbar == null) {
        break missingId;
      }

      id = R.id.progress_circular_image_selection_dialog;
      ProgressBar progressCircularImageSelectionDialog = rootView.findViewById(id);
      if (progressCircularImageSelectionDialog == null) {
        break missingId;
      }

      id = R.id.txt_form_theme_title;
      TorraFenTextView txtFormThemeTitle = rootView.findViewById(id);
      if (txtFormThemeTitle == null) {
        break missingId;
      }

      // A root of any class other than RelativeLayout throws ClassCastException here, after every
      // child lookup has passed.
      return new LayoutInflateTorraFenThemeBinding((RelativeLayout) rootView,
          btnTorraFenThemeBack, gridviewTorraFenImageSelection, layoutTorraFenThemeToolbar,
          progressCircularImageSelectionDialog, txtFormThemeTitle);
    }
    // Reached only through a break, with id set to the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
