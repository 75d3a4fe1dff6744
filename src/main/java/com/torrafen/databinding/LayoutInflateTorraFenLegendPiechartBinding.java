/*
 * Binds a layout made of a framework TextView and a custom text view, both required, under a
 * LinearLayout root. inflate produces the root and attaches it to the parent only on request. bind
 * looks up both views and throws a NullPointerException with the resource name of the first one
 * missing.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenLegendPiechartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtLegendColor;

  @NonNull
  public final TorraFenTextView txtLegendTitle;

  private LayoutInflateTorraFenLegendPiechartBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtLegendColor, @NonNull TorraFenTextView txtLegendTitle) {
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
  public static LayoutInflateTorraFenLegendPiechartBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenLegendPiechartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attachment follows separately, so bind always
    // gets the layout's own root.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_legend_piechart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenLegendPiechartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.txt_legend_color;
      // Declared as the framework TextView, so any TextView subclass carrying this id satisfies
      // the lookup.
      TextView txtLegendColor = rootView.findViewById(id);
      if (txtLegendColor == null) {
        break missingId;
      }

      id = R.id.txt_legend_title;
      TorraFenTextView txtLegendTitle = rootView.findViewById(id);
      if (txtLegendTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast.
      return new LayoutInflateTorraFenLegendPiechartBinding((LinearLayout) rootView,
          txtLegendColor, txtLegendTitle);
    }
    // id still holds the id of the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
