/*
 * Binds the support_submit_dialog layout, rooted at a CardView, to its close button, tick image,
 * title, message and progress texts. Both inflate overloads lead into bind, which finds each child
 * by id and builds the binding only if all are present. The first absent child ends binding with
 * an exception that names its id.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class SupportSubmitDialogBinding implements ViewBinding {
  /**
   * Root card. containerPublishSuccessScreen points to the very same object, since bind takes both
   * from the view it is given.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TorraFenBoldTextView buttonClose;

  @NonNull
  public final CardView containerPublishSuccessScreen;

  @NonNull
  public final ImageView imageViewTick;

  @NonNull
  public final TorraFenTextView messageText;

  @NonNull
  public final TorraFenTextView progressText;

  @NonNull
  public final TorraFenBoldTextView titleText;

  private SupportSubmitDialogBinding(@NonNull CardView rootView,
      @NonNull TorraFenBoldTextView buttonClose,
      @NonNull CardView containerPublishSuccessScreen, @NonNull ImageView imageViewTick,
      @NonNull TorraFenTextView messageText, @NonNull TorraFenTextView progressText,
      @NonNull TorraFenBoldTextView titleText) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.containerPublishSuccessScreen = containerPublishSuccessScreen;
    this.imageViewTick = imageViewTick;
    this.messageText = messageText;
    this.progressText = progressText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout params are not resolved against any container
   * and the view stays detached.
   */
  @NonNull
  public static SupportSubmitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportSubmitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate hands back the layout root itself, which bind
    // needs. Attaching, when asked for, is done by addView on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.support_submit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportSubmitDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.button_close;
      TorraFenBoldTextView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      // The root is reused instead of searched for, because findChildViewById looks only among
      // descendants and skips the view it starts from. A root that is not a CardView throws
      // ClassCastException here.
      CardView containerPublishSuccessScreen = (CardView) rootView;

      id = R.id.imageViewTick;
      ImageView imageViewTick = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTick == null) {
        break missingId;
      }

      id = R.id.messageText;
      TorraFenTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.progressText;
      TorraFenTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TorraFenBoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new SupportSubmitDialogBinding((CardView) rootView, buttonClose,
          containerPublishSuccessScreen, imageViewTick, messageText, progressText, titleText);
    }
    // id still holds the lookup that failed. For example, it is R.id.imageViewTick if that view is
    // absent while button_close was found. getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
