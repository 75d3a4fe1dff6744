/*
 * Binds an onboarding item layout: a ConstraintLayout root holding an ImageView, a bold title text
 * and a description text, exposed as final fields. inflate creates the tree from
 * on_board_item_inflate and passes it to bind. bind looks up the three children in order and
 * builds the binding only when all of them exist, so every field is non-null once an instance
 * exists.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class OnBoardItemInflateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TorraFenTextView torraFenDescription;

  @NonNull
  public final TorraFenBoldTextView torraFenTitle;

  /**
   * Stores references only and performs no checks of its own; it depends on bind for non-null
   * arguments.
   */
  private OnBoardItemInflateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TorraFenTextView torraFenDescription,
      @NonNull TorraFenBoldTextView torraFenTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.torraFenDescription = torraFenDescription;
    this.torraFenTitle = torraFenTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnBoardItemInflateBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container: it delegates with a null parent and attach
    // false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnBoardItemInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards means attach true and attach false build the same
    // tree; only the parent's child list differs.
    View root = inflater.inflate(R.layout.on_board_item_inflate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnBoardItemInflateBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Trace: if imageView exists but torraFenDescription is missing, the break fires with id
    // still R.id.torraFenDescription, so that view is named and torraFenTitle is never
    // searched.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.torraFenDescription;
      // The variable's declared type drives the cast inside findChildViewById, so a plain view
      // under this id throws ClassCastException here.
      TorraFenTextView torraFenDescription = ViewBindings.findChildViewById(rootView, id);
      if (torraFenDescription == null) {
        break missingId;
      }

      id = R.id.torraFenTitle;
      TorraFenBoldTextView torraFenTitle = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTitle == null) {
        break missingId;
      }

      // The root cast comes after all lookups succeed; a non-ConstraintLayout root throws
      // ClassCastException at this point.
      return new OnBoardItemInflateBinding((ConstraintLayout) rootView, imageView,
          torraFenDescription, torraFenTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
