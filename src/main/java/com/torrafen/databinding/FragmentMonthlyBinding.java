/*
 * Gives the monthly screen typed access to its views: inflate builds fragment_monthly and passes
 * the root to bind, which finds five required children and passes them to the private constructor.
 * Callers use the public final fields, and getRoot returns the ConstraintLayout root. A missing ID
 * makes bind throw, so a constructed instance has no null fields.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.DotIndicatorView;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class FragmentMonthlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DotIndicatorView dotIndicatorView;

  @NonNull
  public final TorraFenBoldTextView torraFenBoldTextView6;

  /**
   * Declared as TorraFenTextView, and the lookup casts to that class, so the view in the layout
   * must be of that type.
   */
  @NonNull
  public final TorraFenTextView torraFenBoldTextView7;

  @NonNull
  public final TorraFenTextView torraFenBoldTextView8;

  /**
   * Uses androidx.viewpager's ViewPager, so pager code here needs that API, not ViewPager2's.
   */
  @NonNull
  public final ViewPager viewPager;

  private FragmentMonthlyBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotIndicatorView dotIndicatorView,
      @NonNull TorraFenBoldTextView torraFenBoldTextView6,
      @NonNull TorraFenTextView torraFenBoldTextView7,
      @NonNull TorraFenTextView torraFenBoldTextView8, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.dotIndicatorView = dotIndicatorView;
    this.torraFenBoldTextView6 = torraFenBoldTextView6;
    this.torraFenBoldTextView7 = torraFenBoldTextView7;
    this.torraFenBoldTextView8 = torraFenBoldTextView8;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonthlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at parent.addView. The root is attached only
   * after inflation.
   */
  @NonNull
  public static FragmentMonthlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_monthly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonthlyBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    // id holds the ID being searched, so after a break it identifies the first missing view; later
    // ones are not checked.
    missingId: {
      id = R.id.dotIndicatorView;
      DotIndicatorView dotIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicatorView == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView6;
      TorraFenBoldTextView torraFenBoldTextView6 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenBoldTextView6 == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView7;
      TorraFenTextView torraFenBoldTextView7 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenBoldTextView7 == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView8;
      TorraFenTextView torraFenBoldTextView8 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenBoldTextView8 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentMonthlyBinding((ConstraintLayout) rootView, dotIndicatorView,
          torraFenBoldTextView6, torraFenBoldTextView7, torraFenBoldTextView8, viewPager);
    }
    // getResourceName turns the numeric ID into a readable name, so the exception message names
    // the view, for example "package:id/viewPager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
