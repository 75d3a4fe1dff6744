/*
 * Supplies ready-made answer-option sets for scale questions as two parallel arrays.
 * optionKeyWords holds one label per set, and optionWordList holds that set's options in display
 * order; the same index ties a label to its row. Both arrays have 63 entries, and every label ends
 * with its row's option count in parentheses. Nothing here changes either array; callers receive
 * them through the two getters.
 */
package com.torrafen.models;

/**
 * Instance fields only, so every new object gets its own freshly built pair of arrays from the
 * initialisers.
 */
public class OptionDataStorage {

    /**
     * Labels are not unique: "Yes - No (4)", "Clear (5)" and "Helpful (5)" each appear twice with
     * different rows, so only the index tells those sets apart. Index 0, "Satisfied - Dissatisfied
     * (5)", pairs with the five options from "Very satisfied" to "Very dissatisfied". Index 19,
     * "Sunday - Saturday (7)", pairs with the seven weekdays. Two-part labels often name the first
     * and last option, but not always: "Yes - No (4)" names the first two. One-word labels such as
     * "Well (5)" name the word the row grades.
     */
    private String[] optionKeyWords = {
            "Satisfied - Dissatisfied (5)",
            "Excellent - Poor (5)",
            "Well (5)",
            "Helpful (5)",
            "Agree - Disagree (5)",
            "Yes - No (4)",
            "Often (5)",
            "Yes - No (2)",
            "Knowledgeable (5)",
            "Always - Not applicable (6)",
            "Clean (5)",
            "Hygienic (5)",
            "Clear (5)",
            "Satisfied - Dissatisfied (6)",
            "Easy - Difficult (5)",
            "Yes - No (4)",
            "Convenient (5)",
            "Strongly Agree - Strongly Disagree (5)",
            "1 - 5 (5)",
            "Sunday - Saturday (7)",
            "January - December (12)",
            "Likely (5)",
            "Approve - Disapprove (5)",
            "Familiar (5)",
            "Interested (5)",
            "Always - Never (5)",
            "Better - Worse (5)",
            "Useful (5)",
            "Clear (5)",
            "Valuable (5)",
            "Helpful (5)",
            "All - None (5)",
            "Friendly (5)",
            "Effective (5)",
            "Positive - Negative (5)",
            "Short - long (5)",
            "Responsive (5)",
            "Important (4)",
            "Important (5)",
            "Aware (5)",
            "Desirable (5)",
            "Confident (5)",
            "Professional (5)",
            "Clearly (5)",
            "Expectations (3)",
            "Attentive (5)",
            "Early - Late (3)",
            "White - Another race (7)",
            "Age Under 18 - Above 64 (7)",
            "Monthly - Annually (4)",
            "Everyday - Once a month (6)",
            "True - False (2)",
            "Male - Female (3)",
            "High school - Doctorate (8)",
            "Single - Married (6)",
            "Employment (8)",
            "1 - 10 (10)",
            "0 - 10 (11)",
            "Comfortable (5)",
            "Quality (5)",
            "Great deal - Not at all (5)",
            "Excited (5)",
            "Safe (5)"
    };

    /**
     * Row i holds the options for label i. Row lengths run from 2 to 12: the true-false row has 2,
     * the months row 12, and index 57, "0 - 10 (11)", has the eleven strings "0" to "10". Code
     * must therefore use each row's own length rather than a fixed count. A few entries carry a
     * trailing space, such as "Yes " in rows 7 and 15, so an exact string compare treats them as
     * different from the untrimmed word.
     */
    private String[][] optionWordList = {
            {"Very satisfied", "Satisfied", "Neutral", "Not satisfied", "Very dissatisfied"},
            {"Excellent", "Good", "Average", "Below average", "Poor"},
            {"Extremely Well", "Quiet well", "Moderately well", "Slightly well", "Not at all well"},
            {"Extremely helpful", "Very helpful", "Moderately helpful", "Slightly helpful", "Not at all helpful"},
            {"Agree", "Somewhat agree", "Neutral", "Somewhat disagree", "Disagree"},
            {"Yes", "No", "Sometimes", "Never"},
            {"Extremely often", "Quite often", "Moderately often", "Slightly often", "Not at all"},
            {"Yes ", "No"},
            {"Extremely Knowledgeable", "Very knowledgeable", "Moderately knowledgeable", "Slightly knowledgeable", "Not at all knowledgeable"},
            {"Always", "Most of the time", "About half of the time", "Once in a while", "Never", "Not applicable"},
            {"Extremely clean", "Quiet clean", "Moderately clean", "Slightly clean", "Not at all clean"},
            {"Extremely hygienic", "Quiet hygienic", "Moderately hygienic", "Slightly hygienic", "Not at all hygienic"},
            {"Extremely clear", "Quiet clear", "Moderately clear", "Slightly clear", "Not at all clear"},
            {"Extremely satisfied", "Quiet satisfied", "Somewhat satisfied ", "Somewhat dissatisfied", "Quiet dissatisfied", "Extremely dissatisfied"},
            {"Very easy", "Somewhat easy", "Neither easy nor difficult", "Somewhat difficult", "very difficult"},
            {"Yes ", "No ", "Maybe", "Never"},
            {"Extremely convenient", "Quiet convenient", "Moderately convenient", "Slightly convenient", "Not at all convenient"},
            {"Strongly agree", "Agree", "Neutral", "Disagree", "Strongly disagree"},
            {"1", "2", "3", "4", "5"},
            {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"},
            {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"},
            {"Very likely", "Likely", "Neither likely nor likely", "Unlikely", "Very unlikely"},
            {"Strongly approve", "Approve", "Neither approve nor disapprove", "Disapprove", "Strongly disapprove"},
            {"Extremely familiar", "Very familiar", "Somewhat familiar", "Not so familiar", "Not at all familiar"},
            {"Extremely interested", "Very interested", "Somewhat interested", "Not so interested", "Not at all interested"},
            {"Always", "Usually", "Sometimes", "Rarely", "Never"},
            {"Much better", "Better", "About the same", "Worse", "Much worse"},
            {"Extremely useful", "Very useful", "Somewhat useful", "Not so useful", "Not at all useful"},
            {"Extremely clear", "Very clear", "Somewhat clear", "Not so clear", "Not at all clear"},
            {"Extremely valuable", "Very valuable", "Somewhat valuable", "Not so valuable", "Not at all valuable"},
            {"Extremely helpful", "Very helpful", "Somewhat helpful", "Not so helpful", "Not at all helpful"},
            {"All", "Most", "Some", "A few", "None"},
            {"Extremely friendly", "Very friendly", "Somewhat friendly", "Not so friendly", "Not at all friendly"},
            {"Extremely effective", "Very effective", "Somewhat effective", "Not so effective", "Not at all effective"},
            {"Very positive", "Positive", "Neutral", "Negative ", "Very negative"},
            {"Much too short", "Too short", "About the right length", "Too long", "Much too long"},
            {"Extremely responsive", "Very responsive", "Somewhat responsive", "Not so responsive", "Not at all responsive"},
            {"The most important priority", "A top priority", "Not very important priority", "Not important priority at all"},
            {"Extremely important", "Very important", "Somewhat important", "Not so important", "Not at all important"},
            {"Extremely aware", "Very aware", "Somewhat aware", "Not so aware", "Not at all aware"},
            {"Extremely desirable", "Very desirable", "Somewhat desirable", "Not so desirable", "Not at all desirable"},
            {"Extremely confident", "Very confident", "Somewhat confident", "Not so confident", "Not at all confident"},
            {"Extremely professional", "Very professional", "Somewhat professional", "Not so professional", "Not at all professional"},
            {"Extremely clearly", "Very clearly", "Somewhat clearly", "Not so clearly", "Not at all clearly"},
            {"Exceeded expectations", "Met expectations", "Below expectations"},
            {"Extremely attentive", "Very attentive", "Somewhat attentive", "Not so attentive", "Not at all attentive"},
            {"Early", "On time", "Late"},
            {"White or caucasian", "Black or African American", "Hispanic or Latino", "Asian or Asian American", "American Indian or Alaska Native", "Native hawaiian or other pacific Islander", "Another race"},
            {"Under 18", "18-24", "25-34", "35-44", "45-54", "55-64", "Above 64"},
            {"Monthly", "Twice annualy", "Quarterly", "Annually"},
            {"Everyday", "A few times week", "About once a week", "A few times a month", "Once a month", "Less than once a month"},
            {"True", "False"},
            {"Male", "Female", "Other"},
            {"High school", "Some college", "Trade/vocational/technical", "Associates", "Bachelors", "Masters", "Professional", "Doctorate"},
            {"Single or Never married", "Married", "Separated", "Divorced", "Widowed", "Prefer not to say"},
            {"Full-time employment", "Part-time employment", "Unemployed", "Self-employed", "Home-maker", "Student", "Retired", "Military"},
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"},
            {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"},
            {"Very comfortable", "Somewhat comfortable", "Neither comfortable nor uncomfortable", "Somewhat uncomfortable", "Very uncomfortable"},
            {"Very high quality", "High quality", "Neither high nor low quality", "Low quality", "Very low quality"},
            {"A great deal", "A lot", "A moderate amount", "A little", "Not at all"},
            {"Extremely excited", "Very excited", "Somewhat excited", "Not so excited", "Not at all excited"},
            {"Extremely safe", "Very safe", "Somewhat safe", "Not so safe ", "Not at all safe"}
    };

    /**
     * Returns the field itself, not a copy, so a caller that changes an element changes it for
     * every later caller of this same object.
     */
    public String[] getOptionKeyWords() {
        return optionKeyWords;
    }

    /**
     * Also returns the live array: the outer array and every inner row are shared with this
     * object, and the row order matches getOptionKeyWords.
     */
    public String[][] getOptionWordList() {
        return optionWordList;
    }
}
