/*
 * Wraps the AWS mobile SDK and an HTTP client around one Activity. The constructor starts the
 * transfer service and initializes the mobile client asynchronously, and only when that succeeds
 * are the S3 client and TransferUtility created. The delete and upload methods check those fields
 * for null, so calls made before initialization finishes do nothing and report nothing. Uploads go
 * to fixed key prefixes with public-read access and pass transfer events to listeners the caller
 * supplies. The user's JSON is read over HTTP, or written to a local file named by the stored
 * account key and then uploaded.
 */
package com.torrafen.utils

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.amazonaws.AmazonServiceException
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.DeleteObjectRequest
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import cz.msebera.android.httpclient.Header
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import org.json.JSONObject

class AWSHelper(val activity: Activity) {
    /**
     * Set only in the initialize callback, so it is null until then and stays null if
     * initialization fails.
     */
    private var s3Client: AmazonS3Client? = null
    private var transferUtility: TransferUtility? = null

    init {
        // The transfer service is started before anything else so that TransferUtility uploads
        // have a running service to carry them out.
        activity.applicationContext.startService(Intent(activity, TransferService::class.java))
        AWSMobileClient.getInstance().initialize(activity, object : Callback<UserStateDetails?> {
            override fun onResult(userStateDetails: UserStateDetails?) {
                s3Client = AmazonS3Client(
                    AWSMobileClient.getInstance(),
                    Region.getRegion(Regions.AP_SOUTH_1)
                )
                // Built from the client above and the mobile client's configuration, so uploads
                // use the same credentials and region.
                transferUtility = TransferUtility.builder()
                    .context(activity.applicationContext)
                    .awsConfiguration(AWSMobileClient.getInstance().configuration)
                    .s3Client(s3Client as AmazonS3)
                    .build()
            }

            // On failure both fields stay null, so every later delete or upload in this class is
            // skipped without an error reaching the caller.
            override fun onError(e: Exception) {
                println("Initialization error.")
                println(e)
            }
        })
    }

    /**
     * Requests USERS_JSON_URL plus the key plus ".json" and hands the result unchanged to the
     * caller's handler. When no account key is stored, no request is made and the handler is never
     * called.
     */
    fun getUserImageJSONData(asyncHttpResponseHandler: AsyncHttpResponseHandler) {
        val currentUserKey = PreferenceStorage.getPreferenceString(
            activity,
            "SURVEY_HEART_CURRENT_ACCOUNT_KEY",
            ""
        )

        if (currentUserKey.isNotEmpty()) {
            val client = AsyncHttpClient()
            client.get(
                AppConstants.USERS_JSON_URL + "$currentUserKey.json",
                object : AsyncHttpResponseHandler() {
                    override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray) {
                        asyncHttpResponseHandler.onSuccess(statusCode, headers, responseBody)
                    }

                    override fun onFailure(statusCode: Int, headers: Array<Header>?, errorResponse: ByteArray?, e: Throwable?) {
                        asyncHttpResponseHandler.onFailure(statusCode, headers, errorResponse, e)
                    }
                })
        }
    }

    /**
     * The argument is used as given as the object key in the fixed bucket. Service errors are
     * logged and swallowed, and any other exception reaches the caller.
     */
    fun deleteUserImage(imageURL: String?) {
        try {
            if (s3Client != null && s3Client != null) {
                s3Client?.deleteObject(
                    DeleteObjectRequest(
                        "surveyheartmedia", imageURL
                    )
                )
            }
        } catch (e: AmazonServiceException) {
            Log.d("excep", e.errorMessage)
        }
    }

    fun uploadUserImageJSONData(formImageJSONData: JSONObject) {
        val currentUserKey = PreferenceStorage.getPreferenceString(
            activity,
            "SURVEY_HEART_CURRENT_ACCOUNT_KEY",
            ""
        )

        // The file is in app-private storage and is overwritten on each call. Its name also
        // becomes the S3 key under users-json/.
        val file = File(activity.filesDir, "$currentUserKey.json")
        try {
            // Any write error is caught and ignored, and the upload below runs either way.
            val writer = BufferedWriter(FileWriter(file))
            // Strip all backslashes from the serialized JSON before writing
            writer.append(formImageJSONData.toString().replace("\\\\".toRegex(), ""))
            writer.close()
        } catch (exception: Exception) {
        }

        // Runs only after initialization has succeeded. The listener's callbacks have no effect,
        // so the caller learns nothing about the outcome.
        if (transferUtility != null) {
            transferUtility!!.upload(
                "users-json/" + file.name, file,
                CannedAccessControlList.PublicRead
            )
                .setTransferListener(object : TransferListener {
                    override fun onStateChanged(id: Int, state: TransferState) {
                        if (state == TransferState.COMPLETED) {
                        }
                    }

                    override fun onProgressChanged(id: Int, current: Long, total: Long) {
                    }

                    override fun onError(id: Int, ex: java.lang.Exception) {
                    }
                })
        }
    }

    /**
     * Stored under images/ with the file's own name, so files with the same name replace each
     * other. If the utility is not ready or the path is empty, no upload starts and
     * transferListener gets no callback.
     */
    fun uploadImageToS3(file: File, transferListener: TransferListener) {
        var transferObserver: TransferObserver?

        transferObserver = if (transferUtility != null && file.path.isNotEmpty()) {
            transferUtility!!.upload("images/" + file.name, file, CannedAccessControlList.PublicRead)
        } else {
            null
        }

        transferObserver?.setTransferListener(object: TransferListener {
            override fun onStateChanged(id: Int, state: TransferState?) {
                transferListener.onStateChanged(id, state)
            }
            override fun onProgressChanged(id: Int, current: Long, total: Long) {
                transferListener.onProgressChanged(id, current, total)
            }
            override fun onError(id: Int, ex: java.lang.Exception) {
                // Errors are printed to standard output before being passed on.
                println("error")
                println(ex)
                transferListener.onError(id, ex)
            }
        })
    }

    /**
     * The key comes from Helper.getLogoFileName instead of the file name, so the uploaded object's
     * name does not depend on the local file. It has the same skip conditions as the image upload.
     */
    fun uploadLogoToS3(file: File, transferListener: TransferListener) {
        transferUtility.let {
           if (it != null && file.path.isNotEmpty()) {
               it.upload("logos/" + Helper.getLogoFileName(activity), file, CannedAccessControlList.PublicRead)
                   .setTransferListener(object: TransferListener {
                   override fun onStateChanged(id: Int, state: TransferState) {
                       transferListener.onStateChanged(id, state)
                   }
                   override fun onProgressChanged(id: Int, current: Long, total: Long) {
                       transferListener.onProgressChanged(id, current, total)
                   }
                   override fun onError(id: Int, ex: java.lang.Exception) {
                       transferListener.onError(id, ex)
                   }
               })
           }
        }
    }
}
