/*
 * Binds a JSON array of form submissions to a RecyclerView and shows, for each one, a serial
 * number, its submit time and its answer to the single question named by questionId. Rows appear
 * in reverse array order, so the last submission is on top. Clicks report the array index rather
 * than the adapter position. setQuestionId and updateResponseData swap the backing array (and the
 * question) and redraw every row with notifyDataSetChanged.
 */
package com.torrafen.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torrafen.R;
import com.torrafen.controllers.interfaces.IRecyclerViewListener;
import com.torrafen.controllers.util.Helper;
import com.torrafen.views.customViews.TorraFenTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TorraFenResponseAdapter extends RecyclerView.Adapter<TorraFenResponseAdapter.ViewHolder> {
    /**
     * Held by reference and read on every bind; getItemCount calls length() on it, so it must not
     * be null.
     */
    private JSONArray formResponses;
    private Context context;
    /**
     * Compared case-insensitively against each answer's question_id while binding.
     */
    private String questionId;
    private IRecyclerViewListener recyclerViewListener;

    public TorraFenResponseAdapter(Context context, JSONArray formResponses, String questionId, IRecyclerViewListener recyclerViewListener) {
        this.context = context;
        this.formResponses = formResponses;
        this.questionId = questionId;
        this.recyclerViewListener = recyclerViewListener;
    }

    /**
     * Every row's answer text depends on questionId, so changing it needs a full redraw rather
     * than a single-item update.
     */
    public void setQuestionId(String questionId, JSONArray formResponses) {
        this.questionId = questionId;
        this.formResponses = formResponses;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TorraFenTextView serialNumber, responseText, responseTime;
        View parentLayout;
        ViewHolder(View rootLayout) {
            super(rootLayout);
            parentLayout = rootLayout;
            serialNumber = rootLayout.findViewById(R.id.txt_quiz_answer_percentage);
            responseText = rootLayout.findViewById(R.id.txt_quiz_user_info_text);
            responseTime = rootLayout.findViewById(R.id.txt_quiz_answer_time);
        }
    }

    @Override
    public TorraFenResponseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_survey_heart_individual_response, parent, false);
        return new TorraFenResponseAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            // Responses are listed newest first
            final JSONObject jsonObject = formResponses.getJSONObject(formResponses.length() - 1 - position);
            // The serial number counts down from the array length: with 5 responses, position 0
            // shows index 4 as "5" and position 4 shows index 0 as "1".
            holder.serialNumber.setText(String.valueOf(formResponses.length() - position));
            // A submit_time that is not a whole number leaves the time at 0 instead of failing the
            // bind.
            long responseTimeInMillis = 0;
            try {
                responseTimeInMillis = Long.parseLong(jsonObject.getString("submit_time"));
            } catch (NumberFormatException ignored) {
            }
            holder.responseTime.setText(Helper.convertMillisToDateTime(context, responseTimeInMillis, true));
            // This default is needed because recycled holders still show the previous row's
            // answer; it stays when no answer matches questionId.
            holder.responseText.setText(context.getString(R.string.no_answer));
            JSONArray jsonResponseArray = jsonObject.getJSONArray("responses");
            // Every answer is scanned, and if several carry the same question_id the last one
            // wins. TIME answers go through the 24-to-12 hour conversion, and empty text falls
            // back to the no-answer string.
            for (int i = 0; i < jsonResponseArray.length(); i++) {
                JSONObject answerObject = jsonResponseArray.getJSONObject(i);
                if (answerObject.getString("question_id").equalsIgnoreCase(questionId)) {
                    if (answerObject.getString("text").length() > 0) {
                        if (answerObject.getString("type").equalsIgnoreCase("TIME")){
                            holder.responseText.setText(Helper.convert24HourTo12HourFormat(answerObject.getString("text")));
                        } else {
                            holder.responseText.setText(answerObject.getString("text"));
                        }
                    } else {
                        holder.responseText.setText(context.getString(R.string.no_answer));
                    }
                }
            }
            // The listener reports the submission's index in formResponses, not its on-screen
            // position.
            final int tempPosition = formResponses.length() - 1 - position;
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerViewListener.onItemClickListener(tempPosition, holder.parentLayout);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return formResponses.length();
    }

    public void updateResponseData(JSONArray formResponses) {
        this.formResponses = formResponses;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
