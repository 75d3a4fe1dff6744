/*
 * Turns the quiz settings layout into one object that holds direct references to 35 of its views.
 * Either inflate overload builds the view tree and hands its root to bind. bind looks up 34 views
 * by ID in a fixed order and passes them, with the root, to the private constructor. The root is
 * used twice: getRoot and layoutCoordinatorFormControlParent return the same LinearLayout. All
 * fields are final and nothing is static, so each successful bind yields a new binding that never
 * changes afterwards.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenAutoCompleteEditTextView;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenMaterialEditText;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Typed references to the views of layout_inflate_torrafen_quiz_setting, whose root must be a
 * LinearLayout. Instances come only from bind, directly or through inflate. Every view is
 * required, so a layout lacking one fails in bind instead of leaving a null field.
 */
public final class LayoutInflateTorrafenQuizSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind also passes this same object as
   * layoutCoordinatorFormControlParent, so both names refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnTorrafenFormSettingBack;

  @NonNull
  public final LinearLayout buttonBuilderSettingChooseTheme;

  @NonNull
  public final LinearLayout buttonBuilderSettingLogo;

  @NonNull
  public final ImageView buttonTorrafenFormSettingPreview;

  @NonNull
  public final TorraFenTextView buttonTorrafenFormSettingSubmit;

  @NonNull
  public final CheckBox checkboxTorrafenLimitResponse;

  @NonNull
  public final CheckBox checkboxTorrafenNumberQuestion;

  @NonNull
  public final CheckBox checkboxTorrafenPublishDate;

  @NonNull
  public final CheckBox checkboxTorrafenQuizDuration;

  @NonNull
  public final CheckBox checkboxTorrafenShowCorrectAnswer;

  @NonNull
  public final CheckBox checkboxTorrafenShowLogo;

  @NonNull
  public final CheckBox checkboxTorrafenShuffleQuestion;

  @NonNull
  public final CheckBox checkboxTorrafenUserInfo1;

  @NonNull
  public final CheckBox checkboxTorrafenUserInfo2;

  @NonNull
  public final CheckBox checkboxTorrafenUserInfo3;

  @NonNull
  public final CheckBox checkboxTorrafenViewSummary;

  @NonNull
  public final CheckBox checkboxTorrafenWelcomePage;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtTorrafenUserInfo1;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtTorrafenUserInfo2;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtTorrafenUserInfo3;

  @NonNull
  public final TorraFenMaterialEditText edtWelcomePageStartButtonText;

  @NonNull
  public final ImageView imgBuilderSettingLogoImage;

  /**
   * Not found by ID: bind fills it with the root itself, cast to LinearLayout, so it is identical
   * to getRoot() and a change made through one is seen through the other.
   */
  @NonNull
  public final LinearLayout layoutCoordinatorFormControlParent;

  @NonNull
  public final LinearLayout layoutFormControlParent;

  @NonNull
  public final LinearLayout layoutFormControlToolbar;

  @NonNull
  public final LinearLayout linearLayoutNumberQuestion;

  @NonNull
  public final LinearLayout linearLayoutShuffleQuestion;

  @NonNull
  public final LinearLayout linearLayoutStartButtonTextContainer;

  @NonNull
  public final LinearLayout linearLayoutWelcomePage;

  @NonNull
  public final LinearLayout showCorrectAnsCard;

  @NonNull
  public final TorraFenTextView txtBuilderSettingLogoTitle;

  @NonNull
  public final TorraFenTextView txtBuilderSettingThemeTitle;

  @NonNull
  public final TorraFenTextView txtFormControlTitle;

  @NonNull
  public final TorraFenTextView txtSettingQuizSelectedDuration;

  @NonNull
  public final TorraFenBoldTextView txtSettingTitleQuestion;

  /**
   * Only bind calls this, and it stores each reference without checking, so the non-null promise
   * rests on the lookups in bind. Adding a view means adding a field, a parameter here, a lookup
   * in bind and an argument in the matching position of bind's constructor call.
   */
  private LayoutInflateTorrafenQuizSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnTorrafenFormSettingBack,
      @NonNull LinearLayout buttonBuilderSettingChooseTheme,
      @NonNull LinearLayout buttonBuilderSettingLogo,
      @NonNull ImageView buttonTorrafenFormSettingPreview,
      @NonNull TorraFenTextView buttonTorrafenFormSettingSubmit,
      @NonNull CheckBox checkboxTorrafenLimitResponse,
      @NonNull CheckBox checkboxTorrafenNumberQuestion,
      @NonNull CheckBox checkboxTorrafenPublishDate,
      @NonNull CheckBox checkboxTorrafenQuizDuration,
      @NonNull CheckBox checkboxTorrafenShowCorrectAnswer,
      @NonNull CheckBox checkboxTorrafenShowLogo,
      @NonNull CheckBox checkboxTorrafenShuffleQuestion,
      @NonNull CheckBox checkboxTorrafenUserInfo1,
      @NonNull CheckBox checkboxTorrafenUserInfo2,
      @NonNull CheckBox checkboxTorrafenUserInfo3,
      @NonNull CheckBox checkboxTorrafenViewSummary,
      @NonNull CheckBox checkboxTorrafenWelcomePage,
      @NonNull TorraFenAutoCompleteEditTextView edtTorrafenUserInfo1,
      @NonNull TorraFenAutoCompleteEditTextView edtTorrafenUserInfo2,
      @NonNull TorraFenAutoCompleteEditTextView edtTorrafenUserInfo3,
      @NonNull TorraFenMaterialEditText edtWelcomePageStartButtonText,
      @NonNull ImageView imgBuilderSettingLogoImage,
      @NonNull LinearLayout layoutCoordinatorFormControlParent,
      @NonNull LinearLayout layoutFormControlParent, @NonNull LinearLayout layoutFormControlToolbar,
      @NonNull LinearLayout linearLayoutNumberQuestion,
      @NonNull LinearLayout linearLayoutShuffleQuestion,
      @NonNull LinearLayout linearLayoutStartButtonTextContainer,
      @NonNull LinearLayout linearLayoutWelcomePage, @NonNull LinearLayout showCorrectAnsCard,
      @NonNull TorraFenTextView txtBuilderSettingLogoTitle,
      @NonNull TorraFenTextView txtBuilderSettingThemeTitle,
      @NonNull TorraFenTextView txtFormControlTitle,
      @NonNull TorraFenTextView txtSettingQuizSelectedDuration,
      @NonNull TorraFenBoldTextView txtSettingTitleQuestion) {
    // Plain assignment of all 36 references; no method is called on any view here.
    this.rootView = rootView;
    this.btnTorrafenFormSettingBack = btnTorrafenFormSettingBack;
    this.buttonBuilderSettingChooseTheme = buttonBuilderSettingChooseTheme;
    this.buttonBuilderSettingLogo = buttonBuilderSettingLogo;
    this.buttonTorrafenFormSettingPreview = buttonTorrafenFormSettingPreview;
    this.buttonTorrafenFormSettingSubmit = buttonTorrafenFormSettingSubmit;
    this.checkboxTorrafenLimitResponse = checkboxTorrafenLimitResponse;
    this.checkboxTorrafenNumberQuestion = checkboxTorrafenNumberQuestion;
    this.checkboxTorrafenPublishDate = checkboxTorrafenPublishDate;
    this.checkboxTorrafenQuizDuration = checkboxTorrafenQuizDuration;
    this.checkboxTorrafenShowCorrectAnswer = checkboxTorrafenShowCorrectAnswer;
    this.checkboxTorrafenShowLogo = checkboxTorrafenShowLogo;
    this.checkboxTorrafenShuffleQuestion = checkboxTorrafenShuffleQuestion;
    this.checkboxTorrafenUserInfo1 = checkboxTorrafenUserInfo1;
    this.checkboxTorrafenUserInfo2 = checkboxTorrafenUserInfo2;
    this.checkboxTorrafenUserInfo3 = checkboxTorrafenUserInfo3;
    this.checkboxTorrafenViewSummary = checkboxTorrafenViewSummary;
    this.checkboxTorrafenWelcomePage = checkboxTorrafenWelcomePage;
    this.edtTorrafenUserInfo1 = edtTorrafenUserInfo1;
    this.edtTorrafenUserInfo2 = edtTorrafenUserInfo2;
    this.edtTorrafenUserInfo3 = edtTorrafenUserInfo3;
    this.edtWelcomePageStartButtonText = edtWelcomePageStartButtonText;
    this.imgBuilderSettingLogoImage = imgBuilderSettingLogoImage;
    this.layoutCoordinatorFormControlParent = layoutCoordinatorFormControlParent;
    this.layoutFormControlParent = layoutFormControlParent;
    this.layoutFormControlToolbar = layoutFormControlToolbar;
    this.linearLayoutNumberQuestion = linearLayoutNumberQuestion;
    this.linearLayoutShuffleQuestion = linearLayoutShuffleQuestion;
    this.linearLayoutStartButtonTextContainer = linearLayoutStartButtonTextContainer;
    this.linearLayoutWelcomePage = linearLayoutWelcomePage;
    this.showCorrectAnsCard = showCorrectAnsCard;
    this.txtBuilderSettingLogoTitle = txtBuilderSettingLogoTitle;
    this.txtBuilderSettingThemeTitle = txtBuilderSettingThemeTitle;
    this.txtFormControlTitle = txtFormControlTitle;
    this.txtSettingQuizSelectedDuration = txtSettingQuizSelectedDuration;
    this.txtSettingTitleQuestion = txtSettingTitleQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same object as layoutCoordinatorFormControlParent, returned as a LinearLayout so callers
    // need no cast.
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorrafenQuizSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has no container to build LayoutParams from, so the root's
    // layout_ attributes are not applied. Nothing is attached, and the caller must place getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.layout_inflate_torrafen_quiz_setting and binds the result; parent may be
   * null only when attachToParent is false.
   */
  @NonNull
  public static LayoutInflateTorrafenQuizSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching. parent is passed only so the inflater
    // builds matching LayoutParams, and the addView below does the attaching. With true, inflate
    // would return parent instead of the layout's own root, and bind would then search and cast
    // the wrong view.
    View root = inflater.inflate(R.layout.layout_inflate_torrafen_quiz_setting, parent, false);
    // addView is called on parent directly, so a true flag with a null parent fails here before
    // any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any already-inflated tree, whether from inflate or inflated elsewhere. rootView must
   * be the root of this layout, because it is searched for all 34 IDs and then cast to
   * LinearLayout.
   */
  @NonNull
  public static LayoutInflateTorrafenQuizSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block used as a jump target. Each step stores its ID in id before searching, and a
    // null result breaks out with id still naming the view that was not found. Lookups stop at the
    // first miss, so only one missing view is reported even when several are absent.
    missingId: {
      id = R.id.btn_torrafen_form_setting_back;
      // findViewById searches rootView and all its descendants. Its generic result is cast without
      // a check, so a view that has this ID but another class throws ClassCastException here
      // rather than reaching the missing-ID path.
      ImageView btnTorrafenFormSettingBack = rootView.findViewById(id);
      if (btnTorrafenFormSettingBack == null) {
        break missingId;
      }

      id = R.id.button_builder_setting_choose_theme;
      LinearLayout buttonBuilderSettingChooseTheme = rootView.findViewById(id);
      if (buttonBuilderSettingChooseTheme == null) {
        break missingId;
      }

      id = R.id.button_builder_setting_logo;
      LinearLayout buttonBuilderSettingLogo = rootView.findViewById(id);
      if (buttonBuilderSettingLogo == null) {
        break missingId;
      }

      id = R.id.button_torrafen_form_setting_preview;
      ImageView buttonTorrafenFormSettingPreview = rootView.findViewById(id);
      if (buttonTorrafenFormSettingPreview == null) {
        break missingId;
      }

      id = R.id.button_torrafen_form_setting_submit;
      TorraFenTextView buttonTorrafenFormSettingSubmit = rootView.findViewById(id);
      if (buttonTorrafenFormSettingSubmit == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_limit_response;
      CheckBox checkboxTorrafenLimitResponse = rootView.findViewById(id);
      if (checkboxTorrafenLimitResponse == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_number_question;
      CheckBox checkboxTorrafenNumberQuestion = rootView.findViewById(id);
      if (checkboxTorrafenNumberQuestion == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_publish_date;
      CheckBox checkboxTorrafenPublishDate = rootView.findViewById(id);
      if (checkboxTorrafenPublishDate == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_quiz_duration;
      CheckBox checkboxTorrafenQuizDuration = rootView.findViewById(id);
      if (checkboxTorrafenQuizDuration == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_show_correct_answer;
      CheckBox checkboxTorrafenShowCorrectAnswer = rootView.findViewById(id);
      if (checkboxTorrafenShowCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_show_logo;
      CheckBox checkboxTorrafenShowLogo = rootView.findViewById(id);
      if (checkboxTorrafenShowLogo == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_shuffle_question;
      CheckBox checkboxTorrafenShuffleQuestion = rootView.findViewById(id);
      if (checkboxTorrafenShuffleQuestion == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_user_info_1;
      CheckBox checkboxTorrafenUserInfo1 = rootView.findViewById(id);
      if (checkboxTorrafenUserInfo1 == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_user_info_2;
      CheckBox checkboxTorrafenUserInfo2 = rootView.findViewById(id);
      if (checkboxTorrafenUserInfo2 == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_user_info_3;
      CheckBox checkboxTorrafenUserInfo3 = rootView.findViewById(id);
      if (checkboxTorrafenUserInfo3 == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_view_summary;
      CheckBox checkboxTorrafenViewSummary = rootView.findViewById(id);
      if (checkboxTorrafenViewSummary == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_welcome_page;
      CheckBox checkboxTorrafenWelcomePage = rootView.findViewById(id);
      if (checkboxTorrafenWelcomePage == null) {
        break missingId;
      }

      id = R.id.edt_torrafen_user_info_1;
      TorraFenAutoCompleteEditTextView edtTorrafenUserInfo1 = rootView.findViewById(id);
      if (edtTorrafenUserInfo1 == null) {
        break missingId;
      }

      id = R.id.edt_torrafen_user_info_2;
      TorraFenAutoCompleteEditTextView edtTorrafenUserInfo2 = rootView.findViewById(id);
      if (edtTorrafenUserInfo2 == null) {
        break missingId;
      }

      id = R.id.edt_torrafen_user_info_3;
      TorraFenAutoCompleteEditTextView edtTorrafenUserInfo3 = rootView.findViewById(id);
      if (edtTorrafenUserInfo3 == null) {
        break missingId;
      }

      id = R.id.edt_welcome_page_start_button_text;
      TorraFenMaterialEditText edtWelcomePageStartButtonText = rootView.findViewById(id);
      if (edtWelcomePageStartButtonText == null) {
        break missingId;
      }

      id = R.id.img_builder_setting_logo_image;
      ImageView imgBuilderSettingLogoImage = rootView.findViewById(id);
      if (imgBuilderSettingLogoImage == null) {
        break missingId;
      }

      // The root is cast rather than looked up. The cast comes after the first 22 lookups: if the
      // root is another type and one of those views is missing, the missing ID is reported; if all
      // 22 are present, ClassCastException is thrown here.
      LinearLayout rootView_ = (LinearLayout) rootView;

      // The remaining lookups still go through rootView, which is the same object as rootView_.
      id = R.id.layout_form_control_parent;
      LinearLayout layoutFormControlParent = rootView.findViewById(id);
      if (layoutFormControlParent == null) {
        break missingId;
      }

      id = R.id.layout_form_control_toolbar;
      LinearLayout layoutFormControlToolbar = rootView.findViewById(id);
      if (layoutFormControlToolbar == null) {
        break missingId;
      }

      id = R.id.linear_layout_number_question;
      LinearLayout linearLayoutNumberQuestion = rootView.findViewById(id);
      if (linearLayoutNumberQuestion == null) {
        break missingId;
      }

      id = R.id.linear_layout_shuffle_question;
      LinearLayout linearLayoutShuffleQuestion = rootView.findViewById(id);
      if (linearLayoutShuffleQuestion == null) {
        break missingId;
      }

      id = R.id.linear_layout_start_button_text_container;
      LinearLayout linearLayoutStartButtonTextContainer = rootView.findViewById(id);
      if (linearLayoutStartButtonTextContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout_welcome_page;
      LinearLayout linearLayoutWelcomePage = rootView.findViewById(id);
      if (linearLayoutWelcomePage == null) {
        break missingId;
      }

      id = R.id.showCorrectAnsCard;
      LinearLayout showCorrectAnsCard = rootView.findViewById(id);
      if (showCorrectAnsCard == null) {
        break missingId;
      }

      id = R.id.txt_builder_setting_logo_title;
      TorraFenTextView txtBuilderSettingLogoTitle = rootView.findViewById(id);
      if (txtBuilderSettingLogoTitle == null) {
        break missingId;
      }

      id = R.id.txt_builder_setting_theme_title;
      TorraFenTextView txtBuilderSettingThemeTitle = rootView.findViewById(id);
      if (txtBuilderSettingThemeTitle == null) {
        break missingId;
      }

      id = R.id.txt_form_control_title;
      TorraFenTextView txtFormControlTitle = rootView.findViewById(id);
      if (txtFormControlTitle == null) {
        break missingId;
      }

      id = R.id.txt_setting_quiz_selected_duration;
      TorraFenTextView txtSettingQuizSelectedDuration = rootView.findViewById(id);
      if (txtSettingQuizSelectedDuration == null) {
        break missingId;
      }

      id = R.id.txt_setting_title_question;
      TorraFenBoldTextView txtSettingTitleQuestion = rootView.findViewById(id);
      if (txtSettingTitleQuestion == null) {
        break missingId;
      }

      // Reached only when all 34 lookups succeed. rootView_ fills the
      // layoutCoordinatorFormControlParent slot, right after imgBuilderSettingLogoImage. The
      // argument order must match the constructor exactly, because many arguments share a type and
      // a swap would still compile.
      return new LayoutInflateTorrafenQuizSettingBinding((LinearLayout) rootView,
          btnTorrafenFormSettingBack, buttonBuilderSettingChooseTheme, buttonBuilderSettingLogo,
          buttonTorrafenFormSettingPreview, buttonTorrafenFormSettingSubmit,
          checkboxTorrafenLimitResponse, checkboxTorrafenNumberQuestion,
          checkboxTorrafenPublishDate, checkboxTorrafenQuizDuration,
          checkboxTorrafenShowCorrectAnswer, checkboxTorrafenShowLogo,
          checkboxTorrafenShuffleQuestion, checkboxTorrafenUserInfo1,
          checkboxTorrafenUserInfo2, checkboxTorrafenUserInfo3,
          checkboxTorrafenViewSummary, checkboxTorrafenWelcomePage, edtTorrafenUserInfo1,
          edtTorrafenUserInfo2, edtTorrafenUserInfo3, edtWelcomePageStartButtonText,
          imgBuilderSettingLogoImage, rootView_, layoutFormControlParent, layoutFormControlToolbar,
          linearLayoutNumberQuestion, linearLayoutShuffleQuestion,
          linearLayoutStartButtonTextContainer, linearLayoutWelcomePage, showCorrectAnsCard,
          txtBuilderSettingLogoTitle, txtBuilderSettingThemeTitle, txtFormControlTitle,
          txtSettingQuizSelectedDuration, txtSettingTitleQuestion);
    }
    // Reached only through break, with id set to the ID that was not found. getResourceName gives
    // the full package:type/entry form. For example, if the first ten lookups succeed and
    // checkbox_torrafen_show_logo is absent, the message ends in :id/checkbox_torrafen_show_logo.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a binding with an absent view;
    // the exception means the tree passed in does not match this layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
