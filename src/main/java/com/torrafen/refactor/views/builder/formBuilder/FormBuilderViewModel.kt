/*
 * Holds the form being edited in the form builder and moves it between its sources and the server:
 * the form twin of QuizBuilderViewModel. A form comes in through getFormFromRemote,
 * getFormFromDraft, setUpForBlankForm or setUpForTemplatesForm; each posts it into _formData and
 * points FormDataHolder at it, so the question card and the import screens edit the same question
 * list. formData always carries a form (it starts as Success(Form()) and Loading carries the
 * current form), because the builder's start fragment reads it as soon as it is created.
 */
package com.torrafen.refactor.views.builder.formBuilder

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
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
import com.torrafen.refactor.models.apiResponse.FormResponse
import com.torrafen.refactor.models.apiResponse.UpdateForm
import com.torrafen.refactor.models.dbmodels.Collaborators
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.refactor.models.dbmodels.PagesItem
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.dbmodels.Setting
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import com.torrafen.refactor.models.utilsModels.FormDataHolder
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.repository.DraftRepository
import com.torrafen.refactor.repository.FormRepository
import com.torrafen.refactor.repository.QuizRepository
import com.torrafen.refactor.repository.SubscriptionRepository
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.FormUtils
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
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * formRepository and quizRepository are public so other classes can reach them through this
 * ViewModel. The other two repositories stay private.
 */
@HiltViewModel
class FormBuilderViewModel @Inject constructor(
    val formRepository: FormRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val draftRepository: DraftRepository,
    val quizRepository: QuizRepository
) : ViewModel() {

    /**
     * The application context is injected into a field, so it is usable only after Hilt injection.
     * saveDraftToLocal uses it for its toast.
     */
    @ApplicationContext @Inject lateinit var context: Context

    /**
     * Starting with Success of a one-page form means currentForm has a value before anything is
     * loaded.
     */
    private val _formData = MutableLiveData<Resource<Form>>(Resource.Success(emptyForm()))
    val formData: LiveData<Resource<Form>>
        /**
         * Without this JVM name, the property getter would compile to getFormData() and clash with
         * the fun getFormData(): Form below.
         */
        @JvmName("getFormDataResource") get() = _formData

    /** Snapshot taken at load time; isFormDataChanged compares the current form against it. */
    private var unChangedForm: Form = Form()

    /** The owner's own SKU, kept when a collaborator takes over the owner's plan. */
    var actualSkuId: String? = null

    val addItemClickedEvent = SingleLiveEvent<Boolean>()
    /**
     * Receives the index of the first incomplete question when the invalid-form dialog's OK is
     * pressed.
     */
    var invalidQuestionIndex = SingleLiveEvent<Int>()

    /**
     * This Gson is also used for deep copies by JSON round trip: the unchanged snapshots, the
     * draft copy, and the change check.
     */
    val gson: Gson = CommonUtils.getGsonForConversion()

    /** Mode flags set by FormBuilderContainer before it loads the form. */
    var formId: String = ""
    var isEdit: Boolean = false
    var isBlankForm: Boolean = false
    var isTemplateForm: Boolean = false
    var isDraftForm: Boolean = false
    var isDuplicateForm: Boolean = false
    /**
     * publishForm recomputes this flag on every load from whether form.userInfo is set.
     */
    var isFileUploadAdded: Boolean = false

    /**
     * Without this JVM name, the property setter would compile to setSettingOpened(boolean) and
     * clash with the setSettingOpened function below.
     */
    @set:JvmName("setIsSettingOpened")
    var isSettingOpened = false

    /**
     * This must be assigned before it is read. isThemeJsonInitialized lets callers check first and
     * avoid UninitializedPropertyAccessException.
     */
    lateinit var themeJsonList: JSONArray

    /** Positions of the question-type sheet that hold a divider instead of a type. */
    val dividers = arrayOf("15")

    private val _formResponse = MutableLiveData<Resource<FormResponse>>()
    val formResponse: LiveData<Resource<FormResponse>> = _formResponse

    private val _collaboratorResponse = MutableLiveData<Resource<Pair<Int, String>>>()
    val collaboratorResponse: LiveData<Resource<Pair<Int, String>>> = _collaboratorResponse

    /**
     * The id is fixed once per ViewModel from the clock. Every saveDraftToLocal of a form without
     * an id reuses it, and updateOrCreateForm passes it for deletion after a successful upload.
     */
    private var draftId: String = "drafts" + System.currentTimeMillis()

    private val _ogDataResponse = MutableLiveData<Resource<ResponseBody>>()
    val ogDataResponse: LiveData<Resource<ResponseBody>> = _ogDataResponse

    /**
     * The JSON parsed from the last successful getOGData response; it stays null until then.
     */
    var ogData: JsonObject? = null

    fun isThemeJsonInitialized(): Boolean = ::themeJsonList.isInitialized

    fun setSettingOpened(opened: Boolean) {
        isSettingOpened = opened
    }

    fun addItemClicked(status: Boolean) {
        // Setting value requires the main thread, so callers must be on it.
        addItemClickedEvent.value = status
    }

    /** The form under edit; a fresh Form while nothing is loaded. */
    val currentForm: Form
        get() = _formData.value?.data ?: emptyForm()

    /** A form with its one page, the shape the builder screens read (pages[0].questions). */
    private fun emptyForm(): Form = Form().apply { pages.add(PagesItem()) }

    /**
     * Returns the same object as currentForm.
     */
    fun getFormData(): Form = currentForm

    /** The first page's questions: the same list as FormDataHolder.questionList. */
    val questionList: MutableList<Questions>
        get() = FormDataHolder.questionList

    private fun publishForm(form: Form) {
        // Forms without pages, such as a Form() from a missing draft, get one page so that
        // pages[0] exists for the builder and the upload.
        if (form.pages.isEmpty()) {
            form.pages.add(PagesItem())
        }
        // FormDataHolder receives the very same objects, not copies. Question edits made through
        // FormDataHolder.questionList therefore change this form directly.
        FormDataHolder.formData = form
        FormDataHolder.questionList = form.pages[0].questions
        isFileUploadAdded = form.userInfo != null
        // On the main thread the value is set at once, so a screen created right after a local
        // load (blank, template, draft) already reads the new form.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            _formData.value = Resource.Success(form)
        } else {
            // getFormFromRemote calls this from an IO thread, where setting value would throw, so
            // the value is posted instead.
            _formData.postValue(Resource.Success(form))
        }
    }

    fun getOGData(url: String) {
        // Loading is posted before the request starts, so observers can show progress at once.
        _ogDataResponse.postValue(Resource.Loading())
        viewModelScope.launch {
            try {
                val response = formRepository.getOgData(url = url)
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        val bodyString = response.body()?.string()
                        // A new Gson instance parses the body text into ogData, rather than the
                        // shared one above.
                        ogData = Gson().fromJson(bodyString, JsonObject::class.java)
                        _ogDataResponse.postValue(Resource.Success(response.body()!!))
                    } else {
                        _ogDataResponse.postValue(Resource.Error("RESPONSE BODY EMPTY"))
                    }
                } else {
                    // A failed response posts the server's error text, or "Server Error" when
                    // there is none.
                    _ogDataResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "Server Error"))
                }
            } catch (e: Exception) {
                _ogDataResponse.postValue(Resource.Error(e.message ?: "Error"))
            }
        }
    }

    /** Reads the draft with formId from the local store and converts it to a Form. */
    fun getFormFromDraft() {
        // Only the first match is read. When there is no draft, copy is null; toJson(null) gives
        // "null" and fromJson returns null, so both fall back to Form().
        val localDraft = draftRepository.getFormDraftById(formId).first().find()
        // copyFromRealm detaches the draft from Realm so that Gson can read plain values.
        val copy = localDraft?.copyFromRealm()
        // Two separate parses give two independent objects, one to edit and one as the snapshot.
        // Sharing one object would make isFormDataChanged always false.
        val draftForm = gson.fromJson(gson.toJson(copy), Form::class.java) ?: Form()
        unChangedForm = gson.fromJson(gson.toJson(copy), Form::class.java) ?: Form()
        publishForm(draftForm)
    }

    fun getFormFromRemote(formId: String, context: Context) {
        // Loading still carries the current form, so observers reading data never get null while
        // the request runs.
        _formData.postValue(Resource.Loading(currentForm))
        // This runs on the IO dispatcher, so publishForm posts the result rather than setting it.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.getSpecificForm(formId)
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        val data = response.body()!!
                        // The snapshot is taken before the duplicate edits below, so a duplicated
                        // form counts as changed.
                        unChangedForm = gson.fromJson(gson.toJson(data), Form::class.java)
                        // A duplicate becomes a new form owned by the current user.
                        if (isDuplicateForm) {
                            // Clearing the id makes updateOrCreateForm create a new form.
                            // Collaborators, passcode, response count, favourite date and last
                            // editor are reset.
                            data.collaborators = realmListOf()
                            data.id = ""
                            data.setting?.passcode = null
                            data.responseCount = 0
                            data.welcomeScreen?.title =
                                "${data.welcomeScreen?.title} (${context.getString(R.string.copy)})"
                            data.userId = UserRepository.getUserAccountEmail(context)
                            data.lastEditedBy = null
                            data.dateFavoured = null
                        }
                        // A collaborator edits under the owner's plan.
                        if (isEdit) {
                            // The current user's email is matched against collaborator ids
                            // ignoring letter case.
                            val currentUser = data.collaborators.find {
                                it.userId.equals(UserRepository.getUserAccountEmail(context), true)
                            }
                            if (currentUser != null) {
                                val plan = data.subscriptionData?.currentSubscription?.plan
                                    ?.let { SubscriptionUtils.getSkuIdFromPlan(it) }
                                // Only when the form's plan maps to one of these three SKU ids is
                                // the user's own stored SKU saved in actualSkuId and the plan's
                                // SKU set as purchased. Other plans leave both unchanged.
                                if (plan != null && (plan.equals("com.torrafen.free", true)
                                            || plan.equals("com.torrafen.starter", true)
                                            || plan.equals("com.torrafen.starter.yearly", true))
                                ) {
                                    actualSkuId = subscriptionRepository.getPurchasedSkuId().value
                                    subscriptionRepository.setPurchasedSkuId(plan)
                                }
                            }
                        }
                        publishForm(data)
                    } else {
                        // Error results also carry currentForm, so formData keeps a form after a
                        // failed load.
                        _formData.postValue(Resource.Error("Form Not Found", currentForm))
                    }
                } else {
                    _formData.postValue(Resource.Error(response.errorBody()?.string() ?: "Server Error", currentForm))
                }
            } catch (e: Exception) {
                _formData.postValue(Resource.Error(e.message ?: "Error", currentForm))
            }
        }
    }

    /** A blank form always counts as changed; otherwise the JSON of both versions is compared. */
    val isFormDataChanged: Boolean
        get() {
            // A blank form counts as changed without any comparison.
            if (isBlankForm) return true
            return try {
                // Compares the JSON of the snapshot and the current form. If serialisation fails,
                // the form is treated as unchanged.
                gson.toJson(unChangedForm) != gson.toJson(currentForm)
            } catch (e: Exception) {
                false
            }
        }

    fun getAbuseAndBlockedWords() {
        // This scope is not the ViewModel's, so the call is not cancelled when the ViewModel is
        // cleared. Its result is not used here.
        CoroutineScope(Dispatchers.IO).launch {
            formRepository.getAbuseAndBlockedWords()
        }
    }

    /**
     * Only second (message, title) and third (indexes of invalid questions) are read here; the
     * Boolean is not used.
     */
    fun formDataInvalidDialog(
        validFormData: Triple<Boolean, Pair<String, String?>, List<Int>>,
        context: Context
    ) {
        val showButtonsOnSection = PictureStyleModel()
        // Example: with the incomplete-question title and 3 invalid indexes, the title becomes "3
        // - " followed by that text.
        if (validFormData.second.second == context.getString(R.string.incomplete_question)) {
            showButtonsOnSection.title =
                "${validFormData.third.size} - ${context.getString(R.string.incomplete_question)}"
        } else {
            showButtonsOnSection.title =
                validFormData.second.second ?: context.getString(R.string.warning)
        }
        showButtonsOnSection.message = validFormData.second.first
        showButtonsOnSection.positiveButtonText = context.getString(R.string.ok)
        showButtonsOnSection.imageId = R.drawable.ic_warning_white_vector
        val dialog = PictureCardStyleDialog(context, showButtonsOnSection)
        showButtonsOnSection.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }

            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
                if (validFormData.third.isNotEmpty()) {
                    // The first invalid index is emitted. Clicks run on the main thread, so
                    // setting value directly works here.
                    invalidQuestionIndex.value = validFormData.third[0]
                }
            }
        }
        dialog.show()
    }

    /** Saves a copy of the current form as a draft; blank titles get placeholders in the copy. */
    fun saveDraftToLocal() {
        viewModelScope.launch {
            // The JSON round trip makes a separate FormDraft, so the placeholders below do not
            // change the form under edit.
            val formDraft = gson.fromJson(gson.toJson(currentForm), FormDraft::class.java)
            // Both the created and the edited time are set to now on every save.
            formDraft.dateCreated = "${System.currentTimeMillis()}"
            formDraft.dateEdited = "${System.currentTimeMillis()}"
            if (formDraft.welcomeScreen?.title.isNullOrEmpty()) formDraft.welcomeScreen?.title = "Untitled"
            if (formDraft.pages.isNotEmpty()) {
                // Null or blank question titles get one-based placeholders. For example, a blank
                // third question becomes "Untitled Question 3".
                formDraft.pages[0].questions.forEachIndexed { index, questions ->
                    questions.title = questions.title.takeIf { it?.isNotBlank() == true }
                        ?: "Untitled Question ${index + 1}"
                }
            }
            // A form without an id is stored under this ViewModel's draftId.
            if (formDraft.id.isEmpty()) formDraft.id = draftId
            draftRepository.saveFormDraftLocally(draft = formDraft)
            // This runs on viewModelScope's main dispatcher, so the toast can be shown here.
            Toast.makeText(
                context,
                context.getString(R.string.form) + " " + context.getString(R.string.saved),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun autoSaveDraft() {
        // Saves only when isFormDataChanged is true; a blank form is therefore always saved.
        if (isFormDataChanged) saveDraftToLocal()
    }

    private fun deleteFormDraft(formIds: List<String>) {
        viewModelScope.launch {
            draftRepository.deleteFormsLocally(formIds)
        }
    }

    /** A fresh form with one empty page, a welcome screen and the classic theme. */
    fun setUpForBlankForm(context: Context) {
        // The blank form is built directly, and unChangedForm keeps whatever value it had before.
        val pageItem: RealmList<PagesItem> = realmListOf()
        pageItem.add(PagesItem())
        val form = Form()
        form.pages = pageItem
        val welcomeScreen = WelcomeScreen()
        welcomeScreen.buttonText = context.getString(R.string.start)
        form.welcomeScreen = welcomeScreen
        form.setting = Setting()
        form.userId = UserRepository.getUserAccountEmail(context)
        form.theme = "classic_theme"
        publishForm(form)
    }

    /** Takes the template as the new form of the current user. */
    fun setUpForTemplatesForm(context: Context, form: Form) {
        // An empty id makes updateOrCreateForm create the form instead of updating the template.
        form.id = ""
        form.userId = UserRepository.getUserAccountEmail(context)
        if (form.welcomeScreen == null) form.welcomeScreen = WelcomeScreen()
        if (form.setting == null) form.setting = Setting()
        if (form.theme.isEmpty()) form.theme = "classic_theme"
        // The snapshot is taken after the defaults are filled in, so the defaults alone do not
        // count as a change.
        unChangedForm = gson.fromJson(gson.toJson(form), Form::class.java)
        publishForm(form)
    }

    /** Sends the form wrapped in UpdateForm.formsAppData; an empty id creates it. */
    @SuppressLint("NullSafeMutableLiveData")
    fun updateOrCreateForm(context: Context) {
        // The event is logged even when the device is offline and nothing is sent.
        FirebaseUtils.logEvent(context, "sh_form_builder_submit")
        if (!CommonUtils.isDeviceOnline(context)) {
            Toast.makeText(context, context.getString(R.string.no_connection), Toast.LENGTH_SHORT).show()
            return
        }
        _formResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // localForm is the form under edit itself, not a copy. The id and date changes
                // below stay on it.
                val localForm = currentForm
                val oldId = localForm.id
                // A draft whose id contains "drafts" loses that id so the server creates the form.
                // oldId keeps the draft id so the draft can be deleted after the upload.
                if (isDraftForm && localForm.id.contains("drafts", true)) {
                    localForm.id = ""
                }
                // A non-empty id is sent as an update and stamps edit fields. An empty id is a
                // create: it stamps creation fields and resets storageUsed.
                if (localForm.id.isNotEmpty()) {
                    localForm.dateEdited = "${System.currentTimeMillis()}"
                    localForm.updationSource = "android"
                    localForm.lastEditedBy = UserRepository.getUserAccountEmail(context)
                } else {
                    localForm.dateCreated = "${System.currentTimeMillis()}"
                    localForm.dateEdited = "${System.currentTimeMillis()}"
                    localForm.creationSource = "android"
                    localForm.updationSource = null
                    localForm.storageUsed = 0
                }
                // pages[0] exists for forms loaded through publishForm, which adds a page when
                // there is none.
                localForm.webAppVersion = FormUtils.getFeatureVersion(localForm.pages[0].questions)
                val response = formRepository.updateOrCreateForm(UpdateForm(localForm))
                if (response.isSuccessful) {
                    // For blocked users, or when saving data is not allowed, the returned form is
                    // not stored locally. Drafts are still deleted and Success is still posted.
                    if (response.body()?.userBlocked == true || response.body()?.user_can_save_data == false) {
                        // forms of blocked users are not stored locally
                    } else {
                        response.body()?.formData?.let { formRepository.updateFormLocally(it) }
                    }
                    // Both the loaded draft id and this ViewModel's draftId are passed for
                    // deletion.
                    deleteFormDraft(listOf(oldId, draftId))
                    _formResponse.postValue(Resource.Success(response.body()!!))
                    FormUtils.saveAutoCompleteQuestions(response.body()?.formData, context)
                } else {
                    _formResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "Error"))
                }
            } catch (e: Exception) {
                _formResponse.postValue(Resource.Error(e.message ?: "Error"))
            }
        }
    }

    fun addCollaborator(userAdded: String?, roleId: Int?, addedBy: String) {
        // The form is captured before the request, and the new collaborator is added to that same
        // object.
        val currentForm = currentForm
        val jsonObject = JSONObject()
        jsonObject.put("form_id", currentForm.id)
        jsonObject.put("role", roleId)
        jsonObject.put("user_id", userAdded)
        jsonObject.put("shared_by", addedBy)
        val body = jsonObject.toString().toRequestBody("application/json".toMediaType())
        _collaboratorResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.addCollaborator(body)
                if (response.isSuccessful) {
                    // A body without "result" gives null, which leads to an error. An empty body
                    // makes JSONObject("") throw, which the catch turns into an Error.
                    val result = JSONObject(response.body()?.string() ?: "").run {
                        if (has("result")) getString("result") else null
                    }
                    if (result != null) {
                        currentForm.collaborators.add(Collaborators().apply {
                            this.id = result
                            this.userId = userAdded
                            this.role = roleId
                        })
                        // The whole collaborator list is written to the local store, not only the
                        // new entry.
                        formRepository.updateFormCollaboratorLocally(currentForm.id, currentForm.collaborators)
                        // Success carries the new number of collaborators.
                        _collaboratorResponse.postValue(Resource.Success(Pair(currentForm.collaborators.size, "ADDED")))
                    } else {
                        _collaboratorResponse.postValue(Resource.Error("AN ERROR OCCURRED"))
                    }
                } else _collaboratorResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
            } catch (e: Exception) {
                _collaboratorResponse.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }

    fun changeCollaboratorRole(position: Int, roleId: Int?, changedBy: String) {
        val currentForm = currentForm
        val jsonObject = JSONObject()
        jsonObject.put("form_id", currentForm.id)
        // position must be a valid index into collaborators. It is read here, before the try, so
        // an invalid position throws outside the catch.
        jsonObject.put("collaborator_id", currentForm.collaborators[position].id)
        jsonObject.put("role", roleId)
        jsonObject.put("user_id", changedBy)
        val body = jsonObject.toString().toRequestBody("application/json".toMediaType())
        _collaboratorResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.changeCollaboratorRole(body)
                // The list is updated only when the server answers with result true. A successful
                // response with any other result posts a generic error.
                if (response.isSuccessful && response.body()?.result == true) {
                    currentForm.collaborators[position].role = roleId
                    formRepository.updateFormCollaboratorLocally(currentForm.id, currentForm.collaborators)
                    _collaboratorResponse.postValue(Resource.Success(Pair(position, "UPDATE")))
                } else if (response.isSuccessful) {
                    _collaboratorResponse.postValue(Resource.Error("AN ERROR OCCURRED"))
                } else _collaboratorResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
            } catch (e: Exception) {
                _collaboratorResponse.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }

    fun deleteCollaborator(position: Int) {
        val currentForm = currentForm
        val jsonObject = JSONObject()
        jsonObject.put("form_id", currentForm.id)
        // As with the role change, position is read before the try and must index an existing
        // collaborator.
        jsonObject.put("collaborator_id", currentForm.collaborators[position].id)
        val body = jsonObject.toString().toRequestBody("application/json".toMediaType())
        _collaboratorResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.removeCollaborator(body)
                if (response.isSuccessful && response.body()?.result == true) {
                    // The collaborator is removed only after the server confirms. Success then
                    // carries the removed position, which no longer points at that entry.
                    currentForm.collaborators.removeAt(position)
                    formRepository.updateFormCollaboratorLocally(currentForm.id, currentForm.collaborators)
                    _collaboratorResponse.postValue(Resource.Success(Pair(position, "DELETE")))
                } else if (response.isSuccessful) {
                    _collaboratorResponse.postValue(Resource.Error("AN ERROR OCCURRED"))
                } else _collaboratorResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
            } catch (e: Exception) {
                _collaboratorResponse.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }
}
