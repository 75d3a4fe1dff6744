/*
 * Binds the fragment_search_and_filter_answers layout: inflate builds the view tree, and bind
 * looks up each required child by id and stores the found views as public final fields for
 * callers. The root is a CoordinatorLayout held twice, as rootView for getRoot and as
 * layoutContainerResponses. Lookup is all-or-nothing: bind returns a binding only when all
 * fourteen looked-up children are present, and otherwise throws naming the first missing id.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenAutoCompleteEditTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class FragmentSearchAndFilterAnswersBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it, and it is the same object as
   * layoutContainerResponses.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView btnAnswerFilter;

  @NonNull
  public final ImageView btnAnswerSearch;

  @NonNull
  public final ImageView btnMultipleDelete;

  @NonNull
  public final ImageView btnResponseBack;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtToolbarSearch;

  @NonNull
  public final TextView filtersCountIcon;

  /**
   * Not a child lookup: bind fills this with the root itself, so it and getRoot refer to one view.
   */
  @NonNull
  public final CoordinatorLayout layoutContainerResponses;

  @NonNull
  public final LinearLayout layoutDefaultToolBarContainer;

  @NonNull
  public final RelativeLayout layoutFilter;

  @NonNull
  public final LinearLayout layoutMultipleDeleteToolBarContainer;

  @NonNull
  public final RecyclerView listViewFormResponses;

  @NonNull
  public final ImageView searchQuestionImage;

  @NonNull
  public final TorraFenTextView txtCenterLaunchNoResults;

  @NonNull
  public final TorraFenTextView txtTorraFenFormResponseTitle;

  @NonNull
  public final TorraFenTextView txtTorraFenMultipleDeleteSelectedCount;

  /**
   * Private so instances come only from bind, which has already checked every argument is
   * non-null; the constructor only stores them.
   */
  private FragmentSearchAndFilterAnswersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView btnAnswerFilter, @NonNull ImageView btnAnswerSearch,
      @NonNull ImageView btnMultipleDelete, @NonNull ImageView btnResponseBack,
      @NonNull TorraFenAutoCompleteEditTextView edtToolbarSearch,
      @NonNull TextView filtersCountIcon, @NonNull CoordinatorLayout layoutContainerResponses,
      @NonNull LinearLayout layoutDefaultToolBarContainer, @NonNull RelativeLayout layoutFilter,
      @NonNull LinearLayout layoutMultipleDeleteToolBarContainer,
      @NonNull RecyclerView listViewFormResponses, @NonNull ImageView searchQuestionImage,
      @NonNull TorraFenTextView txtCenterLaunchNoResults,
      @NonNull TorraFenTextView txtTorraFenFormResponseTitle,
      @NonNull TorraFenTextView txtTorraFenMultipleDeleteSelectedCount) {
    this.rootView = rootView;
    this.btnAnswerFilter = btnAnswerFilter;
    this.btnAnswerSearch = btnAnswerSearch;
    this.btnMultipleDelete = btnMultipleDelete;
    this.btnResponseBack = btnResponseBack;
    this.edtToolbarSearch = edtToolbarSearch;
    this.filtersCountIcon = filtersCountIcon;
    this.layoutContainerResponses = layoutContainerResponses;
    this.layoutDefaultToolBarContainer = layoutDefaultToolBarContainer;
    this.layoutFilter = layoutFilter;
    this.layoutMultipleDeleteToolBarContainer = layoutMultipleDeleteToolBarContainer;
    this.listViewFormResponses = listViewFormResponses;
    this.searchQuestionImage = searchQuestionImage;
    this.txtCenterLaunchNoResults = txtCenterLaunchNoResults;
    this.txtTorraFenFormResponseTitle = txtTorraFenFormResponseTitle;
    this.txtTorraFenMultipleDeleteSelectedCount = txtTorraFenMultipleDeleteSelectedCount;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchAndFilterAnswersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchAndFilterAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself rather
    // than the parent; attachment, if wanted, is done by addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_search_and_filter_answers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even after attaching, so a missing child still throws, with the root already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSearchAndFilterAnswersBinding bind(@NonNull View rootView) {
    // The id of the first missing child view is kept for the error message.
    int id;
    // Every step assigns id before calling findChildViewById, and the block's last statement
    // returns, so the code after the block runs only through a break, with id on the failed
    // lookup.
    missingId: {
      id = R.id.btn_answer_filter;
      // findChildViewById searches below rootView and returns null when no view has this id; the
      // result is typed by the variable, so a view of another class fails with ClassCastException
      // instead of breaking out.
      ImageView btnAnswerFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswerFilter == null) {
        break missingId;
      }

      id = R.id.btn_answer_search;
      ImageView btnAnswerSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswerSearch == null) {
        break missingId;
      }

      id = R.id.btn_multiple_delete;
      ImageView btnMultipleDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnMultipleDelete == null) {
        break missingId;
      }

      id = R.id.btn_response_back;
      ImageView btnResponseBack = ViewBindings.findChildViewById(rootView, id);
      if (btnResponseBack == null) {
        break missingId;
      }

      id = R.id.edt_toolbar_search;
      // The field's type is the custom TorraFenAutoCompleteEditTextView, so the layout must
      // declare that class or a subclass under this id.
      TorraFenAutoCompleteEditTextView edtToolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtToolbarSearch == null) {
        break missingId;
      }

      id = R.id.filters_count_icon;
      TextView filtersCountIcon = ViewBindings.findChildViewById(rootView, id);
      if (filtersCountIcon == null) {
        break missingId;
      }

      // The root doubles as this field and is cast without a lookup, so no id is set for it; a
      // root that is not a CoordinatorLayout throws ClassCastException here rather than taking the
      // missing-id path.
      CoordinatorLayout layoutContainerResponses = (CoordinatorLayout) rootView;

      id = R.id.layout_default_tool_bar_container;
      LinearLayout layoutDefaultToolBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefaultToolBarContainer == null) {
        break missingId;
      }

      id = R.id.layout_filter;
      RelativeLayout layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.layout_multiple_delete_tool_bar_container;
      LinearLayout layoutMultipleDeleteToolBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultipleDeleteToolBarContainer == null) {
        break missingId;
      }

      id = R.id.listView_form_responses;
      RecyclerView listViewFormResponses = ViewBindings.findChildViewById(rootView, id);
      if (listViewFormResponses == null) {
        break missingId;
      }

      id = R.id.searchQuestionImage;
      ImageView searchQuestionImage = ViewBindings.findChildViewById(rootView, id);
      if (searchQuestionImage == null) {
        break missingId;
      }

      id = R.id.txt_center_launch_no_results;
      TorraFenTextView txtCenterLaunchNoResults = ViewBindings.findChildViewById(rootView, id);
      if (txtCenterLaunchNoResults == null) {
        break missingId;
      }

      id = R.id.txt_survey_heart_form_response_title;
      TorraFenTextView txtTorraFenFormResponseTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTorraFenFormResponseTitle == null) {
        break missingId;
      }

      id = R.id.txt_survey_heart_multiple_delete_selected_count;
      TorraFenTextView txtTorraFenMultipleDeleteSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (txtTorraFenMultipleDeleteSelectedCount == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; rootView is passed both as the root and,
      // via layoutContainerResponses, as a child field.
      return new FragmentSearchAndFilterAnswersBinding((CoordinatorLayout) rootView,
          btnAnswerFilter, btnAnswerSearch, btnMultipleDelete, btnResponseBack, edtToolbarSearch,
          filtersCountIcon, layoutContainerResponses, layoutDefaultToolBarContainer, layoutFilter,
          layoutMultipleDeleteToolBarContainer, listViewFormResponses, searchQuestionImage,
          txtCenterLaunchNoResults, txtTorraFenFormResponseTitle,
          txtTorraFenMultipleDeleteSelectedCount);
    }
    // getResourceName turns the int id into its full resource name; for example, if
    // btn_answer_search was absent, id still holds R.id.btn_answer_search and the message ends
    // with a name of the form package:id/btn_answer_search.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException rather than a null field, so no binding is
    // ever returned with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
