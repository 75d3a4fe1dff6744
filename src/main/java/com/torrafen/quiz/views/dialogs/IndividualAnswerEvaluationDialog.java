/*
 * Shows one respondent's answers to a quiz, one question at a time, so a grader can read each
 * answer and set a mark for text questions. Question data comes from builder.questionArray and
 * per-question answer state from the static AnswerAnalyzeActivity.answerResultList, both read at
 * the same questionIndex, so the two must line up entry for entry. The previous and next buttons
 * and the seek bar all change questionIndex and then redraw through setAnswerEvaluationBaseUI.
 * Saving posts the mark through QuizAPIService. On success the mark is written into
 * answerResultList and builder.respondentArray, and that array is handed to the dismiss listener
 * when the dialog closes.
 */
package com.torrafen.quiz.views.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.IQuizAPIListener;
import com.torrafen.controllers.util.Helper;
import com.torrafen.quiz.apis.QuizAPIService;
import com.torrafen.quiz.interfaces.IAnswerEvaluationDialogDismissListener;
import com.torrafen.quiz.models.AnswerModel;
import com.torrafen.quiz.views.activities.AnswerAnalyzeActivity;
import com.torrafen.repos.UserRepository;
import com.torrafen.views.customViews.TorraFenTextView;
import com.torrafen.views.dialogs.BoxLoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads all of its inputs from the builder in onCreate, so the builder's fields must be filled
 * before show() is called.
 */
public class IndividualAnswerEvaluationDialog extends Dialog
{
	private final Activity activity;
	private final QuizAPIService quizAPIService;
	private final IndividualAnswerEvaluationDialogBuilder builder;
	private LinearLayout container;
	private SeekBar questionSeekBar;
	/**
	 * Zero-based index of the question on screen; the seek bar progress is always this value plus
	 * one.
	 */
	private int questionIndex = 0;
	private TorraFenTextView correctAnswerText;
	private TextInputEditText customMarks;
	/**
	 * Not reset when moving between questions, so the correct-answer panel stays open or closed
	 * across questions.
	 */
	private boolean isAnswerVisible = false;

	public IndividualAnswerEvaluationDialog(Activity activity, IndividualAnswerEvaluationDialogBuilder builder) {
		super(activity, R.style.FadeAnimationDialogTheme);
		this.activity = activity;
		this.builder = builder;
		this.quizAPIService = new QuizAPIService(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_inflate_survey_heart_quiz_individual_answer_evaluation);
		Window window = getWindow();
		if(window != null)
		{
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		container = findViewById(R.id.linear_layout_individual_evaluation_container);
		correctAnswerText = findViewById(R.id.txt_individual_evaluation_correct_answer);
		customMarks = findViewById(R.id.edt_individual_evaluation_custom_marks);
		// Must be set before the first redraw, because setAnswerEvaluationBaseUI reads
		// questionIndex to pick both the question and the answer entry.
		questionIndex = builder.position;
		setAnswerEvaluationBaseUI();
		setCorrectAnswerEvents();
		// The initial setProgress in this call runs before the seek bar listener is attached, so
		// opening the dialog does not trigger a second redraw.
		setAnswerNavigationEvents();
		setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialogInterface)
			{
				// Passes respondentArray, which updateMarkLocally may have changed, so the caller
				// receives any marks saved in this dialog.
				builder.answerEvaluationDialogDismissListener.onDismissEvent(builder.respondentArray);
			}
		});
	}

	@SuppressLint("SetTextI18n")
	private void setAnswerEvaluationBaseUI()
	{
		try
		{
			JSONObject question = builder.questionArray.getJSONObject(questionIndex);
			AnswerModel answerData = AnswerAnalyzeActivity.answerResultList.get(questionIndex);
			TorraFenTextView questionTitle = (TorraFenTextView)findViewById(R.id.txt_individual_evaluation_question_title);
			// The number shown is one-based: questionIndex 2 shows as "3. " followed by the title.
			questionTitle.setText(String.valueOf(questionIndex+1) + ". " + question.getString("title"));
			TorraFenTextView userSubmittedAnswer = findViewById(R.id.txt_individual_evaluation_submitted_answer);
			userSubmittedAnswer.setText(answerData.userAnswer);
			userSubmittedAnswer.setTextColor(answerData.color);
			// attainedMarks is a string, and an empty string means the answer has no mark yet;
			// getNextUnEvaluatedQuestionIndex depends on the same convention.
			customMarks.setText(answerData.attainedMarks);
			TorraFenTextView totalMarks = (TorraFenTextView)findViewById(R.id.txt_individual_evaluation_marks);
			totalMarks.setText(" / "+question.getInt("marks"));
			try
			{
				// An answer counts as evaluated only when attainedMarks is a non-negative integer;
				// any other answer shows pending. Non-numeric text is ignored and leaves the status
				// as it is.
				if(answerData.attainedMarks.length() > 0 && Integer.parseInt(answerData.attainedMarks) > -1)
				{
					displayEvaluatedStatus();
				}
				else
				{
					((ImageView)findViewById(R.id.img_answer_evaluated_status_icon)).setImageResource(R.drawable.ic_status_pending);
					((TorraFenTextView)findViewById(R.id.txt_answer_evaluated_status)).setText(activity.getString(R.string.pending));
				}
			}catch(NumberFormatException ne){

			}

			setValidationNote(question);


			TorraFenTextView cancelButton = findViewById(R.id.button_individual_evaluation_cancel);
			// Choice questions are shown read-only: the save button is hidden, the marks field is
			// disabled and cancel is relabelled as close.
			if(question.getString("type").equals("MULTIPLE_CHOICE") || question.getString("type").equals("DROPDOWN_CHOICE"))
			{
				findViewById(R.id.button_individual_evaluation_save_marks).setVisibility(View.GONE);
				cancelButton.setText(activity.getString(R.string.close));
				customMarks.setEnabled(false);
				correctAnswerText.setText(getCorrectAnswerTextForChoiceQuestion(question));
			}
			else
			{
				customMarks.setEnabled(true);
				findViewById(R.id.button_individual_evaluation_save_marks).setVisibility(View.VISIBLE);
				cancelButton.setText(activity.getString(R.string.cancel));
				// Without "correct_answer" the text view is cleared, so the previous question's
				// answer is not shown.
				if(question.has("correct_answer"))
				{
					correctAnswerText.setText(question.getString("correct_answer"));
				}
				else
				{
					correctAnswerText.setText("");
				}
				// Rebinds the save listener on every redraw so that its closure holds the question
				// and answer now on screen rather than those of an earlier question.
				setSaveButtonEvent(question, answerData);
			}
			// Dismissing here fires the dismiss listener set in onCreate, which passes
			// respondentArray back to the caller.
			cancelButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					dismiss();
					Helper.sendFirebaseEvent(activity, "Quizv2_individual_evaluation_cancel");
				}
			});
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Returns the label of the first choice whose "is_answer" is true. Returns an empty string
	 * when there are no choices or none is marked.
	 */
	private String getCorrectAnswerTextForChoiceQuestion(JSONObject question) throws JSONException
	{
		if (question.has("choices"))
		{
			JSONArray choices = question.getJSONArray("choices");
			for (int j = 0; j < choices.length(); j++)
			{
				JSONObject choice = choices.getJSONObject(j);
				// optBoolean treats a missing or non-boolean "is_answer" as false, so such choices
				// are skipped.
				if (choice.optBoolean("is_answer"))
				{
					return choice.getString("label");
				}
			}
		}
		return "";
	}

	private void setSaveButtonEvent(final JSONObject question, final AnswerModel answerData)
	{
		findViewById(R.id.button_individual_evaluation_save_marks).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				try
				{
					Helper.sendFirebaseEvent(activity, "Quizv2_individual_evaluation_save_marks");
					// The mark is checked before connectivity, so invalid input shows its own
					// message even when offline. Once it passes, the parseInt below cannot fail.
					if(isValidMark(customMarks.getText().toString(), question.getInt("marks")))
					{
						if(Helper.isDeviceOnline(activity))
						{
							setCustomMark(Integer.parseInt(customMarks.getText().toString()), question, answerData);
						}
						else
						{
							Toast.makeText(activity, activity.getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(activity, activity.getString(R.string.enter_valid_mark), Toast.LENGTH_SHORT).show();
					}
				}catch(JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private void setCorrectAnswerEvents()
	{
		final TorraFenTextView correctAnswerButton = (TorraFenTextView)findViewById(R.id.txt_individual_evaluation_show_correct_answer);
		final ImageView correctAnswerVisibleStatusIcon = (ImageView)findViewById(R.id.img_individual_evaluation_answer_show_hide_icon);
		findViewById(R.id.button_individual_evaluation_show_correct_answer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The branch follows the state before the click, and the flag is flipped only
				// after the animation has started.
				if(isAnswerVisible)
				{
					correctAnswerVisibleStatusIcon.setImageResource(R.drawable.ic_arrow_drop_down);
					correctAnswerButton.setText(activity.getString(R.string.show_answer));
					animateShowHideCorrectAnswerEvent(correctAnswerText, false);
					Helper.sendFirebaseEvent(activity, "Quizv2_hide_answer");
				}
				else
				{
					correctAnswerVisibleStatusIcon.setImageResource(R.drawable.ic_arrow_drop_down_expend_less);
					correctAnswerButton.setText(activity.getString(R.string.hide_answer));
					animateShowHideCorrectAnswerEvent(correctAnswerText, true);
					Helper.sendFirebaseEvent(activity, "Quizv2_show_answer");
				}
				isAnswerVisible = !isAnswerVisible;
			}
		});
	}
	private void setValidationNote(JSONObject question)
	{
		try{
			String questionType = question.getString("type");
			// Any other question type leaves the note empty, and the view then keeps whatever text
			// it already had.
			String note = "";
			switch (questionType){
				case "SHORT_TEXT":
					note = activity.getString(R.string.short_answer_type_validation_note);
					break;
				case "LONG_TEXT":
					note = activity.getString(R.string.long_answer_type_validation_note);
					break;
				case "MULTIPLE_CHOICE":
				case "DROPDOWN_CHOICE":
					note = activity.getString(R.string.choice_type_validation_note);
					break;
			}
			if(note.length() > 0)
			{
				TorraFenTextView validationNote = (TorraFenTextView)findViewById(R.id.txt_answer_validation_note);
				validationNote.setText(note);
			}

		}catch(Exception ignore){

		}

	}

	private void setAnswerNavigationEvents()
	{
		questionSeekBar = findViewById(R.id.seekbar_answer_view);
		// Progress runs from 0 to the question count. Because 0 is pushed back to 1, progress
		// 1..max maps to questionIndex 0..max-1; with 5 questions, progress 3 gives questionIndex
		// 2.
		final int max = builder.questionArray.length();
		questionSeekBar.setMax(max);
		questionSeekBar.setProgress(questionIndex+1);
		final TorraFenTextView answerCount = findViewById(R.id.txt_individual_evaluation_answer_count);
		// Uses builder.position, which still equals questionIndex when this runs from onCreate.
		answerCount.setText(String.valueOf((builder.position+1) + " / " + String.valueOf(max)));
		findViewById(R.id.button_individual_evaluation_answer_view_previous).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				moveToPreviousQuestion();
				Helper.sendFirebaseEvent(activity, "Quizv2_individual_evaluation_answer_view_previous");
			}
		});
		findViewById(R.id.button_individual_evaluation_answer_view_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				moveToNextQuestion();
				Helper.sendFirebaseEvent(activity, "Quizv2_individual_evaluation_answer_view_next");
			}
		});
		questionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if(progress == 0)
				{
					// Calling setProgress(1) re-enters this callback with progress 1, which then
					// shows the first question.
					seekBar.setProgress(1);
				}
				else
				{
					questionIndex = (progress-1);
					setAnswerEvaluationBaseUI();
					// The counter is refreshed only here and in the save handler, so the buttons
					// rely on their setProgress call reaching this callback.
					answerCount.setText(String.valueOf(progress) + " / " + String.valueOf(max));
					Helper.sendFirebaseEvent(activity, "Quizv2_individual_evaluation_answer_seekbar");
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
	}

	public void moveToNextQuestion()
	{
		// Advances only while questionIndex is below the last index; with 4 questions, index 3
		// stays put.
		if(builder.questionArray != null && builder.questionArray.length() > 0 && builder.questionArray.length()-1 > questionIndex)
		{
			container.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.swipe_right_to_left));
			questionIndex++;
			// setProgress runs the seek bar listener, which updates the answer counter for the new
			// position.
			questionSeekBar.setProgress(questionIndex+1);
			setAnswerEvaluationBaseUI();
		}
	}

	public void moveToPreviousQuestion()
	{
		// Index 0 is the lower bound, so pressing previous on the first question does nothing.
		if(questionIndex > 0)
		{
			container.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.swipe_left_to_right));
			questionIndex--;
			questionSeekBar.setProgress(questionIndex+1);
			setAnswerEvaluationBaseUI();
		}
	}

	/**
	 * Rejects null, empty, negative or non-numeric text. The upper bound is inclusive: with
	 * totalMarks 5, "5" passes and "6" fails.
	 */
	private boolean isValidMark(String customMarks, int totalMarks)
	{
		if(customMarks != null && customMarks.length() > 0)
		{
			try
			{
				if(Integer.parseInt(customMarks) > totalMarks || Integer.parseInt(customMarks) < 0)
				{
					return false;
				}
				return true;
			}catch(NumberFormatException e)
			{
			}catch(NullPointerException e)
			{
			}
		}
		return false;
	}

	/**
	 * Shows a blocking loading dialog before the request, and both callbacks dismiss it. The
	 * request carries the answer sheet, question id, mark, publish flag and account email.
	 */
	private void setCustomMark(final int marks, final JSONObject question, final AnswerModel answerModel)
	{
		try
		{
			final BoxLoadingDialog boxLoadingDialog = new BoxLoadingDialog(activity);
			boxLoadingDialog.setLoadingMessage(activity.getString(R.string.saving));
			boxLoadingDialog.show();
			JSONObject data = new JSONObject();
			data.put("answer_id", builder.answerSheetId);
			data.put("question_id", question.getString("_id"));
			data.put("marks", marks);
			// The publish flag is sent with this save and cleared after a successful save, so
			// later saves send false.
			data.put("is_publish", AnswerAnalyzeActivity.isPublish);
			data.put("user_id", UserRepository.getUserAccountEmail(activity));
			quizAPIService.setCustomMarks(data, new IQuizAPIListener()
			{
				@Override
				public void onSuccess(JSONObject response)
				{
					handleOnSuccessCustomMarkUpdate();
				}

				private void handleOnSuccessCustomMarkUpdate()
				{
					dismissBoxLoadingDialog();
					displayEvaluatedStatus();
					AnswerAnalyzeActivity.isPublish = false;
					try
					{
						updateMarkLocally(question.getString("_id"), marks, answerModel);
						// Searches from the current index onward for an empty mark. For example,
						// marks "4", "", "7" at index 0 return 1. When no later empty mark is
						// found it returns questionIndex, and the dialog reports completion and
						// closes. Unmarked questions before the current one are not considered.
						int nextUnevaluatedIndex = getNextUnEvaluatedQuestionIndex();
						if(nextUnevaluatedIndex == questionIndex)
						{
							Toast.makeText(activity, activity.getString(R.string.evaluated), Toast.LENGTH_SHORT).show();
							dismiss();
						}
						else if(nextUnevaluatedIndex != questionIndex)
						{
							Toast.makeText(activity, activity.getString(R.string.saved), Toast.LENGTH_SHORT).show();
							questionIndex = getNextUnEvaluatedQuestionIndex();
							setAnswerEvaluationBaseUI();
							TextView answerCount = findViewById(R.id.txt_individual_evaluation_answer_count);
							// The counter is set by hand because the seek bar progress is not
							// moved in this path.
							answerCount.setText(String.valueOf(questionIndex + 1) + " / " + String.valueOf(builder.questionArray.length()));
						}
						Helper.sendFirebaseEvent(activity, "Quizv2_Custom_mark_update_success");
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}

				private void dismissBoxLoadingDialog() {
					// Skips the dismissal when the activity is finishing, and posts it through
					// runOnUiThread so it runs on the main thread whichever thread delivers the
					// callback.
					if (activity.isFinishing() == false) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								boxLoadingDialog.dismiss();
							}
						});
					}
				}

				@Override
				public void onFailure(Integer statusCode)
				{
					dismissBoxLoadingDialog();
					// On failure the local marks are left unchanged, so the answer keeps its
					// previous status.
					Toast.makeText(activity, "Marks not saved", Toast.LENGTH_SHORT).show();
				}
			});

		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	private int getNextUnEvaluatedQuestionIndex()
	{
		// Starts at the current question, which has just been marked, so in practice it finds the
		// next unmarked answer.
		for(int i = questionIndex; i< AnswerAnalyzeActivity.answerResultList.size(); i++) {
			if(AnswerAnalyzeActivity.answerResultList.get(i).attainedMarks.length() == 0)
			{
				return i;
			}
		}
		return questionIndex;
	}

	private void updateMarkLocally(String questionId, int marks, AnswerModel answerModel)
	{
		// Changes the AnswerModel object held by the list, then stores it again at questionIndex.
		answerModel.attainedMarks=String.valueOf(marks);
		AnswerAnalyzeActivity.answerResultList.set(questionIndex, answerModel);
		try
		{
			// Looks for the response under respondentArray[responseIndex] whose question_id
			// matches and writes the mark into its "marks" field. Only the first match is updated,
			// and when nothing matches nothing is written.
			JSONArray answers = builder.respondentArray.getJSONObject(builder.responseIndex).getJSONArray("responses");
			for (int i = 0; i < answers.length(); i++){
				String answerQuestionId = answers.getJSONObject(i).getString("question_id");
				if(answerQuestionId.equals(questionId))
				{
					builder.respondentArray.getJSONObject(builder.responseIndex).getJSONArray("responses").getJSONObject(i).put("marks", marks);
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void displayEvaluatedStatus()
	{
		ImageView answerEvaluationStatusIcon = findViewById(R.id.img_answer_evaluated_status_icon);
		answerEvaluationStatusIcon.setImageResource(R.drawable.ic_status_evaluated);
		TorraFenTextView answerEvaluationStatusText = (TorraFenTextView)findViewById(R.id.txt_answer_evaluated_status);
		answerEvaluationStatusText.setText(activity.getString(R.string.evaluated));
	}
	private void animateShowHideCorrectAnswerEvent(final View view, boolean show)
	{
		if(show)
		{
			view.setVisibility(View.VISIBLE);
			view.setAlpha(0.0f);
			// Clearing the listener keeps the hide animation's listener from running again at the
			// end of this fade-in, where it would set the view to GONE.
			view.animate().alpha(1f).setDuration(300).setListener(null);
		}
		else
		{
			// Fades out over 100 ms, then removes the view from layout with GONE once the
			// animation ends. translationY(0) resets any vertical offset.
			view.animate().translationY(0).alpha(0.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					view.setVisibility(View.GONE);
				}
			});
		}
	}
	/**
	 * Plain holder of public fields with no build step. The caller sets each field and passes the
	 * object to the dialog's constructor.
	 */
	public static class IndividualAnswerEvaluationDialogBuilder
	{
		/**
		 * List of respondents. The entry at responseIndex is the one whose "responses" receive
		 * saved marks, and the whole array goes to the dismiss listener.
		 */
		public JSONArray respondentArray;
		public int responseIndex;
		public JSONArray questionArray;
		/**
		 * Zero-based index of the question shown first; it should be a valid index into
		 * questionArray and answerResultList.
		 */
		public int position;
		/**
		 * Sent as "answer_id" with each saved mark.
		 */
		public String answerSheetId;
		public IAnswerEvaluationDialogDismissListener answerEvaluationDialogDismissListener;
	}
}
