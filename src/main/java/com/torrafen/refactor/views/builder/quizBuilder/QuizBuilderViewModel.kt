/*
 * Holds the quiz being edited in the quiz builder and moves it between its sources and the server.
 * A quiz comes in through getQuizFromRemote, getQuizFromDraft, setUpForBlankQuiz or
 * setUpForTemplatesQuiz. Each of these posts it into _quizData and registers it with
 * QuizDataHolder, and most also keep a Gson deep copy in unChangedQuiz so isQuizDataChanged can
 * later compare serialized JSON. The mode flags must be set before loading or saving, because they
 * decide how ids, owners and change detection are handled. Edits are saved locally as drafts or
 * uploaded by updateOrCreateQuiz, and collaborator changes go to the server and are then mirrored
 * into the local copy, each reporting Loading, then Success or Error, through its own LiveData.
 */
package com.torrafen.refactor.views.builder.quizBuilder

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torrafen.R
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.common.SingleLiveEvent
import com.torrafen.refactor.models.apiResponse.QuizResponse
import com.torrafen.refactor.models.apiResponse.UpdateQuiz
import com.torrafen.refactor.models.dbmodels.Collaborators
import com.torrafen.refactor.models.dbmodels.PagesItemQuiz
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.QuizData
import com.torrafen.refactor.models.dbmodels.QuizDraft
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.models.dbmodels.Setting
import com.torrafen.refactor.models.dbmodels.UserInfo
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.models.utilsModels.QuizDataHolder
import com.torrafen.refactor.repository.DraftRepository
import com.torrafen.refactor.repository.FormRepository
import com.torrafen.refactor.repository.QuizRepository
import com.torrafen.refactor.repository.SubscriptionRepository
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Repositories arrive through the constructor, while the application Context is injected into a
 * field, so context can only be used after Hilt has finished building the instance.
 */
@HiltViewModel
class QuizBuilderViewModel @Inject constructor(
    val quizRepository : QuizRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val draftRepository: DraftRepository,
    val formRepository: FormRepository
) : ViewModel() {

    /**
     * Single holder of the quiz under edit. Readers go through currentQuiz, which falls back to a
     * fresh Quiz while no posted value carries data.
     */
    private val _quizData = MutableLiveData<Resource<Quiz>>()
    val quizData : LiveData<Resource<Quiz>>
        @JvmName("getQuizDataResource") get() = _quizData
    /**
     * Snapshot taken at load time through a Gson round trip, so later edits to the live quiz never
     * reach it. isQuizDataChanged compares against it, and setUpForBlankQuiz leaves it untouched.
     */
    private var unChangedQuiz: Quiz = Quiz()

    /**
     * Set only in getQuizFromRemote, when the user is a collaborator on a quiz whose owner has one
     * of the listed plans. It keeps the user's own purchased SKU before the owner's plan replaces
     * it.
     */
    var actualSkuId : String? = null

    val addItemClickedEvent = SingleLiveEvent<Boolean>()
    /**
     * Receives the first invalid question index when the user confirms the validation dialog, so
     * the screen can move to that question.
     */
    var invalidQuestionIndex = SingleLiveEvent<Int>()

    val gson: Gson = CommonUtils.getGsonForConversion()


    /* Quiz Builder Items */

    @ApplicationContext @Inject lateinit var context: Context

    /**
     * Mode flags set by the opening screen. They matter only if set before the matching loader or
     * save call; for example, isDuplicateQuiz must already be true when getQuizFromRemote runs for
     * the copy to lose its id.
     */
    var isDuplicateQuiz: Boolean = false
    @get:JvmName("getIsEdit")
    var isEdit: Boolean = false
    var isBlankQuiz: Boolean = false
    var isTemplateQuiz: Boolean = false
    var isDraftQuiz: Boolean = false

    /**
     * Must be assigned before getQuizFromDraft reads it, or the lateinit access throws.
     */
    lateinit var quizId : String
    var isSettingOpened = false
    lateinit var themeJsonList : JSONArray

    private val _quizResponse = MutableLiveData<Resource<QuizResponse>>()
    val quizResponse : LiveData<Resource<QuizResponse>> = _quizResponse

    private val _collaboratorResponse = MutableLiveData<Resource<Pair<Int,String>>>()
    val collaboratorResponse : LiveData<Resource<Pair<Int,String>>> = _collaboratorResponse

    /**
     * Built once per ViewModel from the fixed prefix and the creation time, so every save of a
     * quiz without an id reuses the same draft id. updateOrCreateQuiz uses the prefix to recognise
     * draft ids.
     */
    private var draftId: String = "drafts" + System.currentTimeMillis()

    private val _ogDataResponse = MutableLiveData<Resource<ResponseBody>>()
    val ogDataResponse : LiveData<Resource<ResponseBody>> = _ogDataResponse

    /**
     * Parsed body of the last successful link-preview fetch. It keeps the earlier value when a
     * later fetch fails.
     */
    var ogData : JsonObject? = null

    fun addItemClicked(status: Boolean) {
        addItemClickedEvent.value = status
    }

    /**
     * Fetches link-preview data for url. The body is read into a string and parsed into ogData
     * before the success state is posted, and every failure path posts an Error instead.
     */
    fun getOGData(url : String) {
        _ogDataResponse.postValue(Resource.Loading())
        viewModelScope.launch {
            try {
                val response = formRepository.getOgData(url = url)
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        val gson = Gson()
                        val bodyString = response.body()?.string()
                        val json = gson.fromJson(bodyString, JsonObject::class.java)
                        ogData = json
                        _ogDataResponse.postValue(Resource.Success(response.body()!!))
                    } else {
                        _ogDataResponse.postValue(Resource.Error("RESPONSE BODY EMPTY"))
                    }
                } else {
                    // The message is the error body's text, or "Server Error" when there is none.
                    _ogDataResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "Server Error"))
                }
            } catch (e: Exception) {
                _ogDataResponse.postValue(Resource.Error("${e.message ?: "Error"}"))
            }
        }
    }

    /**
     * Never null: it yields the posted quiz, or a new empty Quiz when no value carries data, and
     * edits made to that fallback are not kept anywhere.
     */
    val currentQuiz : Quiz
        get() = _quizData.value?.data ?: Quiz()

    /** The names the builder screens read the current quiz under. */
    val quizDataValue: Quiz
        get() = currentQuiz

    fun getQuizData(): Quiz = currentQuiz

    fun isEdit(): Boolean = isEdit

    val isQuizDataChanged: Boolean
        @JvmName("quizDataChanged") get() = isQuizDataChanged()

    /**
     * Reads the draft with quizId from the local store on the calling thread and detaches it from
     * Realm. It then converts the QuizDraft to a Quiz through JSON twice, so the live quiz and the
     * snapshot are separate objects.
     */
    fun getQuizFromDraft() {
        val localDraft = draftRepository.getQuizDraftById(quizId).first().find()
        val copy = localDraft?.copyFromRealm()
        val updatedDraft = gson.fromJson(gson.toJson(copy), Quiz::class.java)
        unChangedQuiz = gson.fromJson(gson.toJson(copy), Quiz::class.java)
        _quizData.postValue(Resource.Success(updatedDraft))
        QuizDataHolder.initializeQuizData(updatedDraft)
    }

    /**
     * Runs on the IO dispatcher, which is why results use postValue. The snapshot is taken before
     * publish is cleared and before the duplicate edits, so isQuizDataChanged reports a change
     * whenever those steps alter the data.
     */
    fun getQuizFromRemote(quizId: String,context: Context) {
        _quizData.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.getQuizById(quizId)
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        val data = response.body()!!
                        unChangedQuiz = gson.fromJson(gson.toJson(data), Quiz::class.java)
                        data.publish = null
                        // A duplicate becomes a new quiz owned by the current user. The empty id
                        // makes updateOrCreateQuiz create instead of update, and collaborators,
                        // passcode, response count and favourite date are reset. The title gains a
                        // suffix, e.g. Maths becomes Maths (Copy) when the copy string reads Copy.
                        if (isDuplicateQuiz) {
                            data.collaborators = realmListOf()
                            data.id = ""
                            data.setting?.passcode = null
                            data.responseCount = 0
                            data.welcomeScreen?.title = "${data.welcomeScreen?.title} (${context.getString(R.string.copy)})"
                            data.userId = UserRepository.getUserAccountEmail(context)
                            data.lastEditedBy = null
                            data.dateFavoured = null
                        }
                        // Only a user listed among the collaborators is affected. If the owner's
                        // plan maps to one of the three listed SKUs, that SKU is set as the
                        // purchased one so code reading purchasedSkuId sees the owner's plan; the
                        // user's own value is saved in actualSkuId first.
                        if (isEdit) {
                            val currentUser = data.collaborators.find {
                                it.userId.equals(UserRepository.getUserAccountEmail(context), true)
                            }
                            if (currentUser != null) {
                                val plan =
                                    data.subscriptionData?.currentSubscription?.plan?.let { SubscriptionUtils.getSkuIdFromPlan(it) }
                                if (plan != null && (plan.equals("com.torrafen.free", true)
                                            || plan.equals("com.torrafen.starter", true)
                                            || plan.equals("com.torrafen.starter.yearly", true)
                                            )) {
                                    actualSkuId = subscriptionRepository.getPurchasedSkuId().value
                                    subscriptionRepository.setPurchasedSkuId(plan)
                                }
                            }
                        }
                        _quizData.postValue(Resource.Success(data))
                        QuizDataHolder.initializeQuizData(data)
                    } else {
                        _quizData.postValue(Resource.Error("Form Not Found"))
                    }
                } else {
                    _quizData.postValue(Resource.Error(response.errorBody()?.string() ?: "Server Error"))
                }
            } catch (e: Exception) {
                _quizData.postValue(Resource.Error("${e.message ?: "Error"}"))
            }
        }
    }

    /**
     * Questions live on the first page only. A quiz with no pages gets a new list that is not
     * attached to it, so anything added to that list is lost.
     */
    val quizQuestionsList: RealmList<QuizQuestions>
        get() = if (currentQuiz.pages.isNotEmpty()) {
            currentQuiz.pages[0].questions
        } else {
            realmListOf()
        }

    /**
     * A blank quiz always counts as changed because it has no snapshot. Otherwise the full Gson
     * JSON of the snapshot and of the current quiz are compared as strings, so any field change,
     * including the order of list items, counts.
     */
    fun isQuizDataChanged(): Boolean {
        if (isBlankQuiz) return true
        val quizData = currentQuiz
        try {
            if (gson.toJson(unChangedQuiz) != gson.toJson(quizData)) return true
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Fire-and-forget on a scope not tied to the ViewModel, so it keeps running after the screen
     * closes; the result is not read here.
     */
    fun getAbuseAndBlockedWords() {
        CoroutineScope(Dispatchers.IO).launch {
            quizRepository.getAbuseAndBlockedWords()
        }
    }

    /**
     * validFormData packs a validity flag (not read here), a message/title pair and the indices of
     * invalid questions. When the title is the incomplete-question string, the count is put in
     * front of it, e.g. three indices give "3 - " followed by that title.
     */
    fun quizDataInvalidDialog(
        validFormData: Triple<Boolean, Pair<String?, String?>, List<Int>>,
        context: Context
    ) {
        val showButtonsOnSection =
            PictureStyleModel()
        if (validFormData.second.second == context.getString(R.string.incomplete_question)) {
            showButtonsOnSection.title =
                "${validFormData.third.size} - ${context.getString(R.string.incomplete_question)}"
        } else {
            showButtonsOnSection.title =
                validFormData.second.second ?: context.getString(R.string.warning)
        }
        showButtonsOnSection.message = validFormData.second.first ?: ""
        showButtonsOnSection.positiveButtonText = context.getString(R.string.ok)
        showButtonsOnSection.imageId = R.drawable.ic_warning_white_vector
        val dialog = PictureCardStyleDialog(context, showButtonsOnSection)
        showButtonsOnSection.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }

            // OK moves to the first invalid index only. With an empty index list the dialog simply
            // closes.
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
                if (validFormData.third.isNotEmpty()) {
                    invalidQuestionIndex.value = validFormData.third[0]
                }
            }
        }
        dialog.show()
    }

    /**
     * Converts the current quiz to a QuizDraft through JSON, so the placeholder titles set below
     * never touch the live quiz. Both dates are set to now on every save.
     */
    fun saveDraftToLocal() {
        viewModelScope.launch {
            val quizDraft = gson.fromJson(gson.toJson(currentQuiz), QuizDraft::class.java)
            quizDraft.dateCreated = "${System.currentTimeMillis()}"
            quizDraft.dateEdited = "${System.currentTimeMillis()}"
            // A missing or empty title becomes Untitled. Blank question titles are named by their
            // 1-based position, so the second question becomes Untitled Question 2.
            if (quizDraft.welcomeScreen?.title == null || quizDraft.welcomeScreen?.title?.isEmpty() == true) quizDraft.welcomeScreen?.title = "Untitled"
            if (quizDraft.pages.isNotEmpty()) {
                quizDraft.pages[0].questions.forEachIndexed { index, questions ->
                    questions.title = questions.title.takeIf { it?.isNotBlank() == true } ?: "Untitled Question ${index+1}"
                }
            }
            // A quiz without an id is stored under draftId, so repeated saves within one ViewModel
            // use the same draft id.
            if (quizDraft.id.isEmpty()) quizDraft.id = draftId
            draftRepository.saveQuizDraftLocally(draft = quizDraft)
            // Runs on the main thread through viewModelScope, which is why a Toast can be shown
            // here right after the local save.
            Toast.makeText(context, context.getString(R.string.quiz)+" "+context.getString(R.string.saved), Toast.LENGTH_SHORT).show()
        }
    }

    private fun deleteQuizDraft(quizId: List<String>) {
        viewModelScope.launch {
            draftRepository.deleteQuizzesLocally(quizId)
        }
    }

    /**
     * Sends the same image URL to four delete calls, each under its own key: form theme, quiz
     * theme, form attachment and quiz attachment. The calls run one after another on a scope not
     * tied to the ViewModel, and their responses are ignored.
     */
    fun deleteImageAttachmentAndTheme(selectedImage: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val themeObject = JSONObject()
            themeObject.put("theme_image_url", selectedImage)
            val themeBody = themeObject.toString().toRequestBody(
                "application/json".toMediaTypeOrNull()
            );formRepository.deleteTheme(themeBody);quizRepository.deleteTheme(themeBody)
            val formObject = JSONObject()
            formObject.put("form_image_url", selectedImage)
            val formBody = formObject.toString().toRequestBody(
                "application/json".toMediaTypeOrNull()
            );formRepository.deleteAttachment(formBody)
            val attachObject = JSONObject()
            attachObject.put("quiz_image_url", selectedImage)
            val quizBody = attachObject.toString().toRequestBody(
                "application/json".toMediaTypeOrNull()
            );quizRepository.deleteAttachment(quizBody)
        }
    }

    /**
     * Builds a fresh quiz with one empty page, a visible welcome screen with a start button,
     * numbered questions, summary view, one user-info field labelled with the name string and the
     * classic theme. The snapshot is not updated, because isBlankQuiz already makes
     * isQuizDataChanged return true.
     */
    fun setUpForBlankQuiz(context: Context) {
        val userData = UserRepository.getUserAccountEmail(context)
        val pageItem: RealmList<PagesItemQuiz> = realmListOf()
        pageItem.add(PagesItemQuiz())
        val quizData = Quiz()
        quizData.pages = pageItem
        quizData.quiz = true
        quizData.quizzoryV2 = true
        val welcomeScreen = WelcomeScreen()
        welcomeScreen.buttonText = context.getString(R.string.start)
        welcomeScreen.showButton = true
        welcomeScreen.showScreen = true
        quizData.welcomeScreen = welcomeScreen
        val quizSetting = Setting()
        quizSetting.showQuestionNumber = true
        quizSetting.allowSummaryView = true
        quizData.setting = quizSetting
        val quizDataHolder = QuizData()
        val userInfo = UserInfo()
        userInfo.userInfo1 = context.getString(R.string.name)
        quizDataHolder.userInfo = userInfo
        quizData.quizData = quizDataHolder
        quizData.userId = userData
        quizData.theme = "classic_theme"
        _quizData.postValue(Resource.Success(quizData))
        QuizDataHolder.initializeQuizData(quizData)
    }

    /**
     * Changes the passed template in place and replaces its settings with new ones, so settings
     * the template carried are not kept. The snapshot is taken after these changes, so they alone
     * do not count as edits.
     */
    fun setUpForTemplatesQuiz(context: Context, quiz : Quiz) {
        val userData = UserRepository.getUserAccountEmail(context)
        quiz.quiz = true
        quiz.quizzoryV2 = true
        quiz.welcomeScreen?.buttonText = context.getString(R.string.start)
        quiz.welcomeScreen?.showButton = true
        val quizSetting = Setting()
        quizSetting.showQuestionNumber = true
        quizSetting.allowSummaryView = true
        quiz.setting = quizSetting
        val quizDataHolder = QuizData()
        val userInfo = UserInfo()
        userInfo.userInfo1 = context.getString(R.string.name)
        quizDataHolder.userInfo = userInfo
        quiz.quizData = quizDataHolder
        quiz.userId = userData
        unChangedQuiz = gson.fromJson(gson.toJson(quiz), Quiz::class.java)
        _quizData.postValue(Resource.Success(quiz))
        QuizDataHolder.initializeQuizData(quiz)
    }

    /**
     * The offline check runs on the caller's thread and returns without posting any state. The
     * quiz is sent wrapped in UpdateQuiz.quizAppData, where an empty id means create.
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun updateOrCreateQuiz(context: Context) {
        FirebaseUtils.logEvent(context,"sh_quiz_builder_submit")
        if (!CommonUtils.isDeviceOnline(context)) {
            Toast.makeText(context,context.getString(R.string.no_connection),Toast.LENGTH_SHORT).show()
            return
        }
        _quizResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val localQuiz = currentQuiz
                // The id is captured before it may be cleared, so the draft stored under it can
                // still be deleted after the upload. For a draft whose id starts with drafts, the
                // quiz is sent with an empty id, and then both that draft id and draftId are
                // deleted.
                val quizId = localQuiz.id
                if (isDraftQuiz) {
                    // Ids containing drafts exist only locally; clearing the id lets the server
                    // create the quiz.
                    if (localQuiz.id.contains("drafts", true)) {
                        localQuiz.id = ""
                    }
                }
                if (localQuiz.id.isNotEmpty()) {
                    localQuiz.dateEdited = "${System.currentTimeMillis()}"
                    localQuiz.updationSource = "android"
                    localQuiz.lastEditedBy = UserRepository.getUserAccountEmail(context)
                } else {
                    // Creation path: both dates are set to now, the creation source is recorded
                    // and the storage count starts at zero.
                    localQuiz.id = ""
                    localQuiz.dateCreated = "${System.currentTimeMillis()}"
                    localQuiz.dateEdited = "${System.currentTimeMillis()}"
                    localQuiz.creationSource = "android"
                    localQuiz.updationSource = null
                    localQuiz.storageUsed = 0
                }
                // Reads the first page directly, so a quiz with no pages throws here and the catch
                // posts an Error.
                localQuiz.featureVersion = QuizUtils.getFeatureVersion(localQuiz.pages[0].questions)
                val data = UpdateQuiz()
                data.quizAppData = localQuiz
                val response = quizRepository.updateOrCreateQuiz(data)
                if (response.isSuccessful) {
                    // Local storage is skipped when the server reports a blocked user or that data
                    // cannot be saved. Drafts are still deleted and success is still posted.
                    if (response.body()?.userBlocked == true || response.body()?.user_can_save_data == false) {
                        // quizzes of blocked users are not stored locally
                    } else if (response.body()?.result == true && currentQuiz.id.isNotEmpty() || currentQuiz.id.isEmpty()) {
                        response.body()?.quizData?.let { quizRepository.updateQuizLocally(it) }
                    }
                    deleteQuizDraft(listOf(quizId,draftId))
                    // A null body makes !! throw, which the catch posts as an Error after the
                    // draft deletion has already been launched.
                    _quizResponse.postValue(Resource.Success(response.body()!!))
                    QuizUtils.saveAutoCompleteQuestions(response.body()?.quizData,context)
                } else {
                    _quizResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "Error"))
                }
            } catch (e: Exception) {
                _quizResponse.postValue(Resource.Error(e.message ?: "Error"))
            }
        }
    }

    /**
     * The request is built from the quiz as it is at call time. On success the server's result
     * string becomes the new collaborator's id, the entry is appended to the in-memory quiz and
     * written to the local store, and the posted pair holds the new collaborator count and ADDED.
     */
    fun addCollaborator(userAdded: String?, roleId : Int?, addedBy :String) {
        val currentQuiz = currentQuiz
        val jsonObject = JSONObject()
        jsonObject.put("quiz_id",currentQuiz.id)
        jsonObject.put("role",roleId)
        jsonObject.put("user_id",userAdded)
        jsonObject.put("shared_by",addedBy)
        val body = jsonObject.toString().toRequestBody("application/json".toMediaType())
        _collaboratorResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.addCollaborator(body)
                if (response.isSuccessful) {
                    // An empty body becomes an empty string, which JSONObject rejects; the catch
                    // turns that into an Error.
                    val result = JSONObject(response.body()?.string() ?: "").run {
                        if (has("result")) {
                            getString("result")
                        } else {
                            null
                        }
                    }
                    if (result != null) {
                        currentQuiz.collaborators.add(Collaborators().apply {
                            this.id = result
                            this.userId = userAdded
                            this.role = roleId
                        })
                        quizRepository.updateQuizCollaboratorLocally(currentQuiz.id,currentQuiz.collaborators)
                        _collaboratorResponse.postValue(Resource.Success(Pair(currentQuiz.collaborators.size,"ADDED")))
                    } else {
                        _collaboratorResponse.postValue(Resource.Error("AN ERROR OCCURRED"))
                    }
                } else _collaboratorResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
            } catch (e: Exception) {
                _collaboratorResponse.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }

    /**
     * position indexes the quiz's collaborators and is read before the request is sent, so an
     * out-of-range position throws on the caller's thread. The local role changes only when the
     * server returns result true, and the posted pair carries the position and UPDATE.
     */
    fun changeCollaboratorRole(position: Int, roleId: Int?, changedBy: String) {
        val currentQuiz = currentQuiz
        val jsonObject = JSONObject()
        jsonObject.put("quiz_id",currentQuiz.id)
        jsonObject.put("collaborator_id",currentQuiz.collaborators[position].id)
        jsonObject.put("role",roleId)
        jsonObject.put("user_id",changedBy)
        val body = jsonObject.toString().toRequestBody("application/json".toMediaType())
        _collaboratorResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.changeCollaboratorRole(body)
                if (response.isSuccessful) {
                    if (response.body()?.result == true && response.body() != null) {
                        currentQuiz.collaborators[position].role = roleId
                        quizRepository.updateQuizCollaboratorLocally(currentQuiz.id,currentQuiz.collaborators)
                        _collaboratorResponse.postValue(Resource.Success(Pair(position,"UPDATE")))
                    } else {
                        _collaboratorResponse.postValue(Resource.Error("AN ERROR OCCURRED"))
                    }
                } else _collaboratorResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
            } catch (e: Exception) {
                _collaboratorResponse.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }

    /**
     * Writes a draft only when isQuizDataChanged reports a difference, so a blank quiz is always
     * saved.
     */
    fun autoSaveDraft() {
        if (isQuizDataChanged()) saveDraftToLocal()
    }

    /**
     * Same flow as changeCollaboratorRole. On success the entry at position is removed, so later
     * positions shift down by one, and the pair carries the removed position and DELETE.
     */
    fun deleteCollaborator(position: Int) {
        val currentQuiz = currentQuiz
        val jsonObject = JSONObject()
        jsonObject.put("quiz_id",currentQuiz.id)
        jsonObject.put("collaborator_id",currentQuiz.collaborators[position].id)
        val body = jsonObject.toString().toRequestBody("application/json".toMediaType())
        _collaboratorResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.removeCollaborator(body)
                if (response.isSuccessful) {
                    if (response.body()?.result == true && response.body() != null) {
                        currentQuiz.collaborators.removeAt(position)
                        quizRepository.updateQuizCollaboratorLocally(currentQuiz.id,currentQuiz.collaborators)
                        _collaboratorResponse.postValue(Resource.Success(Pair(position,"DELETE")))
                    } else {
                        _collaboratorResponse.postValue(Resource.Error("AN ERROR OCCURRED"))
                    }
                } else _collaboratorResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
            } catch (e: Exception) {
                _collaboratorResponse.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }
}
