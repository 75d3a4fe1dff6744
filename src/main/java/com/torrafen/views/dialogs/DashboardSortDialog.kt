/*
 * Presents the three dashboard sort options as selectable rows and remembers the choice for each
 * origin. The constructor fills two parallel lists, display names and SORT_METHOD_DASHBOARD
 * values, that share one index. It also reads the saved selection for the form or quiz origin to
 * pick the option marked at first. onCreate inflates one row per index. A click re-marks the
 * icons, reports the value to DashboardInterface, saves the display name under the origin's key,
 * logs an event and dismisses shortly after.
 */
package com.torrafen.views.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateSortAnswerDialogBinding
import com.torrafen.utils.AppConstants.SORT_METHOD_DASHBOARD
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.interfaces.DashboardInterface

class DashboardSortDialog(context: Context, private val dashboardInterface: DashboardInterface, private val originString: String) : Dialog(context) {

    lateinit var binding: LayoutInflateSortAnswerDialogBinding
    private val sortOptionList = ArrayList<String>()
    private val sortOptionEnum = ArrayList<SORT_METHOD_DASHBOARD>()
    /**
     * Decides which row gets the selected icon when the rows are built. Clicks change the icons
     * directly and leave this field unchanged.
     */
    private var defaultSortMethod: SORT_METHOD_DASHBOARD

    init {
        prepareSortOptions()
        var sortName =""
        if (originString.equals(context.getString(R.string.form), true)) {
            sortName = PreferenceStorage.getPreferenceString(
                context,
                "FORM_SORT_SELECTION_KEY",
                ""
            )
        }else if(originString.equals(context.getString(R.string.quiz), true)){
            sortName = PreferenceStorage.getPreferenceString(
                context,
                "QUIZ_SORT_SELECTION_KEY",
                ""
            )
        }
        // If the origin is neither form nor quiz, or nothing was saved, sortName stays empty and
        // the default falls back to MODIFIED_DATE.
        defaultSortMethod = if(sortName.isEmpty()) SORT_METHOD_DASHBOARD.MODIFIED_DATE else HelperKotlin().getSortMethodBySortName(sortName, context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutInflateSortAnswerDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val numberOfAnswerSortCount = sortOptionList.size
        for (i in 0 until numberOfAnswerSortCount) {
            val selectSortView = layoutInflater.inflate(R.layout.layout_inflate_round_select_text, null)
            updateSortSelectionIcon(sortOptionEnum[i], selectSortView)
            val textContainer = selectSortView.findViewById<TextView>(R.id.txt_round_select_title)
            textContainer.text = sortOptionList[i]
            selectSortView.setOnClickListener {
                refreshSortSelectionList(i)
                // sortOptionEnum[i] and sortOptionList[i] describe the same option because
                // prepareSortOptions adds to both lists in the same order.
                dashboardInterface.onSortSelected(sortOptionEnum[i])

                if (originString.equals(context.getString(R.string.form), true)) {
                    // Stores the display text, which the constructor later passes to
                    // getSortMethodBySortName. For any other origin nothing is saved.
                    PreferenceStorage.setPreferenceString(context, "FORM_SORT_SELECTION_KEY", sortOptionList[i])
                }else if (originString.equals(context.getString(R.string.quiz), true)){
                    PreferenceStorage.setPreferenceString(context, "QUIZ_SORT_SELECTION_KEY", sortOptionList[i])
                }

                Helper.sendFirebaseEvent(context, "Form_dashboard_sort_"+sortOptionList[i])
                // Dismisses 100 ms later on the main looper instead of at once, after the icons
                // were updated.
                Handler(Looper.getMainLooper()).postDelayed({ dismiss() }, 100L)
            }
            binding.linearLayoutAnswerSortContainer.addView(selectSortView)
            // Only the last row hides its divider, which is i == 2 for three options.
            if (sortOptionList.size - 1 == i) {
                selectSortView.findViewById<View>(R.id.divider_round_select).visibility = View.GONE
            }
        }
    }

    private fun updateSortSelectionIcon(sortMethodDashboard: SORT_METHOD_DASHBOARD, selectSortView: View?) {
        // The cast throws if the view is null or if findViewById returns null for this id.
        val iconContainer = selectSortView?.findViewById<View>(R.id.img_round_select_icon) as ImageView
        if (sortMethodDashboard == defaultSortMethod) {
            iconContainer.setImageResource(R.drawable.ic_round_selected)
        } else {
            iconContainer.setImageResource(R.drawable.ic_round_unselected)
        }
    }

    private fun refreshSortSelectionList(clickedPosition: Int) {
        val answerSortContainer = binding.linearLayoutAnswerSortContainer
        val count = answerSortContainer.childCount
        // The loop starts at child 1 and pairs child i with option i - 1. Clicking option 0 marks
        // child 1 selected and every other child from index 1 onward unselected.
        for (i in 1 until count) {
            val answerSortContainerChild = answerSortContainer.getChildAt(i)
            val selectionIconContainer: ImageView = answerSortContainerChild.findViewById(R.id.img_round_select_icon)
            if (clickedPosition == i - 1) {
                selectionIconContainer.setImageResource(R.drawable.ic_round_selected)
            } else {
                selectionIconContainer.setImageResource(R.drawable.ic_round_unselected)
            }
        }
    }

    /**
     * The order here fixes both the row order and the index link between the two lists. Changing
     * one list without the other mismatches labels and values.
     */
    private fun prepareSortOptions() {
        sortOptionList.add(context.getString(R.string.modified_date))
        sortOptionList.add(context.getString(R.string.created_date))
        sortOptionList.add(context.getString(R.string.title))

        sortOptionEnum.add((SORT_METHOD_DASHBOARD.MODIFIED_DATE))
        sortOptionEnum.add((SORT_METHOD_DASHBOARD.CREATED_DATE))
        sortOptionEnum.add((SORT_METHOD_DASHBOARD.TITLE))
    }
}
