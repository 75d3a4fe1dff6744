/*
 * Turns a list of per-question answer data into list rows, each holding a chart, a numbered
 * question title and a share button. getView picks a bar chart for items of type 5 and a pie chart
 * for any other type. The draw methods set the chart styling, then hand off to the matching
 * set-data method, which parses the JSON strings in options and optionCount. The pie path also
 * uses responseLength to add a slice for responses that picked no option. Tapping the share icon
 * saves the chart as a PNG in the cache directory, sends it with ACTION_SEND and logs an analytics
 * event.
 */
package com.elrorix.forms.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.elrorix.forms.FormGraphData;
import com.elrorix.forms.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds the activity for resources, cache files, starting the share intent and analytics.
 */
public class FormSummaryAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<FormGraphData> graphDataList;
    private final LayoutInflater inflater;
    private final int[] barChartColors;
    private final int[] pieChartColors;
    /**
     * Total number of responses, compared against the sum of option counts to size the "Not
     * Answered" pie slice.
     */
    private final int responseLength;

    public FormSummaryAdapter(Activity activity, List<FormGraphData> graphDataList, int responseLength) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        this.graphDataList = graphDataList;
        this.responseLength = responseLength;

        // A single colour, so every bar is drawn in it.
        barChartColors = new int[] {
            activity.getResources().getColor(R.color.colorPrimaryDark)
        };

        // Ten slice colours; a pie data set with more slices starts again from the first colour.
        pieChartColors = new int[]{
                Color.parseColor("#55ade2"), Color.parseColor("#EAA126"), Color.parseColor("#DF0030"),
                Color.parseColor("#5F459D"), Color.parseColor("#6CC050"), Color.parseColor("#BCDEAE"),
                Color.parseColor("#E50079"), Color.parseColor("#E6EB21"), Color.parseColor("#C82E96"),
                Color.parseColor("#AB9ECB")
        };
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FormGraphData graphData = graphDataList.get(position);
        // Items of type 5 store a numeric range in options and get a bar chart; every other type
        // gets a pie chart.
        if(graphData.itemType == 5) {
            // A new row is inflated on every call, so its chart is built and drawn again each time
            // the row is shown.
            view = inflater.inflate(R.layout.layout_inflate_bar_chart, null);
            BarChart barChart = (BarChart) view.findViewById(R.id.bar_chart);
            this.drawBarChart(barChart, graphData);

            // Each listener keeps the chart of its own row, so sharing captures exactly the chart
            // the user tapped.
            view.findViewById(R.id.img_share_graph).setOnClickListener(new ShareImageClick(barChart));
        } else {
            view = inflater.inflate(R.layout.layout_inflate_pie_chart, null);
            PieChart pieChart = (PieChart) view.findViewById(R.id.pieChart);
            this.drawPieChart(pieChart, graphData);

            view.findViewById(R.id.img_share_graph).setOnClickListener(new ShareImageClick(pieChart));
        }
        UbuntuTextView txtGraphTitle = (UbuntuTextView) view.findViewById(R.id.txt_chart_question);
        // Numbering starts at 1, so position 0 shows "1) " before the title.
        txtGraphTitle.setText((position + 1) + ") " + graphData.itemTitle);

        return view;
    }

    @Override
    public int getCount() {
        return graphDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return graphDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void drawPieChart(PieChart pieChart, FormGraphData graphData) {
        // Slice labels are off because each entry label already carries the option name and its
        // count, and it is shown in the legend.
        pieChart.setDrawEntryLabels(false);
        // Slices show their share of the total instead of raw counts, and PercentFormatter below
        // adds the percent sign.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(40f);

        // The start angle is fixed and rotation is turned off, so the first slice always begins at
        // the same place.
        pieChart.setRotationAngle(90f);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);

        Legend legend = pieChart.getLegend();
        legend.setWordWrapEnabled(true);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(12f);
        legend.setTextSize(10f);

        this.setPieChartData(pieChart, graphData);
    }

    private void setPieChartData(PieChart pieChart, FormGraphData graphData) {
        ArrayList<PieEntry> yVals = new ArrayList<PieEntry>();
        ArrayList<String> xVals = new ArrayList<String>();

        try {

            // optionCount needs at least as many numbers as options; a shorter or malformed array
            // makes getInt throw JSONException, and the chart gets no data.
            JSONArray options = new JSONArray(graphData.options);
            JSONArray optionCount = new JSONArray(graphData.optionCount);

            int totalCount = 0;

            for (int i = 0; i < options.length(); i++) {
                // Options with a zero count get no slice but still add zero to the total.
                if(optionCount.getInt(i) > 0) {
                    yVals.add(new PieEntry(optionCount.getInt(i), options.getString(i) + " [" + optionCount.getInt(i) + "]"));
                }
                totalCount += optionCount.getInt(i);
            }

            // Example: options [A,B,C], counts [3,0,2], responseLength 7 gives slices "A [3]", "C
            // [2]" and "Not Answered [2]", with A shown as about 42.9%. If the counts add up to
            // responseLength or more, no extra slice is added.
            if(responseLength > totalCount) {
                yVals.add(new PieEntry(responseLength - totalCount, "Not Answered [" + (responseLength - totalCount) + "]"));
            }

            // The empty label keeps a data set name out of the legend.
            PieDataSet dataSet = new PieDataSet(yVals, "");
            dataSet.setSliceSpace(2.5f);
            dataSet.setColors(pieChartColors);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
            // A tapped slice is pushed 12 units outward from the centre.
            dataSet.setSelectionShift(12.0f);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(15f);
            data.setValueTextColor(Color.WHITE);
            data.setValueTypeface(Typeface.DEFAULT_BOLD);

            pieChart.setData(data);

        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    private void drawBarChart(BarChart barChart, FormGraphData graphData) {

        barChart.setDrawValueAboveBar(true);

        // Bars grow upward over 1500 ms each time the row's chart is built.
        barChart.animateY(1500);

        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);

        // An empty description replaces the chart's default description text.
        Description desc = new Description();
        desc.setText("");
        barChart.setDescription(desc);

        this.setBarChartData(barChart, graphData);
    }

    private void setBarChartData(BarChart barChart, FormGraphData graphData) {
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

        try {

            // Here options holds two numbers, the lower and upper ends of an inclusive range, and
            // optionCounts holds one count per value in that range, starting at the lower end.
            JSONArray options = new JSONArray(graphData.options);
            JSONArray optionCounts = new JSONArray(graphData.optionCount);
            JSONArray uniqueOptions = new JSONArray();

            final ArrayList<String> labels = new ArrayList<String>();

            // Range [1,5] gives labels "1" to "5"; if the lower end is above the upper end, no
            // bars are made.
            for(int i = options.getInt(0); i <= options.getInt(1); i++) {
                labels.add(String.valueOf(i));
                uniqueOptions.put(i);
            }

            for(int i = 0; i < uniqueOptions.length(); i++) {
                // The x position is the scale value itself, not its index: range [1,5] with counts
                // [0,2,4,1,3] puts a bar of height 4 at x = 3.
                yVals.add(new BarEntry((float) uniqueOptions.getInt(i), (float) optionCounts.getInt(i)));
            }

            IAxisValueFormatter formatter = new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The cast truncates, so any axis position whose integer part lies outside the
                    // range gets an empty label.
                    if (!labels.contains(String.valueOf((int) value)))
                        return "";
                    else
                        return String.valueOf((int) value);
                }
            };

            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            // Asks for one axis label for each value in the range.
            xAxis.setLabelCount(uniqueOptions.length());
            xAxis.setValueFormatter(formatter);

            BarDataSet barDataSet;

            barDataSet = new BarDataSet(yVals, "");
            barDataSet.setColors(barChartColors);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(barDataSet);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // A width of 0.9 of one x unit leaves a small gap between bars at neighbouring whole
            // numbers.
            data.setBarWidth(0.9f);

            // The legend is hidden because there is only one unnamed data set.
            barChart.getLegend().setEnabled(false);
            barChart.setData(data);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a select-content event tagged with the given content type; it is called only after the
     * share intent has been started.
     */
    private void sendFirebaseEvent(String type) {
        // Firebase Analytics
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        /* -- Firebase Analytics ends here -- */
    }

    /**
     * Click handler for a row's share icon, tied to the chart passed in when the row is built.
     */
    private class ShareImageClick implements View.OnClickListener {
        private final View chart;

        public ShareImageClick(View chart) {
            this.chart = chart;
        }

        @Override
        public void onClick(View view) {
            if(this.chart != null) {
                // The drawing cache gives a bitmap of the chart as it is currently drawn.
                this.chart.setDrawingCacheEnabled(true);

                Bitmap bitmap = this.chart.getDrawingCache();
                try {
                    // A name built from the current time in milliseconds gives each share its own
                    // file in the app's cache directory.
                    File file = new File(activity.getCacheDir(), String.valueOf(System.currentTimeMillis()) + ".png");
                    FileOutputStream fOut = new FileOutputStream(file);
                    // The finally block closes the stream even if compressing or flushing throws.
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                    } finally {
                        fOut.close();
                    }
                    // The file is made readable by everyone, which the plain file URI path below
                    // relies on.
                    file.setReadable(true, false);

                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri imageURI;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageURI = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                    } else {
                        imageURI = Uri.fromFile(file);
                    }

                    intent.putExtra(Intent.EXTRA_STREAM, imageURI);
                    intent.setType("image/png");
                    // Lets the receiving app read the content URI for this one intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent);

                    sendFirebaseEvent("used_graph_share");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
