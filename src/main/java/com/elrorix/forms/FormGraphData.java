/*
 * Mutable holder for one form item's id, title, type, options and option count.
 */
package com.elrorix.forms;

public class FormGraphData {
    public String options;
    public long formId;
    public String itemTitle;
    public String optionCount;
    public int itemType;
}
