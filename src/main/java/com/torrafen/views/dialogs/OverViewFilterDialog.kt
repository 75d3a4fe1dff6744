/*
 * Builds a dialog that narrows survey respondents by a time window and by text conditions on
 * questions, and recounts the matching responses after each change. Date spinner choices and the
 * custom from/to pickers fill one shared FilterTime. That FilterTime is wrapped in a TIME
 * FilterModel kept at slot 0 of a working list, and the question filters added with the Add button
 * follow it. Each change runs ResponseFilterNew over the working list and shows the count. Apply
 * copies the working list into the applied list, reports the results, the list and the time
 * through the callback, and dismisses. Previously applied filters seed both lists and the spinner
 * state when the dialog is created.
 */
package com.torrafen.views.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrafen.R
import com.torrafen.adapters.ResponseFilterAdapter
import com.torrafen.databinding.LayoutDialogFilterFeatureBinding
import com.torrafen.modules.FilterModel
import com.torrafen.modules.FilterResultsKotlin
import com.torrafen.modules.FilterTime
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.RespondentsItem
import com.torrafen.utils.Helper
import com.torrafen.utils.PreferenceStorage
import com.torrafen.utils.ResponseFilterNew
import com.torrafen.views.customViews.TorraFenBoldTextView
import com.torrafen.views.customViews.TorraFenEditTextView
import com.torrafen.views.customViews.TorraFenTextView
import com.torrafen.views.interfaces.IFilterParametersKotlin
import com.torrafen.views.interfaces.IRecyclerViewListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONException

/**
 * Takes the filters applied earlier (or null), the callback that receives applied results, the
 * respondents to filter and the questions. respondentArray must be non-null once any recount runs,
 * since every recount dereferences it with !!.
 */
class OverViewFilterDialog(
    context: Context,
    previouslyAppliedFilters: ArrayList<FilterModel>?,
    private val iFilterParameters: IFilterParametersKotlin?,
    private val respondentArray: ArrayList<RespondentsItem>?,
    questionsArray: ArrayList<QuestionsItem>?,
) : Dialog(context) {

    /**
     * Label for the date filter; it shows the chosen preset name, the custom range, or a red
     * prompt or error message.
     */
    private lateinit var selectedDateOption: TorraFenTextView

    private lateinit var fromDateCustom: TorraFenTextView

    private lateinit var toDateCustom: TorraFenTextView

    /**
     * Pattern used both for showing picked dates and for the text passed to
     * Helper.getMillisFromDate, so a pick loses its time of day before conversion.
     */
    private val DATE_FORMAT: String = "dd-MM-yyyy"

    /**
     * The single time filter entry. It holds the shared time object and is put back at slot 0 of
     * the working list whenever the date choice changes.
     */
    private val filterModelTime: FilterModel = FilterModel()

    lateinit var binding: LayoutDialogFilterFeatureBinding

    /**
     * Current question spinner selection; the Add button copies these, together with type, into
     * each new question filter.
     */
    private var questionId: String? = null

    private var questionTitle: String? = null

    private var model: String? = null

    /**
     * Set from the operation spinner position to CONTAINS, EQUAL TO or NOT EQUAL TO.
     */
    private var type: String? = null

    /**
     * Question filters only, shown in the recycler; init strips a saved TIME entry at slot 0 from
     * it.
     */
    private val filterModelQuestionList: ArrayList<FilterModel> = ArrayList()

    /**
     * Latest output of ResponseFilterNew; the results label shows the size of its filteredIndexes.
     */
    private var results = FilterResultsKotlin()

    /**
     * Filters treated as applied. Seeded from the previous filters, it is overwritten from the
     * working list only when Apply is pressed.
     */
    private val filterObjectList: ArrayList<FilterModel> = ArrayList()

    /**
     * Working list that every recount uses: the TIME filter at slot 0, then the question filters.
     */
    private val tempFilterObjectList: ArrayList<FilterModel> = ArrayList()

    /**
     * Questions with FILE_UPLOAD ones removed; spinner position i maps to element i, so titles and
     * ids stay aligned.
     */
    private val questionsArray: ArrayList<QuestionsItem>

    private var responseFilterAdapter: ResponseFilterAdapter? = null

    private var recyclerViewQuestions: RecyclerView? = null

    /**
     * Shared range state. Presets set from and reset to, custom picks set both ends, and the
     * object is passed to the callback on Apply.
     */
    private val time: FilterTime = FilterTime()

    /**
     * Separator searched for in saved labels to recognise a custom range; it matches the " To "
     * that applyCustomRange writes.
     */
    private val TO_TIME = "To"

    /**
     * Set when a saved custom range is restored, so the next custom-option selection keeps the
     * restored fields instead of clearing them; cleared after that selection.
     */
    private var isSavedCustomDateDisplayed = false

    init {
        // Uses the saved list as both the applied and the working state. The question list takes
        // the same entries but drops slot 0 when it is the TIME filter, since the spinner shows
        // time, not the recycler.
        if (previouslyAppliedFilters != null && previouslyAppliedFilters.size > 0) {
            filterObjectList.addAll(previouslyAppliedFilters)
            tempFilterObjectList.clear()
            tempFilterObjectList.addAll(filterObjectList)

            filterModelQuestionList.addAll(previouslyAppliedFilters)
            if (filterModelQuestionList[0].model?.contains("TIME") == true) {
                filterModelQuestionList.removeAt(0)
            }
        }

        // Removes FILE_UPLOAD questions before any spinner or recount sees the list.
        this.questionsArray = questionsArray?.filter { it.type != "FILE_UPLOAD" } as ArrayList<QuestionsItem>
    }

    /**
     * Views are bound first because every setup step reads them. Saved filters are restored only
     * after both spinners have adapters and listeners, since restoring selects spinner positions
     * and recounts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogFilterFeatureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        selectedDateOption = findViewById(R.id.selected_time_value)
        fromDateCustom = findViewById(R.id.from_date)
        toDateCustom = findViewById(R.id.to_date)
        recyclerViewQuestions = binding.recyclerFilterOperations
        val dateSpinner: Spinner = findViewById(R.id.date_spinner)
        adjustKeyboard()
        initializeFilterListUI()
        setupFilterByDate(dateSpinner)
        setupFilterByQuestion()
        handleGeneralButtonEvents()
        val dateOptionsList: ArrayList<String> = prepareDefaultDateOptions()
        handleExistingFilterData(dateOptionsList, dateSpinner)
        // When every question was a file upload, the question filter controls are hidden and only
        // the date filter remains.
        if (questionsArray.isEmpty()) {
            hideFilterQuestionUI()
        } else{
            showFilterQuestionUI()
        }
    }

    private fun hideFilterQuestionUI() {
        binding.filterQuestionTitle.visibility = View.GONE
        binding.questionSpinner.visibility = View.GONE
        binding.filterOperationSpinner.visibility = View.GONE
        binding.userEnteredText.visibility = View.GONE
        binding.addFilter.visibility = View.GONE
    }

    private fun showFilterQuestionUI() {
        binding.filterQuestionTitle.visibility = View.VISIBLE
        binding.questionSpinner.visibility = View.VISIBLE
        binding.filterOperationSpinner.visibility = View.VISIBLE
        binding.userEnteredText.visibility = View.VISIBLE
        binding.addFilter.visibility = View.VISIBLE
    }

    /**
     * Keeps the soft keyboard hidden when the dialog opens, even though the dialog contains a text
     * field.
     */
    private fun adjustKeyboard() {
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    private fun initializeFilterListUI() {
        responseFilterAdapter = ResponseFilterAdapter(
            filterModelQuestionList,
            object : IRecyclerViewListener {
                // Removing a chip rebuilds the working list from scratch as the TIME filter plus
                // the remaining question filters, then recounts. For example, with filters A, B, C
                // and position 1 removed, the list becomes [TIME, A, C].
                override fun onItemClickListener(position: Int, parentView: View) {
                    filterModelQuestionList.removeAt(position)
                    tempFilterObjectList.clear()
                    tempFilterObjectList.add(0, filterModelTime)
                    tempFilterObjectList.addAll(filterModelQuestionList)
                    responseFilterAdapter!!.updateFiltersList(filterModelQuestionList)
                    val rfn: ResponseFilterNew = ResponseFilterNew()
                    results =
                        rfn.getFilteredResponses(tempFilterObjectList, respondentArray!!, questionsArray)
                    displayResults(results.filteredIndexes)
                }
            }
        )
        val recyclerFilterOperations = binding.recyclerFilterOperations
        recyclerFilterOperations.layoutManager = LinearLayoutManager(recyclerFilterOperations.context)
        recyclerFilterOperations.adapter = responseFilterAdapter
    }

    /**
     * Numbers titles from 1, so the third question becomes "3. " plus its title. This is the same
     * form that handleQuestionSpinnerSelection stores as questionTitle.
     */
    private fun getQuestionTitles(): ArrayList<String> {
        val questionTitlesList: ArrayList<String> = ArrayList()

        try {
            for (i in questionsArray!!.indices) {
                questionTitlesList.add((i + 1).toString() + ". " + questionsArray[i].title)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return questionTitlesList
    }

    private fun handleGeneralButtonEvents() {
        handleCloseButtonEvent()
        val userEnteredText: TorraFenEditTextView = findViewById(R.id.user_entered_text)
        handleAddFilterButtonEvent(userEnteredText)
        handleApplyButtonEvent()
    }

    /**
     * The spinner gets its own fresh option list, and HandleDateSelectionSpinner reads labels from
     * it by position. Both lists must therefore come from prepareDefaultDateOptions in the same
     * order.
     */
    private fun setupFilterByDate(dateSpinner: Spinner) {
        val dateOptionsList: ArrayList<String> = prepareDefaultDateOptions()
        val dateOptionsAdapter: ArrayAdapter<String> = ArrayAdapter(
            context,
            R.layout.layout_inflate_survey_heart_search_text,
            dateOptionsList
        )
        dateSpinner.adapter = dateOptionsAdapter

        dateSpinner.onItemSelectedListener = HandleDateSelectionSpinner(dateOptionsList)

        initializeCustomDateUI()
    }

    /**
     * Question spinner position i selects questionsArray[i]. Operation spinner positions map to
     * type strings in HandleFilterOperationSelection, whose order must match
     * prepareDefaultFilterOperationList.
     */
    private fun setupFilterByQuestion() {
        val questionSpinner: Spinner = findViewById(R.id.question_spinner)
        questionSpinner.adapter = ArrayAdapter(context, R.layout.layout_inflate_survey_heart_search_text, getQuestionTitles())
        handleQuestionSpinnerSelection(questionSpinner)

        val typeSpinner: Spinner = findViewById(R.id.filter_operation_spinner)
        val operationList: ArrayList<String> = prepareDefaultFilterOperationList()
        val operationListAdapter: ArrayAdapter<String> = ArrayAdapter(context, R.layout.layout_inflate_survey_heart_search_text, operationList)
        typeSpinner.adapter = operationListAdapter
        typeSpinner.onItemSelectedListener = HandleFilterOperationSelection()
    }

    /**
     * Both calendars start at the current moment and keep the last picked date, so reopening a
     * picker starts on that date.
     */
    private fun initializeCustomDateUI() {
        val myCalendarFrom: Calendar = Calendar.getInstance()
        val myCalendarTo: Calendar = Calendar.getInstance()

        val dateFrom: DatePickerDialog.OnDateSetListener =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                myCalendarFrom.set(Calendar.YEAR, year)
                myCalendarFrom.set(Calendar.MONTH, monthOfYear)
                myCalendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateFromDate(myCalendarFrom)
            }

        fromDateCustom.setOnClickListener {
            DatePickerDialog(
                context, dateFrom, myCalendarFrom.get(Calendar.YEAR),
                myCalendarFrom.get(Calendar.MONTH),
                myCalendarFrom.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        val dateTo: DatePickerDialog.OnDateSetListener =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                myCalendarTo.set(Calendar.YEAR, year)
                myCalendarTo.set(Calendar.MONTH, monthOfYear)
                myCalendarTo.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val sdf: SimpleDateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US)
                val helper = Helper()
                // The from end is recomputed here from the from calendar. If no from date was
                // picked yet, it is today's date.
                val selectedFromDate: Long =
                    helper.getMillisFromDate(sdf.format(myCalendarFrom.time), context)
                updateToDate(myCalendarTo, selectedFromDate)
            }

        toDateCustom.setOnClickListener {
            DatePickerDialog(
                context, dateTo, myCalendarTo.get(Calendar.YEAR),
                myCalendarTo.get(Calendar.MONTH),
                myCalendarTo.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    /**
     * Restores spinner and custom-range state from slot 0 of the applied filters, then recounts
     * with the working list and rebuilds the filter recycler.
     */
    private fun handleExistingFilterData(dateOptionsList: ArrayList<String>, dateSpinner: Spinner) {
        if (filterObjectList.size > 0) {
            for (i in dateOptionsList.indices) {

                // Select the date option that matches the saved time filter
                if (filterObjectList[0].time != null && (filterObjectList[0].time!!.timeFilterSelected.equals(
                        (dateOptionsList[i]),
                        true
                    ))
                ) {
                    dateSpinner.setSelection(i)
                }
            }
            if (filterObjectList[0].time != null) {
                // A label containing " To " came from applyCustomRange. The custom option (the
                // last position) is selected, and the flag keeps its fields from being cleared.
                if (filterObjectList[0].time?.timeFilterSelected?.contains(TO_TIME) == true) {
                    isSavedCustomDateDisplayed = true
                    dateSpinner.setSelection(dateOptionsList.size - 1)
                    selectedDateOption.text = filterObjectList[0].time?.timeFilterSelected ?: ""
                    // The range is taken from the applied time filter, so it matches the label.
                    filterObjectList[0].time?.let { savedTime ->
                        time.from = savedTime.from
                        time.to = savedTime.to
                        time.timeFilterSelected = savedTime.timeFilterSelected
                    }
                    // Only the custom case copies the range into the working TIME entry here; for
                    // presets, the spinner selection listener fills it.
                    filterModelTime.time = time
                }
            }
            // calculateResults runs on the working list, which init filled with the saved entries.
            calculateResults()
            displayResults(results.filteredIndexes)
            initializeFilterListUI()
        }
    }

    private fun handleApplyButtonEvent() {
        findViewById<View>(R.id.apply).setOnClickListener { view ->
            if (tempFilterObjectList.size > 0) {
                filterObjectList.clear()
                filterObjectList.addAll(tempFilterObjectList)
            }

            //FETCHING FILTER INDEXES FROM RESPONSES :

            val rfn: ResponseFilterNew = ResponseFilterNew()
            results =
                rfn.getFilteredResponses(filterObjectList, respondentArray!!, questionsArray)

            // The callback receives the results, the applied list and the shared time object. With
            // no callback, the dialog still recounts and closes.
            if (iFilterParameters != null) {
                iFilterParameters.onFilterApplied(results, filterObjectList, time)
            }

            displayResults(results.filteredIndexes)

            this@OverViewFilterDialog.dismiss()
        }
    }

    private fun handleAddFilterButtonEvent(userEnteredText: TorraFenEditTextView) {
        findViewById<View>(R.id.add_filter).setOnClickListener { view ->
            val filterModel = FilterModel()
            // The text is trimmed of every character up to and including space, and blank input
            // adds nothing. The new filter takes whatever question and operation are currently
            // selected.
            if (!userEnteredText.text.toString().trim { it <= ' ' }.equals("", true)) {
                filterModel.text = userEnteredText.text.toString().trim { it <= ' ' }
                filterModel.questionId = questionId
                filterModel.questionTitle = questionTitle
                filterModel.model = model
                filterModel.type = type

                filterModelQuestionList.add(filterModel)
                userEnteredText.setText("")
                // Working list rebuilt as the TIME filter followed by every question filter,
                // including the new one.
                tempFilterObjectList.clear()
                tempFilterObjectList.add(0, filterModelTime)
                tempFilterObjectList.addAll(filterModelQuestionList)

                //FETCHING FILTER INDEXES FROM RESPONSES :
                val rfn: ResponseFilterNew = ResponseFilterNew()
                results =
                    rfn.getFilteredResponses(
                        tempFilterObjectList,
                        respondentArray!!,
                        questionsArray
                    )
                displayResults(results.filteredIndexes)
                responseFilterAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun handleCloseButtonEvent() {
        findViewById<View>(R.id.close).setOnClickListener { view ->
            this@OverViewFilterDialog.dismiss()
        }
    }

    private fun handleQuestionSpinnerSelection(questionSpinner: Spinner) {
        questionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                i: Int,
                l: Long
            ) {
                try {
                    // Uses the same "n. title" form as getQuestionTitles; model is always QUESTION
                    // for entries from this spinner.
                    questionId = this@OverViewFilterDialog.questionsArray!![i].id
                    questionTitle =
                        (i + 1).toString() + ". " + this@OverViewFilterDialog.questionsArray[i].title
                    model = "QUESTION"
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    /**
     * The order here is the order HandleFilterOperationSelection maps: 0 is CONTAINS, 1 is EQUAL
     * TO, 2 is NOT EQUAL TO.
     */
    private fun prepareDefaultFilterOperationList(): ArrayList<String> {
        val operationList: ArrayList<String> = ArrayList()
        operationList.add(context.getString(R.string.contains))
        operationList.add(context.getString(R.string.equal_to))
        operationList.add(context.getString(R.string.not_equal_to))
        return operationList
    }

    /**
     * Positions 0 to 4 are presets handled in handleDateSpinnerSelection, and position 5 is the
     * custom range. handleExistingFilterData selects size − 1 for custom, so the custom entry must
     * stay last.
     */
    private fun prepareDefaultDateOptions(): ArrayList<String> {
        val dateOptionsList: ArrayList<String> = ArrayList()
        dateOptionsList.add(context.getString(R.string.life_time))
        dateOptionsList.add(context.getString(R.string.last_year))
        dateOptionsList.add(context.getString(R.string.last_30_days))
        dateOptionsList.add(context.getString(R.string.last_7_days))
        dateOptionsList.add(context.getString(R.string.last_24_hours))
        dateOptionsList.add(context.getString(R.string.custom_date))
        return dateOptionsList
    }

    /**
     * Update TIME From Date.
     */
    private fun updateFromDate(myCalendarFrom: Calendar) {
        val sdf: SimpleDateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US)
        val helper = Helper()
        val selectedFromDate: Long = helper.getMillisFromDate(sdf.format(myCalendarFrom.time), context)
        // The preference key is the integer resource ID converted to text, not the string
        // resource's value; the from millis are stored under it.
        PreferenceStorage.setPreferenceString(
            context,
            R.string.from_date_required.toString(),
            selectedFromDate.toString()
        )
        fromDateCustom.text = sdf.format(myCalendarFrom.time)
        validateFromDate(selectedFromDate)
    }

    /**
     * Checks in order: no from date, then no to date, then stored to millis before this from date;
     * otherwise both dates are set and in order. The to millis come from preferences written by
     * updateToDate, so a from pick made after a to pick is compared against that saved end.
     */
    private fun validateFromDate(selectedFromDate: Long) {
        if (fromDateCustom.text.toString().equals("", true)) {
            selectedDateOption.text = context.getString(R.string.from_date_required)
            selectedDateOption.setTextColor(context.getColor(R.color.colorWrongRed))
        } else if (fromDateCustom.text.toString().equals("", true) || toDateCustom.text.toString()
                .equals("", true)
        ) {
            selectedDateOption.text = context.getString(R.string.to_date_required)
            selectedDateOption.setTextColor(context.getColor(R.color.colorWrongRed))
            time.fromDateSelected = fromDateCustom.text.toString()
        } else if ((PreferenceStorage.getPreferenceString(context, R.string.to_date_required.toString(), ""))
                .toLong() < selectedFromDate
        ) {
            selectedDateOption.text = context.getString(R.string.invalid_date)
            selectedDateOption.setTextColor(context.getColor(R.color.colorWrongRed))
        } else if (!fromDateCustom.text.toString()
                .equals("", true) && !toDateCustom.text.toString().equals("", true)
        ) {
            time.fromDateSelected = fromDateCustom.text.toString()
            applyCustomRange(
                selectedFromDate,
                (PreferenceStorage.getPreferenceString(
                    context,
                    R.string.to_date_required.toString(),
                    ""
                )).toLong()
            )
        }
    }

    /**
     * Shows the picked range as "from To to", makes it the time filter in slot 0 of the working
     * list (when the list has entries), saves its label and recounts.
     */
    private fun applyCustomRange(from: Long, to: Long) {
        // The label takes the form "dd-MM-yyyy To dd-MM-yyyy" and contains TO_TIME, which is how a
        // saved custom range is recognised later.
        selectedDateOption.text = fromDateCustom.text.toString() + " To " + toDateCustom.text
        selectedDateOption.setTextColor(context.getColor(R.color.colorNearlyBlack))
        time.from = from
        time.to = to
        filterModelTime.time = time
        filterModelTime.model = "TIME"
        time.timeFilterSelected = selectedDateOption.text.toString()
        PreferenceStorage.setPreferenceString(
            context,
            R.string.selected_date_saved.toString(),
            selectedDateOption.text.toString()
        )
        // Slot 0 is replaced only when the working list has entries. With an empty list the TIME
        // entry is not added, and the recount runs on the empty list.
        if (tempFilterObjectList.size > 0) {
            tempFilterObjectList.removeAt(0)
            tempFilterObjectList.add(0, filterModelTime)
        }
        calculateResults()
    }

    /**
     * Update TIME To Date.
     */
    private fun updateToDate(myCalendarTo: Calendar, selectedFromDate: Long) {
        val sdf: SimpleDateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US)
        val helper = Helper()
        // The end of the range is the picked day's millis plus 86,400,000 minus 60,000. With
        // Helper returning T for the date, the end is T + 86,340,000, one day less one minute
        // later, so responses on the to day itself fall inside the range.
        val selectedToDate: Long =
            helper.getMillisFromDate(sdf.format(myCalendarTo.time), context) + "86400000".toLong() - "60000".toLong()
        PreferenceStorage.setPreferenceString(
            context,
            R.string.to_date_required.toString(),
            selectedToDate.toString()
        )
        validateToDate(myCalendarTo, selectedFromDate, sdf, selectedToDate)
    }

    private fun validateToDate(
        myCalendarTo: Calendar,
        selectedFromDate: Long,
        sdf: SimpleDateFormat,
        selectedToDate: Long
    ) {
        // A to date before the from date shows the error but still displays the picked date;
        // updateToDate has already stored the to millis.
        if (selectedToDate < selectedFromDate) {
            selectedDateOption.text = context.getString(R.string.invalid_date)
            selectedDateOption.setTextColor(context.getColor(R.color.colorWrongRed))
            toDateCustom.text = sdf.format(myCalendarTo.time)
        } else {
            toDateCustom.text = sdf.format(myCalendarTo.time)
            if (toDateCustom.text.toString()
                    .equals("", true) || fromDateCustom.text.toString().equals("", true)
            ) {
                selectedDateOption.text = context.getString(R.string.from_date_required)
                selectedDateOption.setTextColor(context.getColor(R.color.colorWrongRed))
            } else if (!fromDateCustom.text.toString()
                    .equals("", true) && !toDateCustom.text.toString().equals("", true)
            ) {
                time.toDateSelected = toDateCustom.text.toString()
                applyCustomRange(selectedFromDate, selectedToDate)
            }
        }
    }

    /**
     * Display Results
     */
    private fun displayResults(resultsSize: ArrayList<Int>) {
        // For example, 12 matching indexes give the results string followed by "(12)"; zero uses
        // the separate results_0 string.
        if (resultsSize.size > 0) {
            findViewById<TorraFenBoldTextView>(R.id.results_value).text = context.getString(R.string.results) + "(" + resultsSize.size + ")"
        } else {
            findViewById<TorraFenBoldTextView>(R.id.results_value).text = context.getString(R.string.results_0)
        }
    }

    /**
     * Handle Date Selection
     */
    private fun handleDateSpinnerSelection(position: Int, currentTime: Long) {
        // The custom fields are hidden first and shown again only for position 5.
        val customDateLayout = findViewById<View>(R.id.layout_custom_date)
        customDateLayout.visibility = View.GONE

        // Presets set from relative to the selection time and reset to to 0. For example, position
        // 3 at time T gives from = T − 604,800,000, which is seven days. Position 0 uses a fixed
        // epoch-millisecond start instead of the current time.
        if (position in 0..4) {
            time.timeFilterSelected = prepareDefaultDateOptions()[position]
            time.to = 0L
            when (position) {
                0 -> time.from = "1496255400000".toLong()
                1 -> time.from = currentTime - "31536000000".toLong()
                2 -> time.from = currentTime - "2592000000".toLong()
                3 -> time.from = currentTime - "604800000".toLong()
                4 -> time.from = currentTime - "86400000".toLong()
            }
            filterModelTime.time = time

            // Replaces the old slot-0 entry, or inserts one when the working list is empty. Unlike
            // applyCustomRange, a preset therefore always ends up at slot 0.
            if (tempFilterObjectList.size > 0) tempFilterObjectList.removeAt(0)
            tempFilterObjectList.add(0, filterModelTime)

            calculateResults()
        } else if (position == 5) {
            customDateLayout.visibility = View.VISIBLE
            // A freshly chosen custom option clears both fields and prompts for a from date; right
            // after a saved range is restored, the fields are kept.
            if (!isSavedCustomDateDisplayed) {
                selectedDateOption.text = context.getString(R.string.from_date_required)
                selectedDateOption.setTextColor(context.getColor(R.color.colorWrongRed))
                fromDateCustom.text = ""
                toDateCustom.text = ""
            }
            isSavedCustomDateDisplayed = false
        }
    }

    /**
     * Fires for user selection and for programmatic setSelection. It marks the entry as TIME and
     * shows the preset label in the normal colour before delegating.
     */
    private inner class HandleDateSelectionSpinner(
        private val dateOptionsList: ArrayList<String>,
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View,
            position: Int,
            id: Long
        ) {
            val currentTime = System.currentTimeMillis()

            filterModelTime.model = "TIME"

            selectedDateOption.setTextColor(context.getColor(R.color.colorNearlyBlack))

            if (position in 0..4) {
                selectedDateOption.text = dateOptionsList[position]
            }
            this@OverViewFilterDialog.handleDateSpinnerSelection(position, currentTime)
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {

        }
    }

    /**
     * Any exception from the recount is dropped, leaving results and the shown count as they were.
     */
    private fun calculateResults() {
        try {
            val rfn: ResponseFilterNew = ResponseFilterNew()
            results =
                rfn.getFilteredResponses(tempFilterObjectList, respondentArray!!, questionsArray)
            displayResults(results.filteredIndexes)
        } catch (e: Exception) {
        }
    }

    private inner class HandleFilterOperationSelection : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            // Child 0 of the spinner is the view showing the current selection; it is recoloured
            // on every pick.
            val selectedItemText = (parent.getChildAt(0) as TextView)
            selectedItemText.setTextColor(context.getColor(R.color.colorPrimary))
            when (position) {
                0 -> type = "CONTAINS"
                1 -> type = "EQUAL TO"
                2 -> type = "NOT EQUAL TO"
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }
}
