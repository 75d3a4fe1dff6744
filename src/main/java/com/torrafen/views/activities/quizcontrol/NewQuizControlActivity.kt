/*
 * Shows the control screen for one quiz and runs the actions offered on it. onCreate builds two
 * view models, and getQuizData then observes the quiz whose id came with the launching intent.
 * Every non-null emission stores the quiz, rebuilds the screen in initUI and looks for a local
 * draft. Taps go through onClick to the status switch, favourite, share, preview, edit, duplicate,
 * delete, quick settings and collaboration panel. Status, quick-settings and delete results arrive
 * on view-model LiveData that is re-observed for each request, while favourite,
 * leave-collaboration and notification deletion use Retrofit callbacks. The user's collaborator
 * role, found by matching the account email, decides which buttons show and which owner flags go
 * to the next screens.
 */
package com.torrafen.views.activities.quizcontrol

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorrafenQuizQuickSettingBinding
import com.torrafen.databinding.LayoutTorraFenQuizControlBinding
import com.torrafen.modules.BodyUpdateQuizStatus
import com.torrafen.modules.BooleanResultResponse
import com.torrafen.modules.DeleteNotificationBody
import com.torrafen.modules.Draft
import com.torrafen.modules.FavouriteBody
import com.torrafen.modules.FavouriteResult
import com.torrafen.modules.FormsAppData
import com.torrafen.modules.LeaveCollaborationQuiz
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.Quiz
import com.torrafen.modules.QuizQuickSettingsBody
import com.torrafen.modules.Setting
import com.torrafen.modules.Status
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.activities.AnswerAnalyzeActivityKotlin
import com.torrafen.views.activities.NewPreviewActivity
import com.torrafen.views.activities.NotificationActivityViewModel
import com.torrafen.views.activities.quizBuilder.QuizBuilderActivity
import com.torrafen.views.activities.quizBuilder.settings.CollaborateQuizSettings
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.dialogs.TorraFenShareDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import com.torrafen.views.interfaces.ShowCollaborateInterface
import java.io.Serializable
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewQuizControlActivity : AppCompatActivity(), ShowCollaborateInterface,
    View.OnClickListener {
    /**
     * Inflated in onCreate before anything reads it. setSettingsUI has a parameter with the same
     * name, so inside that method the name means the dialog's binding, not this one.
     */
    lateinit var binding: LayoutTorraFenQuizControlBinding
    /**
     * The account token with a "Bearer " prefix. It is passed to the status, favourite,
     * quick-settings and delete requests.
     */
    lateinit var authStr: String
    /**
     * Assigned only when checkDraftAvailable emits a non-null draft. callDraftFormBuilderActivity
     * reads it, and the only path there goes through the override alert, which opens only while
     * isDraftAvailable is true.
     */
    lateinit var draft: Draft
    /**
     * Shown code sets this only to true, so once a draft has been seen, Edit keeps showing the
     * draft alert for the life of the activity.
     */
    private var isDraftAvailable: Boolean = false
    /**
     * Set from each non-null quiz emission. Click listeners are attached only in initUI, after
     * this is set, so handlers can read it without an initialization check.
     */
    lateinit var quiz: Quiz
    lateinit var viewModel: QuizControlViewModel
    lateinit var notificationViewModel: NotificationActivityViewModel
    /**
     * Kept as a field so the settings dialog can add and remove its own observer, and so a
     * successful delete can stop further re-rendering.
     */
    private lateinit var quizLiveData: LiveData<Quiz>
    /**
     * Written only on the offline branch of the responses button. It holds the size of the stored
     * offline response list.
     */
    private var answersOfflineCount: Int = 0
    /**
     * Created in initUI and shared by the status, delete and leave-collaboration flows. Those
     * flows change its message before showing it.
     */
    private lateinit var boxLoadingDialog: BoxLoadingDialog

    /**
     * Static fields, so every instance shares them and other classes can read them. id is
     * overwritten each time an instance reads its launching intent.
     */
    companion object {
        var id: String? = null
        var isAppOpened: Boolean = false
    }

    /**
     * The binding is inflated before setContentView. Both view models must exist before
     * getQuizData, because that method starts observing right away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutTorraFenQuizControlBinding.inflate(layoutInflater)
        authStr = "Bearer " + UserRepository.getQuizUserAPIToken(this)
        setContentView(binding.root)
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(this.application)
        viewModel = ViewModelProvider(this, factory)[QuizControlViewModel::class.java]
        val factoryNotification =
            ViewModelProvider.AndroidViewModelFactory.getInstance(this.application)
        notificationViewModel = ViewModelProvider(this, factoryNotification)[NotificationActivityViewModel::class.java]
        getQuizData()
    }

    /**
     * If the intent has no "INTENT_SELECTED_FORM_DATA" extra, id is null. Nothing is then loaded,
     * and only the edit and delete labels get set.
     */
    private fun getQuizData() {
        binding.editText.text = "${getString(R.string.edit)} ${getString(R.string.quiz)}"
        binding.deleteText.text = "${getString(R.string.delete)} ${getString(R.string.quiz)}"
        id = intent.getStringExtra("INTENT_SELECTED_FORM_DATA")
        // Copies the id onto this activity's own intent under a second key.
        intent.putExtra("INTENT_FORM_ID", id)
        id?.let {
            quizLiveData = viewModel.getQuizData(it)
            // Only asks for the answer count here. Its result is not observed in this method.
            viewModel.getQuizAnswersCount(it)
            // Runs on every emission. Each run calls initUI again, which re-attaches listeners and
            // recreates the loading dialog, and getDraftData, which adds one more draft observer.
            quizLiveData.observe(this) { quiz ->
                if (quiz != null) {
                    this.quiz = quiz
                    initUI()
                    getDraftData()
                }
            }
        }
    }

    /**
     * isAppOpened is true only between onResume and onPause of an instance of this screen.
     */
    override fun onPause() {
        super.onPause()
        isAppOpened = false
    }

    override fun onResume() {
        super.onResume()
        isAppOpened = true
    }

    /**
     * Each call registers a new observer on the LiveData the view model returns. A null emission
     * leaves the earlier draft state as it was.
     */
    private fun getDraftData() {
        val id = quiz.id
        viewModel.checkDraftAvailable(id)
            .observe(this) { draft ->
                if (draft != null) {
                    this.draft = draft
                    isDraftAvailable = true
                }
            }
    }

    /**
     * Sets which controls are visible for the current user, fills in titles and counts, and starts
     * side work: notification cleanup, the thumbnail, the status switch and an optional share
     * dialog.
     */
    private fun initUI() {
        // The email match is case-sensitive, because ignoreCase is false. Any matching entry makes
        // the user a collaborator, even if the quiz's userId is their own.
        val collaborators = quiz.collaborators?.find {
            UserRepository.getUserAccountEmail(this).equals(it.userId, false)
        }
        if (collaborators != null) {
            // Every collaborator gets Leave and loses favourite and delete. Only role 0 also loses
            // edit, settings and status, while roles 1 and 2 keep them.
            binding.btnLeaveCollaboration.visibility = View.VISIBLE
            binding.imgFavCircle.visibility = View.GONE
            binding.btnFormFavourite.visibility = View.GONE
            binding.viewFormFavourite.visibility = View.GONE
            binding.btnFormDelete.visibility = View.GONE
            when (collaborators.role) {
                0 -> {
                    binding.btnFormEdit.visibility = View.GONE
                    binding.viewFormEdit.visibility = View.GONE
                    binding.btnFormSetting.visibility = View.GONE
                    binding.viewQuizSettings.visibility = View.GONE
                    binding.status.visibility = View.GONE
                    binding.viewStatus.visibility = View.GONE
                }
                1 -> {
                }
                2 -> {
                }
            }
        } else {
            // Only for non-collaborators: a non-null date_favoured shows the remove-favourite icon
            // and label. Otherwise the add-favourite ones show.
            if (quiz.date_favoured != null) {
                binding.imgFavCircle.visibility = View.VISIBLE
                binding.imgFavourite.setImageResource(R.drawable.ic_remove_favourite_icon)
                binding.favouriteText.text = getString(R.string.remove_favourite)
            } else {
                binding.imgFavCircle.visibility = View.GONE
                binding.favouriteText.text = getString(R.string.add_favourite)
                binding.imgFavourite.setImageResource(R.drawable.ic_favourite_icon)
            }
            binding.btnLeaveCollaboration.visibility = View.GONE
        }
        binding.layoutCollaborate.imgToolbarNavigation.setOnClickListener(this)
        binding.btnLeaveCollaboration.setOnClickListener(this)
        binding.btnFormCollaborate.setOnClickListener(this)
        binding.btnFormResponses.setOnClickListener(this)
        binding.btnFormShare.setOnClickListener(this)
        binding.btnFormPreview.setOnClickListener(this)
        binding.btnFormEdit.setOnClickListener(this)
        binding.btnFormDuplicate.setOnClickListener(this)
        binding.btnFormDelete.setOnClickListener(this)
        binding.btnFormOptionBack.setOnClickListener(this)
        binding.btnFormSetting.setOnClickListener(this)
        binding.txtFormResponseCount.text = quiz.responseCount.toString()
        binding.txtFormControlTitle.text = quiz.welcomeScreen?.title ?: ""
        binding.btnFormFavourite.setOnClickListener(this)
        // If dateCreated is null, the subtitle ends after "Created: ". Otherwise the value is
        // turned into a Long and formatted by Helper.
        binding.txtFormControlSubTitle.text =
            StringBuilder().append("${getString(R.string.created)}: ")
                .append(
                    quiz.dateCreated?.let { timestamp ->
                        Helper.convertMillisToDateTime(
                            this,
                            timestamp.toLong(), true
                        )
                    } ?: ""
                )
        // removing this quiz's notifications once its control screen is open
        lifecycleScope.launch {
            // Runs in lifecycleScope, so it is cancelled when the activity is destroyed. Since
            // initUI runs on every emission, this cleanup runs again each time.
            val notification = notificationViewModel.getAllNotificationsNonLive()
            notification.filter { it.quiz_id != null && it.quiz_id == quiz.id }.forEach{
                val deleteNotificationBody = DeleteNotificationBody(listOf(it.id))
                // Each matching notification gets its own delete request.
                notificationViewModel.deleteQuizNotification(deleteNotificationBody).enqueue(object: Callback<BooleanResultResponse>{
                    override fun onResponse(
                        call: Call<BooleanResultResponse>,
                        response: Response<BooleanResultResponse>
                    ) {
                        // The local row is removed only when the server call succeeds and returns
                        // result true. A failure or a false result keeps the notification, so a
                        // later visit tries again.
                        if(response.isSuccessful) {
                            val result = response.body()
                            if(result?.result == true){
                                notificationViewModel.deleteNotificationFromDB(it.id)
                            }
                        }
                    }

                    override fun onFailure(call: Call<BooleanResultResponse>, t: Throwable) {

                    }

                })
            }

        }

        setThumbnailImage()
        switchStatus()

        // A new dialog is built on every initUI run. Clicks can't arrive before this line, because
        // initUI runs in full on the main thread.
        boxLoadingDialog = BoxLoadingDialog(this)
        boxLoadingDialog.setCanceledOnTouchOutside(false)
        // triggerQuizShare clears this extra, so later re-renders from new emissions don't open
        // the share dialog again.
        if (intent.getBooleanExtra("INTENT_SHOW_SHARE_OPTION", false)) {
            triggerQuizShare()
        }
        // show new responses notification
        if (PreferenceStorage.getPreferenceBoolean(this, quiz.id, false)) {
            binding.txtFormResponseCountNewNotification.visibility = View.VISIBLE
        } else {
            binding.txtFormResponseCountNewNotification.visibility = View.GONE
        }
    }

    /**
     * The switch is forced off only when isActive is exactly false. A null setting or true leaves
     * the switch as the layout set it. The listener is attached after that assignment, so setting
     * the start state sends no request.
     */
    private fun switchStatus() {
        val inactive = getString(R.string.inactive)
        if (quiz.setting?.isActive == false) {
            binding.switchFormControlStatus.isChecked = false
            binding.txtFormStatus.setTextColor(Color.parseColor("#DE0026"))
            binding.txtFormStatus.text = inactive
        }
        binding.switchFormControlStatus.setOnCheckedChangeListener { _, isChecked ->
            if (Helper.isDeviceOnline(this)) {
                try {
                    setQuizStatus(quiz.id, isChecked)
                    Helper.sendFirebaseEvent(this, "SH_CONTROL_STATUS_$isChecked")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                Snackbar.make(
                    binding.root,
                    getString(R.string.no_connection),
                    Snackbar.LENGTH_SHORT
                )
                    .show()
                binding.switchFormControlStatus.isChecked = !isChecked
            }
        }
    }

    /**
     * Sends the new status and observes the shared result LiveData. Old observers are removed
     * first, so a result is handled only with the isChecked value of the latest toggle.
     */
    private fun setQuizStatus(s: String, isChecked: Boolean) {
        val body = BodyUpdateQuizStatus(FormsAppData(s, isChecked))
        viewModel.updateQuizStatus(body, authStr)
        viewModel.getUpdateQuizStatus().removeObservers(this)
        // A new observer first gets the previous request's result, which must not revert this one.
        val previous = viewModel.getUpdateQuizStatus().value
        viewModel.getUpdateQuizStatus().observe(this) {
            // Identity comparison, so only a result object posted after this request started gets
            // past this check.
            if (it === previous) return@observe
            when (it.status) {
                Status.LOADING -> {
                    // Example: turning the switch off gives isChecked false, so the dialog shows
                    // the "deactivating" message while the request runs.
                    if (isChecked) boxLoadingDialog.setLoadingMessage(getString(R.string.activating)) else boxLoadingDialog.setLoadingMessage(
                        getString(R.string.deactivating)
                    )
                    boxLoadingDialog.show()
                }
                Status.SUCCESS -> {
                    try {
                        // A success response whose result is not true counts as a rejection, and
                        // the switch is reverted.
                        if (it.data?.result == true) {
                            val resultMessage = if (isChecked) {
                                getString(R.string.activated)
                            } else {
                                getString(R.string.deactivated)
                            }
                            // The in-memory setting is updated and written to local storage, so
                            // the stored quiz matches the server.
                            quiz.setting?.let { setting ->
                                setting.isActive = isChecked
                                viewModel.updateQuizSettingsOffline(setting, quiz.id)
                            }
                            if (isChecked) {
                                binding.txtFormStatus.text = getString(R.string.active)
                                binding.txtFormStatus.setTextColor(Color.parseColor("#44BB47"))
                            } else {
                                binding.txtFormStatus.text = getString(R.string.inactive)
                                binding.txtFormStatus.setTextColor(Color.parseColor("#DE0026"))
                            }
                            Snackbar.make(
                                findViewById(R.id.layout_form_control_container),
                                resultMessage, Snackbar.LENGTH_LONG
                            )
                                .show()
                            boxLoadingDialog.dismiss()
                        } else revertStatusSwitch(isChecked)
                    } catch (exception: JSONException) {
                        exception.printStackTrace()
                    }
                }
                Status.ERROR -> {
                    Snackbar.make(
                        binding.root,
                        getString(R.string.connection_failed),
                        Snackbar.LENGTH_SHORT
                    ).show()
                    revertStatusSwitch(isChecked)
                }
            }
            // Success and error both close the loading dialog. Only LOADING leaves it open.
            if (it.status != Status.LOADING) boxLoadingDialog.dismiss()
        }
    }

    /**
     * The listener is removed before the switch is flipped back, so the revert sends no request.
     * switchStatus then attaches it again, and also forces the switch off if the stored setting is
     * inactive.
     */
    private fun revertStatusSwitch(isChecked: Boolean) {
        binding.switchFormControlStatus.setOnCheckedChangeListener(null)
        binding.switchFormControlStatus.isChecked = !isChecked
        switchStatus()
    }

    /**
     * A theme starting with "http" is loaded as a full URL, with placeholder and error images. The
     * two named themes use bundled drawables. Any other value becomes a thumbnail path: theme
     * "abc.jpg" gives IMAGE_PATH_URL + "/thumbnail_512_342/abc.jpg". A null theme also takes this
     * last branch.
     */
    private fun setThumbnailImage() {
        binding.imgFormControlHeaderImage.let {
            when {
                quiz.theme?.startsWith("http") == true -> {
                    Picasso.get()
                        .load(quiz.theme)
                        .fit()
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.classic)
                        .centerCrop()
                        .into(it)
                }
                quiz.theme == "dark_theme" -> {
                    it.setImageResource(R.drawable.dark_mode_icon)
                }
                quiz.theme == "classic_theme" -> {
                    it.setImageResource(R.drawable.classic)
                }
                else -> {
                    val themeUrl = AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/${quiz.theme}"
                    Picasso.get()
                        .load(themeUrl).fit().centerCrop().into(it)
                }
            }
        }
    }

    /**
     * Dispatches on the id of the tapped view. All of these views get this listener in initUI.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Online, showAnswersActivity always runs and may itself report no responses. Offline,
            // it opens only if the stored offline response list is not empty.
            binding.btnFormResponses.id -> {
                if (Helper.isDeviceOnline(this)) {
                    showAnswersActivity(quiz)
                } else {
                    answersOfflineCount = Helper.getOfflineResponseList(this, quiz.id).length()
                    if (answersOfflineCount > 0) showAnswersActivity(quiz) else Snackbar.make(
                        binding.root,
                        getString(R.string.no_connection),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
            binding.btnFormFavourite.id -> {
                Helper.sendFirebaseEvent(this, "clicked_add_remove_favourite")
                // The body carries the quiz's current date_favoured, or null if it has none.
                val bodyFavourite = FavouriteBody(quiz.id, null)
                if (quiz.date_favoured != null) bodyFavourite.date_favoured =
                    quiz.date_favoured.toString() else bodyFavourite.date_favoured = null
                viewModel.setQuizFavourite(bodyFavourite, authStr)
                    .enqueue(object : Callback<FavouriteResult> {
                        override fun onResponse(
                            call: Call<FavouriteResult>,
                            response: Response<FavouriteResult>
                        ) {
                            if (response.isSuccessful) {
                                val result = response.body()?.result
                                // A null or empty result clears the stored favourite date. Any
                                // other result is turned into a Long and stored. Only the local
                                // record changes here; the icon and label change when initUI runs
                                // again. Failures are ignored.
                                when {
                                    result.isNullOrEmpty() -> {
                                        viewModel.updateQuizFavourite(null, quiz.id)
                                    }
                                    else -> {
                                        viewModel.updateQuizFavourite(result.toLong(), quiz.id)
                                    }
                                }
                            }
                        }

                        override fun onFailure(call: Call<FavouriteResult>, t: Throwable) {
                        }
                    })
            }
            binding.btnLeaveCollaboration.id -> {
                leaveCollaboration()
            }
            binding.btnFormShare.id -> {
                // A null setting counts the same as a reached limit and shows the limit alert.
                if (quiz.setting != null && !quiz.setting!!.isResponseLimitReached) triggerQuizShare()
                else showAnswersLimitReachedAlert()
            }
            binding.btnFormPreview.id -> {
                Helper.sendFirebaseEvent(this, "SH_home_preview")
                if (Helper.isDeviceOnline(this)) {
                    val intent = Intent(this, NewPreviewActivity::class.java)
                    // The URL follows the same rule as triggerQuizShare: isQuiz true gives
                    // QUIZ_BASE_URL + "/id/" + id, and false or null gives SURVEY_HEART_URL +
                    // "/form/" + id.
                    intent.putExtra(
                        "WEB_ACTIVITY_URL",
                        if (quiz.isQuiz == true) AppConstants.QUIZ_BASE_URL + "/id/" + quiz.id else AppConstants.SURVEY_HEART_URL + "/form/" + quiz.id
                    )
                    intent.putExtra("INTENT_FORM_ID", quiz.id)
                    intent.putExtra("INTENT_FORM_DATA", quiz.toString())
                    startActivity(intent)
                } else {
                    Snackbar.make(
                        binding.root,
                        getString(R.string.no_connection),
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                }
            }
            binding.btnFormEdit.id -> {
                // Checks run in this order: response limit, local draft, published state, existing
                // answers, then edit. Example: an unpublished quiz with no draft and responseCount
                // 3 gets the has-answers alert instead of the editor.
                if (quiz.setting != null && !quiz.setting!!.isResponseLimitReached) {
                    if (isDraftAvailable) {
                        showOverRideDraftDataAlert()
                    } else if (quiz.isPublish == true) {
                        showQuizPublishedAlert()
                    } else {
                        if (quiz.responseCount != null && quiz.responseCount!! > 0) {
                            showQuizEditAlert()
                        } else callEditQuizActivity(quiz)
                    }
                } else {
                    showAnswersLimitReachedAlert()
                }
            }
            binding.btnFormDuplicate.id -> {
                Helper.sendFirebaseEvent(this, "SH_home_duplicate")
                // The quiz is turned into JSON with Gson and passed to the duplicate flow as a
                // JSONObject.
                val json = Gson().toJson(quiz)
                callDuplicateQuizActivity(JSONObject(json))
            }
            binding.btnFormSetting.id -> {
                showQuickQuizSettings()
            }
            binding.btnFormDelete.id -> {
                // The delete confirmation appears only when online. The request itself is sent
                // from the alert's positive button.
                Helper.sendFirebaseEvent(this, "SH_home_delete")
                if (Helper.isDeviceOnline(this)) {
                    showDeleteAlert(quiz.id)
                } else {
                    Snackbar.make(
                        binding.root,
                        getString(R.string.no_connection),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
            binding.btnFormOptionBack.id -> {
                finish()
            }
            binding.btnFormCollaborate.id -> {
                showCollaborate()
            }
            binding.layoutCollaborate.imgToolbarNavigation.id -> {
                // While the collaboration panel is up, the toolbar back button closes it and makes
                // its frame non-interactive again. Otherwise it closes the screen.
                if (binding.layoutCollaborate.root.isVisible) {
                    binding.layoutCollaborate.root.slideDown()
                    binding.layoutCollaborate.myFrame.isClickable = false
                    binding.layoutCollaborate.myFrame.isFocusable = false
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Sends a leave request for the current account email. The local quiz is deleted and the
     * screen closed only when the response has a non-empty result. A successful response with an
     * empty result just closes the loading dialog.
     */
    private fun leaveCollaboration() {
        Helper.sendFirebaseEvent(this, "quiz_control_clicked_leave_collaboration")
        boxLoadingDialog.show()
        val leaveBody = LeaveCollaborationQuiz()
        leaveBody.quizId = quiz.id
        leaveBody.userId = UserRepository.getUserAccountEmail(this)
        viewModel.leaveCollaborationQuiz(leaveBody).enqueue(object : Callback<FavouriteResult> {
            override fun onResponse(
                call: Call<FavouriteResult>,
                response: Response<FavouriteResult>
            ) {
                boxLoadingDialog.dismiss()
                if (response.isSuccessful) {
                    val result = response.body()?.result
                    if (!result.isNullOrEmpty()) {
                        viewModel.deleteQuizOffline(quiz.id)
                        finish()
                    }
                } else {
                    Toast.makeText(
                        this@NewQuizControlActivity,
                        R.string.server_error_alert,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<FavouriteResult>, t: Throwable) {
                boxLoadingDialog.dismiss()
                Toast.makeText(
                    this@NewQuizControlActivity,
                    R.string.server_error_alert,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Shows the collaboration panel and swaps in CollaborateQuizSettings. Static flags on
     * QuizBuilderActivity are set first. isOwnerForm compares emails ignoring case, while the
     * collaborator lookup below is case-sensitive.
     */
    private fun showCollaborate() {
        binding.layoutCollaborate.root.slideUp()
        QuizBuilderActivity.isEditForm = true
        QuizBuilderActivity.isDuplicateForm = false
        QuizBuilderActivity.isOwnerForm =
            quiz.userId != null && quiz.userId.equals(UserRepository.getUserAccountEmail(this), true)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val collaborateFragment = CollaborateQuizSettings()
        val bundle = Bundle()
        val collaborators = quiz.collaborators?.find {
            UserRepository.getUserAccountEmail(this).equals(it.userId, false)
        }
        // INTENT_IS_OWNER is true for role 2 and for users who are not collaborators, and false
        // for roles 0 and 1. A role outside 0 to 2 leaves the key unset.
        if (collaborators != null) {
            when (collaborators.role) {
                0 -> {
                    bundle.putBoolean("INTENT_IS_OWNER", false)
                }
                1 -> {
                    bundle.putBoolean("INTENT_IS_OWNER", false)
                }
                2 -> {
                    bundle.putBoolean("INTENT_IS_OWNER", true)
                }
            }
        } else {
            bundle.putBoolean("INTENT_IS_OWNER", true)
        }
        collaborateFragment.arguments = bundle
        fragmentTransaction.replace(
            binding.layoutCollaborate.myFrame.id,
            collaborateFragment
        )

        // The frame is made clickable and focusable while the panel is open. Both back paths undo
        // this.
        binding.layoutCollaborate.myFrame.isClickable = true
        binding.layoutCollaborate.myFrame.isFocusable = true
        binding.layoutCollaborate.txtToolbarTitle.text = quiz.welcomeScreen?.title
        fragmentTransaction.commit()
    }

    /**
     * Back closes the collaboration panel first, if it is visible. Otherwise the default back
     * action runs.
     */
    override fun onBackPressed() {
        if (binding.layoutCollaborate.root.isVisible) {
            binding.layoutCollaborate.root.slideDown()
            binding.layoutCollaborate.myFrame.isClickable = false
            binding.layoutCollaborate.myFrame.isFocusable = false
        } else super.onBackPressed()
    }

    /**
     * Makes the view visible, then slides it from one view-height below to its own place over 250
     * ms. fillAfter keeps the final position.
     */
    private fun View.slideUp() {

        this.visibility = View.VISIBLE
        val animate = TranslateAnimation(0F, 0F, this.height.toFloat(), 0F)
        animate.duration = 250
        animate.fillAfter = true
        this.startAnimation(animate)
    }

    /**
     * Visibility becomes GONE right after the 250 ms slide down starts.
     */
    fun View.slideDown() {
        val animate = TranslateAnimation(0F, 0F, 0F, this.height.toFloat())
        animate.duration = 250
        this.startAnimation(animate)
        this.visibility = View.GONE
    }

    /**
     * The dialog binding is local and shadows the activity's binding field. The dialog is shown
     * before its controls are wired.
     */
    private fun showQuickQuizSettings() {
        val builder = AlertDialog.Builder(this)
        val binding =
            LayoutInflateTorrafenQuizQuickSettingBinding.inflate(layoutInflater)
        builder.setView(binding.root)
        val alertDialog = builder.create()
        alertDialog.show()
        setSettingsUI(binding, alertDialog)
    }

    /**
     * Both back and cancel only close the dialog. Save changes the settings and sends them.
     */
    private fun setSettingsUI(
        binding: LayoutInflateTorrafenQuizQuickSettingBinding,
        alertDialog: AlertDialog
    ) {
        binding.btnTorrafenFormSettingBack.setOnClickListener {
            alertDialog.dismiss()
        }
        binding.buttonQuizQuickSettingCancel.setOnClickListener {
            alertDialog.dismiss()
        }
        // Reads the activity's quiz field, not the value passed in. Each emission while the dialog
        // is open overwrites the checkboxes, including ticks the user has not saved yet.
        val quizObserver = Observer<Quiz> {
            Log.d("QuizDataCheck", quiz.toString())
            // The LimitResponse checkbox maps to allowMultipleSubmit.
            binding.checkboxTorrafenLimitResponse.isChecked =
                quiz.setting?.allowMultipleSubmit == true
            binding.checkboxTorrafenViewSummary.isChecked =
                quiz.setting?.allowSummaryView == true
            binding.checkboxTorrafenShowCorrectAnswer.isChecked =
                quiz.setting?.isShowCorrectAnswer == true
            binding.checkboxTorrafenNumberQuestion.isChecked =
                quiz.setting?.showQuestionNumber == true
            binding.checkboxTorrafenShuffleQuestion.isChecked =
                quiz.setting?.isShuffled == true
        }
        // Tied to this activity's lifecycle, and removed when the dialog is dismissed. Reopening
        // the dialog therefore doesn't leave older observers behind.
        quizLiveData.observe(this, quizObserver)
        alertDialog.setOnDismissListener { quizLiveData.removeObserver(quizObserver) }
        // The settings object is changed in place before the request is made. If the server
        // rejects them, the in-memory quiz gets its earlier values back. If setting is null,
        // nothing changes and the body carries null.
        binding.buttonQuizQuickSettingSave.setOnClickListener {
            val saved = quiz.setting?.copy()
            quiz.setting?.allowMultipleSubmit = binding.checkboxTorrafenLimitResponse.isChecked
            quiz.setting?.allowSummaryView = binding.checkboxTorrafenViewSummary.isChecked
            quiz.setting?.isShowCorrectAnswer = binding.checkboxTorrafenShowCorrectAnswer.isChecked
            quiz.setting?.showQuestionNumber = binding.checkboxTorrafenNumberQuestion.isChecked
            quiz.setting?.isShuffled = binding.checkboxTorrafenShuffleQuestion.isChecked
            updateSettings(alertDialog, saved)
        }
    }

    /**
     * Same pattern as setQuizStatus: old observers are dropped and the earlier result is ignored.
     * LOADING is also skipped here, because this flow shows no loading dialog.
     */
    private fun updateSettings(alertDialog: AlertDialog, saved: Setting?) {
        val body = QuizQuickSettingsBody(quiz.id, quiz.setting)
        viewModel.updateQuickSettings(body, authStr)
        viewModel.getUpdateQuickSettings().removeObservers(this)
        // A new observer first gets the previous request's result, which must not confirm this one.
        val previous = viewModel.getUpdateQuickSettings().value
        viewModel.getUpdateQuickSettings().observe(this) {
            if (it === previous || it.status == Status.LOADING) return@observe
            // On success the settings are stored locally and the dialog closes. If setting is
            // null, the let block is skipped and the dialog stays open.
            if(it.data?.result == true) {
                quiz.setting?.let { setting ->
                    viewModel.updateQuizSettingsOffline(setting, quiz.id)
                    alertDialog.dismiss()
                }
            } else {
                // Any result that is not true puts the copy taken before the edit back on the
                // quiz, shows connection_failed and closes the dialog.
                quiz.setting = saved
                Snackbar.make(binding.root, getString(R.string.connection_failed), Snackbar.LENGTH_SHORT).show()
                alertDialog.dismiss()
            }
        }
    }

    /**
     * Opens the builder in edit mode only when online. Reaching this past the draft alert skips
     * the published and answers checks.
     */
    fun callEditQuizActivity(quiz: Quiz) {
        if (Helper.isDeviceOnline(this)) {
            val intent =
                Intent(
                    this,
                    QuizBuilderActivity::class.java
                )
            intent.putExtra("INTENT_FORM_ID", quiz.id)
            intent.putExtra("INTENT_EDIT_FORM", true)
            // The owner check ignores case. If it fails, collaborator role 2 still counts as
            // owner, roles 0 and 1 don't, and a non-collaborator gets false, unlike
            // showAnswersActivity and showCollaborate.
            if (quiz.userId != null && quiz.userId
                    .equals(UserRepository.getUserAccountEmail(this), true)
            ) {
                intent.putExtra("INTENT_IS_OWNER", true)
            } else {
                val collaborators = quiz.collaborators?.find {
                    UserRepository.getUserAccountEmail(this).equals(it.userId, false)
                }
                if (collaborators != null) {
                    when (collaborators.role) {
                        0 -> {
                            intent.putExtra("INTENT_IS_OWNER", false)
                        }
                        1 -> {
                            intent.putExtra("INTENT_IS_OWNER", false)
                        }
                        2 -> {
                            intent.putExtra("INTENT_IS_OWNER", true)
                        }
                    }
                } else {
                    intent.putExtra("INTENT_IS_OWNER", false)
                }
            }
            val json = Gson().toJson(quiz)
            intent.putExtra("INTENT_FORM_DATA", JSONObject(json).toString())
            if (quiz.responseCount != null) {
                try {
                    // A non-null Int is boxed, and the box is Serializable, so the cast succeeds.
                    intent.putExtra(
                        "INTENT_FORM_RESPONSE_COUNT",
                        quiz.responseCount as Serializable
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            Helper.sendFirebaseEvent(this, "SH_home_edit")
            startActivity(intent)
        } else Snackbar.make(
            binding.root,
            getString(R.string.no_connection),
            Snackbar.LENGTH_SHORT
        ).show()
    }

    /**
     * Shares the same URL that preview uses, then clears the launch flag so initUI won't show the
     * dialog again.
     */
    private fun triggerQuizShare() {
        showFormShareDialog(
            if (quiz.isQuiz == true) AppConstants.QUIZ_BASE_URL + "/id/" + quiz.id
            else AppConstants.SURVEY_HEART_URL + "/form/" + quiz.id)
        intent.putExtra("INTENT_SHOW_SHARE_OPTION", false)
    }

    /**
     * The only caller passes a concatenated string, which is never null, so the non-null assertion
     * holds.
     */
    private fun showFormShareDialog(formLink: String?) {
        Helper.sendFirebaseEvent(this, "SH_form_share_control")
        val formShareDialog = TorraFenShareDialog(this, true, this)
        formShareDialog.setFormLink(formLink!!)
        formShareDialog.setQuizData(quiz)
        formShareDialog.show()
    }

    /**
     * Published quizzes aren't opened for editing from here. The positive button duplicates the
     * quiz instead, and cancel only closes the alert.
     */
    private fun showQuizPublishedAlert() {
        val pictureStyleModel = PictureStyleModel()
        val dialog = PictureCardStyleDialog(this, pictureStyleModel)
        val pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
                val json = Gson().toJson(quiz)
                callDuplicateQuizActivity(JSONObject(json))
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }
        }
        pictureStyleModel.title = this.getString(R.string.quiz_published).uppercase()
        pictureStyleModel.imageId = R.drawable.ic_round_selected_white
        pictureStyleModel.message =
            this.getString(R.string.quiz_published_alert_before_edit_message)
        pictureStyleModel.negativeButtonText = getString(R.string.cancel)
        pictureStyleModel.positiveButtonText = getString(R.string.duplicate_quiz)
        pictureStyleModel.pictureCardClickListener = pictureCardClickListener
        dialog.show()
        Helper.sendFirebaseEvent(this, "quiz_published_alert")

    }

    /**
     * Serializes the draft with Gson and opens the builder in draft mode. getString("key") throws
     * JSONException if the key is missing; that is caught and printed, and nothing opens.
     */
    fun callDraftFormBuilderActivity() {
        try {
            val intent = Intent(this, QuizBuilderActivity::class.java)
            intent.putExtra("INTENT_DRAFT_FORM", true)
            val json = Gson().toJson(draft)
            val jsonObject = JSONObject(json)
            intent.putExtra("INTENT_FORM_ID", draft.key)
            intent.putExtra("DRAFT_KEY", jsonObject.getString("key"))
            intent.putExtra("INTENT_FORM_DATA", jsonObject.toString())
            // FORM_TYPE is added only when is_quiz exists and is true. Otherwise the extra is left
            // out.
            if (jsonObject.has("is_quiz") && jsonObject.getBoolean("is_quiz")) {
                intent.putExtra("FORM_TYPE", "QUIZ")
            }
            startActivity(intent)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Continue-edit opens the saved quiz in the editor. The negative button, "go to draft", opens
     * the local draft instead.
     */
    private fun showOverRideDraftDataAlert() {
        val pictureStyleModel = PictureStyleModel()
        val dialog = PictureCardStyleDialog(this, pictureStyleModel)
        val pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
                callEditQuizActivity(quiz)
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
                callDraftFormBuilderActivity()
            }
        }
        pictureStyleModel.title = this.getString(R.string.warning)
        pictureStyleModel.imageId = R.drawable.ic_warning_white_vector
        pictureStyleModel.message = this.getString(R.string.editing_quiz_override)
        pictureStyleModel.negativeButtonText = this.getString(R.string.go_to_draft)
        pictureStyleModel.positiveButtonText = this.getString(R.string.continue_edit)
        pictureStyleModel.pictureCardClickListener = pictureCardClickListener
        dialog.show()
    }

    /**
     * The positive button opens the answers screen, not the editor, so a quiz that already has
     * answers is not edited along this path.
     */
    private fun showQuizEditAlert() {
        val pictureStyleModel = PictureStyleModel()
        val dialog = PictureCardStyleDialog(this, pictureStyleModel)
        val pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
                showAnswersActivity(quiz)
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }
        }
        pictureStyleModel.title = this.getString(R.string.quiz_has_answers).uppercase()
        pictureStyleModel.imageId = R.drawable.ic_warning_white_vector
        pictureStyleModel.message = getString(R.string.quiz_has_answer_alert_message)
        pictureStyleModel.negativeButtonText = getString(R.string.cancel)
        pictureStyleModel.positiveButtonText = getString(R.string.view_answers)
        pictureStyleModel.pictureCardClickListener = pictureCardClickListener
        dialog.show()
    }

    /**
     * Owner and mark-edit flags: role 0 gets neither, role 1 gets mark editing only, and role 2 or
     * a non-collaborator gets both. The current form id is stored before the screen opens.
     */
    fun showAnswersActivity(quiz: Quiz) {
        Helper.sendFirebaseEvent(this, "SH_home_responses")
        val arrayDataAnswer = Helper.getOfflineResponseList(this, quiz.id)
        // A null responseCount counts as zero. Answers open when either the server
        // count or the offline response list is positive.
        if ((quiz.responseCount ?: 0) <= 0 && arrayDataAnswer.length() <= 0) {
            Snackbar.make(
                binding.root,
                getString(R.string.no_response),
                Snackbar.LENGTH_SHORT
            ).show()
        } else {
            val intent =
                Intent(this, AnswerAnalyzeActivityKotlin::class.java)
            UserRepository.setCurrentFormID(this, quiz.id)
            val collaborators = quiz.collaborators?.find {
                UserRepository.getUserAccountEmail(this).equals(it.userId, false)
            }
            if (collaborators != null) {
                when (collaborators.role) {
                    0 -> {
                        intent.putExtra("INTENT_IS_OWNER", false)
                        intent.putExtra("INTENT_EDIT_MARKS", false)
                    }
                    1 -> {
                        intent.putExtra("INTENT_IS_OWNER", false)
                        intent.putExtra("INTENT_EDIT_MARKS", true)
                    }
                    2 -> {
                        intent.putExtra("INTENT_IS_OWNER", true)
                        intent.putExtra("INTENT_EDIT_MARKS", true)
                    }
                }
            } else {
                intent.putExtra("INTENT_IS_OWNER", true)
                intent.putExtra("INTENT_EDIT_MARKS", true)
            }
            intent.putExtra("INTENT_FORM_DATA", quiz.toString())
            intent.putExtra("INTENT_FORM_ID", quiz.id)
            intent.putExtra("FORM_TITLE", quiz.welcomeScreen?.title)
            startActivity(intent)
            // After the answers screen opens, the new-responses badge and the offline-sync button
            // are hidden.
            binding.txtFormResponseCountNewNotification.visibility = View.GONE
            binding.btnFormOfflineResponsesSync.visibility = View.GONE
        }
    }

    /**
     * Opens the builder with both the edit and duplicate flags, the current quiz id and the given
     * JSON. Offline, it only shows a message.
     */
    fun callDuplicateQuizActivity(quizJSON: JSONObject) {
        if (Helper.isDeviceOnline(this)) {
            val intent =
                Intent(this, QuizBuilderActivity::class.java)
            intent.putExtra("INTENT_FORM_ID", quiz.id)
            intent.putExtra("INTENT_EDIT_FORM", true)
            intent.putExtra("INTENT_DUPLICATE_FORM", true)
            intent.putExtra("INTENT_FORM_DATA", quizJSON.toString())
            startActivity(intent)
        } else Snackbar.make(
            binding.root,
            getString(R.string.no_connection),
            Snackbar.LENGTH_SHORT
        ).show()
    }

    /**
     * The positive button shows the loading dialog and starts deletion. The button colour is set
     * after show().
     */
    private fun showDeleteAlert(formId: String?) {
        val pictureStyleModel = PictureStyleModel()
        pictureStyleModel.title = getString(R.string.delete)
        pictureStyleModel.message = getString(R.string.delete_quiz_alert)
        pictureStyleModel.positiveButtonText = getString(R.string.delete)
        pictureStyleModel.negativeButtonText = getString(R.string.cancel)
        pictureStyleModel.imageId = R.drawable.ic_delete_vector
        val dialog = PictureCardStyleDialog(this, pictureStyleModel)
        val pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                try {
                    boxLoadingDialog.setLoadingMessage(getString(R.string.deleting))
                    boxLoadingDialog.show()
                    deleteFormServerCall(formId)
                    dialog.dismiss()
                } catch (exception: JSONException) {
                    exception.printStackTrace()
                }
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }
        }
        pictureStyleModel.pictureCardClickListener = pictureCardClickListener
        dialog.show()
        dialog.setPositiveButtonColor(Color.parseColor("#f44336"))
    }

    /**
     * The non-null assertion holds because the only caller passes quiz.id. LOADING does nothing,
     * because the caller already showed the loading dialog.
     */
    private fun deleteFormServerCall(formId: String?) {
        viewModel.deleteQuiz(formId!!, authStr)
        viewModel.getDeleteQuizResponse().removeObservers(this)
        viewModel.getDeleteQuizResponse().observe(this) { it ->
            when (it.status) {
                Status.LOADING -> {
                }
                Status.SUCCESS -> {
                    // Quiz observers are removed before leaving, so a change to the local record
                    // can't run initUI again. The back button's click then calls finish.
                    quizLiveData.removeObservers(this)
                    Snackbar.make(
                        binding.root,
                        getString(R.string.deleting),
                        Snackbar.LENGTH_SHORT
                    ).show()
                    boxLoadingDialog.dismiss()
                    binding.btnFormOptionBack.performClick()
                }
                Status.ERROR -> {
                    Snackbar.make(
                        binding.root,
                        getString(R.string.connection_failed),
                        Snackbar.LENGTH_SHORT
                    ).show()
                    boxLoadingDialog.dismiss()
                }
            }
        }
    }

    /**
     * Offers to duplicate the quiz as a way past the response limit. Close only dismisses the
     * alert.
     */
    private fun showAnswersLimitReachedAlert() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.response_limit_reached)
            setMessage(R.string.response_limit_reached_alert)
            setPositiveButton(R.string.duplicate_form) { dialog, _ ->
                dialog.dismiss()
                val json = Gson().toJson(quiz)
                callDuplicateQuizActivity(JSONObject(json))
            }
            setNegativeButton(R.string.close) { dialog, _ ->
                dialog.dismiss()
            }
            show()
            Helper.sendFirebaseEvent(this@NewQuizControlActivity, "quiz_response_limit_alert")
        }
    }

    /**
     * ShowCollaborateInterface callback. It opens the same panel as the collaborate button.
     */
    override fun onShowCollab() {
        showCollaborate()
    }
}
