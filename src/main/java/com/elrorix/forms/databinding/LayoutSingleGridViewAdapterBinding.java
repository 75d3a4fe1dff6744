/*
 * Binds the six named views of the layout_single_grid_view_adapter layout under a LinearLayout
 * root: an ImageView, a RelativeLayout, a LinearLayout and three custom text views. A caller
 * inflates the layout or passes an already inflated tree to bind, then reads the views from public
 * final fields; bind returns only when all six ids resolve, and otherwise throws
 * NullPointerException naming the first missing one.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutSingleGridViewAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgGridFormHeader;

  @NonNull
  public final RelativeLayout layoutFormHeader;

  @NonNull
  public final LinearLayout layoutGridTextContainer;

  @NonNull
  public final FormsAppTextView txtGridNewResponse;

  @NonNull
  public final FormsAppTextView txtGridSubTitle1;

  @NonNull
  public final FormsAppTextView txtGridTitle;

  /**
   * Private and reached only from bind, so all six fields are non-null and fixed for the life of
   * the binding.
   */
  private LayoutSingleGridViewAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgGridFormHeader, @NonNull RelativeLayout layoutFormHeader,
      @NonNull LinearLayout layoutGridTextContainer,
      @NonNull FormsAppTextView txtGridNewResponse, @NonNull FormsAppTextView txtGridSubTitle1,
      @NonNull FormsAppTextView txtGridTitle) {
    this.rootView = rootView;
    this.imgGridFormHeader = imgGridFormHeader;
    this.layoutFormHeader = layoutFormHeader;
    this.layoutGridTextContainer = layoutGridTextContainer;
    this.txtGridNewResponse = txtGridNewResponse;
    this.txtGridSubTitle1 = txtGridSubTitle1;
    this.txtGridTitle = txtGridTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSingleGridViewAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's layout params stay unset until
    // a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSingleGridViewAdapterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the layout's own top view; when
    // attachToParent is true it is added here, and a null parent then throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.layout_single_grid_view_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSingleGridViewAdapterBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup skip the return; with six lookups, a tree missing
    // only txt_grid_sub_title_1 fails on the fifth, id then holds R.id.txt_grid_sub_title_1, and
    // txt_grid_title is never looked up.
    missingId: {
      id = R.id.img_grid_form_header;
      // findViewById matches rootView itself as well as its descendants; a view of a class other
      // than ImageView under this id throws ClassCastException on this assignment.
      ImageView imgGridFormHeader = rootView.findViewById(id);
      if (imgGridFormHeader == null) {
        break missingId;
      }

      id = R.id.layout_form_header;
      RelativeLayout layoutFormHeader = rootView.findViewById(id);
      if (layoutFormHeader == null) {
        break missingId;
      }

      id = R.id.layout_grid_text_container;
      LinearLayout layoutGridTextContainer = rootView.findViewById(id);
      if (layoutGridTextContainer == null) {
        break missingId;
      }

      id = R.id.txt_grid_new_response;
      FormsAppTextView txtGridNewResponse = rootView.findViewById(id);
      if (txtGridNewResponse == null) {
        break missingId;
      }

      id = R.id.txt_grid_sub_title_1;
      FormsAppTextView txtGridSubTitle1 = rootView.findViewById(id);
      if (txtGridSubTitle1 == null) {
        break missingId;
      }

      id = R.id.txt_grid_title;
      FormsAppTextView txtGridTitle = rootView.findViewById(id);
      if (txtGridTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the three FormsAppTextViews share a
      // type, so swapping them compiles but mixes up the fields. The cast requires rootView to be
      // a LinearLayout.
      return new LayoutSingleGridViewAdapterBinding((LinearLayout) rootView, imgGridFormHeader,
          layoutFormHeader, layoutGridTextContainer, txtGridNewResponse, txtGridSubTitle1,
          txtGridTitle);
    }
    // getResourceName turns the stored id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
