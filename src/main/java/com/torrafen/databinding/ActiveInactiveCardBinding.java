/*
 * Wraps the active_inactive_card layout, whose root is a CardView: inflate builds the tree, and
 * bind finds six required descendants by ID or throws a NullPointerException naming the first one
 * that is absent. The root is exposed both through getRoot() and through the responseHolder field,
 * so both refer to the same card.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class ActiveInactiveCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout constraintResponseCount;

  @NonNull
  public final ImageView dropDownIcon;

  @NonNull
  public final TorraFenTextView formStatusResponseScreen;

  @NonNull
  public final LinearLayout formStatusResponseScreenParent;

  /**
   * Always the same object as rootView, since bind takes it from the root rather than by ID
   * lookup.
   */
  @NonNull
  public final CardView responseHolder;

  @NonNull
  public final TorraFenBoldTextView responsesCount;

  @NonNull
  public final TorraFenTextView torraFenTextView13;

  private ActiveInactiveCardBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constraintResponseCount, @NonNull ImageView dropDownIcon,
      @NonNull TorraFenTextView formStatusResponseScreen,
      @NonNull LinearLayout formStatusResponseScreenParent, @NonNull CardView responseHolder,
      @NonNull TorraFenBoldTextView responsesCount,
      @NonNull TorraFenTextView torraFenTextView13) {
    this.rootView = rootView;
    this.constraintResponseCount = constraintResponseCount;
    this.dropDownIcon = dropDownIcon;
    this.formStatusResponseScreen = formStatusResponseScreen;
    this.formStatusResponseScreenParent = formStatusResponseScreenParent;
    this.responseHolder = responseHolder;
    this.responsesCount = responsesCount;
    this.torraFenTextView13 = torraFenTextView13;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveInactiveCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveInactiveCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. The view is attached below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.active_inactive_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveInactiveCardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id always holds the ID of the lookup in progress, so a break leaves the absent view's ID for
    // the message after the block. With drop_down_icon and responsesCount both absent,
    // drop_down_icon is reported because it is checked first.
    missingId: {
      id = R.id.constraintResponseCount;
      ConstraintLayout constraintResponseCount = ViewBindings.findChildViewById(rootView, id);
      if (constraintResponseCount == null) {
        break missingId;
      }

      id = R.id.drop_down_icon;
      ImageView dropDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropDownIcon == null) {
        break missingId;
      }

      id = R.id.form_status_response_screen;
      TorraFenTextView formStatusResponseScreen = ViewBindings.findChildViewById(rootView, id);
      if (formStatusResponseScreen == null) {
        break missingId;
      }

      id = R.id.form_status_response_screen_parent;
      LinearLayout formStatusResponseScreenParent = ViewBindings.findChildViewById(rootView, id);
      if (formStatusResponseScreenParent == null) {
        break missingId;
      }

      // The card is the root itself, which a child lookup would not find, so it is cast instead.
      // This step cannot break out, but it throws ClassCastException if the root is not a
      // CardView.
      CardView responseHolder = (CardView) rootView;

      id = R.id.responsesCount;
      TorraFenBoldTextView responsesCount = ViewBindings.findChildViewById(rootView, id);
      if (responsesCount == null) {
        break missingId;
      }

      id = R.id.torraFenTextView13;
      TorraFenTextView torraFenTextView13 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTextView13 == null) {
        break missingId;
      }

      // Arguments are positional. formStatusResponseScreen and torraFenTextView13 share a type,
      // so swapping them would compile yet wire each field to the other view.
      return new ActiveInactiveCardBinding((CardView) rootView, constraintResponseCount,
          dropDownIcon, formStatusResponseScreen, formStatusResponseScreenParent, responseHolder,
          responsesCount, torraFenTextView13);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName supplies the readable package:id/entry name. The exception is unchecked, so
    // callers of bind and inflate are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
