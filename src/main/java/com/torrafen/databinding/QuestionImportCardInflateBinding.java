/*
 * Binds the question_import_card_inflate layout: a LinearLayout root holding a scroll view, an
 * inner container and an included question card. bind resolves the included card first and passes
 * it to QuestionImportListItemBinding.bind, then checks the remaining ids in order. A missing view
 * in either layout therefore surfaces as a NullPointerException naming the first absent id.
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

public final class QuestionImportCardInflateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included card rather than a plain view, so callers reach the card's
   * own children through layoutCard.
   */
  @NonNull
  public final QuestionImportListItemBinding layoutCard;

  @NonNull
  public final LinearLayout linearLayoutQuestionCardContainer;

  /**
   * Always the same object as rootView and getRoot(), because bind fills it by casting the root.
   */
  @NonNull
  public final LinearLayout linearLayoutQuestionCardContainerParent;

  @NonNull
  public final ScrollView scrollViewQuestionCardContainer;

  private QuestionImportCardInflateBinding(@NonNull LinearLayout rootView,
      @NonNull QuestionImportListItemBinding layoutCard,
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
  public static QuestionImportCardInflateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionImportCardInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.question_import_card_inflate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionImportCardInflateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_card;
      View layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }
      // The nested bind runs before the outer checks continue. If the included card lacks one of
      // its own views, that inner exception propagates, and the outer ids after this point are
      // never examined.
      QuestionImportListItemBinding binding_layoutCard = QuestionImportListItemBinding.bind(layoutCard);

      id = R.id.linear_layout_question_card_container;
      LinearLayout linearLayoutQuestionCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutQuestionCardContainer == null) {
        break missingId;
      }

      // The root is taken directly instead of searched for, because findChildViewById only looks
      // at descendants and would never match the view it starts from. A root that is not a
      // LinearLayout throws ClassCastException at this cast.
      LinearLayout linearLayoutQuestionCardContainerParent = (LinearLayout) rootView;

      id = R.id.scroll_view_question_card_container;
      ScrollView scrollViewQuestionCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewQuestionCardContainer == null) {
        break missingId;
      }

      return new QuestionImportCardInflateBinding((LinearLayout) rootView, binding_layoutCard,
          linearLayoutQuestionCardContainer, linearLayoutQuestionCardContainerParent,
          scrollViewQuestionCardContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
