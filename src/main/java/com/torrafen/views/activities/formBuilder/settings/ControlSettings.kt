/*
 * Shows the form's control options as checkboxes and two collapsible sections, a questions section
 * and a responses section. Each checkbox reads and writes a flag on NewFormBuilderViewModel, which
 * is scoped to the activity, so the values are shared with the builder activity and the sibling
 * settings tabs and survive tab switches. onCreateView inflates the binding first, because both
 * setShowHideUI and initUI need it. In edit mode it then forces both sections closed.
 */
package com.torrafen.views.activities.formBuilder.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.torrafen.databinding.FragmentControlSettingsBinding
import com.torrafen.utils.Helper
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.activities.formBuilder.NewFormBuilderViewModel

class ControlSettings : Fragment() {

    private var _binding: FragmentControlSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private val settingsViewModel: NewFormBuilderViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentControlSettingsBinding.inflate(inflater, container, false)
        setShowHideUI()
        initUI()
        // In edit mode both sections start collapsed: the arrows are at 0 degrees, the content is
        // gone and the one-line descriptions show.
        if (NewFormBuilderActivity.isEditForm) {
            binding.imageViewQuestion.animate().rotation(0.0f).start()
            binding.imageViewResponses.animate().rotation(0.0f).start()
            binding.rootQuestion.visibility = View.GONE
            binding.rootResponses.visibility = View.GONE
            binding.textViewQuesDesc.visibility = View.VISIBLE
            binding.torraFenTextView3.visibility = View.VISIBLE
        }
        return binding.root
    }

    /**
     * Each header toggles its section. If the content is visible, it collapses, the arrow returns
     * to 0 degrees and the description expands. Otherwise the reverse happens and the arrow turns
     * 180 degrees, so the content and its description are never shown together.
     */
    private fun setShowHideUI() {
        // A single Helper instance serves both click listeners.
        val helper = Helper()
        binding.constraintLayoutQuestion.setOnClickListener {
            if (binding.rootQuestion.isVisible) {
                helper.collapse(binding.rootQuestion)
                binding.imageViewQuestion.animate().rotation(0.0f).start()
                helper.expand(binding.textViewQuesDesc)
            } else {
                helper.expand(binding.rootQuestion)
                binding.imageViewQuestion.animate().rotation(180.0f).start()
                helper.collapse(binding.textViewQuesDesc)
            }
        }
        binding.constraintLayoutResponses.setOnClickListener {
            if (binding.rootResponses.isVisible) {
                helper.collapse(binding.rootResponses)
                binding.imageViewResponses.animate().rotation(0.0f).start()
                helper.expand(binding.torraFenTextView3)
            } else {
                helper.expand(binding.rootResponses)
                helper.collapse(binding.torraFenTextView3)
                binding.imageViewResponses.animate().rotation(180.0f).start()
            }
        }
    }

    /**
     * Each checkbox gets its stored value before its listener is attached, so the initial
     * assignment does not write back into the view model.
     */
    private fun initUI() {
        // This checkbox mirrors allowMultipleResponses directly, without inverting it.
        binding.checkboxTorrafenLimitResponse.isChecked =
            settingsViewModel.allowMultipleResponses
        binding.checkboxTorrafenLimitResponse
            .setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.allowMultipleResponses = isChecked
            }
        binding.checkboxTorrafenViewSummary.isChecked =
            settingsViewModel.isSummaryViewEnabled
        binding.checkboxTorrafenViewSummary
            .setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.isSummaryViewEnabled = isChecked
            }
        binding.checkboxTorrafenNumberQuestion.isChecked =
            settingsViewModel.isQuestionNumberEnabled
        binding.checkboxTorrafenNumberQuestion
            .setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.isQuestionNumberEnabled = isChecked
            }
        binding.checkboxTorrafenShuffleQuestion.isChecked =
            settingsViewModel.isQuestionShuffleEnabled
        binding.checkboxTorrafenShuffleQuestion
            .setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.isQuestionShuffleEnabled = isChecked
            }
        // Set again every time the view is created, after all checkboxes have been wired.
        settingsViewModel.isSettingSheetOpened = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // lives on.
        _binding = null
    }
}
