/*
 * Backs a quiz control screen with three repositories built from the app database: one for
 * quizzes, one for quiz answers and one for drafts. Local reads return repository LiveData
 * directly, and local writes run as fire-and-forget coroutines. Server calls for quick settings,
 * status and deletion go through Retrofit's enqueue. Their progress is posted as Resource states
 * into MutableLiveData fields, which screens observe through read-only getters. Each of these
 * calls posts loading first, then either success with the response body or a fixed error message.
 */
package com.torrafen.views.activities.quizcontrol

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.BodyUpdateQuizStatus
import com.torrafen.modules.BooleanResultResponse
import com.torrafen.modules.Draft
import com.torrafen.modules.FavouriteBody
import com.torrafen.modules.LeaveCollaborationQuiz
import com.torrafen.modules.Quiz
import com.torrafen.modules.QuizQuickSettingsBody
import com.torrafen.modules.Resource
import com.torrafen.modules.Setting
import com.torrafen.repository.DraftRepositoryKotlin
import com.torrafen.repository.QuizAnswersRepository
import com.torrafen.repository.QuizRepositoryKotlin

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuizControlViewModel(application: Application) : AndroidViewModel(application) {
    private val quizRepository: QuizRepositoryKotlin
    /**
     * Each of these three fields holds only the latest state of one server operation, so a new
     * call overwrites the result of the one before it.
     */
    internal val _updateQuizStatus = MutableLiveData<Resource<BooleanResultResponse>>()
    internal val _deleteQuiz = MutableLiveData<Resource<BooleanResultResponse>>()
    internal val _updateQuickSettings = MutableLiveData<Resource<BooleanResultResponse>>()
    private val quizAnswersRepository: QuizAnswersRepository
    private val draftRepositoryKotlin : DraftRepositoryKotlin

    /**
     * All three DAOs come from separate getDatabase calls on the same application, and the
     * repositories are built once for the lifetime of this ViewModel.
     */
    init {
        val quizDAO = TorraFenDatabase.getDatabase(application).getQuizDAO()
        quizRepository = QuizRepositoryKotlin(quizDAO, application)
        val quizAnswersDAO = TorraFenDatabase.getDatabase(application).getQuizAnswersDAO()
        quizAnswersRepository = QuizAnswersRepository(quizAnswersDAO, application)

        val draftDAO = TorraFenDatabase.getDatabase(application).getDraftDAO()
        draftRepositoryKotlin = DraftRepositoryKotlin(draftDAO)
    }

    /**
     * Assigned only inside the coroutine started by getQuizAnswersCount, so reading it before that
     * call has run throws UninitializedPropertyAccessException.
     */
    lateinit var responsesCount: LiveData<Int>

    /**
     * Returns whatever the repository returns, and this ViewModel keeps no state for it.
     */
    fun setQuizFavourite(favouriteBody: FavouriteBody, authHeader: String) = quizRepository.setQuizFavourite(favouriteBody,authHeader)

    /**
     * Writes the favourite value locally without waiting; a null fav is passed through unchanged.
     */
    fun updateQuizFavourite(fav:Long?, formId: String) {
        viewModelScope.launch {
            quizRepository.updateQuizFavourite(fav, formId)
        }
    }

    fun getQuizData(quizId: String):  LiveData<Quiz> {
        return quizRepository.getQuizById(quizId)
    }

    /**
     * Looks up the draft under the quiz id, so a quiz and its draft share the same key.
     */
    fun checkDraftAvailable(quizId : String): LiveData<Draft> = draftRepositoryKotlin.getDraftById(quizId)

    fun getUpdateQuizStatus(): LiveData<Resource<BooleanResultResponse>> {
        return _updateQuizStatus
    }

    fun getDeleteQuizResponse(): LiveData<Resource<BooleanResultResponse>> {
        return _deleteQuiz
    }

    fun getUpdateQuickSettings(): LiveData<Resource<BooleanResultResponse>> {
        return _updateQuickSettings
    }

    fun updateQuickSettings(quickSettingsBody: QuizQuickSettingsBody, authHeader: String) {
        // The call runs on the IO dispatcher, so postValue is needed rather than setValue. enqueue
        // returns at once, and the catch below only sees exceptions thrown while building or
        // enqueuing the call.
        viewModelScope.launch(Dispatchers.IO) {
            _updateQuickSettings.postValue(Resource.loading(null))
            try {
                quizRepository.updateQuickSettings(quickSettingsBody, authHeader).enqueue(object :
                    Callback<BooleanResultResponse> {
                    override fun onResponse(
                        call: Call<BooleanResultResponse>,
                        response: Response<BooleanResultResponse>
                    ) {
                        // Retrofit calls onResponse for any HTTP reply, including error statuses,
                        // so those are reported as errors here.
                        if (response.isSuccessful) {
                            // response.body() can be null even when the status is successful, and
                            // in that case it is wrapped as-is.
                            _updateQuickSettings.postValue(Resource.success(response.body()))
                        } else {
                            _updateQuickSettings.postValue(Resource.error("Something went wrong", null))
                        }
                    }

                    // Network and conversion failures end up here; the Throwable is dropped, so
                    // callers get the same message as for an HTTP error.
                    override fun onFailure(call: Call<BooleanResultResponse>, t: Throwable) {
                        _updateQuickSettings.postValue(
                            Resource.error(
                                "Something went wrong",
                                null
                            )
                        )
                    }

                })
            } catch (e: Exception) {
                _updateQuickSettings.postValue(Resource.error("Something went wrong", null))
            }
        }
    }

    /**
     * Follows the same loading, success or error sequence as updateQuickSettings, but reports to
     * its own LiveData.
     */
    fun updateQuizStatus(bodyUpdateQuizStatus: BodyUpdateQuizStatus, authHeader: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _updateQuizStatus.postValue(Resource.loading(null))
            try {
                quizRepository.updateQuizStatus(bodyUpdateQuizStatus, authHeader).enqueue(object :
                    Callback<BooleanResultResponse> {
                    override fun onResponse(
                        call: Call<BooleanResultResponse>,
                        response: Response<BooleanResultResponse>
                    ) {
                        if (response.isSuccessful) {
                            _updateQuizStatus.postValue(Resource.success(response.body()))
                        } else {
                            _updateQuizStatus.postValue(Resource.error("Something went wrong", null))
                        }
                    }

                    override fun onFailure(call: Call<BooleanResultResponse>, t: Throwable) {
                        _updateQuizStatus.postValue(
                            Resource.error(
                                "Something went wrong",
                                null
                            )
                        )
                    }

                })
            } catch (e: Exception) {
                _updateQuizStatus.postValue(Resource.error("Something went wrong", null))
            }
        }
    }

    /**
     * Each call replaces responsesCount with a new LiveData, so observers attached to the earlier
     * instance get no further updates.
     */
    fun getQuizAnswersCount(quizId : String) {
        viewModelScope.launch {
            responsesCount = quizAnswersRepository.getQuizAnswersCount(quizId)
        }
    }

    /**
     * Changes only the locally stored settings for the quiz and posts no Resource state.
     */
    fun updateQuizSettingsOffline(setting : Setting,quizId: String)
    {
        viewModelScope.launch {
            quizRepository.updateQuizSettings(setting,quizId)
        }
    }

    fun deleteQuiz(quizId: String, authHeader: String) {
        // Unlike the other two server calls, this coroutine uses viewModelScope's default
        // dispatcher; postValue still works from that thread.
        viewModelScope.launch {
            _deleteQuiz.postValue(Resource.loading(null))
            try {
                quizRepository.deleteSpecificQuiz(
                    quizId, authHeader
                ).enqueue(object : Callback<BooleanResultResponse> {
                    override fun onResponse(
                        call: Call<BooleanResultResponse>,
                        response: Response<BooleanResultResponse>
                    ) {
                        // The local quiz row is removed only after the server replies with success,
                        // and the success state is posted before that deletion is queued.
                        if (!response.isSuccessful) {
                            _deleteQuiz.postValue(Resource.error("Something went wrong", null))
                            return
                        }
                        _deleteQuiz.postValue(Resource.success(response.body()))
                        // The local delete runs in its own coroutine, so it starts only after the
                        // success state has been posted. If the ViewModel is cleared first, this
                        // launch is cancelled along with viewModelScope.
                        viewModelScope.launch {
                            quizRepository.deleteItemByIds(arrayOf(quizId))
                        }
                    }

                    override fun onFailure(call: Call<BooleanResultResponse>, t: Throwable) {
                        // The local row is kept when the request fails, so the quiz remains
                        // visible offline.
                        _deleteQuiz.postValue(Resource.error("Something went wrong", null))
                    }

                })
            } catch (e: java.lang.Exception) {
                _deleteQuiz.postValue(Resource.error("Something went wrong", null))
            }
        }
    }

    /**
     * Unlike the other server calls here, this one takes no auth header, and its result is
     * returned straight to the caller.
     */
    fun leaveCollaborationQuiz(leaveCollaboration: LeaveCollaborationQuiz) = quizRepository.leaveCollaborationQuiz(leaveCollaboration)

    /**
     * Deletes only the local copy and makes no server request.
     */
    fun deleteQuizOffline(id: String) {
        viewModelScope.launch {
            quizRepository.deleteQuizOffline(id)
        }

    }

}
