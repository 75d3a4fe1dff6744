/*
 * Binds the question_selection_inflate layout: a LinearLayout root with an icon, an inner
 * linearLayout4, and two text views for a choice's number and its text. bind resolves these four
 * ids in order and returns the binding only if all of them exist. Otherwise it throws a
 * NullPointerException carrying the resource name of the first id it could not find.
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

public final class QuestionSelectionInflateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TorraFenTextView textViewChoiceNumber;

  @NonNull
  public final TorraFenTextView textViewChoiceText;

  private QuestionSelectionInflateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewIcon, @NonNull LinearLayout linearLayout4,
      @NonNull TorraFenTextView textViewChoiceNumber,
      @NonNull TorraFenTextView textViewChoiceText) {
    this.rootView = rootView;
    this.imageViewIcon = imageViewIcon;
    this.linearLayout4 = linearLayout4;
    this.textViewChoiceNumber = textViewChoiceNumber;
    this.textViewChoiceText = textViewChoiceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionSelectionInflateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached, so the caller must place getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionSelectionInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the root LinearLayout that bind casts. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.question_selection_inflate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionSelectionInflateBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being checked, so a break leaves it on the missing one. For
    // example, if the first three lookups succeed and textViewChoiceText is absent, the throw runs
    // with id set to R.id.textViewChoiceText.
    missingId: {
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

      id = R.id.textViewChoiceNumber;
      TorraFenTextView textViewChoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewChoiceNumber == null) {
        break missingId;
      }

      id = R.id.textViewChoiceText;
      TorraFenTextView textViewChoiceText = ViewBindings.findChildViewById(rootView, id);
      if (textViewChoiceText == null) {
        break missingId;
      }

      // The cast runs after all four lookups succeed, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new QuestionSelectionInflateBinding((LinearLayout) rootView, imageViewIcon,
          linearLayout4, textViewChoiceNumber, textViewChoiceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
