/*
 * Binds the layout_inflate_quiz_publish_success_dialog layout, whose root is a CardView holding a
 * required TorraFenTextView close button. inflate builds the tree, and bind checks that one child
 * before constructing the binding.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateQuizPublishSuccessDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TorraFenTextView buttonResultsPublishClose;

  /**
   * Not a child lookup: bind fills this with the root itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final CardView containerPublishSuccessScreen;

  private LayoutInflateQuizPublishSuccessDialogBinding(@NonNull CardView rootView,
      @NonNull TorraFenTextView buttonResultsPublishClose,
      @NonNull CardView containerPublishSuccessScreen) {
    this.rootView = rootView;
    this.buttonResultsPublishClose = buttonResultsPublishClose;
    this.containerPublishSuccessScreen = containerPublishSuccessScreen;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateQuizPublishSuccessDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateQuizPublishSuccessDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is kept out of the inflater call so that the returned view is this layout's
    // CardView and not parent; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_inflate_quiz_publish_success_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateQuizPublishSuccessDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.button_results_publish_close;
      TorraFenTextView buttonResultsPublishClose = rootView.findViewById(id);
      if (buttonResultsPublishClose == null) {
        break missingId;
      }

      // The root doubles as the container; this cast and the one below throw ClassCastException if
      // the layout root is not a CardView.
      CardView containerPublishSuccessScreen = (CardView) rootView;

      return new LayoutInflateQuizPublishSuccessDialogBinding((CardView) rootView,
          buttonResultsPublishClose, containerPublishSuccessScreen);
    }
    // Reached only when the close button is absent, because that is the sole lookup that can break
    // out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
