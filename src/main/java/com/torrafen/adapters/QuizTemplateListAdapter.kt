/*
 * Binds quiz templates into image cards. onCreateViewHolder inflates a view-binding layout, and
 * onBindViewHolder fills each card's title, description, first-page question count and a
 * Picasso-loaded thumbnail. A tap on a card passes its adapter position to the listener. The
 * adapter reads the list it was given without copying it, and getItemId returns the position.
 */
package com.torrafen.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutTorraFenTemplateSingleListViewAdapterBinding
import com.torrafen.modules.ShTemplatesQuiz
import com.torrafen.utils.AppConstants
import com.torrafen.views.interfaces.IRecyclerViewListenerKotlin

class QuizTemplateListAdapter(
    private val context: Context,
    private val templatesDataList: ArrayList<ShTemplatesQuiz>,
    private val recyclerViewListener: IRecyclerViewListenerKotlin
) : RecyclerView.Adapter<QuizTemplateListAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutTorraFenTemplateSingleListViewAdapterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        )

    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A null welcomeScreen or title sets the text to null, so the TextView shows nothing and
        // no earlier card's title is left behind.
        holder.binding.txtGridTitle.text = templatesDataList[position].welcomeScreen?.title

        holder.binding.txtGridSubTitle.text = templatesDataList[position].welcomeScreen?.description

        // Visibility is set on every bind, so a recycled card always shows the status line.
        holder.binding.txtTorraFenFormStatus.visibility = View.VISIBLE


        // Shows the question count of the first page only, so questions on later pages are not
        // counted. A missing page or question list counts as zero.
        holder.binding.txtTorraFenFormStatus.text =
            (templatesDataList[position].pages?.firstOrNull()?.questions?.size ?: 0).toString()

        // The count, a space and the string resource are joined in that order, so 3 questions
        // display as "3" followed by the questions string.
        holder.binding.txtTorraFenFormStatus.append(" ")

        holder.binding.txtTorraFenFormStatus.append(context.getString(R.string.questions))

        var imagePath: String? = templatesDataList[position].theme

        // Relative theme paths are resolved against the thumbnail folder
        if (imagePath != null && !imagePath.startsWith("http"))
            // For example, theme "abc.png" becomes IMAGE_PATH_URL + "/thumbnail_512_342/abc.png",
            // while any value starting with lowercase "http" is used unchanged and null stays
            // null.
            imagePath = AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/" + imagePath

        // fit() waits until the ImageView has been measured and resizes the image to that size,
        // and centerCrop() fills the view and trims the overflow.
        Picasso.get().load(imagePath).fit().centerCrop().into(holder.binding.imgGridImage)

        holder.binding.root.setOnClickListener {
            // The position is the one captured when this card was bound, not read again at click
            // time.
            recyclerViewListener.onItemClickListener(position, holder.itemView)
        }

    }

    override fun getItemCount(): Int {
        return templatesDataList.size
    }

    override fun getItemId(position: Int): Long {
        // Item ids are just positions, so they follow the index rather than the template.
        return position.toLong()
    }

    class ViewHolder(val binding: LayoutTorraFenTemplateSingleListViewAdapterBinding) :
        RecyclerView.ViewHolder(binding.root)


}
