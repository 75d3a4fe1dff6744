/*
 * Keeps a Realm database of forms, form responses and notifications in step with the server, and
 * passes most other account, asset and form calls straight through to FormApiClient. Remote
 * methods return the raw Retrofit Response and leave success handling to the caller, except
 * setNotified and getNotifications, which change local data only after a successful reply. Local
 * reads are Flows built from Realm queries, so observers receive a new list after every write to
 * the matching objects. Local writes run inside realm.write transactions and upsert by primary key
 * with UpdatePolicy.ALL, and many of them swallow every exception, so a failed write leaves
 * earlier data untouched and reports nothing.
 */
package com.torrafen.refactor.repository

import android.content.Context

import com.torrafen.refactor.models.apiResponse.AllFormsResponse
import com.torrafen.refactor.models.apiResponse.BooleanResultResponse
import com.torrafen.refactor.models.apiResponse.DeleteForm
import com.torrafen.refactor.models.apiResponse.FavouriteResult
import com.torrafen.refactor.models.apiResponse.FormResponse
import com.torrafen.refactor.models.apiResponse.GetResponseBody
import com.torrafen.refactor.models.apiResponse.LoginFormBody
import com.torrafen.refactor.models.apiResponse.LoginResponse
import com.torrafen.refactor.models.apiResponse.MultiFavourite
import com.torrafen.refactor.models.apiResponse.NotificationResponse
import com.torrafen.refactor.models.apiResponse.ResponseModel
import com.torrafen.refactor.models.apiResponse.ResultBoolean
import com.torrafen.refactor.models.apiResponse.SearchQuestionResponse
import com.torrafen.refactor.models.apiResponse.SignUpFormResponse
import com.torrafen.refactor.models.apiResponse.UpdateForm
import com.torrafen.refactor.models.apiResponse.UploadUserAssetBody
import com.torrafen.refactor.models.apiResponse.UploadUserAssetResponse
import com.torrafen.refactor.models.apiResponse.UsageDetailsResponse
import com.torrafen.refactor.models.apiResponse.UserAssetsBody
import com.torrafen.refactor.models.apiResponse.UserAssetsResponse
import com.torrafen.refactor.models.apiResponse.Validation
import com.torrafen.refactor.models.apiResponse.ValidationResponse
import com.torrafen.refactor.models.dbmodels.Collaborators
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Notifications
import com.torrafen.refactor.models.dbmodels.Response as ResponseEntity
import com.torrafen.refactor.network.FormApiClient
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.PreferenceStorage

import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmList

import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray

import retrofit2.Response

/**
 * One instance wraps the given API client, the shared Realm and a Context; the Context is used
 * only to read the signed-in account email and to reach preference storage.
 */
@Singleton
class FormRepository(
    private val formApiClient: FormApiClient,
    private val realm: Realm,
    private val context: Context
) {

    /**
     * Removes every stored notification whose formId is not null; notifications with no formId are
     * kept.
     */
    private suspend fun deleteFormNotifications() {
        realm.write {
            // This query runs on the outer realm, so its results are frozen; findLatest fetches
            // the live copy inside the transaction so that delete can remove it.
            val notifications = realm.query<Notifications>("formId != $0", null).find()
            notifications.forEach {
                findLatest(it)?.let { formNotification ->
                    delete(formNotification)
                }
            }
        }
    }

    /**
     * Deletes local forms owned by the signed-in account that no longer appear in the server list.
     * For example, with local forms A, B and C and server forms A and C, B is deleted if its
     * userId matches the account email; a missing B owned by someone else stays.
     */
    private suspend fun deleteFormFromOtherClient(formsFromServer: List<Form>) {
        val formsMissingOnServer = ArrayList<Form>()
        // Each local form is compared with every server form by id, so the cost grows with local
        // count times server count; map is used only for its loop.
        realm.query<Form>().find().map { // fetching all the forms from local db
            var contains = false
            for (form in formsFromServer) {
                if (form.id == it.id) {
                    contains =
                        true//check if it exist in server the response if response is available in local if it does not exists we have delete it from local
                }
            }
            if (!contains) {
                formsMissingOnServer.add(it)//save that form
            }
        }
        realm.write {
            formsMissingOnServer.forEach {
                // The owner check ignores case, so a userId that differs from the account email
                // only in letter case still counts as the account's own form.
                if (it.userId.equals(UserRepository.getUserAccountEmail(context), true)) {
                    query<Form>("id==$0", it.id).find().firstOrNull()?.let { formToDelete ->
                        delete(
                            formToDelete
                        )
                    }
                }
            }
        }
    }

    /**
     * Deletes local forms owned by other users (shared forms) that are absent from the given
     * server list, with no owner check inside the write.
     */
    private suspend fun deleteSharedFormFromOtherClient(formsFromServer: ArrayList<Form>) {
        val formsMissingOnServer = ArrayList<Form>()
        // This filter compares userId with the account email exactly, with case mattering, unlike
        // the owner check in deleteFormFromOtherClient.
        realm.query<Form>(
            "userId!=$0",
            UserRepository.getUserAccountEmail(context)
        ).find()
            .map { // fetching all the shared forms from local db
                var contains = false
                for (form in formsFromServer) {
                    if (form.id == it.id) {
                        contains =
                            true//check if it exist in server the response if response is available in local if it does not exists we have delete it from local
                    }
                }
                if (!contains) {
                    formsMissingOnServer.add(it)//save that form
                }
            }
        realm.write {
            formsMissingOnServer.forEach {
                query<Form>("id==$0", it.id).find().firstOrNull()?.let { formToDelete ->
                    delete(
                        formToDelete
                    )
                }
            }
        }
    }

    /**
     * Upserts each notification by primary key, so one sent again replaces the stored one rather
     * than adding a duplicate.
     */
    private suspend fun saveAllNotificationsLocally(notificationsList: List<Notifications>) {
        realm.write {
            notificationsList.forEach {
                copyToRealm(it, UpdatePolicy.ALL)
            }
        }
    }

    private suspend fun setNotifiedInLocal() {
        realm.write {
            // TRUEPREDICATE matches every stored notification, so all of them are marked notified
            // in one transaction.
            query<Notifications>("TRUEPREDICATE").find().forEach {
                it.notified = true
            }
        }
    }

    suspend fun signUpUser(validation: Validation): Response<SignUpFormResponse> {
        return formApiClient.signUpUser(validation)
    }

    suspend fun signInUser(validation: Validation): Response<ValidationResponse> {
        return formApiClient.signInUser(validation)
    }

    suspend fun validation(validation: Validation): Response<ValidationResponse> {
        return formApiClient.validation(validation)
    }

    suspend fun getAssets(userAssets: UserAssetsBody): Response<UserAssetsResponse> {
        return formApiClient.getAssets(userAssets)
    }

    suspend fun uploadAsset(uploadUserAssetBody: UploadUserAssetBody): Response<UploadUserAssetResponse> {
        return formApiClient.uploadAsset(uploadUserAssetBody.file, uploadUserAssetBody.fileType)
    }

    suspend fun resendMail(validation: Validation): Response<BooleanResultResponse> {
        return formApiClient.resendMail(validation)
    }

    suspend fun deleteAsset(assetId: String): Response<ResponseBody> {
        return formApiClient.deleteAsset(assetId)
    }

    suspend fun downloadFile(fileUrl: String): Response<ResponseBody> {
        return formApiClient.downloadFile(fileUrl)
    }

    suspend fun loginUser(loginFormBody: LoginFormBody): Response<LoginResponse> {
        return formApiClient.loginUser(loginFormBody)
    }

    suspend fun resetPassword(validation: Validation): Response<BooleanResultResponse> {
        return formApiClient.resetPassword(validation)
    }

    suspend fun deleteAccount(deleteAccountRequest: RequestBody): Response<BooleanResultResponse> {
        return formApiClient.deleteAccount(deleteAccountRequest)
    }

    /**
     * Chooses update or create from the id inside formsAppData: an id of length 1 or more sends an
     * update to that id, while a null formsAppData, a null id or an empty id "" creates a new
     * form.
     */
    suspend fun updateOrCreateForm(formBody: UpdateForm): Response<FormResponse> {
        if (formBody.formsAppData != null && (formBody.formsAppData?.id?.length
                ?: 0 > 0)
        ) {//if formId is null that's mean we are creating form otherwise it might be update
            return formApiClient.updateForm(formBody.formsAppData?.id!!, formBody)
        }
        return formApiClient.createForm(formBody)
    }

    suspend fun getSpecificForm(formId: String): Response<Form> {
        return formApiClient.getSpecificForm(formId)
    }

    /**
     * Emits the forms whose userId equals the given id, in no particular order, converting each
     * Realm result into an ArrayList.
     */
    fun getAllFormsLocally(userId: String): Flow<ArrayList<Form>> {
        val allForms =
            realm.query<Form>("userId==$0", userId).asFlow()
        return allForms.map { ExtensionUtils.toArrayList(it.list) }
    }

    suspend fun getAllFormsRemote(): Response<AllFormsResponse> {
        return formApiClient.getAllForms()
    }

    suspend fun deleteFormResponsesByFormIds(deleteFile: RequestBody): Response<ResultBoolean> {
        return formApiClient.deleteFormResponsesByFormIds(deleteFile)
    }

    suspend fun getOgData(url: String): Response<ResponseBody> {
        return formApiClient.getOGData(url)
    }

    /**
     * Deletes every stored response of the given form; results from the outer realm are frozen, so
     * each one is turned into its live copy with findLatest before it is deleted.
     */
    suspend fun deleteResponseByFormId(formId: String) {
        realm.write {
            val localResponse =
                realm.query<ResponseEntity>("formId==$0", formId).find().toList()
            localResponse.forEach { response ->
                findLatest(response)?.let {
                    delete(it)
                }
            }
        }
    }

    /**
     * Ids with no stored response are skipped without error, so a partly stale id list still
     * removes the rest.
     */
    suspend fun deleteResponsesByIdsLocally(responsesIds: List<String>) {
        realm.write {
            responsesIds.forEach {
                realm.query<ResponseEntity>("id==$0", it).find().firstOrNull()?.let { response ->
                    findLatest(response)
                }?.let {
                    delete(it)
                }
            }
        }
    }

    /**
     * Lowers the stored response count by the number of deleted responses, for example 10 - 3
     * gives 7. There is no lower bound, so 2 - 5 stores -3; if the form is missing nothing
     * changes, and any exception is ignored.
     */
    suspend fun updateResponseCountByDeletedResponses(size: Int, formId: String) {
        try {
            realm.write {
                query<Form>("id==$0", formId).find().firstOrNull()?.let {
                    it.responseCount = ExtensionUtils.getNonNull(it.responseCount) - size
                    copyToRealm(it, UpdatePolicy.ALL)
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * first() throws when no form has this id, which cancels the transaction; this method does not
     * catch that, so the form must exist before it is called.
     */
    suspend fun deleteFormLocally(formId: String) {
        realm.write {
            val formToBeDeleted = query<Form>("id==$0", formId).find().first()
            delete(formToBeDeleted)
        }
    }

    /**
     * Overwrites the stored count with the given value rather than adjusting it; a missing form is
     * ignored.
     */
    suspend fun updateResponseCount(responseCount: Int, formId: String) {
        try {
            realm.write {
                query<Form>("id==$0", formId).find().firstOrNull()?.let {
                    it.responseCount = responseCount
                    copyToRealm(it, UpdatePolicy.ALL)
                }
            }
        } catch (_: java.lang.Exception) {
        }
    }

    suspend fun getAllSharedFormsRemote(): Response<AllFormsResponse> {
        return formApiClient.getSharedForms()
    }

    suspend fun searchQuestionData(searchQuestionData: RequestBody): Response<SearchQuestionResponse> {
        return formApiClient.searchQuestionData(searchQuestionData)
    }

    suspend fun downloadFormResponsesByQuestionIds(downloadFile: RequestBody): Response<ResponseBody> {
        return formApiClient.downloadFormResponsesByQuestionIds(downloadFile)
    }

    suspend fun deleteFormResponseByQuestionIds(deleteFile: RequestBody): Response<ResultBoolean> {
        return formApiClient.deleteFormResponseByQuestionIds(deleteFile)
    }

    /**
     * The two word lists are fetched one after another, and the stored set is replaced only when
     * both requests succeed.
     */
    suspend fun getAbuseAndBlockedWords() {
        val abuseWordsRequest = formApiClient.getAbuseScanWords()
        val blockedWords = formApiClient.getBlockedWords()
        // Each body must be a JSON array of objects that each hold a "word" string; a missing
        // body, malformed JSON or a missing key throws, and the catch then keeps the previously
        // stored set.
        if (blockedWords.isSuccessful && abuseWordsRequest.isSuccessful) {//request successfull
            try {
                val wordSet = ArrayList<String>()
                val blockWords = blockedWords.body()?.string()
                val blockWordsArray = JSONArray(blockWords)
                for (i in 0 until blockWordsArray.length()) {
                    wordSet.add(blockWordsArray.getJSONObject(i).getString("word"))
                }
                val abuseWords = abuseWordsRequest.body()?.string()
                val abuseWordsArray = JSONArray(abuseWords)
                for (i in 0 until abuseWordsArray.length()) {
                    wordSet.add(abuseWordsArray.getJSONObject(i).getString("word"))
                }
                // Blocked and abuse words are merged into one set, so a word present in both lists
                // is stored once.
                PreferenceStorage.setPreferenceStringSet(
                    context,
                    "FORM_BLOCK_ABUSE_WORDS_KEY",
                    wordSet.toSet()
                )
            } catch (_: Exception) {

            }
        }
    }

    /**
     * Upserts the whole form by primary key, replacing every stored field with the values in the
     * given object.
     */
    suspend fun updateFormLocally(form: Form) {
        try {
            realm.write {
                copyToRealm(form, UpdatePolicy.ALL)
            }
        } catch (_: Exception) {

        }
    }

    suspend fun getStorageAndResponsesCount(): Response<UsageDetailsResponse> {
        return formApiClient.getStorageAndResponsesCount()
    }

    /**
     * Prunes stale forms first and then upserts the server list, so a form that is still on the
     * server is rewritten after the prune rather than lost. Any exception in either step is
     * ignored, and a prune that has already committed stays in place.
     */
    suspend fun saveAllFormsLocally(
        formList: ArrayList<Form>,
        deleteFormDeletedInOtherClients: Boolean = true,
        isSharedForm: Boolean = false
    ) {
        try {
            // This defaults to true, so saving a list of shared forms only, without passing false,
            // would also delete the account's own forms that are absent from that list.
            if (deleteFormDeletedInOtherClients) {
                deleteFormFromOtherClient(formList)
            }
            if (isSharedForm) {
                deleteSharedFormFromOtherClient(formList)
            }
            realm.write {
                for (forms in formList) {
                    copyToRealm(forms, UpdatePolicy.ALL)
                }
            }
        } catch (_: Exception) {

        }
    }

    /**
     * Follows the first form with this id and emits it again whenever it changes.
     */
    fun getFormByIdLocally(formId: String): Flow<Form> {
        val formById = realm.query<Form>("id==$0", formId).first().asFlow()
        return formById.mapNotNull { it.obj }
    }

    /**
     * The form is detached with copyFromRealm, edited and upserted. If its setting is null the
     * status is not applied, but the form is still written back unchanged.
     */
    suspend fun updateFormStatusLocally(formId: String, status: Boolean) {
        try {
            realm.write {
                query<Form>("id==$0", formId).find().copyFromRealm().firstOrNull()?.let {
                    it.setting?.isActive = status
                    copyToRealm(it, UpdatePolicy.ALL)
                }
            }
        } catch (_: Exception) {

        }
    }

    suspend fun leaveCollaboration(leaveCollaboration: RequestBody): Response<ResponseBody> {
        return formApiClient.leaveCollaboration(leaveCollaboration)
    }

    suspend fun updateFormStatus(requestBody: RequestBody): Response<ResultBoolean> {
        return formApiClient.updateFormStatus(requestBody)
    }

    /**
     * Writes the same dateFavoured value on every listed form; ids with no stored form are
     * skipped.
     */
    suspend fun updateFormFavouriteLocally(formIds: ArrayList<String>, dateFavoured: String?) {
        try {
            realm.write {
                formIds.forEach { formId ->
                    query<Form>("id==$0", formId).find().firstOrNull()?.let { form ->
                        form.dateFavoured = dateFavoured
                        copyToRealm(form, UpdatePolicy.ALL)
                    }
                }
            }
        } catch (_: Exception) {

        }
    }

    /**
     * Replaces the form's whole collaborator list with the given one rather than merging it,
     * working on a detached copy that is then upserted.
     */
    suspend fun updateFormCollaboratorLocally(
        formId: String,
        collaborators: RealmList<Collaborators>
    ) {
        try {
            realm.write {
                query<Form>("id==$0", formId).find().let {
                    it.copyFromRealm().firstOrNull()?.let { formFound ->
                        formFound.collaborators = collaborators
                        copyToRealm(formFound, UpdatePolicy.ALL)
                    }
                }
            }
        } catch (_: Exception) {

        }
    }

    suspend fun downloadFormResponsesByFormIds(downloadFile: RequestBody): Response<ResponseBody> {
        return formApiClient.downloadFormResponsesByFormIds(downloadFile)
    }

    /**
     * Emits forms whose userId differs from the given id, sorted by dateEdited in ascending order,
     * the Realm default.
     */
    fun getAllSharedFormsLocally(userId: String): Flow<ArrayList<Form>> {
        val allForms =
            realm.query<Form>("userId!=$0", userId).sort("dateEdited").asFlow()
        return allForms.map { ExtensionUtils.toArrayList(it.list) }
    }

    suspend fun downloadAwsFilesByRespondent(downloadFile: RequestBody): Response<ResponseBody> {
        return formApiClient.downloadAwsFilesByRespondent(downloadFile)
    }

    suspend fun changeCollaboratorRole(changeCollaboratorRole: RequestBody): Response<ResultBoolean> {
        return formApiClient.changeCollaboratorRole(changeCollaboratorRole)
    }

    suspend fun addCollaborator(addCollaborator: RequestBody): Response<ResponseBody> {
        return formApiClient.addCollaborator(addCollaborator)
    }

    suspend fun removeCollaborator(deleteCollaborator: RequestBody): Response<ResultBoolean> {
        return formApiClient.removeCollaborator(deleteCollaborator)
    }

    suspend fun deleteAwsFilesByRespondent(deleteFile: RequestBody): Response<ResultBoolean> {
        return formApiClient.deleteAwsFilesByRespondent(deleteFile)
    }

    suspend fun getResponsesByPage(responseBody: GetResponseBody): Response<ResponseModel> {
        return formApiClient.getResponsesByPage(responseBody)
    }

    /**
     * Emits the form's stored responses with the newest submitTime first.
     */
    fun getResponsesByFormIdLocally(formId: String): Flow<List<ResponseEntity>> {
        val responses =
            realm.query<ResponseEntity>("formId==$0", formId).sort("submitTime", Sort.DESCENDING).asFlow()
        return responses.map { it.list }
    }

    /**
     * Removes each listed form if present; unknown ids are skipped and nothing here catches
     * exceptions.
     */
    suspend fun deleteFormsLocally(formIds: ArrayList<String>) {
        realm.write {
            formIds.forEach { formId ->
                query<Form>("id==$0", formId).find().firstOrNull()?.let { formToDelete ->
                    delete(
                        formToDelete
                    )
                }
            }
        }
    }

    /**
     * Sets storageUsed to 0 on each listed form that exists locally; this mirrors
     * clearFormStorageLocallyByFormId for many ids.
     */
    suspend fun clearFormStorageLocally(formIds: ArrayList<String>) {
        try {
            realm.write {
                formIds.forEach { formId ->
                    query<Form>("id==$0", formId).find().firstOrNull()?.let {
                        it.storageUsed = 0
                        copyToRealm(it, UpdatePolicy.ALL)
                    }
                }
            }
        } catch (_: Exception) {

        }
    }

    /**
     * Each response is tried on its own, so one that fails does not stop the rest of the batch.
     */
    suspend fun saveResponses(responses: List<ResponseEntity>) {
        realm.write {
            responses.forEach {
                try {
                    copyToRealm(it, UpdatePolicy.ALL)
                } catch (_: Exception) {
                    // If the first copy throws, a detached copy made with copyFromRealm is tried;
                    // if that also fails the response is skipped.
                    try {
                        copyToRealm(it.copyFromRealm(), UpdatePolicy.ALL)
                    } catch (_: Exception) {

                    }
                }

            }
        }
    }

    /**
     * Runs a blocking query on the calling thread and reports whether any form has this id.
     */
    fun didFormExist(formId: String): Boolean {
        return realm.query<Form>("id == $0", formId).find().firstOrNull() != null
    }

    suspend fun searchResponses(responseBody: GetResponseBody): Response<ResponseModel> {
        return formApiClient.searchResponseByPage(responseBody)
    }

    /**
     * Deletes every notification, with or without a formId, turning frozen results into live
     * objects with findLatest as in the other delete methods.
     */
    suspend fun clearAllNotificationLocally() {
        realm.write {
            val notifications = realm.query<Notifications>().find()
            notifications.forEach {
                findLatest(it)?.let { formNotification ->
                    delete(formNotification)
                }
            }
        }
    }

    /**
     * An id with no stored notification is skipped, so the other listed deletions are still kept.
     */
    suspend fun deleteNotificationLocally(notificationIds: List<String>) {
        try {
            realm.write {
                notificationIds.forEach { id ->
                    val notification = realm.query<Notifications>("id=$0", id).find().firstOrNull()?.let {
                        findLatest(it)
                    }
                    if (notification != null) {
                        delete(notification)
                    }
                }
            }
        } catch (_: Exception) {

        }
    }

    /**
     * Emits every stored notification and emits again after each change.
     */
    fun getAllNotificationsLocally(): Flow<List<Notifications>> {
        val list = realm.query<Notifications>().asFlow()
        return list.map { it.list }
    }

    suspend fun deleteNotification(body: RequestBody): Response<BooleanResultResponse> {
        return formApiClient.deleteNotification(body)
    }

    suspend fun clearAllNotification(): Response<BooleanResultResponse> {
        return formApiClient.clearAllNotification()
    }

    /**
     * The server is told first, and local notifications are marked notified only on success, so a
     * failed call leaves local state unchanged.
     */
    suspend fun setNotified(): Response<BooleanResultResponse> {
        val response = formApiClient.setNotified()
        if (response.isSuccessful) {
            setNotifiedInLocal()
        }
        return response
    }

    /**
     * On a successful reply with a body, notifications tied to forms are removed and the server
     * list is then upserted. Local notifications with no formId survive and are replaced only
     * where the server sends the same primary key.
     */
    suspend fun getNotifications(): Response<NotificationResponse> {
        val response = formApiClient.getNotifications()
        if (response.isSuccessful && response.body() != null) {
            deleteFormNotifications()
            response.body()?.let {
                saveAllNotificationsLocally(it.result)
            }
        }
        return response
    }

    /**
     * Deletes every object of every type in this Realm, not only forms.
     */
    suspend fun deleteAll() {
        realm.write {
            deleteAll()
        }
    }

    suspend fun deleteTheme(deleteBody: RequestBody): Response<ResponseBody> {
        return formApiClient.deleteTheme(deleteBody)
    }

    suspend fun setMultiFavourite(multiFavourite: MultiFavourite): Response<FavouriteResult> {
        return formApiClient.setMultiFavourite(multiFavourite)
    }

    suspend fun deleteMultipleForm(deleteForm: DeleteForm): Response<ResultBoolean> {
        return formApiClient.deleteMultipleForm(deleteForm)
    }

    /**
     * Adds the device time zone offset from CommonUtils to the request, so the file is prepared
     * for the user's local time.
     */
    suspend fun downloadResponses(
        strPath: String,
        fileFormat: String,
        formId: String
    ): Response<ResponseBody> {
        val timeZoneOffSet = CommonUtils.getTimezoneOffset()
        return formApiClient.downloadResponses(
            strPath, fileFormat, formId, timeZoneOffSet
        )
    }

    suspend fun deleteAttachment(deleteBody: RequestBody): Response<ResponseBody> {
        return formApiClient.deleteAttachment(deleteBody)
    }

    suspend fun deleteMultipleFormResponses(deleteRequestBody: RequestBody): Response<ResultBoolean> {
        return formApiClient.deleteMultipleFormResponses(deleteRequestBody)
    }

    /**
     * Collects the welcome screen titles of the user's forms. A form with no welcome screen or no
     * title is skipped.
     */
    fun getFormSearchKeywords(userId: String): Array<String> {
        val formTitles = ExtensionUtils.toArrayList(
            realm.query<Form>("userId==$0", userId).find()
        ).mapNotNull {
            return@mapNotNull it.welcomeScreen?.title?.toString()
        }
        return formTitles.toTypedArray()
    }

    /**
     * Single-form version of clearFormStorageLocally: a missing id changes nothing and any
     * exception is ignored.
     */
    suspend fun clearFormStorageLocallyByFormId(formId: String) {
        try {
            realm.write {
                query<Form>("id==$0", formId).find().firstOrNull()?.let {
                    it.storageUsed = 0
                    copyToRealm(it, UpdatePolicy.ALL)
                }
            }
        } catch (_: Exception) {

        }
    }

}
