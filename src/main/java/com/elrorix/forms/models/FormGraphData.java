/*
 * One question's chart input: type, title, JSON options and counts.
 */
package com.elrorix.forms.models;

public class FormGraphData {
    public int itemType;
    public String itemTitle;
    public String options;
    public String optionCount;
    public long formId;
}
