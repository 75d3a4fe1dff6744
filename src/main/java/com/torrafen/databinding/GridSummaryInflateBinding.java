/*
 * Binds the views of the grid_summary_inflate layout to typed fields so callers can reach each
 * child without their own findViewById calls. Both inflate paths build the view tree and then hand
 * its root to bind. bind resolves eleven required children by id and passes them, with the root,
 * to the private constructor. The binding holds no other state, and every field is final and set
 * once, so an instance always reflects the single view tree it was built from.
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

public final class GridSummaryInflateBinding implements ViewBinding {
  /**
   * The layout's top view, exposed through getRoot. bind casts the passed view to
   * ConstraintLayout, so a root of any other class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnShareSummaryText;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final ImageView imageViewPercentage;

  @NonNull
  public final ImageView imageViewPieTop;

  @NonNull
  public final ImageView imageViewSideBar;

  @NonNull
  public final LinearLayout layoutSummaryResults;

  @NonNull
  public final LinearLayout linearLayout17;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ConstraintLayout shareContainer;

  @NonNull
  public final TorraFenTextView skippedText;

  @NonNull
  public final TorraFenTextView txtSummaryQuestionTitle1;

  private GridSummaryInflateBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnShareSummaryText, @NonNull ConstraintLayout imageContainer,
      @NonNull ImageView imageViewPercentage, @NonNull ImageView imageViewPieTop,
      @NonNull ImageView imageViewSideBar, @NonNull LinearLayout layoutSummaryResults,
      @NonNull LinearLayout linearLayout17, @NonNull LinearLayout loadingLayout,
      @NonNull ConstraintLayout shareContainer, @NonNull TorraFenTextView skippedText,
      @NonNull TorraFenTextView txtSummaryQuestionTitle1) {
    this.rootView = rootView;
    this.btnShareSummaryText = btnShareSummaryText;
    this.imageContainer = imageContainer;
    this.imageViewPercentage = imageViewPercentage;
    this.imageViewPieTop = imageViewPieTop;
    this.imageViewSideBar = imageViewSideBar;
    this.layoutSummaryResults = layoutSummaryResults;
    this.linearLayout17 = linearLayout17;
    this.loadingLayout = loadingLayout;
    this.shareContainer = shareContainer;
    this.skippedText = skippedText;
    this.txtSummaryQuestionTitle1 = txtSummaryQuestionTitle1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the tree is detached and the root's XML layout attributes are not
   * turned into LayoutParams.
   */
  @NonNull
  public static GridSummaryInflateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridSummaryInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so parent only supplies layout params and bind
    // receives the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.grid_summary_inflate, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException before any
    // binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a missing child throws while the tree is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static GridSummaryInflateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Control leaves this block either through the return at its end or by break, which falls
    // through to the error lines below.
    missingId: {
      id = R.id.btn_share_summary_text;
      FloatingActionButton btnShareSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (btnShareSummaryText == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      ConstraintLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.imageViewPercentage;
      ImageView imageViewPercentage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPercentage == null) {
        break missingId;
      }

      id = R.id.imageViewPieTop;
      ImageView imageViewPieTop = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPieTop == null) {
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

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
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

      // The root cast comes only after all eleven children are found. findChildViewById searches
      // rootView's children and their descendants, so the root itself needs no id.
      return new GridSummaryInflateBinding((ConstraintLayout) rootView, btnShareSummaryText,
          imageContainer, imageViewPercentage, imageViewPieTop, imageViewSideBar,
          layoutSummaryResults, linearLayout17, loadingLayout, shareContainer, skippedText,
          txtSummaryQuestionTitle1);
    }
    // id still holds the value assigned just before the failed lookup. For example, if
    // imageViewPieTop is absent, id is R.id.imageViewPieTop here and the later children are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    // The full resource name in the message identifies exactly which required view the layout
    // lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
