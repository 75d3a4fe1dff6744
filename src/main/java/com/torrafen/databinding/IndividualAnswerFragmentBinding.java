/*
 * Wraps the individual_answer_fragment layout: a RelativeLayout root with twenty-one required
 * descendants. Among them are image views, a seek bar, a progress bar, a RecyclerView, a nested
 * CoordinatorLayout and several custom text and edit-text views. Both inflate overloads funnel
 * into bind, and bind can also be called directly on an already inflated tree. bind resolves every
 * child by id and then constructs the binding in one step, so a caller never sees a partly filled
 * instance. Any absence aborts with a NullPointerException naming the resource.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenEditTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class IndividualAnswerFragmentBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot. Its runtime class must be RelativeLayout, because bind
   * casts the passed view to it after the lookups succeed.
   */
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
  public final ImageView imageBack;

  /**
   * findChildViewById returns a generic type, so the check against TorraFenEditTextView happens
   * at bind's assignment. A view of another class carrying this id fails there with
   * ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final TorraFenEditTextView indexText;

  @NonNull
  public final LinearLayout layoutFormResponseTitle;

  @NonNull
  public final LinearLayout layoutResponseSwipeGuide;

  @NonNull
  public final LinearLayout linearLayoutViewResponse;

  @NonNull
  public final LinearLayout linearProgressIndividualResponseLaunch;

  @NonNull
  public final ProgressBar progressIndividualResponseLaunch;

  @NonNull
  public final RecyclerView recycleViewFormResponseView;

  @NonNull
  public final CoordinatorLayout rootCoordinatorLayout;

  @NonNull
  public final SeekBar seekbarResponseView;

  @NonNull
  public final TorraFenTextView textEmailAddress;

  @NonNull
  public final TorraFenTextView txtFormSubmitTime;

  @NonNull
  public final TorraFenTextView txtNoResponseView;

  @NonNull
  public final TorraFenTextView txtResponseCount;

  @NonNull
  public final TorraFenTextView txtUserEmail;

  @NonNull
  public final TorraFenTextView txtUserMobile;

  @NonNull
  public final TorraFenTextView txtUserTitle;

  /**
   * Takes the root plus twenty-one views in the same order bind finds them. Because it is private,
   * bind is the only way to obtain a fully populated instance.
   */
  private IndividualAnswerFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton btnFloat, @NonNull LinearLayout buttonResponseDelete,
      @NonNull ImageView buttonResponseViewNext, @NonNull ImageView buttonResponseViewPrevious,
      @NonNull ImageView imageBack, @NonNull TorraFenEditTextView indexText,
      @NonNull LinearLayout layoutFormResponseTitle,
      @NonNull LinearLayout layoutResponseSwipeGuide,
      @NonNull LinearLayout linearLayoutViewResponse,
      @NonNull LinearLayout linearProgressIndividualResponseLaunch,
      @NonNull ProgressBar progressIndividualResponseLaunch,
      @NonNull RecyclerView recycleViewFormResponseView,
      @NonNull CoordinatorLayout rootCoordinatorLayout, @NonNull SeekBar seekbarResponseView,
      @NonNull TorraFenTextView textEmailAddress,
      @NonNull TorraFenTextView txtFormSubmitTime,
      @NonNull TorraFenTextView txtNoResponseView,
      @NonNull TorraFenTextView txtResponseCount, @NonNull TorraFenTextView txtUserEmail,
      @NonNull TorraFenTextView txtUserMobile, @NonNull TorraFenTextView txtUserTitle) {
    this.rootView = rootView;
    this.btnFloat = btnFloat;
    this.buttonResponseDelete = buttonResponseDelete;
    this.buttonResponseViewNext = buttonResponseViewNext;
    this.buttonResponseViewPrevious = buttonResponseViewPrevious;
    this.imageBack = imageBack;
    this.indexText = indexText;
    this.layoutFormResponseTitle = layoutFormResponseTitle;
    this.layoutResponseSwipeGuide = layoutResponseSwipeGuide;
    this.linearLayoutViewResponse = linearLayoutViewResponse;
    this.linearProgressIndividualResponseLaunch = linearProgressIndividualResponseLaunch;
    this.progressIndividualResponseLaunch = progressIndividualResponseLaunch;
    this.recycleViewFormResponseView = recycleViewFormResponseView;
    this.rootCoordinatorLayout = rootCoordinatorLayout;
    this.seekbarResponseView = seekbarResponseView;
    this.textEmailAddress = textEmailAddress;
    this.txtFormSubmitTime = txtFormSubmitTime;
    this.txtNoResponseView = txtNoResponseView;
    this.txtResponseCount = txtResponseCount;
    this.txtUserEmail = txtUserEmail;
    this.txtUserMobile = txtUserMobile;
    this.txtUserTitle = txtUserTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false). The tree is built detached, and without a parent
   * the root's XML layout attributes are not turned into LayoutParams.
   */
  @NonNull
  public static IndividualAnswerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndividualAnswerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false regardless of attachToParent. Inflating with true would return
    // parent instead of the layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.individual_answer_fragment, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView. The tree is
    // added before binding, so a later bind failure leaves it in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Worked case: btn_float through progress_individual_response_launch resolve, but
   * recycle_view_form_response_view is absent. The twelfth lookup breaks out, the last nine ids
   * are never searched, and the error names only that id even if others are missing too.
   */
  @NonNull
  public static IndividualAnswerFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Control leaves this block either by the return at its end or by break, which lands on the
    // error lines with id set to the failed lookup's value.
    missingId: {
      // If rootView is not a ViewGroup, findChildViewById returns null for every id, so this first
      // lookup fails and the error names btn_float.
      id = R.id.btn_float;
      FloatingActionButton btnFloat = ViewBindings.findChildViewById(rootView, id);
      if (btnFloat == null) {
        break missingId;
      }

      id = R.id.button_response_delete;
      LinearLayout buttonResponseDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonResponseDelete == null) {
        break missingId;
      }

      id = R.id.button_response_view_next;
      ImageView buttonResponseViewNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonResponseViewNext == null) {
        break missingId;
      }

      id = R.id.button_response_view_previous;
      ImageView buttonResponseViewPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonResponseViewPrevious == null) {
        break missingId;
      }

      id = R.id.imageBack;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.indexText;
      TorraFenEditTextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      id = R.id.layout_form_response_title;
      LinearLayout layoutFormResponseTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutFormResponseTitle == null) {
        break missingId;
      }

      id = R.id.layout_response_swipe_guide;
      LinearLayout layoutResponseSwipeGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutResponseSwipeGuide == null) {
        break missingId;
      }

      id = R.id.linear_layout_view_response;
      LinearLayout linearLayoutViewResponse = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutViewResponse == null) {
        break missingId;
      }

      // This LinearLayout and the ProgressBar looked up next have separate ids and are both
      // required. The absence of either one fails the whole binding.
      id = R.id.linear_progress_individual_response_launch;
      LinearLayout linearProgressIndividualResponseLaunch = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressIndividualResponseLaunch == null) {
        break missingId;
      }

      id = R.id.progress_individual_response_launch;
      ProgressBar progressIndividualResponseLaunch = ViewBindings.findChildViewById(rootView, id);
      if (progressIndividualResponseLaunch == null) {
        break missingId;
      }

      id = R.id.recycle_view_form_response_view;
      RecyclerView recycleViewFormResponseView = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewFormResponseView == null) {
        break missingId;
      }

      // Matched by its own id among rootView's descendants. findChildViewById does not test
      // rootView itself, so this is a view nested below the RelativeLayout root.
      id = R.id.rootCoordinatorLayout;
      CoordinatorLayout rootCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.seekbar_response_view;
      SeekBar seekbarResponseView = ViewBindings.findChildViewById(rootView, id);
      if (seekbarResponseView == null) {
        break missingId;
      }

      id = R.id.textEmailAddress;
      TorraFenTextView textEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (textEmailAddress == null) {
        break missingId;
      }

      id = R.id.txt_form_submit_time;
      TorraFenTextView txtFormSubmitTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFormSubmitTime == null) {
        break missingId;
      }

      id = R.id.txt_no_response_view;
      TorraFenTextView txtNoResponseView = ViewBindings.findChildViewById(rootView, id);
      if (txtNoResponseView == null) {
        break missingId;
      }

      id = R.id.txt_response_count;
      TorraFenTextView txtResponseCount = ViewBindings.findChildViewById(rootView, id);
      if (txtResponseCount == null) {
        break missingId;
      }

      id = R.id.txt_user_email;
      TorraFenTextView txtUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtUserEmail == null) {
        break missingId;
      }

      id = R.id.txt_user_mobile;
      TorraFenTextView txtUserMobile = ViewBindings.findChildViewById(rootView, id);
      if (txtUserMobile == null) {
        break missingId;
      }

      id = R.id.txt_user_title;
      TorraFenTextView txtUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtUserTitle == null) {
        break missingId;
      }

      // The cast happens last, so a non-RelativeLayout root with all children present raises
      // ClassCastException here rather than the missing-view error.
      return new IndividualAnswerFragmentBinding((RelativeLayout) rootView, btnFloat,
          buttonResponseDelete, buttonResponseViewNext, buttonResponseViewPrevious, imageBack,
          indexText, layoutFormResponseTitle, layoutResponseSwipeGuide, linearLayoutViewResponse,
          linearProgressIndividualResponseLaunch, progressIndividualResponseLaunch,
          recycleViewFormResponseView, rootCoordinatorLayout, seekbarResponseView,
          textEmailAddress, txtFormSubmitTime, txtNoResponseView, txtResponseCount, txtUserEmail,
          txtUserMobile, txtUserTitle);
    }
    // getResourceName yields the package-qualified name in package:type/entry form, for example
    // ending in id/txt_user_title, which makes the message identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so callers of bind and inflate always
    // receive either a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
