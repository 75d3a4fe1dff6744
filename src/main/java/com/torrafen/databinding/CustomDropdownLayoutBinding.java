/*
 * Wraps the custom_dropdown_layout view, whose root is a CardView holding one TorraFenTextView,
 * and exposes both through typed fields. inflate builds the layout and hands it to bind, and bind
 * can also be called on an existing view.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class CustomDropdownLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView customDropDownCardView;

  @NonNull
  public final TorraFenTextView itemButton;

  private CustomDropdownLayoutBinding(@NonNull CardView rootView,
      @NonNull CardView customDropDownCardView, @NonNull TorraFenTextView itemButton) {
    this.rootView = rootView;
    this.customDropDownCardView = customDropDownCardView;
    this.itemButton = itemButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDropdownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDropdownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root; attaching happens below
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_dropdown_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDropdownLayoutBinding bind(@NonNull View rootView) {
    // The root card doubles as the drop-down card view.
    CardView customDropDownCardView = (CardView) rootView;

    int id;
    // findChildViewById searches only the root's descendants, which is why the card itself is
    // taken by the cast above rather than looked up; a root that is not a CardView throws
    // ClassCastException there, before any lookup runs.
    missingId: {
      id = R.id.item_Button;
      TorraFenTextView itemButton = ViewBindings.findChildViewById(rootView, id);
      if (itemButton == null) {
        break missingId;
      }

      // The same CardView object is passed twice, so rootView and customDropDownCardView always
      // refer to one view.
      return new CustomDropdownLayoutBinding((CardView) rootView, customDropDownCardView,
          itemButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
