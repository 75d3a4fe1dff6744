/*
 * Shows a quiz's owner and its collaborator list, and lets the user add collaborators, remove them
 * or change their roles. For a saved quiz, each edit goes to the activity-scoped
 * QuizBuilderViewModel. Its collaboratorResponse results then drive the loading dialog, the toasts
 * and the adapter notifications. For a quiz whose id is empty or contains "drafts", the quiz's
 * collaborators list is edited in place and the adapter is notified at once. The fragment acts as
 * the adapter's remove and role listener and as AddCollaboratorDialog's add listener, so all three
 * edit paths return to the overrides at the bottom.
 */
package com.torrafen.refactor.views.builder.quizBuilder.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrafen.R
import com.torrafen.databinding.FragmentCollaborateQuizSettingsBinding
import com.torrafen.refactor.adapters.QuizCollaboratorListAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Collaborators
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderViewModel
import com.torrafen.refactor.views.dialogs.AddCollaboratorDialog
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.interfaces.CollaborateAddedListener
import com.torrafen.refactor.views.interfaces.CollaborateRemovedListener
import com.torrafen.refactor.views.interfaces.CollaborateSpinnerInterface
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class CollaborateQuizSettings : Hilt_CollaborateQuizSettings(),
    CollaborateRemovedListener,
    CollaborateAddedListener,
    CollaborateSpinnerInterface {
    private var _binding: FragmentCollaborateQuizSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private val quizBuilderViewModel: QuizBuilderViewModel by activityViewModels()
    private lateinit var quiz: Quiz
    private var collaborationAdapter: QuizCollaboratorListAdapter? = null

    /**
     * Built on first use; if the fragment has no activity at that moment, the lazy value stays
     * null for the fragment's lifetime, and every show or dismiss call becomes a no-op.
     */
    private val boxLoadingDialog by lazy {
        activity?.let { BoxLoadingDialog(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCollaborateQuizSettingsBinding.inflate(inflater, container, false)
        // Must run before setUI and addObserver, which read the lateinit quiz and would throw if
        // it were unset.
        quiz = quizBuilderViewModel.getQuizData()
        setUI()
        addObserver()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the loading dialog so it does not stay on screen after the view that opened it is
        // gone.
        boxLoadingDialog?.dismiss()
        _binding = null
    }

    private fun addObserver() {
        // Bound to the view's lifecycle, so updates stop after onDestroyView, when the binding and
        // adapter rows no longer exist.
        quizBuilderViewModel.collaboratorResponse.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog?.dismiss()
                    context?.let { ctx ->
                        ExtensionUtils.showShortToast(
                            ctx,
                            it.message ?: getString(R.string.server_error_alert)
                        )
                    }
                }
                is Resource.Loading -> {
                    boxLoadingDialog?.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog?.dismiss()
                    // The data is a pair of a row position and an action word, compared
                    // case-sensitively; for example, (3, "UPDATE") refreshes row 3 and toasts that
                    // collaborator's email.
                    if (it.data?.second?.equals("ADDED", false) == true) {
                        collaborationAdapter?.notifyItemInserted(quiz.collaborators.size - 1)
                    } else if (it.data?.second?.equals("UPDATE", false) == true) {

                        if (it.data?.first != null) {
                            val collabEmail =
                                quiz.collaborators[it.data?.first as Int].userId
                            context?.let { ctx ->
                                val message =
                                    getString(R.string.role_changed_success, collabEmail)
                                ExtensionUtils.showShortToast(
                                    ctx,
                                    message
                                )
                            }
                        }

                        it.data?.first?.let { pos -> collaborationAdapter?.notifyItemChanged(pos) }

                    } else if (it.data?.second?.equals("DELETE", false) == true) {
                        it.data?.first?.let { pos -> collaborationAdapter?.notifyItemRemoved(pos) }
                    }
                }
            }
        }
    }

    private fun setUI() {
        setOwnerUI()
        setRoleUI()
        addCollaborator()
    }

    private fun setRoleUI() {
        // A role id of 0 or 1 hides the add-collaborator card and the share option and shows a
        // permission notice instead; a role id of 2 or higher keeps the editing controls.
        if ((QuizUtils.getRoleId(context, quiz) <= 1)) {
            binding.cardViewCollab.visibility = View.GONE
            binding.shareOthers.visibility = View.GONE
            binding.collaboratorPermission.visibility = View.VISIBLE
        }
    }

    private fun addCollaborator() {
        binding.addCollab.setOnClickListener {
            FirebaseUtils.logEvent(context, "clicked_add_collaborator_quiz")
            context?.let {
                // Receives the current list and the owner's id, and it calls onCollaboratorAdded
                // on this fragment when a collaborator is picked.
                val dialog = AddCollaboratorDialog(

                    it,
                    this,
                    quiz.collaborators,
                    quiz.userId, "QUIZ"
                )
                dialog.show()
            }
        }
    }

    private fun setOwnerUI() {
        setQuizOwner(quiz.userId)
        setCollaborationList()
    }

    private fun setCollaborationList() {
        collaborationAdapter =
            context?.let { QuizCollaboratorListAdapter(it, quiz, this, this) }
        binding.recyclerViewCollaborate.layoutManager = LinearLayoutManager(context)
        binding.recyclerViewCollaborate.adapter = collaborationAdapter
    }

    @SuppressLint("SetTextI18n")
    private fun setQuizOwner(selectedAccount: String) {
        val email = selectedAccount
        val nameTextView = binding.imgAccountInfoOwner
        binding.ownerEmail.text = email
        if (email.isNotEmpty()) {
            nameTextView.text = email[0].toString()
            CommonUtils.setAccountInfoColor(nameTextView, email[0].toString())
        }

    }

    override fun onRemoved(pos: Int) {
        FirebaseUtils.logEvent(context, "removed_collaborator_quiz")
        // Saved quizzes are changed through the view model; drafts only locally
        if (quiz.id.isNotEmpty() && !quiz.id.contains("drafts")) {
            // The view model removes the entry and reports "DELETE" with the position, and the
            // observer then removes the row.
            quizBuilderViewModel.deleteCollaborator(pos)
        } else {
            quiz.collaborators.removeAt(pos)
            collaborationAdapter?.notifyItemRemoved(pos)
        }

    }

    override fun onRoleSelected(pos: Int, role: Int) {
        // The role number is appended to the event name, so role 2 logs
        // "quiz_collaborator_role_changed_to2".
        FirebaseUtils.logEvent(context, "quiz_collaborator_role_changed_to$role")
        // Selecting the role a collaborator already has changes nothing, so no request or toast
        // follows.
        if (quiz.collaborators[pos].role == role) {
            return
        }
        if (quiz.id.isNotEmpty() && !quiz.id.contains("drafts")
        ) {
            // Sends the signed-in account's email with the position and the new role; the
            // observer's "UPDATE" branch then refreshes that row.
            quizBuilderViewModel.changeCollaboratorRole(
                pos,
                role,
                UserRepository.getUserAccountEmail(context)
            )
        } else {
            quiz.collaborators[pos].role = role
            collaborationAdapter?.notifyItemChanged(pos)
        }

    }

    override fun onCollaboratorAdded(collaborators: Collaborators) {
        FirebaseUtils.logEvent(
            context,
            "quiz_collaborator_role_added${ExtensionUtils.getNonNull(collaborators.role)}"
        )
        if (quiz.id.isNotEmpty() && !quiz.id.contains("drafts")) {
            // The view model reports "ADDED" through collaboratorResponse, and the observer then
            // notifies an insertion.
            quizBuilderViewModel.addCollaborator(
                collaborators.userId,
                collaborators.role, UserRepository.getUserAccountEmail(context)
            )
        } else {
            quiz.collaborators.add(collaborators)
            collaborationAdapter?.notifyItemInserted(quiz.collaborators.size - 1)
        }
    }
}
