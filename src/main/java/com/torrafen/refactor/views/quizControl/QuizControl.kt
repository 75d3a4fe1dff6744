/*
 * Shows the control screen for one quiz and routes the user to its actions: edit, duplicate,
 * delete, share, preview, responses, collaborators, favourite, active status and leaving a
 * collaboration. onCreate gives the view model the quiz id from the intent, asks it to load the
 * stored quiz and the draft, and then subscribes to its LiveData. Each emission of quizFromLocal
 * replaces the quiz field and redraws the whole screen through initUI. Network actions publish
 * Resource states: Loading shows the box loading dialog, Error hides it and shows a toast, and
 * Success hides it and runs the follow-up step.
 */
package com.torrafen.refactor.views.quizControl

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutTorraFenQuizControlBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Collaborators
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.AdUtils
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.answers.AnswersActivity
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderContainer
import com.torrafen.refactor.views.collaborator.QuizCollaboratorContainer
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.dialogs.TorraFenShareDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.webviews.WebViewActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/**
 * Hilt injects into this activity, which is how the viewModels delegate below can hand back an
 * injected QuizControlViewModel.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class QuizControl : Hilt_QuizControl(), View.OnClickListener {
    lateinit var binding: LayoutTorraFenQuizControlBinding
    /**
     * Set only by the quizFromLocal observer, so every member that reads quiz depends on that
     * emission having arrived first.
     */
    lateinit var quiz: Quiz
    /**
     * Non-null only when the signed-in account appears in the quiz's collaborator list; onClick
     * and the collaborator layout both branch on it.
     */
    private var collaboratorObject: Collaborators? = null
    private val quizControlViewModel by viewModels<QuizControlViewModel>()
    /**
     * Built lazily on first use and shared by all three Resource observers, so one Loading state
     * shows it and the matching Success or Error hides it.
     */
    private val boxLoadingDialog by lazy {
        BoxLoadingDialog(this)
    }

    /**
     * Subscribes to the view model streams with this activity as lifecycle owner, so callbacks
     * stop once the activity is destroyed.
     */
    private fun addObserver() {
        quizControlViewModel.statusResponse.observe(this, Observer {
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    ExtensionUtils.showShortToast(
                        this,
                        it.message
                            ?: getString(R.string.server_error_alert)
                    )
                }
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // The message depends on quiz.setting?.isActive as it is held in memory when
                    // Success arrives: true shows the deactivated text, anything else shows the
                    // activated text.
                    if (quiz.setting?.isActive == true) {
                        ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.deactivated))
                    } else {
                        ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.activated))
                    }
                }
            }
        })

        quizControlViewModel.favResultQuiz.observe(this, Observer {
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    ExtensionUtils.showShortToast(
                        this,
                        it.message
                            ?: getString(R.string.server_error_alert)
                    )
                }
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    // Success only hides the loader; the favourite icon and label are redrawn by
                    // collaboratorAndFavouriteUI, which runs only when initUI runs again.
                    boxLoadingDialog.dismiss()
                }
            }
        })

        // A null emission is ignored. Each non-null quiz replaces the field and reruns initUI, so
        // labels, visibility, listeners and the status switch are rebuilt from the new data.
        quizControlViewModel.quizFromLocal.observe(this, Observer {
            it?.let {
                quiz = it
                initUI()
            }
        })

        quizControlViewModel.leaveCollaborationResponse.observe(this, Observer {
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    ExtensionUtils.showShortToast(
                        this,
                        it.message
                            ?: getString(R.string.server_error_alert)
                    )
                }
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // A successful leave closes the screen, because the user no longer has access
                    // to the quiz.
                    finish()
                }
            }
        })

    }

    /**
     * Opens the builder on the saved draft of this quiz instead of the stored quiz; used by the
     * draft-override dialog when the user answers no.
     */
    fun callDraftEdit() {
        FirebaseUtils.logEvent(this, "sh_quiz_draft_edit")
        val intent = Intent(this, QuizBuilderContainer::class.java)
        intent.putExtra("INTENT_DRAFT_FORM", true)
        intent.putExtra("INTENT_FORM_ID", quiz.id)
        startActivity(intent)
    }

    /**
     * Opens the builder in edit mode for the stored quiz. Every confirmed edit path ends here, and
     * the ad load runs after the builder has been started.
     */
    fun callEditQuizActivity() {
        val intent = Intent(this, QuizBuilderContainer::class.java)
        intent.putExtra("INTENT_FORM_ID", quiz.id)
        intent.putExtra("INTENT_EDIT_FORM", true)
        startActivity(intent)
        AdUtils.loadAds(this, "quiz_edit")
    }

    /**
     * Registers this activity as the click handler for every action button, which onClick then
     * tells apart by reference. It also fills in the response count and the title, using an empty
     * title when there is no welcome screen.
     */
    private fun clickListeners() {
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
    }

    /**
     * Picks the button set for the viewer. A collaborator sees leave collaboration but no
     * favourite or delete buttons, and a role of 0 also hides edit, settings and status. The owner
     * sees favourite in its add or remove form, chosen by whether dateFavoured is set, and no
     * leave button.
     */
    private fun collaboratorAndFavouriteUI() {
        // The match uses equals with ignoreCase false, so an address that differs only in letter
        // case is not treated as a collaborator.
        collaboratorObject = quiz.collaborators.firstOrNull {
            it.userId.equals(UserRepository.getUserAccountEmail(this), false)
        }
        if (collaboratorObject != null) {
            binding.btnLeaveCollaboration.visibility = View.VISIBLE
            binding.imgFavCircle.visibility = View.GONE
            binding.btnFormFavourite.visibility = View.GONE
            binding.viewFormFavourite.visibility = View.GONE
            binding.btnFormDelete.visibility = View.GONE

            // Collaborators with role 0 cannot edit the quiz or change its settings
            if (collaboratorObject != null && collaboratorObject?.role != null && collaboratorObject?.role == 0) {
                binding.btnFormEdit.visibility = View.GONE
                binding.viewFormEdit.visibility = View.GONE
                binding.btnFormSetting.visibility = View.GONE
                binding.status.visibility = View.GONE
                binding.viewStatus.visibility = View.GONE
            }

        } else {
            // A null or empty dateFavoured counts as not favourited, so the button offers add
            // favourite and the favourite marker is hidden.
            if (!quiz.dateFavoured.isNullOrEmpty()) {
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
    }

    /**
     * Runs only when the device is online. The checks are ordered: an existing draft comes first,
     * then published state, then existing responses. For example, a published quiz with 5
     * responses and no draft gets the published alert, not the responses alert. With none of
     * these, the builder opens directly.
     */
    private fun editQuiz() {
        if (CommonUtils.isDeviceOnline(this)) {
            if (quizControlViewModel.isDraftPresent())
                showOverRideDraftDataAlert()
            else if (quiz.isPublish == true)
                showQuizPublishedAlert()
            else if (quiz.responseCount > 0)
                showQuizEditAlert()
            else
                callEditQuizActivity()
        } else
            ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))

    }

    /**
     * Lets the caller open the share dialog as soon as the screen appears by passing
     * INTENT_SHOW_SHARE_OPTION as true.
     */
    private fun handleIntent() {
        val isShareModeOn = intent.getBooleanExtra("INTENT_SHOW_SHARE_OPTION", false)
        if (isShareModeOn) {
            showQuizShareDialog()
            // Resets the flag on the activity's intent, so a later initUI run triggered by a new
            // quizFromLocal emission does not open the share dialog a second time.
            intent.putExtra("INTENT_SHOW_SHARE_OPTION", false)
        }

    }

    /**
     * Redraws everything that depends on quiz; it is called only from the quizFromLocal observer.
     * The subtitle is the created date, converted from dateCreated as milliseconds. handleIntent
     * runs last, so the share dialog opens over a screen that is already filled in.
     */
    private fun initUI() {
        binding.editText.text = "${getString(R.string.edit)} ${getString(R.string.quiz)}"
        binding.deleteText.text = "${getString(R.string.delete)} ${getString(R.string.quiz)}"

        binding.txtFormControlSubTitle.text = "${getString(R.string.created)}: " + CommonUtils.convertMillisToDateTime(
            this,
            quiz.dateCreated.toLong(), true
        )
        binding.viewQuizSettings.visibility = View.GONE
        collaboratorAndFavouriteUI()
        clickListeners()
        setThumbnailImage()
        switchStatus()
        handleIntent()
    }

    /**
     * Asks for confirmation before leaving. Cancel only closes the dialog. Leave logs the event,
     * closes the dialog and starts the view model call, whose result is handled by the
     * leaveCollaborationResponse observer.
     */
    private fun leaveCollaboration() {
        val model = PictureStyleModel()
        val dialog = PictureCardStyleDialog(this, model)
        model.apply {
            title = getString(R.string.leave_collaboration)
            imageId = R.drawable.ic_warning_white_vector
            message = getString(R.string.leave_collaboration_message)
            negativeButtonText = getString(R.string.cancel)
            positiveButtonText = getString(R.string.leave)
            pictureCardClickListener = object : IPictureCardClickListener {
                override fun triggerNegativeButtonAction() {
                    dialog.dismiss()
                }

                override fun triggerPositiveButtonAction() {
                    FirebaseUtils.logEvent(
                        this@QuizControl,
                        "quiz_control_clicked_leave_collaboration"
                    )
                    dialog.dismiss()
                    quizControlViewModel.leaveCollaboration()

                }

            }
        }
        dialog.show()
    }

    /**
     * Chooses the header image from quiz.theme. A value starting with http, matched
     * case-sensitively, is loaded as a full URL with a loading placeholder and a fallback
     * drawable. The two named themes map to bundled drawables.
     */
    private fun setThumbnailImage() {
        val imgView = binding.imgFormControlHeaderImage
        if (quiz.theme.startsWith("http", false)) {
            Picasso
                .get()
                .load(quiz.theme)
                .fit()
                .placeholder(R.drawable.loading)
                .error(R.drawable.classic)
                .centerCrop()
                .into(imgView)
        } else if (quiz.theme == "dark_theme") {
            imgView.setImageResource(R.drawable.dark_mode_icon)
        } else if (quiz.theme == "classic_theme") {
            imgView.setImageResource(R.drawable.classic)
        } else {
            // Any other theme is treated as an image name under the thumbnail path. For example,
            // theme abc.jpg loads IMAGE_PATH_URL + /thumbnail_512_342/abc.jpg, with no placeholder
            // or error drawable.
            Picasso
                .get()
                .load(AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/" + quiz.theme)
                .fit()
                .centerCrop()
                .into(imgView)
        }
    }

    /**
     * Shown when the view model reports a draft. Both buttons open the builder: no continues the
     * existing draft, and yes opens the stored quiz for editing.
     */
    private fun showOverRideDraftDataAlert() {
        val model = PictureStyleModel()
        val dialog = PictureCardStyleDialog(this, model)
        model.apply {
            title = getString(R.string.warning)
            imageId = R.drawable.ic_warning_white_vector
            message = getString(R.string.draft_override)
            negativeButtonText = getString(R.string.no)
            positiveButtonText = getString(R.string.yes)
            pictureCardClickListener = object : IPictureCardClickListener {
                override fun triggerNegativeButtonAction() {
                    dialog.dismiss()
                    callDraftEdit()
                }

                override fun triggerPositiveButtonAction() {
                    dialog.dismiss()
                    callEditQuizActivity()
                }
            }
        }
        dialog.show()
    }

    /**
     * Warns that the quiz already has responses before editing; only the edit button goes on to
     * the builder.
     */
    private fun showQuizEditAlert() {
        val model = PictureStyleModel()
        val dialog = PictureCardStyleDialog(this, model)
        model.apply {
            title = getString(R.string.warning).uppercase(Locale.ROOT)
            imageId = R.drawable.ic_warning
            message = getString(R.string.quiz_has_answer_edit_message)
            negativeButtonText = getString(R.string.cancel)
            positiveButtonText = getString(R.string.edit)
            pictureCardClickListener = object : IPictureCardClickListener {
                override fun triggerNegativeButtonAction() {
                    dialog.dismiss()
                }

                override fun triggerPositiveButtonAction() {
                    dialog.dismiss()
                    callEditQuizActivity()
                }
            }
        }
        dialog.show()
    }

    /**
     * Warns that the quiz is published before editing; only continue goes on to the builder.
     */
    private fun showQuizPublishedAlert() {
        val model = PictureStyleModel()
        val dialog = PictureCardStyleDialog(this, model)
        model.apply {
            title = getString(R.string.quiz_published).uppercase(Locale.ROOT)
            imageId = R.drawable.ic_round_selected_white
            message = getString(R.string.quiz_published_alert_edit_message)
            negativeButtonText = getString(R.string.cancel)
            positiveButtonText = getString(R.string.continue_text)
            pictureCardClickListener = object : IPictureCardClickListener {
                override fun triggerNegativeButtonAction() {
                    dialog.dismiss()
                }

                override fun triggerPositiveButtonAction() {
                    dialog.dismiss()
                    callEditQuizActivity()
                }
            }
        }
        dialog.show()
    }

    /**
     * The link shared here is the same quiz URL that viewForm opens: QUIZ_BASE_URL + /id/ + the
     * quiz id.
     */
    private fun showQuizShareDialog() {
        val shareDialog = TorraFenShareDialog(this, true)
        shareDialog.setFormLink(AppConstants.QUIZ_BASE_URL + "/id/" + quiz.id)
        shareDialog.setQuizData(quiz)
        shareDialog.show()
    }

    /**
     * Sets the switch and status badge from setting.isActive, where only an explicit false counts
     * as inactive. A missing setting or a null isActive shows ACTIVE with the switch on. The
     * listener is attached again on every redraw.
     */
    private fun switchStatus() {
        val isActive = quiz.setting?.isActive
        if (isActive == false) {
            binding.switchFormControlStatus.isChecked = false
            binding.txtFormStatus.apply {
                setTextColor(Color.parseColor("#DE0026"))
                text = getString(R.string.inactive).uppercase(Locale.ROOT)
                background = ContextCompat.getDrawable(
                    this@QuizControl,
                    R.drawable.curved_bg_red
                )
            }
        } else {
            binding.switchFormControlStatus.isChecked = true
            binding.txtFormStatus.apply {
                text = getString(R.string.active).uppercase(Locale.ROOT)
                setTextColor(Color.parseColor("#44BB47"))
                background = ContextCompat.getDrawable(
                    this@QuizControl,
                    R.drawable.curved_bg_green
                )
            }
        }
        // The click has already flipped the switch, so isChecked is the requested new state, and
        // it is sent both in the event name and to updateStatus.
        binding.switchFormControlStatus.setOnClickListener {
            if (CommonUtils.isDeviceOnline(this)) {
                FirebaseUtils.logEvent(
                    this,
                    "sh_quiz_control_status_${binding.switchFormControlStatus.isChecked}"
                )
                quizControlViewModel.updateStatus(binding.switchFormControlStatus.isChecked)
            } else {
                // When offline the switch is set back to what was drawn: isActive true or null
                // gives checked, and false gives unchecked.
                ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))
                // Revert the toggle to the state shown above
                binding.switchFormControlStatus.isChecked = (isActive != false)
                return@setOnClickListener
            }
        }
    }

    /**
     * Quizzes with setting.isEmail true open in an external app through ACTION_VIEW. All others
     * open in the in-app WebViewActivity with the share flag set.
     */
    private fun viewForm() {
        val url = AppConstants.QUIZ_BASE_URL + "/id/" + quiz.id
        if (quiz != null && (quiz.setting?.isEmail == true)) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        } else {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("WEB_ACTIVITY_URL", url)
            intent.putExtra("INTENT_CALLED_FROM_SHARE", true)
            startActivity(intent)
        }


    }

    /**
     * Tells the buttons apart by identity against the binding views. Most network actions check
     * connectivity first and show a no-connection snackbar instead; back, share, preview and edit
     * do not.
     */
    override fun onClick(view: View) {
        if (view === binding.btnFormOptionBack || view === binding.layoutCollaborate.imgToolbarNavigation) {
            finish()
        } else if (view === binding.btnFormShare) {
            FirebaseUtils.logEvent(this, "sh_quiz_share_control")
            showQuizShareDialog()
        } else if (view === binding.btnFormFavourite) {
            FirebaseUtils.logEvent(this, "clicked_quiz_add_remove_favourite")
            if (CommonUtils.isDeviceOnline(this)) {
                quizControlViewModel.setQuizAsFavourite()
            } else
                ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))
        } else if (view === binding.btnFormDelete) {
            FirebaseUtils.logEvent(this, "sh_quiz_delete")
            if (CommonUtils.isDeviceOnline(this)) {
                // Confirming removes the quiz through the view model's local delete and closes the
                // screen at once, without waiting for any result. Cancel does nothing.
                QuizUtils.showDeleteAlert(
                    object : IPictureCardClickListener {
                        override fun triggerPositiveButtonAction() {
                            quizControlViewModel.deleteQuizLocally()
                            finish()
                        }

                        override fun triggerNegativeButtonAction() {
                        }

                    },
                    this
                )
            } else
                ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))

        } else if (view === binding.btnFormCollaborate) {
            FirebaseUtils.logEvent(this, "sh_quiz_clicked_collaborator")
            if (CommonUtils.isDeviceOnline(this)) {
                val intent = Intent(this, QuizCollaboratorContainer::class.java)
                intent.putExtra("INTENT_FORM_ID", quiz.id)
                startActivity(intent)
            } else
                ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))

        } else if (view === binding.btnFormEdit) {
            FirebaseUtils.logEvent(this, "sh_quiz_edit")
            // The plan check applies only to collaborators, and only when both ranks are present.
            // For example, a current rank of 1 against a required rank of 2 shows the toast and
            // stops the edit. Equal ranks go on to the next check.
            if (collaboratorObject != null) {
                // Collaborators cannot edit when the owner's plan is below the quiz's required plan
                if (quiz.subscriptionData?.minSubscriptionRequired?.rank != null &&
                    quiz.subscriptionData?.currentSubscription?.rank != null &&
                    quiz.subscriptionData?.currentSubscription?.rank!! < quiz.subscriptionData?.minSubscriptionRequired?.rank!!
                ) {
                        Toast.makeText(this, getString(R.string.quiz_premium_owner_not), Toast.LENGTH_SHORT).show()
                    return
                }
            }

            // This plan check applies to owners and collaborators alike. If it fails, the premium
            // sheet is shown instead of the edit flow.
            if (SubscriptionUtils.canEditQuiz(quiz)) {
                editQuiz()
            } else {
                CommonUtils.premiumBottomSheetDialog(
                    this,
                    getString(R.string.plan_expired_edit_quiz)
                )
            }
        } else if (view === binding.btnFormDuplicate) {
            FirebaseUtils.logEvent(this, "sh_quiz_duplicate")
            if (CommonUtils.isDeviceOnline(this)) {
                // Duplicating uses the same plan check as editing and opens the builder in
                // duplicate mode for this quiz id.
                if (SubscriptionUtils.canEditQuiz(quiz)) {
                    val intent = Intent(this, QuizBuilderContainer::class.java)
                    intent.putExtra("INTENT_FORM_ID", quiz.id)
                    intent.putExtra("INTENT_DUPLICATE_FORM", true)
                    startActivity(intent)
                    AdUtils.loadAds(this, "quiz_duplicate")
                } else
                    CommonUtils.premiumBottomSheetDialog(
                        this,
                        getString(R.string.plan_expired_duplicate_quiz)
                    )
            } else
                ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))
        } else if (view === binding.btnLeaveCollaboration) {
            if (CommonUtils.isDeviceOnline(this))
                leaveCollaboration()
            else
                ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))
        } else if (view === binding.btnFormResponses) {
            if (CommonUtils.isDeviceOnline(this)) {
                // A response count of 0 shows the no-answer snackbar instead of opening the
                // answers screen.
                if (quiz.responseCount > 0) {
                    FirebaseUtils.logEvent(this, "sh_quiz_control_view_responses")
                    val intent = Intent(this, AnswersActivity::class.java)
                    intent.putExtra("INTENT_FORM_ID", quiz.id)
                    startActivity(intent)
                } else
                    ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_answer))
            } else
                ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))

        } else if (view === binding.btnFormPreview) {
            FirebaseUtils.logEvent(this, "sh_quiz_preview")
            viewForm()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws content edge to edge, so the two inset listeners below add the padding the system
        // bars would otherwise cover.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = LayoutTorraFenQuizControlBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The toolbar gets only top padding equal to the status bar height, and its other padding
        // is set to zero.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolBarContainer) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, insets.top, 0, 0)
            windowInsets
        }
        // The root keeps its existing left, top and right padding and takes the bottom system bar
        // height as bottom padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                view.paddingLeft, view.paddingTop,
                view.paddingRight, insets.bottom
            )
            windowInsets
        }
        // The id must be set before the load calls below, because they look up the quiz by this
        // id. A missing extra becomes an empty string.
        quizControlViewModel.id = intent.getStringExtra("INTENT_SELECTED_FORM_DATA") ?: ""
        quizControlViewModel.getLocalQuizById()
        quizControlViewModel.getQuizFromDraft()
        // Observers are attached after the loads are requested; LiveData still delivers the latest
        // value once this activity is started.
        addObserver()
    }
}
