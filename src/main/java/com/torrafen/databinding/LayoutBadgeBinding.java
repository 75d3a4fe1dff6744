/*
 * Binds the two views of the layout_badge layout under a ConstraintLayout root. inflate builds the
 * layout and calls bind, and bind finds both views by id, throwing a NullPointerException that
 * names the first one missing.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

public final class LayoutBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout badgeFrameLayout;

  @NonNull
  public final TextView responseCountIcon;

  /**
   * The constructor is private, so instances come only from bind, after both views have been
   * checked for null.
   */
  private LayoutBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout badgeFrameLayout, @NonNull TextView responseCountIcon) {
    this.rootView = rootView;
    this.badgeFrameLayout = badgeFrameLayout;
    this.responseCountIcon = responseCountIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root comes back for bind. Attaching, when
    // asked for, is done by addView, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If either lookup returns null, control leaves the block with id still set to that view's id. A
   * root that is not a ConstraintLayout makes the cast in the return throw ClassCastException.
   */
  @NonNull
  public static LayoutBadgeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.badge_frame_layout;
      RelativeLayout badgeFrameLayout = rootView.findViewById(id);
      if (badgeFrameLayout == null) {
        break missingId;
      }

      id = R.id.response_count_icon;
      TextView responseCountIcon = rootView.findViewById(id);
      if (responseCountIcon == null) {
        break missingId;
      }

      return new LayoutBadgeBinding((ConstraintLayout) rootView, badgeFrameLayout,
          responseCountIcon);
    }
    // Turns the numeric id into its full resource name, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
