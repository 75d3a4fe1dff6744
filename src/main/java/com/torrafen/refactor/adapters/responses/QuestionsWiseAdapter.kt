/*
 * Adapts a per-question list of responses for a RecyclerView. For choice, grid, picture, ranking
 * and slider questions, a summary card comes before the responses, and a loading row can come
 * after them. Every method finds the current question by matching questionId against the questions
 * of form.pages[0]. That result decides the view type, the offset from adapter position to list
 * index, and which summary renderer runs. The chosen chart mode is kept in adapter fields so that
 * a rebound summary card shows the same chart, and setQuestionId clears the cached grid view
 * before it triggers a full rebind.
 */
package com.torrafen.refactor.adapters.responses

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.ChoiceSummaryInflateBinding
import com.torrafen.databinding.GridSummaryInflateBinding
import com.torrafen.databinding.InflateLoadingBinding
import com.torrafen.databinding.LayoutInflateBarChartBinding
import com.torrafen.databinding.LayoutInflatePieChartBinding
import com.torrafen.databinding.LayoutInflateStackedBarChartBinding
import com.torrafen.databinding.LayoutInflateTorraFenIndividualResponseBinding
import com.torrafen.databinding.PictureQtSummaryContainerBinding
import com.torrafen.refactor.models.apiResponse.ResponseAnalytics
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.utils.RoundedCornersTransformation
import com.torrafen.refactor.views.customViews.TorraFenTextView
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The list items are only the responses. The summary and loading rows are extra positions that
 * getItemCount and getItemViewType add around them. questionId picks the question being shown;
 * "-1" is handled as a special case that lists responder emails. responseAnalytics is searched by
 * questionId each time a summary card is bound.
 */
class QuestionsWiseAdapter(
    private var questionId: String,
    private var responseCount: Int,
    private val form: Form,
    private val recyclerViewListener: IRecyclerViewListenerKotlin,
    private val context: Context?,
    private val responseAnalytics: List<ResponseAnalytics>?,
) : ListAdapter<Response, RecyclerView.ViewHolder>(ResponsesListAdapter.ResponseDiffCallback) {
    /**
     * The view-type codes must stay distinct, because onCreateViewHolder and onBindViewHolder
     * branch on their exact values.
     */
    private var ITEM_TYPE_RESPONSE = 0
    private val ITEM_TYPE_LOADING = 1
    private val ITEM_TYPE_SUMMARY_CHOICE = 2
    private val ITEM_TYPE_SUMMARY_GRID = 3
    private val ITEM_TYPE_SUMMARY_PICTURE_QT = 4
    private val ITEM_TYPE_SUMMARY_RANKING_QT = 5
    private val ITEM_TYPE_SUMMARY_SLIDER_QT = 6
    /**
     * When this is true, one loading row is appended after all responses. Only setLoading changes
     * it.
     */
    private var isLoading = false
    /**
     * Question type names matched exactly with contains. Every type in this list gets the choice
     * summary card with the sidebar, pie and percentage views.
     */
    val CHOICE_TYPE_LIST = arrayOf(
        "MULTIPLE_CHOICE",
        "CHECKBOX_CHOICE",
        "DROPDOWN_CHOICE",
        "STAR_RATING_SCALE",
        "SMILEY",
        "LINEAR_SCALE"
    )
    val GRID_TYPE_LIST = arrayOf("CHECKBOX_GRID", "MULTIPLE_CHOICE_GRID")
    /**
     * Holds the last chosen choice-summary mode, "SIDEBAR", "PIE_CHART" or "PERCENTAGE". Each
     * setter writes it, so a recycled card is redrawn in the same mode.
     */
    private var defaultSelectedSummary = "SIDEBAR"
    /**
     * Holds the last chosen grid-summary mode, "GRID_CHART", "GRID_BAR" or "GRID_STACK_BAR".
     * setGridSummaryUI reads it to pick which renderer runs on bind.
     */
    private var defaultSelectedSummaryGrid = "GRID_CHART"

    // The summary item, when present, takes the first position in the list
    private fun getRefactoredPosition(question: Questions?, position: Int): Int {
        // For example, with a summary row, adapter position 3 becomes list index 2. Without one,
        // the position is used as it is.
        return position - getSummaryCount(question)
    }

    /**
     * Returns 1 when the question has a summary card and 0 otherwise. It compares type names with
     * case, so "slider" in lowercase gives no summary here.
     */
    private fun getSummaryCount(question: Questions?): Int {
        return if (question != null && (CHOICE_TYPE_LIST.contains(question.type) ||
                    GRID_TYPE_LIST.contains(question.type) ||
                    question.type.equals("PICTURE_QUESTION") ||
                    question.type.equals("RANKING_CHOICE") ||
                    question.type.equals("SLIDER"))
        )
            1
        else
            0
    }

    /**
     * position here is already the list index, not the adapter position. With no question, the row
     * shows the responder email when questionId is "-1" and the no-answer text otherwise.
     */
    private fun responseUI(
        holder: QuestionWiseViewHolder?,
        response: Response?,
        position: Int,
        question: Questions?
    ) {
        if (question != null) {
            val responseText = FormUtils.getResponseText(
                question,
                response,
                holder!!.binding.root.context
            )

            // Images are loaded only when the formatted answer is not the localized no-answer
            // string. In that case responseText is treated as an image URL for Picasso; otherwise
            // the answer is shown as text.
            if ((question.type.equals("PICTURE_QUESTION", true)
                        || question.type.equals("SIGNATURE_QUESTION", true)) &&
                !responseText.equals(context?.getString(R.string.no_answer), true)
            ) {
                if (question.type.equals("PICTURE_QUESTION", true)) {
                    holder.binding.imageView.visibility = View.VISIBLE
                    holder.binding.imageViewSignature.visibility = View.GONE
                    Picasso.get().load(responseText)
                        .transform(RoundedCornersTransformation(8))
                        .placeholder(R.drawable.loading).into(holder.binding.imageView)
                } else {
                    holder.binding.imageView.visibility = View.GONE
                    holder.binding.imageViewSignature.visibility = View.VISIBLE
                    Picasso.get().load(responseText)
                        .transform(RoundedCornersTransformation(8))
                        .placeholder(R.drawable.loading).fit().centerInside()
                        .into(holder.binding.imageViewSignature)
                }
                holder.binding.txtQuizUserInfoText.visibility = View.GONE
                // Counts down from responseCount. With responseCount 10, index 0 shows 10 and
                // index 9 shows 1.
                holder.binding.txtQuizAnswerPercentage.text = (responseCount - position).toString()
            } else {
                holder?.binding?.imageView?.visibility = View.GONE
                holder?.binding?.imageViewSignature?.visibility = View.GONE
                holder?.binding?.txtQuizUserInfoText?.visibility = View.VISIBLE
                holder?.binding?.txtQuizUserInfoText?.text = responseText
            }
        } else {
            // "-1" means no single question is chosen, so each row identifies the responder by
            // email, or "-" when the email is missing.
            if (questionId.equals("-1", true))
                holder?.binding?.txtQuizUserInfoText?.text = response?.responderEmailId ?: "-"
            else
                holder?.binding?.txtQuizUserInfoText?.text =
                    context?.getString(R.string.no_answer)
        }
        holder?.binding?.txtQuizAnswerPercentage?.text = (responseCount - position).toString()
    }

    class QuestionWiseViewHolder(val binding: LayoutInflateTorraFenIndividualResponseBinding) :
        RecyclerView.ViewHolder(binding.root)

    class LoadingViewHolder(val binding: InflateLoadingBinding) :
        RecyclerView.ViewHolder(binding.root)

    class ChoiceSummaryViewHolder(val binding: ChoiceSummaryInflateBinding) :
        RecyclerView.ViewHolder(binding.root)

    class GridSummaryViewHolder(val binding: GridSummaryInflateBinding) :
        RecyclerView.ViewHolder(binding.root)

    class PictureSummaryViewHolder(val binding: PictureQtSummaryContainerBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Draws the saved mode first, then wires the three mode icons to switch the chart in place.
     * Each click also updates defaultSelectedSummary through the setter it calls.
     */
    private fun setChoiceSummaryUI(choiceSummaryViewHolder: ChoiceSummaryViewHolder) {
        val analytics = responseAnalytics?.find {
            it.questionId == questionId
        }
        when (defaultSelectedSummary) {
            "SIDEBAR" -> {
                setSideBarSummary(analytics, choiceSummaryViewHolder)
            }
            "PIE_CHART" -> {
                setPieChart(analytics, choiceSummaryViewHolder)
            }
            "PERCENTAGE" -> {
                setPercentageSummary(analytics, choiceSummaryViewHolder)
            }
        }
        /**
         * The listener captures this bind's analytics, so the shared image reflects the data as it
         * was at bind time.
         */
        choiceSummaryViewHolder.binding.btnShareSummaryText.setOnClickListener {
            shareSummaryImage(choiceSummaryViewHolder, analytics)
        }
        choiceSummaryViewHolder.binding.imageViewPieTop.setOnClickListener {
            setPieChart(analytics, choiceSummaryViewHolder)
        }
        choiceSummaryViewHolder.binding.imageViewSideBar.setOnClickListener {
            setSideBarSummary(analytics, choiceSummaryViewHolder)
        }
        choiceSummaryViewHolder.binding.imageViewPercentage.setOnClickListener {
            setPercentageSummary(analytics, choiceSummaryViewHolder)
        }
        /**
         * The skipped line is written unless analytics exists and the skipped count is zero. Its
         * visibility is left to the mode setters.
         */
        if (analytics == null || analytics.skippedCount != 0L) {
            choiceSummaryViewHolder.binding.skippedText.text =
                context?.getString(R.string.skipped) + " : " + analytics?.skippedCount
        }
    }

    /**
     * Bar mode is paired with the imageViewPieTop icon; the grid icons do not match their names.
     * Nothing is drawn when analytics is null, but the mode and tint still change.
     */
    private fun setGridBarAnalytics(
        analytics: ResponseAnalytics?,
        gridSummaryViewHolder: GridSummaryViewHolder,
        question: Questions?
    ) {
        defaultSelectedSummaryGrid = "GRID_BAR"
        setGridTint(
            gridSummaryViewHolder.binding.imageViewPieTop,
            gridSummaryViewHolder
        )
        analytics?.let {
            val inflateBinding =
                LayoutInflateBarChartBinding.inflate(LayoutInflater.from(context!!))
            FormUtils.setBarGridAnalytics(inflateBinding.layoutSummaryBarChart, it, question)
            gridSummaryViewHolder.binding.layoutSummaryResults.removeAllViews()
            gridSummaryViewHolder.binding.layoutSummaryResults.addView(inflateBinding.root)
            // fitScreen resets any zoom, so the captured bitmap shows the whole chart rather than
            // the zoomed part.
            gridSummaryViewHolder.binding.btnShareSummaryText.setOnClickListener {
                inflateBinding.layoutSummaryBarChart.fitScreen()
                val chartBitmap = inflateBinding.layoutSummaryBarChart.chartBitmap
                shareImageIntent(
                    CommonUtils.getUriFromBitmap(
                        chartBitmap,
                        gridSummaryViewHolder.binding.root.context
                    )
                )
                // Turns zoom back on and limits the view to two x-values after the capture, so the
                // chart on screen stays scrollable.
                inflateBinding.layoutSummaryBarChart.setScaleEnabled(true)
                inflateBinding.layoutSummaryBarChart.setVisibleXRangeMaximum(2f)
            }
        }
    }

    /**
     * A cached grid-chart view. Once it is built it is reused by every later bind until
     * setQuestionId clears it, so switching modes does not rebuild it.
     */
    internal var gridCharResultView: LinearLayout? = null
    /**
     * Tracks the background build of gridCharResultView, so a second bind during the build returns
     * early instead of starting another one.
     */
    private var gridChartJob: Job? = null
    /**
     * Grid-chart mode is paired with the imageViewSideBar icon. The view is built off the main
     * thread the first time and reused after that.
     */
    private fun setGridChart(
        analytics: ResponseAnalytics?,
        question: Questions?,
        gridSummaryViewHolder: GridSummaryViewHolder
    ) {
        defaultSelectedSummaryGrid = "GRID_CHART"
        setGridTint(
            gridSummaryViewHolder.binding.imageViewSideBar,
            gridSummaryViewHolder
        )
        gridSummaryViewHolder.binding.layoutSummaryResults.removeAllViews()
        // The view is built only when analytics exists and no cached view is present. Every other
        // case reuses the cached view.
        if (analytics != null && gridCharResultView == null) {
            // While a build is running, this bind leaves the results area empty. The running job
            // adds the view itself when it finishes.
            if (gridChartJob?.isActive == true) {
                return
            }
            gridSummaryViewHolder.binding.loadingLayout.visibility = View.VISIBLE
            // Building runs on the IO dispatcher in a fresh scope that is not tied to any
            // lifecycle. Only storing and attaching the result is moved back to Main.
            gridChartJob = CoroutineScope(Dispatchers.IO).launch {
                val builtView = FormUtils.setGridAnalyticsUI(
                    question,
                    gridSummaryViewHolder.binding.root.context, analytics, form.responseCount
                )
                // Views may be attached only on the main thread, so the result is added under
                // Dispatchers.Main and the loading layout is hidden.
                withContext(Dispatchers.Main) {
                    gridCharResultView = builtView
                    gridSummaryViewHolder.binding.layoutSummaryResults.removeAllViews()
                    gridSummaryViewHolder.binding.layoutSummaryResults.addView(
                        gridCharResultView
                    )
                    gridSummaryViewHolder.binding.loadingLayout.visibility = View.GONE
                }
            }
        } else {
            gridSummaryViewHolder.binding.layoutSummaryResults.removeAllViews()
            gridCharResultView?.let {
                (it.parent as? ViewGroup)?.removeView(it)
                gridSummaryViewHolder.binding.layoutSummaryResults.addView(it)
            }
            gridSummaryViewHolder.binding.loadingLayout.visibility = View.GONE
        }

        // The share capture expects the cached view to hold a header LinearLayout at child 0 and a
        // HorizontalScrollView at child 1. If either is missing or the view is not built yet, the
        // click does nothing.
        gridSummaryViewHolder.binding.btnShareSummaryText.setOnClickListener {
            val horizontalScrollView: HorizontalScrollView =
                gridCharResultView?.getChildAt(1) as HorizontalScrollView?
                    ?: return@setOnClickListener
            val layout = gridCharResultView?.getChildAt(0) as LinearLayout?
                ?: return@setOnClickListener
            val bitmapForGrid = CommonUtils.getBitmapForGrid(horizontalScrollView, layout)
            shareImageIntent(
                CommonUtils.getUriFromBitmap(
                    bitmapForGrid, gridSummaryViewHolder.binding.root.context
                )
            )
        }
    }

    /**
     * Stacked-bar mode is paired with the imageViewPercentage icon. A new chart is inflated on
     * every call and replaces whatever the results area held.
     */
    private fun setGridStackBar(
        question: Questions?,
        analytics: ResponseAnalytics?,
        gridSummaryViewHolder: GridSummaryViewHolder
    ) {
        defaultSelectedSummaryGrid = "GRID_STACK_BAR"
        setGridTint(
            gridSummaryViewHolder.binding.imageViewPercentage,
            gridSummaryViewHolder
        )
        val inflateBinding =
            LayoutInflateStackedBarChartBinding.inflate(LayoutInflater.from(context!!))
        FormUtils.setStackedBar(
            inflateBinding.layoutSummaryBarChart,
            question,
            analytics,
            form.responseCount
        )
        gridSummaryViewHolder.binding.layoutSummaryResults.removeAllViews()
        gridSummaryViewHolder.binding.layoutSummaryResults.addView(inflateBinding.root)
        // Captures the chart as it is drawn, with no zoom reset, unlike the bar mode.
        gridSummaryViewHolder.binding.btnShareSummaryText.setOnClickListener {
            val chartBitmap = inflateBinding.layoutSummaryBarChart.chartBitmap
            shareImageIntent(
                CommonUtils.getUriFromBitmap(chartBitmap, gridSummaryViewHolder.binding.root.context)
            )
        }
    }

    /**
     * Resolves analytics and the question once per bind. The click listeners reuse those values,
     * so a mode switch does not look them up again.
     */
    private fun setGridSummaryUI(gridSummaryViewHolder: GridSummaryViewHolder) {
        val analytics = responseAnalytics?.find {
            it.questionId == questionId
        }
        // Questions are looked up only on the first page and matched by id without regard to case.
        // A question on any other page resolves to null.
        val question = form.pages[0]
            .questions.find {
                it.id.equals(questionId, true)
            }
        when (defaultSelectedSummaryGrid) {
            "GRID_CHART" -> {
                setGridChart(analytics, question, gridSummaryViewHolder)
            }
            "GRID_BAR" -> {
                setGridBarAnalytics(analytics, gridSummaryViewHolder, question)
            }
            "GRID_STACK_BAR" -> {
                setGridStackBar(question, analytics, gridSummaryViewHolder)
            }
        }
        gridSummaryViewHolder.binding.imageViewSideBar.setOnClickListener {
            setGridChart(analytics, question, gridSummaryViewHolder)
        }
        gridSummaryViewHolder.binding.imageViewPieTop.setOnClickListener {
            setGridBarAnalytics(analytics, gridSummaryViewHolder, question)
        }
        gridSummaryViewHolder.binding.imageViewPercentage.setOnClickListener {
            setGridStackBar(question, analytics, gridSummaryViewHolder)
        }

        // Unlike the choice card, the grid card also makes the skipped line visible here, because
        // no grid mode setter hides it.
        if (analytics == null || analytics.skippedCount != 0L) {
            gridSummaryViewHolder.binding.skippedText.text =
                context?.getString(R.string.skipped) + " : " + analytics?.skippedCount
            gridSummaryViewHolder.binding.skippedText.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the tint and background on all three grid icons, then highlights only the one given.
     * This keeps exactly one mode marked.
     */
    private fun setGridTint(imageView: ImageView, gridSummaryViewHolder: GridSummaryViewHolder) {
        gridSummaryViewHolder.binding.imageViewPieTop.imageTintList = null
        gridSummaryViewHolder.binding.imageViewPercentage.imageTintList = null
        gridSummaryViewHolder.binding.imageViewSideBar.imageTintList = null
        gridSummaryViewHolder.binding.imageViewPieTop.background = null
        gridSummaryViewHolder.binding.imageViewPercentage.background = null
        gridSummaryViewHolder.binding.imageViewSideBar.background = null
        imageView.imageTintList = context?.let {
            ContextCompat.getColorStateList(
                it, R.color.white
            )
        }
        imageView.background = context?.let {
            ContextCompat.getDrawable(
                it, R.drawable.curved_dark_blue_bg
            )
        }
    }

    /**
     * Hides the others button and the skipped line, because percentage mode offers others through
     * a tagged "OTHERS_VIEW_ALL" view that FormUtils may add inside the results.
     */
    private fun setPercentageSummary(
        analytics: ResponseAnalytics?,
        choiceSummaryViewHolder: ChoiceSummaryViewHolder
    ) {
        choiceSummaryViewHolder.binding.buttonSummaryViewOthers.visibility = View.GONE
        choiceSummaryViewHolder.binding.skippedText.visibility = View.GONE
        defaultSelectedSummary = "PERCENTAGE"
        setTintOnIcon(choiceSummaryViewHolder.binding.imageViewPercentage, choiceSummaryViewHolder)
        analytics?.let {
            FormUtils.setPercentageSummary(
                it,
                choiceSummaryViewHolder.binding.layoutSummaryResults,
                form.responseCount
            )
        }
        // The tagged view exists only if FormUtils created it. When it is absent, no others dialog
        // can be opened from this mode.
        val view =
            choiceSummaryViewHolder.binding.layoutSummaryResults.findViewWithTag<TorraFenTextView?>(
                "OTHERS_VIEW_ALL"
            )
        if (view != null) {
            view.setOnClickListener {
                val othersValues = analytics?.othersAnalytics?.values ?: emptyList<String>()
                showOthersList(othersValues)
            }
        }
    }

    /**
     * The results are drawn only when analytics is found, but the share button is wired either
     * way.
     */
    private fun setPictureQTSummaryUI(pictureSummaryViewHolder: PictureSummaryViewHolder) {
        val analytics = responseAnalytics?.find {
            it.questionId == questionId
        }
        if (analytics != null) {
            FormUtils.setPictureQTAnalytics(
                pictureSummaryViewHolder.binding.layoutSummaryResults,
                pictureSummaryViewHolder.binding.root.context,
                analytics,
                null,
                form
            )
        }
        pictureSummaryViewHolder.binding.btnShareSummaryText.setOnClickListener {
            shareSummary(pictureSummaryViewHolder)
        }
    }

    /**
     * Clears any earlier chart before adding a newly inflated pie chart. With null analytics, the
     * old content stays and only the mode and tint change.
     */
    private fun setPieChart(
        analytics: ResponseAnalytics?,
        choiceSummaryViewHolder: ChoiceSummaryViewHolder
    ) {
        choiceSummaryViewHolder.binding.buttonSummaryViewOthers.visibility = View.GONE
        choiceSummaryViewHolder.binding.skippedText.visibility = View.GONE
        defaultSelectedSummary = "PIE_CHART"
        setTintOnIcon(choiceSummaryViewHolder.binding.imageViewPieTop, choiceSummaryViewHolder)
        analytics?.let {
            if (choiceSummaryViewHolder.binding.layoutSummaryResults.childCount > 0) {
                choiceSummaryViewHolder.binding.layoutSummaryResults.removeAllViews()
            }
            val inflateBinding =
                LayoutInflatePieChartBinding.inflate(LayoutInflater.from(context!!))
            FormUtils.setPieChartData(
                inflateBinding.layoutSummaryPieChart,
                it,
                inflateBinding.layoutSummaryLegendPieChart,
                context
            )
            choiceSummaryViewHolder.binding.layoutSummaryResults.addView(inflateBinding.root)
        }
    }

    /**
     * Reuses the picture-summary holder layout. Only the FormUtils renderer differs from the
     * picture summary.
     */
    private fun setRankingQTSummaryUI(pictureSummaryViewHolder: PictureSummaryViewHolder) {
        val analytics = responseAnalytics?.find {
            it.questionId == questionId
        }
        if (analytics != null) {
            FormUtils.setRankingAnalyticsUI(
                pictureSummaryViewHolder.binding.layoutSummaryResults,
                pictureSummaryViewHolder.binding.root.context,
                analytics,
                null
            )
        }
        pictureSummaryViewHolder.binding.btnShareSummaryText.setOnClickListener {
            shareSummary(pictureSummaryViewHolder)
        }
    }

    /**
     * The skipped line is shown unless analytics exists with a skipped count of zero. The mode is
     * saved before drawing, so a rebind repeats sidebar mode.
     */
    private fun setSideBarSummary(
        analytics: ResponseAnalytics?,
        choiceSummaryViewHolder: ChoiceSummaryViewHolder
    ) {
        if (analytics != null && analytics.skippedCount == 0L)
            choiceSummaryViewHolder.binding.skippedText.visibility = View.GONE
        else
            choiceSummaryViewHolder.binding.skippedText.visibility = View.VISIBLE
        defaultSelectedSummary = "SIDEBAR"
        setTintOnIcon(choiceSummaryViewHolder.binding.imageViewSideBar, choiceSummaryViewHolder)
        analytics?.run {
            FormUtils.setOptionTypeAnswersAnalyticsUI(
                choiceSummaryViewHolder.binding.layoutSummaryResults,
                choiceSummaryViewHolder.binding.root.context,
                this,
                form.responseCount
            )
        }

        // A null others count is treated as 0 through getNonNullLong, so the button appears only
        // when at least one "other" answer exists.
        if (ExtensionUtils.getNonNullLong(analytics?.othersAnalytics?.count) > 0) {
            choiceSummaryViewHolder.binding.buttonSummaryViewOthers.visibility = View.VISIBLE
            choiceSummaryViewHolder.binding.buttonSummaryViewOthers.setOnClickListener {
                val othersValues = analytics?.othersAnalytics?.values
                    ?: emptyList<String>()
                showOthersList(othersValues)
            }
        } else
            choiceSummaryViewHolder.binding.buttonSummaryViewOthers.visibility = View.GONE
    }

    /**
     * Clears the results and redraws on every bind, so repeated binds do not stack slider views.
     */
    private fun setSliderSummary(holder: PictureSummaryViewHolder) {
        holder.binding.layoutSummaryResults.removeAllViews()
        holder.binding.imageViewSideBar.setImageResource(R.drawable.side_chart_icon_top)
        val analytics = responseAnalytics?.find { responseAnalytic ->
            responseAnalytic.questionId == questionId
        }
        // The question is found through the analytics entry's questionId rather than the
        // adapter's. With no analytics this compares against null, so no question is found.
        val question = form.pages[0]
            .questions.find { questions1 ->
                questions1.id.equals(analytics?.questionId, true)
            }
        val sliderAnalytics =
            FormUtils.setSliderSummary(question, analytics, form, holder.binding.root.context)
        holder.binding.layoutSummaryResults.addView(sliderAnalytics.root)
        holder.binding.btnShareSummaryText.setOnClickListener {
            shareSummary(holder)
        }
    }

    /**
     * The choice-card counterpart of setGridTint. It resets all three icons and then highlights
     * the selected one in white on the dark rounded background.
     */
    private fun setTintOnIcon(
        imageView: ImageView,
        choiceSummaryViewHolder: ChoiceSummaryViewHolder
    ) {
        choiceSummaryViewHolder.binding.imageViewPieTop.imageTintList = null
        choiceSummaryViewHolder.binding.imageViewPercentage.imageTintList = null
        choiceSummaryViewHolder.binding.imageViewSideBar.imageTintList = null
        choiceSummaryViewHolder.binding.imageViewPieTop.background = null
        choiceSummaryViewHolder.binding.imageViewPercentage.background = null
        choiceSummaryViewHolder.binding.imageViewSideBar.background = null
        imageView.imageTintList = context?.let {
            ContextCompat.getColorStateList(
                it, R.color.white
            )
        }
        imageView.background = context?.let {
            ContextCompat.getDrawable(
                it, R.drawable.curved_dark_blue_bg
            )
        }
    }

    /**
     * Sends the image to any app that accepts image/jpg. Each share is logged as an analytics
     * event first.
     */
    private fun shareImageIntent(imageUri: Uri?) {
        FirebaseUtils.logEvent(context, "sh_question_summary_image_share")
        val intent = Intent(Intent.ACTION_SEND)
        // Needed because context is only a Context, and starting an activity from a non-Activity
        // context requires a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
        intent.type = "image/jpg"
        // Lets the receiving app read the content URI without holding its own permission to it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context?.startActivity(intent)
    }

    /**
     * Prepares the card for capture by hiding the share button and showing the question title.
     * After 300 ms the whole share container is drawn into a bitmap, shared, and the card is put
     * back.
     */
    private fun shareSummary(pictureSummaryViewHolder: PictureSummaryViewHolder) {
        val question = form.pages[0]
            .questions.find {
                it.id.equals(questionId, true)
            }
        pictureSummaryViewHolder.binding.btnShareSummaryText.visibility = View.INVISIBLE
        pictureSummaryViewHolder.binding.txtSummaryQuestionTitle1.text = question?.title
        pictureSummaryViewHolder.binding.txtSummaryQuestionTitle1.visibility = View.VISIBLE
        // The delay gives the hide and show changes time to be laid out before the container is
        // drawn. The bitmap uses the container's size at that moment.
        Handler(Looper.getMainLooper()).postDelayed({
            val shareContainer = pictureSummaryViewHolder.binding.shareContainer
            val bitmap = Bitmap.createBitmap(
                shareContainer.width,
                shareContainer.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            shareContainer.draw(canvas)
            shareImageIntent(
                CommonUtils.getUriFromBitmap(
                    bitmap,
                    pictureSummaryViewHolder.binding.root.context
                )
            )
            pictureSummaryViewHolder.binding.btnShareSummaryText.visibility = View.VISIBLE
            pictureSummaryViewHolder.binding.txtSummaryQuestionTitle1.visibility = View.GONE
        }, 300)
    }

    /**
     * The choice-card version of shareSummary. It also hides the others button and the
     * percentage-mode "view all" view, so the image shows only the summary.
     */
    private fun shareSummaryImage(
        choiceSummaryViewHolder: ChoiceSummaryViewHolder,
        analytics: ResponseAnalytics?
    ) {
        val question = form.pages[0]
            .questions.find {
                it.id.equals(questionId, true)
            }
        choiceSummaryViewHolder.binding.btnShareSummaryText.visibility = View.INVISIBLE
        choiceSummaryViewHolder.binding.buttonSummaryViewOthers.visibility = View.INVISIBLE
        choiceSummaryViewHolder.binding.txtSummaryQuestionTitle1.text = question?.title
        choiceSummaryViewHolder.binding.txtSummaryQuestionTitle1.visibility = View.VISIBLE
        // Only percentage mode has this tagged view. In other modes the lookup returns null and
        // nothing changes.
        choiceSummaryViewHolder.binding.layoutSummaryResults.findViewWithTag<TorraFenTextView?>("OTHERS_VIEW_ALL")
            ?.visibility = View.INVISIBLE
        Handler(Looper.getMainLooper()).postDelayed({
            val shareContainer = choiceSummaryViewHolder.binding.shareContainer
            val bitmap = Bitmap.createBitmap(
                shareContainer.width,
                shareContainer.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            shareContainer.draw(canvas)
            shareImageIntent(
                CommonUtils.getUriFromBitmap(
                    bitmap,
                    choiceSummaryViewHolder.binding.root.context
                )
            )
            choiceSummaryViewHolder.binding.btnShareSummaryText.visibility = View.VISIBLE
            // The others controls are restored only for the mode that owns them and only when
            // there are other answers. This matches what setSideBarSummary and
            // setPercentageSummary would have shown.
            if (defaultSelectedSummary.equals("SIDEBAR", true) &&
                ExtensionUtils.getNonNullLong(analytics?.othersAnalytics?.count) > 0
            ) {
                choiceSummaryViewHolder.binding.buttonSummaryViewOthers.visibility = View.VISIBLE
            }
            if (defaultSelectedSummary.equals("PERCENTAGE", true) &&
                ExtensionUtils.getNonNullLong(analytics?.othersAnalytics?.count) > 0
            ) {
                choiceSummaryViewHolder.binding.layoutSummaryResults.findViewWithTag<TorraFenTextView?>(
                    "OTHERS_VIEW_ALL"
                )?.visibility = View.VISIBLE
            }
            choiceSummaryViewHolder.binding.txtSummaryQuestionTitle1.visibility = View.GONE
        }, 300)
    }

    /**
     * Lists the free-text "other" answers in a dialog, one line per answer. An empty list opens an
     * empty dialog.
     */
    private fun showOthersList(othersList: List<String>) {
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(context?.getString(R.string.other_answers))
        val arrayAdapter =
            context?.run {
                ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_list_item_1
                )
            }
        for (i in othersList.indices) {
            arrayAdapter?.add(othersList[i])
        }
        // The item click handler does nothing, so the list is for reading only.
        builder.setAdapter(arrayAdapter) { _, _ -> }
        builder.show()
    }

    /**
     * Shows the response's submit time as a date and time. A value that cannot be parsed becomes
     * 0, which is then formatted like any other time.
     */
    private fun submitTime(response: Response?, holder: QuestionWiseViewHolder?) {
        val submitTime: Long = try {
            ExtensionUtils.getNonNullLong(response?.submitTime?.toLong())
        } catch (e: NumberFormatException) {
            0
        }
        holder?.binding?.txtQuizAnswerTime?.text =
            CommonUtils.convertMillisToDateTime(context, submitTime, true)
    }

    /**
     * Total rows are the responses, plus 1 for a loader when loading, plus 1 for a summary when
     * the type has one. For example, 3 responses, loading, and a choice question give 5. Any
     * exception in the lookup, such as an empty pages list, returns 0.
     */
    override fun getItemCount(): Int {
        try {
            val question = form.pages[0]
                .questions.find {
                    it.id.equals(questionId, true)
                }
            return super.getItemCount() + (if (isLoading) 1 else 0) + getSummaryCount(question)
        } catch (e: Exception) {
            return 0
        }
    }

    /**
     * Checking for the loader first makes the last row the loader even when it is also position 0.
     * For example, with no responses, loading, and no summary, position 0 is the loader. Picture,
     * ranking and slider types are compared without case here, unlike in getSummaryCount.
     */
    override fun getItemViewType(position: Int): Int {
        val question = form.pages[0]
            .questions.find {
                it.id.equals(questionId, true)
            }
        return if (question != null) {
            when {
                // The loader is always the final position, after the summary and all responses.
                isLoading && position == itemCount - 1 -> ITEM_TYPE_LOADING
                CHOICE_TYPE_LIST.contains(question.type) -> {
                    if (position == 0)
                        ITEM_TYPE_SUMMARY_CHOICE
                    else
                        ITEM_TYPE_RESPONSE
                }
                GRID_TYPE_LIST.contains(question.type) -> {
                    if (position == 0)
                        ITEM_TYPE_SUMMARY_GRID
                    else
                        ITEM_TYPE_RESPONSE
                }
                question.type.equals("PICTURE_QUESTION", true) -> {
                    if (position == 0)
                        ITEM_TYPE_SUMMARY_PICTURE_QT
                    else
                        ITEM_TYPE_RESPONSE
                }
                question.type.equals("RANKING_CHOICE", true) -> {
                    if (position == 0)
                        ITEM_TYPE_SUMMARY_RANKING_QT
                    else
                        ITEM_TYPE_RESPONSE
                }
                question.type.equals("SLIDER", true) -> {
                    if (position == 0)
                        ITEM_TYPE_SUMMARY_SLIDER_QT
                    else
                        ITEM_TYPE_RESPONSE
                }
                else -> ITEM_TYPE_RESPONSE
            }
        } else if (questionId.equals("-1", true)) {
            // With no matching question, "-1" still lists responses by email. Any other id maps
            // every row to the loading type.
            if (isLoading && position == itemCount - 1) ITEM_TYPE_LOADING else ITEM_TYPE_RESPONSE
        } else {
            ITEM_TYPE_LOADING
        }
    }

    /**
     * The view type is recomputed from the position so that binding matches creation. Loader rows
     * need no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == ITEM_TYPE_RESPONSE) {
            val question = form.pages[0]
                .questions.find {
                    it.id.equals(questionId, true)
                }
            // Shifts past the summary row so getItem receives a list index. The same index goes to
            // the click listener, so callers get list indices rather than adapter positions.
            val refactoredPosition = getRefactoredPosition(question, position)
            getItem(refactoredPosition).let {
                val holderQuestionWiseViewHolder = (holder as QuestionWiseViewHolder?)
                submitTime(it, holderQuestionWiseViewHolder)
                responseUI(
                    holderQuestionWiseViewHolder,
                    it,
                    refactoredPosition,
                    question
                )
                holderQuestionWiseViewHolder?.binding?.root?.setOnClickListener {
                    recyclerViewListener.onItemClickListener(
                        refactoredPosition, it
                    )
                }
            }
        } else if (itemViewType != ITEM_TYPE_LOADING) {
            if (itemViewType == ITEM_TYPE_SUMMARY_CHOICE) {
                setChoiceSummaryUI((holder as ChoiceSummaryViewHolder?)!!)
            } else if (itemViewType == ITEM_TYPE_SUMMARY_GRID) {
                setGridSummaryUI((holder as GridSummaryViewHolder?)!!)
            } else if (itemViewType == ITEM_TYPE_SUMMARY_PICTURE_QT) {
                setPictureQTSummaryUI((holder as PictureSummaryViewHolder?)!!)
            } else if (itemViewType == ITEM_TYPE_SUMMARY_RANKING_QT) {
                setRankingQTSummaryUI((holder as PictureSummaryViewHolder?)!!)
            } else if (itemViewType == ITEM_TYPE_SUMMARY_SLIDER_QT) {
                setSliderSummary((holder as PictureSummaryViewHolder?)!!)
            }
        }
    }

    /**
     * Picture, ranking and slider summaries share one container layout. Their bind methods fill it
     * differently.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_RESPONSE) {
            val inflate =
                LayoutInflateTorraFenIndividualResponseBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            QuestionWiseViewHolder(inflate)
        } else if (viewType == ITEM_TYPE_LOADING) {
            val loadingBinding = InflateLoadingBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            LoadingViewHolder(loadingBinding)
        } else if (viewType == ITEM_TYPE_SUMMARY_CHOICE) {
            val choiceSummaryBinding = ChoiceSummaryInflateBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            ChoiceSummaryViewHolder(choiceSummaryBinding)
        } else if (viewType == ITEM_TYPE_SUMMARY_PICTURE_QT ||
            viewType == ITEM_TYPE_SUMMARY_RANKING_QT ||
            viewType == ITEM_TYPE_SUMMARY_SLIDER_QT
        ) {
            val binding = PictureQtSummaryContainerBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            PictureSummaryViewHolder(binding)
        } else if (viewType == ITEM_TYPE_SUMMARY_GRID) {
            val binding = GridSummaryInflateBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            GridSummaryViewHolder(binding)
        } else {
            // Reached only if getItemViewType returns a code that none of the branches handle.
            throw IllegalArgumentException("Unknown view type")
        }
    }

    /**
     * Notifies only on a real change, so calling it twice with the same value does nothing.
     * isLoading is updated before notifying, so itemCount already reflects the new state.
     */
    fun setLoading(loading: Boolean) {
        val wasLoading = this.isLoading
        this.isLoading = loading
        if (wasLoading != loading) {
            if (loading) {
                notifyItemInserted(itemCount - 1)
            } else {
                notifyItemRemoved(itemCount)
            }
        }
    }

    /**
     * A null id is ignored, and an id equal to the current one without regard to case causes no
     * rebind.
     */
    fun setQuestionId(questionId: String?) {
        questionId?.let {
            if (!this.questionId.equals(it, true)) {
                // Drops the cached grid view, because it belongs to the previous question and
                // would otherwise be reused by setGridChart.
                gridChartJob?.cancel()
                gridCharResultView = null
                this.questionId = it
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Passes the list straight to ListAdapter, which diffs it with ResponseDiffCallback. The
     * summary and loader rows are not part of the list and are added by getItemCount.
     */
    override fun submitList(list: MutableList<Response>?) {
        super.submitList(list)
    }
}
