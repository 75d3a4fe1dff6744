/*
 * Binds the two bold text views of the layout_custom_tab_view layout under a ConstraintLayout
 * root. inflate builds the layout and passes its root to bind, and bind looks up both views by id,
 * throwing a NullPointerException naming the first one absent.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenBoldTextView;

public final class LayoutCustomTabViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TorraFenBoldTextView badgeCount;

  @NonNull
  public final TorraFenBoldTextView title;

  /**
   * The constructor is private, so bind is the only source of instances. Both text views arrive
   * already checked for null.
   */
  private LayoutCustomTabViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TorraFenBoldTextView badgeCount, @NonNull TorraFenBoldTextView title) {
    this.rootView = rootView;
    this.badgeCount = badgeCount;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that bind gets this layout's root, not the parent. When
    // attachToParent is true, parent must not be null for the addView below.
    View root = inflater.inflate(R.layout.layout_custom_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * badgeCount and title share a type, so swapping their lookups or arguments would still compile
   * but would bind each field to the other view.
   */
  @NonNull
  public static LayoutCustomTabViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.badgeCount;
      TorraFenBoldTextView badgeCount = rootView.findViewById(id);
      if (badgeCount == null) {
        break missingId;
      }

      id = R.id.title;
      TorraFenBoldTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a root of another type throws
      // ClassCastException even when both views are present.
      return new LayoutCustomTabViewBinding((ConstraintLayout) rootView, badgeCount, title);
    }
    // Reached only through a break, with id holding the missing view's id. It is then turned into
    // its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
