/*
 * Wraps the activity_aws_resource_manager screen, whose root is a ConstraintLayout: inflate builds
 * the tree, and bind resolves twenty-two required descendants by ID before calling the private
 * constructor, so every public field is non-null once a binding exists. A single absent view
 * aborts the whole bind with a NullPointerException naming that view's ID, and nothing is left
 * partly bound. Callers reach the views only through the public final fields and show getRoot().
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class ActivityAwsResourceManagerBinding implements ViewBinding {
  /**
   * The layout root; it is returned by getRoot() and is not one of the ID lookups.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final LinearLayout bottomOptions;

  @NonNull
  public final TorraFenBoldTextView btnViewPlans;

  @NonNull
  public final LinearLayout buttonDeleteAll;

  @NonNull
  public final LinearLayout buttonDownloadAll;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TorraFenTextView deleteText;

  @NonNull
  public final TorraFenTextView downloadText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView iconChevron;

  @NonNull
  public final ImageView imageView38;

  @NonNull
  public final LinearLayout planUpgradeView;

  /**
   * Like constraintLayout, this is found by ID among the descendants, so it is a different view
   * from rootView even though all three are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout questionViewLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TorraFenTextView rootTitle;

  /**
   * Found like the other views; bind sets no listener or state on it, so it starts in whatever
   * state the layout gives it.
   */
  @NonNull
  public final CheckBox selectAllCheckbox;

  @NonNull
  public final TorraFenTextView subRootSecondtittle;

  @NonNull
  public final TorraFenTextView subRootTittle;

  @NonNull
  public final TorraFenBoldTextView torraFenBoldTextView6;

  @NonNull
  public final TorraFenTextView torraFenTextView16;

  /**
   * Holds the view with ID toolbar, which must be an AppBarLayout.
   */
  @NonNull
  public final AppBarLayout toolbar;

  /**
   * Takes the views in the same order as the fields. Several neighbours share a type, so the order
   * of arguments at the call in bind is the only thing tying each view to its field.
   */
  private ActivityAwsResourceManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backArrow, @NonNull LinearLayout bottomOptions,
      @NonNull TorraFenBoldTextView btnViewPlans, @NonNull LinearLayout buttonDeleteAll,
      @NonNull LinearLayout buttonDownloadAll, @NonNull ConstraintLayout constraintLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TorraFenTextView deleteText,
      @NonNull TorraFenTextView downloadText, @NonNull LinearLayout headerLayout,
      @NonNull ImageView iconChevron, @NonNull ImageView imageView38,
      @NonNull LinearLayout planUpgradeView, @NonNull ConstraintLayout questionViewLayout,
      @NonNull RecyclerView recyclerView, @NonNull TorraFenTextView rootTitle,
      @NonNull CheckBox selectAllCheckbox, @NonNull TorraFenTextView subRootSecondtittle,
      @NonNull TorraFenTextView subRootTittle,
      @NonNull TorraFenBoldTextView torraFenBoldTextView6,
      @NonNull TorraFenTextView torraFenTextView16, @NonNull AppBarLayout toolbar) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.bottomOptions = bottomOptions;
    this.btnViewPlans = btnViewPlans;
    this.buttonDeleteAll = buttonDeleteAll;
    this.buttonDownloadAll = buttonDownloadAll;
    this.constraintLayout = constraintLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.deleteText = deleteText;
    this.downloadText = downloadText;
    this.headerLayout = headerLayout;
    this.iconChevron = iconChevron;
    this.imageView38 = imageView38;
    this.planUpgradeView = planUpgradeView;
    this.questionViewLayout = questionViewLayout;
    this.recyclerView = recyclerView;
    this.rootTitle = rootTitle;
    this.selectAllCheckbox = selectAllCheckbox;
    this.subRootSecondtittle = subRootSecondtittle;
    this.subRootTittle = subRootTittle;
    this.torraFenBoldTextView6 = torraFenBoldTextView6;
    this.torraFenTextView16 = torraFenTextView16;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same ConstraintLayout that bind cast from its argument, not a fresh view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAwsResourceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent; the root gets no parent layout params until the caller
    // adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAwsResourceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. Attaching happens below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_aws_resource_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAwsResourceManagerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each lookup stores its ID in id before searching, and a null result breaks to the error code
    // after the block with that ID still set.
    missingId: {
      // Lookups run in field order, which decides the reported view. If delete_text and toolbar
      // are both absent, delete_text is named because it is checked first.
      id = R.id.back_arrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.bottom_options;
      LinearLayout bottomOptions = ViewBindings.findChildViewById(rootView, id);
      if (bottomOptions == null) {
        break missingId;
      }

      id = R.id.btn_view_plans;
      TorraFenBoldTextView btnViewPlans = ViewBindings.findChildViewById(rootView, id);
      if (btnViewPlans == null) {
        break missingId;
      }

      id = R.id.button_delete_all;
      LinearLayout buttonDeleteAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAll == null) {
        break missingId;
      }

      id = R.id.button_download_all;
      LinearLayout buttonDownloadAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownloadAll == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // coordinatorLayout is searched for among the descendants like any other view, so it need
      // not be a direct child of the root.
      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.delete_text;
      TorraFenTextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      // The ID is written download__text, with two underscores, and differs from the field name
      // downloadText. A layout using another spelling makes this lookup return null and the bind
      // fail.
      id = R.id.download__text;
      TorraFenTextView downloadText = ViewBindings.findChildViewById(rootView, id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.icon_chevron;
      ImageView iconChevron = ViewBindings.findChildViewById(rootView, id);
      if (iconChevron == null) {
        break missingId;
      }

      id = R.id.imageView38;
      ImageView imageView38 = ViewBindings.findChildViewById(rootView, id);
      if (imageView38 == null) {
        break missingId;
      }

      id = R.id.planUpgradeView;
      LinearLayout planUpgradeView = ViewBindings.findChildViewById(rootView, id);
      if (planUpgradeView == null) {
        break missingId;
      }

      id = R.id.question_view_layout;
      ConstraintLayout questionViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionViewLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootTitle, subRootTittle and subRootSecondtittle are three separate lookups. Each ID
      // spelling must match the layout exactly, or the lookup returns null and bind throws.
      id = R.id.root_title;
      TorraFenTextView rootTitle = ViewBindings.findChildViewById(rootView, id);
      if (rootTitle == null) {
        break missingId;
      }

      id = R.id.select_all_checkbox;
      CheckBox selectAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckbox == null) {
        break missingId;
      }

      id = R.id.sub_root_secondtittle;
      TorraFenTextView subRootSecondtittle = ViewBindings.findChildViewById(rootView, id);
      if (subRootSecondtittle == null) {
        break missingId;
      }

      id = R.id.sub_root_tittle;
      TorraFenTextView subRootTittle = ViewBindings.findChildViewById(rootView, id);
      if (subRootTittle == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView6;
      TorraFenBoldTextView torraFenBoldTextView6 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenBoldTextView6 == null) {
        break missingId;
      }

      id = R.id.torraFenTextView16;
      TorraFenTextView torraFenTextView16 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTextView16 == null) {
        break missingId;
      }

      // This is the last lookup; only after it succeeds does control reach the constructor call.
      id = R.id.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout. Arguments are
      // positional: bottomOptions, buttonDeleteAll and buttonDownloadAll are all LinearLayouts,
      // and deleteText and downloadText share a type, so a swap here would compile and silently
      // cross-wire those fields.
      return new ActivityAwsResourceManagerBinding((ConstraintLayout) rootView, backArrow,
          bottomOptions, btnViewPlans, buttonDeleteAll, buttonDownloadAll, constraintLayout,
          coordinatorLayout, deleteText, downloadText, headerLayout, iconChevron, imageView38,
          planUpgradeView, questionViewLayout, recyclerView, rootTitle, selectAllCheckbox,
          subRootSecondtittle, subRootTittle, torraFenBoldTextView6, torraFenTextView16,
          toolbar);
    }
    // getResourceName turns the numeric ID into a package:id/entry name; for a missing back_arrow
    // the message ends in id/back_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it surfaces from bind and from both inflate overloads without
    // any throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
