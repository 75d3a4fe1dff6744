/*
 * Binds a JSONArray of theme entries into a RecyclerView grid, one tile per entry, showing each
 * entry's "name" and an image chosen by position. Tile 0 shows the host activity's current theme
 * image or an add icon, tiles 1 and 2 show bundled drawables, and later tiles load a server
 * thumbnail named by the entry's "file". The selected theme is read from static fields on
 * whichever builder activity hosts the adapter, afresh on every bind, so a change shows only after
 * the tiles are rebound. Tile clicks go to the listener with the tile's position.
 */
package com.torrafen.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutTorraFenThemeListViewAdapterBinding
import com.torrafen.utils.AppConstants
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.activities.quizBuilder.QuizBuilderActivity
import com.torrafen.views.interfaces.IRecyclerViewListenerKotlin
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each entry in themes is read with getString("name") and get or getString("file"), so an entry
 * missing either key throws a JSONException that the catch in onBindViewHolder absorbs, leaving
 * that tile partly bound.
 */
class ThemeSelectionAdapter(
    val activity: Activity,
    val themes: JSONArray,
    val listener: IRecyclerViewListenerKotlin
) :
    RecyclerView.Adapter<ThemeSelectionAdapter.ViewHolder>() {
    /**
     * Set during a bind to the last URL in the host's "theme_images" array when that array is
     * non-empty; otherwise it keeps its earlier value, starting from empty.
     */
    private var recentlyAddedImageURL = ""

    /**
     * Holds only the binding; every visible property of a tile is reapplied in onBindViewHolder,
     * because holders are recycled between positions.
     */
    inner class ViewHolder(val binding: LayoutTorraFenThemeListViewAdapterBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because RecyclerView attaches the returned root itself.
        val binding = LayoutTorraFenThemeListViewAdapterBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any exception thrown directly in this body is swallowed by the catch at the end, so
        // steps not yet reached keep whatever the recycled holder last showed; code inside the
        // post blocks runs later and is not covered by this try.
        try {
            // Only NewFormBuilderActivity and QuizBuilderActivity hosts are recognised; any other
            // Activity skips this lookup, the custom-image choice for tile 0 and the tick check
            // further down.
            if (activity is NewFormBuilderActivity) {
                if (NewFormBuilderActivity.userImageJSONServerData != null) {
                    if (NewFormBuilderActivity.userImageJSONServerData?.has("theme_images") == true) {
                        val array =
                            NewFormBuilderActivity.userImageJSONServerData?.getJSONArray("theme_images")
                        // Example: theme_images [u1, u2, u3] has length 3, so index 2 picks u3.
                        if (array?.length()!! > 0) recentlyAddedImageURL =
                            array.getString(array.length() - 1)
                    }
                }
            } else if (activity is QuizBuilderActivity) {
                if (QuizBuilderActivity.userImageJSONServerData != null) {
                    if (QuizBuilderActivity.userImageJSONServerData?.has("theme_images") == true) {
                        val array =
                            QuizBuilderActivity.userImageJSONServerData?.getJSONArray("theme_images")
                        if (array?.length()!! > 0) recentlyAddedImageURL =
                            array.getString(array.length() - 1)
                    }
                }
            }
            val jsonObject = themes.getJSONObject(position)
            holder.binding.txtGridTitle.text = jsonObject.getString("name")

            // The tile layout is chosen by position, not by entry content: 0 is the custom-image
            // tile, 1 and 2 use bundled drawables, and 3 onward use server thumbnails.
            when (position) {
                0 -> {
                    // Both views are made visible first because a recycled holder may come from a
                    // later position where the overlay was set to GONE.
                    holder.binding.imgGridImage.visibility = View.VISIBLE
                    holder.binding.imgGridImageAdd.visibility = View.VISIBLE
                    when (activity) {
                        is NewFormBuilderActivity -> {
                            // With "classic_theme" selected, the custom tile shows the add icon
                            // over the loading drawable rather than a custom image.
                            if (NewFormBuilderActivity.themeImage == "classic_theme") {
                                holder.binding.imgGridImageAdd.visibility = View.VISIBLE
                                holder.binding.imgGridImageAdd.setImageResource(R.drawable.ic_vector_add_white)
                                Picasso.get()
                                    .load(R.drawable.loading)
                                    .fit()
                                    .centerCrop()
                                    .into(holder.binding.imgGridImage)
                            } else {
                                // A non-empty "file" on entry 0 means a custom image is in use, so
                                // the tile loads themeImage itself as a path or URL and marks it
                                // with a tick.
                                if (jsonObject.get("file") != "") {
                                    Picasso.get()
                                        .load(NewFormBuilderActivity.themeImage)
                                        .placeholder(R.drawable.rectangle_corner_background_white)
                                        .fit()
                                        .centerCrop()
                                        .into(holder.binding.imgGridImage)
                                    holder.binding.imgGridImageAdd.setImageResource(R.drawable.ic_tick_white)
                                } else {
                                    Picasso.get()
                                        .load(R.drawable.loading)
                                        .fit()
                                        .centerCrop()
                                        .into(holder.binding.imgGridImage)
                                    holder.binding.imgGridImageAdd.setImageResource(R.drawable.ic_vector_add_white)
                                }
                            }

                        }
                        is QuizBuilderActivity -> {
                            // Same choice as for the form builder, reading QuizBuilderActivity's
                            // static state instead.
                            if (QuizBuilderActivity.themeImage == "classic_theme") {
                                holder.binding.imgGridImageAdd.visibility = View.VISIBLE
                                holder.binding.imgGridImageAdd.setImageResource(R.drawable.ic_vector_add_white)
                                Picasso.get()
                                    .load(R.drawable.loading)
                                    .fit()
                                    .centerCrop()
                                    .into(holder.binding.imgGridImage)
                            } else {
                                if (jsonObject.get("file") != "") {
                                    Picasso.get()
                                        .load(QuizBuilderActivity.themeImage)
                                        .placeholder(R.drawable.rectangle_corner_background_white)
                                        .fit()
                                        .centerCrop()
                                        .into(holder.binding.imgGridImage)
                                    holder.binding.imgGridImageAdd.setImageResource(R.drawable.ic_tick_white)
                                } else {
                                    Picasso.get()
                                        .load(R.drawable.loading)
                                        .fit()
                                        .centerCrop()
                                        .into(holder.binding.imgGridImage)
                                    holder.binding.imgGridImageAdd.setImageResource(R.drawable.ic_vector_add_white)
                                }
                            }
                        }
                    }

                }
                1 -> {
                    // The overlay is reset to GONE on each bind so a tick left by a recycled
                    // holder disappears unless the check after this when restores it.
                    holder.binding.imgGridImageAdd.visibility = View.GONE
                    // The load is queued with post, so it runs after onBindViewHolder has returned
                    // and outside its try block.
                    holder.binding.imgGridImage.post {
                        Picasso.get()
                            .load(R.drawable.classic)
                            .fit()
                            .centerCrop()
                            .into(holder.binding.imgGridImage)
                    }
                }
                2 -> {
                    holder.binding.imgGridImageAdd.visibility = View.GONE
                    holder.binding.imgGridImage.post {
                        Picasso.get()
                            .load(R.drawable.dark_mode_icon)
                            .fit()
                            .centerCrop()
                            .into(holder.binding.imgGridImage)
                    }
                }
                else -> {
                    holder.binding.imgGridImageAdd.visibility = View.GONE
                    holder.binding.imgGridImage.post {
                        // This try is needed because the outer try has already finished when the
                        // posted block runs; a missing "file" key is only logged and the image
                        // view is left as it was.
                        try {
                            // Example: file "abc.png" gives IMAGE_PATH_URL followed by
                            // "/thumbnail/abc.png".
                            Picasso.get()
                                .load(AppConstants.IMAGE_PATH_URL + "/thumbnail/" + jsonObject.getString(
                                    "file"))
                                .fit()
                                .centerCrop()
                                .placeholder(R.drawable.loading)
                                .into(holder.binding.imgGridImage)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                }
            }

            // Marks the selected theme among the fixed and server tiles: the tick shows when the
            // host's themeImage equals the entry's "file" exactly.
            if (position != 0) {
                when (activity) {
                    is NewFormBuilderActivity -> {
                        if (NewFormBuilderActivity.themeImage == jsonObject.getString("file")) {
                            holder.binding.imgGridImageAdd.visibility = View.VISIBLE
                            holder.binding.imgGridImageAdd.setImageResource(R.drawable.ic_tick_white)
                        }
                    }
                    is QuizBuilderActivity -> {
                        if (QuizBuilderActivity.themeImage == jsonObject.getString("file")) {
                            holder.binding.imgGridImageAdd.visibility = View.VISIBLE
                            holder.binding.imgGridImageAdd.setImageResource(R.drawable.ic_tick_white)
                        }
                    }
                }
            }


            // The listener gets the position captured at this bind and the clicked view; each bind
            // replaces the previous click listener.
            holder.binding.gridParentView.setOnClickListener {
                listener.onItemClickListener(position, it)
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * Every entry is one tile, so the first three entries, which become the fixed tiles, are
     * counted as well.
     */
    override fun getItemCount(): Int {
        return themes.length()
    }
}
