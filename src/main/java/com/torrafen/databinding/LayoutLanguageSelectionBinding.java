/*
 * Binds five children of a layout whose root is a LinearLayout to public final fields. The inflate
 * methods create the view tree and give its root to bind. bind finds every child by id and builds
 * the object only if none is absent; otherwise it throws, naming the first absent id. The root and
 * the children stay fixed for the life of the binding.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LayoutLanguageSelectionBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout and handed out by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public fields are filled only after a successful lookup, so they are never null on a built
   * binding.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final LinearLayout linearLayoutAnswerSortContainer;

  @NonNull
  public final TorraFenTextView refresh;

  @NonNull
  public final TorraFenTextView torraFenTextView13;

  /**
   * Private, so callers must go through bind or inflate, which have checked every view first.
   */
  private LayoutLanguageSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView closeImageView,
      @NonNull LinearLayout linearLayoutAnswerSortContainer, @NonNull TorraFenTextView refresh,
      @NonNull TorraFenTextView torraFenTextView13) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.closeImageView = closeImageView;
    this.linearLayoutAnswerSortContainer = linearLayoutAnswerSortContainer;
    this.refresh = refresh;
    this.torraFenTextView13 = torraFenTextView13;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout attributes are not turned into layout params.
   */
  @NonNull
  public static LayoutLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the parent only shapes the layout params and the view stays detached
    // until the next step.
    View root = inflater.inflate(R.layout.layout_language_selection, parent, false);
    // A true flag with a null parent fails, because addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLanguageSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The searches run in this order: cardView, close_imageView, the container, refresh, then
    // torraFenTextView13. The first null breaks out with id still set to that view's id.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.close_imageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.linear_layout_answer_sort_container;
      LinearLayout linearLayoutAnswerSortContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAnswerSortContainer == null) {
        break missingId;
      }

      id = R.id.refresh;
      TorraFenTextView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.torraFenTextView13;
      TorraFenTextView torraFenTextView13 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTextView13 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even though all five children
      // exist.
      return new LayoutLanguageSelectionBinding((LinearLayout) rootView, cardView, closeImageView,
          linearLayoutAnswerSortContainer, refresh, torraFenTextView13);
    }
    // Converts the saved id into its resource name, so the exception identifies the absent view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
