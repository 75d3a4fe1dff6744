/*
 * Binds a layout whose root is a LinearLayout holding a ListView, an empty-state text view and an
 * included toolbar. inflate creates the layout and passes its root to bind. bind checks each id in
 * order and throws NullPointerException naming the first one absent. The toolbar is wrapped in its
 * own binding, so callers reach its views through toolBar rather than directly.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutTorraFenFormsDraftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewFormsDraft;

  /**
   * A nested binding built from the included toolbar view, not a plain view reference.
   */
  @NonNull
  public final LayoutTorraFenToolbarBinding toolBar;

  @NonNull
  public final TorraFenTextView txtEmptyDraft;

  private LayoutTorraFenFormsDraftBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewFormsDraft, @NonNull LayoutTorraFenToolbarBinding toolBar,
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
  public static LayoutTorraFenFormsDraftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTorraFenFormsDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, reaches bind. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_survey_heart_forms_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTorraFenFormsDraftBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.listView_forms_draft;
      ListView listViewFormsDraft = rootView.findViewById(id);
      if (listViewFormsDraft == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      // The nested bind runs its own id checks on the toolbar subtree. If one of its children is
      // missing it throws from there, before txt_empty_draft is looked up.
      LayoutTorraFenToolbarBinding binding_toolBar = LayoutTorraFenToolbarBinding.bind(toolBar);

      id = R.id.txt_empty_draft;
      TorraFenTextView txtEmptyDraft = rootView.findViewById(id);
      if (txtEmptyDraft == null) {
        break missingId;
      }

      return new LayoutTorraFenFormsDraftBinding((LinearLayout) rootView, listViewFormsDraft,
          binding_toolBar, txtEmptyDraft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
