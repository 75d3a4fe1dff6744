/*
 * Gives typed access to the sixteen views of R.layout.fragment_control_settings, following the
 * same path as the quiz-settings binding. inflate builds the layout, optionally attaches it to a
 * parent, and then calls bind. bind looks up each view in a fixed order and throws at the first
 * that is missing. Unlike the quiz binding, every lookup here is checked, so every public field is
 * non-null once an instance exists.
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
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Implements ViewBinding. It holds only final view references, set once by the private
 * constructor.
 */
public final class FragmentControlSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is non-null after construction, because bind checks each lookup
   * before building the instance.
   */
  @NonNull
  public final CheckBox checkboxTorrafenLimitResponse;

  @NonNull
  public final CheckBox checkboxTorrafenNumberQuestion;

  @NonNull
  public final CheckBox checkboxTorrafenShuffleQuestion;

  @NonNull
  public final CheckBox checkboxTorrafenViewSummary;

  @NonNull
  public final ConstraintLayout constraintLayoutQuestion;

  @NonNull
  public final ConstraintLayout constraintLayoutResponses;

  @NonNull
  public final ImageView imageViewQuestion;

  @NonNull
  public final ImageView imageViewResponses;

  @NonNull
  public final LinearLayout linearLayoutNumberQuestion;

  @NonNull
  public final LinearLayout linearLayoutShuffleQuestion;

  @NonNull
  public final LinearLayout rootQuestion;

  @NonNull
  public final LinearLayout rootResponses;

  @NonNull
  public final TorraFenTextView torraFenTextView3;

  @NonNull
  public final TorraFenTextView textViewQuesDesc;

  @NonNull
  public final TorraFenTextView textviewQuestion;

  @NonNull
  public final TorraFenTextView textviewResponses;

  /**
   * Arguments are matched by position. Several share the same type, so bind's call must list them
   * in exactly this order or fields end up wired to the wrong views without any compile error.
   */
  private FragmentControlSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxTorrafenLimitResponse,
      @NonNull CheckBox checkboxTorrafenNumberQuestion,
      @NonNull CheckBox checkboxTorrafenShuffleQuestion,
      @NonNull CheckBox checkboxTorrafenViewSummary,
      @NonNull ConstraintLayout constraintLayoutQuestion,
      @NonNull ConstraintLayout constraintLayoutResponses,
      @NonNull ImageView imageViewQuestion, @NonNull ImageView imageViewResponses,
      @NonNull LinearLayout linearLayoutNumberQuestion,
      @NonNull LinearLayout linearLayoutShuffleQuestion, @NonNull LinearLayout rootQuestion,
      @NonNull LinearLayout rootResponses, @NonNull TorraFenTextView torraFenTextView3,
      @NonNull TorraFenTextView textViewQuesDesc,
      @NonNull TorraFenTextView textviewQuestion,
      @NonNull TorraFenTextView textviewResponses) {
    this.rootView = rootView;
    this.checkboxTorrafenLimitResponse = checkboxTorrafenLimitResponse;
    this.checkboxTorrafenNumberQuestion = checkboxTorrafenNumberQuestion;
    this.checkboxTorrafenShuffleQuestion = checkboxTorrafenShuffleQuestion;
    this.checkboxTorrafenViewSummary = checkboxTorrafenViewSummary;
    this.constraintLayoutQuestion = constraintLayoutQuestion;
    this.constraintLayoutResponses = constraintLayoutResponses;
    this.imageViewQuestion = imageViewQuestion;
    this.imageViewResponses = imageViewResponses;
    this.linearLayoutNumberQuestion = linearLayoutNumberQuestion;
    this.linearLayoutShuffleQuestion = linearLayoutShuffleQuestion;
    this.rootQuestion = rootQuestion;
    this.rootResponses = rootResponses;
    this.torraFenTextView3 = torraFenTextView3;
    this.textViewQuesDesc = textViewQuesDesc;
    this.textviewQuestion = textviewQuestion;
    this.textviewResponses = textviewResponses;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent and false mean the root is neither attached nor given layout parameters from
    // a parent, so the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns the layout's own root rather
    // than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_control_settings, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException at addView. A
    // parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a missing view throws while the root already sits in the
    // parent.
    return bind(root);
  }

  /**
   * Requires the layout's own root, since it is cast to ConstraintLayout after the lookups. For
   * example, if every view up to root_Question exists but root_Responses is absent, id holds
   * R.id.root_Responses when the block is left, and the message ends in
   * "com.torrafen:id/root_Responses".
   */
  @NonNull
  public static FragmentControlSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which the exception below names.
    int id;
    // Each step sets id before its lookup, so the break always leaves id naming the view that came
    // back null. Only the first missing view in this order is reported.
    missingId: {
      id = R.id.checkbox_torrafen_limit_response;
      CheckBox checkboxTorrafenLimitResponse = rootView.findViewById(id);
      if (checkboxTorrafenLimitResponse == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_number_question;
      CheckBox checkboxTorrafenNumberQuestion = rootView.findViewById(id);
      if (checkboxTorrafenNumberQuestion == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_shuffle_question;
      CheckBox checkboxTorrafenShuffleQuestion = rootView.findViewById(id);
      if (checkboxTorrafenShuffleQuestion == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_view_summary;
      CheckBox checkboxTorrafenViewSummary = rootView.findViewById(id);
      if (checkboxTorrafenViewSummary == null) {
        break missingId;
      }

      id = R.id.constraintLayoutQuestion;
      ConstraintLayout constraintLayoutQuestion = rootView.findViewById(id);
      if (constraintLayoutQuestion == null) {
        break missingId;
      }

      id = R.id.constraintLayoutResponses;
      ConstraintLayout constraintLayoutResponses = rootView.findViewById(id);
      if (constraintLayoutResponses == null) {
        break missingId;
      }

      id = R.id.imageView_question;
      ImageView imageViewQuestion = rootView.findViewById(id);
      if (imageViewQuestion == null) {
        break missingId;
      }

      id = R.id.imageView_responses;
      ImageView imageViewResponses = rootView.findViewById(id);
      if (imageViewResponses == null) {
        break missingId;
      }

      id = R.id.linear_layout_number_question;
      LinearLayout linearLayoutNumberQuestion = rootView.findViewById(id);
      if (linearLayoutNumberQuestion == null) {
        break missingId;
      }

      id = R.id.linear_layout_shuffle_question;
      LinearLayout linearLayoutShuffleQuestion = rootView.findViewById(id);
      if (linearLayoutShuffleQuestion == null) {
        break missingId;
      }

      id = R.id.root_Question;
      LinearLayout rootQuestion = rootView.findViewById(id);
      if (rootQuestion == null) {
        break missingId;
      }

      id = R.id.root_Responses;
      LinearLayout rootResponses = rootView.findViewById(id);
      if (rootResponses == null) {
        break missingId;
      }

      // torraFenTextView3 is required like the others; a layout without this id fails at this
      // point.
      id = R.id.torraFenTextView3;
      TorraFenTextView torraFenTextView3 = rootView.findViewById(id);
      if (torraFenTextView3 == null) {
        break missingId;
      }

      id = R.id.textView_quesDesc;
      TorraFenTextView textViewQuesDesc = rootView.findViewById(id);
      if (textViewQuesDesc == null) {
        break missingId;
      }

      id = R.id.textview_Question;
      TorraFenTextView textviewQuestion = rootView.findViewById(id);
      if (textviewQuestion == null) {
        break missingId;
      }

      id = R.id.textview_Responses;
      TorraFenTextView textviewResponses = rootView.findViewById(id);
      if (textviewResponses == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The cast then throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentControlSettingsBinding((ConstraintLayout) rootView,
          checkboxTorrafenLimitResponse, checkboxTorrafenNumberQuestion,
          checkboxTorrafenShuffleQuestion, checkboxTorrafenViewSummary,
          constraintLayoutQuestion, constraintLayoutResponses, imageViewQuestion,
          imageViewResponses, linearLayoutNumberQuestion, linearLayoutShuffleQuestion,
          rootQuestion, rootResponses, torraFenTextView3, textViewQuesDesc, textviewQuestion,
          textviewResponses);
    }
    // Runs only after a break. getResourceName turns the stored id into a package:type/entry
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
