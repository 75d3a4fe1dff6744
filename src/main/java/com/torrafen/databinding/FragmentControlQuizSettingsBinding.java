/*
 * Gives typed access to the views of the quiz-settings layout, so callers never look them up by id
 * themselves. An instance comes either from inflate, which builds
 * R.layout.fragment_control_quiz_settings and can add it to a parent, or from bind on a view tree
 * that already exists. Both paths end in bind. bind looks up thirty-one views that must be present
 * and throws at the first one that is missing. It then looks up nineteen more without checking
 * them and passes all fifty, plus the root, to the private constructor. Every field is final, so
 * an instance keeps the references it was built with.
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
import com.torrafen.views.customViews.TorraFenAutoCompleteEditTextView;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Implements ViewBinding, so getRoot hands back the top view of the bound tree. An instance holds
 * only view references: no listeners, flags or other state.
 */
public final class FragmentControlQuizSettingsBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. It is the same view bind was given, cast to
   * ConstraintLayout after all lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields from here through txtSettingQuizSelectedDuration can be relied on as non-null: bind
   * throws before calling the constructor if the lookup for any of them returns null.
   */
  @NonNull
  public final CheckBox checkboxTorrafenLimitResponse;

  @NonNull
  public final CheckBox checkboxTorrafenNumberQuestion;

  @NonNull
  public final CheckBox checkboxTorrafenQuizDuration;

  @NonNull
  public final CheckBox checkboxTorrafenShowCorrectAnswer;

  @NonNull
  public final CheckBox checkboxTorrafenShuffleQuestion;

  @NonNull
  public final CheckBox checkboxTorrafenUserInfo1;

  @NonNull
  public final CheckBox checkboxTorrafenUserInfo2;

  @NonNull
  public final CheckBox checkboxTorrafenUserInfo3;

  @NonNull
  public final CheckBox checkboxTorrafenViewSummary;

  @NonNull
  public final ConstraintLayout constraintLayoutQuestion;

  @NonNull
  public final ConstraintLayout constraintLayoutResponses;

  @NonNull
  public final ConstraintLayout constraintLayoutResults;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtTorrafenUserInfo1;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtTorrafenUserInfo2;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtTorrafenUserInfo3;

  @NonNull
  public final ImageView imageViewQuestion;

  @NonNull
  public final ImageView imageViewResponses;

  @NonNull
  public final ImageView imageViewResult;

  @NonNull
  public final LinearLayout linearLayoutNumberQuestion;

  @NonNull
  public final LinearLayout linearLayoutShuffleQuestion;

  @NonNull
  public final LinearLayout rootGeneral;

  @NonNull
  public final LinearLayout rootQuestion;

  @NonNull
  public final LinearLayout rootResult;

  @NonNull
  public final LinearLayout showCorrectAnsCard;

  @NonNull
  public final TorraFenTextView textViewQuesDesc;

  @NonNull
  public final TorraFenTextView textViewResultDesc;

  @NonNull
  public final TorraFenTextView textviewGeneral;

  @NonNull
  public final TorraFenTextView textviewGeneralDesc;

  @NonNull
  public final TorraFenTextView textviewQuestion;

  @NonNull
  public final TorraFenTextView textviewResult;

  @NonNull
  public final TorraFenTextView txtSettingQuizSelectedDuration;

  /**
   * The fields from here to the end of the list have no null check in bind. Each one holds null
   * when the layout has no view with its id, so callers must test before use.
   */
  public final android.widget.TextView scheduleQuizClosingTimeView;

  /**
   * Held as plain View, so bind accepts whatever view class carries this id. A caller that needs a
   * more specific type must cast it and takes on that check.
   */
  public final android.view.View childRootScheduleQuiz;

  public final android.widget.CheckBox checkboxCollectEmailQuiz;

  public final android.view.View scheduleTimerTitleDescriptionQuiz;

  public final android.widget.ImageView scheduleTimerArrowButtonQuiz;

  public final android.widget.TextView scheduleQuizOpenTimeView;

  public final android.widget.TextView scheduleQuizOpenDateView;

  public final android.widget.TextView scheduleQuizClosingDateText;

  public final android.widget.CheckBox checkboxPasteRestriction;

  public final android.widget.CheckBox checkboxOpeningScheduleQuiz;

  public final android.widget.CheckBox checkboxClosingScheduleQuiz;

  public final android.widget.CheckBox checkboxTorrafenQuestionMark;

  public final android.view.View scheduleTimerRootQuiz;

  /**
   * These picker fields are also plain View, for the same reason. Nothing here requires the view
   * behind the id to be any particular picker class.
   */
  public final android.view.View scheduleQuizOpenTimePicker;

  public final android.view.View scheduleQuizOpenDatePickerRoot;

  public final android.view.View scheduleQuizOpenDatePicker;

  public final android.view.View scheduleQuizClosingTimePicker;

  public final android.view.View scheduleQuizClosingDateRoot;

  public final android.view.View scheduleQuizClosingDatePicker;

  /**
   * Private, so instances only come from bind. Arguments are matched purely by position, and many
   * neighbours share a type (CheckBox, TorraFenTextView, View). Swapping two of them in bind's
   * call would still compile but would wire a field to the wrong view, so the order here and in
   * bind must change together.
   */
  private FragmentControlQuizSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxTorrafenLimitResponse,
      @NonNull CheckBox checkboxTorrafenNumberQuestion,
      @NonNull CheckBox checkboxTorrafenQuizDuration,
      @NonNull CheckBox checkboxTorrafenShowCorrectAnswer,
      @NonNull CheckBox checkboxTorrafenShuffleQuestion,
      @NonNull CheckBox checkboxTorrafenUserInfo1,
      @NonNull CheckBox checkboxTorrafenUserInfo2,
      @NonNull CheckBox checkboxTorrafenUserInfo3,
      @NonNull CheckBox checkboxTorrafenViewSummary,
      @NonNull ConstraintLayout constraintLayoutQuestion,
      @NonNull ConstraintLayout constraintLayoutResponses,
      @NonNull ConstraintLayout constraintLayoutResults,
      @NonNull TorraFenAutoCompleteEditTextView edtTorrafenUserInfo1,
      @NonNull TorraFenAutoCompleteEditTextView edtTorrafenUserInfo2,
      @NonNull TorraFenAutoCompleteEditTextView edtTorrafenUserInfo3,
      @NonNull ImageView imageViewQuestion, @NonNull ImageView imageViewResponses,
      @NonNull ImageView imageViewResult, @NonNull LinearLayout linearLayoutNumberQuestion,
      @NonNull LinearLayout linearLayoutShuffleQuestion, @NonNull LinearLayout rootGeneral,
      @NonNull LinearLayout rootQuestion, @NonNull LinearLayout rootResult,
      @NonNull LinearLayout showCorrectAnsCard, @NonNull TorraFenTextView textViewQuesDesc,
      @NonNull TorraFenTextView textViewResultDesc, @NonNull TorraFenTextView textviewGeneral,
      @NonNull TorraFenTextView textviewGeneralDesc,
      @NonNull TorraFenTextView textviewQuestion, @NonNull TorraFenTextView textviewResult,
      @NonNull TorraFenTextView txtSettingQuizSelectedDuration,
      android.widget.TextView scheduleQuizClosingTimeView,
      android.view.View childRootScheduleQuiz,
      android.widget.CheckBox checkboxCollectEmailQuiz,
      android.view.View scheduleTimerTitleDescriptionQuiz,
      android.widget.ImageView scheduleTimerArrowButtonQuiz,
      android.widget.TextView scheduleQuizOpenTimeView,
      android.widget.TextView scheduleQuizOpenDateView,
      android.widget.TextView scheduleQuizClosingDateText,
      android.widget.CheckBox checkboxPasteRestriction,
      android.widget.CheckBox checkboxOpeningScheduleQuiz,
      android.widget.CheckBox checkboxClosingScheduleQuiz,
      android.widget.CheckBox checkboxTorrafenQuestionMark,
      android.view.View scheduleTimerRootQuiz,
      android.view.View scheduleQuizOpenTimePicker,
      android.view.View scheduleQuizOpenDatePickerRoot,
      android.view.View scheduleQuizOpenDatePicker,
      android.view.View scheduleQuizClosingTimePicker,
      android.view.View scheduleQuizClosingDateRoot,
      android.view.View scheduleQuizClosingDatePicker) {
    // Each assignment stores the reference exactly as passed. The binding and the view tree
    // therefore point at the same live views, and changes made through a field show on screen.
    this.rootView = rootView;
    this.checkboxTorrafenLimitResponse = checkboxTorrafenLimitResponse;
    this.checkboxTorrafenNumberQuestion = checkboxTorrafenNumberQuestion;
    this.checkboxTorrafenQuizDuration = checkboxTorrafenQuizDuration;
    this.checkboxTorrafenShowCorrectAnswer = checkboxTorrafenShowCorrectAnswer;
    this.checkboxTorrafenShuffleQuestion = checkboxTorrafenShuffleQuestion;
    this.checkboxTorrafenUserInfo1 = checkboxTorrafenUserInfo1;
    this.checkboxTorrafenUserInfo2 = checkboxTorrafenUserInfo2;
    this.checkboxTorrafenUserInfo3 = checkboxTorrafenUserInfo3;
    this.checkboxTorrafenViewSummary = checkboxTorrafenViewSummary;
    this.constraintLayoutQuestion = constraintLayoutQuestion;
    this.constraintLayoutResponses = constraintLayoutResponses;
    this.constraintLayoutResults = constraintLayoutResults;
    this.edtTorrafenUserInfo1 = edtTorrafenUserInfo1;
    this.edtTorrafenUserInfo2 = edtTorrafenUserInfo2;
    this.edtTorrafenUserInfo3 = edtTorrafenUserInfo3;
    this.imageViewQuestion = imageViewQuestion;
    this.imageViewResponses = imageViewResponses;
    this.imageViewResult = imageViewResult;
    this.linearLayoutNumberQuestion = linearLayoutNumberQuestion;
    this.linearLayoutShuffleQuestion = linearLayoutShuffleQuestion;
    this.rootGeneral = rootGeneral;
    this.rootQuestion = rootQuestion;
    this.rootResult = rootResult;
    this.showCorrectAnsCard = showCorrectAnsCard;
    this.textViewQuesDesc = textViewQuesDesc;
    this.textViewResultDesc = textViewResultDesc;
    this.textviewGeneral = textviewGeneral;
    this.textviewGeneralDesc = textviewGeneralDesc;
    this.textviewQuestion = textviewQuestion;
    this.textviewResult = textviewResult;
    this.txtSettingQuizSelectedDuration = txtSettingQuizSelectedDuration;
    // From here on, values can be null, because bind passes along whatever findViewById returned
    // for these ids.
    this.scheduleQuizClosingTimeView = scheduleQuizClosingTimeView;
    this.childRootScheduleQuiz = childRootScheduleQuiz;
    this.checkboxCollectEmailQuiz = checkboxCollectEmailQuiz;
    this.scheduleTimerTitleDescriptionQuiz = scheduleTimerTitleDescriptionQuiz;
    this.scheduleTimerArrowButtonQuiz = scheduleTimerArrowButtonQuiz;
    this.scheduleQuizOpenTimeView = scheduleQuizOpenTimeView;
    this.scheduleQuizOpenDateView = scheduleQuizOpenDateView;
    this.scheduleQuizClosingDateText = scheduleQuizClosingDateText;
    this.checkboxPasteRestriction = checkboxPasteRestriction;
    this.checkboxOpeningScheduleQuiz = checkboxOpeningScheduleQuiz;
    this.checkboxClosingScheduleQuiz = checkboxClosingScheduleQuiz;
    this.checkboxTorrafenQuestionMark = checkboxTorrafenQuestionMark;
    this.scheduleTimerRootQuiz = scheduleTimerRootQuiz;
    this.scheduleQuizOpenTimePicker = scheduleQuizOpenTimePicker;
    this.scheduleQuizOpenDatePickerRoot = scheduleQuizOpenDatePickerRoot;
    this.scheduleQuizOpenDatePicker = scheduleQuizOpenDatePicker;
    this.scheduleQuizClosingTimePicker = scheduleQuizClosingTimePicker;
    this.scheduleQuizClosingDateRoot = scheduleQuizClosingDateRoot;
    this.scheduleQuizClosingDatePicker = scheduleQuizClosingDatePicker;
  }

  /**
   * Returns the same root on every call. It is the view a caller adds to a hierarchy or returns
   * from a fragment's view-creation step.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. The layout is built without layout parameters from any parent
   * and is not attached, so the caller must place getRoot into a hierarchy itself.
   */
  @NonNull
  public static FragmentControlQuizSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the layout under the given parent and binds it. When attachToParent is true, parent
   * must be non-null.
   */
  @NonNull
  public static FragmentControlQuizSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, even when attaching. With true, LayoutInflater
    // returns the parent instead of the new layout root, and bind would then be handed the wrong
    // view. A non-null parent still lets the inflater create fitting layout parameters for the
    // root.
    View root = inflater.inflate(R.layout.fragment_control_quiz_settings, parent, false);
    // If attachToParent is true and parent is null, addView is called on null and throws
    // NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. If a required view is missing, the exception is thrown while the
    // new root is already attached to the parent.
    return bind(root);
  }

  /**
   * Needs the root of this layout, not a child of it. findViewById searches the view and its
   * descendants, but the final cast requires rootView itself to be a ConstraintLayout. Each typed
   * assignment from findViewById throws ClassCastException if the view found under an id has
   * another class. For example, if checkbox_torrafen_quiz_duration is absent, the first two
   * lookups succeed, id is set to that id, the third returns null, the block is left, and the
   * message reads "Missing required view with ID:
   * com.torrafen:id/checkbox_torrafen_quiz_duration".
   */
  @NonNull
  public static FragmentControlQuizSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which the exception below names.
    int id;
    missingId: {
      // id is set before each lookup so that, at any break, it matches the lookup that failed.
      // Because the checks run in this order, only the first missing view is reported when several
      // are absent.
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

      id = R.id.checkbox_torrafen_quiz_duration;
      CheckBox checkboxTorrafenQuizDuration = rootView.findViewById(id);
      if (checkboxTorrafenQuizDuration == null) {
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

      // The three user-info checkboxes and, further down, the three user-info edit fields are all
      // required. A layout that drops any one of them fails here, even if code never touches it.
      id = R.id.checkbox_torrafen_user_info_1;
      CheckBox checkboxTorrafenUserInfo1 = rootView.findViewById(id);
      if (checkboxTorrafenUserInfo1 == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_user_info_2;
      CheckBox checkboxTorrafenUserInfo2 = rootView.findViewById(id);
      if (checkboxTorrafenUserInfo2 == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_user_info_3;
      CheckBox checkboxTorrafenUserInfo3 = rootView.findViewById(id);
      if (checkboxTorrafenUserInfo3 == null) {
        break missingId;
      }

      id = R.id.checkbox_torrafen_view_summary;
      CheckBox checkboxTorrafenViewSummary = rootView.findViewById(id);
      if (checkboxTorrafenViewSummary == null) {
        break missingId;
      }

      // The three ConstraintLayout sections are looked up by id like any other view. Only the root
      // is taken from the argument instead of a lookup.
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

      id = R.id.constraintLayoutResults;
      ConstraintLayout constraintLayoutResults = rootView.findViewById(id);
      if (constraintLayoutResults == null) {
        break missingId;
      }

      id = R.id.edt_torrafen_user_info_1;
      TorraFenAutoCompleteEditTextView edtTorrafenUserInfo1 = rootView.findViewById(id);
      if (edtTorrafenUserInfo1 == null) {
        break missingId;
      }

      id = R.id.edt_torrafen_user_info_2;
      TorraFenAutoCompleteEditTextView edtTorrafenUserInfo2 = rootView.findViewById(id);
      if (edtTorrafenUserInfo2 == null) {
        break missingId;
      }

      id = R.id.edt_torrafen_user_info_3;
      TorraFenAutoCompleteEditTextView edtTorrafenUserInfo3 = rootView.findViewById(id);
      if (edtTorrafenUserInfo3 == null) {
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

      id = R.id.imageView_result;
      ImageView imageViewResult = rootView.findViewById(id);
      if (imageViewResult == null) {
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

      // root_General, root_Question and root_Result are required containers. The lookup depends on
      // the exact id spelling, including capitals, as declared in the resource.
      id = R.id.root_General;
      LinearLayout rootGeneral = rootView.findViewById(id);
      if (rootGeneral == null) {
        break missingId;
      }

      id = R.id.root_Question;
      LinearLayout rootQuestion = rootView.findViewById(id);
      if (rootQuestion == null) {
        break missingId;
      }

      id = R.id.root_Result;
      LinearLayout rootResult = rootView.findViewById(id);
      if (rootResult == null) {
        break missingId;
      }

      id = R.id.showCorrectAnsCard;
      LinearLayout showCorrectAnsCard = rootView.findViewById(id);
      if (showCorrectAnsCard == null) {
        break missingId;
      }

      id = R.id.textView_quesDesc;
      TorraFenTextView textViewQuesDesc = rootView.findViewById(id);
      if (textViewQuesDesc == null) {
        break missingId;
      }

      id = R.id.textView_Result_Desc;
      TorraFenTextView textViewResultDesc = rootView.findViewById(id);
      if (textViewResultDesc == null) {
        break missingId;
      }

      id = R.id.textview_General;
      TorraFenTextView textviewGeneral = rootView.findViewById(id);
      if (textviewGeneral == null) {
        break missingId;
      }

      id = R.id.textview_General_Desc;
      TorraFenTextView textviewGeneralDesc = rootView.findViewById(id);
      if (textviewGeneralDesc == null) {
        break missingId;
      }

      id = R.id.textview_Question;
      TorraFenTextView textviewQuestion = rootView.findViewById(id);
      if (textviewQuestion == null) {
        break missingId;
      }

      id = R.id.textview_Result;
      TorraFenTextView textviewResult = rootView.findViewById(id);
      if (textviewResult == null) {
        break missingId;
      }

      // This is the last required lookup. Once it succeeds, control cannot reach the exception
      // below.
      id = R.id.txt_setting_quiz_selected_duration;
      TorraFenTextView txtSettingQuizSelectedDuration = rootView.findViewById(id);
      if (txtSettingQuizSelectedDuration == null) {
        break missingId;
      }

      // These nineteen lookups run only after all required ones succeed, and none of them can
      // leave the block. A missing view here yields a null field and never shows up in any error
      // message.
      android.widget.TextView scheduleQuizClosingTimeView = rootView.findViewById(R.id.schedule_quiz_closing_time_view);
      android.view.View childRootScheduleQuiz = rootView.findViewById(R.id.child_root_schedule_quiz);
      android.widget.CheckBox checkboxCollectEmailQuiz = rootView.findViewById(R.id.checkbox_collect_email_quiz);
      android.view.View scheduleTimerTitleDescriptionQuiz = rootView.findViewById(R.id.schedule_timer_title_description_quiz);
      android.widget.ImageView scheduleTimerArrowButtonQuiz = rootView.findViewById(R.id.schedule_timer_arrow_button_quiz);
      android.widget.TextView scheduleQuizOpenTimeView = rootView.findViewById(R.id.schedule_quiz_open_time_view);
      android.widget.TextView scheduleQuizOpenDateView = rootView.findViewById(R.id.schedule_quiz_open_date_view);
      android.widget.TextView scheduleQuizClosingDateText = rootView.findViewById(R.id.schedule_quiz_closing_date_text);
      // The paste-restriction, question-mark and collect-email checkboxes are unchecked like the
      // schedule views. Code reading isChecked on them must handle null first.
      android.widget.CheckBox checkboxPasteRestriction = rootView.findViewById(R.id.checkbox_paste_restriction);
      android.widget.CheckBox checkboxOpeningScheduleQuiz = rootView.findViewById(R.id.checkbox_opening_schedule_quiz);
      android.widget.CheckBox checkboxClosingScheduleQuiz = rootView.findViewById(R.id.checkbox_closing_schedule_quiz);
      android.widget.CheckBox checkboxTorrafenQuestionMark = rootView.findViewById(R.id.checkbox_torrafen_question_mark);
      android.view.View scheduleTimerRootQuiz = rootView.findViewById(R.id.schedule_timer_root_quiz);
      android.view.View scheduleQuizOpenTimePicker = rootView.findViewById(R.id.schedule_quiz_open_time_picker);
      android.view.View scheduleQuizOpenDatePickerRoot = rootView.findViewById(R.id.schedule_quiz_open_date_picker_root);
      android.view.View scheduleQuizOpenDatePicker = rootView.findViewById(R.id.schedule_quiz_open_date_picker);
      android.view.View scheduleQuizClosingTimePicker = rootView.findViewById(R.id.schedule_quiz_closing_time_picker);
      android.view.View scheduleQuizClosingDateRoot = rootView.findViewById(R.id.schedule_quiz_closing_date_root);
      android.view.View scheduleQuizClosingDatePicker = rootView.findViewById(R.id.schedule_quiz_closing_date_picker);
      // The cast happens only after every lookup. A root that is not a ConstraintLayout, but still
      // holds all required views, fails here with ClassCastException rather than through the
      // missing-view path.
      return new FragmentControlQuizSettingsBinding((ConstraintLayout) rootView,
          checkboxTorrafenLimitResponse, checkboxTorrafenNumberQuestion,
          checkboxTorrafenQuizDuration, checkboxTorrafenShowCorrectAnswer,
          checkboxTorrafenShuffleQuestion, checkboxTorrafenUserInfo1,
          checkboxTorrafenUserInfo2, checkboxTorrafenUserInfo3,
          checkboxTorrafenViewSummary, constraintLayoutQuestion, constraintLayoutResponses,
          constraintLayoutResults, edtTorrafenUserInfo1, edtTorrafenUserInfo2,
          edtTorrafenUserInfo3, imageViewQuestion, imageViewResponses, imageViewResult,
          linearLayoutNumberQuestion, linearLayoutShuffleQuestion, rootGeneral, rootQuestion,
          rootResult, showCorrectAnsCard, textViewQuesDesc, textViewResultDesc, textviewGeneral,
          textviewGeneralDesc, textviewQuestion, textviewResult, txtSettingQuizSelectedDuration, scheduleQuizClosingTimeView, childRootScheduleQuiz, checkboxCollectEmailQuiz, scheduleTimerTitleDescriptionQuiz, scheduleTimerArrowButtonQuiz, scheduleQuizOpenTimeView, scheduleQuizOpenDateView, scheduleQuizClosingDateText, checkboxPasteRestriction, checkboxOpeningScheduleQuiz, checkboxClosingScheduleQuiz, checkboxTorrafenQuestionMark, scheduleTimerRootQuiz, scheduleQuizOpenTimePicker, scheduleQuizOpenDatePickerRoot, scheduleQuizOpenDatePicker, scheduleQuizClosingTimePicker, scheduleQuizClosingDateRoot, scheduleQuizClosingDatePicker);
    }
    // Reached only through a break, so id holds the lookup that returned null. The name has the
    // form package:type/entry, for example "com.torrafen:id/root_Result".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException carrying the resource name.
    // Callers of inflate and bind see it unless they catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
