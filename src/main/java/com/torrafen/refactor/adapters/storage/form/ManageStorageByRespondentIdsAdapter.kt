/*
 * Lists form responses that hold uploaded files, one row per response, with an optional loading
 * row at the end while more are fetched. Rows come from ListAdapter's submitted list and are
 * matched by ManageStorageDiffCallback; the footer is an extra position on top of that list,
 * toggled with setLoading. Selection lives with the caller: a tap reports the response id and
 * storage to manageStorageInterface, and updateRespondentIds feeds the ticked ids back to redraw
 * every row.
 */
package com.torrafen.refactor.adapters.storage.form

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.databinding.InflateLoadingBinding
import com.torrafen.databinding.LayoutFileDeleteFolderViewBinding
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.views.interfaces.ManageStorageInterface

class ManageStorageByRespondentIdsAdapter(
    private val manageStorageInterface: ManageStorageInterface,
    private val context: Context
) : ListAdapter<Response, RecyclerView.ViewHolder>(ManageStorageDiffCallback()) {

    private var selectedRespondentIds: List<String> = ArrayList()


    private var isLoading = false
    private val ITEM_TYPE_RESPONSE = 0
    private val ITEM_TYPE_LOADING = 1

    override fun getItemCount(): Int {
        // Counts the submitted responses plus the loading row: with 5 responses and isLoading true
        // this returns 6.
        return super.getItemCount() + if (isLoading) 1 else 0
    }

    fun updateRespondentIds(respondentIds: List<String>){
        this.selectedRespondentIds = respondentIds
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position can be the loading row, so responses keep positions 0 to size-1
        // and getItem stays in range for them.
        return if (isLoading && position == itemCount - 1) {
            ITEM_TYPE_LOADING
        } else {
            ITEM_TYPE_RESPONSE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_TYPE_RESPONSE) {
            val data = getItem(position)
            binds(data,holder as ManageStorageViewHolder)
        }
    }

    private fun binds(data: Response, holder: ManageStorageViewHolder) {
        // Only the first answer of the response is shown, taken as a file whose path is in its
        // text.
        data.responses.getOrNull(0)?.let {
            val user1 = if (data.formUserData?.userInfo1 != null) data.formUserData?.userInfo1!! else "Unknown"

            // The label is userInfo1, or Unknown, joined by an underscore to the file name after
            // the last slash: userInfo1 u1 and text a/b/photo.jpg give u1_photo.jpg.
            val combined = "${user1}_${it.text?.substringAfterLast("/")}"
            holder.binding.fileFolderViewFolderName.text = combined

            holder.binding.fileViewFolderSize.text = CommonUtils.getFileSize(ExtensionUtils.getNonNullLong(it.fileSize))

            // The extension is the part after the last dot of the file name, so photo.jpg gives
            // jpg and the icon lookup gets .jpg; a name without a dot is used whole.
            val ext = it.text?.substringAfterLast("/")?.split(".")?.last()
            holder.binding.fileFolderView.setImageDrawable(CommonUtils.getDrawableByExtensionFromUrl(
                ".$ext", context))

        } ?: run {
            holder.binding.fileFolderViewFolderName.text = ""
            holder.binding.fileViewFolderSize.text = ""
            holder.binding.fileFolderView.setImageDrawable(null)
        }

        holder.binding.fileFormCreatedDate.text = CommonUtils.convertMillisToDateTime(context,
            data.submitTime.toLong(),
            true)

        holder.binding.checkBox.isChecked = selectedRespondentIds.contains(data.id)

        // A click listener, unlike a checked-change listener, fires only on user taps, so the
        // isChecked assignment above reports nothing.
        holder.binding.checkBox.setOnClickListener {
            manageStorageInterface.checkBoxClickListener(data.id, data.storageUsed)
        }
        if(selectedRespondentIds.isEmpty()){
            holder.binding.checkBox.isChecked
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_RESPONSE -> {
                val binding = LayoutFileDeleteFolderViewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                ManageStorageViewHolder(binding)
            }

            ITEM_TYPE_LOADING -> {
                val binding = InflateLoadingBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                LoadingViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Unknown View Type")
        }
    }

    class ManageStorageDiffCallback : DiffUtil.ItemCallback<Response>() {
        /**
         * Rows are the same response when ids match; contents are compared on id, form, storage
         * and submit time only, so a change in other fields alone doesn't rebind the row.
         */
        override fun areItemsTheSame(oldItem: Response, newItem: Response): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Response, newItem: Response): Boolean {
            return oldItem.id == newItem.id &&
                    oldItem.formId == newItem.formId &&
                    oldItem.storageUsed == newItem.storageUsed &&
                    oldItem.submitTime == newItem.submitTime
        }
    }

    fun setLoading(loading: Boolean) {
        val hadLoading = isLoading
        isLoading = loading

        // isLoading is updated first so itemCount already reflects the new state; turning loading
        // on with 5 responses inserts the footer at position 5.
        if (hadLoading != loading) {
            if (loading) {
                notifyItemInserted(itemCount - 1)
            } else {
                notifyItemRemoved(itemCount)
            }
        }
    }

    class ManageStorageViewHolder(val binding: LayoutFileDeleteFolderViewBinding) : RecyclerView.ViewHolder(
        binding.root)
    class LoadingViewHolder(val binding: InflateLoadingBinding) : RecyclerView.ViewHolder(
        binding.root)
}
