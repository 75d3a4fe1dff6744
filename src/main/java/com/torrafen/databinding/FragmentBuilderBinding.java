/*
 * Gives the builder screen typed access to its views: inflate builds the fragment_builder layout
 * and hands the root to bind, which finds each required child by ID and then calls the private
 * constructor with all of them. A caller keeps the returned object and reads the public final
 * fields instead of calling findViewById again. getRoot supplies the view the fragment displays.
 * If any required ID is missing, bind throws before an object exists, so a live instance always
 * has every field set.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenMaterialEditText;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

/**
 * Instances never change: every field is final and is assigned once by the private constructor,
 * which only bind calls.
 */
public final class FragmentBuilderBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy; callers reach it through getRoot.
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

  @NonNull
  public final LinearLayout lastEditedLinearLayout;

  @NonNull
  public final LinearLayout layoutLongPressGuide;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here instead of
   * searching for it.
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
   * Private so that each instance comes from bind, after every looked-up view has passed its null
   * check.
   */
  private FragmentBuilderBinding(@NonNull RelativeLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TorraFenMaterialEditText edtFormComposeDescription,
      @NonNull TorraFenMaterialEditText edtFormComposeTitle, @NonNull ImageView imageView18,
      @NonNull ImageView imgBuilderSettingThemePreview, @NonNull TorraFenTextView lastEditedBy,
      @NonNull LinearLayout lastEditedLinearLayout, @NonNull LinearLayout layoutLongPressGuide,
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
    this.lastEditedLinearLayout = lastEditedLinearLayout;
    this.layoutLongPressGuide = layoutLongPressGuide;
    this.layoutRelativeBuilderRoot = layoutRelativeBuilderRoot;
    this.linearLayoutFormTitleBar = linearLayoutFormTitleBar;
    this.recyclerViewFormQuestions = recyclerViewFormQuestions;
    this.rootLastEdit = rootLastEdit;
    this.torraFenTextView8 = torraFenTextView8;
    this.toolBarCollapse = toolBarCollapse;
    this.toolBarContainer = toolBarContainer;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater does not turn the root's layout attributes into LayoutParams
   * until a container later attaches the view.
   */
  @NonNull
  public static FragmentBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's LayoutParams for that
    // parent's type, while the addView below does the actual attaching.
    View root = inflater.inflate(R.layout.fragment_builder, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout lacking a required ID fails with bind's
    // exception.
    return bind(root);
  }

  /**
   * Also works on a hierarchy inflated elsewhere, as long as rootView is a RelativeLayout;
   * otherwise the casts throw ClassCastException.
   */
  @NonNull
  public static FragmentBuilderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    // id always holds the ID currently being looked up, so after a break it names the first
    // missing view. Lookups stop there, so any later missing views go unreported.
    missingId: {
      id = R.id.coordinator_layout;
      // findChildViewById searches only below rootView. Its generic result is cast to the declared
      // type, so a view with this ID but another class throws ClassCastException here.
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.edt_form_compose_description;
      TorraFenMaterialEditText edtFormComposeDescription = ViewBindings.findChildViewById(rootView, id);
      if (edtFormComposeDescription == null) {
        break missingId;
      }

      id = R.id.edt_form_compose_title;
      TorraFenMaterialEditText edtFormComposeTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtFormComposeTitle == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.img_builder_setting_theme_preview;
      ImageView imgBuilderSettingThemePreview = ViewBindings.findChildViewById(rootView, id);
      if (imgBuilderSettingThemePreview == null) {
        break missingId;
      }

      id = R.id.last_edited_by;
      TorraFenTextView lastEditedBy = ViewBindings.findChildViewById(rootView, id);
      if (lastEditedBy == null) {
        break missingId;
      }

      id = R.id.lastEditedLinearLayout;
      LinearLayout lastEditedLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastEditedLinearLayout == null) {
        break missingId;
      }

      id = R.id.layout_long_press_guide;
      LinearLayout layoutLongPressGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutLongPressGuide == null) {
        break missingId;
      }

      // No lookup is needed, because this field is the root itself, and findChildViewById never
      // matches the root.
      RelativeLayout layoutRelativeBuilderRoot = (RelativeLayout) rootView;

      id = R.id.linear_layout_form_title_bar;
      LinearLayout linearLayoutFormTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFormTitleBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_form_questions;
      RecyclerView recyclerViewFormQuestions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFormQuestions == null) {
        break missingId;
      }

      id = R.id.root_last_edit;
      ConstraintLayout rootLastEdit = ViewBindings.findChildViewById(rootView, id);
      if (rootLastEdit == null) {
        break missingId;
      }

      id = R.id.torraFenTextView8;
      TorraFenTextView torraFenTextView8 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTextView8 == null) {
        break missingId;
      }

      id = R.id.tool_bar_collapse;
      CollapsingToolbarLayout toolBarCollapse = ViewBindings.findChildViewById(rootView, id);
      if (toolBarCollapse == null) {
        break missingId;
      }

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolBarContainer == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view.
      return new FragmentBuilderBinding((RelativeLayout) rootView, coordinatorLayout,
          edtFormComposeDescription, edtFormComposeTitle, imageView18, imgBuilderSettingThemePreview,
          lastEditedBy, lastEditedLinearLayout, layoutLongPressGuide, layoutRelativeBuilderRoot,
          linearLayoutFormTitleBar, recyclerViewFormQuestions, rootLastEdit, torraFenTextView8,
          toolBarCollapse, toolBarContainer);
    }
    // Example: if edt_form_compose_title is absent, id still holds that ID, and getResourceName
    // turns it into a "package:id/edt_form_compose_title" style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
