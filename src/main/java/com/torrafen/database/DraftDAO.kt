package com.torrafen.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torrafen.modules.Draft

/**
 * Drafts of forms and quizzes in the `draft` table, keyed by `key`.
 */
@Dao
interface DraftDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllDraft(forms: List<Draft>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDraft(draft: Draft)

    @Query("DELETE FROM draft")
    suspend fun deleteAllDraft()

    @Query("DELETE FROM draft WHERE `key` = :id")
    suspend fun deleteDraftByIds(id: String)

    @Query("SELECT * FROM draft")
    fun getAllDrafts(): LiveData<List<Draft>>

    /**
     * The same list once, for the one-time move of these drafts into Realm.
     */
    @Query("SELECT * FROM draft")
    suspend fun getAllDraftsNonLive(): List<Draft>

    @Query("SELECT * FROM draft WHERE `key` = :id")
    fun getDraftById(id: String): LiveData<Draft>

    @Query("DELETE FROM draft WHERE `key` IN (:ids)")
    suspend fun deleteMultipleDraft(ids: Array<String>)
}
