/*
 * Binds the twelve named views of the layout_response_view layout, whose root is a RelativeLayout:
 * a floating action button, previous and next image views, a list view, a seek bar, four linear
 * layouts and three custom text views. Callers get an instance from either inflate overload or
 * from bind on an already inflated tree; every path ends in bind, which resolves the ids in
 * declaration order and either returns a fully populated binding or throws NullPointerException.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutResponseViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton btnFloat;

  /**
   * Held as a LinearLayout, and the two navigation controls below as ImageViews, so the layout
   * must declare those ids on views of these classes or the assignments in bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout buttonResponseDelete;

  @NonNull
  public final ImageView buttonResponseViewNext;

  @NonNull
  public final ImageView buttonResponseViewPrevious;

  @NonNull
  public final LinearLayout layoutFormResponseTitle;

  @NonNull
  public final LinearLayout layoutResponseSwipeGuide;

  @NonNull
  public final LinearLayout linearLayoutViewResponse;

  @NonNull
  public final ListView listViewFormResponseView;

  @NonNull
  public final SeekBar seekbarResponseView;

  @NonNull
  public final FormsAppTextView txtFormTitle;

  @NonNull
  public final FormsAppTextView txtNoResponseView;

  @NonNull
  public final FormsAppTextView txtResponseCount;

  /**
   * Private, with bind its only caller, so an instance exists only once all twelve views have been
   * found and every field is non-null from then on.
   */
  private LayoutResponseViewBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton btnFloat, @NonNull LinearLayout buttonResponseDelete,
      @NonNull ImageView buttonResponseViewNext, @NonNull ImageView buttonResponseViewPrevious,
      @NonNull LinearLayout layoutFormResponseTitle,
      @NonNull LinearLayout layoutResponseSwipeGuide,
      @NonNull LinearLayout linearLayoutViewResponse, @NonNull ListView listViewFormResponseView,
      @NonNull SeekBar seekbarResponseView, @NonNull FormsAppTextView txtFormTitle,
      @NonNull FormsAppTextView txtNoResponseView, @NonNull FormsAppTextView txtResponseCount) {
    this.rootView = rootView;
    this.btnFloat = btnFloat;
    this.buttonResponseDelete = buttonResponseDelete;
    this.buttonResponseViewNext = buttonResponseViewNext;
    this.buttonResponseViewPrevious = buttonResponseViewPrevious;
    this.layoutFormResponseTitle = layoutFormResponseTitle;
    this.layoutResponseSwipeGuide = layoutResponseSwipeGuide;
    this.linearLayoutViewResponse = linearLayoutViewResponse;
    this.listViewFormResponseView = listViewFormResponseView;
    this.seekbarResponseView = seekbarResponseView;
    this.txtFormTitle = txtFormTitle;
    this.txtNoResponseView = txtNoResponseView;
    this.txtResponseCount = txtResponseCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The root returned here is the view bind received, not a container it was added to.
    return rootView;
  }

  @NonNull
  public static LayoutResponseViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent without attaching; the returned root is detached and has no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResponseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps root as the layout's
    // top view for bind; parent is passed only so layout params are generated. A null parent with
    // attachToParent true fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.layout_response_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResponseViewBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    // Each failed check breaks out of this block to the throw below, skipping the return; id is
    // updated before every lookup, so it always names the view whose lookup just failed.
    missingId: {
      id = R.id.btn_float;
      FloatingActionButton btnFloat = rootView.findViewById(id);
      if (btnFloat == null) {
        break missingId;
      }

      id = R.id.button_response_delete;
      LinearLayout buttonResponseDelete = rootView.findViewById(id);
      if (buttonResponseDelete == null) {
        break missingId;
      }

      id = R.id.button_response_view_next;
      ImageView buttonResponseViewNext = rootView.findViewById(id);
      if (buttonResponseViewNext == null) {
        break missingId;
      }

      id = R.id.button_response_view_previous;
      ImageView buttonResponseViewPrevious = rootView.findViewById(id);
      if (buttonResponseViewPrevious == null) {
        break missingId;
      }

      id = R.id.layout_form_response_title;
      LinearLayout layoutFormResponseTitle = rootView.findViewById(id);
      if (layoutFormResponseTitle == null) {
        break missingId;
      }

      id = R.id.layout_response_swipe_guide;
      LinearLayout layoutResponseSwipeGuide = rootView.findViewById(id);
      if (layoutResponseSwipeGuide == null) {
        break missingId;
      }

      id = R.id.linear_layout_view_response;
      LinearLayout linearLayoutViewResponse = rootView.findViewById(id);
      if (linearLayoutViewResponse == null) {
        break missingId;
      }

      id = R.id.listView_form_response_view;
      ListView listViewFormResponseView = rootView.findViewById(id);
      if (listViewFormResponseView == null) {
        break missingId;
      }

      // If seekbar_response_view is the first id absent, the eight lookups before it have
      // succeeded, id holds R.id.seekbar_response_view at the break, and txt_form_title and the
      // later ids are never looked up.
      id = R.id.seekbar_response_view;
      SeekBar seekbarResponseView = rootView.findViewById(id);
      if (seekbarResponseView == null) {
        break missingId;
      }

      id = R.id.txt_form_title;
      FormsAppTextView txtFormTitle = rootView.findViewById(id);
      if (txtFormTitle == null) {
        break missingId;
      }

      id = R.id.txt_no_response_view;
      FormsAppTextView txtNoResponseView = rootView.findViewById(id);
      if (txtNoResponseView == null) {
        break missingId;
      }

      id = R.id.txt_response_count;
      FormsAppTextView txtResponseCount = rootView.findViewById(id);
      if (txtResponseCount == null) {
        break missingId;
      }

      // Positional arguments must follow the constructor order; four LinearLayouts, two ImageViews
      // and three FormsAppTextViews share types, so a swap among them compiles but binds fields to
      // the wrong views. The RelativeLayout cast throws ClassCastException for any other root
      // class.
      return new LayoutResponseViewBinding((RelativeLayout) rootView, btnFloat,
          buttonResponseDelete, buttonResponseViewNext, buttonResponseViewPrevious,
          layoutFormResponseTitle, layoutResponseSwipeGuide, linearLayoutViewResponse,
          listViewFormResponseView, seekbarResponseView, txtFormTitle, txtNoResponseView,
          txtResponseCount);
    }
    // The resource name, in package:type/entry form, makes the failure point to the XML id that is
    // absent rather than to an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
