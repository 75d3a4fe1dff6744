/*
 * The form builder's "control" settings tab: multiple responses, summary view, question numbers
 * and question shuffle. Each check box reads and writes the Setting of the form held by the
 * activity-scoped FormBuilderViewModel, so the values travel with the form when it is saved.
 */
package com.torrafen.refactor.views.builder.formBuilder.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.torrafen.databinding.FragmentControlSettingsBinding
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Setting
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ControlSettings : Hilt_ControlSettings() {

    private var _binding: FragmentControlSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so this tab shares the view model, and its currentForm, with the
     * rest of the form builder.
     */
    private val formBuilderViewModel: FormBuilderViewModel by activityViewModels()

    private lateinit var form: Form

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentControlSettingsBinding.inflate(inflater, container, false)
        // The check box listeners write through this reference, so their changes go to the object
        // currentForm returned here.
        form = formBuilderViewModel.currentForm
        // A form without a Setting gets a default one, so the reads and writes below have an
        // object to use.
        if (form.setting == null) form.setting = Setting()
        setShowHideUI()
        initUI()
        // When editing a form, both sections start collapsed with their descriptions shown.
        if (formBuilderViewModel.isEdit) {
            // Rotation 0 is the collapsed arrow and 180 the expanded one, matching the toggles in
            // setShowHideUI.
            binding.imageViewQuestion.animate().rotation(0.0f).start()
            binding.imageViewResponses.animate().rotation(0.0f).start()
            binding.rootQuestion.visibility = View.GONE
            binding.rootResponses.visibility = View.GONE
            binding.textViewQuesDesc.visibility = View.VISIBLE
            binding.torraFenTextView3.visibility = View.VISIBLE
        }
        return binding.root
    }

    private fun setShowHideUI() {
        // The section's current visibility decides the direction. The description always does the
        // opposite of its section: it shows when the section collapses and hides when it expands.
        binding.constraintLayoutQuestion.setOnClickListener {
            if (binding.rootQuestion.isVisible) {
                CommonUtils.collapse(binding.rootQuestion)
                binding.imageViewQuestion.animate().rotation(0.0f).start()
                CommonUtils.expand(binding.textViewQuesDesc)
            } else {
                CommonUtils.expand(binding.rootQuestion)
                binding.imageViewQuestion.animate().rotation(180.0f).start()
                CommonUtils.collapse(binding.textViewQuesDesc)
            }
        }
        binding.constraintLayoutResponses.setOnClickListener {
            if (binding.rootResponses.isVisible) {
                CommonUtils.collapse(binding.rootResponses)
                binding.imageViewResponses.animate().rotation(0.0f).start()
                CommonUtils.expand(binding.torraFenTextView3)
            } else {
                CommonUtils.expand(binding.rootResponses)
                CommonUtils.collapse(binding.torraFenTextView3)
                binding.imageViewResponses.animate().rotation(180.0f).start()
            }
        }
    }

    private fun initUI() {
        // Saved values are applied before the listeners are attached.
        binding.checkboxTorrafenLimitResponse.isChecked = form.setting?.allowMultipleSubmit ?: false
        binding.checkboxTorrafenLimitResponse.setOnCheckedChangeListener { _, isChecked ->
            form.setting?.allowMultipleSubmit = isChecked
        }
        binding.checkboxTorrafenViewSummary.isChecked = form.setting?.allowSummaryView ?: false
        binding.checkboxTorrafenViewSummary.setOnCheckedChangeListener { _, isChecked ->
            form.setting?.allowSummaryView = isChecked
        }
        binding.checkboxTorrafenNumberQuestion.isChecked = form.setting?.showQuestionNumber ?: false
        binding.checkboxTorrafenNumberQuestion.setOnCheckedChangeListener { _, isChecked ->
            form.setting?.showQuestionNumber = isChecked
        }
        binding.checkboxTorrafenShuffleQuestion.isChecked = form.setting?.isShuffled ?: false
        binding.checkboxTorrafenShuffleQuestion.setOnCheckedChangeListener { _, isChecked ->
            form.setting?.isShuffled = isChecked
        }
        // Marks in the shared view model that the settings tab has been opened.
        formBuilderViewModel.setSettingOpened(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop holding views
        // that are gone.
        _binding = null
    }
}
