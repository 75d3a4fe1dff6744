/*
 * Binds one respondent's answers to a RecyclerView, one row per question. Question JSON comes from
 * the array given to the constructor. The answer text, colour and attained marks come from
 * AnswerAnalyzeActivity.answerResultList at the same index, so that list must hold an entry for
 * every question position. When AnswerAnalyzeActivity.isQuizzoryV2 is set, each row also shows a
 * marks button and an evaluated or pending status. A button click reports the row's position,
 * question, answer and marks to CustomMarkButtonListener.
 */
package com.torrafen.quiz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrafen.R;
import com.torrafen.controllers.interfaces.CustomMarkButtonListener;
import com.torrafen.quiz.models.AnswerModel;
import com.torrafen.quiz.views.activities.AnswerAnalyzeActivity;
import com.torrafen.views.customViews.TorraFenTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerIndividualAdapter extends RecyclerView.Adapter<AnswerIndividualAdapter.AnswerListViewHolder> {

    /**
     * Supplies drawables, colours and strings when rows are bound.
     */
    private final Activity activity;
    private final JSONArray questionArray;
    private final CustomMarkButtonListener customMarkButtonListener;

    public AnswerIndividualAdapter(Activity activity, JSONArray questionArray, CustomMarkButtonListener customMarkButtonListener) {
        this.activity = activity;
        this.questionArray = questionArray;
        this.customMarkButtonListener = customMarkButtonListener;
    }

    @NonNull
    @Override
    public AnswerListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_quiz_individual_answer_item, parent, false);

        return new AnswerListViewHolder(view);
    }

    /**
     * Only JSONException is caught and printed. A failure partway through leaves the rest of the
     * recycled row showing whatever it last held.
     */
    @Override
    public void onBindViewHolder(@NonNull final AnswerListViewHolder holder, final int position) {
        try {
            final JSONObject currentQuestion = questionArray.getJSONObject(position);

            // Numbers rows from 1, so position 2 with title "Age" shows "3. Age".
            holder.itemTitle.setText(String.valueOf(position + 1) + ". " + currentQuestion.getString("title"));

            final AnswerModel answerModel = AnswerAnalyzeActivity.answerResultList.get(position);

            holder.itemResponse.setText(String.valueOf(answerModel.userAnswer));
            holder.itemResponse.setTextColor(answerModel.color);

            if (AnswerAnalyzeActivity.isQuizzoryV2) {
                holder.answerEvaluatedStatusContainer.setVisibility(View.VISIBLE);

                // An empty string here means no marks have been given yet. The label and the
                // status both test its length.
                final String attainedMarks = String.valueOf(answerModel.attainedMarks);
                // MULTIPLE_CHOICE and DROPDOWN_CHOICE rows get the ripple background with dark
                // primary text. Every other type gets the filled primary background with white
                // text.
                if (currentQuestion.getString("type").equals("MULTIPLE_CHOICE") || currentQuestion.getString("type").equals("DROPDOWN_CHOICE")) {
                    holder.markEvaluateButton.setBackground(activity.getDrawable(R.drawable.ripple));
                    holder.markEvaluateButtonText.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                } else {
                    holder.markEvaluateButtonText.setTextColor(activity.getColor(android.R.color.white));
                    holder.markEvaluateButton.setBackground(activity.getDrawable(R.drawable.round_corner_background_primary));
                }

                // The listener captures this bind's position, question, answer and marks.
                // Rebinding the holder replaces it, so a recycled row never reports an earlier
                // item.
                holder.markEvaluateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customMarkButtonListener.onClick(position, currentQuestion, String.valueOf(answerModel.userAnswer), attainedMarks);
                    }
                });

                // With attainedMarks "3" and "marks" 5, this shows "(3/5 " plus the lowercased
                // marks string plus ")". An empty attainedMarks shows " - " in place of the 3.
                holder.markEvaluateButtonText.setText("(" + (attainedMarks.length() > 0 ? attainedMarks : " - ")
                        + "/" + currentQuestion.getInt("marks") + " " + activity.getString(R.string.marks).toLowerCase() + ")");
                showEvaluatedStatus(attainedMarks, holder);
            } else {
                holder.answerEvaluatedStatusContainer.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty attainedMarks shows the evaluated icon and text; an empty one shows pending.
     */
    private void showEvaluatedStatus(String attainedMarks, @NonNull AnswerListViewHolder holder) {
        if (attainedMarks.length() > 0) {
            holder.answerEvaluatedStatusIcon.setImageResource(R.drawable.ic_status_evaluated);
            holder.answerEvaluatedStatusText.setText(activity.getString(R.string.evaluated));
        } else {
            holder.answerEvaluatedStatusIcon.setImageResource(R.drawable.ic_status_pending);
            holder.answerEvaluatedStatusText.setText(activity.getString(R.string.pending));
        }
    }

    @Override
    public int getItemCount() {
        // A null question array yields an empty list instead of an exception.
        return questionArray != null ? questionArray.length() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    /**
     * Looks up each child view once per inflated row so binding does no findViewById calls.
     */
    static class AnswerListViewHolder extends RecyclerView.ViewHolder {
        TorraFenTextView itemTitle;
        TorraFenTextView itemResponse;
        LinearLayout markEvaluateButton;
        TorraFenTextView markEvaluateButtonText;
        TorraFenTextView answerEvaluatedStatusText;
        ImageView answerEvaluatedStatusIcon;
        LinearLayout answerEvaluatedStatusContainer;

        AnswerListViewHolder(@NonNull View rootLayout) {
            super(rootLayout);
            itemTitle = rootLayout.findViewById(R.id.txt_inflate_item_title);
            itemResponse = rootLayout.findViewById(R.id.txt_inflate_item_response);
            markEvaluateButton = rootLayout.findViewById(R.id.linear_quiz_individual_answer_mark);
            markEvaluateButtonText = rootLayout.findViewById(R.id.txt_quiz_individual_answer_mark_preview);
            answerEvaluatedStatusText = rootLayout.findViewById(R.id.txt_answer_evaluated_status);
            answerEvaluatedStatusIcon = rootLayout.findViewById(R.id.img_answer_evaluated_status_icon);
            answerEvaluatedStatusContainer = rootLayout.findViewById(R.id.linear_layout_answer_evaluated_status_container);

        }
    }

}
