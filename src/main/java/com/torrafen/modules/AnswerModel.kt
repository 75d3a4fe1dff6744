package com.torrafen.modules

/**
 * The Kotlin screens' name for one question's answer result (userAnswer, attainedMarks, color);
 * the same shape as quiz.models.AnswerModel.
 */
class AnswerModel : com.torrafen.quiz.models.AnswerModel()
