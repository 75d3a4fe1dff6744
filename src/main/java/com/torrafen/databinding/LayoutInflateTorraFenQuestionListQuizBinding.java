/*
 * Binds seven children of a layout whose root is a ConstraintLayout to public final fields. The
 * inflate methods build the view tree and pass its root to bind. bind looks up each child in a
 * fixed order, and only when all are present does it call the private constructor with the cast
 * root. If any lookup fails, no object is built and an exception names the first absent view. The
 * fields never change after construction, so a caller may keep the binding for as long as it keeps
 * the views.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenQuestionListQuizBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view given to bind, so it is also the object the inflater
   * produced.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like the other public fields, this is set only after bind has found it, so it is never null on
   * an existing binding.
   */
  @NonNull
  public final CardView cardViewImport;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final ListView listViewInflateFormItems;

  @NonNull
  public final TorraFenBoldTextView newText;

  @NonNull
  public final TorraFenTextView torraFenTextView14;

  /**
   * Reachable only through bind, which guarantees that every argument has already been found.
   */
  private LayoutInflateTorraFenQuestionListQuizBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewImport, @NonNull ImageView imageView19,
      @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout6,
      @NonNull ListView listViewInflateFormItems, @NonNull TorraFenBoldTextView newText,
      @NonNull TorraFenTextView torraFenTextView14) {
    this.rootView = rootView;
    this.cardViewImport = cardViewImport;
    this.imageView19 = imageView19;
    this.linearLayout4 = linearLayout4;
    this.linearLayout6 = linearLayout6;
    this.listViewInflateFormItems = listViewInflateFormItems;
    this.newText = newText;
    this.torraFenTextView14 = torraFenTextView14;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The short form passes no parent, so the root's layout attributes are not applied as layout
   * params.
   */
  @NonNull
  public static LayoutInflateTorraFenQuestionListQuizBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenQuestionListQuizBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater only uses parent to build matching layout
    // params and never adds the view itself.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_question_list_quiz, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenQuestionListQuizBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the order cardViewImport, imageView19, linearLayout4, linearLayout6, the
    // list, new_text and torraFenTextView14. If both linearLayout6 and new_text are absent, the
    // message names only linearLayout6.
    missingId: {
      id = R.id.cardViewImport;
      CardView cardViewImport = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImport == null) {
        break missingId;
      }

      id = R.id.imageView19;
      ImageView imageView19 = ViewBindings.findChildViewById(rootView, id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.listView_inflate_form_items;
      // The found view must really be a ListView; the assignment throws ClassCastException if a
      // view of another class carries this id.
      ListView listViewInflateFormItems = ViewBindings.findChildViewById(rootView, id);
      if (listViewInflateFormItems == null) {
        break missingId;
      }

      id = R.id.new_text;
      TorraFenBoldTextView newText = ViewBindings.findChildViewById(rootView, id);
      if (newText == null) {
        break missingId;
      }

      id = R.id.torraFenTextView14;
      TorraFenTextView torraFenTextView14 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTextView14 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // seven lookups have succeeded.
      return new LayoutInflateTorraFenQuestionListQuizBinding((ConstraintLayout) rootView,
          cardViewImport, imageView19, linearLayout4, linearLayout6, listViewInflateFormItems,
          newText, torraFenTextView14);
    }
    // This line is reached only through a break, so id still holds the id of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
