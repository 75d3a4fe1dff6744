/*
 * Gives typed access to the question card editor layout. inflate creates the tree from
 * R.layout.activity_question_card_editor_kotlin, and bind collects a ScrollView and two
 * LinearLayouts from it. One of those LinearLayouts is the root itself, so only two views are
 * searched by id. A missing one makes bind throw a NullPointerException carrying its resource
 * name.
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

public final class ActivityQuestionCardEditorKotlinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root; it is a different view from the parent field, which is the root.
   */
  @NonNull
  public final LinearLayout linearLayoutQuestionCardContainer;

  /**
   * Same object as rootView: bind assigns the cast root here rather than searching for it.
   */
  @NonNull
  public final LinearLayout linearLayoutQuestionCardContainerParent;

  @NonNull
  public final ScrollView scrollViewQuestionCardContainer;

  private ActivityQuestionCardEditorKotlinBinding(@NonNull LinearLayout rootView,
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
  public static ActivityQuestionCardEditorKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionCardEditorKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root for that container without
    // attaching it; the optional attach follows.
    View root = inflater.inflate(R.layout.activity_question_card_editor_kotlin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionCardEditorKotlinBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.linear_layout_question_card_container;
      LinearLayout linearLayoutQuestionCardContainer = rootView.findViewById(id);
      if (linearLayoutQuestionCardContainer == null) {
        break missingId;
      }

      // No lookup and no null check here, because the root is the container parent. A root that is
      // not a LinearLayout throws a ClassCastException at this cast.
      LinearLayout linearLayoutQuestionCardContainerParent = (LinearLayout) rootView;

      id = R.id.scroll_view_question_card_container;
      ScrollView scrollViewQuestionCardContainer = rootView.findViewById(id);
      if (scrollViewQuestionCardContainer == null) {
        break missingId;
      }

      return new ActivityQuestionCardEditorKotlinBinding((LinearLayout) rootView,
          linearLayoutQuestionCardContainer, linearLayoutQuestionCardContainerParent,
          scrollViewQuestionCardContainer);
    }
    // id still holds the failed lookup's id, since it is reassigned just before each search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
