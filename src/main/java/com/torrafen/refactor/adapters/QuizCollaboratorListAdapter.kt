/*
 * Shows each collaborator of a quiz as a row with an email, a one-letter badge, a role spinner and
 * a delete icon. onBindViewHolder calls setSpinnerAdapter to fill the spinner choices first. setUI
 * then casts that adapter to preselect the stored role and wires the delete dialog and the
 * selection listener, so this order must be kept. The current user's rights then decide whether
 * the spinner and delete icon can be used. Role changes and removals are not applied here; they go
 * out through the two listener interfaces.
 */
package com.torrafen.refactor.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrafen.R
import com.torrafen.databinding.LayoutInflateCollaborateRowBinding
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.CollaborateRemovedListener
import com.torrafen.refactor.views.interfaces.CollaborateSpinnerInterface
import com.torrafen.refactor.views.interfaces.PictureCardClickListener

class QuizCollaboratorListAdapter(val context: Context,
                             private val quiz: Quiz,
                             private val collaborateRemovedListener: CollaborateRemovedListener,
                             private val collaborateSpinnerInterface: CollaborateSpinnerInterface)
    : RecyclerView.Adapter<QuizCollaboratorListAdapter.ViewHolder>() {

    class ViewHolder(val binding: LayoutInflateCollaborateRowBinding): RecyclerView.ViewHolder(binding.root) {
        val spinnerBackground: Drawable? = binding.roleSpinner.background
    }

    /**
     * Picks the role labels for this row from who is signed in. The quiz owner always gets all
     * three, and so does any row whose collaborator is already an admin.
     */
    private fun setSpinnerAdapter(holder: ViewHolder, position: Int) {

        val list = arrayListOf<String>()

        /**
         * The owner test ignores case, so an owner email that differs from the account email only
         * in letter case still counts as the owner.
         */
        if (!quiz.userId.equals(UserRepository.getUserAccountEmail(context), ignoreCase = true)) {

            val userCollaborator = quiz.collaborators.find {
                it.userId.equals(UserRepository.getUserAccountEmail(context), ignoreCase = true)
            }
            // Rows index quiz.collaborators directly by adapter position, so that list must not
            // change order between getItemCount and binding.
            val currentCollaborator = quiz.collaborators[position]
            val isAdmin = currentCollaborator.role == 2

            // An admin row keeps the administrator label so that setUI can find it with
            // getPosition when preselecting role 2.
            if (isAdmin) {
                list.apply {
                    add(context.getString(R.string.administrator))
                    add(context.getString(R.string.editor))
                    add(context.getString(R.string.viewer))
                }
            } else  if (userCollaborator != null && userCollaborator.role == 2) {
                // An admin collaborator cannot promote others to admin
                list.apply {
                    add(context.getString(R.string.editor))
                    add(context.getString(R.string.viewer))
                }
            } else {
                list.apply {
                    add(context.getString(R.string.administrator))
                    add(context.getString(R.string.editor))
                    add(context.getString(R.string.viewer))
                }
            }

        } else {
            // The owner can assign any role to any collaborator.
            list.apply {
                add(context.getString(R.string.administrator))
                add(context.getString(R.string.editor))
                add(context.getString(R.string.viewer))
            }
        }

        /**
         * The choices are later matched by label text, so these strings must be the same resources
         * that setUI compares against.
         */
        val adapter = ArrayAdapter(context, R.layout.layout_inflate_role_text, list)
        holder.binding.roleSpinner.adapter = adapter
    }


    private fun setUI(holder: ViewHolder, position: Int) {

        val imgAccountInfo: TextView = holder.binding.imgAccountInfoOwner2

        val userId = quiz.collaborators[position].userId ?: ""
        holder.binding.ownerEmail2.text = userId
        // A null id counts as empty, and an empty id clears the badge.
        if (userId.isNotEmpty()) {
            imgAccountInfo.text = userId[0].toString()
            // The badge colour is derived from the initial letter shown.
            CommonUtils.setAccountInfoColor(imgAccountInfo, imgAccountInfo.text.toString())
        } else {
            imgAccountInfo.text = ""
        }

        holder.binding.imageView.setOnClickListener {

            val dataModel = PictureStyleModel()
            dataModel.imageId = R.drawable.ic_delete_vector
            dataModel.title = context.getString(R.string.delete_collaborator)
            dataModel.message = context.getString(R.string.sure_delete)
            dataModel.positiveButtonText = context.getString(R.string.delete)
            dataModel.negativeButtonText = context.getString(R.string.cancel)

            val dialog = PictureCardStyleDialog(context, dataModel)

            // The listener captures the dialog created just above, so either button can close it.
            dataModel.pictureCardClickListener = object : PictureCardClickListener {
                override fun onPositiveButtonClicked() {
                    dialog.cancel()

                    // Reports the position captured when this row was bound, not the holder's
                    // current position.
                    collaborateRemovedListener.onRemoved(position)
                }

                override fun onNegativeButtonClicked() {
                    dialog.cancel()
                }
            }

            dialog.show()
        }


        // This unchecked cast relies on setSpinnerAdapter having run for this holder first.
        val adapter = holder.binding.roleSpinner.adapter as ArrayAdapter<String>
        // Roles map to labels as 0 viewer, 1 editor, 2 administrator. For role 1 the lookup gives
        // index 1 in the three-item list and index 0 in the two-item list. Any other value leaves
        // the selection unchanged.
        when (quiz.collaborators[position].role) {
            0 -> {
                val spinnerPosition = adapter.getPosition(context.getString(R.string.viewer))
                holder.binding.roleSpinner.setSelection(spinnerPosition)
            }
            1 -> {
                val spinnerPosition = adapter.getPosition(context.getString(R.string.editor))
                holder.binding.roleSpinner.setSelection(spinnerPosition)
            }
            2 -> {
                val spinnerPosition = adapter.getPosition(context.getString(R.string.administrator))
                holder.binding.roleSpinner.setSelection(spinnerPosition)
            }
        }


        // The label text is mapped back to a role id because pos alone is ambiguous: index 0 means
        // administrator in a three-item list but editor in a two-item list.
        holder.binding.roleSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {

                if (holder.binding.roleSpinner.selectedItem.equals(context.getString(R.string.administrator))) {
                    // Uses the bind-time position, so the callback indexes the same collaborators
                    // list.
                    collaborateSpinnerInterface.onRoleSelected(position, 2)
                } else if (holder.binding.roleSpinner.selectedItem.equals(context.getString(R.string.editor))) {
                    collaborateSpinnerInterface.onRoleSelected(position, 1)
                } else if (holder.binding.roleSpinner.selectedItem.equals(context.getString(R.string.viewer))) {
                    collaborateSpinnerInterface.onRoleSelected(position, 0)
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) { }
        }

    }


    /**
     * One row per collaborator; an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return quiz.collaborators.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        setSpinnerAdapter(holder, position)
        setUI(holder, position)


        when {

            // A role id of 1 or less (editor or viewer) makes every row read-only and hides the
            // delete icon.
            QuizUtils.getRoleId(context, quiz) <= 1 -> {

                holder.binding.roleSpinner.isEnabled = false
                holder.binding.roleSpinner.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                holder.binding.imageView.visibility = View.GONE
            }

            else -> {

                // Only users past the first check reach this point, so they have a role id above
                // 1. The owner can then edit or delete every row.
                val status = quiz.userId.equals(UserRepository.getUserAccountEmail(context), ignoreCase = true)

                if (status) {

                    holder.binding.roleSpinner.isEnabled = true
                    holder.binding.roleSpinner.background = holder.spinnerBackground
                    holder.binding.imageView.visibility = View.VISIBLE

                } else {

                    when {

                        // Compared ignoring case, the same way as the owner test.
                        quiz.collaborators[position].userId.equals(UserRepository.getUserAccountEmail(context), ignoreCase = true) -> {

                            //Current Person cannot change, update & delete his own role
                            holder.binding.roleSpinner.isEnabled = false
                            holder.binding.roleSpinner.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                            holder.binding.imageView.visibility = View.GONE
                        }
                        // A non-owner cannot change or remove another admin.
                        quiz.collaborators[position].role == 2 -> {

                            //if collaborator is an admin
                            holder.binding.roleSpinner.isEnabled = false
                            holder.binding.roleSpinner.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                            holder.binding.imageView.visibility = View.GONE
                        }
                        else -> {

                            // Each branch sets the enabled state and the icon visibility
                            // explicitly because views are reused from earlier rows.
                            holder.binding.roleSpinner.isEnabled = true
                            holder.binding.roleSpinner.background = holder.spinnerBackground
                            holder.binding.imageView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * attachToParent is false because RecyclerView adds the row to the list itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutInflateCollaborateRowBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }
}
