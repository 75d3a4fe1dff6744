/*
 * Lets the user narrow a set of quiz respondents by a time range and by text conditions on
 * individual questions, showing a live count of matching responses, and hands the chosen filters
 * back through a callback when Apply is pressed. The constructor copies any previously applied
 * filters, and onCreate wires the date spinner, the custom date pickers, the question and
 * operation spinners, and the buttons. Every change rebuilds tempFilterObjectList, with the shared
 * time filter first and the question filters after it. It then runs
 * ResponseFilterNew().getFilteredResponsesQuiz and shows the count. Custom from/to dates are
 * passed between picker callbacks through PreferenceStorage, and Apply copies the working list
 * into filterObjectList before reporting it.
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
import com.torrafen.modules.FilterResultsQuizKotlin
import com.torrafen.modules.FilterTime
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.modules.RespondentsItemQuiz
import com.torrafen.utils.Helper
import com.torrafen.utils.PreferenceStorage
import com.torrafen.utils.ResponseFilterNew
import com.torrafen.views.customViews.TorraFenBoldTextView
import com.torrafen.views.customViews.TorraFenEditTextView
import com.torrafen.views.customViews.TorraFenTextView
import com.torrafen.views.interfaces.IFilterParametersKotlinQuiz
import com.torrafen.views.interfaces.IRecyclerViewListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONException

/**
 * The context is dereferenced with !!, so a null context fails at construction. respondentArray is
 * dereferenced with !! each time results are computed.
 */
class OverViewQuizFilterDialog(
    context: Context?,
    previouslyAppliedFilters: ArrayList<FilterModel>?,
    private val iFilterParameters: IFilterParametersKotlinQuiz?,
    private val respondentArray: ArrayList<RespondentsItemQuiz>?,
    questionsArray: ArrayList<QuestionsItemQuiz>?
) : Dialog(context!!) {
    /**
     * Used both for the labels shown on the date fields and for the text handed to
     * Helper.getMillisFromDate. Locale.US keeps that text in one fixed form.
     */
    private val DATE_FORMAT = "dd-MM-yyyy"
    lateinit var binding: LayoutDialogFilterFeatureBinding
    private var toDateCustom: TorraFenTextView? = null
    private var fromDateCustom: TorraFenTextView? = null
    private var responseFilterAdapter: ResponseFilterAdapter? = null
    /**
     * The single time filter reused for the whole dialog. Whenever the working list is rebuilt,
     * this object goes at index 0.
     */
    private val filterModelTime = FilterModel()
    /**
     * The same list instance is given to ResponseFilterAdapter, so adding or removing here and
     * then notifying the adapter updates the visible rows.
     */
    private val filterModelQuestionList = ArrayList<FilterModel>()
    private var selectedDateOption: TorraFenTextView? = null
    /**
     * The working set that is filtered on every change: the time filter at index 0, followed by
     * the entries of filterModelQuestionList.
     */
    private val tempFilterObjectList = ArrayList<FilterModel>()
    /**
     * Mutated in place by both the spinner and the pickers. It is referenced by filterModelTime
     * and passed to onFilterApplied, so each edit is seen through both.
     */
    private val time = FilterTime()
    /**
     * Joins the two dates in a custom range label such as "from To to". handleExistingFilterData
     * also searches for it to recognise a saved custom range.
     */
    private val TO_TIME = "To"
    private lateinit var recyclerViewQuestions: RecyclerView
    private var results = FilterResultsQuizKotlin()
    /**
     * The committed filters: filled from previouslyAppliedFilters and replaced only when Apply is
     * pressed with a non-empty working list.
     */
    private val filterObjectList = ArrayList<FilterModel>()

    /**
     * These four hold the current spinner selections and are copied into each FilterModel created
     * by the Add filter button. They stay null until the spinners report a selection.
     */
    private var questionId: String? = null
    private var questionTitle: String? = null
    private var model: String? = null
    private var type: String? = null

    private val questionsArray: ArrayList<QuestionsItemQuiz>

    init {
        // Only index 0 is checked for a time filter. For example, previous filters [TIME, Q1, Q2]
        // give filterModelQuestionList [Q1, Q2] while tempFilterObjectList keeps all three.
        if (previouslyAppliedFilters != null && previouslyAppliedFilters.size > 0) {
            filterObjectList.addAll(previouslyAppliedFilters)
            tempFilterObjectList.clear()
            tempFilterObjectList.addAll(filterObjectList)
            filterModelQuestionList.addAll(previouslyAppliedFilters)
            if (
                filterModelQuestionList[0].model
                    ?.contains("TIME") == true
            ) {
                filterModelQuestionList.removeAt(0)
            }
        }
        /*
         * If any Question in the Questions array is of type FILE_UPLOAD, filter out it
         * */
        this.questionsArray = questionsArray?.filter { tempQuestion ->
            !tempQuestion.type.equals("FILE_UPLOAD")
        } as ArrayList<QuestionsItemQuiz>
    }

    /**
     * The order matters: the views must be found before the helpers that use them.
     * handleExistingFilterData runs last so that restored selections override the defaults set up
     * just before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogFilterFeatureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        selectedDateOption = findViewById(R.id.selected_time_value)
        fromDateCustom = findViewById(R.id.from_date)
        toDateCustom = findViewById(R.id.to_date)
        recyclerViewQuestions = binding.recyclerFilterOperations
        val dateSpinner = findViewById<View>(R.id.date_spinner) as Spinner

        // Starts with the soft keyboard hidden, so it does not open over the dialog just because a
        // text field is present.
        adjustKeyboard()
        initializeFilterListUI()
        setupFilterByDate(dateSpinner)
        setupFilterByQuestion()
        handleGeneralButtonEvents()
        handleExistingFilterData(prepareDefaultDateOptions(), dateSpinner)
        // The question-filter controls are hidden when every question was removed in init, which
        // leaves only date filtering.
        if (questionsArray.isEmpty()) {
            hideFilterQuestionUI()
        } else {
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

    private fun adjustKeyboard() {
        this@OverViewQuizFilterDialog.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
    }

    private fun initializeFilterListUI() {
        // The adapter is created on filterModelQuestionList itself. The listener below treats a
        // row click as a delete.
        responseFilterAdapter = ResponseFilterAdapter(
            filterModelQuestionList,
            object : IRecyclerViewListener {
                override fun onItemClickListener(position: Int, parentView: View) {
                    // The position is an index into filterModelQuestionList, because that list
                    // backs the adapter.
                    filterModelQuestionList.removeAt(position)
                    tempFilterObjectList.clear()
                    // The list is rebuilt in the usual order, time filter first, so the remaining
                    // filters are applied together with the current date range.
                    tempFilterObjectList.add(0, filterModelTime)
                    tempFilterObjectList.addAll(filterModelQuestionList)
                    responseFilterAdapter!!.updateFiltersList(filterModelQuestionList)
                    results = ResponseFilterNew().getFilteredResponsesQuiz(
                        tempFilterObjectList,
                        respondentArray!!,
                        questionsArray
                    )
                    displayResults(results.filteredIndexes)
                }
            }
        )
        binding.recyclerFilterOperations.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = responseFilterAdapter
        }
    }

    /**
     * Titles are numbered from 1 in questionsArray order, so a spinner position is also the index
     * into questionsArray. handleQuestionSpinnerSelection relies on that.
     */
    private fun getQuestionTitles(): ArrayList<String> {
        val questionTitles = ArrayList<String>()
        try {
            questionsArray.forEachIndexed { index, tempQ ->
                questionTitles.add(
                    "${index + 1}. ${tempQ.title}"
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return questionTitles
    }

    private fun handleGeneralButtonEvents() {
        handleCloseButtonEvent()

        val userEnteredText = findViewById<TorraFenEditTextView>(R.id.user_entered_text)
        handleAddFilterButtonEvent(userEnteredText)
        handleApplyButtonEvent()
    }

    /**
     * Installs the six date options and a listener that reacts to each selection. The pickers for
     * the custom range are prepared here too.
     */
    private fun setupFilterByDate(dateSpinner: Spinner) {
        val dateOptionsList = prepareDefaultDateOptions()
        dateSpinner.adapter = ArrayAdapter(
            context,
            R.layout.layout_inflate_survey_heart_search_text,
            dateOptionsList
        )

        dateSpinner.onItemSelectedListener = HandleDateSelectionSpinner(dateOptionsList)
        initializeCustomDateUI()
    }

    /*
    * Setup Filter By Question UI - Setup Question, Filter operation,
    * and Enter text to be filtered spinner setup
    * */
    private fun setupFilterByQuestion() {
        val questionSpinner = findViewById<Spinner>(R.id.question_spinner)
        questionSpinner.adapter = ArrayAdapter(
            context,
            R.layout.layout_inflate_survey_heart_search_text,
            getQuestionTitles()
        )
        handleQuestionSpinnerSelection(questionSpinner)

        val filterOperationSpinner = findViewById<Spinner>(R.id.filter_operation_spinner)
        val filterOperationsList = prepareDefaultFilterOperationList()
        filterOperationSpinner.adapter = ArrayAdapter(
            context,
            R.layout.layout_inflate_survey_heart_search_text,
            filterOperationsList
        )
        filterOperationSpinner.onItemSelectedListener = HandleFilterOperationSelection()
    }

    /**
     * Each Calendar is captured by its listener and its click handler. A picker therefore reopens
     * on the last date chosen in it.
     */
    private fun initializeCustomDateUI() {
        var fromDate = Calendar.getInstance()
        val dateOfLastFromDate = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            fromDate.set(Calendar.YEAR, year)
            fromDate.set(Calendar.MONTH, month)
            fromDate.set(Calendar.DAY_OF_MONTH, day)
            updateFromDate(calendar = fromDate)
        }
        fromDateCustom!!.setOnClickListener {
            DatePickerDialog(
                context,
                dateOfLastFromDate,
                fromDate.get(Calendar.YEAR),
                fromDate.get(Calendar.MONTH),
                fromDate.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        // The to-date listener reads fromDate as well. If no from date was picked, fromDate still
        // holds the moment this method ran.
        var toDate = Calendar.getInstance()
        val dateOfLastToDate = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            toDate.set(Calendar.YEAR, year)
            toDate.set(Calendar.MONTH, month)
            toDate.set(Calendar.DAY_OF_MONTH, day)
            // The from-date millis are recomputed here, so the to-date check always compares
            // against the from value currently held in the picker.
            val sdf = SimpleDateFormat(DATE_FORMAT, Locale.US)
            val selectedFromDate = Helper().getMillisFromDate(
                formattedDate = sdf.format(fromDate.time),
                context = this@OverViewQuizFilterDialog.context
            )
            updateToDate(calendar = toDate, selectedFromDate = selectedFromDate)
        }
        toDateCustom!!.setOnClickListener {
            DatePickerDialog(
                context,
                dateOfLastToDate,
                toDate.get(Calendar.YEAR),
                toDate.get(Calendar.MONTH),
                toDate.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    /**
     * Set while a saved custom range is being restored. It stops the custom branch of
     * handleDateSpinnerSelection from clearing the restored label, and is reset after one use.
     */
    private var isSavedCustomDateDisplayed = false
    /**
     * The spinner option is matched by text, ignoring case. If several options match, the last
     * match wins. After that, results are recomputed and the adapter is rebuilt.
     */
    private fun handleExistingFilterData(
        dateOptionsList: ArrayList<String>,
        dateSpinner: Spinner
    ) {
        if (filterObjectList.size > 0) {
            for (i in dateOptionsList.indices) {
                if (filterObjectList[0].time != null && filterObjectList[0].time?.timeFilterSelected.equals(
                        dateOptionsList[i],
                        true
                    )
                ) {
                    dateSpinner.setSelection(i)
                }
            }

            if (filterObjectList[0].time != null && filterObjectList[0].time?.timeFilterSelected?.contains(
                    TO_TIME
                ) == true
            ) {
                isSavedCustomDateDisplayed = true
                // The last entry of prepareDefaultDateOptions is the custom date option, so this
                // opens the custom layout.
                dateSpinner.setSelection(dateOptionsList.size - 1)
                selectedDateOption!!.text = filterObjectList[0].time?.timeFilterSelected ?: ""
                // The range is taken from the applied time filter, so it matches the label.
                filterObjectList[0].time?.let { savedTime ->
                    time.from = savedTime.from
                    time.to = savedTime.to
                    time.timeFilterSelected = savedTime.timeFilterSelected
                }

                filterModelTime.time = time
            }
            calculateResults()
            displayResults(results.filteredIndexes)
            // Rebuilds the adapter on the current filterModelQuestionList so the rows reflect the
            // restored filters.
            initializeFilterListUI()
        }
    }

    /**
     * When tempFilterObjectList is empty, the committed filterObjectList is filtered and reported
     * unchanged. The dialog closes after the callback.
     */
    private fun handleApplyButtonEvent() {
        val apply = findViewById<View>(R.id.apply)
        apply.setOnClickListener {
            if (tempFilterObjectList.size > 0) {
                filterObjectList.clear()
                filterObjectList.addAll(tempFilterObjectList)
            }
            results = ResponseFilterNew().getFilteredResponsesQuiz(
                filterObjectList = filterObjectList,
                respondentArray = respondentArray!!,
                questionArray = questionsArray
            )
            // The caller receives the computed results, the committed filter list and the shared
            // FilterTime object.
            iFilterParameters?.onFilterApplied(
                filterKotlin = results,
                filters = filterObjectList,
                time = time
            )
            displayResults(results.filteredIndexes)
            dismiss()
        }
    }

    /**
     * A new question filter is added only when the field holds at least one character above code
     * 32. It combines the current question, model and operation selections.
     */
    private fun handleAddFilterButtonEvent(userEnteredText: TorraFenEditTextView) {
        val addFilter = findViewById<View>(R.id.add_filter)
        addFilter.setOnClickListener {
            val enteredText = userEnteredText.text.toString()
            var startIndex = 0
            var endIndex = enteredText.length - 1
            var startedIterating = false

            // Skips leading and trailing whitespace to check whether anything was entered
            while (startIndex <= endIndex) {
                val index = if (startedIterating) endIndex else startIndex
                // Any character with code 32 or below counts as blank. For example, "  hi " gives
                // startIndex 2 and endIndex 3, so parsedString is "hi".
                val match = enteredText[index].code <= 32
                if (startedIterating) {
                    if (match) {
                        endIndex--
                    } else {
                        break
                    }
                } else if (match) {
                    startIndex++
                } else {
                    startedIterating = true
                }
            }

            // For empty input, endIndex starts at -1, the loop never runs, and subSequence(0, 0)
            // yields "", so nothing is added.
            val parsedString = enteredText.subSequence(startIndex, endIndex + 1).toString()
            if (!parsedString.equals("", true)) {
                val model = FilterModel()
                // The stored text is the field's full content, surrounding blanks included. The
                // trimmed copy is used only for the emptiness check.
                model.text = userEnteredText.text.toString()
                model.questionId = questionId
                model.questionTitle = questionTitle
                model.model = this@OverViewQuizFilterDialog.model
                model.type = type
                filterModelQuestionList.add(model)
                userEnteredText.setText("")
                tempFilterObjectList.clear()
                // The working list is rebuilt with the time filter first and then every question
                // filter, including the new one.
                tempFilterObjectList.add(0, filterModelTime)
                tempFilterObjectList.addAll(filterModelQuestionList)
                results = ResponseFilterNew().getFilteredResponsesQuiz(
                    filterObjectList = tempFilterObjectList,
                    respondentArray = respondentArray!!,
                    questionArray = questionsArray
                )
                displayResults(results.filteredIndexes)
                // The adapter shares filterModelQuestionList, so notifying it is enough to show
                // the new row.
                responseFilterAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun handleCloseButtonEvent() {
        val close = findViewById<View>(R.id.close)
        close.setOnClickListener {
            dismiss()
        }
    }

    private fun handleQuestionSpinnerSelection(questionSpinner: Spinner) {
        questionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                try {
                    // The position indexes questionsArray directly, because the spinner was filled
                    // from getQuestionTitles in the same order. The title uses the same "n. title"
                    // form as the spinner.
                    questionId = questionsArray[position].id
                    questionTitle = "${position + 1}. ${questionsArray[position].title}"
                    model = "QUESTION"
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * This order must match the position-to-type mapping in HandleFilterOperationSelection: 0
     * contains, 1 equal, 2 not equal.
     */
    private fun prepareDefaultFilterOperationList(): ArrayList<String> {
        val filterOperations = ArrayList<String>()
        filterOperations.add(context.getString(R.string.contains))
        filterOperations.add(context.getString(R.string.equal_to))
        filterOperations.add(context.getString(R.string.not_equal_to))
        return filterOperations
    }

    /**
     * Positions 0 to 4 are the preset ranges and position 5 is the custom range.
     * handleDateSpinnerSelection and handleExistingFilterData both depend on that order and count.
     */
    private fun prepareDefaultDateOptions(): ArrayList<String> {
        val listDates = ArrayList<String>()
        listDates.add(this@OverViewQuizFilterDialog.context.getString(R.string.life_time))
        listDates.add(this@OverViewQuizFilterDialog.context.getString(R.string.last_year))
        listDates.add(this@OverViewQuizFilterDialog.context.getString(R.string.last_30_days))
        listDates.add(this@OverViewQuizFilterDialog.context.getString(R.string.last_7_days))
        listDates.add(this@OverViewQuizFilterDialog.context.getString(R.string.last_24_hours))
        listDates.add(this@OverViewQuizFilterDialog.context.getString(R.string.custom_date))
        return listDates
    }

    /**
     * The from millis are saved before validation, so that a later to-date pick and
     * validateFromDate work from the same stored value.
     */
    private fun updateFromDate(calendar: Calendar) {
        val sdf = SimpleDateFormat(DATE_FORMAT, Locale.US)
        val selectedFromDate = Helper().getMillisFromDate(
            formattedDate = sdf.format(calendar.time),
            context = context
        )
        // The key is the resource id number turned into text. updateToDate and validateFromDate
        // use the same kind of key for the to date.
        PreferenceStorage.setPreferenceString(
            context = context,
            preferenceKey = R.string.from_date_required.toString(),
            preferenceString = selectedFromDate.toString()
        )
        fromDateCustom!!.text = sdf.format(calendar.time)
        validateFromDate(selectedFromDate = selectedFromDate)
    }

    /**
     * There are three outcomes: an empty from field shows a from-required error; both fields
     * filled compares against the saved to date; otherwise a to-required error is shown and the
     * from text is kept in time.
     */
    private fun validateFromDate(selectedFromDate: Long) {
        if (fromDateCustom!!.text.toString().equals("", true)) {
            selectedDateOption?.setText(R.string.from_date_required)
            selectedDateOption!!.setTextColor(context.getColor(R.color.colorWrongRed))
        } else if ((fromDateCustom!!.text.toString().equals(
                "",
                true
            ) || toDateCustom!!.text.toString().equals(
                "",
                true
            )).not()
        ) {
            // This relies on updateToDate having stored the to millis. A filled to field is only
            // set in validateToDate, after that store.
            val savedToDate = PreferenceStorage.getPreferenceString(
                context = context,
                preferenceKey = R.string.to_date_required.toString(),
                defaultPreferenceString = ""
            ).toLong()
            // A from date later than the saved to date leaves time unchanged and only shows the
            // invalid-date error.
            if (savedToDate < selectedFromDate) {
                selectedDateOption?.setText(R.string.invalid_date)
                selectedDateOption!!.setTextColor(context.getColor(R.color.colorWrongRed))
            } else if ((fromDateCustom!!.text.toString().equals(
                    "",
                    true
                ) || toDateCustom!!.text.toString().equals(
                    "",
                    true
                )).not()
            ) {
                selectedDateOption!!.text =
                    fromDateCustom!!.text.toString() + " " + TO_TIME + " " + toDateCustom!!.text
                selectedDateOption!!.setTextColor(
                    context.getColor(R.color.colorNearlyBlack)
                )
                // When index 0 of tempFilterObjectList already holds filterModelTime, changing
                // time here changes the filter that calculateResults applies.
                time.from = selectedFromDate
                time.to = PreferenceStorage.getPreferenceString(
                    context = context,
                    preferenceKey = R.string.to_date_required.toString(),
                    defaultPreferenceString = ""
                ).toLong()
                time.timeFilterSelected = selectedDateOption!!.text.toString()
                filterModelTime.time = time
                filterModelTime.model = "TIME"
                calculateResults()
            }
        } else {
            selectedDateOption?.setText(R.string.to_date_required)
            selectedDateOption!!.setTextColor(context.getColor(R.color.colorWrongRed))
            time.fromDateSelected = fromDateCustom!!.text.toString()
        }
    }

    /**
     * The to value is pushed to the end of the chosen day. Adding 86,400,000 and subtracting
     * 60,000 ms moves it 86,340,000 ms, or 23 h 59 min, past the millis Helper returns for that
     * date.
     */
    private fun updateToDate(calendar: Calendar, selectedFromDate: Long) {
        val sdf = SimpleDateFormat(DATE_FORMAT, Locale.US)
        // Last minute of the selected day
        val selectedToDate =
            Helper().getMillisFromDate(formattedDate = sdf.format(calendar.time), context = context) +
                "86400000".toLong() - "60000".toLong()
        PreferenceStorage.setPreferenceString(
            context = context,
            preferenceKey = R.string.to_date_required.toString(),
            preferenceString = selectedToDate.toString()
        )
        validateToDate(
            calendar = calendar,
            selectedFromDate = selectedFromDate,
            sdf = sdf,
            selectedToDate = selectedToDate
        )
    }

    /**
     * An invalid range still shows the picked to date but leaves time untouched. A valid range
     * with no from date asks for one. Otherwise the range label is built, time is filled, and
     * results are recomputed.
     */
    private fun validateToDate(
        calendar: Calendar,
        selectedFromDate: Long,
        sdf: SimpleDateFormat,
        selectedToDate: Long
    ) {
        if (selectedToDate < selectedFromDate) {
            selectedDateOption?.setText(R.string.invalid_date)
            selectedDateOption!!.setTextColor(context.getColor(R.color.colorWrongRed))
            toDateCustom!!.text = sdf.format(calendar.time)
        } else {
            toDateCustom!!.text = sdf.format(calendar.time)

            if (!toDateCustom!!.text.toString().equals("", true) && fromDateCustom!!.text.toString()
                .equals("", true)
            ) {
                selectedDateOption?.setText(R.string.from_date_required)
                selectedDateOption!!.setTextColor(
                    context.getColor(R.color.colorWrongRed)
                )
            } else {
                selectedDateOption!!.text =
                    fromDateCustom!!.text.toString() + " " + TO_TIME + " " + toDateCustom!!.text
                selectedDateOption!!.setTextColor(
                    context.getColor(R.color.colorNearlyBlack)
                )
                time.from = selectedFromDate
                time.to = selectedToDate
                filterModelTime.time = time
                filterModelTime.model = "TIME"
                time.toDateSelected = toDateCustom!!.text.toString()
                time.timeFilterSelected = selectedDateOption!!.text.toString()
                // The finished range label is also stored under its own preference key.
                PreferenceStorage.setPreferenceString(
                    context = context,
                    preferenceKey = R.string.selected_date_saved.toString(),
                    preferenceString = selectedDateOption!!.text.toString()
                )
                // Index 0 of the working list is replaced with the time filter. If the list is
                // empty, nothing is inserted here.
                if (tempFilterObjectList.size > 0) {
                    tempFilterObjectList.removeAt(0)
                    tempFilterObjectList.add(0, filterModelTime)
                }
                calculateResults()
            }
        }
    }

    /**
     * A count of 3 is shown as the results string followed by "(3)". An empty list shows the
     * separate zero-results string.
     */
    private fun displayResults(results: ArrayList<Int>) {
        if (results.size > 0) {
            val resultsValue =
                findViewById<View>(R.id.results_value) as TorraFenBoldTextView
            resultsValue.text =
                context.getString(R.string.results) + "(" + results.size + ")"
        } else {
            val resultsValue =
                findViewById<View>(R.id.results_value) as TorraFenBoldTextView
            resultsValue.setText(R.string.results_0)
        }
    }

    /**
     * The custom-date layout is hidden first and shown again only for position 5. Presets set "to"
     * to 0 and differ only in the "from" value.
     */
    private fun handleDateSpinnerSelection(position: Int, currentTime: Long) {
        val customDateLayout = findViewById<View>(R.id.layout_custom_date)
        customDateLayout.visibility = View.GONE

        when (position) {
            in 0..4 -> {
                time.timeFilterSelected = prepareDefaultDateOptions()[position]
                time.to = 0L
                when (position) {
                    // A fixed constant, the same on every call, not measured from currentTime.
                    0 -> time.from = "1496255400000".toLong()
                    // 31,536,000,000 ms is 365 days. The next cases subtract 30 days, 7 days and
                    // 24 hours.
                    1 -> time.from = currentTime - "31536000000".toLong()
                    2 -> time.from = currentTime - "2592000000".toLong()
                    3 -> time.from = currentTime - "604800000".toLong()
                    4 -> time.from = currentTime - "86400000".toLong()
                }
                filterModelTime.time = time
                // Any existing first entry is replaced, so the time filter stays at index 0.
                if (tempFilterObjectList.size > 0) {
                    tempFilterObjectList.removeAt(0)
                }
                tempFilterObjectList.add(0, filterModelTime)
                calculateResults()
            }
            5 -> {
                customDateLayout.visibility = View.VISIBLE
                // Outside a restore, choosing the custom option clears both date fields and asks
                // for a from date. The user must then pick dates before the range takes effect.
                if (!isSavedCustomDateDisplayed) {
                    selectedDateOption?.setText(R.string.from_date_required)
                    selectedDateOption!!.setTextColor(context.getColor(R.color.colorWrongRed))
                    fromDateCustom!!.text = ""
                    toDateCustom!!.text = ""
                }
                isSavedCustomDateDisplayed = false
            }
        }
    }

    /**
     * Filters with the working list and refreshes the count. If filtering throws, the exception is
     * swallowed, leaving the previous results and label in place.
     */
    private fun calculateResults() {
        try {
            results = ResponseFilterNew().getFilteredResponsesQuiz(
                filterObjectList = tempFilterObjectList,
                respondentArray = respondentArray!!,
                questionArray = questionsArray
            )
            displayResults(results.filteredIndexes)
        } catch (e: Exception) {
        }
    }

    /**
     * Besides recording the operation type, this colours the spinner's first child, which is the
     * view showing the selected item.
     */
    private inner class HandleFilterOperationSelection : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
        ) {
            (parent.getChildAt(0) as TextView).setTextColor(
                context.getColor(R.color.colorPrimary)
            )
            when (position) {
                0 -> type = "CONTAINS"
                1 -> type = "EQUAL TO"
                2 -> type = "NOT EQUAL TO"
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Each selection marks the time filter model as TIME and resets the label colour. Preset
     * positions also copy their option text into the label before the range is computed.
     */
    private inner class HandleDateSelectionSpinner(
        private val dateOptionsList: ArrayList<String>
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View,
            position: Int,
            id: Long
        ) {
            // currentTime is read once per selection, so each preset range is measured from the
            // moment of that selection.
            val currentTime = System.currentTimeMillis()
            filterModelTime.model = "TIME"
            selectedDateOption!!.setTextColor(
                context.getColor(R.color.colorNearlyBlack)
            )
            if (position in 0..4) {
                selectedDateOption!!.text = dateOptionsList[position]
            }
            handleDateSpinnerSelection(position = position, currentTime = currentTime)
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }
}
