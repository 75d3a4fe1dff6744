/*
 * Binds the template screen layout: a RelativeLayout root with a blank-form button container, a
 * ViewPager with a PagerTitleStrip, a circular ProgressBar and a static title text view. inflate
 * turns the layout resource into views and delegates to bind. bind resolves each child by ID in a
 * fixed order and returns a binding only when all five exist. The resulting fields are final and
 * non-null, so callers can use the pager, title strip, progress bar and button container directly.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutTemplateActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout buttonBlankForm;

    @NonNull
    public final PagerTitleStrip pagerTitleStripTitleTxt;

    @NonNull
    public final ProgressBar progressCircularTemplates;

    @NonNull
    public final FormsAppTextView txtTemplatesTitleStatic;

    @NonNull
    public final ViewPager viewpagerTemplateCategoryContainer;

    private LayoutTemplateActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout buttonBlankForm,
            @NonNull PagerTitleStrip pagerTitleStripTitleTxt,
            @NonNull ProgressBar progressCircularTemplates,
            @NonNull FormsAppTextView txtTemplatesTitleStatic,
            @NonNull ViewPager viewpagerTemplateCategoryContainer) {
        this.rootView = rootView;
        this.buttonBlankForm = buttonBlankForm;
        this.pagerTitleStripTitleTxt = pagerTitleStripTitleTxt;
        this.progressCircularTemplates = progressCircularTemplates;
        this.txtTemplatesTitleStatic = txtTemplatesTitleStatic;
        this.viewpagerTemplateCategoryContainer = viewpagerTemplateCategoryContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTemplateActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTemplateActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps the returned view as the layout root, which
        // bind requires. When attaching is requested, the root is added to parent afterwards with
        // addView.
        View root = inflater.inflate(R.layout.layout_template_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTemplateActivityBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order and each one assigns id first, so breaking out of this
        // block reports only the first missing view. If button_blank_form is present but
        // pagerTitleStrip_title_txt is absent, the remaining three lookups never run.
        missingId: {
            id = R.id.button_blank_form;
            LinearLayout buttonBlankForm = rootView.findViewById(id);
            if (buttonBlankForm == null) {
                break missingId;
            }
            id = R.id.pagerTitleStrip_title_txt;
            PagerTitleStrip pagerTitleStripTitleTxt = rootView.findViewById(id);
            if (pagerTitleStripTitleTxt == null) {
                break missingId;
            }
            id = R.id.progress_circular_templates;
            ProgressBar progressCircularTemplates = rootView.findViewById(id);
            if (progressCircularTemplates == null) {
                break missingId;
            }
            id = R.id.txt_templates_title_static;
            FormsAppTextView txtTemplatesTitleStatic = rootView.findViewById(id);
            if (txtTemplatesTitleStatic == null) {
                break missingId;
            }
            id = R.id.viewpager_template_category_container;
            ViewPager viewpagerTemplateCategoryContainer = rootView.findViewById(id);
            if (viewpagerTemplateCategoryContainer != null) {
                // All five views exist at this point; the root must be a RelativeLayout or the
                // cast throws ClassCastException.
                return new LayoutTemplateActivityBinding((RelativeLayout) rootView,
                        buttonBlankForm, pagerTitleStripTitleTxt, progressCircularTemplates,
                        txtTemplatesTitleStatic, viewpagerTemplateCategoryContainer);
            }
        }
        // getResourceName turns the numeric ID into its full package:type/entry name, so the
        // message identifies the missing view. It throws Resources.NotFoundException if the ID
        // cannot be resolved.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
