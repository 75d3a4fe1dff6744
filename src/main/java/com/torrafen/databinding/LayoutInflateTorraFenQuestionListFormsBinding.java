/*
 * Binds the children of one inflated layout to typed final fields, so callers get each view
 * directly without repeated lookups. Both inflate methods turn the layout resource into a view
 * tree and pass its root to bind. bind finds each required child by id, stops at the first one
 * that is absent, and only builds the object through the private constructor once all five are
 * found. The root must be a LinearLayout. After construction the object holds the same view
 * instances and never looks them up again.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenQuestionListFormsBinding implements ViewBinding {
  /**
   * The same instance that was passed to bind, cast to LinearLayout; getRoot hands it out so the
   * caller can place the whole tree.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public child field is set only after bind has found that view, so none of them is null
   * on a constructed object.
   */
  @NonNull
  public final CardView cardViewImportFormQuestion;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final GridView listViewInflateFormItemsGrid;

  @NonNull
  public final TorraFenBoldTextView newText;

  @NonNull
  public final TorraFenTextView torraFenTextView14;

  /**
   * Private, so bind is the only way in, and bind has already checked each argument.
   */
  private LayoutInflateTorraFenQuestionListFormsBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardViewImportFormQuestion, @NonNull ImageView imageView19,
      @NonNull GridView listViewInflateFormItemsGrid, @NonNull TorraFenBoldTextView newText,
      @NonNull TorraFenTextView torraFenTextView14) {
    this.rootView = rootView;
    this.cardViewImportFormQuestion = cardViewImportFormQuestion;
    this.imageView19 = imageView19;
    this.listViewInflateFormItemsGrid = listViewInflateFormItemsGrid;
    this.newText = newText;
    this.torraFenTextView14 = torraFenTextView14;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent means the layout attributes on the root element are not turned into
   * layout params; use the three-argument form when a container is known.
   */
  @NonNull
  public static LayoutInflateTorraFenQuestionListFormsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenQuestionListFormsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false, so layout params fit that parent
    // while the view stays detached; any attaching is done by the next step.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_question_list_forms, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenQuestionListFormsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id into id before searching, so a break leaves id naming exactly the
    // view that was absent, and no later view is searched.
    missingId: {
      id = R.id.cardViewImport_form_question;
      CardView cardViewImportFormQuestion = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImportFormQuestion == null) {
        break missingId;
      }

      id = R.id.imageView19;
      ImageView imageView19 = ViewBindings.findChildViewById(rootView, id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.listView_inflate_form_items_grid;
      GridView listViewInflateFormItemsGrid = ViewBindings.findChildViewById(rootView, id);
      if (listViewInflateFormItemsGrid == null) {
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

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new LayoutInflateTorraFenQuestionListFormsBinding((LinearLayout) rootView,
          cardViewImportFormQuestion, imageView19, listViewInflateFormItemsGrid, newText,
          torraFenTextView14);
    }
    // The numeric id is turned into its full resource name, so the exception message names the
    // absent view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
