/*
 * Wraps a view hierarchy with direct references to a divider, an icon ImageView and a title text
 * view, each found once by ID so callers skip repeated lookups. Both inflate overloads feed into
 * bind, which checks each child in turn and throws with the resource name of the first one that is
 * absent.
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

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateRoundSelectTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerRoundSelect;

  @NonNull
  public final ImageView imgRoundSelectIcon;

  @NonNull
  public final TorraFenTextView txtRoundSelectTitle;

  private LayoutInflateRoundSelectTextBinding(@NonNull LinearLayout rootView,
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
  public static LayoutInflateRoundSelectTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateRoundSelectTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater only uses parent to build layout params. Attaching happens
    // below, and only on request, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_inflate_round_select_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateRoundSelectTextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was not
    // found. For example, if the icon is absent, the divider check has passed and id equals
    // R.id.img_round_select_icon.
    missingId: {
      id = R.id.divider_round_select;
      View dividerRoundSelect = rootView.findViewById(id);
      if (dividerRoundSelect == null) {
        break missingId;
      }

      id = R.id.img_round_select_icon;
      ImageView imgRoundSelectIcon = rootView.findViewById(id);
      if (imgRoundSelectIcon == null) {
        break missingId;
      }

      id = R.id.txt_round_select_title;
      TorraFenTextView txtRoundSelectTitle = rootView.findViewById(id);
      if (txtRoundSelectTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutInflateRoundSelectTextBinding((LinearLayout) rootView, dividerRoundSelect,
          imgRoundSelectIcon, txtRoundSelectTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
