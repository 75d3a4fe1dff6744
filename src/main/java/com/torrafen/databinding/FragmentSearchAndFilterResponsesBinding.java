/*
 * Binds the fragment_search_and_filter_responses layout, whose root is a CoordinatorLayout, to
 * eighteen typed child views. The inflate overloads build the tree and pass it to bind, which
 * resolves each child by id in a fixed order and either returns a binding holding all of them or
 * throws for the first one absent. Every public field is therefore non-null once a binding exists,
 * and getRoot returns the root.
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

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenEditTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class FragmentSearchAndFilterResponsesBinding implements ViewBinding {
  /**
   * Held only here; none of the eighteen child fields refers to the root.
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

  @NonNull
  public final CollapsingToolbarLayout collapseToolbar;

  @NonNull
  public final TorraFenEditTextView edtToolbarSearch;

  @NonNull
  public final TextView filtersCountIcon;

  @NonNull
  public final ImageView imgToolbarLongPressBack;

  @NonNull
  public final ImageView imgToolbarLongPressDeleteForms;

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
  public final ImageView searchQuestionImage;

  @NonNull
  public final TorraFenTextView txtCenterLaunchNoResults;

  @NonNull
  public final TorraFenTextView txtTorraFenFormResponseTitle;

  @NonNull
  public final TorraFenTextView txtToolbarLongPressSelectedItemsCount;

  /**
   * Only bind calls this, after every lookup succeeded, so each stored view is non-null and
   * belongs to the same tree.
   */
  private FragmentSearchAndFilterResponsesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView btnAnswerFilter, @NonNull ImageView btnClose,
      @NonNull ImageView btnResponseBack, @NonNull ImageView btnSearch,
      @NonNull CollapsingToolbarLayout collapseToolbar,
      @NonNull TorraFenEditTextView edtToolbarSearch, @NonNull TextView filtersCountIcon,
      @NonNull ImageView imgToolbarLongPressBack, @NonNull ImageView imgToolbarLongPressDeleteForms,
      @NonNull RelativeLayout layoutFilter, @NonNull LinearLayout layoutFormOpenTitle,
      @NonNull LinearLayout layoutToolBar, @NonNull LinearLayout linearLayoutLongPressToolbar,
      @NonNull RecyclerView listViewSummaryResponses, @NonNull ImageView searchQuestionImage,
      @NonNull TorraFenTextView txtCenterLaunchNoResults,
      @NonNull TorraFenTextView txtTorraFenFormResponseTitle,
      @NonNull TorraFenTextView txtToolbarLongPressSelectedItemsCount) {
    this.rootView = rootView;
    this.btnAnswerFilter = btnAnswerFilter;
    this.btnClose = btnClose;
    this.btnResponseBack = btnResponseBack;
    this.btnSearch = btnSearch;
    this.collapseToolbar = collapseToolbar;
    this.edtToolbarSearch = edtToolbarSearch;
    this.filtersCountIcon = filtersCountIcon;
    this.imgToolbarLongPressBack = imgToolbarLongPressBack;
    this.imgToolbarLongPressDeleteForms = imgToolbarLongPressDeleteForms;
    this.layoutFilter = layoutFilter;
    this.layoutFormOpenTitle = layoutFormOpenTitle;
    this.layoutToolBar = layoutToolBar;
    this.linearLayoutLongPressToolbar = linearLayoutLongPressToolbar;
    this.listViewSummaryResponses = listViewSummaryResponses;
    this.searchQuestionImage = searchQuestionImage;
    this.txtCenterLaunchNoResults = txtCenterLaunchNoResults;
    this.txtTorraFenFormResponseTitle = txtTorraFenFormResponseTitle;
    this.txtToolbarLongPressSelectedItemsCount = txtToolbarLongPressSelectedItemsCount;
  }

  /**
   * Returns the CoordinatorLayout type, narrowing ViewBinding's View return so callers need no
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchAndFilterResponsesBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: inflates with no parent and never attaches, leaving the caller to add
    // getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchAndFilterResponsesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from it while
    // returning the layout root; the manual addView below needs parent non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search_and_filter_responses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is applied whether or not the view was attached, so a layout missing a required child
    // throws even after addView has run.
    return bind(root);
  }

  @NonNull
  public static FragmentSearchAndFilterResponsesBinding bind(@NonNull View rootView) {
    // The id of the first missing child view is kept for the error message.
    int id;
    // id is reassigned before each lookup, and the block ends with return, so leaving it by break
    // is the only way to reach the error code, and id is then the failed lookup's id.
    missingId: {
      id = R.id.btn_answer_filter;
      // findChildViewById returns null for an id not found under rootView; the declared variable
      // type sets the cast, so a view of a different class throws ClassCastException rather than
      // breaking out.
      ImageView btnAnswerFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswerFilter == null) {
        break missingId;
      }

      // Order matters for reporting: with both btn_close and a later view absent, the message
      // names btn_close, since the first break ends the search.
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_response_back;
      ImageView btnResponseBack = ViewBindings.findChildViewById(rootView, id);
      if (btnResponseBack == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.collapseToolbar;
      // This id must belong to a Material CollapsingToolbarLayout in the layout; a view of any
      // other class under it would fail the cast.
      CollapsingToolbarLayout collapseToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapseToolbar == null) {
        break missingId;
      }

      id = R.id.edt_toolbar_search;
      // edtToolbarSearch here is a TorraFenEditTextView, whereas
      // FragmentSearchAndFilterAnswersBinding declares its field of the same name as
      // TorraFenAutoCompleteEditTextView, so the two same-named fields have different declared
      // types.
      TorraFenEditTextView edtToolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtToolbarSearch == null) {
        break missingId;
      }

      id = R.id.filters_count_icon;
      TextView filtersCountIcon = ViewBindings.findChildViewById(rootView, id);
      if (filtersCountIcon == null) {
        break missingId;
      }

      id = R.id.img_toolbar_long_press_back;
      ImageView imgToolbarLongPressBack = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarLongPressBack == null) {
        break missingId;
      }

      id = R.id.img_toolbar_long_press_delete_forms;
      ImageView imgToolbarLongPressDeleteForms = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarLongPressDeleteForms == null) {
        break missingId;
      }

      id = R.id.layout_filter;
      RelativeLayout layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.layout_form_open_title;
      LinearLayout layoutFormOpenTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutFormOpenTitle == null) {
        break missingId;
      }

      id = R.id.layout_tool_bar;
      LinearLayout layoutToolBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolBar == null) {
        break missingId;
      }

      id = R.id.linear_layout_long_press_toolbar;
      LinearLayout linearLayoutLongPressToolbar = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLongPressToolbar == null) {
        break missingId;
      }

      id = R.id.listView_summary_responses;
      RecyclerView listViewSummaryResponses = ViewBindings.findChildViewById(rootView, id);
      if (listViewSummaryResponses == null) {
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

      id = R.id.txt_toolbar_long_press_selected_items_count;
      TorraFenTextView txtToolbarLongPressSelectedItemsCount = ViewBindings.findChildViewById(rootView, id);
      if (txtToolbarLongPressSelectedItemsCount == null) {
        break missingId;
      }

      // Reaching here means all eighteen lookups succeeded; the cast of rootView to
      // CoordinatorLayout happens only now, after the child searches.
      return new FragmentSearchAndFilterResponsesBinding((CoordinatorLayout) rootView,
          btnAnswerFilter, btnClose, btnResponseBack, btnSearch, collapseToolbar, edtToolbarSearch,
          filtersCountIcon, imgToolbarLongPressBack, imgToolbarLongPressDeleteForms, layoutFilter,
          layoutFormOpenTitle, layoutToolBar, linearLayoutLongPressToolbar, listViewSummaryResponses,
          searchQuestionImage, txtCenterLaunchNoResults, txtTorraFenFormResponseTitle,
          txtToolbarLongPressSelectedItemsCount);
    }
    // Resolves the numeric id to its resource name for the message; for example, a layout lacking
    // txt_toolbar_long_press_selected_items_count, the last lookup, gives a name of the form
    // package:id/txt_toolbar_long_press_selected_items_count.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the guarantee that a returned binding never holds a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
