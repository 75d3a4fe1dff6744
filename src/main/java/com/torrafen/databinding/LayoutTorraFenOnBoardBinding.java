/*
 * Binds an onboarding page layout whose root is a ParallaxRelativeLayout holding an image, a
 * description and a title. inflate builds the layout and passes it to bind. bind looks up the
 * image, description and title ids in that order and throws NullPointerException naming the first
 * one absent. Once construction succeeds, every field is final and non-null.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;

import io.github.dreierf.materialintroscreen.parallax.ParallaxRelativeLayout;

public final class LayoutTorraFenOnBoardBinding implements ViewBinding {
  @NonNull
  private final ParallaxRelativeLayout rootView;

  @NonNull
  public final ImageView imageviewBoard;

  @NonNull
  public final TorraFenTextView textviewBoardDescription;

  /**
   * The title is a TorraFenBoldTextView and the description a plain TorraFenTextView. If the
   * layout's view type differs, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TorraFenBoldTextView textviewBoardTitle;

  private LayoutTorraFenOnBoardBinding(@NonNull ParallaxRelativeLayout rootView,
      @NonNull ImageView imageviewBoard, @NonNull TorraFenTextView textviewBoardDescription,
      @NonNull TorraFenBoldTextView textviewBoardTitle) {
    this.rootView = rootView;
    this.imageviewBoard = imageviewBoard;
    this.textviewBoardDescription = textviewBoardDescription;
    this.textviewBoardTitle = textviewBoardTitle;
  }

  @Override
  @NonNull
  public ParallaxRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTorraFenOnBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTorraFenOnBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the page root as the value passed to bind. A non-null parent is
    // still needed when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_survey_heart_on_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTorraFenOnBoardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    // A break from this block skips the constructor, and id then names the failed lookup. For
    // example, it names textview_board_description when the image is found but the description is
    // not.
    missingId: {
      id = R.id.imageview_board;
      ImageView imageviewBoard = rootView.findViewById(id);
      if (imageviewBoard == null) {
        break missingId;
      }

      id = R.id.textview_board_description;
      TorraFenTextView textviewBoardDescription = rootView.findViewById(id);
      if (textviewBoardDescription == null) {
        break missingId;
      }

      id = R.id.textview_board_title;
      TorraFenBoldTextView textviewBoardTitle = rootView.findViewById(id);
      if (textviewBoardTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the page root is not a ParallaxRelativeLayout.
      return new LayoutTorraFenOnBoardBinding((ParallaxRelativeLayout) rootView, imageviewBoard,
          textviewBoardDescription, textviewBoardTitle);
    }
    // The message carries the full resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
