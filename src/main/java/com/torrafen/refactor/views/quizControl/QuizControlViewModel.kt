/*
 * Backs QuizControl for one quiz id: the local quiz (followed live from Realm), whether a draft of
 * it exists, and the control actions (status, favourite, leave, delete), the quiz twin of
 * FormControlViewModel. deleteQuizLocally hands the deleted quiz and draft to DashboardActivity,
 * which offers undo and deletes on the server when the undo snackbar closes.
 */
package com.torrafen.refactor.views.quizControl

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.MultiFavouriteQuiz
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.repository.DraftRepository
import com.torrafen.refactor.repository.QuizRepository
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.views.dashboard.DashboardActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.realm.kotlin.ext.copyFromRealm
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Every lookup and request reads the id field, so the screen must assign id before it calls
 * getLocalQuizById, getQuizFromDraft or any control action.
 */
@HiltViewModel
class QuizControlViewModel @Inject constructor(
    private val quizRepository: QuizRepository,
    private val draftRepository: DraftRepository
) : ViewModel() {

    /**
     * Field-injected application context; leaveCollaboration uses it to read the account email
     * that is sent as the user id.
     */
    @ApplicationContext @Inject lateinit var context: Context

    /**
     * Assigned by the screen; each request body and each repository call in this class uses it.
     */
    var id: String = ""

    /**
     * Set only by getQuizFromDraft, so it stays false until that has run.
     */
    private var draftPresent = false

    private val _quizFromLocal = MutableLiveData<Quiz?>()
    val quizFromLocal: LiveData<Quiz?> = _quizFromLocal

    private val _statusResponse = MutableLiveData<Resource<*>>()
    val statusResponse: LiveData<Resource<*>> = _statusResponse

    private val _favResultQuiz = MutableLiveData<Resource<*>>()
    val favResultQuiz: LiveData<Resource<*>> = _favResultQuiz

    private val _leaveCollaborationResponse = MutableLiveData<Resource<*>>()
    val leaveCollaborationResponse: LiveData<Resource<*>> = _leaveCollaborationResponse

    fun isDraftPresent(): Boolean = draftPresent

    fun getLocalQuizById() {
        // Runs on the main dispatcher and collect keeps running while the flow emits, so each
        // change to the stored quiz posts a fresh copy; copyFromRealm detaches it so observers can
        // read it after the Realm data changes. If the flow throws, null is posted.
        viewModelScope.launch {
            try {
                quizRepository.getQuizByIdLocally(id).collect {
                    _quizFromLocal.postValue(it.copyFromRealm())
                }
            } catch (e: Exception) {
                _quizFromLocal.postValue(null)
            }
        }
    }

    fun getQuizFromDraft() {
        // first() narrows the query to a single result and find() runs it at once on the calling
        // thread; a non-null row means a draft of this quiz exists.
        draftPresent = draftRepository.getQuizDraftById(id).first().find() != null
    }

    /** PUT /quiz {"quizAppData": {"quiz_id", "status"}}, then the local status. */
    fun updateStatus(status: Boolean) {
        // Builds a body such as {"quizAppData":{"quiz_id":"q1","status":true}}.
        val body = JSONObject().put(
            "quizAppData", JSONObject().put("quiz_id", id).put("status", status)
        ).toString().toRequestBody("application/json".toMediaType())
        // Loading is posted before the coroutine starts, so observers see it ahead of the result.
        _statusResponse.postValue(Resource.Loading<Any>())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.updateQuizStatus(body)
                if (response.isSuccessful) {
                    _statusResponse.postValue(Resource.Success(response.body()))
                    // The local status changes only after the server accepts the change; on an
                    // error or an exception the stored quiz is left as it was.
                    quizRepository.updateQuizStatusLocally(id, status)
                } else {
                    _statusResponse.postValue(Resource.Error<Any>(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                _statusResponse.postValue(Resource.Error<Any>(e.message))
            }
        }
    }

    /** Favours the quiz, or unfavours it when it already has a favourite date. */
    fun setQuizAsFavourite() {
        val ids = arrayListOf(id)
        // Reads the quiz last posted by getLocalQuizById; if none has arrived yet, the favourite
        // date is sent as null.
        val multiFavourite = MultiFavouriteQuiz(ids, _quizFromLocal.value?.dateFavoured)
        _favResultQuiz.postValue(Resource.Loading<Any>())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.setMultiFavourite(multiFavourite)
                if (response.isSuccessful && response.body() != null) {
                    _favResultQuiz.postValue(Resource.Success(response.body()))
                    // Writes the server's result to the local rows of the same ids that were sent.
                    quizRepository.updateQuizFavouriteLocally(ids, response.body()?.result)
                } else {
                    _favResultQuiz.postValue(Resource.Error<Any>(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                _favResultQuiz.postValue(Resource.Error<Any>(e.message))
            }
        }
    }

    fun leaveCollaboration() {
        // Body {"quiz_id", "user_id"}, where the user id is the account email read through the
        // application context.
        val body = JSONObject()
            .put("quiz_id", id)
            .put("user_id", UserRepository.getUserAccountEmail(context))
            .toString().toRequestBody("application/json".toMediaType())
        _leaveCollaborationResponse.postValue(Resource.Loading<Any>())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.leaveCollaborationQuiz(body)
                if (response.isSuccessful) {
                    // The local row is removed before Success is posted, so the screen can close
                    // knowing the quiz is gone from the store.
                    quizRepository.deleteQuizLocally(arrayListOf(id))
                    _leaveCollaborationResponse.postValue(Resource.Success(true))
                } else {
                    _leaveCollaborationResponse.postValue(Resource.Error<Any>(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                _leaveCollaborationResponse.postValue(Resource.Error<Any>(e.message))
            }
        }
    }

    fun deleteQuizLocally() {
        // Uses the last posted quiz; if none has arrived, nothing is kept for undo, but the local
        // delete below still runs.
        val quiz = _quizFromLocal.value
        // The draft is copied out of Realm before its row is deleted, so the object stays readable
        // for a later restore.
        val draft = draftRepository.getQuizDraftById(id).first().find()?.copyFromRealm()
        // These static fields of DashboardActivity carry the deleted objects across screens until
        // the dashboard handles undo or the server delete.
        if (quiz != null) DashboardActivity.deletedQuiz.add(quiz)
        if (draft != null) DashboardActivity.deletedQuizDraft.add(draft)
        DashboardActivity.isQuizDeleted = true
        val ids = arrayListOf(id)
        // The objects are captured above before this coroutine removes their rows; reversing that
        // order would leave nothing to restore.
        viewModelScope.launch(Dispatchers.IO) {
            quizRepository.deleteQuizLocally(ids)
            draftRepository.deleteQuizLocally(ids)
        }
    }
}
