/*
 * Declares the quiz server's endpoints for Retrofit, which builds the implementation at runtime.
 * Each method is a suspend call that returns Retrofit's Response, so an HTTP error status comes
 * back as a response to check with isSuccessful, while network and body-conversion failures are
 * thrown. Typed bodies such as UpdateQuiz or AnswerModelRequest go through the converter Retrofit
 * is built with. RequestBody parameters are sent exactly as the caller built them, and
 * ResponseBody results arrive unparsed. Paths that begin with a slash resolve from the host root
 * of the base URL, and the ones without a slash resolve beneath the base URL's own path.
 */
package com.torrafen.refactor.network

import com.torrafen.refactor.models.apiResponse.AllQuizResponse
import com.torrafen.refactor.models.apiResponse.AnswerModelRequest
import com.torrafen.refactor.models.apiResponse.AnswerModelResponse
import com.torrafen.refactor.models.apiResponse.BooleanResultResponse
import com.torrafen.refactor.models.apiResponse.DeleteQuiz
import com.torrafen.refactor.models.apiResponse.FavouriteResult
import com.torrafen.refactor.models.apiResponse.LoginQuizBody
import com.torrafen.refactor.models.apiResponse.LoginResponse
import com.torrafen.refactor.models.apiResponse.MarksRequest
import com.torrafen.refactor.models.apiResponse.MultiFavouriteQuiz
import com.torrafen.refactor.models.apiResponse.NotificationResponse
import com.torrafen.refactor.models.apiResponse.QuizResponse
import com.torrafen.refactor.models.apiResponse.ResultBoolean
import com.torrafen.refactor.models.apiResponse.SearchQuestionResponse
import com.torrafen.refactor.models.apiResponse.UpdateQuiz
import com.torrafen.refactor.models.dbmodels.Quiz
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Quiz API client: the quiz server's twin of FormApiClient.
 */
interface QuizApiClient {

    // ========== Files API ==========
    @GET
    suspend fun downloadFile(@Url fileUrl: String): Response<ResponseBody>

    // ========== User APIs ==========
    @POST("/appuser")
    suspend fun loginUser(@Body userInfo: LoginQuizBody): Response<LoginResponse>

    @POST("/notified")
    suspend fun setNotified(): Response<BooleanResultResponse>

    /**
     * Retrofit's DELETE annotation cannot carry a body, so this and the other body-carrying
     * deletes use the generic HTTP annotation with hasBody set.
     */
    @HTTP(method = "DELETE", path = "/v2/deleteaccount", hasBody = true)
    suspend fun deleteAccount(@Body deleteAccountRequest: RequestBody): Response<BooleanResultResponse>

    // ========== Quiz Collaboration APIs ==========
    @POST("/v2/quiz/collaboration/leave")
    suspend fun leaveCollaborationQuiz(@Body leaveCollaboration: RequestBody): Response<ResponseBody>

    @POST("/v2/quiz/collaborator/changerole")
    suspend fun changeCollaboratorRole(@Body changeCollaboratorRole: RequestBody): Response<ResultBoolean>

    @HTTP(method = "DELETE", path = "/v2/quiz/collaborator/remove", hasBody = true)
    suspend fun removeCollaborator(@Body removeCollaborator: RequestBody): Response<ResultBoolean>

    @POST("/v2/quiz/collaborator/add")
    suspend fun addCollaborator(@Body addCollaboratorBody: RequestBody): Response<ResponseBody>

    // ========== Quiz Management APIs ==========
    @POST("/quiz")
    suspend fun createQuiz(@Body updateQuiz: UpdateQuiz): Response<QuizResponse>

    /**
     * The quiz id goes into the path, while createQuiz posts the same UpdateQuiz type to the bare
     * /quiz; updateQuizStatus below PUTs a raw body to that bare path.
     */
    @PUT("/quiz/{quizId}")
    suspend fun updateQuiz(
        @Path("quizId") quizId: String,
        @Body updateQuiz: UpdateQuiz
    ): Response<QuizResponse>

    @PUT("/quiz")
    suspend fun updateQuizStatus(@Body requestBody: RequestBody): Response<ResultBoolean>

    /**
     * The reply is the Quiz model itself rather than a wrapper, so the top-level JSON is mapped
     * straight onto the Realm class.
     */
    @POST("/quiz/{quizId}")
    suspend fun getQuizById(@Path("quizId") quizId: String): Response<Quiz>

    /**
     * The quizzes of the account and the quizzes shared with it come from separate endpoints that
     * reply in the same AllQuizResponse shape.
     */
    @POST("/v2/getquizzes")
    suspend fun getQuizOnline(): Response<AllQuizResponse>

    @POST("/v2/quiz/collaboration/getsharedquizzes")
    suspend fun getSharedQuizzes(): Response<AllQuizResponse>

    @PUT("/v2/setmultiplequizzesfavourite")
    suspend fun setMultiFavourite(@Body multiFavourite: MultiFavouriteQuiz): Response<FavouriteResult>

    @HTTP(method = "DELETE", path = "/v2/quiz/deletemany", hasBody = true)
    suspend fun deleteMultipleQuiz(@Body deleteQuiz: DeleteQuiz): Response<ResultBoolean>

    @POST("/v1/publish")
    suspend fun publishQuiz(@Body publishRequest: RequestBody): Response<ResultBoolean>

    // ========== Answer Management APIs ==========
    @HTTP(method = "DELETE", path = "/v2/quiz/delete/answers", hasBody = true)
    suspend fun deleteQuizAnswers(@Body deleteAnswers: RequestBody): Response<ResultBoolean>

    /**
     * This path is relative, so it resolves under the base URL's path, and the paging or search
     * parameters travel in the AnswerModelRequest body.
     */
    @POST("getanswersbypage")
    suspend fun getAnswersByPage(@Body answerModelRequest: AnswerModelRequest): Response<AnswerModelResponse>

    @POST("searchanswers")
    suspend fun searchAnswers(@Body answerModelRequest: AnswerModelRequest): Response<AnswerModelResponse>

    @POST("/v1/marks")
    suspend fun setCustomMarks(@Body marksRequest: MarksRequest): Response<ResultBoolean>

    @POST("/searchquestiondata")
    suspend fun searchQuestionData(@Body searchQuestionBody: RequestBody): Response<SearchQuestionResponse>

    /**
     * The path segment and the three query values are filled in on each call. Retrofit appends the
     * query values after the query already written in the template. It percent-encodes strPath, so
     * a value holding a slash is sent as one encoded segment.
     */
    @GET("v2/{path}?token=YOUR_API_TOKEN")
    suspend fun downloadAnswers(
        @Path("path") strPath: String,
        @Query("format") fileFormat: String,
        @Query("id") quizId: String,
        @Query("time_zone_offset") timezoneOffset: String
    ): Response<ResponseBody>

    // ========== Notification APIs ==========
    @POST("/getnotifications")
    suspend fun getNotifications(): Response<NotificationResponse>

    @HTTP(method = "DELETE", path = "/deletenotification", hasBody = true)
    suspend fun deleteNotification(@Body deleteNotificationBody: RequestBody): Response<BooleanResultResponse>

    /**
     * This delete sends no body, so it can use the plain DELETE annotation.
     */
    @DELETE("/clearallnotification")
    suspend fun clearAllNotification(): Response<BooleanResultResponse>

    // ========== Theme & Content APIs ==========
    @GET("v2/getblockedwords")
    suspend fun getBlockedWords(): Response<ResponseBody>

    @GET("v2/getabusescanwords")
    suspend fun getAbuseScanWords(): Response<ResponseBody>

    @POST("removedeletedtheme")
    suspend fun deleteTheme(@Body deleteBody: RequestBody): Response<ResponseBody>

    @POST("removedeletedquestionsattachment")
    suspend fun deleteAttachment(@Body deleteBody: RequestBody): Response<ResponseBody>

    // ========== AWS File Management APIs ==========
    @POST("/downloadfiles")
    suspend fun downloadFilesByRespondentIds(@Body downloadFiles: RequestBody): Response<ResponseBody>

    /**
     * The three download calls differ only in which ids the raw body lists: respondents, questions
     * or quizzes. Each returns the reply unparsed for the caller to read.
     */
    @POST("/downloadfilesbyquizquestions")
    suspend fun downloadResponsesByQuestionIds(@Body downloadFiles: RequestBody): Response<ResponseBody>

    @POST("/downloadfilesbyquiz")
    suspend fun downloadResponsesByQuizIds(@Body downloadFiles: RequestBody): Response<ResponseBody>

    /**
     * The deletes mirror the downloads, removing by respondent, question or quiz ids, and each is
     * answered with a ResultBoolean.
     */
    @HTTP(method = "DELETE", path = "/removefiles", hasBody = true)
    suspend fun deleteFilesByRespondentIds(@Body deleteFiles: RequestBody): Response<ResultBoolean>

    @HTTP(method = "DELETE", path = "/removefilesbyquestion", hasBody = true)
    suspend fun deleteResponsesByQuestionIds(@Body deleteFiles: RequestBody): Response<ResultBoolean>

    @HTTP(method = "DELETE", path = "/removefilesbyquizzes", hasBody = true)
    suspend fun deleteResponseByQuizIds(@Body deleteFiles: RequestBody): Response<ResultBoolean>
}
