/*
 * Holds the three views of the layout_on_board layout, an ImageView and two custom text views
 * under a ParallaxRelativeLayout root. inflate creates the view tree and hands its root to bind;
 * bind checks that each id exists below that root before the private constructor stores the views
 * in final fields, so a built binding never carries a null view.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppBoldTextView;
import com.elrorix.forms.views.customViews.FormsAppTextView;

import io.github.dreierf.materialintroscreen.parallax.ParallaxRelativeLayout;

public final class LayoutOnBoardBinding implements ViewBinding {
  @NonNull
  private final ParallaxRelativeLayout rootView;

  @NonNull
  public final ImageView imageviewBoard;

  @NonNull
  public final FormsAppTextView textviewBoardDescription;

  @NonNull
  public final FormsAppBoldTextView textviewBoardTitle;

  private LayoutOnBoardBinding(@NonNull ParallaxRelativeLayout rootView,
      @NonNull ImageView imageviewBoard, @NonNull FormsAppTextView textviewBoardDescription,
      @NonNull FormsAppBoldTextView textviewBoardTitle) {
    this.rootView = rootView;
    this.imageviewBoard = imageviewBoard;
    this.textviewBoardDescription = textviewBoardDescription;
    this.textviewBoardTitle = textviewBoardTitle;
  }

  @Override
  @NonNull
  public ParallaxRelativeLayout getRoot() {
    // Typed as ParallaxRelativeLayout rather than View, so callers can use that class's methods on
    // the root without a cast.
    return rootView;
  }

  @NonNull
  public static LayoutOnBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false; the result is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_on_board, parent, false);
    // Attaching here, after inflating with attachToRoot false, keeps root pointing at the layout's
    // own top view, which bind and getRoot need; if the inflater attached it, inflate would have
    // returned parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnBoardBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.imageview_board;
      // findViewById returns the first match it reaches, so a duplicated id binds whichever view
      // it finds first; a view of another class under this id fails the assignment with
      // ClassCastException.
      ImageView imageviewBoard = rootView.findViewById(id);
      if (imageviewBoard == null) {
        break missingId;
      }

      id = R.id.textview_board_description;
      FormsAppTextView textviewBoardDescription = rootView.findViewById(id);
      if (textviewBoardDescription == null) {
        break missingId;
      }

      id = R.id.textview_board_title;
      FormsAppBoldTextView textviewBoardTitle = rootView.findViewById(id);
      if (textviewBoardTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root cast fails with ClassCastException
      // if rootView is not a ParallaxRelativeLayout.
      return new LayoutOnBoardBinding((ParallaxRelativeLayout) rootView, imageviewBoard,
          textviewBoardDescription, textviewBoardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
