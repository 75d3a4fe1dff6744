/*
 * Shows per-option counts as a pie chart in a dialog, with one legend row per option, and lets the
 * user share a JPEG snapshot of the chart container. onCreate inflates the view binding, wires the
 * close and share buttons, then calls setPieChartData with the constructor's list. The binding
 * must be assigned before setPieChartData or shareImageClick runs, since both read it. Sharing
 * hides the share button and shows the question title, waits 300 ms, draws the container into a
 * bitmap, writes it to the cache directory and starts a send intent.
 */
package com.torrafen.views.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateSurveyPieChartBinding
import com.torrafen.modules.OptionModel
import com.torrafen.utils.Helper
import java.io.File
import java.io.FileOutputStream

class PieChartDialog(context: Context, private val optionModelList: List<OptionModel>, val questionTitle :String) : Dialog(context) {

    private lateinit var binding : LayoutInflateSurveyPieChartBinding
    /**
     * Indexed by option position for both chart slices and legend swatches; it holds two identical
     * runs of fifteen colors, so options i and i+15 get the same color.
     */
    val chartColors = intArrayOf(
        Color.parseColor("#1e88e5"),
        Color.parseColor("#00e676"),
        Color.parseColor("#fdd835"),
        Color.parseColor("#FF8348"),
        Color.parseColor("#ff8f00"),
        Color.parseColor("#00b8d4"),
        Color.parseColor("#ff1744"),
        Color.parseColor("#bdbdbd"),
        Color.parseColor("#795548"),
        Color.parseColor("#651fff"),
        Color.parseColor("#33691E"),
        Color.parseColor("#3E2723"),
        Color.parseColor("#64b5f6"),
        Color.parseColor("#880E4F"),
        Color.parseColor("#ffe082"),
        Color.parseColor("#1e88e5"),
        Color.parseColor("#00e676"),
        Color.parseColor("#fdd835"),
        Color.parseColor("#FF8348"),
        Color.parseColor("#ff8f00"),
        Color.parseColor("#00b8d4"),
        Color.parseColor("#ff1744"),
        Color.parseColor("#bdbdbd"),
        Color.parseColor("#795548"),
        Color.parseColor("#651fff"),
        Color.parseColor("#33691E"),
        Color.parseColor("#3E2723"),
        Color.parseColor("#64b5f6"),
        Color.parseColor("#880E4F"),
        Color.parseColor("#ffe082")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutInflateSurveyPieChartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.icClose.setOnClickListener {
            dismiss()
        }

        binding.btnShareSummaryPiechart.setOnClickListener {
            shareImageClick(binding.layoutSummaryPiechartContainer, questionTitle, binding.btnShareSummaryPiechart)
        }
        // Runs after binding is assigned, because setPieChartData reads binding for the legend
        // container.
        setPieChartData(binding.layoutSummaryPieChart, optionModelList)

    }

    /**
     * Adds one pie entry and one legend row per option in list order, so entry i, legend row i and
     * chartColors[i] all describe the same option. Slices show each count as a share of the total,
     * and the library's own legend is turned off in favour of the inflated rows.
     */
    fun setPieChartData(pieChart: PieChart, optionModelList: List<OptionModel>){
        // Each slice value becomes its count over the sum of all counts; for example, counts 3 and
        // 1 are shown as 75 % and 25 % through PercentFormatter.
        pieChart.isUsePercentValues = true
        pieChart.setDrawEntryLabels(false)

        pieChart.isDrawHoleEnabled = true
        pieChart.holeRadius = 40f
        val descriptions = pieChart.description
        descriptions.isEnabled = false

        val chartEntryList = ArrayList<PieEntry>()
        val layoutLegendPieChart = binding.layoutSummaryLegendPieChart
        // Clearing the container keeps legend rows from piling up if this method runs more than
        // once on the same dialog.
        if (layoutLegendPieChart.childCount>0) {
            layoutLegendPieChart.removeAllViews()
        }
        for (i in 0 until optionModelList.size) {
            // The entry label stays empty because entry labels are not drawn; the option label
            // appears only in the legend row.
            chartEntryList.add(PieEntry(optionModelList[i].optionCount.toFloat(), ""))
            //Legend work
            val mView = layoutInflater.inflate(R.layout.layout_inflate_survey_heart_legend_piechart, null)
            val txtLegendTitle = mView.findViewById<TextView>(R.id.txt_legend_title)
            // For example, label "Yes" with count 4 reads "Yes - 4".
            txtLegendTitle.text = optionModelList[i].optionLabel + " - " + optionModelList[i].optionCount.toString()
            layoutLegendPieChart.addView(mView)
            // Only the first 30 options get a swatch color; later rows keep whatever background
            // the legend layout defines.
            if (chartColors.isNotEmpty() && chartColors.size > i)
                mView.findViewById<View>(R.id.txt_legend_color).setBackgroundColor(chartColors[i])
        }
        val pieDataSet = PieDataSet(chartEntryList, "")
        pieDataSet.sliceSpace = 2.5f
        // The full palette is passed, not trimmed to the number of entries.
        pieDataSet.colors = chartColors.toList()

        pieDataSet.yValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
        pieDataSet.xValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE

        pieDataSet.selectionShift = 12f

        val pieData = PieData(pieDataSet)
        pieData.setValueFormatter(PercentFormatter())
        pieData.setValueTextSize(12f)
        pieData.setValueTextColor(Color.WHITE)
        pieData.setValueTypeface(Typeface.DEFAULT_BOLD)
        pieChart.data = pieData
        pieChart.legend.isEnabled = false
        // Redraws with the new data so the slices appear.
        pieChart.invalidate()
        pieChart.notifyDataSetChanged()
    }

    /**
     * Hides the button and shows the title before capture, so the image includes the title but not
     * the share button. The 300 ms delay gives those visibility changes time to lay out and draw
     * before the view is copied. The title and button are restored only after startActivity
     * returns, and only for the pie chart share button.
     */
    private fun shareImageClick(chart: View, questionTitle: String, button: View) {
        var layout: View? = chart
        button.visibility = View.INVISIBLE
        if (button.id == R.id.btn_share_summary_piechart) {
            binding.txtSummaryQuestionTitle3.text = questionTitle
            binding.txtSummaryQuestionTitle3.visibility = View.VISIBLE
        }
        val handler = Handler()
        handler.postDelayed({
            if (layout != null) {
                // The bitmap matches the container's current size; createBitmap needs a width and
                // height above zero, so the container must already be laid out.
                val b = Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.ARGB_8888)
                val c = Canvas(b)
                layout.draw(c)
                try {
                    // A timestamp file name gives each share its own file in the cache directory.
                    val file = File(context.cacheDir, System.currentTimeMillis().toString() + ".jpg")
                    val fOut = FileOutputStream(file)
                    // Quality 20 on the 0–100 JPEG scale keeps the file small at the cost of
                    // visible compression.
                    b.compress(Bitmap.CompressFormat.JPEG, 20, fOut)
                    fOut.flush()
                    fOut.close()
                    file.setReadable(true, false)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // From Android N on, file URIs cannot be handed to other apps, so a content
                    // URI is taken from the FileProvider registered under the package name plus
                    // ".provider"; older versions use the plain file URI.
                    val imageUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                    } else {
                        Uri.fromFile(file)
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                    intent.type = "image/jpg"
                    // Lets the receiving app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    context.startActivity(intent)
                    if (button.id == R.id.btn_share_summary_piechart) {
                        //Send Analytic Events to Firebase
                        Helper.sendFirebaseEvent(
                            context, "SH_share_piechart"
                        )
                        binding.txtSummaryQuestionTitle3.visibility = View.GONE
                        button.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    // If any step above throws, the button stays hidden and the title stays shown,
                    // because they are restored only on the success path.
                    e.printStackTrace()
                }
            }
        }, 300)
    }

}
