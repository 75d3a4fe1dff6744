/*
 * Wraps the video option dialog layout, a CardView root with two LinearLayout children, and hands
 * callers typed, final references to both. Both inflate overloads end in bind, and bind can also
 * be called on a view tree the caller already holds. bind resolves each child, stops at the first
 * one that is absent, and only then builds the binding, so an existing instance never holds a null
 * field.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;

public final class LayoutVideoOptionDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout videoUploadOption;

  @NonNull
  public final LinearLayout videoUrlOption;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has already
   * found.
   */
  private LayoutVideoOptionDialogBinding(@NonNull CardView rootView,
      @NonNull LinearLayout videoUploadOption, @NonNull LinearLayout videoUrlOption) {
    this.rootView = rootView;
    this.videoUploadOption = videoUploadOption;
    this.videoUrlOption = videoUrlOption;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoOptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoOptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the root's XML layout parameters are resolved against it,
    // while attaching is left to the addView below; attachToParent true with a null parent
    // therefore throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_video_option_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoOptionDialogBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Children are checked in field order, so when both are missing the message names
    // video_upload_option and video_url_option is never looked up.
    missingId: {
      id = R.id.video_upload_option;
      LinearLayout videoUploadOption = ViewBindings.findChildViewById(rootView, id);
      if (videoUploadOption == null) {
        break missingId;
      }

      id = R.id.video_url_option;
      LinearLayout videoUrlOption = ViewBindings.findChildViewById(rootView, id);
      if (videoUrlOption == null) {
        break missingId;
      }

      return new LayoutVideoOptionDialogBinding((CardView) rootView, videoUploadOption,
          videoUrlOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
