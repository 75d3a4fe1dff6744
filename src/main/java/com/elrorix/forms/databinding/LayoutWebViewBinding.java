/*
 * Binds a layout with a RelativeLayout root that contains a single WebView, exposed as
 * webviewLoadUrl. inflate creates the views and passes the root to bind, which checks that the
 * WebView is present before building the binding.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;

public final class LayoutWebViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final WebView webviewLoadUrl;

    private LayoutWebViewBinding(@NonNull RelativeLayout rootView,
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
    public static LayoutWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is a separate addView step, so
        // bind always gets the inflated root.
        View root = inflater.inflate(R.layout.layout_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWebViewBinding bind(@NonNull View rootView) {
        // With only one required view, a plain if check stands in for the labeled block used by
        // the multi-view bindings. A missing WebView throws NullPointerException naming its
        // resource ID.
        int id = R.id.webview_load_url;
        WebView webviewLoadUrl = rootView.findViewById(id);
        if (webviewLoadUrl == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root cast throws ClassCastException if the root is not a RelativeLayout.
        return new LayoutWebViewBinding((RelativeLayout) rootView, webviewLoadUrl);
    }
}
