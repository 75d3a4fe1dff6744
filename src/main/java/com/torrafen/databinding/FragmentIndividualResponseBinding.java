/*
 * Gives the individual response fragment typed access to sixteen required child views under a
 * RelativeLayout root. These are previous and next buttons, a seek bar, an index field, a delete
 * control, a floating button, back arrow, several text fields and the answer RecyclerView. Either
 * inflate overload hands the new root to bind. bind resolves every id in turn and stops with an
 * exception at the first one missing. The private constructor only stores what bind passes, so
 * every public field is non-null and fixed once the binding exists.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * The views of fragment_individual_response (IndividualResponse): the list of answers is a
 * RecyclerView here, while fragment_individual keeps the ListView of the older IndividualFragment.
 */
public final class FragmentIndividualResponseBinding implements ViewBinding {
  /**
   * The binding's root is this RelativeLayout. The CoordinatorLayout named rootCoordinatorLayout
   * below is a descendant found by id, not what getRoot returns.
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
  public final ImageView btnBackArrow;
  /**
   * This is an EditText, so the index it shows is user-editable; the binding neither sets nor
   * reads its text.
   */
  @NonNull
  public final EditText indexText;
  @NonNull
  public final LinearLayout linearLayout;
  @NonNull
  public final LinearLayout linearLayoutViewResponse;
  @NonNull
  public final RecyclerView recycleViewFormResponseView;
  @NonNull
  public final CoordinatorLayout rootCoordinatorLayout;
  @NonNull
  public final SeekBar seekbarResponseView;
  @NonNull
  public final TextView txtEmailAddress;
  /**
   * Three fields use TorraFenTextView and two use plain TextView. findViewById's result is cast on
   * assignment in bind, so a layout that declares a different class for one of these ids throws
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final TorraFenTextView txtFormSubmitTime;
  @NonNull
  public final TorraFenTextView txtFormTitle;
  @NonNull
  public final TextView txtFormUserInfo;
  @NonNull
  public final TorraFenTextView txtResponseCount;
  /**
   * Receives the views in the same order bind looks them up and performs no checks itself, relying
   * on bind to pass only views that were found.
   */
  private FragmentIndividualResponseBinding(@NonNull RelativeLayout rootView, @NonNull FloatingActionButton btnFloat, @NonNull LinearLayout buttonResponseDelete, @NonNull ImageView buttonResponseViewNext, @NonNull ImageView buttonResponseViewPrevious, @NonNull ImageView btnBackArrow, @NonNull EditText indexText, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayoutViewResponse, @NonNull RecyclerView recycleViewFormResponseView, @NonNull CoordinatorLayout rootCoordinatorLayout, @NonNull SeekBar seekbarResponseView, @NonNull TextView txtEmailAddress, @NonNull TorraFenTextView txtFormSubmitTime, @NonNull TorraFenTextView txtFormTitle, @NonNull TextView txtFormUserInfo, @NonNull TorraFenTextView txtResponseCount) {
    this.rootView = rootView;
    this.btnFloat = btnFloat;
    this.buttonResponseDelete = buttonResponseDelete;
    this.buttonResponseViewNext = buttonResponseViewNext;
    this.buttonResponseViewPrevious = buttonResponseViewPrevious;
    this.btnBackArrow = btnBackArrow;
    this.indexText = indexText;
    this.linearLayout = linearLayout;
    this.linearLayoutViewResponse = linearLayoutViewResponse;
    this.recycleViewFormResponseView = recycleViewFormResponseView;
    this.rootCoordinatorLayout = rootCoordinatorLayout;
    this.seekbarResponseView = seekbarResponseView;
    this.txtEmailAddress = txtEmailAddress;
    this.txtFormSubmitTime = txtFormSubmitTime;
    this.txtFormTitle = txtFormTitle;
    this.txtFormUserInfo = txtFormUserInfo;
    this.txtResponseCount = txtResponseCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndividualResponseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndividualResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, then added by hand if requested, so bind always gets the
    // RelativeLayout root. Requesting attachment with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_individual_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndividualResponseBinding bind(@NonNull View rootView) {
    int id;
    // Sixteen lookups run in declaration order, and id is set before each so that a break reports
    // exactly the failing one. For example, if txt_form_user_info is absent while all earlier
    // views exist, the message names txt_form_user_info and later ids are never checked.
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

      id = R.id.btn_back_arrow;
      ImageView btnBackArrow = rootView.findViewById(id);
      if (btnBackArrow == null) {
        break missingId;
      }

      id = R.id.indexText;
      EditText indexText = rootView.findViewById(id);
      if (indexText == null) {
        break missingId;
      }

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

      id = R.id.recycle_view_form_response_view;
      RecyclerView recycleViewFormResponseView = rootView.findViewById(id);
      if (recycleViewFormResponseView == null) {
        break missingId;
      }

      // findViewById also matches rootView itself, but a CoordinatorLayout root would then fail
      // the RelativeLayout cast below. This view therefore has to sit inside the RelativeLayout.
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

      id = R.id.txt_email_address;
      TextView txtEmailAddress = rootView.findViewById(id);
      if (txtEmailAddress == null) {
        break missingId;
      }

      id = R.id.txt_form_submit_time;
      TorraFenTextView txtFormSubmitTime = rootView.findViewById(id);
      if (txtFormSubmitTime == null) {
        break missingId;
      }

      id = R.id.txt_form_title;
      TorraFenTextView txtFormTitle = rootView.findViewById(id);
      if (txtFormTitle == null) {
        break missingId;
      }

      id = R.id.txt_form_user_info;
      TextView txtFormUserInfo = rootView.findViewById(id);
      if (txtFormUserInfo == null) {
        break missingId;
      }

      id = R.id.txt_response_count;
      TorraFenTextView txtResponseCount = rootView.findViewById(id);
      if (txtResponseCount == null) {
        break missingId;
      }

      // The RelativeLayout cast is the last check. It throws ClassCastException when every child
      // exists but the root is another type.
      return new FragmentIndividualResponseBinding((RelativeLayout) rootView, btnFloat, buttonResponseDelete, buttonResponseViewNext, buttonResponseViewPrevious, btnBackArrow, indexText, linearLayout, linearLayoutViewResponse, recycleViewFormResponseView, rootCoordinatorLayout, seekbarResponseView, txtEmailAddress, txtFormSubmitTime, txtFormTitle, txtFormUserInfo, txtResponseCount);
    }
    // getResourceName gives the package:type/entry form, e.g. com.torrafen:id/btn_float when the
    // first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
