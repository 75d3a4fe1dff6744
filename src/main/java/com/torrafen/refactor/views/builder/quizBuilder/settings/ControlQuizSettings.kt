/*
 * Binds the quiz builder's control settings screen to the quiz's setting and quizData objects.
 * onCreateView takes the quiz from the activity-scoped QuizBuilderViewModel and calls initUI.
 * initUI runs one routine per section. Each routine first copies the stored value into its widget
 * and then attaches a listener, so loading saved state never fires the listeners. User edits are
 * written straight back onto the quiz, with no save step here. Opening and closing schedule times
 * are held as millisecond strings, so they are parsed with toLong on every read and written back
 * with toString.
 */
package com.torrafen.refactor.views.builder.quizBuilder.settings

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.torrafen.R
import com.torrafen.databinding.FragmentControlQuizSettingsBinding
import com.torrafen.databinding.LayoutInflateTorrafenQuizTimePickerBinding
import com.torrafen.refactor.models.dbmodels.Duration
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderViewModel

import dagger.hilt.android.AndroidEntryPoint

import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONException

/**
 * Hilt entry point, so the fragment can receive the activity-scoped QuizBuilderViewModel through
 * activityViewModels.
 */
@AndroidEntryPoint(Fragment::class)
class ControlQuizSettings : Hilt_ControlQuizSettings() {
    /**
     * -------------------- Data Binding --------------------
     */
    private var _binding: FragmentControlQuizSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws on
     * the non-null assertion.
     */
    private val binding get() = _binding!!

    /**
     * -------------------- View Models --------------------
     */
    private val quizBuilderViewModel: QuizBuilderViewModel by activityViewModels()

    /**
     * -------------------- Data Models --------------------
     */
    private lateinit var quiz: Quiz


    /**
     * -------------------- Override Methods --------------------
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentControlQuizSettingsBinding.inflate(inflater, container, false)
        val root = binding.root
        // Pads only the bottom by the system-bar inset, so the last settings stay above the
        // navigation bar while the top edge is left to the host.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, 0, 0, insets.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }

        // get the quiz data
        quiz = quizBuilderViewModel.currentQuiz

        // init the ui
        initUI()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // instance lives on in the back stack.
        _binding = null
    }


    /**
     * -------------------- Control Quiz Settings Sections --------------------
     */

    private fun collectEmailAddress() {
        binding.apply {
            // A null setting shows as unchecked, and every setter below is skipped through the
            // safe calls.
            checkboxCollectEmailQuiz.isChecked = quiz.setting?.isEmail ?: false

            // Kept as a named listener and attached after the initial isChecked assignment, so
            // restoring the saved value does not open the email alert.
            val onCbCheckChanged = CompoundButton.OnCheckedChangeListener { _, isChecked ->
                FirebaseUtils.logEvent(
                    context,
                    "sh_quiz_builder_collect_email_$isChecked"
                )
                // Unchecking always clears the flag directly; only checking goes through the
                // confirmation alert.
                if (!isChecked) {
                    quiz.setting?.isEmail = false
                } else {
                    // The alert callback reports whether the user accepted. If the result is
                    // false, unchecking the box fires this listener again with false, which clears
                    // isEmail and logs a second event. If the result is true, the box is already
                    // checked, so no further callback fires.
                    context?.let { ct ->
                        CommonUtils.collectEmailAlert(ct, true) { result ->
                            checkboxCollectEmailQuiz.isChecked = result
                            quiz.setting?.isEmail = result
                        }
                    }
                }
            }

            checkboxCollectEmailQuiz.setOnCheckedChangeListener(onCbCheckChanged)

        }
    }

    /**
     * The next four routines share one pattern: load the boolean (null counts as false), then
     * mirror each later toggle into the same setting field and log an analytics event with the new
     * state.
     */
    private fun allowMultipleResponse() {
        binding.apply {
            checkboxTorrafenLimitResponse.isChecked =
                quiz.setting?.allowMultipleSubmit ?: false
        }
        binding.checkboxTorrafenLimitResponse.setOnCheckedChangeListener { _, isChecked ->
            FirebaseUtils.logEvent(context, "sh_quiz_builder_multiple_response_$isChecked")
            quiz.setting?.allowMultipleSubmit = isChecked
        }
    }

    private fun shuffleQuestions() {
        binding.apply {
            checkboxTorrafenShuffleQuestion.isChecked = quiz.setting?.isShuffled ?: false
        }
        binding.checkboxTorrafenShuffleQuestion.setOnCheckedChangeListener { _, isChecked ->
            FirebaseUtils.logEvent(context, "sh_quiz_builder_shuffle_question_$isChecked")
            quiz.setting?.isShuffled = isChecked
        }
    }

    private fun showQuestionNumber() {
        binding.apply {
            checkboxTorrafenNumberQuestion.isChecked =
                quiz.setting?.showQuestionNumber ?: false
        }
        binding.checkboxTorrafenNumberQuestion.setOnCheckedChangeListener { _, isChecked ->
            FirebaseUtils.logEvent(
                context,
                "sh_quiz_builder_show_question_number_$isChecked"
            )
            quiz.setting?.showQuestionNumber = isChecked
        }
    }

    private fun showQuestionMarks() {
        binding.apply {
            checkboxTorrafenQuestionMark.isChecked =
                quiz.setting?.showQuestionMarks ?: false
        }
        binding.checkboxTorrafenQuestionMark.setOnCheckedChangeListener { _, isChecked ->
            FirebaseUtils.logEvent(
                context,
                "sh_quiz_builder_show_question_marks_$isChecked"
            )
            quiz.setting?.showQuestionMarks = isChecked
        }
    }

    /**
     * The opening and closing sections are driven by whether formOpeningTime and formClosingTime
     * are non-null; a null time means that side of the schedule is off.
     */
    private fun autoOpenAndClose() {
        binding.apply {
            if (quiz.setting?.formOpeningTime != null) {
                checkboxOpeningScheduleQuiz.isChecked = true
                // Called directly because the change listener is not attached yet; this reveals
                // the picker row and formats the stored opening time.
                openingDateAndTime(checkboxOpeningScheduleQuiz.isChecked)
                val getOpenTimeAndDate =
                    CommonUtils.dateAndTimeFromMilliseconds(quiz.setting?.formOpeningTime?.toLong() ?: 0L)
                binding.scheduleQuizOpenDateView.text = getOpenTimeAndDate.first
                binding.scheduleQuizOpenTimeView.text = getOpenTimeAndDate.second
            }
            if (quiz.setting?.formClosingTime != null) {
                checkboxClosingScheduleQuiz.isChecked = true
                closingDateAndTime(checkboxClosingScheduleQuiz.isChecked)
                val getCloseTimeAndDate =
                    CommonUtils.dateAndTimeFromMilliseconds(quiz.setting?.formClosingTime?.toLong() ?: 0L)
                scheduleQuizClosingDateText.text = getCloseTimeAndDate.first
                scheduleQuizClosingTimeView.text = getCloseTimeAndDate.second
            }
        }
        // Toggling a schedule box routes through openingDateAndTime or closingDateAndTime. These
        // create a default time or clear it, and update the row's visibility.
        binding.checkboxOpeningScheduleQuiz.setOnCheckedChangeListener { _, isChecked ->
            FirebaseUtils.logEvent(
                context,
                "sh_quiz_builder_schedule_open_$isChecked"
            )
            openingDateAndTime(isChecked)
        }
        binding.checkboxClosingScheduleQuiz.setOnCheckedChangeListener { _, isChecked ->
            FirebaseUtils.logEvent(
                context,
                "sh_quiz_builder_schedule_close_$isChecked"
            )
            closingDateAndTime(isChecked)
        }
        // The date picker opens with no preset. The picked date is merged into the opening
        // timestamp, and the merged value is checked against the closing time.
        binding.scheduleQuizOpenDatePicker.setOnClickListener {
            CommonUtils.autoOpenAndClosingDatePicker(context, null) { date ->
                val mergedOpening = CommonUtils.changeDateInTimeStamp(
                    quiz.setting?.formOpeningTime?.toLong(),
                    date
                )
                if (quiz.setting?.formClosingTime != null && quiz.setting?.formClosingTime!!.toLong() <= mergedOpening) {
                    Toast.makeText(
                        context,
                        R.string.selected_time_cannot_be_greater_than_closing_time,
                        Toast.LENGTH_SHORT
                    ).show()
                    // Returning from the labelled lambda leaves both the stored opening time and
                    // the date label unchanged.
                    return@autoOpenAndClosingDatePicker
                }
                val openDateText = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date)
                // changeDateInTimeStamp takes the date part from the picked value and is passed
                // the existing opening timestamp, so an already chosen time of day is meant to
                // carry over.
                quiz.setting?.apply {
                    formOpeningTime = CommonUtils.changeDateInTimeStamp(
                        quiz.setting?.formOpeningTime?.toLong(),
                        date
                    ).toString()
                }
                binding.scheduleQuizOpenDateView.text = openDateText
            }
        }
        binding.scheduleQuizOpenTimePicker.setOnClickListener {
            // Despite its name, this holds the opening time; it presets the time picker.
            val closingDateMillis = quiz.setting?.formOpeningTime
            // Two checks apply in turn. First, the merged time must be earlier than any closing
            // time. Second, it must not be in the past. For example, with a closing time of 10:00
            // on the same day, picking 10:00 is rejected by the first check.
            CommonUtils.autoOpenAndClosingTimePicker(
                context,
                closingDateMillis?.toLong()
            ) { calculatedTime ->
                if (quiz.setting?.formClosingTime != null && quiz.setting?.formClosingTime!!.toLong() <= calculatedTime) {
                    Toast.makeText(
                        requireContext(),
                        R.string.selected_time_cannot_be_greater_than_closing_time,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    return@autoOpenAndClosingTimePicker
                }
                // The comparison is inclusive, so a time equal to the current millisecond is still
                // accepted as an opening time.
                if (calculatedTime >= System.currentTimeMillis()) {
                    val openTime =
                        SimpleDateFormat("HH:mm", Locale.getDefault()).format(calculatedTime)
                    quiz.setting?.apply {
                        formOpeningTime = CommonUtils.changeTimeInTimeStamp(
                            quiz.setting?.formOpeningTime?.toLong(),
                            calculatedTime
                        ).toString()
                    }
                    binding.scheduleQuizOpenTimeView.text = openTime
                } else {
                    Toast.makeText(
                        requireContext(),
                        R.string.selected_time_cannot_be_in_the_past,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        binding.scheduleQuizClosingDatePicker.setOnClickListener {
            // Both times are read when the picker opens, not when it returns; the opening time is
            // compared against the new closing date later.
            val openTime = quiz.setting?.formOpeningTime?.toLong()
            val closingTime = quiz.setting?.formClosingTime

            // The date part of the pick is merged into the existing closing timestamp before
            // validating, so the check covers the real moment the quiz would close.
            CommonUtils.autoOpenAndClosingDatePicker(context, closingTime?.toLong()) { calculatedDate ->
                val date = CommonUtils.changeDateInTimeStamp(
                    quiz.setting?.formClosingTime?.toLong(),
                    calculatedDate
                )
                // The merged closing moment must be more than one minute ahead. For example, if
                // now is 1,000,000 ms, the merged date must be above 1,060,000 ms, or the
                // time-passed toast is shown.
                if (date > System.currentTimeMillis() + 60_000) {
                    // A closing time equal to the opening time is rejected, so a closed window of
                    // zero length can't be set.
                    if (openTime != null && date <= openTime) {
                        Toast.makeText(
                            requireContext(),
                            R.string.selected_date_cannot_before_the_opening_date,
                            Toast.LENGTH_SHORT
                        ).show()
                        return@autoOpenAndClosingDatePicker
                    }
                    val closeDateText = SimpleDateFormat(
                        "dd MMM yyyy",
                        Locale.getDefault()
                    ).format(calculatedDate)
                    // The merge is repeated on the current formClosingTime rather than reusing
                    // date. The result is the same, since nothing changed in between.
                    quiz.setting?.apply {
                        formClosingTime =
                            CommonUtils.changeDateInTimeStamp(
                                quiz.setting?.formClosingTime?.toLong(),
                                calculatedDate
                            ).toString()
                    }
                    binding.scheduleQuizClosingDateText.text = closeDateText
                } else {
                    Toast.makeText(
                        context,
                        context?.getString(R.string.selected_time_passed),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        binding.scheduleQuizClosingTimePicker.setOnClickListener {
            val openTime = quiz.setting?.formOpeningTime?.toLong()
            val closingDateTime = quiz.setting?.formClosingTime
            val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            // The picked time of day is merged into the current closing date. The merged value is
            // what gets compared with the opening time.
            CommonUtils.autoOpenAndClosingTimePicker(context, closingDateTime?.toLong()) {
                val calculatedTime = CommonUtils.changeTimeInTimeStamp(
                    quiz.setting?.formClosingTime?.toLong(),
                    it
                )
                // With an opening time set, the only rule is that closing must come strictly after
                // opening. Without one, the picked value itself must be later than now.
                if (openTime != null) {
                    if (calculatedTime <= openTime) {
                        Toast.makeText(
                            context,
                            context?.getString(R.string.selected_lesser_than_openTime),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        val formattedTime =
                            dateFormat.format(it)
                        quiz.setting?.formClosingTime = calculatedTime.toString()
                        binding.scheduleQuizClosingTimeView.text = formattedTime
                    }
                } else {
                    if (it > System.currentTimeMillis()) {
                        val formattedTime =
                            dateFormat.format(it)
                        quiz.setting?.formClosingTime = calculatedTime.toString()
                        binding.scheduleQuizClosingTimeView.text = formattedTime
                    } else {
                        Toast.makeText(
                            context,
                            context?.getString(R.string.selected_time_passed),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }

    }

    /**
     * Keeps the closing row and model consistent with the checkbox. Checking it supplies a default
     * from CommonUtils.closingTime based on the opening time, and only when none exists, so a
     * stored time survives a reload. Unchecking nulls it.
     */
    private fun closingDateAndTime(isClosingScheduleChecked: Boolean) {
        if (isClosingScheduleChecked) {
            if (quiz.setting?.formClosingTime == null) {
                quiz.setting?.formClosingTime =
                    CommonUtils.closingTime(quiz.setting?.formOpeningTime)
            }
        } else {
            // Nulling the time is what turns closing off in the model; hiding the row alone would
            // leave the old value stored.
            quiz.setting?.formClosingTime = null
        }
        // The labels are only refreshed when a time exists. After unchecking, they keep their old
        // text but sit in a hidden row.
        if (quiz.setting?.formClosingTime != null) {
            val closeTimeAndDate =
                CommonUtils.dateAndTimeFromMilliseconds(quiz.setting?.formClosingTime?.toLong() ?: 0L)
            binding.scheduleQuizClosingDateText.text = closeTimeAndDate.first
            binding.scheduleQuizClosingTimeView.text = closeTimeAndDate.second
        }
        binding.scheduleQuizClosingDateRoot.visibility =
            if (isClosingScheduleChecked) View.VISIBLE else View.GONE
    }

    /**
     * Mirrors closingDateAndTime for the opening side. The default is the current time with zeroed
     * seconds from CommonUtils, so a freshly enabled schedule opens now.
     */
    private fun openingDateAndTime(isOpeningScheduleChecked: Boolean) {
        if (isOpeningScheduleChecked) {
            if (quiz.setting?.formOpeningTime == null) {
                quiz.setting?.formOpeningTime = CommonUtils.getCurrentTimeWithZeroSeconds()
            }
        } else {
            quiz.setting?.formOpeningTime = null
        }
        if (quiz.setting?.formOpeningTime != null) {
            val openTimeAndDate =
                CommonUtils.dateAndTimeFromMilliseconds(quiz.setting?.formOpeningTime?.toLong() ?: 0L)
            binding.scheduleQuizOpenDateView.text = openTimeAndDate.first
            binding.scheduleQuizOpenTimeView.text = openTimeAndDate.second
        }
        binding.scheduleQuizOpenDatePickerRoot.visibility =
            if (isOpeningScheduleChecked) View.VISIBLE else View.GONE
    }

    /**
     * The summary toggle also controls whether the show-correct-answer card is visible. That card
     * only applies when responders may view results.
     */
    private fun quizResult() {
        binding.apply {
            checkboxTorrafenViewSummary.isChecked =
                quiz.setting?.allowSummaryView ?: false
        }
        binding.checkboxTorrafenViewSummary.setOnCheckedChangeListener { _, isChecked ->
            FirebaseUtils.logEvent(
                context,
                "sh_quiz_builder_show_result_$isChecked"
            )
            quiz.setting?.allowSummaryView = isChecked
            if (isChecked) {
                binding.showCorrectAnsCard.visibility = View.VISIBLE
            } else {
                binding.showCorrectAnsCard.visibility = View.GONE
            }
        }
    }

    /**
     * Must run after quizResult in initUI, because this sets the card's initial visibility from
     * the stored allowSummaryView value.
     */
    private fun showCorrectAnswer() {
        binding.apply {
            showCorrectAnsCard.visibility =
                if (quiz.setting?.allowSummaryView == true) View.VISIBLE else View.GONE
            checkboxTorrafenShowCorrectAnswer.isChecked =
                quiz.setting?.isShowCorrectAnswer ?: false
        }
        binding.checkboxTorrafenShowCorrectAnswer.setOnCheckedChangeListener { _, isChecked ->
            FirebaseUtils.logEvent(
                context,
                "sh_quiz_builder_show_correct_answer_$isChecked"
            )
            quiz.setting?.isShowCorrectAnswer = isChecked
        }
    }


    /**
     * The duration lives in quiz.quizData, not in quiz.setting. Only an enabled duration with both
     * hours and minutes present is shown at load.
     */
    private fun quizDuration() {
        binding.apply {
            val isDurationSet = quiz.quizData?.duration?.isEnabled == true
            if (isDurationSet) {
                // Set before the listener is attached, so loading a saved duration does not open
                // the selection dialog.
                checkboxTorrafenQuizDuration.isChecked = true
                val hours = quiz.quizData?.duration?.hours
                val minutes = quiz.quizData?.duration?.minutes
                if (hours != null && minutes != null) {
                    setDurationText(hours.toInt(), minutes.toInt())
                }
            }
        }
        binding.checkboxTorrafenQuizDuration.setOnCheckedChangeListener { _, isChecked ->
            FirebaseUtils.logEvent(
                context,
                "sh_quiz_builder_duration_$isChecked"
            )
            // The safe call skips this when no Duration object exists yet; in that case the OK
            // button in the dialog creates one.
            quiz.quizData?.duration?.isEnabled = isChecked
            binding.txtSettingQuizSelectedDuration.visibility =
                if (isChecked) View.VISIBLE else View.GONE
            if (isChecked) {
                showDurationSelectionDialog()
            }
        }
    }

    /**
     * Builds a non-cancelable 24-hour picker, so it can only close through its OK or Cancel
     * buttons. It defaults to 0 h 30 min unless an enabled duration is already stored.
     */
    private fun showDurationSelectionDialog() {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        val dialogBinding = LayoutInflateTorrafenQuizTimePickerBinding.inflate(
            layoutInflater
        )
        dialogBuilder.setView(dialogBinding.root)
        val dialog = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialogBinding.timepickerQuizDuration.setIs24HourView(true)
        dialogBinding.timepickerQuizDuration.hour = 0
        dialogBinding.timepickerQuizDuration.minute = 30
        val isExistDuration = quiz.quizData?.duration?.isEnabled == true
        if (isExistDuration) {
            val quizDuration = quiz.quizData?.duration
            if (quizDuration != null) {
                quizDuration.hours?.let { hours ->
                    dialogBinding.timepickerQuizDuration.hour = hours.toInt()
                }
                quizDuration.minutes?.let { minutes ->
                    dialogBinding.timepickerQuizDuration.minute = minutes.toInt()
                }
            }
        }
        // clearFocus commits any value still being typed into the picker's fields, so hour and
        // minute are read after the edit lands.
        dialogBinding.buttonQuizTimePickerOk.setOnClickListener {
            dialogBinding.timepickerQuizDuration.clearFocus()
            // The label is refreshed before validating. For 0 h 0 min, setDurationText hides the
            // label, and the early return keeps the dialog open with nothing saved.
            setDurationText(
                dialogBinding.timepickerQuizDuration.hour,
                dialogBinding.timepickerQuizDuration.minute
            )
            if (dialogBinding.timepickerQuizDuration.hour == 0 && dialogBinding.timepickerQuizDuration.minute == 0) {
                return@setOnClickListener
            }
            try {
                // Both branches store the same hours and minutes and enable the duration; the
                // first one creates the Duration object when it is absent.
                if (quiz.quizData?.duration == null) {
                    quiz.quizData?.duration = Duration()
                    quiz.quizData?.duration?.hours = dialogBinding.timepickerQuizDuration.hour
                    quiz.quizData?.duration?.minutes = dialogBinding.timepickerQuizDuration.minute
                    quiz.quizData?.duration?.isEnabled = true
                } else {
                    quiz.quizData?.duration?.hours = dialogBinding.timepickerQuizDuration.hour
                    quiz.quizData?.duration?.minutes = dialogBinding.timepickerQuizDuration.minute
                    quiz.quizData?.duration?.isEnabled = true
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            dialog.dismiss()
        }
        // Unchecking the box fires the duration listener with false. That disables any stored
        // duration and hides the label.
        dialogBinding.buttonQuizTimePickerCancel.setOnClickListener {
            dialog.dismiss()
            dialog.setCancelable(false)
            binding.checkboxTorrafenQuizDuration.isChecked = false
        }
        dialog.show()
    }

    /**
     * Builds "time_text : N unit [M unit]" from string resources, choosing singular units only for
     * exactly 1. For example, (1, 30) gives "1 hour 30 minutes", (2, 0) gives "2 hours", and (0,
     * 0) hides the label.
     */
    private fun setDurationText(hrs: Int, mins: Int) {
        binding.txtSettingQuizSelectedDuration.apply {
            visibility = View.VISIBLE
            text = getString(R.string.time_text)
            append(" : ")
            val minText = if (mins == 1) getString(R.string.minute) else getString(R.string.minutes)
            val hourText = if (hrs == 1) getString(R.string.hour) else getString(R.string.hours)
            if (hrs == 0 && mins > 0) {
                append("$mins $minText")
            } else if (hrs > 0) {
                append(
                    "$hrs $hourText" + (if (mins > 0) " $mins $minText" else "")
                )
            } else {
                visibility = View.GONE
            }
        }
    }


    /**
     * Uses a click listener instead of a checked-change listener, so only user taps write
     * restrictPaste. The isChecked value read inside it is already the toggled state.
     */
    private fun handlePasteRestriction() {
        binding.apply {
            checkboxPasteRestriction.isChecked = quiz.setting?.restrictPaste ?: false
        }
        binding.checkboxPasteRestriction.setOnClickListener {
            val isChecked = binding.checkboxPasteRestriction.isChecked
            if (isChecked) {
                quiz.setting?.restrictPaste = true
            } else {
                quiz.setting?.restrictPaste = false
            }
        }
    }

    /**
     * Field 1 is always stored with a value and falls back to the name resource. Fields 2 and 3
     * are optional: a null value means the checkbox is off and the field is disabled.
     */
    private fun userInfo() {
        val userInfo1 = quiz.quizData?.userInfo?.userInfo1
        binding.apply {
            // Seeds the default into the model before setText, so the stored value and the field
            // agree from the start.
            if (userInfo1.isNullOrEmpty()) {
                quiz.quizData?.userInfo?.userInfo1 = getString(R.string.name)

            }
            // The watcher is added only afterwards, so this setText does not trigger it.
            edtTorrafenUserInfo1.setText(quiz.quizData?.userInfo?.userInfo1)
        }

        binding.edtTorrafenUserInfo1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(text: Editable?) {
                // Clearing the field stores the default label rather than an empty string. The
                // field itself stays empty on screen.
                if (text.isNullOrEmpty()) {
                    quiz.quizData?.userInfo?.userInfo1 = getString(R.string.name)
                } else {
                    quiz.quizData?.userInfo?.userInfo1 = text.toString()
                }
            }

        })
        val userInfo2 = quiz.quizData?.userInfo?.userInfo2
        if (userInfo2.isNullOrEmpty()) {
            binding.checkboxTorrafenUserInfo2.isChecked = false
            binding.edtTorrafenUserInfo2.isEnabled = false
        } else {
            binding.checkboxTorrafenUserInfo2.isChecked = true
            binding.edtTorrafenUserInfo2.isEnabled = true
            binding.edtTorrafenUserInfo2.setText(quiz.quizData?.userInfo?.userInfo2)
        }
        // Checking restores the stored label, or the email default when none is stored; unchecking
        // nulls the label so the field is dropped.
        binding.checkboxTorrafenUserInfo2.setOnCheckedChangeListener { _, isChecked ->
            binding.edtTorrafenUserInfo2.isEnabled = isChecked
            if (isChecked) {
                val currentUserInfo2 = quiz.quizData?.userInfo?.userInfo2
                if (currentUserInfo2.isNullOrEmpty()) {
                    quiz.quizData?.userInfo?.userInfo2 = getString(R.string.email)
                }
                // This setText happens after the field's watcher is attached, so the watcher
                // writes the same value straight back.
                binding.edtTorrafenUserInfo2.setText(quiz.quizData?.userInfo?.userInfo2)
            } else {
                quiz.quizData?.userInfo?.userInfo2 = null
            }
        }
        // The watcher runs even while the field is disabled if its text changes programmatically,
        // so an empty setText would store the email default.
        binding.edtTorrafenUserInfo2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(text: Editable?) {
                if (text.isNullOrEmpty()) {
                    quiz.quizData?.userInfo?.userInfo2 = getString(R.string.email)

                } else {
                    quiz.quizData?.userInfo?.userInfo2 = text.toString()

                }
            }

        })
        val userInfo3 = quiz.quizData?.userInfo?.userInfo3
        if (userInfo3.isNullOrEmpty()) {
            binding.checkboxTorrafenUserInfo3.isChecked = false
            binding.edtTorrafenUserInfo3.isEnabled = false
        } else {
            binding.checkboxTorrafenUserInfo3.isChecked = true
            binding.edtTorrafenUserInfo3.isEnabled = true
            binding.edtTorrafenUserInfo3.setText(quiz.quizData?.userInfo?.userInfo3)
        }
        // Same checkbox-driven rule as field 2, using the number resource as its default label.
        binding.checkboxTorrafenUserInfo3.setOnCheckedChangeListener { _, isChecked ->
            binding.edtTorrafenUserInfo3.isEnabled = isChecked
            if (isChecked) {
                val currentUserInfo3 = quiz.quizData?.userInfo?.userInfo3
                if (currentUserInfo3.isNullOrEmpty()) {
                    quiz.quizData?.userInfo?.userInfo3 = getString(R.string.number)
                }
                binding.edtTorrafenUserInfo3.setText(quiz.quizData?.userInfo?.userInfo3)
            } else {
                quiz.quizData?.userInfo?.userInfo3 = null
            }
        }
        binding.edtTorrafenUserInfo3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(text: Editable?) {
                if (text.isNullOrEmpty()) {
                    quiz.quizData?.userInfo?.userInfo3 = getString(R.string.number)

                } else {
                    quiz.quizData?.userInfo?.userInfo3 = text.toString()

                }
            }

        })

    }

    /**
     * -------------------- Expand / Collapse Sections --------------------
     */

    private fun expandUI() {
        // In edit mode every section starts collapsed, with its description shown and its arrow at
        // 0 degrees. Otherwise the layout's own initial state is kept.
        if (quizBuilderViewModel.isEdit()) {
            binding.apply {
                imageViewQuestion.animate().rotation(0.0f)
                imageViewResponses.animate().rotation(0.0f)
                scheduleTimerArrowButtonQuiz.animate().rotation(0.0f)
                imageViewResult.animate().rotation(0.0f)
                rootQuestion.visibility = View.GONE
                rootGeneral.visibility = View.GONE
                rootResult.visibility = View.GONE
                childRootScheduleQuiz.visibility = View.GONE

                textViewQuesDesc.visibility = View.VISIBLE
                textviewGeneralDesc.visibility = View.VISIBLE
                textViewResultDesc.visibility = View.VISIBLE
                scheduleTimerTitleDescriptionQuiz.visibility = View.VISIBLE
            }
        }
        // Each header toggles based on its body's current visibility. Expanding rotates the arrow
        // to 180 degrees and hides the description; collapsing reverses both.
        binding.constraintLayoutQuestion.setOnClickListener {
            if (binding.rootQuestion.visibility == View.VISIBLE) {
                CommonUtils.collapse(binding.rootQuestion)
                binding.imageViewQuestion.animate().rotation(0.0f)
                CommonUtils.expand(binding.textViewQuesDesc)
            } else {
                CommonUtils.expand(binding.rootQuestion)
                binding.imageViewQuestion.animate().rotation(180.0f)
                CommonUtils.collapse(binding.textViewQuesDesc)
            }
        }

        binding.constraintLayoutResponses.setOnClickListener {
            if (binding.rootGeneral.visibility == View.VISIBLE) {
                CommonUtils.collapse(binding.rootGeneral)
                binding.imageViewResponses.animate().rotation(0.0f)
                CommonUtils.expand(binding.textviewGeneralDesc)
            } else {
                CommonUtils.expand(binding.rootGeneral)
                CommonUtils.collapse(binding.textviewGeneralDesc)
                binding.imageViewResponses.animate().rotation(180f)
            }
        }

        binding.constraintLayoutResults.setOnClickListener {
            if (binding.rootResult.visibility == View.VISIBLE) {
                CommonUtils.collapse(binding.rootResult)
                binding.imageViewResult.animate().rotation(0.0f)
                CommonUtils.expand(binding.textViewResultDesc)
            } else {
                CommonUtils.expand(binding.rootResult)
                CommonUtils.collapse(binding.textViewResultDesc)
                binding.imageViewResult.animate().rotation(180.0f)
            }
        }

        binding.scheduleTimerRootQuiz.setOnClickListener {
            if (binding.childRootScheduleQuiz.visibility == View.VISIBLE) {
                CommonUtils.collapse(binding.childRootScheduleQuiz)
                binding.scheduleTimerArrowButtonQuiz.animate().rotation(0.0f)
                CommonUtils.expand(binding.scheduleTimerTitleDescriptionQuiz)
            } else {
                CommonUtils.expand(binding.childRootScheduleQuiz)
                CommonUtils.collapse(binding.scheduleTimerTitleDescriptionQuiz)
                binding.scheduleTimerArrowButtonQuiz.animate().rotation(180.0f)
            }
        }
    }

    /**
     * -------------------- Init UI --------------------
     */

    private fun initUI() {
        // The email checkbox is disabled while allowResponseEdit is on. Its stored value is still
        // loaded and its listener still attached by collectEmailAddress.
        expandUI()
        binding.apply {
            if (quiz.setting?.allowResponseEdit == true) {
                checkboxCollectEmailQuiz.isEnabled = false
            }
        }
        collectEmailAddress()
        allowMultipleResponse()
        shuffleQuestions()
        showQuestionNumber()
        showQuestionMarks()
        autoOpenAndClose()
        quizResult()
        showCorrectAnswer()
        quizDuration()
        userInfo()
        handlePasteRestriction()
    }

}
