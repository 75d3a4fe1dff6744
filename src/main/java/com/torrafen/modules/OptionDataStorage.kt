/*
 * Holds a fixed catalog of answer scales for survey-style questions as two parallel arrays: the
 * scale name at index i of optionKeyWords pairs with the answer labels at the same index of
 * optionWordList. Both arrays have 63 entries, so one index reaches both a name and its labels.
 * The number in parentheses at the end of each name equals how many labels its list holds. The
 * class has no methods, so callers do any lookup themselves, by index or by matching a name.
 */
package com.torrafen.modules

class OptionDataStorage {

    /**
     * Scale names in the form "label (n)", where n is the size of the matching label list; for
     * example index 9, "Always - Not applicable (6)", pairs with a six-label list ending in "Not
     * applicable". Names are not unique: "Clear (5)" sits at 12 and 28 and "Helpful (5)" at 3 and
     * 30, each time with different labels, so a first-match search such as indexOf only ever
     * reaches the earlier one. "Yes - No (4)" at 5 and "Yes - No (4) " at 15 differ only by a
     * trailing space, so an exact comparison tells them apart but a trimmed one does not.
     */
    val optionKeyWords = arrayOf("Satisfied - Dissatisfied (5)", "Excellent - Poor (5)", "Well (5)", "Helpful (5)",
            "Agree - Disagree (5)", "Yes - No (4)", "Often (5)", "Yes - No (2)",
            "Knowledgeable (5)", "Always - Not applicable (6)", "Clean (5)", "Hygienic (5)",
            "Clear (5)", "Satisfied - Dissatisfied (6)", "Easy - Difficult (5)", "Yes - No (4) ",
            "Convenient (5)", "Strongly Agree - Strongly Disagree (5)", "1 - 5 (5)", "Sunday - Saturday (7)",
            "January - December (12)", "Likely (5)", "Approve - Disapprove (5)", "Familiar (5)",
            "Interested (5)", "Always - Never (5)", "Better - Worse (5)", "Useful (5)", "Clear (5)",
            "Valuable (5)", "Helpful (5)", "All - None (5)", "Friendly (5)", "Effective (5)",
            "Positive - Negative (5)", "Short - long (5)", "Responsive (5)", "Important (4)", "Important (5)", "Aware (5)", "Desirable (5)", "Confident (5)", "Professional (5)",
            "Clearly (5)", "Expectations (3)", "Attentive (5)", "Early - Late (3)", "White - Another race (7)", "Age Under 18 - Above 64 (7)", "Monthly - Annually (4)", "Everyday - Once a month (6)", "True - False (2)", "Male - Female (3)", "High school - Doctorate (8)", "Single - Married (6)",
            "Employment (8)", "1 - 10 (10)", "0 - 10 (11)", "Comfortable (5)", "Quality (5)", "Great deal - Not at all (5)", "Excited (5)", "Safe (5)")

    /**
     * Answer labels, one inner array per scale name, in the order they are listed; sizes range
     * from 2 ("True", "False") to 12 (the months). Worked pairing: optionKeyWords[46] is "Early -
     * Late (3)", and optionWordList[46] is "Early", "On time", "Late". Numeric scales are stored
     * as strings, so index 57 holds "0" through "10", eleven entries, matching "0 - 10 (11)". Some
     * labels carry a trailing space, such as "Yes " at index 7, and that space is part of the
     * string in any equality check or stored answer.
     */
    val optionWordList: Array<Array<String>> = arrayOf(
            arrayOf("Very satisfied", "Satisfied", "Neutral", "Not satisfied", "Very dissatisfied"),
            arrayOf("Excellent", "Good", "Average", "Below average", "Poor"),
            arrayOf("Extremely Well", "Quiet well", "Moderately well", "Slightly well", "Not at all well"),
            arrayOf("Extremely helpful", "Very helpful", "Moderately helpful", "Slightly helpful", "Not at all helpful"),
            arrayOf("Agree", "Somewhat agree", "Neutral", "Somewhat disagree", "Disagree"),
            arrayOf("Yes", "No", "Sometimes", "Never"),
            arrayOf("Extremely often", "Quite often", "Moderately often", "Slightly often", "Not at all"),
            arrayOf("Yes ", "No"),
            arrayOf("Extremely Knowledgeable", "Very knowledgeable", "Moderately knowledgeable", "Slightly knowledgeable", "Not at all knowledgeable"),
            arrayOf("Always", "Most of the time", "About half of the time", "Once in a while", "Never", "Not applicable"),
            arrayOf("Extremely clean", "Quiet clean", "Moderately clean", "Slightly clean", "Not at all clean"),
            arrayOf("Extremely hygienic", "Quiet hygienic", "Moderately hygienic", "Slightly hygienic", "Not at all hygienic"),
            arrayOf("Extremely clear", "Quiet clear", "Moderately clear", "Slightly clear", "Not at all clear"),
            arrayOf("Extremely satisfied", "Quiet satisfied", "Somewhat satisfied ", "Somewhat dissatisfied", "Quiet dissatisfied", "Extremely dissatisfied"),
            arrayOf("Very easy", "Somewhat easy", "Neither easy nor difficult", "Somewhat difficult", "very difficult"),
            arrayOf("Yes ", "No ", "Maybe", "Never"),
            arrayOf("Extremely convenient", "Quiet convenient", "Moderately convenient", "Slightly convenient", "Not at all convenient"),
            arrayOf("Strongly agree", "Agree", "Neutral", "Disagree", "Strongly disagree"),
            arrayOf("1", "2", "3", "4", "5"),
            arrayOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"),
            arrayOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"),
            arrayOf("Very likely", "Likely", "Neither likely nor likely", "Unlikely", "Very unlikely"),
            arrayOf("Strongly approve", "Approve", "Neither approve nor disapprove", "Disapprove", "Strongly disapprove"),
            arrayOf("Extremely familiar", "Very familiar", "Somewhat familiar", "Not so familiar", "Not at all familiar"),
            arrayOf("Extremely interested", "Very interested", "Somewhat interested", "Not so interested", "Not at all interested"),
            arrayOf("Always", "Usually", "Sometimes", "Rarely", "Never"),
            arrayOf("Much better", "Better", "About the same", "Worse", "Much worse"),
            arrayOf("Extremely useful", "Very useful", "Somewhat useful", "Not so useful", "Not at all useful"),
            arrayOf("Extremely clear", "Very clear", "Somewhat clear", "Not so clear", "Not at all clear"),
            arrayOf("Extremely valuable", "Very valuable", "Somewhat valuable", "Not so valuable", "Not at all valuable"),
            arrayOf("Extremely helpful", "Very helpful", "Somewhat helpful", "Not so helpful", "Not at all helpful"),
            arrayOf("All", "Most", "Some", "A few", "None"),
            arrayOf("Extremely friendly", "Very friendly", "Somewhat friendly", "Not so friendly", "Not at all friendly"),
            arrayOf("Extremely effective", "Very effective", "Somewhat effective", "Not so effective", "Not at all effective"),
            arrayOf("Very positive", "Positive", "Neutral", "Negative ", "Very negative"),
            arrayOf("Much too short", "Too short", "About the right length", "Too long", "Much too long"),
            arrayOf("Extremely responsive", "Very responsive", "Somewhat responsive", "Not so responsive", "Not at all responsive"),
            arrayOf("The most important priority", "A top priority", "Not very important priority", "Not important priority at all"),
            arrayOf("Extremely important", "Very important", "Somewhat important", "Not so important", "Not at all important"),
            arrayOf("Extremely aware", "Very aware", "Somewhat aware", "Not so aware", "Not at all aware"),
            arrayOf("Extremely desirable", "Very desirable", "Somewhat desirable", "Not so desirable", "Not at all desirable"),
            arrayOf("Extremely confident", "Very confident", "Somewhat confident", "Not so confident", "Not at all confident"),
            arrayOf("Extremely professional", "Very professional", "Somewhat professional", "Not so professional", "Not at all professional"),
            arrayOf("Extremely clearly", "Very clearly", "Somewhat clearly", "Not so clearly", "Not at all clearly"),
            arrayOf("Exceeded expectations", "Met expectations", "Below expectations"),
            arrayOf("Extremely attentive", "Very attentive", "Somewhat attentive", "Not so attentive", "Not at all attentive"),
            arrayOf("Early", "On time", "Late"),
            arrayOf("White or caucasian", "Black or African American", "Hispanic or Latino", "Asian or Asian American", "American Indian or Alaska Native", "Native hawaiian or other pacific Islander", "Another race"),
            arrayOf("Under 18", "18-24", "25-34", "35-44", "45-54", "55-64", "Above 64"),
            arrayOf("Monthly", "Twice annualy", "Quarterly", "Annually"),
            arrayOf("Everyday", "A few times week", "About once a week", "A few times a month", "Once a month", "Less than once a month"),
            arrayOf("True", "False"),
            arrayOf("Male", "Female", "Other"),
            arrayOf("High school", "Some college", "Trade/vocational/technical", "Associates", "Bachelors", "Masters", "Professional", "Doctorate"),
            arrayOf("Single or Never married", "Married", "Separated", "Divorced", "Widowed", "Prefer not to say"),
            arrayOf("Full-time employment", "Part-time employment", "Unemployed", "Self-employed", "Home-maker", "Student", "Retired", "Military"),
            arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"),
            arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"),
            arrayOf("Very comfortable", "Somewhat comfortable", "Neither comfortable nor uncomfortable", "Somewhat uncomfortable", "Very uncomfortable"),
            arrayOf("Very high quality", "High quality", "Neither high nor low quality", "Low quality", "Very low quality"),
            arrayOf("A great deal", "A lot", "A moderate amount", "A little", "Not at all"),
            arrayOf("Extremely excited", "Very excited", "Somewhat excited", "Not so excited", "Not at all excited"),
            arrayOf("Extremely safe", "Very safe", "Somewhat safe", "Not so safe ", "Not at all safe")
    )
}
