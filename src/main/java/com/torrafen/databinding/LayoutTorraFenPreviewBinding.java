/*
 * Binds a layout whose root is a RelativeLayout holding a floating action button and a WebView.
 * bind looks up the button id first and the WebView id second. It returns an instance holding
 * both, or throws NullPointerException with the resource name of the first id absent. inflate
 * builds the layout and hands it to bind.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrafen.R;

public final class LayoutTorraFenPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton btnBuilderAddFormItem;

  @NonNull
  public final WebView webviewLoadUrl;

  private LayoutTorraFenPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton btnBuilderAddFormItem, @NonNull WebView webviewLoadUrl) {
    this.rootView = rootView;
    this.btnBuilderAddFormItem = btnBuilderAddFormItem;
    this.webviewLoadUrl = webviewLoadUrl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTorraFenPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTorraFenPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the RelativeLayout root. Attaching is done afterwards
    // by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_survey_heart_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTorraFenPreviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    // If both views are missing, only btn_builder_addFormItem is reported, because the block exits
    // at the first failure.
    missingId: {
      id = R.id.btn_builder_addFormItem;
      FloatingActionButton btnBuilderAddFormItem = rootView.findViewById(id);
      if (btnBuilderAddFormItem == null) {
        break missingId;
      }

      id = R.id.webview_load_url;
      WebView webviewLoadUrl = rootView.findViewById(id);
      if (webviewLoadUrl == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new LayoutTorraFenPreviewBinding((RelativeLayout) rootView, btnBuilderAddFormItem,
          webviewLoadUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
