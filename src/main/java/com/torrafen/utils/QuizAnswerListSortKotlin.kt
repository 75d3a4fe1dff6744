package com.torrafen.utils

import com.torrafen.modules.RespondentsItemQuiz

/**
 * Reorders quiz answers by one key; the Kotlin twin of quiz.utils.QuizAnswerListSort. The result is
 * a new list that holds the same items. Items that lack the key sort after those that have it (before
 * them in the reversed orders) and keep their order; without a sort method the order is kept.
 */
class QuizAnswerListSortKotlin {

    enum class SORT_METHOD {
        ALPHABETICAL_ORDER,
        PERCENTAGE_ASCENDING,
        PERCENTAGE_DESCENDING,
        UNEVALUATED,
        EVALUATED,
        SUBMITTED_TIME
    }

    fun sort(respondentArray: ArrayList<RespondentsItemQuiz>, sortMethod: SORT_METHOD?): ArrayList<RespondentsItemQuiz> {
        val newRespondentArray = ArrayList(respondentArray)
        when (sortMethod) {
            null -> {}
            SORT_METHOD.ALPHABETICAL_ORDER -> newRespondentArray.sortWith(nullsEqual { item ->
                item.quizData?.userInfo?.userInfo1?.lowercase()
            })
            SORT_METHOD.PERCENTAGE_ASCENDING -> newRespondentArray.sortWith(nullsEqual { item ->
                item.quizData?.results?.correctPercentage?.toFloatOrNull()
            })
            SORT_METHOD.PERCENTAGE_DESCENDING -> newRespondentArray.sortWith(nullsEqual<Float> { item ->
                item.quizData?.results?.correctPercentage?.toFloatOrNull()
            }.reversed())
            // false sorts before true, so UNEVALUATED lists the unevaluated answers first.
            SORT_METHOD.UNEVALUATED -> newRespondentArray.sortWith(nullsEqual { item ->
                item.quizData?.results?.isEvaluated
            })
            SORT_METHOD.EVALUATED -> newRespondentArray.sortWith(nullsEqual<Boolean> { item ->
                item.quizData?.results?.isEvaluated
            }.reversed())
            // Newest first.
            SORT_METHOD.SUBMITTED_TIME -> newRespondentArray.sortWith(nullsEqual<Long> { item ->
                item.submitTime?.toLongOrNull()
            }.reversed())
        }
        return newRespondentArray
    }

    private fun <T : Comparable<T>> nullsEqual(key: (RespondentsItemQuiz) -> T?): Comparator<RespondentsItemQuiz> =
        Comparator { first, second ->
            val key1 = key(first)
            val key2 = key(second)
            when {
                key1 == null && key2 == null -> 0
                key1 == null -> 1
                key2 == null -> -1
                else -> key1.compareTo(key2)
            }
        }
}
