/*
 * Collects references to the views of the fragment_quiz_builder layout and exposes them as final
 * public fields. Both inflate overloads end in bind, which resolves views by id in a fixed order
 * and throws, naming the id, on the first required view it cannot find. One view,
 * layoutLongPressGuide, is optional: bind looks it up without a check and stores null when the
 * layout lacks it, so callers must test it before use. The root RelativeLayout is kept privately
 * for getRoot and also publicly as layoutRelativeBuilderRoot.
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

public final class FragmentQuizBuilderBinding implements ViewBinding {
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
   * Same object as the root: bind assigns the cast rootView here instead of looking it up.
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

  public final android.view.View layoutLongPressGuide;

  /**
   * layoutLongPressGuide is the only parameter that may be null; all the others have been checked
   * by bind.
   */
  private FragmentQuizBuilderBinding(@NonNull RelativeLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TorraFenMaterialEditText edtFormComposeDescription,
      @NonNull TorraFenMaterialEditText edtFormComposeTitle, @NonNull ImageView imageView18,
      @NonNull ImageView imgBuilderSettingThemePreview, @NonNull TorraFenTextView lastEditedBy,
      @NonNull RelativeLayout layoutRelativeBuilderRoot,
      @NonNull LinearLayout linearLayoutFormTitleBar,
      @NonNull RecyclerView recyclerViewFormQuestions, @NonNull ConstraintLayout rootLastEdit,
      @NonNull TorraFenTextView torraFenTextView8,
      @NonNull CollapsingToolbarLayout toolBarCollapse, @NonNull AppBarLayout toolBarContainer,
      android.view.View layoutLongPressGuide) {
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
    this.layoutLongPressGuide = layoutLongPressGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_quiz_builder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizBuilderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Each required lookup that returns null breaks to the throw after the block, and returning
    // from inside it is the only way to skip that throw.
    missingId: {
      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = rootView.findViewById(id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.edt_form_compose_description;
      TorraFenMaterialEditText edtFormComposeDescription = rootView.findViewById(id);
      if (edtFormComposeDescription == null) {
        break missingId;
      }

      id = R.id.edt_form_compose_title;
      TorraFenMaterialEditText edtFormComposeTitle = rootView.findViewById(id);
      if (edtFormComposeTitle == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = rootView.findViewById(id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.img_builder_setting_theme_preview;
      ImageView imgBuilderSettingThemePreview = rootView.findViewById(id);
      if (imgBuilderSettingThemePreview == null) {
        break missingId;
      }

      id = R.id.last_edited_by;
      TorraFenTextView lastEditedBy = rootView.findViewById(id);
      if (lastEditedBy == null) {
        break missingId;
      }

      // A cast of the root, not a lookup, so it cannot break out. A root that is not a
      // RelativeLayout fails here with ClassCastException.
      RelativeLayout layoutRelativeBuilderRoot = (RelativeLayout) rootView;

      id = R.id.linear_layout_form_title_bar;
      LinearLayout linearLayoutFormTitleBar = rootView.findViewById(id);
      if (linearLayoutFormTitleBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_form_questions;
      RecyclerView recyclerViewFormQuestions = rootView.findViewById(id);
      if (recyclerViewFormQuestions == null) {
        break missingId;
      }

      id = R.id.root_last_edit;
      ConstraintLayout rootLastEdit = rootView.findViewById(id);
      if (rootLastEdit == null) {
        break missingId;
      }

      id = R.id.torraFenTextView8;
      TorraFenTextView torraFenTextView8 = rootView.findViewById(id);
      if (torraFenTextView8 == null) {
        break missingId;
      }

      id = R.id.tool_bar_collapse;
      CollapsingToolbarLayout toolBarCollapse = rootView.findViewById(id);
      if (toolBarCollapse == null) {
        break missingId;
      }

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = rootView.findViewById(id);
      if (toolBarContainer == null) {
        break missingId;
      }

      // Not stored in id and not checked: a missing view leaves null in the binding instead of
      // stopping bind, and the failure message can never name this id.
      android.view.View layoutLongPressGuide = rootView.findViewById(R.id.layout_long_press_guide);

      // Reached only when all twelve checked lookups found a view.
      return new FragmentQuizBuilderBinding((RelativeLayout) rootView, coordinatorLayout,
          edtFormComposeDescription, edtFormComposeTitle, imageView18, imgBuilderSettingThemePreview,
          lastEditedBy, layoutRelativeBuilderRoot, linearLayoutFormTitleBar, recyclerViewFormQuestions,
          rootLastEdit, torraFenTextView8, toolBarCollapse, toolBarContainer, layoutLongPressGuide);
    }
    // id still holds the last required id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
