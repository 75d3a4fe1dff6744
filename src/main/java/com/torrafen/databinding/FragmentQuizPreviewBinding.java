/*
 * Binds the fragment_quiz_preview layout, a RelativeLayout root holding a ProgressBar and a
 * WebView, to typed fields. bind reuses the root as layoutTorraFenBuilderPreview, then requires
 * both child views. If either is absent, it throws and names the missing id.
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

public final class FragmentQuizPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutTorraFenBuilderPreview;

  @NonNull
  public final ProgressBar progressPreviewAnimation;

  @NonNull
  public final WebView webviewBuilderPreview;

  private FragmentQuizPreviewBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentQuizPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the view is bound before any addView; passing true for
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_quiz_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizPreviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Both lookups break to the throw below on null, and only full success returns from inside the
    // block.
    missingId: {
      // The root doubles as this field, so no lookup is needed. A root of another type fails here
      // with ClassCastException.
      RelativeLayout layoutTorraFenBuilderPreview = (RelativeLayout) rootView;

      id = R.id.progress_preview_animation;
      ProgressBar progressPreviewAnimation = rootView.findViewById(id);
      if (progressPreviewAnimation == null) {
        break missingId;
      }

      id = R.id.webview_builder_preview;
      WebView webviewBuilderPreview = rootView.findViewById(id);
      if (webviewBuilderPreview == null) {
        break missingId;
      }

      return new FragmentQuizPreviewBinding((RelativeLayout) rootView,
          layoutTorraFenBuilderPreview, progressPreviewAnimation, webviewBuilderPreview);
    }
    // Reached only through a break, so id is progress_preview_animation or
    // webview_builder_preview, whichever was found missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
