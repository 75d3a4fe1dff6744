/*
 * Gives typed, non-null access to the views of the fragment_summary layout: a CoordinatorLayout
 * root holding a toolbar, back and share buttons, a RecyclerView, progress views and two text
 * views. Both inflate overloads create the view tree and then hand it to bind. Callers that
 * already have an inflated root can call bind directly. bind finds each required view once and
 * throws if any is absent, so no instance ever has a missing field. All fields are final and set
 * only by the private constructor, so a binding stays tied to one view tree for its whole life.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class FragmentSummaryBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ImageView btnResponseBack;

    @NonNull
    public final ImageView btnShareSummary;

    @NonNull
    public final LinearLayout layoutContainerSummaryResponse;

    /**
     * This is the root view itself, not a separate child. bind assigns the cast rootView here
     * without a lookup, so this field and getRoot() return the same object.
     */
    @NonNull
    public final CoordinatorLayout layoutFormControlFragmentContainer;

    @NonNull
    public final LinearLayout layoutFormOpenTitle;

    @NonNull
    public final LinearLayout layoutToolBar;

    @NonNull
    public final RecyclerView listViewSummaryResponses;

    @NonNull
    public final ProgressBar progressIndividualResponseLaunch;

    @NonNull
    public final FrameLayout progressLinear;

    @NonNull
    public final FrameLayout responseAnalyticsCalculation;

    @NonNull
    public final AppBarLayout toolbar;

    @NonNull
    public final TorraFenTextView txtCenterLaunchNoResults;

    @NonNull
    public final TorraFenTextView txtTorraFenFormResponseTitle;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so the non-null annotations
     * hold for all fields. The constructor only stores references and does no checks of its own.
     */
    private FragmentSummaryBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ImageView btnResponseBack, @NonNull ImageView btnShareSummary,
            @NonNull LinearLayout layoutContainerSummaryResponse,
            @NonNull CoordinatorLayout layoutFormControlFragmentContainer,
            @NonNull LinearLayout layoutFormOpenTitle, @NonNull LinearLayout layoutToolBar,
            @NonNull RecyclerView listViewSummaryResponses,
            @NonNull ProgressBar progressIndividualResponseLaunch,
            @NonNull FrameLayout progressLinear,
            @NonNull FrameLayout responseAnalyticsCalculation, @NonNull AppBarLayout toolbar,
            @NonNull TorraFenTextView txtCenterLaunchNoResults,
            @NonNull TorraFenTextView txtTorraFenFormResponseTitle) {
        this.rootView = rootView;
        this.btnResponseBack = btnResponseBack;
        this.btnShareSummary = btnShareSummary;
        this.layoutContainerSummaryResponse = layoutContainerSummaryResponse;
        this.layoutFormControlFragmentContainer = layoutFormControlFragmentContainer;
        this.layoutFormOpenTitle = layoutFormOpenTitle;
        this.layoutToolBar = layoutToolBar;
        this.listViewSummaryResponses = listViewSummaryResponses;
        this.progressIndividualResponseLaunch = progressIndividualResponseLaunch;
        this.progressLinear = progressLinear;
        this.responseAnalyticsCalculation = responseAnalyticsCalculation;
        this.toolbar = toolbar;
        this.txtCenterLaunchNoResults = txtCenterLaunchNoResults;
        this.txtTorraFenFormResponseTitle = txtTorraFenFormResponseTitle;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the exact view that bind received. For a binding made by inflate, that is the
        // freshly inflated root.
        return rootView;
    }

    @NonNull
    public static FragmentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching. With a null parent the root gets no layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false, so the inflater returns the layout's own root rather than the
        // parent. A non-null parent still supplies the root's layout params. Attaching, if
        // requested, is done by hand on the next lines.
        View root = inflater.inflate(R.layout.fragment_summary, parent, false);
        // Precondition: passing true requires a non-null parent, because addView is called on it
        // directly. With a null parent this throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root has been attached. If a view is missing, the exception is
        // thrown while root is already a child of parent.
        return bind(root);
    }

    @NonNull
    public static FragmentSummaryBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the exception naming its id.
        int id;
        // Every failed lookup leaves this labeled block by break, with id still holding the id it
        // was searching for. The code after the block therefore reports the first missing view in
        // this lookup order. Java's definite-assignment rules accept the uninitialised id because
        // every break follows an assignment to it.
        missingId: {
            id = R.id.btn_response_back;
            ImageView btnResponseBack = ViewBindings.findChildViewById(rootView, id);
            if (btnResponseBack == null) {
                break missingId;
            }

            id = R.id.btn_share_summary;
            ImageView btnShareSummary = ViewBindings.findChildViewById(rootView, id);
            if (btnShareSummary == null) {
                break missingId;
            }

            id = R.id.layout_container_summary_response;
            LinearLayout layoutContainerSummaryResponse = ViewBindings.findChildViewById(rootView, id);
            if (layoutContainerSummaryResponse == null) {
                break missingId;
            }

            // No lookup and no null check are needed here. The cast throws ClassCastException if
            // rootView is not a CoordinatorLayout, and it does so before the remaining lookups
            // run.
            CoordinatorLayout layoutFormControlFragmentContainer = (CoordinatorLayout) rootView;

            id = R.id.layout_form_open_title;
            LinearLayout layoutFormOpenTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutFormOpenTitle == null) {
                break missingId;
            }

            id = R.id.layout_tool_bar;
            LinearLayout layoutToolBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolBar == null) {
                break missingId;
            }

            id = R.id.listView_summary_responses;
            RecyclerView listViewSummaryResponses = ViewBindings.findChildViewById(rootView, id);
            if (listViewSummaryResponses == null) {
                break missingId;
            }

            id = R.id.progress_individual_response_launch;
            ProgressBar progressIndividualResponseLaunch = ViewBindings.findChildViewById(rootView, id);
            if (progressIndividualResponseLaunch == null) {
                break missingId;
            }

            id = R.id.progress_linear;
            FrameLayout progressLinear = ViewBindings.findChildViewById(rootView, id);
            if (progressLinear == null) {
                break missingId;
            }

            id = R.id.response_analytics_calculation;
            FrameLayout responseAnalyticsCalculation = ViewBindings.findChildViewById(rootView, id);
            if (responseAnalyticsCalculation == null) {
                break missingId;
            }

            id = R.id.toolbar;
            AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.txt_center_launch_no_results;
            TorraFenTextView txtCenterLaunchNoResults = ViewBindings.findChildViewById(rootView, id);
            if (txtCenterLaunchNoResults == null) {
                break missingId;
            }

            id = R.id.txt_survey_heart_form_response_title;
            TorraFenTextView txtTorraFenFormResponseTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTorraFenFormResponseTitle == null) {
                break missingId;
            }

            // Reached only when all twelve lookups returned views. rootView is cast again to fill
            // the private root field.
            return new FragmentSummaryBinding((CoordinatorLayout) rootView, btnResponseBack,
                    btnShareSummary, layoutContainerSummaryResponse,
                    layoutFormControlFragmentContainer, layoutFormOpenTitle, layoutToolBar,
                    listViewSummaryResponses, progressIndividualResponseLaunch, progressLinear,
                    responseAnalyticsCalculation, toolbar, txtCenterLaunchNoResults,
                    txtTorraFenFormResponseTitle);
        }
        // Example: if only txt_center_launch_no_results is absent, the ten lookups before it
        // succeed and id holds R.id.txt_center_launch_no_results when the break fires.
        // getResourceName turns that int into its package:type/entry name, so the message ends in
        // id/txt_center_launch_no_results.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure never returns a partly filled binding. The caller gets either a complete binding
        // or this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
