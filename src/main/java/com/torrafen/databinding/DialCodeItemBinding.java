/*
 * Binds the three text views of the dial_code_item layout, a LinearLayout row showing a country's
 * code, flag and name. inflate creates the row and passes it to bind. bind looks up the three
 * views in that order and throws on the first one that is absent, so a returned binding never
 * holds a null field.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class DialCodeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TorraFenTextView countryCode;

  @NonNull
  public final TorraFenTextView countryFlag;

  @NonNull
  public final TorraFenTextView countryName;

  private DialCodeItemBinding(@NonNull LinearLayout rootView,
      @NonNull TorraFenTextView countryCode, @NonNull TorraFenTextView countryFlag,
      @NonNull TorraFenTextView countryName) {
    this.rootView = rootView;
    this.countryCode = countryCode;
    this.countryFlag = countryFlag;
    this.countryName = countryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialCodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialCodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; attaching is done separately so bind
    // receives the row itself, and passing attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dial_code_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialCodeItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // If countryFlag is missing, id is left at R.id.countryFlag when the block is exited,
    // countryName is never looked up, and countryFlag's name appears in the exception message.
    missingId: {
      id = R.id.countryCode;
      TorraFenTextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.countryFlag;
      TorraFenTextView countryFlag = ViewBindings.findChildViewById(rootView, id);
      if (countryFlag == null) {
        break missingId;
      }

      id = R.id.countryName;
      TorraFenTextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout; getRoot returns it with that type.
      return new DialCodeItemBinding((LinearLayout) rootView, countryCode, countryFlag,
          countryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
