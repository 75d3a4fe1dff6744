/*
 * Backs a menu list in which row i shows label i from formItemListNormalCase and icon i from
 * formItemMenuIcons. getCount follows the label array only, so the icon array is read at the same
 * indexes. A null icon array falls back to ic_menu_vector for every row. Per row, getView also
 * toggles a "new" badge and a divider line.
 */
package com.torrafen.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.torrafen.R
import com.torrafen.views.customViews.TorraFenBoldTextView
import com.torrafen.views.customViews.TorraFenTextView

class FormItemMenusAdapter(
    val activity: Activity,
    private val formItemListNormalCase: Array<String>?,
    private val formItemMenuIcons: IntArray?,
    val dividers: Array<String>) : BaseAdapter(){

    override fun getCount(): Int {
        return formItemListNormalCase?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        return formItemListNormalCase!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = activity.layoutInflater
        // Reuses the recycled row when one is passed; a fresh row is inflated with no parent.
        val view = convertView ?: inflater.inflate(R.layout.layout_inflate_survey_heart_icon_menu, null)
        val text = view.findViewById<TorraFenTextView>(R.id.txt_inflate_menu_title)
        val imageView = view.findViewById<ImageView>(R.id.img_inflate_menu_icon)
        // A null label array gives an empty title.
        text.text = formItemListNormalCase?.get(position) ?: ""
        imageView.setImageResource(formItemMenuIcons?.get(position) ?: R.drawable.ic_menu_vector)

        // The badge shows only when the label equals the file_upload string, ignoring case; the
        // else branch hides it again on a reused row.
        if(formItemListNormalCase?.get(position).equals(activity.getString(R.string.file_upload), ignoreCase = true)){
            view.findViewById<TorraFenBoldTextView>(R.id.new_text).visibility = View.VISIBLE
        }else{
            view.findViewById<TorraFenBoldTextView>(R.id.new_text).visibility = View.GONE
        }
        // Positions are matched as text, e.g. dividers containing "3" shows the divider on the
        // fourth row only.
        if(dividers.contains(position.toString())){
            view.findViewById<View>(R.id.view_inflate_divider).visibility = View.VISIBLE
        }else{
            view.findViewById<View>(R.id.view_inflate_divider).visibility = View.GONE
        }
        return view
    }
}
