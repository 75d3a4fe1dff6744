/*
 * Shows a form's owner and its collaborators, and lets an owner add and remove collaborators and
 * change their roles. The mode comes from the intent extras and the static flags on
 * NewFormBuilderActivity. In local mode, changes edit collaborationList in place and assign it
 * back to the activity-shared formBuilderViewModel.formData. In server mode, each change is sent
 * through CollaborateViewModel's Retrofit calls, and the list changes only after a successful
 * response. In both modes the adapter is then refreshed with updateCollaborateList. The adapter
 * and AddCollaboratorDialog report user actions back through the three listener callbacks, so
 * onCreateView must have set the binding, the view model and authStr before any of them fire.
 */
package com.torrafen.views.activities.formBuilder.settings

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
import com.torrafen.databinding.FragmentCollaborateSettingsBinding
import com.torrafen.modules.AccountColorModel
import com.torrafen.modules.AddCollaboratorBody
import com.torrafen.modules.BooleanResultResponse
import com.torrafen.modules.ChangeCollaboratorRole
import com.torrafen.modules.CollaboratorResult
import com.torrafen.modules.Collaborators
import com.torrafen.modules.FavouriteResult
import com.torrafen.repository.UserRepository
import com.torrafen.utils.Helper
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.activities.formBuilder.NewFormBuilderViewModel
import com.torrafen.views.activities.newformcontrol.NewFormControlActivity
import com.torrafen.views.dialogs.AddCollaboratorDialog
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.interfaces.CollaborateAddedListener
import com.torrafen.views.interfaces.CollaborateRemovedListener
import com.torrafen.views.interfaces.CollaborateSpinnerInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the three listener interfaces so that rows and the add dialog can call back here; the
 * adapter is given this fragment for two of its constructor parameters.
 */
class CollaborateSettings : Fragment(),
    CollaborateAddedListener,
    CollaborateRemovedListener,
    CollaborateSpinnerInterface{

    private var _binding: FragmentCollaborateSettingsBinding? = null
    /**
     * Throws if read before onCreateView has inflated the view, and network callbacks read it too.
     */
    private val binding get() = _binding!!
    private var boxLoadingDialog: BoxLoadingDialog? = null
    private var authStr : String? = null
    /**
     * Replaced as a whole when the list loads, then mutated in place by add, remove and role
     * changes; in local mode the same reference is stored into formData.collaborators.
     */
    var collaborationList : ArrayList<Collaborators>? = ArrayList()
    /**
     * Set only for non-owners, and applied to the adapter only after a server load, which is the
     * only path non-owners take.
     */
    private var hideRole = false
    internal var collaborationAdapter: CollaborationAdapter? = null
    internal var collaborateViewModel: CollaborateViewModel? = null
    private val formBuilderViewModel: NewFormBuilderViewModel by activityViewModels()
    /**
     * Owner identifier shown in the header; it keeps its initial value until setOwnerUI resolves
     * it, and the add dialog gets whatever value it holds at click time.
     */
    var selectedAccount : String = ""



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCollaborateSettingsBinding.inflate(inflater, container, false)
        // Scoped to this fragment, while formBuilderViewModel comes from activityViewModels and is
        // shared with the host activity, so local edits to formData stay visible to other
        // fragments of that activity.
        collaborateViewModel = ViewModelProvider(this)[CollaborateViewModel::class.java]
        // The token is read once per view creation, and every request made by this fragment reuses
        // this header.
        authStr = "Bearer ${UserRepository.getFormUserAPIToken(context)}"
        // Runs before the owner check, so owners and non-owners both see the owner row.
        setOwnerUI()

        //if user is not owner just show list and hide role instead of add button
        if (arguments?.getBoolean("INTENT_IS_OWNER") == false) {
            binding.addCollab.visibility = View.GONE
            binding.imageViewAdd.visibility = View.GONE
            binding.shareOthers.visibility = View.GONE
            binding.collaboratorPermission.visibility = View.VISIBLE
            hideRole = true
            // Non-owners always load from the server, whatever the draft flag says, and the add
            // button is never wired for them.
            setCollaborationListFromServer()
            return binding.root
        }

        addCollab()
        // Picks the list source. A draft that is not being edited loads from local form data; an
        // edited form that is not a duplicate loads from the server; anything else, such as a new
        // or duplicated form, also loads from local form data.
        if (activity?.intent?.getBooleanExtra("INTENT_DRAFT_FORM",false) == true && !NewFormBuilderActivity.isEditForm) {
            setCollaborationList()
        } else if (NewFormBuilderActivity.isEditForm && !NewFormBuilderActivity.isDuplicateForm) {
            setCollaborationListFromServer()
        } else {
            setCollaborationList()
        }
        return binding.root
    }


    //For local collaboration from data
    private fun setCollaborationList() {
        // A null formData or a null collaborators field yields null here, which is then replaced
        // by an empty list.
        collaborationList = formBuilderViewModel.formData?.collaborators as ArrayList<Collaborators>?
        if (collaborationList == null) {
            collaborationList = ArrayList()
        }
        // No adapter is built when the fragment has no context, and the later adapter calls then
        // do nothing.
        collaborationAdapter = context?.let { CollaborationAdapter(it, collaborationList, this,this) }
        binding.recyclerViewCollaborate.layoutManager = LinearLayoutManager(context)
        binding.recyclerViewCollaborate.adapter = collaborationAdapter
    }


    /*
     * Show loading
     */
    private fun showLoading() {
        // The dialog is created on first use and reused for every later request.
        if (boxLoadingDialog == null)
            boxLoadingDialog = activity?.let { BoxLoadingDialog(it) }
        boxLoadingDialog?.setCanceledOnTouchOutside(false)
        boxLoadingDialog?.setLoadingMessage(getString(R.string.loading))
        boxLoadingDialog?.show()
    }


    /*
     * Hide loading
     */
    internal fun hideLoading() {
        boxLoadingDialog?.dismiss()
    }


    // for server collaboration fetch collaborator list from server using form id and viewmodel.
    private fun setCollaborationListFromServer() {
        showLoading()
        val formId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
        // Both the header and the form id are needed to build the request.
        if (authStr == null || formId == null) return

        val resp = collaborateViewModel?.getCollaborator(formId,authStr!!)
        resp?.enqueue(object : Callback<CollaboratorResult?> {
            override fun onResponse(
                call: Call<CollaboratorResult?>,
                response: Response<CollaboratorResult?>
            ) {
                if (response.isSuccessful) {
                    // Replaces the list reference with the server's, so the adapter is rebuilt
                    // rather than updated.
                    collaborationList = response.body()?.result?.collaborators as ArrayList<Collaborators>?
                    if (collaborationList == null) {
                        collaborationList = ArrayList()
                    }
                    collaborationAdapter = context?.let {
                        CollaborationAdapter(
                            it,
                            collaborationList,
                            this@CollaborateSettings,
                            this@CollaborateSettings
                        )
                    }
                    collaborationAdapter?.hideEditRoles(hideRole)
                    binding.recyclerViewCollaborate.layoutManager = LinearLayoutManager(context)
                    binding.recyclerViewCollaborate.adapter = collaborationAdapter
                }
                // Runs for error status codes too; a non-successful response leaves the previous
                // list and shows no message.
                hideLoading()
        }
            override fun onFailure(call: Call<CollaboratorResult?>, t: Throwable) {
                hideLoading()
                Toast.makeText(context,context?.getString(R.string.server_error_alert),Toast.LENGTH_SHORT).show()
            }
        })
    }


    // Open Add collaborate dialog
    private fun addCollab() {
        binding.addCollab.setOnClickListener {
            // Passes the list and owner as they are at the moment of the click.
            context?.let { it1 -> AddCollaboratorDialog(it1, this,collaborationList,selectedAccount).show() }
            // The event name depends on the host activity type; a host of neither type sends no
            // event.
            if (activity is NewFormBuilderActivity) {
                Helper.sendFirebaseEvent(
                    context,
                    "form_builder_settings_clicked_add_collaborator"
                )
            }
            if (activity is NewFormControlActivity) {
                Helper.sendFirebaseEvent(
                    context,
                    "form_control_collaboration_clicked_add_collaborator"
                )
            }
        }
    }


    /* set owner UI
     For a draft the owner comes from the local form data,
     without a form id from the user repository,
     else from the form data fetched by form id.
    */
    private fun setOwnerUI(){
        val formId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
        if(activity?.intent?.getBooleanExtra("INTENT_DRAFT_FORM",false) == true && !NewFormBuilderActivity.isEditForm){
            // Kotlin's toString on a null formData or userId gives the text "null", which is then
            // shown as the owner.
            selectedAccount = formBuilderViewModel.formData?.userId.toString()
            setFormOwner(selectedAccount)
        }else if(formId.isNullOrEmpty()){
            selectedAccount = UserRepository.getUserAccountEmail(context)
            setFormOwner(selectedAccount)
        }else {
            // Observed with viewLifecycleOwner so updates stop with the view; null emissions are
            // ignored, and each non-null one rewrites the owner.
            collaborateViewModel?.getFormData(formId)?.observe(viewLifecycleOwner) {
                if (it != null) {
                    selectedAccount = it.userId.toString()
                    setFormOwner(selectedAccount)
                }
            }
        }
    }


    //set form owner using viewBinding and set account info color
    private fun setFormOwner(selectedAccount: String) {
        val accountInfo = binding.imgAccountInfoOwner
        binding.ownerEmail.text = selectedAccount
        // The first character becomes the avatar initial and picks its colour, for example
        // "alice@x" gives "a"; an empty value leaves the avatar untouched.
        if (selectedAccount.isNotEmpty()) {
            accountInfo.text = selectedAccount[0].toString()
            setAccountInfoColor(accountInfo, selectedAccount[0].toString())
        }
    }


    // set user initial color to background.
    private fun setAccountInfoColor(accountInfo: TextView, userIdFirstLetter: String) {
        // Expects the background to be a StateListDrawable whose first child is a
        // GradientDrawable; any other drawable makes these casts throw.
        val sld = accountInfo.background as StateListDrawable
        val dcs: DrawableContainer.DrawableContainerState = sld.constantState as DrawableContainer.DrawableContainerState
        val gd: GradientDrawable = dcs.children[0] as GradientDrawable
        // mutate gives this drawable its own state, so recolouring it does not tint other views
        // that load the same drawable resource.
        gd.mutate()
        val colorModel = AccountColorModel()
        gd.setColor(colorModel.getAccountColor(userIdFirstLetter))
    }


    // add a new collaborator, locally or on the server
    override fun onCollaboratorAdded(collaborate: Collaborators) {
        // Used only for the event name: 0 maps to Viewer, 1 to Editor, and any other value, such
        // as 2 or -1, to Admin.
        val role = when(collaborate.role){
            0 -> "Viewer"
            1 -> "Editor"
            else -> "Admin"
        }
        if(activity is NewFormBuilderActivity) {
            Helper.sendFirebaseEvent(
                context,
                "form_builder_settings_collab_role_$role"
            )
        }
        if(activity is NewFormControlActivity) {
            Helper.sendFirebaseEvent(
                context,
                "form_control_collaboration_collab_role_$role"
            )
        }
        // Unlike onCreateView, any draft takes this local path here, even when isEditForm is set.
        if(activity?.intent?.getBooleanExtra("INTENT_DRAFT_FORM",false) == true){
            collaborationList?.add(collaborate)
            formBuilderViewModel.formData?.collaborators = collaborationList
            collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
            return
        }

        // Server mode, where the collaborator is added remotely before it appears in the list.
        if(NewFormBuilderActivity.isEditForm && !NewFormBuilderActivity.isDuplicateForm) {
            showLoading()
            val colBody = AddCollaboratorBody()
            val formId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
            colBody.formId = formId
            colBody.role = collaborate.role
            colBody.userId = collaborate.userId

            if (authStr == null) return
            val addResp = collaborateViewModel?.addCollaborator(colBody, authStr!!)
            addResp?.enqueue(object : Callback<FavouriteResult> {
                override fun onResponse(
                    call: Call<FavouriteResult>,
                    response: Response<FavouriteResult>
                ) {
                    if (response.isSuccessful) {
                        // The server returns the new collaborator's id in result; it is stored so
                        // later removal and role requests can send it as collaboratorId.
                        collaborate.Id = response.body()?.result
                        collaborationList?.add(collaborate)
                        collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
                        if (formId != null) {
                            // After a server-confirmed change, the updated list is also handed to
                            // the view model under this form id.
                            collaborateViewModel?.updateCollab(collaborationList, formId)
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
        } else {
            // New and duplicated forms keep collaborators only in the shared form data, in the
            // same way as drafts.
            collaborationList?.add(collaborate)
            formBuilderViewModel.formData?.collaborators = collaborationList
            collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
        }
    }


    //remove collaborator called from adapters remove view click
    override fun onRemoved(pos: Int) {
        if(activity is NewFormBuilderActivity) {
            Helper.sendFirebaseEvent(
                context,
                "form_builder_settings_removed_collaborator"
            )
        }
        if(activity is NewFormControlActivity) {
            Helper.sendFirebaseEvent(
                context,
                "form_control_collaboration_removed_collaborator"
            )
        }
        if(activity?.intent?.getBooleanExtra("INTENT_DRAFT_FORM",false) == true){
            // pos is an index into collaborationList, which matches the adapter's rows because the
            // adapter is refreshed from this list after every change.
            collaborationList?.removeAt(pos)
            formBuilderViewModel.formData?.collaborators = collaborationList
            collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
            return
        }

        if(NewFormBuilderActivity.isEditForm && !NewFormBuilderActivity.isDuplicateForm) {
            showLoading()
            val formId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
            val changeRole = ChangeCollaboratorRole()
            // userId carries the signed-in account, and the collaborator being removed is
            // identified by its server id.
            changeRole.userId = UserRepository.getUserAccountEmail(context)
            changeRole.formId = formId
            changeRole.collaboratorId = collaborationList?.get(pos)?.Id
            // A collaborator without a server id cannot be removed remotely, so the loading dialog
            // is hidden and the list is left unchanged.
            if(formId == null || collaborationList?.get(pos)?.Id == null) {
                hideLoading()
                return
            }
            if (authStr == null) return

            val remRole = collaborateViewModel?.removeCollaborator(changeRole, authStr!!)
            remRole?.enqueue(object : Callback<BooleanResultResponse?> {
                override fun onResponse(
                    call: Call<BooleanResultResponse?>,
                    response: Response<BooleanResultResponse?>
                ) {
                    if (response.isSuccessful) {
                        // The row is removed only when the server answers with result true; false
                        // leaves the list as it was.
                        if (response.body()?.result == true) {
                            collaborationList?.removeAt(pos)
                            collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
                            collaborateViewModel?.updateCollab(collaborationList, formId)
                        }
                    }
                    hideLoading()
                }
                override fun onFailure(call: Call<BooleanResultResponse?>, t: Throwable) {
                    hideLoading()
                    Toast.makeText(
                        context,
                        context?.getString(R.string.server_error_alert),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
        }else{
            collaborationList?.removeAt(pos)
            formBuilderViewModel.formData?.collaborators = collaborationList
            collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
        }
    }


    //change role of collaborator called from adapter.
    override fun onRoleSelected(pos: Int, role: Int) {
        // Choosing the role a collaborator already has does nothing and sends no event.
        if(collaborationList?.get(pos)?.role == role) return
        val roleName = when(role){
            0 -> "Viewer"
            1 -> "Editor"
            else -> "Admin"
        }
        if(activity is NewFormBuilderActivity) {
            Helper.sendFirebaseEvent(
                context,
                "form_builder_settings_changed_collaborator_role_to_$roleName"
            )
        }
        if(activity is NewFormControlActivity) {
            Helper.sendFirebaseEvent(
                context,
                "form_control_collaboration_changed_collaborator_role_to_$roleName"
            )
        }
        if(activity?.intent?.getBooleanExtra("INTENT_DRAFT_FORM",false) == true){
            // In local mode the role is set on the list entry straight away, with no server
            // confirmation.
            collaborationList?.get(pos)?.role = role
            formBuilderViewModel.formData?.collaborators = collaborationList
            collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
            Toast.makeText(context,getString(R.string.role_changed_success,collaborationList?.get(pos)?.userId.toString()),Toast.LENGTH_SHORT).show()
            return
        }

        if(NewFormBuilderActivity.isEditForm && !NewFormBuilderActivity.isDuplicateForm) {
            showLoading()
            val changeRole = ChangeCollaboratorRole()
            val formId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
            changeRole.formId = formId
            changeRole.role = role
            changeRole.userId = UserRepository.getUserAccountEmail(context)
            // The collaborator is identified by the server id stored when it was added or loaded.
            changeRole.collaboratorId = collaborationList?.get(pos)?.Id

            if (authStr == null) return
            val chRole = collaborateViewModel?.changeCollaboratorRole(changeRole, authStr!!)
            chRole?.enqueue(object : Callback<BooleanResultResponse?> {
                override fun onResponse(
                    call: Call<BooleanResultResponse?>,
                    response: Response<BooleanResultResponse?>
                ) {
                    if (response.isSuccessful) {
                        if (response.body()?.result == true) {
                            // The role changes locally only after the server confirms with result
                            // true.
                            collaborationList?.get(pos)?.role = role
                            collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
                            if (formId != null) {
                                collaborateViewModel?.updateCollab(collaborationList, formId)
                            }
                            // Wrapped in context?.let so that no toast is attempted if the
                            // fragment has lost its context before the response arrives.
                            context?.let { Toast.makeText(it,it.getString(R.string.role_changed_success,collaborationList?.get(pos)?.userId.toString()),Toast.LENGTH_SHORT).show() }
                        }
                    }
                    hideLoading()
                }
                override fun onFailure(call: Call<BooleanResultResponse?>, t: Throwable) {
                    hideLoading()
                    Toast.makeText(
                        context,
                        context?.getString(R.string.server_error_alert),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
        }else{
            // New and duplicated forms record the role change only in the shared form data.
            collaborationList?.get(pos)?.role = role
            formBuilderViewModel.formData?.collaborators = collaborationList
            collaborationList?.let { collaborationAdapter?.updateCollaborateList(it) }
            Toast.makeText(context,getString(R.string.role_changed_success,collaborationList?.get(pos)?.userId.toString()),Toast.LENGTH_SHORT).show()
        }
    }
}
