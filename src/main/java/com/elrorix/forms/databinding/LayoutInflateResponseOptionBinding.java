/*
 * Binds a layout whose CoordinatorLayout root holds three LinearLayouts found by the ids
 * button_ind_response_copy, button_ind_response_open and button_ind_response_share, plus an inner
 * LinearLayout. inflate produces the root and bind fills the binding from it. Of its six fields,
 * rootView and layoutCoordinatorFormControlParent end up as the same object, because the root
 * needs no lookup.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;

public final class LayoutInflateResponseOptionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout buttonIndResponseCopy;

  @NonNull
  public final LinearLayout buttonIndResponseOpen;

  @NonNull
  public final LinearLayout buttonIndResponseShare;

  /**
   * Same object as rootView: bind assigns the cast root here instead of searching for it, so the
   * two fields always refer to one view.
   */
  @NonNull
  public final CoordinatorLayout layoutCoordinatorFormControlParent;

  @NonNull
  public final LinearLayout layoutFormControlParent;

  private LayoutInflateResponseOptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout buttonIndResponseCopy, @NonNull LinearLayout buttonIndResponseOpen,
      @NonNull LinearLayout buttonIndResponseShare,
      @NonNull CoordinatorLayout layoutCoordinatorFormControlParent,
      @NonNull LinearLayout layoutFormControlParent) {
    this.rootView = rootView;
    this.buttonIndResponseCopy = buttonIndResponseCopy;
    this.buttonIndResponseOpen = buttonIndResponseOpen;
    this.buttonIndResponseShare = buttonIndResponseShare;
    this.layoutCoordinatorFormControlParent = layoutCoordinatorFormControlParent;
    this.layoutFormControlParent = layoutFormControlParent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateResponseOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateResponseOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated child rather than the parent matters here, since bind expects the
    // CoordinatorLayout root itself.
    View root = inflater.inflate(R.layout.layout_inflate_response_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateResponseOptionBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failure reports the missing one.
    int id;
    // Lookup order decides which id a failure reports: copy, open, share, then
    // layout_form_control_parent, with the root-assigned field set between them without a check.
    missingId: {
      id = R.id.button_ind_response_copy;
      LinearLayout buttonIndResponseCopy = rootView.findViewById(id);
      if (buttonIndResponseCopy == null) {
        break missingId;
      }

      id = R.id.button_ind_response_open;
      LinearLayout buttonIndResponseOpen = rootView.findViewById(id);
      if (buttonIndResponseOpen == null) {
        break missingId;
      }

      id = R.id.button_ind_response_share;
      LinearLayout buttonIndResponseShare = rootView.findViewById(id);
      if (buttonIndResponseShare == null) {
        break missingId;
      }

      // Taken from the root instead of found by id, so no null test applies, but the cast throws
      // if the root is not a CoordinatorLayout.
      CoordinatorLayout layoutCoordinatorFormControlParent = (CoordinatorLayout) rootView;

      id = R.id.layout_form_control_parent;
      LinearLayout layoutFormControlParent = rootView.findViewById(id);
      if (layoutFormControlParent == null) {
        break missingId;
      }

      return new LayoutInflateResponseOptionBinding((CoordinatorLayout) rootView,
          buttonIndResponseCopy, buttonIndResponseOpen, buttonIndResponseShare,
          layoutCoordinatorFormControlParent, layoutFormControlParent);
    }
    // id still holds the failed lookup; if only the share button is absent, the message ends with
    // the package-qualified name id/button_ind_response_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
