/*
 * Binds the views of the download-result dialog layout to typed fields, so callers can reach each
 * child without repeated lookups. The inflate overloads build the view tree from the layout
 * resource and pass its root to bind. bind looks up all eight child ids in a fixed order and
 * throws on the first one that is absent; otherwise it returns an immutable holder for that one
 * tree. Each call yields a new instance, and instances share no state.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateExportResponseDownloadDialogBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value getRoot returns; bind casts whatever root it receives
   * to LinearLayout, so a layout with another outer element type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonDownloadedDialogClose;

  @NonNull
  public final TorraFenTextView buttonDownloadedFileOpen;

  @NonNull
  public final TorraFenTextView buttonDownloadedFileShare;

  @NonNull
  public final ImageView imgDownloadedFileFormat;

  @NonNull
  public final LinearLayout layoutDownloadDoneContainer;

  @NonNull
  public final LinearLayout layoutDownloadProgressContainer;

  @NonNull
  public final TorraFenTextView txtDownloadedFileName;

  @NonNull
  public final TorraFenTextView txtDownloadedFilePath;

  /**
   * Private, so bind is the only way to build an instance; it receives views already checked for
   * null and only stores them.
   */
  private LayoutInflateExportResponseDownloadDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonDownloadedDialogClose,
      @NonNull TorraFenTextView buttonDownloadedFileOpen,
      @NonNull TorraFenTextView buttonDownloadedFileShare,
      @NonNull ImageView imgDownloadedFileFormat,
      @NonNull LinearLayout layoutDownloadDoneContainer,
      @NonNull LinearLayout layoutDownloadProgressContainer,
      @NonNull TorraFenTextView txtDownloadedFileName,
      @NonNull TorraFenTextView txtDownloadedFilePath) {
    this.rootView = rootView;
    this.buttonDownloadedDialogClose = buttonDownloadedDialogClose;
    this.buttonDownloadedFileOpen = buttonDownloadedFileOpen;
    this.buttonDownloadedFileShare = buttonDownloadedFileShare;
    this.imgDownloadedFileFormat = imgDownloadedFileFormat;
    this.layoutDownloadDoneContainer = layoutDownloadDoneContainer;
    this.layoutDownloadProgressContainer = layoutDownloadProgressContainer;
    this.txtDownloadedFileName = txtDownloadedFileName;
    this.txtDownloadedFilePath = txtDownloadedFilePath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateExportResponseDownloadDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateExportResponseDownloadDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: a non-null parent only supplies layout params for the root,
    // and attaching is done by hand so the view handed to bind is the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.layout_inflate_export_response_download_dialog, parent, false);
    // A true flag with a null parent throws a NullPointerException here, so attachToParent
    // requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateExportResponseDownloadDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The ids are checked in the order written, so with two views absent the message names the
    // earlier one: if both button_downloaded_file_open and txt_downloaded_file_path are missing,
    // id still holds R.id.button_downloaded_file_open when the break runs.
    missingId: {
      id = R.id.button_downloaded_dialog_close;
      ImageView buttonDownloadedDialogClose = rootView.findViewById(id);
      if (buttonDownloadedDialogClose == null) {
        break missingId;
      }

      id = R.id.button_downloaded_file_open;
      TorraFenTextView buttonDownloadedFileOpen = rootView.findViewById(id);
      if (buttonDownloadedFileOpen == null) {
        break missingId;
      }

      id = R.id.button_downloaded_file_share;
      TorraFenTextView buttonDownloadedFileShare = rootView.findViewById(id);
      if (buttonDownloadedFileShare == null) {
        break missingId;
      }

      id = R.id.img_downloaded_file_format;
      ImageView imgDownloadedFileFormat = rootView.findViewById(id);
      if (imgDownloadedFileFormat == null) {
        break missingId;
      }

      id = R.id.layout_download_done_container;
      LinearLayout layoutDownloadDoneContainer = rootView.findViewById(id);
      if (layoutDownloadDoneContainer == null) {
        break missingId;
      }

      id = R.id.layout_download_progress_container;
      LinearLayout layoutDownloadProgressContainer = rootView.findViewById(id);
      if (layoutDownloadProgressContainer == null) {
        break missingId;
      }

      id = R.id.txt_downloaded_file_name;
      TorraFenTextView txtDownloadedFileName = rootView.findViewById(id);
      if (txtDownloadedFileName == null) {
        break missingId;
      }

      id = R.id.txt_downloaded_file_path;
      TorraFenTextView txtDownloadedFilePath = rootView.findViewById(id);
      if (txtDownloadedFilePath == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the arguments must stay in constructor
      // order, since swapping two of the same type, such as the two ImageViews, would still
      // compile but bind the wrong views.
      return new LayoutInflateExportResponseDownloadDialogBinding((LinearLayout) rootView,
          buttonDownloadedDialogClose, buttonDownloadedFileOpen, buttonDownloadedFileShare,
          imgDownloadedFileFormat, layoutDownloadDoneContainer, layoutDownloadProgressContainer,
          txtDownloadedFileName, txtDownloadedFilePath);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // ends in something like id/txt_downloaded_file_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
