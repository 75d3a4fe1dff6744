/*
 * Holds typed references to the views of the layout_form_responses_activity layout, rooted in a
 * RelativeLayout. The inflate methods inflate that layout and hand its root to bind; bind can also
 * be called on a view that has already been inflated. bind checks every required id in turn and
 * builds the instance only when all of them resolve. Otherwise it throws a NullPointerException
 * naming the first id it could not find. The fields are final, so one instance always points at
 * the same views.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

/**
 * Instances come only from bind, since the constructor is private. getRoot satisfies the
 * ViewBinding contract.
 */
public final class LayoutFormResponsesActivityBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, which keeps its RelativeLayout type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnResponseBack;

    @NonNull
    public final LinearLayout buttonResponseExport;

    @NonNull
    public final ImageView buttonResponseExportIcon;

    @NonNull
    public final TextView buttonResponseExportTitle;

    @NonNull
    public final LinearLayout buttonResponseIndividual;

    @NonNull
    public final ImageView buttonResponseIndividualIcon;

    @NonNull
    public final TextView buttonResponseIndividualTitle;

    @NonNull
    public final LinearLayout buttonResponseSummary;

    @NonNull
    public final ImageView buttonResponseSummaryIcon;

    @NonNull
    public final TextView buttonResponseSummaryTitle;

    @NonNull
    public final LinearLayout layoutFormOpenTitle;

    @NonNull
    public final LinearLayout layoutPageChanger;

    @NonNull
    public final LinearLayout layoutResponsesPageHolder;

    @NonNull
    public final FormsAppTextView txtFormResponseTitle;

    @NonNull
    public final FormsAppTextView txtFormTotalResponseCount;

    @NonNull
    public final FormsAppTextView txtOnlineStatus;

    /**
     * Stores references that bind has already checked for null; it does no checking of its own.
     */
    private LayoutFormResponsesActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView btnResponseBack, @NonNull LinearLayout buttonResponseExport,
            @NonNull ImageView buttonResponseExportIcon, @NonNull TextView buttonResponseExportTitle,
            @NonNull LinearLayout buttonResponseIndividual,
            @NonNull ImageView buttonResponseIndividualIcon, @NonNull TextView buttonResponseIndividualTitle,
            @NonNull LinearLayout buttonResponseSummary, @NonNull ImageView buttonResponseSummaryIcon,
            @NonNull TextView buttonResponseSummaryTitle, @NonNull LinearLayout layoutFormOpenTitle,
            @NonNull LinearLayout layoutPageChanger, @NonNull LinearLayout layoutResponsesPageHolder,
            @NonNull FormsAppTextView txtFormResponseTitle,
            @NonNull FormsAppTextView txtFormTotalResponseCount, @NonNull FormsAppTextView txtOnlineStatus) {
        this.rootView = rootView;
        this.btnResponseBack = btnResponseBack;
        this.buttonResponseExport = buttonResponseExport;
        this.buttonResponseExportIcon = buttonResponseExportIcon;
        this.buttonResponseExportTitle = buttonResponseExportTitle;
        this.buttonResponseIndividual = buttonResponseIndividual;
        this.buttonResponseIndividualIcon = buttonResponseIndividualIcon;
        this.buttonResponseIndividualTitle = buttonResponseIndividualTitle;
        this.buttonResponseSummary = buttonResponseSummary;
        this.buttonResponseSummaryIcon = buttonResponseSummaryIcon;
        this.buttonResponseSummaryTitle = buttonResponseSummaryTitle;
        this.layoutFormOpenTitle = layoutFormOpenTitle;
        this.layoutPageChanger = layoutPageChanger;
        this.layoutResponsesPageHolder = layoutResponsesPageHolder;
        this.txtFormResponseTitle = txtFormResponseTitle;
        this.txtFormTotalResponseCount = txtFormTotalResponseCount;
        this.txtOnlineStatus = txtOnlineStatus;
    }

    /**
     * Returns the root that bind was given, typed as RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with a null parent and no attaching.
     */
    @NonNull
    public static LayoutFormResponsesActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFormResponsesActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always passed as false here, so the call returns the inflated root instead of
        // the parent, and the parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.layout_form_responses_activity, parent, false);
        // A true flag needs a non-null parent, because the root is added to it directly here.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a missing view is reported only after the root is
        // already in the parent's hierarchy.
        return bind(root);
    }

    /**
     * The view passed in must be a RelativeLayout whose subtree contains every id below; otherwise
     * this method throws instead of returning.
     */
    @NonNull
    public static LayoutFormResponsesActivityBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // Breaking out of this block skips the return and leads to the exception; because id is
        // assigned just before each lookup, it holds the first id that failed. For example, if
        // button_response_individual_icon is missing, the export group has already resolved, id
        // stays at that icon, and the summary lookups never run.
        missingId: {
            id = R.id.btn_response_back;
            // The generic findViewById casts its result to the declared type, so a view of another
            // class under this id throws ClassCastException rather than being reported as missing.
            ImageView btnResponseBack = rootView.findViewById(id);
            if (btnResponseBack == null) {
                break missingId;
            }

            // The export, individual and summary buttons are each looked up as a container
            // followed by its icon and then its title, so a missing part of a group stops binding
            // before the next group.
            id = R.id.button_response_export;
            LinearLayout buttonResponseExport = rootView.findViewById(id);
            if (buttonResponseExport == null) {
                break missingId;
            }

            id = R.id.button_response_export_icon;
            ImageView buttonResponseExportIcon = rootView.findViewById(id);
            if (buttonResponseExportIcon == null) {
                break missingId;
            }

            id = R.id.button_response_export_title;
            TextView buttonResponseExportTitle = rootView.findViewById(id);
            if (buttonResponseExportTitle == null) {
                break missingId;
            }

            id = R.id.button_response_individual;
            LinearLayout buttonResponseIndividual = rootView.findViewById(id);
            if (buttonResponseIndividual == null) {
                break missingId;
            }

            id = R.id.button_response_individual_icon;
            ImageView buttonResponseIndividualIcon = rootView.findViewById(id);
            if (buttonResponseIndividualIcon == null) {
                break missingId;
            }

            id = R.id.button_response_individual_title;
            TextView buttonResponseIndividualTitle = rootView.findViewById(id);
            if (buttonResponseIndividualTitle == null) {
                break missingId;
            }

            id = R.id.button_response_summary;
            LinearLayout buttonResponseSummary = rootView.findViewById(id);
            if (buttonResponseSummary == null) {
                break missingId;
            }

            id = R.id.button_response_summary_icon;
            ImageView buttonResponseSummaryIcon = rootView.findViewById(id);
            if (buttonResponseSummaryIcon == null) {
                break missingId;
            }

            id = R.id.button_response_summary_title;
            TextView buttonResponseSummaryTitle = rootView.findViewById(id);
            if (buttonResponseSummaryTitle == null) {
                break missingId;
            }

            id = R.id.layout_form_open_title;
            LinearLayout layoutFormOpenTitle = rootView.findViewById(id);
            if (layoutFormOpenTitle == null) {
                break missingId;
            }

            id = R.id.layout_page_changer;
            LinearLayout layoutPageChanger = rootView.findViewById(id);
            if (layoutPageChanger == null) {
                break missingId;
            }

            id = R.id.layout_responses_page_holder;
            LinearLayout layoutResponsesPageHolder = rootView.findViewById(id);
            if (layoutResponsesPageHolder == null) {
                break missingId;
            }

            id = R.id.txt_form_response_title;
            FormsAppTextView txtFormResponseTitle = rootView.findViewById(id);
            if (txtFormResponseTitle == null) {
                break missingId;
            }

            id = R.id.txt_form_total_response_count;
            FormsAppTextView txtFormTotalResponseCount = rootView.findViewById(id);
            if (txtFormTotalResponseCount == null) {
                break missingId;
            }

            id = R.id.txt_online_status;
            FormsAppTextView txtOnlineStatus = rootView.findViewById(id);
            if (txtOnlineStatus == null) {
                break missingId;
            }

            // Reached only when all lookups above have succeeded; casting the root to
            // RelativeLayout throws ClassCastException if it is some other kind of view.
            return new LayoutFormResponsesActivityBinding((RelativeLayout) rootView, btnResponseBack,
                    buttonResponseExport, buttonResponseExportIcon, buttonResponseExportTitle,
                    buttonResponseIndividual, buttonResponseIndividualIcon, buttonResponseIndividualTitle,
                    buttonResponseSummary, buttonResponseSummaryIcon, buttonResponseSummaryTitle,
                    layoutFormOpenTitle, layoutPageChanger, layoutResponsesPageHolder,
                    txtFormResponseTitle, txtFormTotalResponseCount, txtOnlineStatus);
        }
        // getResourceName turns the numeric id into its package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
