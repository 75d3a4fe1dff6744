/*
 * Shows collaborators in a RecyclerView, each row with the collaborator id, a colored initial
 * badge, a role spinner and a delete icon. Binding a row first builds the spinner's role choices
 * from the logged-in user's entry and the row's role. It then fills the text, badge and selection,
 * and finally decides whether the spinner and delete icon can be used. Role changes and deletions
 * are not applied here; they are reported by row position through the two listener interfaces.
 * Roles are integers: 0 is viewer, 1 is editor and 2 is administrator.
 */
package com.torrafen.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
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
import com.torrafen.modules.AccountColorModel
import com.torrafen.modules.Collaborators
import com.torrafen.modules.PictureStyleModel
import com.torrafen.repository.UserRepository
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.CollaborateRemovedListener
import com.torrafen.views.interfaces.CollaborateSpinnerInterface
import com.torrafen.views.interfaces.IPictureCardClickListener

class CollaborationAdapter(
    val context: Context,
    private var collaborateList: ArrayList<Collaborators>?,
    private val collaborateRemovedListener: CollaborateRemovedListener,
    private val collaborateSpinnerInterface: CollaborateSpinnerInterface
) :
    RecyclerView.Adapter<CollaborationAdapter.ViewHolder>() {

    /**
     * When true, every row's spinner is disabled and its delete icon hidden, whatever the roles
     * are.
     */
    private var hide = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflateCollaborateRowBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                )
        )
    }

    /**
     * setSpinnerAdapter must run before setUI, because setUI casts the spinner's adapter and looks
     * up positions in it; the lock decision comes last so it overrides nothing set earlier.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setSpinnerAdapter(holder, position)
        setUI(holder, position)

        if (hide) {
            holder.binding.roleSpinner.isEnabled = false
            holder.binding.roleSpinner.setBackgroundColor(
                    ContextCompat.getColor(
                            context,
                            android.R.color.transparent
                    )
            )
            holder.binding.imageView.visibility = View.GONE
        } else {
            // The logged-in user's own row is always locked; the match against the account email
            // ignores case.
            if (collaborateList?.get(position)?.userId.toString().equals(
                            UserRepository.getUserAccountEmail(
                                    context
                            ), true
                    )
            ) {
                holder.binding.roleSpinner.isEnabled = false
                holder.binding.roleSpinner.setBackgroundColor(
                        ContextCompat.getColor(
                                context,
                                android.R.color.transparent
                        )
                )
                holder.binding.imageView.visibility = View.GONE
            } else {
                // owner is the logged-in user's entry in the list, or null when they are not a
                // collaborator.
                val owner: Collaborators? = collaborateList?.find {
                    it.userId != null && it.userId
                                    .equals(UserRepository.getUserAccountEmail(context), true)
                }
                // An administrator row is locked whenever the logged-in user is in the list,
                // whatever that user's own role is.
                val isAdmin = collaborateList?.get(position)?.role == 2
                if (isAdmin && owner != null) {
                    holder.binding.roleSpinner.isEnabled = false
                    holder.binding.roleSpinner.setBackgroundColor(
                            ContextCompat.getColor(
                                    context,
                                    android.R.color.transparent
                            )
                    )
                    holder.binding.imageView.visibility = View.GONE
                } else {
                    // Holders are reused, so an enabled row must restore the saved background that
                    // an earlier bind may have replaced with transparent.
                    holder.binding.roleSpinner.isEnabled = true
                    holder.binding.roleSpinner.background = holder.spinnerBackground
                    holder.binding.imageView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Fills the id text and badge, wires the delete dialog and spinner listener, and selects the
     * spinner entry for the row's stored role.
     */
    private fun setUI(holder: ViewHolder, position: Int) {
        val accountInfo = holder.binding.imgAccountInfoOwner2

        // A null id is treated as an empty id, so the isNotEmpty check skips both.
        val userId: String = collaborateList?.get(position)?.userId ?: ""

        holder.binding.ownerEmail2.text = userId

        // A null or empty id leaves the badge blank and skips the color lookup, which would
        // otherwise index into an empty string.
        if (userId.isNotEmpty()) {
            // Extract and set the first letter of the user's ID
            val userIdFirstLetter = userId[0].toString()
            accountInfo.text = userIdFirstLetter

            // Set the user's color based on the first letter
            setAccountInfoColor(accountInfo, userIdFirstLetter)
        } else {
            accountInfo.text = ""
        }

        // The click handler captures the position from this bind, so a removal reports that index,
        // not a fresh adapter position.
        holder.binding.imageView.setOnClickListener {
            // This is the data model for the Picture card dialog view layout
            val pictureStyleModel = PictureStyleModel()
            pictureStyleModel.imageId = R.drawable.ic_delete_vector
            pictureStyleModel.title = context.getString(R.string.delete_collaborator)
            pictureStyleModel.message = context.getString(R.string.sure_delete)
            pictureStyleModel.positiveButtonText = context.getString(R.string.delete)
            pictureStyleModel.negativeButtonText = context.getString(R.string.cancel)
            val pictureCardStyleDialog = PictureCardStyleDialog(context, pictureStyleModel)
            pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
                override fun triggerPositiveButtonAction() {
                    // The adapter does not remove the row itself; the listener decides, and the
                    // dialog closes after it is told.
                    collaborateRemovedListener.onRemoved(position)
                    pictureCardStyleDialog.dismiss()
                }

                override fun triggerNegativeButtonAction() {
                    pictureCardStyleDialog.dismiss()
                }
            }
            pictureCardStyleDialog.show()
        }

        // Cast the default adapter into ArrayAdapter
        val adapter = holder.binding.roleSpinner.adapter as ArrayAdapter<String>

        // Set the selected role to the Spinner
        when (collaborateList?.get(position)?.role) {
            // Every list built for a role 2 row contains the administrator entry, so getPosition
            // finds it; a null row or a role outside 0 to 2 leaves the selection as it is.
            0 -> holder.binding.roleSpinner.setSelection(
                    adapter.getPosition(context.getString(R.string.viewer))
            )

            1 -> holder.binding.roleSpinner.setSelection(
                    adapter.getPosition(context.getString(R.string.editor))
            )

            2 -> holder.binding.roleSpinner.setSelection(
                    adapter.getPosition(context.getString(R.string.administrator))
            )
        }

        // Set item selected listener
        holder.binding.roleSpinner.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            // Maps the selected text back to a role number and reports it with the bind-time
            // position; a Spinner can also fire this for the selection made above, so receivers
            // may get the row's current role.
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                pos: Int,
                id: Long
            ) {
                if (holder.binding.roleSpinner.selectedItem
                    ==
                    context.getString(R.string.administrator)
                ) {
                    collaborateSpinnerInterface.onRoleSelected(position, 2)
                } else if (holder.binding.roleSpinner.selectedItem
                    ==
                    context.getString(R.string.editor)
                ) {
                    collaborateSpinnerInterface.onRoleSelected(position, 1)
                } else if (holder.binding.roleSpinner.selectedItem
                    ==
                    context.getString(R.string.viewer)
                ) {
                    collaborateSpinnerInterface.onRoleSelected(position, 0)
                }
            }

            // Clearing the selection reports nothing.
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        })
    }

    /**
     * Expects the badge background to be a StateListDrawable whose first child is a
     * GradientDrawable; any other background makes the casts throw.
     */
    private fun setAccountInfoColor(accountInfo: TextView, userIdFirstLetter: String) {
        val stateListDrawable = accountInfo.background as StateListDrawable
        val drawableContainerState =
                stateListDrawable.constantState as DrawableContainer.DrawableContainerState
        val drawable = drawableContainerState.children[0] as GradientDrawable
        // mutate keeps the new color from spreading to other views that share the same drawable
        // state.
        drawable.mutate()
        // Get color according to account from AccountColorModel class
        drawable.setColor(AccountColorModel().getAccountColor(userIdFirstLetter))
    }

    /**
     * Builds the role choices for a row; for example, when the logged-in user holds role 2 and the
     * row holds role 1, only editor and viewer are offered.
     */
    private fun setSpinnerAdapter(holder: ViewHolder, position: Int) {
        val roleList = ArrayList<String>()

        // A null or empty list gets all three roles by the else branch.
        if (collaborateList != null && collaborateList?.isNotEmpty() == true) {
            // Checking if the model position of the collaborate list is the email/id of the user or not.
            if (collaborateList?.get(position)?.userId
                    .equals(UserRepository.getUserAccountEmail(context), true)
            ) {
                // Adding the roles as we don't have to check for the user role for himself
                roleList.add(context.getString(R.string.administrator))
                // All three roles for the user's own row; its spinner is disabled in
                // onBindViewHolder anyway.
                roleList.add(context.getString(R.string.editor))
                roleList.add(context.getString(R.string.viewer))

                val adapter = ArrayAdapter(context, R.layout.layout_inflate_role_text, roleList)
                holder.binding.roleSpinner.adapter = adapter
                return
            } else {
                // Checking role of the logged in user
                val owner: Collaborators? = collaborateList?.find {
                    it.userId != null && it.userId
                                    .equals(UserRepository.getUserAccountEmail(context), true)
                }

                // An administrator's row keeps all roles; its spinner is disabled when bound.
                val isAdmin = collaborateList?.get(position)?.role == 2
                if (isAdmin && owner != null) {
                    roleList.add(context.getString(R.string.administrator))
                    roleList.add(context.getString(R.string.editor))
                    roleList.add(context.getString(R.string.viewer))

                    val adapter = ArrayAdapter(context, R.layout.layout_inflate_role_text, roleList)
                    holder.binding.roleSpinner.adapter = adapter
                    return
                } else if (owner != null) {
                    // A logged in administrator is only offered the editor and viewer roles.
                    val role = owner.role
                    // A logged-in administrator cannot raise another user to administrator from
                    // this spinner.
                    if (role == 2) {
                        roleList.add(context.getString(R.string.editor))
                        roleList.add(context.getString(R.string.viewer))
                    } else {
                        roleList.add(context.getString(R.string.administrator))
                        roleList.add(context.getString(R.string.editor))
                        roleList.add(context.getString(R.string.viewer))
                    }
                } else {
                    // The logged in user is not a collaborator, so every role is offered.
                    roleList.add(context.getString(R.string.administrator))
                    roleList.add(context.getString(R.string.editor))
                    roleList.add(context.getString(R.string.viewer))
                }
            }
        } else {
            roleList.add(context.getString(R.string.administrator))
            roleList.add(context.getString(R.string.editor))
            roleList.add(context.getString(R.string.viewer))
        }
        // Shared exit for the branches that did not return early.
        val adapter = ArrayAdapter(context, R.layout.layout_inflate_role_text, roleList)
        holder.binding.roleSpinner.adapter = adapter
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return collaborateList?.size ?: 0
    }

    /**
     * Keeps the passed list itself and rebinds every row, so later changes to that list show up on
     * the next bind.
     */
    fun updateCollaborateList(collaborateList: ArrayList<Collaborators>) {
        this.collaborateList = collaborateList
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row so the lock state of all spinners and delete icons follows the new flag.
     */
    fun hideEditRoles(hide: Boolean) {
        this.hide = hide
        notifyDataSetChanged()
    }

    class ViewHolder(val binding: LayoutInflateCollaborateRowBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Captured once when the holder is created, before any bind can set the background to
         * transparent.
         */
        val spinnerBackground: Drawable? = binding.roleSpinner.background
    }
}
