/*
 * Shows a list of Form templates as rows, one view binding per row. Each bind fills the title and
 * description from the welcome screen and the question count from the first page. It loads the
 * theme picture with Picasso, or clears the image when there is no theme. The list is a
 * constructor value and this class has no method to replace it, so a new set of templates needs a
 * new adapter.
 */
package com.torrafen.refactor.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutTorraFenTemplateSingleListViewAdapterBinding
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin

/**
 * One template per row: its theme picture, title, description and question count. A tap goes to
 * the listener with the row's position.
 */
class TemplateAdapter(
    private val context: Context?,
    private val templates: List<Form>,
    private val recyclerViewListener: IRecyclerViewListenerKotlin
) : RecyclerView.Adapter<TemplateAdapter.ViewHolder>() {

    /**
     * The holder keeps the generated binding, so each bind reaches its views as fields.
     */
    class ViewHolder(val binding: LayoutTorraFenTemplateSingleListViewAdapterBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutTorraFenTemplateSingleListViewAdapterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val template = templates[position]
        holder.binding.txtGridTitle.text = template.welcomeScreen?.title
        holder.binding.txtGridSubTitle.text = template.welcomeScreen?.description
        holder.binding.txtTorraFenFormStatus.visibility = View.VISIBLE
        // Only the first page's questions are counted, and a template with no pages shows 0; for
        // example, a first page of 5 questions shows "5 " followed by the questions string.
        holder.binding.txtTorraFenFormStatus.text =
            "${template.pages.firstOrNull()?.questions?.size ?: 0} ${context?.getString(R.string.questions)}"
        // Theme names resolve under the 512x342 thumbnail path; full URLs are used as they stand.
        val theme = template.theme
        if (theme.isNotEmpty()) {
            // For example, theme "beach.jpg" loads IMAGE_PATH_URL +
            // "/thumbnail_512_342/beach.jpg".
            val themeUrl = if (theme.startsWith("http")) theme else AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/" + theme
            Picasso.get().load(themeUrl).fit().centerCrop().into(holder.binding.imgGridImage)
        } else {
            // A recycled image view may still have a load pending from an earlier row, so it is
            // cancelled and the image cleared; otherwise that load could finish later and show
            // another template's picture.
            Picasso.get().cancelRequest(holder.binding.imgGridImage)
            holder.binding.imgGridImage.setImageDrawable(null)
        }
        // The bind-time index into templates is reported, so the listener can look the Form up in
        // the same list.
        holder.binding.root.setOnClickListener { recyclerViewListener.onItemClickListener(position, holder.itemView) }
    }

    override fun getItemCount(): Int = templates.size
}
