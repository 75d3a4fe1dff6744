/*
 * Presents a dialog of answer sort options, marks the one currently in use and reports the user's
 * choice through IAnswerSortSelection. The constructor builds two parallel lists, display labels
 * and SORT_METHOD values, and resolves the starting choice from a label saved in preferences.
 * onCreate turns each list entry into a row whose click handler carries its list index. A click
 * updates the row icons, notifies the callback, saves the chosen label, sends an analytics event
 * and closes the dialog shortly after.
 */
package com.torrafen.quiz.views.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrafen.R;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.quiz.interfaces.IAnswerSortSelection;
import com.torrafen.quiz.utils.QuizAnswerListSort;
import com.torrafen.quiz.views.activities.AnswerAnalyzeActivity;

import java.util.ArrayList;
import java.util.List;

public class AnswerSummarySortDialog extends Dialog {
    private final IAnswerSortSelection answerSortSelection;
    /**
     * Kept index-aligned with sortOptionList: the label at position i names the method at position
     * i, and click positions index into both lists.
     */
    private final List<QuizAnswerListSort.SORT_METHOD> sortOptionEnum;
    private final List<String> sortOptionList;
    private LinearLayout answerSortContainer;
    private final Activity activity;
    /**
     * Set once at construction and used only to pick the initial icons in onCreate; later clicks
     * redraw icons directly and never change this field.
     */
    private final QuizAnswerListSort.SORT_METHOD defaultSortMethod;

    public AnswerSummarySortDialog(Activity context, IAnswerSortSelection answerSortSelection) {
        super(context);
        this.activity = context;
        this.answerSortSelection = answerSortSelection;
        sortOptionEnum = new ArrayList<>();
        sortOptionList = new ArrayList<>();
        prepareSortOptions();
        // The preference holds a display label, not an enum name, so it is read after
        // prepareSortOptions has filled the lists it gets matched against.
        String sortPreferenceString = PreferenceStorage.getPreferenceString(context,
                "SORT_SELECTION_KEY", "");
        // An empty string, the fallback when nothing was saved, means there was no earlier choice
        // and selects SUBMITTED_TIME.
        if (sortPreferenceString.length() == 0) {
            defaultSortMethod= QuizAnswerListSort.SORT_METHOD.SUBMITTED_TIME;
        } else {
            defaultSortMethod = getSortMethodBySortName(sortPreferenceString);
        }
    }

    /**
     * Linear search over the labels, returning the method at the same index; a label matching no
     * current option, such as an evaluated option saved while isQuizzoryV2 was true and read while
     * it is false, falls back to SUBMITTED_TIME.
     */
    public QuizAnswerListSort.SORT_METHOD getSortMethodBySortName(String lastSavedSortPreference){
        for(int i = 0;i<sortOptionList.size();i++){
            if(sortOptionList.get(i).equals(lastSavedSortPreference)){
               return sortOptionEnum.get(i);
            }
        }
        return QuizAnswerListSort.SORT_METHOD.SUBMITTED_TIME;
    }

    private void prepareSortOptions() {
        sortOptionList.add(activity.getString(R.string.alphabet));
        sortOptionEnum.add(QuizAnswerListSort.SORT_METHOD.ALPHABETICAL_ORDER);
        sortOptionList.add(activity.getString(R.string.submit_time));
        sortOptionEnum.add(QuizAnswerListSort.SORT_METHOD.SUBMITTED_TIME);
        // The flag shifts indices: with it false, index 2 is PERCENTAGE_ASCENDING; with it true,
        // index 2 is UNEVALUATED and the percentage options move to 4 and 5.
        if(AnswerAnalyzeActivity.isQuizzoryV2){
            sortOptionList.add(activity.getString(R.string.not_evaluated));
            sortOptionEnum.add(QuizAnswerListSort.SORT_METHOD.UNEVALUATED);
            sortOptionList.add(activity.getString(R.string.evaluated));
            sortOptionEnum.add(QuizAnswerListSort.SORT_METHOD.EVALUATED);
        }
        sortOptionList.add(activity.getString(R.string.percentage_ascending));
        sortOptionEnum.add(QuizAnswerListSort.SORT_METHOD.PERCENTAGE_ASCENDING);
        sortOptionList.add(activity.getString(R.string.percentage_descending));
        sortOptionEnum.add(QuizAnswerListSort.SORT_METHOD.PERCENTAGE_DESCENDING);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inflate_sort_answer_dialog);
        Window window = getWindow();
        if (window != null) {
            // Clears the window's default background so only the inflated layout's own background
            // is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        answerSortContainer = findViewById(R.id.linear_layout_answer_sort_container);
        for (int i = 0; i < sortOptionList.size(); i++) {
            // Each option gets its own inflated row, and the loop index i is bound into that row's
            // click listener so the row knows which option it stands for.
            View sortOption = getLayoutInflater().inflate(R.layout.layout_inflate_round_select_text, null);
            updateSortSelectionIcon(sortOptionEnum.get(i), sortOption);
            TextView sortTitleView = sortOption.findViewById(R.id.txt_round_select_title);
            sortTitleView.setText(sortOptionList.get(i));
            sortOption.setOnClickListener(new HandleSortSelection(i));
            answerSortContainer.addView(sortOption);
            // Only the final row hides its divider, so the list ends without a trailing line.
            if (sortOptionList.size() - 1 == i) {
                View viewDivider = sortOption.findViewById(R.id.divider_round_select);
                viewDivider.setVisibility(View.GONE);
            }
        }
    }

    private void updateSortSelectionIcon(QuizAnswerListSort.SORT_METHOD sortOptionEnum, View sortOption) {
        ImageView roundSelectIcon = sortOption.findViewById(R.id.img_round_select_icon);
        if (sortOptionEnum == defaultSortMethod) {
            roundSelectIcon.setImageResource(R.drawable.ic_round_selected);
        } else {
            roundSelectIcon.setImageResource(R.drawable.ic_round_unselected);
        }
    }

    /**
     * Option position p is drawn by container child p + 1, hence the i - 1 comparison; with four
     * options, clicking position 2 marks child 3 and clears children 1, 2 and 4.
     */
    private void refreshSortSelectionList(int sortSelection) {
        // i = 1 because we don't want to change the heading to unselected icon
        for (int i = 1; i < answerSortContainer.getChildCount(); i++) {
            View sortOption = answerSortContainer.getChildAt(i);
            ImageView roundSelectIcon = sortOption.findViewById(R.id.img_round_select_icon);
            if (sortSelection == i - 1) {
                roundSelectIcon.setImageResource(R.drawable.ic_round_selected);
            } else {
                roundSelectIcon.setImageResource(R.drawable.ic_round_unselected);
            }
        }
    }

    private class HandleSortSelection implements View.OnClickListener {
        private final int position;

        public HandleSortSelection(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Icons are redrawn here because defaultSortMethod is fixed and never reflects a
            // click.
            refreshSortSelectionList(position);
            answerSortSelection.onSortOptionSelected(sortOptionEnum.get(position));
            // Storing the label lets the next dialog open with this option marked via
            // getSortMethodBySortName.
            PreferenceStorage.setPreferenceString(activity,"SORT_SELECTION_KEY",sortOptionList.get(position));
            Helper.sendFirebaseEvent(activity, "Quizv2_sort_" + sortOptionList.get(position));
            // Dismissal waits 100 ms, so the updated icon is briefly visible before the dialog
            // closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 100);
        }
    }

}
