/*
 * Holds typed references to the views of the fragment_view_settings layout, so callers can reach
 * them without doing their own lookups. An instance comes either from inflate, which builds the
 * layout and hands its root to bind, or from calling bind directly on a root the caller already
 * has. bind looks up ten views that must exist and throws a NullPointerException naming the first
 * one that is absent. It then looks up twenty-nine more views with no such check, so those fields
 * may be null. The root must be a LinearLayout, because bind casts it twice, and every field is
 * final once bind returns.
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
import com.torrafen.views.customViews.TorraFenMaterialEditText;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Implements ViewBinding, so code that only knows the interface can still reach the root view
 * through getRoot.
 */
public final class FragmentViewSettingsBinding implements ViewBinding {
  /**
   * This is the root passed to bind. It is the same object that is stored in
   * layoutCoordinatorFormControlParent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonBuilderSettingChooseTheme;

  @NonNull
  public final LinearLayout buttonBuilderSettingLogo;

  @NonNull
  public final CheckBox checkboxTorrafenShowLogo;

  @NonNull
  public final CheckBox checkboxTorrafenWelcomePage;

  @NonNull
  public final TorraFenMaterialEditText edtWelcomePageStartButtonText;

  @NonNull
  public final ImageView imgBuilderSettingLogoImage;

  /**
   * bind does not look this view up by id. It stores the root itself here, so this field and
   * getRoot() return the same view.
   */
  @NonNull
  public final LinearLayout layoutCoordinatorFormControlParent;

  @NonNull
  public final LinearLayout linearLayoutStartButtonTextContainer;

  @NonNull
  public final LinearLayout linearLayoutWelcomePage;

  @NonNull
  public final TorraFenTextView txtBuilderSettingLogoTitle;

  @NonNull
  public final TorraFenTextView txtBuilderSettingThemeTitle;

  public final android.widget.CheckBox checkboxConfirmationMessage;

  public final android.widget.EditText edtCustomThankYouMessageText;

  public final android.widget.TextView themeName;

  public final android.widget.ImageView themeImage;

  public final android.widget.ImageView logoImage;

  public final android.view.View linearLayoutCustomThankYouMessage;

  public final android.view.View btnBrowse;

  public final android.widget.ImageView customThankYouMessageIcon;

  public final com.google.android.material.textfield.TextInputLayout confirmationMessageTextInput;

  public final android.widget.CheckBox checkboxQuestionCount;

  public final android.view.View logoProgress;

  public final android.widget.EditText webUrlText;

  public final android.widget.CheckBox checkboxRedirectToWebPage;

  public final android.widget.TextView passcodeText;

  public final android.view.View linearLayoutRedirectToWebPage;

  public final android.view.View linearLayoutRedirectToWebContainer;

  public final android.widget.TextView txtAttachmentErrorText;

  public final android.view.View passcodeChildContainer;

  public final android.view.View linearLayoutUrlContainer;

  public final android.widget.CheckBox checkboxEstimatedTime;

  public final android.widget.ImageView redirectPremiumIcon;

  public final android.widget.CheckBox passwordProtectCheckboxForm;

  public final android.view.View passcodeParentContainer;

  public final android.view.View webAttachmentClose;

  public final android.widget.TextView txtAttachmentWebTitle;

  public final android.widget.TextView txtAttachmentWebDescription;

  public final android.view.View passwordGenerateButton;

  public final android.view.View passcodeCopy;

  public final android.widget.ImageView imgFormWebLinkPreview;

  /**
   * The constructor is private, so instances come only from bind. It stores each argument as given
   * and does no checks of its own; the required-view checks happen in bind before it is called.
   */
  private FragmentViewSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonBuilderSettingChooseTheme,
      @NonNull LinearLayout buttonBuilderSettingLogo,
      @NonNull CheckBox checkboxTorrafenShowLogo,
      @NonNull CheckBox checkboxTorrafenWelcomePage,
      @NonNull TorraFenMaterialEditText edtWelcomePageStartButtonText,
      @NonNull ImageView imgBuilderSettingLogoImage,
      @NonNull LinearLayout layoutCoordinatorFormControlParent,
      @NonNull LinearLayout linearLayoutStartButtonTextContainer,
      @NonNull LinearLayout linearLayoutWelcomePage,
      @NonNull TorraFenTextView txtBuilderSettingLogoTitle,
      @NonNull TorraFenTextView txtBuilderSettingThemeTitle,
      android.widget.CheckBox checkboxConfirmationMessage,
      android.widget.EditText edtCustomThankYouMessageText,
      android.widget.TextView themeName,
      android.widget.ImageView themeImage,
      android.widget.ImageView logoImage,
      android.view.View linearLayoutCustomThankYouMessage,
      android.view.View btnBrowse,
      android.widget.ImageView customThankYouMessageIcon,
      com.google.android.material.textfield.TextInputLayout confirmationMessageTextInput,
      android.widget.CheckBox checkboxQuestionCount,
      android.view.View logoProgress,
      android.widget.EditText webUrlText,
      android.widget.CheckBox checkboxRedirectToWebPage,
      android.widget.TextView passcodeText,
      android.view.View linearLayoutRedirectToWebPage,
      android.view.View linearLayoutRedirectToWebContainer,
      android.widget.TextView txtAttachmentErrorText,
      android.view.View passcodeChildContainer,
      android.view.View linearLayoutUrlContainer,
      android.widget.CheckBox checkboxEstimatedTime,
      android.widget.ImageView redirectPremiumIcon,
      android.widget.CheckBox passwordProtectCheckboxForm,
      android.view.View passcodeParentContainer,
      android.view.View webAttachmentClose,
      android.widget.TextView txtAttachmentWebTitle,
      android.widget.TextView txtAttachmentWebDescription,
      android.view.View passwordGenerateButton,
      android.view.View passcodeCopy,
      android.widget.ImageView imgFormWebLinkPreview) {
    this.rootView = rootView;
    this.buttonBuilderSettingChooseTheme = buttonBuilderSettingChooseTheme;
    this.buttonBuilderSettingLogo = buttonBuilderSettingLogo;
    this.checkboxTorrafenShowLogo = checkboxTorrafenShowLogo;
    this.checkboxTorrafenWelcomePage = checkboxTorrafenWelcomePage;
    this.edtWelcomePageStartButtonText = edtWelcomePageStartButtonText;
    this.imgBuilderSettingLogoImage = imgBuilderSettingLogoImage;
    this.layoutCoordinatorFormControlParent = layoutCoordinatorFormControlParent;
    this.linearLayoutStartButtonTextContainer = linearLayoutStartButtonTextContainer;
    this.linearLayoutWelcomePage = linearLayoutWelcomePage;
    this.txtBuilderSettingLogoTitle = txtBuilderSettingLogoTitle;
    this.txtBuilderSettingThemeTitle = txtBuilderSettingThemeTitle;
    this.checkboxConfirmationMessage = checkboxConfirmationMessage;
    this.edtCustomThankYouMessageText = edtCustomThankYouMessageText;
    this.themeName = themeName;
    this.themeImage = themeImage;
    this.logoImage = logoImage;
    this.linearLayoutCustomThankYouMessage = linearLayoutCustomThankYouMessage;
    this.btnBrowse = btnBrowse;
    this.customThankYouMessageIcon = customThankYouMessageIcon;
    this.confirmationMessageTextInput = confirmationMessageTextInput;
    this.checkboxQuestionCount = checkboxQuestionCount;
    this.logoProgress = logoProgress;
    this.webUrlText = webUrlText;
    this.checkboxRedirectToWebPage = checkboxRedirectToWebPage;
    this.passcodeText = passcodeText;
    this.linearLayoutRedirectToWebPage = linearLayoutRedirectToWebPage;
    this.linearLayoutRedirectToWebContainer = linearLayoutRedirectToWebContainer;
    this.txtAttachmentErrorText = txtAttachmentErrorText;
    this.passcodeChildContainer = passcodeChildContainer;
    this.linearLayoutUrlContainer = linearLayoutUrlContainer;
    this.checkboxEstimatedTime = checkboxEstimatedTime;
    this.redirectPremiumIcon = redirectPremiumIcon;
    this.passwordProtectCheckboxForm = passwordProtectCheckboxForm;
    this.passcodeParentContainer = passcodeParentContainer;
    this.webAttachmentClose = webAttachmentClose;
    this.txtAttachmentWebTitle = txtAttachmentWebTitle;
    this.txtAttachmentWebDescription = txtAttachmentWebDescription;
    this.passwordGenerateButton = passwordGenerateButton;
    this.passcodeCopy = passcodeCopy;
    this.imgFormWebLinkPreview = imgFormWebLinkPreview;
  }

  /**
   * Returns the root that was handed to bind. When inflate ran with attachToParent true, this root
   * is already a child of that parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no parent LayoutParams and the
   * view stays detached. The caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentViewSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true. The parent then only
    // supplies LayoutParams, and the returned view is the layout's own root rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_view_settings, parent, false);
    // When attachToParent is true, parent must not be null; a null parent here throws
    // NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does not inflate anything and works on any root that contains these ids. Each lookup searches
   * the root and its descendants. A found view whose type differs from its local variable throws
   * ClassCastException at the assignment.
   */
  @NonNull
  public static FragmentViewSettingsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // id is reassigned before every lookup, so at a break it names the view being searched. For
      // example, if only button_builder_setting_logo is absent, the first lookup succeeds, id is
      // then set to the logo id, that lookup returns null, and the message names the logo id.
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

      id = R.id.checkbox_torrafen_show_logo;
      CheckBox checkboxTorrafenShowLogo = rootView.findViewById(id);
      if (checkboxTorrafenShowLogo == null) {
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

      // There is no lookup or check here. This line can only fail, with ClassCastException, when
      // the root is not a LinearLayout, and it is reached only after the six checks above pass.
      LinearLayout layoutCoordinatorFormControlParent = (LinearLayout) rootView;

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

      // These lookups are passed on as found, including nulls. Their absence never reaches the
      // exception below and never stops the binding from being built.
      android.widget.CheckBox checkboxConfirmationMessage = rootView.findViewById(R.id.checkbox_confirmation_message);
      android.widget.EditText edtCustomThankYouMessageText = rootView.findViewById(R.id.edt_custom_thank_you_message_text);
      android.widget.TextView themeName = rootView.findViewById(R.id.theme_name);
      android.widget.ImageView themeImage = rootView.findViewById(R.id.theme_image);
      android.widget.ImageView logoImage = rootView.findViewById(R.id.logo_image);
      android.view.View linearLayoutCustomThankYouMessage = rootView.findViewById(R.id.linear_layout_custom_thank_you_message);
      android.view.View btnBrowse = rootView.findViewById(R.id.btn_browse);
      android.widget.ImageView customThankYouMessageIcon = rootView.findViewById(R.id.custom_thank_you_message_icon);
      com.google.android.material.textfield.TextInputLayout confirmationMessageTextInput = rootView.findViewById(R.id.confirmation_message_text_input);
      android.widget.CheckBox checkboxQuestionCount = rootView.findViewById(R.id.checkbox_question_count);
      android.view.View logoProgress = rootView.findViewById(R.id.logo_progress);
      android.widget.EditText webUrlText = rootView.findViewById(R.id.web_url_text);
      android.widget.CheckBox checkboxRedirectToWebPage = rootView.findViewById(R.id.checkbox_redirect_to_web_page);
      android.widget.TextView passcodeText = rootView.findViewById(R.id.passcode_text);
      android.view.View linearLayoutRedirectToWebPage = rootView.findViewById(R.id.linear_layout_redirect_to_web_page);
      android.view.View linearLayoutRedirectToWebContainer = rootView.findViewById(R.id.linear_layout_redirect_to_web_container);
      android.widget.TextView txtAttachmentErrorText = rootView.findViewById(R.id.txt_attachment_error_text);
      android.view.View passcodeChildContainer = rootView.findViewById(R.id.passcode_child_container);
      android.view.View linearLayoutUrlContainer = rootView.findViewById(R.id.linear_layout_url_container);
      android.widget.CheckBox checkboxEstimatedTime = rootView.findViewById(R.id.checkbox_estimated_time);
      android.widget.ImageView redirectPremiumIcon = rootView.findViewById(R.id.redirect_premium_icon);
      android.widget.CheckBox passwordProtectCheckboxForm = rootView.findViewById(R.id.password_protect_checkbox_form);
      android.view.View passcodeParentContainer = rootView.findViewById(R.id.passcode_parent_container);
      android.view.View webAttachmentClose = rootView.findViewById(R.id.web_attachment_close);
      android.widget.TextView txtAttachmentWebTitle = rootView.findViewById(R.id.txt_attachment_web_title);
      android.widget.TextView txtAttachmentWebDescription = rootView.findViewById(R.id.txt_attachment_web_description);
      android.view.View passwordGenerateButton = rootView.findViewById(R.id.password_generate_button);
      android.view.View passcodeCopy = rootView.findViewById(R.id.passcode_copy);
      android.widget.ImageView imgFormWebLinkPreview = rootView.findViewById(R.id.img_form_web_link_preview);
      // The arguments must follow the constructor's parameter order exactly. Many neighbouring
      // parameters share a type such as View or LinearLayout, so a reorder would still compile but
      // would put views in the wrong fields.
      return new FragmentViewSettingsBinding((LinearLayout) rootView,
          buttonBuilderSettingChooseTheme, buttonBuilderSettingLogo, checkboxTorrafenShowLogo,
          checkboxTorrafenWelcomePage, edtWelcomePageStartButtonText, imgBuilderSettingLogoImage,
          layoutCoordinatorFormControlParent, linearLayoutStartButtonTextContainer,
          linearLayoutWelcomePage, txtBuilderSettingLogoTitle, txtBuilderSettingThemeTitle, checkboxConfirmationMessage, edtCustomThankYouMessageText, themeName, themeImage, logoImage, linearLayoutCustomThankYouMessage, btnBrowse, customThankYouMessageIcon, confirmationMessageTextInput, checkboxQuestionCount, logoProgress, webUrlText, checkboxRedirectToWebPage, passcodeText, linearLayoutRedirectToWebPage, linearLayoutRedirectToWebContainer, txtAttachmentErrorText, passcodeChildContainer, linearLayoutUrlContainer, checkboxEstimatedTime, redirectPremiumIcon, passwordProtectCheckboxForm, passcodeParentContainer, webAttachmentClose, txtAttachmentWebTitle, txtAttachmentWebDescription, passwordGenerateButton, passcodeCopy, imgFormWebLinkPreview);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name in the
    // form package:type/entry, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning, so a layout that lacks a required view fails at bind time
    // rather than on the first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
