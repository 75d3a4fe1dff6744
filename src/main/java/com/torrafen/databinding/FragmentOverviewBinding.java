/*
 * Binds the nineteen required views of fragment_overview to public final fields of one object. The
 * two inflate methods create the view tree and route its root to bind. bind searches for each id
 * in turn and throws at the first absent view, giving that view's resource name; otherwise it
 * calls the private constructor. Unlike the answer binding, no field is filled from the root
 * itself: the root is only cast, for rootView, when the object is constructed.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.torrafen.views.customViews.TorraFenEditTextView;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Holds references to the views of the fragment_overview layout. It shares ids such as
 * edt_toolbar_search and layout_container_summary_response with the answer overview layout. Here,
 * though, edtToolbarSearch is a TorraFenEditTextView and layoutContainerSummaryResponse is a
 * LinearLayout.
 */
public final class FragmentOverviewBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the view given to bind, which must be a
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView btnAnswerFilter;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnResponseBack;

  @NonNull
  public final ImageView btnSearch;

  /**
   * Declared as TorraFenEditTextView, so a layout that uses another view class under
   * edt_toolbar_search fails with ClassCastException at its lookup instead of binding.
   */
  @NonNull
  public final TorraFenEditTextView edtToolbarSearch;

  @NonNull
  public final TextView filtersCountIcon;

  @NonNull
  public final ImageView imgToolbarLongPressBack;

  @NonNull
  public final ImageView imgToolbarLongPressDeleteForms;

  /**
   * A LinearLayout in this layout; a view of an unrelated class under the same id fails with
   * ClassCastException at its lookup.
   */
  @NonNull
  public final LinearLayout layoutContainerSummaryResponse;

  @NonNull
  public final RelativeLayout layoutFilter;

  @NonNull
  public final LinearLayout layoutFormOpenTitle;

  @NonNull
  public final LinearLayout layoutToolBar;

  @NonNull
  public final LinearLayout linearLayoutLongPressToolbar;

  @NonNull
  public final RecyclerView listViewSummaryResponses;

  @NonNull
  public final ProgressBar progressIndividualResponseLaunch;

  @NonNull
  public final FrameLayout progressLinear;

  @NonNull
  public final TorraFenTextView txtCenterLaunchNoResults;

  @NonNull
  public final TorraFenTextView txtTorraFenFormResponseTitle;

  @NonNull
  public final TorraFenTextView txtToolbarLongPressSelectedItemsCount;

  /**
   * Only bind calls this, after confirming each view is non-null; the fields are assigned once and
   * never change.
   */
  private FragmentOverviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView btnAnswerFilter, @NonNull ImageView btnClose,
      @NonNull ImageView btnResponseBack, @NonNull ImageView btnSearch,
      @NonNull TorraFenEditTextView edtToolbarSearch, @NonNull TextView filtersCountIcon,
      @NonNull ImageView imgToolbarLongPressBack,
      @NonNull ImageView imgToolbarLongPressDeleteForms,
      @NonNull LinearLayout layoutContainerSummaryResponse, @NonNull RelativeLayout layoutFilter,
      @NonNull LinearLayout layoutFormOpenTitle, @NonNull LinearLayout layoutToolBar,
      @NonNull LinearLayout linearLayoutLongPressToolbar,
      @NonNull RecyclerView listViewSummaryResponses,
      @NonNull ProgressBar progressIndividualResponseLaunch, @NonNull FrameLayout progressLinear,
      @NonNull TorraFenTextView txtCenterLaunchNoResults,
      @NonNull TorraFenTextView txtTorraFenFormResponseTitle,
      @NonNull TorraFenTextView txtToolbarLongPressSelectedItemsCount) {
    this.rootView = rootView;
    this.btnAnswerFilter = btnAnswerFilter;
    this.btnClose = btnClose;
    this.btnResponseBack = btnResponseBack;
    this.btnSearch = btnSearch;
    this.edtToolbarSearch = edtToolbarSearch;
    this.filtersCountIcon = filtersCountIcon;
    this.imgToolbarLongPressBack = imgToolbarLongPressBack;
    this.imgToolbarLongPressDeleteForms = imgToolbarLongPressDeleteForms;
    this.layoutContainerSummaryResponse = layoutContainerSummaryResponse;
    this.layoutFilter = layoutFilter;
    this.layoutFormOpenTitle = layoutFormOpenTitle;
    this.layoutToolBar = layoutToolBar;
    this.linearLayoutLongPressToolbar = linearLayoutLongPressToolbar;
    this.listViewSummaryResponses = listViewSummaryResponses;
    this.progressIndividualResponseLaunch = progressIndividualResponseLaunch;
    this.progressLinear = progressLinear;
    this.txtCenterLaunchNoResults = txtCenterLaunchNoResults;
    this.txtTorraFenFormResponseTitle = txtTorraFenFormResponseTitle;
    this.txtToolbarLongPressSelectedItemsCount = txtToolbarLongPressSelectedItemsCount;
  }

  /**
   * Hands back the same object bind received, typed as CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no container layout params.
   */
  @NonNull
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false whatever the caller asked; parent only supplies layout
    // params here. Attaching in the step below keeps root pointing at the layout's own top view,
    // which bind then searches.
    View root = inflater.inflate(R.layout.fragment_overview, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws and nothing is
    // bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view containing all nineteen ids, including the root itself, since findViewById
   * checks the starting view too. On the first absent id it throws NullPointerException instead of
   * returning.
   */
  @NonNull
  public static FragmentOverviewBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, once control leaves the labelled block, it identifies
    // the view that was not found.
    int id;
    // A null result at any step breaks out of this block to the throw below; reaching the return
    // requires all nineteen lookups to succeed. Order decides the report: if btn_close and
    // layout_tool_bar are both absent, only btn_close is named.
    missingId: {
      id = R.id.btn_answer_filter;
      ImageView btnAnswerFilter = rootView.findViewById(id);
      if (btnAnswerFilter == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_response_back;
      ImageView btnResponseBack = rootView.findViewById(id);
      if (btnResponseBack == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageView btnSearch = rootView.findViewById(id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.edt_toolbar_search;
      TorraFenEditTextView edtToolbarSearch = rootView.findViewById(id);
      if (edtToolbarSearch == null) {
        break missingId;
      }

      id = R.id.filters_count_icon;
      TextView filtersCountIcon = rootView.findViewById(id);
      if (filtersCountIcon == null) {
        break missingId;
      }

      id = R.id.img_toolbar_long_press_back;
      ImageView imgToolbarLongPressBack = rootView.findViewById(id);
      if (imgToolbarLongPressBack == null) {
        break missingId;
      }

      id = R.id.img_toolbar_long_press_delete_forms;
      ImageView imgToolbarLongPressDeleteForms = rootView.findViewById(id);
      if (imgToolbarLongPressDeleteForms == null) {
        break missingId;
      }

      id = R.id.layout_container_summary_response;
      LinearLayout layoutContainerSummaryResponse = rootView.findViewById(id);
      if (layoutContainerSummaryResponse == null) {
        break missingId;
      }

      id = R.id.layout_filter;
      RelativeLayout layoutFilter = rootView.findViewById(id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.layout_form_open_title;
      LinearLayout layoutFormOpenTitle = rootView.findViewById(id);
      if (layoutFormOpenTitle == null) {
        break missingId;
      }

      id = R.id.layout_tool_bar;
      LinearLayout layoutToolBar = rootView.findViewById(id);
      if (layoutToolBar == null) {
        break missingId;
      }

      id = R.id.linear_layout_long_press_toolbar;
      LinearLayout linearLayoutLongPressToolbar = rootView.findViewById(id);
      if (linearLayoutLongPressToolbar == null) {
        break missingId;
      }

      id = R.id.listView_summary_responses;
      RecyclerView listViewSummaryResponses = rootView.findViewById(id);
      if (listViewSummaryResponses == null) {
        break missingId;
      }

      id = R.id.progress_individual_response_launch;
      ProgressBar progressIndividualResponseLaunch = rootView.findViewById(id);
      if (progressIndividualResponseLaunch == null) {
        break missingId;
      }

      id = R.id.progress_linear;
      FrameLayout progressLinear = rootView.findViewById(id);
      if (progressLinear == null) {
        break missingId;
      }

      id = R.id.txt_center_launch_no_results;
      TorraFenTextView txtCenterLaunchNoResults = rootView.findViewById(id);
      if (txtCenterLaunchNoResults == null) {
        break missingId;
      }

      id = R.id.txt_survey_heart_form_response_title;
      TorraFenTextView txtTorraFenFormResponseTitle = rootView.findViewById(id);
      if (txtTorraFenFormResponseTitle == null) {
        break missingId;
      }

      id = R.id.txt_toolbar_long_press_selected_items_count;
      TorraFenTextView txtToolbarLongPressSelectedItemsCount = rootView.findViewById(id);
      if (txtToolbarLongPressSelectedItemsCount == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only here, so a root of another type that still
      // holds every id passes all lookups and fails at this point with ClassCastException.
      return new FragmentOverviewBinding((CoordinatorLayout) rootView, btnAnswerFilter, btnClose,
          btnResponseBack, btnSearch, edtToolbarSearch, filtersCountIcon, imgToolbarLongPressBack,
          imgToolbarLongPressDeleteForms, layoutContainerSummaryResponse, layoutFilter,
          layoutFormOpenTitle, layoutToolBar, linearLayoutLongPressToolbar, listViewSummaryResponses,
          progressIndividualResponseLaunch, progressLinear, txtCenterLaunchNoResults,
          txtTorraFenFormResponseTitle, txtToolbarLongPressSelectedItemsCount);
    }
    // Resolves the numeric id to its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries that name, so a layout missing the view is identified without a
    // debugger.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
