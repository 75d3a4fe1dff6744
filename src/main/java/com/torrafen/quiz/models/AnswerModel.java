/*
 * Plain holder for an answer's text, attained marks and int color.
 */
package com.torrafen.quiz.models;

public class AnswerModel {
    public String userAnswer = "";
    public String attainedMarks;
    public int color;
}
