/*
 * Binds the launch layout: bind finds a LinearLayout and a text view inside the LinearLayout root
 * by id and keeps them, and inflate supplies a freshly inflated root. A missing view stops binding
 * with an exception naming its resource id, so a returned binding always has both fields set.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Binds layout_launch. The promo text is a TorraFenTextView, while the other bindings shown use
 * FormsAppTextView.
 */
public final class LayoutLaunchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the id layout_launch_promo_survey_heart, so the layout must keep that id for bind
   * to find this view.
   */
  @NonNull
  public final LinearLayout layoutLaunchPromoTorraFen;

  @NonNull
  public final TorraFenTextView txtPromoQuiz;

  private LayoutLaunchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutLaunchPromoTorraFen,
      @NonNull TorraFenTextView txtPromoQuiz) {
    this.rootView = rootView;
    this.layoutLaunchPromoTorraFen = layoutLaunchPromoTorraFen;
    this.txtPromoQuiz = txtPromoQuiz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the launch root; attaching happens below only
    // on request.
    View root = inflater.inflate(R.layout.layout_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLaunchBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failure reports the missing one.
    int id;
    // The promo layout is checked before the text view, so when both are absent the message names
    // the layout id.
    missingId: {
      id = R.id.layout_launch_promo_survey_heart;
      LinearLayout layoutLaunchPromoTorraFen = rootView.findViewById(id);
      if (layoutLaunchPromoTorraFen == null) {
        break missingId;
      }

      id = R.id.txt_promo_quiz;
      TorraFenTextView txtPromoQuiz = rootView.findViewById(id);
      if (txtPromoQuiz == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutLaunchBinding((LinearLayout) rootView, layoutLaunchPromoTorraFen,
          txtPromoQuiz);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
