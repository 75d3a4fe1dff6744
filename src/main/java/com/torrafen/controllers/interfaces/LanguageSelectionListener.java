/*
 * Delivers the LanguageModel the user selected.
 */
package com.torrafen.controllers.interfaces;

import com.torrafen.models.LanguageModel;

public interface LanguageSelectionListener {
    public void onLanguageSelection(LanguageModel selectedLanguage);
}
