/*
 * Binds the views of the fragment_individual layout to typed public fields that are set once in a
 * private constructor. inflate inflates the layout and hands the root to bind, and bind can also
 * be called on a root that was inflated elsewhere. bind resolves seventeen children by id in a
 * fixed order, stopping at the first one that is absent and throwing with that id's resource name.
 * Unlike a score-card binding, every field here is a plain view, and the response list is a
 * ListView.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Implements ViewBinding; getRoot is the only way the RelativeLayout root leaves the object, while
 * the child views are public final fields.
 */
public final class FragmentIndividualBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton btnFloat;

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
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayoutViewResponse;

  @NonNull
  public final LinearLayout linearProgressIndividualResponseLaunch;

  @NonNull
  public final ProgressBar progressIndividualResponseLaunch;

  /**
   * Typed as ListView even though its name says recycle; bind fails with ClassCastException if the
   * view with this id is some other type.
   */
  @NonNull
  public final ListView recycleViewFormResponseView;

  @NonNull
  public final CoordinatorLayout rootCoordinatorLayout;

  @NonNull
  public final SeekBar seekbarResponseView;

  @NonNull
  public final TorraFenTextView txtFormSubmitTime;

  @NonNull
  public final TorraFenTextView txtFormTitle;

  @NonNull
  public final TorraFenTextView txtNoResponseView;

  @NonNull
  public final TorraFenTextView txtResponseCount;

  /**
   * Private and unchecked: bind guarantees every argument is non-null before calling it, so
   * instances cannot hold a missing view.
   */
  private FragmentIndividualBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton btnFloat, @NonNull LinearLayout buttonResponseDelete,
      @NonNull ImageView buttonResponseViewNext, @NonNull ImageView buttonResponseViewPrevious,
      @NonNull LinearLayout layoutFormResponseTitle, @NonNull LinearLayout layoutResponseSwipeGuide,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayoutViewResponse,
      @NonNull LinearLayout linearProgressIndividualResponseLaunch,
      @NonNull ProgressBar progressIndividualResponseLaunch,
      @NonNull ListView recycleViewFormResponseView,
      @NonNull CoordinatorLayout rootCoordinatorLayout, @NonNull SeekBar seekbarResponseView,
      @NonNull TorraFenTextView txtFormSubmitTime, @NonNull TorraFenTextView txtFormTitle,
      @NonNull TorraFenTextView txtNoResponseView,
      @NonNull TorraFenTextView txtResponseCount) {
    this.rootView = rootView;
    this.btnFloat = btnFloat;
    this.buttonResponseDelete = buttonResponseDelete;
    this.buttonResponseViewNext = buttonResponseViewNext;
    this.buttonResponseViewPrevious = buttonResponseViewPrevious;
    this.layoutFormResponseTitle = layoutFormResponseTitle;
    this.layoutResponseSwipeGuide = layoutResponseSwipeGuide;
    this.linearLayout = linearLayout;
    this.linearLayoutViewResponse = linearLayoutViewResponse;
    this.linearProgressIndividualResponseLaunch = linearProgressIndividualResponseLaunch;
    this.progressIndividualResponseLaunch = progressIndividualResponseLaunch;
    this.recycleViewFormResponseView = recycleViewFormResponseView;
    this.rootCoordinatorLayout = rootCoordinatorLayout;
    this.seekbarResponseView = seekbarResponseView;
    this.txtFormSubmitTime = txtFormSubmitTime;
    this.txtFormTitle = txtFormTitle;
    this.txtNoResponseView = txtNoResponseView;
    this.txtResponseCount = txtResponseCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndividualBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with parent null and attachToParent false, so the root is
    // detached and carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndividualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params, and attaching is done manually
    // below; attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_individual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child makes bind throw here, after the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Walks the required ids in declaration order; findViewById checks rootView itself and all of
   * its descendants, so a matching id anywhere under the root satisfies the lookup.
   */
  @NonNull
  public static FragmentIndividualBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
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

      // This id is camelCase linearLayout, unlike most ids here, and bind looks it up exactly as
      // written.
      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linear_layout_view_response;
      LinearLayout linearLayoutViewResponse = rootView.findViewById(id);
      if (linearLayoutViewResponse == null) {
        break missingId;
      }

      id = R.id.linear_progress_individual_response_launch;
      LinearLayout linearProgressIndividualResponseLaunch = rootView.findViewById(id);
      if (linearProgressIndividualResponseLaunch == null) {
        break missingId;
      }

      id = R.id.progress_individual_response_launch;
      ProgressBar progressIndividualResponseLaunch = rootView.findViewById(id);
      if (progressIndividualResponseLaunch == null) {
        break missingId;
      }

      id = R.id.recycle_view_form_response_view;
      // Assigning the lookup to a ListView variable inserts a cast, so a view of another type
      // under this id throws ClassCastException instead of taking the null branch.
      ListView recycleViewFormResponseView = rootView.findViewById(id);
      if (recycleViewFormResponseView == null) {
        break missingId;
      }

      id = R.id.rootCoordinatorLayout;
      CoordinatorLayout rootCoordinatorLayout = rootView.findViewById(id);
      if (rootCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.seekbar_response_view;
      SeekBar seekbarResponseView = rootView.findViewById(id);
      if (seekbarResponseView == null) {
        break missingId;
      }

      id = R.id.txt_form_submit_time;
      TorraFenTextView txtFormSubmitTime = rootView.findViewById(id);
      if (txtFormSubmitTime == null) {
        break missingId;
      }

      // Example: if every earlier view exists but txt_form_title is absent, id is left at
      // R.id.txt_form_title, the block is exited, and the lookups for the last two views never
      // run.
      id = R.id.txt_form_title;
      TorraFenTextView txtFormTitle = rootView.findViewById(id);
      if (txtFormTitle == null) {
        break missingId;
      }

      id = R.id.txt_no_response_view;
      TorraFenTextView txtNoResponseView = rootView.findViewById(id);
      if (txtNoResponseView == null) {
        break missingId;
      }

      id = R.id.txt_response_count;
      TorraFenTextView txtResponseCount = rootView.findViewById(id);
      if (txtResponseCount == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups returned non-null; the RelativeLayout cast still
      // throws ClassCastException if the root has another type.
      return new FragmentIndividualBinding((RelativeLayout) rootView, btnFloat, buttonResponseDelete,
          buttonResponseViewNext, buttonResponseViewPrevious, layoutFormResponseTitle,
          layoutResponseSwipeGuide, linearLayout, linearLayoutViewResponse,
          linearProgressIndividualResponseLaunch, progressIndividualResponseLaunch,
          recycleViewFormResponseView, rootCoordinatorLayout, seekbarResponseView,
          txtFormSubmitTime, txtFormTitle, txtNoResponseView, txtResponseCount);
    }
    // Converts the id recorded at the failing step into its full package:type/entry resource name,
    // so the message names the view, for example ending in id/txt_response_count.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as NullPointerException with the missing name appended, and no partially
    // filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
