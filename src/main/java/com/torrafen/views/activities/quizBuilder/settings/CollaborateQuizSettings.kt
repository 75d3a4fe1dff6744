/*
 * Shows a quiz's owner and its collaborators, and lets the owner add or remove collaborators and
 * change their roles. onCreateView resolves the owner, then either makes the screen read-only or
 * wires the add button. It then loads the collaborator list from the builder's shared quiz data or
 * from the server. The adapter and AddCollaboratorDialog call back into onCollaboratorAdded,
 * onRemoved and onRoleSelected. Each handler picks one of three modes: a draft is edited locally
 * and written back to quizData, an existing non-duplicate quiz is changed on the server first, and
 * anything else is edited locally.
 */
package com.torrafen.views.activities.quizBuilder.settings

import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrafen.R
import com.torrafen.adapters.CollaborationAdapter
import com.torrafen.databinding.FragmentCollaborateQuizSettingsBinding
import com.torrafen.modules.AccountColorModel
import com.torrafen.modules.AddCollaboratorQuizBody
import com.torrafen.modules.BooleanResultResponse
import com.torrafen.modules.ChangeCollaboratorRoleQuiz
import com.torrafen.modules.CollaboratorResult
import com.torrafen.modules.Collaborators
import com.torrafen.modules.FavouriteResult
import com.torrafen.repository.UserRepository
import com.torrafen.utils.Helper
import com.torrafen.views.activities.quizBuilder.QuizBuilderActivity
import com.torrafen.views.activities.quizBuilder.QuizBuilderViewModel
import com.torrafen.views.activities.quizcontrol.NewQuizControlActivity
import com.torrafen.views.dialogs.AddCollaboratorDialog
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.interfaces.CollaborateAddedListener
import com.torrafen.views.interfaces.CollaborateRemovedListener
import com.torrafen.views.interfaces.CollaborateSpinnerInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CollaborateQuizSettings : Fragment(), CollaborateAddedListener,
    CollaborateRemovedListener, CollaborateSpinnerInterface {
    /**
     * Assigned in onCreateView; reading binding before that throws through the !! in the getter.
     */
    private var _binding: FragmentCollaborateQuizSettingsBinding? = null
    /**
     * The single list shared with the adapter and the add dialog. Loading replaces it with a new
     * object, while the handlers change it in place, and adapter positions index into it.
     */
    var collaborationList: ArrayList<Collaborators>? = arrayListOf()
    var collaborationAdapter: CollaborationAdapter? = null
    private val binding get() = _binding!!
    /**
     * Owner shown in the header and passed to the add dialog. It stays empty until setOwnerUI
     * resolves it, which happens asynchronously when the owner comes from observed quiz data.
     */
    var selectedAccount: String = ""
    /**
     * Fragment-scoped view model used for every server call. It is assigned in onCreateView only
     * after the first setOwnerUI call.
     */
    var collaborateQuizViewModel: CollaborateQuizViewModel? = null
    private val quizBuilderViewModel: QuizBuilderViewModel by activityViewModels()
    private var boxLoadingDialog: BoxLoadingDialog? = null

    /**
     * Built once in onCreateView as a non-null "Bearer …" string, so the let blocks that guard
     * server calls run whenever the view has been created.
     */
    private var authStr: String? = null
    /**
     * True only when the fragment is opened for a non-owner. It is applied to the adapter only in
     * the server-loading path.
     */
    private var hideRole: Boolean = false
    /**
     * Creates the dialog on first use and reuses it afterwards. If the fragment has no activity
     * yet, the dialog stays null and the later calls do nothing.
     */
    private fun showLoading() {
        if (boxLoadingDialog == null) {
            activity?.run {
                boxLoadingDialog = BoxLoadingDialog(this)
            }
        }
        boxLoadingDialog?.setCanceledOnTouchOutside(false)
        boxLoadingDialog?.setLoadingMessage(getString(R.string.loading))
        boxLoadingDialog?.show()
    }

    /**
     * Does nothing if showLoading never managed to create the dialog.
     */
    fun hideLoading() {
        boxLoadingDialog?.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCollaborateQuizSettingsBinding.inflate(inflater, container, false)
        // On the first view creation collaborateQuizViewModel is still null here, so the
        // server-quiz branch of setOwnerUI observes nothing. The second call below repeats the
        // work once the view model exists.
        setOwnerUI()
        collaborateQuizViewModel =
            ViewModelProvider(this)[CollaborateQuizViewModel::class.java]
        // The token is read at view creation, so every request made from this view uses the same
        // header.
        authStr = "Bearer ${UserRepository.getQuizUserAPIToken(context)}"
        setOwnerUI()
        // Only an explicit false enters the read-only path. Missing arguments or a missing key
        // give null or false through the safe call, and null goes to the owner branch.
        if (arguments?.getBoolean("INTENT_IS_OWNER") == false) {
            binding.addCollab.visibility = View.GONE
            binding.imageViewAdd.visibility = View.GONE
            binding.shareOthers.visibility = View.GONE
            binding.collaboratorPermission.visibility = View.VISIBLE
            // Non-owners always get the list from the server, whatever the draft or edit flags
            // say.
            hideRole = true
            setCollaborationListFromServer()
        } else {
            addCollab()
            // Example: a draft intent with isEditForm false reads quizData; isEditForm true with
            // isDuplicateForm false fetches from the server; a new or duplicated quiz reads
            // quizData.
            if (activity?.intent?.getBooleanExtra("INTENT_DRAFT_FORM", false) == true && !QuizBuilderActivity.isEditForm) {
                setCollaborationList()
            } else if (QuizBuilderActivity.isEditForm && !QuizBuilderActivity.isDuplicateForm) {
                setCollaborationListFromServer()
            } else {
                setCollaborationList()
            }
        }
        return binding.root
    }

    /**
     * Fetches collaborators for the intent's quiz id and, on an HTTP success, replaces both the
     * list and the adapter. An unsuccessful status only hides the loader and keeps whatever was
     * shown before. A transport failure also shows a toast.
     */
    private fun setCollaborationListFromServer() {
        showLoading()
        val quizId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
        authStr?.let { it ->
            if (quizId != null) {
                val call = collaborateQuizViewModel?.getCollaborator(quizId, it)
                call?.enqueue(object : Callback<CollaboratorResult> {
                    override fun onResponse(
                        call: Call<CollaboratorResult>,
                        response: Response<CollaboratorResult>
                    ) {
                        if (response.isSuccessful) {
                            val collaboratorResult = response.body()
                            // A null body, result or collaborators field yields null here, which
                            // the next lines turn into an empty list.
                            collaborationList =
                                collaboratorResult?.result?.collaborators as ArrayList<Collaborators>?
                            if (collaborationList == null)
                                collaborationList = arrayListOf()
                            // A fresh adapter is built around the new list object, because the
                            // handlers later mutate this exact list.
                            collaborationAdapter = context?.let { ctx ->
                                CollaborationAdapter(
                                    ctx,
                                    collaborationList,
                                    this@CollaborateQuizSettings,
                                    this@CollaborateQuizSettings
                                )
                            }
                            collaborationAdapter?.hideEditRoles(hideRole)
                            with(binding) {
                                with(recyclerViewCollaborate) {
                                    layoutManager = LinearLayoutManager(this@CollaborateQuizSettings.context)
                                    adapter = collaborationAdapter
                                }
                            }
                        }
                        hideLoading()
                    }

                    override fun onFailure(call: Call<CollaboratorResult>, t: Throwable) {
                        hideLoading()
                        Toast.makeText(
                            context,
                            context?.getString(R.string.server_error_alert),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })
            }
        }
    }

    /**
     * Uses the collaborators already held in the builder's quiz data. A list created for a null
     * value is written back to quizData only when a handler later changes it.
     */
    private fun setCollaborationList() {
        // Casts the quiz data's collaborator list to ArrayList, so a null value gives null here
        // and the empty-list fallback below applies.
        collaborationList = quizBuilderViewModel.quizData?.collaborators as ArrayList<Collaborators>?
        if (collaborationList == null)
            collaborationList = arrayListOf()
        collaborationAdapter = context?.let { CollaborationAdapter(it, collaborationList, this, this) }
        with(binding) {
            with(recyclerViewCollaborate) {
                layoutManager = LinearLayoutManager(this@CollaborateQuizSettings.context)
                adapter = collaborationAdapter
            }
        }
    }

    /**
     * Resolves the owner. A draft not in edit mode uses quizData.userId, a missing or empty quiz
     * id means the signed-in user's email, and otherwise the owner comes from observing the stored
     * quiz.
     */
    private fun setOwnerUI() {
        val quizId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
        if (activity?.intent?.getBooleanExtra("INTENT_DRAFT_FORM", false) == true && !QuizBuilderActivity.isEditForm) {
            selectedAccount = "${quizBuilderViewModel.quizData?.userId}"
            setQuizOwner(selectedAccount)
        } else if (quizId.isNullOrEmpty()) {
            selectedAccount = UserRepository.getUserAccountEmail(context)
            setQuizOwner(selectedAccount)
        } else {
            // The observer is tied to the view lifecycle, and every later emission with a quiz
            // updates the owner header again.
            collaborateQuizViewModel?.getQuizData(quizId)
                ?.observe(viewLifecycleOwner) {
                    it?.let { quiz ->
                        selectedAccount = "${quiz.userId}"
                        setQuizOwner(selectedAccount)
                    }
                }
        }
    }

    /**
     * Shows the owner text and uses its first character as the avatar letter. For example
     * "quiz@site" shows "q" and tints by "q". An empty string sets the text but leaves the avatar
     * letter and color as they were.
     */
    private fun setQuizOwner(ownerEmail: String) {
        with(binding) {
            val accountInfo = imgAccountInfoOwner
            with(ownerEmail) {
                binding.ownerEmail.text = this
                if (isNotEmpty()) {
                    val firstLetter = this[0].toString()
                    accountInfo.text = firstLetter
                    setAccountInfoColor(accountInfo, firstLetter)
                }
            }
        }
    }

    // Tints the avatar background according to the owner's first letter
    private fun setAccountInfoColor(accountInfo: TextView, userIdFirstLetter: String) {
        // Expects the avatar background to be a StateListDrawable whose first child is a
        // GradientDrawable; any other background makes these casts throw.
        val accountHolder: StateListDrawable =
            accountInfo.background as StateListDrawable
        val container: DrawableContainer.DrawableContainerState =
            accountHolder.constantState as DrawableContainer.DrawableContainerState
        val drawable: Drawable =
            container.children[0]
        val gradientDrawable = drawable as GradientDrawable
        // mutate gives this drawable its own state, so the color change doesn't spread to other
        // views sharing the same resource.
        gradientDrawable.mutate()
        gradientDrawable.setColor(AccountColorModel().getAccountColor(userIdFirstLetter))
    }

    /**
     * Wired only in the owner branch. The dialog receives the current list and owner at click
     * time, so it sees a list loaded from the server later.
     */
    private fun addCollab() {
        with(binding) {
            addCollab.setOnClickListener {
                context?.let { ctx ->
                    AddCollaboratorDialog(
                        ctx,
                        this@CollaborateQuizSettings,
                        collaborationList,
                        selectedAccount
                    ).show()
                }
                // The analytics event name depends on the host activity type. A host that is
                // neither type sends no event, although the dialog still opens.
                if (activity is QuizBuilderActivity)
                    Helper.sendFirebaseEvent(context, "quiz_builder_settings_clicked_add_collaborator")
                if (activity is NewQuizControlActivity)
                    Helper.sendFirebaseEvent(context, "quiz_control_collaboration_clicked_add_collaborator")
            }
        }
    }

    /**
     * Called when the dialog produces a new collaborator. Role codes map 0 to Viewer, 1 to Editor
     * and anything else to Admin, so role 2 sends "..._collab_role_Admin".
     */
    override fun onCollaboratorAdded(collaborators: Collaborators) {
        val collabRole = when (collaborators.role) {
            0 -> "Viewer"
            1 -> "Editor"
            else -> "Admin"
        }
        if (activity is QuizBuilderActivity)
            Helper.sendFirebaseEvent(context, "quiz_builder_settings_collab_role_$collabRole")
        if (activity is NewQuizControlActivity)
            Helper.sendFirebaseEvent(context, "quiz_control_collaboration_collab_role_$collabRole")
        // Unlike onCreateView, this test doesn't check isEditForm, so every draft intent takes the
        // local path, with no server call.
        if (activity?.intent?.getBooleanExtra("INTENT_DRAFT_FORM", false) == true) {
            collaborationList?.add(collaborators)
            quizBuilderViewModel.quizData?.collaborators = collaborationList
            collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
        } else if (QuizBuilderActivity.isEditForm && !QuizBuilderActivity.isDuplicateForm) {
            // The entry is added only after the server accepts it. An unsuccessful status leaves
            // the list unchanged and shows no message.
            showLoading()
            val quizId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
            val addRequest =
                AddCollaboratorQuizBody().also {
                    it.quizId = quizId
                    it.role = collaborators.role
                    it.userId = collaborators.userId
                }
            authStr?.let { it ->
                val collaboratorCall = collaborateQuizViewModel?.addCollaborator(addRequest, it)
                collaboratorCall?.enqueue(object : Callback<FavouriteResult> {
                    override fun onResponse(
                        call: Call<FavouriteResult>,
                        response: Response<FavouriteResult>
                    ) {
                        if (response.isSuccessful) {
                            val collaboratorResult = response.body()
                            // The server's result becomes the collaborator's Id. onRemoved needs
                            // that Id to address the entry later.
                            collaborators.Id = collaboratorResult?.result
                            collaborationList?.add(collaborators)
                            collaborationList?.let {
                                collaborationAdapter?.updateCollaborateList(it)
                            }
                            quizId?.let {
                                // Pushes the updated list to the view model under this quiz id.
                                collaborateQuizViewModel?.updateCollab(collaborationList, it)
                            }

                        }
                        hideLoading()
                    }

                    override fun onFailure(call: Call<FavouriteResult>, t: Throwable) {
                        hideLoading()
                        Toast.makeText(
                            context,
                            context?.getString(R.string.server_error_alert),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                })
            }
        } else {
            // New or duplicated quizzes keep collaborators only in the builder's quiz data until
            // the quiz itself is saved elsewhere.
            collaborationList?.add(collaborators)
            quizBuilderViewModel.quizData?.collaborators = collaborationList
            collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
        }
    }

    /**
     * pos is the adapter position of the entry to remove. In the local branches it is removed
     * immediately and the list is written back to quizData.
     */
    override fun onRemoved(pos: Int) {
        if (activity is QuizBuilderActivity)
            Helper.sendFirebaseEvent(context, "quiz_builder_settings_removed_collaborator")
        if (activity is NewQuizControlActivity)
            Helper.sendFirebaseEvent(context, "quiz_control_collaboration_removed_collaborator")
        if (activity?.intent?.getBooleanExtra("INTENT_DRAFT_FORM", false) == true) {
            collaborationList?.removeAt(pos)
            quizBuilderViewModel.quizData?.collaborators = collaborationList
            collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
        } else if (QuizBuilderActivity.isEditForm && !QuizBuilderActivity.isDuplicateForm) {
            showLoading()
            val quizId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
            val changeRoleRequest =
                ChangeCollaboratorRoleQuiz().also {
                    it.quizId = quizId
                    // Identifies the collaborator by the server Id stored when it was added or
                    // loaded. The request also carries the signed-in user's email.
                    it.collaboratorId = collaborationList?.get(pos)?.Id
                    it.userId = UserRepository.getUserAccountEmail(context)
                }
            // Without a quiz id or a server Id for that entry no request is sent, and the loader
            // is simply hidden.
            if (quizId != null && (collaborationList?.get(pos) != null && collaborationList?.get(pos)!!.Id != null)) {
                authStr?.let { it ->
                    val collaboratorCall = collaborateQuizViewModel?.removeCollaborator(
                        changeRoleRequest,
                        it
                    )
                    collaboratorCall?.enqueue(object : Callback<BooleanResultResponse> {
                        override fun onResponse(
                            call: Call<BooleanResultResponse>,
                            response: Response<BooleanResultResponse>
                        ) {
                            if (response.isSuccessful) {
                                val collaboratorResult = response.body()
                                if (collaboratorResult?.result == true) {
                                    // Removal happens only when the server answers true. The index
                                    // used is pos as it stands when the response arrives.
                                    collaborationList?.removeAt(pos)
                                    collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
                                }
                            }
                            // Runs for every HTTP response, including an unsuccessful one or a
                            // false result, in which case the unchanged list is pushed.
                            collaborateQuizViewModel?.updateCollab(collaborationList, quizId)
                            hideLoading()
                        }

                        override fun onFailure(call: Call<BooleanResultResponse>, t: Throwable) {
                            hideLoading()
                            Toast.makeText(
                                context,
                                context?.getString(R.string.server_error_alert),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    })
                }
            } else {
                hideLoading()
            }

        } else {
            collaborationList?.removeAt(pos)
            quizBuilderViewModel.quizData?.collaborators = collaborationList
            collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
        }
    }

    /**
     * Picking the role the entry already has returns at once, with no event, request or toast.
     */
    override fun onRoleSelected(pos: Int, role: Int) {
        if (collaborationList?.get(pos)?.role == role) {
            return
        }
        // Uses the same role code mapping as onCollaboratorAdded, so role 1 sends
        // "..._changed_collaborator_role_to_Editor".
        val collabRole = when (role) {
            0 -> "Viewer"
            1 -> "Editor"
            else -> "Admin"
        }
        if (activity is QuizBuilderActivity)
            Helper.sendFirebaseEvent(context, "quiz_builder_settings_changed_collaborator_role_to_$collabRole")
        if (activity is NewQuizControlActivity)
            Helper.sendFirebaseEvent(context, "quiz_control_collaboration_changed_collaborator_role_to_$collabRole")
        // Draft intents change the role in place, write the list back to quizData and confirm with
        // the collaborator's userId.
        if (activity?.intent?.getBooleanExtra("INTENT_DRAFT_FORM", false) == true) {
            collaborationList?.get(pos)?.role = role
            quizBuilderViewModel.quizData?.collaborators = collaborationList
            collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
            Toast.makeText(
                context,
                getString(R.string.role_changed_success, "${collaborationList?.get(pos)?.userId}"),
                Toast.LENGTH_SHORT
            ).show()
        } else if (QuizBuilderActivity.isEditForm && !QuizBuilderActivity.isDuplicateForm) {
            // In edit mode the role changes locally only after the server returns true. A false
            // result or HTTP error leaves the list as it was, with only the loader hidden.
            showLoading()
            val quizId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
            val changeRoleRequest =
                ChangeCollaboratorRoleQuiz().also {
                    it.quizId = quizId
                    it.role = role
                    it.userId = UserRepository.getUserAccountEmail(context)
                    // collaboratorId is null when the entry has no server Id, and the request is
                    // still sent in that case.
                    it.collaboratorId = collaborationList?.get(pos)?.Id
                }
            authStr?.let { it ->
                val collaboratorCall = collaborateQuizViewModel?.changeCollaboratorRole(
                    changeRoleRequest,
                    it
                )
                collaboratorCall?.enqueue(object : Callback<BooleanResultResponse> {
                    override fun onResponse(
                        call: Call<BooleanResultResponse>,
                        response: Response<BooleanResultResponse>
                    ) {
                        if (response.isSuccessful) {
                            val collaboratorResult = response.body()
                            if (collaboratorResult?.result == true) {
                                collaborationList?.get(pos)?.role = role
                                collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
                                quizId?.let {
                                    collaborateQuizViewModel?.updateCollab(collaborationList, it)
                                }
                                // The confirmation toast is shown only if the fragment still has a
                                // context when the response arrives.
                                context?.let { ctx ->
                                    Toast.makeText(
                                        ctx,
                                        ctx.getString(
                                            R.string.role_changed_success,
                                            "${collaborationList?.get(pos)?.userId}"
                                        ),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                        hideLoading()
                    }

                    override fun onFailure(call: Call<BooleanResultResponse>, t: Throwable) {

                        hideLoading()
                        Toast.makeText(
                            context,
                            context?.getString(R.string.server_error_alert),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                })
            }
        } else {
            // New or duplicated quizzes change the role only in the builder's quiz data and the
            // adapter.
            collaborationList?.get(pos)?.role = role
            quizBuilderViewModel.quizData?.collaborators = collaborationList
            collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
            Toast.makeText(
                context,
                getString(R.string.role_changed_success, "${collaborationList?.get(pos)?.userId}"),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
