/*
 * Passes stored form responses and per-form page data through to FormResponsesDao. Writes and
 * one-shot reads are suspend functions, while views observe the query methods as LiveData. Deletes
 * come in single-id, id-array and delete-everything forms.
 */
package com.torrafen.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.torrafen.database.FormResponsesDao
import com.torrafen.modules.FormPage
import com.torrafen.modules.RespondentsItem

class FormResponsesRepository(
        private val responseDao: FormResponsesDao, private val context: Context
) {

    suspend fun insertResponseForms(formResponses: List<RespondentsItem>) {
        responseDao.insertAllFormResponses(formResponses)

    }

    /**
     * One-shot list of the answer ids stored for the form, useful for comparing against server
     * data without observing LiveData.
     */
    suspend fun getAllAnswerId(formId: String): List<String> {
        return responseDao.getAllAnswersId(formId)
    }

    suspend fun deleteResponseForms(responseId: String) {
        responseDao.deleteFormResponseById(responseId)

    }

    /**
     * Forwards an id array that may hold nulls. How nulls are matched is left to the DAO query.
     */
    suspend fun deleteResponsesForms(responseIds: Array<String?>) {
        responseDao.deleteFormResponsesByIds(responseIds)
    }

    /**
     * Takes the same array type as deleteResponsesForms; the two differ only in which DAO query
     * they forward to.
     */
    suspend fun deleteMultipleFormResponses(ids: Array<String?>) {
        responseDao.deleteMultipleFormResponses(ids)
    }

    suspend fun deleteFormPage(formId: String) {
        responseDao.deleteFormPage(formId)

    }

    /**
     * Removes the page data for each listed form id in one DAO call.
     */
    suspend fun deleteMultipleFormPage(formIds: Array<String?>) {
        responseDao.deleteMultipleFormPage(formIds)

    }

    fun getAllFormResponses(formId: String): LiveData<List<RespondentsItem>> {
        return responseDao.getAllFormResponsesFromDB(formId)
    }

    /**
     * Emits again whenever the stored responses for the form change.
     */
    fun getFormResponsesCount(formId: String): LiveData<Int> {
        return responseDao.getResponseCount(formId)
    }

    suspend fun insertFormPage(formPage: FormPage) {
        responseDao.insertFormPageData(formPage)

    }

    fun getFormPageData(formId: String): LiveData<FormPage> {
        return responseDao.getFormPageData(formId)

    }

    /**
     * The two delete-all methods are separate, so clearing pages leaves responses in place and
     * vice versa.
     */
    suspend fun deleteAllFormPages() {
        responseDao.deleteAllFormPages()
    }

    suspend fun deleteAllFormResponses() {
        responseDao.deleteAllFormResponses()
    }
}
