/*
 * Gathers the form-level helpers that screens call directly: checks on what a form may hold,
 * builders for new questions and drafts, sorting and filtering of dashboard lists, validation
 * before publishing, plain-text rendering of answers, and drawing of response analytics. Most
 * methods are stateless and work only on their arguments. The image cleanup and section lookup
 * read and change the shared FormDataHolder question list and form data in place. The analytics
 * methods take a ResponseAnalytics and build chart data or inflated rows from it, clearing their
 * target container first, so calling one again redraws instead of appending.
 */
package com.torrafen.refactor.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.GridCardInflateBinding
import com.torrafen.databinding.LayoutInflateTorraFenLegendPiechartBinding
import com.torrafen.databinding.LayoutInflateTorraFenSummaryResultsBinding
import com.torrafen.databinding.PictureQtImageItemBinding
import com.torrafen.databinding.RankingAnalyticsItemBinding
import com.torrafen.databinding.ResponseShareBottomSheetBinding
import com.torrafen.databinding.SliderSummaryItemBinding
import com.torrafen.databinding.SummaryChoiceTypeInflateBinding
import com.torrafen.modules.Draft
import com.torrafen.refactor.models.apiResponse.AnalyticsChoice
import com.torrafen.refactor.models.apiResponse.ResponseAnalytics
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.utilsModels.FormDataHolder
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.AppConstants.SORT_METHOD_DASHBOARD
import com.torrafen.refactor.views.customViews.TorraFenTextView
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object FormUtils {

    /**
     * Matches the choice id against the question's own choices, ignoring case, and returns the
     * first matching label. The result is an empty string when no choice matches or the matching
     * label is null, so callers can test for "" to skip separators.
     */
    private fun getChoiceLabel(choiceId: String?, question: Questions): String {
        var label = ""
        for (ch in question.choices) {
            if (ch.id.equals(choiceId, ignoreCase = true)) {
                label = ch.label ?: ""
                break
            }
        }
        return label
    }

    /**
     * With the unlimited-upload entitlement the answer is always true. Otherwise FILE_UPLOAD
     * questions are counted, ignoring the case of the type. For example, three uploads gives 3 <
     * 4, so another may be added, while four gives false.
     */
    fun canAddFUP(questionsList: ArrayList<Questions>): Boolean {
        val hasUnlimitedUploads = SubscriptionUtils.canAddUnlimitedFUP()
        if (hasUnlimitedUploads) {
            return true
        }
        val selectedList = ArrayList<Questions>()
        for (item in questionsList) {
            if (item.type.equals("FILE_UPLOAD", true)) {
                selectedList.add(item)
            }
        }
        return selectedList.size < 4
    }

    /**
     * Removes every reference to one image URL from the shared FormDataHolder state in place, so
     * every matching spot is cleared in a single pass. Kotlin's nullable equals counts two nulls
     * as equal, so a null selectedImage also matches an attachment whose imageUrl or url is null.
     */
    fun deleteImagesFromOtherQuestions(selectedImage: String?) {
        for (question in FormDataHolder.questionList) {
            // Both imageUrl and url are checked because an attachment can point at the image
            // through either field.
            if (question.attachment?.imageUrl.equals(selectedImage, true)) {
                question.attachment = null
            }
            if (question.attachment?.url.equals(selectedImage, true)) {
                question.attachment = null
            }
            // For ordinary questions the choice is kept and only its image is dropped.
            for (choice in question.choices) {
                if (choice.imageAttachment.equals(selectedImage, true)) {
                    choice.imageAttachment = null
                }
            }
            // Picture questions are made of images, so a matching choice is removed outright
            // instead of being blanked. The explicit iterator allows removal while the list is
            // being walked.
            if (question.type.equals("PICTURE_QUESTION", true)) {
                val iterator = question.choices.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.imageUrl?.equals(selectedImage, true) == true) {
                        iterator.remove()
                    }
                }
            }
        }
        // When the deleted image is the logo, showLogo is also turned off so the form does not try
        // to show a logo with no URL.
        if (FormDataHolder.formData.setting?.logoUrl.equals(selectedImage, true)) {
            FormDataHolder.formData.setting?.logoUrl = null
            FormDataHolder.formData.setting?.showLogo = false
        }
    }

    /**
     * Falls back to MODIFIED_DATE in every path where no usable choice exists: when nothing is
     * stored, when the context is null so the name can't be resolved, and when CommonUtils returns
     * null for an unknown sort name.
     */
    fun getDefaultSort(context: Context?): SORT_METHOD_DASHBOARD {
        val defaultSelected = PreferenceStorage.getPreferenceString(
            context, "FORM_SORT_SELECTION_KEY", ""
        )
        var method: SORT_METHOD_DASHBOARD? = SORT_METHOD_DASHBOARD.MODIFIED_DATE
        if (defaultSelected.isEmpty()) {
            method = SORT_METHOD_DASHBOARD.MODIFIED_DATE
        } else if (context != null) {
            method = CommonUtils.getSortMethodBySortName(defaultSelected, context)
        }
        return method ?: SORT_METHOD_DASHBOARD.MODIFIED_DATE
    }

    /**
     * Keeps only the drafts whose id is not already the id of a saved form. For example, drafts
     * {a, b, c} and forms {b} give [a, c]. The form ids go into a set, so each draft check is a
     * hash lookup.
     */
    fun getDraftsWithoutForms(draftList: List<FormDraft>, formList: List<Form>): List<FormDraft> {
        val existingDraftIds = formList.map { it.id }.toSet()
        return draftList.filterNot { existingDraftIds.contains(it.id) }
    }

    /**
     * Returns the highest feature level needed by any question. The first loop checks every
     * question for the 1.2 types before the second loop looks for FILE_UPLOAD. For example,
     * [SHORT_TEXT, FILE_UPLOAD, SMILEY] returns 1.2, not 1.1, because SMILEY is found in the first
     * pass. An empty list, or one with none of these types, gives 1.0.
     */
    fun getFeatureVersion(questions: RealmList<Questions>): Double {
        if (questions.isNotEmpty()) {
            for (question in questions) {
                if (question.type.equals("LINEAR_SCALE", true) || question.type.equals(
                        "CHECKBOX_GRID", true
                    ) || question.type.equals(
                        "MULTIPLE_CHOICE_GRID", true
                    ) || question.type.equals("SMILEY", true)
                ) {
                    return 1.2
                }
            }
        }
        if (questions.isNotEmpty()) {
            for (question in questions) {
                if (question.type.equals("FILE_UPLOAD", true)) {
                    return 1.1
                }
            }
        }
        return 1.0
    }

    /**
     * Converts the older Draft model into a FormDraft by writing it to JSON with the shared Gson
     * setup and reading it back, so fields are carried over by matching JSON names. The id is then
     * set from draft.key. Any failure in the round trip gives null instead of throwing.
     */
    fun getNewDraft(draft: Draft): FormDraft? {
        try {
            val gson = CommonUtils.getGsonForConversion()
            val formDraft = gson.fromJson(gson.toJson(draft), FormDraft::class.java)
            formDraft.id = draft.key
            return formDraft
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Returns the first question whose id matches, ignoring case. It returns null when nothing
     * matches or when ids are null.
     */
    fun getQuestionFromId(questionId: String, questionList: RealmList<Questions>): Questions? {
        for (question in questionList) {
            if (question?.id?.equals(questionId, true) == true) {
                return question
            }
        }
        return null
    }

    /**
     * Builds a blank question of the given type with the defaults that the editor and
     * validateFormData expect. Text types get a character limit, and sliders get 0 to 100 with
     * step 1, which passes validateSliderQT. Rating-style types get their preset option lists, and
     * grid types start with one row and one column.
     */
    fun getQuestionFromType(itemType: String, context: Context): Questions {
        val questions = Questions()
        questions.type = itemType
        questions.title = ""
        questions.isLogicEnabled = false
        questions.description = ""
        val max = 100

        when (itemType) {
            "LONG_TEXT" -> questions.maxValue = 10000
            "SHORT_TEXT" -> questions.maxValue = max
            "SLIDER" -> {
                questions.sliderMinimumValue = 0
                questions.sliderMaximumValue = max
                questions.sliderStepsValue = 1
            }
            else -> {}
        }

        // Preset choice lists are turned into RealmLists so they can be stored on the Realm-backed
        // question.
        when (itemType) {
            "LINEAR_SCALE" -> {
                questions.choices =
                    CommonUtils.getLinearScaleRatings().toRealmList()
            }
            "STAR_RATING_SCALE" -> {
                questions.choices =
                    CommonUtils.getStarRatingOptionLabels(context)
                        .toRealmList()
            }
            "AGREEMENT" -> {
                questions.choices = CommonUtils.getAgreementQTOptions(context)
                    .toRealmList()
            }
            "SMILEY" -> {
                questions.choices = CommonUtils.getSmileyOptionsLabel(context)
                    .toRealmList()
            }
            "MULTIPLE_CHOICE_GRID" -> {
                // Each grid list is created empty before its starter item is added. The labels are
                // built from localized words plus " 1", so they follow the app language.
                questions.rows = realmListOf()
                questions.columns = realmListOf()

                val row = ChoicesItem()
                row.label = context.getString(R.string.row) + " 1"

                val firstColumn = ChoicesItem()
                firstColumn.label = context.getString(R.string.column) + " 1"

                questions.rows?.add(row)
                questions.columns?.add(firstColumn)
            }
            "CHECKBOX_GRID" -> {
                questions.rows = realmListOf()
                questions.columns = realmListOf()

                val row = ChoicesItem()
                row.label = context.getString(R.string.row) + " 1"

                val firstColumn = ChoicesItem()
                firstColumn.label = context.getString(R.string.column) + " 1"

                questions.rows?.add(row)
                questions.columns?.add(firstColumn)
            }
            else -> {}
        }
        // SECTION is left out because a section is not an answerable question, so it keeps
        // whatever default the model gives it.
        if (itemType != "SECTION") {
            questions.isRequired = false
        }
        return questions
    }

    /**
     * Builds the text shared for one response. Each answer becomes a block "\n\nN. title\nanswer",
     * numbered from 1 in the order of response.responses, not in question order. The question is
     * found by id, ignoring case. The answer text comes from getResponseText and is trimmed, and
     * it is only built when both the question and a context exist.
     */
    fun getResponseShareText(response: Response?, questions: RealmList<Questions>?, context: Context?): String {
        val builder = StringBuilder()
        for (responseValue in response?.responses?.indices ?: emptyList()) {
            val item = response?.responses?.get(responseValue)
            builder.append("\n\n")
                .append(responseValue + 1)
                .append(". ")
            val question = questions?.firstOrNull { it.id.equals(item?.questionId, true) }
            builder.append(question?.title ?: "").append("\n")
                .append(if (question != null && context != null) {
                    getResponseText(question, response, context).trim()
                } else "")
        }
        return builder.toString()
    }

    /**
     * The owner check ignores case, but the collaborator match compares emails exactly. A matching
     * collaborator with a null role still gets 3.
     */
    fun getRoleId(context: Context?, form: Form): Int {
        // 3 is returned for the form owner and for users without a collaborator role
        var roleType = 3
        val userEmail = UserRepository.getUserAccountEmail(context)
        if (!userEmail.equals(form.userId, true)) {
            for (collaborator in form.collaborators) {
                if (collaborator.userId != null && collaborator.userId == userEmail) {
                    roleType = collaborator.role ?: 3
                    break
                }
            }
        }
        return roleType
    }

    /**
     * Returns the positions of SECTION items in the shared FormDataHolder.questionList, comparing
     * the type exactly. For example, [SECTION, SHORT_TEXT, SECTION] gives [0, 2].
     */
    fun getSectionIndexList(): ArrayList<Int> {
        val sectionIndexList = ArrayList<Int>()
        try {
            for (i in 0 until FormDataHolder.questionList.size) {
                if (FormDataHolder.questionList[i].type == "SECTION") {
                    sectionIndexList.add(i)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return sectionIndexList
    }

    /**
     * A form with no webAppVersion counts as supported, because the elvis operator returns true
     * straight away. Otherwise the version must not exceed 1.3: 1.2 passes, 1.4 fails.
     */
    fun isFormSupported(formData: Form): Boolean {
        try {
            return 1.3 >= (formData.webAppVersion ?: return true)
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * The result always starts with two built-in entries, the classic theme then dark mode,
     * followed by the given themes in their original order. Indexes 0 and 1 are therefore fixed. A
     * non-object element in themeList makes getJSONObject throw, and the exception is passed to
     * the caller.
     */
    @Throws(JSONException::class)
    fun prepareThemeJsonList(themeList: JSONArray, context: Context?): JSONArray {
        val array = JSONArray()

        val classicItem = JSONObject()
        classicItem.put("name", context?.getString(R.string.default_text))
        classicItem.put("file", "classic_theme")
        array.put(classicItem)

        val themeItem = JSONObject()
        themeItem.put("name", context?.getString(R.string.dark_mode))
        themeItem.put("file", "dark_theme")

        array.put(themeItem)

        for (themeFile in 0 until themeList.length()) {
            array.put(themeList.getJSONObject(themeFile))
        }
        return array
    }

    /**
     * Only the first page's questions are read. Sections with an empty title are skipped, and the
     * remaining titles are passed, in order, to both the custom-question store and the
     * autocomplete store. With no form or no first page, nothing is saved.
     */
    fun saveAutoCompleteQuestions(formData: Form?, context: Context) {
        val questionPair = formData?.pages?.get(0)?.questions?.let { questionsList ->
            ExtensionUtils.toArrayList(questionsList.filter {
                !(it.type.equals("SECTION", true) && it.title.isNullOrEmpty())
            }.map { it.title!! })
        }
        if (questionPair != null) {
            val autoCompleteQuestionProvider =
                AutoCompleteQuestionProvider()
            autoCompleteQuestionProvider.saveUserCustomQuestions(context, questionPair)
            autoCompleteQuestionProvider.saveAutoCompleteQuestions(context, questionPair)
        }
    }

    /**
     * Draws a grid question as grouped bars. Each x position is a row, and each column becomes its
     * own data set with one bar per row. For example, 2 rows and 3 columns give 3 data sets of 2
     * entries each, so the three bars for a row sit side by side.
     */
    fun setBarGridAnalytics(mChart: BarChart, responseAnalytics: ResponseAnalytics, question: Questions?) {
        val mTf: Typeface? =
            Typeface.createFromAsset(mChart.context.assets, "fonts/nunito_regular.ttf")
        mChart.setDrawBarShadow(false)
        mChart.description.isEnabled = false
        mChart.setPinchZoom(false)
        mChart.setDrawGridBackground(false)
        val rowArray = ArrayList<String>()
        // mapNotNull is used only for its side effect of filling rowArray. Labels longer than 9
        // characters are cut to 9 plus "...", so "Satisfaction" becomes "Satisfact...".
        question?.rows?.mapNotNull { rowItem ->
            if ((rowItem.label?.length ?: 0) > 9) {
                rowArray.add(
                    rowItem.label.toString().substring(0, 9) + "..."
                )
            } else {
                rowArray.add(rowItem.label.toString())
            }
        }

        // The library asks for labels at values outside the row range when labels are centered.
        // Those get an empty string instead of an index out of bounds.
        val formatter: IAxisValueFormatter = IAxisValueFormatter { value, _ ->
            if (value < 0 || value >= rowArray.size) ""
            else rowArray[value.toInt()]
        }
        val xAxis: XAxis = mChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.textColor = Color.BLACK
        xAxis.textSize = 12f
        xAxis.axisLineColor = Color.WHITE
        // With a minimum of 0, a granularity of 1 and a maximum equal to the row count, each row
        // gets exactly one unit of x space for its bar group.
        xAxis.valueFormatter = formatter
        xAxis.axisMinimum = 0f
        xAxis.granularity = 1f
        xAxis.setCenterAxisLabels(true)
        xAxis.typeface = mTf
        xAxis.labelCount = rowArray.size
        xAxis.axisMaximum = rowArray.size.toFloat()

        val yAxisLeft: YAxis = mChart.axisLeft
        yAxisLeft.axisMinimum = 0f
        yAxisLeft.textColor = Color.BLACK
        yAxisLeft.textSize = 12f
        yAxisLeft.axisLineColor = Color.WHITE
        yAxisLeft.setDrawGridLines(true)
        yAxisLeft.setGranularityEnabled(true)
        yAxisLeft.granularity = 1f
        yAxisLeft.setLabelCount(8, false)
        yAxisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART

        mChart.axisRight.isEnabled = false
        mChart.legend.isEnabled = false

        // Answer counts are keyed by (rowId, columnId) so each cell can be looked up directly. If
        // two entries share a key, associateByTo keeps the last one.
        val choicesMap: MutableMap<Pair<String?, String?>, AnalyticsChoice>? =
            responseAnalytics.choices?.associateByTo(LinkedHashMap()) {
                Pair(
                    it.rowId, it.columnId,
                )
            }
        var dataArray = ArrayList<List<Float>>()
        // Builds one list per column holding that column's count for each row, in row order.
        // Missing cells become 0 so every data set has the same length.
        question?.columns?.forEach { columnItem ->
            dataArray.add(question.rows?.let { rows ->
                rows.map { rowItem ->
                    choicesMap?.get(
                        Pair(
                            rowItem.id,
                            columnItem.id,
                        )
                    )?.responderSelectedCount?.toFloat() ?: 0f
                }
            } ?: emptyList())
        }

        val dataSetNames = ArrayList<String>()
        question?.columns?.forEach {
            dataSetNames.add(it.label.toString())
        }

        val dataSets = ArrayList<IBarDataSet>().apply {
            for ((index, values) in dataArray.withIndex()) {
                val dataPointList = ArrayList<BarEntry>()
                for ((dataIndex, point) in values.withIndex()) {
                    dataPointList.add(BarEntry(dataIndex.toFloat(), point))
                }
                val dataSet = BarDataSet(dataPointList, dataSetNames[index])
                // Colors come from the shared palette only when it has a color for every column.
                // Otherwise all data sets keep the library default.
                if (AppConstants.chartColors.size >= dataArray.size) {
                    dataSet.color = AppConstants.chartColors[index]
                }
                dataSet.isHighlightEnabled = false
                dataSet.setDrawValues(false)
                add(dataSet)
            }
        }

        val data = BarData(dataSets)
        // The 0.8 share is split among the columns, for example 4 columns give 0.2 each. With the
        // 0.2 group space below, a group takes 0.2 + 4 × 0.2 = 1.0, which matches the one-unit row
        // slots.
        val barWidth = (0.8 / ExtensionUtils.getNonNull(question?.columns?.size)).toFloat()
        data.barWidth = barWidth
        mChart.data = data
        mChart.setScaleEnabled(true)
        // Limits the view to two row groups at a time, and scaling is left on so users can scroll
        // through the rest.
        mChart.setVisibleXRangeMaximum(2f)
        //making grouped if there  two or more dataset
        if (data.dataSetCount > 1) {
            mChart.groupBars(0f, 0.2f, 0f)
        }

        mChart.setExtraBottomOffset(15f)
        // The legend entries are read after the data is set, then cut to 9 characters. setCustom
        // then fixes them so the library won't rebuild them with the full labels.
        val legend: Legend = mChart.legend
        val entries: Array<LegendEntry> = legend.entries
        for (entry in entries) {
            if (entry.label.length > 9) {
                val name: String = entry.label.toString().substring(0, 9)
                entry.label = "$name..."
            }
        }
        legend.isEnabled = true
        legend.typeface = mTf
        legend.setWordWrapEnabled(true)
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setCustom(entries.toList())
        mChart.invalidate()
    }

    /**
     * Builds a table of answer percentages for a grid question. A fixed-width column of row labels
     * sits on the left, and on the right are a header row of column labels and one row of cells
     * per grid row. When maxRowAndColumnCount is given, rows and columns are capped and the table
     * is not scrollable. Without it, every row and column is shown inside a HorizontalScrollView.
     */
    fun setGridAnalyticsUI(question: Questions?, context: Context, responseAnalytics: ResponseAnalytics, totalResponseCount: Int, maxRowAndColumnCount: Int? = null): LinearLayout {
        // The percentage base leaves out skipped responses, for example 10 responses with 2
        // skipped gives a base of 8.
        val sumOfAnswerCount: Long = (totalResponseCount - responseAnalytics.skippedCount)
        val column = if (maxRowAndColumnCount != null)
            if (ExtensionUtils.getNonNull(question?.columns?.size) > maxRowAndColumnCount) maxRowAndColumnCount else ExtensionUtils.getNonNull(question?.columns?.size)
        else ExtensionUtils.getNonNull(question?.columns?.size)
        val row = if (maxRowAndColumnCount != null)
            if (ExtensionUtils.getNonNull(question?.rows?.size) > maxRowAndColumnCount) maxRowAndColumnCount else ExtensionUtils.getNonNull(question?.rows?.size)
        else ExtensionUtils.getNonNull(question?.rows?.size)
        // With fewer than 4 columns, the screen width less 100 px is shared by the label column
        // and the data columns. For example, 1080 px and 2 columns gives 980 / 3 = 326 px. With 4
        // or more columns the width is fixed at a fifth, 196 px, and the rest scrolls.
        val width = if (column < 4) (context.resources.displayMetrics.widthPixels - 100) / (column + 1) else (context.resources.displayMetrics.widthPixels - 100) / 5

        //main container
        val parentLayout = LinearLayout(context)
        parentLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        parentLayout.orientation = LinearLayout.VERTICAL
        //end
        //row container
        val rowLayout = LinearLayout(context)
        val rowLayoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
        rowLayoutParams.setMargins(0, 0, 0, 0)
        rowLayout.layoutParams = rowLayoutParams
        rowLayout.orientation = LinearLayout.VERTICAL
        //end
        //row block view container
        val rowBlockView = TextView(context)
        val rowBlockViewParam = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        rowBlockViewParam.setMargins(0, 0, 0, 10)
        rowBlockView.layoutParams = rowBlockViewParam
        rowLayout.addView(rowBlockView)
        //rowLayout end
        //column container
        val columnLayout = LinearLayout(context)
        val columnLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        columnLayoutParams.setMargins(0, 0, 0, 10)
        columnLayout.layoutParams = columnLayoutParams
        columnLayout.orientation = LinearLayout.HORIZONTAL
        //end
        var columnAttached = false
        // question and its rows are forced non-null here. row is only non-zero when question.rows
        // has items, so the loop doesn't run otherwise.
        for (rowItem in 0 until row) {
            val rowData = question!!.rows!![rowItem]
            //add row label
            val rowTextView = GridCardInflateBinding.inflate(LayoutInflater.from(context))
            val rowLabelLayoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            rowTextView.textPercentage.gravity = Gravity.CENTER_VERTICAL
            rowLabelLayoutParams.gravity = Gravity.CENTER_VERTICAL
            rowTextView.rootCard.cardElevation = 0f
            rowTextView.rootLinear.layoutParams = rowLabelLayoutParams
            rowTextView.textPercentage.setSingleLine()
            rowTextView.textPercentage.maxLines = 1
            rowTextView.textPercentage.ellipsize = TextUtils.TruncateAt.END
            rowTextView.textPercentage.text = rowData?.label.toString()
            rowLayout.addView(rowTextView.root)
            //end
            val rowHorizontalLayout = LinearLayout(context)
            val rowHorizontalLayoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            rowHorizontalLayoutParam.setMargins(0, 0, 0, 0)
            rowHorizontalLayout.layoutParams = rowHorizontalLayoutParam
            rowHorizontalLayout.orientation = LinearLayout.HORIZONTAL
            for (columnItem in 0 until column) {
                val columnsData = question.columns[columnItem]
                //add column
                if (!columnAttached) {
                    val columnBlockView = TorraFenTextView(context)
                    columnBlockView.text = columnsData?.label.toString()
                    columnBlockView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    columnBlockView.setTextColor(context.getColor(R.color.colorNearlyBlack))
                    columnBlockView.setSingleLine()
                    columnBlockView.maxLines = 1
                    columnBlockView.ellipsize = TextUtils.TruncateAt.END
                    columnBlockView.gravity = Gravity.CENTER
                    columnBlockView.layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                    columnLayout.addView(columnBlockView)
                }
                //end
                //add grid analytics info
                val gridBlockView = GridCardInflateBinding.inflate(LayoutInflater.from(context))
                val gridBlockViewParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                gridBlockViewParams.gravity = Gravity.CENTER
                gridBlockView.rootLinear.layoutParams = gridBlockViewParams
                val df = DecimalFormat("#.#")
                df.roundingMode = RoundingMode.DOWN
                // Finds the count for this cell by matching both column and row ids, ignoring
                // case. A missing cell counts as 0.
                val analyticsData = responseAnalytics.choices?.firstOrNull {
                    it.columnId.equals(columnsData?.id, true) && it.rowId.equals(rowData?.id, true)
                }
                val valuePercentage =
                    (ExtensionUtils.getNonNullLong(analyticsData?.responderSelectedCount).toDouble() / sumOfAnswerCount.toDouble())
                val parsedNumber = "%.2f".format(Locale.US, (valuePercentage * 100).toDouble())
                val valueData = parsedNumber.toDouble()
                gridBlockView.textPercentage.text = """$valueData%"""
                gridBlockView.textPercentage.setBackgroundColor(Color.parseColor(CommonUtils.getColorFromPercentageForGrid(valueData.toFloat())))
                rowHorizontalLayout.addView(gridBlockView.root)
                //end
            }
            //add column
            if (!columnAttached) {
                parentLayout.addView(columnLayout)
            }
            //end
            columnAttached = true
            //main row
            parentLayout.addView(rowHorizontalLayout)
            //end
        }
        val container: ViewGroup = if (maxRowAndColumnCount != null)
            LinearLayout(context) else HorizontalScrollView(context)
        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        container.layoutParams = containerParams
        container.addView(parentLayout)

        //Main Layout
        val mainContainer = LinearLayout(context)
        val parent = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        parent.setMargins(0, 0, 0, 0)
        mainContainer.layoutParams = parent
        mainContainer.orientation = LinearLayout.HORIZONTAL
        mainContainer.addView(rowLayout)
        mainContainer.addView(container)
        //end
        return mainContainer
    }

    /**
     * Stores the blocked flag under a fixed preference key, replacing any earlier value.
     */
    fun setIsUserBlockedForForm(isBlocked: Boolean, context: Context?) {
        PreferenceStorage.setPreferenceBoolean(
            context, "BLOCK_USER_PREFERENCE_KEY", isBlocked)
    }

    /**
     * Fills the container with one bar row per choice, plus an "others" row. The shown choices are
     * capped at maxCount when it is given, and a 10 weight scale sizes each bar. For example, with
     * 7 choices and maxCount 5, five rows are shown.
     */
    fun setOptionTypeAnswersAnalyticsUI(container: LinearLayout, context: Context, responseAnalytics: ResponseAnalytics, totalResponseCount: Int, maxCount: Int? = null) {
        container.removeAllViews()
        val option = if (maxCount != null)
            if (ExtensionUtils.getNonNull(responseAnalytics.choices?.size) > maxCount) maxCount
            else ExtensionUtils.getNonNull(responseAnalytics.choices?.size)
        else ExtensionUtils.getNonNull(responseAnalytics.choices?.size)
        val otherData = ExtensionUtils.getNonNullLong(responseAnalytics.othersAnalytics?.count)
        // The others row needs a non-zero count and, when capped, one free slot. With 3 choices
        // and maxCount 5, 3 + 1 <= 5 shows it. With 5 choices and maxCount 5 it is hidden.
        val othersOption = otherData > 0 && (maxCount == null || option + 1 <= maxCount)
        val totalCount = (totalResponseCount - responseAnalytics.skippedCount.toInt())

        //option layout
        for (itemIndex in 0 until option) {
            val responseItem = responseAnalytics.choices?.get(itemIndex)
            val items = SummaryChoiceTypeInflateBinding.inflate(LayoutInflater.from(context))
            items.textQuestion.text = responseItem?.label
            // Counts are formatted for the app language instead of the device locale, so digits
            // and grouping follow the chosen language.
            items.textResponsesCount.text = NumberFormat.getInstance(
                Locale(CommonUtils.getAppLanguage())
            ).format(ExtensionUtils.getNonNullLong(responseItem?.responderSelectedCount))
            items.textPercentage.text = "${CommonUtils.getOptionPercentage(totalCount, responseItem?.responderSelectedCount ?: 0, context)} %"
            val params = items.fillBar.layoutParams as LinearLayout.LayoutParams
            // The fill bar weight is the answer share times 10. For example, 3 of 8 answers gives
            // 0.375 × 10 = 3.75, which assumes the layout's remaining weight makes up the rest of
            // the row.
            val resultPercentage = ExtensionUtils.getNonNullLong(responseItem?.responderSelectedCount).toDouble() / totalCount
            params.weight = resultPercentage.toFloat() * 10
            items.fillBar.layoutParams = params
            container.addView(items.root)
        }
        //end
        //others option
        if (othersOption) {
            val items = SummaryChoiceTypeInflateBinding.inflate(LayoutInflater.from(context))
            items.textQuestion.text = context.getString(R.string.others)
            items.textResponsesCount.text = NumberFormat.getInstance(Locale(CommonUtils.getAppLanguage())).format(ExtensionUtils.getNonNullLong(responseAnalytics.othersAnalytics?.count))
            items.textPercentage.text = "${CommonUtils.getOptionPercentage(totalCount, ExtensionUtils.getNonNullLong(responseAnalytics.othersAnalytics?.count), context)} %"
            val params = items.fillBar.layoutParams as LinearLayout.LayoutParams
            val resultPercentage = ExtensionUtils.getNonNullLong(responseAnalytics.othersAnalytics?.count).toDouble() / totalCount
            params.weight = resultPercentage.toFloat() * 10
            items.fillBar.layoutParams = params
            container.addView(items.root)
        }
        //end
    }

    /**
     * Builds the text table under a chart. It has a header row, one row per choice, an optional
     * others row and an optional no-answer row. Views already in the layout are removed first, so
     * a second call replaces the table instead of adding to it.
     */
    fun setPercentageSummary(responseAnalytics: ResponseAnalytics, resultSummaryLayout: LinearLayout, responseCount: Int) {
        if (resultSummaryLayout.childCount > 0) {
            resultSummaryLayout.removeAllViews()
        }
        resultSummaryLayout.visibility = View.VISIBLE
        val headView = LayoutInflateTorraFenSummaryResultsBinding.inflate(LayoutInflater.from(resultSummaryLayout.context))
        val headColor = Color.parseColor("#212121")
        //create a header
        headView.apply {
            txtSummaryOptionName.text = resultSummaryLayout.context.getString(R.string.options)
            txtSummaryOptionName.setTextColor(headColor)
            txtSummaryOptionPercentage.text = "%"
            txtSummaryOptionPercentage.setTextColor(headColor)
            txtSummaryOptionCount.text = resultSummaryLayout.context.getString(R.string.count)
            txtSummaryOptionCount.setTextColor(headColor)
            //hide line for header
            lineHorizontalSummaryResult.visibility = View.GONE
        }
        // Percentages use answered responses only, so skipped ones don't dilute the choice shares.
        val sumOfAnswerCount: Long = (responseCount - responseAnalytics.skippedCount)

        //append to view
        resultSummaryLayout.addView(headView.root)
        //end
        //create new item
        responseAnalytics.choices?.indices?.forEach { responseItemIndex ->
            val responseAnalyticsItem = responseAnalytics.choices?.get(responseItemIndex)
            //create item body
            val itemBody = LayoutInflateTorraFenSummaryResultsBinding.inflate(LayoutInflater.from(resultSummaryLayout.context))
            itemBody.txtSummaryOptionName.text = responseAnalyticsItem?.label
            itemBody.txtSummaryOptionPercentage.text = CommonUtils.getOptionPercentage(sumOfAnswerCount.toInt(), responseAnalyticsItem?.responderSelectedCount
                    ?: 0, resultSummaryLayout.context)
            itemBody.txtSummaryOptionCount.text = "${responseAnalyticsItem?.responderSelectedCount}"
            //finish
            //append to view
            resultSummaryLayout.addView(itemBody.root)
            //end
        }
        //end
        //add others
        val othersData = ExtensionUtils.getNonNullLong(responseAnalytics.othersAnalytics?.count)
        if (othersData > 0) {
            val othersOptionView = LayoutInflateTorraFenSummaryResultsBinding.inflate(LayoutInflater.from(resultSummaryLayout.context))
            //assign values
            othersOptionView.txtSummaryOptionName.text = resultSummaryLayout.context.getString(R.string.others)
            othersOptionView.txtSummaryOptionPercentage.text = CommonUtils.getOptionPercentage(sumOfAnswerCount.toInt(),
                    ExtensionUtils.getNonNullLong(responseAnalytics.othersAnalytics?.count), resultSummaryLayout.context)
            // The others row shows a view-all button whose tag lets a shared click handler tell it
            // apart from other buttons.
            othersOptionView.buttonSummaryViewOthers.visibility = View.VISIBLE
            othersOptionView.buttonSummaryViewOthers.tag = "OTHERS_VIEW_ALL"
            othersOptionView.txtSummaryOptionCount.text = "${ExtensionUtils.getNonNullLong(responseAnalytics.othersAnalytics?.count)}"
            //end
            resultSummaryLayout.addView(othersOptionView.root)
        }
        //end
        //add skipped question
        if (responseAnalytics.skippedCount > 0) {
            val skippedItemView = LayoutInflateTorraFenSummaryResultsBinding.inflate(LayoutInflater.from(resultSummaryLayout.context))
            skippedItemView.txtSummaryOptionName.text = resultSummaryLayout.context.getString(R.string.no_answer)
            skippedItemView.txtSummaryOptionName.setTextColor(resultSummaryLayout.context.getColor(android.R.color.holo_red_dark))
            skippedItemView.txtSummaryOptionPercentage.text = " - "
            skippedItemView.txtSummaryOptionCount.text = "${responseAnalytics.skippedCount}"
            resultSummaryLayout.addView(skippedItemView.root)
        }
        //end
    }

    /**
     * Lays the picture choices out two per row in a GridLayout. For example, index 3 goes to
     * column 3 % 2 = 1 and row 3 / 2 = 1. Each cell has width 0 and a column weight of 1, so the
     * two columns split the width equally.
     */
    fun setPictureQTAnalytics(container: LinearLayout, context: Context, responseAnalytics: ResponseAnalytics, maxCount: Int? = null, form: Form) {
        container.removeAllViews()
        val option = if (maxCount != null)
            if (ExtensionUtils.getNonNull(responseAnalytics.choices?.size) > maxCount) maxCount
            else ExtensionUtils.getNonNull(responseAnalytics.choices?.size)
        else ExtensionUtils.getNonNull(responseAnalytics.choices?.size)
        val viewOption = GridLayout(context)
        viewOption.columnCount = 2
        val totalCount = (form.responseCount - responseAnalytics.skippedCount.toInt())
        // The image for each analytics entry is found through the form's first-page question with
        // the same id, then through the choice with the matching choiceId. When either is missing,
        // Picasso gets a null URL and the error image is shown.
        val questions = form.pages[0].questions.firstOrNull { it.id.equals(responseAnalytics.questionId, true) }
        for (itemIndex in 0 until option) {
            val responseItem = responseAnalytics.choices?.get(itemIndex)
            val selectedChoiceItem = questions?.choices?.firstOrNull { it.id.equals(responseItem?.choiceId, true) }
            val bindImage = PictureQtImageItemBinding.inflate(LayoutInflater.from(context), container, false)
            bindImage.percentageText.text = "${CommonUtils.getOptionPercentage(totalCount, responseItem?.responderSelectedCount ?: 0, context)}"
            Picasso.get().load(selectedChoiceItem?.imageUrl).fit().centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.classic)
                .into(bindImage.imageView)
            val params = GridLayout.LayoutParams()
            params.columnSpec = GridLayout.spec(itemIndex % 2, 1f)
            params.rowSpec = GridLayout.spec(itemIndex / 2, 1f)
            params.width = 0
            bindImage.root.layoutParams = params
            viewOption.addView(bindImage.root)
        }
        container.addView(viewOption)
    }

    /**
     * Draws a donut chart of choice counts, with percentage labels on the slices. The legend is
     * built by hand in the FlexboxLayout so it can show label and count and wrap freely, and the
     * chart's own legend is turned off.
     */
    fun setPieChartData(pieChart: PieChart, responseAnalytics: ResponseAnalytics, legendContainer: FlexboxLayout, context: Context?) {
        //chart settings
        pieChart.setUsePercentValues(true)
        pieChart.setDrawEntryLabels(false)
        pieChart.setDrawHoleEnabled(true)
        pieChart.holeRadius = 40f
        pieChart.description.isEnabled = false

        //data entries created
        val entries = ArrayList<PieEntry>()
        if (legendContainer.childCount > 0) {
            legendContainer.removeAllViews()
        }
        // Each legend swatch uses the palette color at the same index as its slice, because
        // setColors below assigns the same palette in order. When the palette is shorter than the
        // choice list, the swatch keeps its layout color.
        responseAnalytics.choices?.indices?.forEach {
            val responseAnalyticsItem = responseAnalytics.choices?.get(it)
            entries.add(PieEntry(responseAnalyticsItem?.responderSelectedCount?.toFloat() ?: 0f, ""))
            //create a legend
            val legendBodyView = LayoutInflateTorraFenLegendPiechartBinding.inflate(LayoutInflater.from(context))
            legendBodyView.txtLegendTitle.text = "${responseAnalyticsItem?.label} - ${responseAnalyticsItem?.responderSelectedCount}"
            legendContainer.addView(legendBodyView.root)
            if (AppConstants.chartColors.size > it) {
                legendBodyView.txtLegendColor.setBackgroundColor(AppConstants.chartColors[it])
            }
            //end
        }
        // The others slice comes after all the choices, so its color index is choices.size.
        if (ExtensionUtils.getNonNullLong(responseAnalytics.othersAnalytics?.count) > 0) {
            entries.add(PieEntry(ExtensionUtils.getNonNullLong(responseAnalytics.othersAnalytics?.count).toFloat(), ""))
            val legendBodyView = LayoutInflateTorraFenLegendPiechartBinding.inflate(LayoutInflater.from(context))
            legendBodyView.txtLegendTitle.text = "${context?.getString(R.string.others)} - ${responseAnalytics.othersAnalytics?.count}"
            legendContainer.addView(legendBodyView.root)
            if (AppConstants.chartColors.size > ExtensionUtils.getNonNull(responseAnalytics.choices?.size)) {
                legendBodyView.txtLegendColor.setBackgroundColor(AppConstants.chartColors[ExtensionUtils.getNonNull(responseAnalytics.choices?.size)])
            }
        }
        //interface data set
        val dataSet = PieDataSet(entries, "")
        dataSet.sliceSpace = 2.5f
        dataSet.setColors(*AppConstants.chartColors)
        dataSet.yValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
        dataSet.xValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
        dataSet.selectionShift = 12f
        //end
        val pieData = PieData(dataSet)
        // With setUsePercentValues on, the chart turns raw counts into shares, and
        // PercentFormatter adds the % sign. For example, counts 1 and 3 show as 25 % and 75 %.
        pieData.setValueFormatter(PercentFormatter())
        pieData.setValueTextSize(12f)
        pieData.setValueTextColor(Color.WHITE)
        pieData.setValueTypeface(Typeface.DEFAULT_BOLD)

        pieChart.data = pieData
        val legend = pieChart.legend
        legend.isEnabled = false
        legend.setWordWrapEnabled(true)
        pieChart.invalidate()
        pieChart.notifyDataSetChanged()
    }

    /**
     * Lists choices from the most to the fewest ranking points, capped at maxCount when it is
     * given. The position number is the place in that sorted order. Each percentage is the
     * choice's share of all points. For example, points 30, 20 and 10 give 50%, 33% and 17%, and
     * the top bar gets a weight of 5.
     */
    fun setRankingAnalyticsUI(container: LinearLayout, context: Context, responseAnalytics: ResponseAnalytics, maxCount: Int? = null) {
        container.removeAllViews()
        val listOfData = if (maxCount != null)
            if (ExtensionUtils.getNonNull(responseAnalytics.choices?.size) > maxCount) maxCount
            else ExtensionUtils.getNonNull(responseAnalytics.choices?.size)
        else ExtensionUtils.getNonNull(responseAnalytics.choices?.size)
        val sortedData = responseAnalytics.choices?.sortedByDescending { it.responderRankedPoints }
        // The total covers every choice, not only the ones shown, so capping does not change the
        // percentages.
        val sumOfResponses = responseAnalytics.choices?.sumOf { ExtensionUtils.getNonNullDouble(it.responderRankedPoints) }
        for (itemIndex in 0 until listOfData) {
            val responseItem = sortedData?.get(itemIndex)
            val item = RankingAnalyticsItemBinding.inflate(LayoutInflater.from(context))
            item.textQuestion.text = responseItem?.label
            item.textNumbers.text = "${itemIndex + 1}"
            item.textPercentage.text =
                "${CommonUtils.getRankingPercentage(ExtensionUtils.getNonNullDouble(sumOfResponses), ExtensionUtils.getNonNullDouble(responseItem?.responderRankedPoints), context)}%"
            val params = item.fillBar.layoutParams as LinearLayout.LayoutParams
            val resultPercentage =
                ExtensionUtils.getNonNullDouble(responseItem?.responderRankedPoints)
                    .div(ExtensionUtils.getNonNullDouble(sumOfResponses))
            params.weight = resultPercentage.toFloat() * 10
            item.fillBar.layoutParams = params
            container.addView(item.root)
        }
    }

    /**
     * Shows the mean slider value against the slider's range. The mean is the integer-truncated
     * sum divided by answered responses. For example, a sum of 47.0, 10 responses and 2 skipped
     * gives 47 / 8 = 5.
     */
    fun setSliderSummary(question: Questions?, analytics: ResponseAnalytics?, form: Form, context: Context?): SliderSummaryItemBinding {
        val maximum = question?.sliderMaximumValue ?: 0
        val minimum = question?.sliderMinimumValue ?: 0
        val sumOfAnswerCount = (form.responseCount).toLong() - ExtensionUtils.getNonNullLong(analytics?.skippedCount)
        val average = if (sumOfAnswerCount == 0L) 0L else (ExtensionUtils.getNonNullDouble(analytics?.totalSliderSum).toInt() / (form.responseCount - ExtensionUtils.getNonNullLong(analytics?.skippedCount)))
        val item = SliderSummaryItemBinding.inflate(LayoutInflater.from(context))
        // The progress bar starts at 0, so both its max and its progress are shifted by the
        // minimum. For a range of 10 to 50 with a mean of 30, max is 40 and progress is 20.
        item.fillBar.max = maximum - minimum
        item.fillBar.progress = average.toInt() - minimum
        item.textPercentage.text = average.toString()
        item.sliderMaximumText.text = question?.sliderMaximumValue.toString()
        item.sliderMinimumText.text = question?.sliderMinimumValue.toString()
        return item
    }

    /**
     * Draws a grid question as one stacked bar per row, with one segment per column holding that
     * column's percentage of answered responses. If the chart already has a data set, only its
     * values are replaced. Otherwise a new data set is built with column stack labels, palette
     * colors and a formatter that hides zero segments.
     */
    fun setStackedBar(mChart: BarChart, selectedQuestion: Questions?, responseAnalytics: ResponseAnalytics?, totalResponseCount: Int) {

        //flow setting
        val mTf: Typeface? = Typeface.createFromAsset(mChart.context.assets, "fonts/nunito_regular.ttf")
        mChart.isNestedScrollingEnabled = false
        mChart.description.isEnabled = false
        val rowArray = ArrayList<String>()
        // The row labels are cut the same way as in setBarGridAnalytics: anything over 9
        // characters becomes 9 characters plus "...".
        selectedQuestion?.rows?.mapNotNull {
            if (it.label!!.length > 9) {
                rowArray.add(
                    it.label.toString().substring(0, 9) + "..."
                )
            } else {
                rowArray.add(it.label.toString())
            }
        }

        val formatter = IAxisValueFormatter { value, _ ->
            if (value < 0 || value >= rowArray.size) ""
            else rowArray[value.toInt()]
        }
        mChart.setMaxVisibleValueCount(40)
        mChart.setPinchZoom(false)
        mChart.setDrawGridBackground(false)
        mChart.setDrawBarShadow(false)
        mChart.setDrawValueAboveBar(false)
        mChart.axisLeft.isEnabled = false
        val leftAxis = mChart.axisLeft
        leftAxis.axisMinimum = 0f
        val rightAxis = mChart.axisRight
        rightAxis.axisMinimum = 0f

        val xAxis: XAxis = mChart.xAxis
        xAxis.labelCount = rowArray.size
        xAxis.setGranularityEnabled(true)
        xAxis.granularity = 1f
        xAxis.valueFormatter = formatter
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        val yVals = ArrayList<BarEntry>()

        val sumOfAnswerCount: Long = (totalResponseCount - ExtensionUtils.getNonNullLong(responseAnalytics?.skippedCount))
        for (index in 0 until ExtensionUtils.getNonNull(selectedQuestion?.rows?.size)) {
            val dataForEachRow = ArrayList<Float>()
            for (indexRA in 0 until ExtensionUtils.getNonNull(
                selectedQuestion?.columns?.size)) {
                val df = DecimalFormat("#.#")
                df.roundingMode = RoundingMode.DOWN
                // The value is rounded to two decimals with Locale.US so it can be parsed back to
                // a number on any device locale. For example, 1 of 3 answers gives "33.33", then
                // 33.33f.
                val value = "%.2f".format(
                    Locale.US, (((responseAnalytics?.choices?.firstOrNull {
                        it.columnId.equals(selectedQuestion?.columns?.get(indexRA)?.id,
                            true) && it.rowId.equals(selectedQuestion?.rows?.get(index)?.id, true)
                    }?.responderSelectedCount?.toDouble() ?: 0.0) / sumOfAnswerCount.toDouble()) * 100).toDouble()
                )
                val parsed = value.toDouble().toFloat()
                dataForEachRow.add(parsed)
            }
            yVals.add(BarEntry(index.toFloat(), dataForEachRow.toFloatArray()))
        }

        // Reusing the existing data set keeps its stack labels, colors and formatter, and only new
        // values are pushed in.
        if (mChart.data != null && mChart.data.dataSetCount > 0) {
            val dataSet = mChart.data.getDataSetByIndex(0) as BarDataSet
            dataSet.values = yVals
            mChart.data.notifyDataChanged()
            mChart.notifyDataSetChanged()
        } else {
            val dataSet: BarDataSet
            dataSet = BarDataSet(yVals, "")
            dataSet.setDrawIcons(false)
            val list = ArrayList<String>()
            selectedQuestion?.columns?.forEach {
                list.add(it.label.toString())
            }
            dataSet.stackLabels = list.toTypedArray()
            // Colors are only set when the palette has at least one color per column, and then
            // only the first N colors are used so the segment colors line up with the stack
            // labels.
            if (AppConstants.chartColors.size >= list.size) {
                dataSet.setColors(*AppConstants.chartColors.toList().take(list.size).toIntArray())
            }
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)
            val data = BarData(dataSets)
            data.setValueTextColor(Color.WHITE)
            data.setValueTextSize(10f)
            data.setValueTypeface(mTf)
            data.setValueFormatter(IValueFormatter { value, _, _, _ -> if (value == 0f) "" else "$value%" })
            mChart.data = data

        }
        val params = mChart.layoutParams
        val rowCount = selectedQuestion?.rows?.size ?: 0
        // The chart grows 140 px per row, with a floor of 300 px. For example, 2 rows get 300 and
        // 5 rows get 700.
        params.height = maxOf((rowCount * 140), 300)
        mChart.layoutParams = params
        val legend: Legend = mChart.legend
        // The legend entries come from the stack labels. They are cut to 9 characters, then fixed
        // with setCustom so a later refresh won't bring back the full labels.
        val entries: Array<LegendEntry> = legend.entries
        for (legendEntry in entries) {
            if (legendEntry.label.length > 9) {
                val name: String = legendEntry.label.toString().substring(0, 9)
                legendEntry.label = "$name..."
            }
        }
        legend.setWordWrapEnabled(true)
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.formSize = 8f
        legend.formToTextSpace = 4f
        legend.typeface = Typeface.createFromAsset(
            mChart.context.assets,
            "fonts/nunito_regular.ttf")
        legend.setCustom(entries.toList())
        legend.xEntrySpace = 6f
        mChart.invalidate()
    }

    /**
     * Shows the delete confirmation dialog. The inner listener closes the dialog before passing
     * either click on to the caller's listener, so the caller never has to dismiss it.
     */
    fun showDeleteAlert(iPictureCardClickListener: IPictureCardClickListener, context: Context) {
        val pictureStyleModel = PictureStyleModel()
        pictureStyleModel.title = context.getString(R.string.delete)
        pictureStyleModel.message = context.getString(R.string.delete_form_alert_confirm)
        pictureStyleModel.positiveButtonText = context.getString(R.string.delete)
        pictureStyleModel.negativeButtonText = context.getString(R.string.cancel)
        pictureStyleModel.imageId = R.drawable.ic_delete_vector
        val dialog = PictureCardStyleDialog(context, pictureStyleModel)
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
                iPictureCardClickListener.triggerPositiveButtonAction()
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
                iPictureCardClickListener.triggerNegativeButtonAction()
            }
        }
        dialog.show()
        dialog.setPositiveButtonColor(Color.parseColor("#f44336"))
    }

    /**
     * Tells the user the form can't be opened in this app. The positive button closes the dialog
     * and opens the web app URL, and the negative button only closes it.
     */
    fun showFormNotSupportedAlert(context: Context) {
        val pictureStyleModel = PictureStyleModel()
        pictureStyleModel.title = context.getString(R.string.unavailable)
        pictureStyleModel.message = context.getString(R.string.this_form_is_not_supported_in_this_app_version)
        pictureStyleModel.positiveButtonText = context.getString(R.string.web_version)
        pictureStyleModel.negativeButtonText = context.getString(R.string.cancel)
        pictureStyleModel.imageId = R.drawable.ic_warning_white_vector
        val dialog =
            PictureCardStyleDialog(context, pictureStyleModel)
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {

            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
                IntentUtils.openWebPage(AppConstants.WEB_URL, context)
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }
        }
        dialog.show()
        dialog.setPositiveButtonColor(Color.parseColor("#004ba0"))
    }

    /**
     * Shows a blocking dialog about an unapproved form, which can't be cancelled by back press or
     * by an outside tap. When opened from the builder, both buttons finish this activity and
     * return to the dashboard. CLEAR_TOP with SINGLE_TOP reuses a dashboard already on the stack
     * and removes the screens above it.
     */
    fun showInvalidFormAlert(selectedFormData: Form, context: Activity, isFromBuilder: Boolean = false) {
        FirebaseUtils.logEvent(context, "invalid_form_alert")
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
        val message = "\"${selectedFormData.welcomeScreen?.title}\"  ${context.getString(R.string.unapproved_form_alert)}"
        val unapprovedFormMessage = context.getString(R.string.unapproved_form)
        val applicationLink = AppConstants.UNAPPROVED_FORM_APPLICATION_URL
        builder.setTitle(unapprovedFormMessage)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.provide_explanation) { dialog, _ ->
            dialog.dismiss()
            if (isFromBuilder) {
                context.finish()
                val newIntent = Intent(context, DashboardActivity::class.java)
                newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(newIntent)
            }
            // After any return to the dashboard, the explanation button also opens the prepared
            // link for this form with an ACTION_VIEW intent.
            val uri = Uri.parse(InvalidateFormUtils().getPreparedUnapprovedFormLink(context, applicationLink, selectedFormData))
            val intentForInvalidate = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intentForInvalidate)
        }
        builder.setNegativeButton(R.string.close) { dialog, _ ->
            dialog.dismiss()
            if (isFromBuilder) {
                context.finish()
                val newIntent = Intent(context, DashboardActivity::class.java)
                newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(newIntent)
            }
        }
        val dialog = builder.create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Asks before deleting a question that already has responses. The callback only runs on the
     * positive button, after the dialog is closed.
     */
    fun showItemDeleteAlert(context: Context, onPositiveButtonClicked: () -> Unit) {
        val pictureStyleModel = PictureStyleModel()
        pictureStyleModel.title = context.getString(R.string.delete_question)
        pictureStyleModel.message = context.getString(R.string.delete_response_collected_question_alert)
        pictureStyleModel.positiveButtonText = context.getString(R.string.yes)
        pictureStyleModel.negativeButtonText = context.getString(R.string.no)
        pictureStyleModel.imageId = R.drawable.ic_delete_vector
        val dialog =
            PictureCardStyleDialog(context, pictureStyleModel)
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
                onPositiveButtonClicked()
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Hides the keyboard, then dims the screen with an overlay view added to the window's decor
     * view before the bottom sheet opens. The dismiss listener removes that overlay, so it
     * disappears on every way of closing. The three share rows only call their callbacks and leave
     * the sheet open.
     */
    fun showResponseShareBottomSheet(activity: Activity, shareAsLink: () -> Unit, shareAsImage: () -> Unit, shareAsText: () -> Unit) {
        activity.currentFocus?.let { CommonUtils.hideSoftKeyboard(it, activity) }
        val overlayView = View(activity)
        overlayView.setBackgroundColor(Color.parseColor("#88000000"))
        overlayView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        (activity.window.decorView as ViewGroup).addView(overlayView)
        val binder = ResponseShareBottomSheetBinding.inflate(activity.layoutInflater)
        binder.linearLayoutLink.setOnClickListener {
            shareAsLink()
        }
        binder.linearLayoutImage.setOnClickListener {
            shareAsImage()
        }
        binder.linearLayoutText.setOnClickListener {
            shareAsText()
        }
        val shareBottomDialog =
            BottomSheetDialog(activity, R.style.TransparentBottomSheetDialog)
        shareBottomDialog.setContentView(binder.root)
        shareBottomDialog.setOnDismissListener { dialog: DialogInterface? ->
            (overlayView.parent as? ViewGroup)?.removeView(overlayView)
            shareBottomDialog.dismiss()
        }
        binder.closeAlert.setOnClickListener { shareBottomDialog.dismiss() }
        shareBottomDialog.show()
    }

    /**
     * Sorts a mixed list of Form and FormDraft items in place and returns the same list. The sort
     * key is taken through safe casts, so any other item type gets a null key. Dates sort
     * ascending, with null keys first. Titles sort descending, with null titles last. Lists of 0
     * or 1 items are left untouched.
     */
    fun sortCombinedList(formList: ArrayList<Any>, sortMethodDashboard: SORT_METHOD_DASHBOARD): ArrayList<Any> {
        when (sortMethodDashboard) {
            SORT_METHOD_DASHBOARD.MODIFIED_DATE -> {
                if (formList.size > 1) formList.sortBy { (it as? Form)?.dateEdited ?: (it as? FormDraft)?.dateEdited }
            }
            SORT_METHOD_DASHBOARD.CREATED_DATE -> {
                if (formList.size > 1) formList.sortBy { (it as? Form)?.dateCreated ?: (it as? FormDraft)?.dateCreated }
            }
            SORT_METHOD_DASHBOARD.TITLE -> {
                if (formList.size > 1) formList.sortByDescending { (it as? Form)?.welcomeScreen?.title ?: (it as? FormDraft)?.welcomeScreen?.title }
            }
        }
        return formList
    }

    /**
     * Sorts the saved forms in place and returns the same list, using the same order rules as
     * sortCombinedList.
     */
    fun sortFormList(formList: ArrayList<Form>, sortMethodDashboard: SORT_METHOD_DASHBOARD): ArrayList<Form> {
        when (sortMethodDashboard) {
            SORT_METHOD_DASHBOARD.MODIFIED_DATE -> {
                if (formList.size > 1) formList.sortBy { it.dateEdited }
            }
            SORT_METHOD_DASHBOARD.CREATED_DATE -> {
                if (formList.size > 1) formList.sortBy { it.dateCreated }
            }
            SORT_METHOD_DASHBOARD.TITLE -> {
                if (formList.size > 1) formList.sortByDescending { it.welcomeScreen?.title }
            }
        }
        return formList
    }

    /**
     * Checks a form before it is saved or published. The result is (is valid, (message, button or
     * title text), indexes of incomplete questions). The checks run in order: a non-blank form
     * title, at least one non-section question, per-question completeness, and then the redirect
     * URL. The first failing stage decides the message.
     */
    fun validateFormData(context: Context, form: Form): Triple<Boolean, Pair<String, String?>, List<Int>> {
        //check questions are not null
        val questions = try {
            form.pages[0].questions
        } catch (e: Exception) {
            emptyList<Questions>()
        }
        //incomplete questions
        val incompleteQuestionIndex = ArrayList<Int>()
        //end
        var message = ""
        var buttonText: String? = null
        //check welcome screen null
        if (form.welcomeScreen?.title != null) {
            if (form.welcomeScreen?.title!!.trim().isEmpty()) {
                val title = context.getString(R.string.title_required)
                val messageLocal = context.getString(R.string.form_name_alert)
                message = messageLocal
                buttonText = title
            } else {
                val incompleteQTString = ArrayList<String>()
                // A form made only of sections returns at once, before any per-question checks, so
                // the index list is still empty.
                if (questions.filter { !it.type.equals("SECTION", true) }.isEmpty()) {
                    //no question other than sections
                    buttonText = context.getString(R.string.add_question)
                    message = context.getString(R.string.add_question_alert)
                    return Triple(false, Pair(message, buttonText), incompleteQuestionIndex)
                }
                //end here
                for (index in questions.indices) {
                    val item = questions[index]
                    //question type
                    val questionType = item.type
                    //question title
                    val title = item.title
                    //find here incomplete title
                    if (title != null && title.trim().isEmpty()) {
                        //if incomplete question don't have question add it
                        if (!incompleteQuestionIndex.contains(index)) {
                            incompleteQuestionIndex.add(index)
                        }
                        //end
                        if (questionType.equals("SECTION", true)) {
                            val messageLocal =
                                context.getString(R.string.section_title_is_required)
                            // Each message is added once however many questions share the problem,
                            // while every affected index is still recorded.
                            if (!incompleteQTString.contains(messageLocal)) {
                                incompleteQTString.add(messageLocal)
                            }
                        } else {
                            val messageLocal = context.getString(R.string.question_is_required)
                            if (!incompleteQTString.contains(messageLocal)) {
                                incompleteQTString.add(messageLocal)
                            }
                        }
                    }
                    //end here
                    when (questionType) {
                        "MULTIPLE_CHOICE" -> {
                            if (item.choices.isEmpty()) {
                                //if incomplete question don't have question add it
                                if (!incompleteQuestionIndex.contains(index)) {
                                    incompleteQuestionIndex.add(index)
                                }
                                //end
                                val messageLocal = context.getString(R.string.options_are_required)
                                if (!incompleteQTString.contains(messageLocal)) {
                                    incompleteQTString.add(messageLocal)
                                }
                            }
                        }
                        "CHECKBOX_CHOICE" -> {
                            if (item.choices.isEmpty()) {
                                //if incomplete question don't have question add it
                                if (!incompleteQuestionIndex.contains(index)) {
                                    incompleteQuestionIndex.add(index)
                                }
                                //end
                                val messageLocal = context.getString(R.string.options_are_required)
                                if (!incompleteQTString.contains(messageLocal)) {
                                    incompleteQTString.add(messageLocal)
                                }
                            }
                        }
                        "DROPDOWN_CHOICE" -> {
                            if (item.choices.isEmpty()) {
                                //if incomplete question don't have question add it
                                if (!incompleteQuestionIndex.contains(index)) {
                                    incompleteQuestionIndex.add(index)
                                }
                                //end
                                val messageLocal = context.getString(R.string.options_are_required)
                                if (!incompleteQTString.contains(messageLocal)) {
                                    incompleteQTString.add(messageLocal)
                                }
                            }
                        }
                        "RANKING_CHOICE" -> {
                            if (item.choices.isEmpty()) {
                                //if incomplete question don't have question add it
                                if (!incompleteQuestionIndex.contains(index)) {
                                    incompleteQuestionIndex.add(index)
                                }
                                //end
                                val messageLocal = context.getString(R.string.options_are_required)
                                if (!incompleteQTString.contains(messageLocal)) {
                                    incompleteQTString.add(messageLocal)
                                }
                            }
                        }
                        "MULTIPLE_CHOICE_GRID" -> {
                            if (!(item.columns.isNotEmpty() && item.rows.isNotEmpty())) {
                                //if incomplete question don't have question add it
                                if (!incompleteQuestionIndex.contains(index)) {
                                    incompleteQuestionIndex.add(index)
                                }
                                //end
                                val messageLocal = context.getString(R.string.rows_and_columns_required)
                                if (!incompleteQTString.contains(messageLocal)) {
                                    incompleteQTString.add(messageLocal)
                                }
                            }
                        }
                        "CHECKBOX_GRID" -> {
                            if (!(item.columns.isNotEmpty() && item.rows.isNotEmpty())) {
                                //if incomplete question don't have question add it
                                if (!incompleteQuestionIndex.contains(index)) {
                                    incompleteQuestionIndex.add(index)
                                }
                                //end
                                val messageLocal = context.getString(R.string.rows_and_columns_required)
                                if (!incompleteQTString.contains(messageLocal)) {
                                    incompleteQTString.add(messageLocal)
                                }
                            }
                        }
                        "PICTURE_QUESTION" -> {
                            if (item.choices.isEmpty()) {
                                //if incomplete question don't have question add it
                                if (!incompleteQuestionIndex.contains(index)) {
                                    incompleteQuestionIndex.add(index)
                                }
                                //end
                                val messageLocal = context.getString(R.string.pictures_are_required)
                                if (!incompleteQTString.contains(messageLocal)) {
                                    incompleteQTString.add(messageLocal)
                                }
                            }
                        }
                        "SLIDER" -> {
                            // validateSliderQT returns true when the settings are invalid, so true
                            // marks this question as incomplete.
                            if (validateSliderQT(item)) {
                                //if incomplete question don't have question add it
                                if (!incompleteQuestionIndex.contains(index)) {
                                    incompleteQuestionIndex.add(index)
                                }
                                //end
                                val messageLocal = context.getString(R.string.stepes_values_error)
                                if (!incompleteQTString.contains(messageLocal)) {
                                    incompleteQTString.add(messageLocal)
                                }
                            }
                        }
                        "AGREEMENT" -> {
                            if (item.termsAndConditions.isNullOrEmpty()) {
                                //if incomplete question don't have question add it
                                if (!incompleteQuestionIndex.contains(index)) {
                                    incompleteQuestionIndex.add(index)
                                }
                                //end
                                val messageLocal = context.getString(R.string.terms_and_conditions_required)
                                if (!incompleteQTString.contains(messageLocal)) {
                                    incompleteQTString.add(messageLocal)
                                }
                            }
                        }
                    }
                }
                //all validation done logic
                if (incompleteQuestionIndex.isNotEmpty()) {
                    val title = context.getString(R.string.incomplete_question)
                    var messageLocal = ""
                    for (i in 0 until incompleteQTString.size) {
                        val prefixText = if (messageLocal.isNotEmpty()) "\n* " else "* "
                        messageLocal += prefixText + incompleteQTString[i]
                    }
                    message = messageLocal
                    buttonText = title
                    return Triple(false, Pair(message, buttonText), incompleteQuestionIndex)
                } else if (form.setting?.redirectUrl?.isNullOrEmpty() == false && !CommonUtils.isValidURL(form.setting?.redirectUrl!!)) {
                    val title = context.getString(R.string.invalid_url)
                    message = context.getString(R.string.web_link_invalid)
                    buttonText = title
                    return Triple(false, Pair(message, buttonText), incompleteQuestionIndex)
                } else {
                    //success
                    return Triple(true, Pair(message, buttonText), incompleteQuestionIndex)
                }
            }
        } else {
            val title = context.getString(R.string.title_required)
            val messageLocal = context.getString(R.string.form_name_alert)
            message = messageLocal
            buttonText = title
        }
        // Reached only when the form title is missing. The blank-title path sets the same message
        // and also ends here.
        return Triple(false, Pair(message, buttonText), incompleteQuestionIndex)
    }

    /**
     * Returns true when the slider settings are invalid. For example, 0 to 100 with step 1 passes,
     * while 5 to 10 with step 6 fails because 6 + 5 > 10. The minimum must be at least -10000 and
     * the maximum at most 10000, the minimum must be below the maximum, and the step must be at
     * least 1 and fit within the range.
     */
    fun validateSliderQT(questionObject: Questions): Boolean {
        val max = ExtensionUtils.getNonNull(questionObject.sliderMaximumValue)
        val min = ExtensionUtils.getNonNull(questionObject.sliderMinimumValue)
        val steps = ExtensionUtils.getNonNull(questionObject.sliderStepsValue)
        if (min < -10000) return true
        else if (min == max) return true
        else if (min > max) return true
        else if (steps + min > max) return true
        else if (max > 10000) return true
        else if (steps > max) return true
        return steps < 1
    }

    /**
     * Turns one stored answer into display text for the question's type. Choice-like types are
     * handled together after the type switch, through isLabelBind. When nothing is found, or the
     * text is the literal "null", the localized no-answer text is returned.
     */
    fun getResponseText(question: Questions, response: Response?, context: Context): String {
        val questionData = response?.responses?.firstOrNull { it.questionId.equals(question.id, true) }
        var questionResponse = ""
        var isLabelBind = false
        when (question.type) {
            "CHECKBOX_CHOICE" -> {
                isLabelBind = true
            }
            "LINEAR_SCALE" -> {
                isLabelBind = true
            }
            "SMILEY" -> {
                isLabelBind = true
            }
            "AGREEMENT" -> {
                isLabelBind = true
            }
            "STAR_RATING_SCALE" -> {
                isLabelBind = true
            }
            "SHORT_TEXT" -> {
                // Appending a null text to a Kotlin string gives "null", which the last check
                // turns into the no-answer text.
                questionResponse += questionData?.text
            }
            "SIGNATURE_QUESTION" -> {
                questionResponse += questionData?.text
            }
            "LONG_TEXT" -> {
                questionResponse += questionData?.text
            }
            "FILE_UPLOAD" -> {
                questionResponse += questionData?.text
            }
            "TIME" -> {
                questionResponse += CommonUtils.convert24HourTo12HourFormat(questionData?.text, context)
            }
            "DATE" -> {
                questionResponse += CommonUtils.convertYearMonthToDateMonth(questionData?.text, context)
            }
            "EMAIL" -> {
                questionResponse += questionData?.text
            }
            "NUMBER" -> {
                questionResponse += questionData?.text
            }
            "RANKING_CHOICE" -> {
                // Ranked choice ids become labels in the order given, separated by commas. A
                // separator is dropped after an unknown id, so labels "X", "" and "Z" give "X,Z".
                val responseData = questionData?.choices
                val responseLabelList = StringBuilder()
                if (responseData != null) {
                    if (responseData.isNotEmpty()) {
                        for (ch in responseData.indices) {
                            responseLabelList.append(getChoiceLabel(responseData[ch], question))
                            if (ch != ExtensionUtils.getNonNull(responseData.size) - 1) {
                                if (getChoiceLabel(responseData[ch], question) == "") {
                                    responseLabelList.append("")
                                } else {
                                    responseLabelList.append(",")
                                }
                            }
                        }
                    }
                }
                questionResponse = responseLabelList.toString()
            }
            "MULTIPLE_CHOICE_GRID" -> {
                val responseLabelList = StringBuilder()
                if (question.rows.isNotEmpty() && question.columns.isNotEmpty()) {
                    for (option in questionData?.gridChoices ?: emptyList()) {
                        // Grid rows are matched with case counted, but columns ignore case.
                        // Answers whose row id is not found are left out, and each pair reads as
                        // "row x column".
                        val row = question.rows.firstOrNull { it.id.equals(option.row, false) }
                        if (row != null) {
                            responseLabelList.append(row.label.toString())
                            responseLabelList.append(" x ")
                            val column =
                                question.columns.firstOrNull { it.id.equals(option.column, true) }
                            responseLabelList.append(column?.label.toString())
                            if (option != questionData?.gridChoices?.last()) {
                                responseLabelList.append(",\n")
                            }
                        }
                    }
                }
                questionResponse = responseLabelList.toString()
            }
            "CHECKBOX_GRID" -> {
                // Each checkbox-grid row lists all of its chosen columns after " x ", separated by
                // commas, with one line per row. When no choices are stored, the text stays empty
                // and becomes the no-answer text.
                if (questionData?.checkBoxGridChoices != null && (questionData.checkBoxGridChoices?.isNotEmpty() == true)) {
                    val responseLabelList = StringBuilder()
                    if (question.rows.isNotEmpty()) {
                        for (option in questionData.checkBoxGridChoices!!) {
                            val row = question.rows.firstOrNull { it.id.equals(option.row, false) }
                            if (row != null) {
                                responseLabelList.append(row.label.toString())
                                responseLabelList.append(" x ")
                                for (columnId in option.columns) {
                                    val columnData =
                                        question.columns.firstOrNull { it.id.equals(columnId, true) }
                                    responseLabelList.append(columnData?.label.toString())
                                    if (columnId != option.columns.last()) {
                                        responseLabelList.append(",")
                                    }
                                }
                                if (option != questionData.checkBoxGridChoices!!.last()) {
                                    responseLabelList.append(",\n")
                                }
                            }
                        }
                    }
                    questionResponse = responseLabelList.toString()
                }
            }
            "PICTURE_QUESTION" -> {
                // A picture answer is shown as the chosen image's URL, found through the choice
                // id.
                val questionResponseData = question.choices.firstOrNull { it.id != null && it.id.equals(questionData?.choice, true) }
                if (questionResponseData != null) {
                    questionResponse = "${questionResponseData.imageUrl}"
                }
            }
            "SLIDER" -> {
                try {
                    // Slider values are shown as whole numbers, so 7.0 becomes "7".
                    if (questionData?.value != null) {
                        questionResponse = "${questionData.value?.toInt()}"
                    }
                } catch (e: NumberFormatException) {
                }
            }
            "DROPDOWN_CHOICE" -> {
                isLabelBind = true
            }
            "MULTIPLE_CHOICE" -> {
                isLabelBind = true
            }
        }
        if (isLabelBind) {
            val responseLabelList = StringBuilder()
            //bind label for response
            if (question.type.equals("CHECKBOX_CHOICE", true)) {
                val responseData = questionData?.choices
                if (responseData != null && responseData.isNotEmpty()) {
                    for (ch in responseData.indices) {
                        responseLabelList.append("* ").append(
                            getChoiceLabel(responseData[ch], question))
                        if (ch != ExtensionUtils.getNonNull(responseData.size) - 1) {
                            responseLabelList.append("\n")
                        }
                    }
                }
                if (!questionData?.others.isNullOrEmpty()) {
                    if (responseLabelList.isNotEmpty()) {
                        responseLabelList.append("\n")
                    }
                    responseLabelList.append("* ").append(questionData?.others).append(" (" + context.getString(R.string.others) + ")")
                }
            }
            //if question is choice type
            else {
                // Single-choice types show the chosen label followed by any others text, with
                // nothing between them.
                if (!questionData?.choice.isNullOrEmpty()) {
                    responseLabelList.append(getChoiceLabel(questionData?.choice, question))
                }
                if (!questionData?.others.isNullOrEmpty()) {
                    responseLabelList.append(questionData?.others).append(" (" + context.getString(R.string.others) + ")")
                }
            }
            //end
            questionResponse = responseLabelList.toString()
        }
        //check invalidate value
        if (questionResponse.isEmpty() || questionResponse.equals("null", ignoreCase = true)) {
            questionResponse = context.getString(R.string.no_answer)
        }
        return questionResponse
    }
}
