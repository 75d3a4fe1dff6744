/*
 * Wraps an inflated LinearLayout row holding a divider, an icon and a title, so callers reach
 * those children through typed final fields instead of repeated id lookups. Both inflate overloads
 * build the row from the layout resource and always finish in bind. Callers that already hold an
 * inflated root can call bind directly. bind builds the object only when every child is present,
 * so a returned binding never holds a null field. The fields are fixed at construction and point
 * into that one view tree.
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

public final class LayoutInflateLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerRoundSelect;

  @NonNull
  public final ImageView imgRoundSelectIcon;

  @NonNull
  public final TorraFenTextView txtRoundSelectTitle;

  private LayoutInflateLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerRoundSelect, @NonNull ImageView imgRoundSelectIcon,
      @NonNull TorraFenTextView txtRoundSelectTitle) {
    this.rootView = rootView;
    this.dividerRoundSelect = dividerRoundSelect;
    this.imgRoundSelectIcon = imgRoundSelectIcon;
    this.txtRoundSelectTitle = txtRoundSelectTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params from, so the
    // root's layout_ attributes are dropped until the caller adds the row somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here so inflate returns the row itself rather than the parent; attaching
    // is done by hand below, so bind always receives the row as its root.
    View root = inflater.inflate(R.layout.layout_inflate_language, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent reaches this call and throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateLanguageBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.divider_round_select;
      View dividerRoundSelect = ViewBindings.findChildViewById(rootView, id);
      if (dividerRoundSelect == null) {
        break missingId;
      }

      id = R.id.img_round_select_icon;
      ImageView imgRoundSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRoundSelectIcon == null) {
        break missingId;
      }

      id = R.id.txt_round_select_title;
      TorraFenTextView txtRoundSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtRoundSelectTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type passed to bind
      // throws ClassCastException here.
      return new LayoutInflateLanguageBinding((LinearLayout) rootView, dividerRoundSelect,
          imgRoundSelectIcon, txtRoundSelectTitle);
    }
    // Reached only through a break, so id holds the failed lookup: with the divider present but
    // the icon absent, id is img_round_select_icon, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
