/*
 * Binds the views of the fragment_builder_themes layout to typed final fields, so callers reach
 * them without repeated lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind looks up five required ids in a fixed order and constructs the binding only when
 * every lookup succeeds. The first id with no matching view stops the lookups and raises a
 * NullPointerException that names that id, so a constructed binding never holds a null field.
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

public final class FragmentBuilderThemesBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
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
   * Private, so instances come only from bind, after all five lookups have returned non-null
   * views.
   */
  private FragmentBuilderThemesBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentBuilderThemesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater gets no parent to generate layout params for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuilderThemesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout's own root rather than the
    // parent; attaching by hand below keeps that root for bind. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_builder_themes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuilderThemesBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in `id`.
    int id;
    missingId: {
      id = R.id.btn_survey_heart_theme_back;
      // The generic findViewById casts on assignment, so a view with this id that is not an
      // ImageView throws ClassCastException rather than failing the null check.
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

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // inflated root is not a RelativeLayout.
      return new FragmentBuilderThemesBinding((RelativeLayout) rootView, btnTorraFenThemeBack,
          gridviewTorraFenImageSelection, layoutTorraFenThemeToolbar,
          progressCircularImageSelectionDialog, txtFormThemeTitle);
    }
    // getResourceName returns the package:type/entry form, so a missing title view gives a message
    // ending in ":id/txt_form_theme_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
