/*
 * Shows a list of Draft items in a RecyclerView, each row with a title, creation time, a quiz or
 * form label and a theme image. onCreateViewHolder inflates one row binding, and onBindViewHolder
 * fills it from draftList at the given position. Taps and long presses go to the two listener
 * interfaces with the position and the row view. updateDraftList swaps in a new list and redraws
 * every row, and a null list counts as zero rows.
 */
package com.torrafen.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutTorraFenFormSingleListViewAdapterBinding
import com.torrafen.modules.Draft
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.views.interfaces.IRecyclerViewLongPressItemListenerKotlin

class DraftAdapter(
    val activity: Activity,
    var draftList: ArrayList<Draft>?,
    val recyclerViewListener: IRecyclerViewListenerKotlin,
    val recyclerViewLongPressItemListener: IRecyclerViewLongPressItemListenerKotlin
) : RecyclerView.Adapter<DraftAdapter.ViewHolder>() {

    class ViewHolder(val binding: LayoutTorraFenFormSingleListViewAdapterBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutTorraFenFormSingleListViewAdapterBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return ViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateDraftList(forms: ArrayList<Draft>) {
        draftList = forms
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        // The status label is styled again on every bind because holders are recycled between
        // rows.
        binding.txtTorraFenFormStatus.visibility = View.VISIBLE
        binding.txtTorraFenFormStatus.setBackgroundResource(R.drawable.round_corner_background_black)
        binding.txtTorraFenFormStatus.setTextColor(activity.getColor(android.R.color.white))
        val draft = draftList?.get(position)
        binding.txtGridTitle.text = draft?.welcomeScreen?.title
        // Both the draft and its dateCreated must be non-null here, or the !! throws; the millis
        // are formatted through Helper with the flag true.
        binding.txtGridSubTitle.text = Helper.convertMillisToDateTime(activity, draft!!.dateCreated!!, true)
        // isQuiz is a nullable Boolean, so both null and false show the form label.
        if(draft.isQuiz == true){
            binding.txtTorraFenFormStatus.text = activity.getString(R.string.quiz)
        }else{
            binding.txtTorraFenFormStatus.text = activity.getString(R.string.form)
        }
        // A theme picks one of three sources: a value starting with "http" is loaded as a full
        // URL, "dark_theme" and "classic_theme" map to bundled drawables, and any other name
        // becomes a thumbnail URL, e.g. "a.png" loads IMAGE_PATH_URL + "/thumbnail_512_342/a.png".
        if (!draft.theme.isNullOrEmpty()) {
            val theme = draft.theme
            if (theme != null) {
                if (theme.startsWith("http")) {
                    Picasso.get().load(theme).fit().centerCrop()
                        .placeholder(R.drawable.loading).error(R.drawable.classic)
                        .into(binding.imgGridImage)
                } else {
                    // Cancels any Picasso load still pending for this recycled ImageView, so it
                    // cannot land on top of the local drawable set next.
                    Picasso.get().cancelRequest(binding.imgGridImage)
                    if(theme == "dark_theme"){
                        binding.imgGridImage.setImageResource(R.drawable.dark_mode_icon)
                    }else if(theme == "classic_theme"){
                        binding.imgGridImage.setImageResource(R.drawable.classic)
                    }else{
                        Picasso.get().load(AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/" + theme).fit()
                            .centerCrop().into(binding.imgGridImage)
                    }
                }
            }
        } else {
            // A null or empty theme cancels any pending load and clears the image, so a recycled
            // row keeps no earlier picture.
            Picasso.get().cancelRequest(binding.imgGridImage)
            binding.imgGridImage.setImageDrawable(null)
        }
        binding.root.setOnClickListener {
            recyclerViewListener.onItemClickListener(position, holder.itemView)
        }

        binding.root.setOnLongClickListener {
            recyclerViewLongPressItemListener.onItemLongPressListener(position, holder.itemView)
            // Returning true marks the long press as consumed.
            true
        }
    }

    override fun getItemCount(): Int = draftList?.size ?: 0
    /**
     * Item ids are the positions themselves.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
