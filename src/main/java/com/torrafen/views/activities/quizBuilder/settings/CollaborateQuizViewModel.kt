package com.torrafen.views.activities.quizBuilder.settings

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.AddCollaboratorQuizBody
import com.torrafen.modules.BooleanResultResponse
import com.torrafen.modules.ChangeCollaboratorRoleQuiz
import com.torrafen.modules.CollaboratorResult
import com.torrafen.modules.Collaborators
import com.torrafen.modules.FavouriteResult
import com.torrafen.modules.Quiz
import com.torrafen.repository.QuizRepositoryKotlin

import kotlinx.coroutines.launch

import retrofit2.Call

/**
 * CollaborateQuizViewModel class, this class handles all network calls for collaboration for single quiz using REST APIs.
 */
class CollaborateQuizViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The repository is built from the app-wide database's quiz DAO. The collaborator calls below
     * only delegate to it and return its Call as is.
     */
    private var quizRepositoryKotlin: QuizRepositoryKotlin = QuizRepositoryKotlin(
        TorraFenDatabase.getDatabase(application).quizDAO,
        application
    )

    /**
     * Add collaborator for current quiz
     */
    fun addCollaborator(addCollaboratorBody: AddCollaboratorQuizBody, authHeader: String): Call<FavouriteResult> = quizRepositoryKotlin.
    addCollaborator(addCollaboratorBody, authHeader)

    /**
     * Update collaborator in local storage
     */
    fun updateCollab(list: List<Collaborators>?, formId: String) {
        // This runs in viewModelScope, so the local update is cancelled if this ViewModel is
        // cleared before it finishes. A null list is passed to the repository unchanged.
        viewModelScope.launch {
            quizRepositoryKotlin.updateCollab(list, formId)
        }
    }

    /**
     * Get collaborator list from server for current quiz
     */
    fun getCollaborator(formId: String, authHeader: String): Call<CollaboratorResult> =
        quizRepositoryKotlin.getCollaborator(formId, authHeader)

    /**
     * Remove collaborator from quiz
     */
    fun removeCollaborator(changeCollaboratorRoleQuiz: ChangeCollaboratorRoleQuiz, authHeader: String): Call<BooleanResultResponse> =
        quizRepositoryKotlin.removeCollaborator(changeCollaboratorRoleQuiz, authHeader)

    /**
     * change collaborator role for quiz
     */
    fun changeCollaboratorRole(changeCollaboratorRole: ChangeCollaboratorRoleQuiz, authHeader: String): Call<BooleanResultResponse> =
        quizRepositoryKotlin.changeCollaboratorRole(changeCollaboratorRole, authHeader)

    /**
     * Get quiz from local storage
     */
    fun getQuizData(formId: String): LiveData<Quiz> = quizRepositoryKotlin.getQuizById(formId)
}
