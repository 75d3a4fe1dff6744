/*
 * Keeps the form and quiz drafts in Realm: drafts are saved on the device only, upserted by id
 * (a draft saved again replaces the stored one), listed per account as Flows that emit again after
 * every change, and deleted by id.
 */
package com.torrafen.refactor.repository

import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.refactor.models.dbmodels.QuizDraft
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmQuery
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class DraftRepository(private val realm: Realm) {

    suspend fun saveFormDraftLocally(draft: FormDraft) {
        realm.write {
            copyToRealm(draft, UpdatePolicy.ALL)
        }
    }

    suspend fun saveFormDraftLocally(drafts: List<FormDraft>) {
        realm.write {
            drafts.forEach { copyToRealm(it, UpdatePolicy.ALL) }
        }
    }

    suspend fun saveQuizDraftLocally(draft: QuizDraft) {
        realm.write {
            copyToRealm(draft, UpdatePolicy.ALL)
        }
    }

    suspend fun saveQuizDraftLocally(drafts: List<QuizDraft>) {
        realm.write {
            drafts.forEach { copyToRealm(it, UpdatePolicy.ALL) }
        }
    }

    fun getAllFormDraftLocally(userId: String): Flow<List<FormDraft>> {
        return realm.query<FormDraft>("userId==$0", userId).asFlow().map { it.list }
    }

    fun getAllQuizDraftLocally(userId: String): Flow<List<QuizDraft>> {
        return realm.query<QuizDraft>("userId==$0", userId).asFlow().map { it.list }
    }

    fun getFormDraftById(id: String): RealmQuery<FormDraft> {
        return realm.query<FormDraft>("id==$0", id)
    }

    fun getQuizDraftById(id: String): RealmQuery<QuizDraft> {
        return realm.query<QuizDraft>("id==$0", id)
    }

    /**
     * Ids with no stored draft are skipped.
     */
    suspend fun deleteFormsLocally(draftIds: List<String>) {
        realm.write {
            draftIds.forEach { id ->
                query<FormDraft>("id==$0", id).find().firstOrNull()?.let { delete(it) }
            }
        }
    }

    suspend fun deleteQuizLocally(draftIds: List<String>) {
        realm.write {
            draftIds.forEach { id ->
                query<QuizDraft>("id==$0", id).find().firstOrNull()?.let { delete(it) }
            }
        }
    }

    suspend fun deleteQuizzesLocally(draftIds: List<String>) {
        deleteQuizLocally(draftIds)
    }
}
