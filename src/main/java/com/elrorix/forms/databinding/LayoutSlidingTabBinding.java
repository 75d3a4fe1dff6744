/*
 * Binds a tab layout whose root view is itself the tab title text view, so rootView and
 * txtTabTitle hold the same object. The binding comes either from inflating the layout resource,
 * optionally attached to a parent, or from an existing view passed to bind.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

import java.util.Objects;

public final class LayoutSlidingTabBinding implements ViewBinding {
    @NonNull
    private final FormsAppTextView rootView;

    @NonNull
    public final FormsAppTextView txtTabTitle;

    private LayoutSlidingTabBinding(@NonNull FormsAppTextView rootView,
            @NonNull FormsAppTextView txtTabTitle) {
        this.rootView = rootView;
        this.txtTabTitle = txtTabTitle;
    }

    @Override
    @NonNull
    public FormsAppTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSlidingTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSlidingTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_sliding_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSlidingTabBinding bind(@NonNull View rootView) {
        // No child lookup is needed because the root is the title. A null root fails here with a
        // NullPointerException whose message is "rootView", and a root of another type fails at
        // the cast with ClassCastException.
        Objects.requireNonNull(rootView, "rootView");
        FormsAppTextView txtTabTitle = (FormsAppTextView) rootView;
        return new LayoutSlidingTabBinding((FormsAppTextView) rootView, txtTabTitle);
    }
}
