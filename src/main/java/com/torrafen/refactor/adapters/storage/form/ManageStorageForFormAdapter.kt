/*
 * Lists forms as checkable rows with title, last edit time and storage used, for picking forms
 * whose stored files to manage. The caller holds the selection: ticks and card taps are reported
 * to manageStorageInterface, and the chosen ids come back through updateSelection, which, like
 * updateFormList, replaces the data and redraws every row.
 */
package com.torrafen.refactor.adapters.storage.form

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.databinding.LayoutFileDeleteFolderViewBinding
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.views.interfaces.ManageStorageInterface

class ManageStorageForFormAdapter(private var formList: List<Form>,
    private val manageStorageInterface: ManageStorageInterface) :
    RecyclerView.Adapter<ManageStorageForFormAdapter.ManageStorageViewHolder>() {

    /**
     * Form ids currently ticked; updateSelection keeps the caller's list itself, so the caller's
     * later changes to it show on the next rebind.
     */
    private var selectedFormId: ArrayList<String> = arrayListOf()

    override fun getItemCount(): Int {
        return formList.size
    }

    fun updateFormList(formsList: List<Form>){
        this.formList = formsList
        notifyDataSetChanged()
    }

    fun updateSelection(selectedFormId: ArrayList<String>){
        this.selectedFormId = selectedFormId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ManageStorageViewHolder, position: Int) {
        val data = formList[position]
        holder.binds(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManageStorageViewHolder {
        val inf = LayoutFileDeleteFolderViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ManageStorageViewHolder(inf)
    }

    inner class ManageStorageViewHolder(private val binding: LayoutFileDeleteFolderViewBinding): RecyclerView.ViewHolder(binding.root){
        fun binds(form: Form){
            binding.apply {
                // Keeps this holder from being reused for other rows.
                setIsRecyclable(false)
                fileFolderViewFolderName.text = form.welcomeScreen?.title
                // A missing dateEdited goes through getNonNullLong before formatting, so the
                // formatter always gets a long.
                fileFormCreatedDate.text = CommonUtils.convertMillisToDateTime(binding.root.context,ExtensionUtils.getNonNullLong(form.dateEdited?.toLong()), true)
                // Without storageUsed, the size text is not set and keeps what the layout holds.
                if(form.storageUsed != null){
                    fileViewFolderSize.text = form.storageUsed?.let {
                        CommonUtils.getFileSize(
                            it.toLong()
                        )
                    }
                }
                checkBox.isChecked = selectedFormId.contains(form.id)

                // Fires on any change of the checked state and passes the form id with its
                // storageUsed.
                checkBox.setOnCheckedChangeListener { _, _ ->
                    manageStorageInterface.checkBoxClickListener(form.id, form.storageUsed)
                }

                binding.cardView.setOnClickListener {
                    manageStorageInterface.cardViewClickListeners(
                        form.id,
                        form.welcomeScreen?.title,
                        null
                    )
                }

                if(selectedFormId.isEmpty()){
                    checkBox.isChecked
                }
            }
        }

    }

}
