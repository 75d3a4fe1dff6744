/*
 * Backs a screen that shows forms and their responses. It reads form data and counts from a local
 * database through two repositories built in init, and reaches the server through
 * AnalyzeFormsRepository. Server calls either return a Retrofit Call for the caller to run or are
 * launched in viewModelScope. Response lists are mirrored locally by deleting stored ids missing
 * from a fresh list, then inserting that list. File downloads report progress, completion or
 * failure through downloadFlow, which keeps the last download's state until the next one writes to
 * it.
 */
package com.torrafen.views.ui.overview

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.DeleteMultipleResponsesBody
import com.torrafen.modules.DeleteResponseBody
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.Form
import com.torrafen.modules.FormPage
import com.torrafen.modules.PostFormID
import com.torrafen.modules.RespondentsItem
import com.torrafen.modules.ResponseForms
import com.torrafen.repository.AnalyzeFormsRepository
import com.torrafen.repository.FormRepositoryKotlin
import com.torrafen.repository.FormResponsesRepository
import com.torrafen.utils.Download
import com.torrafen.utils.downloadToFileWithProgress
import com.torrafen.utils.toArrayList
import com.torrafen.utils.WriteFileToStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.Call
import java.io.File

class OverviewViewModel(application: Application) : AndroidViewModel(application) {

    //Repository's
    private val analyzeFormsRepository: AnalyzeFormsRepository = AnalyzeFormsRepository()
    /**
     * Declared without a value, so it must be assigned in init before any method runs.
     */
    private val formResponsesRepository: FormResponsesRepository
    private val formRepositoryKotlin: FormRepositoryKotlin
    /**
     * Stays null until getFormResponsesOffline assigns it inside its coroutine, so observers
     * should attach only after that call.
     */
    var formsResponseOffline: LiveData<List<RespondentsItem>>? = null
    var formPageOffline: LiveData<FormPage>? = null

    /**
     * Starts at Progress(0); as a StateFlow it replays its latest value to every new collector,
     * including the end state of an earlier download.
     */
    private val _downloadFlow = MutableStateFlow<Download>(Download.Progress(0))
    var downloadFlow: StateFlow<Download> = _downloadFlow

    val deleteFormIds = ArrayList<String>()

    init {
        var formResponsesDao =
            TorraFenDatabase.getDatabase(application)
                .getFormResponsesDAO()
        formResponsesRepository = FormResponsesRepository(formResponsesDao, application)

        var formDao =
            TorraFenDatabase.getDatabase(application)
                .getFormDAO()
        formRepositoryKotlin = FormRepositoryKotlin(formDao, application)
    }


    fun getFormDBResCount(formId: String): LiveData<Int> {
        return formRepositoryKotlin.getFormResponsesCount(formId);
    }

    fun getFormData(formId: String): LiveData<Form> {
        return formRepositoryKotlin.getFormData(formId);
    }

    //download file
    fun downloadFile(
        authHeader: String,
        fileFormat: String,
        formIdParam: String,
        strPath: String,
        context: Context,
        downloadDialog: AlertDialog,
        downloadAlertDialogLayout: View
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val responseBody =
                    analyzeFormsRepository!!.downloadFile(authHeader, fileFormat, formIdParam, strPath)
               // On success the dialog and its layout go to the exporter; only the failure path
               // below dismisses the dialog here.
               WriteFileToStorage(context, responseBody).exportResponse(fileFormat, null, downloadDialog, downloadAlertDialogLayout)

            } catch (e: Exception) {
                // A failure is logged, the dialog is closed and a short message is shown.
                Log.d("Error In Download", e.toString())
                downloadDialog.dismiss()
                Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    //download upload files
    fun downloadFileUploaded(context: Context, fileUrl: String, fileName: String) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val response = analyzeFormsRepository.downloadFileUploaded(fileUrl)
                if (response.isSuccessful) {
                    var destination: File? = null
                    // From Android 10 the file goes to the app's own Downloads folder; older
                    // versions write to the shared public Downloads folder.
                    destination = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName) else File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), fileName)

                    // With a null body nothing is emitted, and downloadFlow keeps whatever value
                    // it already held.
                    response.body()?.let {
                        downloadToFileWithProgress(
                            it,
                            destination
                        )?.collect { download ->
                            when (download) {
                                is Download.Progress -> {
                                    // Each state from the download helper is copied into
                                    // _downloadFlow, so a screen collecting downloadFlow sees
                                    // progress, finish or failure in order.
                                    _downloadFlow.value = Download.Progress(download.percent)
                                    Log.d("File Downloading", download.percent.toString())

                                }
                                is Download.Finished -> {
                                    _downloadFlow.value = Download.Finished(download.file)
                                    Log.d("File Downloading Downloaded", download.file.absolutePath)
                                }
                                is Download.Failed -> {
                                    _downloadFlow.value = Download.Failed(download.msg)
                                }
                            }
                        }
                    }
                } else {
                    // Reached when the HTTP status is not successful; no body is read.
                    _downloadFlow.value = Download.Failed("Download Failed")
                    Log.d("File Downloading", "Download Failed")
                }
            } catch (e: Exception) {
                // Any exception, including one thrown while collecting, becomes the same failure
                // message and is not logged.
                _downloadFlow.value = Download.Failed("Download Failed")
            }
        }
    }

    /**
     * The count, which may be null, is passed on unchanged and written in a coroutine, so the call
     * returns before the write is done.
     */
    fun updateResponseViewCount(responseCount: Int?, id: String) {
        viewModelScope.launch {
            formRepositoryKotlin.updateResponseCountOffline(responseCount, id)
        }
    }


    /**
     * Returns an unexecuted Call; the caller must enqueue or execute it, and the result is not
     * saved locally here.
     */
    fun getFormsResponseNetwork(postFormID: PostFormID, authHeader: String): Call<ResponseForms> {
        return analyzeFormsRepository!!.getFormsResponse(postFormID, authHeader)
    }


    /**
     * Only respondents that are non-null and have an id are kept, and only if formData has an id.
     * For example, with form id F and respondents [a(id 1), null, b(id null)], the list gets one
     * item for a, tagged with F.
     */
    private fun insertResponsesToDB(responseForms: ResponseForms?) {
        if (responseForms != null) {
            val insertResponseList = ArrayList<RespondentsItem>()
            if (responseForms.formResponses != null && responseForms.formResponses.respondents != null) {
                for (respondent in responseForms.formResponses.respondents) {
                    if (respondent == null) continue
                    respondent.id?.let {
                        responseForms.formData?.id?.let { it1 ->
                            RespondentsItem(respondent.submitTime, respondent.responses, it,
                                respondent.storageUsed, respondent.isSelectedDelete, it1
                            )
                        }
                    }?.let { insertResponseList.add(it) }
                }
            }

            viewModelScope.launch {
                // The form id comes from the first built item, so the stored ids read here are for
                // that form.
                val forResponsesToDelete =
                    toArrayList(formResponsesRepository.getAllAnswerId(insertResponseList[0].formId))

                val freshResponseIds = ArrayList<String?>()
                for (item in insertResponseList) {
                    freshResponseIds.add(item.id)
                }

                // Removing the fresh ids leaves only stored ids absent from the server list. For
                // example, stored [1,2,3] and fresh [2,3,4] leave [1] to delete before 2, 3 and 4
                // are inserted.
                forResponsesToDelete.removeAll(freshResponseIds)

                formResponsesRepository?.deleteMultipleFormResponses(forResponsesToDelete.toTypedArray())
                formResponsesRepository?.insertResponseForms(insertResponseList)
                // Only the first page's questions and title are stored as the form page.
                responseForms.formData?.id?.let {
                    formResponsesRepository?.insertFormPage(
                        FormPage(
                            responseForms.formData!!.pages?.get(0)?.questions, it, responseForms.formData!!.pages?.get(0)?.title))
                }
            }
        }

    }

    /**
     * Does the same delete-then-insert sync as insertResponsesToDB, but for a list the caller
     * built. It must be called from a coroutine and does nothing for a null or empty list. Ids go
     * through toString, so a null id or form id turns into the text "null" before matching.
     */
    suspend fun responsesToDB(insertResponseList: List<RespondentsItem?>?) {
        try {
            if (insertResponseList != null && insertResponseList.isNotEmpty()) {

                val forResponsesToDelete =
                    toArrayList(formResponsesRepository.getAllAnswerId(
                        insertResponseList[0]?.formId.toString()))

                val freshResponseIds = ArrayList<String?>()
                for (item in insertResponseList) {
                    freshResponseIds.add(item?.id.toString())
                }
                forResponsesToDelete.removeAll(freshResponseIds)
                formResponsesRepository?.deleteResponsesForms(forResponsesToDelete.toTypedArray())
                // The cast does not check the elements, so callers must not pass null items.
                formResponsesRepository?.insertResponseForms(insertResponseList as List<RespondentsItem>)
            }
        } catch (ex: IndexOutOfBoundsException) {
        }
    }


    /**
     * Deleting before inserting runs in order in one coroutine, so the stored page for that form
     * id is replaced. The returned Job lets callers wait for it.
     */
    fun insertFormPage(formPage: FormPage): Job {
        return viewModelScope.launch {
            formResponsesRepository?.deleteFormPage(formPage.form_id)
            formResponsesRepository?.insertFormPage(formPage)
        }
    }

    /**
     * The local row is deleted in a coroutine without waiting for the server. The Call is returned
     * unexecuted, so the local delete happens even if the server request later fails or is never
     * sent.
     */
    fun deleteFormResponse(deleteResponseBody: DeleteResponseBody, authHeader: String): Call<DeleteResponseFormResponse> {
        viewModelScope.launch {
            formResponsesRepository?.deleteResponseForms(deleteResponseBody.response_id)
        }
        return analyzeFormsRepository!!.deleteFormsResponse(deleteResponseBody, authHeader)
    }

    fun getFormResponsesOffline(formId: String) {
        viewModelScope.launch {
            formsResponseOffline = formResponsesRepository?.getAllFormResponses(formId)
        }
    }

    fun getFormResponsesCount(formId: String): LiveData<Int>{
        return formResponsesRepository.getFormResponsesCount(formId);
    }

    /**
     * Unlike getFormResponsesOffline, this assigns formPageOffline at once, on the calling thread.
     */
    fun getFormPageOffline(formId: String) {
        formPageOffline = formResponsesRepository?.getFormPageData(formId)
    }

    fun deleteFormPageOffline(formId: String){
        viewModelScope.launch{
            formResponsesRepository?.deleteFormPage(formId)
        }
    }

    /**
     * An empty array does nothing. One id uses the single-row delete, and more ids are copied into
     * a nullable array for the batch delete.
     */
    fun deleteResponsesOffline(responseIds: Array<String>){
        try {
            if(responseIds.isNotEmpty()){
                viewModelScope.launch {
                    if(responseIds.size > 1){
                        formResponsesRepository?.deleteResponsesForms(arrayOf<String?>(*responseIds))
                    }else {
                        formResponsesRepository?.deleteResponseForms(responseIds[0])
                    }
                }
            }
        }catch (ex: ArrayIndexOutOfBoundsException){}
    }

    /**
     * Overload for deleting several responses on the server; it leaves local rows alone, which
     * deleteResponsesOffline removes separately.
     */
    fun deleteFormResponse(
        deleteMultipleResponsesBody: DeleteMultipleResponsesBody,
        authHeader: String
    ): Call<DeleteResponseFormResponse>? {
        return analyzeFormsRepository?.deleteFormsResponse(deleteMultipleResponsesBody, authHeader)
    }

}
