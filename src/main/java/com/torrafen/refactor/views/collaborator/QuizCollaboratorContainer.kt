/*
 * The collaborators screen of a saved quiz (from quiz controls and the share dialog, extra
 * INTENT_FORM_ID holding the quiz id). It loads the quiz into its own QuizBuilderViewModel and
 * then shows the quiz builder's CollaborateQuizSettings page.
 */
package com.torrafen.refactor.views.collaborator

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.torrafen.R
import com.torrafen.databinding.ActivityFormCollaboratorContainerBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderViewModel
import com.torrafen.refactor.views.builder.quizBuilder.settings.CollaborateQuizSettings
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import dagger.hilt.android.AndroidEntryPoint

/**
 * Mirrors the form container but with quiz data. The extra is still named INTENT_FORM_ID.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class QuizCollaboratorContainer : Hilt_QuizCollaboratorContainer() {

    private lateinit var binding: ActivityFormCollaboratorContainerBinding
    /**
     * Scoped to this activity, so it is kept across rotation but not shared with the quiz builder.
     */
    private val quizBuilderViewModel: QuizBuilderViewModel by viewModels()
    private val boxLoadingDialog: BoxLoadingDialog by lazy { BoxLoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFormCollaboratorContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.txtToolbarTitle.text = getString(R.string.collaborate_settings)
        binding.imgToolbarNavigation.setOnClickListener { finish() }

        // An empty id when the extra is absent. The match check below then never passes, so only
        // the loading dialog and any error appear.
        val quizId = intent.getStringExtra("INTENT_FORM_ID") ?: ""
        quizBuilderViewModel.quizId = quizId
        // Loading shows the dialog. Success and Error both dismiss it, and Error also shows a
        // toast, using a generic server message when none is given.
        quizBuilderViewModel.quizData.observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> boxLoadingDialog.show()
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // Requires the returned quiz's id to match the requested one and the container
                    // to still be empty. Repeated or redelivered successes therefore add the
                    // settings page at most once.
                    if (resource.data?.id == quizId && quizId.isNotEmpty()
                        && supportFragmentManager.findFragmentById(binding.fragmentContainer.id) == null
                    ) {
                        supportFragmentManager.beginTransaction()
                            .replace(binding.fragmentContainer.id, CollaborateQuizSettings())
                            .commit()
                    }
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    ExtensionUtils.showShortToast(this, resource.message ?: getString(R.string.server_error_alert))
                }
            }
        }
        // A recreated activity skips the fetch and relies on the retained view model and the
        // fragment restored by the fragment manager.
        if (savedInstanceState == null) {
            quizBuilderViewModel.getQuizFromRemote(quizId, this)
        }
    }

    override fun onDestroy() {
        // Dismissed first so the dialog doesn't stay attached to a finishing activity.
        boxLoadingDialog.dismiss()
        super.onDestroy()
    }
}
