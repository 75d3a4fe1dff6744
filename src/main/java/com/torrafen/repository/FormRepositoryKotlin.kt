/*
 * Wraps the local form table (FormDAO) and the remote form API (Network.apiService) behind one
 * class. Local reads and deletes are mostly scoped to the signed-in account's email, read from
 * UserRepository on each call. Network methods only build Retrofit Call objects, so the caller
 * must enqueue or execute them. Some of them take an auth header from the caller. Others build a
 * "Bearer " header from the stored API token.
 */
package com.torrafen.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.torrafen.database.FormDAO
import com.torrafen.modules.AddCollaboratorBody
import com.torrafen.modules.BodyUpdateFormStatus
import com.torrafen.modules.BooleanResultResponse
import com.torrafen.modules.ChangeCollaboratorRole
import com.torrafen.modules.CollaboratorResult
import com.torrafen.modules.Collaborators
import com.torrafen.modules.CreateFormResponse
import com.torrafen.modules.DeleteForm
import com.torrafen.modules.DeleteNotificationBody
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.FavouriteBody
import com.torrafen.modules.FavouriteResult
import com.torrafen.modules.Form
import com.torrafen.modules.GetFormsBody
import com.torrafen.modules.GetOGData
import com.torrafen.modules.LeaveCollaboration
import com.torrafen.modules.Notifications
import com.torrafen.modules.NotificationsBody
import com.torrafen.modules.RootForm
import com.torrafen.modules.Setting
import com.torrafen.modules.UpdateForm
import com.torrafen.modules.UpdateFormResponse
import com.torrafen.network.Network
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.toArrayList
import retrofit2.Call

class FormRepositoryKotlin(private val formDAO: FormDAO, private val context: Context) {

    /**
     * The email is read on every property access, so each access returns a new LiveData query for
     * the account that is signed in at that moment.
     */
    val allForms: LiveData<List<Form>>
        get() {
            return formDAO.getAllForms(UserRepository.getUserAccountEmail(context))
        }
    val sharedFormOffline: LiveData<List<Form>>
        get() {
            return formDAO.getAllSharedForms(UserRepository.getUserAccountEmail(context))
        }

    // Removes locally stored forms that are no longer in the given list
    suspend fun deleteNotInForm(list: List<Form>) {
        // Keeps every stored id that is not in the incoming list. For example, stored ids a, b, c
        // with an incoming list holding b leaves a and c to delete. An empty incoming list selects
        // every stored id.
        val newIds = list.map { it.id }
        // Read through allFormsId, which queries every stored id without an email filter; the
        // delete below then passes the current email along with the ids.
        val dbIds = allFormsId
        val oldIdList = dbIds.toArrayList()
        // removeAll drops every occurrence of each matching id, so duplicates in either list do
        // not leave stray entries.
        oldIdList.removeAll(newIds)
        formDAO.deleteItemByIds(
            oldIdList.toTypedArray(),
            UserRepository.getUserAccountEmail(context)
        )
    }

    /**
     * Passes only the current email; which rows go is decided by the DAO query.
     */
    suspend fun deleteNotByUserId() {
        formDAO.deleteNotByUserId(UserRepository.getUserAccountEmail(context))
    }

    /**
     * A plain getter, not a suspend function, so each access runs a synchronous DAO query on the
     * caller's thread.
     */
    val allFormsId: List<String>
        get() = formDAO.getAllFormsId()


    fun getFormData(formId: String): LiveData<Form> {
        return formDAO.getFormData(formId)

    }

    fun setFormFavourite(favouriteBody: FavouriteBody, authHeader: String): Call<FavouriteResult> {
        return Network.apiService.setFormFavourite(favouriteBody, authHeader)
    }

    /**
     * Returns the row directly instead of as LiveData; null means no row matched the id.
     */
    fun getFormDataNonLive(formId: String): Form? {
        return formDAO.getFormDataNonLive(formId)

    }

    suspend fun insertForm(form: Form) {
        formDAO.insertForm(form)

    }

    fun getFormsList(requestBody: GetFormsBody, authHeader: String): Call<RootForm> {
        return Network.apiService.getFormsList(requestBody, authHeader, "application/json")
    }

    val sharedForms: Call<RootForm>
        get() {
            val userId: NotificationsBody =
                NotificationsBody(
                    UserRepository.getUserAccountEmail(
                        context
                    )
                )
            // The header is built from the stored token at call time, so a token change takes
            // effect on the next access.
            val tokenAuth: String = "Bearer " + UserRepository.getFormUserAPIToken(context)
            // Each access to this property builds a new Call for the current email. A Retrofit
            // Call can only be executed once, so callers need a fresh access for each request.
            return Network.apiService.getSharedForms(userId, tokenAuth, "application/json")
        }

    fun leaveCollaboration(leaveCollaboration: LeaveCollaboration): Call<FavouriteResult> {
        val authToken: String =
            "Bearer " + UserRepository.getFormUserAPIToken(
                context
            )
        // Unlike most methods here, the auth header comes from the stored token rather than from
        // the caller.
        return Network.apiService.leaveCollaboration(leaveCollaboration, authToken, "application/json")
    }

    fun deleteMultipleForm(
        deleteForm: DeleteForm,
        authHeader: String
    ): Call<DeleteResponseFormResponse> {
        return Network.apiService.deleteMultipleForm(deleteForm, authHeader, "application/json")
    }

    /**
     * Both the Call and its body type are nullable here, so callers must handle either being null.
     */
    fun getSpecificForm(formId: String, authHeader: String): Call<Form?>? {
        return Network.apiService.getSpecificForm(formId, authHeader, "application/json")
    }

    /**
     * The same update as updateResponseCountOffline, but not suspend, so it runs on whatever
     * thread calls it.
     */
    fun updateResponseCount(responseCount: Int?, id: String) {
        formDAO.updateResponseCount(responseCount, id)
    }

    suspend fun updateResponseCountOffline(responseCount: Int?, id: String) {
        formDAO.updateResponseCountOffline(responseCount, id)
    }

    suspend fun deleteAll() {
        // The saved search keywords are reset to an empty list right after the table is cleared,
        // so keyword search no longer returns forms that were deleted.
        formDAO.deleteAll()
        val helper: HelperKotlin = HelperKotlin()
        helper.saveFormSearchKeyWords(ArrayList<Form>(), context)
    }

    suspend fun deleteItemByIds(arrayString: Array<String?>) {
        formDAO.deleteItemByIds(arrayString, UserRepository.getUserAccountEmail(context))
    }

    suspend fun insertForms(forms: List<Form>) {
        formDAO.insertAll(forms)
        val helper: HelperKotlin = HelperKotlin()
        // The list must really be an ArrayList. The cast throws ClassCastException for any other
        // List implementation, and that happens after the rows are already inserted.
        helper.saveFormSearchKeyWords(forms as ArrayList<Form>, context)
    }

    suspend fun insertSharedForms(forms: List<Form>) {
        // Inserts rows without refreshing the saved search keywords, unlike insertForms.
        formDAO.insertAll(forms)

    }

    fun getOGData(url: String, authHeader: String): Call<GetOGData?>? {
        return Network.apiService.getOGData(url, authHeader, "application/json")
    }

    fun updateFormStatus(
        bodyUpdateFormStatus: BodyUpdateFormStatus,
        authHeader: String
    ): Call<BooleanResultResponse> {
        return Network.apiService.updateFormStatus(bodyUpdateFormStatus, authHeader)
    }

    fun deleteForm(formId: String, authHeader: String): Call<BooleanResultResponse?> {
        return Network.apiService.deleteForm(formId, authHeader)
    }

    suspend fun deleteFormOffline(formId: String) {
        formDAO.deleteFormOffline(formId)

    }

    suspend fun updateFormSettings(setting: Setting, formId: String) {
        formDAO.updateFormSettings(setting, formId)

    }

    suspend fun updateFormFavourite(favoured: Long?, id: String) {
        formDAO.updateFormFavourite(favoured, id)

    }

    fun updateForm(
        formId: String,
        updateForm: UpdateForm,
        authHeader: String
    ): Call<UpdateFormResponse?> {
        return Network.apiService.updateForm(formId, updateForm, authHeader, "application/json")
    }

    fun createForm(updateForm: UpdateForm, authHeader: String): Call<CreateFormResponse> {
        return Network.apiService.createForm(updateForm, authHeader, "application/json")
    }

    /**
     * Observes the count column of the local form row, separate from the responses table's own
     * count in FormResponsesRepository.
     */
    fun getFormResponsesCount(formId: String): LiveData<Int> {
        return formDAO.getResponseCount(formId)
    }

    suspend fun updateCollab(collaboratorList: List<Collaborators>, formId: String) {
        formDAO.updateCollab(collaboratorList, formId)

    }

    fun addCollaborator(
        addCollaboratorBody: AddCollaboratorBody,
        authHeader: String
    ): Call<FavouriteResult> {
        return Network.apiService.addCollaborator(addCollaboratorBody, authHeader, "application/json")
    }

    fun getCollaborator(
        formId: String,
        authHeader: String
    ): Call<CollaboratorResult?>? {
        return Network.apiService.getCollaborator(formId, authHeader, "application/json")
    }

    fun removeCollaborator(
        changeCollaboratorRole: ChangeCollaboratorRole,
        authHeader: String
    ): Call<BooleanResultResponse?> {
        return Network.apiService.removeCollaborator(changeCollaboratorRole, authHeader)
    }

    fun changeCollaboratorRole(
        changeCollaboratorRole: ChangeCollaboratorRole,
        authHeader: String
    ): Call<BooleanResultResponse?> {
        return Network.apiService.changeCollaboratorRole(changeCollaboratorRole, authHeader, "application/json")
    }

    fun getNotifications(notificationsBody: NotificationsBody): Call<Notifications?>? {
        // The notification methods below each read the stored token, so they need a signed-in user
        // whose token has already been saved.
        val tokenAuth: String = "Bearer " + UserRepository.getFormUserAPIToken(context)
        return Network.apiService.getNotifications(notificationsBody, tokenAuth, "application/json")
    }

    fun deleteNotification(
        deleteNotificationBody: DeleteNotificationBody
    ): Call<BooleanResultResponse?> {
        val tokenAuth: String = "Bearer " + UserRepository.getFormUserAPIToken(context)
        return Network.apiService.deleteNotification(deleteNotificationBody, tokenAuth, "application/json")
    }

    fun setNotified(notificationsBody: NotificationsBody): Call<BooleanResultResponse?> {
        val tokenAuth: String = "Bearer " + UserRepository.getFormUserAPIToken(context)
        return Network.apiService.setnotified(notificationsBody, tokenAuth, "application/json")
    }

    fun clearAllNotification(notificationsBody: NotificationsBody): Call<BooleanResultResponse?> {
        val tokenAuth: String = "Bearer " + UserRepository.getFormUserAPIToken(context)
        return Network.apiService.clearAllNotification(notificationsBody, tokenAuth, "application/json")
    }
}
