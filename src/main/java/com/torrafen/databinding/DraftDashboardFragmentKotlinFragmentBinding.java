/*
 * Wraps the draft_dashboard_fragment_kotlin_fragment layout: a LinearLayout root containing a
 * RecyclerView, an included toolbar and a TorraFenTextView. bind looks the three up in order. The
 * toolbar is found as a plain View and handed to LayoutTorraFenToolbarBinding.bind, so the toolBar
 * field holds that nested binding rather than a raw view. Both inflate overloads end in bind, and
 * a returned binding has every field set.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class DraftDashboardFragmentKotlinFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listViewFormsDraft;

  @NonNull
  public final LayoutTorraFenToolbarBinding toolBar;

  @NonNull
  public final TorraFenTextView txtEmptyDraft;

  private DraftDashboardFragmentKotlinFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listViewFormsDraft, @NonNull LayoutTorraFenToolbarBinding toolBar,
      @NonNull TorraFenTextView txtEmptyDraft) {
    this.rootView = rootView;
    this.listViewFormsDraft = listViewFormsDraft;
    this.toolBar = toolBar;
    this.txtEmptyDraft = txtEmptyDraft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DraftDashboardFragmentKotlinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DraftDashboardFragmentKotlinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.draft_dashboard_fragment_kotlin_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraftDashboardFragmentKotlinFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.listView_forms_draft;
      RecyclerView listViewFormsDraft = rootView.findViewById(id);
      if (listViewFormsDraft == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Held as a plain View because it is only handed on to the nested bind call below.
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      // The nested bind runs before txt_empty_draft is looked up, so anything it throws surfaces
      // ahead of a missing text view. At this point id still holds tool_bar.
      LayoutTorraFenToolbarBinding binding_toolBar = LayoutTorraFenToolbarBinding.bind(toolBar);

      id = R.id.txt_empty_draft;
      TorraFenTextView txtEmptyDraft = rootView.findViewById(id);
      if (txtEmptyDraft == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast of the root to LinearLayout is
      // unchecked.
      return new DraftDashboardFragmentKotlinFragmentBinding((LinearLayout) rootView,
          listViewFormsDraft, binding_toolBar, txtEmptyDraft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
