/*
 * Exposes the privacy policy layout, a ConstraintLayout root with one WebView found beneath it.
 * inflate creates the tree and bind looks up the WebView. bind returns the binding when the
 * WebView is found and throws a NullPointerException with its resource name when it is not.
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

public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webviewLoadUrl;

  private ActivityPrivacyPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView webviewLoadUrl) {
    this.rootView = rootView;
    this.webviewLoadUrl = webviewLoadUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached, if at all, only after inflation, so bind still receives the layout
    // root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webview_load_url;
      WebView webviewLoadUrl = ViewBindings.findChildViewById(rootView, id);
      if (webviewLoadUrl == null) {
        break missingId;
      }

      // The root is cast only after the WebView is found, so a wrong root class shows up as a
      // ClassCastException rather than the missing-id error.
      return new ActivityPrivacyPolicyBinding((ConstraintLayout) rootView, webviewLoadUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
