/*
 * Binds the views of one response table layout: three inner LinearLayouts found by ID, a title
 * index text view, and a container that is the root LinearLayout itself. inflate creates the
 * layout and defers to bind. bind looks up the children in a fixed order and either returns a
 * complete binding or throws, naming the first ID it could not find.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutInflateFormReponseViewTableBinding implements ViewBinding {
  /**
   * The same object is also exposed publicly as linearLayoutResponseViewContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutHorizontalIndividualResponse;

  @NonNull
  public final LinearLayout layoutHorizontalIndividualResponseTitle;

  @NonNull
  public final LinearLayout layoutIndividualResponseTitleContainer;

  @NonNull
  public final LinearLayout linearLayoutResponseViewContainer;

  @NonNull
  public final FormsAppTextView txtTitleIndex;

  private LayoutInflateFormReponseViewTableBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutHorizontalIndividualResponse,
      @NonNull LinearLayout layoutHorizontalIndividualResponseTitle,
      @NonNull LinearLayout layoutIndividualResponseTitleContainer,
      @NonNull LinearLayout linearLayoutResponseViewContainer,
      @NonNull FormsAppTextView txtTitleIndex) {
    this.rootView = rootView;
    this.layoutHorizontalIndividualResponse = layoutHorizontalIndividualResponse;
    this.layoutHorizontalIndividualResponseTitle = layoutHorizontalIndividualResponseTitle;
    this.layoutIndividualResponseTitleContainer = layoutIndividualResponseTitleContainer;
    this.linearLayoutResponseViewContainer = linearLayoutResponseViewContainer;
    this.txtTitleIndex = txtTitleIndex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateFormReponseViewTableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateFormReponseViewTableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is done by addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_inflate_form_reponse_view_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateFormReponseViewTableBinding bind(@NonNull View rootView) {
    // Holds the most recent ID tried, which is what the error message reports after a break.
    int id;
    missingId: {
      id = R.id.layout_horizontal_individual_response;
      LinearLayout layoutHorizontalIndividualResponse = rootView.findViewById(id);
      if (layoutHorizontalIndividualResponse == null) {
        break missingId;
      }

      id = R.id.layout_horizontal_individual_response_title;
      LinearLayout layoutHorizontalIndividualResponseTitle = rootView.findViewById(id);
      if (layoutHorizontalIndividualResponseTitle == null) {
        break missingId;
      }

      id = R.id.layout_individual_response_title_container;
      LinearLayout layoutIndividualResponseTitleContainer = rootView.findViewById(id);
      if (layoutIndividualResponseTitleContainer == null) {
        break missingId;
      }

      // No lookup here: the container is the root, so this step cannot fail and leaves id
      // unchanged; the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout linearLayoutResponseViewContainer = (LinearLayout) rootView;

      id = R.id.txt_title_index;
      FormsAppTextView txtTitleIndex = rootView.findViewById(id);
      if (txtTitleIndex == null) {
        break missingId;
      }

      // Root and container are passed as the same view, so both fields refer to one LinearLayout.
      return new LayoutInflateFormReponseViewTableBinding((LinearLayout) rootView,
          layoutHorizontalIndividualResponse, layoutHorizontalIndividualResponseTitle,
          layoutIndividualResponseTitleContainer, linearLayoutResponseViewContainer, txtTitleIndex);
    }
    // For example, if only txt_title_index is absent, id still holds that ID and the message ends
    // in id/txt_title_index.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
