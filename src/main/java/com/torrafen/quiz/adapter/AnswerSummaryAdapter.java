/*
 * Lists quiz respondents in a RecyclerView. Each row shows the submit time, the first user-info
 * value and a score percentage drawn in a CircleProgressBar. When
 * AnswerAnalyzeActivity.isQuizzoryV2 is set, a row shows a percentage only once results are marked
 * evaluated; otherwise it shows a pending placeholder and grey colours. updateResponseData swaps
 * in a new respondent array and rebinds every row. A row tap reports its position and root view to
 * IRecyclerViewListener.
 */
package com.torrafen.quiz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrafen.R;
import com.torrafen.controllers.interfaces.IRecyclerViewListener;
import com.torrafen.controllers.util.Helper;
import com.torrafen.quiz.views.activities.AnswerAnalyzeActivity;
import com.torrafen.views.customViews.CircleProgressBar;
import com.torrafen.views.customViews.TorraFenTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerSummaryAdapter extends RecyclerView.Adapter<AnswerSummaryAdapter.ViewHolder> {

    private final Context context;
    /**
     * Parsed once per adapter and reused for every pending row's status text.
     */
    private final int PENDING_EVALUATION_YELLOW_COLOR = Color.parseColor("#FBC02D");
    /**
     * Not final, because updateResponseData replaces it.
     */
    private JSONArray respondentArray;
    private final IRecyclerViewListener recyclerViewListener;

    public AnswerSummaryAdapter(Context context, JSONArray respondentArray, IRecyclerViewListener recyclerViewListener) {
        this.context = context;
        this.respondentArray = respondentArray;
        this.recyclerViewListener = recyclerViewListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_quiz_summary_answer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        try {
            final JSONObject jsonObject = respondentArray.getJSONObject(position);
            // Stays 0 when "submit_time" is not a parsable number, and 0 is what gets formatted.
            long answerTime = 0;

            // Only NumberFormatException is caught here. A missing "submit_time" throws
            // JSONException to the outer catch, which skips the rest of this bind.
            try {
                answerTime = Long.parseLong(jsonObject.getString("submit_time"));
            } catch (NumberFormatException e) {
                // do nothing;
            }
            holder.answeredTime.setText(Helper.convertMillisToDateTime(context, answerTime, true));

            JSONObject quizDataObj = jsonObject.getJSONObject("quiz_data");
            // position + 1 is added as integers before concatenation, so position 0 with
            // user_info_1 "Ana" shows "1. Ana".
            holder.userInfoText.setText(String.valueOf(position + 1 + ". " + quizDataObj.getJSONObject("user_info").getString("user_info_1")));

            JSONObject resultJsonObj = quizDataObj.getJSONObject("results");
            // In this mode the percentage is shown only when "is_evaluated" is present and true;
            // either a missing key or false counts as pending.
            if (AnswerAnalyzeActivity.isQuizzoryV2) {
                // Show the evaluation status bar
                holder.evaluatedStatusContainer.setVisibility(View.VISIBLE);

                // check is the quiz has been evaluated
                if (resultJsonObj.has("is_evaluated") && resultJsonObj.getBoolean("is_evaluated")) {
                    // evaluated
                    int currentPercentage = getCurrentPercentage(resultJsonObj);
                    holder.percentage.setText(String.valueOf(currentPercentage + "%"));
                    holder.circleProgressBar.setProgress(currentPercentage);

                    // update corresponding ui
                    updateEvaluationStatusUI(holder, true);
                } else {
                    // un evaluated
                    holder.percentage.setText("\u2022\u2022\u2022");
                    // Unevaluated rows show three bullet characters and an empty ring instead of a
                    // score.
                    holder.circleProgressBar.setProgress(0.0F);

                    // update corresponding ui
                    updateEvaluationStatusUI(holder, false);
                }
            } else {
                // hide the evaluation status bar
                holder.evaluatedStatusContainer.setVisibility(View.GONE);

                // Without V2, every row shows its percentage and the status bar stays hidden.
                int currentPercentage = getCurrentPercentage(resultJsonObj);
                holder.percentage.setText(String.valueOf(currentPercentage + "%"));
                holder.circleProgressBar.setProgress(currentPercentage);
            }

            // Listener is replaced on every bind, so the captured position always matches the
            // current data.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerViewListener.onItemClickListener(position, holder.parentLayout);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Prefers "correct_percentage", truncated by the int cast, so 66.7 gives 66. Otherwise it uses
     * Helper.calculatePercentage on "total" and "correct", also truncated. If both are absent,
     * JSONException reaches the caller's catch.
     */
    private int getCurrentPercentage(JSONObject resultJsonObj) throws JSONException {
        return resultJsonObj.has("correct_percentage") ?
                (int) resultJsonObj.getDouble("correct_percentage") :
                (int) Helper.calculatePercentage(resultJsonObj.getInt("total"), resultJsonObj.getInt("correct"));
    }

    /**
     * Both branches set the same five properties, so a recycled row never keeps colours or text
     * from its previous state.
     */
    private void updateEvaluationStatusUI(@NonNull ViewHolder holder, boolean isEvaluated) {
        if (isEvaluated) {
            holder.evaluatedStatusIcon.setImageResource(R.drawable.ic_status_evaluated);
            holder.evaluatedStatusText.setText(context.getString(R.string.evaluated));
            holder.evaluatedStatusText.setTextColor(context.getColor(R.color.colorCorrectGreen));
            holder.percentage.setTextColor(context.getColor(R.color.colorNearlyBlack));
            holder.circleProgressBar.setColor(context.getColor(R.color.colorPrimaryDark));
        } else {
            holder.evaluatedStatusIcon.setImageResource(R.drawable.ic_status_pending);
            holder.evaluatedStatusText.setText(context.getString(R.string.pending_evaluation));
            holder.evaluatedStatusText.setTextColor(PENDING_EVALUATION_YELLOW_COLOR);
            holder.percentage.setTextColor(context.getColor(R.color.colorGrey));
            holder.circleProgressBar.setColor(context.getColor(R.color.colorGrey));
        }
    }

    @Override
    public int getItemCount() {
        // Expects a non-null respondent array; there is no null check here.
        return respondentArray.length();
    }

    public void updateResponseData(JSONArray jsonArray) {
        // notifyDataSetChanged rebinds every row, which also refreshes the positions captured by
        // the click listeners.
        this.respondentArray = jsonArray;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the row's root view as parentLayout, the target for click handling, along with its
     * looked-up children.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View parentLayout;
        TorraFenTextView percentage;
        TorraFenTextView userInfoText;
        TorraFenTextView answeredTime;
        CircleProgressBar circleProgressBar;
        ImageView evaluatedStatusIcon;
        TorraFenTextView evaluatedStatusText;
        LinearLayout evaluatedStatusContainer;

        ViewHolder(@NonNull View rootLayout) {
            super(rootLayout);
            parentLayout = rootLayout;
            percentage = rootLayout.findViewById(R.id.txt_quiz_answer_percentage);
            userInfoText = rootLayout.findViewById(R.id.txt_quiz_user_info_text);
            answeredTime = rootLayout.findViewById(R.id.txt_quiz_answer_time);
            circleProgressBar = rootLayout.findViewById(R.id.circular_progress_score_list);
            evaluatedStatusIcon = rootLayout.findViewById(R.id.img_quiz_answer_evaluated_status_icon);
            evaluatedStatusText = rootLayout.findViewById(R.id.txt_quiz_answer_evaluated_status);
            evaluatedStatusContainer = rootLayout.findViewById(R.id.linear_layout_quiz_evaluated_status_container);
        }
    }
}
