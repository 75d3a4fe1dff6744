/*
 * Wraps the shared API service from Network so callers can fetch, delete and download form
 * responses. The fetch and delete methods return Retrofit Calls that have not run yet, so the
 * caller must execute or enqueue them. The two download methods suspend and return the raw HTTP
 * response.
 */
package com.torrafen.repository

import com.torrafen.modules.DeleteMultipleResponsesBody
import com.torrafen.modules.DeleteResponseBody
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.PostFormID
import com.torrafen.modules.ResponseForms
import com.torrafen.network.Network
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

class AnalyzeFormsRepository {
    fun getFormsResponse(
        postFormID: PostFormID,
        authHeader: String,
    ): Call<ResponseForms> = Network.getApiService().getFormResponses(postFormID, authHeader)
    fun getFormsResponseCall(
        postFormID: PostFormID,
        authHeader: String,
    ): Call<ResponseForms> = Network.getApiService().getFormResponsesCall(postFormID, authHeader)

    /**
     * The two deleteFormsResponse overloads differ only by body type, and each sends a fixed JSON
     * content type.
     */
    fun deleteFormsResponse(
        deleteResponseBody: DeleteResponseBody,
        authHeader: String,
    ): Call<DeleteResponseFormResponse> = Network.getApiService().deleteSingleFormResponse(deleteResponseBody, authHeader,"application/json")
    fun deleteFormsResponse(
        deleteMultipleResponsesBody: DeleteMultipleResponsesBody,
        authHeader: String,
    ): Call<DeleteResponseFormResponse> = Network.getApiService().deleteMultipleFormResponses(deleteMultipleResponsesBody, authHeader,"application/json")

    /**
     * Parameters are reordered for the service call, with strPath passed before fileFormat, so any
     * signature change must keep this mapping in step.
     */
    suspend fun downloadFile(
        authHeader: String, fileFormat: String, formIdParam: String, strPath: String,
    ): Response<ResponseBody> = Network.getApiService().downloadFile(authHeader, strPath, fileFormat, "YOUR_API_KEY", formIdParam)
    suspend fun downloadFileUploaded(
        fileUrl: String,
    ): Response<ResponseBody> = Network.getApiService().downloadFileUploaded(fileUrl)
}
