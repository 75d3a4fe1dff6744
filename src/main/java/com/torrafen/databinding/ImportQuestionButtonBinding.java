/*
 * Exposes the three children of the import_question_button layout, an ImageView and two custom
 * text views, as final fields over a LinearLayout root. Both inflate paths end in bind. bind looks
 * the children up by id and builds the binding only when all three are present. Otherwise it
 * throws, naming the first absent id.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class ImportQuestionButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final TorraFenBoldTextView newText;

  @NonNull
  public final TorraFenTextView torraFenTextView14;

  /**
   * Reached only from bind, once all three lookups have succeeded.
   */
  private ImportQuestionButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView19, @NonNull TorraFenBoldTextView newText,
      @NonNull TorraFenTextView torraFenTextView14) {
    this.rootView = rootView;
    this.imageView19 = imageView19;
    this.newText = newText;
    this.torraFenTextView14 = torraFenTextView14;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportQuestionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportQuestionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params while keeping root as
    // the layout's own top view, which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.import_question_button, parent, false);
    // Attaching requires a non-null parent. With the single-argument inflate, this branch never
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportQuestionButtonBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.imageView19;
      ImageView imageView19 = ViewBindings.findChildViewById(rootView, id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.new_text;
      TorraFenBoldTextView newText = ViewBindings.findChildViewById(rootView, id);
      if (newText == null) {
        break missingId;
      }

      id = R.id.torraFenTextView14;
      TorraFenTextView torraFenTextView14 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTextView14 == null) {
        break missingId;
      }

      return new ImportQuestionButtonBinding((LinearLayout) rootView, imageView19, newText,
          torraFenTextView14);
    }
    // Example: if imageView19 and new_text resolve but torraFenTextView14 does not, id holds
    // R.id.torraFenTextView14 here, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
