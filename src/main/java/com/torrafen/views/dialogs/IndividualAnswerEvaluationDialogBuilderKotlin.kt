/*
 * Shows one respondent's answer to one quiz question at a time in a dialog. The user can step
 * through every question with previous and next buttons or a seek bar, and an owner can save a
 * custom mark for non-choice questions. All settings come from the nested holder, which is filled
 * through its Builder subclass. onCreate wires the owner state, the per-question view, the
 * correct-answer toggle and navigation, in that order. Each move changes questionIndex and then
 * calls setAnswerEvaluationBaseUI, which redraws the views from questionArray and answerResultList
 * at that index. A saved mark goes to the server first. On success it is written into the shared
 * answer and respondent lists, persisted, and the dialog jumps forward to the next unevaluated
 * question; on dismissal the respondent list is handed back through the dismiss listener.
 */
package com.torrafen.views.dialogs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.textfield.TextInputEditText
import com.torrafen.R
import com.torrafen.database.QuizAnswersDAO
import com.torrafen.database.QuizDAO
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.AnswerModel
import com.torrafen.modules.ChoicesItemQuiz
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.modules.RespondentsItemQuiz
import com.torrafen.modules.ResponsesItemQuiz
import com.torrafen.modules.UpdateMarks
import com.torrafen.repository.QuizAnswersRepository
import com.torrafen.repository.QuizRepositoryKotlin
import com.torrafen.repository.UserRepository
import com.torrafen.utils.Helper
import com.torrafen.views.activities.AnswerAnalyzeActivityKotlin
import com.torrafen.views.customViews.TorraFenTextView
import com.torrafen.views.interfaces.IAnswerEvaluationDialogDismissListenerKotlin
import com.torrafen.views.interfaces.IPictureCardClickListener

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IndividualAnswerEvaluationDialogBuilderKotlin(activity: Activity,builder: IndividualAnswerEvaluationDialogBuilderKotlin):Dialog(activity, R.style.FadeAnimationDialogTheme){

    private val activity:Activity    = activity;

    /**
     * Settings holder read throughout; its answerResultList and respondentArray are changed in
     * place when a mark is saved, so the caller sees the new marks through the same list objects.
     */
    private val builder:IndividualAnswerEvaluationDialogBuilderKotlin    = builder

    /**
     * Its progress is always questionIndex + 1 (range 1..question count), because progress 0 is
     * refused in the change listener.
     */
    private var questionSeekBar:SeekBar?  =  null

    /**
     * Zero-based index into both questionArray and answerResultList; the two lists are expected to
     * line up position by position.
     */
    private var questionIndex:Int           = 0

    /**
     * Created only when the publish status is written to the local database after a successful
     * save.
     */
    private var quizRepositoryKotlin:QuizRepositoryKotlin?        =   null;

    /**
     * Assigned in setCustomMark before the request is sent; updateMarkLocally skips the database
     * write while this is still null.
     */
    private var quizAnswersRepository:QuizAnswersRepository?     = null;

    private var customMarks:TextInputEditText?    = null

    /**
     * Not reset when moving between questions, so a revealed correct answer stays revealed on the
     * next question.
     */
    private var isAnswerVisible:Boolean = false

    private var correctAnswerText:TorraFenTextView?     = null

    /**
     * The whole question area; it gets the swipe animation on previous and next.
     */
    private var container:LinearLayout?                   = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_inflate_survey_heart_quiz_individual_answer_evaluation)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        container    = findViewById(R.id.linear_layout_individual_evaluation_container)

        correctAnswerText  =   findViewById(R.id.txt_individual_evaluation_correct_answer)

        customMarks   =   findViewById(R.id.edt_individual_evaluation_custom_marks)

        // Start on the question the caller selected; builder.position is not read again except for
        // the first count label.
        questionIndex = builder.position

        // Sets the owner-based default for the marks field and save button;
        // setAnswerEvaluationBaseUI then overrides both per question type.
        setOwnerUI();

        setAnswerEvaluationBaseUI();

        // Runs after the base UI, so for the first question a FILE_UPLOAD type hides the
        // show-answer button even when the submitted answer is empty.
        setCorrectAnswerEvents();

        setAnswerNavigationEvents();

        setOnDismissListener {
            // Hands back the respondent list only when both the list and the listener are set, so
            // the caller can refresh marks changed while the dialog was open.
            builder.respondentArray?.let { builder.answerEvaluationDialogDismissListener?.onDismissEvent(it) }
        }

    }

    private fun setOwnerUI(){
        // Compared with true because isOwner is a nullable Boolean; null is treated like false and
        // locks the marks field.
        if(builder.isOwner==true){
            customMarks?.setEnabled(true)
            findViewById<View>(R.id.button_individual_evaluation_save_marks).visibility = View.VISIBLE;
        } else{
            customMarks?.setEnabled(false)
            findViewById<View>(R.id.button_individual_evaluation_save_marks).visibility  = View.GONE;
        }
    }

    /**
     * Redraws every per-question view for questionIndex and is called again on each navigation
     * step or save. Views a branch does not touch keep whatever the previous question set on them.
     */
    private fun setAnswerEvaluationBaseUI(){
        try {

            // Both lists are read with !! and indexed directly, so they must be non-null and at
            // least questionIndex + 1 long. Only JSONException is caught here.
            val questionObject: QuestionsItemQuiz = builder.questionArray!![questionIndex]

            val answerModel:AnswerModel = builder.answerResultList!![questionIndex]

            val questionTitleTextView:TorraFenTextView = findViewById(R.id.txt_individual_evaluation_question_title)

            questionTitleTextView.setText("${questionIndex + 1}. ${questionObject.title}")

            // submittedAnswerTxt element
            val submittedAnswerTxt:TorraFenTextView = findViewById(R.id.txt_individual_evaluation_submitted_answer)

            // The type is matched ignoring case, but the answer must also be non-empty. An empty
            // file-upload answer falls to the else branch and shows the correct-answer button.
            if (questionObject.type.equals(
                    "FILE_UPLOAD",
                    ignoreCase = true
                ) && answerModel.userAnswer.isNotEmpty()
            ) {
                findViewById<LinearLayout>(R.id.button_individual_evaluation_show_correct_answer)
                    .visibility = View.GONE
                // get file name from user answer
                val userAnswer: String = answerModel.userAnswer
                val lastIndex: Int = userAnswer.lastIndexOf('/')
                // The file name is the text after the last slash: "uploads/a/report.pdf" gives
                // "report.pdf". With no slash lastIndexOf returns -1, so the whole string is used.
                val fileName: String = userAnswer.substring(lastIndex + 1)

                // set property
                submittedAnswerTxt.setClickable(true)
                submittedAnswerTxt.setOnClickListener(View.OnClickListener {
                    // The listener receives both the bare file name and the full stored answer
                    // string.
                    builder.answerEvaluationDialogDismissListener?.downloadFileClickEvent(fileName,userAnswer)
                })
            } else {
                findViewById<LinearLayout>(R.id.button_individual_evaluation_show_correct_answer)
                    .visibility = View.VISIBLE
                /**
                 * No uploaded file to download: the answer text is made non-clickable
                 * and its click action does nothing.
                 */
                submittedAnswerTxt.setClickable(false)
                // The empty listener replaces any download listener left by a previous file-upload
                // question, since the same text view is reused.
                submittedAnswerTxt.setOnClickListener(View.OnClickListener { })
            }

            submittedAnswerTxt.setText(answerModel.userAnswer)

            submittedAnswerTxt.setTextColor(answerModel.color)

            // The field shows the stored mark text; an unevaluated answer shows whatever
            // attainedMarks holds, such as an empty string.
            customMarks!!.setText(answerModel.attainedMarks)

            val marksTxt:TorraFenTextView = findViewById(R.id.txt_individual_evaluation_marks)

            // Shows the maximum beside the input, for example " / 10".
            marksTxt.setText(" / " + questionObject.marks)

            try {

                val marks:String? = answerModel.attainedMarks

                // Null, empty or "-1" show pending, while "0" or "7" show evaluated. A non-numeric
                // mark throws in toInt, the catch below ignores it, and the status keeps what the
                // previous question showed.
                if (marks != null && marks.isNotEmpty()) {
                    if (marks.toInt() > -1) {
                        displayEvaluatedStatus()
                    } else {
                        displayPendingStatus()
                    }
                } else {
                    displayPendingStatus()
                }

            } catch (e: NumberFormatException) {

            }
            // show the validation note that matches the question type
            setValidationNote(questionObject)

            val cancelBtn:TorraFenTextView = findViewById(R.id.button_individual_evaluation_cancel)

            // These type names are compared exactly, unlike the case-insensitive FILE_UPLOAD
            // checks. Choice questions are read-only here whatever the owner flag, so the save
            // button is hidden and the cancel button becomes Close.
            if (questionObject.type == "MULTIPLE_CHOICE" || questionObject.type == "DROPDOWN_CHOICE") {

                findViewById<View>(R.id.button_individual_evaluation_save_marks).visibility = View.GONE;

                cancelBtn.setText(activity.getString(R.string.close))

                customMarks?.setEnabled(false)

                correctAnswerText?.setText(getCorrectAnswerTextForChoiceQuestion(questionObject))

            } else {
                // For non-owners nothing here changes, so the save button stays hidden from
                // setOwnerUI and the cancel button keeps its previous text.
                if (builder.isOwner == true) {
                    customMarks?.setEnabled(true)
                    findViewById<View>(R.id.button_individual_evaluation_save_marks).visibility =
                        View.VISIBLE;
                    cancelBtn.setText(activity.getString(R.string.cancel))
                    // Sets a new click listener for this question's object and answer model,
                    // replacing the one from the question shown before.
                    setSaveButtonEvent(questionObject,answerModel)
                }
                // Free-text questions show the stored correct answer, or an empty string when it
                // is null.
                correctAnswerText?.setText(questionObject.correctAnswer ?: "")
            }

            // Dismissing also fires the dismiss listener set in onCreate.
            cancelBtn.setOnClickListener(View.OnClickListener {
                dismiss()
                Helper.sendFirebaseEvent(activity, "Quizv2_individual_evaluation_cancel")
            })

        }catch (e:JSONException){
            e.printStackTrace()
        }
    }

    private fun displayPendingStatus(){
        findViewById<ImageView>(R.id.img_answer_evaluated_status_icon).setImageResource(R.drawable.ic_status_pending)
        findViewById<TorraFenTextView>(R.id.txt_answer_evaluated_status).setText(activity.getString(R.string.pending))
    }

    // label of the first choice whose answer flag is set, or an empty string
    private fun getCorrectAnswerTextForChoiceQuestion(questionObject: QuestionsItemQuiz):String {

        // Only the first choice flagged as the answer is returned: with choices A (no), B (yes)
        // and C (yes) the result is "B". A list with no flagged choice, an empty list or null
        // gives "".
        val choiceOptions:List<ChoicesItemQuiz?>? = questionObject.choices

        if(choiceOptions!=null && choiceOptions.isNotEmpty()){

            for (choiceOptionObj:ChoicesItemQuiz? in choiceOptions){

                // A null entry in the list would throw here, and a flagged choice with a null
                // label would throw on the next line.
                if (choiceOptionObj!!.isAnswer == true) {
                    return choiceOptionObj.label!!
                }
            }
        }
        return ""
    }

    private fun setSaveButtonEvent(questionObject: QuestionsItemQuiz, answerModel: AnswerModel){

        findViewById<View>(R.id.button_individual_evaluation_save_marks).setOnClickListener(View.OnClickListener {

            try {
                Helper.sendFirebaseEvent(activity, "Quizv2_individual_evaluation_save_marks")

                // The text is read at click time, so whatever the user typed last is what gets
                // checked and sent.
                val marks = customMarks!!.text.toString()

                // The question's maximum marks must be set; !! throws otherwise, and only
                // JSONException is caught below.
                val totalMarks = questionObject.marks!!

                // An invalid mark shows a toast and sends nothing. A valid mark is sent only while
                // the device is online; offline shows the no-connection toast.
                if (isValidMark(marks, totalMarks)) {
                    // set custom mark
                    if (Helper.isDeviceOnline(activity)) {
                        setCustomMark(customMarks!!.text.toString().toInt(),questionObject,answerModel)
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.no_connection), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(activity,activity.getString(R.string.enter_valid_mark),Toast.LENGTH_SHORT).show();
                }
            }catch (e:JSONException){
                e.printStackTrace()
            }

        })
    }

    private fun setCorrectAnswerEvents(){

        // This listener is attached once in onCreate and reused for every question, toggling the
        // shared correctAnswerText view.
        val showHideText:TorraFenTextView = findViewById(R.id.txt_individual_evaluation_show_correct_answer)

        val showHideIcon:ImageView = findViewById(R.id.img_individual_evaluation_answer_show_hide_icon)

        // Visibility is chosen from the starting question only. Later questions set the button's
        // visibility again in setAnswerEvaluationBaseUI.
        val questionObject:QuestionsItemQuiz? = builder.questionArray?.get(questionIndex);

        val questionType:String? = questionObject?.type

        if (questionType.equals("FILE_UPLOAD",ignoreCase = true)) {
            findViewById<View>(R.id.button_individual_evaluation_show_correct_answer).visibility = View.GONE
        } else {
            findViewById<View>(R.id.button_individual_evaluation_show_correct_answer).visibility = View.VISIBLE
        }

        findViewById<View>(R.id.button_individual_evaluation_show_correct_answer).setOnClickListener(View.OnClickListener {

            // The icon, the label and the fade run in opposite directions for hide and show, and
            // then the flag is flipped for the next click.
            if(isAnswerVisible){
                showHideIcon.setImageResource(R.drawable.ic_arrow_drop_down)
                showHideText.setText(activity.getString(R.string.show_answer))
                animateShowHideCorrectAnswerEvent(correctAnswerText!!, false)
                Helper.sendFirebaseEvent(activity, "Quizv2_hide_answer");
            }
            else{
                showHideIcon.setImageResource(R.drawable.ic_arrow_drop_down_expend_less)
                showHideText.setText(activity.getString(R.string.hide_answer))
                animateShowHideCorrectAnswerEvent(correctAnswerText!!, true)
                Helper.sendFirebaseEvent(activity, "Quizv2_show_answer");
            }
            isAnswerVisible = !isAnswerVisible
        })
    }

    private fun setValidationNote(questionObject: QuestionsItemQuiz){
        try {
            val validationNote:TorraFenTextView = findViewById(R.id.txt_answer_validation_note)

            var noteText = ""

            // Any other type leaves noteText empty, so the note view keeps the text of the
            // previously shown question.
            when(questionObject.type){

                "FILE_UPLOAD" -> noteText = activity.getString(R.string.fileupload_answer_type_validation_note)

                "LONG_TEXT"  -> noteText = activity.getString(R.string.long_answer_type_validation_note)

                "MULTIPLE_CHOICE" -> noteText = activity.getString(R.string.choice_type_validation_note)

                "DROPDOWN_CHOICE" -> noteText = activity.getString(R.string.dropdown_answer_type_validation_note)

                "SHORT_TEXT" -> noteText = activity.getString(R.string.short_answer_type_validation_note)
            }

            if(noteText.isNotEmpty()){
                validationNote.setText(noteText)
            }

        }catch (e:Exception){
            
        }
    }

    private fun setAnswerNavigationEvents(){

        // set seekbar progress
        questionSeekBar = findViewById<SeekBar>(R.id.seekbar_answer_view)

        // With 5 questions the bar runs 0..5 and question index 2 shows as progress 3 with the
        // label "3 / 5".
        val maxProgress:Int = builder.questionArray!!.size

        questionSeekBar?.setMax(maxProgress)

        questionSeekBar?.setProgress(questionIndex + 1)

        val questionCount:TorraFenTextView = findViewById(R.id.txt_individual_evaluation_answer_count)

        questionCount.setText("${(builder.position + 1)} / $maxProgress")


        // Both buttons only take a step when a neighbouring question exists; at either end a tap
        // does nothing but log the event.
        findViewById<View>(R.id.button_individual_evaluation_answer_view_previous).setOnClickListener(View.OnClickListener {
            moveToPreviousQuestion()
            Helper.sendFirebaseEvent(activity, "Quizv2_individual_evaluation_answer_view_previous")
        })


        findViewById<View>(R.id.button_individual_evaluation_answer_view_next).setOnClickListener(View.OnClickListener {
            moveToNextQuestion()
            Helper.sendFirebaseEvent(activity, "Quizv2_individual_evaluation_answer_view_next")
        })

        questionSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Progress 0 has no question. Setting it back to 1 calls this listener again with
                // 1, which selects index 0.
                if (progress == 0) {
                    seekBar.setProgress(1)
                } else {
                    // This also runs when the code sets progress itself in the move methods and
                    // after a save. This branch is what keeps the count label in step with those
                    // changes.
                    questionIndex = progress - 1
                    setAnswerEvaluationBaseUI()
                    questionCount.setText("$progress / $maxProgress")
                    Helper.sendFirebaseEvent(activity, "Quizv2_individual_evaluation_answer_seekbar")
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

        })
    }

    /**
     * Advances only while questionIndex < size - 1; at the last question, or with a null or empty
     * list, nothing happens.
     */
    fun moveToNextQuestion(){
        if ((builder.questionArray != null) && builder.questionArray!!.isNotEmpty() && (builder.questionArray!!.size - 1) > questionIndex) {

            // The animation starts before the content is swapped, so the new question appears
            // within the swipe.
            container!!.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    R.anim.swipe_right_to_left
                )
            )

            // update question index
            questionIndex++

            // update seekbar progress
            questionSeekBar!!.progress = (questionIndex + 1)

            setAnswerEvaluationBaseUI()
        }
    }

    /**
     * Stops at index 0; no wrap-around to the last question.
     */
    fun moveToPreviousQuestion() {

        if (questionIndex > 0) {

            container!!.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    R.anim.swipe_left_to_right
                )
            )

            // update question index
            questionIndex--

            // update seekbar progress
            questionSeekBar!!.progress = (questionIndex + 1)

            setAnswerEvaluationBaseUI()
        }
    }

    /**
     * Null or empty text and non-integers such as "7.5" or "abc" give false. Otherwise only the
     * upper bound is compared: with totalMarks 10, "10" passes and "11" fails.
     */
    private fun isValidMark(marks: String?, totalMarks: Int): Boolean {
        try {
            if (!(marks == null || marks.length == 0)) {
                return marks.toInt() <= totalMarks
            }
        } catch (e: NumberFormatException) {
            return false
        } catch (e: NullPointerException) {
            return false
        }
        return false
    }

    // shows a dialog telling the user that their edit rights were removed
    private fun showRightsRemoved(){

        // Shown after the server reports that this user can no longer save data; the evaluation
        // dialog has already been dismissed by then.
        val pictureStyleModel:PictureStyleModel = PictureStyleModel()

        pictureStyleModel.message = activity.getString(R.string.rights_removed_form)

        pictureStyleModel.title = activity.getString(R.string.edit_rights_removed)

        pictureStyleModel.positiveButtonText = activity.getString(R.string.ok)

        pictureStyleModel.imageId = R.drawable.ic_warning_white_vector

        val pictureCardStyleDialog:PictureCardStyleDialog = PictureCardStyleDialog(
            activity,
            pictureStyleModel)

        // The listener is stored on the model after the card dialog is built; OK only closes the
        // card, and the negative action does nothing.
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss()
            }

            override fun triggerNegativeButtonAction() {

            }

        }

        pictureCardStyleDialog.show()
    }

    /**
     * Sends the custom mark to the server. On success the mark is stored locally and the dialog
     * moves to the next unevaluated question.
     */
    private fun setCustomMark(mark: Int, questionObject: QuestionsItemQuiz, answerModel: AnswerModel){

        try {

            // The loading dialog stays up until the callback dismisses it on every path: failure,
            // an unsuccessful response, a false result, lost rights or success.
            val dialog:BoxLoadingDialog = BoxLoadingDialog(activity)

            dialog.setLoadingMessage(activity.getString(R.string.saving))

            dialog.show()

            val updateMarks:UpdateMarks = UpdateMarks()

            // The request names the answer sheet, question, mark and quiz, plus publish and
            // true-owner flags read from static fields of AnswerAnalyzeActivityKotlin.
            updateMarks.answerId = builder.answerSheetId

            updateMarks.questionId = questionObject.id

            updateMarks.marks = mark

            updateMarks.isPublish = AnswerAnalyzeActivityKotlin.isPublish

            updateMarks.userId = UserRepository.getUserAccountEmail(activity)

            updateMarks.submitterIsOwner = AnswerAnalyzeActivityKotlin.isTrueOwner

            updateMarks.quizId = builder.quizId

            val quizAnswersDAO:QuizAnswersDAO = TorraFenDatabase.getDatabase(activity).quizAnswersDAO

            quizAnswersRepository   = QuizAnswersRepository(quizAnswersDAO,context)

            // The API token is sent as a Bearer value in the auth header.
            val auth:String = "Bearer " + UserRepository.getQuizUserAPIToken(activity)

            val call: Call<DeleteResponseFormResponse>? = quizAnswersRepository?.setCustomMarks(updateMarks, auth)

            call?.enqueue(object :Callback<DeleteResponseFormResponse> {

                override fun onResponse(
                    call: Call<DeleteResponseFormResponse>,
                    response: Response<DeleteResponseFormResponse>
                ) {

                    if (response.isSuccessful) {

                        // Only an explicit false ends the flow here; a missing flag counts as
                        // allowed and the result check below decides.
                        if (response.body()?.user_can_save_data != null && response.body()?.user_can_save_data == false) {
                            dismissBoxLoadingDialog()
                            this@IndividualAnswerEvaluationDialogBuilderKotlin.dismiss()
                            showRightsRemoved()
                            return
                        }

                        // Order matters. The success handler sets isPublish to false before
                        // updatePubishStatusInDB reads it, so the local database stores false.
                        if (response.body()?.result == true) {
                            handleOnSuccessCustomMarkUpdate()
                            // update publish status in local db
                            updatePubishStatusInDB()
                        } else {
                            dismissBoxLoadingDialog()
                        }

                    } else {
                        dismissBoxLoadingDialog()
                    }
                }

                override fun onFailure(call: Call<DeleteResponseFormResponse>, t: Throwable) {
                    dismissBoxLoadingDialog()
                }

                private fun dismissBoxLoadingDialog() {
                    // Skips dismissing when the activity is finishing, so the loading dialog is
                    // not touched after its window is going away.
                    if (!activity.isFinishing) {
                        activity.runOnUiThread(java.lang.Runnable { dialog.dismiss() })
                    }
                }

                private fun handleOnSuccessCustomMarkUpdate() {
                    dismissBoxLoadingDialog()
                    // Marks the current question evaluated in the view before the dialog moves on
                    // or closes.
                    displayEvaluatedStatus()
                    AnswerAnalyzeActivityKotlin.isPublish = false
                    try {
                        // update answer in local db
                        updateMarkLocally(questionObject.id!!, mark,answerModel)
                        // save and move
                        var questionIndex:Int = getNextUnEvaluatedQuestionIndex()

                        if (questionIndex == this@IndividualAnswerEvaluationDialogBuilderKotlin.questionIndex) {
                            // completely evaluated
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.evaluated),
                                Toast.LENGTH_SHORT
                            ).show()
                            // The callback object has no dismiss method, so this closes the
                            // evaluation dialog itself, which triggers the dismiss listener.
                            dismiss()
                        } else if (questionIndex != this@IndividualAnswerEvaluationDialogBuilderKotlin.questionIndex) {
                            // saved
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.saved),
                                Toast.LENGTH_SHORT
                            ).show()
                            // Recomputes the same forward search. Setting the seek bar progress
                            // then runs its listener, which also refreshes the count label.
                            this@IndividualAnswerEvaluationDialogBuilderKotlin.questionIndex =
                                getNextUnEvaluatedQuestionIndex()
                            questionSeekBar!!.progress =
                                (this@IndividualAnswerEvaluationDialogBuilderKotlin.questionIndex + 1)
                            setAnswerEvaluationBaseUI()
                            findViewById<TextView>(R.id.txt_individual_evaluation_answer_count).text =
                                "" + (this@IndividualAnswerEvaluationDialogBuilderKotlin.questionIndex + 1) + " / " + builder.questionArray!!.size
                        }
                        Helper.sendFirebaseEvent(activity, "Quizv2_Custom_mark_update_success")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            })

        }catch (e:JSONException){
            e.printStackTrace()
        }

    }

    private fun updatePubishStatusInDB(){
        val quizDAO:QuizDAO = TorraFenDatabase.getDatabase(activity).quizDAO
        quizRepositoryKotlin = QuizRepositoryKotlin(quizDAO,activity)
        GlobalScope.launch {
            // Runs off the calling thread on GlobalScope. It requires the hosting activity's
            // intent to carry INTENT_FORM_ID; !! throws inside the coroutine otherwise.
            quizRepositoryKotlin!!.updatePublishStatus(AnswerAnalyzeActivityKotlin.isPublish,activity.intent.getStringExtra("INTENT_FORM_ID")!!)
        }
    }

    /**
     * check current question has evaluated or not if current question not evaluated yet then return this
     * index. if current question already evaluated then move one step forword and check again like this
     * repeat again and again.
     *
     * if not found unevaluated question from current index then return current index.
     */
    private fun getNextUnEvaluatedQuestionIndex():Int{

        // The search only looks forward from the current question; unevaluated questions before it
        // are never found.
        var questionIndex = this.questionIndex

        val answerListSize = builder.answerResultList!!.size

        while (questionIndex < answerListSize) {
            val groupModel = builder.answerResultList!![questionIndex]
            var marks: String? = groupModel.attainedMarks
            // Only an empty, non-null mark counts as unevaluated here. Null or "-1" are skipped
            // even though the status line shows them as pending.
            if (marks != null && marks.isEmpty()) {
                return questionIndex
            }
            ++questionIndex
        }

        // Returning the current index when nothing is found is what tells the success handler that
        // evaluation is complete.
        return this.questionIndex
    }

    /**
     * set mark in answer list, in quiz sheet respondent array and update quiz sheet in local db.
     */
    private fun updateMarkLocally(questionId:String,mark:Int,answerModel: AnswerModel){

        answerModel.attainedMarks = mark.toString()

        // answerModel is the object taken from this same index, so this stores the changed object
        // back in its own slot.
        builder.answerResultList!![questionIndex] = answerModel

        try {

            // set attain marks and update in db
            var responses:List<ResponsesItemQuiz?>? = builder.respondentArray!![builder.responseIndex].responses

            if (responses != null) {
                for (response:ResponsesItemQuiz? in responses){
                    if(response?.questionId.equals(questionId,ignoreCase = true)){
                        break
                    }
                }
            }

            // Finds the response for this question in the current respondent by exact id match,
            // sets its marks, and saves that respondent's whole response list under the respondent
            // id.
            var i = 0
            // The response list must be non-null; !! throws here otherwise, and only JSONException
            // is caught.
            val responseListSize:Int = responses!!.size

            while (i < responseListSize) {
                val qId = responses!![i]!!.questionId
                if (qId == questionId) {
                    responses = builder.respondentArray!![builder.responseIndex].responses
                    responses?.get(i)?.marks = mark
                    // Without a repository the mark still changes in memory and reaches the caller
                    // through the dismiss listener, but nothing is saved to the database.
                    if (quizAnswersRepository != null) {
                        responses = builder.respondentArray!![builder.responseIndex].responses
                        quizAnswersRepository!!.updateResponseList(
                            responses as List<ResponsesItemQuiz>,
                            builder.respondentArray!![builder.responseIndex].id
                        )
                    }
                    break
                }
                ++i
            }

        }catch (e:JSONException){
            e.printStackTrace()
        }
    }

    private fun displayEvaluatedStatus(){
        findViewById<ImageView>(R.id.img_answer_evaluated_status_icon).setImageResource(R.drawable.ic_status_evaluated)
        findViewById<TorraFenTextView>(R.id.txt_answer_evaluated_status).setText(activity.getString(R.string.evaluated))
    }

    private fun animateShowHideCorrectAnswerEvent(view: View, isShow: Boolean) {

        if (isShow) {
            view.visibility = View.VISIBLE
            view.alpha = 0.0f
            // setListener(null) removes the listener left by an earlier hide. Without it, that
            // listener would set the view back to GONE when this fade-in ends.
            view.animate()
                .alpha(1.0f)
                .setDuration(300).setListener(null)
        } else {
            // The hide fade is shorter (100 ms) than the show (300 ms). The view becomes GONE only
            // when the fade ends, so it keeps its space until then.
            view.animate()
                .translationY(0f)
                .alpha(0.0f)
                .setDuration(100)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        view.visibility = View.GONE
                    }
                })
        }
    }

    /**
     * The settings holder the dialog reads. It is open so Builder can extend it, and every field
     * can also be set directly.
     */
    open class IndividualAnswerEvaluationDialogBuilderKotlin{

        var answerSheetId:String? = null

        /**
         * Zero-based index of the question to open first.
         */
        var position:Int = 0

        /**
         * Nullable owner flag; only true enables editing.
         */
        var isOwner:Boolean? = false

        var questionArray:ArrayList<QuestionsItemQuiz>?   =   null

        var answerResultList: ArrayList<AnswerModel>?         =  null

        /**
         * All respondents; responseIndex selects the one whose saved responses get the new mark.
         */
        var respondentArray:ArrayList<RespondentsItemQuiz>?     = null

        var responseIndex:Int     = 0

        var quizId:String? = null

        var answerEvaluationDialogDismissListener:IAnswerEvaluationDialogDismissListenerKotlin? = null;

    }

    /**
     * Fills the holder above one value at a time; it is itself the holder the dialog takes.
     */
    class Builder : IndividualAnswerEvaluationDialogBuilderKotlin() {
        /**
         * The JVM names avoid clashing with the setX accessors Java already sees for the inherited
         * properties, since these return the Builder instead of nothing. Java callers use the
         * withX names.
         */
        @JvmName("withAnswerSheetId")
        fun setAnswerSheetId(answerSheetId: String?) = apply { this.answerSheetId = answerSheetId }
        @JvmName("withPosition")
        fun setPosition(position: Int) = apply { this.position = position }
        @JvmName("withQuestionArray")
        fun setQuestionArray(questionArray: ArrayList<QuestionsItemQuiz>?) = apply { this.questionArray = questionArray }
        @JvmName("withResponseIndex")
        fun setResponseIndex(responseIndex: Int) = apply { this.responseIndex = responseIndex }
        @JvmName("withRespondentArray")
        fun setRespondentArray(respondentArray: ArrayList<RespondentsItemQuiz>?) = apply { this.respondentArray = respondentArray }
        @JvmName("withQuizId")
        fun setQuizId(quizId: String?) = apply { this.quizId = quizId }
        @JvmName("withOwner")
        fun setOwner(isOwner: Boolean?) = apply { this.isOwner = isOwner }
        @JvmName("withAnswerResultList")
        fun setAnswerResultList(answerResultList: ArrayList<AnswerModel>?) = apply { this.answerResultList = answerResultList }
        @JvmName("withAnswerEvaluationDialogDismissListener")
        fun setAnswerEvaluationDialogDismissListener(listener: IAnswerEvaluationDialogDismissListenerKotlin) =
            apply { this.answerEvaluationDialogDismissListener = listener }
    }

}
