package com.torrafen.refactor.views.interfaces

/**
 * Receives the chosen language code and its position in the list.
 */
interface LanguageSelectedInterface {
    fun onLanguageSelected(selectedLanguage: String, pos: Int)
}
