/*
 * Binds the dial_code_picker_dialog layout: a CardView containing a close icon, a RecyclerView, a
 * search edit text, a TextInputLayout and a text view. inflate builds the layout and delegates to
 * bind. bind resolves the five children in a fixed order and throws, naming the first missing one,
 * so every field of a returned binding is non-null. The fields are final and public, and the root
 * is reachable only through getRoot.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenEditTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class DialCodePickerDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TorraFenEditTextView searchText;

  @NonNull
  public final TorraFenTextView torraFenTextView19;

  @NonNull
  public final TextInputLayout textInputLayout;

  /**
   * Private, reached only from bind after all five views were found.
   */
  private DialCodePickerDialogBinding(@NonNull CardView rootView,
      @NonNull ImageView imageViewClose, @NonNull RecyclerView recyclerView,
      @NonNull TorraFenEditTextView searchText,
      @NonNull TorraFenTextView torraFenTextView19,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.imageViewClose = imageViewClose;
    this.recyclerView = recyclerView;
    this.searchText = searchText;
    this.torraFenTextView19 = torraFenTextView19;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialCodePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialCodePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the dialog's own root for bind; addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.dial_code_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialCodePickerDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // The lookup order decides which ID is reported when several are absent; with both searchText
    // and textInputLayout missing, the block exits at searchText and the message names only that
    // one.
    missingId: {
      id = R.id.imageViewClose;
      ImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchText;
      TorraFenEditTextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.torraFenTextView19;
      TorraFenTextView torraFenTextView19 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTextView19 == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The cast requires the bound root to be a CardView; any other root type throws
      // ClassCastException.
      return new DialCodePickerDialogBinding((CardView) rootView, imageViewClose, recyclerView,
          searchText, torraFenTextView19, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
