/*
 * Lists the items of a filled-in form, each an object with "itemTitle" and "itemResponse", and
 * shows every title with its answer. An array response is joined into one bulleted string, with
 * entries ending in "null" replaced by the no-answer text. A plain string response is shown as is,
 * and an empty one shows the no-answer text in red. Each getView call also appends the title and
 * answer to responseData.
 */
package com.elrorix.forms.views.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutInflateFormItemResponsesBinding
import com.elrorix.forms.utils.Helper

import org.json.JSONArray
import org.json.JSONException

class FormItemResponseAdapter(val activity: Activity, private val currentIndividualFormItems: JSONArray): BaseAdapter() {
    /**
     * Text built up across getView calls. Nothing in this adapter clears it, so it grows each time
     * a row is bound.
     */
    private var responseData:StringBuilder = StringBuilder()
    override fun getCount(): Int {
        return currentIndividualFormItems.length()
    }

    /**
     * Returns 0 when the element at position cannot be read.
     */
    override fun getItem(position: Int): Any {
        try {
            return currentIndividualFormItems.get(position)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder : ViewHolder

        if (convertView == null) {
            val binding = LayoutInflateFormItemResponsesBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
            holder = ViewHolder(binding)
            holder.view = binding.root
            holder.view.tag = holder
        }
        else {
            holder = convertView.tag as ViewHolder
        }
        try {
            val jsonObject = currentIndividualFormItems.getJSONObject(position)
            holder.binding.txtInflateItemTitle.text = jsonObject.getString("itemTitle")
            // Restores the layout's own colour, because a recycled row may still be red from an
            // earlier empty answer.
            holder.binding.txtInflateItemResponse.setTextColor(holder.defaultTextColors)
            responseData.append("\n").append(jsonObject.getString("itemTitle")).append(": ")
            try {
                // getJSONArray throws JSONException when itemResponse is a plain string, which
                // sends control to the inner catch below.
                if (Helper.isValidJSONArray(jsonObject.getJSONArray("itemResponse").toString())) {
                    val jsonArray = jsonObject.getJSONArray("itemResponse")
                    if (jsonArray.length() > 0) {
                        var itemResponse = ""
                        for (index in 0 until jsonArray.length()) {
                            val userResponse = jsonArray.getString(index)
                            // trimIndent drops the blank first and last lines, so each pass adds
                            // "* answer" straight after the text so far. For ["a","b"] this gives
                            // "* a* b".
                            itemResponse = if (userResponse.endsWith("null")) {
                                """
                                    $itemResponse* ${activity.getString(R.string.no_answer)}
                                    """.trimIndent()
                            } else {
                                """
                                    $itemResponse* ${jsonArray.getString(index)}
                                     """.trimIndent()
                            }
                        }
                        holder.binding.txtInflateItemResponse.text = itemResponse
                        responseData.append(itemResponse)
                    } else {
                        // An empty array shows blank text and adds only the title to responseData.
                        holder.binding.txtInflateItemResponse.text = ""
                    }
                }
            } catch (e: JSONException) {
                // The response is a plain string rather than an array
                val userResponse = jsonObject.getString("itemResponse")
                // An empty string means the question was left unanswered.
                if (userResponse.isNotEmpty()) {
                    holder.binding.txtInflateItemResponse.text = jsonObject.getString("itemResponse")
                    responseData.append(jsonObject.getString("itemResponse")).append("\n")
                } else {
                    holder.binding.txtInflateItemResponse.text  = activity.getString(R.string.no_answer)
                    holder.binding.txtInflateItemResponse.setTextColor(Color.parseColor("#ef5350"))
                }
            }
        } catch (e: JSONException) {
            // When itemTitle is missing or the element is not an object, the row is returned with
            // whatever it last showed.
            e.printStackTrace()
        }
        return holder.view
    }

    private class ViewHolder(val binding: LayoutInflateFormItemResponsesBinding) {
        var view:View = binding.root
        val defaultTextColors = binding.txtInflateItemResponse.textColors
    }
}
