/*
 * Shows a list of ShTemplates as rows, one template per position with no reordering. Each row
 * shows the template's title and description, a question count taken from its first page, and a
 * thumbnail loaded with Picasso. A tap passes the position to the listener. The list is fixed at
 * construction because no method replaces it.
 */
package com.torrafen.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutTorraFenTemplateSingleListViewAdapterBinding
import com.torrafen.modules.ShTemplates
import com.torrafen.utils.AppConstants
import com.torrafen.views.interfaces.IRecyclerViewListenerKotlin

class TorraFenTemplateListAdapterKotlin(private val context: Context, private val templatesDataList: ArrayList<ShTemplates>, private val recyclerViewListener: IRecyclerViewListenerKotlin) :
    RecyclerView.Adapter<TorraFenTemplateListAdapterKotlin.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutTorraFenTemplateSingleListViewAdapterBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val formObject: ShTemplates = templatesDataList[position]
        holder.binding.txtGridTitle.setText(formObject.welcomeScreen?.title)
        holder.binding.txtGridSubTitle.setText(formObject.welcomeScreen?.description)
        // The status view is set visible on every bind and reused here to show the question count.
        holder.binding.txtTorraFenFormStatus.setVisibility(View.VISIBLE)
        // Only the first page's questions are counted. A missing page or question list
        // counts as zero.
        holder.binding.txtTorraFenFormStatus.setText((formObject.pages?.firstOrNull()?.questions?.size ?: 0).toString())
        holder.binding.txtTorraFenFormStatus.append(" ")
        // For a first page with 4 questions the text reads "4 " followed by the localized
        // questions string.
        holder.binding.txtTorraFenFormStatus.append(context.getString(R.string.questions))

        // set theme
        val theme: String? = formObject.theme
        // Names without "http" resolve under the 512x342 thumbnail path. Full URLs are used as
        // they stand, and a null theme loads no image.
        val themeToSet = if (theme != null && !theme.startsWith("http")) {
            AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/" + theme
        } else {
            theme
        }
        // fit and centerCrop scale the image to the view's measured size.
        Picasso.get().load(themeToSet).fit().centerCrop().into(holder.binding.imgGridImage)

        // Set item click listener
        holder.binding.root.setOnClickListener { v: View -> recyclerViewListener.onItemClickListener(position, holder.itemView) }
    }

    override fun getItemCount(): Int {
        return templatesDataList.size
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions and do not identify a template.
        return position.toLong()
    }

    class ViewHolder(lBinding: LayoutTorraFenTemplateSingleListViewAdapterBinding) : RecyclerView.ViewHolder(lBinding.root) {
        val binding: LayoutTorraFenTemplateSingleListViewAdapterBinding

        init {
            binding = lBinding
        }
    }
}
