/*
 * Wraps the view tree inflated from R.layout.fragment_form_builder and exposes thirteen of its
 * views as final fields, so callers do not need repeated findViewById calls. The inflate overloads
 * build the tree, optionally attach it to a parent, and pass the root to bind. bind looks each
 * view up in a fixed order and calls the private constructor only after all of them are found. If
 * a lookup fails, bind throws instead of returning a partly filled binding, so every field of a
 * constructed instance is set. The root must be a RelativeLayout, and it doubles as
 * layoutRelativeBuilderRoot.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenMaterialEditText;
import com.torrafen.views.customViews.TorraFenTextView;

public final class FragmentFormBuilderBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; it is the same object as layoutRelativeBuilderRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TorraFenMaterialEditText edtFormComposeDescription;

  @NonNull
  public final TorraFenMaterialEditText edtFormComposeTitle;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final ImageView imgBuilderSettingThemePreview;

  @NonNull
  public final TorraFenTextView lastEditedBy;

  /**
   * Not looked up by ID: bind fills this field with the root view itself, cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layoutRelativeBuilderRoot;

  @NonNull
  public final LinearLayout linearLayoutFormTitleBar;

  @NonNull
  public final RecyclerView recyclerViewFormQuestions;

  @NonNull
  public final ConstraintLayout rootLastEdit;

  @NonNull
  public final TorraFenTextView torraFenTextView8;

  @NonNull
  public final CollapsingToolbarLayout toolBarCollapse;

  @NonNull
  public final AppBarLayout toolBarContainer;

  /**
   * Private, so instances come only from bind after every view has been found non-null; the
   * constructor only stores references and does no checks of its own.
   */
  private FragmentFormBuilderBinding(@NonNull RelativeLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TorraFenMaterialEditText edtFormComposeDescription,
      @NonNull TorraFenMaterialEditText edtFormComposeTitle, @NonNull ImageView imageView18,
      @NonNull ImageView imgBuilderSettingThemePreview, @NonNull TorraFenTextView lastEditedBy,
      @NonNull RelativeLayout layoutRelativeBuilderRoot,
      @NonNull LinearLayout linearLayoutFormTitleBar,
      @NonNull RecyclerView recyclerViewFormQuestions, @NonNull ConstraintLayout rootLastEdit,
      @NonNull TorraFenTextView torraFenTextView8,
      @NonNull CollapsingToolbarLayout toolBarCollapse, @NonNull AppBarLayout toolBarContainer) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.edtFormComposeDescription = edtFormComposeDescription;
    this.edtFormComposeTitle = edtFormComposeTitle;
    this.imageView18 = imageView18;
    this.imgBuilderSettingThemePreview = imgBuilderSettingThemePreview;
    this.lastEditedBy = lastEditedBy;
    this.layoutRelativeBuilderRoot = layoutRelativeBuilderRoot;
    this.linearLayoutFormTitleBar = linearLayoutFormTitleBar;
    this.recyclerViewFormQuestions = recyclerViewFormQuestions;
    this.rootLastEdit = rootLastEdit;
    this.torraFenTextView8 = torraFenTextView8;
    this.toolBarCollapse = toolBarCollapse;
    this.toolBarContainer = toolBarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout root gets no parent-derived layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build the root's layout params
    // from the parent, while the attach step is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_form_builder, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentFormBuilderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, skips the return and falls through to the
    // throw with id still holding the ID that was not found. Lookups run in the listed order, so
    // only the first missing view is reported.
    missingId: {
      id = R.id.coordinator_layout;
      // findViewById searches the root and its descendants. The cast throws ClassCastException if
      // a view of another type has this ID, so only a view that is absent reaches the throw below.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView.findViewById(id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.edt_form_compose_description;
      TorraFenMaterialEditText edtFormComposeDescription = (TorraFenMaterialEditText) rootView.findViewById(id);
      if (edtFormComposeDescription == null) {
        break missingId;
      }

      id = R.id.edt_form_compose_title;
      TorraFenMaterialEditText edtFormComposeTitle = (TorraFenMaterialEditText) rootView.findViewById(id);
      if (edtFormComposeTitle == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = (ImageView) rootView.findViewById(id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.img_builder_setting_theme_preview;
      ImageView imgBuilderSettingThemePreview = (ImageView) rootView.findViewById(id);
      if (imgBuilderSettingThemePreview == null) {
        break missingId;
      }

      id = R.id.last_edited_by;
      TorraFenTextView lastEditedBy = (TorraFenTextView) rootView.findViewById(id);
      if (lastEditedBy == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps the last_edited_by value. The cast throws
      // ClassCastException if the root is not a RelativeLayout, before any later lookups run.
      RelativeLayout layoutRelativeBuilderRoot = (RelativeLayout) rootView;

      id = R.id.linear_layout_form_title_bar;
      LinearLayout linearLayoutFormTitleBar = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutFormTitleBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_form_questions;
      RecyclerView recyclerViewFormQuestions = (RecyclerView) rootView.findViewById(id);
      if (recyclerViewFormQuestions == null) {
        break missingId;
      }

      id = R.id.root_last_edit;
      ConstraintLayout rootLastEdit = (ConstraintLayout) rootView.findViewById(id);
      if (rootLastEdit == null) {
        break missingId;
      }

      id = R.id.torraFenTextView8;
      TorraFenTextView torraFenTextView8 = (TorraFenTextView) rootView.findViewById(id);
      if (torraFenTextView8 == null) {
        break missingId;
      }

      id = R.id.tool_bar_collapse;
      CollapsingToolbarLayout toolBarCollapse = (CollapsingToolbarLayout) rootView.findViewById(id);
      if (toolBarCollapse == null) {
        break missingId;
      }

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = (AppBarLayout) rootView.findViewById(id);
      if (toolBarContainer == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views; the root is cast again to fill the
      // private rootView field.
      return new FragmentFormBuilderBinding((RelativeLayout) rootView, coordinatorLayout,
          edtFormComposeDescription, edtFormComposeTitle, imageView18, imgBuilderSettingThemePreview,
          lastEditedBy, layoutRelativeBuilderRoot, linearLayoutFormTitleBar,
          recyclerViewFormQuestions, rootLastEdit, torraFenTextView8, toolBarCollapse,
          toolBarContainer);
    }
    // getResourceName turns the integer ID into its full resource name. For example, a missing
    // title field gives a name ending in id/edt_form_compose_title in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
