/*
 * Binds six children of a layout whose root is a LinearLayout to public final fields. The inflate
 * methods build the tree and pass its root to bind. bind searches for each child in order and
 * gives up at the first absent id, throwing with that id's resource name. One of the children,
 * rootContainer, is a ConstraintLayout found below the root, not the root itself, and the divider
 * is kept only as a plain View. The binding keeps these instances unchanged after construction.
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

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenQuestionsMenuFormBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout. It is a different object from rootContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgInflateMenuIcon;

  @NonNull
  public final TorraFenTextView newText;

  @NonNull
  public final ImageView premiumBadge;

  /**
   * A descendant found by id, not the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TorraFenTextView txtInflateMenuTitle;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup; the other
   * fields need their declared class.
   */
  @NonNull
  public final View viewInflateDivider;

  /**
   * Private. Only bind calls it, after every child has been found.
   */
  private LayoutInflateTorraFenQuestionsMenuFormBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgInflateMenuIcon, @NonNull TorraFenTextView newText,
      @NonNull ImageView premiumBadge, @NonNull ConstraintLayout rootContainer,
      @NonNull TorraFenTextView txtInflateMenuTitle, @NonNull View viewInflateDivider) {
    this.rootView = rootView;
    this.imgInflateMenuIcon = imgInflateMenuIcon;
    this.newText = newText;
    this.premiumBadge = premiumBadge;
    this.rootContainer = rootContainer;
    this.txtInflateMenuTitle = txtInflateMenuTitle;
    this.viewInflateDivider = viewInflateDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent leaves the root's layout attributes unapplied until the caller supplies
   * a container.
   */
  @NonNull
  public static LayoutInflateTorraFenQuestionsMenuFormBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenQuestionsMenuFormBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflater uses the parent only to build layout params and leaves
    // adding to the next step.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_questions_menu_form, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenQuestionsMenuFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is written before each search, so a break carries exactly the first absent id out of
    // the block. Views listed after it are never searched.
    missingId: {
      id = R.id.img_inflate_menu_icon;
      ImageView imgInflateMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgInflateMenuIcon == null) {
        break missingId;
      }

      id = R.id.new_text;
      TorraFenTextView newText = ViewBindings.findChildViewById(rootView, id);
      if (newText == null) {
        break missingId;
      }

      id = R.id.premium_badge;
      ImageView premiumBadge = ViewBindings.findChildViewById(rootView, id);
      if (premiumBadge == null) {
        break missingId;
      }

      id = R.id.root_container;
      // If the view with this id is not a ConstraintLayout, the assignment throws
      // ClassCastException instead of returning null.
      ConstraintLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.txt_inflate_menu_title;
      TorraFenTextView txtInflateMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtInflateMenuTitle == null) {
        break missingId;
      }

      id = R.id.view_inflate_divider;
      View viewInflateDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewInflateDivider == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the inflated root is a LinearLayout.
      return new LayoutInflateTorraFenQuestionsMenuFormBinding((LinearLayout) rootView,
          imgInflateMenuIcon, newText, premiumBadge, rootContainer, txtInflateMenuTitle,
          viewInflateDivider);
    }
    // Gives the full resource name of the absent id, so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
