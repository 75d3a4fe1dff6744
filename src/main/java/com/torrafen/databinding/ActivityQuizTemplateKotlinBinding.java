/*
 * Binds the quiz template picker layout, R.layout.activity_quiz_template_kotlin, whose
 * RelativeLayout root holds a blank-quiz LinearLayout, a ViewPager with a PagerTitleStrip, a
 * ProgressBar and a title text view. inflate builds the tree and hands it to bind. bind looks up
 * the five views in declaration order and keeps them in final fields. If any lookup fails, bind
 * throws a NullPointerException naming that view's id instead of returning a partly filled
 * binding.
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

public final class ActivityQuizTemplateKotlinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonBlankQuiz;

  /**
   * A PagerTitleStrip, from the androidx viewpager library, found by id like the other views and
   * stored independently of the ViewPager field.
   */
  @NonNull
  public final PagerTitleStrip pagerTitleStripTitleTxt;

  @NonNull
  public final ProgressBar progressCircularTemplates;

  @NonNull
  public final TorraFenTextView txtTemplatesTitleStatic;

  @NonNull
  public final ViewPager viewpagerTemplateCategoryContainer;

  /**
   * Private, so callers obtain instances only through inflate or bind, which guarantee that every
   * argument is non-null.
   */
  private ActivityQuizTemplateKotlinBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonBlankQuiz, @NonNull PagerTitleStrip pagerTitleStripTitleTxt,
      @NonNull ProgressBar progressCircularTemplates,
      @NonNull TorraFenTextView txtTemplatesTitleStatic,
      @NonNull ViewPager viewpagerTemplateCategoryContainer) {
    this.rootView = rootView;
    this.buttonBlankQuiz = buttonBlankQuiz;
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
  public static ActivityQuizTemplateKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuizTemplateKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so that attachment happens only through addView below,
    // which needs a non-null parent when it runs.
    View root = inflater.inflate(R.layout.activity_quiz_template_kotlin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuizTemplateKotlinBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it identifies the first view not
      // found. For example, if button_blank_quiz and pagerTitleStrip_title_txt are found but
      // progress_circular_templates is not, the message names progress_circular_templates.
      id = R.id.button_blank_quiz;
      LinearLayout buttonBlankQuiz = rootView.findViewById(id);
      if (buttonBlankQuiz == null) {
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
      ViewPager viewpagerTemplateCategoryContainer = rootView.findViewById(id);
      if (viewpagerTemplateCategoryContainer == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityQuizTemplateKotlinBinding((RelativeLayout) rootView, buttonBlankQuiz,
          pagerTitleStripTitleTxt, progressCircularTemplates, txtTemplatesTitleStatic,
          viewpagerTemplateCategoryContainer);
    }
    // Only reached through a break from the labelled block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
