/*
 * Gives typed access to the views of the google_sheet_account_list_layout layout: a LinearLayout
 * root with a TorraFenTextView and a TextView inside it. inflate builds the tree and calls
 * bind. bind casts the root, looks up the two children, and throws naming the first missing id.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class GoogleSheetAccountListLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as the root: bind assigns the cast rootView here, so container and getRoot()
     * return one view.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TorraFenTextView googleSheetAddUserName;

    @NonNull
    public final TextView imgAccountInfo;

    private GoogleSheetAccountListLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container,
            @NonNull TorraFenTextView googleSheetAddUserName,
            @NonNull TextView imgAccountInfo) {
        this.rootView = rootView;
        this.container = container;
        this.googleSheetAddUserName = googleSheetAddUserName;
        this.imgAccountInfo = imgAccountInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GoogleSheetAccountListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoogleSheetAccountListLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view itself. Attaching happens only through the explicit
        // addView below.
        View root = inflater.inflate(R.layout.google_sheet_account_list_layout, parent, false);
        // Requires a non-null parent when true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GoogleSheetAccountListLayoutBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the exception naming its id.
        int id;
        missingId: {
            // This cast comes before any assignment to id. That is legal because no break can
            // occur here. A root that is not a LinearLayout throws ClassCastException before any
            // lookup runs.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.google_sheet_add_user_name;
            TorraFenTextView googleSheetAddUserName = ViewBindings.findChildViewById(rootView, id);
            if (googleSheetAddUserName == null) {
                break missingId;
            }

            id = R.id.img_account_info;
            TextView imgAccountInfo = ViewBindings.findChildViewById(rootView, id);
            if (imgAccountInfo == null) {
                break missingId;
            }

            return new GoogleSheetAccountListLayoutBinding((LinearLayout) rootView, container,
                    googleSheetAddUserName, imgAccountInfo);
        }
        // Reached only through a break, with id set to whichever of the two lookups returned null
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
