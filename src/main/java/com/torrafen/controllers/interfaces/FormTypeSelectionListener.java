/*
 * Two no-argument callbacks, one for each choice: general form or quiz.
 */
package com.torrafen.controllers.interfaces;

public interface FormTypeSelectionListener {
    void onGeneralFormSelected();

    void onQuizSelected();
}
