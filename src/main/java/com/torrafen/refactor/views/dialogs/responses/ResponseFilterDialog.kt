/*
 * The form twin of AnswerFilterDialog (used by SearchAndFilterResponses): builds a response filter
 * from a date range, picked from preset spans or from custom from/to dates, and a list of
 * per-question conditions. Apply checks that custom dates are complete, hands the copies to
 * ResponsesFilterInterface.onFilterApplied and dismisses; Close dismisses and discards them.
 */
package com.torrafen.refactor.views.dialogs.responses

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrafen.R
import com.torrafen.databinding.LayoutDialogFilterFeatureBinding
import com.torrafen.refactor.adapters.responses.ResponseFilterAdapter
import com.torrafen.refactor.models.apiResponse.DateFilter
import com.torrafen.refactor.models.apiResponse.QuestionFilter
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils.getNonNullLong
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.ResponsesFilterInterface
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import java.util.Calendar
import kotlin.math.roundToInt
import org.json.JSONException

/**
 * The three *Params values are only read: questionsParams is narrowed in onCreate, and the two
 * filter params are copied on each show(), so cancelling leaves the caller's objects as they were.
 */
class ResponseFilterDialog(
    context: Context,
    private val questionsParams: RealmList<Questions>,
    private var dateFilterParams: DateFilter,
    private val questionFiltersParams: List<QuestionFilter>,
    private val responsesFilterInterface: ResponsesFilterInterface,
) : Dialog(context), IRecyclerViewListenerKotlin {

    /**
     * Working date filter. A spinner choice replaces it, and the custom date pickers change its
     * fields in place.
     */
    private lateinit var dateFilter: DateFilter
    lateinit var binding: LayoutDialogFilterFeatureBinding
    private lateinit var questions: RealmList<Questions>
    /**
     * The same list instance is given to the adapter. Adding or removing here, followed by the
     * matching notify call, keeps the rows in step.
     */
    private lateinit var questionFilters: MutableList<QuestionFilter>
    lateinit var adapter: ResponseFilterAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogFilterFeatureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // questions that can't be filtered on are left out
        val list = ArrayList<Questions>()
        // Spinner positions and adapter rows index this narrowed list, not questionsParams.
        for (question in questionsParams.iterator()) {
            if (!question.type.equals("PICTURE_QUESTION", ignoreCase = true)
                && !question.type.equals("SECTION", ignoreCase = true)
                && !question.type.equals("FILE_UPLOAD", ignoreCase = true)
            ) {
                list.add(question)
            }
        }
        questions = list.toRealmList()

        // Sets the dialog to 90% of the screen width, for example 1080 px × 0.9 = 972 px, with
        // height wrapping the content.
        val factor = 0.9
        val displayMetrics = context.resources.displayMetrics
        val width = (displayMetrics.widthPixels * factor).roundToInt()
        window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * initRecyclerView runs first because addFilter's click handler calls notify on the adapter.
     * setDateUI reads dateFilter, so copyConstructorFields must already have run.
     */
    private fun setUI() {
        initRecyclerView()
        setDateUI()
        setFilterByQuestionUI()
        addFilter()
        applyFilter()
        closeDialog()
    }

    private fun initRecyclerView() {
        adapter = ResponseFilterAdapter(questionFilters, questions, this)
        binding.recyclerFilterOperations.layoutManager = LinearLayoutManager(context)
        binding.recyclerFilterOperations.adapter = adapter
    }

    private fun setDateUI() {
        val dateValues = prepareDefaultDateOptions()
        val adapter =
            ArrayAdapter(context, R.layout.layout_inflate_survey_heart_search_text, dateValues)
        binding.dateSpinner.adapter = adapter
        binding.dateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Custom date is always the last entry from prepareDefaultDateOptions, so the last
                // index shows the from/to pickers.
                if (position == dateValues.size - 1) {
                    // custom date is selected
                    binding.layoutCustomDate.visibility = View.VISIBLE
                } else {
                    binding.layoutCustomDate.visibility = View.GONE
                }
                val selectedItem = dateValues[position]
                binding.selectedTimeValue.text = selectedItem
                // Index 0 means lifetime with no bounds. Presets also get rangeType "custom" and
                // differ only by their type label.
                if (position == 0) {
                    dateFilter = DateFilter("lifetime", null, null, selectedItem)
                } else if (position == dateValues.size - 1) {
                    // custom date
                    dateFilter.rangeType = "custom"
                    dateFilter.type = selectedItem
                    updateDateText()
                } else {
                    // The preset label is turned into millisecond bounds, which are stored as
                    // strings like the picker values.
                    val dateRange: Pair<Long, Long> = CommonUtils.getDateRangeMillis(selectedItem, context)
                    dateFilter = DateFilter(
                        "custom",
                        dateRange.first.toString(),
                        dateRange.second.toString(),
                        selectedItem
                    )
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                // do nothing
            }
        }
        // Restores the saved choice. A custom filter whose label is in the list selects that
        // entry; any other label falls back to Custom date. A non-custom filter leaves the spinner
        // at its default. If anything throws, the spinner also stays at its default.
        try {
            if (dateFilter.rangeType.equals("custom", ignoreCase = true)) {
                if (dateValues.indexOf(dateFilter.type) != -1) {
                    binding.dateSpinner.setSelection(dateValues.indexOf(dateFilter.type))
                } else {
                    binding.dateSpinner.setSelection(dateValues.size - 1)
                }
            }
        } catch (e: Exception) {
            //do nothing
        }

        // set up the custom date pickers
        initializeCustomDateUI()
    }

    private fun prepareDefaultDateOptions(): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        list.add(context.getString(R.string.life_time))
        list.add(context.getString(R.string.last_year))
        list.add(context.getString(R.string.last_30_days))
        list.add(context.getString(R.string.last_7_days))
        list.add(context.getString(R.string.last_24_hours))
        list.add(context.getString(R.string.custom_date))
        return list
    }


    private fun setFilterByQuestionUI() {
        // With no filterable questions the whole question section is hidden, and its spinners are
        // left without adapters.
        if (questions.isEmpty()) {
            binding.filterByQuestionLayout.visibility = View.GONE
            return
        } else {
            binding.filterByQuestionLayout.visibility = View.VISIBLE
        }
        val questionList = setQuestionsList()
        val adapter = ArrayAdapter(
            context, R.layout.layout_inflate_survey_heart_search_text,
            questionList
        )
        binding.questionSpinner.adapter = adapter
        binding.questionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                handleQuestionSpinnerChanges(position)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                // do nothing
            }
        }
        val filterOperationList = prepareDefaultFilterOperationList()
        val filterOperationAdapter = ArrayAdapter(
            context, R.layout.layout_inflate_survey_heart_search_text,
            filterOperationList
        )
        binding.filterOperationSpinner.adapter = filterOperationAdapter
    }

    /**
     * position indexes questions, because setQuestionsList builds its labels in that same order.
     */
    private fun handleQuestionSpinnerChanges(position: Int) {
        val choiceQuestionTypes = AppConstants.CHOICE_QUESTION_TYPES

        // For choice types, the option spinner lists choice labels in choice order, so addFilter
        // can use its position to index choices.
        if (questions[position].type in choiceQuestionTypes) {
            // choice question type are selected
            val options: ArrayList<String> = ArrayList(questions[position].choices.map { it.label ?: "" })
            val options_adapter = ArrayAdapter(
                context, R.layout.layout_inflate_survey_heart_search_text,
                options
            )
            binding.optionSpinner.adapter = options_adapter
            binding.optionContainer.visibility = View.VISIBLE
            binding.userEnteredText.visibility = View.GONE
        } else {
            binding.optionContainer.visibility = View.GONE
            binding.userEnteredText.visibility = View.VISIBLE
        }
    }

    /**
     * Position in this list is used as an index into AppConstants.FILTER_TYPES, so the two must
     * stay in the same order.
     */
    private fun prepareDefaultFilterOperationList(): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        list.add(context.getString(R.string.contains))
        list.add(context.getString(R.string.equal_to))
        list.add(context.getString(R.string.not_equal_to))
        return list
    }

    private fun setQuestionsList(): ArrayList<String> {
        val questionList = ArrayList<String>()

        try {
            // Labels are numbered from 1 by position. For example, the first question with title
            // "Age" becomes "1. Age".
            for (i in 0 until questions.size) {
                // "1. Question Text"
                val questionListText =
                    (i + 1).toString() + ". " + questions[i].title

                questionList.add(questionListText)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return questionList
    }

    private fun initializeCustomDateUI() {
        // Each Calendar is created once per setDateUI call and captured by its listener. The
        // picker opens on today at first, then on the last date chosen.
        val fromDateValue = Calendar.getInstance()

        // from date
        binding.fromDate.setOnClickListener( View.OnClickListener {
            val datePickerDialog = DatePickerDialog(
                context,
                { view, year, month, dayOfMonth ->
                    // set selected date
                    fromDateValue[Calendar.YEAR] = year
                    fromDateValue[Calendar.MONTH] = month
                    fromDateValue[Calendar.DATE] = dayOfMonth

                    // set time to start of day
                    fromDateValue[Calendar.HOUR_OF_DAY] = 0
                    fromDateValue[Calendar.MINUTE] = 0
                    fromDateValue[Calendar.SECOND] = 0
                    fromDateValue[Calendar.MILLISECOND] = 0

                    dateFilter.fromDateTime = fromDateValue.timeInMillis.toString()

                    // update ui
                    updateDateText()

                },
                fromDateValue[Calendar.YEAR],
                fromDateValue[Calendar.MONTH],
                fromDateValue[Calendar.DATE]
            )
            datePickerDialog.show()
        })


        // to date
        val toDateValue = Calendar.getInstance()

        binding.toDate.setOnClickListener( View.OnClickListener {

            val datePickerDialog = DatePickerDialog(
                context,
                { view, year, month, dayOfMonth ->
                    // set selected date
                    toDateValue[Calendar.YEAR] = year
                    toDateValue[Calendar.MONTH] = month
                    toDateValue[Calendar.DATE] = dayOfMonth

                    // set time to end of day
                    toDateValue[Calendar.HOUR_OF_DAY] = 23
                    toDateValue[Calendar.MINUTE] = 59
                    toDateValue[Calendar.SECOND] = 59
                    toDateValue[Calendar.MILLISECOND] = 999
                    dateFilter.toDateTime = toDateValue.timeInMillis.toString()
                    // update ui
                    updateDateText()
                },
                toDateValue[Calendar.YEAR],
                toDateValue[Calendar.MONTH],
                toDateValue[Calendar.DATE]
            )
            datePickerDialog.show()
        })
    }

    /**
     * Each set bound is shown on its own button. The summary then shows a "required" message for
     * the first missing bound, or "from to to" when both are set.
     */
    private fun updateDateText() {
        val fromDate = dateFilter.fromDateTime
        val toDate = dateFilter.toDateTime

        if (fromDate != null) {
            binding.fromDate.text = CommonUtils.convertMillisToDateTimeWithoutNow(context,
                fromDate.toLong().getNonNullLong(), false
            )
        } else {
            binding.fromDate.text = context.getString(R.string.from_date_required)
        }

        if (toDate != null) {
            binding.toDate.text = CommonUtils.convertMillisToDateTimeWithoutNow(context,
                toDate.toLong().getNonNullLong(), false
            )
        } else {
            binding.toDate.text = context.getString(R.string.to_date_required)
        }
        // update main value
        if (dateFilter.fromDateTime == null) {
            binding.selectedTimeValue.text = context.getString(R.string.from_date_required)
            return
        }
        if (dateFilter.toDateTime == null) {
            binding.selectedTimeValue.text = context.getString(R.string.to_date_required)
            return
        }
        val fromValue = CommonUtils.convertMillisToDateTimeWithoutNow(
            context,
            fromDate!!.toLong().getNonNullLong(), false
         )
        val toValue = CommonUtils.convertMillisToDateTimeWithoutNow(
            context,
            toDate!!.toLong().getNonNullLong(), false
        )
        binding.selectedTimeValue.text = "$fromValue to $toValue"
    }

    private fun addFilter() {
        binding.addFilter.setOnClickListener(View.OnClickListener {
            // The spinner position indexes questions, matching the labels from setQuestionsList.
            val selectedQuestion = questions[binding.questionSpinner.selectedItemPosition]
            val questionFilter: QuestionFilter
            // Choice filters store the selected choice's id and no text. Text filters store the
            // typed text and no choice id.
            if (selectedQuestion.type in AppConstants.CHOICE_QUESTION_TYPES) {
                // choice question type are selected
                questionFilter = QuestionFilter(
                    selectedQuestion.id ?: "",
                    selectedQuestion.type ?: "",
                    AppConstants.FILTER_TYPES[binding.filterOperationSpinner.selectedItemPosition],
                    null,
                    selectedQuestion.choices[binding.optionSpinner.selectedItemPosition].id
                )
            } else {
                // Empty text is rejected with a toast, and nothing is added.
                if(binding.userEnteredText.text?.isEmpty() == true){
                    Toast.makeText(context, R.string.not_allowed, Toast.LENGTH_SHORT).show()
                    return@OnClickListener
                }

                // text question type are selected
                questionFilter = QuestionFilter(
                    selectedQuestion.id ?: "",
                    selectedQuestion.type ?: "",
                    AppConstants.FILTER_TYPES[binding.filterOperationSpinner.selectedItemPosition],
                    binding.userEnteredText.text.toString(),
                    null
                )
            }
            // The new filter is added at the end, so the inserted position is size − 1. For
            // example, with two existing filters the new row is at position 2. The text box is
            // then cleared for the next entry.
            questionFilters.add(questionFilter)
            adapter.notifyItemInserted(questionFilters.size - 1)
            binding.userEnteredText.text?.clear()
        })
    }
    private fun applyFilter() {
        binding.apply.setOnClickListener(View.OnClickListener {
            // Only custom ranges need both bounds. Lifetime has none and is passed on unchecked.
            if(dateFilter.rangeType.equals("custom", ignoreCase = true)){
                if(dateFilter.fromDateTime == null){
                    Toast.makeText(context, R.string.from_date_required, Toast.LENGTH_SHORT).show()
                    return@OnClickListener
                }
                if(dateFilter.toDateTime == null){
                    Toast.makeText(context, R.string.to_date_required, Toast.LENGTH_SHORT).show()
                    return@OnClickListener
                }
            }
            // The working copies are passed on; the constructor's objects are never changed.
            responsesFilterInterface.onFilterApplied(dateFilter, questionFilters)
            dismiss()
        })
    }

    private fun closeDialog() {
        binding.close.setOnClickListener(View.OnClickListener {
            dismiss()
        })
    }

    /**
     * The adapter reports a row position, and that filter is removed from the shared list.
     */
    override fun onItemClickListener(position: Int, parentView: View) {
        questionFilters.removeAt(position)
        adapter.notifyItemRemoved(position)
    }

    /**
     * super.show() triggers onCreate on the first show, so binding and questions exist before the
     * copy and UI setup. Every show() re-copies the params and rebuilds the UI, so edits from a
     * cancelled session are dropped.
     */
    override fun show() {
        super.show()
        copyConstructorFields()
        setUI()
        adapter.notifyDataSetChanged()
    }

    // deep copies so that edits are only kept once the filter is applied
    private fun copyConstructorFields() {
        // The TypeToken keeps the generic element type, so Gson rebuilds QuestionFilter objects.
        // The JSON round trip gives new objects, not shared ones.
        var type = object: TypeToken<MutableList<QuestionFilter>>() {}.type
        questionFilters = Gson().fromJson(Gson().toJson(questionFiltersParams), type)
        dateFilter = Gson().fromJson(Gson().toJson(dateFilterParams), DateFilter::class.java)
    }

}
