/*
 * Binds the activity_new_templates layout, rooted in a RelativeLayout, to five typed child views.
 * Inflating goes through bind, which checks the ids in field order and throws NullPointerException
 * naming the first one not found. Otherwise it builds the binding through the private constructor.
 * The fields are final, so a binding keeps the views of the tree it was built from, and a newly
 * inflated layout needs a new binding.
 */
package com.torrafen.databinding;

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

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * The constructor is private, so every instance comes from bind with all five views already
 * checked for null.
 */
public final class ActivityNewTemplatesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonBlankForm;

  @NonNull
  public final PagerTitleStrip pagerTitleStripTitleTxt;

  @NonNull
  public final ProgressBar progressCircularTemplates;

  @NonNull
  public final TorraFenTextView txtTemplatesTitleStatic;

  @NonNull
  public final ViewPager viewpagerTemplateCategoryContainer;

  private ActivityNewTemplatesBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonBlankForm,
      @NonNull PagerTitleStrip pagerTitleStripTitleTxt,
      @NonNull ProgressBar progressCircularTemplates,
      @NonNull TorraFenTextView txtTemplatesTitleStatic,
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
  public static ActivityNewTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the returned root has no parent layout params and must be
    // placed by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even when requested. With true, the inflater returns the parent, and bind
    // would look for the five ids from the wrong view.
    View root = inflater.inflate(R.layout.activity_new_templates, parent, false);
    // Attaching needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewTemplatesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // First in the order, so if button_blank_form and viewpager_template_category_container are
      // both absent, the message names button_blank_form.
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
      TorraFenTextView txtTemplatesTitleStatic = rootView.findViewById(id);
      if (txtTemplatesTitleStatic == null) {
        break missingId;
      }

      id = R.id.viewpager_template_category_container;
      // Last lookup. Passing this check means all five views exist under the root.
      ViewPager viewpagerTemplateCategoryContainer = rootView.findViewById(id);
      if (viewpagerTemplateCategoryContainer == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only here, so a root of another type with all ids
      // present fails with ClassCastException rather than the missing-view exception.
      return new ActivityNewTemplatesBinding((RelativeLayout) rootView, buttonBlankForm,
          pagerTitleStripTitleTxt, progressCircularTemplates, txtTemplatesTitleStatic,
          viewpagerTemplateCategoryContainer);
    }
    // Converts the failing id to its resource name, so the message reads as a layout id rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
