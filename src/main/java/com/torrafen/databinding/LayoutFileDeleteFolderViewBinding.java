/*
 * Wraps one inflated item layout and exposes eight of its views as final typed fields. inflate
 * builds the view tree and hands it to bind. bind resolves the children in declaration order and
 * calls the private constructor only when all of them are present. If a child is missing, bind
 * throws with that child's resource name instead of returning a partly filled binding.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LayoutFileDeleteFolderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout. bind requests this type for the id, so a different widget under it
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ConstraintLayout fileDeleteFolderViewContainer;

  @NonNull
  public final ImageView fileFolderView;

  @NonNull
  public final TorraFenTextView fileFolderViewFolderName;

  @NonNull
  public final TorraFenTextView fileFormCreatedDate;

  @NonNull
  public final TorraFenTextView fileViewFolderSize;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view17;

  /**
   * Called only from bind once all eight lookups succeeded, so none of these fields is ever null.
   */
  private LayoutFileDeleteFolderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardView, @NonNull CheckBox checkBox,
      @NonNull ConstraintLayout fileDeleteFolderViewContainer, @NonNull ImageView fileFolderView,
      @NonNull TorraFenTextView fileFolderViewFolderName,
      @NonNull TorraFenTextView fileFormCreatedDate,
      @NonNull TorraFenTextView fileViewFolderSize, @NonNull View view17) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.checkBox = checkBox;
    this.fileDeleteFolderViewContainer = fileDeleteFolderViewContainer;
    this.fileFolderView = fileFolderView;
    this.fileFolderViewFolderName = fileFolderViewFolderName;
    this.fileFormCreatedDate = fileFormCreatedDate;
    this.fileViewFolderSize = fileViewFolderSize;
    this.view17 = view17;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileDeleteFolderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root stays detached and gets no container layout params; the caller
    // must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileDeleteFolderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns this layout's root rather than the parent. When
    // attachToParent is true, parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.layout_file_delete_folder_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileDeleteFolderViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // For example, if cardView and check_box resolve but file_delete_folder_view_container does
    // not, id holds file_delete_folder_view_container when the break runs and the remaining five
    // lookups are skipped.
    missingId: {
      id = R.id.cardView;
      ConstraintLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.file_delete_folder_view_container;
      ConstraintLayout fileDeleteFolderViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileDeleteFolderViewContainer == null) {
        break missingId;
      }

      id = R.id.file_folder_view;
      ImageView fileFolderView = ViewBindings.findChildViewById(rootView, id);
      if (fileFolderView == null) {
        break missingId;
      }

      id = R.id.file_folder_view_folder_name;
      TorraFenTextView fileFolderViewFolderName = ViewBindings.findChildViewById(rootView, id);
      if (fileFolderViewFolderName == null) {
        break missingId;
      }

      id = R.id.file_form_created_date;
      TorraFenTextView fileFormCreatedDate = ViewBindings.findChildViewById(rootView, id);
      if (fileFormCreatedDate == null) {
        break missingId;
      }

      id = R.id.file_view_folder_size;
      TorraFenTextView fileViewFolderSize = ViewBindings.findChildViewById(rootView, id);
      if (fileViewFolderSize == null) {
        break missingId;
      }

      id = R.id.view17;
      View view17 = ViewBindings.findChildViewById(rootView, id);
      if (view17 == null) {
        break missingId;
      }

      // The unchecked cast requires the inflated root to be a ConstraintLayout; any other root
      // throws ClassCastException here.
      return new LayoutFileDeleteFolderViewBinding((ConstraintLayout) rootView, cardView, checkBox,
          fileDeleteFolderViewContainer, fileFolderView, fileFolderViewFolderName,
          fileFormCreatedDate, fileViewFolderSize, view17);
    }
    // Only the first missing id is ever reported, because the block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
