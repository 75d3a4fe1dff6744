/*
 * Maps the answers_list_fragment layout onto twenty-one typed fields, twenty found by id and one
 * that is the CoordinatorLayout root itself. inflate always inflates detached and passes the root
 * to bind. bind then checks the ids one by one, in a fixed order. The first null ends the search
 * with a NullPointerException that names that id, so a layout change that drops or renames any
 * listed id fails as soon as the screen is bound, not later when the field is used. The private
 * constructor only stores what bind found, and all fields are final, so one binding belongs to
 * exactly one inflated tree.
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
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class AnswersListFragmentBinding implements ViewBinding {
  /**
   * Holds the same object as layoutContainerResponses, because bind passes the cast root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView btnAnswerFilter;

  @NonNull
  public final ImageView btnAnswerSearch;

  @NonNull
  public final TorraFenBoldTextView btnBuyResponses;

  @NonNull
  public final ImageView btnMultipleDelete;

  @NonNull
  public final ImageView btnResponseBack;

  @NonNull
  public final ImageView btnSortSummary;

  @NonNull
  public final TorraFenBoldTextView btnViewPlans;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtToolbarSearch;

  @NonNull
  public final TextView filtersCountIcon;

  @NonNull
  public final ImageView imageView38;

  /**
   * Not found by an id lookup: bind casts the root view into this field, so changing the layout's
   * root type breaks the cast in bind.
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
  public final LinearLayout planUpgradeView;

  @NonNull
  public final TorraFenBoldTextView torraFenBoldTextView6;

  @NonNull
  public final TorraFenTextView torraFenTextView16;

  @NonNull
  public final TorraFenTextView txtCenterLaunchNoResults;

  @NonNull
  public final TorraFenTextView txtTorraFenFormResponseTitle;

  @NonNull
  public final TorraFenTextView txtTorraFenMultipleDeleteSelectedCount;

  /**
   * Called only after all twenty lookups have succeeded. The argument order must match the field
   * order used in bind's return statement, because many parameters share a type and a swap would
   * still compile.
   */
  private AnswersListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView btnAnswerFilter, @NonNull ImageView btnAnswerSearch,
      @NonNull TorraFenBoldTextView btnBuyResponses, @NonNull ImageView btnMultipleDelete,
      @NonNull ImageView btnResponseBack, @NonNull ImageView btnSortSummary,
      @NonNull TorraFenBoldTextView btnViewPlans,
      @NonNull TorraFenAutoCompleteEditTextView edtToolbarSearch,
      @NonNull TextView filtersCountIcon, @NonNull ImageView imageView38,
      @NonNull CoordinatorLayout layoutContainerResponses,
      @NonNull LinearLayout layoutDefaultToolBarContainer, @NonNull RelativeLayout layoutFilter,
      @NonNull LinearLayout layoutMultipleDeleteToolBarContainer,
      @NonNull RecyclerView listViewFormResponses, @NonNull LinearLayout planUpgradeView,
      @NonNull TorraFenBoldTextView torraFenBoldTextView6,
      @NonNull TorraFenTextView torraFenTextView16,
      @NonNull TorraFenTextView txtCenterLaunchNoResults,
      @NonNull TorraFenTextView txtTorraFenFormResponseTitle,
      @NonNull TorraFenTextView txtTorraFenMultipleDeleteSelectedCount) {
    this.rootView = rootView;
    this.btnAnswerFilter = btnAnswerFilter;
    this.btnAnswerSearch = btnAnswerSearch;
    this.btnBuyResponses = btnBuyResponses;
    this.btnMultipleDelete = btnMultipleDelete;
    this.btnResponseBack = btnResponseBack;
    this.btnSortSummary = btnSortSummary;
    this.btnViewPlans = btnViewPlans;
    this.edtToolbarSearch = edtToolbarSearch;
    this.filtersCountIcon = filtersCountIcon;
    this.imageView38 = imageView38;
    this.layoutContainerResponses = layoutContainerResponses;
    this.layoutDefaultToolBarContainer = layoutDefaultToolBarContainer;
    this.layoutFilter = layoutFilter;
    this.layoutMultipleDeleteToolBarContainer = layoutMultipleDeleteToolBarContainer;
    this.listViewFormResponses = listViewFormResponses;
    this.planUpgradeView = planUpgradeView;
    this.torraFenBoldTextView6 = torraFenBoldTextView6;
    this.torraFenTextView16 = torraFenTextView16;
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
  public static AnswersListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnswersListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned view is the layout root that bind
    // expects. When attachToParent is true, the view is added afterwards, and a null parent then
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.answers_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswersListFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Labeled block: every failed lookup uses break to reach the throw after it, and only the
    // return at its end leaves with a binding.
    missingId: {
      // The order of these lookups decides which id is reported when more than one is missing. For
      // example, if both btn_answer_filter and layout_filter are absent, the message names
      // btn_answer_filter.
      id = R.id.btn_answer_filter;
      ImageView btnAnswerFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswerFilter == null) {
        break missingId;
      }

      id = R.id.btn_answer_search;
      ImageView btnAnswerSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswerSearch == null) {
        break missingId;
      }

      id = R.id.btn_buy_responses;
      TorraFenBoldTextView btnBuyResponses = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyResponses == null) {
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

      id = R.id.btn_sort_summary;
      ImageView btnSortSummary = ViewBindings.findChildViewById(rootView, id);
      if (btnSortSummary == null) {
        break missingId;
      }

      id = R.id.btn_view_plans;
      TorraFenBoldTextView btnViewPlans = ViewBindings.findChildViewById(rootView, id);
      if (btnViewPlans == null) {
        break missingId;
      }

      id = R.id.edt_toolbar_search;
      TorraFenAutoCompleteEditTextView edtToolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtToolbarSearch == null) {
        break missingId;
      }

      id = R.id.filters_count_icon;
      // The lookup result is cast to the declared type on assignment, so a view with this id but
      // of some other class throws ClassCastException here instead of the missing-view error.
      TextView filtersCountIcon = ViewBindings.findChildViewById(rootView, id);
      if (filtersCountIcon == null) {
        break missingId;
      }

      id = R.id.imageView38;
      ImageView imageView38 = ViewBindings.findChildViewById(rootView, id);
      if (imageView38 == null) {
        break missingId;
      }

      // Sits between lookups but does not change id, so a failure in a later lookup still reports
      // that later id. The cast throws ClassCastException if the inflated root is not a
      // CoordinatorLayout.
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

      id = R.id.planUpgradeView;
      LinearLayout planUpgradeView = ViewBindings.findChildViewById(rootView, id);
      if (planUpgradeView == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView6;
      TorraFenBoldTextView torraFenBoldTextView6 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenBoldTextView6 == null) {
        break missingId;
      }

      id = R.id.torraFenTextView16;
      TorraFenTextView torraFenTextView16 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTextView16 == null) {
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

      // The root is cast a second time for rootView, so getRoot and layoutContainerResponses
      // return the same object.
      return new AnswersListFragmentBinding((CoordinatorLayout) rootView, btnAnswerFilter,
          btnAnswerSearch, btnBuyResponses, btnMultipleDelete, btnResponseBack, btnSortSummary,
          btnViewPlans, edtToolbarSearch, filtersCountIcon, imageView38, layoutContainerResponses,
          layoutDefaultToolBarContainer, layoutFilter, layoutMultipleDeleteToolBarContainer,
          listViewFormResponses, planUpgradeView, torraFenBoldTextView6, torraFenTextView16,
          txtCenterLaunchNoResults, txtTorraFenFormResponseTitle,
          txtTorraFenMultipleDeleteSelectedCount);
    }
    // Turns the numeric id into its resource name for the message. The error type is
    // NullPointerException, so callers that want to catch a layout mismatch must catch that.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
