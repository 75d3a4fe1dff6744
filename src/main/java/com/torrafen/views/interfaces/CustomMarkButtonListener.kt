/*
 * Callback that passes an index, a JSONObject question item and two strings.
 */
package com.torrafen.views.interfaces

import org.json.JSONObject

interface CustomMarkButtonListener
{
    fun onClick(index: Int,questionsItem : JSONObject, value:String,finalAttainedMarks:String,)
}
