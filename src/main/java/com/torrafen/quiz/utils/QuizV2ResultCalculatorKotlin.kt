package com.torrafen.quiz.utils

import com.torrafen.modules.ChoicesItemQuiz
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.modules.ResponsesItemQuiz
import com.torrafen.modules.Results
import com.torrafen.utils.Helper

class QuizV2ResultCalculatorKotlin {
    // scores the responses of the questions before the first section
    fun calculateResult(questions: ArrayList<QuestionsItemQuiz>,
                        responses: ArrayList<ResponsesItemQuiz>): Results {
        // Nullable on purpose: once a question has no marks the total stays null for the rest of
        // the loop, and correctPercentage is then left null as well.
        var totalMarks: Int? = 0
        var totalCorrectMarksAttained = 0
        var wrongAnswerMarks = 0
        var skippedMarks = 0
        // Stays true unless a long-text or file-upload response still has no marks.
        var isEvaluated = true
        for (currentQuestion in questions) {
            // Questions after the first SECTION are neither totalled nor scored.
            if (currentQuestion.type == "SECTION") {
                break
            }
            // add the question's marks to the total; a question without marks clears the total
            val mark: Int? = currentQuestion.marks
            totalMarks = if (mark != null) totalMarks?.plus(mark) else null
            var isSkipped = true
            // look for the response to this question
            for (j in responses.indices) {
                val currentResponse = responses[j]
                if (currentQuestion.id == currentResponse.questionId) {
                    if (currentResponse.type == "MULTIPLE_CHOICE" || currentResponse.type == "DROPDOWN_CHOICE") {
                        if (currentResponse.choice != null) {
                            // An empty choice id is treated like no answer.
                            if (currentResponse.choice?.length!! > 0) {
                                // evaluate answer by giving choices and current choice
                                val validatedIndex = evaluateChoiceAnswer(currentQuestion.choices, currentResponse.choice!!)
                                // set mark
                                var list = assignMark(validatedIndex, totalCorrectMarksAttained, wrongAnswerMarks, currentQuestion, responses,
                                    j)
                                // append marks to variables
                                totalCorrectMarksAttained = list[0]
                                wrongAnswerMarks = list[1]
                                isSkipped = false
                                break
                            } else {
                                isSkipped = true
                            }
                        } else {
                            isSkipped = true
                        }
                    } else if (currentResponse.type == "SHORT_TEXT") {
                        // Marks already on the response, such as those written by assignMark in an
                        // earlier run, are taken as they are instead of comparing the text again.
                        if (currentResponse.marks == null) {
                            if (currentResponse.text != null) {
                                // An empty text adds neither correct nor wrong marks.
                                if (currentResponse.text!!.isNotEmpty()) {
                                    // evaluate TextAnswer
                                    val validatedIndex =
                                        evaluateTextAnswer(currentQuestion.correctAnswer!!, currentResponse.text!!)


                                    // set marks according to weather it is correct or wrong
                                    var list = assignMark(validatedIndex, totalCorrectMarksAttained, wrongAnswerMarks, currentQuestion, responses,
                                        j)
                                    // append marks to variables
                                    totalCorrectMarksAttained = list[0]
                                    wrongAnswerMarks = list[1]
                                }
                            }
                        } else {
                            totalCorrectMarksAttained += currentResponse.marks!!
                        }
                    } else if (currentQuestion.type == "LONG_TEXT") {
                        if (currentResponse.marks != null) {
                            totalCorrectMarksAttained += currentResponse.marks!!
                        } else {
                            // These answers need marks set separately, so the result is flagged as
                            // not fully evaluated.
                            isEvaluated = false
                        }
                    } else if (currentQuestion.type == "FILE_UPLOAD") {
                        if (currentResponse.marks != null) {
                            totalCorrectMarksAttained += currentResponse.marks!!
                        } else {
                            isEvaluated = false
                        }
                    }
                    // the first matching response ends the search; only an answered choice question is not counted as skipped
                    isSkipped = true
                    break
                } else {
                    isSkipped = true
                }
            }
            if (isSkipped) {
                // Every question counted here needs non-null marks; e.g. an unanswered 4-mark
                // question adds 4.
                skippedMarks = skippedMarks + currentQuestion.marks!!
            }
        }
        val resultData = Results()
        resultData.total = totalMarks
        resultData.correct = totalCorrectMarksAttained
        resultData.correctPercentage =
            totalMarks?.let { it1 -> Helper.calculatePercentage(it1, totalCorrectMarksAttained).toString() }
        resultData.wrong = wrongAnswerMarks
        resultData.skipped = skippedMarks
        resultData.isEvaluated = isEvaluated
        return resultData
    }


    // 1 when the chosen choice is marked as an answer, otherwise 0
    private fun evaluateChoiceAnswer(choices: List<ChoicesItemQuiz?>?, choiceId: String): Int {
        // A null choices list or a null choice throws; a choice id that matches nothing scores as
        // wrong.
        for (i in 0 until choices!!.size) {
            val currentChoice = choices[i]!!
            if (currentChoice.id.toString() == choiceId) {
                // Any non-null isAnswer counts as correct, whatever its value.
                if (currentChoice.isAnswer != null) {
                    return 1
                }
            }
        }
        return 0
    }

    // 1 when the text answer equals the correct answer, otherwise 0
    private fun evaluateTextAnswer(question: String, answer: String): Int {
        // Exact, case-sensitive match, so "Paris" and "paris " differ.
        return if (question == answer) {
            1
        } else {
            0
        }
    }

    /**
     * Returns the [correct, wrong] totals and writes the awarded marks (0 or the question's marks)
     * back into responses[j], changing the caller's list; a validatedIndex other than 0 or 1
     * changes nothing.
     */
    private fun assignMark(
        validatedIndex: Int,
        totalCorrectMarksAttained: Int,
        wrongAnswerMarks: Int,
        currentQuestion: QuestionsItemQuiz,
        responses: ArrayList<ResponsesItemQuiz>,
        j: Int,
    ): List<Int> {
        var updatedCorrectMarks = totalCorrectMarksAttained
        var updatedWrongMarks = wrongAnswerMarks
        when (validatedIndex) {
            0 -> {
                updatedWrongMarks += currentQuestion.marks!!
                responses[j].marks = 0
            }
            1 -> {
                updatedCorrectMarks += currentQuestion.marks!!
                responses[j].marks = currentQuestion.marks
            }
        }
        val list = ArrayList<Int>()
        list.add(updatedCorrectMarks)
        list.add(updatedWrongMarks)
        return list
    }
}
