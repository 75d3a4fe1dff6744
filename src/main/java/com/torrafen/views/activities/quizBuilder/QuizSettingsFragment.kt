/*
 * Builds the quiz settings screen: each checkbox and text field is loaded from the activity-scoped
 * QuizBuilderViewModel and writes its changes straight back into it. The toolbar buttons only
 * raise navigation flags on that view model. The logo flow runs showLogoDialog, then
 * callImageChooserIntent (asking for storage permission first if needed), then the gallery result,
 * then handleLogoUpload, which previews, compresses and uploads the image behind a loading dialog.
 * Quiz duration is picked in a time-picker dialog and formatted by setDurationText. Initial
 * checkbox states are assigned before their listeners are attached, so restoring saved state fires
 * no callbacks.
 */
package com.torrafen.views.activities.quizBuilder

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.torrafen.R
import com.torrafen.databinding.FragmentQuizSettingsBinding
import com.torrafen.utils.AWSHelper
import com.torrafen.utils.Helper
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.TorraFenLogoDialogKotlin
import com.torrafen.views.interfaces.ILogoDialogButtonListener

import java.io.File

import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps no settings of its own: every value shown comes from settingsViewModel and goes back into
 * it, so the settings outlive this fragment's view for as long as the activity lives.
 */
class QuizSettingsFragment : Fragment() {

    private var _binding: FragmentQuizSettingsBinding?=null
    /**
     * Non-null access to _binding, valid only between onCreateView and onDestroyView; reading it
     * outside that window throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so every fragment of that activity that asks for
     * QuizBuilderViewModel gets this same instance.
     */
    private val settingsViewModel: QuizBuilderViewModel by activityViewModels()
    private lateinit var awsHelper: AWSHelper
    /**
     * Replaced by a new dialog on each showLogoDialog call and kept so handleLogoUpload can show
     * the picked image in the dialog that is still open.
     */
    private var logoImageDialog: TorraFenLogoDialogKotlin? = null
    /**
     * Registered in onCreateView; null until then, which is why it is launched with a safe call.
     */
    var imageSelectResultLauncher: ActivityResultLauncher<Intent>?=null //For select image from gallery
    var requestMultiplePermissions: ActivityResultLauncher<Array<String>>? = null
    /**
     * Created in initUI and reused for every upload; handleLogoUpload only rebuilds it if it is
     * somehow still null.
     */
    private var boxLoadingDialog: BoxLoadingDialog? = null
    private var transferUtility: TransferUtility? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before initUI, which reads binding throughout.
        _binding=FragmentQuizSettingsBinding.inflate(inflater, container, false);
        awsHelper = AWSHelper(requireActivity())
        initUI()

        // A result whose Intent is null (for example a cancelled pick) is ignored; only a returned
        // Intent reaches handleLogoUpload.
        imageSelectResultLauncher =registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            it.data?.let{data ->
                handleLogoUpload(data)
            }
        }

        // The chooser opens only when the write-permission entry is exactly true; a false or
        // missing entry both lead to the toast.
        requestMultiplePermissions = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions: Map<String, Boolean?> ->
            if (permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true) {
                callImageChooserIntent()
            } else {
                Toast.makeText(context, getString(R.string.permission_required), Toast.LENGTH_SHORT).show()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is not held while the fragment itself
        // lives on.
        _binding = null
    }

    private fun callImageChooserIntent() {
        // Asks Helper whether reading storage is allowed; if not, the permission request is
        // launched and its callback calls this method again once granted.
        if (Helper.isStorageReadPermitted(context)) {
            val intent = Intent()
            intent.type = "image/*"
            // ACTION_PICK with an image MIME type lets the user pick one image; the chosen Uri
            // comes back as the result Intent's data.
            intent.action = Intent.ACTION_PICK
            imageSelectResultLauncher?.launch(intent)
        } else {
            requestMultiplePermissions?.launch(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            }
    }

    private fun handleLogoUpload(data: Intent) {
        // A returned Intent without a data Uri skips the whole upload.
        val selectedImageUri: Uri? = data.data
        if(selectedImageUri!=null){
            // The preview is set only while the logo dialog is on screen; a dismissed dialog is
            // left untouched.
            logoImageDialog?.let { logoDialog ->
                if (logoDialog.isShowing) {
                    logoDialog.setLogoImage(selectedImageUri)

                }
            }
            if (boxLoadingDialog == null) {
                boxLoadingDialog = BoxLoadingDialog(requireActivity())
            }
            // The same loading dialog is shown for the whole upload and is dismissed by the
            // transfer listener below.
            boxLoadingDialog!!.setLoadingMessage(getString(R.string.uploading))
            boxLoadingDialog!!.show()
            // Compress Logo Image to upload
            val filePath = Helper.compressImage(context, selectedImageUri, 200, -1, Bitmap.CompressFormat.PNG)
            // The path comes from Helper.compressImage, which writes a PNG copy of the picked
            // image for upload.
            val compressedLogoFile = File(filePath)
            // AWSHelper runs the transfer; these callbacks report its progress and outcome.
            awsHelper.uploadLogoToS3(compressedLogoFile, object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState) {
                    // Only the COMPLETED state dismisses the loader here; other state changes
                    // leave it showing.
                    if (TransferState.COMPLETED == state) {
                        boxLoadingDialog!!.dismiss()
                    }
                }

                // Progress is not shown; the loading dialog only carries the uploading message.
                override fun onProgressChanged(
                    id: Int,
                    bytesCurrent: Long,
                    bytesTotal: Long
                ) {}

                override fun onError(id: Int, ex: Exception) {
                    println("error")
                    println(ex)
                    boxLoadingDialog!!.dismiss()
                    // The context check keeps the toast from running once the fragment is
                    // detached, since the upload can finish after the user leaves.
                    context?.let {
                        Toast.makeText(it, it.getString(R.string.no_connection), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    private fun initUI(){
        // Created here so the loading dialog exists before any upload starts.
        boxLoadingDialog = BoxLoadingDialog(requireActivity())
        with(binding.settingsLay){

            //SettingsFragment Back button
            btnTorrafenFormSettingBack.setOnClickListener{
                // None of these four buttons navigates by itself; each only sets a flag on the
                // shared view model.
                settingsViewModel.navigateToBuilder.value=true
            }

            //Edit theme button
            buttonBuilderSettingChooseTheme.setOnClickListener{
                settingsViewModel.navigateToThemes.value=true
            }

            //Preview button
            buttonTorrafenFormSettingPreview.setOnClickListener {
                settingsViewModel.navigateToPreview.value=true
            }

            //Submit Survey button
            buttonTorrafenFormSettingSubmit.setOnClickListener{
                settingsViewModel.navigateToSubmit.value=true
            }

            //Add Logo
            buttonBuilderSettingLogo.setOnClickListener {
                showLogoDialog()
            }
            //Show logo
            checkboxTorrafenShowLogo.isChecked=settingsViewModel.isShowLogo
            // Checking the box does not store true; it opens the logo dialog, whose Done button
            // stores it, and whose dismiss listener puts the box back to the stored value if the
            // user leaves without Done.
            checkboxTorrafenShowLogo.setOnCheckedChangeListener { _, isChecked ->
                if(isChecked){
                    if (!settingsViewModel.isShowLogo) {
                        showLogoDialog()
                    }
                }
                else{
                    settingsViewModel.isShowLogo = false
                }
            }

            //Show Welcome Screen
            checkboxTorrafenWelcomePage.isChecked=settingsViewModel.isShowWelcomeScreen
            // The start-button text field is shown only while the welcome screen is enabled,
            // matching what the listener below does on each toggle.
            if(settingsViewModel.isShowWelcomeScreen){
                linearLayoutStartButtonTextContainer.visibility=View.VISIBLE
            }
            else
                linearLayoutStartButtonTextContainer.visibility=View.GONE
            checkboxTorrafenWelcomePage.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.isShowWelcomeScreen=isChecked
                if (isChecked){
                    // An empty start text is replaced by the default string before it is shown, so
                    // enabling the welcome page never shows a blank button label.
                    if(settingsViewModel.startButtonText.isNullOrEmpty())
                        settingsViewModel.startButtonText= getString(R.string.start)
                    edtWelcomePageStartButtonText.setText(settingsViewModel.startButtonText)
                    linearLayoutStartButtonTextContainer.visibility=View.VISIBLE
                }
                else linearLayoutStartButtonTextContainer.visibility=View.GONE
            }

            //Start Button Text for WelcomeScreen
            if(settingsViewModel.startButtonText.isNullOrEmpty()) settingsViewModel.startButtonText= getString(R.string.start)
            // The text is set before the watcher is added, so this first fill does not call
            // afterTextChanged.
            edtWelcomePageStartButtonText.setText(settingsViewModel.startButtonText)
            edtWelcomePageStartButtonText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Clearing the field stores the default start text rather than an empty one,
                    // so the view model never holds a blank label, even though the field shows
                    // empty.
                    if (s.isNullOrEmpty()) {
                        settingsViewModel.startButtonText= getString(R.string.start)
                    }else{
                        settingsViewModel.startButtonText=s.toString()
                    }
                }
            })

            //Limit Response to One
            checkboxTorrafenLimitResponse.isChecked=settingsViewModel.allowMultipleResponses
            // This listener is replaced further down by one that does the same thing.
            checkboxTorrafenLimitResponse.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.allowMultipleResponses=isChecked
            }

            //Allow View Summary
            checkboxTorrafenViewSummary.isChecked=settingsViewModel.isSummaryViewEnabled
            // Toggling the summary also shows or hides the correct-answer card, which only makes
            // sense while the summary is enabled.
            checkboxTorrafenViewSummary.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.isSummaryViewEnabled=isChecked
                if(isChecked){
                    showCorrectAnsCard.visibility=View.VISIBLE
                }else{
                    showCorrectAnsCard.visibility=View.GONE
                }
            }
            // Sets the card's starting visibility to match the restored summary flag.
            if(settingsViewModel.isSummaryViewEnabled)  showCorrectAnsCard.visibility= View.VISIBLE

            else showCorrectAnsCard.visibility=View.GONE


            //Show Question Numbers
            checkboxTorrafenNumberQuestion.isChecked=settingsViewModel.isQuestionNumberEnabled
            checkboxTorrafenNumberQuestion.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.isQuestionNumberEnabled=isChecked
            }

            //Show Correct Answer
            checkboxTorrafenShowCorrectAnswer.isChecked=settingsViewModel.isShowCorrectAnswerEnabled

            //Shuffle Questions
            checkboxTorrafenShuffleQuestion.isChecked=settingsViewModel.isQuestionShuffleEnabled
            checkboxTorrafenShuffleQuestion.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.isQuestionShuffleEnabled=isChecked
            }
            // userInfo may be null; the safe calls then skip every write and the field starts
            // empty.
            if (settingsViewModel.userQuizData.userInfo?.userInfo1.isNullOrEmpty()) {
                // A missing first field label defaults to the name string, so this field always
                // has a label when userInfo exists.
                settingsViewModel.userQuizData.userInfo?.userInfo1=getString(R.string.name)
            }
            edtTorrafenUserInfo1.setText(settingsViewModel.userQuizData.userInfo?.userInfo1)
            edtTorrafenUserInfo1.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Nothing to do
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Nothing to do
                }

                override fun afterTextChanged(s: Editable?) {
                    // As with the start text, an empty field stores the default name label instead
                    // of an empty string.
                    if (s.isNullOrEmpty()) {
                        settingsViewModel.userQuizData.userInfo?.userInfo1 =
                            getString(R.string.name)
                    } else {
                        settingsViewModel.userQuizData.userInfo?.userInfo1 =
                            s.toString()
                    }
                }
            })
            // For the optional second and third fields an empty stored value means switched off:
            // unchecked box and disabled text field.
            if (
                settingsViewModel.userQuizData.userInfo?.userInfo2.isNullOrEmpty()) {
                checkboxTorrafenUserInfo2.isChecked=false
                edtTorrafenUserInfo2.isEnabled=false
            } else {
                checkboxTorrafenUserInfo2.isChecked=true
                edtTorrafenUserInfo2.isEnabled=true
                edtTorrafenUserInfo2.setText(settingsViewModel.userQuizData.userInfo?.userInfo2)
            }

            // Turning the box on restores the stored label or falls back to the email default; the
            // setText then also fires the watcher below, which writes the same value back.
            checkboxTorrafenUserInfo2.setOnCheckedChangeListener { buttonView, isChecked ->
                edtTorrafenUserInfo2.isEnabled=isChecked
                if (isChecked) {
                    if (settingsViewModel.userQuizData.userInfo?.userInfo2.isNullOrEmpty()) {
                        settingsViewModel.userQuizData.userInfo?.userInfo2 = getString(R.string.email)
                    }
                    edtTorrafenUserInfo2.setText(settingsViewModel.userQuizData.userInfo?.userInfo2)
                } else {
                    // Storing an empty string is what the check above reads as off on the next
                    // load; the text field keeps its old text, only disabled.
                    settingsViewModel.userQuizData.userInfo?.userInfo2=""
                }
            }

            edtTorrafenUserInfo2.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Nothing to do
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Nothing to do
                }

                // An empty field falls back to the email default while the box is on, so an
                // enabled field never stores an empty label.
                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) {
                        settingsViewModel.userQuizData.userInfo?.userInfo2 =
                            getString(R.string.email)
                    } else {
                        settingsViewModel.userQuizData.userInfo?.userInfo2 =
                            s.toString()
                    }
                }
            })
            // Same on/off-by-emptiness handling as the second field, with the number string as
            // default.
            if (
                settingsViewModel.userQuizData.userInfo?.userInfo3.isNullOrEmpty()) {
                checkboxTorrafenUserInfo3.isChecked=false
                edtTorrafenUserInfo3.isEnabled=false
            } else {
                checkboxTorrafenUserInfo3.isChecked=true
                edtTorrafenUserInfo3.isEnabled=true
                edtTorrafenUserInfo3.setText(settingsViewModel.userQuizData.userInfo?.userInfo3)
            }

            checkboxTorrafenUserInfo3.setOnCheckedChangeListener { buttonView, isChecked ->
                edtTorrafenUserInfo3.isEnabled=isChecked
                if (isChecked) {
                    if (settingsViewModel.userQuizData.userInfo?.userInfo3.isNullOrEmpty()) {
                        settingsViewModel.userQuizData.userInfo?.userInfo3 = getString(R.string.number)
                    }
                    edtTorrafenUserInfo3.setText(settingsViewModel.userQuizData.userInfo?.userInfo3)
                } else {
                    settingsViewModel.userQuizData.userInfo?.userInfo3=""
                }
            }

            edtTorrafenUserInfo3.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Nothing to do
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Nothing to do
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) {
                        settingsViewModel.userQuizData.userInfo?.userInfo3 = getString(R.string.number)
                    } else {
                        settingsViewModel.userQuizData.userInfo?.userInfo3 = s.toString()
                    }
                }
            })
            // Attaching a new listener here replaces the one set earlier on this checkbox; both
            // only copy the checked state into allowMultipleResponses.
            if (settingsViewModel.allowMultipleResponses) {
                checkboxTorrafenLimitResponse.isChecked=true
            }
            checkboxTorrafenLimitResponse.setOnCheckedChangeListener { buttonView, isChecked ->
                settingsViewModel.allowMultipleResponses=isChecked
            }

            // Restores a saved duration: the box is checked before its listener exists, so the
            // picker dialog does not open, and the text is shown only when both hours and minutes
            // are present.
            if(settingsViewModel.userQuizData.duration?.isEnabled==true){
                checkboxTorrafenQuizDuration.isChecked=true
                settingsViewModel.userQuizData.duration?.let { duration ->
                    val hours = duration.hours
                    val minutes = duration.minutes
                    if (hours != null && minutes != null) {
                        setDurationText(hours, minutes)
                    }
                }
            }

            // Checking opens the picker at once; unchecking stores isEnabled false and hides the
            // duration text.
            checkboxTorrafenQuizDuration.setOnCheckedChangeListener { buttonView, isChecked ->
                settingsViewModel.userQuizData.duration?.isEnabled=isChecked
                txtSettingQuizSelectedDuration.visibility = if (isChecked) View.VISIBLE else View.GONE
                if (isChecked) {
                    showDurationSelectionDialog()
                }
            }

            checkboxTorrafenShowCorrectAnswer.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.isShowCorrectAnswerEnabled = isChecked
            }

        }

        // Marks in the shared view model that the settings sheet has been opened.
        settingsViewModel.isSettingSheetOpened = true
    }


    /**
     * Opens a non-cancellable time-picker dialog, used as an hours-and-minutes duration picker
     * rather than a clock time; it closes only through OK (with a non-zero duration) or Cancel.
     */
    private fun showDurationSelectionDialog() {
        val builder=AlertDialog.Builder(requireContext())
        val dialogView:View=layoutInflater.inflate(R.layout.layout_inflate_torrafen_quiz_time_picker,null)
        builder.setView(dialogView)
        val alertDialog=builder.create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        val timePicker=dialogView.findViewById<TimePicker>(R.id.timepicker_quiz_duration)
        // 24-hour mode lets hours run 0 to 23; the picker starts at 0:30 unless an enabled
        // duration already exists.
        timePicker.setIs24HourView(true)
        timePicker.hour = 0
        timePicker.minute = 30
        if(settingsViewModel.userQuizData.duration?.isEnabled==true) {
            settingsViewModel.userQuizData.duration?.let { duration ->
                duration.hours?.let { timePicker.hour = it }
                duration.minutes?.let { timePicker.minute = it }
            }
        }
        dialogView.findViewById<View>(R.id.button_quiz_time_picker_ok).setOnClickListener {
            // Clearing focus makes the picker take a value that is still being typed into its
            // fields before hour and minute are read.
            timePicker.clearFocus()
            setDurationText(timePicker.hour, timePicker.minute)
            // A 0:00 duration hides the duration text and returns without dismissing, so the
            // dialog stays open until a non-zero time or Cancel.
            if(timePicker.hour == 0 && timePicker.minute == 0) return@setOnClickListener

            try {
                val duration = JSONObject()
                duration.put("is_enabled", true)
                duration.put("hours", timePicker.hour)
                duration.put("minutes", timePicker.minute)
                // The picked time goes into the existing duration object; if duration is null
                // nothing is stored, although the text already shows the time.
                settingsViewModel.userQuizData.duration?.apply {
                    hours=timePicker.hour
                    minutes=timePicker.minute
                    isEnabled=true
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            alertDialog.dismiss()
        }

        // Unchecking the duration box fires its listener, which marks the duration disabled and
        // hides the text, undoing the check that opened this dialog.
        dialogView.findViewById<View>(R.id.button_quiz_time_picker_cancel).setOnClickListener {
            alertDialog.dismiss()
            alertDialog.setCancelable(false)
            binding.settingsLay.checkboxTorrafenQuizDuration.isChecked=false
        }

        alertDialog.show()
    }

    /**
     * Formats a duration into the shared text view, using singular unit strings for exactly one
     * hour or one minute.
     */
    private fun setDurationText(hours: Int, minutes: Int) {
        val txtQuizDuration=binding.settingsLay.txtSettingQuizSelectedDuration
        txtQuizDuration.visibility = View.VISIBLE
        txtQuizDuration.text = getString(R.string.time_text)
        txtQuizDuration.append(" : ")
        var minutesText: String = getString(R.string.minutes)
        if (minutes == 1) {
            minutesText = getString(R.string.minute)
        }
        var hoursText: String = getString(R.string.hours)
        if (hours == 1) {
            hoursText = getString(R.string.hour)
        }
        // Examples: 0 h 45 min gives "time : 45 minutes"; 1 h 30 min gives "time : 1 hour 30
        // minutes"; 2 h 0 min gives "time : 2 hours"; 0 h 0 min hides the view.
        if (hours == 0 && minutes > 0) txtQuizDuration.append(minutes.toString() + " " + minutesText) else if (hours > 0) txtQuizDuration.append(hours
            .toString() + " " + hoursText + if (minutes > 0) " " + minutes
            .toString() + " " + minutesText else "") else txtQuizDuration.visibility = View.GONE
    }


    /**
     * Builds a fresh logo dialog each time, wiring its buttons to the image chooser and to the
     * show-logo setting.
     */
    private fun showLogoDialog() {
        val iTorraFenLogoDialogButtonListener: ILogoDialogButtonListener = object : ILogoDialogButtonListener {
            override fun onChangeLogoButtonClicked() {
                // The chooser opens only when the device is online, since a picked image is
                // uploaded right away.
                if (Helper.isDeviceOnline(context)) {
                    callImageChooserIntent()
                } else {
                    Toast.makeText(context, getString(R.string.no_connection),
                        Toast.LENGTH_SHORT).show()
                }
            }

            // Done is the only path that stores isShowLogo as true.
            override fun onDoneButtonClicked() {
                logoImageDialog!!.dismiss()
                settingsViewModel.isShowLogo = true
                binding.settingsLay.checkboxTorrafenShowLogo.isChecked = true
            }
        }
        logoImageDialog = TorraFenLogoDialogKotlin(requireActivity(), iTorraFenLogoDialogButtonListener)
        logoImageDialog?.apply {
            // On any dismissal the checkbox is reset to the stored flag, so closing the dialog
            // without Done unchecks the box again.
            setOnDismissListener {
                this@QuizSettingsFragment.binding.settingsLay.checkboxTorrafenShowLogo.isChecked = settingsViewModel.isShowLogo
            }
            if (!isShowing()) {
                show()
            }
            // Loads the current logo into the dialog from a remote location named by
            // Helper.getLogoFileName.
            setLogoImage(Uri.parse("https://logo-media.example/logos/" + Helper.getLogoFileName(context)))
        }
    }

}
