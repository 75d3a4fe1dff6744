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
 * Holds the views of fragment_view_quiz_settings, whose root is a LinearLayout rather than a
 * RelativeLayout. Every field is non-null once bind() returns.
 */
public final class FragmentViewQuizSettingsBinding implements ViewBinding {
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
      @NonNull TorraFenTextView txtBuilderSettingThemeTitle) {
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
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewQuizSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewQuizSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so a given parent still supplies layout params. attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_view_quiz_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks eleven ids in a fixed order, and the first one absent stops the lookup. findViewById
   * matches the root and its descendants, returning the first hit for a duplicated id.
   */
  @NonNull
  public static FragmentViewQuizSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set, so the error path knows exactly which view
    // was missing.
    missingId: {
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

      // Looked up by id like the other views, so it is not assumed to be the root; getRoot() may
      // return a different LinearLayout.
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

      // The root cast runs only after all lookups succeed. A non-LinearLayout root containing
      // every id throws ClassCastException here.
      return new FragmentViewQuizSettingsBinding((LinearLayout) rootView,
          buttonBuilderSettingChooseTheme, buttonBuilderSettingLogo, checkboxTorrafenShowLogo,
          checkboxTorrafenWelcomePage, edtWelcomePageStartButtonText, imgBuilderSettingLogoImage,
          layoutFormControlParent, linearLayoutStartButtonTextContainer, linearLayoutWelcomePage,
          txtBuilderSettingLogoTitle, txtBuilderSettingThemeTitle);
    }
    // Builds the message from the resource name of the id that failed, e.g. a layout lacking
    // edt_welcome_page_start_button_text fails naming that view, not the ones checked after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
