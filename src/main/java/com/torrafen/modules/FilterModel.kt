/*
 * Mutable filter holder; @JvmField makes each property a plain public field for Java callers.
 */
package com.torrafen.modules

class FilterModel {
    @JvmField var type: String? = null
    @JvmField var text: String? = null
    @JvmField var questionId: String? = null
    @JvmField var questionTitle: String? = null
    @JvmField var time: FilterTime? = null
    @JvmField var question: String? = null
    @JvmField var model: String? = null
    /**
     * Unlike in FilterData, this list is never null and starts empty.
     */
    @JvmField var appliedDateFilters:ArrayList<String> = arrayListOf()
}
