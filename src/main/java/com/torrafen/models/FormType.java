/*
 * String tags for the two form kinds; each value equals its constant's name.
 */
package com.torrafen.models;

public class FormType {
    public static final String GENERAL = "GENERAL";
    public static final String QUIZ = "QUIZ";
}
