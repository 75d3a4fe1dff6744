/*
 * Binds the picture-question summary container: a ConstraintLayout root with a
 * FloatingActionButton, two nested ConstraintLayouts, an ImageView, two LinearLayouts and two
 * TorraFenTextView labels. bind resolves all eight children in declaration order and constructs
 * the binding only once every one is present; otherwise it throws, naming the first missing id.
 * The inflate overloads are the entry points and differ only in whether a parent is supplied and
 * whether the new root is added to it.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class PictureQtSummaryContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnShareSummaryText;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final ImageView imageViewSideBar;

  @NonNull
  public final LinearLayout layoutSummaryResults;

  @NonNull
  public final LinearLayout linearLayout17;

  @NonNull
  public final ConstraintLayout shareContainer;

  @NonNull
  public final TorraFenTextView skippedText;

  @NonNull
  public final TorraFenTextView txtSummaryQuestionTitle1;

  /**
   * Private and check-free: it stores the eight resolved children plus the root and relies on bind
   * for non-null arguments.
   */
  private PictureQtSummaryContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnShareSummaryText, @NonNull ConstraintLayout imageContainer,
      @NonNull ImageView imageViewSideBar, @NonNull LinearLayout layoutSummaryResults,
      @NonNull LinearLayout linearLayout17, @NonNull ConstraintLayout shareContainer,
      @NonNull TorraFenTextView skippedText,
      @NonNull TorraFenTextView txtSummaryQuestionTitle1) {
    this.rootView = rootView;
    this.btnShareSummaryText = btnShareSummaryText;
    this.imageContainer = imageContainer;
    this.imageViewSideBar = imageViewSideBar;
    this.layoutSummaryResults = layoutSummaryResults;
    this.linearLayout17 = linearLayout17;
    this.shareContainer = shareContainer;
    this.skippedText = skippedText;
    this.txtSummaryQuestionTitle1 = txtSummaryQuestionTitle1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureQtSummaryContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's XML layout parameters are not
    // applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureQtSummaryContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false resolves layout parameters against it; the optional addView
    // below does the attaching, and it throws NullPointerException if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.picture_qt_summary_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureQtSummaryContainerBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // With eight lookups, a layout missing both imageViewSideBar and skipped_text reports only
    // imageViewSideBar, because the first null breaks out and the later lookups are skipped.
    missingId: {
      id = R.id.btn_share_summary_text;
      // The generic return takes the variable's type, so a view of another class under
      // btn_share_summary_text throws ClassCastException at this assignment.
      FloatingActionButton btnShareSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (btnShareSummaryText == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      // imageContainer and shareContainer are found as descendants of the root, not as the root
      // itself, so each must carry its own id in the layout.
      ConstraintLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.imageViewSideBar;
      ImageView imageViewSideBar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSideBar == null) {
        break missingId;
      }

      id = R.id.layout_summary_results;
      LinearLayout layoutSummaryResults = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummaryResults == null) {
        break missingId;
      }

      id = R.id.linearLayout17;
      LinearLayout linearLayout17 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout17 == null) {
        break missingId;
      }

      id = R.id.shareContainer;
      ConstraintLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.skipped_text;
      TorraFenTextView skippedText = ViewBindings.findChildViewById(rootView, id);
      if (skippedText == null) {
        break missingId;
      }

      id = R.id.txt_summary_question_title_1;
      TorraFenTextView txtSummaryQuestionTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (txtSummaryQuestionTitle1 == null) {
        break missingId;
      }

      // The cast of rootView comes after every lookup, so a non-ConstraintLayout root throws
      // ClassCastException only once all eight children have been found.
      return new PictureQtSummaryContainerBinding((ConstraintLayout) rootView, btnShareSummaryText,
          imageContainer, imageViewSideBar, layoutSummaryResults, linearLayout17, shareContainer,
          skippedText, txtSummaryQuestionTitle1);
    }
    // id holds the last id tried, so the message names the first missing view in declaration
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
