/*
 * Room DAO for the forms table. Reads come either as LiveData that emits again whenever the table
 * changes, or as plain blocking calls. Writes are suspend functions. Room refuses blocking calls
 * on the main thread because the database builder does not allow it. Rows are split into the
 * account's own forms and shared forms by comparing user_id with the given id.
 */
package com.torrafen.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torrafen.modules.Collaborators
import com.torrafen.modules.Form
import com.torrafen.modules.Setting

/**
 * Forms in the `forms` table: the account's own forms (user_id is the account e-mail) and the
 * forms shared with it (any other user_id).
 */
@Dao
interface FormDAO {

    /**
     * Rows with a NULL user_id match neither this query nor getAllSharedForms, since SQL
     * comparison with NULL is never true.
     */
    @Query("SELECT * FROM forms WHERE user_id = :userId")
    fun getAllForms(userId: String): LiveData<List<Form>>

    @Query("SELECT * FROM forms WHERE user_id != :userId")
    fun getAllSharedForms(userId: String): LiveData<List<Form>>

    @Query("SELECT _id FROM forms")
    fun getAllFormsId(): List<String>

    @Query("SELECT * FROM forms WHERE _id = :id")
    fun getFormData(id: String): LiveData<Form>

    /**
     * Returns null when no row has this id; it blocks, so it must run off the main thread.
     */
    @Query("SELECT * FROM forms WHERE _id = :id")
    fun getFormDataNonLive(id: String): Form?

    @Query("SELECT response_count FROM forms WHERE _id = :formId")
    fun getResponseCount(formId: String): LiveData<Int>

    /**
     * Blocking update; a null count stores NULL.
     */
    @Query("UPDATE forms SET response_count = :responseCount WHERE _id = :id")
    fun updateResponseCount(responseCount: Int?, id: String)

    @Query("UPDATE forms SET response_count = :responseCount WHERE _id = :id")
    suspend fun updateResponseCountOffline(responseCount: Int?, id: String)

    /**
     * Only the caller's own forms are deleted: given ids [a, b] where b is shared, only a goes.
     */
    @Query("DELETE FROM forms WHERE _id IN (:ids) AND user_id = :userId")
    suspend fun deleteItemByIds(ids: Array<out String?>, userId: String)

    /**
     * Clears every shared form and keeps the account's own ones.
     */
    @Query("DELETE FROM forms WHERE user_id != :userId")
    suspend fun deleteNotByUserId(userId: String)

    /**
     * REPLACE deletes any row with the same primary key and inserts the new one, so every column
     * is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertForm(form: Form)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(forms: List<Form>)

    @Query("DELETE FROM forms")
    suspend fun deleteAll()

    @Query("DELETE FROM forms WHERE _id = :id")
    suspend fun deleteFormOffline(id: String)

    /**
     * The Setting passes through Converter.settingToString, so the column receives JSON text.
     */
    @Query("UPDATE forms SET setting = :setting WHERE _id = :id")
    suspend fun updateFormSettings(setting: Setting, id: String)

    @Query("UPDATE forms SET date_favoured = :dateFavoured WHERE _id = :id")
    suspend fun updateFormFavourite(dateFavoured: Long?, id: String)

    @Query("UPDATE forms SET collaborators = :collaborators WHERE _id = :id")
    suspend fun updateCollab(collaborators: List<Collaborators>, id: String)
}
