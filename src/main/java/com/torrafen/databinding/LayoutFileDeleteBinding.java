/*
 * Holds typed references to the views of one inflated layout so callers can reach them without
 * repeated lookups. Both inflate methods build the view tree and pass it to bind, and callers with
 * an already-inflated view can call bind directly. bind looks up every required child by id in a
 * fixed order. It either builds the binding through the private constructor or throws on the first
 * view it cannot find. All fields are final and set once, so a binding always refers to the single
 * view tree it was created from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

/**
 * Instances come only from bind, because the constructor is private, so every public field is
 * non-null once an instance exists.
 */
public final class LayoutFileDeleteBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the view it receives to ConstraintLayout,
   * so this is always the outermost view of the tree the other fields were found in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final LinearLayout buttonFileDeleteAll;

  @NonNull
  public final LinearLayout buttonFileDeleteDownloadAll;

  @NonNull
  public final RecyclerView fileDeleteFileViewRecyclerView;

  @NonNull
  public final RecyclerView fileDeleteFolderViewRecyclerView;

  @NonNull
  public final TorraFenTextView fileDeleteSelectedItemCount;

  @NonNull
  public final ImageView iconChevron;

  @NonNull
  public final LinearLayout linearLayout4;

  /**
   * Typed as ConstraintLayout, matching the type bind requests for this id, so code treating it as
   * a LinearLayout will not compile.
   */
  @NonNull
  public final ConstraintLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final CheckBox selectCheckBox;

  @NonNull
  public final TorraFenTextView subRootSecondtittle;

  @NonNull
  public final TorraFenTextView subRootTittle;

  @NonNull
  public final TorraFenTextView titleText;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view13;

  private LayoutFileDeleteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backArrow,
      @NonNull LinearLayout buttonFileDeleteAll, @NonNull LinearLayout buttonFileDeleteDownloadAll,
      @NonNull RecyclerView fileDeleteFileViewRecyclerView,
      @NonNull RecyclerView fileDeleteFolderViewRecyclerView,
      @NonNull TorraFenTextView fileDeleteSelectedItemCount, @NonNull ImageView iconChevron,
      @NonNull LinearLayout linearLayout4, @NonNull ConstraintLayout linearLayout6,
      @NonNull LinearLayout linearLayout7, @NonNull CheckBox selectAllCheckBox,
      @NonNull CheckBox selectCheckBox, @NonNull TorraFenTextView subRootSecondtittle,
      @NonNull TorraFenTextView subRootTittle, @NonNull TorraFenTextView titleText,
      @NonNull View view13) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.buttonFileDeleteAll = buttonFileDeleteAll;
    this.buttonFileDeleteDownloadAll = buttonFileDeleteDownloadAll;
    this.fileDeleteFileViewRecyclerView = fileDeleteFileViewRecyclerView;
    this.fileDeleteFolderViewRecyclerView = fileDeleteFolderViewRecyclerView;
    this.fileDeleteSelectedItemCount = fileDeleteSelectedItemCount;
    this.iconChevron = iconChevron;
    this.linearLayout4 = linearLayout4;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
    this.selectAllCheckBox = selectAllCheckBox;
    this.selectCheckBox = selectCheckBox;
    this.subRootSecondtittle = subRootSecondtittle;
    this.subRootTittle = subRootTittle;
    this.titleText = titleText;
    this.view13 = view13;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent, while a given parent is still used to build the root's layout params. With
    // attachToParent true, parent must be non-null because it is dereferenced next.
    View root = inflater.inflate(R.layout.layout_file_delete, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps root pointing at the layout itself, which is the
      // view bind needs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileDeleteBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out to the throw below with id still holding that view's id, and
    // only a full pass reaches the return inside. Because lookups run in the listed order, only
    // the first missing view is reported. For example, if back_arrow is found but
    // button_file_delete_all is not, the message names button_file_delete_all and no later id is
    // checked.
    missingId: {
      id = R.id.back_arrow;
      // findChildViewById searches the views below rootView rather than rootView itself, so a
      // match may sit at any depth.
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.button_file_delete_all;
      LinearLayout buttonFileDeleteAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonFileDeleteAll == null) {
        break missingId;
      }

      id = R.id.button_file_delete_download_all;
      LinearLayout buttonFileDeleteDownloadAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonFileDeleteDownloadAll == null) {
        break missingId;
      }

      id = R.id.file_delete_file_view_recyclerView;
      RecyclerView fileDeleteFileViewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fileDeleteFileViewRecyclerView == null) {
        break missingId;
      }

      id = R.id.file_delete_folder_view_recyclerView;
      RecyclerView fileDeleteFolderViewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fileDeleteFolderViewRecyclerView == null) {
        break missingId;
      }

      id = R.id.file_delete_selected_item_count;
      TorraFenTextView fileDeleteSelectedItemCount = ViewBindings.findChildViewById(rootView, id);
      if (fileDeleteSelectedItemCount == null) {
        break missingId;
      }

      id = R.id.icon_chevron;
      ImageView iconChevron = ViewBindings.findChildViewById(rootView, id);
      if (iconChevron == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      // The lookup returns whatever type the assignment expects. If the view with this id is not a
      // ConstraintLayout, the implicit cast throws ClassCastException instead of taking the
      // missing-view path.
      ConstraintLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.select_all_check_box;
      CheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.select_check_box;
      CheckBox selectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectCheckBox == null) {
        break missingId;
      }

      id = R.id.sub_root_secondtittle;
      TorraFenTextView subRootSecondtittle = ViewBindings.findChildViewById(rootView, id);
      if (subRootSecondtittle == null) {
        break missingId;
      }

      id = R.id.sub_root_tittle;
      TorraFenTextView subRootTittle = ViewBindings.findChildViewById(rootView, id);
      if (subRootTittle == null) {
        break missingId;
      }

      id = R.id.title_text;
      TorraFenTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view13;
      View view13 = ViewBindings.findChildViewById(rootView, id);
      if (view13 == null) {
        break missingId;
      }

      // The cast of rootView is unchecked. A root that is not a ConstraintLayout fails here with
      // ClassCastException, even after all seventeen children were found.
      return new LayoutFileDeleteBinding((ConstraintLayout) rootView, backArrow,
          buttonFileDeleteAll, buttonFileDeleteDownloadAll, fileDeleteFileViewRecyclerView,
          fileDeleteFolderViewRecyclerView, fileDeleteSelectedItemCount, iconChevron, linearLayout4,
          linearLayout6, linearLayout7, selectAllCheckBox, selectCheckBox, subRootSecondtittle,
          subRootTittle, titleText, view13);
    }
    // Reached only through a break, never by falling through. getResourceName gives the full
    // package:type/entry form of the id, so the message pinpoints the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers are not forced to handle it. A layout lacking any required view fails
    // on its very first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
