/*
 * Callback that delivers the chosen LanguageModel to its implementer.
 */
package com.torrafen.views.interfaces

import com.torrafen.modules.LanguageModel

interface LanguageSelectionListener {
    fun onLanguageSelection(languageModel: LanguageModel)
}
