/*
 * Gives typed access to the views of the fragment_settings_form_builder layout: a toolbar with
 * back, preview and submit controls, six option checkboxes, a start-button text field, logo and
 * theme entries, and the rows and titles around them. Either inflate overload inflates the layout
 * and hands the root to bind. bind fetches the children one at a time in declaration order, and
 * any null result aborts with an exception naming that ID. The coordinator root is cast rather
 * than looked up, so it is stored twice: once as the private root returned by getRoot and once as
 * a public field. Instances exist only after all lookups succeed, so every public field holds a
 * non-null view.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenMaterialEditText;
import com.torrafen.views.customViews.TorraFenTextView;

public final class FragmentSettingsFormBuilderBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as layoutCoordinatorFormControlParent, because bind
   * passes the cast root in both places.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView btnTorrafenFormSettingBack;

  @NonNull
  public final LinearLayout buttonBuilderSettingChooseTheme;

  @NonNull
  public final LinearLayout buttonBuilderSettingLogo;

  @NonNull
  public final ImageView buttonTorrafenFormSettingPreview;

  /**
   * Typed as the project's text view rather than a Button, so callers attach click handling and
   * text through that class.
   */
  @NonNull
  public final TorraFenTextView buttonTorrafenFormSettingSubmit;

  /**
   * These six checkboxes are resolved by separate IDs, and any one missing from the layout stops
   * bind.
   */
  @NonNull
  public final CheckBox checkboxTorrafenLimitResponse;

  @NonNull
  public final CheckBox checkboxTorrafenNumberQuestion;

  @NonNull
  public final CheckBox checkboxTorrafenShowLogo;

  @NonNull
  public final CheckBox checkboxTorrafenShuffleQuestion;

  @NonNull
  public final CheckBox checkboxTorrafenViewSummary;

  @NonNull
  public final CheckBox checkboxTorrafenWelcomePage;

  /**
   * The text field for the start button, typed as the project's material edit text. It sits inside
   * linearLayoutStartButtonTextContainer only if the layout nests it there, which this class does
   * not check.
   */
  @NonNull
  public final TorraFenMaterialEditText edtWelcomePageStartButtonText;

  @NonNull
  public final ImageView imgBuilderSettingLogoImage;

  /**
   * Not found by ID: bind fills it by casting the root view itself, so it never triggers the
   * missing-view exception.
   */
  @NonNull
  public final CoordinatorLayout layoutCoordinatorFormControlParent;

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
  public final TorraFenTextView txtBuilderSettingLogoTitle;

  @NonNull
  public final TorraFenTextView txtBuilderSettingThemeTitle;

  @NonNull
  public final TorraFenTextView txtFormControlTitle;

  @NonNull
  public final TorraFenTextView txtSettingTitleQuestion;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewDividerShuffleQuestion;

  /**
   * Private, with arguments in the same order as the fields. bind must pass them in exactly this
   * order, because several adjacent parameters share a type and a swap would still compile.
   */
  private FragmentSettingsFormBuilderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView btnTorrafenFormSettingBack,
      @NonNull LinearLayout buttonBuilderSettingChooseTheme,
      @NonNull LinearLayout buttonBuilderSettingLogo,
      @NonNull ImageView buttonTorrafenFormSettingPreview,
      @NonNull TorraFenTextView buttonTorrafenFormSettingSubmit,
      @NonNull CheckBox checkboxTorrafenLimitResponse,
      @NonNull CheckBox checkboxTorrafenNumberQuestion,
      @NonNull CheckBox checkboxTorrafenShowLogo,
      @NonNull CheckBox checkboxTorrafenShuffleQuestion,
      @NonNull CheckBox checkboxTorrafenViewSummary,
      @NonNull CheckBox checkboxTorrafenWelcomePage,
      @NonNull TorraFenMaterialEditText edtWelcomePageStartButtonText,
      @NonNull ImageView imgBuilderSettingLogoImage,
      @NonNull CoordinatorLayout layoutCoordinatorFormControlParent,
      @NonNull LinearLayout layoutFormControlParent, @NonNull LinearLayout layoutFormControlToolbar,
      @NonNull LinearLayout linearLayoutNumberQuestion,
      @NonNull LinearLayout linearLayoutShuffleQuestion,
      @NonNull LinearLayout linearLayoutStartButtonTextContainer,
      @NonNull LinearLayout linearLayoutWelcomePage,
      @NonNull TorraFenTextView txtBuilderSettingLogoTitle,
      @NonNull TorraFenTextView txtBuilderSettingThemeTitle,
      @NonNull TorraFenTextView txtFormControlTitle,
      @NonNull TorraFenTextView txtSettingTitleQuestion, @NonNull View viewDividerShuffleQuestion) {
    this.rootView = rootView;
    this.btnTorrafenFormSettingBack = btnTorrafenFormSettingBack;
    this.buttonBuilderSettingChooseTheme = buttonBuilderSettingChooseTheme;
    this.buttonBuilderSettingLogo = buttonBuilderSettingLogo;
    this.buttonTorrafenFormSettingPreview = buttonTorrafenFormSettingPreview;
    this.buttonTorrafenFormSettingSubmit = buttonTorrafenFormSettingSubmit;
    this.checkboxTorrafenLimitResponse = checkboxTorrafenLimitResponse;
    this.checkboxTorrafenNumberQuestion = checkboxTorrafenNumberQuestion;
    this.checkboxTorrafenShowLogo = checkboxTorrafenShowLogo;
    this.checkboxTorrafenShuffleQuestion = checkboxTorrafenShuffleQuestion;
    this.checkboxTorrafenViewSummary = checkboxTorrafenViewSummary;
    this.checkboxTorrafenWelcomePage = checkboxTorrafenWelcomePage;
    this.edtWelcomePageStartButtonText = edtWelcomePageStartButtonText;
    this.imgBuilderSettingLogoImage = imgBuilderSettingLogoImage;
    this.layoutCoordinatorFormControlParent = layoutCoordinatorFormControlParent;
    this.layoutFormControlParent = layoutFormControlParent;
    this.layoutFormControlToolbar = layoutFormControlToolbar;
    this.linearLayoutNumberQuestion = linearLayoutNumberQuestion;
    this.linearLayoutShuffleQuestion = linearLayoutShuffleQuestion;
    this.linearLayoutStartButtonTextContainer = linearLayoutStartButtonTextContainer;
    this.linearLayoutWelcomePage = linearLayoutWelcomePage;
    this.txtBuilderSettingLogoTitle = txtBuilderSettingLogoTitle;
    this.txtBuilderSettingThemeTitle = txtBuilderSettingThemeTitle;
    this.txtFormControlTitle = txtFormControlTitle;
    this.txtSettingTitleQuestion = txtSettingTitleQuestion;
    this.viewDividerShuffleQuestion = viewDividerShuffleQuestion;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsFormBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsFormBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself. When attachToParent is true it is added
    // with addView, which needs a non-null parent, and bind then receives the root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_settings_form_builder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsFormBuilderBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned just before its findViewById call. A break therefore leaves id holding
    // the ID whose view was missing, which the code after the block turns into a message.
    missingId: {
      id = R.id.btn_torrafen_form_setting_back;
      // findViewById also checks the root itself, so a required ID placed on the root would still
      // be found.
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

      // Cast with no null check, because the root cannot be missing. If the root is not a
      // CoordinatorLayout, this throws ClassCastException before the remaining lookups run.
      CoordinatorLayout layoutCoordinatorFormControlParent = (CoordinatorLayout) rootView;

      // The lookups resume after the cast. A missing view from here on is still reported by its
      // own ID.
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

      id = R.id.txt_setting_title_question;
      TorraFenTextView txtSettingTitleQuestion = rootView.findViewById(id);
      if (txtSettingTitleQuestion == null) {
        break missingId;
      }

      // The final lookup. Reaching the return below means all the earlier checks passed.
      id = R.id.view_divider_shuffle_question;
      View viewDividerShuffleQuestion = rootView.findViewById(id);
      if (viewDividerShuffleQuestion == null) {
        break missingId;
      }

      // Casts the root a second time for the private rootView field, which therefore refers to the
      // same object as layoutCoordinatorFormControlParent.
      return new FragmentSettingsFormBuilderBinding((CoordinatorLayout) rootView,
          btnTorrafenFormSettingBack, buttonBuilderSettingChooseTheme, buttonBuilderSettingLogo,
          buttonTorrafenFormSettingPreview, buttonTorrafenFormSettingSubmit,
          checkboxTorrafenLimitResponse, checkboxTorrafenNumberQuestion,
          checkboxTorrafenShowLogo, checkboxTorrafenShuffleQuestion,
          checkboxTorrafenViewSummary, checkboxTorrafenWelcomePage,
          edtWelcomePageStartButtonText, imgBuilderSettingLogoImage, layoutCoordinatorFormControlParent,
          layoutFormControlParent, layoutFormControlToolbar, linearLayoutNumberQuestion,
          linearLayoutShuffleQuestion, linearLayoutStartButtonTextContainer, linearLayoutWelcomePage,
          txtBuilderSettingLogoTitle, txtBuilderSettingThemeTitle, txtFormControlTitle,
          txtSettingTitleQuestion, viewDividerShuffleQuestion);
    }
    // Only reached through a break, so id holds a real resource ID, and getResourceName resolves
    // it to a name such as package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resolved name. Only the first missing view in lookup
    // order is reported, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
