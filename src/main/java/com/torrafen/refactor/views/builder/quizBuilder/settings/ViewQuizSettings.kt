/*
 * Edits the settings of the quiz held by the builder view model: question count, welcome page,
 * passcode, confirmation message, theme, logo and redirect link. onCreateView takes the quiz
 * object from QuizBuilderViewModel, and every listener writes straight into that object's setting
 * and welcomeScreen, so edits land in the shared quiz with no save step here. Premium-gated
 * sections are re-evaluated whenever the subscription LiveData emits. A logo image goes from
 * camera or gallery through a permission launcher, UCrop cropping, compression and an upload
 * through UserAssetsViewModel, whose result reaches the image-selection callback. Redirect links
 * are validated after a typing pause, and their previews are drawn when ogDataResponse succeeds.
 */
package com.torrafen.refactor.views.builder.quizBuilder.settings

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.FragmentViewQuizSettingsBinding
import com.torrafen.databinding.LayoutBottomSheetDialogForImageAttachmentBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.UploadUserAssetResponse
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.builder.UserAssetsViewModel
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderViewModel
import com.torrafen.refactor.views.dialogs.TorraFenImagesDialog
import com.torrafen.refactor.views.interfaces.AddNewImageInterface
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import com.torrafen.refactor.views.interfaces.ImageSelectionInterface
import com.torrafen.refactor.views.monetize.subscriptions.SubscriptionViewModel
import com.yalantis.ucrop.UCrop
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The three view models come from activityViewModels, so they are scoped to the host activity,
 * shared with the other builder screens and kept when this fragment's view is destroyed and
 * recreated.
 */
@AndroidEntryPoint(Fragment::class)
class ViewQuizSettings : Hilt_ViewQuizSettings(){
    /**
     * Holds a value only between onCreateView and onDestroyView. All view access goes through the
     * binding getter, which throws outside that window.
     */
    private var _binding: FragmentViewQuizSettingsBinding? = null
    internal val quizBuilderViewModel: QuizBuilderViewModel by activityViewModels()
    private val subscriptionViewModel: SubscriptionViewModel by activityViewModels()
    private val userAssetsViewModel: UserAssetsViewModel by activityViewModels()
    /**
     * Assigned in onCreateView before initUI runs, so every init method can read it. It is the
     * same reference as quizBuilderViewModel.quizData, so each listener below mutates the shared
     * quiz directly.
     */
    private lateinit var quiz: Quiz
    /**
     * The pending link check started by the redirect URL watcher. It is replaced on every
     * keystroke and cancelled in onDestroyView.
     */
    private var debounceJob: Job? = null
    /**
     * Kept so handleImageUpload can dismiss the dialog once a cropped image comes back.
     */
    private var myImageDialog: TorraFenImagesDialog? = null
    /**
     * File target for a camera capture. It is set when the camera button in the bottom sheet is
     * clicked and read by the permission callback and by takePictureLauncher.
     */
    private var imageUri: Uri? = null
    /**
     * Launchers must be registered while the fragment is being constructed, which is why this is a
     * field initializer. On grant the camera opens and writes into imageUri. On denial the alert
     * appears only when the system would no longer show a rationale, which is the case after the
     * user chose not to be asked again.
     */
    private val requestCameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // activity can be null if the result arrives after the fragment has detached, and then
            // nothing is opened.
            activity?.let { CommonUtils.openCamera(it, takePictureLauncher, imageUri) }
        } else if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(), Manifest.permission.CAMERA
            )
        ) {
            context?.let { CommonUtils.cameraPermissionDeniedAlert(it) }
        }
    }

    /**
     * On grant this opens the system image chooser, whose result goes to imageResultLauncher. On
     * denial it shows the same alert helper that the camera flow uses, subject to the rationale
     * check below.
     */
    private val requestStoragePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            val mimeTypes = arrayOf("image/jpeg", "image/png", "image/gif", "image/webp", "image/heic")
            activity?.let { CommonUtils.callImageChooserIntent(it, imageResultLauncher, "image/*", mimeTypes) }
        } else if (activity != null && if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) !ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.READ_MEDIA_IMAGES
            ) else {
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        ) {
            context?.let { CommonUtils.cameraPermissionDeniedAlert(it) }
        }
    }

    /**
     * All three observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
     * and are added again on each onCreateView. This runs after initUI, so the views are already
     * filled when a cached value is delivered.
     */
    private fun addObserver(){
        // Null emissions are ignored. The gating of the confirmation message and the redirect link
        // is applied only from here, so both sections keep their layout defaults until a non-null
        // subscription arrives.
        subscriptionViewModel.purchasedSubscription.observe(viewLifecycleOwner){
            if(it != null){
                confirmationMessageEnableDisable()
                enableDisableRedirectWebLink()
            }
        }
        // On success the preview is drawn from quizBuilderViewModel.ogData rather than from the
        // response payload, and any earlier invalid-link error is hidden.
        quizBuilderViewModel.ogDataResponse.observe(viewLifecycleOwner){ response ->
            when(response){
                is Resource.Loading -> {}
                is Resource.Success -> {
                    setWebLinkAttachment(quizBuilderViewModel.ogData)
                    binding.txtAttachmentErrorTextQuiz.visibility = View.GONE
                }
                is Resource.Error -> {
                    context?.let { ExtensionUtils.showShortToast(it, response.message ?: getString(
                        R.string.server_error_alert)) }
                }
            }
        }
        // The uploaded file's link, possibly null, goes to whichever imageSelectionInterface
        // showMyImageDialog last installed. If the dialog was never opened, the safe call drops
        // the result. Errors are logged and shown to the user.
        userAssetsViewModel.uploadAssetLiveData.observe(viewLifecycleOwner) { res ->
            when (res) {
                is Resource.Loading -> {}
                is Resource.Success -> {
                    val fileResponse: UploadUserAssetResponse? = res.data
                    val imageUrl: String? = fileResponse?.fileLink
                    imageSelectionInterface?.onImageSelection(imageUrl)
                }

                is Resource.Error -> {
                    Log.d("test", "Error in uploading logo quiz....." + res.message)
                    context?.let { ExtensionUtils.showShortToast(it, res.message ?: getString(
                        R.string.server_error_alert)) }
                }
            }
        }
    }

    /**
     * In the locked state the text field and checkbox are disabled and the container itself takes
     * the tap to show an upsell. When actualSkuId is set, the owner-not-premium dialog is shown;
     * otherwise the premium bottom sheet. In the allowed state the container listener is cleared
     * so taps reach the child views.
     */
    private fun confirmationMessageEnableDisable(){
        if(SubscriptionUtils.isConfirmationMessageAllowed()){
            binding.linearLayoutCustomThankYouMessage.setBackgroundColor(Color.TRANSPARENT)
            binding.edtCustomThankYouMessageText.isEnabled = true
            binding.linearLayoutCustomThankYouMessage.setOnClickListener(null)
            binding.customThankYouMessageIcon.visibility = View.GONE
            binding.checkboxConfirmationMessage.isEnabled = true
            binding.checkboxConfirmationMessage.isClickable = true
            binding.checkboxConfirmationMessage.isFocusable = true
            binding.confirmationMessageTextInput.isCounterEnabled = true
        }else{
            binding.checkboxConfirmationMessage.isFocusable = false
            binding.checkboxConfirmationMessage.isClickable = false
            binding.linearLayoutCustomThankYouMessage.setBackgroundColor(Color.parseColor("#F5F5F5"))
            binding.edtCustomThankYouMessageText.isEnabled = false
            binding.confirmationMessageTextInput.isCounterEnabled = false
            binding.linearLayoutCustomThankYouMessage.setOnClickListener {
                if(quizBuilderViewModel.actualSkuId != null)
                    context?.let { c -> CommonUtils.showOwnerNotPremiumDialog(c) }
                else{
                    activity?.let { a->  CommonUtils.premiumBottomSheetDialog(a) }
                }
            }
            binding.checkboxConfirmationMessage.isEnabled = false
            binding.customThankYouMessageIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Same gating pattern as the confirmation message, applied to the redirect checkbox, URL field
     * and premium icon. A locked tap shows the owner dialog when actualSkuId is non-null and the
     * premium sheet otherwise.
     */
    private fun enableDisableRedirectWebLink(){
        if (SubscriptionUtils.isRedirectToWebLinkAllowed()) {
            binding.checkboxRedirectToWebPageQuiz.isClickable = true
            binding.linearLayoutRedirectToWebPageQuiz.setBackgroundColor(Color.TRANSPARENT)
            binding.webUrlTextQuiz.isEnabled = true
            binding.redirectPremiumIconQuiz.visibility = View.GONE
            binding.checkboxRedirectToWebPageQuiz.isEnabled = true
            binding.linearLayoutRedirectToWebPageQuiz.setOnClickListener(null)
        } else {
            binding.checkboxRedirectToWebPageQuiz.isEnabled = false
            binding.linearLayoutRedirectToWebPageQuiz.setBackgroundColor(Color.parseColor("#F5F5F5"))
            binding.redirectPremiumIconQuiz.visibility = View.VISIBLE
            binding.webUrlTextQuiz.isEnabled = false
            binding.linearLayoutRedirectToWebPageQuiz.setOnClickListener {
                if(quizBuilderViewModel.actualSkuId != null)
                    context?.let { c -> CommonUtils.showOwnerNotPremiumDialog(c) }
                else{
                    activity?.let { a->  CommonUtils.premiumBottomSheetDialog(a) }
                }
            }
        }
    }

    /**
     * Receives the gallery pick. Only a result that is OK and carries a data URI goes on to
     * cropping. A cancel shows a toast, and any other result code is ignored.
     */
    private val imageResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                if (result.data?.data != null) {
                    launchUCrop(result.data!!.data!!)
                }
            } else if (result.resultCode == RESULT_CANCELED) {
                context?.let { ExtensionUtils.showShortToast(it, getString(R.string.cancel)) }
            }
        }

    /**
     * TakePicture returns only a success flag, because the photo was written to the URI passed at
     * launch, so the imageUri field supplies the file to crop.
     */
    private val takePictureLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            if (isSuccess) {
                if (imageUri != null) {
                    launchUCrop(imageUri!!)
                }
            } else {
                context?.let { ExtensionUtils.showShortToast(it, "PHOTO CAPTURE FAILED") }
            }
        }

    /**
     * Receives UCrop's result. Its output URI goes to handleImageUpload, and a non-OK result is
     * ignored.
     */
    private val mGetContent =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val myResultUri: Uri? = UCrop.getOutput(result.data!!)
                handleImageUpload(myResultUri)
            }
        }

    /**
     * launches ucrop layout
     */
    private fun launchUCrop(imageUri: Uri) {
        // inJustDecodeBounds makes BitmapFactory read only the image size without allocating
        // pixels. If the path cannot be decoded, outWidth and outHeight stay at -1, and those
        // values are passed on to the crop options.
        var height: Int
        var width: Int
        var options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageUri.path?.let { File(it).absolutePath }, options)
        height = options.outHeight
        width = options.outWidth
        // A fixed file name in the cache directory, so each crop overwrites the previous output.
        val uCropDestinationFile =
            Uri.fromFile(File(activity?.cacheDir, "photo.jpg"))
        // Crop options are built only while a context is attached. Without them UCrop runs with
        // its defaults.
        val uCrop: UCrop.Options? = context?.let { CommonUtils.getCropOptions(height, width, it) }
        val uCropOptions: UCrop = UCrop.of(imageUri, uCropDestinationFile)
        if (uCrop != null) {
            uCropOptions.withOptions(uCrop)
        }
        val cropIntent = context?.let { uCropOptions.getIntent(it) }
        mGetContent.launch(cropIntent)
    }

    private fun requestCameraPermission() {
        requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /**
     * From Android 13 (TIRAMISU) image access is requested through READ_MEDIA_IMAGES. Older
     * versions use WRITE_EXTERNAL_STORAGE.
     */
    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestStoragePermissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            requestStoragePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Installed by showMyImageDialog and called later from the upload observer, because the upload
     * result arrives asynchronously through LiveData.
     */
    private var imageSelectionInterface: ImageSelectionInterface? = null

    /**
     * Throws NullPointerException if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!


   /**
    * A null URI (UCrop produced no output) does nothing. The image dialog is dismissed first, then
    * the cropped file is compressed to JPEG and wrapped as a multipart part named
    * image_attachment. The upload result comes back through uploadAssetLiveData in addObserver.
    * Any exception is printed and swallowed, so a failed compression leaves the dialog closed with
    * no message to the user.
    */
   private fun handleImageUpload(filePathURI: Uri?) {
        if (filePathURI != null) {
            val fileImage: File?
            try {
                if (myImageDialog != null && myImageDialog!!.isShowing) {
                    myImageDialog!!.dismiss()
                }
                    fileImage = File(
                        CommonUtils.compressImage(
                            context,
                            filePathURI,
                            512,
                            -1,
                            Bitmap.CompressFormat.JPEG,
                        )
                    )
                    val multipartBody = CommonUtils.createFormDataRequest(fileImage, "image_attachment")
                    userAssetsViewModel.uploadAsset(multipartBody)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun initQuestionCount() {
        // A missing setting shows the box unchecked. Checking it while setting is null changes
        // nothing in the quiz, because of the safe call.
        binding.checkboxQuestionCount.isChecked = quiz.setting?.showQuestionCount ?: false
        binding.checkboxQuestionCount.setOnCheckedChangeListener { buttonView, isChecked ->
            FirebaseUtils.logEvent(context, "sh_quiz_builder_question_count_changed_$isChecked")
            quiz.setting?.showQuestionCount = isChecked
        }
    }

   private fun initPasscodeUI(){
        // passcode options are only shown for role ids above 1
        if(QuizUtils.getRoleId(context, quiz) <= 1){
            binding.passcodeParentContainerQuiz.visibility = View.GONE
        }else{
            binding.passcodeParentContainerQuiz.visibility = View.VISIBLE
        }
        // The stored passcode is restored before the change listener is attached, so setting
        // isChecked here does not generate a new one.
        if(quiz.setting?.passcode != null){
            binding.passwordProtectCheckboxQuiz.isChecked = true
            binding.passcodeChildContainerQuiz.visibility = View.VISIBLE
            binding.passcodeTextQuiz.text = quiz.setting?.passcode
        }else{
            binding.passcodeChildContainerQuiz.visibility = View.GONE
        }

        binding.passwordProtectCheckboxQuiz.setOnCheckedChangeListener { _, isChecked ->
            FirebaseUtils.logEvent(context, "sh_quiz_builder_passcode_changed_$isChecked")
            // Each check produces a fresh passcode, and unchecking stores null, so a null passcode
            // means the quiz has no protection.
            if(isChecked){
                val passcode = CommonUtils.generatePassword()
                binding.passcodeTextQuiz.text = passcode
                quiz.setting?.passcode = passcode
            }else{
                binding.passcodeTextQuiz.text = ""
                quiz.setting?.passcode = null
            }
            binding.passcodeChildContainerQuiz.visibility = if(isChecked) View.VISIBLE else View.GONE
        }
        // Replaces the current passcode with a newly generated one without touching the checkbox.
        binding.passwordGenerateButtonQuiz.setOnClickListener {
            FirebaseUtils.logEvent(context, "sh_quiz_builder_passcode_generate_clicked")
            val passcode = CommonUtils.generatePassword()
            binding.passcodeTextQuiz.text = passcode
            quiz.setting?.passcode = passcode
        }
        binding.passcodeCopyQuiz.setOnClickListener {
            FirebaseUtils.logEvent(context, "sh_used_copy_password_quiz_builder")
            // Copies an empty string when no passcode is set.
            context?.let { context -> CommonUtils.copyToClipBord(context, quiz.setting?.passcode ?: "") }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun initConfirmationMessage(){
        // The checkbox reflects whether a non-empty message is stored. The field falls back to the
        // default thank-you text, so a quiz without a message still shows that text.
        binding.checkboxConfirmationMessage.isChecked = !quiz.setting?.confirmationMessage.isNullOrEmpty()
        binding.edtCustomThankYouMessageText.setText(quiz.setting?.confirmationMessage ?: getString(R.string.default_custom_thank_message_quiz))
        binding.edtCustomThankYouMessageText.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The quiz is written only while the box is checked. Cleared text stores the default
            // message instead of an empty one, so the checkbox restores as checked next time.
            override fun afterTextChanged(s: Editable?) {
                if (binding.checkboxConfirmationMessage.isChecked) {
                    if (s.isNullOrEmpty()) {
                        quiz.setting?.confirmationMessage =
                            getString(R.string.default_custom_thank_message_quiz)
                    } else {
                        quiz.setting?.confirmationMessage = s.toString()
                    }
                }
            }

        })

        // Checking copies whatever is in the field into the quiz, and unchecking stores null.
        // Together with the watcher, this keeps the stored message in step with the checkbox.
        binding.checkboxConfirmationMessage.setOnCheckedChangeListener { _, isChecked ->
            FirebaseUtils.logEvent(context, "sh_quiz_builder_confirmation_message_$isChecked")
            if(isChecked){
                quiz.setting?.confirmationMessage = binding.edtCustomThankYouMessageText.text.toString()
            }else{
                quiz.setting?.confirmationMessage = null
            }
        }

    }

    /**
     * The theme string chooses the source. A value starting with http loads as a remote image
     * labelled as the user's own theme. dark_theme and classic_theme use bundled drawables. Any
     * other value is treated as a file name under IMAGE_PATH_URL/thumbnail/, with its label looked
     * up in themeJsonList; for example, a theme named ocean loads IMAGE_PATH_URL +
     * "/thumbnail/ocean".
     */
    private fun initTheme(){
        binding.buttonBuilderSettingChooseTheme.setOnClickListener {
            findNavController().navigate(R.id.quizThemesFragment)
        }
        if (quiz.theme.startsWith("http")) {
            Picasso.get().load(quiz.theme).placeholder(R.drawable.loading).fit().centerCrop()
                .into(binding.themeImage)
            binding.themeName.text = getString(R.string.my_themes)
        } else {
            if (quiz.theme == "dark_theme") {
                Picasso.get().load(R.drawable.dark_mode_icon).fit().centerCrop()
                    .into(binding.themeImage)
                binding.themeName.text = getString(R.string.dark_mode)
            } else if (quiz.theme == "classic_theme") {
                Picasso.get().load(R.drawable.classic).fit().centerCrop().into(binding.themeImage)
                binding.themeName.text = getString(R.string.default_text)
            } else {
                Picasso.get().load(AppConstants.IMAGE_PATH_URL + "/thumbnail/" + quiz.theme)
                    .placeholder(R.drawable.loading).fit().centerCrop()
                    .into(binding.themeImage)
                binding.themeName.text =
                    CommonUtils.getThemeName(
                        quizBuilderViewModel.themeJsonList,
                        quiz.theme
                    )
            }
        }
    }
    /**
     * Each step reads quiz, so this must run after quiz is assigned. setRedirectUI may start a
     * preview fetch whose result is handled by the observer added right after.
     */
    private fun initUI(){
        initQuestionCount()
        initWelcomePage()
        initPasscodeUI()
        initConfirmationMessage()
        initTheme()
        showLogoUI()
        setRedirectUI()
    }

    private fun initWelcomePage(){
        // Only an explicit true checks the box, so a null welcomeScreen or a null flag shows it
        // unchecked. The checked state is set before the listener is attached, so restoring it
        // triggers no analytics event.
        binding.checkboxTorrafenWelcomePage.isChecked = quiz.welcomeScreen?.showScreen == true

        binding.edtWelcomePageStartButtonText.setText(quiz.welcomeScreen?.buttonText)
        binding.checkboxTorrafenWelcomePage.setOnCheckedChangeListener { buttonView, isChecked ->
            FirebaseUtils.logEvent(context, "sh_quiz_builder_welcome_page_changed_$isChecked")
            quiz.welcomeScreen?.showScreen = isChecked
            if (isChecked) {
                // When the page is turned on, the field shows the stored button text, or the
                // default start text if none is stored.
                binding.edtWelcomePageStartButtonText.setText(quiz.welcomeScreen?.buttonText ?: getString(R.string.start))
                binding.linearLayoutStartButtonTextContainer.visibility = View.VISIBLE
            } else {
                binding.linearLayoutStartButtonTextContainer.visibility = View.GONE
            }
        }
        binding.edtWelcomePageStartButtonText.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Empty input stores the default start text, so the quiz never keeps an empty button
            // label after an edit.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    quiz.welcomeScreen?.buttonText = getString(R.string.start)
                } else {
                    quiz.welcomeScreen?.buttonText = s.toString()
                }
            }

        })
    }

    @SuppressLint("SetTextI18n")
    private fun setWebLinkAttachment(linkData: JsonObject?) {
        if (linkData == null) return
        if (ExtensionUtils.getBooleanOrNull(linkData, "success") == true && linkData.get("data") != null) {
            binding.linearLayoutRedirectToWebContainerQuiz.visibility = View.VISIBLE

            val linkObject = linkData.getAsJsonObject("data")

            CommonUtils.hideTextIfDataEmpty(
                binding.txtAttachmentWebTitleQuiz, ExtensionUtils.getStringOrNull(
                    linkObject, "ogTitle"))

            CommonUtils.hideTextIfDataEmpty(
                binding.txtAttachmentWebDescriptionQuiz, ExtensionUtils.getStringOrNull(
                    linkObject, "ogDescription"))

            val url = ExtensionUtils.getStringOrNull(linkObject, "ogImage")
            binding.imgFormWebLinkPreviewQuiz.setPadding(0, 0, 0, 0)
            binding.imgFormWebLinkPreviewQuiz.visibility = View.VISIBLE
            // The link icon stands in both when there is no ogImage and, through error, when
            // loading it fails.
            if (url != null && url.isNotEmpty()) {
                Picasso.get().load(url).placeholder(R.drawable.loading).fit().centerCrop()
                    .error(R.drawable.ic_insert_link)
                    .into(binding.imgFormWebLinkPreviewQuiz)
            } else {
                binding.imgFormWebLinkPreviewQuiz.setImageResource(R.drawable.ic_insert_link)
            }
        }
    }

    /**
     * A custom logoUrl wins. Otherwise a default logo address is built from
     * CommonUtils.getLogoFileName. Memory and network caching are both bypassed so that a logo
     * replaced under the same address shows its new image.
     */
    private fun setLogoPreview() {
            val imageUrl = if (!quiz.setting?.logoUrl.isNullOrEmpty()) quiz.setting
                ?.logoUrl else "https://media.quizapp.example/logos/" + CommonUtils.getLogoFileName(
                context
            )
            binding.logoProgress!!.visibility = View.GONE
            binding.logoImage.visibility = View.VISIBLE
            binding.btnBrowse.visibility = View.VISIBLE

            Picasso.get().load(imageUrl).memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.loading)
                .into(binding.logoImage)
    }

    /**
     * Turns the logo off: clears showLogo, hides the image and browse button and unchecks the box.
     * The box uses an OnClickListener, which setting isChecked here does not fire, so this cannot
     * loop.
     */
    private fun hideShowLogo() {
        quiz.setting?.showLogo = false
        binding.logoImage.visibility = View.GONE
        binding.btnBrowse.visibility = View.GONE
        binding.checkboxTorrafenShowLogo.isChecked = false
    }

    private fun showLogoUI(){
        // Role ids of 2 or below hide the logo settings button.
        if(QuizUtils.getRoleId(context, quiz) <= 2){
            binding.buttonBuilderSettingLogo.visibility = View.GONE
        }
        binding.checkboxTorrafenShowLogo.isChecked = quiz.setting?.showLogo == true

        if (binding.checkboxTorrafenShowLogo.isChecked) {
            setLogoPreview()
        }
        // Inside a click listener, isChecked already holds the state after the toggle, so checked
        // means the user just turned the logo on.
        binding.checkboxTorrafenShowLogo.setOnClickListener {
            if (binding.checkboxTorrafenShowLogo.isChecked) {
                setLogoPreview()
                binding.checkboxTorrafenShowLogo.isChecked = true
                quiz.setting?.showLogo = true
            } else { // hide show logo
                hideShowLogo()
            }
        }
        binding.btnBrowse.setOnClickListener { showMyImageDialog() }
    }

    private fun setRedirectUI(){
        // The stored URL is restored before the TextWatcher is attached, so setText here does not
        // start the debounced check.
        val redirectUrl = quiz.setting?.redirectUrl
        binding.checkboxRedirectToWebPageQuiz.isChecked = !redirectUrl.isNullOrEmpty()
        if (!redirectUrl.isNullOrEmpty()) {
            binding.webUrlTextQuiz.setText(redirectUrl)
            binding.linearLayoutUrlContainerQuiz.visibility = View.VISIBLE
            if (CommonUtils.isValidURL(redirectUrl)) {
                // A preview already cached in the view model is reused instead of being fetched
                // again, for example when returning from the themes screen.
                if (quizBuilderViewModel.ogData != null) {
                    setWebLinkAttachment(quizBuilderViewModel.ogData)
                } else {
                    quizBuilderViewModel.getOGData(redirectUrl)
                }

            } else {
                invalidLinkUI()
            }
        }

        // Unchecking clears the stored URL, the cached preview, the field and both containers.
        // Checking only reveals the input.
        binding.checkboxRedirectToWebPageQuiz.setOnCheckedChangeListener { buttonView, isChecked ->
            FirebaseUtils.logEvent(context, "sh_quiz_builder_redirect_$isChecked")
            if (!isChecked) {
                quizBuilderViewModel.ogData = null
                quiz.setting?.redirectUrl = null
                binding.webUrlTextQuiz.text?.clear()
                binding.linearLayoutRedirectToWebContainerQuiz.visibility = View.GONE
                binding.linearLayoutUrlContainerQuiz.visibility = View.GONE
            }else{
                binding.linearLayoutUrlContainerQuiz.visibility = View.VISIBLE
            }
        }
        // Removes the link and its cached preview but leaves the checkbox and the URL input
        // visible.
        binding.webAttachmentCloseQuiz.setOnClickListener {
            binding.webUrlTextQuiz.text?.clear()
            debounceJob?.cancel()
            quiz.setting?.redirectUrl = null
            quizBuilderViewModel.ogData = null
            binding.linearLayoutRedirectToWebContainerQuiz.visibility = View.GONE
        }
        binding.webUrlTextQuiz.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The raw text is stored at once, while validation waits for 1000 ms of no typing
            // because each keystroke cancels the previous job. Text of 4 characters or fewer, such
            // as "a.co", is marked invalid without a check. "ab.co" (5 characters) goes to
            // isValidURL and, if valid, to getOGData.
            override fun afterTextChanged(s: Editable?) {
                quiz.setting?.redirectUrl = s.toString()
                debounceJob?.cancel()
                // wait for typing to pause before validating the link and fetching its preview
                debounceJob = lifecycleScope.launch {
                    delay(1000)
                    if (s.toString().length > 4) {
                        if (CommonUtils.isValidURL(s.toString())) {
                            quizBuilderViewModel.getOGData(s.toString())
                        } else {
                            invalidLinkUI()
                        }
                    } else {
                        invalidLinkUI()
                    }
                }
            }

        })
    }

    /**
     * The error stays visible until a successful preview response hides it in addObserver.
     */
    fun invalidLinkUI() {
        binding.txtAttachmentErrorTextQuiz.visibility = View.VISIBLE
        binding.txtAttachmentErrorTextQuiz.text = getString(R.string.invalid_link)
        binding.linearLayoutRedirectToWebContainerQuiz.visibility = View.GONE
    }

    /**
     * New callbacks are built each time the dialog opens. The selection callback is also stored in
     * the field, because an uploaded image reaches it later through the observer. Selecting an
     * image sets logoUrl and reloads the logo without cache.
     */
    private fun showMyImageDialog(){
        imageSelectionInterface = object :
            ImageSelectionInterface {
            override fun onImageSelection(selectedImage: String?) {
                if (selectedImage != null) {
                    quiz.setting?.logoUrl = selectedImage
                    Picasso.get().load(selectedImage).memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.loading)
                        .into(binding.logoImage)
                }
            }

        }
        val addImageInterface: AddNewImageInterface = object :
            AddNewImageInterface {
            override fun addNewImageClicked() {
                showBottomSheetImageDialog() // click on add image button
            }

        }
        val deleteImageInterface: DeleteImageInterface = object :
            DeleteImageInterface {
            // Deleting the image that is the current logo turns the logo off and clears its URL.
            // deleteImagesFromOtherQuestions is called for every deletion, whether or not it was
            // the logo.
            override fun onImageDeleted(deletedImageUrl: String?, selectedImageIndex: Int) {
                if (deletedImageUrl == quiz.setting?.logoUrl) {
                    hideShowLogo()
                    quiz.setting?.logoUrl = null
                }
                QuizUtils.deleteImagesFromOtherQuestions(deletedImageUrl)
            }

        }
        // If the fragment is detached, no dialog is built, and the show call below does nothing.
        myImageDialog = activity?.let {
            TorraFenImagesDialog(
                it, "IMAGE_CHOOSER_DIALOG",
                imageSelectionInterface!!, addImageInterface, deleteImageInterface,
                userAssetsViewModel,
            )
        }
        myImageDialog?.show()
    }

    /**
     * The camera button asks for the permission and assigns imageUri in the same click. The camera
     * itself is opened only from the permission callback, which reads that imageUri. The image
     * button leads to the gallery chooser through requestStoragePermission.
     */
    private fun showBottomSheetImageDialog() {
        val bottomSheetDialog: BottomSheetDialog? =
            context?.let { BottomSheetDialog(it, R.style.TransparentBottomSheetDialog) }
        // This local binding shadows the fragment's binding property for the rest of the method,
        // so binding here refers to the bottom sheet layout.
        val binding: LayoutBottomSheetDialogForImageAttachmentBinding =
            LayoutBottomSheetDialogForImageAttachmentBinding.inflate(
                layoutInflater
            )
        bottomSheetDialog?.setContentView(binding.root)
        binding.btnAttachmentCamera.setOnClickListener { // request camera permission
            requestCameraPermission()
            FirebaseUtils.logEvent(context, "quiz_clicked_logo_camera")
            imageUri = context?.let { CommonUtils.saveImageToStorage(it, "IMAGE_CHOOSER_DIALOG") }
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss()
            }
        }
        binding.btnAttachmentItemImage.setOnClickListener { // request storage permission
            requestStoragePermission()
            FirebaseUtils.logEvent(context, "quiz_clicked_logo_image")
            if (bottomSheetDialog != null) bottomSheetDialog.dismiss()
        }
        if (bottomSheetDialog != null) bottomSheetDialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentViewQuizSettingsBinding.inflate(inflater, container, false)
        // Pads the bottom by the larger of the navigation bar and keyboard insets, so fields near
        // the end stay reachable while typing. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            view.setPadding(0, 0, 0, maxOf(systemBars.bottom, ime.bottom))
            insets
        }
        // Must come before initUI and addObserver, which both read quiz.
        quiz = quizBuilderViewModel.currentQuiz

        initUI()
        addObserver()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // lifecycleScope belongs to the fragment, not its view, so a pending link check would
        // outlive the view and call invalidLinkUI on a null binding. It is cancelled before the
        // binding is released.
        debounceJob?.cancel()
        _binding = null
    }
}
