/*
 * Connects the quiz question-search layout to code through nine required child views and its
 * RelativeLayout root. The inflate overloads create the layout and pass its root on. bind is the
 * only place the views are resolved, in one fixed sequence that aborts at the first id with no
 * match. The constructor is private and every field final, so a returned binding keeps pointing at
 * the same views. Ids and view types match the form search binding; only the inflated layout
 * differs.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

/**
 * The question search of the quiz import screens: search field, suggestions, results and the import button.
 */
public final class ActivitySearchQuestionQuizBinding implements ViewBinding {
  @NonNull
  private final android.widget.RelativeLayout rootView;

  /**
   * The import area is exposed as two views, the CardView button_import and the TextView
   * import_text_view, and each is required on its own.
   */
  @NonNull
  public final androidx.cardview.widget.CardView buttonImport;

  @NonNull
  public final android.widget.EditText edtToolbarSearch;

  @NonNull
  public final android.widget.ImageView imgToolbarNavigation;

  @NonNull
  public final android.widget.ImageView imgToolbarSearch;

  @NonNull
  public final android.widget.TextView importTextView;

  @NonNull
  public final android.widget.LinearLayout noResultFoundContainer;

  /**
   * recycle_view_auto_complete maps to recycleViewAutoComplete and recycler_dashboard_forms to
   * recyclerDashboardForms. These near-identical ids are easy to swap in the layout, which would
   * swap the two lists.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycleViewAutoComplete;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerDashboardForms;

  @NonNull
  public final android.widget.LinearLayout searchImageContainer;

  private ActivitySearchQuestionQuizBinding(@NonNull android.widget.RelativeLayout rootView,
      @NonNull androidx.cardview.widget.CardView buttonImport,
      @NonNull android.widget.EditText edtToolbarSearch,
      @NonNull android.widget.ImageView imgToolbarNavigation,
      @NonNull android.widget.ImageView imgToolbarSearch,
      @NonNull android.widget.TextView importTextView,
      @NonNull android.widget.LinearLayout noResultFoundContainer,
      @NonNull androidx.recyclerview.widget.RecyclerView recycleViewAutoComplete,
      @NonNull androidx.recyclerview.widget.RecyclerView recyclerDashboardForms,
      @NonNull android.widget.LinearLayout searchImageContainer) {
    this.rootView = rootView;
    this.buttonImport = buttonImport;
    this.edtToolbarSearch = edtToolbarSearch;
    this.imgToolbarNavigation = imgToolbarNavigation;
    this.imgToolbarSearch = imgToolbarSearch;
    this.importTextView = importTextView;
    this.noResultFoundContainer = noResultFoundContainer;
    this.recycleViewAutoComplete = recycleViewAutoComplete;
    this.recyclerDashboardForms = recyclerDashboardForms;
    this.searchImageContainer = searchImageContainer;
  }

  @Override
  @NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchQuestionQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchQuestionQuizBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The last argument is false even when attachToParent is true, because the root is added by
    // hand next. This way bind always receives the inflated root. A true flag with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_search_question_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchQuestionQuizBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so the error path knows which one failed. When several
    // views are missing, only the earliest in this sequence is reported: a layout lacking both
    // edt_toolbar_search and recycler_dashboard_forms names edt_toolbar_search.
    missingId: {
      id = R.id.button_import;
      androidx.cardview.widget.CardView buttonImport = rootView.findViewById(id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.edt_toolbar_search;
      android.widget.EditText edtToolbarSearch = rootView.findViewById(id);
      if (edtToolbarSearch == null) {
        break missingId;
      }

      id = R.id.img_toolbar_navigation;
      android.widget.ImageView imgToolbarNavigation = rootView.findViewById(id);
      if (imgToolbarNavigation == null) {
        break missingId;
      }

      id = R.id.img_toolbar_search;
      android.widget.ImageView imgToolbarSearch = rootView.findViewById(id);
      if (imgToolbarSearch == null) {
        break missingId;
      }

      id = R.id.import_text_view;
      android.widget.TextView importTextView = rootView.findViewById(id);
      if (importTextView == null) {
        break missingId;
      }

      id = R.id.no_result_found_container;
      android.widget.LinearLayout noResultFoundContainer = rootView.findViewById(id);
      if (noResultFoundContainer == null) {
        break missingId;
      }

      id = R.id.recycle_view_auto_complete;
      androidx.recyclerview.widget.RecyclerView recycleViewAutoComplete = rootView.findViewById(id);
      if (recycleViewAutoComplete == null) {
        break missingId;
      }

      id = R.id.recycler_dashboard_forms;
      androidx.recyclerview.widget.RecyclerView recyclerDashboardForms = rootView.findViewById(id);
      if (recyclerDashboardForms == null) {
        break missingId;
      }

      id = R.id.search_image_container;
      android.widget.LinearLayout searchImageContainer = rootView.findViewById(id);
      if (searchImageContainer == null) {
        break missingId;
      }

      // This point is reached only after all nine lookups succeed. The RelativeLayout cast still
      // throws ClassCastException if the layout's root is a different class.
      return new ActivitySearchQuestionQuizBinding((android.widget.RelativeLayout) rootView, buttonImport, edtToolbarSearch, imgToolbarNavigation, imgToolbarSearch, importTextView, noResultFoundContainer, recycleViewAutoComplete, recyclerDashboardForms, searchImageContainer);
    }
    // Resolves the id to its full resource name for the message. The NullPointerException is
    // thrown from bind, so inflate callers see it too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
