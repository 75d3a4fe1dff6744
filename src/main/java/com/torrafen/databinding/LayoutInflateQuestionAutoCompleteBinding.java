/*
 * Binds a LinearLayout row with an icon and a title text, exposed as typed fields. The inflate
 * overloads build the row from the layout resource and pass it to bind. bind looks up both
 * children by id and returns a binding only when both are found; otherwise it throws with the
 * missing id's resource name.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LayoutInflateQuestionAutoCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgFormItemMultipleChoiceOptionIcon;

  @NonNull
  public final TorraFenTextView titleText;

  private LayoutInflateQuestionAutoCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgFormItemMultipleChoiceOptionIcon,
      @NonNull TorraFenTextView titleText) {
    this.rootView = rootView;
    this.imgFormItemMultipleChoiceOptionIcon = imgFormItemMultipleChoiceOptionIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateQuestionAutoCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the row gets no layout params from a container, so its layout_ attributes
    // take effect only once the caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateQuestionAutoCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the call returns the row and not the parent; any attaching happens
    // below.
    View root = inflater.inflate(R.layout.layout_inflate_question_auto_complete, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateQuestionAutoCompleteBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // The icon is checked before the title, so when both are missing the reported id is the
      // icon's.
      id = R.id.img_form_item_multiple_choice_option_icon;
      ImageView imgFormItemMultipleChoiceOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgFormItemMultipleChoiceOptionIcon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TorraFenTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; another root type throws ClassCastException here.
      return new LayoutInflateQuestionAutoCompleteBinding((LinearLayout) rootView,
          imgFormItemMultipleChoiceOptionIcon, titleText);
    }
    // id is the lookup that failed, and getResourceName gives its readable name: for example, the
    // title_text entry when the icon exists but the title does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
