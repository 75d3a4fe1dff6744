package com.torrafen.refactor.views.interfaces

/**
 * One callback for each form type choice: general form or quiz.
 */
interface FormTypeSelectionListener {
    fun onGeneralFormSelected()

    fun onQuizSelected()
}
