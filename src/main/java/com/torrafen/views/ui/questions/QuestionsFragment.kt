/*
 * Shows a per-question analysis of a form's responses. A spinner lists the form's non-section
 * questions from the activity-scoped OverviewViewModel. Choosing a text-like question shows only
 * the response list, while choosing a choice question also builds a table of per-option counts and
 * offers bar and pie charts. Both observers write into questionArray and respondentArray, which
 * the spinner listener, updateListUI and updateGraphUI then read. The binding and the others-row
 * view live at file level so the nested ShareImageClick can hide controls, snapshot the summary
 * and share it through previewRequest, whose result callback shows those controls again.
 */
package com.torrafen.views.ui.questions

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrafen.R
import com.torrafen.adapters.AnalyzeQuestionAdapter
import com.torrafen.databinding.FragmentQuestionsBinding
import com.torrafen.modules.FormPage
import com.torrafen.modules.OptionModel
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.RespondentsItem
import com.torrafen.utils.Helper
import com.torrafen.views.activities.NewResponseAnalyzeActivity
import com.torrafen.views.dialogs.BarChartDialog
import com.torrafen.views.dialogs.PieChartDialog
import com.torrafen.views.interfaces.IndividualAnalyzeInterface
import com.torrafen.views.ui.overview.OverviewViewModel
import java.io.File
import java.io.FileOutputStream
import org.json.JSONException

/**
 * Set in onCreateView and cleared in onDestroyView; the binding getter throws if it is read while
 * this is null, so code that may run after the view is gone reads _binding directly.
 */
private var _binding: FragmentQuestionsBinding? = null
private val binding get() = _binding!!
/**
 * The summary row that holds the "view others" button, recorded by setSummaryResults so the share
 * flow can hide that button for the snapshot and restore it afterwards.
 */
private var otherContainerView: View? = null
/**
 * Launcher for the share intent. Its result callback restores the share button and the others
 * button, and hides the question title that was shown only for the snapshot.
 */
var previewRequest: ActivityResultLauncher<Intent>? = null

private const val BLACK_COLOR_HEX = "#000000"

private const val ENCRYPT_OTHERS = "##~~~others~~~##"

class QuestionsFragment : Fragment(), IndividualAnalyzeInterface {
    /**
     * Title of the question last passed to updateListUI; the chart dialogs use it as their
     * heading.
     */
    private var questionTitle: String = ""
    /**
     * Passed by reference to each AnalyzeQuestionAdapter and refilled in place by the response
     * observer, so an existing adapter sees the new rows after notifyDataSetChanged.
     */
    var respondentArray = ArrayList<RespondentsItem>()
    /**
     * Reassigned, not refilled, when the form page arrives; spinner positions index straight into
     * it.
     */
    var questionArray = ArrayList<QuestionsItem>()
    lateinit var adapter: AnalyzeQuestionAdapter
    /**
     * Backing list of spinnerArrayAdapter; it is cleared and refilled in place because the adapter
     * keeps this same list instance.
     */
    private val quesString = ArrayList<String>()
    lateinit var spinnerArrayAdapter: ArrayAdapter<String>
    private val questionsViewModel: OverviewViewModel by activityViewModels()
    private var barChartDialog: BarChartDialog? = null
    private var pieChartDialog: PieChartDialog? = null
    /**
     * Tallies for the question last shown by updateGraphUI; the chart dialogs receive this list.
     */
    private val optionModelList = ArrayList<OptionModel>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The steps below run in this order because the observers started last call
        // notifyDataSetChanged on the lateinit adapter and spinnerArrayAdapter, which the earlier
        // steps create.
        _binding = FragmentQuestionsBinding.inflate(inflater, container, false)
        val root: View = binding.root
        setUpRecyclerview()
        setupSpinner()
        setUpChartClick()
        connectToServerAndSetUI()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        otherContainerView = null
    }

    /**
     * Runs the block with the fragment's context as receiver, but only while the fragment is
     * added; otherwise the block is dropped without notice.
     */
    fun checkIfFragmentAttached(operation: Context.() -> Unit) {
        if (isAdded && context != null) {
            operation(requireContext())
        }
    }

    private fun connectToServerAndSetUI() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed; if
        // formPageOffline is null, nothing is observed.
        questionsViewModel.formPageOffline?.observe(viewLifecycleOwner) { result: FormPage? ->
            result?.let { formPageObj ->
                formPageObj.questions?.let { questions ->
                    questionArray = questions.filterNot { it?.type == "SECTION" } as ArrayList<QuestionsItem>
                    quesString.clear()
                    questionArray.forEachIndexed { index, question ->
                        quesString.add("${index + 1}. ${question.title}")
                    }
                    spinnerArrayAdapter.notifyDataSetChanged()
                }
            }
        }

        // Each emission replaces the contents of respondentArray instead of adding to them.
        questionsViewModel.formsResponseOffline?.observe(viewLifecycleOwner) { result ->
            result?.let { result1 ->
                val newRespondentList = ArrayList<RespondentsItem>()
                // Each response is copied into a new RespondentsItem before it replaces the list.
                result1.forEach {
                    newRespondentList.add(RespondentsItem(
                        it.submitTime,
                        it.responses,
                        it.id,
                        it.storageUsed,
                        it.isSelectedDelete,
                        it.formId
                    ))
                }
                respondentArray.clear()
                respondentArray.addAll(newRespondentList)
                spinnerArrayAdapter.notifyDataSetChanged()
                adapter.notifyDataSetChanged()
                // The progress bar is hidden only once a response list has arrived.
                binding.linearProgressIndividualResponseLaunch.visibility = View.GONE
            }
        }

        // Registered during onCreateView, before the fragment is started, because an
        // activity-result launcher has to be registered before that point.
        previewRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            binding.btnShareSummaryText.visibility = View.VISIBLE
            otherContainerView?.findViewById<View>(R.id.button_summary_view_others)?.visibility = View.VISIBLE
            binding.txtSummaryQuestionTitle1.visibility = View.GONE
        }
    }

    private fun setUpChartClick() {
        binding.icBarChart.setOnClickListener {
            showBarChartDialog()
        }

        binding.icPieChart.setOnClickListener {
            showPieChartDialog()
        }
    }

    private fun setUpRecyclerview() {
        val context = requireActivity()
        // With reverseLayout and stackFromEnd both set, the first item of respondentArray sits at
        // the bottom and the list starts at that end.
        binding.listViewFormResponses.layoutManager = (LinearLayoutManager(context).apply {
            reverseLayout = true
            stackFromEnd = true
        })
        // The empty question id means no question is chosen yet; updateListUI replaces this
        // adapter with one built for the selected question.
        adapter = AnalyzeQuestionAdapter(
            context,
            "",
            respondentArray,
            questionArray,
            this@QuestionsFragment
        )
        binding.listViewFormResponses.adapter = adapter
    }

    private fun setupSpinner() {
        binding.spinnerTorraFenIndividualQuestion.visibility = View.VISIBLE
        //Spinner Adapter
        spinnerArrayAdapter = ArrayAdapter(
            requireActivity(),
            R.layout.layout_inflate_survey_heart_spinner_text,
            quesString
        )
        // The closed spinner uses the app's text layout and the open list uses the platform's
        // dropdown item.
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerTorraFenIndividualQuestion.adapter = spinnerArrayAdapter

        //Spinner onClickItem
        binding.spinnerTorraFenIndividualQuestion.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                // Question types are matched without regard to case. Text-like types get only the
                // response list, choice types get the tallied summary as well, and any other type
                // leaves the screen unchanged.
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?, spinnerSelectedPosition: Int, l: Long,
                ) {
                    try {
                        // The position is valid for questionArray because quesString was built
                        // from it in the same order.
                        val type = questionArray[spinnerSelectedPosition].type
                        when {
                            type.equals("SHORT_TEXT", true) ||
                                    type.equals("LONG_TEXT", true) ||
                                    type.equals("DATE", true) ||
                                    type.equals("TIME", true) ||
                                    type.equals("NUMBER", true) ||
                                    type.equals("EMAIL", true) ||
                                    type.equals("FILE_UPLOAD", true)
                            -> {
                                updateListUI(spinnerSelectedPosition)
                                binding.resultsView.visibility = View.GONE
                                binding.icPieChart.visibility = View.GONE
                                binding.icBarChart.visibility = View.GONE
                            }
                            type.equals("CHECKBOX_CHOICE", true) ||
                                    type.equals("MULTIPLE_CHOICE", true) ||
                                    type.equals("DROPDOWN_CHOICE", true) ||
                                    type.equals("STAR_RATING_SCALE", true)
                            -> {
                                binding.txtIndividualNoResponses.visibility = View.GONE
                                // updateGraphUI hides the list and updateListUI runs afterwards,
                                // so the list comes back whenever there are responses;
                                // updateListUI also sets questionTitle, which the chart dialogs
                                // read.
                                updateGraphUI(spinnerSelectedPosition)
                                updateListUI(spinnerSelectedPosition)
                                if (respondentArray.isNotEmpty()) binding.resultsView.visibility = View.VISIBLE
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                    /* unimplemented on nothing selected */
                }
            }
    }

    private fun showBarChartDialog() {
        checkIfFragmentAttached {
            // Inside the block, this is the context receiver. A new dialog is built on each click
            // from the current tallies and title.
            barChartDialog = BarChartDialog(this, optionModelList, questionTitle)
            barChartDialog?.let {
                it.setCancelable(false)
                it.show()
            }
        }
    }

    private fun showPieChartDialog() {
        checkIfFragmentAttached {
            pieChartDialog = PieChartDialog(this, optionModelList, questionTitle)
            pieChartDialog?.let {
                it.setCancelable(false)
                it.show()
            }
        }
    }

    /**
     * Tallies answers for one choice question. optionList holds the choice labels in order and
     * optionCount holds one zero per choice; when others is allowed, a sentinel goes last so index
     * size-1 is the others slot. "answered" counts selections, not people. For example, a checkbox
     * question with A, B and others gives: respondent 1 picks A and B, respondent 2 picks B and
     * types "X", respondent 3 picks nothing. The counts are then [1,2,1], answered is 4 and
     * notAnswered is 1.
     */
    private fun updateGraphUI(position: Int) {
        checkIfFragmentAttached {
            Helper.sendFirebaseEvent(context, "SH_response_graph")
            val question = questionArray[position]
            // The share listener is rebound on each selection so that it carries the title of the
            // current question.
            binding.btnShareSummaryText.setOnClickListener(ShareImageClick(
                binding.layoutSummaryTextContainer,
                question.title,
                requireContext()
            ))
            binding.listViewFormResponses.visibility = View.GONE
            try {
                // Choice questions must carry a non-null choices list, or this line throws.
                val optionChoices = question.choices!!
                val optionList = ArrayList<String?>()
                val optionCount = ArrayList<Int>()
                val othersList = ArrayList<String>()
                optionChoices.forEach {
                    it?.label?.let { it1 -> optionList.add(it1) }
                    optionCount.add(0)
                }
                if (question.isOthersAllowed == true) {
                    // Added last so that optionList.size - 1 always addresses the others slot.
                    optionList.add("##~~~others~~~##")
                    optionCount.add(0)
                }
                val questionType = question.type
                var answered = 0
                var notAnswered = 0
                for (k in respondentArray.indices) {
                    val responses = respondentArray[k].responses
                    // Each respondent must have a non-null responses list.
                    for (i in responses!!.indices) {
                        val response = responses[i]
                        if (question.id == response.questionId) {
                            // A response that adds no answer to the count is counted as not answered
                            val jumpedAnswer = answered
                            if (questionType.equals("MULTIPLE_CHOICE", true) ||
                                questionType.equals("DROPDOWN_CHOICE", true) ||
                                questionType.equals("STAR_RATING_SCALE", true)
                            ) {
                                // A single-choice response stores one choice id, which is compared
                                // with each option id without regard to case.
                                val answerIDResponse = response.choice
                                if (!answerIDResponse.isNullOrEmpty()) {
                                    for (j in optionChoices.indices) {
                                        val choiceData = optionChoices[j]!!
                                        val index = optionList.indexOf(choiceData.label)
                                        if (choiceData.id.equals(response.choice, true)) {
                                            answered++
                                            optionCount[index] += 1
                                        }
                                    }
                                } else {
                                    // Free text for others is counted for single-choice types only
                                    // for MULTIPLE_CHOICE, and only when no choice id was stored.
                                    if (!response.others.isNullOrEmpty() &&
                                        questionType.equals(
                                            "MULTIPLE_CHOICE",
                                            true
                                        )
                                    ) {
                                        answered++
                                        optionCount[optionList.size - 1]++
                                        othersList.add(response.others!!)
                                    }
                                }
                            } else if (questionType.equals(
                                    "CHECKBOX_CHOICE",
                                    true
                                )
                            ) {
                                // A checkbox response stores a list of ids, and each match adds
                                // one to answered, so one respondent can add several.
                                val answerIDResponse = response.choices!!
                                for (j in optionChoices.indices) {
                                    val choiceData = optionChoices[j]!!
                                    val index = optionList.indexOf(choiceData.label)
                                    for (l in answerIDResponse.indices) {
                                        if (choiceData.id.equals(answerIDResponse[l], true)) {
                                            answered++
                                            optionCount[index] += 1
                                        }
                                    }
                                }
                                // Others text on a checkbox response counts in addition to any
                                // ticked options.
                                if (!response.others.isNullOrEmpty()) {
                                    answered++
                                    optionCount[optionList.size - 1]++
                                    othersList.add(response.others!!)
                                }
                            }
                            if (jumpedAnswer == answered) {
                                notAnswered++
                            }
                        }
                    }
                }
                binding.progressCircularSummaryResults.visibility = View.GONE
                binding.layoutSummaryResultContainer.visibility = View.GONE
                if (optionList.size > 0 && optionCount.size > 0) {
                    // listOfMaxIndex ends up holding every index tied for the highest non-zero
                    // count. For counts [1,2,2] it goes [0], then [1], then [1,2]. When all counts
                    // are zero, it stays empty.
                    var tempMax = 0
                    val listOfMaxIndex = ArrayList<Int>()
                    optionModelList.clear()
                    for (i in optionList.indices) {
                        val optionModel = OptionModel()
                        optionModel.optionCount = optionCount[i]
                        if (optionModel.optionCount >= tempMax) {
                            if (optionModel.optionCount != tempMax) {
                                listOfMaxIndex.clear()
                            }
                            tempMax = optionModel.optionCount
                            if (optionModel.optionCount > 0) listOfMaxIndex.add(i)
                        }
                        // Only the sentinel row gets optionIndex set, to its own position, and
                        // setSummaryResults uses that to find the others row.
                        if (optionList[i] == "##~~~others~~~##") {
                            optionModel.optionIndex = i
                            optionModel.optionLabel = "others"
                        } else {
                            optionModel.optionLabel = optionList[i]
                        }
                        optionModelList.add(optionModel)
                    }
                    if (questionType != null) {
                        setSummaryResults(questionType,
                            optionModelList,
                            othersList,
                            answered,
                            notAnswered,
                            listOfMaxIndex)
                    }
                    // The pie chart is offered only when there are fewer than six entries,
                    // counting the others slot; the bar chart is offered for any number of
                    // entries, provided at least one answer was counted.
                    if (answered > 0) {
                        if (optionList.size < 6) binding.icPieChart.visibility = View.VISIBLE
                        else binding.icPieChart.visibility = View.GONE
                        binding.icBarChart.visibility = View.VISIBLE
                    } else {
                        binding.icPieChart.visibility = View.GONE
                        binding.icBarChart.visibility = View.GONE
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Rebuilds the summary table: a header row, one row per option with its percentage and count,
     * and a no-answer row when needed. Percentages are taken against answeredCount, the number of
     * selections, so for a checkbox question they add up to 100 across selections rather than
     * across respondents. The checkbox branch and the else branch set the same field.
     */
    private fun setSummaryResults(
        questionType: String,
        optionModelList: List<OptionModel>,
        othersList: ArrayList<String>,
        answeredCount: Int,
        notAnsweredCount: Int,
        maximumOptionIndexList: List<Int>,
    ) {
        val layout = binding.layoutSummaryResults
        // Clears the rows from the previously selected question before adding new ones.
        if (layout.childCount > 0) {
            layout.removeAllViews()
        }
        val txtColor = Color.parseColor("#212121")
        val titleView =
            layoutInflater.inflate(R.layout.layout_inflate_survey_heart_summary_results, null)
        (titleView.findViewById<View>(R.id.txt_summary_option_name) as TextView).text =
            getString(R.string.options)
        (titleView.findViewById<View>(R.id.txt_summary_option_name) as TextView).setTextColor(
            txtColor)
        (titleView.findViewById<View>(R.id.txt_summary_option_percentage) as TextView).text =
            "%"
        (titleView.findViewById<View>(R.id.txt_summary_option_percentage) as TextView).setTextColor(
            txtColor)
        (titleView.findViewById<View>(R.id.txt_summary_option_count) as TextView).text =
            getString(R.string.count)
        (titleView.findViewById<View>(R.id.txt_summary_option_count) as TextView).setTextColor(
            txtColor)
        // The header row has no separator line under it.
        titleView.findViewById<View>(R.id.line_horizontal_summary_result).visibility = View.GONE
        layout.addView(titleView)
        for (i in optionModelList.indices) {
            val option = optionModelList[i]
            val textView: TextView
            val textView1: TextView
            val textView2: TextView
            val inflaterView =
                layoutInflater.inflate(R.layout.layout_inflate_survey_heart_summary_results, null)
            (inflaterView.findViewById<View>(R.id.txt_summary_option_name) as TextView).text =
                optionModelList[i].optionLabel
            if (questionType.equals("CHECKBOX_CHOICE", true)) {
                textView =
                    inflaterView.findViewById<View>(R.id.txt_summary_option_percentage) as TextView
                textView.text = getOptionPercentage(answeredCount, option.optionCount)
            } else {
                textView1 =
                    inflaterView.findViewById<View>(R.id.txt_summary_option_percentage) as TextView
                textView1.text = getOptionPercentage(answeredCount, option.optionCount)
            }
            textView2 = inflaterView.findViewById<View>(R.id.txt_summary_option_count) as TextView
            textView2.text = option.optionCount.toString()
            layout.addView(inflaterView)
            // Every option tied for the top count is drawn with black percentage text.
            if (maximumOptionIndexList.indexOf(i) > -1) {
                (inflaterView.findViewById<View>(R.id.txt_summary_option_percentage) as TextView).setTextColor(
                    Color.parseColor("#000000"))
            }
            // Only a row with a non-negative optionIndex (the others row built in updateGraphUI)
            // gets the "view others" button, and only when some others text was collected.
            if (option.optionIndex > -1 && othersList.size > 0) {
                inflaterView.findViewById<View>(R.id.button_summary_view_others).visibility =
                    View.VISIBLE
                inflaterView.findViewById<View>(R.id.button_summary_view_others)
                    .setOnClickListener { showOtherList(othersList) }
                otherContainerView = inflaterView
            }
        }
        // Responses that added no answer get a separate row with a dash in place of a percentage.
        if (notAnsweredCount > 0) {
            val inflaterView =
                layoutInflater.inflate(R.layout.layout_inflate_survey_heart_summary_results, null)
            (inflaterView.findViewById<View>(R.id.txt_summary_option_name) as TextView).text =
                getString(R.string.no_answer)
            (inflaterView.findViewById<View>(R.id.txt_summary_option_name) as TextView).setTextColor(
                resources.getColor(
                    android.R.color.holo_red_dark))
            (inflaterView.findViewById<View>(R.id.txt_summary_option_percentage) as TextView).text =
                " - "
            (inflaterView.findViewById<View>(R.id.txt_summary_option_count) as TextView).text =
                notAnsweredCount.toString()
            layout.addView(inflaterView)
        }
    }

    /**
     * Lists each free-text others answer in a dialog; tapping an item does nothing beyond the
     * dialog's default behaviour.
     */
    private fun showOtherList(othersList: ArrayList<String>) {
        checkIfFragmentAttached {
            val alertDialog: AlertDialog.Builder = AlertDialog.Builder(requireContext())
            alertDialog.setTitle(getString(R.string.other_answers))
            val arrayAdapter = ArrayAdapter<String>(requireContext(),
                android.R.layout.simple_list_item_1)
            for (i in othersList.indices) {
                arrayAdapter.add(othersList[i])
            }
            alertDialog.setAdapter(arrayAdapter) { _, _ -> }
            alertDialog.show()
        }
    }

    /**
     * Example: 1 of 4 gives "25.00". A total of zero gives "0.0", which avoids dividing by zero.
     * String.format here uses the default locale, so the decimal separator can vary.
     */
    private fun getOptionPercentage(total: Int, numbers: Int) =
        if (total > 0)
            String.format("%.02f", (numbers.toFloat() / total.toFloat()) * 100)
        else "0.0"

    /**
     * Records the selected title, then shows a new adapter built for this question's id, or a "no
     * response" message when respondentArray is empty.
     */
    private fun updateListUI(position: Int) {
        Helper.sendFirebaseEvent(context, "SH_response_list")
        val quid = questionArray[position].id
        questionTitle = "${questionArray[position].title}"
        binding.listViewFormResponses.visibility = View.VISIBLE
        if (respondentArray.size > 0) {
            binding.txtIndividualNoResponses.visibility = View.GONE
            adapter = AnalyzeQuestionAdapter(
                requireActivity(),
                quid,
                respondentArray,
                questionArray,
                this
            )
            binding.listViewFormResponses.adapter = adapter
            binding.linearProgressIndividualResponseLaunch.visibility = View.GONE
        } else {
            binding.txtIndividualNoResponses.text = getString(R.string.no_response)
            binding.txtIndividualNoResponses.visibility = View.VISIBLE
            binding.listViewFormResponses.visibility = View.GONE
        }
        // The results view and the empty-summary layout are shown one at a time, depending only on
        // whether there are any respondents.
        if (respondentArray.isEmpty()) {
            binding.resultsView.visibility = View.GONE
            binding.layoutTorraFenSummaryResponses.visibility = View.VISIBLE
        } else {
            binding.resultsView.visibility = View.VISIBLE
            binding.layoutTorraFenSummaryResponses.visibility = View.GONE
        }
    }

    /**
     * Expects the host activity to be NewResponseAnalyzeActivity and passes the clicked id to its
     * changeFragment.
     */
    override fun onItemClicked(id: String) {
        (activity as NewResponseAnalyzeActivity?)?.changeFragment(id)
    }

    /**
     * A nested class rather than an inner one, so it reaches the view through the file-level
     * binding, otherContainerView and previewRequest rather than through the fragment.
     */
    class ShareImageClick(
        private val layoutView: View?,
        private val questionTitle: String?,
        val context: Context,
    ) :
        View.OnClickListener {
        override fun onClick(shareButton: View) {
            // The share and others buttons are hidden so they stay out of the snapshot; the
            // question title is shown only when the summary share button was tapped.
            shareButton.visibility = View.INVISIBLE
            otherContainerView?.findViewById<View>(R.id.button_summary_view_others)?.visibility =
                View.GONE
            if (shareButton.id == binding.btnShareSummaryText.id) {
                binding.txtSummaryQuestionTitle1.text = questionTitle
                binding.txtSummaryQuestionTitle1.visibility = View.VISIBLE
            }
            // The 300 ms delay gives the visibility changes time to be laid out before the layout
            // is drawn into the bitmap.
            Handler(Looper.getMainLooper()).postDelayed({
                    layoutView?.let { layout ->
                        val bitmap = Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.ARGB_8888)
                        layout.draw(Canvas(bitmap))
                        try {
                            // Each snapshot gets its own file in the cache directory, named with
                            // the current time in milliseconds.
                            val file = File(context.cacheDir, "${System.currentTimeMillis()}.jpg")
                            val ostream = FileOutputStream(file)
                            // Written as a JPEG at quality 20.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, ostream)
                            ostream.flush()
                            ostream.close()
                            file.setReadable(true, false)
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.flags = 268435456
                            val apkURI: Uri
                            // From Android N onward, the file is shared through a FileProvider
                            // content URI whose authority is the package name plus ".provider";
                            // older versions use a file URI.
                            apkURI = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                FileProvider.getUriForFile(context, context.packageName.toString() + ".provider", file)
                            } else {
                                Uri.fromFile(file)
                            }
                            intent.putExtra(Intent.EXTRA_STREAM, apkURI)
                            intent.type = "image/jpg"
                            // Gives the receiving app read access to the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // On success, the controls are restored by previewRequest's result
                            // callback, not here.
                            previewRequest?.launch(intent)
                            if (shareButton.id == binding.btnShareSummaryText.id) {
                                Helper.sendFirebaseEvent(context,
                                    "SH_share_summary_text")
                            }
                        } catch (e: Exception) {
                            // On failure, the hidden controls are restored straight away; _binding
                            // is read with a safe call because the view may already be gone.
                            e.printStackTrace()
                            shareButton.visibility = View.VISIBLE
                            otherContainerView?.findViewById<View>(R.id.button_summary_view_others)?.visibility = View.VISIBLE
                            _binding?.txtSummaryQuestionTitle1?.visibility = View.GONE
                        }
                    }
                },
                300)
        }
    }
}
