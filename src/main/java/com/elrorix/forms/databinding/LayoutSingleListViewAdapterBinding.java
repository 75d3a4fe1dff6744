/*
 * Binds a list-row layout with a LinearLayout root that holds an image and three text views, and
 * exposes each view as a final field. Callers either inflate the layout resource, optionally
 * attaching it to a parent, or pass an existing root to bind. bind looks up every child by ID and
 * fails at once if any is absent, so a returned binding never holds a null view.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutSingleListViewAdapterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgGridImage;

    @NonNull
    public final FormsAppTextView txtGridNewResponse;

    @NonNull
    public final FormsAppTextView txtGridSubTitle;

    @NonNull
    public final FormsAppTextView txtGridTitle;

    private LayoutSingleListViewAdapterBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imgGridImage, @NonNull FormsAppTextView txtGridNewResponse,
            @NonNull FormsAppTextView txtGridSubTitle, @NonNull FormsAppTextView txtGridTitle) {
        this.rootView = rootView;
        this.imgGridImage = imgGridImage;
        this.txtGridNewResponse = txtGridNewResponse;
        this.txtGridSubTitle = txtGridSubTitle;
        this.txtGridTitle = txtGridTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSingleListViewAdapterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSingleListViewAdapterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // attachToParent is forced to false here and attaching is done by addView below, so bind
        // always receives the inflated root itself.
        View root = inflater.inflate(R.layout.layout_single_list_view_adapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSingleListViewAdapterBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before the null check, so breaking out of this labeled
        // block leaves id on the first missing view. For example, if txt_grid_sub_title is absent,
        // the txt_grid_title lookup is skipped and the exception names txt_grid_sub_title.
        missingId: {
            id = R.id.img_grid_image;
            ImageView imgGridImage = rootView.findViewById(id);
            if (imgGridImage == null) {
                break missingId;
            }
            id = R.id.txt_grid_new_response;
            FormsAppTextView txtGridNewResponse = rootView.findViewById(id);
            if (txtGridNewResponse == null) {
                break missingId;
            }
            id = R.id.txt_grid_sub_title;
            FormsAppTextView txtGridSubTitle = rootView.findViewById(id);
            if (txtGridSubTitle == null) {
                break missingId;
            }
            id = R.id.txt_grid_title;
            FormsAppTextView txtGridTitle = rootView.findViewById(id);
            if (txtGridTitle != null) {
                // This is reached only when all four views were found; the cast throws
                // ClassCastException if the root is not a LinearLayout.
                return new LayoutSingleListViewAdapterBinding((LinearLayout) rootView,
                        imgGridImage, txtGridNewResponse, txtGridSubTitle, txtGridTitle);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
