package com.elrorix.forms.interfaces

import android.view.View

/** A click on a list row: the row's view and its position. */
interface IRecyclerViewListener {
    fun onItemClickListener(rootLayout: View?, position: Int)
}
