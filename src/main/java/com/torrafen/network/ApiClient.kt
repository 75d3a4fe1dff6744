/*
 * Declares the form-side HTTP endpoints that Retrofit turns into calls; callers get an
 * implementation from Network.apiService and then execute or enqueue each Call, or await the
 * suspend downloads. Most methods take an authorization header and a Content-Type header. Retrofit
 * applies that Content-Type to the JSON body the Gson converter produces. A path starting with a
 * slash resolves from the host root, while one without a slash is appended to the base URL's own
 * path.
 */
package com.torrafen.network

import com.torrafen.modules.AddCollaboratorBody
import com.torrafen.modules.BodyUpdateFormStatus
import com.torrafen.modules.BooleanResultResponse
import com.torrafen.modules.ChangeCollaboratorRole
import com.torrafen.modules.CollaboratorResult
import com.torrafen.modules.CreateFormResponse
import com.torrafen.modules.DeleteForm
import com.torrafen.modules.DeleteMultipleResponsesBody
import com.torrafen.modules.DeleteNotificationBody
import com.torrafen.modules.DeleteResponseBody
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.FavouriteBody
import com.torrafen.modules.FavouriteResult
import com.torrafen.modules.Form
import com.torrafen.modules.GetFormsBody
import com.torrafen.modules.GetOGData
import com.torrafen.modules.GetTokenUser
import com.torrafen.modules.LeaveCollaboration
import com.torrafen.modules.Notifications
import com.torrafen.modules.NotificationsBody
import com.torrafen.modules.PostFormID
import com.torrafen.modules.ResponseForms
import com.torrafen.modules.RootForm
import com.torrafen.modules.StorageBody
import com.torrafen.modules.StorageResult
import com.torrafen.modules.UpdateForm
import com.torrafen.modules.UpdateFormResponse
import com.torrafen.modules.UserInfoForm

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

interface ApiClient {
    /**
     * The returned Call sends nothing until executed or enqueued, and it can run only once, so a
     * retry needs clone().
     */
    @POST("/v2/getforms")
    fun getFormsList(
        @Body requestBody: GetFormsBody?, @Header("authorization") header: String?, @Header(
            "Content-Type"
        ) contentType: String?
    ): Call<RootForm>

    @POST(" /v2/gettotalstorageused")
    fun getTotalStorageUsed(
        @Body requestBody: StorageBody?, @Header("authorization") header: String?, @Header(
            "Content-Type"
        ) contentType: String?
    ): Call<StorageResult?>?


    @POST("v2/getresponses")
    fun getFormResponses(
        @Body postFormID: PostFormID?, @Header("authorization") header: String?
    ): Call<ResponseForms>

    /**
     * Builds the same request as getFormResponses, with no Content-Type override, so the body
     * keeps the Gson converter's JSON media type.
     */
    @POST("v2/getresponses")
    fun getFormResponsesCall(
        @Body postFormID: PostFormID?, @Header("authorization") header: String?
    ): Call<ResponseForms>

    @POST("/v2/form/collaboration/getsharedforms")
    fun getSharedForms(
        @Body userId: NotificationsBody?, @Header("authorization") header: String?, @Header(
            "Content-Type"
        ) contentType: String?
    ): Call<RootForm>

    @POST("/v2/form/{formId}")
    fun getSpecificForm(
        @Path("formId") formId: String?, @Header("authorization") header: String?, @Header(
            "Content-Type"
        ) contentType: String?
    ): Call<Form?>?

    @POST("/v2/form")
    fun createForm(
        @Body updateForm: UpdateForm?, @Header("authorization") header: String?, @Header(
            "Content-Type"
        ) contentType: String?
    ): Call<CreateFormResponse>

    @PUT("/v2/form/{formId}")
    fun updateForm(
        @Path("formId") formId: String?,
        @Body updateForm: UpdateForm?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<UpdateFormResponse?>

    /**
     * This PUT targets the collection path with no id, so any form id can only travel inside
     * BodyUpdateFormStatus.
     */
    @PUT("/v2/form")
    fun updateFormStatus(
        @Body updateFormStatus: BodyUpdateFormStatus?,
        @Header("authorization") header: String?
    ): Call<BooleanResultResponse>

    @HTTP(method = "DELETE", path = "v2/response", hasBody = true)
    fun deleteSingleFormResponse(
        @Body deleteResponseBody: DeleteResponseBody?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<DeleteResponseFormResponse>


    @HTTP(method = "DELETE", path = "v2/form/delete/responses", hasBody = true)
    fun deleteMultipleFormResponses(
        @Body deleteMultipleResponsesBody: DeleteMultipleResponsesBody?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<DeleteResponseFormResponse>

    @GET("v2/{path}")
    suspend fun downloadFile(
        @Header("authorization") header: String?,
        @Path("path") downloadPath: String?,
        @Query("format") format: String?,
        @Query("token") token: String?,
        @Query("id") id: String?
    ): Response<ResponseBody>

    @Streaming
    @GET suspend fun downloadFileUploaded(
        @Url fileUrl: String?
    ): Response<ResponseBody>


    @HTTP(method = "DELETE", path = "/v2/form/delete/many", hasBody = true)
    fun deleteMultipleForm(
        @Body deleteForm: DeleteForm?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<DeleteResponseFormResponse>

    @DELETE("/v2/form/{formId}")
    fun deleteForm(
        @Path("formId") formId: String?, @Header("authorization") header: String?
    ): Call<BooleanResultResponse?>

    @HTTP(method = "DELETE", path = "/v2/form/collaborator/remove", hasBody = true)
    fun removeCollaborator(
        @Body changeCollaboratorRole: ChangeCollaboratorRole?,
        @Header("authorization") header: String?
    ): Call<BooleanResultResponse?>

    @PUT("/v2/setformfavourite")
    fun setFormFavourite(
        @Body favouriteBody: FavouriteBody?, @Header("authorization") header: String?
    ): Call<FavouriteResult>

    /**
     * Posts to /notified at the host root, outside the v2 prefix.
     */
    @POST("/notified")
    fun setnotified(
        @Body userId: NotificationsBody?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<BooleanResultResponse?>

    @POST("/v2/form/collaborators/get/{formId}")
    fun getCollaborator(
        @Path("formId") formId: String?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<CollaboratorResult?>?

    @POST("/v2/form/collaborator/add")
    fun addCollaborator(
        @Body addCollaboratorBody: AddCollaboratorBody?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<FavouriteResult>

    @POST("/v2/form/collaborator/changerole")
    fun changeCollaboratorRole(
        @Body changeCollaboratorRole: ChangeCollaboratorRole?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<BooleanResultResponse?>


    /**
     * Apart from downloadFileUploaded, this is the only method here that sends no authorization
     * header.
     */
    @POST("/appuser")
    fun uploadUserData(@Body userInfo: UserInfoForm?): Call<GetTokenUser>

    @POST("/getnotifications")
    fun getNotifications(
        @Body userId: NotificationsBody?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<Notifications?>?

    @HTTP(method = "DELETE", path = "/clearallnotification", hasBody = true)
    fun clearAllNotification(
        @Body userId: NotificationsBody?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<BooleanResultResponse?>

    @HTTP(method = "DELETE", path = "/deletenotification", hasBody = true)
    fun deleteNotification(
        @Body deleteNotificationBody: DeleteNotificationBody?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<BooleanResultResponse?>


    /**
     * Retrofit percent-encodes url as a query parameter, and a null url drops it entirely; with no
     * body, Content-Type is sent as a plain header.
     */
    @GET("/v2/linkpreview")
    fun getOGData(
        @Query("url") url: String?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<GetOGData?>?

    @POST("/v2/form/collaboration/leave")
    fun leaveCollaboration(
        @Body leaveCollaboration: LeaveCollaboration?,
        @Header("authorization") header: String?,
        @Header("Content-Type") contentType: String?
    ): Call<FavouriteResult>

}
