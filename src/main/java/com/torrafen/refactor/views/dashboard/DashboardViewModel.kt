/*
 * Backs the dashboard screens for forms, quizzes, their drafts and notifications by exposing
 * LiveData that the views observe. Local lists come from repository flows collected for the life
 * of the ViewModel. Remote fetches post Loading and then Success or Error, and on success they
 * write the result through a repository, so the local lists can follow from those flows. Selection
 * state, meaning the selected id lists, counts, toolbar and swipe flags, is pushed in by the view
 * and then read by the delete and favourite calls, so those calls must come after a selection.
 * Deletion runs in two steps: a local delete keeps detached copies in the deleted lists, and a
 * later server call sends their ids and clears the list.
 */
package com.torrafen.refactor.views.dashboard

import android.content.Context
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrafen.R
import com.torrafen.database.TorraFenDatabase
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.common.SingleLiveEvent
import com.torrafen.refactor.models.apiResponse.DeleteForm
import com.torrafen.refactor.models.apiResponse.DeleteQuiz
import com.torrafen.refactor.models.apiResponse.FavouriteResult
import com.torrafen.refactor.models.apiResponse.MultiFavourite
import com.torrafen.refactor.models.apiResponse.MultiFavouriteQuiz
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.refactor.models.dbmodels.Notifications
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.QuizDraft
import com.torrafen.refactor.models.utilsModels.FilteredList
import com.torrafen.refactor.models.utilsModels.FilteredQuizList
import com.torrafen.refactor.repository.DraftRepository
import com.torrafen.refactor.repository.FormRepository
import com.torrafen.refactor.repository.QuizRepository
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.ExtensionUtils.getNonNullLong
import com.torrafen.refactor.utils.ExtensionUtils.toArrayList
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.utils.AppConstants.USER_BLOCKED_CODE
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.realm.kotlin.ext.copyFromRealm
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Hilt builds this with the three repositories and the database. The database is read only by
 * saveOldDraftsInNew, to fetch legacy drafts for conversion.
 */
@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val formRepository: FormRepository,
    private val quizRepository: QuizRepository,
    private val draftRepository: DraftRepository,
    private val torraFenDatabase: TorraFenDatabase
) : ViewModel() {

    /**
     * Field-injected after the constructor runs, so it must not be touched from a constructor or
     * init block. It is the application context, so holding it here does not keep an Activity
     * alive. Every call that reads user data, preferences or credentials uses it.
     */
    @Inject
    @ApplicationContext
    lateinit var context: Context
    /**
     * The last total storage reported by getLimitReached, which also hands it to
     * SubscriptionUtils. It stays 0 until that call gets a successful response.
     */
    var totalStorageUsed: Long = 0

    /**
     * Gets Loading, then Success with the server's shared forms, or Error with the error body or
     * the exception message. It is written only by getAllSharedFormsFromRemote.
     */
    private val _sharedFormListFromRemote = MutableLiveData<Resource<ArrayList<Form>>>()
    val sharedFormListFromRemote: LiveData<Resource<ArrayList<Form>>> = _sharedFormListFromRemote

    /**
     * The latest shared forms from the local store, copied into an ArrayList on every flow
     * emission.
     */
    private val _sharedFormListFromLocal = MutableLiveData<ArrayList<Form>>()
    val sharedFormListFromLocal: LiveData<ArrayList<Form>> = _sharedFormListFromLocal


    /**
     * Besides the usual Error text, this carries Error("450") when the server answers with that
     * code, so the view can tell that case apart by its message.
     */
    private val _formListFromRemote = MutableLiveData<Resource<ArrayList<Form>>>()
    val formListFromRemote: LiveData<Resource<ArrayList<Form>>> = _formListFromRemote

    /**
     * The latest list of the user's own forms from the local store. deleteFormsLocally and
     * setFormsAsFavourite look forms up here, so they only see forms that have already been
     * emitted.
     */
    private val _formListFromLocal = MutableLiveData<ArrayList<Form>>()
    val formListFromLocal: LiveData<ArrayList<Form>> = _formListFromLocal

    /**
     * The base list that doSearch filters. When it holds no value, the search yields empty lists.
     */
    private val _formListFromLocalSearched = MutableLiveData<ArrayList<Form>>()
    val formListFromLocalSearched: LiveData<ArrayList<Form>> = _formListFromLocalSearched

    /**
     * Holds a favoured / unfavoured / all split of forms, the same shape that separateLists
     * produces.
     */
    private val _formListFilteredFromLocal = MutableLiveData<FilteredList>()
    val formListFilteredLocal: LiveData<FilteredList> = _formListFilteredFromLocal

    /**
     * The result of doSearch: the forms whose titles match, split by separateLists.
     */
    private val _formListSearchedFromLocal = MutableLiveData<FilteredList>()
    val formListSearchedFromLocal: LiveData<FilteredList> = _formListSearchedFromLocal

    /*split forms into favoured and the rest*/
    private fun separateLists(allItems: ArrayList<Form>, mutableLiveData: MutableLiveData<FilteredList>) {
        // A form counts as favoured only when dateFavoured is non-null and non-empty. For example,
        // three forms with dateFavoured "x", "" and null put the first in favoured and the other
        // two in unFavoured. allItems is passed through unchanged as the third list, so its order
        // is kept.
        val favoured = ArrayList<Form>()
        val unFavoured = ArrayList<Form>()
        allItems.forEach { items ->
            if (items.dateFavoured != null && items.dateFavoured?.isNotEmpty() == true) {
                favoured.add(items)
            } else {
                unFavoured.add(items)
            }
        }
        val list = FilteredList(favoured, unFavoured, allItems)
        // The value is set synchronously, so this must run on the main thread. Both callers,
        // doSearch and doSearchQuiz, use it that way.
        mutableLiveData.value = list
    }

    /**
     * Each emission of the local notifications flow, posted unchanged by
     * getAllNotificationsLocally.
     */
    private val _notificationListFromLocal = MutableLiveData<List<Notifications>>()
    val notificationListFromLocal: LiveData<List<Notifications>> = _notificationListFromLocal

    /**
     * Follows the same Loading / Success / Error pattern as formListFromRemote. A 450 answer also
     * raises showBlockForQuiz.
     */
    private val _quizListFromRemote = MutableLiveData<Resource<ArrayList<Quiz>>>()
    val quizListFromRemote: LiveData<Resource<ArrayList<Quiz>>> = _quizListFromRemote

    /**
     * The latest list of the user's own quizzes. deleteQuizLocally and setQuizAsFavourite look
     * quizzes up here.
     */
    private val _quizListFromLocal = MutableLiveData<ArrayList<Quiz>>()
    val quizListFromLocal: LiveData<ArrayList<Quiz>> = _quizListFromLocal

    /**
     * The base list that doSearchQuiz filters. With no value, the quiz search yields empty lists.
     */
    private val _quizListFromLocalSearched = MutableLiveData<ArrayList<Quiz>>()
    val quizListFromLocalSearched: LiveData<ArrayList<Quiz>> = _quizListFromLocalSearched

    /**
     * Holds a favoured / unfavoured / all split of quizzes, in the same shape as separateQuizLists
     * produces.
     */
    private val _quizListFilteredFromLocal = MutableLiveData<FilteredQuizList>()
    val quizListFilteredFromLocal: LiveData<FilteredQuizList> = _quizListFilteredFromLocal

    /**
     * The result of doSearchQuiz, split by separateQuizLists.
     */
    private val _quizListSearchedFromLocal = MutableLiveData<FilteredQuizList>()
    val quizListSearchedFromLocal: LiveData<FilteredQuizList> = _quizListSearchedFromLocal

    /*split quizzes into favoured and the rest*/
    private fun separateQuizLists(allItems: ArrayList<Quiz>, mutableLiveData: MutableLiveData<FilteredQuizList>) {
        // Uses the same favoured rule as separateLists: a non-null, non-empty dateFavoured. It
        // also sets its value synchronously, so it must be called on the main thread.
        val favoured = ArrayList<Quiz>()
        val unFavoured = ArrayList<Quiz>()
        allItems.forEach { items ->
            if (items.dateFavoured != null && items.dateFavoured?.isNotEmpty() == true) {
                favoured.add(items)
            } else {
                unFavoured.add(items)
            }
        }
        val list = FilteredQuizList(favoured, unFavoured, allItems)
        mutableLiveData.value = list
    }


    // region Form specific
    val showLongPressToolbarForm = SingleLiveEvent<Boolean>()
    /**
     * These flags are set through plain value assignment by the setter methods further down, so
     * the view has to call those setters on the main thread.
     */
    val showToolbarForm = SingleLiveEvent<Boolean>()
    val viewPagerSwipeAllowed = SingleLiveEvent<Boolean>()
    /**
     * The selected-item count as text, exactly as the view passes it to selectedItemCount.
     */
    private val _selectedCount = MutableLiveData<String>()
    val selectedCount: LiveData<String> = _selectedCount
    private val _isLongPressedBackButtonClicked = MutableLiveData<Boolean>()
    val isLongPressedBackButtonClicked: LiveData<Boolean> = _isLongPressedBackButtonClicked
    /**
     * Ids picked in long-press mode. It may mix form ids and draft ids, because deleteFormsLocally
     * looks each id up in both lists. setFormsAsFavourite calls first() on it, so it must be
     * non-empty before that call.
     */
    var multipleSelectedFormIdList = arrayListOf<String>()

    /**
     * The outcome of setFormsAsFavourite. It gets Loading, then Success with the server body, or
     * Error.
     */
    private val _favResultForm = MutableLiveData<Resource<FavouriteResult>>()
    val favResultForm: LiveData<Resource<FavouriteResult>> = _favResultForm
    /**
     * Set to true once a local form or quiz delete has finished in both repositories. Form and
     * quiz deletes share this one event.
     */
    val showSnackBar = SingleLiveEvent<Boolean>()
    /**
     * Detached copies of forms removed by deleteFormsLocally. They are kept because the live Realm
     * objects are no longer valid once deleted. deleteFormsFromServer sends their ids and then
     * clears this list on the main thread.
     */
    val deletedFormList = ArrayList<Form>()
    /**
     * Detached copies of drafts removed by deleteFormsLocally, taken from formDraftsSearched.
     */
    val deletedDraftFormList = ArrayList<FormDraft>()
    /**
     * Detached copies of quiz drafts removed by deleteQuizLocally, taken from quizDraftsSearched.
     */
    val deletedDraftQuizList = ArrayList<QuizDraft>()
    /**
     * Set by logOutClicked with whatever flag the view passes in.
     */
    val isLogOutClicked = SingleLiveEvent<Boolean>()
    val dismissFormSnackBar = SingleLiveEvent<Boolean>()

    // endregion


    // region Quiz specific
    val viewPagerSwipeAllowedQuiz = SingleLiveEvent<Boolean>()
    /**
     * Quiz counterpart of multipleSelectedFormIdList. setQuizAsFavourite calls first() on it, so
     * it must not be empty when that runs.
     */
    var multipleSelectedQuizIdList = arrayListOf<String>()
    val showLongPressToolbarQuiz = SingleLiveEvent<Boolean>()
    val showToolbarQuiz = SingleLiveEvent<Boolean>()

    /**
     * Set only by longPressBackButtonClickedQuiz, which writes on the calling thread.
     */
    private val _isLongPressedBackButtonClickedInQuiz = MutableLiveData<Boolean>()
    val isLongPressedBackButtonClickedInQuiz: LiveData<Boolean> = _isLongPressedBackButtonClickedInQuiz

    /**
     * The quiz selection count as text, set by selectedItemCountQuiz.
     */
    private val _selectedCountQuiz = MutableLiveData<String>()
    val selectedCountQuiz: LiveData<String> = _selectedCountQuiz


    /**
     * The outcome of setQuizAsFavourite: Loading, then Success with the server body, or Error.
     */
    private val _favResultQuiz = MutableLiveData<Resource<FavouriteResult>>()
    val favResultQuiz: LiveData<Resource<FavouriteResult>> = _favResultQuiz
    /**
     * Detached quiz copies filled by deleteQuizLocally. deleteQuizFromServer sends their ids and
     * then clears the list.
     */
    val deletedQuizList = ArrayList<Quiz>()

    /**
     * Written only by getAllSharedQuizFromRemote, following the same Loading / Success / Error
     * order as the shared form list.
     */
    private val _sharedQuizListFromRemote = MutableLiveData<Resource<ArrayList<Quiz>>>()
    val sharedQuizListFromRemote: LiveData<Resource<ArrayList<Quiz>>> = _sharedQuizListFromRemote

    /**
     * The latest shared quizzes from the local store, copied on every flow emission.
     */
    private val _sharedQuizListFromLocal = MutableLiveData<ArrayList<Quiz>>()
    val sharedQuizListFromLocal: LiveData<ArrayList<Quiz>> = _sharedQuizListFromLocal
    /**
     * Posted true only when the quiz fetch gets code 450. This class never posts false to it.
     */
    private val _showBlockForQuiz = MutableLiveData<Boolean>()
    val showBlockForQuiz: LiveData<Boolean> = _showBlockForQuiz

    val dismissQuizSnackBar = SingleLiveEvent<Boolean>()

    /**
     * The outcome of getLimitReached. Success(true) means either the storage/response limit or the
     * theme/attachment limit has been reached.
     */
    private val _isLimitReached = MutableLiveData<Resource<Boolean>>()
    val isLimitReached: LiveData<Resource<Boolean>> = _isLimitReached

    /**
     * The outcome of deleteAccount. Success(true) is posted only when both the form and the quiz
     * deletions report result true.
     */
    private val _deleteAccountResponse = MutableLiveData<Resource<Boolean>>()
    val deleteAccountResponse: LiveData<Resource<Boolean>> = _deleteAccountResponse


    // endregion

    //region Draft
    private val _formDrafts = MutableLiveData<List<FormDraft>>()
    /**
     * Every user form draft from the local store. doSearch filters this list to build
     * formDraftsSearched.
     */
    val formDrafts: LiveData<List<FormDraft>> = _formDrafts

    /**
     * The drafts that match the last doSearch, or an empty list if drafts had not loaded yet.
     * deleteFormsLocally looks drafts up here, so a draft is captured only if it appeared in the
     * last search result.
     */
    private val _formDraftsSearched = MutableLiveData<List<FormDraft>>()
    val formDraftsSearched: LiveData<List<FormDraft>> = _formDraftsSearched
    /**
     * Every user quiz draft from the local store, filtered by doSearchQuiz.
     */
    private val _quizDrafts = MutableLiveData<List<QuizDraft>>()
    val quizDrafts: LiveData<List<QuizDraft>> = _quizDrafts

    /**
     * The quiz drafts that match the last doSearchQuiz. deleteQuizLocally finds drafts here.
     */
    private val _quizDraftsSearched = MutableLiveData<List<QuizDraft>>()
    val quizDraftsSearched: LiveData<List<QuizDraft>> = _quizDraftsSearched

    //endregion

    fun deleteAccount() {
        // Loading is posted from the caller's thread before the request is built. The body is the
        // JSON {"user_id": email}, and the same RequestBody is sent to the form endpoint first and
        // then the quiz endpoint. The work runs in its own CoroutineScope rather than
        // viewModelScope, so clearing the ViewModel does not cancel it.
        _deleteAccountResponse.postValue(Resource.Loading())
        val email: String = UserRepository.getUserAccountEmail(context)
        val jsonObject = JSONObject()
        jsonObject.put("user_id", email)
        val deleteRequest = jsonObject.toString().toRequestBody("application/json".toMediaType())

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val formDeleteAccountResponse = formRepository.deleteAccount(deleteRequest)
                val quizDeleteAccountResponse = quizRepository.deleteAccount(deleteRequest)
                // Both HTTP calls must succeed, and both bodies must report result true. For
                // example, if the form call succeeds but the quiz call fails, the result is Error,
                // even though the form side may already have acted.
                if (formDeleteAccountResponse.isSuccessful && quizDeleteAccountResponse.isSuccessful) {
                    val formResult = formDeleteAccountResponse.body()
                    val quizResult = quizDeleteAccountResponse.body()
                    if (formResult?.result == true && quizResult?.result == true) {
                        // deleteData only launches its cleanup, so Success is posted before
                        // credentials and local data have actually been cleared.
                        deleteData()
                        _deleteAccountResponse.postValue(Resource.Success(true))
                    } else {
                        // For successful HTTP responses errorBody() is null, so a result of false
                        // in either body ends up as the text "ERROR".
                        val errorMessage = formDeleteAccountResponse.errorBody()?.string() ?: quizDeleteAccountResponse.errorBody()?.string() ?: "ERROR"
                        _deleteAccountResponse.postValue(Resource.Error(errorMessage))
                    }
                } else {
                    // Uses the first error body that exists, checking the form response before the
                    // quiz response, and falls back to "ERROR" when neither has one.
                    val errorMessage = formDeleteAccountResponse.errorBody()?.string() ?: quizDeleteAccountResponse.errorBody()?.string() ?: "ERROR"
                    _deleteAccountResponse.postValue(Resource.Error(errorMessage))
                }
            } catch (ex: Exception) {
                // An exception with no message becomes the text "null", because toString() is
                // called on a nullable String.
                _deleteAccountResponse.postValue(Resource.Error(ex.message.toString()))
            }
        }
    }

    /**
     * Clears stored credentials through CredentialManager, then clears the user account data and
     * all forms, all on IO. Any failure while clearing credentials is swallowed so that the local
     * cleanup still runs.
     */
    fun deleteData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val manager = CredentialManager.create(context)
                val request = ClearCredentialStateRequest()
                manager.clearCredentialState(request)
            } catch (e: Exception) {
                //ignored
            }
            // clearing all data
            UserRepository.clearUserAccountData(context)
            formRepository.deleteAll()
        }
    }

    /**
     * Deletes one form draft by id, as a one-item list, on viewModelScope's default dispatcher.
     */
    fun deleteFormDraft(draft: FormDraft) {
        viewModelScope.launch {
            draftRepository.deleteFormsLocally(listOf(draft.id))
        }
    }

    /**
     * Collects the ids of every form in deletedFormList into one DeleteForm request for userId. It
     * expects deleteFormsLocally to have filled that list first; with an empty list it still sends
     * a request with no ids. The server result is not inspected, and the list is cleared on the
     * main thread afterwards.
     */
    fun deleteFormsFromServer(userId: String) {
        // Make a call to server to delete form
        val formIdList: ArrayList<String> = arrayListOf()
        deletedFormList.forEach {
            formIdList.add(it.id)
        }
        val multipleFormDeleteObject = DeleteForm(userId, formIdList)
        // A standalone scope, so the server delete keeps going after the ViewModel is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            formRepository.deleteMultipleForm(multipleFormDeleteObject)
            withContext(Dispatchers.Main) {
                deletedFormList.clear()
            }
        }
    }

    /**
     * For each selected id, it finds the form in formListFromLocal and the draft in
     * formDraftsSearched, ignoring case, and stores detached copies before deleting. For example,
     * if the selection is [A, d1] where A is a form and d1 a draft, A goes into deletedFormList
     * and d1 into deletedDraftFormList. Both ids are then passed to both repositories, because the
     * selection can mix forms and drafts.
     */
    fun deleteFormsLocally() {
        multipleSelectedFormIdList.forEach { id ->
            val findForm = formListFromLocal.value?.find { it.id.equals(id, ignoreCase = true) }
            if (findForm != null)
                deletedFormList.add(findForm.copyFromRealm())
            val findFormDraft = formDraftsSearched.value?.find { it.id.equals(id, ignoreCase = true) }
            if (findFormDraft != null)
                deletedDraftFormList.add(findFormDraft.copyFromRealm())
        }

        // The snackbar event fires only after both repository deletes return. Value assignment
        // needs the main thread, hence the switch to Main.
        viewModelScope.launch(Dispatchers.IO) {
            formRepository.deleteFormsLocally(multipleSelectedFormIdList)
            draftRepository.deleteFormsLocally(multipleSelectedFormIdList)
            withContext(Dispatchers.Main) {
                showSnackBar.value = true
            }
        }
    }

    /**
     * Deletes one quiz draft by id on viewModelScope's default dispatcher.
     */
    fun deleteQuizDraft(draft: QuizDraft) {
        viewModelScope.launch {
            draftRepository.deleteQuizLocally(listOf(draft.id))
        }
    }

    /**
     * The quiz request reuses the DeleteForm shape, wrapped in DeleteQuiz.deleteForm, with the ids
     * from deletedQuizList. The list is cleared on the main thread once the call returns.
     */
    fun deleteQuizFromServer(userId: String) {
        // Make a call to server to delete Quiz
        val multipleQuizDeleteObject = DeleteQuiz()
        val quizIdList = ArrayList<String>()
        deletedQuizList.forEach { quiz ->
            quizIdList.add(quiz.id)
        }
        multipleQuizDeleteObject.deleteForm = DeleteForm(userId, quizIdList)
        CoroutineScope(Dispatchers.IO).launch {
            quizRepository.deleteMultipleQuiz(multipleQuizDeleteObject)
            withContext(Dispatchers.Main) {
                deletedQuizList.clear()
            }
        }
    }

    /**
     * Mirrors deleteFormsLocally. Quizzes come from quizListFromLocal and drafts from
     * quizDraftsSearched, and detached copies are kept before every selected id is deleted from
     * both the quiz and draft stores.
     */
    fun deleteQuizLocally() {
        multipleSelectedQuizIdList.forEach { id ->
            val findQuiz = quizListFromLocal.value?.find { it.id.equals(id, ignoreCase = true) }
            if (findQuiz != null)
                deletedQuizList.add(findQuiz.copyFromRealm())
            val findQuizDraft = quizDraftsSearched.value?.find { it.id.equals(id, ignoreCase = true) }
            if (findQuizDraft != null)
                deletedDraftQuizList.add(findQuizDraft.copyFromRealm())
        }

        viewModelScope.launch(Dispatchers.IO) {
            quizRepository.deleteQuizLocally(multipleSelectedQuizIdList)
            draftRepository.deleteQuizLocally(multipleSelectedQuizIdList)
            withContext(Dispatchers.Main) {
                showSnackBar.value = true
            }
        }
    }

    /**
     * Matching is a case-insensitive substring test on welcomeScreen.title. For example, "sur"
     * matches "Customer Survey", and an empty search string matches every item that has a title.
     * Items with no welcome screen or no title never match. Values are set synchronously, so this
     * must run on the main thread.
     */
    fun doSearch(searchString: String) {
        val matchingForms = formListFromLocalSearched.value?.filter {
            it.welcomeScreen?.title?.lowercase()?.contains(searchString.lowercase()) == true
        }
        val matchingDrafts = _formDrafts.value?.filter {
            it.welcomeScreen?.title?.lowercase()?.contains(searchString.lowercase()) == true
        }?.toArrayList()
        _formDraftsSearched.value = matchingDrafts ?: emptyList()
        val mutableList = matchingForms?.toArrayList() ?: ArrayList()
        separateLists(mutableList, _formListSearchedFromLocal)

    }

    /**
     * Uses the same matching as doSearch, applied to quizListFromLocalSearched and _quizDrafts.
     * Quiz drafts fall back to an empty list when none have loaded.
     */
    fun doSearchQuiz(searchString: String) {
        val matchingQuizzes = quizListFromLocalSearched.value?.filter {
            it.welcomeScreen?.title?.lowercase()?.contains(searchString.lowercase()) == true
        }
        val matchingDrafts = _quizDrafts.value?.filter {
            it.welcomeScreen?.title?.lowercase()?.contains(searchString.lowercase()) == true
        }?.toArrayList()
        _quizDraftsSearched.value = matchingDrafts ?: emptyList()
        val mutableList = matchingQuizzes?.toArrayList() ?: ArrayList()
        separateQuizLists(mutableList, _quizListSearchedFromLocal)
    }


    /**
     * Collects the local forms flow for as long as the ViewModel lives. Each call adds another
     * collector. Every emitted list is copied into an ArrayList and posted, in order, to
     * formListFromLocalSearched (the base list of doSearch) and then formListFromLocal.
     */
    fun getAllFormsFromLocal(userId: String) {
        viewModelScope.launch {
            formRepository.getAllFormsLocally(userId).collect(object : FlowCollector<List<Form>> {
                override suspend fun emit(value: List<Form>) {
                    val mutableList = value.toArrayList()
                    _formListFromLocalSearched.postValue(mutableList)
                    _formListFromLocal.postValue(mutableList)
                }
            })
        }
    }

    /**
     * Posts Loading, then fetches. A successful response clears the form-blocked flag, saves the
     * forms locally and posts Success. If the body or its result is null, nothing more is posted
     * after Loading.
     */
    fun getAllFormsFromRemote() {
        viewModelScope.launch(Dispatchers.IO) {
            _formListFromRemote.postValue(Resource.Loading())
            try {
                val response = formRepository.getAllFormsRemote()
                if (response.isSuccessful) {
                    FormUtils.setIsUserBlockedForForm(false, context)
                    response.body()?.result?.let {
                        formRepository.saveAllFormsLocally(it)
                        _formListFromRemote.postValue(Resource.Success(it))
                    }
                } else if (response.code() == USER_BLOCKED_CODE) {
                    FormUtils.setIsUserBlockedForForm(true, context)
                    _formListFromRemote.postValue(Resource.Error("450"))
                } else {
                    FormUtils.setIsUserBlockedForForm(false, context)
                    _formListFromRemote.postValue(Resource.Error(response.errorBody()?.string() ?: "Server Error"))

                }
            } catch (ex: Exception) {
                _formListFromRemote.postValue(Resource.Error(ex.message.toString()))
            }
        }
    }

    /**
     * Only triggers the repository call; nothing is posted from here. notificationListFromLocal is
     * fed solely by getAllNotificationsLocally.
     */
    fun getAllFormsNotification() {
        viewModelScope.launch(Dispatchers.IO) {
            formRepository.getNotifications()
        }
    }

    /**
     * The collector runs on IO, so each emission is delivered with postValue. It keeps collecting
     * until viewModelScope is cancelled.
     */
    fun getAllNotificationsLocally() {
        viewModelScope.launch(Dispatchers.IO) {
            formRepository.getAllNotificationsLocally().collect(object : FlowCollector<List<Notifications>> {
                override suspend fun emit(value: List<Notifications>) {
                    _notificationListFromLocal.postValue(value)
                }

            })
        }
    }

    /**
     * Quiz counterpart of getAllFormsFromLocal: one long-lived collector per call, with each
     * emission copied and posted in order.
     */
    fun getAllQuizFromLocal(userId: String) {
        viewModelScope.launch {
            quizRepository.getAllQuizLocally(userId).collect(object : FlowCollector<List<Quiz>> {
                override suspend fun emit(value: List<Quiz>) {
                    val mutableList = value.toArrayList()
                    _quizListFromLocalSearched.postValue(mutableList)
                    _quizListFromLocal.postValue(mutableList)

                }
            })
        }
    }

    /**
     * Follows the same flow as getAllFormsFromRemote, using the quiz-blocked flag. The 450 branch
     * also raises showBlockForQuiz before posting Error("450").
     */
    fun getAllQuizFromRemote() {
        viewModelScope.launch(Dispatchers.IO) {
            _quizListFromRemote.postValue(Resource.Loading())
            try {
                val response = quizRepository.getAllQuizFromRemote()
                if (response.isSuccessful) {
                    QuizUtils.setIsUserBlockedForQuiz(false, context)
                    response.body()?.result?.let {
                        quizRepository.saveAllQuizLocally(it)
                        _quizListFromRemote.postValue(Resource.Success(it))
                    }
                } else if (response.code() == USER_BLOCKED_CODE) {
                    QuizUtils.setIsUserBlockedForQuiz(true, context)
                    _showBlockForQuiz.postValue(true)
                    _quizListFromRemote.postValue(Resource.Error("450"))
                } else {
                    QuizUtils.setIsUserBlockedForQuiz(false, context)
                    _quizListFromRemote.postValue(Resource.Error(response.errorBody()?.string() ?: "Server Error"))
                }
            } catch (ex: Exception) {
                _quizListFromRemote.postValue(Resource.Error(ex.message.toString()))
            }
        }
    }

    /**
     * Triggers the quiz notification fetch. Its result is not posted to any LiveData here.
     */
    fun getAllQuizNotification() {
        viewModelScope.launch(Dispatchers.IO) {
            quizRepository.getNotifications()
        }
    }

    /**
     * Collects shared forms for this user, copying each emission into an ArrayList and posting it
     * on IO.
     */
    fun getAllSharedFormsFromLocal(userId: String) {
        viewModelScope.launch {
            formRepository.getAllSharedFormsLocally(userId).collect(object : FlowCollector<List<Form>> {
                override suspend fun emit(value: List<Form>) {
                    CoroutineScope(Dispatchers.IO).launch {
                        val mutableList = value.toArrayList()
                        _sharedFormListFromLocal.postValue(mutableList)
                    }

                }
            })
        }
    }

    /**
     * Unlike the own-forms fetch, this has no 450 branch and never touches the blocked flag.
     * Success saves the list with the extra flags (false, true) before posting it.
     */
    fun getAllSharedFormsFromRemote() {
        viewModelScope.launch(Dispatchers.IO) {
            _sharedFormListFromRemote.postValue(Resource.Loading())
            try {
                val response = formRepository.getAllSharedFormsRemote()
                if (response.isSuccessful) {
                    response.body()?.result?.let {
                        formRepository.saveAllFormsLocally(it, false, true)
                        _sharedFormListFromRemote.postValue(Resource.Success(it))
                    }
                } else {
                    _sharedFormListFromRemote.postValue(Resource.Error(response.errorBody()?.string() ?: "Server Error"))
                }
            } catch (ex: Exception) {
                _sharedFormListFromRemote.postValue(Resource.Error(ex.message.toString()))
            }
        }
    }

    /**
     * Collects shared quizzes for this user, posting a copied list for every emission.
     */
    fun getAllSharedQuizFromLocal(userId: String) {
        viewModelScope.launch {
            quizRepository.getAllSharedQuizLocally(userId).collect(object : FlowCollector<List<Quiz>> {
                override suspend fun emit(value: List<Quiz>) {
                    CoroutineScope(Dispatchers.IO).launch {
                        val mutableList = value.toArrayList()
                        _sharedQuizListFromLocal.postValue(mutableList)
                    }
                }
            })
        }
    }

    /**
     * Shared quiz fetch: it saves with the flags (false, true) on success, and has no blocked
     * handling.
     */
    fun getAllSharedQuizFromRemote() {
        viewModelScope.launch(Dispatchers.IO) {
            _sharedQuizListFromRemote.postValue(Resource.Loading())
            try {
                val response = quizRepository.getAllSharedQuizFromRemote()
                if (response.isSuccessful) {
                    response.body()?.result?.let {
                        quizRepository.saveAllQuizLocally(it, false, true)
                        _sharedQuizListFromRemote.postValue(Resource.Success(it))
                    }
                } else {
                    _sharedQuizListFromRemote.postValue(Resource.Error(response.errorBody()?.string() ?: "Server Error"))
                }
            } catch (ex: Exception) {
                _sharedQuizListFromRemote.postValue(Resource.Error(ex.message.toString()))
            }
        }
    }

    /**
     * Posts every emitted list of form drafts unchanged. doSearch reads the latest one.
     */
    fun getDraftsFromLocal(userId: String) {
        viewModelScope.launch {
            draftRepository.getAllFormDraftLocally(userId).collect(object : FlowCollector<List<FormDraft>> {
                override suspend fun emit(value: List<FormDraft>) {
                    _formDrafts.postValue(value)
                }

            })
        }
    }


    /**
     * Runs synchronously on the caller's thread and returns the repository's keywords as they are.
     */
    fun getFormSearchKeywords(userId: String): Array<String> {
        return formRepository.getFormSearchKeywords(userId)
    }

    /**
     * Loading is posted before the coroutine starts. The total storage is stored in
     * totalStorageUsed and SubscriptionUtils before the limit checks, because the checks read it.
     */
    fun getLimitReached() {
        _isLimitReached.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {

                val response = formRepository.getStorageAndResponsesCount()
                if (response.isSuccessful) {
                    val totalResponseCount = getNonNullLong(response.body()?.totalUserResponseCount)
                    totalStorageUsed = getNonNullLong(response.body()?.totalUserStorage)
                    SubscriptionUtils.setTotalStorageUsed(totalStorageUsed)
                    val responseAndStorageLimitReached = SubscriptionUtils.getStorageAndResponseLimitReached(totalStorageUsed, totalResponseCount)

                    val themeAndLimitReach = SubscriptionUtils.getThemeAndAttachmentLimitReached()
                    // The limit counts as reached if either check is true. For example, storage
                    // and responses within limits but the theme/attachment check true gives
                    // Success(true).
                    val isLimitReached = (responseAndStorageLimitReached || themeAndLimitReach)
                    _isLimitReached.postValue(Resource.Success(isLimitReached))
                } else {
                    // This branch reads the error body with string(), so the message is the body
                    // text, or "null" if there is no error body.
                    _isLimitReached.postValue(Resource.Error(response.errorBody()?.string().toString()))
                }
            } catch (ex: Exception) {
                _isLimitReached.postValue(Resource.Error(ex.message.toString()))
            }
        }
    }

    /**
     * Posts every emitted list of quiz drafts. doSearchQuiz filters the latest one.
     */
    fun getQuizDraftsFromLocal(userId: String) {
        viewModelScope.launch {
            draftRepository.getAllQuizDraftLocally(userId).collect(object : FlowCollector<List<QuizDraft>> {
                override suspend fun emit(value: List<QuizDraft>) {
                    _quizDrafts.postValue(value)
                }

            })
        }
    }

    /**
     * A synchronous repository call that returns the quiz search keywords.
     */
    fun getQuizSearchKeywords(userId: String): Array<String> {
        return quizRepository.getQuizSearchKeywords(userId)
    }

    /**
     * Saves the given form drafts on viewModelScope's default dispatcher.
     */
    fun insertDraftInLocalDB(formDrafts: List<FormDraft>) {
        viewModelScope.launch {
            draftRepository.saveFormDraftLocally(formDrafts)
        }
    }

    /**
     * Saves forms locally with the extra flag set to false, on IO.
     */
    fun insertFormsInLocalDB(forms: ArrayList<Form>) {
        viewModelScope.launch(Dispatchers.IO) {
            formRepository.saveAllFormsLocally(forms, false)
        }
    }

    /**
     * Saves the given quiz drafts on viewModelScope's default dispatcher.
     */
    fun insertQuizDraftInLocalDB(quizDrafts: List<QuizDraft>) {
        viewModelScope.launch {
            draftRepository.saveQuizDraftLocally(quizDrafts)
        }
    }

    /**
     * Saves quizzes locally with the extra flag set to false, on IO.
     */
    fun insertQuizInLocalDB(quizzes: ArrayList<Quiz>) {
        viewModelScope.launch(Dispatchers.IO) {
            quizRepository.saveAllQuizLocally(quizzes, false)
        }
    }

    /**
     * The user counts as logged in only when both the stored email and the stored API token are
     * non-empty.
     */
    fun isUserLoggedIn(): Boolean {
        val email: String = UserRepository.getUserAccountEmail(context)
        val apiToken: String = UserRepository.getFormUserAPIToken(context)
        return email.isNotEmpty() && apiToken.isNotEmpty()
    }

    /**
     * The event value is set directly, so this must be called on the main thread.
     */
    fun logOutClicked(isClicked: Boolean) {
        isLogOutClicked.value = isClicked
    }

    fun longPressBackButtonClicked(isClicked: Boolean) {
        _isLongPressedBackButtonClicked.value = isClicked
    }

    fun longPressBackButtonClickedQuiz(isClicked: Boolean) {
        _isLongPressedBackButtonClickedInQuiz.value = isClicked
    }

    /**
     * A one-time conversion of drafts from the older draft table into the new form and quiz draft
     * stores. Each draft goes to QuizUtils or FormUtils depending on isQuiz(), and a null isQuiz()
     * is treated as a form. Conversions that return null are skipped.
     */
    fun saveOldDraftsInNew() {
        val isDraftConverted = PreferenceStorage.getPreferenceBoolean(context, "DRAFT_CONVERTED_KEY", false)
        if (!isDraftConverted) {
            CoroutineScope(Dispatchers.IO).launch {
                val drafts = torraFenDatabase.draftDAO.getAllDraftsNonLive()
                drafts.forEach { draft ->
                    if (draft.isQuiz == true) {
                        val quizDraft = QuizUtils.getNewDraft(draft)
                        quizDraft?.let {
                            draftRepository.saveQuizDraftLocally(quizDraft)
                        }
                    } else {
                        val formDraft = FormUtils.getNewDraft(draft)
                        formDraft?.let {
                            draftRepository.saveFormDraftLocally(formDraft)
                        }
                    }
                }
                PreferenceStorage.setPreferenceBoolean(context, "DRAFT_CONVERTED_KEY", true)
            }
        }
    }

    /**
     * Sets the form selection count directly; this needs the main thread.
     */
    fun selectedItemCount(count: String) {
        _selectedCount.value = count
    }

    /**
     * Sets the quiz selection count directly; this needs the main thread.
     */
    fun selectedItemCountQuiz(count: String) {
        _selectedCountQuiz.value = count
    }

    /**
     * Resets both the form and quiz sort preferences to the localized "modified date" string. The
     * stored value is therefore that resource text in the current language.
     */
    fun setDefaultSortingPreference() {
        PreferenceStorage.setPreferenceString(context, "FORM_SORT_SELECTION_KEY", context.getString(R.string.modified_date))
        PreferenceStorage.setPreferenceString(context, "QUIZ_SORT_SELECTION_KEY", context.getString(R.string.modified_date))
    }

    /**
     * Sends all selected ids along with the dateFavoured of the first selected form. That value is
     * null if the first id is not found in formListFromLocal. Success is posted before the local
     * favourite update runs, and the update uses the result field of the server body. A null body
     * posts Error("Error").
     */
    fun setFormsAsFavourite() {
        val firstFormDateFavoured = formListFromLocal.value?.find { it.id == multipleSelectedFormIdList.first() }?.dateFavoured
        val multiFavourite = MultiFavourite(multipleSelectedFormIdList, firstFormDateFavoured)
        viewModelScope.launch(Dispatchers.IO) {
            _favResultForm.postValue(Resource.Loading())
            try {
                val response = formRepository.setMultiFavourite(multiFavourite)
                if (response.isSuccessful) {
                    response.body()?.let {
                        _favResultForm.postValue(Resource.Success(it))
                        val result = response.body()
                        formRepository.updateFormFavouriteLocally(multipleSelectedFormIdList, result?.result)
                    } ?: kotlin.run {
                        _favResultForm.postValue(Resource.Error("Error"))
                    }
                } else {
                    _favResultForm.postValue(Resource.Error(response.errorBody()?.string() ?: "Server Error"))
                }
            } catch (ex: Exception) {
                _favResultForm.postValue(Resource.Error(ex.message.toString()))
            }
        }

    }

    /**
     * Quiz counterpart of setFormsAsFavourite. It uses the first selected quiz's dateFavoured,
     * posts Success, and then updates the local quiz favourites from the body's result.
     */
    fun setQuizAsFavourite() {
        val firstQuizDateFavoured = quizListFromLocal.value?.find { it.id == multipleSelectedQuizIdList.first() }?.dateFavoured
        val multiFavourite = MultiFavouriteQuiz(multipleSelectedQuizIdList, firstQuizDateFavoured)
        viewModelScope.launch(Dispatchers.IO) {
            _favResultQuiz.postValue(Resource.Loading())
            try {
                val response = quizRepository.setMultiFavourite(multiFavourite)
                if (response.isSuccessful) {
                    response.body()?.let {
                        _favResultQuiz.postValue(Resource.Success(it))
                        val result = response.body()
                        quizRepository.updateQuizFavouriteLocally(multipleSelectedQuizIdList, result?.result)
                    } ?: kotlin.run {
                        _favResultQuiz.postValue(Resource.Error("Error"))
                    }
                } else {
                    _favResultQuiz.postValue(Resource.Error(response.errorBody()?.string() ?: "Server Error"))
                }
            } catch (ex: Exception) {
                _favResultQuiz.postValue(Resource.Error(ex.message.toString()))
            }
        }
    }


    /**
     * These show/hide setters assign the value directly, so the view must call them on the main
     * thread.
     */
    fun showLongPressToolbar(show: Boolean) {
        showLongPressToolbarForm.value = show
    }

    fun showLongPressToolbarQuiz(show: Boolean) {
        showLongPressToolbarQuiz.value = show
    }

    fun showToolbar(show: Boolean) {
        showToolbarForm.value = show
    }

    fun showToolbarQuiz(show: Boolean) {
        showToolbarQuiz.value = show
    }

    /**
     * Swipe permission for the quiz pager, kept apart from the form pager's flag, so each tab can
     * lock swiping on its own during long-press selection.
     */
    fun viewPagerQuizSwipeAllowed(isAllowed: Boolean) {
        viewPagerSwipeAllowedQuiz.value = isAllowed
    }

    fun viewPagerSwipeAllowed(isAllowed: Boolean) {
        viewPagerSwipeAllowed.value = isAllowed
    }


}
