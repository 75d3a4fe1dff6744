package com.torrafen.modules

/**
 * String constants naming the two form kinds, GENERAL and QUIZ.
 */
object FormType {
    const val GENERAL="GENERAL"
    const val QUIZ="QUIZ"
}
