/*
 * Backs DraftActivity: the signed-in user's form drafts and quiz drafts from the local store, and
 * deleting one of them.
 */
package com.torrafen.refactor.views.draft

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.refactor.models.dbmodels.QuizDraft
import com.torrafen.refactor.repository.DraftRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class DraftViewModel @Inject constructor(
    private val draftRepository: DraftRepository
) : ViewModel() {

    /**
     * This is filled only by the collectors that getDrafts starts, so nothing is posted before
     * that call.
     */
    private val _formDrafts = MutableLiveData<List<FormDraft>>()
    val formDrafts: LiveData<List<FormDraft>> = _formDrafts

    private val _quizDrafts = MutableLiveData<List<QuizDraft>>()
    val quizDrafts: LiveData<List<QuizDraft>> = _quizDrafts

    /**
     * These hold the running collectors so that a repeated getDrafts can stop them first.
     */
    private var formDraftsJob: Job? = null
    private var quizDraftsJob: Job? = null

    /** Posts the stored drafts of both kinds, and again after each change. */
    fun getDrafts(userId: String) {
        // Cancelling first keeps at most one collector per list, so two collections never post
        // into the same LiveData.
        formDraftsJob?.cancel()
        formDraftsJob = viewModelScope.launch {
            draftRepository.getAllFormDraftLocally(userId).collect { _formDrafts.postValue(it) }
        }
        quizDraftsJob?.cancel()
        quizDraftsJob = viewModelScope.launch {
            draftRepository.getAllQuizDraftLocally(userId).collect { _quizDrafts.postValue(it) }
        }
    }

    fun deleteFormDraft(draftId: String) {
        viewModelScope.launch {
            // The repository takes a list of ids, so the single id is wrapped in one. Nothing is
            // posted here; any change to the list can reach the screen only through the collectors
            // started in getDrafts.
            draftRepository.deleteFormsLocally(listOf(draftId))
        }
    }

    fun deleteQuizDraft(draftId: String) {
        viewModelScope.launch {
            // This works the same way as deleteFormDraft, but removes a quiz draft.
            draftRepository.deleteQuizLocally(listOf(draftId))
        }
    }
}
