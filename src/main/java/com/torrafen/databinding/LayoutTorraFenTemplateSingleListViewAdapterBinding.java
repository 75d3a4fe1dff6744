/*
 * Binds a list item layout whose root is a CardView, exposing its image, text container and four
 * text views as final fields. inflate builds the layout under an optional parent and hands the
 * root to bind. bind looks up the six children by id in order and throws a NullPointerException
 * naming the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutTorraFenTemplateSingleListViewAdapterBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to CardView, so a root of another type fails with a
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgGridImage;

  @NonNull
  public final LinearLayout layoutGridTextContainer;

  @NonNull
  public final TorraFenTextView txtGridNewResponse;

  @NonNull
  public final TorraFenTextView txtGridSubTitle;

  @NonNull
  public final TorraFenTextView txtGridTitle;

  @NonNull
  public final TorraFenTextView txtTorraFenFormStatus;

  /**
   * Reached only from bind, after every lookup has succeeded.
   */
  private LayoutTorraFenTemplateSingleListViewAdapterBinding(@NonNull CardView rootView,
      @NonNull ImageView imgGridImage, @NonNull LinearLayout layoutGridTextContainer,
      @NonNull TorraFenTextView txtGridNewResponse,
      @NonNull TorraFenTextView txtGridSubTitle, @NonNull TorraFenTextView txtGridTitle,
      @NonNull TorraFenTextView txtTorraFenFormStatus) {
    this.rootView = rootView;
    this.imgGridImage = imgGridImage;
    this.layoutGridTextContainer = layoutGridTextContainer;
    this.txtGridNewResponse = txtGridNewResponse;
    this.txtGridSubTitle = txtGridSubTitle;
    this.txtGridTitle = txtGridTitle;
    this.txtTorraFenFormStatus = txtTorraFenFormStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTorraFenTemplateSingleListViewAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTorraFenTemplateSingleListViewAdapterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that root stays the card, not the parent; the parent is still used to
    // build LayoutParams.
    View root = inflater.inflate(R.layout.layout_survey_heart_template_single_list_view_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTorraFenTemplateSingleListViewAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // A break leaves id holding the failed lookup, and the code after the block uses it to report
    // that view.
    missingId: {
      id = R.id.img_grid_image;
      ImageView imgGridImage = rootView.findViewById(id);
      if (imgGridImage == null) {
        break missingId;
      }

      id = R.id.layout_grid_text_container;
      LinearLayout layoutGridTextContainer = rootView.findViewById(id);
      if (layoutGridTextContainer == null) {
        break missingId;
      }

      id = R.id.txt_grid_new_response;
      TorraFenTextView txtGridNewResponse = rootView.findViewById(id);
      if (txtGridNewResponse == null) {
        break missingId;
      }

      id = R.id.txt_grid_sub_title;
      TorraFenTextView txtGridSubTitle = rootView.findViewById(id);
      if (txtGridSubTitle == null) {
        break missingId;
      }

      id = R.id.txt_grid_title;
      TorraFenTextView txtGridTitle = rootView.findViewById(id);
      if (txtGridTitle == null) {
        break missingId;
      }

      // The field name does not match this id's name, so a search for the field name will not find
      // the id in the layout file.
      id = R.id.txt_survey_heart_form_status;
      TorraFenTextView txtTorraFenFormStatus = rootView.findViewById(id);
      if (txtTorraFenFormStatus == null) {
        break missingId;
      }

      // The CardView cast happens only here, after all six lookups have passed.
      return new LayoutTorraFenTemplateSingleListViewAdapterBinding((CardView) rootView,
          imgGridImage, layoutGridTextContainer, txtGridNewResponse, txtGridSubTitle, txtGridTitle,
          txtTorraFenFormStatus);
    }
    // Resolves the failed id to its package:type/entry name for the message; an unknown id makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
