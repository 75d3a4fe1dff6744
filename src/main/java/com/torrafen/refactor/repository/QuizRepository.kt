/*
 * Combines a network API client with a local Realm database for quizzes, their answers and
 * notifications. Most public members forward a request body to the API client and return its
 * response unchanged. The rest read Realm, returning Flows that re-emit when results change, or
 * write Realm to mirror remote changes. In the sync paths, saveAllQuizLocally prunes local quizzes
 * missing from the server list before upserting it, getNotifications replaces stored quiz
 * notifications with the server's, and setNotified updates local flags only after the server
 * succeeds. Many local writes swallow every exception, so callers get no failure signal.
 */
package com.torrafen.refactor.repository

import android.content.Context

import com.torrafen.refactor.models.apiResponse.AllQuizResponse
import com.torrafen.refactor.models.apiResponse.AnswerModelRequest
import com.torrafen.refactor.models.apiResponse.BooleanResultResponse
import com.torrafen.refactor.models.apiResponse.DeleteQuiz
import com.torrafen.refactor.models.apiResponse.LoginQuizBody
import com.torrafen.refactor.models.apiResponse.LoginResponse
import com.torrafen.refactor.models.apiResponse.MarksRequest
import com.torrafen.refactor.models.apiResponse.MultiFavouriteQuiz
import com.torrafen.refactor.models.apiResponse.NotificationResponse
import com.torrafen.refactor.models.apiResponse.QuizResponse
import com.torrafen.refactor.models.apiResponse.UpdateQuiz
import com.torrafen.refactor.models.dbmodels.Answer
import com.torrafen.refactor.models.dbmodels.Collaborators
import com.torrafen.refactor.models.dbmodels.Notifications
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.SubAnswers
import com.torrafen.refactor.network.QuizApiClient
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.PreferenceStorage

import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmList

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray

import retrofit2.Response

import javax.inject.Singleton

/**
 * Holds the API client, the Realm instance, and a Context used to look up the signed-in account
 * email and to reach preference storage.
 */
@Singleton
class QuizRepository(
    private val quizApiClient: QuizApiClient,
    private val realm: Realm,
    private val context: Context,
) {

    /**
     * Compares every local quiz against the server list by id. A local quiz with no match is
     * deleted only if its userId equals the account email, compared ignoring case, so shared
     * quizzes survive. Example: local A, B, C and server A, C leave B as the only candidate. An
     * exception from first() propagates out of the write.
     */
    private suspend fun deleteQuizFromOtherClient(quizzesFromServer: List<Quiz>) {
        //only works for myForms
        val quizLocal = realm.query<Quiz>().find()
        val deletedQuizzes = quizLocal.filter { quiz -> //fetch deleted form ids
            quizzesFromServer.none { serverQuiz -> serverQuiz.id == quiz.id }
        }
        //delete local forms
        realm.write {
            deletedQuizzes.forEach { quizToDelete ->
                if (quizToDelete.userId.equals(UserRepository.getUserAccountEmail(context), true))
                    // The objects found above come from a query outside the transaction, so each
                    // one is looked up again here to get an object this write can delete.
                    this.query<Quiz>("id==$0", quizToDelete.id).find().first()
                        .also { delete(it) }
            }

        }

    }

    /**
     * Deletes every notification that has a non-null quizId. Notifications without a quizId are
     * kept.
     */
    private suspend fun deleteQuizNotifications() {
        realm.write {
            // This query runs on the outer realm, not inside the transaction. findLatest maps each
            // result to its live version and returns null if it is already gone, which skips the
            // delete.
            realm.query<Notifications>("quizId != $0", null).find().forEach {
                findLatest(it)?.also { latestNotification ->
                    delete(latestNotification)
                }
            }
        }

    }

    /**
     * Treats any local quiz whose userId differs exactly from the account email as shared. Such a
     * quiz is deleted when the server list no longer contains its id.
     */
    private suspend fun deleteSharedQuizFromOtherClient(quizListFromServer: ArrayList<Quiz>) {
        val email = UserRepository.getUserAccountEmail(context)
        //fetch all the quiz shared with you
        val deletedQuizzes = realm.query<Quiz>("userId!=$0", email).find().filter { localQuiz ->
            quizListFromServer.none { serverQuiz ->
                serverQuiz.id == localQuiz.id
            }
        }

        realm.write {
            deletedQuizzes.forEach { deletedQuiz ->
                //get the quiz and delete from database
                query<Quiz>("id==$0", deletedQuiz.id).find().first().also { delete(it) }
            }
        }
    }


    /**
     * UpdatePolicy.ALL overwrites an object that has the same primary key instead of failing, so
     * repeated downloads do not duplicate entries.
     */
    private suspend fun saveAllNotificationsLocally(mutableList: List<Notifications>) {

        realm.write {
            mutableList.forEach { data ->
                copyToRealm(data, UpdatePolicy.ALL)
            }
        }

    }

    /**
     * Sets notified on every stored notification, not only on those the server reported. The
     * objects are live inside the write, so the change is saved when the transaction commits.
     */
    private suspend fun setNotifiedInLocal() {
        realm.write {
            query<Notifications>().find().forEach { notification ->
                notification.notified = true
            }
        }
    }


    suspend fun addCollaborator(addCollaboratorBody: RequestBody) =
        quizApiClient.addCollaborator(addCollaboratorBody)

    suspend fun changeCollaboratorRole(changeCollaborationRole: RequestBody) =
        quizApiClient.changeCollaboratorRole(changeCollaborationRole)

    suspend fun clearAllNotification() = quizApiClient.clearAllNotification()

    suspend fun clearQuizStorageLocally(
        quizIds: ArrayList<String>,
    ) {
        // If any step throws, Realm cancels the whole write, so no quiz in the batch is changed,
        // and the error is dropped.
        try {

            realm.write {
                // An id with no stored quiz is skipped.
                quizIds.forEach { id ->
                    val quiz = query<Quiz>("id==$0", id).find().firstOrNull()?.also {
                        it.storageUsed = 0
                    }

                    quiz?.also {
                        copyToRealm(it, UpdatePolicy.ALL)
                    }

                }
            }
        } catch (ignored: Exception) {
        }
    }

    suspend fun clearQuizStorageLocallyByQuizId(
        quizId: String
    ) {
        try {

            realm.write {
                val quiz = query<Quiz>("id==$0", quizId).find().firstOrNull()?.also {
                    it.storageUsed = 0
                }

                quiz?.also {
                    copyToRealm(it, UpdatePolicy.ALL)
                }


            }
        } catch (ignored: Exception) {
        }
    }

    suspend fun deleteAccount(
        deleteAccountRequest: RequestBody
    ) = quizApiClient.deleteAccount(deleteAccountRequest)

    /**
     * Ids that match no stored answer are skipped. Each found answer is mapped to its live version
     * before it is deleted.
     */
    suspend fun deleteAnswersByIdsLocally(
        answerIds: List<String>
    ) {
        realm.write {
            answerIds.forEach { answerId ->
                val result = realm.query<Answer>("id==$0", answerId).find().firstOrNull()
                result?.let {
                    findLatest(it)
                }.also {
                    if (it != null) {
                        delete(it)
                    }
                }
            }
        }
    }

    suspend fun deleteAnswersLocally(quizId: String) {
        realm.write {
            // The query uses the outer realm, so the results are resolved through findLatest
            // inside the transaction before deletion.
            realm.query<Answer>("formId==$0", quizId).find().run {
                toList().onEach {
                    val findLatest = findLatest(it)
                    if (findLatest != null) {
                        delete(findLatest)
                    }
                }
            }
        }
    }

    suspend fun deleteAttachment(deleteBody: RequestBody) =
        quizApiClient.deleteAttachment(deleteBody)

    suspend fun deleteFilesByRespondentIds(deleteFiles: RequestBody) =
        quizApiClient.deleteFilesByRespondentIds(deleteFiles)

    suspend fun deleteMultipleQuiz(deleteQuiz: DeleteQuiz) =
        quizApiClient.deleteMultipleQuiz(deleteQuiz)

    suspend fun deleteNotification(deleteNotificationBody: RequestBody) =
        quizApiClient.deleteNotification(deleteNotificationBody)

    suspend fun deleteQuizAnswers(deleteAnswers: RequestBody) =
        quizApiClient.deleteQuizAnswers(deleteAnswers)

    /**
     * first() throws when an id is unknown. That exception cancels the whole write, including
     * deletions of earlier ids, and reaches the caller because nothing catches it here.
     */
    suspend fun deleteQuizLocally(quizIds: ArrayList<String>) {
        realm.write {
            quizIds.forEach { id ->
                query<Quiz>("id==$0", id).find().first().also { delete(it) }
            }
        }
    }

    suspend fun deleteResponseByQuizIds(deleteFiles: RequestBody) =
        quizApiClient.deleteResponseByQuizIds(deleteFiles)

    suspend fun deleteResponsesByQuestionIds(deleteFiles: RequestBody) =
        quizApiClient.deleteResponsesByQuestionIds(deleteFiles)

    suspend fun deleteTheme(deleteBody: RequestBody) = quizApiClient.deleteTheme(deleteBody)


    /**
     * Runs synchronously against the current Realm state.
     */
    fun didQuizExist(quizId: String): Boolean =
        realm.query<Quiz>("id == $0", quizId).find().firstOrNull() != null

    /**
     * Adds the device timezone offset to the request.
     */
    suspend fun downloadAnswers(
        strPath: String,
        fileFormat: String,
        quizId: String,
    ) = quizApiClient.downloadAnswers(
        strPath = strPath,
        fileFormat = fileFormat,
        quizId = quizId,
        timezoneOffset = CommonUtils.getTimezoneOffset(),
    )

    suspend fun downloadFile(fileUrl: String): Response<ResponseBody> {
        return quizApiClient.downloadFile(fileUrl)
    }

    suspend fun downloadFilesByRespondentIds(downloadFiles: RequestBody) =
        quizApiClient.downloadFilesByRespondentIds(downloadFiles)

    suspend fun downloadResponsesByQuestionIds(downloadFiles: RequestBody) =
        quizApiClient.downloadResponsesByQuestionIds(downloadFiles)

    suspend fun downloadResponsesByQuizIds(downloadFiles: RequestBody) =
        quizApiClient.downloadResponsesByQuizIds(downloadFiles)

    /**
     * Fetches the blocked list and the abuse list one after the other. Only when both calls
     * succeed does it parse each body as a JSON array of objects with a "word" key. Both sets of
     * words are merged into one set, so duplicates collapse: block [a, b] and abuse [b, c] store
     * {a, b, c}. Any parse error leaves the previously stored set untouched.
     */
    suspend fun getAbuseAndBlockedWords() {
        val abuseResponse = quizApiClient.getAbuseScanWords()
        val blockResponse = quizApiClient.getBlockedWords()

        if (blockResponse.isSuccessful && abuseResponse.isSuccessful) {
            try {
                val listOfWord: MutableList<String> = ArrayList()
                val responseBodyBlock = JSONArray(blockResponse.body()?.string())
                for (i in 0 until responseBodyBlock.length()) {
                    val jsonData = responseBodyBlock.getJSONObject(i)
                    val word = jsonData.getString("word")
                    listOfWord.add(word)
                }
                val responseBodyAbuse = JSONArray(abuseResponse.body()?.string())
                for (i in 0 until responseBodyAbuse.length()) {
                    val jsonData = responseBodyAbuse.getJSONObject(i)
                    val word = jsonData.getString("word")
                    listOfWord.add(word)
                }
                PreferenceStorage.setPreferenceStringSet(
                    context, "QUIZ_BLOCK_ABUSE_WORDS_KEY", listOfWord.toSet()
                )
            } catch (ignored: Exception) {
            }
        }
    }

    suspend fun getAllQuizFromRemote(): Response<AllQuizResponse> {
        return quizApiClient.getQuizOnline()
    }

    /**
     * Emits the full list again each time a matching quiz is added, changed or removed. Each
     * emission is copied into a new ArrayList.
     */
    fun getAllQuizLocally(userId: String): Flow<ArrayList<Quiz>> =
        realm.query<Quiz>("userId==$0", userId).asFlow().map { ArrayList(it.list) }


    suspend fun getAllSharedQuizFromRemote(): Response<AllQuizResponse> {
        return quizApiClient.getSharedQuizzes()
    }

    /**
     * Matches quizzes not owned by userId and orders them by dateEdited, ascending by default.
     */
    fun getAllSharedQuizLocally(userId: String): Flow<ArrayList<Quiz>> {
        return realm.query<Quiz>(
            "userId!=$0", userId
        ).sort("dateEdited").asFlow().map { ArrayList(it.list) }
    }

    suspend fun getAnswersByPage(answersModelRequest: AnswerModelRequest) =
        quizApiClient.getAnswersByPage(answersModelRequest)

    /**
     * sortMethod must be a property name of Answer, because Realm uses it directly as the sort
     * key.
     */
    fun getAnswersByQuizIdLocally(
        quizId: String,
        sortMethod: String,
        sort: Sort = Sort.ASCENDING
    ): Flow<List<Answer>> = realm.query<Answer>("formId==$0", quizId).sort(sortMethod, sort)
        .asFlow()
        .map { it.list }

    /**
     * Stored quiz notifications are replaced only when the call succeeds with a body. The delete
     * and the save run as two separate write transactions.
     */
    suspend fun getNotifications(): Response<NotificationResponse> {
        val response = quizApiClient.getNotifications()
        if (response.isSuccessful && response.body() != null) {
            //replace the local quiz notifications with the remote ones
            deleteQuizNotifications()
            response.body()?.let { saveAllNotificationsLocally(it.result) }
        }
        return response
    }

    suspend fun getQuizById(quizId: String) =
        quizApiClient.getQuizById(quizId)

    /**
     * Emits only while the quiz exists. If no object matches the id, or the object is later
     * deleted, obj is null and that emission is skipped.
     */
    fun getQuizByIdLocally(id: String): Flow<Quiz> {
        return realm.query<Quiz>("id==$0", id).first().asFlow().mapNotNull { it.obj }
    }

    /**
     * Reads each owned quiz's welcome-screen title. A quiz without welcomeScreen or title is
     * skipped.
     */
    fun getQuizSearchKeywords(userId: String): Array<String> {
        val list: ArrayList<Quiz> = ExtensionUtils.toArrayList(
            realm.query<Quiz>("userId==$0", userId).find()
        )

        val words: MutableList<String> = ArrayList(list.size)
        for (quiz in list) {
            quiz.welcomeScreen?.title?.let { words.add(it) }
        }

        return words.toTypedArray()
    }

    suspend fun leaveCollaborationQuiz(leaveCollaboration: RequestBody) =
        quizApiClient.leaveCollaborationQuiz(leaveCollaboration)

    suspend fun loginUser(loginQuizBody: LoginQuizBody): Response<LoginResponse> {
        return quizApiClient.loginUser(loginQuizBody)
    }

    suspend fun publishQuiz(publishRequest: RequestBody) =
        quizApiClient.publishQuiz(publishRequest)

    suspend fun removeCollaborator(removeCollaborator: RequestBody) =
        quizApiClient.removeCollaborator(removeCollaborator)

    /**
     * The pruning steps run before the upsert, so quizzes the server dropped are removed first.
     * The owned-quiz pruning compares against every local quiz. If it runs with a shared list,
     * owned quizzes absent from that list are deleted too.
     */
    suspend fun saveAllQuizLocally(
        quizList: ArrayList<Quiz>,
        deleteQuizDeletedInOtherClients: Boolean = true,
        isSharedQuizzes: Boolean = false,
    ) {
        try {
            if (deleteQuizDeletedInOtherClients) {
                deleteQuizFromOtherClient(quizList)
            }
            if (isSharedQuizzes)
                deleteSharedQuizFromOtherClient(quizList)

            realm.write {
                quizList.forEach { quiz ->
                    copyToRealm(quiz, UpdatePolicy.ALL)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Upserts each answer on its own. If the first copy throws, it retries with a copyFromRealm
     * copy of the same answer. If the retry also fails, only that answer is skipped.
     */
    suspend fun saveAnswers(answers: List<Answer>) {
        realm.write {
            answers.forEach { answer ->
                try {
                    copyToRealm(answer, UpdatePolicy.ALL)
                } catch (e: Exception) {
                    try {
                        copyToRealm(answer.copyFromRealm(), UpdatePolicy.ALL)
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }

    suspend fun searchAnswers(answersModelRequest: AnswerModelRequest) =
        quizApiClient.searchAnswers(answersModelRequest)

    suspend fun searchQuestionData(requestBody: RequestBody) =
        quizApiClient.searchQuestionData(requestBody)

    suspend fun setCustomMarks(marksRequest: MarksRequest) =
        quizApiClient.setCustomMarks(marksRequest)

    suspend fun setMultiFavourite(multiFavouriteQuiz: MultiFavouriteQuiz) =
        quizApiClient.setMultiFavourite(multiFavouriteQuiz)

    /**
     * Local notifications are marked only after the server accepts the call. On failure, local
     * state is left as it was.
     */
    suspend fun setNotified(): Response<BooleanResultResponse> {
        val response = quizApiClient.setNotified()
        if (response.isSuccessful)
            setNotifiedInLocal()
        return response
    }


    /**
     * Overwrites responseCount with the given value. An unknown quizId changes nothing.
     */
    suspend fun updateAnswerCount(answersCount: Int, quizId: String) {
        try {
            realm.write {
                val quiz = query<Quiz>("id==$0", quizId).find().firstOrNull()?.also {
                    it.responseCount = answersCount
                }

                quiz?.also {
                    copyToRealm(it, UpdatePolicy.ALL)
                }
            }
        } catch (ignored: Exception) {
        }
    }


    /**
     * Works on a copy from copyFromRealm, then writes it back with an upsert. The question is
     * matched by questionId ignoring case, and only the first match is changed. Marks are widened
     * from Int to Long, so a null marks value clears the stored value. evaluated is set even when
     * no question matches.
     */
    suspend fun updateMarksLocally(marksRequest: MarksRequest, evaluated: Boolean) {
        try {
            realm.write {
                val answer = query<Answer>("id==$0", marksRequest.answerId).find()
                    .copyFromRealm()
                    .firstOrNull()

                val question: SubAnswers? = answer?.responses?.find { question ->
                    question.questionId.equals(
                        marksRequest.questionId, true
                    )
                }
                question?.marks = marksRequest.marks?.toLong()
                answer?.evaluated = evaluated
                answer?.also { copyToRealm(it, UpdatePolicy.ALL) }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * A non-empty id on the app data means the quiz already exists, so it is updated. A null or
     * empty id creates a new quiz.
     */
    suspend fun updateOrCreateQuiz(quizBody: UpdateQuiz): Response<QuizResponse> {


        quizBody.quizAppData?.id?.let {
            if (it.isNotEmpty()) {
                return quizApiClient.updateQuiz(it, quizBody)
            }
        }
        return quizApiClient.createQuiz(quizBody)
    }

    /**
     * Replaces the whole collaborator list on a copy from copyFromRealm and upserts it. An unknown
     * quizId writes nothing.
     */
    suspend fun updateQuizCollaboratorLocally(quizId: String, collaborators: RealmList<Collaborators>) {
        try {
            realm.write {
                val quiz = query<Quiz>("id==$0", quizId).find().copyFromRealm().firstOrNull()

                quiz?.collaborators = collaborators
                quiz?.also { copyToRealm(it, UpdatePolicy.ALL) }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * An id with no stored quiz is skipped. Any other error cancels the favourite date for every
     * id in the batch, and the error is dropped.
     */
    suspend fun updateQuizFavouriteLocally(
        quizIds: ArrayList<String>,
        dateFavoured: String?,
    ) {
        try {
            realm.write {
                quizIds.forEach { id ->
                    val quiz: Quiz =
                        query<Quiz>("id==$0", id).find().firstOrNull() ?: return@forEach
                    quiz.dateFavoured = dateFavoured
                    copyToRealm(quiz, UpdatePolicy.ALL)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    suspend fun updateQuizLocally(quiz: Quiz) {
        try {
            realm.write {
                copyToRealm(quiz, UpdatePolicy.ALL)
            }
        } catch (ignored: Exception) {
        }
    }

    suspend fun updateQuizStatus(updateQuizStatus: RequestBody) =
        quizApiClient.updateQuizStatus(updateQuizStatus)

    /**
     * If the quiz has no setting object, the copy is written back unchanged.
     */
    suspend fun updateQuizStatusLocally(
        quizId: String,
        status: Boolean,
    ) {
        try {
            realm.write {

                val quiz: Quiz? = query<Quiz>("id==$0", quizId).find().copyFromRealm().firstOrNull()

                quiz?.setting?.isActive = status
                quiz?.also { copyToRealm(it, UpdatePolicy.ALL) }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Subtracts the number of deleted responses from the stored count. For example, a count of 10
     * and a size of 3 gives 7. Nothing stops the result from going below zero.
     */
    suspend fun updateResponseCountByDeletedResponses(size: Int, formId: String) {
        try {
            realm.write {
                val quiz = query<Quiz>("id==$0", formId).find().firstOrNull()
                quiz?.responseCount = ExtensionUtils.getNonNull(quiz?.responseCount) - size
                quiz?.also { copyToRealm(it, UpdatePolicy.ALL) }
            }
        } catch (ignored: Exception) {
        }
    }

}
