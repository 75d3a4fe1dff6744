/*
 * Wraps a RelativeLayout root containing a ProgressBar and a WebView. Both inflate overloads hand
 * the inflated root to bind. bind casts the root, finds the two children by id in order, and
 * returns a binding only when both exist. A missing child raises a NullPointerException naming its
 * resource.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

/**
 * Binds fragment_builder_preview. Its root doubles as layoutTorraFenBuilderPreview, so only the
 * progress bar and the WebView are looked up.
 */
public final class FragmentBuilderPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView under a second name, so any change made through one shows through the
   * other.
   */
  @NonNull
  public final RelativeLayout layoutTorraFenBuilderPreview;

  @NonNull
  public final ProgressBar progressPreviewAnimation;

  @NonNull
  public final WebView webviewBuilderPreview;

  private FragmentBuilderPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutTorraFenBuilderPreview,
      @NonNull ProgressBar progressPreviewAnimation, @NonNull WebView webviewBuilderPreview) {
    this.rootView = rootView;
    this.layoutTorraFenBuilderPreview = layoutTorraFenBuilderPreview;
    this.progressPreviewAnimation = progressPreviewAnimation;
    this.webviewBuilderPreview = webviewBuilderPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuilderPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuilderPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_builder_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuilderPreviewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // The cast comes first, before id is ever set, so a root that is not a RelativeLayout throws
      // ClassCastException here. The labelled block still compiles because every break follows an
      // assignment to id.
      RelativeLayout layoutTorraFenBuilderPreview = (RelativeLayout) rootView;

      id = R.id.progress_preview_animation;
      ProgressBar progressPreviewAnimation = rootView.findViewById(id);
      if (progressPreviewAnimation == null) {
        break missingId;
      }

      id = R.id.webview_builder_preview;
      // Passing this check means both children exist, so the constructor never receives a null.
      WebView webviewBuilderPreview = rootView.findViewById(id);
      if (webviewBuilderPreview == null) {
        break missingId;
      }

      // The same root view is passed twice, once as rootView and once as
      // layoutTorraFenBuilderPreview.
      return new FragmentBuilderPreviewBinding((RelativeLayout) rootView,
          layoutTorraFenBuilderPreview, progressPreviewAnimation, webviewBuilderPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
