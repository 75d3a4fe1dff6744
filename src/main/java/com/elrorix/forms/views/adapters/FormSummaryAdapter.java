/*
 * Turns per-question answer counts into a list of bar charts, one row per FormGraphData, each with
 * a numbered question title and a share button. getView uses the linear-scale chart for item type
 * 5 and the option chart for every other type. Both chart paths parse options and optionCount as
 * JSON arrays and show counts as whole numbers above bars, with y-axis labels blanked. Sharing
 * renders the row's chart to a PNG in the cache directory and sends it with an ACTION_SEND intent.
 * The pie chart methods build slices that include a no-answer slice sized from responseLength.
 */
package com.elrorix.forms.views.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.FileProvider;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.elrorix.forms.R;
import com.elrorix.forms.models.FormGraphData;
import com.elrorix.forms.utils.Helper;
import com.elrorix.forms.views.customViews.FormsAppTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adapter class to display form summary
 */

public class FormSummaryAdapter extends BaseAdapter {

    private final Activity activity;
    private final LayoutInflater inflater;
    private final List<FormGraphData> graphDataList;
    /**
     * Total number of responses; read only by setPieChartData to size the no-answer slice.
     */
    private final int responseLength;
    /**
     * Slice colors; the chart library cycles through them when there are more than ten slices.
     */
    private final int[] pieChartColors;
    /**
     * A single color, so every bar is drawn the same.
     */
    private final int[] barChartColors;

    /**
     * @param activity summary activity
     * @param graphData graph data
     * @param responseLength responses count
     */
    public FormSummaryAdapter(Activity activity, List<FormGraphData> graphData, int responseLength) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        this.graphDataList = graphData;
        this.responseLength = responseLength;

        barChartColors = new int[]{
                Color.parseColor("#00BFA5")
        };

        pieChartColors = new int[]{
                Color.parseColor("#009688"),
                Color.parseColor("#607D8B"),
                Color.parseColor("#2E7D32"),
                Color.parseColor("#00838F"),
                Color.parseColor("#424242"),
                Color.parseColor("#33691E"),
                Color.parseColor("#3E2723"),
                Color.parseColor("#311B92"),
                Color.parseColor("#880E4F"),
                Color.parseColor("#b71c1c")
        };
    }

    @Override
    public int getCount() {
        return graphDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return graphDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the row position as its id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        FormGraphData formGraphData = graphDataList.get(position);

        // Inflates a fresh row on every call instead of reusing the recycled view, so no chart
        // state from another question carries over.
        view = inflater.inflate(R.layout.layout_inflate_bar_chart, null);
        BarChart barChart = (BarChart) view.findViewById(R.id.bar_chart);

        // item type 5 is a linear scale question
        if (formGraphData.itemType == 5) {
            drawBarChartLinearScale(barChart, formGraphData);
        } else {
            drawBarChartCommon(barChart, formGraphData);
        }

        // Binds sharing to this row's own chart instance.
        view.findViewById(R.id.img_share_graph).setOnClickListener(new ShareImageClick(barChart));

        FormsAppTextView questionTxt = (FormsAppTextView) view.findViewById(R.id.txt_chart_question);
        // Rows are numbered from 1, e.g. position 0 shows "1) " before the title.
        int count = position + 1;
        questionTxt.setText(count + ") " + formGraphData.itemTitle);

        return view;
    }

    /**
     * Onclick listener for share image
     */
    private class ShareImageClick implements View.OnClickListener {

        /**
         * Chart captured when the row is bound, so sharing renders what that row shows.
         */
        private final View chart;

        public ShareImageClick(View chart) {
            this.chart = chart;
        }

        @Override
        public void onClick(View view) {
            if (chart != null) {
                // Enables the drawing cache so getDrawingCache returns a bitmap of the chart as
                // currently drawn.
                chart.setDrawingCacheEnabled(true);
                Bitmap bitmap = chart.getDrawingCache();
                try {
                    // The current time in milliseconds names the file, so each share writes a new
                    // PNG in the app cache directory.
                    File file = new File(activity.getCacheDir(), String.valueOf(System.currentTimeMillis()) + ".png");

                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality value of 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                        fos.flush();
                    } finally {
                        // Closed in finally so the stream is released even if compress or flush
                        // throws.
                        fos.close();
                    }
                    // Gives all apps read access to the file, which the plain file Uri used before
                    // Android N depends on.
                    file.setReadable(true, false);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Uri imageUri;
                    // For apps targeting Android N or later, a file Uri in an intent throws, so a
                    // FileProvider content Uri is used; its authority, package name plus
                    // ".provider", must match the provider declared for the app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(activity,
                                activity.getApplicationContext().getPackageName() + ".provider",
                                file);
                    } else {
                        imageUri = Uri.fromFile(file);
                    }

                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.setType("image/png");
                    // Lets the receiving app read the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent);

                    Helper.sendFirebaseEvent(activity, "used_graph_share");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Draw pie chart
     *
     * @param pieChart pie chart obj
     * @param formGraphData graph data
     */
    private void drawPieChart(PieChart pieChart, FormGraphData formGraphData) {
        pieChart.setDrawEntryLabels(false);
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(40);
        pieChart.setRotationAngle(90);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);

        Legend legend = pieChart.getLegend();
        legend.setWordWrapEnabled(true);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(12);
        legend.setTextSize(10);

        setPieChartData(pieChart, formGraphData);
    }

    /**
     * Draw common bar chart
     *
     * @param barChart bar chart obj
     * @param formGraphData graph data
     */
    private void drawBarChartCommon(BarChart barChart, FormGraphData formGraphData) {
        barChart.setDrawValueAboveBar(true);
        // Bars grow in over 1000 ms.
        barChart.animateY(1000);

        Description description = new Description();
        // An empty description replaces the library's default description text.
        description.setText("");
        barChart.setDescription(description);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setTextSize(10);

        ArrayList<BarEntry> yEntries = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(formGraphData.options);
            final JSONArray arrayCounts = new JSONArray(formGraphData.optionCount);
            final JSONArray arrayXLabels = new JSONArray();
            final ArrayList<String> chartLabels = new ArrayList<>();
            // Labels keep 9 characters, or 5 when there are more than 5 options, followed by "..";
            // e.g. "Sometimes often" becomes "Sometimes.." with four options and "Somet.." with
            // six.
            int chartLabelLength = 9;
            if (jsonArray.length() > 5) {
                chartLabelLength = 5;
                xAxis.setTextSize(7);
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getString(i).length() > chartLabelLength) {
                    chartLabels.add(jsonArray.getString(i).substring(0, chartLabelLength) + "..");
                } else {
                    chartLabels.add(jsonArray.getString(i));
                }

                // X positions are plain indexes 0 to n-1, which the label formatter maps back to
                // chartLabels.
                arrayXLabels.put(i);
            }

            for (int j = 0; j < arrayXLabels.length(); j++) {
                // Count j is paired with option j, so both arrays must use the same order.
                yEntries.add(new BarEntry(j, arrayCounts.getInt(j)));
            }

            IAxisValueFormatter xLabelFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Axis values are cast to int to index chartLabels; negative values get no
                    // label.
                    if (value < 0 || value > chartLabels.size()) {
                        return "";
                    }
                    return chartLabels.get((int) value);
                }
            };

            // Blanks every y-axis label on both sides, leaving the counts shown only on the bars.
            IAxisValueFormatter yLabelFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return "";
                }
            };

            IValueFormatter iValueFormatter = new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Shows counts as whole numbers, e.g. 3 rather than 3.0.
                    return String.valueOf((int) value);
                }
            };

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            // Requests one label per option so each bar gets its text.
            xAxis.setLabelCount(chartLabels.size());
            xAxis.setValueFormatter(xLabelFormatter);

            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setValueFormatter(yLabelFormatter);
            leftAxis.setDrawGridLines(false);

            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setValueFormatter(yLabelFormatter);
            rightAxis.setDrawGridLines(false);

            BarDataSet barDataSet = new BarDataSet(yEntries, "");

            barDataSet.setColors(barChartColors);
            barDataSet.setHighlightEnabled(true);
            barDataSet.setValueFormatter(iValueFormatter);

            ArrayList<IBarDataSet> iBarDataSets = new ArrayList<>();
            iBarDataSets.add(barDataSet);

            BarData theData = new BarData(iBarDataSets);
            theData.setValueTextSize(10);
            // Each bar fills 0.9 of its one-unit slot, leaving a small gap between neighbors.
            theData.setBarWidth(0.9f);

            // There is only one unlabeled data set, so the legend is hidden.
            barChart.getLegend().setEnabled(false);
            barChart.setData(theData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draw bar chart for a linear scale question
     *
     * @param barChart bar chart obj
     * @param formGraphData graph data
     */
    private void drawBarChartLinearScale(BarChart barChart, FormGraphData formGraphData) {
        barChart.setDrawValueAboveBar(true);
        barChart.animateY(1000);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);

        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);

        setBarChartData(barChart, formGraphData);
    }

    /**
     * Set data for Pie Chart
     *
     * @param pieChart pie chart obj
     * @param formGraphData graph data
     */
    private void setPieChartData(PieChart pieChart, FormGraphData formGraphData) {
        ArrayList<PieEntry> yEntries = new ArrayList<>();
        ArrayList<String> xEntries = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(formGraphData.options);
            final JSONArray arrayCounts = new JSONArray(formGraphData.optionCount);

            int answered = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                // Zero-count options get no slice or legend entry, but their counts still add to
                // answered.
                if (arrayCounts.getInt(i) > 0) {
                    yEntries.add(new PieEntry(arrayCounts.getInt(i), jsonArray.getString(i) + " ["+ arrayCounts.getInt(i) +"]"));
                }
                answered = answered + arrayCounts.getInt(i);
            }

            // No no-answer slice is added when the counts total responseLength or more.
            if (responseLength > answered) {
                yEntries.add(new PieEntry(responseLength - answered, activity.getString(R.string.no_answer) + " [" + (responseLength - answered) + "]"));
            }

            PieDataSet pieDataSet = new PieDataSet(yEntries, "");
            // Slices are separated by 2.5, a tapped slice moves out by 12, and values and labels
            // are drawn inside the slices.
            pieDataSet.setSliceSpace(2.5f);
            pieDataSet.setColors(pieChartColors);
            pieDataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
            pieDataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
            pieDataSet.setSelectionShift(12);

            PieData pieData = new PieData(pieDataSet);
            pieData.setValueFormatter(new PercentFormatter());
            pieData.setValueTextSize(15);
            pieData.setValueTextColor(Color.WHITE);
            pieData.setValueTypeface(Typeface.DEFAULT_BOLD);

            pieChart.setData(pieData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepare data for Linear scale chart
     *
     * @param barChart barchart obj
     * @param formGraphData graph data
     */
    private void setBarChartData(BarChart barChart, FormGraphData formGraphData) {
        ArrayList<BarEntry> yEntries = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(formGraphData.options);
            final JSONArray arrayCounts = new JSONArray(formGraphData.optionCount);
            final JSONArray arrayXLabels = new JSONArray();
            final ArrayList<String> options = new ArrayList<>();

            // Both ends of the range are included.
            for (int i = jsonArray.getInt(0); i <= jsonArray.getInt(1); i++) {
                options.add(String.valueOf(i));
                arrayXLabels.put(i);
            }

            for (int j = 0; j < arrayXLabels.length(); j++) {
                // Entry j takes count j, so counts run from min upward.
                yEntries.add(new BarEntry(arrayXLabels.getInt(j), arrayCounts.getInt(j)));
            }

            IAxisValueFormatter xLabelFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Axis values are truncated to int, and those outside the scale get no label.
                    if (!options.contains(String.valueOf((int) value))) {
                        return "";
                    }
                    return String.valueOf((int) value);
                }
            };

            IAxisValueFormatter yLabelFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return "";
                }
            };

            IValueFormatter iValueFormatter = new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return String.valueOf((int) value);
                }
            };

            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            // Requests one label per scale value.
            xAxis.setLabelCount(arrayXLabels.length());
            xAxis.setValueFormatter(xLabelFormatter);

            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setValueFormatter(yLabelFormatter);
            leftAxis.setDrawGridLines(false);

            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setValueFormatter(yLabelFormatter);
            rightAxis.setDrawGridLines(false);

            BarDataSet barDataSet = new BarDataSet(yEntries, "");

            barDataSet.setColors(barChartColors);
            barDataSet.setHighlightEnabled(true);
            barDataSet.setValueFormatter(iValueFormatter);

            ArrayList<IBarDataSet> iBarDataSets = new ArrayList<>();
            iBarDataSets.add(barDataSet);

            BarData theData = new BarData(iBarDataSets);
            theData.setValueTextSize(10);
            theData.setBarWidth(0.9f);

            barChart.getLegend().setEnabled(false);
            barChart.setData(theData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
