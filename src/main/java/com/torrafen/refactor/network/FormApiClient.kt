/*
 * Declares the Retrofit endpoints the app calls for sign-in and sign-up, forms and their
 * collaborators, responses, user assets, notifications, billing, file downloads and deletions,
 * account removal and support tickets. Every method is a suspend function that returns a retrofit2
 * Response, so HTTP error statuses come back as values the caller must check rather than as
 * exceptions. Paths with a leading slash resolve from the host root, and paths without one are
 * appended to the base URL's own path. DELETE calls that need a body use @HTTP with hasBody =
 * true, because Retrofit's @DELETE does not accept a body.
 */
package com.torrafen.refactor.network

import com.torrafen.refactor.models.apiResponse.AllFormsResponse
import com.torrafen.refactor.models.apiResponse.BillingHistoryBody
import com.torrafen.refactor.models.apiResponse.BillingHistoryResponse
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
import com.torrafen.refactor.models.apiResponse.SubscriptionBody
import com.torrafen.refactor.models.apiResponse.SubscriptionResponse
import com.torrafen.refactor.models.apiResponse.UpdateForm
import com.torrafen.refactor.models.apiResponse.UploadUserAssetResponse
import com.torrafen.refactor.models.apiResponse.UsageDetailsResponse
import com.torrafen.refactor.models.apiResponse.UserAssetsBody
import com.torrafen.refactor.models.apiResponse.UserAssetsResponse
import com.torrafen.refactor.models.apiResponse.Validation
import com.torrafen.refactor.models.apiResponse.ValidationResponse
import com.torrafen.refactor.models.apiResponse.ZohoResponse
import com.torrafen.refactor.models.dbmodels.Form
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Form API client
 */
interface FormApiClient {

    // ========== Files API ==========
    @GET
    suspend fun downloadFile(@Url fileUrl: String): Response<ResponseBody>

    // ========== User Authentication APIs ==========
    @POST("/v2/web/userid/validation")
    suspend fun validation(@Body validation: Validation?): Response<ValidationResponse>

    /**
     * Unlike the user-ID check above, this Validation parameter is non-nullable, so a null can
     * never reach Retrofit's body converter.
     */
    @POST("/v2/web/signin")
    suspend fun signInUser(@Body validation: Validation): Response<ValidationResponse>

    /**
     * Sign-up reuses the Validation body but decodes the reply as SignUpFormResponse, not
     * ValidationResponse.
     */
    @POST("/v2/web/signup")
    suspend fun signUpUser(@Body validation: Validation): Response<SignUpFormResponse>

    @POST("/v2/web/signup/email/resend")
    suspend fun resendMail(@Body validation: Validation): Response<BooleanResultResponse>

    /**
     * Posts the same Validation body as the resend call and reads back a BooleanResultResponse.
     */
    @POST("/v2/web/email/reset/password")
    suspend fun resetPassword(@Body validation: Validation): Response<BooleanResultResponse>

    /**
     * A null LoginFormBody makes Retrofit throw IllegalArgumentException before any request is
     * sent.
     */
    @POST("/appuser")
    suspend fun loginUser(@Body userInfo: LoginFormBody?): Response<LoginResponse>

    /**
     * Takes no parameters, so Retrofit sends this POST with an empty body.
     */
    @POST("/notified")
    suspend fun setNotified(): Response<BooleanResultResponse>

    @GET("/v2/linkpreview")
    suspend fun getOGData(@Query("url") url: String?): Response<ResponseBody>

    // ========== Form Collaboration APIs ==========
    @POST("/v2/form/collaboration/leave")
    suspend fun leaveCollaboration(@Body leaveCollaboration: RequestBody?): Response<ResponseBody>

    /**
     * Takes a prebuilt RequestBody, so the caller decides the JSON shape, not this interface.
     */
    @POST("/v2/form/collaborator/changerole")
    suspend fun changeCollaboratorRole(@Body changeCollaboratorRole: RequestBody?): Response<ResultBoolean>

    @HTTP(method = "DELETE", path = "/v2/form/collaborator/remove", hasBody = true)
    suspend fun removeCollaborator(@Body deleteCollaborator: RequestBody?): Response<ResultBoolean>

    /**
     * Returns the raw ResponseBody rather than a typed model, so decoding is left to the caller.
     */
    @POST("/v2/form/collaborator/add")
    suspend fun addCollaborator(@Body addCollaboratorBody: RequestBody?): Response<ResponseBody>

    // ========== Form Management APIs ==========
    @POST("/v2/form?is_starter=true")
    suspend fun createForm(@Body updateForm: UpdateForm?): Response<FormResponse>

    /**
     * The path carries no form id, so anything that identifies the form must be inside the
     * caller's body.
     */
    @PUT("/v2/form")
    suspend fun updateFormStatus(@Body requestBody: RequestBody?): Response<ResultBoolean>

    /**
     * formId is URL-encoded into {formId}, and a null value makes Retrofit throw; the fixed
     * is_starter=true query is sent on every call.
     */
    @PUT("/v2/form/{formId}?is_starter=true")
    suspend fun updateForm(
        @Path("formId") formId: String?,
        @Body updateForm: UpdateForm?
    ): Response<FormResponse>

    @PUT("/v2/setmultipleformsfavourite")
    suspend fun setMultiFavourite(@Body multiFavourite: MultiFavourite?): Response<FavouriteResult>
    
    /**
     * Fetches one form with a bodyless POST and decodes the reply straight into the database Form
     * model.
     */
    @POST("/v2/form/{formId}?is_starter=true")
    suspend fun getSpecificForm(@Path("formId") formId: String): Response<Form>

    @POST("/v2/getforms?is_starter=true")
    suspend fun getAllForms(): Response<AllFormsResponse>

    /**
     * Returns the same AllFormsResponse type as getAllForms, so both lists can go through the same
     * handling.
     */
    @POST("/v2/form/collaboration/getsharedforms?is_starter=true")
    suspend fun getSharedForms(): Response<AllFormsResponse>

    @HTTP(method = "DELETE", path = "/v2/form/delete/many", hasBody = true)
    suspend fun deleteMultipleForm(@Body deleteForm: DeleteForm?): Response<ResultBoolean>

    // ========== Response Management APIs ==========
    @HTTP(method = "DELETE", path = "v2/form/delete/responses", hasBody = true)
    suspend fun deleteMultipleFormResponses(@Body deleteMultipleResponsesBody: RequestBody?): Response<ResultBoolean>

    /**
     * There is no leading slash, so this path is appended under the base URL's path;
     * searchResponseByPage below uses the same body and reply types.
     */
    @POST("getresponsesbypage")
    suspend fun getResponsesByPage(@Body getResponseBody: GetResponseBody?): Response<ResponseModel>

    @POST("searchresponses")
    suspend fun searchResponseByPage(@Body getResponseBody: GetResponseBody?): Response<ResponseModel>

    @POST("/searchquestiondata")
    suspend fun searchQuestionData(@Body searchQuestionBody: RequestBody?): Response<SearchQuestionResponse>

    /**
     * strPath must be non-null, and Retrofit percent-encodes it, including any '/', so it has to
     * be a single segment; null format, id or offset values are dropped from the query, while the
     * template's own query is always kept.
     */
    @GET("v2/{path}?token=YOUR_API_TOKEN")
    suspend fun downloadResponses(
        @Path("path") strPath: String?,
        @Query("format") fileFormat: String?,
        @Query("id") formId: String?,
        @Query("time_zone_offset") timeZoneOffset: String?
    ): Response<ResponseBody>

    // ========== Asset Management APIs ==========
    @POST("/getassets")
    suspend fun getAssets(@Body userAssets: UserAssetsBody?): Response<UserAssetsResponse>

    /**
     * A null assetId makes Retrofit throw; otherwise it is URL-encoded into the path segment.
     */
    @DELETE("/deleteasset/{asset_id}")
    suspend fun deleteAsset(@Path("asset_id") assetId: String?): Response<ResponseBody>

    /**
     * ConditionalNoLogInterceptor matches this path, so uploaded file bytes skip the logging
     * delegate; the file part carries its own name and headers, and fileType becomes a part named
     * file_type.
     */
    @Multipart
    @POST("/uploadasset")
    suspend fun uploadAsset(
        @Part file: MultipartBody.Part,
        @Part("file_type") fileType: RequestBody
    ): Response<UploadUserAssetResponse>

    // ========== Notification APIs ==========
    @POST("/getnotifications")
    suspend fun getNotifications(): Response<NotificationResponse>

    @HTTP(method = "DELETE", path = "/deletenotification", hasBody = true)
    suspend fun deleteNotification(@Body deleteNotificationBody: RequestBody?): Response<BooleanResultResponse>

    @DELETE("/clearallnotification")
    suspend fun clearAllNotification(): Response<BooleanResultResponse>

    // ========== Billing & Subscription APIs ==========
    @POST("/getbillinghistory")
    suspend fun billingHistory(@Body billingHistoryBody: BillingHistoryBody?): Response<BillingHistoryResponse>

    /**
     * Sends caller-built purchase data and decodes the same SubscriptionResponse type that the
     * plan and cancel calls return.
     */
    @POST("/verifyandsavegoogleplaysubscriptiondata")
    suspend fun verifySubscription(@Body requestBody: RequestBody?): Response<SubscriptionResponse>

    @GET("/getpurchasetoken")
    suspend fun getPurchaseToken(): Response<SubscriptionBody>

    @GET("/subscriptionplan")
    suspend fun getSubscriptionPlan(): Response<SubscriptionResponse>

    /**
     * A POST with no body, so Retrofit sends an empty request body.
     */
    @POST("/cancelsubscription")
    suspend fun cancelSubscription(): Response<SubscriptionResponse>

    // ========== Theme & Content APIs ==========
    @GET("v2/getblockedwords")
    suspend fun getBlockedWords(): Response<ResponseBody>

    /**
     * This path is relative like the blocked-words call, and both return raw bodies for the caller
     * to parse.
     */
    @GET("v2/getabusescanwords")
    suspend fun getAbuseScanWords(): Response<ResponseBody>

    /**
     * Without a leading slash this path resolves under the base URL's path, unlike the asset and
     * file calls.
     */
    @POST("removedeletedtheme")
    suspend fun deleteTheme(@Body deleteBody: RequestBody?): Response<ResponseBody>

    @POST("removedeletedquestionsattachment")
    suspend fun deleteAttachment(@Body deleteBody: RequestBody?): Response<ResponseBody>

    // ========== AWS File Management APIs ==========
    @POST("/downloadfiles")
    suspend fun downloadAwsFilesByRespondent(@Body downloadFile: RequestBody?): Response<ResponseBody>

    /**
     * Uses the same request and reply types as the respondent download above; only the path
     * differs.
     */
    @POST("/downloadfilesbyform")
    suspend fun downloadFormResponsesByFormIds(@Body downloadFile: RequestBody?): Response<ResponseBody>

    @POST("/downloadfilesbyformquestions")
    suspend fun downloadFormResponsesByQuestionIds(@Body downloadFile: RequestBody?): Response<ResponseBody>

    @HTTP(method = "DELETE", path = "/removefiles", hasBody = true)
    suspend fun deleteAwsFilesByRespondent(@Body deleteFile: RequestBody?): Response<ResultBoolean>

    @HTTP(method = "DELETE", path = "/removefilesbyquestion", hasBody = true)
    suspend fun deleteFormResponseByQuestionIds(@Body deleteFile: RequestBody?): Response<ResultBoolean>

    @HTTP(method = "DELETE", path = "/removefilesbyforms", hasBody = true)
    suspend fun deleteFormResponsesByFormIds(@Body deleteFile: RequestBody?): Response<ResultBoolean>

    // ========== User Management APIs ==========
    @HTTP(method = "DELETE", path = "/v2/deleteaccount", hasBody = true)
    suspend fun deleteAccount(@Body deleteAccountRequest: RequestBody?): Response<BooleanResultResponse>

    /**
     * A bodyless POST on a relative path, decoded into UsageDetailsResponse.
     */
    @POST("getusertotalstorage")
    suspend fun getStorageAndResponsesCount(): Response<UsageDetailsResponse>

    // ========== Zoho Desk APIs ==========
    @GET("/getopenzohodesktickets")
    suspend fun getOpenZohoDeskTickets(): Response<ZohoResponse>

    @Multipart
    @POST("/createzohodeskticket")
    suspend fun createZohoDeskTicket(
        @Part("subject") subject: RequestBody?,
        @Part("description") description: RequestBody?,
        @Part("category") category: RequestBody?,
        @Part("channel") channel: RequestBody?,
        @Part("phone_number") phoneNumber: RequestBody?
    ): Response<ZohoResponse>

    /**
     * Shares the path with createZohoDeskTicket; a null file part is dropped, and the attachment
     * field goes as a separate named part.
     */
    @Multipart
    @POST("/createzohodeskticket")
    suspend fun createZohoDeskTicketWithAttachment(
        @Part file: MultipartBody.Part?,
        @Part("subject") subject: RequestBody?,
        @Part("description") description: RequestBody?,
        @Part("category") category: RequestBody?,
        @Part("channel") channel: RequestBody?,
        @Part("phone_number") phoneNumber: RequestBody?,
        @Part("attachment") attachment: RequestBody?
    ): Response<ZohoResponse>
}
