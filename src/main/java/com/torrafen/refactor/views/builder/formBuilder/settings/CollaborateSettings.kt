/*
 * Shows the form's owner and its collaborator list, and lets the user add, remove or re-role
 * collaborators. The Form object comes from the activity-scoped FormBuilderViewModel and is shared
 * with the list adapter, so in-place edits to its collaborators list show up in the rows. For
 * forms with a saved id, changes go to the view model, whose collaboratorResponse LiveData then
 * drives the loading dialog, toasts and adapter notifications. For new or draft forms the list is
 * edited directly and the adapter is notified at once. onCreateView must load the form before
 * building the UI or observing, since both read it.
 */
package com.torrafen.refactor.views.builder.formBuilder.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrafen.R
import com.torrafen.databinding.FragmentCollaborateSettingsBinding
import com.torrafen.refactor.adapters.CollaboratorListAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Collaborators
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderViewModel
import com.torrafen.refactor.views.dialogs.AddCollaboratorDialog
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.interfaces.CollaborateAddedListener
import com.torrafen.refactor.views.interfaces.CollaborateRemovedListener
import com.torrafen.refactor.views.interfaces.CollaborateSpinnerInterface
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class CollaborateSettings : Hilt_CollaborateSettings(),
    CollaborateSpinnerInterface, CollaborateAddedListener, CollaborateRemovedListener {
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws if it is read
     * while this is null.
     */
    private var _binding: FragmentCollaborateSettingsBinding? = null
    /**
     * The same instance the view model returned, also handed to the adapter, so both see the same
     * collaborators list.
     */
    private lateinit var form: Form
    private val formBuilderViewModel: FormBuilderViewModel by activityViewModels()
    /**
     * Stays null if there was no context when the list was built; every notify call uses a safe
     * call and is then skipped.
     */
    private var collaborationAdapter: CollaboratorListAdapter? = null

    private val binding get() = _binding!!

    /**
     * Created once on first access; if the activity is missing at that moment it caches null and
     * no dialog is ever shown.
     */
    private val boxLoadingDialog: BoxLoadingDialog? by lazy {
        activity?.let {
            BoxLoadingDialog(it)
        }
    }

    private fun addObserver() {
        // The Success payload is a pair of collaborator index and action tag; the tag picks which
        // adapter notification runs.
        formBuilderViewModel.collaboratorResponse.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    boxLoadingDialog?.dismiss()
                    if (it.data?.second == "ADDED") {
                        collaborationAdapter?.notifyItemInserted(form.collaborators.size - 1)
                    } else if(it.data?.second == "UPDATE") {
                        if(it.data?.first != null) {
                            // The index also names the collaborator in the toast by reading that
                            // entry's userId before the row is refreshed.
                            val collaborator = form.collaborators[it.data?.first as Int].userId
                            context?.let { ctx ->
                                ExtensionUtils.showShortToast(ctx,getString(R.string.role_changed_success,collaborator))
                            }
                        }
                        val index = it.data?.first
                        if (index != null) {
                            collaborationAdapter?.notifyItemChanged(index)
                        }
                    } else if(it.data?.second == "DELETE") {
                       val index =  it.data?.first
                        if (index != null) {
                            collaborationAdapter?.notifyItemRemoved(index)
                        }
                    }
                }
                is Resource.Loading -> {
                    // Loading shows the dialog; both Success and Error dismiss it.
                    boxLoadingDialog?.show()
                }
                is Resource.Error -> {
                    boxLoadingDialog?.dismiss()
                    context?.let { ctx ->
                        ExtensionUtils.showShortToast(ctx,it.message ?: getString(R.string.server_error_alert))
                    }
                }
            }
        }
    }

    private fun addCollaborator() {
        binding.addCollab.setOnClickListener {
            FirebaseUtils.logEvent(context, "clicked_add_collaborator")
            // The dialog gets the current list and owner id, and reports its result back through
            // onCollaboratorAdded because this fragment is passed as the listener.
            context?.let { cnx ->
                AddCollaboratorDialog(
                    cnx,
                    this,
                    form.collaborators,
                    form.userId, "GENERAL"
                ).show()
            }
        }
    }

    private fun setCollaborationList() {
        // The fragment is passed twice, as the role-spinner callback and the removal callback.
        collaborationAdapter =
            context?.let { CollaboratorListAdapter(it, form, this, this) }
        binding.recyclerViewCollaborate.layoutManager = LinearLayoutManager(context)
        binding.recyclerViewCollaborate.adapter = collaborationAdapter
    }

    private fun setFormOwner(selectedAccount: String) {
        val imgAccount = binding.imgAccountInfoOwner
        binding.ownerEmail.setText(selectedAccount)
        if (selectedAccount.isNotEmpty()) {
            imgAccount.text = selectedAccount[0].toString()
            CommonUtils.setAccountInfoColor(imgAccount, selectedAccount[0].toString())
        }
    }

    private fun setOwnerUI() {
        setFormOwner(form.userId)
        setCollaborationList()
    }

    private fun setRoleUI() {
        val roleId = FormUtils.getRoleId(context, form)
        // A role id of 0 or 1 hides the add-collaborator card and sharing section and shows the
        // permission notice instead.
        if(roleId <= 1) {
            binding.cardViewCollab.visibility = View.GONE
            binding.shareOthers.visibility = View.GONE
            binding.collaboratorPermission.visibility = View.VISIBLE
        }
    }

    private fun setUI() {
        setOwnerUI()
        setRoleUI()
        addCollaborator()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, so nothing is attached here; the caller adds the
        // returned root.
        _binding = FragmentCollaborateSettingsBinding.inflate(layoutInflater)

        // Must come before setUI and addObserver, which both read the lateinit form.
        form = formBuilderViewModel.getFormData()

        setUI()
        addObserver()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses any showing loading dialog so it does not stay up after the view is gone.
        boxLoadingDialog?.dismiss()
        _binding = null
    }

    override fun onCollaboratorAdded(collaborators: Collaborators) {
        FirebaseUtils.logEvent(context, "form_collaborator_role_added" + ExtensionUtils.getNonNull(collaborators.role))
        // Saved forms go through the view model; new forms and drafts are changed locally
        if(form.id.isNotEmpty() && !form.id.contains("drafts")) {
            formBuilderViewModel.addCollaborator(collaborators.userId, collaborators.role, UserRepository.getUserAccountEmail(context))
        } else {
            form.collaborators.add(collaborators)
            collaborationAdapter?.notifyItemInserted(form.collaborators.size - 1)
        }
    }

    override fun onRemoved(pos: Int) {
        FirebaseUtils.logEvent(context, "removed_collaborator")
        if(form.id.isNotEmpty() && !form.id.contains("drafts")) {
            formBuilderViewModel.deleteCollaborator(pos)
        } else {
            // The entry is removed before the notification so the adapter's count already matches.
            form.collaborators.removeAt(pos)
            collaborationAdapter?.notifyItemRemoved(pos)
        }
    }

    override fun onRoleSelected(pos: Int, role: Int) {
        FirebaseUtils.logEvent(context, "collaborator_role_changed_to$role")
        val collaborator = form.collaborators[pos]
        // Picking the role a collaborator already has does nothing; a null current role always
        // proceeds to the change.
        if (collaborator.role != null && collaborator.role == role) {
            return
        }
        if(form.id.isNotEmpty() && !form.id.contains("drafts")) {
            formBuilderViewModel.changeCollaboratorRole(pos, role, UserRepository.getUserAccountEmail(context))
        } else {
            // Mutates the shared entry in place, so the adapter only needs to rebind that one row.
            form.collaborators[pos].role = role
            collaborationAdapter?.notifyItemChanged(pos)
        }
    }
}
