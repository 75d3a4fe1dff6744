/*
 * Displays form submissions as a list: each row is a horizontal strip of text cells showing the
 * submit time, an optional email, then one cell per question whose itemType is not 9. The adapter
 * reads three JSON sources. formResponses holds one object per submission, and formItemResponses
 * holds one array of item answers at the same position. questionDataArray fixes the question
 * columns and their order, and answers are matched to columns by itemId. The row bound at position
 * 0 also builds a header strip of column titles, which every other row hides. updateResponseData
 * swaps in new arrays but triggers no redraw itself.
 */
package com.elrorix.forms.views.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.Insets
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowMetrics
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutInflateFormReponseViewTableBinding
import com.elrorix.forms.interfaces.IRecyclerViewListener
import com.elrorix.forms.models.FormItemResponseData
import com.elrorix.forms.models.QuestionData
import com.elrorix.forms.utils.Helper

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FormResponseAdapter(
    val activity: Activity?,
    private var formResponses: JSONArray?,
    private var formItemResponses: JSONArray?,
    private val questionDataArray: JSONArray?,
    var responseCount: Int,
    private val recyclerViewListener: IRecyclerViewListener?
) : RecyclerView.Adapter<FormResponseAdapter.ViewHolder>() {

    /**
     * Holds the inflated table-row binding, so each bind reaches its containers without lookups.
     */
    class ViewHolder(val binding: LayoutInflateFormReponseViewTableBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutInflateFormReponseViewTableBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    /**
     * Rebuilds every cell from scratch on each bind, because a recycled holder still contains the
     * cells of the row it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            // Numbers rows in reverse order. For example, with responseCount 5, position 0 shows 5
            // and position 4 shows 1.
            holder.binding.txtTitleIndex.text = (responseCount - position).toString()

            // This entry must be an array of answer objects for the submission at the same
            // position in formResponses.
            val formItemResponse = when (formItemResponses == null) {
                true -> null
                else -> formItemResponses!!.getJSONArray(position)
            }

            // Without this clear, a recycled row would keep its old cells and append new ones
            // after them.
            if (holder.binding.layoutHorizontalIndividualResponse.childCount > 0) {
                holder.binding.layoutHorizontalIndividualResponse.removeAllViews()
            }

            val formResponse: JSONObject? = when (formResponses == null) {
                true -> null
                else -> formResponses!!.getJSONObject(position)
            }

            val timeView =
                activity?.layoutInflater?.inflate(R.layout.layout_inflate_responses_text, null)
            val txtResponseTitle = timeView?.findViewById<TextView>(R.id.txt_response_title)
            txtResponseTitle?.setTextColor(Color.parseColor("#000000"))
            txtResponseTitle?.gravity = Gravity.CENTER

            txtResponseTitle?.text = if (formResponse == null) {
                null
            } else {
                // submitTime is stored as a string and parsed to milliseconds before being
                // formatted by the helper.
                val submitTime = formResponse.getString("submitTime").toLong()
                activity?.let { Helper.convertMillisToDateTime(it, submitTime, true) }
            }
            holder.binding.layoutHorizontalIndividualResponse.addView(timeView)

            // The email column appears only when the submission has an email key. An empty email
            // is shown as " - " so the cell is not blank.
            if (formResponse != null && formResponse.has("email")) {
                var email = " - "

                if (formResponse.getString("email").isNotEmpty()) {
                    email = formResponse.getString("email")
                }

                val emailView = activity?.layoutInflater?.inflate(
                    R.layout.layout_inflate_responses_text,
                    null
                )

                val txtEmailTitle = emailView?.findViewById<TextView>(R.id.txt_response_title)
                txtEmailTitle?.setTextColor(Color.parseColor("#000000"))
                txtEmailTitle?.gravity = Gravity.CENTER
                txtEmailTitle?.text = email

                holder.binding.layoutHorizontalIndividualResponse.addView(emailView)
            }

            // Walks the questions in order so each answer cell lines up under its header cell
            // built in the position 0 branch.
            if (formItemResponse != null && questionDataArray != null) {
                for (i in 0 until questionDataArray.length()) {
                    val questionObject = questionDataArray.getJSONObject(i)
                    val questionData = QuestionData(questionObject)
                    // Questions of itemType 9 get neither an answer cell nor a header cell, so
                    // both strips skip the same questions and stay aligned.
                    if (questionData.itemType != 9) {

                        var response = ""

                        val itemResponseView = activity?.layoutInflater?.inflate(
                            R.layout.layout_inflate_responses_text,
                            null
                        )

                        val txtItemResponse =
                            itemResponseView?.findViewById<TextView>(R.id.txt_response_title)

                        // Scans every item answer of this submission for the one whose itemId
                        // matches the question, ignoring case. A later match replaces the text
                        // built from an earlier one, because k == 0 restarts the string.
                        for (j in 0 until formItemResponse.length()) {
                            val itemResponseObject =
                                FormItemResponseData(activity, formItemResponse.getJSONObject(j))

                            if (questionData.itemId.equals(
                                    itemResponseObject.itemId,
                                    ignoreCase = true
                                )
                            ) {
                                if (itemResponseObject.itemResponse != null) {
                                    // Joins multiple values with a comma. For example, ["Red",
                                    // "Blue"] becomes "Red, Blue".
                                    for (k in itemResponseObject.itemResponse!!.indices) {
                                        if (k == 0) {
                                            response = itemResponseObject.itemResponse!![k]
                                        } else {
                                            response += ", ${itemResponseObject.itemResponse!![k]}"
                                        }
                                    }
                                }


                            }
                        } //End of for loop

                        // With exactly one question column, the cell is widened to the screen
                        // width so it fills the row. The header cell gets the same treatment,
                        // which keeps the two aligned.
                        if (questionDataArray.length() == 1) {
                            val params = txtItemResponse?.layoutParams as LinearLayout.LayoutParams
                            if (activity != null) {
                                params.width = getScreenWidth(activity)
                            }
                            txtItemResponse.layoutParams = params
                        }

                        // An empty result covers three cases: no matching answer, a null answer
                        // list, or values that join to an empty string. All three show the
                        // no_answer text in red.
                        if (response.isNotEmpty()) {
                            txtItemResponse?.text = response
                            txtItemResponse?.setTextColor(Color.parseColor("#000000"))
                        } else {
                            //No answer
                            txtItemResponse?.text = activity?.getString(R.string.no_answer)
                            txtItemResponse?.setTextColor(Color.parseColor("#D84F57"))
                        }

                        holder.binding.layoutHorizontalIndividualResponse.addView(itemResponseView)
                    }
                }
            }

            //Add to Response Title Row if it is the first record
            if (position == 0) {
                holder.binding.layoutIndividualResponseTitleContainer.visibility = View.VISIBLE
                if (holder.binding.layoutHorizontalIndividualResponseTitle.childCount > 0) {
                    holder.binding.layoutHorizontalIndividualResponseTitle.removeAllViews()
                }

                val titleView =
                    activity?.layoutInflater?.inflate(R.layout.layout_inflate_responses_text, null)
                titleView?.setBackgroundColor(Color.TRANSPARENT)
                val txtItemResponseTitle =
                    titleView?.findViewById<TextView>(R.id.txt_response_title)
                txtItemResponseTitle?.text = activity?.getString(R.string.time)
                txtItemResponseTitle?.gravity = Gravity.CENTER
                txtItemResponseTitle?.setTextColor(Color.parseColor("#005cb2"))

                holder.binding.layoutHorizontalIndividualResponseTitle.addView(titleView)

                // Whether the email header appears depends only on the first submission having an
                // email key, while each other row decides its own email cell.
                if (formResponse != null && formResponse.has("email")) {
                    val emailTitleView = activity?.layoutInflater?.inflate(
                        R.layout.layout_inflate_responses_text,
                        null
                    )

                    emailTitleView?.setBackgroundColor(Color.TRANSPARENT)

                    val txtEmailTitle =
                        emailTitleView?.findViewById<TextView>(R.id.txt_response_title)
                    txtEmailTitle?.text = activity?.getString(R.string.email)
                    txtEmailTitle?.gravity = Gravity.CENTER
                    txtEmailTitle?.setTextColor(Color.parseColor("#005cb2"))

                    holder.binding.layoutHorizontalIndividualResponseTitle.addView(emailTitleView)
                }

                if (questionDataArray != null) {
                    for (i in 0 until questionDataArray.length()) {
                        val questionObject = questionDataArray.getJSONObject(i)
                        val questionData = QuestionData(questionObject)
                        if (questionData.itemType != 9) {

                            val itemTitleView = activity?.layoutInflater?.inflate(
                                R.layout.layout_inflate_responses_text,
                                null
                            )
                            itemTitleView?.setBackgroundColor(Color.TRANSPARENT)
                            val txtItemResponseTitle =
                                itemTitleView?.findViewById<TextView>(R.id.txt_response_title)

                            txtItemResponseTitle?.text = questionData.itemTitle
                            txtItemResponseTitle?.gravity = Gravity.CENTER
                            txtItemResponseTitle?.setTextColor(Color.parseColor("#005cb2"))

                            holder.binding.layoutHorizontalIndividualResponseTitle.addView(
                                itemTitleView
                            )
                            if (questionDataArray.length() == 1) {
                                val params =
                                    txtItemResponseTitle?.layoutParams as LinearLayout.LayoutParams
                                if (activity != null) {
                                    params.width = getScreenWidth(activity)
                                }
                                txtItemResponseTitle.layoutParams = params
                            }
                        }
                    }
                }
            } else {
                // Hiding the header here matters because a holder that once showed position 0 may
                // be reused for another row.
                holder.binding.layoutIndividualResponseTitleContainer.visibility = View.GONE
            }

        } catch (e: JSONException) {
            // On a JSON error the row keeps whatever cells were added before the failure. The
            // click listener below is still attached.
            e.printStackTrace()
        }

        // Reattached on every bind so the callback receives the position this holder currently
        // shows.
        holder.binding.root.setOnClickListener {
            recyclerViewListener?.onItemClickListener(
                it,
                position
            )
        }

    }

    /**
     * Returns the usable window width in pixels. On API 30 and above it subtracts the left and
     * right system-bar insets from the window bounds, so bounds of 1080 with insets of 0 and 0
     * give 1080. Older versions fall back to the display's widthPixels.
     */
    private fun getScreenWidth(activity: Activity): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = activity.windowManager.currentWindowMetrics
            val insets: Insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            windowMetrics.bounds.width() - insets.left - insets.right
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
    }

    /**
     * Row count comes only from formResponses, so formItemResponses is expected to have an entry
     * at each of those positions.
     */
    override fun getItemCount(): Int {
        return formResponses?.length() ?: 0
    }

    /**
     * Only replaces the stored data. Rows change on screen only once the adapter is notified of
     * the change.
     */
    fun updateResponseData(
        formResponses: JSONArray?,
        formItemResponses: JSONArray?,
        responseCount: Int
    ) {
        this.formResponses = formResponses
        this.formItemResponses = formItemResponses
        this.responseCount = responseCount
    }
}
