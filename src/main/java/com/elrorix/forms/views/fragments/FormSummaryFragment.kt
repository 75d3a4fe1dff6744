/*
 * Fetches a form's responses and questions through one Apps Script call, then summarizes one
 * question at a time. loadSummary starts the request, and onSummaryData parses the reply into
 * questions, itemResponses and responseTotal and fills the spinner. Each selection goes through
 * showQuestion, which counts answers with countAnswers and passes the counts to the two chart
 * drawers and the results list. The last question and its counts are kept so the share buttons can
 * export them. isLoaded prevents a reload on every show, and all view work needs the binding,
 * which exists only between onCreateView and onDestroyView.
 */
package com.elrorix.forms.views.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutInflateLegendPiechartBinding
import com.elrorix.forms.databinding.LayoutInflateSummaryResultsBinding
import com.elrorix.forms.databinding.LayoutResponseSummaryFragmentBinding
import com.elrorix.forms.interfaces.AppScriptCancelInterface
import com.elrorix.forms.interfaces.IAppScriptExecutionListener
import com.elrorix.forms.interfaces.IResponseReceivedListener
import com.elrorix.forms.models.FormItemResponseData
import com.elrorix.forms.models.QuestionData
import com.elrorix.forms.utils.AppScriptExecutionTask
import com.elrorix.forms.utils.Helper
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The summary of a form's responses: one question at a time (chosen in the spinner), its answers
 * counted in a bar chart, a pie chart and a list with percentages; for text questions only the
 * list. Every response is fetched with the questions (Apps Script bufferFormResponses2) when the
 * page is first shown, and again when the response table reloads.
 */
class FormSummaryFragment : Fragment() {

    /**
     * Non-null only while the view exists; binding throws if read after onDestroyView, which is
     * why the asynchronous callbacks check _binding first.
     */
    private var _binding: LayoutResponseSummaryFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * The current request; it is stopped before a new one starts and when the view is destroyed.
     */
    private var executionTask: AppScriptExecutionTask? = null
    /**
     * Set as soon as a request is sent, so onHiddenChanged doesn't start a second one; cleared on
     * failure and when the listener reports changed responses.
     */
    private var isLoaded = false
    private val questions = ArrayList<QuestionData>()
    /**
     * The answers of each response, in order, and the number of responses; that number is the
     * denominator of every percentage.
     */
    private var itemResponses = JSONArray()
    private var responseTotal = 0
    /**
     * The question on screen and its counts, kept so shareText can rebuild the same list.
     */
    private var selectedQuestion: QuestionData? = null
    private var selectedCounts: LinkedHashMap<String, Int> = LinkedHashMap()

    /**
     * Ten colors cycled by index for bars, pie slices and the pie legend, so slice i and legend
     * row i share a color.
     */
    private val chartColors = intArrayOf(
        Color.parseColor("#009688"), Color.parseColor("#607D8B"), Color.parseColor("#2E7D32"),
        Color.parseColor("#00838F"), Color.parseColor("#424242"), Color.parseColor("#33691E"),
        Color.parseColor("#3E2723"), Color.parseColor("#311B92"), Color.parseColor("#880E4F"),
        Color.parseColor("#b71c1c")
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LayoutResponseSummaryFragmentBinding.inflate(inflater, container, false)
        // Every indicator, message and card starts hidden; loadSummary, showNoResults and
        // showQuestion reveal whatever applies.
        binding.progressSummaryResponseLoad.visibility = View.GONE
        binding.progressCircularSummaryResults.visibility = View.GONE
        binding.txtNoSummaryResults.visibility = View.GONE
        showCards(false, false)

        // Stored in the shared static field so a change in responses marks the summary stale; it
        // reloads at once only if visible, otherwise onHiddenChanged reloads it when shown.
        responseReceivedListener = object : IResponseReceivedListener {
            override fun onIndividualResponseReceived(questionData: JSONArray?) {
                isLoaded = false
                if (!isHidden) loadSummary()
            }
        }
        // shareChart returns without sharing when the chart gives no bitmap.
        binding.btnShareSummaryBarchart.setOnClickListener { shareChart(binding.layoutSummaryBarChart.chartBitmap) }
        binding.btnShareSummaryPiechart.setOnClickListener { shareChart(binding.layoutSummaryPieChart.chartBitmap) }
        binding.btnShareSummaryText.setOnClickListener { shareText() }
        // A fragment added while hidden waits for onHiddenChanged to load.
        if (!isHidden) loadSummary()
        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Loads on showing only when no load has been started or the last one failed.
        if (!hidden && !isLoaded) loadSummary()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any request and clears the static listener so it no longer refers to this
        // fragment's destroyed view.
        executionTask?.stopTask()
        responseReceivedListener = null
        _binding = null
    }

    private fun loadSummary() {
        // Nothing to do while detached from an activity.
        val activity = activity ?: return
        val myApplication = activity.application as FormsApplication
        val credential = myApplication.getGoogleAccountCredential()
        val formURL = activity.intent.getStringExtra("FORM_URL")
        // Without a signed-in account or a form URL in the launching intent, the no-results
        // message shows and isLoaded stays false, so the next show tries again.
        if (credential?.selectedAccountName == null || formURL == null) {
            showNoResults()
            return
        }
        isLoaded = true
        binding.progressSummaryResponseLoad.visibility = View.VISIBLE
        binding.txtNoSummaryResults.visibility = View.GONE
        val parameters = ArrayList<Any>()
        parameters.add(formURL)
        parameters.add(0)
        // The third parameter is the largest of the response table's count, the intent's count and
        // 1; for example null and 0 give 1, and 12 and 10 give 12.
        parameters.add(maxOf(FormResponseFragment.responseCount ?: 0, activity.intent.getIntExtra("FORM_RESPONSE_COUNT", 0), 1))
        parameters.add(true)
        executionTask?.stopTask()
        executionTask = AppScriptExecutionTask(activity, credential, object : IAppScriptExecutionListener {
            override fun appScriptOnSuccess(jsonResponse: String?) {
                // The reply may arrive after the view is gone.
                if (_binding == null) return
                binding.progressSummaryResponseLoad.visibility = View.GONE
                // A null reply only hides the progress bar and leaves the cards as they were.
                jsonResponse?.let { onSummaryData(it) }
            }

            override fun appScriptOnFailure(exception: Exception?) {
                if (_binding == null) return
                // Clearing isLoaded lets the next show try again.
                isLoaded = false
                binding.progressSummaryResponseLoad.visibility = View.GONE
                showNoResults()
            }

            override fun appScriptAuthError() {}
        }, object : AppScriptCancelInterface {
            override fun onCancel(exception: Exception?) {}
        })
        executionTask?.setMethodName("bufferFormResponses2")
        executionTask?.setParameter(parameters)
        executionTask?.doMyTask()
    }

    private fun onSummaryData(result: String) {
        try {
            // Expected reply: index 0 is an array with one entry per response, index 1 holds the
            // answers of each response, and, only when there are exactly four entries, index 3 is
            // JSON text holding formItems.
            val wrapper = JSONArray(result)
            itemResponses = wrapper.getJSONArray(1)
            responseTotal = wrapper.getJSONArray(0).length()
            questions.clear()
            // With any other length no questions are read, which ends in the no-results message.
            if (wrapper.length() == 4) {
                // Index 3 is re-parsed from its string form, so it may arrive either as a JSON
                // string or as an object.
                val formItems = JSONObject(wrapper[3].toString()).getJSONArray("formItems")
                for (i in 0 until formItems.length()) {
                    val question = QuestionData(formItems.getJSONObject(i))
                    // Page breaks (9) have no answers.
                    if (question.itemType != 9) questions.add(question)
                }
            }
        } catch (e: JSONException) {
            // Malformed data shows no results, though itemResponses and responseTotal may already
            // hold values from this reply.
            e.printStackTrace()
            showNoResults()
            return
        }
        // Also guards the coerceIn below, whose range 0..size-1 would be empty with no questions.
        if (questions.isEmpty() || responseTotal == 0) {
            showNoResults()
            return
        }
        val context = context ?: return
        // Titles are numbered from 1 in question order, so spinner position i shows questions[i].
        val titles = questions.mapIndexed { index, question -> "${index + 1}. ${question.itemTitle}" }
        binding.spinnerSummaryQuestion.adapter = ArrayAdapter(context, R.layout.layout_inflate_spinner_text, titles)
        binding.spinnerSummaryQuestion.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                showQuestion(questions[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Shows the question at the current spinner position, kept in range: for example -1
        // becomes 0, and 5 with three questions becomes 2.
        showQuestion(questions[binding.spinnerSummaryQuestion.selectedItemPosition.coerceIn(0, questions.size - 1)])
    }

    private fun showNoResults() {
        // Can be reached from a late reply after the view is gone.
        if (_binding == null) return
        showCards(false, false)
        binding.txtNoSummaryResults.visibility = View.VISIBLE
        binding.txtNoSummaryResults.text = getString(R.string.no_response)
    }

    private fun showCards(isChart: Boolean, isText: Boolean) {
        binding.layoutSummaryBarchatContainer.visibility = if (isChart) View.VISIBLE else View.GONE
        binding.layoutSummaryPiechartContainer.visibility = if (isChart) View.VISIBLE else View.GONE
        binding.layoutSummaryTextContainer.visibility = if (isText) View.VISIBLE else View.GONE
    }

    /** Counts each answer of the question (every chosen value of a checkbox or grid answer). */
    private fun countAnswers(question: QuestionData): LinkedHashMap<String, Int> {
        // LinkedHashMap keeps answers in first-seen order, and that order sets the bar positions,
        // slice colors, legend rows and list rows.
        val counts = LinkedHashMap<String, Int>()
        for (i in 0 until itemResponses.length()) {
            // Entries that aren't arrays are skipped.
            val answers = itemResponses.optJSONArray(i) ?: continue
            for (j in 0 until answers.length()) {
                val answer = FormItemResponseData(activity, answers.getJSONObject(j))
                // Item ids are compared ignoring case.
                if (question.itemId.equals(answer.itemId, ignoreCase = true)) {
                    // Each non-empty value counts once, so a checkbox response adds one to every
                    // option it ticked: responses Red and Blue+Red give Red=2, Blue=1.
                    answer.itemResponse?.filter { it.isNotEmpty() }?.forEach { value ->
                        counts[value] = (counts[value] ?: 0) + 1
                    }
                }
            }
        }
        return counts
    }

    private fun showQuestion(question: QuestionData) {
        selectedQuestion = question
        selectedCounts = countAnswers(question)
        binding.txtNoSummaryResults.visibility = View.GONE
        val title = question.itemTitle ?: ""
        binding.txtSummaryQuestionTitle1.text = title
        binding.txtSummaryQuestionTitle2.text = title
        binding.txtSummaryQuestionTitle3.text = title
        // Short answer (0), paragraph (1), date (7) and time (8) are listed, not charted.
        val isChart = question.itemType in 2..6
        // The text card always shows; the charts show only for types 2 to 6 that have at least one
        // answer.
        showCards(isChart && selectedCounts.isNotEmpty(), true)
        if (isChart && selectedCounts.isNotEmpty()) {
            drawBarChart(selectedCounts)
            drawPieChart(selectedCounts)
        }
        showResults(selectedCounts)
    }

    private fun drawBarChart(counts: LinkedHashMap<String, Int>) {
        val labels = counts.keys.toList()
        val entries = ArrayList<BarEntry>()
        // Bar i sits at x = i with a height equal to that answer's count.
        labels.forEachIndexed { index, label -> entries.add(BarEntry(index.toFloat(), (counts[label] ?: 0).toFloat())) }
        val dataSet = BarDataSet(entries, getString(R.string.responses))
        dataSet.setColors(*chartColors)
        val barChart = binding.layoutSummaryBarChart
        barChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Granularity 1 and one label per answer keep the axis labels on whole indices.
        barChart.xAxis.granularity = 1f
        barChart.xAxis.setDrawGridLines(false)
        barChart.xAxis.setLabelCount(labels.size)
        barChart.xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // Maps an x value back to its answer, and out-of-range values get an empty label;
                // a label over 15 characters keeps its first 15 plus an ellipsis, so a
                // 20-character answer shows 15.
                val label = labels.getOrNull(value.toInt()) ?: ""
                return if (label.length > 15) label.substring(0, 15) + "…" else label
            }
        }
        // Bars start at zero so their heights compare by count.
        barChart.axisLeft.axisMinimum = 0f
        barChart.axisRight.isEnabled = false
        barChart.description.isEnabled = false
        barChart.legend.isEnabled = false
        barChart.data = BarData(listOf<IBarDataSet>(dataSet))
        barChart.invalidate()
    }

    private fun drawPieChart(counts: LinkedHashMap<String, Int>) {
        val entries = ArrayList<PieEntry>()
        counts.forEach { (label, count) -> entries.add(PieEntry(count.toFloat(), label)) }
        val dataSet = PieDataSet(entries, "")
        dataSet.setColors(*chartColors)
        dataSet.valueFormatter = PercentFormatter()
        val pieChart = binding.layoutSummaryPieChart
        // Slices show their share of the summed counts, which differs from the list's share of
        // responses for checkbox questions: Red=2, Blue=1 over 2 responses gives 66.7% and 33.3%
        // here but 100.0% and 50.0% in the list.
        pieChart.setUsePercentValues(true)
        pieChart.setDrawEntryLabels(false)
        pieChart.description.isEnabled = false
        pieChart.legend.isEnabled = false
        pieChart.data = PieData(dataSet)
        pieChart.invalidate()

        // The legend is rebuilt by hand because entry labels and the built-in legend are off;
        // index modulo the color count matches the color the data set assigns to each slice.
        binding.layoutSummaryLegendPieChart.removeAllViews()
        counts.keys.forEachIndexed { index, label ->
            val legend = LayoutInflateLegendPiechartBinding.inflate(layoutInflater, binding.layoutSummaryLegendPieChart, false)
            legend.txtLegendColor.setBackgroundColor(chartColors[index % chartColors.size])
            legend.txtLegendTitle.text = label
            binding.layoutSummaryLegendPieChart.addView(legend.root)
        }
    }

    /** One row per answer: the answer, how many responses gave it and their share of all responses. */
    private fun showResults(counts: LinkedHashMap<String, Int>) {
        // Rows from the previous question are removed first.
        binding.layoutSummaryResults.removeAllViews()
        // A question with no answers gets a single row reading no answer, with an empty count and
        // share.
        if (counts.isEmpty()) {
            val row = LayoutInflateSummaryResultsBinding.inflate(layoutInflater, binding.layoutSummaryResults, false)
            row.txtSummaryOptionName.text = getString(R.string.no_answer)
            row.txtSummaryOptionCount.text = ""
            row.txtSummaryOptionPercentage.text = ""
            row.buttonSummaryViewOthers.visibility = View.GONE
            binding.layoutSummaryResults.addView(row.root)
            return
        }
        counts.forEach { (label, count) ->
            val row = LayoutInflateSummaryResultsBinding.inflate(layoutInflater, binding.layoutSummaryResults, false)
            row.txtSummaryOptionName.text = label
            row.txtSummaryOptionCount.text = count.toString()
            row.txtSummaryOptionPercentage.text = percentage(count)
            row.buttonSummaryViewOthers.visibility = View.GONE
            binding.layoutSummaryResults.addView(row.root)
        }
    }

    private fun percentage(count: Int): String {
        // Prevents division by zero, though onSummaryData stops before showing any question when
        // the total is 0.
        if (responseTotal == 0) return "0%"
        // Formats count over all responses to one decimal, so 1 of 3 gives 33.3%; the decimal
        // separator follows the default locale.
        return String.format("%.1f%%", count * 100f / responseTotal)
    }

    private fun shareText() {
        // Does nothing until a question has been shown.
        val question = selectedQuestion ?: return
        val text = StringBuilder(question.itemTitle ?: "")
        // One line per answer, as label : count (percentage), in counting order.
        selectedCounts.forEach { (label, count) ->
            text.append("\n").append(label).append(" : ").append(count).append(" (").append(percentage(count)).append(")")
        }
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, text.toString())
        shareIntent.type = "text/plain"
        startActivity(Intent.createChooser(shareIntent, getString(R.string.results)))
        Helper.sendFirebaseEvent(activity, "used_share_summary_text")
    }

    private fun shareChart(bitmap: Bitmap?) {
        val context = context ?: return
        if (bitmap == null) return
        try {
            // Every share overwrites the same cached file.
            val directory = File(context.cacheDir, "charts")
            if (!directory.exists()) directory.mkdirs()
            val file = File(directory, "summary_chart.png")
            // use closes the stream even if compress fails; PNG ignores the quality value.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The authority must match a FileProvider declared with access to this cache folder,
            // or getUriForFile throws.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.type = "image/png"
            // Lets the chosen app read the file through the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(shareIntent, getString(R.string.results)))
            Helper.sendFirebaseEvent(activity, "used_share_summary_chart")
        } catch (e: IOException) {
            // Write failures are only logged, and no share sheet opens.
            e.printStackTrace()
        }
    }

    /**
     * Static, so it outlives any one fragment; onCreateView overwrites it and onDestroyView clears
     * it, so only the latest view receives updates.
     */
    companion object {
        /** Set while the summary is shown; the response table tells it when the responses change. */
        var responseReceivedListener: IResponseReceivedListener? = null
    }
}
