package com.torrafen.views.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torrafen.R
import com.torrafen.utils.Helper
import com.torrafen.utils.PreferenceStorage
import com.torrafen.utils.QuizAnswerListSortKotlin.SORT_METHOD
import com.torrafen.views.activities.AnswerAnalyzeActivityKotlin
import com.torrafen.views.interfaces.IAnswerSortSelectionKotlin

/**
 * Lists the sort options as rows. The chosen option is saved by its display label under
 * "SORT_SELECTION_KEY" and reported through answerSortSelection.
 */
class AnswerSummarySortDialogKotlin(
    private val activity: Activity,
    private val answerSortSelection: IAnswerSortSelectionKotlin?
) : Dialog(activity) {
    private var defaultSortMethod: SORT_METHOD
    private val sortOptionList = mutableListOf<String>()
    private val sortOptionEnum = mutableListOf<SORT_METHOD>()
    private var answerSortContainer: LinearLayout? = null

    init {
        // This must run before the saved label is resolved. getSortMethodBySortName searches
        // sortOptionList, and with an empty list it always falls back to SUBMITTED_TIME.
        prepareSortOptions()
        val lastSavedSortSelection =
            PreferenceStorage.getPreferenceString(activity, "SORT_SELECTION_KEY", "")
        defaultSortMethod = if (lastSavedSortSelection.isEmpty()) {
            SORT_METHOD.SUBMITTED_TIME
        } else {
            getSortMethodBySortName(lastSavedSortSelection)
        }
    }

    /**
     * This will give you the sort method from the user selected sort name.
     * It is used to save previous sort selection and load the list with
     * same sort order.
     * @param lastSavedSortPreference last sort selection which to be applied on list data
     * @return a complete sort method to sort data list
     */
    fun getSortMethodBySortName(lastSavedSortPreference: String): SORT_METHOD {
        // Matching is by display string. A label saved under another language, or a quiz-only
        // label when isQuizzoryV2 is false, finds no match and yields SUBMITTED_TIME.
        for (i in sortOptionList.indices) {
            if (sortOptionList[i] == lastSavedSortPreference) {
                return sortOptionEnum[i]
            }
        }
        return SORT_METHOD.SUBMITTED_TIME
    }

    /**
     * Here we prepare the sorting selection,
     * Just change your sort selection listed here as needed.
     * Take the sorts in [SORT_METHOD] Enum list which you may prefer for you list.
     */
    private fun prepareSortOptions() {
        // Sort option 1
        sortOptionList.add(activity.getString(R.string.alphabet))
        // sortOptionList and sortOptionEnum are parallel lists. Entries must be added in pairs so
        // that index i names the same option in both.
        sortOptionEnum.add(SORT_METHOD.ALPHABETICAL_ORDER)

        // Sort option 2
        sortOptionList.add(activity.getString(R.string.submit_time))
        sortOptionEnum.add(SORT_METHOD.SUBMITTED_TIME)

        // Sort option for quiz only
        if (AnswerAnalyzeActivityKotlin.isQuizzoryV2) {
            sortOptionList.add(activity.getString(R.string.not_evaluated))
            sortOptionEnum.add(SORT_METHOD.UNEVALUATED)
            sortOptionList.add(activity.getString(R.string.evaluated))
            sortOptionEnum.add(SORT_METHOD.EVALUATED)
        }

        // Sort option 3
        sortOptionList.add(activity.getString(R.string.percentage_ascending))
        sortOptionEnum.add(SORT_METHOD.PERCENTAGE_ASCENDING)

        // Sort option 4
        sortOptionList.add(activity.getString(R.string.percentage_descending))
        sortOptionEnum.add(SORT_METHOD.PERCENTAGE_DESCENDING)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_inflate_sort_answer_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        answerSortContainer = findViewById(R.id.linear_layout_answer_sort_container)

        // Attach sort selection option with their respected label
        for (i in sortOptionList.indices) {
            val selectSortView: View = layoutInflater.inflate(
                R.layout.layout_inflate_round_select_text, null
            )
            val sortOptionSelection: SORT_METHOD = sortOptionEnum[i]
            // Only the initial mark comes from defaultSortMethod. Later clicks repaint the icons
            // through refreshSortSelectionList.
            updateSortSelectionIcon(sortOptionSelection, selectSortView)
            val selectSortViewText: TextView =
                selectSortView.findViewById(R.id.txt_round_select_title)
            val sortMethod = sortOptionList[i]
            selectSortViewText.text = sortMethod
            selectSortView.setOnClickListener(HandleSortSelection(i))
            // refreshSortSelectionList treats child 0 of the container as a non-option view. The
            // layout must therefore hold exactly one child before these rows.
            answerSortContainer!!.addView(selectSortView)
            // Hide divider line from last option.
            if (sortOptionList.size - 1 == i) {
                selectSortView.findViewById<View>(R.id.divider_round_select).visibility =
                    View.GONE
            }
        }
    }

    /**
     * This method using to show select and unselect icon depending on user selection
     * for the default selection this is done in creation time
     * and later selection done in HandleSortSelection View OnClick event.
     *
     * @param sortMethod     which default sort method need to be keep selected
     * @param selectSortView selection view
     */
    private fun updateSortSelectionIcon(sortMethod: SORT_METHOD, selectSortView: View) {
        val sortSelectionImage = selectSortView.findViewById<ImageView>(R.id.img_round_select_icon)

        // select the icon of the sort option matching defaultSortMethod
        if (sortMethod === defaultSortMethod) {
            sortSelectionImage.setImageResource(R.drawable.ic_round_selected)
        } else {
            sortSelectionImage.setImageResource(R.drawable.ic_round_unselected)
        }
    }

    /**
     * This will refresh all the select options
     * and select the current selected
     *
     * @param position current selected
     */ 
    private fun refreshSortSelectionList(position: Int) {
        val optionSize = answerSortContainer!!.childCount
        val selectedPosition = position
        // Child i shows option i - 1 because child 0 is not an option. With 4 options and 5
        // children, a click on position 2 marks child 3.
        for (i in 1 until optionSize) {
            val selectSortView = answerSortContainer!!.getChildAt(i)
            val sortSelectionImage =
                selectSortView.findViewById<ImageView>(R.id.img_round_select_icon) // Selection icon
            if (selectedPosition == i - 1) {
                sortSelectionImage.setImageResource(R.drawable.ic_round_selected)
            } else {
                sortSelectionImage.setImageResource(R.drawable.ic_round_unselected)
            }
        }
    }

    /**
     * This class will handle the sort selection by user
     */
    private inner class HandleSortSelection(private val position: Int) : View.OnClickListener {
        /**
         * The icons are repainted first so the new mark is visible during the 100 ms before
         * dismiss.
         */
        override fun onClick(view: View) {
            refreshSortSelectionList(position)
            answerSortSelection?.onSortOptionSelected(sortOptionEnum[position])

            // This may be helpful to retain the user selected sort option for the next refresh
            PreferenceStorage.setPreferenceString(
                activity,
                "SORT_SELECTION_KEY",
                sortOptionList[position]
            )

            // Firebase event count for sort selection
            Helper.sendFirebaseEvent(
                activity,
                "Quizv2_sort_" + sortOptionList[position]
            )

            // Dismiss the dialog after a short delay
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ dismiss() }, 100)
        }
    }
}
