/*
 * A mutable pair of a language's title and code, and @JvmField lets Java code reach both as plain
 * public fields.
 */
package com.torrafen.modules

class LanguageModel (languageTitle:String, languageCode:String){
    @JvmField
    var languageTitle=languageTitle
    @JvmField
    var languageCode=languageCode
}
