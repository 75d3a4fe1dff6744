/*
 * Binds the layout_forms_draft layout, a LinearLayout root holding a ListView and an empty-state
 * text view. The inflate methods inflate that layout and pass its root to bind, which returns an
 * instance only when both views are found and otherwise throws a NullPointerException naming the
 * missing id.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutFormsDraftBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView listViewFormsDraft;

    @NonNull
    public final FormsAppTextView txtEmptyDraft;

    private LayoutFormsDraftBinding(@NonNull LinearLayout rootView,
            @NonNull ListView listViewFormsDraft, @NonNull FormsAppTextView txtEmptyDraft) {
        this.rootView = rootView;
        this.listViewFormsDraft = listViewFormsDraft;
        this.txtEmptyDraft = txtEmptyDraft;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFormsDraftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFormsDraftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the layout's own root is returned; a non-null parent still
        // supplies layout parameters.
        View root = inflater.inflate(R.layout.layout_forms_draft, parent, false);
        // Attaching is done by hand, so passing true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFormsDraftBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // A failed lookup breaks out of this block to the exception, with id set to the view that
        // was missing; txt_empty_draft is checked only after listView_forms_draft has been found.
        missingId: {
            id = R.id.listView_forms_draft;
            ListView listViewFormsDraft = rootView.findViewById(id);
            if (listViewFormsDraft == null) {
                break missingId;
            }

            id = R.id.txt_empty_draft;
            FormsAppTextView txtEmptyDraft = rootView.findViewById(id);
            if (txtEmptyDraft == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if it is not a LinearLayout.
            return new LayoutFormsDraftBinding((LinearLayout) rootView, listViewFormsDraft,
                    txtEmptyDraft);
        }
        // getResourceName gives the package:id/entry form of the failing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
