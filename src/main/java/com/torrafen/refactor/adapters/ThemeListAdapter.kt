/*
 * The theme grid of the form and quiz builders. Cell 0 is the custom-image entry (showing the
 * current image theme, or an add icon); cell n shows themes[n - 1], the built-in themes prepared
 * by FormUtils.prepareThemeJsonList. The selected theme carries a tick.
 */
package com.torrafen.refactor.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutTorraFenThemeListViewAdapterBinding
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import org.json.JSONArray

/**
 * selectedTheme holds either an http URL, meaning a custom image is the current theme, or a theme
 * file name that is compared with each entry's "file" field.
 */
class ThemeListAdapter(
    private val activity: Activity?,
    private val themes: JSONArray,
    private var selectedTheme: String,
    private val listener: IRecyclerViewListenerKotlin
) : RecyclerView.Adapter<ThemeListAdapter.ViewHolder>() {

    class ViewHolder(val binding: LayoutTorraFenThemeListViewAdapterBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Rebinding every cell moves the tick from the old cell to the new one without knowing either
     * cell's position.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectedTheme(theme: String) {
        selectedTheme = theme
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutTorraFenThemeListViewAdapterBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    /**
     * The extra cell is the custom-image entry, so an empty themes array still shows one cell.
     */
    override fun getItemCount(): Int = themes.length() + 1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        // A recycled holder may still show the tick from a selected cell, so the icon is hidden
        // first and only the branches below show it again.
        binding.imgGridImageAdd.visibility = View.GONE
        if (position == 0) {
            binding.txtGridTitle.text = activity?.getString(R.string.my_themes) ?: ""
            binding.imgGridImageAdd.visibility = View.VISIBLE
            // For an http selection, cell 0 shows that image with a tick. Otherwise it shows the
            // loading drawable with an add icon.
            if (selectedTheme.startsWith("http")) {
                Picasso.get().load(selectedTheme).placeholder(R.drawable.loading)
                    .fit().centerCrop().into(binding.imgGridImage)
                binding.imgGridImageAdd.setImageResource(R.drawable.ic_tick_white)
            } else {
                Picasso.get().load(R.drawable.loading).fit().centerCrop().into(binding.imgGridImage)
                binding.imgGridImageAdd.setImageResource(R.drawable.ic_vector_add_white)
            }
        } else {
            // optJSONObject gives null for a missing or non-object entry, so file and name fall
            // back to empty; for example, position 3 reads themes[2].
            val theme = themes.optJSONObject(position - 1)
            val file = theme?.optString("file") ?: ""
            binding.txtGridTitle.text = theme?.optString("name") ?: ""
            // Two file names map to bundled drawables; any other is fetched from IMAGE_PATH_URL +
            // "/thumbnail/" + file.
            when (file) {
                "classic_theme" -> Picasso.get().load(R.drawable.classic)
                    .fit().centerCrop().into(binding.imgGridImage)
                "dark_theme" -> Picasso.get().load(R.drawable.dark_mode_icon)
                    .fit().centerCrop().into(binding.imgGridImage)
                else -> Picasso.get().load(AppConstants.IMAGE_PATH_URL + "/thumbnail/" + file)
                    .placeholder(R.drawable.loading).fit().centerCrop().into(binding.imgGridImage)
            }
            // The non-empty check keeps an entry with no file from being ticked when selectedTheme
            // is also empty.
            if (file.isNotEmpty() && file == selectedTheme) {
                binding.imgGridImageAdd.visibility = View.VISIBLE
                binding.imgGridImageAdd.setImageResource(R.drawable.ic_tick_white)
            }
        }
        binding.gridParentView.setOnClickListener {
            // The position is read at tap time, so it is current even if cells moved. 0 means the
            // custom-image cell, and n means themes[n - 1].
            listener.onItemClickListener(holder.bindingAdapterPosition, it)
        }
    }
}
