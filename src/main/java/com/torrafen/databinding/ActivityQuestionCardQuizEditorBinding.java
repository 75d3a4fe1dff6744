/*
 * Gives typed access to the quiz variant of the question card editor layout,
 * R.layout.activity_question_card_quiz_editor. inflate builds the tree and bind picks out a
 * container LinearLayout and a ScrollView by id. The LinearLayout root itself is stored as the
 * container parent. bind throws a NullPointerException naming the first id it cannot find, so a
 * returned binding always holds non-null views.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

public final class ActivityQuestionCardQuizEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutQuestionCardContainer;

  /**
   * Aliases rootView. The root is cast rather than found by id, so it always matches getRoot().
   */
  @NonNull
  public final LinearLayout linearLayoutQuestionCardContainerParent;

  @NonNull
  public final ScrollView scrollViewQuestionCardContainer;

  private ActivityQuestionCardQuizEditorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutQuestionCardContainer,
      @NonNull LinearLayout linearLayoutQuestionCardContainerParent,
      @NonNull ScrollView scrollViewQuestionCardContainer) {
    this.rootView = rootView;
    this.linearLayoutQuestionCardContainer = linearLayoutQuestionCardContainer;
    this.linearLayoutQuestionCardContainerParent = linearLayoutQuestionCardContainerParent;
    this.scrollViewQuestionCardContainer = scrollViewQuestionCardContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionCardQuizEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach; getRoot() must be added to a view hierarchy
    // by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionCardQuizEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so attaching happens only through the explicit addView below. That
    // call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_question_card_quiz_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionCardQuizEditorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.linear_layout_question_card_container;
      LinearLayout linearLayoutQuestionCardContainer = rootView.findViewById(id);
      if (linearLayoutQuestionCardContainer == null) {
        break missingId;
      }

      // The root is taken as the parent container directly. If the layout's root is not a
      // LinearLayout, this cast throws before the ScrollView is searched.
      LinearLayout linearLayoutQuestionCardContainerParent = (LinearLayout) rootView;

      id = R.id.scroll_view_question_card_container;
      ScrollView scrollViewQuestionCardContainer = rootView.findViewById(id);
      if (scrollViewQuestionCardContainer == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and
      // linearLayoutQuestionCardContainerParent end up as the same object.
      return new ActivityQuestionCardQuizEditorBinding((LinearLayout) rootView,
          linearLayoutQuestionCardContainer, linearLayoutQuestionCardContainerParent,
          scrollViewQuestionCardContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
