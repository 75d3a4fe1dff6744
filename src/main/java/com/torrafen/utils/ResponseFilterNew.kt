/*
 * Narrows survey and quiz respondent lists using an ordered list of question and time filters, and
 * finds respondents whose answers contain a search string. The filter entry points walk the
 * filters in order. Each question filter keeps only the indexes from the previous step whose
 * answer to that question passes. A time filter rebuilds the result from the whole respondent list
 * by submit time. To test a question filter, a response is first turned into display strings:
 * chosen choice ids become labels from the question list, or the free text is used as-is.
 * isResponseGotFiltered and isFilteredDataPresent then compare those strings with the filter's
 * operator and text. Search runs separately and adds each matching respondent once through the
 * checkExisting helpers, while the filter, mapping, time and search methods each have a quiz twin
 * over the quiz model types.
 */
package com.torrafen.utils

import com.torrafen.modules.FilterModel
import com.torrafen.modules.FilterResultsKotlin
import com.torrafen.modules.FilterResultsQuizKotlin
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.modules.RespondentsItem
import com.torrafen.modules.RespondentsItemQuiz
import com.torrafen.modules.ResponsesItem
import com.torrafen.modules.ResponsesItemQuiz
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * Holds no fields, so methods share nothing but their arguments; apart from the result lists
 * passed to the checkExisting helpers, the only object changed in place is the filter whose text
 * isFilteredDataPresent rewrites.
 */
class ResponseFilterNew {

    /**
     * Filters run in list order, and any model value other than QUESTION or TIME is skipped.
     * Stacking question filters acts as AND, because each one narrows the indexes left by the one
     * before. A TIME filter scans the whole respondentArray and replaces the running result, so
     * narrowing done before it is lost. For example, [QUESTION q1, TIME] returns only the time
     * matches, while [TIME, QUESTION q1] returns time matches that also pass q1.
     */
    fun getFilteredResponses(
        filterObjectList: ArrayList<FilterModel>,
        respondentArray: ArrayList<RespondentsItem>,
        questionArray: ArrayList<QuestionsItem>
    ): FilterResultsKotlin {
        // The first QUESTION filter reads filteredIndexes from this fresh object, so its starting
        // set is whatever FilterResultsKotlin holds by default.
        var responseFilter = FilterResultsKotlin()
        try {
            for (i in filterObjectList.indices) {
                if (filterObjectList[i].model == "QUESTION") {
                    // Only indexes already in the running result are examined, so a question
                    // filter can shrink the set but never grow it.
                    responseFilter =
                        getQuestionBasedFilterRespondentIndex(
                            responseFilter.filteredIndexes,
                            filterObjectList[i],
                            respondentArray,
                            questionArray
                        )
                } else if (filterObjectList[i].model == "TIME") {
                    responseFilter =
                        getTimeBasedFilterRespondentIndex(filterObjectList[i], respondentArray)
                }
            }
        } catch (e: Exception) {

        }
        // Any exception inside a filter ends the loop; for example, a submit time that does not
        // parse as a Long throws during a time filter. The result of the last filter that finished
        // is returned, and later filters are not applied.
        return responseFilter
    }


    /**
     * Same ordered walk as getFilteredResponses over quiz respondents and questions: question
     * filters narrow the running indexes, and time filters replace them.
     */
    fun getFilteredResponsesQuiz(
        filterObjectList: ArrayList<FilterModel>,
        respondentArray: ArrayList<RespondentsItemQuiz>,
        questionArray: ArrayList<QuestionsItemQuiz>
    ): FilterResultsQuizKotlin {
        var responseFilter = FilterResultsQuizKotlin()
        try {
            for (i in filterObjectList.indices) {
                if (filterObjectList[i].model == "QUESTION") {
                    responseFilter =
                        getQuestionBasedFilterRespondentIndexQuiz(
                            responseFilter.filteredIndexes,
                            filterObjectList[i],
                            respondentArray,
                            questionArray
                        )
                } else if (filterObjectList[i].model == "TIME") {
                    responseFilter =
                        getTimeBasedFilterRespondentIndexQuiz(filterObjectList[i], respondentArray)
                }
            }

        } catch (e: Exception) {

        }
        // As in the survey version, an exception stops the walk and the last completed result is
        // returned.
        return responseFilter
    }


    /**
     * Keeps each index from filteredIndexes, in the same order, whose response to
     * filterObject.questionId passes the filter; question ids are matched ignoring case. Indexes
     * stay positions in the full respondentArray, not in the filtered list, so later steps can
     * keep indexing the full array.
     */
    @Throws(JSONException::class)
    fun getQuestionBasedFilterRespondentIndex(
        filteredIndexes: ArrayList<Int>,
        filterObject: FilterModel,
        respondentArray: ArrayList<RespondentsItem>,
        questionArray: ArrayList<QuestionsItem>
    ): FilterResultsKotlin {
        // Both lists grow in step, so filteredIndexes[n] is the position of filteredArray[n] in
        // respondentArray.
        val filterIndexes = ArrayList<Int>()
        val filterResponses = ArrayList<RespondentsItem>()
        // When no respondent passes, the two fields are never assigned and keep
        // FilterResultsKotlin's defaults rather than these empty lists.
        val resultFilter = FilterResultsKotlin()
        for (i in filteredIndexes.indices) {
            // A null responses list gives a range of zero, so such a respondent never passes.
            for (j in 0 until (respondentArray[filteredIndexes[i]].responses?.size ?: 0)) {
                // responses is non-null whenever this body runs, because a null list produced an
                // empty range above.
                val response = respondentArray[filteredIndexes[i]].responses?.get(j)!!
                if (response.questionId.equals(
                        filterObject.questionId,
                        true
                    )
                ) {
                    val type = response.type
                    // A response with no type counts as not matching, and its content is not
                    // inspected.
                    var flag = type != null &&
                        isResponseGotFiltered(
                            filterObject,
                            getIndividualResponseText(response, questionArray),
                            type
                        )
                    if (flag) {
                        filterIndexes.add(filteredIndexes[i])
                        filterResponses.add(respondentArray[filteredIndexes[i]])
                        resultFilter.filteredIndexes = filterIndexes
                        resultFilter.filteredArray = filterResponses
                        // The break stops at the first passing response, so a respondent with two
                        // answers to the same question is still added only once.
                        break
                    }
                }
            }
        }

        return resultFilter
    }


    /**
     * Quiz twin of getQuestionBasedFilterRespondentIndex, with the same index-preserving narrowing
     * and the same one-add-per-respondent break.
     */
    @Throws(JSONException::class)
    fun getQuestionBasedFilterRespondentIndexQuiz(
        filteredIndexes: ArrayList<Int>,
        filterObject: FilterModel,
        respondentArray: ArrayList<RespondentsItemQuiz>,
        questionArray: ArrayList<QuestionsItemQuiz>
    ): FilterResultsQuizKotlin {
        val filterIndexes = ArrayList<Int>()
        val filterResponses = ArrayList<RespondentsItemQuiz>()
        // As in the survey version, the fields stay at their defaults when nothing passes.
        val resultFilter = FilterResultsQuizKotlin()
        for (i in filteredIndexes.indices) {
            for (j in 0 until (respondentArray[filteredIndexes[i]].responses?.size ?: 0)) {
                val response = respondentArray[filteredIndexes[i]].responses?.get(j)!!
                if (response.questionId.equals(
                        filterObject.questionId,
                        true
                    )
                ) {
                    val type = response.type
                    var flag = type != null &&
                        isResponseGotFiltered(
                            filterObject,
                            getIndividualResponseTextQuiz(response, questionArray),
                            type
                        )
                    if (flag) {
                        filterIndexes.add(filteredIndexes[i])
                        filterResponses.add(respondentArray[filteredIndexes[i]])
                        resultFilter.filteredIndexes = filterIndexes
                        resultFilter.filteredArray = filterResponses
                        break
                    }
                }
            }
        }

        return resultFilter
    }

    /**
     * Returns false for an empty list. For CHECKBOX_CHOICE with EQUAL TO or CONTAINS, the result
     * is true when any string passes. For NOT EQUAL TO on checkboxes, and for every other question
     * type, each pass overwrites flag, so only the last string decides. Example: MULTIPLE_CHOICE
     * strings ["Other", "Red"] with EQUAL TO "Red" give true, but ["Red", "Other"] give false.
     */
    fun isResponseGotFiltered(
        filterObject: FilterModel,
        responseText: ArrayList<String>,
        questionType: String
    ): Boolean {
        var flag = false
        for (i in responseText.indices) {
            if (responseText[i].trim().equals("", true)) {
                flag = false
            }
            if (questionType == "CHECKBOX_CHOICE") {
                if (filterObject.type == "NOT EQUAL TO") {
                    flag = isFilteredDataPresent(filterObject, responseText[i], questionType)
                } else {
                    // Rescans the whole list on each outer pass; every rescan gives the same
                    // answer: true as soon as one string passes.
                    for (j in responseText.indices) {
                        if (isFilteredDataPresent(filterObject, responseText[j], questionType)) {
                            flag = true
                        }
                    }
                }

            } else {
                flag = isFilteredDataPresent(filterObject, responseText[i], questionType)
            }
        }
        return flag
    }

    /**
     * Turns one response into the strings the filter compares. Choice types find the question by
     * id, ignoring case, and emit the labels of chosen choice ids plus copies of the others text.
     * Free-text types emit the text as-is. Any other type yields an empty list, which
     * isResponseGotFiltered treats as no match.
     */
    @Throws(JSONException::class)
    fun getIndividualResponseText(
        summaryQuestionData: ResponsesItem,
        questionArray: ArrayList<QuestionsItem>
    ): ArrayList<String> {
        val responseData = java.util.ArrayList<String>()
        if (summaryQuestionData.type.equals("CHECKBOX_CHOICE", true)) {//checkbox
            for (i in questionArray.indices) {
                if (summaryQuestionData.questionId.equals(questionArray[i].id, true)) {
                    for (j in 0 until (questionArray[i].choices?.size ?: 0)) {
                        // For a checkbox with no selections but an others value, the others text
                        // is added once per choice defined on the question; three choices give
                        // three copies.
                        if (summaryQuestionData.others != null && summaryQuestionData.choices.size == 0) {
                            responseData.add(summaryQuestionData.others!!)
                        }
                        // Each pairing of a question choice and a selected id that does not match
                        // adds the others text again. Example: choices c1, c2, c3, selected [c2]
                        // and others "x" give ["x", label of c2, "x"]; with others null the result
                        // is just [label of c2].
                        for (v in summaryQuestionData.choices.indices) {
                            if (summaryQuestionData.choices.size > 0 && summaryQuestionData.choices[v].equals(
                                    questionArray[i].choices?.get(j)?.id,
                                    true
                                )
                            ) {
                                questionArray[i].choices?.get(j)?.label?.let { responseData.add(it) }
                            } else {
                                if (summaryQuestionData.others != null) {
                                    responseData.add(summaryQuestionData.others!!)
                                }
                            }
                        }

                    }
                }
            }
        } else if (summaryQuestionData.type.equals(
                "MULTIPLE_CHOICE",
                true
            ) || summaryQuestionData.type.equals(
                "DROPDOWN_CHOICE",
                true
            ) || summaryQuestionData.type.equals("STAR_RATING_SCALE", true)
        ) {
            for (i in questionArray.indices) {
                if (summaryQuestionData.questionId.equals(questionArray[i].id, true)) {
                    for (j in 0 until (questionArray[i].choices?.size ?: 0)) {
                        // Compares response.choice with every choice id, adding the label on a
                        // match and the others text, if set, for each non-matching choice.
                        // Example: choices a and b, choice "b" and others "y" give ["y", label of
                        // b]; a null choice gives one others copy per choice.
                        if (summaryQuestionData.choice != null && summaryQuestionData.choice!!.equals(
                                questionArray[i].choices?.get(
                                    j
                                )?.id, true
                            )
                        ) {
                            questionArray[i].choices?.get(j)?.label?.let { responseData.add(it) }
                        } else {
                            if (summaryQuestionData.others != null) {
                                responseData.add(summaryQuestionData.others!!)
                            }
                        }
                    }
                }
            }
        } else if (summaryQuestionData.type.equals(
                "SHORT_TEXT",
                true
            ) || summaryQuestionData.type.equals(
                "LONG_TEXT",
                true
            ) || summaryQuestionData.type.equals(
                "EMAIL",
                true
            ) || summaryQuestionData.type.equals(
                "NUMBER",
                true
            ) || summaryQuestionData.type.equals(
                "DATE",
                true
            ) || summaryQuestionData.type.equals("TIME", true)
        ) {
            // A free-text response with null text yields an empty list.
            summaryQuestionData.text?.let { responseData.add(it) }
        }
        return responseData
    }


    /**
     * Quiz twin of getIndividualResponseText, with the same type branches, the same repeated
     * others entries and the same empty list for unhandled types.
     */
    fun getIndividualResponseTextQuiz(
        summaryQuestionData: ResponsesItemQuiz,
        questionArray: ArrayList<QuestionsItemQuiz>
    ): ArrayList<String> {
        val responseData = java.util.ArrayList<String>()
        if (summaryQuestionData.type.equals("CHECKBOX_CHOICE", true)) {//checkbox
            for (i in questionArray.indices) {
                if (summaryQuestionData.questionId.equals(questionArray[i].id, true)) {
                    for (j in 0 until (questionArray[i].choices?.size ?: 0)) {
                        if (summaryQuestionData.others != null && summaryQuestionData.choices.size == 0) {
                            responseData.add(summaryQuestionData.others!!)
                        }
                        for (v in summaryQuestionData.choices.indices) {
                            if (summaryQuestionData.choices.size > 0 && summaryQuestionData.choices[v].equals(
                                    questionArray[i].choices?.get(j)?.id,
                                    true
                                )
                            ) {
                                questionArray[i].choices?.get(j)?.label?.let { responseData.add(it) }
                            } else {
                                if (summaryQuestionData.others != null) {
                                    responseData.add(summaryQuestionData.others!!)
                                }
                            }
                        }

                    }
                }
            }
        } else if (summaryQuestionData.type.equals(
                "MULTIPLE_CHOICE",
                true
            ) || summaryQuestionData.type.equals(
                "DROPDOWN_CHOICE",
                true
            ) || summaryQuestionData.type.equals("STAR_RATING_SCALE", true)
        ) {
            // Single-choice quiz types: a label is added on an id match, and an others copy for
            // each non-matching choice.
            for (i in questionArray.indices) {
                if (summaryQuestionData.questionId.equals(questionArray[i].id, true)) {
                    for (j in 0 until (questionArray[i].choices?.size ?: 0)) {
                        if (summaryQuestionData.choice != null && summaryQuestionData.choice!!.equals(
                                questionArray[i].choices?.get(
                                    j
                                )?.id, true
                            )
                        ) {
                            questionArray[i].choices?.get(j)?.label?.let { responseData.add(it) }
                        } else {
                            if (summaryQuestionData.others != null) {
                                responseData.add(summaryQuestionData.others!!)
                            }
                        }
                    }
                }
            }
        } else if (summaryQuestionData.type.equals(
                "SHORT_TEXT",
                true
            ) || summaryQuestionData.type.equals(
                "LONG_TEXT",
                true
            ) || summaryQuestionData.type.equals(
                "EMAIL",
                true
            ) || summaryQuestionData.type.equals(
                "NUMBER",
                true
            ) || summaryQuestionData.type.equals(
                "DATE",
                true
            ) || summaryQuestionData.type.equals("TIME", true)
        ) {
            // A null quiz text likewise yields an empty list.
            summaryQuestionData.text?.let { responseData.add(it) }
        }
        return responseData
    }


    /**
     * Applies the filter's operator to one string, comparing lower-cased, trimmed values using the
     * default locale's case rules. Returns false when the model is not QUESTION or the operator is
     * not EQUAL TO, NOT EQUAL TO or CONTAINS.
     */
    fun isFilteredDataPresent(
        filterObject: FilterModel,
        responseText: String,
        questionType: String
    ): Boolean {
        var flag = false
        if (filterObject.model == "QUESTION") {
            // Rewrites text on the caller's filter object, turning each line break into a space so
            // multi-line filter text can match single-line answers. \r\n is listed first, so
            // "a\r\nb" becomes "a b" with one space. Later calls find no breaks and leave the text
            // unchanged.
            filterObject.text = filterObject.text?.replace(Regex("\r\n|\n|\r"), " ")
            when (filterObject.type) {
                "EQUAL TO" -> {
                    // A null filter text never equals a response string, so EQUAL TO yields false
                    // in that case.
                    if (responseText.lowercase(Locale.getDefault()).trim().equals(
                            filterObject.text?.lowercase(Locale.getDefault())?.trim()
                        )
                    ) {
                        flag = true
                    }
                }

                "NOT EQUAL TO" -> {
                    if (questionType == "CHECKBOX_CHOICE") {
                        // Runs once per character of responseText but compares the whole string
                        // each time, so the outcome equals a single comparison. For an empty
                        // responseText the loop does not run, flag stays false, and the inversion
                        // below returns true.
                        for (i in responseText.indices) {
                            if (responseText.lowercase(Locale.getDefault()).trim().equals(
                                    filterObject.text?.lowercase(
                                        Locale.getDefault()
                                    )?.trim(), true
                                )
                            ) {
                                flag = true
                                break
                            } else {
                                flag = false
                            }
                        }
                        flag = !flag

                    } else {
                        // A null filter text counts as different, so every response passes NOT
                        // EQUAL TO in that case.
                        if (!responseText.lowercase(Locale.getDefault()).trim().equals(
                                filterObject.text?.lowercase(
                                    Locale.getDefault()
                                )?.trim(), true
                            )
                        ) {
                            flag = true
                        }
                    }
                }

                "CONTAINS" -> {
                    // A null filter text gives false. An empty or all-space filter text matches
                    // every response, because every string contains the empty string.
                    if (filterObject.text?.let {
                            responseText.lowercase(Locale.getDefault()).trim().contains(
                                it.lowercase(
                                    Locale.getDefault()
                                ).trim()
                            )
                        } == true) {
                        flag = true
                    }
                }
            }
        }
        return flag
    }

    /**
     * Keeps respondents by submit time, scanning the whole array regardless of earlier filters;
     * indexes are positions in respondentArray. If from or to is 0, only the lower bound applies:
     * from 0 and to 2000 keep a time of 5000. Otherwise the window is half-open: from 1000 and to
     * 2000 keep 1000 and 1999 but not 2000.
     */
    @Throws(JSONException::class)
    fun getTimeBasedFilterRespondentIndex(
        filterObject: FilterModel,
        respondentArray: ArrayList<RespondentsItem>
    ): FilterResultsKotlin {
        val filterIndexes = ArrayList<Int>()
        val filterResponses = ArrayList<RespondentsItem>()
        val resultFilter = FilterResultsKotlin()
        for (i in respondentArray.indices) {
            // A submit time whose string form is not a whole number, including a null that prints
            // as "null", makes toLong throw NumberFormatException. That exception ends the whole
            // filter walk in getFilteredResponses.
            val submitTime =
                respondentArray[i].submitTime.toString()
            // With time null, neither comparison equals 0, so the else branch runs with both
            // bounds defaulted to 0 and keeps no respondent.
            if (filterObject.time?.from == 0L || filterObject.time?.to == 0L) {
                // time is non-null here, because the check above matched 0 only through a non-null
                // time.
                if (submitTime.toLong() >= filterObject.time!!.from
                ) {
                    filterIndexes.add(i)
                    filterResponses.add(respondentArray[i])
                }
            } else {
                if (submitTime.toLong() >= filterObject.time?.from ?: 0L && submitTime.toLong() < filterObject.time?.to ?: 0L) {
                    filterIndexes.add(i)
                    filterResponses.add(respondentArray[i])
                }
            }
        }
        // Unlike the question filter, these fields are always assigned, so no match returns empty
        // lists.
        resultFilter.filteredIndexes = filterIndexes
        resultFilter.filteredArray = filterResponses
        return resultFilter
    }



    /**
     * Quiz twin of getTimeBasedFilterRespondentIndex, differing only when time is null. The 0
     * defaults then send it to the lower-bound branch with from 0, so it keeps every respondent
     * whose submit time is non-negative instead of none.
     */
    @Throws(JSONException::class)
    fun getTimeBasedFilterRespondentIndexQuiz(
        filterObject: FilterModel,
        respondentArray: ArrayList<RespondentsItemQuiz>
    ): FilterResultsQuizKotlin {
        val filterIndexes = ArrayList<Int>()
        val filterResponses = ArrayList<RespondentsItemQuiz>()
        val resultFilter = FilterResultsQuizKotlin()
        for (i in respondentArray.indices) {
            val submitTime =
                respondentArray[i].submitTime.toString()
            if ((filterObject.time?.from ?: 0L) == 0L || (filterObject.time?.to ?: 0L) == 0L) {
                if (submitTime.toLong() >= filterObject.time?.from ?: 0L
                ) {
                    filterIndexes.add(i)
                    filterResponses.add(respondentArray[i])
                }
            } else {
                if (submitTime.toLong() >= filterObject.time?.from ?: 0L && submitTime.toLong() < filterObject.time?.to ?: 0L) {
                    filterIndexes.add(i)
                    filterResponses.add(respondentArray[i])
                }
            }
        }
        resultFilter.filteredIndexes = filterIndexes
        resultFilter.filteredArray = filterResponses
        return resultFilter
    }


    /**
     * Adds respondent k to both result lists unless k is already recorded. This keeps the lists
     * aligned and lists each respondent once, however many answers match. The duplicate check is a
     * linear scan of searchResponses.
     */
    private fun checkExistingResponsesList(
        respondentArray: ArrayList<RespondentsItem>,
        searchResultArray: ArrayList<RespondentsItem>,
        searchResponses: ArrayList<Int>,
        k: Int
    ) {
        var alreadyResponded = false
        for (i in searchResponses.indices) {
            if (k == searchResponses[i]) {
                alreadyResponded = true
                break
            }
        }
        if (!alreadyResponded) {
            searchResponses.add(k)
            searchResultArray.add(respondentArray[k])
        }

    }

    /**
     * Quiz twin of checkExistingResponsesList with the same de-duplication and aligned lists.
     */
    private fun checkExistingResponsesListQuiz(
        respondentArray: ArrayList<RespondentsItemQuiz>,
        searchResultArray: ArrayList<RespondentsItemQuiz>,
        searchResponses: ArrayList<Int>,
        k: Int
    ) {
        var alreadyResponded = false
        for (i in searchResponses.indices) {
            if (k == searchResponses[i]) {
                alreadyResponded = true
                break
            }
        }
        if (!alreadyResponded) {
            searchResponses.add(k)
            searchResultArray.add(respondentArray[k])
        }

    }


    /**
     * Returns respondents, in array order, having any answer that contains str, ignoring case.
     * Each response is tried against every question in questionArray, not only the one it answers.
     * Free-text types are chosen by response.type, choice types by question.type, and choice ids
     * are compared with whichever question is being tried. An empty questionArray therefore
     * matches nothing, text answers included.
     */
    fun getSearchResults(
        respondentArray: ArrayList<RespondentsItem>,
        questionArray: ArrayList<QuestionsItem>,
        str: String
    ): ArrayList<RespondentsItem> {
        val searchResultArray = ArrayList<RespondentsItem>()
        val searchRespondents = ArrayList<Int>()
        // loop through all  respondents
        for (i in respondentArray.indices) {
            // A respondent whose responses list is null throws NullPointerException out of this
            // method; nothing here catches it.
            val responses = respondentArray[i].responses!!
            // loop through all responses of every respondent
            for (j in responses.indices) {
                val response = responses[j]
                for (k in questionArray.indices) {
                    val question = questionArray[k]
                    val type = response.type
                    if (type.equals("LONG_TEXT", true) || type.equals(
                            "SHORT_TEXT",
                            true
                        ) || type.equals("EMAIL", true) || type.equals(
                            "DATE",
                            true
                        ) || type.equals("TIME", true) || type.equals("NUMBER", true)
                    ) {
                        // Matches ignoring case; an empty str matches every non-null text.
                        if (response.text?.contains(str, true) == true) {
                            checkExistingResponsesList(
                                respondentArray,
                                searchResultArray,
                                searchRespondents,
                                i
                            )
                        }
                    } else if (question.type.equals(
                            "MULTIPLE_CHOICE",
                            true
                        ) || question.type.equals(
                            "DROPDOWN_CHOICE",
                            true
                        ) || question.type.equals("STAR_RATING_SCALE", true)
                    ) {
                        val choices = question.choices!!
                        for (l in choices.indices) {
                            // When the response's choice equals this choice id, the label decides.
                            // For every other choice the others text is checked instead, so an
                            // others match is found even when choice is empty. Example: search
                            // "blue" with choice "c1" labelled "Light Blue" adds the respondent.
                            if (choices.size > 0 && !response.choice.isNullOrEmpty() &&
                                choices[l]?.id.equals(response.choice, true)
                            ) {
                                if (choices[l]?.label?.lowercase(Locale.getDefault())?.contains(
                                        str.lowercase(
                                            Locale.getDefault()
                                        )
                                    ) == true
                                ) {
                                    checkExistingResponsesList(
                                        respondentArray,
                                        searchResultArray,
                                        searchRespondents,
                                        i
                                    )
                                }

                            } else {
                                if (!response.others.isNullOrEmpty() && response.others!!.lowercase(
                                        Locale.getDefault()
                                    )
                                        .contains(str.lowercase(Locale.getDefault()))
                                ) {
                                    checkExistingResponsesList(
                                        respondentArray,
                                        searchResultArray,
                                        searchRespondents,
                                        i
                                    )
                                }
                            }
                        }
                    } else if (question.type.equals("CHECKBOX_CHOICE", true)) {
                        val choices = question.choices!!
                        for (l in choices.indices) {
                            // With no selected choices, a checkbox response's others text is never
                            // checked.
                            if (response.choices.isNotEmpty()) {
                                for (jj in response.choices.indices) {
                                    if (choices.size > 0 && choices[l]?.id.equals(
                                            response.choices[jj],
                                            true
                                        )
                                    ) {
                                        // Both sides are lower-cased with the default locale
                                        // first, so passing false for ignoreCase still gives a
                                        // case-insensitive match. A matched choice with a null
                                        // label throws NullPointerException.
                                        if (choices[l]?.label?.lowercase(Locale.getDefault())!!
                                                .contains(
                                                    str.lowercase(
                                                        Locale.getDefault()
                                                    ), false
                                                )
                                        ) {
                                            checkExistingResponsesList(
                                                respondentArray,
                                                searchResultArray,
                                                searchRespondents,
                                                i
                                            )
                                        }
                                    } else {
                                        if (!response.others.isNullOrEmpty() && response.others!!.lowercase(
                                                Locale.getDefault()
                                            )
                                                .contains(str.lowercase(Locale.getDefault()))
                                        ) {
                                            checkExistingResponsesList(
                                                respondentArray,
                                                searchResultArray,
                                                searchRespondents,
                                                i
                                            )
                                        }
                                    }
                                }
                                // The others text is checked again after the selection loop;
                                // checkExistingResponsesList keeps these repeated hits from adding
                                // duplicates.
                                if (!response.others.isNullOrEmpty() && response.others!!.lowercase(
                                        Locale.getDefault()
                                    )
                                        .contains(str.lowercase(Locale.getDefault()))
                                ) {
                                    checkExistingResponsesList(
                                        respondentArray,
                                        searchResultArray,
                                        searchRespondents,
                                        i
                                    )
                                }
                            }
                        }
                    }
                }

            }
        }
        return searchResultArray

    }


    /**
     * Same search over quiz data, with one extra test: a respondent also matches when userInfo1's
     * string form contains str. That test lower-cases with Kotlin's locale-independent
     * lowercase(), unlike the default-locale lower-casing used for answers.
     */
    fun getSearchResultsQuiz(
        respondentArray: ArrayList<RespondentsItemQuiz>,
        questionArray: ArrayList<QuestionsItemQuiz>,
        str: String
    ): ArrayList<RespondentsItemQuiz> {
        val searchResultArray = ArrayList<RespondentsItemQuiz>()
        val searchRespondents = ArrayList<Int>()
        // loop through all  respondents
        for (i in respondentArray.indices) {
            // A null quizData, userInfo or userInfo1 skips this test instead of throwing.
            if(respondentArray[i].quizData?.userInfo?.userInfo1?.toString()?.lowercase()?.contains(str.lowercase()) == true){
                checkExistingResponsesListQuiz(
                    respondentArray,
                    searchResultArray,
                    searchRespondents,
                    i
                )
            }
            // As in the survey search, a null responses list throws NullPointerException to the
            // caller, even if the user info test above already matched.
            val responses = respondentArray[i].responses!!
            // loop through all responses of every respondent
            for (j in responses.indices) {
                val response = responses[j]
                for (k in questionArray.indices) {
                    val question = questionArray[k]
                    val type = response.type
                    if (type.equals("LONG_TEXT", true) || type.equals(
                            "SHORT_TEXT",
                            true
                        ) || type.equals("EMAIL", true) || type.equals(
                            "DATE",
                            true
                        ) || type.equals("TIME", true) || type.equals("NUMBER", true)
                    ) {
                        if (response.text?.contains(str, true) == true) {
                            checkExistingResponsesListQuiz(
                                respondentArray,
                                searchResultArray,
                                searchRespondents,
                                i
                            )
                        }
                    } else if (question.type.equals(
                            "MULTIPLE_CHOICE",
                            true
                        ) || question.type.equals(
                            "DROPDOWN_CHOICE",
                            true
                        ) || question.type.equals("STAR_RATING_SCALE", true)
                    ) {
                        val choices = question.choices!!
                        for (l in choices.indices) {
                            if (choices.size > 0 && !response.choice.isNullOrEmpty() &&
                                choices[l]?.id.equals(response.choice, true)
                            ) {
                                if (choices[l]?.label?.lowercase(Locale.getDefault())?.contains(
                                        str.lowercase(
                                            Locale.getDefault()
                                        )
                                    ) == true
                                ) {
                                    checkExistingResponsesListQuiz(
                                        respondentArray,
                                        searchResultArray,
                                        searchRespondents,
                                        i
                                    )
                                }

                            } else {
                                if (!response.others.isNullOrEmpty() && response.others!!.lowercase(
                                        Locale.getDefault()
                                    )
                                        .contains(str.lowercase(Locale.getDefault()))
                                ) {
                                    checkExistingResponsesListQuiz(
                                        respondentArray,
                                        searchResultArray,
                                        searchRespondents,
                                        i
                                    )
                                }
                            }
                        }
                    } else if (question.type.equals("CHECKBOX_CHOICE", true)) {
                        val choices = question.choices!!
                        for (l in choices.indices) {
                            if (response.choices.isNotEmpty()) {
                                for (jj in response.choices.indices) {
                                    if (choices.size > 0 && choices[l]?.id.equals(
                                            response.choices[jj],
                                            true
                                        )
                                    ) {
                                        if (choices[l]?.label?.lowercase(Locale.getDefault())!!
                                                .contains(
                                                    str.lowercase(
                                                        Locale.getDefault()
                                                    ), false
                                                )
                                        ) {
                                            checkExistingResponsesListQuiz(
                                                respondentArray,
                                                searchResultArray,
                                                searchRespondents,
                                                i
                                            )
                                        }
                                    } else {
                                        if (!response.others.isNullOrEmpty() && response.others!!.lowercase(
                                                Locale.getDefault()
                                            )
                                                .contains(str.lowercase(Locale.getDefault()))
                                        ) {
                                            checkExistingResponsesListQuiz(
                                                respondentArray,
                                                searchResultArray,
                                                searchRespondents,
                                                i
                                            )
                                        }
                                    }
                                }
                                if (!response.others.isNullOrEmpty() && response.others!!.lowercase(
                                        Locale.getDefault()
                                    )
                                        .contains(str.lowercase(Locale.getDefault()))
                                ) {
                                    checkExistingResponsesListQuiz(
                                        respondentArray,
                                        searchResultArray,
                                        searchRespondents,
                                        i
                                    )
                                }
                            }
                        }
                    }
                }

            }
        }
        return searchResultArray

    }

    /**
     * Reads submit_time from the first respondent object. An empty array, a first element that is
     * not an object, or a missing key raises JSONException, whose stack trace is printed before an
     * empty string is returned instead.
     */
    fun getFirstResponseSubmitTime(respondentArray: JSONArray): String {
        return try {
            respondentArray.getJSONObject(0).getString("submit_time")
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * Returns positions in formResponses.respondents whose quiz_data.user_info.user_info_1
     * contains text, ignoring case under the default locale; an empty text matches every
     * respondent. Any respondent missing one of these keys throws JSONException to the caller,
     * abandoning the whole scan rather than skipping that entry.
     */
    @Throws(JSONException::class)
    fun getRespondentUserInfoArray(response: JSONObject, text: String): ArrayList<Int> {
        val respondentArray: JSONArray = response.getJSONObject("formResponses").getJSONArray("respondents")
        val resultIndexes = ArrayList<Int>()
        for (i in 0 until respondentArray.length()) {
            val userId: String = respondentArray.getJSONObject(i).getJSONObject("quiz_data").getJSONObject("user_info").getString("user_info_1")
            if(userId.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))){
                resultIndexes.add(i)
            }
        }
        return resultIndexes
    }





}
