/*
 * Wraps one inflated row layout and exposes six of its views as final typed fields. inflate
 * produces the view tree and passes it to bind. bind finds each child by id in order and
 * constructs the binding only when every one was found. Otherwise it throws, naming the first
 * absent id.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LayoutFileDeleteListViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cardViewContainer;

  @NonNull
  public final LinearLayout fileDeleteTextContainer;

  @NonNull
  public final TorraFenTextView fileName;

  @NonNull
  public final TorraFenTextView fileSizeAndDate;

  @NonNull
  public final ImageView folderImage;

  @NonNull
  public final CheckBox selectCheckbox;

  private LayoutFileDeleteListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cardViewContainer, @NonNull LinearLayout fileDeleteTextContainer,
      @NonNull TorraFenTextView fileName, @NonNull TorraFenTextView fileSizeAndDate,
      @NonNull ImageView folderImage, @NonNull CheckBox selectCheckbox) {
    this.rootView = rootView;
    this.cardViewContainer = cardViewContainer;
    this.fileDeleteTextContainer = fileDeleteTextContainer;
    this.fileName = fileName;
    this.fileSizeAndDate = fileSizeAndDate;
    this.folderImage = folderImage;
    this.selectCheckbox = selectCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileDeleteListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated detached and without container layout params, so the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileDeleteListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as this layout's own root instead of the parent. With
    // attachToParent true, a null parent throws on the addView below.
    View root = inflater.inflate(R.layout.layout_file_delete_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileDeleteListViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Lookups run top to bottom. If card_view_container and file_delete_text_container resolve but
    // file_name does not, id equals R.id.file_name at the break and the last three lookups never
    // run.
    missingId: {
      id = R.id.card_view_container;
      LinearLayout cardViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardViewContainer == null) {
        break missingId;
      }

      id = R.id.file_delete_text_container;
      LinearLayout fileDeleteTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileDeleteTextContainer == null) {
        break missingId;
      }

      id = R.id.file_name;
      TorraFenTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_size_and_date;
      TorraFenTextView fileSizeAndDate = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeAndDate == null) {
        break missingId;
      }

      id = R.id.folder_image;
      ImageView folderImage = ViewBindings.findChildViewById(rootView, id);
      if (folderImage == null) {
        break missingId;
      }

      id = R.id.select_checkbox;
      CheckBox selectCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectCheckbox == null) {
        break missingId;
      }

      // The root is cast without a check, so it must be a ConstraintLayout or this throws
      // ClassCastException.
      return new LayoutFileDeleteListViewBinding((ConstraintLayout) rootView, cardViewContainer,
          fileDeleteTextContainer, fileName, fileSizeAndDate, folderImage, selectCheckbox);
    }
    // Only reachable through a break. The resource name, not the raw int, goes into the message so
    // the absent view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
