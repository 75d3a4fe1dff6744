package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Holds typed references to the views of layout_inflate_survey_heart_form_item_responses.
 * individualCard is the root view itself, so individualCard and getRoot() return the same
 * LinearLayout.
 */
public final class LayoutInflateTorraFenFormItemResponsesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout individualCard;

  @NonNull
  public final TorraFenTextView txtInflateItemResponse;

  @NonNull
  public final TorraFenTextView txtInflateItemTitle;

  private LayoutInflateTorraFenFormItemResponsesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout individualCard, @NonNull TorraFenTextView txtInflateItemResponse,
      @NonNull TorraFenTextView txtInflateItemTitle) {
    this.rootView = rootView;
    this.individualCard = individualCard;
    this.txtInflateItemResponse = txtInflateItemResponse;
    this.txtInflateItemTitle = txtInflateItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenFormItemResponsesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenFormItemResponsesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the root's layout params can be built for
    // that parent while attaching is left to addView below. A true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_item_responses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormItemResponsesBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-ID message.
      LinearLayout individualCard = (LinearLayout) rootView;

      id = R.id.txt_inflate_item_response;
      TorraFenTextView txtInflateItemResponse = rootView.findViewById(id);
      if (txtInflateItemResponse == null) {
        break missingId;
      }

      id = R.id.txt_inflate_item_title;
      TorraFenTextView txtInflateItemTitle = rootView.findViewById(id);
      if (txtInflateItemTitle == null) {
        break missingId;
      }

      return new LayoutInflateTorraFenFormItemResponsesBinding((LinearLayout) rootView,
          individualCard, txtInflateItemResponse, txtInflateItemTitle);
    }
    // id still holds the lookup that returned null, so only the first absent view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
