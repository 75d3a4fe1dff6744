/*
 * Holds references to the quiz settings views in two groups with different guarantees. The eleven
 * views after the root are required. bind looks each one up in order and throws a
 * NullPointerException naming the first absent ID, so those fields are never null. The
 * twenty-eight views that follow are fetched with no check and stored as found, so any of them is
 * null when the layout has no view under that ID. Either inflate overload hands its new root to
 * bind, and all references stay fixed once the constructor runs.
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
 * Created only through bind, since the constructor is private; every field is final.
 */
public final class FragmentViewQuizSettingsBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so a root of another type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required, as is each field down to txtBuilderSettingThemeTitle: bind throws if its ID finds no
   * view.
   */
  @NonNull
  public final LinearLayout buttonBuilderSettingChooseTheme;

  @NonNull
  public final LinearLayout buttonBuilderSettingLogo;

  @NonNull
  public final CheckBox checkboxTorrafenShowLogo;

  @NonNull
  public final CheckBox checkboxTorrafenWelcomePage;

  /**
   * The assignment in bind casts the found view to this custom type, so a view of another class
   * under this ID throws ClassCastException rather than the missing-ID exception.
   */
  @NonNull
  public final TorraFenMaterialEditText edtWelcomePageStartButtonText;

  @NonNull
  public final ImageView imgBuilderSettingLogoImage;

  @NonNull
  public final LinearLayout layoutFormControlParent;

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

  /**
   * Typed TextView, so any TextView subclass under theme_name, EditText included, is accepted by
   * the lookup.
   */
  public final android.widget.TextView themeName;

  public final android.widget.ImageView themeImage;

  public final android.widget.ImageView logoImage;

  /**
   * Declared as plain View, so the lookup accepts a view of any class under this ID and never
   * fails a cast. Callers get only View methods unless they cast.
   */
  public final android.view.View linearLayoutCustomThankYouMessage;

  public final android.view.View btnBrowse;

  public final android.widget.ImageView customThankYouMessageIcon;

  /**
   * Even though this field is optional, a view of another class under its ID makes the assignment
   * in bind throw ClassCastException.
   */
  public final com.google.android.material.textfield.TextInputLayout confirmationMessageTextInput;

  public final android.widget.CheckBox checkboxQuestionCount;

  public final android.view.View logoProgress;

  /**
   * Each field ending in Quiz is looked up on its own, so one may be present while a related
   * container or checkbox is null. Check every one before use.
   */
  public final android.widget.EditText webUrlTextQuiz;

  public final android.widget.CheckBox checkboxRedirectToWebPageQuiz;

  public final android.widget.TextView passcodeTextQuiz;

  public final android.view.View linearLayoutRedirectToWebPageQuiz;

  public final android.view.View linearLayoutRedirectToWebContainerQuiz;

  public final android.widget.TextView txtAttachmentErrorTextQuiz;

  public final android.view.View passcodeChildContainerQuiz;

  public final android.view.View linearLayoutUrlContainerQuiz;

  public final android.widget.ImageView redirectPremiumIconQuiz;

  /**
   * Found separately from passcodeChildContainerQuiz, so either can be null while the other is
   * set.
   */
  public final android.view.View passcodeParentContainerQuiz;

  public final android.view.View webAttachmentCloseQuiz;

  public final android.widget.TextView txtAttachmentWebTitleQuiz;

  public final android.widget.TextView txtAttachmentWebDescriptionQuiz;

  public final android.view.View passwordGenerateButtonQuiz;

  public final android.view.View passcodeCopyQuiz;

  public final android.widget.ImageView imgFormWebLinkPreviewQuiz;

  public final android.widget.CheckBox passwordProtectCheckboxQuiz;

  private FragmentViewQuizSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonBuilderSettingChooseTheme,
      @NonNull LinearLayout buttonBuilderSettingLogo,
      @NonNull CheckBox checkboxTorrafenShowLogo,
      @NonNull CheckBox checkboxTorrafenWelcomePage,
      @NonNull TorraFenMaterialEditText edtWelcomePageStartButtonText,
      @NonNull ImageView imgBuilderSettingLogoImage,
      @NonNull LinearLayout layoutFormControlParent,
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
      android.widget.EditText webUrlTextQuiz,
      android.widget.CheckBox checkboxRedirectToWebPageQuiz,
      android.widget.TextView passcodeTextQuiz,
      android.view.View linearLayoutRedirectToWebPageQuiz,
      android.view.View linearLayoutRedirectToWebContainerQuiz,
      android.widget.TextView txtAttachmentErrorTextQuiz,
      android.view.View passcodeChildContainerQuiz,
      android.view.View linearLayoutUrlContainerQuiz,
      android.widget.ImageView redirectPremiumIconQuiz,
      android.view.View passcodeParentContainerQuiz,
      android.view.View webAttachmentCloseQuiz,
      android.widget.TextView txtAttachmentWebTitleQuiz,
      android.widget.TextView txtAttachmentWebDescriptionQuiz,
      android.view.View passwordGenerateButtonQuiz,
      android.view.View passcodeCopyQuiz,
      android.widget.ImageView imgFormWebLinkPreviewQuiz,
      android.widget.CheckBox passwordProtectCheckboxQuiz) {
    // Plain assignment with no checks; nulls in the optional group are kept as given.
    this.rootView = rootView;
    this.buttonBuilderSettingChooseTheme = buttonBuilderSettingChooseTheme;
    this.buttonBuilderSettingLogo = buttonBuilderSettingLogo;
    this.checkboxTorrafenShowLogo = checkboxTorrafenShowLogo;
    this.checkboxTorrafenWelcomePage = checkboxTorrafenWelcomePage;
    this.edtWelcomePageStartButtonText = edtWelcomePageStartButtonText;
    this.imgBuilderSettingLogoImage = imgBuilderSettingLogoImage;
    this.layoutFormControlParent = layoutFormControlParent;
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
    this.webUrlTextQuiz = webUrlTextQuiz;
    this.checkboxRedirectToWebPageQuiz = checkboxRedirectToWebPageQuiz;
    this.passcodeTextQuiz = passcodeTextQuiz;
    this.linearLayoutRedirectToWebPageQuiz = linearLayoutRedirectToWebPageQuiz;
    this.linearLayoutRedirectToWebContainerQuiz = linearLayoutRedirectToWebContainerQuiz;
    this.txtAttachmentErrorTextQuiz = txtAttachmentErrorTextQuiz;
    this.passcodeChildContainerQuiz = passcodeChildContainerQuiz;
    this.linearLayoutUrlContainerQuiz = linearLayoutUrlContainerQuiz;
    this.redirectPremiumIconQuiz = redirectPremiumIconQuiz;
    this.passcodeParentContainerQuiz = passcodeParentContainerQuiz;
    this.webAttachmentCloseQuiz = webAttachmentCloseQuiz;
    this.txtAttachmentWebTitleQuiz = txtAttachmentWebTitleQuiz;
    this.txtAttachmentWebDescriptionQuiz = txtAttachmentWebDescriptionQuiz;
    this.passwordGenerateButtonQuiz = passwordGenerateButtonQuiz;
    this.passcodeCopyQuiz = passcodeCopyQuiz;
    this.imgFormWebLinkPreviewQuiz = imgFormWebLinkPreviewQuiz;
    this.passwordProtectCheckboxQuiz = passwordProtectCheckboxQuiz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root is created detached and without layout params from a parent.
   */
  @NonNull
  public static FragmentViewQuizSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static FragmentViewQuizSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root, not the parent. The parent only
    // supplies layout params, and addView below does any attaching.
    View root = inflater.inflate(R.layout.fragment_view_quiz_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Required views are checked one by one in statement order, then the optional ones are fetched
   * in a single unchecked run. Only the required group can lead to the exception, and only the
   * first missing required ID is named.
   */
  @NonNull
  public static FragmentViewQuizSettingsBinding bind(@NonNull View rootView) {
    // Updated only before required lookups. The optional lookups pass their IDs inline and never
    // touch it, so the error message always names a required view.
    int id;
    // A break from this block means a required view was missing. The block ends in a return, so
    // control reaches the throw only through a break.
    missingId: {
      id = R.id.button_builder_setting_choose_theme;
      LinearLayout buttonBuilderSettingChooseTheme = rootView.findViewById(id);
      if (buttonBuilderSettingChooseTheme == null) {
        break missingId;
      }

      // Example: if the theme button was found but this ID is absent, id equals
      // R.id.button_builder_setting_logo at the break, and that name is reported.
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

      id = R.id.layout_form_control_parent;
      LinearLayout layoutFormControlParent = rootView.findViewById(id);
      if (layoutFormControlParent == null) {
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

      // No null checks from here. A missing view leaves its local null, bind still succeeds, and
      // the null reaches the constructor.
      android.widget.CheckBox checkboxConfirmationMessage = rootView.findViewById(R.id.checkbox_confirmation_message);
      android.widget.EditText edtCustomThankYouMessageText = rootView.findViewById(R.id.edt_custom_thank_you_message_text);
      android.widget.TextView themeName = rootView.findViewById(R.id.theme_name);
      android.widget.ImageView themeImage = rootView.findViewById(R.id.theme_image);
      android.widget.ImageView logoImage = rootView.findViewById(R.id.logo_image);
      android.view.View linearLayoutCustomThankYouMessage = rootView.findViewById(R.id.linear_layout_custom_thank_you_message);
      // Typed as View, so any class of view under this ID is accepted without a cast failure.
      android.view.View btnBrowse = rootView.findViewById(R.id.btn_browse);
      android.widget.ImageView customThankYouMessageIcon = rootView.findViewById(R.id.custom_thank_you_message_icon);
      // Unlike the plain View lookups, this assignment casts to TextInputLayout, so a view of
      // another class under this ID throws ClassCastException even though the field is optional.
      com.google.android.material.textfield.TextInputLayout confirmationMessageTextInput = rootView.findViewById(R.id.confirmation_message_text_input);
      android.widget.CheckBox checkboxQuestionCount = rootView.findViewById(R.id.checkbox_question_count);
      android.view.View logoProgress = rootView.findViewById(R.id.logo_progress);
      android.widget.EditText webUrlTextQuiz = rootView.findViewById(R.id.web_url_text_quiz);
      android.widget.CheckBox checkboxRedirectToWebPageQuiz = rootView.findViewById(R.id.checkbox_redirect_to_web_page_quiz);
      android.widget.TextView passcodeTextQuiz = rootView.findViewById(R.id.passcode_text_quiz);
      android.view.View linearLayoutRedirectToWebPageQuiz = rootView.findViewById(R.id.linear_layout_redirect_to_web_page_quiz);
      android.view.View linearLayoutRedirectToWebContainerQuiz = rootView.findViewById(R.id.linear_layout_redirect_to_web_container_quiz);
      android.widget.TextView txtAttachmentErrorTextQuiz = rootView.findViewById(R.id.txt_attachment_error_text_quiz);
      android.view.View passcodeChildContainerQuiz = rootView.findViewById(R.id.passcode_child_container_quiz);
      android.view.View linearLayoutUrlContainerQuiz = rootView.findViewById(R.id.linear_layout_url_container_quiz);
      android.widget.ImageView redirectPremiumIconQuiz = rootView.findViewById(R.id.redirect_premium_icon_quiz);
      android.view.View passcodeParentContainerQuiz = rootView.findViewById(R.id.passcode_parent_container_quiz);
      android.view.View webAttachmentCloseQuiz = rootView.findViewById(R.id.web_attachment_close_quiz);
      android.widget.TextView txtAttachmentWebTitleQuiz = rootView.findViewById(R.id.txt_attachment_web_title_quiz);
      android.widget.TextView txtAttachmentWebDescriptionQuiz = rootView.findViewById(R.id.txt_attachment_web_description_quiz);
      android.view.View passwordGenerateButtonQuiz = rootView.findViewById(R.id.password_generate_button_quiz);
      android.view.View passcodeCopyQuiz = rootView.findViewById(R.id.passcode_copy_quiz);
      android.widget.ImageView imgFormWebLinkPreviewQuiz = rootView.findViewById(R.id.img_form_web_link_preview_quiz);
      android.widget.CheckBox passwordProtectCheckboxQuiz = rootView.findViewById(R.id.password_protect_checkbox_quiz);
      // Arguments follow the constructor's order: the root, then the eleven required views, then
      // the twenty-eight optional ones in field declaration order.
      return new FragmentViewQuizSettingsBinding((LinearLayout) rootView,
          buttonBuilderSettingChooseTheme, buttonBuilderSettingLogo, checkboxTorrafenShowLogo,
          checkboxTorrafenWelcomePage, edtWelcomePageStartButtonText, imgBuilderSettingLogoImage,
          layoutFormControlParent, linearLayoutStartButtonTextContainer, linearLayoutWelcomePage,
          txtBuilderSettingLogoTitle, txtBuilderSettingThemeTitle, checkboxConfirmationMessage, edtCustomThankYouMessageText, themeName, themeImage, logoImage, linearLayoutCustomThankYouMessage, btnBrowse, customThankYouMessageIcon, confirmationMessageTextInput, checkboxQuestionCount, logoProgress, webUrlTextQuiz, checkboxRedirectToWebPageQuiz, passcodeTextQuiz, linearLayoutRedirectToWebPageQuiz, linearLayoutRedirectToWebContainerQuiz, txtAttachmentErrorTextQuiz, passcodeChildContainerQuiz, linearLayoutUrlContainerQuiz, redirectPremiumIconQuiz, passcodeParentContainerQuiz, webAttachmentCloseQuiz, txtAttachmentWebTitleQuiz, txtAttachmentWebDescriptionQuiz, passwordGenerateButtonQuiz, passcodeCopyQuiz, imgFormWebLinkPreviewQuiz, passwordProtectCheckboxQuiz);
    }
    // Reached only after a break, so id holds a required view's ID. getResourceName turns it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
