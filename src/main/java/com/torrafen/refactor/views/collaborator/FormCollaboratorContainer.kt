/*
 * The collaborators screen of a saved form (from form controls and the share dialog, extra
 * INTENT_FORM_ID). It loads the form into its own FormBuilderViewModel and then shows the form
 * builder's CollaborateSettings page, which adds, re-roles and removes collaborators through that
 * view model.
 */
package com.torrafen.refactor.views.collaborator

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.torrafen.R
import com.torrafen.databinding.ActivityFormCollaboratorContainerBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderViewModel
import com.torrafen.refactor.views.builder.formBuilder.settings.CollaborateSettings
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import dagger.hilt.android.AndroidEntryPoint

/**
 * Load, wait, then show the collaborators page once. The page is not added if the loaded form
 * doesn't match the requested id.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class FormCollaboratorContainer : Hilt_FormCollaboratorContainer() {

    private lateinit var binding: ActivityFormCollaboratorContainerBinding
    /**
     * This activity owns its view model, so it is separate from any builder screen's instance but
     * survives configuration changes.
     */
    private val formBuilderViewModel: FormBuilderViewModel by viewModels()
    private val boxLoadingDialog: BoxLoadingDialog by lazy { BoxLoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFormCollaboratorContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.txtToolbarTitle.text = getString(R.string.collaborate_settings)
        binding.imgToolbarNavigation.setOnClickListener { finish() }

        // A missing extra becomes an empty id. The load is still requested, but the page is never
        // shown.
        val formId = intent.getStringExtra("INTENT_FORM_ID") ?: ""
        formBuilderViewModel.formId = formId
        // After recreation, LiveData hands the new observer the latest value again. That's why the
        // page addition below is guarded.
        formBuilderViewModel.formData.observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> boxLoadingDialog.show()
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // Example: with id "f1", a Success carrying form "f1" adds the page once. A
                    // second Success, or one after recreation when the fragment manager has
                    // already restored the page, finds the container filled and does nothing.
                    if (resource.data?.id == formId && formId.isNotEmpty()
                        && supportFragmentManager.findFragmentById(binding.fragmentContainer.id) == null
                    ) {
                        supportFragmentManager.beginTransaction()
                            .replace(binding.fragmentContainer.id, CollaborateSettings())
                            .commit()
                    }
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    ExtensionUtils.showShortToast(this, resource.message ?: getString(R.string.server_error_alert))
                }
            }
        }
        // Only fetched on first creation. On recreation, the retained view model's data and the
        // restored fragment are reused.
        if (savedInstanceState == null) {
            formBuilderViewModel.getFormFromRemote(formId, this)
        }
    }

    override fun onDestroy() {
        // Closes the loading dialog before the activity is gone, in case a load is still in
        // flight.
        boxLoadingDialog.dismiss()
        super.onDestroy()
    }
}
