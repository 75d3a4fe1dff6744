/*
 * Holds references to fifty views of R.layout.fragment_form_roles, whose root is a
 * ConstraintLayout, so callers reach them through final fields. inflate builds the tree,
 * optionally attaches it to a parent, and passes the root to bind. bind looks up each view by ID
 * and, only when all fifty are present, calls the private constructor, which copies them into the
 * fields. A failed lookup ends in a NullPointerException that names the missing ID, so a binding
 * is never returned with an empty field.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class FragmentFormRolesBinding implements ViewBinding {
  /**
   * The ConstraintLayout the layout inflates to, returned by getRoot; unlike the other fields, it
   * is not looked up but is the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The twenty-four ImageView fields run in lexical name order: imageView10 through imageView17
   * come first, then imageView21 through imageView29, then imageView3 through imageView9. The
   * constructor and bind use the same order.
   */
  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageView17;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final ImageView imageView23;

  @NonNull
  public final ImageView imageView24;

  @NonNull
  public final ImageView imageView25;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final ImageView imageView27;

  @NonNull
  public final ImageView imageView28;

  @NonNull
  public final ImageView imageView29;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  /**
   * The only NestedScrollView the binding holds. It is found by ID under the root, and it cannot
   * be the root itself, which must be a ConstraintLayout.
   */
  @NonNull
  public final NestedScrollView rootNest;

  /**
   * The bold text fields; the last one is filled from the resource ID
   * torraFenBoldTextView_Responses, with the underscore dropped from the field name.
   */
  @NonNull
  public final TorraFenBoldTextView torraFenBoldTextView;

  @NonNull
  public final TorraFenBoldTextView torraFenBoldTextView2;

  @NonNull
  public final TorraFenBoldTextView torraFenBoldTextView3;

  @NonNull
  public final TorraFenBoldTextView torraFenBoldTextView4;

  @NonNull
  public final TorraFenBoldTextView torraFenBoldTextView5;

  @NonNull
  public final TorraFenBoldTextView torraFenBoldTextViewResponses;

  /**
   * The plain text fields; torraFenTextViewView is filled from the ID torraFenTextView_View.
   */
  @NonNull
  public final TorraFenTextView torraFenTextView10;

  @NonNull
  public final TorraFenTextView torraFenTextView11;

  @NonNull
  public final TorraFenTextView torraFenTextView4;

  @NonNull
  public final TorraFenTextView torraFenTextView5;

  @NonNull
  public final TorraFenTextView torraFenTextView6;

  @NonNull
  public final TorraFenTextView torraFenTextView7;

  @NonNull
  public final TorraFenTextView torraFenTextView9;

  @NonNull
  public final TorraFenTextView torraFenTextViewView;

  /**
   * These eleven fields are typed only as View, so bind applies no cast to them and any view class
   * under these IDs is accepted; view10 sorts between view1 and view2.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  @NonNull
  public final View view10;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  @NonNull
  public final View view6;

  @NonNull
  public final View view7;

  @NonNull
  public final View view8;

  @NonNull
  public final View view9;

  /**
   * Private, so only bind creates instances. The parameter order matches both the field order and
   * the argument list in bind. With fifty-one parameters of a few repeated types, two swapped
   * arguments of the same type would still compile, so any change must keep all three lists
   * aligned.
   */
  private FragmentFormRolesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView10, @NonNull ImageView imageView11, @NonNull ImageView imageView12,
      @NonNull ImageView imageView13, @NonNull ImageView imageView14,
      @NonNull ImageView imageView15, @NonNull ImageView imageView16,
      @NonNull ImageView imageView17, @NonNull ImageView imageView21,
      @NonNull ImageView imageView22, @NonNull ImageView imageView23,
      @NonNull ImageView imageView24, @NonNull ImageView imageView25,
      @NonNull ImageView imageView26, @NonNull ImageView imageView27,
      @NonNull ImageView imageView28, @NonNull ImageView imageView29, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull ImageView imageView7, @NonNull ImageView imageView8, @NonNull ImageView imageView9,
      @NonNull NestedScrollView rootNest,
      @NonNull TorraFenBoldTextView torraFenBoldTextView,
      @NonNull TorraFenBoldTextView torraFenBoldTextView2,
      @NonNull TorraFenBoldTextView torraFenBoldTextView3,
      @NonNull TorraFenBoldTextView torraFenBoldTextView4,
      @NonNull TorraFenBoldTextView torraFenBoldTextView5,
      @NonNull TorraFenBoldTextView torraFenBoldTextViewResponses,
      @NonNull TorraFenTextView torraFenTextView10,
      @NonNull TorraFenTextView torraFenTextView11,
      @NonNull TorraFenTextView torraFenTextView4,
      @NonNull TorraFenTextView torraFenTextView5,
      @NonNull TorraFenTextView torraFenTextView6,
      @NonNull TorraFenTextView torraFenTextView7,
      @NonNull TorraFenTextView torraFenTextView9,
      @NonNull TorraFenTextView torraFenTextViewView, @NonNull View view,
      @NonNull View view1, @NonNull View view10, @NonNull View view2, @NonNull View view3,
      @NonNull View view4, @NonNull View view5, @NonNull View view6, @NonNull View view7,
      @NonNull View view8, @NonNull View view9) {
    // Plain assignments only; the non-null guarantee comes from the checks in bind.
    this.rootView = rootView;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.imageView15 = imageView15;
    this.imageView16 = imageView16;
    this.imageView17 = imageView17;
    this.imageView21 = imageView21;
    this.imageView22 = imageView22;
    this.imageView23 = imageView23;
    this.imageView24 = imageView24;
    this.imageView25 = imageView25;
    this.imageView26 = imageView26;
    this.imageView27 = imageView27;
    this.imageView28 = imageView28;
    this.imageView29 = imageView29;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.rootNest = rootNest;
    this.torraFenBoldTextView = torraFenBoldTextView;
    this.torraFenBoldTextView2 = torraFenBoldTextView2;
    this.torraFenBoldTextView3 = torraFenBoldTextView3;
    this.torraFenBoldTextView4 = torraFenBoldTextView4;
    this.torraFenBoldTextView5 = torraFenBoldTextView5;
    this.torraFenBoldTextViewResponses = torraFenBoldTextViewResponses;
    this.torraFenTextView10 = torraFenTextView10;
    this.torraFenTextView11 = torraFenTextView11;
    this.torraFenTextView4 = torraFenTextView4;
    this.torraFenTextView5 = torraFenTextView5;
    this.torraFenTextView6 = torraFenTextView6;
    this.torraFenTextView7 = torraFenTextView7;
    this.torraFenTextView9 = torraFenTextView9;
    this.torraFenTextViewView = torraFenTextViewView;
    this.view = view;
    this.view1 = view1;
    this.view10 = view10;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
    this.view7 = view7;
    this.view8 = view8;
    this.view9 = view9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout type, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentFormRolesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormRolesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent, when present, only shapes the root's layout params. Attaching is done by
    // the addView below, so attachToParent is honored even though inflate is told false.
    View root = inflater.inflate(R.layout.fragment_form_roles, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind path runs for roots inflated here and for roots supplied from elsewhere.
    return bind(root);
  }

  @NonNull
  public static FragmentFormRolesBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block skips the return and lands on the throw, with id left at
    // the failed lookup. Lookups follow the field order, so when several views are missing, the
    // first in that order is named. For example, if imageView3 and imageView10 are both absent,
    // the message names imageView10.
    missingId: {
      id = R.id.imageView10;
      // The cast throws ClassCastException if a view of another class carries this ID, so only a
      // view that is wholly absent reaches the labeled exit.
      ImageView imageView10 = (ImageView) rootView.findViewById(id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = (ImageView) rootView.findViewById(id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = (ImageView) rootView.findViewById(id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = (ImageView) rootView.findViewById(id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ImageView imageView14 = (ImageView) rootView.findViewById(id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.imageView15;
      ImageView imageView15 = (ImageView) rootView.findViewById(id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = (ImageView) rootView.findViewById(id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageView17;
      ImageView imageView17 = (ImageView) rootView.findViewById(id);
      if (imageView17 == null) {
        break missingId;
      }

      // The sequence jumps from imageView17 to imageView21; no ID between them is looked up.
      id = R.id.imageView21;
      ImageView imageView21 = (ImageView) rootView.findViewById(id);
      if (imageView21 == null) {
        break missingId;
      }

      id = R.id.imageView22;
      ImageView imageView22 = (ImageView) rootView.findViewById(id);
      if (imageView22 == null) {
        break missingId;
      }

      id = R.id.imageView23;
      ImageView imageView23 = (ImageView) rootView.findViewById(id);
      if (imageView23 == null) {
        break missingId;
      }

      id = R.id.imageView24;
      ImageView imageView24 = (ImageView) rootView.findViewById(id);
      if (imageView24 == null) {
        break missingId;
      }

      id = R.id.imageView25;
      ImageView imageView25 = (ImageView) rootView.findViewById(id);
      if (imageView25 == null) {
        break missingId;
      }

      id = R.id.imageView26;
      ImageView imageView26 = (ImageView) rootView.findViewById(id);
      if (imageView26 == null) {
        break missingId;
      }

      id = R.id.imageView27;
      ImageView imageView27 = (ImageView) rootView.findViewById(id);
      if (imageView27 == null) {
        break missingId;
      }

      id = R.id.imageView28;
      ImageView imageView28 = (ImageView) rootView.findViewById(id);
      if (imageView28 == null) {
        break missingId;
      }

      id = R.id.imageView29;
      ImageView imageView29 = (ImageView) rootView.findViewById(id);
      if (imageView29 == null) {
        break missingId;
      }

      // After imageView29 the sequence restarts at imageView3, following lexical rather than
      // numeric order.
      id = R.id.imageView3;
      ImageView imageView3 = (ImageView) rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = (ImageView) rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = (ImageView) rootView.findViewById(id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = (ImageView) rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = (ImageView) rootView.findViewById(id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = (ImageView) rootView.findViewById(id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = (ImageView) rootView.findViewById(id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.rootNest;
      // Unlike the root, rootNest is searched for by ID, and the result is the scroll container
      // somewhere under the ConstraintLayout.
      NestedScrollView rootNest = (NestedScrollView) rootView.findViewById(id);
      if (rootNest == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView;
      TorraFenBoldTextView torraFenBoldTextView = (TorraFenBoldTextView) rootView.findViewById(id);
      if (torraFenBoldTextView == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView2;
      TorraFenBoldTextView torraFenBoldTextView2 = (TorraFenBoldTextView) rootView.findViewById(id);
      if (torraFenBoldTextView2 == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView3;
      TorraFenBoldTextView torraFenBoldTextView3 = (TorraFenBoldTextView) rootView.findViewById(id);
      if (torraFenBoldTextView3 == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView4;
      TorraFenBoldTextView torraFenBoldTextView4 = (TorraFenBoldTextView) rootView.findViewById(id);
      if (torraFenBoldTextView4 == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView5;
      TorraFenBoldTextView torraFenBoldTextView5 = (TorraFenBoldTextView) rootView.findViewById(id);
      if (torraFenBoldTextView5 == null) {
        break missingId;
      }

      // The resource ID is written with an underscore, torraFenBoldTextView_Responses, while the
      // local variable and the field drop it.
      id = R.id.torraFenBoldTextView_Responses;
      TorraFenBoldTextView torraFenBoldTextViewResponses = (TorraFenBoldTextView) rootView.findViewById(id);
      if (torraFenBoldTextViewResponses == null) {
        break missingId;
      }

      // The text view lookups also run lexically, so torraFenTextView10 and torraFenTextView11 are
      // checked before torraFenTextView4.
      id = R.id.torraFenTextView10;
      TorraFenTextView torraFenTextView10 = (TorraFenTextView) rootView.findViewById(id);
      if (torraFenTextView10 == null) {
        break missingId;
      }

      id = R.id.torraFenTextView11;
      TorraFenTextView torraFenTextView11 = (TorraFenTextView) rootView.findViewById(id);
      if (torraFenTextView11 == null) {
        break missingId;
      }

      id = R.id.torraFenTextView4;
      TorraFenTextView torraFenTextView4 = (TorraFenTextView) rootView.findViewById(id);
      if (torraFenTextView4 == null) {
        break missingId;
      }

      id = R.id.torraFenTextView5;
      TorraFenTextView torraFenTextView5 = (TorraFenTextView) rootView.findViewById(id);
      if (torraFenTextView5 == null) {
        break missingId;
      }

      id = R.id.torraFenTextView6;
      TorraFenTextView torraFenTextView6 = (TorraFenTextView) rootView.findViewById(id);
      if (torraFenTextView6 == null) {
        break missingId;
      }

      id = R.id.torraFenTextView7;
      TorraFenTextView torraFenTextView7 = (TorraFenTextView) rootView.findViewById(id);
      if (torraFenTextView7 == null) {
        break missingId;
      }

      id = R.id.torraFenTextView9;
      TorraFenTextView torraFenTextView9 = (TorraFenTextView) rootView.findViewById(id);
      if (torraFenTextView9 == null) {
        break missingId;
      }

      // Same pattern as above: the ID torraFenTextView_View fills the torraFenTextViewView field.
      id = R.id.torraFenTextView_View;
      TorraFenTextView torraFenTextViewView = (TorraFenTextView) rootView.findViewById(id);
      if (torraFenTextViewView == null) {
        break missingId;
      }

      id = R.id.view;
      // No cast, because findViewById already returns View; for these plain views a null result is
      // the only way to fail the check.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      // view10 is looked up right after view1 and before view2, matching the field order.
      id = R.id.view10;
      View view10 = rootView.findViewById(id);
      if (view10 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = rootView.findViewById(id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = rootView.findViewById(id);
      if (view6 == null) {
        break missingId;
      }

      id = R.id.view7;
      View view7 = rootView.findViewById(id);
      if (view7 == null) {
        break missingId;
      }

      id = R.id.view8;
      View view8 = rootView.findViewById(id);
      if (view8 == null) {
        break missingId;
      }

      id = R.id.view9;
      View view9 = rootView.findViewById(id);
      if (view9 == null) {
        break missingId;
      }

      // Reached only when all fifty lookups succeeded. rootView is cast to ConstraintLayout here,
      // so a root of another class throws ClassCastException only after every child lookup has
      // passed.
      return new FragmentFormRolesBinding((ConstraintLayout) rootView, imageView10, imageView11,
          imageView12, imageView13, imageView14, imageView15, imageView16, imageView17, imageView21,
          imageView22, imageView23, imageView24, imageView25, imageView26, imageView27, imageView28,
          imageView29, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8,
          imageView9, rootNest, torraFenBoldTextView, torraFenBoldTextView2,
          torraFenBoldTextView3, torraFenBoldTextView4, torraFenBoldTextView5,
          torraFenBoldTextViewResponses, torraFenTextView10, torraFenTextView11,
          torraFenTextView4, torraFenTextView5, torraFenTextView6, torraFenTextView7,
          torraFenTextView9, torraFenTextViewView, view, view1, view10, view2, view3, view4,
          view5, view6, view7, view8, view9);
    }
    // getResourceName converts the stored integer ID to its full name, for example one ending in
    // id/view9 when the last lookup fails, so the message names the view rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so the NonNull return of bind
    // holds on every normal exit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
