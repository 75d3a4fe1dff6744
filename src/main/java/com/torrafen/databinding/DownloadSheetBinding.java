/*
 * Wraps the download_sheet layout: a LinearLayout root containing two ImageViews, four
 * TorraFenTextViews, a ProgressBar and two LinearLayout containers. Callers inflate it here or
 * bind an existing root. bind resolves all nine children by id in a fixed order and returns a
 * binding that holds each reference in a final public field. Because bind either finds all nine or
 * throws, no field of a returned binding is null, and callers reach every child without repeated
 * lookups.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class DownloadSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonDownloadedDialogClose;

  @NonNull
  public final TorraFenTextView buttonDownloadedFileOpen;

  @NonNull
  public final TorraFenTextView buttonDownloadedFileShare;

  @NonNull
  public final ProgressBar downloadProgress;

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
   * Private, so every instance comes from bind, and every argument has already passed its null
   * check.
   */
  private DownloadSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonDownloadedDialogClose,
      @NonNull TorraFenTextView buttonDownloadedFileOpen,
      @NonNull TorraFenTextView buttonDownloadedFileShare,
      @NonNull ProgressBar downloadProgress, @NonNull ImageView imgDownloadedFileFormat,
      @NonNull LinearLayout layoutDownloadDoneContainer,
      @NonNull LinearLayout layoutDownloadProgressContainer,
      @NonNull TorraFenTextView txtDownloadedFileName,
      @NonNull TorraFenTextView txtDownloadedFilePath) {
    this.rootView = rootView;
    this.buttonDownloadedDialogClose = buttonDownloadedDialogClose;
    this.buttonDownloadedFileOpen = buttonDownloadedFileOpen;
    this.buttonDownloadedFileShare = buttonDownloadedFileShare;
    this.downloadProgress = downloadProgress;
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
  public static DownloadSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attach false, so the root's own layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The parent only supplies layout parameters, and the explicit
    // addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.download_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadSheetBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    // Each lookup overwrites id before its null check, so after a break id holds exactly the id
    // that failed. For example, if only txt_downloaded_file_name is absent, the first seven
    // lookups succeed, id is set to that name on the eighth, and the exception names it.
    missingId: {
      id = R.id.button_downloaded_dialog_close;
      // findViewById searches the root and all its descendants, so these views need not be direct
      // children of the root.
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

      id = R.id.downloadProgress;
      ProgressBar downloadProgress = rootView.findViewById(id);
      if (downloadProgress == null) {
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

      // The root is cast to LinearLayout only here, after all nine lookups, so a root of another
      // type fails with ClassCastException rather than with the missing-view error.
      return new DownloadSheetBinding((LinearLayout) rootView, buttonDownloadedDialogClose,
          buttonDownloadedFileOpen, buttonDownloadedFileShare, downloadProgress,
          imgDownloadedFileFormat, layoutDownloadDoneContainer, layoutDownloadProgressContainer,
          txtDownloadedFileName, txtDownloadedFilePath);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message names the
    // layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
