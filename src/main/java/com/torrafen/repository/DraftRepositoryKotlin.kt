/*
 * Passes draft reads and writes straight to DraftDAO. Reads return LiveData for the caller to
 * observe, while deletes and inserts are suspend functions that must be called from a coroutine.
 */
package com.torrafen.repository

import androidx.lifecycle.LiveData
import com.torrafen.database.DraftDAO
import com.torrafen.modules.Draft

class DraftRepositoryKotlin(private val draftDAO: DraftDAO) {


    fun getAllDrafts(): LiveData<List<Draft>>{
        return draftDAO.getAllDrafts()
    }

    fun getDraftById(id:String): LiveData<Draft>{
        return draftDAO.getDraftById(id)
    }
    suspend fun deleteDraftByIds(id:String){
        draftDAO.deleteDraftByIds(id)
    }
    suspend fun deleteMultipleDraft(ids:Array<String>){
        draftDAO.deleteMultipleDraft(ids)
    }

    suspend fun insertDraft(draft: Draft){
        draftDAO.insertDraft(draft)
    }
}
