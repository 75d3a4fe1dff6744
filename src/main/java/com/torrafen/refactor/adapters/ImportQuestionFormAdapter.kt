/*
 * Lists forms to pick from when importing questions, in reverse order so the last element of
 * formsList is shown first. Each row gets the form title, a modified date and a theme image in the
 * same card layout as the dashboard list. A tap is forwarded to the listener with the display
 * position, which the caller must turn back into an index with size - 1 - position. updateList
 * swaps the list and rebinds every row.
 */
package com.torrafen.refactor.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutTorraFenFormSingleListViewAdapterBinding
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin

class ImportQuestionFormAdapter(
    private var formsList: List<Form>,
    val recyclerViewListener: IRecyclerViewListenerKotlin
) : RecyclerView.Adapter<ImportQuestionFormAdapter.ViewHolder>() {


    /**
     * ON CREATE VIEW HOLDER
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutTorraFenFormSingleListViewAdapterBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return formsList.size
    }

    /**
     * Update list
     * @param forms
     */
    fun updateList(forms: List<Form>) {
        // Keeps the passed list itself, so later changes to it appear only after another notify.
        this.formsList = forms
        notifyDataSetChanged()
    }

    /**
     * Bind form survey list in ui
     * @param holder
     * @param position
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With 3 forms, position 0 reads index 2 and position 2 reads index 0.
        val formObject = formsList[formsList.size - 1 - position]
        // A missing welcome screen gives null, which clears the title instead of throwing.
        holder.binding.txtGridTitle.text = formObject.welcomeScreen?.title
        setTheme(holder, formObject)
        setDate(holder, formObject)
        holder.binding.root.setOnClickListener {
            recyclerViewListener.onItemClickListener(position, holder.itemView)
        }


    }

    /**
     * set date in card view
     * @param holder
     * @param formObject
     */
    private fun setDate(holder: ViewHolder, formObject: Form) {
        // A null or empty dateEdited clears the subtitle.
        if (
            formObject.dateEdited != null &&
            formObject.dateEdited!!.isNotEmpty()
        ) {
            val dateTime =
                "${holder.binding.root.context.getString(R.string.modified)}: "
            // dateEdited holds epoch milliseconds as text; a non-numeric value throws
            // NumberFormatException, which nothing here catches.
            val getDateTime =
                CommonUtils.convertMillisToDateTime(
                    holder.binding.root.context,
                    formObject.dateEdited!!.toString().toLong(),
                    false
                )
            // Overwrites the subtitle with the modified label and date; this list shows no
            // response count.
            holder.binding.txtGridSubTitle.text = dateTime + getDateTime
        } else {
            holder.binding.txtGridSubTitle.text = ""
        }
    }

    /**
     * Set theme to form
     * @param holder
     * @param formObject
     */
    private fun setTheme(holder: ViewHolder, formObject: Form) {
        // Same theme rules as the dashboard list: an http URL with placeholder and error image,
        // two bundled theme drawables, or a 512x342 thumbnail under IMAGE_PATH_URL. An empty theme
        // leaves the image unchanged.
        Picasso.get().cancelRequest(holder.binding.imgGridImage)
        if (formObject.theme.isNotEmpty()) {
            val theme = formObject.theme
            if (theme.startsWith("http")) {
                Picasso.get().load(theme)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.classic)
                    .into(holder.binding.imgGridImage)
            } else {
                if (theme == "dark_theme") {
                    holder.binding.imgGridImage.setImageResource(R.drawable.dark_mode_icon)
                } else if (theme == "classic_theme") {
                    holder.binding.imgGridImage.setImageResource(R.drawable.classic)
                } else {
                    Picasso.get().load(AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/" + theme)
                        .fit()
                        .centerCrop()
                        .into(holder.binding.imgGridImage)
                }
            }
        }
    }

    /**
     * Ids equal display positions, not form identities.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * View holder for card view
     * @param binding ui reference
     */
    class ViewHolder(val binding: LayoutTorraFenFormSingleListViewAdapterBinding) :
        RecyclerView.ViewHolder(
            binding.root
        )
}
