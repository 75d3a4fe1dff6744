/*
 * Binds the legend row layout: inflate builds the view tree and passes its root to bind, which
 * finds a plain TextView and a FormsAppTextView title by id and keeps them in final fields. bind
 * either returns a binding with every field set or throws, so a caller never holds a partly filled
 * one.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutInflateLegendPiechartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtLegendColor;

  @NonNull
  public final FormsAppTextView txtLegendTitle;

  private LayoutInflateLegendPiechartBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtLegendColor, @NonNull FormsAppTextView txtLegendTitle) {
    this.rootView = rootView;
    this.txtLegendColor = txtLegendColor;
    this.txtLegendTitle = txtLegendTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateLegendPiechartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateLegendPiechartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new root rather than the parent;
    // a given parent still supplies layout params, and addView below does any attaching.
    View root = inflater.inflate(R.layout.layout_inflate_legend_piechart, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateLegendPiechartBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failure reports the missing one.
    int id;
    // A null lookup breaks out of this labelled block to the throw below, so reaching the return
    // means both views were found.
    missingId: {
      id = R.id.txt_legend_color;
      TextView txtLegendColor = rootView.findViewById(id);
      if (txtLegendColor == null) {
        break missingId;
      }

      id = R.id.txt_legend_title;
      FormsAppTextView txtLegendTitle = rootView.findViewById(id);
      if (txtLegendTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new LayoutInflateLegendPiechartBinding((LinearLayout) rootView, txtLegendColor,
          txtLegendTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
