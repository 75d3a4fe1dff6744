/*
 * Draws the response summary. The listener installed in onCreate stores the answers and questions,
 * and showSummary builds a FormSummaryAdapter from getGraphData once both the arrays and the list
 * view exist. The data can arrive before or after the view is created, so showSummary is called
 * from both places and returns early while either side is missing. getGraphData counts each choice
 * question's answer values against the list from getOptions and passes options and counts to the
 * adapter as JSON text.
 */
package com.elrorix.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elrorix.forms.util.IResponseSummary;
import com.elrorix.forms.view.FormSummaryAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The summary tab of FormOpenActivity: one chart per choice question (radio, checkbox, drop-down,
 * linear scale), counted from the responses the response tab downloaded. The response tab hands
 * them over through FormOpenActivity.responseReceivedListener, answers first and questions second
 * (see FormResponseFragment.onSuccessFetch); null, null after a failed download.
 */
public class FormSummaryFragment extends Fragment {

    private ListView summaryList;
    private JSONArray answerArray;
    private JSONArray questionArray;

    public FormSummaryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is a static field on FormOpenActivity, so each new summary fragment
        // replaces the one before it, and only the latest one receives later downloads.
        FormOpenActivity.responseReceivedListener = new IResponseSummary() {
            @Override
            public void onIndividualResponseReceived(JSONArray answers, JSONArray questions) {
                answerArray = answers;
                questionArray = questions;
                showSummary();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        summaryList = new ListView(inflater.getContext());
        summaryList.setDivider(null);
        showSummary();
        return summaryList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The arrays are kept, so a recreated view shows the same summary at once; nulling the
        // list keeps a later download from touching a detached view.
        summaryList = null;
    }

    private void showSummary() {
        if (summaryList == null || getActivity() == null || answerArray == null || questionArray == null) {
            return;
        }
        // The third argument is the number of responses, not the sum of the counts, because a
        // checkbox response can add to several options.
        summaryList.setAdapter(new FormSummaryAdapter(getActivity(), getGraphData(), answerArray.length()));
    }

    /** Per choice question: its options and, at the same positions, how many responses chose each. */
    private List<FormGraphData> getGraphData() {
        List<FormGraphData> graphDataList = new ArrayList<>();
        try {
            for (int i = 0; i < questionArray.length(); i++) {
                JSONObject question = questionArray.getJSONObject(i);
                int itemType = question.optInt("itemType", -1);
                // Only item types 2 to 5 get a chart; a question without itemType reads as -1 and
                // is skipped.
                if (itemType < 2 || itemType > 5) {
                    continue;
                }
                JSONArray options = getOptions(question, itemType);
                int[] counts = new int[options.length()];
                for (int r = 0; r < answerArray.length(); r++) {
                    JSONArray answers = answerArray.optJSONArray(r);
                    if (answers == null) {
                        continue;
                    }
                    for (int a = 0; a < answers.length(); a++) {
                        JSONObject answer = answers.getJSONObject(a);
                        // An answer belongs to the question when its id equals the question's
                        // itemId as text, so each question takes one pass over every answer of
                        // every response.
                        if (!answer.optString("id").equals(question.optString("itemId"))) {
                            continue;
                        }
                        List<String> values = new ArrayList<>();
                        Object response = answer.opt("itemResponse");
                        // Array responses add one count per chosen value: options [Red, Blue] and
                        // a response [Red, Blue] give counts [1, 1].
                        if (response instanceof JSONArray) {
                            for (int v = 0; v < ((JSONArray) response).length(); v++) {
                                values.add(((JSONArray) response).optString(v));
                            }
                        } else if (response != null) {
                            values.add(response.toString());
                        }
                        for (String value : values) {
                            for (int o = 0; o < options.length(); o++) {
                                // Matching is exact text equality, so a value that is not among
                                // the options adds to no count.
                                if (options.getString(o).equals(value)) {
                                    counts[o]++;
                                }
                            }
                        }
                    }
                }
                JSONArray optionCount = new JSONArray();
                for (int count : counts) {
                    optionCount.put(count);
                }
                FormGraphData graphData = new FormGraphData();
                graphData.itemType = itemType;
                graphData.itemTitle = question.optString("itemTitle");
                graphData.formId = question.optLong("itemId");
                graphData.options = options.toString();
                graphData.optionCount = optionCount.toString();
                graphDataList.add(graphData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return graphDataList;
    }

    /** The options of a question; a linear scale's [start, end] gives every value in between. */
    private JSONArray getOptions(JSONObject question, int itemType) throws JSONException {
        Object option1 = question.opt("itemOption1");
        JSONArray options = option1 instanceof JSONArray ? (JSONArray) option1
                : new JSONArray(option1 == null ? "[]" : option1.toString());
        if (itemType != 5) {
            return options;
        }
        JSONArray scale = new JSONArray();
        if (options.length() >= 2) {
            // Scale values become strings so they compare with text responses: bounds [1, 5] give
            // "1" to "5". Fewer than two bounds, or a start above the end, leave the scale empty
            // and the chart without options.
            for (int value = options.getInt(0); value <= options.getInt(1); value++) {
                scale.put(String.valueOf(value));
            }
        }
        return scale;
    }
}
