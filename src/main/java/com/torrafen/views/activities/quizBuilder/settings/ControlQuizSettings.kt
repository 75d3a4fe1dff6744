/*
 * Shows the quiz builder's settings screen in three collapsible sections and keeps its checkboxes
 * and text fields in step with the activity-scoped QuizBuilderViewModel. onCreateView inflates the
 * binding, wires the section headers through setShowHideUI, and then initUI copies each stored
 * value into its widget before attaching the listener that writes changes back. The quiz duration
 * is chosen in a modal TimePicker dialog that writes hours and minutes into userQuizData.duration,
 * and setDurationText renders the summary line. The binding exists only between onCreateView and
 * onDestroyView, so every listener here assumes a live view.
 */
package com.torrafen.views.activities.quizBuilder.settings

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.torrafen.R
import com.torrafen.databinding.FragmentControlQuizSettingsBinding
import com.torrafen.utils.Helper
import com.torrafen.views.activities.quizBuilder.QuizBuilderActivity
import com.torrafen.views.activities.quizBuilder.QuizBuilderViewModel
import org.json.JSONException
import org.json.JSONObject

class ControlQuizSettings : Fragment() {

    /**
     * Nullable backing field, so the inflated views can be released in onDestroyView; only the
     * binding getter below should be used in between.
     */
    private var _binding: FragmentControlQuizSettingsBinding? = null
    /**
     * Throws if called before inflation or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so this fragment reads and writes the same instance as the
     * activity and its other fragments.
     */
    private val settingsViewModel by activityViewModels<QuizBuilderViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentControlQuizSettingsBinding.inflate(inflater, container, false)
        // Both setup calls read binding, so they must run after the assignment above.
        setShowHideUI()
        initUI()
        // In edit mode every section starts collapsed, with its arrow at 0 degrees and its short
        // description shown instead of its body.
        if (QuizBuilderActivity.isEditForm) {
            binding.imageViewQuestion.animate().rotation(0F).start()
            binding.imageViewResponses.animate().rotation(0F).start()
            binding.imageViewResult.animate().rotation(0F).start()
            binding.rootQuestion.visibility = View.GONE
            binding.rootResult.visibility = View.GONE
            binding.rootGeneral.visibility = View.GONE
            binding.textViewQuesDesc.visibility = View.VISIBLE
            binding.textViewResultDesc.visibility = View.VISIBLE
            binding.textviewGeneralDesc.visibility = View.VISIBLE
        }
        return binding.root

    }


    /**
     * Each header click checks the current visibility of its body: a visible body is collapsed,
     * its arrow reset to 0 degrees and its description expanded, otherwise the reverse happens
     * with the arrow turned to 180 degrees.
     */
    private fun setShowHideUI() {
        // One Helper instance is captured by all three click listeners.
        val utilView = Helper()
        binding.constraintLayoutQuestion.setOnClickListener {
            if (binding.rootQuestion.visibility == View.VISIBLE) {
                utilView.collapse(binding.rootQuestion)
                binding.imageViewQuestion.animate().rotation(0f).start()
                utilView.expand(binding.textViewQuesDesc)
            } else {
                utilView.expand(binding.rootQuestion)
                binding.imageViewQuestion.animate().rotation(180f).start()
                utilView.collapse(binding.textViewQuesDesc)
            }
        }

        // The responses header drives the general section's body and description.
        binding.constraintLayoutResponses.setOnClickListener {
            if (binding.rootGeneral.visibility == View.VISIBLE) {
                utilView.collapse(binding.rootGeneral)
                binding.imageViewResponses.animate().rotation(0f).start()
                utilView.expand(binding.textviewGeneralDesc)
            } else {
                utilView.expand(binding.rootGeneral)
                utilView.collapse(binding.textviewGeneralDesc)
                binding.imageViewResponses.animate().rotation(180f).start()
            }
        }
        binding.constraintLayoutResults.setOnClickListener {
            if (binding.rootResult.visibility == View.VISIBLE) {
                utilView.collapse(binding.rootResult)
                binding.imageViewResult.animate().rotation(0f).start()
                utilView.expand(binding.textViewResultDesc)

            } else {
                utilView.expand(binding.rootResult)
                utilView.collapse(binding.textViewResultDesc)
                binding.imageViewResult.animate().rotation(180f).start()
            }
        }


    }

    /**
     * Each widget gets its stored value before its listener is attached, so setting the initial
     * checked state does not write back to the view model or trigger side effects.
     */
    private fun initUI() {
        binding.apply {
            checkboxTorrafenLimitResponse.isChecked = settingsViewModel.allowMultipleResponses
            checkboxTorrafenLimitResponse.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.allowMultipleResponses = isChecked
            }
            // Besides storing the flag, this toggles the show-correct-answer card, which only
            // makes sense when the summary is enabled.
            checkboxTorrafenViewSummary.isChecked = settingsViewModel.isSummaryViewEnabled
            checkboxTorrafenViewSummary.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.isSummaryViewEnabled = isChecked
                if (isChecked) {
                    binding.showCorrectAnsCard.visibility = View.VISIBLE
                } else {
                    binding.showCorrectAnsCard.visibility = View.GONE
                }
            }
            // The listener does not fire for the preset value, so the card's first visibility is
            // set here by hand.
            if (settingsViewModel.isSummaryViewEnabled) {
                binding.showCorrectAnsCard.visibility = View.VISIBLE
            } else {
                binding.showCorrectAnsCard.visibility = View.GONE
            }
            checkboxTorrafenNumberQuestion.isChecked = settingsViewModel.isQuestionNumberEnabled
            checkboxTorrafenNumberQuestion.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.isQuestionNumberEnabled = isChecked
            }
            // Its listener is attached near the end of this block.
            checkboxTorrafenShowCorrectAnswer.isChecked =
                settingsViewModel.isShowCorrectAnswerEnabled

            checkboxTorrafenShuffleQuestion.isChecked =
                settingsViewModel.isQuestionShuffleEnabled
            checkboxTorrafenShuffleQuestion.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.isQuestionShuffleEnabled = isChecked
            }


            // Field 1 is mandatory: a null or empty value is replaced by the default name label.
            // If userInfo itself is null, the safe calls skip the write.
            if (settingsViewModel.userQuizData.userInfo?.userInfo1.isNullOrEmpty()) {
                settingsViewModel.userQuizData.userInfo?.userInfo1 = getString(R.string.name)
            }
            edtTorrafenUserInfo1.setText(settingsViewModel.userQuizData.userInfo?.userInfo1)

            edtTorrafenUserInfo1.addTextChangedListener(object : TextWatcher {
                // Clearing the field stores the default name label, not an empty string, so the
                // first field is never saved as blank.
                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) {
                        settingsViewModel.userQuizData.userInfo?.userInfo1 = getString(R.string.name)
                    } else {
                        settingsViewModel.userQuizData.userInfo?.userInfo1 = s.toString()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })

            // For fields 2 and 3 an empty stored value means switched off, so the checkbox and the
            // field's enabled state are derived from it.
            if (settingsViewModel.userQuizData.userInfo?.userInfo2.isNullOrEmpty()) {
                checkboxTorrafenUserInfo2.isChecked = false
                edtTorrafenUserInfo2.isEnabled = false
            } else {
                checkboxTorrafenUserInfo2.isChecked = true
                edtTorrafenUserInfo2.isEnabled = true
                edtTorrafenUserInfo2.setText(settingsViewModel.userQuizData.userInfo?.userInfo2)
            }
            // Turning the field on fills in the default email label when nothing is stored and
            // shows it. Turning it off stores an empty string, the off marker read above.
            checkboxTorrafenUserInfo2.setOnCheckedChangeListener { _, isChecked ->
                edtTorrafenUserInfo2.isEnabled = isChecked
                if (isChecked) {
                    if (settingsViewModel.userQuizData.userInfo?.userInfo2.isNullOrEmpty()) {
                        settingsViewModel.userQuizData.userInfo?.userInfo2 = getString(R.string.email)
                    }
                    // The text watcher below is attached by the time this runs, so setText also
                    // passes the same value through afterTextChanged.
                    edtTorrafenUserInfo2.setText(settingsViewModel.userQuizData.userInfo?.userInfo2)
                } else {
                    settingsViewModel.userQuizData.userInfo?.userInfo2 = ""
                }
            }

            edtTorrafenUserInfo2.addTextChangedListener(object : TextWatcher {
                // While the field is enabled, clearing it stores the email label, so an enabled
                // field never saves an empty value that would read back as off.
                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) {
                        settingsViewModel.userQuizData.userInfo?.userInfo2 =
                            getString(R.string.email)
                    } else {
                        settingsViewModel.userQuizData.userInfo?.userInfo2 = s.toString()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })

            // Same on or off pattern as field 2, with the number label as its default.
            if (settingsViewModel.userQuizData.userInfo?.userInfo3.isNullOrEmpty()) {
                checkboxTorrafenUserInfo3.isChecked = false
                edtTorrafenUserInfo3.isEnabled = false
            } else {
                checkboxTorrafenUserInfo3.isChecked = true
                edtTorrafenUserInfo3.isEnabled = true
                edtTorrafenUserInfo3.setText(settingsViewModel.userQuizData.userInfo?.userInfo3)
            }
            checkboxTorrafenUserInfo3.setOnCheckedChangeListener { _, isChecked ->
                edtTorrafenUserInfo3.isEnabled = isChecked
                if (isChecked) {
                    if (settingsViewModel.userQuizData.userInfo?.userInfo3.isNullOrEmpty()) {
                        settingsViewModel.userQuizData.userInfo?.userInfo3 = getString(R.string.number)
                    }
                    edtTorrafenUserInfo3.setText(settingsViewModel.userQuizData.userInfo?.userInfo3)
                } else {
                    settingsViewModel.userQuizData.userInfo?.userInfo3 = ""
                }
            }
            edtTorrafenUserInfo3.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) {
                        settingsViewModel.userQuizData.userInfo?.userInfo3 =
                            getString(R.string.number)
                    } else {
                        settingsViewModel.userQuizData.userInfo?.userInfo3 = s.toString()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })

            // A checkbox holds one change listener, so this call replaces the one attached above
            // with the same behaviour.
            if (settingsViewModel.allowMultipleResponses) {
                checkboxTorrafenLimitResponse.isChecked = true
            }
            checkboxTorrafenLimitResponse.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.allowMultipleResponses = isChecked
            }
            // A saved duration is shown only when it is enabled and both hours and minutes are
            // non-null. Because this runs before the listener is attached, restoring it does not
            // open the dialog.
            if (settingsViewModel.userQuizData.duration?.isEnabled == true) {
                binding.checkboxTorrafenQuizDuration.isChecked = true
                settingsViewModel.userQuizData.duration?.let {
                    val hours = it.hours
                    val minutes = it.minutes
                    if (hours != null && minutes != null) {
                        setDurationText(
                            hours = hours, minutes = minutes
                        )
                    }
                }
            }
            // Checking shows the duration line and opens the picker, while unchecking hides the
            // line. The enabled flag is stored only when duration is non-null.
            checkboxTorrafenQuizDuration.setOnCheckedChangeListener { _, isChecked ->

                settingsViewModel.userQuizData.duration?.isEnabled = isChecked

                binding.txtSettingQuizSelectedDuration.visibility =
                    if (isChecked) View.VISIBLE else View.GONE

                if (isChecked) {
                    showDurationSelectionDialog()
                }
            }
            checkboxTorrafenShowCorrectAnswer.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.isShowCorrectAnswerEnabled = isChecked
            }

            // Set once every widget has been initialised and wired.
            settingsViewModel.isSettingSheetOpened = true
        }
    }

    /**
     * Opens a non-cancelable picker dialog, so only its OK or Cancel button closes it. The picker
     * starts at 0 h 30 min, and any stored non-null hours or minutes override those defaults. For
     * example, stored 2 h with null minutes opens at 2 h 30 min.
     */
    private fun showDurationSelectionDialog() {

        val dialogBuilder = AlertDialog.Builder(requireContext())
        val layoutView: View = layoutInflater.inflate(R.layout.layout_inflate_torrafen_quiz_time_picker, null)

        dialogBuilder.setView(layoutView)
        val dialog = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val timepicker = layoutView.findViewById<TimePicker>(R.id.timepicker_quiz_duration)
        // The 24-hour view lets the hour value be used as the duration's hour count directly, from
        // 0 to 23.
        timepicker.setIs24HourView(true)
        timepicker.hour = 0
        timepicker.minute = 30
        // When called from the checkbox listener, isEnabled has just been set to true, so stored
        // values are loaded if duration exists.
        if (settingsViewModel.userQuizData.duration?.isEnabled == true) {
            settingsViewModel.userQuizData.duration?.let {
                if (it.run { hours } != null) {
                    timepicker.hour = it.run { hours }!!
                }
                if (it.run { minutes } != null) {
                    timepicker.minute = it.run { minutes }!!
                }
            }
        }
        layoutView.findViewById<View>(R.id.button_quiz_time_picker_ok).apply {
            setOnClickListener {
                // Clearing focus commits any value typed into the picker's text input before hour
                // and minute are read.
                timepicker.clearFocus()
                // The label is refreshed before the zero check. For 0 h 0 min setDurationText
                // hides it.
                setDurationText(
                    hours = timepicker.hour, minutes = timepicker.minute
                )
                // A 0 h 0 min choice returns early, leaving the dialog open and the model
                // untouched until a non-zero time is picked or Cancel is pressed.
                if (timepicker.hour == 0 && timepicker.minute == 0) {
                    return@setOnClickListener
                }
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("is_enabled", true)
                    jsonObject.put("hours", timepicker.hour)
                    jsonObject.put("minutes", timepicker.minute)
                    // The model changes only if duration is non-null, and the dialog is dismissed
                    // either way.
                    settingsViewModel.userQuizData.duration?.apply {
                        hours = timepicker.hour
                        minutes = timepicker.minute
                        isEnabled = true
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                dialog.dismiss()
            }
        }

        layoutView.findViewById<View>(R.id.button_quiz_time_picker_cancel).apply {
            setOnClickListener {
                dialog.dismiss()
                dialog.setCancelable(false)
                // Unchecking fires the checkbox listener, which stores isEnabled as false and
                // hides the duration line. The stored hours and minutes are left as they were.
                binding.checkboxTorrafenQuizDuration.isChecked = false
            }
        }
        dialog.show()
    }

    /**
     * Builds the time label, then " : ", then the amounts, using the singular unit for a value of
     * 1. For example, 0 h 45 gives only the minutes, 1 h 0 gives "1" with the singular hour label,
     * and 2 h 1 gives both amounts. Zero hours with zero minutes hides the line.
     */
    private fun setDurationText(hours: Int, minutes: Int) {
        binding.txtSettingQuizSelectedDuration.apply {
            visibility = View.VISIBLE
            text = getString(R.string.time_text)
            append(" : ")
            var minuteHolder = getString(R.string.minutes)
            var hourHolder = getString(R.string.hours)

            if (minutes == 1) {
                minuteHolder = getString(R.string.minute)
            }
            if (hours == 1) {
                hourHolder = getString(R.string.hour)
            }

            // Minutes are appended alone only when there are no hours, and after the hours only
            // when above zero.
            if (hours == 0 && minutes > 0) {
                append("$minutes $minuteHolder")
            } else if (hours > 0) {
                append("$hours $hourHolder")
                if (minutes > 0) {
                    append(" $minutes $minuteHolder")
                }
            } else {
                visibility = View.GONE
            }
        }

    }

    /**
     * Dropping the binding releases the view hierarchy. Any later call to the binding getter
     * throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
