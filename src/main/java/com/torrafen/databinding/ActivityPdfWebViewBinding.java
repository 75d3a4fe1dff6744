/*
 * Exposes the PDF web view layout as typed fields: the root ConstraintLayout, a progress bar and a
 * WebView. The inflate overloads build the view tree and delegate to bind. bind looks up the
 * progress bar, then the WebView, and throws a NullPointerException naming the first one missing.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;

public final class ActivityPdfWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ProgressBar progressPreviewAnimation;

  @NonNull
  public final WebView webviewLoadUrl;

  private ActivityPdfWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull ProgressBar progressPreviewAnimation,
      @NonNull WebView webviewLoadUrl) {
    this.rootView = rootView;
    this.main = main;
    this.progressPreviewAnimation = progressPreviewAnimation;
    this.webviewLoadUrl = webviewLoadUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind expects.
    // Attaching, when requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pdf_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root serves as main, so this cast runs before any lookup. Every later break is
      // preceded by an assignment to id, so id is always set when the throw is reached.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progress_preview_animation;
      ProgressBar progressPreviewAnimation = ViewBindings.findChildViewById(rootView, id);
      if (progressPreviewAnimation == null) {
        break missingId;
      }

      id = R.id.webview_load_url;
      WebView webviewLoadUrl = ViewBindings.findChildViewById(rootView, id);
      if (webviewLoadUrl == null) {
        break missingId;
      }

      return new ActivityPdfWebViewBinding((ConstraintLayout) rootView, main,
          progressPreviewAnimation, webviewLoadUrl);
    }
    // id holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
