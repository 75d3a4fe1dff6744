/*
 * Wraps the activity_submit_acticity layout, a RelativeLayout root containing one WebView. Callers
 * either inflate the layout through this class or pass an already inflated root to bind. Both
 * routes end in bind, which looks the WebView up once and keeps it in a final field, so later
 * access needs no further searching.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

public final class ActivitySubmitActicityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView webviewLoadUrl;

  private ActivitySubmitActicityBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView webviewLoadUrl) {
    this.rootView = rootView;
    this.webviewLoadUrl = webviewLoadUrl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubmitActicityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout parameters from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubmitActicityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_submit_acticity, parent, false);
    // Attaching is done here rather than by the inflater, so both paths end in bind. A null parent
    // with attachToParent true fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubmitActicityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.webview_load_url;
      WebView webviewLoadUrl = rootView.findViewById(id);
      if (webviewLoadUrl == null) {
        break missingId;
      }

      return new ActivitySubmitActicityBinding((RelativeLayout) rootView, webviewLoadUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
