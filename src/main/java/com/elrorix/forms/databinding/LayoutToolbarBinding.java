/*
 * Binds a toolbar layout whose root is an appcompat Toolbar holding an autocomplete search field,
 * three image views and a title text view. inflate creates the views from the layout resource and
 * hands the root to bind. bind checks each child by ID before building the immutable binding. bind
 * can also be called on a Toolbar already in the view hierarchy, provided it contains all five
 * children.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppAutoCompleteEditTextView;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final FormsAppAutoCompleteEditTextView edtToolbarSearch;

    @NonNull
    public final ImageView imgToolbarChangeView;

    @NonNull
    public final ImageView imgToolbarNavigation;

    @NonNull
    public final ImageView imgToolbarSearch;

    @NonNull
    public final FormsAppTextView txtToolbarTitle;

    private LayoutToolbarBinding(@NonNull Toolbar rootView,
            @NonNull FormsAppAutoCompleteEditTextView edtToolbarSearch,
            @NonNull ImageView imgToolbarChangeView, @NonNull ImageView imgToolbarNavigation,
            @NonNull ImageView imgToolbarSearch, @NonNull FormsAppTextView txtToolbarTitle) {
        this.rootView = rootView;
        this.edtToolbarSearch = edtToolbarSearch;
        this.imgToolbarChangeView = imgToolbarChangeView;
        this.imgToolbarNavigation = imgToolbarNavigation;
        this.imgToolbarSearch = imgToolbarSearch;
        this.txtToolbarTitle = txtToolbarTitle;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params from, and the root
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutToolbarBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every findViewById, so when a lookup returns null the break leaves
        // id on that view. For instance, a missing img_toolbar_search stops the checks before
        // txt_toolbar_title, and the error names img_toolbar_search.
        missingId: {
            id = R.id.edt_toolbar_search;
            FormsAppAutoCompleteEditTextView edtToolbarSearch = rootView.findViewById(id);
            if (edtToolbarSearch == null) {
                break missingId;
            }
            id = R.id.img_toolbar_change_view;
            ImageView imgToolbarChangeView = rootView.findViewById(id);
            if (imgToolbarChangeView == null) {
                break missingId;
            }
            id = R.id.img_toolbar_navigation;
            ImageView imgToolbarNavigation = rootView.findViewById(id);
            if (imgToolbarNavigation == null) {
                break missingId;
            }
            id = R.id.img_toolbar_search;
            ImageView imgToolbarSearch = rootView.findViewById(id);
            if (imgToolbarSearch == null) {
                break missingId;
            }
            id = R.id.txt_toolbar_title;
            FormsAppTextView txtToolbarTitle = rootView.findViewById(id);
            if (txtToolbarTitle != null) {
                // Only the last lookup returns from inside the block; the Toolbar cast throws
                // ClassCastException if the root is some other view type.
                return new LayoutToolbarBinding((Toolbar) rootView, edtToolbarSearch,
                        imgToolbarChangeView, imgToolbarNavigation, imgToolbarSearch,
                        txtToolbarTitle);
            }
        }
        // Converts the ID of the first missing view to its resource name, so the
        // NullPointerException message says which child the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
