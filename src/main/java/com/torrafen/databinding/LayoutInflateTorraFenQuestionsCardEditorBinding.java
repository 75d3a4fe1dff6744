/*
 * Wraps a layout whose root is itself a ListView, so bind does no child lookups. It checks the
 * root for null, casts it, and stores that one object in both the private root field and the
 * public list field. Both inflate methods hand the inflated root straight to bind.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

public final class LayoutInflateTorraFenQuestionsCardEditorBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  /**
   * The same object as rootView, so a change made through either field shows up on the one list.
   */
  @NonNull
  public final ListView listViewInflateQuestionCardItems;

  private LayoutInflateTorraFenQuestionsCardEditorBinding(@NonNull ListView rootView,
      @NonNull ListView listViewInflateQuestionCardItems) {
    this.rootView = rootView;
    this.listViewInflateQuestionCardItems = listViewInflateQuestionCardItems;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenQuestionsCardEditorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenQuestionsCardEditorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when a parent is given, so the parent only shapes the layout params;
    // adding the view happens below if requested.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_questions_card_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenQuestionsCardEditorBinding bind(@NonNull View rootView) {
    // This check runs despite the annotation, because a caller can still pass null. The exception
    // message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ListView throws ClassCastException here, before the binding is built.
    ListView listViewInflateQuestionCardItems = (ListView) rootView;

    return new LayoutInflateTorraFenQuestionsCardEditorBinding((ListView) rootView,
        listViewInflateQuestionCardItems);
  }
}
