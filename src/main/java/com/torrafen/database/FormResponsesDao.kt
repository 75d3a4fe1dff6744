/*
 * Room DAO over two tables: FormResponsesDB holds responses keyed by _id and grouped by form_id,
 * and FormPage holds one page per form. Removing a form's data takes separate calls for each
 * table. The response count here comes from counting stored rows, while FormDAO.getResponseCount
 * reads a stored column. The two can differ.
 */
package com.torrafen.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torrafen.modules.FormPage
import com.torrafen.modules.RespondentsItem

/**
 * Form responses (`FormResponsesDB`) and the questions page of each form (`FormPage`) they were
 * given for.
 */
@Dao
interface FormResponsesDao {

    /**
     * REPLACE overwrites a stored response that has the same _id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllFormResponses(formResponses: List<RespondentsItem>)

    /**
     * Empty list when the form has no stored responses.
     */
    @Query("SELECT _id FROM FormResponsesDB WHERE form_id = :formId")
    suspend fun getAllAnswersId(formId: String): List<String>

    @Query("DELETE FROM FormResponsesDB WHERE _id = :id")
    suspend fun deleteFormResponseById(id: String)

    /**
     * Null entries in the array match nothing, because `_id IN (NULL)` is never true.
     */
    @Query("DELETE FROM FormResponsesDB WHERE _id IN (:ids)")
    suspend fun deleteFormResponsesByIds(ids: Array<String?>)

    /**
     * Deletes every response of the given forms.
     */
    @Query("DELETE FROM FormResponsesDB WHERE form_id IN (:formIds)")
    suspend fun deleteMultipleFormResponses(formIds: Array<String?>)

    @Query("DELETE FROM FormPage WHERE form_id = :formId")
    suspend fun deleteFormPage(formId: String)

    @Query("DELETE FROM FormPage WHERE form_id IN (:formIds)")
    suspend fun deleteMultipleFormPage(formIds: Array<String?>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFormPageData(formPage: FormPage)

    @Query("DELETE FROM FormPage")
    suspend fun deleteAllFormPages()

    @Query("DELETE FROM FormResponsesDB")
    suspend fun deleteAllFormResponses()

    @Query("SELECT * FROM FormResponsesDB WHERE form_id = :formId")
    fun getAllFormResponsesFromDB(formId: String): LiveData<List<RespondentsItem>>

    /**
     * Counts only the responses stored on this device; it emits 0 for a form with none and emits
     * again on every table change.
     */
    @Query("SELECT COUNT(_id) FROM FormResponsesDB WHERE form_id = :formId")
    fun getResponseCount(formId: String): LiveData<Int>

    /**
     * Emits null while no page is stored for the form.
     */
    @Query("SELECT * FROM FormPage WHERE form_id = :formId")
    fun getFormPageData(formId: String): LiveData<FormPage>
}
