package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

/**
 * Binds the general and quiz form-type cards of the chooser layout. Both cards must exist under
 * the root.
 */
public final class LayoutInflateTorraFenFormTypeChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView buttonGeneralFormType;

  @NonNull
  public final CardView buttonQuizFormType;

  private LayoutInflateTorraFenFormTypeChooserBinding(@NonNull LinearLayout rootView,
      @NonNull CardView buttonGeneralFormType, @NonNull CardView buttonQuizFormType) {
    this.rootView = rootView;
    this.buttonGeneralFormType = buttonGeneralFormType;
    this.buttonQuizFormType = buttonQuizFormType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenFormTypeChooserBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenFormTypeChooserBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding is left to the check below so the root is
    // never attached twice.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_type_chooser, parent, false);
    // Passing true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormTypeChooserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The general card is checked first, so if both cards are missing only its id appears in the
    // message.
    missingId: {
      id = R.id.button_general_form_type;
      CardView buttonGeneralFormType = rootView.findViewById(id);
      if (buttonGeneralFormType == null) {
        break missingId;
      }

      id = R.id.button_quiz_form_type;
      CardView buttonQuizFormType = rootView.findViewById(id);
      if (buttonQuizFormType == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutInflateTorraFenFormTypeChooserBinding((LinearLayout) rootView,
          buttonGeneralFormType, buttonQuizFormType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
