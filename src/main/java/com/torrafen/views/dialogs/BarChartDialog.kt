/*
 * Shows a dialog with a bar chart of how often each option was picked, and lets the user share a
 * snapshot of it. onCreate inflates the binding, wires the close and share buttons, then calls
 * setBarChart, which turns each option into one bar in list order. shareImageClick hides the share
 * button and shows the question title. After a short delay it draws the chart container into a
 * bitmap, saves it as a JPEG in the cache folder and starts a send intent with it. It then
 * restores the views.
 */
package com.torrafen.views.dialogs

import android.app.Dialog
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
import android.view.View
import androidx.core.content.FileProvider
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenBarChartBinding
import com.torrafen.modules.OptionModel
import com.torrafen.utils.Helper
import org.json.JSONArray
import java.io.File
import java.io.FileOutputStream
import java.util.Collections

/**
 * Each OptionModel becomes one bar at x = its list index. questionTitle is shown only in the
 * shared image.
 */
class BarChartDialog(context: Context,  private val optionModelList: List<OptionModel>, val questionTitle: String) :
    Dialog(
        context
    ) {

    /**
     *
     * Bar chart color scheme
     */
    private val barChartColorScheme = intArrayOf(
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

    /**
     * Set only in onCreate, so shareImageClick and setBarChart must not run before the dialog is
     * created.
     */
    private lateinit var binding: LayoutInflateTorraFenBarChartBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutInflateTorraFenBarChartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.icClose.setOnClickListener { dismiss() }

        // Share the barchart with summary title
        binding.btnShareSummaryBarchart.setOnClickListener {
            // The whole container is captured, not just the chart, so the title shown inside it
            // appears in the shared image.
            shareImageClick(
                binding.layoutSummaryBarchatContainer,
                questionTitle,
                binding.btnShareSummaryBarchart
            )
        }

        // set BarChart
        setBarChart(binding.layoutSummaryBarChart, optionModelList)
    }

    /**
     * The share button is hidden first so it does not appear in the captured image. The title is
     * shown only when the button is the bar chart share button.
     */
    private fun shareImageClick(view: View, questionTitle: String, shareButton: View) {
        // Load summary question with image and share
        shareButton.visibility = View.INVISIBLE
        if (shareButton.id == R.id.btn_share_summary_barchart) {
            binding.txtSummaryQuestionTitle2.text = questionTitle
            binding.txtSummaryQuestionTitle2.visibility = View.VISIBLE
        }
        val handler = Handler(Looper.getMainLooper())
        val finalShareButton = shareButton
        // The 300 ms delay gives the visibility changes time to be laid out before the view is
        // drawn into the bitmap.
        handler.postDelayed({
            val returnedBitmap = Bitmap.createBitmap(
                view.width,
                view.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(returnedBitmap)
            view.draw(canvas)
            try {
                // The name comes from the current time in milliseconds, so each share writes a new
                // file in the cache folder.
                val cachePath = File(context.cacheDir, System.currentTimeMillis().toString() + ".jpg")
                val out = FileOutputStream(cachePath)
                // Quality 20 out of 100 keeps the shared file small at the cost of image detail.
                returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 20, out)
                out.flush()
                out.close()
                cachePath.setReadable(true, false)
                val intent = Intent(Intent.ACTION_SEND)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // From API 24, a content URI from FileProvider is used, and its authority is the
                // package name plus ".provider". Older versions pass a plain file URI.
                val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(
                        context,
                        context.packageName + ".provider",
                        cachePath
                    )
                } else {
                    Uri.fromFile(cachePath)
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.type = "image/jpg"
                // Lets the receiving app read the content URI without holding storage permission
                // itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(intent)
                // On success the title is hidden again and the button is shown again. The catch
                // block below does the same, so the dialog returns to its normal look either way.
                if (finalShareButton.id == R.id.btn_share_summary_barchart) {
                    Helper.sendFirebaseEvent(getContext(), "SH_share_barchart")
                    findViewById<View>(R.id.txt_summary_question_title_2).visibility = View.GONE
                    findViewById<View>(R.id.btn_share_summary_barchart).visibility = View.VISIBLE
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                if (finalShareButton.id == R.id.btn_share_summary_barchart) {
                    findViewById<View>(R.id.txt_summary_question_title_2).visibility = View.GONE
                }
                finalShareButton.visibility = View.VISIBLE
            }
        }, 300L)
    }

    /**
     * Fills the bar chart with the option counts
     */
    private fun setBarChart(barChart: BarChart, optionModelList: List<OptionModel>) {
        val yValues = ArrayList<BarEntry>()
        val optionList = JSONArray()
        val optionTitleDisplayList = ArrayList<String>()
        val optionCounter = ArrayList<Int>()
        // Labels longer than the limit are cut and "..". is added. The limit is 9 characters, or 5
        // when there are more than five options. For example, "Photosynthesis" becomes
        // "Photosynt.." with three options, and "Photo.." with six.
        var labelLength = 9
        barChart.setDrawValueAboveBar(true)
        barChart.animateY(1000)

        // Make descriptions blank
        val description = Description()
        description.text = ""
        barChart.description = description

        // Xaxis
        val xAxis = barChart.xAxis
        xAxis.textSize = 10f
        if (optionModelList.size > 5) {
            labelLength = 5
            xAxis.textSize = 7f
        }
        for (i in optionModelList.indices) {
            // Every optionLabel must be non-null here, because the !! throws on null.
            if (optionModelList[i].optionLabel?.length!! > labelLength) {
                optionTitleDisplayList.add(optionModelList[i].optionLabel?.substring(
                    0,
                    labelLength
                ).toString() + "..")
            } else {
                optionModelList[i].optionLabel?.let { optionTitleDisplayList.add(it) }
            }
            // optionList only holds the indices 0 to n-1. Its length sets how many bars the next
            // loop adds.
            optionList.put(i)
        }

        // Amount value on the bar
        for (i in 0 until optionList.length()) {
            // The x value is the option index, which the x axis formatter uses to look up the
            // matching label.
            yValues.add(BarEntry(i.toFloat(), optionModelList[i].optionCount.toFloat()))
            optionCounter.add(optionModelList[i].optionCount)
        }
        // Maps a bar's x position back to its shortened label. Values outside the label range get
        // an empty string, so no label is drawn there.
        val xAxisFormatter = IAxisValueFormatter { value, axis ->
            if (value < 0 || value >= optionTitleDisplayList.size) "" else optionTitleDisplayList[value.toInt()]
        }
        val nothingAxisFormatter = IAxisValueFormatter { value, axis -> "" }
        // Prints the count as a float, so a count of 3 is shown above its bar as "3.0".
        val nothingDataFormatter = IValueFormatter { value, entry, dataSetIndex, viewPortHandler -> value.toString() }
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.labelCount = optionTitleDisplayList.size
        xAxis.valueFormatter = xAxisFormatter

        // Y axis
        val yAxis = barChart.axisLeft
        yAxis.valueFormatter = nothingAxisFormatter
        yAxis.setDrawGridLines(false)
        // The top of the axis is set to the largest count, so the tallest bar reaches it.
        // Collections.max needs at least one option, because it throws on an empty list.
        yAxis.axisMaximum = Collections.max(optionCounter).toFloat()
        yAxis.axisMinimum = 0f

        // Right axis
        val rightAxis = barChart.axisRight
        rightAxis.valueFormatter = nothingAxisFormatter
        rightAxis.setDrawGridLines(false)

        // set data for barchart
        val barDataSet = BarDataSet(yValues, "")
        // Colors are given to bars in order. The second half of the scheme repeats the first
        // fifteen colors.
        barDataSet.setColors(*barChartColorScheme)
        barDataSet.isHighlightEnabled = true
        barDataSet.valueFormatter = nothingDataFormatter
        val dataSets: MutableList<IBarDataSet> = ArrayList()
        dataSets.add(barDataSet)
        val barData = BarData(dataSets)
        barData.setValueTextSize(10f)
        // Bars sit 1 unit apart on x, so a width of 0.9 leaves a 0.1 gap between neighbouring
        // bars.
        barData.barWidth = 0.9f
        barChart.legend.isEnabled = false
        barChart.data = barData
    }

}
