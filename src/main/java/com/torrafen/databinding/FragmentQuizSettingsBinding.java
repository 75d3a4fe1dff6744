/*
 * Binds the quiz settings fragment, whose single required child is an included layout exposed as
 * its own nested binding rather than as a bare View. inflate always ends in bind, which resolves
 * the include and then delegates to the nested binding's bind.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

/**
 * Binds R.layout.fragment_quiz_settings (QuizSettingsFragment): the quiz settings sheet included
 * as settings_lay.
 */
public final class FragmentQuizSettingsBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final LayoutInflateTorrafenQuizSettingBinding settingsLay;

  private FragmentQuizSettingsBinding(@NonNull ViewGroup rootView, @NonNull LayoutInflateTorrafenQuizSettingBinding settingsLay) {
    this.rootView = rootView;
    this.settingsLay = settingsLay;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_quiz_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.settings_lay;
      // The include is found as a plain View because its children are handled by
      // LayoutInflateTorrafenQuizSettingBinding.bind. Any exception that call throws propagates
      // from there, and the error path below only reports a missing settings_lay.
      View settingsLay = rootView.findViewById(id);
      if (settingsLay == null) {
        break missingId;
      }
      LayoutInflateTorrafenQuizSettingBinding binding_settingsLay = LayoutInflateTorrafenQuizSettingBinding.bind(settingsLay);

      return new FragmentQuizSettingsBinding((ViewGroup) rootView, binding_settingsLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
