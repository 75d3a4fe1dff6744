/*
 * Holds filter output as an index list plus an org.json array, both starting empty.
 */
package com.torrafen.modules

import org.json.JSONArray

class FilterResults {
    @JvmField var filteredIndexes: ArrayList<Int> = arrayListOf()
    @JvmField var filteredArray: JSONArray = JSONArray()
}
