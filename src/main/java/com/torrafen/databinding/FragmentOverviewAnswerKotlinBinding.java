/*
 * Gives typed, non-null access to the views of the fragment_overview_answer_kotlin layout. Both
 * inflate overloads build the view tree from that layout and pass its root to bind. bind looks up
 * nineteen views by id in a fixed order and hands them, with the root, to the private constructor.
 * An object is built only when every lookup succeeds; otherwise bind throws, naming the first id
 * it could not find. The root must be a CoordinatorLayout and also serves as
 * layoutContainerResponses, so that field and getRoot return the same object.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenAutoCompleteEditTextView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class FragmentOverviewAnswerKotlinBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, the exact view passed to bind; it is private and reached through
   * getRoot.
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
  public final ImageView btnSortSummary;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtToolbarSearch;

  @NonNull
  public final TextView filtersCountIcon;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field is always the same
   * object as rootView.
   */
  @NonNull
  public final CoordinatorLayout layoutContainerResponses;

  @NonNull
  public final RelativeLayout layoutContainerSummaryResponse;

  @NonNull
  public final LinearLayout layoutDefaultToolBarContainer;

  @NonNull
  public final RelativeLayout layoutFilter;

  @NonNull
  public final LinearLayout layoutMultipleDeleteToolBarContainer;

  @NonNull
  public final LinearLayout linearProgressIndividualResponseLaunch;

  @NonNull
  public final RecyclerView listViewFormResponses;

  @NonNull
  public final ProgressBar progressIndividualResponseLaunch;

  @NonNull
  public final TorraFenTextView txtCenterLaunchNoResults;

  @NonNull
  public final TorraFenTextView txtFormTotalResponseCount;

  @NonNull
  public final TorraFenTextView txtIndividualNoResponses;

  @NonNull
  public final TorraFenTextView txtTorraFenFormResponseTitle;

  @NonNull
  public final TorraFenTextView txtTorraFenMultipleDeleteSelectedCount;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check;
   * each argument is stored as is in the matching final field.
   */
  private FragmentOverviewAnswerKotlinBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView btnAnswerFilter, @NonNull ImageView btnAnswerSearch,
      @NonNull ImageView btnMultipleDelete, @NonNull ImageView btnResponseBack,
      @NonNull ImageView btnSortSummary,
      @NonNull TorraFenAutoCompleteEditTextView edtToolbarSearch,
      @NonNull TextView filtersCountIcon, @NonNull CoordinatorLayout layoutContainerResponses,
      @NonNull RelativeLayout layoutContainerSummaryResponse,
      @NonNull LinearLayout layoutDefaultToolBarContainer, @NonNull RelativeLayout layoutFilter,
      @NonNull LinearLayout layoutMultipleDeleteToolBarContainer,
      @NonNull LinearLayout linearProgressIndividualResponseLaunch,
      @NonNull RecyclerView listViewFormResponses,
      @NonNull ProgressBar progressIndividualResponseLaunch,
      @NonNull TorraFenTextView txtCenterLaunchNoResults,
      @NonNull TorraFenTextView txtFormTotalResponseCount,
      @NonNull TorraFenTextView txtIndividualNoResponses,
      @NonNull TorraFenTextView txtTorraFenFormResponseTitle,
      @NonNull TorraFenTextView txtTorraFenMultipleDeleteSelectedCount) {
    this.rootView = rootView;
    this.btnAnswerFilter = btnAnswerFilter;
    this.btnAnswerSearch = btnAnswerSearch;
    this.btnMultipleDelete = btnMultipleDelete;
    this.btnResponseBack = btnResponseBack;
    this.btnSortSummary = btnSortSummary;
    this.edtToolbarSearch = edtToolbarSearch;
    this.filtersCountIcon = filtersCountIcon;
    this.layoutContainerResponses = layoutContainerResponses;
    this.layoutContainerSummaryResponse = layoutContainerSummaryResponse;
    this.layoutDefaultToolBarContainer = layoutDefaultToolBarContainer;
    this.layoutFilter = layoutFilter;
    this.layoutMultipleDeleteToolBarContainer = layoutMultipleDeleteToolBarContainer;
    this.linearProgressIndividualResponseLaunch = linearProgressIndividualResponseLaunch;
    this.listViewFormResponses = listViewFormResponses;
    this.progressIndividualResponseLaunch = progressIndividualResponseLaunch;
    this.txtCenterLaunchNoResults = txtCenterLaunchNoResults;
    this.txtFormTotalResponseCount = txtFormTotalResponseCount;
    this.txtIndividualNoResponses = txtIndividualNoResponses;
    this.txtTorraFenFormResponseTitle = txtTorraFenFormResponseTitle;
    this.txtTorraFenMultipleDeleteSelectedCount = txtTorraFenMultipleDeleteSelectedCount;
  }

  /**
   * Returns the view that bind received, narrowed to CoordinatorLayout instead of the plain View
   * that ViewBinding declares.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the root gets no layout params from a
   * container and is left unattached.
   */
  @NonNull
  public static FragmentOverviewAnswerKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverviewAnswerKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asks to. Passing parent
    // still lets it build layout params for the root from that container. Attaching separately
    // below keeps bind working on the layout's own root, because an attaching inflate would return
    // parent instead.
    View root = inflater.inflate(R.layout.fragment_overview_answer_kotlin, parent, false);
    // Attaching needs a non-null parent: with attachToParent true and parent null, addView is
    // called on null and throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required ids, not only one made by inflate;
   * findViewById also checks the view itself. Throws NullPointerException naming a missing id, or
   * ClassCastException if rootView is not a CoordinatorLayout.
   */
  @NonNull
  public static FragmentOverviewAnswerKotlinBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break out of the block it still holds the id of the view
    // that was absent.
    int id;
    // Every null check breaks out of this labelled block, skipping the constructor call and
    // falling through to the throw; only a run with no nulls reaches the return. Because lookups
    // run in this order, only the first absent view is reported: if btn_answer_search and
    // layout_filter are both absent, the message names btn_answer_search.
    missingId: {
      id = R.id.btn_answer_filter;
      ImageView btnAnswerFilter = rootView.findViewById(id);
      if (btnAnswerFilter == null) {
        break missingId;
      }

      id = R.id.btn_answer_search;
      ImageView btnAnswerSearch = rootView.findViewById(id);
      if (btnAnswerSearch == null) {
        break missingId;
      }

      id = R.id.btn_multiple_delete;
      ImageView btnMultipleDelete = rootView.findViewById(id);
      if (btnMultipleDelete == null) {
        break missingId;
      }

      id = R.id.btn_response_back;
      ImageView btnResponseBack = rootView.findViewById(id);
      if (btnResponseBack == null) {
        break missingId;
      }

      id = R.id.btn_sort_summary;
      ImageView btnSortSummary = rootView.findViewById(id);
      if (btnSortSummary == null) {
        break missingId;
      }

      id = R.id.edt_toolbar_search;
      TorraFenAutoCompleteEditTextView edtToolbarSearch = rootView.findViewById(id);
      if (edtToolbarSearch == null) {
        break missingId;
      }

      id = R.id.filters_count_icon;
      TextView filtersCountIcon = rootView.findViewById(id);
      if (filtersCountIcon == null) {
        break missingId;
      }

      // The root itself fills this field, so id is left unchanged and no null check is needed. A
      // root of another type fails here with ClassCastException before the remaining lookups run.
      CoordinatorLayout layoutContainerResponses = (CoordinatorLayout) rootView;

      id = R.id.layout_container_summary_response;
      RelativeLayout layoutContainerSummaryResponse = rootView.findViewById(id);
      if (layoutContainerSummaryResponse == null) {
        break missingId;
      }

      id = R.id.layout_default_tool_bar_container;
      LinearLayout layoutDefaultToolBarContainer = rootView.findViewById(id);
      if (layoutDefaultToolBarContainer == null) {
        break missingId;
      }

      id = R.id.layout_filter;
      RelativeLayout layoutFilter = rootView.findViewById(id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.layout_multiple_delete_tool_bar_container;
      LinearLayout layoutMultipleDeleteToolBarContainer = rootView.findViewById(id);
      if (layoutMultipleDeleteToolBarContainer == null) {
        break missingId;
      }

      id = R.id.linear_progress_individual_response_launch;
      LinearLayout linearProgressIndividualResponseLaunch = rootView.findViewById(id);
      if (linearProgressIndividualResponseLaunch == null) {
        break missingId;
      }

      id = R.id.listView_form_responses;
      RecyclerView listViewFormResponses = rootView.findViewById(id);
      if (listViewFormResponses == null) {
        break missingId;
      }

      id = R.id.progress_individual_response_launch;
      ProgressBar progressIndividualResponseLaunch = rootView.findViewById(id);
      if (progressIndividualResponseLaunch == null) {
        break missingId;
      }

      id = R.id.txt_center_launch_no_results;
      TorraFenTextView txtCenterLaunchNoResults = rootView.findViewById(id);
      if (txtCenterLaunchNoResults == null) {
        break missingId;
      }

      id = R.id.txt_form_total_response_count;
      TorraFenTextView txtFormTotalResponseCount = rootView.findViewById(id);
      if (txtFormTotalResponseCount == null) {
        break missingId;
      }

      id = R.id.txt_individual_no_responses;
      TorraFenTextView txtIndividualNoResponses = rootView.findViewById(id);
      if (txtIndividualNoResponses == null) {
        break missingId;
      }

      id = R.id.txt_survey_heart_form_response_title;
      TorraFenTextView txtTorraFenFormResponseTitle = rootView.findViewById(id);
      if (txtTorraFenFormResponseTitle == null) {
        break missingId;
      }

      id = R.id.txt_survey_heart_multiple_delete_selected_count;
      TorraFenTextView txtTorraFenMultipleDeleteSelectedCount = rootView.findViewById(id);
      if (txtTorraFenMultipleDeleteSelectedCount == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; both casts apply to the same object, so
      // rootView and layoutContainerResponses end up identical.
      return new FragmentOverviewAnswerKotlinBinding((CoordinatorLayout) rootView, btnAnswerFilter,
          btnAnswerSearch, btnMultipleDelete, btnResponseBack, btnSortSummary, edtToolbarSearch,
          filtersCountIcon, layoutContainerResponses, layoutContainerSummaryResponse,
          layoutDefaultToolBarContainer, layoutFilter, layoutMultipleDeleteToolBarContainer,
          linearProgressIndividualResponseLaunch, listViewFormResponses,
          progressIndividualResponseLaunch, txtCenterLaunchNoResults, txtFormTotalResponseCount,
          txtIndividualNoResponses, txtTorraFenFormResponseTitle,
          txtTorraFenMultipleDeleteSelectedCount);
    }
    // getResourceName turns the numeric id into its full name, in package:type/entry form, so the
    // message shows the readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives an object with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
