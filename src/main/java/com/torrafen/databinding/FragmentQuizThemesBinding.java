/*
 * Gives typed access to the views of the fragment_quiz_themes layout: a back image, a RecyclerView
 * grid, a toolbar row, a progress bar and a title text. Both inflate overloads inflate the layout
 * and pass its root to bind. bind looks up each child by ID in a fixed order and builds the
 * instance only when all five are found. Otherwise it throws, naming the first ID that was not
 * found.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class FragmentQuizThemesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnTorraFenThemeBack;

  @NonNull
  public final RecyclerView gridviewTorraFenImageSelection;

  @NonNull
  public final LinearLayout layoutTorraFenThemeToolbar;

  @NonNull
  public final ProgressBar progressCircularImageSelectionDialog;

  @NonNull
  public final TorraFenTextView txtFormThemeTitle;

  /**
   * Private, so bind is the only way to get an instance, and each field then holds a view that
   * bind found under the root.
   */
  private FragmentQuizThemesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnTorraFenThemeBack,
      @NonNull RecyclerView gridviewTorraFenImageSelection,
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
  public static FragmentQuizThemesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and it stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizThemesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from the parent while
    // returning the inflated root instead of the parent. If attachToParent is true, parent must
    // not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_quiz_themes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizThemesBinding bind(@NonNull View rootView) {
    int id;
    // The ID is stored in id before each lookup, so a break out of this block leaves id at the
    // view that was not found, for the message below.
    missingId: {
      id = R.id.btn_survey_heart_theme_back;
      // The field is filled from the view with ID btn_survey_heart_theme_back. The grid and
      // toolbar below likewise use survey_heart IDs.
      ImageView btnTorraFenThemeBack = rootView.findViewById(id);
      if (btnTorraFenThemeBack == null) {
        break missingId;
      }

      id = R.id.gridview_survey_heart_image_selection;
      RecyclerView gridviewTorraFenImageSelection = rootView.findViewById(id);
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

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentQuizThemesBinding((RelativeLayout) rootView, btnTorraFenThemeBack,
          gridviewTorraFenImageSelection, layoutTorraFenThemeToolbar,
          progressCircularImageSelectionDialog, txtFormThemeTitle);
    }
    // getResourceName returns the full resource name, in package:type/entry form, so the exception
    // names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
