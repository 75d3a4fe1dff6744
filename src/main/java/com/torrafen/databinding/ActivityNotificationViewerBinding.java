/*
 * Holds typed references to the notification viewer layout's back card, title view and description
 * view, so callers do not repeat view lookups. Both inflate overloads build the view tree and pass
 * it to bind. bind looks up each required view and returns a binding only when all of them are
 * present. If one is absent, it throws and names the first missing id. getRoot returns the
 * top-level ConstraintLayout.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class ActivityNotificationViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewBack;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TorraFenTextView textViewDesc;

  @NonNull
  public final TorraFenBoldTextView textViewTitle;

  private ActivityNotificationViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewBack, @NonNull ConstraintLayout main,
      @NonNull TorraFenTextView textViewDesc, @NonNull TorraFenBoldTextView textViewTitle) {
    this.rootView = rootView;
    this.cardViewBack = cardViewBack;
    this.main = main;
    this.textViewDesc = textViewDesc;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attaching
    // happens in the next step, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_notification_viewer, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationViewerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this labeled block leaves it holding the id
    // of the view that was not found.
    missingId: {
      id = R.id.cardViewBack;
      CardView cardViewBack = ViewBindings.findChildViewById(rootView, id);
      if (cardViewBack == null) {
        break missingId;
      }

      // main is the layout root itself, so it needs no lookup. A root that is not a
      // ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.textViewDesc;
      TorraFenTextView textViewDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewDesc == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TorraFenBoldTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new ActivityNotificationViewerBinding((ConstraintLayout) rootView, cardViewBack, main,
          textViewDesc, textViewTitle);
    }
    // Converts the numeric id into its full resource name, so the exception message says which
    // view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
