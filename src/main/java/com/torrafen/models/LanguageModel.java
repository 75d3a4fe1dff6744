/*
 * A language's display title paired with its code, both public and set by the constructor.
 */
package com.torrafen.models;

public class LanguageModel {
    public String languageTitle;
    public String languageCode;

    public LanguageModel(String languageTitle, String languageCode) {
        this.languageTitle = languageTitle;
        this.languageCode = languageCode;
    }
}
