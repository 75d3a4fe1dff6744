/*
 * Declares the quiz-side HTTP endpoints, created through Network.quizApiService against the quiz
 * base URL. It mirrors the form client for listing, updating, deleting, collaboration and
 * notifications, and adds publishing, quick settings and custom marks. Bodied deletes use @HTTP
 * with hasBody = true since @DELETE allows no body. A supplied Content-Type header overrides the
 * media type of the Gson-encoded body.
 */
package com.torrafen.network

import com.torrafen.modules.AddCollaboratorQuizBody
import com.torrafen.modules.BodyUpdateQuizStatus
import com.torrafen.modules.BooleanResultResponse
import com.torrafen.modules.ChangeCollaboratorRoleQuiz
import com.torrafen.modules.CollaboratorResult
import com.torrafen.modules.CreateQuizResponse
import com.torrafen.modules.DeleteAnswerQuiz
import com.torrafen.modules.DeleteNotificationBody
import com.torrafen.modules.DeleteQuiz
import com.torrafen.modules.DeleteResponseBody
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.FavouriteBody
import com.torrafen.modules.FavouriteResult
import com.torrafen.modules.GetQuizBody
import com.torrafen.modules.GetTokenUser
import com.torrafen.modules.LeaveCollaborationQuiz
import com.torrafen.modules.Notifications
import com.torrafen.modules.NotificationsBody
import com.torrafen.modules.PostFormID
import com.torrafen.modules.PublishQuiz
import com.torrafen.modules.Quiz
import com.torrafen.modules.QuizAnswer
import com.torrafen.modules.QuizQuickSettingsBody
import com.torrafen.modules.RootQuiz
import com.torrafen.modules.StorageBody
import com.torrafen.modules.StorageResult
import com.torrafen.modules.UpdateMarks
import com.torrafen.modules.UpdateQuiz
import com.torrafen.modules.UpdateQuizResponse
import com.torrafen.modules.UserInfoQuiz

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface QuizApiClient {
    /**
     * Reuses the PostFormID body from the form client's getresponses call, posting it to
     * /getanswers at the host root.
     */
    @POST("/getanswers")
    fun getAnswersOnline(
        @Body postFormID: PostFormID?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?,
    ): Call<QuizAnswer>

    @POST("/quiz/{quizId}")
    fun getQuizById(
        @Path("quizId") formId: String?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?,
    ): Call<Quiz>

    /**
     * Quiz counterpart of getFormsList, taking GetQuizBody and parsing a RootQuiz.
     */
    @POST("/v2/getquizzes")
    fun getQuizOnline(
        @Body requestBody: GetQuizBody?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?,
    ): Call<RootQuiz>

    @POST("/v2/quiz/collaboration/getsharedquizzes")
    fun getSharedQuizzes(
        @Body userId: NotificationsBody?, @Header("authorization") header: String?, @Header(
            "Content-Type"
        ) contentType: String?
    ): Call<RootQuiz>

    /**
     * Declared identically to ApiClient.getTotalStorageUsed; only the Retrofit instance that
     * creates it differs.
     */
    @POST(" /v2/gettotalstorageused")
    fun getTotalStorageUsed(
        @Body requestBody: StorageBody?, @Header("authorization") header: String?, @Header(
            "Content-Type"
        ) contentType: String?
    ): Call<StorageResult?>?


    @PUT("/quiz/{quizId}")
    fun updateQuiz(
        @Path("quizId") formId: String?,
        @Body updateForm: UpdateQuiz?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<UpdateQuizResponse>

    /**
     * Puts to the collection path with no id, so any quiz id can only travel inside
     * BodyUpdateQuizStatus; no Content-Type override is set.
     */
    @PUT("/quiz")
    fun updateQuizStatus(
        @Body updateFormStatus: BodyUpdateQuizStatus?,
        @Header("authorization") header: String?
    ): Call<BooleanResultResponse>

    /**
     * Sends the same DeleteResponseBody type as ApiClient.deleteSingleFormResponse, but to /answer
     * at the host root.
     */
    @HTTP(method = "DELETE", path = "/answer", hasBody = true)
    fun deleteQuizAnswer(
        @Body deleteResponseBody: DeleteResponseBody?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<DeleteResponseFormResponse>


    @HTTP(method = "DELETE", path = "/v2/quiz/deletemany", hasBody = true)
    fun deleteMultipleQuiz(
        @Body deleteForm: DeleteQuiz?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<DeleteResponseFormResponse>

    @DELETE("/quiz/{quizId}")
    fun deleteSpecificQuiz(
        @Path("quizId") quizId: String?, @Header("authorization") header: String?
    ): Call<BooleanResultResponse>

    @HTTP(method = "DELETE", path = "/v2/quiz/delete/answers", hasBody = true)
    fun deleteMultipleQuizAnswers(
        @Body deleteAnswerQuiz: DeleteAnswerQuiz?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<DeleteResponseFormResponse>


    /**
     * Declares a non-null BooleanResultResponse, yet body() is still null on an error status, so
     * callers need to check isSuccessful first.
     */
    @HTTP(method = "DELETE", path = "/v2/quiz/collaborator/remove", hasBody = true)
    fun removeCollaborator(
        @Body changeCollaboratorRole: ChangeCollaboratorRoleQuiz?,
        @Header("authorization") header: String?
    ): Call<BooleanResultResponse>

    @PUT("/v2/setquizfavourite")
    fun setQuizFavourite(
        @Body favouriteBody: FavouriteBody?, @Header("authorization") header: String?
    ): Call<FavouriteResult>

    @POST("/notified")
    fun setnotified(
        @Body userId: NotificationsBody?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<BooleanResultResponse>

    @POST("/v2/quiz/collaborators/get/{formId}")
    fun getCollaborator(
        @Path("formId") formId: String?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<CollaboratorResult>

    @POST("/v2/quiz/collaborator/add")
    fun addCollaborator(
        @Body addCollaboratorBody: AddCollaboratorQuizBody?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<FavouriteResult>

    @POST("/v2/quiz/collaborator/changerole")
    fun changeCollaboratorRole(
        @Body changeCollaboratorRole: ChangeCollaboratorRoleQuiz?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<BooleanResultResponse>


    /**
     * Apart from downloadFileUploaded, this is the only method here with no authorization header;
     * it uses the same /appuser route as ApiClient with a UserInfoQuiz body.
     */
    @POST("/appuser")
    fun uploadUserData(@Body userInfo: UserInfoQuiz?): Call<GetTokenUser>

    @POST("/getnotifications")
    fun getNotifications(
        @Body userId: NotificationsBody?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<Notifications>

    @HTTP(method = "DELETE", path = "/clearallnotification", hasBody = true)
    fun clearAllNotification(
        @Body userId: NotificationsBody?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<BooleanResultResponse>

    @HTTP(method = "DELETE", path = "/deletenotification", hasBody = true)
    fun deleteNotification(
        @Body deleteNotificationBody: DeleteNotificationBody?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<BooleanResultResponse>


    @POST("/v2/quiz/collaboration/leave")
    fun leaveCollaborationQuiz(
        @Body leaveCollaboration: LeaveCollaborationQuiz?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<FavouriteResult>


    /**
     * One of three v1 routes here; its reply reuses DeleteResponseFormResponse, the type the
     * delete calls return.
     */
    @POST("/v1/publish")
    fun publishQuiz(
        @Body publishQuiz: PublishQuiz?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<DeleteResponseFormResponse>

    /**
     * No Content-Type override is passed, so the Gson converter's application/json media type
     * applies.
     */
    @POST("/v1/quiz/setting")
    fun updateQuickSettings(
        @Body quizQuickSettingsBody: QuizQuickSettingsBody?,
        @Header("authorization") header: String?,
    ): Call<BooleanResultResponse>

    /**
     * Posts the same UpdateQuiz body that updateQuiz puts, but to the collection path with no id,
     * and parses a CreateQuizResponse.
     */
    @POST("/quiz")
    fun createQuiz(
        @Body updateForm: UpdateQuiz?, @Header("authorization") header: String?, @Header(
            "Content-Type"
        ) contentType: String?
    ): Call<CreateQuizResponse>


    @POST("/v1/marks")
    fun setCustomMarks(
        @Body updateMarks: UpdateMarks?, @Header("authorization") header: String?, @Header(
            "Content-Type"
        ) contentType: String?
    ): Call<DeleteResponseFormResponse>


    @GET("v2/{path}")
    fun downloadFile(
        @Header("authorization") header: String?,
        @Path("path") downloadPath: String?,
        @Query("format") format: String?,
        @Query("token") token: String?,
        @Query("id") id: String?
    ): Call<ResponseBody>

    /**
     * fileUrl overrides the base URL, and a non-2xx status comes back inside the Response rather
     * than as an exception. The unbuffered body must be read and closed by the caller.
     */
    @Streaming
    @GET suspend fun downloadFileUploaded(
        @Url fileUrl: String?
    ): Response<ResponseBody>

}
