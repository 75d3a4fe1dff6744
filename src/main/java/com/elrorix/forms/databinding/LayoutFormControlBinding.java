/*
 * Holds typed references to the views of the layout_form_control layout so that callers reach them
 * through fields instead of repeated id lookups. A caller either inflates the layout with one of
 * the two inflate methods or hands an already inflated view to bind. Both paths end in bind, which
 * looks up each view by id in a fixed order and builds the instance only when every one is found.
 * The first id that is not found stops the lookups and becomes a NullPointerException carrying
 * that id's resource name. The root view is reached through getRoot, and the same root object also
 * fills layoutParentContainerFormControlToolbar.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppBoldTextView;
import com.elrorix.forms.views.customViews.FormsAppTextView;

/**
 * Implements ViewBinding so that code written against that interface can call getRoot. The only
 * constructor is private, so instances come only from bind, either directly or through inflate.
 */
public final class LayoutFormControlBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it typed as LinearLayout rather than
     * as a plain View.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout btnFormOption1;

    @NonNull
    public final LinearLayout btnFormOption2;

    @NonNull
    public final LinearLayout btnFormOption3;

    @NonNull
    public final LinearLayout btnFormOption4;

    @NonNull
    public final LinearLayout btnFormOption5;

    @NonNull
    public final LinearLayout btnFormOption6;

    @NonNull
    public final ImageView btnFormOptionBack;

    @NonNull
    public final LinearLayout btnFormOptionDuplicateForm;

    @NonNull
    public final ImageView imgFormControlHeader;

    @NonNull
    public final RelativeLayout layoutContainerFormControlToolbar;

    @NonNull
    public final LinearLayout layoutFormControlOptions;

    @NonNull
    public final LinearLayout layoutFormControlToolbar;

    @NonNull
    public final LinearLayout layoutLaunchFormControlStatus;

    /**
     * Not found by id: bind fills this field with the root view itself, so it and getRoot return
     * the same object.
     */
    @NonNull
    public final LinearLayout layoutParentContainerFormControlToolbar;

    @NonNull
    public final LinearLayout layoutProgressFormControlOption;

    @NonNull
    public final ProgressBar progressFormControlOption;

    @NonNull
    public final SwitchCompat switchFormControlStatus;

    @NonNull
    public final FormsAppBoldTextView txtFormOptionTitle;

    @NonNull
    public final TextView txtFormResponseCount;

    @NonNull
    public final FormsAppTextView txtFormStatus;

    @NonNull
    public final TextView txtNewFeatureResponses;

    private LayoutFormControlBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnFormOption1,
            @NonNull LinearLayout btnFormOption2, @NonNull LinearLayout btnFormOption3,
            @NonNull LinearLayout btnFormOption4, @NonNull LinearLayout btnFormOption5,
            @NonNull LinearLayout btnFormOption6, @NonNull ImageView btnFormOptionBack,
            @NonNull LinearLayout btnFormOptionDuplicateForm, @NonNull ImageView imgFormControlHeader,
            @NonNull RelativeLayout layoutContainerFormControlToolbar,
            @NonNull LinearLayout layoutFormControlOptions, @NonNull LinearLayout layoutFormControlToolbar,
            @NonNull LinearLayout layoutLaunchFormControlStatus,
            @NonNull LinearLayout layoutParentContainerFormControlToolbar,
            @NonNull LinearLayout layoutProgressFormControlOption,
            @NonNull ProgressBar progressFormControlOption, @NonNull SwitchCompat switchFormControlStatus,
            @NonNull FormsAppBoldTextView txtFormOptionTitle, @NonNull TextView txtFormResponseCount,
            @NonNull FormsAppTextView txtFormStatus, @NonNull TextView txtNewFeatureResponses) {
        this.rootView = rootView;
        this.btnFormOption1 = btnFormOption1;
        this.btnFormOption2 = btnFormOption2;
        this.btnFormOption3 = btnFormOption3;
        this.btnFormOption4 = btnFormOption4;
        this.btnFormOption5 = btnFormOption5;
        this.btnFormOption6 = btnFormOption6;
        this.btnFormOptionBack = btnFormOptionBack;
        this.btnFormOptionDuplicateForm = btnFormOptionDuplicateForm;
        this.imgFormControlHeader = imgFormControlHeader;
        this.layoutContainerFormControlToolbar = layoutContainerFormControlToolbar;
        this.layoutFormControlOptions = layoutFormControlOptions;
        this.layoutFormControlToolbar = layoutFormControlToolbar;
        this.layoutLaunchFormControlStatus = layoutLaunchFormControlStatus;
        this.layoutParentContainerFormControlToolbar = layoutParentContainerFormControlToolbar;
        this.layoutProgressFormControlOption = layoutProgressFormControlOption;
        this.progressFormControlOption = progressFormControlOption;
        this.switchFormControlStatus = switchFormControlStatus;
        this.txtFormOptionTitle = txtFormOptionTitle;
        this.txtFormResponseCount = txtFormResponseCount;
        this.txtFormStatus = txtFormStatus;
        this.txtNewFeatureResponses = txtNewFeatureResponses;
    }

    /**
     * Returns the view that bind received, narrowed to LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root's layout attributes are not resolved
     * against any container.
     */
    @NonNull
    public static LayoutFormControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFormControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, so the inflater returns the layout's own root
        // rather than the parent; a non-null parent is still used to build the root's layout
        // parameters.
        View root = inflater.inflate(R.layout.layout_form_control, parent, false);
        // Attaching is done by hand here, so passing true requires a non-null parent, because
        // addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so if a view is missing the exception is thrown after the
        // root has already been added to the parent.
        return bind(root);
    }

    /**
     * Accepts any view whose root is a LinearLayout and whose subtree holds all the ids below;
     * findViewById searches the view itself and all its descendants.
     */
    @NonNull
    public static LayoutFormControlBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // Each failed lookup breaks out of this labeled block and skips the return, so control
        // falls through to the exception with id still set to the view that was not found. The
        // lookups run in a fixed order, so only the first missing id is reported. For example, if
        // btn_form_option_3 is absent, the first two lookups succeed, id stays at
        // btn_form_option_3, and no later lookup runs.
        missingId: {
            id = R.id.btn_form_option_1;
            // findViewById is generic, so its result is cast to the declared type on assignment; a
            // view of another type under this id raises ClassCastException, not the missing-view
            // exception.
            LinearLayout btnFormOption1 = rootView.findViewById(id);
            if (btnFormOption1 == null) {
                break missingId;
            }

            id = R.id.btn_form_option_2;
            LinearLayout btnFormOption2 = rootView.findViewById(id);
            if (btnFormOption2 == null) {
                break missingId;
            }

            id = R.id.btn_form_option_3;
            LinearLayout btnFormOption3 = rootView.findViewById(id);
            if (btnFormOption3 == null) {
                break missingId;
            }

            id = R.id.btn_form_option_4;
            LinearLayout btnFormOption4 = rootView.findViewById(id);
            if (btnFormOption4 == null) {
                break missingId;
            }

            id = R.id.btn_form_option_5;
            LinearLayout btnFormOption5 = rootView.findViewById(id);
            if (btnFormOption5 == null) {
                break missingId;
            }

            id = R.id.btn_form_option_6;
            LinearLayout btnFormOption6 = rootView.findViewById(id);
            if (btnFormOption6 == null) {
                break missingId;
            }

            id = R.id.btn_form_option_back;
            ImageView btnFormOptionBack = rootView.findViewById(id);
            if (btnFormOptionBack == null) {
                break missingId;
            }

            id = R.id.btn_form_option_duplicate_form;
            LinearLayout btnFormOptionDuplicateForm = rootView.findViewById(id);
            if (btnFormOptionDuplicateForm == null) {
                break missingId;
            }

            id = R.id.img_form_control_header;
            ImageView imgFormControlHeader = rootView.findViewById(id);
            if (imgFormControlHeader == null) {
                break missingId;
            }

            id = R.id.layout_container_form_control_toolbar;
            RelativeLayout layoutContainerFormControlToolbar = rootView.findViewById(id);
            if (layoutContainerFormControlToolbar == null) {
                break missingId;
            }

            id = R.id.layout_form_control_options;
            LinearLayout layoutFormControlOptions = rootView.findViewById(id);
            if (layoutFormControlOptions == null) {
                break missingId;
            }

            id = R.id.layout_form_control_toolbar;
            LinearLayout layoutFormControlToolbar = rootView.findViewById(id);
            if (layoutFormControlToolbar == null) {
                break missingId;
            }

            id = R.id.layout_launch_form_control_status;
            LinearLayout layoutLaunchFormControlStatus = rootView.findViewById(id);
            if (layoutLaunchFormControlStatus == null) {
                break missingId;
            }

            // The root itself supplies this field, with no id lookup and no null check. The cast
            // throws ClassCastException if the root is not a LinearLayout, and it does so before
            // the remaining lookups run.
            LinearLayout layoutParentContainerFormControlToolbar = (LinearLayout) rootView;

            id = R.id.layout_progress_form_control_option;
            LinearLayout layoutProgressFormControlOption = rootView.findViewById(id);
            if (layoutProgressFormControlOption == null) {
                break missingId;
            }

            id = R.id.progress_form_control_option;
            ProgressBar progressFormControlOption = rootView.findViewById(id);
            if (progressFormControlOption == null) {
                break missingId;
            }

            id = R.id.switch_form_control_status;
            SwitchCompat switchFormControlStatus = rootView.findViewById(id);
            if (switchFormControlStatus == null) {
                break missingId;
            }

            id = R.id.txt_form_option_title;
            FormsAppBoldTextView txtFormOptionTitle = rootView.findViewById(id);
            if (txtFormOptionTitle == null) {
                break missingId;
            }

            id = R.id.txt_form_response_count;
            TextView txtFormResponseCount = rootView.findViewById(id);
            if (txtFormResponseCount == null) {
                break missingId;
            }

            id = R.id.txt_form_status;
            FormsAppTextView txtFormStatus = rootView.findViewById(id);
            if (txtFormStatus == null) {
                break missingId;
            }

            id = R.id.txt_new_feature_responses;
            TextView txtNewFeatureResponses = rootView.findViewById(id);
            if (txtNewFeatureResponses == null) {
                break missingId;
            }

            // Reached only when every lookup above has found its view; the root is cast to
            // LinearLayout again for the rootView field.
            return new LayoutFormControlBinding((LinearLayout) rootView, btnFormOption1, btnFormOption2,
                    btnFormOption3, btnFormOption4, btnFormOption5, btnFormOption6, btnFormOptionBack,
                    btnFormOptionDuplicateForm, imgFormControlHeader, layoutContainerFormControlToolbar,
                    layoutFormControlOptions, layoutFormControlToolbar, layoutLaunchFormControlStatus,
                    layoutParentContainerFormControlToolbar, layoutProgressFormControlOption,
                    progressFormControlOption, switchFormControlStatus, txtFormOptionTitle,
                    txtFormResponseCount, txtFormStatus, txtNewFeatureResponses);
        }
        // getResourceName returns the full name, in the form package:id/entry, so the message
        // names the view that the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
