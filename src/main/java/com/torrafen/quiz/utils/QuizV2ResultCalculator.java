/*
 * Scores one quiz submission against its question list and returns the totals as a JSONObject.
 * calculateResult walks the questions in order, adds each one's marks to the total and finds the
 * first response with a matching question_id. It then branches on the answer type: choice and
 * short-text answers are checked and passed to assignMark, which updates the running sums and
 * writes the awarded marks back into that response entry. Long-text answers count only once they
 * carry marks; until then the result is flagged as not evaluated. A question with no usable answer
 * adds its marks to skipped.
 */
package com.torrafen.quiz.utils;

import com.torrafen.controllers.util.Helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizV2ResultCalculator {

    public JSONObject calculateResult(JSONArray questions, JSONArray response) throws JSONException {
        int totalMarks = 0;
        int attainedMarks = 0;
        int notAttainedMarks = 0;
        int skippedMarks = 0;
        boolean isEvaluated = true;

        for(int i=0; i< questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);

            // Scoring ends at the first SECTION entry, so questions after it add nothing to total,
            // correct, wrong or skipped.
            if(question.getString("type").equals("SECTION")) {
               break;
            }

            totalMarks = totalMarks + question.getInt("marks");

            boolean isSkipped = true;

            // only the first response matching the question is considered
            for(int j=0; j< response.length(); j++) {
                JSONObject selectedAnswer = response.getJSONObject(j);

                if(question.getString("_id").equals(selectedAnswer.getString("question_id"))
                ) {
                    if(selectedAnswer.getString("type").equals("MULTIPLE_CHOICE") ||
                            selectedAnswer.getString("type").equals("DROPDOWN_CHOICE")) {
                        // An absent or empty choice leaves isSkipped true, so the question counts
                        // as skipped rather than wrong.
                        if(selectedAnswer.has("choice") && selectedAnswer.getString("choice").length()
                                > 0) {
                            isSkipped = false;

                            JSONArray choices = question.getJSONArray("choices");
                            int validation = evaluateChoiceAnswer(choices, selectedAnswer.getString("choice"));

                            List<Integer> result = assignMark(validation, attainedMarks,
                                    question, j, notAttainedMarks, response);
                            attainedMarks = result.get(0);
                            notAttainedMarks = result.get(1);
                        }
                    } else if(selectedAnswer.getString("type").equals("SHORT_TEXT")) {
                        // A response that already carries marks, for example one written by
                        // assignMark on an earlier run, is used as it is and the text is not
                        // compared again.
                        if(selectedAnswer.has("marks")) {
                            attainedMarks = attainedMarks + selectedAnswer.getInt("marks");
                            isSkipped =false;
                        } else if(selectedAnswer.has("text") && selectedAnswer.getString("text").length() > 0) {
                            // The comparison is exact and case-sensitive: "Paris" against "paris"
                            // gives 0, and the question's full marks go to wrong.
                            int validation = evaluateTextAnswer(question.getString("correct_answer"), selectedAnswer.getString("text"));
                            isSkipped = false;

                            List<Integer> result = assignMark(validation, attainedMarks,
                                    question, j, notAttainedMarks, response);
                            attainedMarks = result.get(0);
                            notAttainedMarks = result.get(1);
                        }
                    } else if(question.getString("type").equals("LONG_TEXT")) {
                        isSkipped = false;
                        if(!selectedAnswer.has("marks")) {
                            // One ungraded long answer makes is_evaluated false for the whole
                            // result. Its marks count in total but in neither correct nor wrong.
                            isEvaluated = false;
                        } else {
                            attainedMarks = attainedMarks + selectedAnswer.getInt("marks");
                        }
                    }
                    // Ends the search once the matching response has been handled, whatever its
                    // type.
                    break;
                }
            }

            if(isSkipped) {
                skippedMarks = skippedMarks + question.getInt("marks");
            }
        }

        JSONObject resultObject = new JSONObject();
        resultObject.put("total", totalMarks);
        resultObject.put("correct", attainedMarks);
        resultObject.put("correct_percentage", Helper.calculatePercentage(totalMarks, attainedMarks));
        resultObject.put("wrong", notAttainedMarks);
        resultObject.put("skipped", skippedMarks);
        resultObject.put("is_evaluated", isEvaluated);

        return resultObject;
    }

    /**
     * Returns 1 only when the chosen id matches a choice that has an is_answer field. The field's
     * value is never read, so its presence alone marks that choice as correct. An unknown id gives
     * 0.
     */
    private int evaluateChoiceAnswer(JSONArray choices, String selectedChoiceId) throws JSONException {
        int validationFlag = 0;
        for(int i = 0; i<choices.length(); i++) {
            JSONObject choice = choices.getJSONObject(i);

            if(choice.getString("_id").toString().equals(selectedChoiceId) && choice.has("is_answer")) {
                validationFlag = 1;
                break;
            }
        }
        return validationFlag;
    }

    private int evaluateTextAnswer(String correctAnswer, String submittedAnswer) {
        int validationFlag = 0;
        if(correctAnswer.equals(submittedAnswer)) {
            validationFlag = 1;
        } else {
            validationFlag = 0;
        }

        return validationFlag;
    }

    /**
     * The int sums are passed by value, so the updated pair comes back as a two-element list:
     * index 0 is attained and index 1 is not attained. Example: with attained 4, a correct 2-mark
     * question returns [6, notAttained] and stores marks 2 in response entry j.
     */
    private List<Integer> assignMark(int validation, int attainedMarks,
                                     JSONObject question, int j,
                                     int notAttainedMarks,
                                     JSONArray response) throws JSONException {
        List<Integer> result = new ArrayList<>();

        if(validation == 1) {
            attainedMarks = attainedMarks + question.getInt("marks");
            response.getJSONObject(j).put("marks", question.getInt("marks"));
        } else if(validation == 0){
            notAttainedMarks = notAttainedMarks + question.getInt("marks");
            response.getJSONObject(j).put("marks", 0);
        }

        result.add(attainedMarks);
        result.add(notAttainedMarks);
        return result;
    }
}
