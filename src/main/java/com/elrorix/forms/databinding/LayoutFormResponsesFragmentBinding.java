/*
 * Binds the views of the layout_form_responses_fragment layout: a RelativeLayout root holding a
 * RecyclerView, two ProgressBars, two LinearLayouts and an empty-state text view. The inflate
 * methods inflate the layout and pass its root to bind, which checks each id in order. bind
 * returns an instance only when every view is present; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

/**
 * Built only through bind, because the constructor is private; getRoot returns the RelativeLayout
 * root.
 */
public final class LayoutFormResponsesFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout linearProgressIndividualResponseLaunch;

    @NonNull
    public final RecyclerView listViewFormResponses;

    @NonNull
    public final LinearLayout progressCircularIndividualResponses;

    @NonNull
    public final ProgressBar progressIndividualResponseLaunch;

    @NonNull
    public final ProgressBar progressIndividualResponseScroll;

    @NonNull
    public final FormsAppTextView txtIndividualNoResponses;

    private LayoutFormResponsesFragmentBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout linearProgressIndividualResponseLaunch,
            @NonNull RecyclerView listViewFormResponses,
            @NonNull LinearLayout progressCircularIndividualResponses,
            @NonNull ProgressBar progressIndividualResponseLaunch,
            @NonNull ProgressBar progressIndividualResponseScroll,
            @NonNull FormsAppTextView txtIndividualNoResponses) {
        this.rootView = rootView;
        this.linearProgressIndividualResponseLaunch = linearProgressIndividualResponseLaunch;
        this.listViewFormResponses = listViewFormResponses;
        this.progressCircularIndividualResponses = progressCircularIndividualResponses;
        this.progressIndividualResponseLaunch = progressIndividualResponseLaunch;
        this.progressIndividualResponseScroll = progressIndividualResponseScroll;
        this.txtIndividualNoResponses = txtIndividualNoResponses;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, leaving the root's layout attributes unresolved.
     */
    @NonNull
    public static LayoutFormResponsesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFormResponsesFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the inflated root is returned rather than the parent,
        // which still supplies layout parameters when it is non-null.
        View root = inflater.inflate(R.layout.layout_form_responses_fragment, parent, false);
        // Adds the root by hand, so this path needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails with an exception unless the given view is a RelativeLayout that contains all six ids.
     */
    @NonNull
    public static LayoutFormResponsesFragmentBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // Any failed lookup breaks out of this block to the exception below, with id left at the
        // first view that was not found.
        missingId: {
            id = R.id.linear_progress_individual_response_launch;
            LinearLayout linearProgressIndividualResponseLaunch = rootView.findViewById(id);
            if (linearProgressIndividualResponseLaunch == null) {
                break missingId;
            }

            id = R.id.listView_form_responses;
            // Typed as the androidx RecyclerView; a view of another class under this id causes a
            // ClassCastException on assignment.
            RecyclerView listViewFormResponses = rootView.findViewById(id);
            if (listViewFormResponses == null) {
                break missingId;
            }

            id = R.id.progress_circular_individual_responses;
            LinearLayout progressCircularIndividualResponses = rootView.findViewById(id);
            if (progressCircularIndividualResponses == null) {
                break missingId;
            }

            id = R.id.progress_individual_response_launch;
            ProgressBar progressIndividualResponseLaunch = rootView.findViewById(id);
            if (progressIndividualResponseLaunch == null) {
                break missingId;
            }

            id = R.id.progress_individual_response_scroll;
            ProgressBar progressIndividualResponseScroll = rootView.findViewById(id);
            if (progressIndividualResponseScroll == null) {
                break missingId;
            }

            id = R.id.txt_individual_no_responses;
            FormsAppTextView txtIndividualNoResponses = rootView.findViewById(id);
            if (txtIndividualNoResponses == null) {
                break missingId;
            }

            // Reached only after all six lookups have succeeded.
            return new LayoutFormResponsesFragmentBinding((RelativeLayout) rootView,
                    linearProgressIndividualResponseLaunch, listViewFormResponses,
                    progressCircularIndividualResponses, progressIndividualResponseLaunch,
                    progressIndividualResponseScroll, txtIndividualNoResponses);
        }
        // Converts the failing numeric id into its package:id/entry name so that the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
