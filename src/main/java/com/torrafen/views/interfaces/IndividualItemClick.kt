/*
 * Click callback that carries a file name and its url as strings.
 */
package com.torrafen.views.interfaces

interface IndividualItemClick
{
    fun onItemClickListener(fileName: String, url:String)
}
