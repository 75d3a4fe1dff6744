/*
 * Connects a local quiz DAO with the remote quiz API service from Network. Local reads return
 * LiveData or plain values, and many of them are scoped to the signed-in account's email from
 * UserRepository. Local writes are suspend functions that pass straight through to the DAO.
 * Network methods return Retrofit Calls, which send nothing until the caller runs execute or
 * enqueue. Some of these take the auth header from the caller, and others build a Bearer token
 * themselves. deleteNotInQuiz reconciles the local store against a server list, while insertQuiz
 * and deleteAll also rewrite the saved search keywords through HelperKotlin.
 */
package com.torrafen.repository

import android.content.Context

import androidx.lifecycle.LiveData

import com.torrafen.database.QuizDAO
import com.torrafen.modules.AddCollaboratorQuizBody
import com.torrafen.modules.BodyUpdateQuizStatus
import com.torrafen.modules.BooleanResultResponse
import com.torrafen.modules.ChangeCollaboratorRoleQuiz
import com.torrafen.modules.CollaboratorResult
import com.torrafen.modules.Collaborators
import com.torrafen.modules.CreateQuizResponse
import com.torrafen.modules.DeleteNotificationBody
import com.torrafen.modules.DeleteQuiz
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.FavouriteBody
import com.torrafen.modules.FavouriteResult
import com.torrafen.modules.GetQuizBody
import com.torrafen.modules.LeaveCollaborationQuiz
import com.torrafen.modules.Notifications
import com.torrafen.modules.NotificationsBody
import com.torrafen.modules.Quiz
import com.torrafen.modules.QuizQuickSettingsBody
import com.torrafen.modules.RootQuiz
import com.torrafen.modules.Setting
import com.torrafen.modules.UpdateQuiz
import com.torrafen.modules.UpdateQuizResponse
import com.torrafen.network.Network
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.toArrayList

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

/**
 * The Context is used only to read the account email and API token from UserRepository and to save
 * search keywords.
 */
class QuizRepositoryKotlin constructor(private val quizDAO: QuizDAO, private val context: Context) {

    /**
     * Reads the email on every call, so the list reflects whichever account is signed in at that
     * moment.
     */
    fun getAllForms(): LiveData<List<Quiz>> {
        return quizDAO.getAllQuiz(UserRepository.getUserAccountEmail(context))

    }

    suspend fun insertSharedQuizzes(quizzes: List<Quiz>) {
        return quizDAO.insertAll(quizzes)
    }
    suspend fun deleteQuizOffline(formId: String) {
        return quizDAO.deleteQuizOffline(formId)
    }
    suspend fun updateCollab(list: List<Collaborators?>?, formId: String) {
        return quizDAO.updateCollab(list, formId)
    }

    suspend fun deleteNotByUserId() {
        return quizDAO.deleteNotByUserId(UserRepository.getUserAccountEmail(context))
    }

    fun getAllSharedQuiz(): LiveData<List<Quiz>> {
        return quizDAO.getAllSharedQuiz(UserRepository.getUserAccountEmail(context))
    }


    fun setQuizFavourite(
        favouriteBody: FavouriteBody,
        authHeader: String
    ): Call<FavouriteResult> {
        return Network.getQuizApiService().setQuizFavourite(favouriteBody, authHeader)

    }

    suspend fun updateQuizFavourite(favoured: Long?, id: String) {
        return quizDAO.updateQuizFavourite(favoured, id)
    }

    fun getQuizById(id: String): LiveData<Quiz> {
        return quizDAO.getQuizById(id)
    }

    /**
     * Unlike getQuizById(id), this returns a plain Quiz directly and is not a suspend function, so
     * the caller decides which thread it runs on.
     */
    fun getQuizByIdNonLive(id: String): Quiz {
        return quizDAO.getQuizByIdNonLive(id)
    }

    fun updateQuiz(
        quizId: String,
        updateQuiz: UpdateQuiz,
        authHeader: String
    ): Call<UpdateQuizResponse> {
        return Network.getQuizApiService().updateQuiz(quizId, updateQuiz, authHeader, "application/json")
    }

    suspend fun insertSingleQuiz(quiz: Quiz) {
        return quizDAO.insertQuiz(quiz)
    }

    /**
     * This overload asks the server rather than the DAO, and the caller must supply the full auth
     * header.
     */
    fun getQuizById(id: String,authHeader: String): Call<Quiz> {
        return Network.getQuizApiService().getQuizById(id,authHeader,"application/json")

    }

    suspend fun updatePublishStatus(isPublish: Boolean, id: String) {
        return quizDAO.updatePublishStatus(isPublish, id)
    }

    /**
     * Removes local quizzes that the server no longer returns. For example, if the server list has
     * ids [a, b] and the local ids are [a, b, c], only [c] is passed for deletion. An empty server
     * list sends every local id. The local ids come from getAllQuizId without an email filter, but
     * the delete call is scoped to the current account's email.
     */
    suspend fun deleteNotInQuiz(list: List<Quiz>) {
        //Collect the ids returned by the server
        val arrayQuizId: ArrayList<String> = ArrayList()
        for (i in list) {
            arrayQuizId.add(i.id)
        }
        //Find id which are notInServer
        val arrayLocalId: ArrayList<String> =
            toArrayList(getAllQuizId())
        // removeAll drops every occurrence of each server id, so duplicate local ids are removed
        // as well.
        arrayLocalId.removeAll(arrayQuizId)
        //delete all the notInServer
        return quizDAO.deleteItemByIds(
            arrayLocalId.toTypedArray(),
            UserRepository.getUserAccountEmail(context)
        )
    }

    fun getAllQuizId(): List<String> {
        return quizDAO.getAllQuizId()
    }

    /**
     * Inserts into the DAO first, then saves search keywords built from the same list.
     */
    suspend fun insertQuiz(quiz: List<Quiz>) {
        quizDAO.insertAll(quiz)
        val helper = HelperKotlin()
        // Keywords are saved from the list passed in, not from the whole store.
        helper.saveQuizSearchKeyWords(context, quiz as ArrayList<Quiz>)

    }

    fun deleteMultipleQuiz(
        deleteQuiz: DeleteQuiz,
        authHeader: String
    ): Call<DeleteResponseFormResponse> {
        return Network.getQuizApiService().deleteMultipleQuiz(deleteQuiz, authHeader, "application/json")

    }

    /**
     * Saving an empty list after the DAO wipe keeps the saved keywords in step with the emptied
     * store.
     */
    suspend fun deleteAll() {
        quizDAO.deleteAll()
        val helper = HelperKotlin()
        helper.saveQuizSearchKeyWords(context, ArrayList())

    }

    /**
     * Unlike the surrounding DAO writes, this is not suspend, so it runs on the caller's thread.
     */
    fun updateResponseCount(responseCount: Int?, id: String) {
        quizDAO.updateResponseCount(responseCount, id)

    }

    /**
     * Forwards change_count and the id unchanged; how the count is applied is decided by the DAO.
     */
    suspend fun updateResponseCountOnDelete(change_count: Int, id: String) {
        return quizDAO.updateResponseCountOnDelete(change_count, id)
    }

    fun getQuizList(
        requestBody: GetQuizBody,
        authHeader: String
    ): Call<RootQuiz> {
        return Network.getQuizApiService().getQuizOnline(requestBody, authHeader, "application/json")

    }

    /**
     * The email argument limits deletion to the signed-in account's rows, given the same ids.
     */
    suspend fun deleteItemByIds(arrayString: Array<String?>) {
        return quizDAO.deleteItemByIds(arrayString, UserRepository.getUserAccountEmail(context))
    }

    /**
     * Reuses the UpdateQuiz body type for creation; the server reply comes back as a
     * CreateQuizResponse.
     */
    fun createQuiz(updateQuiz: UpdateQuiz, authHeader: String): Call<CreateQuizResponse> {
        return Network.getQuizApiService().createQuiz(updateQuiz, authHeader, "application/json")

    }

    fun updateQuizStatus(bodyUpdateQuizStatus: BodyUpdateQuizStatus, authHeader: String): Call<BooleanResultResponse> {
        return Network.getQuizApiService().updateQuizStatus(bodyUpdateQuizStatus, authHeader)


    }

    fun deleteSpecificQuiz(
        quizId: String,
        authHeader: String
    ): Call<BooleanResultResponse> {
        return Network.getQuizApiService().deleteSpecificQuiz(quizId, authHeader)
    }

    fun updateQuickSettings(
        quizQuickSettingsBody: QuizQuickSettingsBody,
        authHeader: String
    ): Call<BooleanResultResponse> {
        return Network.getQuizApiService().updateQuickSettings(quizQuickSettingsBody, authHeader)

    }

    suspend fun updateQuizSettings(setting: Setting, id: String) {
        return quizDAO.updateQuizSettings(setting, id)
    }

    /**
     * A suspend call that returns the Response directly instead of a Call, so the request runs
     * when the coroutine calls it.
     */
    suspend fun downloadFileUploaded(fileUrl: String): Response<ResponseBody> {
        return Network.getQuizApiService().downloadFileUploaded(fileUrl)
    }

    fun addCollaborator(
        addCollaboratorBody: AddCollaboratorQuizBody,
        authHeader: String
    ): Call<FavouriteResult> {
        return Network.getQuizApiService().addCollaborator(addCollaboratorBody, authHeader, "application/json")

    }

    fun getCollaborator(formId: String, authHeader: String): Call<CollaboratorResult> {
        return Network.getQuizApiService().getCollaborator(formId, authHeader, "application/json")

    }

    fun removeCollaborator(
        changeCollaboratorRole: ChangeCollaboratorRoleQuiz,
        authHeader: String
    ): Call<BooleanResultResponse> {
        return Network.getQuizApiService().removeCollaborator(changeCollaboratorRole, authHeader)

    }

    fun changeCollaboratorRole(
        changeCollaboratorRole: ChangeCollaboratorRoleQuiz,
        authHeader: String
    ): Call<BooleanResultResponse> {
        return Network.getQuizApiService().changeCollaboratorRole(changeCollaboratorRole, authHeader, "application/json")

    }

    /**
     * Builds the request from the current account email and a Bearer token read at call time, so
     * no auth header is needed from the caller. For a stored token "abc", the header sent is
     * "Bearer abc".
     */
    fun getSharedQuizzes(): Call<RootQuiz> {
        val requestBody = NotificationsBody(
            UserRepository.getUserAccountEmail(context))
        val token = "Bearer ${UserRepository.getQuizUserAPIToken(context)}"
        return Network.getQuizApiService().getSharedQuizzes(requestBody, token, "application/json")


    }

    /**
     * Like the notification methods below, this prefixes the stored API token with "Bearer "
     * instead of taking an authHeader parameter.
     */
    fun leaveCollaborationQuiz(leaveCollaboration: LeaveCollaborationQuiz): Call<FavouriteResult> {
        val token = "Bearer ${UserRepository.getQuizUserAPIToken(context)}"
        return Network.getQuizApiService().leaveCollaborationQuiz(leaveCollaboration, token, "application/json")

    }

    /**
     * The token is read when this method is called, so a Call built before a token change still
     * carries the old token.
     */
    fun getNotifications(notificationsBody: NotificationsBody): Call<Notifications> {
        val token = "Bearer ${UserRepository.getQuizUserAPIToken(context)}"
        return Network.getQuizApiService().getNotifications(notificationsBody, token, "application/json")
    }

    /**
     * Same token pattern as getNotifications; the body selects which notification the server
     * removes.
     */
    fun deleteNotification(deleteNotificationBody: DeleteNotificationBody): Call<BooleanResultResponse> {
        val token = "Bearer ${UserRepository.getQuizUserAPIToken(context)}"
        return Network.getQuizApiService().deleteNotification(deleteNotificationBody, token, "application/json")
    }

    /**
     * Calls the service method setnotified with the caller's body and a Bearer token built from
     * the stored API token.
     */
    fun setNotified(notificationsBody: NotificationsBody): Call<BooleanResultResponse> {
        val token = "Bearer ${UserRepository.getQuizUserAPIToken(context)}"
        return Network.getQuizApiService().setnotified(notificationsBody, token, "application/json")
    }

    /**
     * Shares the NotificationsBody type with getNotifications and setNotified; only the service
     * endpoint differs.
     */
    fun clearAllNotification(notificationsBody: NotificationsBody): Call<BooleanResultResponse> {
        val token = "Bearer ${UserRepository.getQuizUserAPIToken(context)}"
        return Network.getQuizApiService().clearAllNotification(notificationsBody, token, "application/json")
    }
}
