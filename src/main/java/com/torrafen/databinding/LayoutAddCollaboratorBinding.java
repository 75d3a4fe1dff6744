/*
 * Binds the views of the layout_add_collaborator layout to typed fields under a CardView root.
 * inflate builds the layout and passes the root to bind, and bind can also be called on an
 * existing root. bind requires all twelve views. It throws a NullPointerException naming the first
 * one missing, so every field it fills is non-null.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenEditTextView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutAddCollaboratorBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TorraFenTextView addFilter;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final TorraFenTextView errorText;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final Spinner roleSpinner;

  @NonNull
  public final TorraFenTextView seeRolesRights;

  @NonNull
  public final TorraFenEditTextView torraFenEditTextView;

  @NonNull
  public final TorraFenTextView torraFenTextView2;

  @NonNull
  public final TorraFenTextView viewersCan;

  /**
   * The constructor is private, so bind is the only way to get an instance. It stores the views as
   * given, after bind has already checked each one for null.
   */
  private LayoutAddCollaboratorBinding(@NonNull CardView rootView,
      @NonNull TorraFenTextView addFilter, @NonNull CardView cardView,
      @NonNull CardView cardView2, @NonNull TorraFenTextView errorText,
      @NonNull ImageView imageView2, @NonNull ImageView imageViewClose,
      @NonNull LinearLayout linearLayout2, @NonNull Spinner roleSpinner,
      @NonNull TorraFenTextView seeRolesRights,
      @NonNull TorraFenEditTextView torraFenEditTextView,
      @NonNull TorraFenTextView torraFenTextView2, @NonNull TorraFenTextView viewersCan) {
    this.rootView = rootView;
    this.addFilter = addFilter;
    this.cardView = cardView;
    this.cardView2 = cardView2;
    this.errorText = errorText;
    this.imageView2 = imageView2;
    this.imageViewClose = imageViewClose;
    this.linearLayout2 = linearLayout2;
    this.roleSpinner = roleSpinner;
    this.seeRolesRights = seeRolesRights;
    this.torraFenEditTextView = torraFenEditTextView;
    this.torraFenTextView2 = torraFenTextView2;
    this.viewersCan = viewersCan;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and its layout_* attributes get no
   * parent LayoutParams.
   */
  @NonNull
  public static LayoutAddCollaboratorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddCollaboratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is this layout's root and not the parent.
    // Attaching is done separately by addView.
    View root = inflater.inflate(R.layout.layout_add_collaborator, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the root and its descendants, so the root itself counts as a match if its
   * id is one of these. A root that is not a CardView makes the final cast throw
   * ClassCastException.
   */
  @NonNull
  public static LayoutAddCollaboratorBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the id of the first view that
      // came back null, in the order listed here.
      id = R.id.add_filter;
      TorraFenTextView addFilter = rootView.findViewById(id);
      if (addFilter == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = rootView.findViewById(id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.error_text;
      TorraFenTextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageViewClose;
      ImageView imageViewClose = rootView.findViewById(id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.role_spinner;
      Spinner roleSpinner = rootView.findViewById(id);
      if (roleSpinner == null) {
        break missingId;
      }

      id = R.id.seeRolesRights;
      TorraFenTextView seeRolesRights = rootView.findViewById(id);
      if (seeRolesRights == null) {
        break missingId;
      }

      id = R.id.torraFenEditTextView;
      TorraFenEditTextView torraFenEditTextView = rootView.findViewById(id);
      if (torraFenEditTextView == null) {
        break missingId;
      }

      id = R.id.torraFenTextView2;
      TorraFenTextView torraFenTextView2 = rootView.findViewById(id);
      if (torraFenTextView2 == null) {
        break missingId;
      }

      id = R.id.viewers_can;
      TorraFenTextView viewersCan = rootView.findViewById(id);
      if (viewersCan == null) {
        break missingId;
      }

      // The arguments follow the constructor's order. cardView and cardView2 share a type, as do
      // the TorraFenTextView fields, so swapping them would compile but bind the wrong views.
      return new LayoutAddCollaboratorBinding((CardView) rootView, addFilter, cardView, cardView2,
          errorText, imageView2, imageViewClose, linearLayout2, roleSpinner, seeRolesRights,
          torraFenEditTextView, torraFenTextView2, viewersCan);
    }
    // Reached only when a lookup returned null. The numeric id becomes its full resource name, so
    // the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
