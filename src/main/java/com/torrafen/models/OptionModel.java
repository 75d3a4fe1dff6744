/*
 * One answer option's label and count, with optionIndex starting at -1.
 */
package com.torrafen.models;

public class OptionModel {
    public String optionLabel;
    public int optionCount;

    public int optionIndex = -1;
}
