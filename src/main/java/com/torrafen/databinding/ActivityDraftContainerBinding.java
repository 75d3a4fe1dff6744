/*
 * View binding for the drafts-list layout. Inflating builds the tree and passes its root to bind.
 * Bind finds the back button, list and empty text by id, in that order, and stops at the first one
 * that is absent. A binding is created only when all three exist, and its fields never change
 * afterwards.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Binds R.layout.activity_draft_container (DraftContainer): the back button, the drafts list and the
 * empty-list text, all required.
 */
public final class ActivityDraftContainerBinding implements ViewBinding {
  /**
   * Holds the layout root after bind casts it to ViewGroup, so the layout must have a container at
   * its top.
   */
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ImageView imgToolbarNavigation;

  @NonNull
  public final RecyclerView listViewFormsDraft;

  @NonNull
  public final TorraFenTextView txtEmptyDraft;

  private ActivityDraftContainerBinding(@NonNull ViewGroup rootView, @NonNull ImageView imgToolbarNavigation, @NonNull RecyclerView listViewFormsDraft, @NonNull TorraFenTextView txtEmptyDraft) {
    this.rootView = rootView;
    this.imgToolbarNavigation = imgToolbarNavigation;
    this.listViewFormsDraft = listViewFormsDraft;
    this.txtEmptyDraft = txtEmptyDraft;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDraftContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root keeps only its own layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDraftContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself rather than the parent. The
    // parent, which must then be non-null, gets the root only through addView.
    View root = inflater.inflate(R.layout.activity_draft_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDraftContainerBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block acts as a single exit: any null lookup breaks out with id still holding the
    // id that failed, such as the list's id if the RecyclerView is absent.
    missingId: {
      id = R.id.img_toolbar_navigation;
      ImageView imgToolbarNavigation = rootView.findViewById(id);
      if (imgToolbarNavigation == null) {
        break missingId;
      }

      id = R.id.listView_forms_draft;
      RecyclerView listViewFormsDraft = rootView.findViewById(id);
      if (listViewFormsDraft == null) {
        break missingId;
      }

      id = R.id.txt_empty_draft;
      // The found view is cast to TorraFenTextView, so a view of another type under this id throws
      // ClassCastException.
      TorraFenTextView txtEmptyDraft = rootView.findViewById(id);
      if (txtEmptyDraft == null) {
        break missingId;
      }

      return new ActivityDraftContainerBinding((ViewGroup) rootView, imgToolbarNavigation, listViewFormsDraft, txtEmptyDraft);
    }
    // Turns the numeric id into its resource name, so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
