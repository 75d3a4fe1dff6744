/*
 * Gives typed access to the tree inflated from layout_inflate_torrafen_quiz_quick_setting: a back
 * image, save and cancel text views, six CheckBoxes, several nested LinearLayouts and two titles.
 * inflate builds the tree, optionally adds it to parent, and passes it to bind. bind walks fifteen
 * ids in a fixed order and also reuses the root as one field, so the constructor receives the root
 * twice. The binding is created only when every lookup succeeds; otherwise bind throws a
 * NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Holds the views of layout_inflate_torrafen_quiz_quick_setting. All sixteen fields are
 * non-null after bind, and one of them is the root itself.
 */
public final class LayoutInflateTorrafenQuizQuickSettingBinding implements ViewBinding {
  /**
   * The same object as layoutCoordinatorFormControlParent; both come from casting the view passed
   * to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The back image is the first id tried, so a layout with no view under
   * btn_torrafen_form_setting_back fails on it before anything else.
   */
  @NonNull
  public final ImageView btnTorrafenFormSettingBack;

  @NonNull
  public final TorraFenBoldTextView buttonQuizQuickSettingCancel;

  @NonNull
  public final TorraFenBoldTextView buttonQuizQuickSettingSave;

  /**
   * Each CheckBox field must hold a CheckBox or a subclass at its id, or the typed lookup in bind
   * throws ClassCastException.
   */
  @NonNull
  public final CheckBox checkboxTorrafenLimitResponse;

  @NonNull
  public final CheckBox checkboxTorrafenNumberQuestion;

  @NonNull
  public final CheckBox checkboxTorrafenPublishDate;

  @NonNull
  public final CheckBox checkboxTorrafenShowCorrectAnswer;

  @NonNull
  public final CheckBox checkboxTorrafenShuffleQuestion;

  @NonNull
  public final CheckBox checkboxTorrafenViewSummary;

  /**
   * Not looked up by id: bind assigns the root view here, so it has no id check and can never be
   * the cause of the missing-view error.
   */
  @NonNull
  public final LinearLayout layoutCoordinatorFormControlParent;

  /**
   * A separate child found under layout_form_control_parent, distinct from the root-backed field
   * above.
   */
  @NonNull
  public final LinearLayout layoutFormControlParent;

  @NonNull
  public final LinearLayout layoutFormControlToolbar;

  @NonNull
  public final LinearLayout linearLayoutNumberQuestion;

  @NonNull
  public final LinearLayout linearLayoutShuffleQuestion;

  @NonNull
  public final TorraFenTextView txtFormControlTitle;

  /**
   * The last id checked, so a failure here means all fourteen earlier lookups passed.
   */
  @NonNull
  public final TorraFenBoldTextView txtSettingTitleQuestion;

  /**
   * Private; only bind calls it, and the first and eleventh arguments are the same LinearLayout.
   */
  private LayoutInflateTorrafenQuizQuickSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnTorrafenFormSettingBack,
      @NonNull TorraFenBoldTextView buttonQuizQuickSettingCancel,
      @NonNull TorraFenBoldTextView buttonQuizQuickSettingSave,
      @NonNull CheckBox checkboxTorrafenLimitResponse,
      @NonNull CheckBox checkboxTorrafenNumberQuestion,
      @NonNull CheckBox checkboxTorrafenPublishDate,
      @NonNull CheckBox checkboxTorrafenShowCorrectAnswer,
      @NonNull CheckBox checkboxTorrafenShuffleQuestion,
      @NonNull CheckBox checkboxTorrafenViewSummary,
      @NonNull LinearLayout layoutCoordinatorFormControlParent,
      @NonNull LinearLayout layoutFormControlParent, @NonNull LinearLayout layoutFormControlToolbar,
      @NonNull LinearLayout linearLayoutNumberQuestion,
      @NonNull LinearLayout linearLayoutShuffleQuestion,
      @NonNull TorraFenTextView txtFormControlTitle,
      @NonNull TorraFenBoldTextView txtSettingTitleQuestion) {
    this.rootView = rootView;
    this.btnTorrafenFormSettingBack = btnTorrafenFormSettingBack;
    this.buttonQuizQuickSettingCancel = buttonQuizQuickSettingCancel;
    this.buttonQuizQuickSettingSave = buttonQuizQuickSettingSave;
    this.checkboxTorrafenLimitResponse = checkboxTorrafenLimitResponse;
    this.checkboxTorrafenNumberQuestion = checkboxTorrafenNumberQuestion;
    this.checkboxTorrafenPublishDate = checkboxTorrafenPublishDate;
    this.checkboxTorrafenShowCorrectAnswer = checkboxTorrafenShowCorrectAnswer;
    this.checkboxTorrafenShuffleQuestion = checkboxTorrafenShuffleQuestion;
    this.checkboxTorrafenViewSummary = checkboxTorrafenViewSummary;
    this.layoutCoordinatorFormControlParent = layoutCoordinatorFormControlParent;
    this.layoutFormControlParent = layoutFormControlParent;
    this.layoutFormControlToolbar = layoutFormControlToolbar;
    this.linearLayoutNumberQuestion = linearLayoutNumberQuestion;
    this.linearLayoutShuffleQuestion = linearLayoutShuffleQuestion;
    this.txtFormControlTitle = txtFormControlTitle;
    this.txtSettingTitleQuestion = txtSettingTitleQuestion;
  }

  /**
   * Returns the root, which is identical to layoutCoordinatorFormControlParent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorrafenQuizQuickSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent lends layout params only. When attachToParent is true, parent must be non-null for
   * addView, and the root stays added even if bind then throws.
   */
  @NonNull
  public static LayoutInflateTorrafenQuizQuickSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_torrafen_quiz_quick_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorrafenQuizQuickSettingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // The first nine lookups cover the back image, both action text views and the six
      // CheckBoxes, in that order.
      id = R.id.btn_torrafen_form_setting_back;
      ImageView btnTorrafenFormSettingBack = rootView.findViewById(id);
      if (btnTorrafenFormSettingBack == null) {
        break missingId;
      }

      // Both action views must be TorraFenBoldTextView or a subclass; a text view of any other
      // class at these ids fails the cast.
      id = R.id.button_quiz_quick_setting_cancel;
      TorraFenBoldTextView buttonQuizQuickSettingCancel = rootView.findViewById(id);
      if (buttonQuizQuickSettingCancel == null) {
        break missingId;
      }

      id = R.id.button_quiz_quick_setting_save;
      TorraFenBoldTextView buttonQuizQuickSettingSave = rootView.findViewById(id);
      if (buttonQuizQuickSettingSave == null) {
        break missingId;
      }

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

      id = R.id.checkbox_torrafen_publish_date;
      CheckBox checkboxTorrafenPublishDate = rootView.findViewById(id);
      if (checkboxTorrafenPublishDate == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_show_correct_answer;
      CheckBox checkboxTorrafenShowCorrectAnswer = rootView.findViewById(id);
      if (checkboxTorrafenShowCorrectAnswer == null) {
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

      // The root is cast here, partway through the walk, so a root that is not a LinearLayout
      // throws ClassCastException before the last six ids are looked up.
      LinearLayout layoutCoordinatorFormControlParent = (LinearLayout) rootView;

      // From here the remaining six ids are looked up as children, beginning with
      // layout_form_control_parent.
      id = R.id.layout_form_control_parent;
      LinearLayout layoutFormControlParent = rootView.findViewById(id);
      if (layoutFormControlParent == null) {
        break missingId;
      }

      id = R.id.layout_form_control_toolbar;
      LinearLayout layoutFormControlToolbar = rootView.findViewById(id);
      if (layoutFormControlToolbar == null) {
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

      id = R.id.txt_form_control_title;
      TorraFenTextView txtFormControlTitle = rootView.findViewById(id);
      if (txtFormControlTitle == null) {
        break missingId;
      }

      id = R.id.txt_setting_title_question;
      TorraFenBoldTextView txtSettingTitleQuestion = rootView.findViewById(id);
      if (txtSettingTitleQuestion == null) {
        break missingId;
      }

      // rootView is cast again for the first argument. The cast for the alias above has already
      // passed, so this one cannot fail.
      return new LayoutInflateTorrafenQuizQuickSettingBinding((LinearLayout) rootView,
          btnTorrafenFormSettingBack, buttonQuizQuickSettingCancel, buttonQuizQuickSettingSave,
          checkboxTorrafenLimitResponse, checkboxTorrafenNumberQuestion,
          checkboxTorrafenPublishDate, checkboxTorrafenShowCorrectAnswer,
          checkboxTorrafenShuffleQuestion, checkboxTorrafenViewSummary,
          layoutCoordinatorFormControlParent, layoutFormControlParent, layoutFormControlToolbar,
          linearLayoutNumberQuestion, linearLayoutShuffleQuestion, txtFormControlTitle,
          txtSettingTitleQuestion);
    }
    // If both checkbox_torrafen_publish_date and txt_form_control_title are missing, id holds
    // checkbox_torrafen_publish_date at the break, so only that name appears.
    String missingId = rootView.getResources().getResourceName(id);
    // The walk stops at the first gap, so adding one missing id to the layout can expose the next
    // one on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
