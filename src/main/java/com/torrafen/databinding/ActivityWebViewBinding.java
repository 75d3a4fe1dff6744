/*
 * Binds the activity_web_view layout. Its ConstraintLayout root is exposed both through getRoot()
 * and as main, and it must contain a WebView with id webView_load_url. inflate builds the tree;
 * bind resolves that single child and throws if it is absent.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final WebView webViewLoadUrl;

  private ActivityWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull WebView webViewLoadUrl) {
    this.rootView = rootView;
    this.main = main;
    this.webViewLoadUrl = webViewLoadUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout root; it is added to parent only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // main is the root itself. A root that is not a ConstraintLayout fails with
      // ClassCastException before the WebView lookup runs.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.webView_load_url;
      WebView webViewLoadUrl = ViewBindings.findChildViewById(rootView, id);
      if (webViewLoadUrl == null) {
        break missingId;
      }

      return new ActivityWebViewBinding((ConstraintLayout) rootView, main, webViewLoadUrl);
    }
    // Reached only when the WebView lookup returned null; id names webView_load_url in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
