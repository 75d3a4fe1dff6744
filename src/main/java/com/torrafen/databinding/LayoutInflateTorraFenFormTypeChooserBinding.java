/*
 * Holds references to the views of a layout with two card views and four text views, all six
 * required. inflate always inflates without attaching, adds the root to the parent itself when
 * asked, and then delegates to bind. bind looks up each view in order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;

public final class LayoutInflateTorraFenFormTypeChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView buttonGeneralFormType;

  @NonNull
  public final CardView buttonQuizFormType;

  @NonNull
  public final android.widget.TextView formStorageView;

  @NonNull
  public final android.widget.TextView quizStorageView;

  @NonNull
  public final android.widget.TextView createNewFormText;

  @NonNull
  public final android.widget.TextView createNewQuizText;

  private LayoutInflateTorraFenFormTypeChooserBinding(@NonNull LinearLayout rootView,
      @NonNull CardView buttonGeneralFormType, @NonNull CardView buttonQuizFormType, @NonNull android.widget.TextView formStorageView, @NonNull android.widget.TextView quizStorageView, @NonNull android.widget.TextView createNewFormText, @NonNull android.widget.TextView createNewQuizText) {
    this.rootView = rootView;
    this.buttonGeneralFormType = buttonGeneralFormType;
    this.buttonQuizFormType = buttonQuizFormType;
    this.formStorageView = formStorageView;
    this.quizStorageView = quizStorageView;
    this.createNewFormText = createNewFormText;
    this.createNewQuizText = createNewQuizText;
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
    // The inflater is never asked to attach, so root is always the layout's own root view; calling
    // with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_type_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormTypeChooserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      id = R.id.form_storage_view;
      // From here the lookups use ViewBindings.findChildViewById, which searches the root's
      // children and their descendants but not the root itself, unlike the findViewById calls for
      // the two cards above, which can also match the root.
      android.widget.TextView formStorageView = ViewBindings.findChildViewById(rootView, id);
      if (formStorageView == null) {
        break missingId;
      }

      id = R.id.quiz_storage_view;

      android.widget.TextView quizStorageView = ViewBindings.findChildViewById(rootView, id);

      if (quizStorageView == null) {

        break missingId;

      }


      id = R.id.create_new_form_text;


      android.widget.TextView createNewFormText = ViewBindings.findChildViewById(rootView, id);


      if (createNewFormText == null) {


        break missingId;


      }



      id = R.id.create_new_quiz_text;



      android.widget.TextView createNewQuizText = ViewBindings.findChildViewById(rootView, id);



      if (createNewQuizText == null) {



        break missingId;



      }




      // The root is cast to LinearLayout, so the layout must have one at its top; getRoot returns
      // this same instance.
      return new LayoutInflateTorraFenFormTypeChooserBinding((LinearLayout) rootView,
          buttonGeneralFormType, buttonQuizFormType, formStorageView, quizStorageView, createNewFormText, createNewQuizText);
    }
    // Only the break path reaches here, with id left at the last id assigned before the failed
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
