/*
 * Binds activity_import_quiz_question_card_editor, whose root is a LinearLayout, to typed fields.
 * bind finds the included card view and wraps it in its own QuizQuestionImportListItemBinding,
 * then checks the inner container and the scroll view. The root serves as both rootView and
 * linearLayoutQuestionCardContainerParent. Construction stops with a NullPointerException naming
 * the first absent view.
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
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;

public final class ActivityImportQuizQuestionCardEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, not a View: its root is the view found under layout_card, and its own fields
   * come from that sub-tree.
   */
  @NonNull
  public final QuizQuestionImportListItemBinding layoutCard;

  @NonNull
  public final LinearLayout linearLayoutQuestionCardContainer;

  /**
   * Same object as rootView; filled by casting the root.
   */
  @NonNull
  public final LinearLayout linearLayoutQuestionCardContainerParent;

  @NonNull
  public final ScrollView scrollViewQuestionCardContainer;

  private ActivityImportQuizQuestionCardEditorBinding(@NonNull LinearLayout rootView,
      @NonNull QuizQuestionImportListItemBinding layoutCard,
      @NonNull LinearLayout linearLayoutQuestionCardContainer,
      @NonNull LinearLayout linearLayoutQuestionCardContainerParent,
      @NonNull ScrollView scrollViewQuestionCardContainer) {
    this.rootView = rootView;
    this.layoutCard = layoutCard;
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
  public static ActivityImportQuizQuestionCardEditorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportQuizQuestionCardEditorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets bind receive the inflated root; attaching, if asked for, happens below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_import_quiz_question_card_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportQuizQuestionCardEditorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.layout_card;
      // Fetched as a plain View, since only the nested binding needs its exact type.
      View layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }
      // The card's sub-tree is bound here, before the container and scroll view are looked up.
      QuizQuestionImportListItemBinding binding_layoutCard = QuizQuestionImportListItemBinding.bind(layoutCard);

      id = R.id.linear_layout_question_card_container;
      LinearLayout linearLayoutQuestionCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutQuestionCardContainer == null) {
        break missingId;
      }

      // The root is used directly since findChildViewById does not match the root itself; a root
      // of another class throws ClassCastException.
      LinearLayout linearLayoutQuestionCardContainerParent = (LinearLayout) rootView;

      id = R.id.scroll_view_question_card_container;
      ScrollView scrollViewQuestionCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewQuestionCardContainer == null) {
        break missingId;
      }

      return new ActivityImportQuizQuestionCardEditorBinding((LinearLayout) rootView,
          binding_layoutCard, linearLayoutQuestionCardContainer,
          linearLayoutQuestionCardContainerParent, scrollViewQuestionCardContainer);
    }
    // On failure, id holds the last lookup tried; for example, layout_card when the card is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
