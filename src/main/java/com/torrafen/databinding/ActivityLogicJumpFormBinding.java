/*
 * Finds fourteen views in the activity_logic_jump_form layout once and keeps each in a final
 * field, so callers can reach every view without searching again. A caller either inflates the
 * layout through one of the inflate methods or passes an already inflated tree to bind. Both paths
 * end in bind, which checks every view in a fixed order and builds the object only when all of
 * them are present. After construction the fields never change.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

/**
 * Every field is assigned exactly once in the private constructor, so an instance only exists with
 * all of its views found.
 */
public final class ActivityLogicJumpFormBinding implements ViewBinding {
  /**
   * This is the top of the tree handed to bind, which casts it to ConstraintLayout, so a layout
   * with a different root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TorraFenTextView addFilter;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout questionSelection;

  @NonNull
  public final RecyclerView recyclerViewOptionList;

  @NonNull
  public final CardView removeLogic;

  @NonNull
  public final CardView saveLogic;

  @NonNull
  public final ConstraintLayout textTypeQuestionContainer;

  @NonNull
  public final TorraFenTextView textViewChoiceText;

  @NonNull
  public final TorraFenTextView textviewSelectedQuestion;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private so that only bind can create instances, and bind calls it only
   * after confirming that no argument is null.
   */
  private ActivityLogicJumpFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull TorraFenTextView addFilter, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView imageView19, @NonNull ImageView imageViewIcon,
      @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout questionSelection, @NonNull RecyclerView recyclerViewOptionList,
      @NonNull CardView removeLogic, @NonNull CardView saveLogic,
      @NonNull ConstraintLayout textTypeQuestionContainer,
      @NonNull TorraFenTextView textViewChoiceText,
      @NonNull TorraFenTextView textviewSelectedQuestion, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addFilter = addFilter;
    this.appBarLayout = appBarLayout;
    this.imageView19 = imageView19;
    this.imageViewIcon = imageViewIcon;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.questionSelection = questionSelection;
    this.recyclerViewOptionList = recyclerViewOptionList;
    this.removeLogic = removeLogic;
    this.saveLogic = saveLogic;
    this.textTypeQuestionContainer = textTypeQuestionContainer;
    this.textViewChoiceText = textViewChoiceText;
    this.textviewSelectedQuestion = textviewSelectedQuestion;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view object that bind received, now typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityLogicJumpFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout_ attributes
    // against, so they are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogicJumpFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout
    // parameters. Attaching is done separately below, which keeps the returned root the inflated
    // view rather than the parent.
    View root = inflater.inflate(R.layout.activity_logic_jump_form, parent, false);
    // If attachToParent is true but parent is null, parent.addView throws a NullPointerException,
    // so a caller that asks to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogicJumpFormBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each step overwrites id before its lookup, so later views are never searched once one is
    // missing. For example, if add_filter is found but appBarLayout is not, the second check
    // breaks out and the message names appBarLayout.
    missingId: {
      id = R.id.add_filter;
      TorraFenTextView addFilter = ViewBindings.findChildViewById(rootView, id);
      if (addFilter == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.imageView19;
      ImageView imageView19 = ViewBindings.findChildViewById(rootView, id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.imageViewIcon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.questionSelection;
      LinearLayout questionSelection = ViewBindings.findChildViewById(rootView, id);
      if (questionSelection == null) {
        break missingId;
      }

      id = R.id.recycler_view_option_list;
      RecyclerView recyclerViewOptionList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOptionList == null) {
        break missingId;
      }

      id = R.id.removeLogic;
      CardView removeLogic = ViewBindings.findChildViewById(rootView, id);
      if (removeLogic == null) {
        break missingId;
      }

      id = R.id.save_logic;
      CardView saveLogic = ViewBindings.findChildViewById(rootView, id);
      if (saveLogic == null) {
        break missingId;
      }

      id = R.id.textTypeQuestionContainer;
      ConstraintLayout textTypeQuestionContainer = ViewBindings.findChildViewById(rootView, id);
      if (textTypeQuestionContainer == null) {
        break missingId;
      }

      id = R.id.textViewChoiceText;
      TorraFenTextView textViewChoiceText = ViewBindings.findChildViewById(rootView, id);
      if (textViewChoiceText == null) {
        break missingId;
      }

      id = R.id.textview_selected_question;
      TorraFenTextView textviewSelectedQuestion = ViewBindings.findChildViewById(rootView, id);
      if (textviewSelectedQuestion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This line is reached only when all fourteen lookups succeeded. The cast assumes the
      // layout's root element is a ConstraintLayout.
      return new ActivityLogicJumpFormBinding((ConstraintLayout) rootView, addFilter, appBarLayout,
          imageView19, imageViewIcon, linearLayout4, linearLayout5, questionSelection,
          recyclerViewOptionList, removeLogic, saveLogic, textTypeQuestionContainer,
          textViewChoiceText, textviewSelectedQuestion, toolbar);
    }
    // getResourceName returns the package:type/entry form of the id, so the message names the view
    // exactly.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null keeps the @NonNull promise of bind and inflate, so
    // a missing view stops the caller at once.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
