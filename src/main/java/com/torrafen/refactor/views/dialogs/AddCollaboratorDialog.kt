/*
 * Asks for a collaborator's e-mail and role and hands the new Collaborators entry to the
 * listener. type ("GENERAL" or "QUIZ") tells the roles screen which rights to show.
 */
package com.torrafen.refactor.views.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import com.torrafen.R
import com.torrafen.databinding.LayoutAddCollaboratorBinding
import com.torrafen.refactor.models.dbmodels.Collaborators
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.views.collaborator.roles.RolesActivity
import com.torrafen.refactor.views.interfaces.CollaborateAddedListener
import io.realm.kotlin.types.RealmList
import kotlin.math.roundToInt

class AddCollaboratorDialog(context: Context, private val collaborateAddedListener: CollaborateAddedListener,
                            private val collaborationList: RealmList<Collaborators>?, private val selectedAccount: String,
                            private val type: String) :
    Dialog(context) {

    lateinit var binding: LayoutAddCollaboratorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LayoutAddCollaboratorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val displayMetrics = context.resources.displayMetrics
        val screenWidth: Int = displayMetrics.widthPixels
        // The dialog spans 95% of the screen width, so 1080 px gives 1026 px. Its height wraps the
        // content.
        val width = (screenWidth * 0.95).roundToInt()
        val height = LinearLayout.LayoutParams.WRAP_CONTENT
        window?.setLayout(width, height)

        binding.imageViewClose.setOnClickListener {
            dismiss()
        }

        setSpinnerAdapter()

        addSpinnerChangeListener()

        clickOnAdd()

        showRolesAndRights()

        // Keyboard and focus are requested only once the dialog is shown, when the edit field is
        // attached to a window.
        setOnShowListener {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            binding.torraFenEditTextView.isFocusable = true
            binding.torraFenEditTextView.isFocusableInTouchMode = true
            binding.torraFenEditTextView.requestFocus()
        }
    }

    private fun showRolesAndRights() {
        binding.seeRolesRights.setOnClickListener {
            val intent = Intent(context, RolesActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private fun addSpinnerChangeListener() {
        binding.roleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Matching is by the displayed label, so these strings must be the same resources
                // used to fill the spinner in setSpinnerAdapter.
                if (binding.roleSpinner.selectedItem == context.getString(R.string.viewer)) {
                    binding.viewersCan.setText(R.string.read_view)
                } else if (binding.roleSpinner.selectedItem == context.getString(R.string.editor)) {
                    binding.viewersCan.setText(R.string.editors_edit)
                } else if (binding.roleSpinner.selectedItem == context.getString(R.string.administrator)) {
                    binding.viewersCan.setText(R.string.admin_desc)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    private fun clickOnAdd() {

        binding.addFilter.setOnClickListener {

            val userId = binding.torraFenEditTextView.text.toString()

            // The duplicate check compares userId ignoring case, as does the check against
            // selectedAccount below. A null list counts as having no duplicates.
            val sameUserCollaborators = collaborationList?.filter { collaborator -> collaborator.userId?.equals(userId, ignoreCase = true) == true }

            // An address already in the list, or equal to the selected account, shows the
            // already-added error and is not validated.
            if (sameUserCollaborators.isNullOrEmpty() && !userId.equals(selectedAccount, ignoreCase = true)) {
                // isValidEmail also sets the error text and field background. On invalid input the
                // dialog stays open.
                if (isValidEmail(userId)) {
                    val collaborators = Collaborators()

                    // Roles: 2 = administrator, 1 = editor, 0 = viewer
                    if (binding.roleSpinner.selectedItem == context.getString(R.string.administrator)) {
                        collaborators.role = 2
                    } else if (binding.roleSpinner.selectedItem == context.getString(R.string.editor)) {
                        collaborators.role = 1
                    } else if (binding.roleSpinner.selectedItem == context.getString(R.string.viewer)) {
                        collaborators.role = 0
                    }

                    collaborators.userId = userId

                    collaborateAddedListener.onCollaboratorAdded(collaborators)
                    dismiss()
                }
            } else {
                binding.errorText.text = context.getString(R.string.already_memeber_added)
                binding.errorText.visibility = View.VISIBLE
                binding.torraFenEditTextView.setBackgroundResource(R.drawable.edittext_background_collab_red)
            }
        }
    }

    private fun isValidEmail(target: CharSequence): Boolean {

        // Empty input gets its own message. The return value is the same pattern match, so empty
        // input returns false.
        if (TextUtils.isEmpty(target)) {
            binding.errorText.text = context.getString(R.string.enter_memeber_id)
            binding.errorText.visibility = View.VISIBLE
            binding.torraFenEditTextView.setBackgroundResource(R.drawable.edittext_background_collab_red)
        } else {
            if (Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
                binding.errorText.visibility = View.GONE
                binding.torraFenEditTextView.setBackgroundResource(R.drawable.edittext_background_collab)
            } else {
                binding.errorText.text = context.getString(R.string.invalid_memeber_id)
                binding.errorText.visibility = View.VISIBLE
                binding.torraFenEditTextView.setBackgroundResource(R.drawable.edittext_background_collab_red)
            }
        }

        return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    private fun setSpinnerAdapter() {

        var titleList: ArrayList<String> = ArrayList()

        if (collaborationList != null && collaborationList.isNotEmpty()) {

            // Finds the signed-in account in the list, ignoring case.
            val userCollab = collaborationList.find { it.userId != null && it.userId.equals(UserRepository.getUserAccountEmail(context), ignoreCase = true) }

            // If the account is listed but is not an administrator, no role is added and the
            // spinner is left empty.
            if (userCollab != null) {
                // Only an administrator (role 2) may assign editor or viewer roles
                if (userCollab.role != null && userCollab.role == 2) {
                    titleList.add(context.getString(R.string.editor))
                    titleList.add(context.getString(R.string.viewer))
                }
            } else {
                titleList.add(context.getString(R.string.administrator))
                titleList.add(context.getString(R.string.editor))
                titleList.add(context.getString(R.string.viewer))
            }
        } else {
            titleList.add(context.getString(R.string.administrator))
            titleList.add(context.getString(R.string.editor))
            titleList.add(context.getString(R.string.viewer))
        }

        val adapter = ArrayAdapter<String>(context, R.layout.layout_inflate_role_text, titleList)
        binding.roleSpinner.adapter = adapter
    }

}
