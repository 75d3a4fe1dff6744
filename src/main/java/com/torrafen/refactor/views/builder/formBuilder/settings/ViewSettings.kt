/*
 * Lets a form's author edit the form's presentation and submission settings: welcome page,
 * estimated time, question count, passcode, confirmation message, theme, logo and a redirect link.
 * The settings and the form object come from ViewModels scoped to the hosting activity, and each
 * control writes its change straight into that form's setting or welcomeScreen fields.
 * onCreateView must assign the form before initUI, because every init method reads it, and the
 * observers are added last. A new logo flows through a chain: permission request, camera or
 * picker, UCrop, compression, upload, and finally the upload observer, which hands the file link
 * to the image-selection callback.
 */
package com.torrafen.refactor.views.builder.formBuilder.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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
import com.torrafen.databinding.FragmentViewSettingsBinding
import com.torrafen.databinding.LayoutBottomSheetDialogForImageAttachmentBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.UploadUserAssetResponse
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils.getBooleanOrNull
import com.torrafen.refactor.utils.ExtensionUtils.getStringOrNull
import com.torrafen.refactor.utils.ExtensionUtils.showShortToast
import com.torrafen.refactor.utils.FirebaseUtils.logEvent
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.builder.UserAssetsViewModel
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderViewModel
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

@AndroidEntryPoint(Fragment::class)
class ViewSettings : Hilt_ViewSettings() {
    private lateinit var form: Form
    private var _binding: FragmentViewSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the getter throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    internal val formBuilderViewModel: FormBuilderViewModel by activityViewModels()
    /**
     * Holds the pending link-preview lookup so each keystroke can cancel the previous one;
     * onDestroyView also cancels it.
     */
    private var debounceJob: Job? = null
    /**
     * Kept so handleImageUpload can dismiss the image dialog before a freshly cropped picture is
     * compressed and uploaded.
     */
    private var myImageDialog: TorraFenImagesDialog? = null
    private val subscriptionViewModel: SubscriptionViewModel by activityViewModels()
    private val userAssetsViewModel: UserAssetsViewModel by activityViewModels()
    /**
     * Target file for the camera, set when the camera button is pressed; takePictureLauncher later
     * crops the picture saved at this location.
     */
    private var imageUri: Uri? = null
    /**
     * Created only in showMyImageDialog; until then it is null, and the upload observer's result
     * is dropped.
     */
    private var imageSelectionInterface: ImageSelectionInterface? = null

    private val requestCameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // The permission result arrives asynchronously, so imageUri, assigned right after
                // the request in showBottomSheetImageDialog, is already set when the camera opens
                // here.
                activity?.let { CommonUtils.openCamera(it, takePictureLauncher, imageUri) }
            } else {
                activity?.let {
                    // After a denial, a false rationale flag means the system will not ask again,
                    // so the user is sent an explanatory alert instead of a new prompt.
                    if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
                            it, android.Manifest.permission.CAMERA
                        )
                    ) {
                        context?.let { CommonUtils.cameraPermissionDeniedAlert(it) }
                    }
                }
            }
        }

    private val requestStoragePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                val mimeType = arrayOf(
                    "image/jpeg", "image/png", "image/gif", "image/webp", "image/heic"
                )
                activity?.let {
                    CommonUtils.callImageChooserIntent(
                        it, imageResultLauncher, "image/*", mimeType
                    )
                }
            } else {
                activity?.let {
                    // Checks the same permission that requestStoragePermission asked for, chosen
                    // by API level in the same way.
                    if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
                            it,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                            else Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        context?.let { CommonUtils.cameraPermissionDeniedAlert(it) }
                    }
                }
            }
        }

    private val imageResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A successful result without a content URI is ignored, so no crop starts.
            if (result.data?.data != null) {
                launchUCrop(result.data?.data!!)
            }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            // Only an explicit cancel shows a toast; any other result code passes silently.
            context?.let { showShortToast(it, getString(R.string.cancel)) }
        }
    }

    private val mGetContent: ActivityResultLauncher<Intent?> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Runs only on RESULT_OK; UCrop.getOutput reads the cropped file's URI back out of the
            // result intent.
            handleImageUpload(UCrop.getOutput(result.data!!))
        }
    }

    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { isSuccess ->
        if (isSuccess) {
            if (imageUri != null) {
                // TakePicture writes into the URI given to openCamera, so on success the picture
                // is already at imageUri and can be cropped from there.
                launchUCrop(imageUri!!)
            }
        } else  {
            context?.let { showShortToast(it, "PHOTO CAPTURE FAILED") }
        }
    }

    private fun addObserver() {
        // The premium gates are redrawn only when a non-null subscription value arrives, so they
        // refresh after a purchase.
        subscriptionViewModel.purchasedSubscription.observe(viewLifecycleOwner) {
            if (it != null) {
                confirmationMessageEnableDisable()
                enableDisableRedirectWebLink()
            }
        }
        formBuilderViewModel.ogDataResponse.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    // Renders the cached ogData from the ViewModel, not the Resource payload, and
                    // clears any earlier invalid-link message.
                    setWebLinkAttachment(formBuilderViewModel.ogData)
                    binding.txtAttachmentErrorText.visibility = View.GONE
                }

                is Resource.Error -> {
                    context?.let { it1 ->
                        showShortToast(
                            it1, it.message ?: getString(R.string.server_error_alert)
                        )
                    }
                }

                is Resource.Loading -> {}
            }
        }
        userAssetsViewModel.uploadAssetLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    // The asset's file link is passed to whichever image-selection callback the
                    // image dialog last installed, which stores it as the logo URL.
                    val linkPath = (it.data as UploadUserAssetResponse?)?.fileLink
                    imageSelectionInterface?.onImageSelection(linkPath)
                }
                is Resource.Error -> {
                    Log.d("test","Error in uploading logo form....." +it.message)
                    context?.let { it1 ->
                        showShortToast(
                            it1, it.message ?: getString(R.string.server_error_alert)
                        )
                    }
                }
                is Resource.Loading -> {

                }
            }

        }
    }

    private fun confirmationMessageEnableDisable() {
        // When allowed, the section is unlocked and any earlier upsell click handler is removed.
        // Otherwise the field and checkbox are disabled, the row is greyed, and a tap opens one of
        // two dialogs depending on whether an actualSkuId is present.
        if (SubscriptionUtils.isConfirmationMessageAllowed()) {
            binding.linearLayoutCustomThankYouMessage.setBackgroundColor(Color.TRANSPARENT)
            binding.edtCustomThankYouMessageText.isEnabled = true
            binding.linearLayoutCustomThankYouMessage.setOnClickListener(null)
            binding.customThankYouMessageIcon.visibility = View.GONE
            binding.checkboxConfirmationMessage.isEnabled = true
            binding.checkboxConfirmationMessage.isClickable = true
            binding.checkboxConfirmationMessage.isFocusable = true
            binding.confirmationMessageTextInput.isCounterEnabled = true
        } else {
            binding.checkboxConfirmationMessage.isFocusable = false
            binding.checkboxConfirmationMessage.isClickable = false
            binding.linearLayoutCustomThankYouMessage.setBackgroundColor(Color.parseColor("#F5F5F5"))
            binding.edtCustomThankYouMessageText.isEnabled = false
            binding.confirmationMessageTextInput.isCounterEnabled = false
            binding.linearLayoutCustomThankYouMessage.setOnClickListener {
                // A known actualSkuId leads to the owner-not-premium dialog; without one, the
                // purchase bottom sheet is shown.
                if (formBuilderViewModel.actualSkuId != null) {
                    context?.let {con -> CommonUtils.showOwnerNotPremiumDialog(con) }
                } else {
                    activity?.let {con -> CommonUtils.premiumBottomSheetDialog(con) }
                }
            }
            binding.checkboxConfirmationMessage.isEnabled = false
            binding.customThankYouMessageIcon.visibility = View.VISIBLE
        }
    }

    private fun enableDisableRedirectWebLink() {
        // Mirrors confirmationMessageEnableDisable for the redirect row, with the same two-way
        // dialog choice when it is locked.
        if (SubscriptionUtils.isRedirectToWebLinkAllowed()) {
            binding.checkboxRedirectToWebPage.isClickable = true
            binding.linearLayoutRedirectToWebPage.setBackgroundColor(Color.TRANSPARENT)
            binding.webUrlText.isEnabled = true
            binding.redirectPremiumIcon.visibility = View.GONE
            binding.checkboxRedirectToWebPage.isEnabled = true
            binding.linearLayoutRedirectToWebPage.setOnClickListener(null)
        } else {
            binding.checkboxRedirectToWebPage.isEnabled = false
            binding.linearLayoutRedirectToWebPage.setBackgroundColor(Color.parseColor("#F5F5F5"))
            binding.redirectPremiumIcon.visibility = View.VISIBLE
            binding.webUrlText.isEnabled = false
            binding.linearLayoutRedirectToWebPage.setOnClickListener {
                if (formBuilderViewModel.actualSkuId != null) {
                    context?.let { con ->
                        CommonUtils.showOwnerNotPremiumDialog(
                            con
                        )
                    }
                } else {
                    activity?.let { con -> CommonUtils.premiumBottomSheetDialog(con) }
                }
            }
        }
    }


    private fun handleImageUpload(filePathURI: Uri?) {
        // A null URI from the crop result means nothing is uploaded.
        if (filePathURI != null) {
            try {
                if (myImageDialog != null && myImageDialog?.isShowing == true) {
                    myImageDialog?.dismiss()
                }
                // The cropped image is re-encoded as JPEG into a new file before upload; any
                // exception here or in building the request is printed and shown in a toast, so no
                // upload starts.
                val filePath: String = CommonUtils.compressImage(
                    context, filePathURI, 512, -1, Bitmap.CompressFormat.JPEG
                )
                // Sent as a multipart form field named "image_attachment"; the result comes back
                // through uploadAssetLiveData in addObserver.
                userAssetsViewModel.uploadAsset(
                    CommonUtils.createFormDataRequest(
                        File(filePath), "image_attachment"
                    )
                )

            } catch (e: Exception) {
                e.printStackTrace()
                context?.let { it1 ->
                    showShortToast(it1, e.message ?: getString(R.string.server_error_alert))
                }
            }
        }
    }

    /**
     * Turns the logo off in both the model and the UI. Unchecking the box from code does not fire
     * its click listener, so this cannot loop back into showLogoUI's handler.
     */
    private fun hideShowLogo() {
        form.setting?.isShowLogo = false
        binding.logoImage.visibility = View.GONE
        binding.btnBrowse.visibility = View.GONE
        binding.checkboxTorrafenShowLogo.isChecked = false
    }

    private fun initConfirmationMessage() {
        // The box is ticked only for a non-empty stored message, while the field falls back to the
        // default text, so a form without a message shows the default with the box unticked.
        binding.checkboxConfirmationMessage.isChecked = !form.setting?.confirmationMessage.isNullOrEmpty()
        // The text is set before the watcher below is attached, so this initial fill does not
        // write back into the form.
        binding.edtCustomThankYouMessageText.setText(form.setting?.confirmationMessage ?: getString(R.string.default_custom_thank_message))
        binding.edtCustomThankYouMessageText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Edits are saved only while the box is ticked; clearing the field stores the
                // default message, not an empty string.
                if (binding.checkboxConfirmationMessage.isChecked) {
                    if (s.isNullOrEmpty()) {
                        form.setting?.confirmationMessage = getString(R.string.default_custom_thank_message)
                    } else {
                        form.setting?.confirmationMessage = s.toString()
                    }
                }
            }

        })
        binding.checkboxConfirmationMessage.setOnCheckedChangeListener { _, bo ->
            logEvent(context, "sh_form_builder_confirmation_message_$bo")
            if (bo) {
                // Ticking the box saves whatever the field currently shows, for example the
                // default text, and unticking removes the message entirely.
                form.setting?.confirmationMessage = binding.edtCustomThankYouMessageText.text.toString()
            } else {
                form.setting?.confirmationMessage = null
            }
        }
    }

    private fun initEstimatedTime() {
        // With logic enabled the box is locked, but it still shows the stored value.
        binding.checkboxEstimatedTime.isEnabled = !form.isLogicEnabled
        binding.checkboxEstimatedTime.isChecked = form.setting?.showEstimatedTime == true
        binding.checkboxEstimatedTime.setOnCheckedChangeListener { _, bo ->
            form.setting?.showEstimatedTime = bo
            logEvent(context, "sh_form_builder_estimated_time_changed_$bo")
        }
    }

    private fun initPasscodeUI() {
        // Role ids of 1 or less hide the passcode section; for example, a role id of 2 shows it,
        // while showLogoUI still hides the logo button for that role.
        if (FormUtils.getRoleId(context, form) <= 1) {
            binding.passcodeParentContainer.visibility = View.GONE
        } else {
            binding.passcodeParentContainer.visibility = View.VISIBLE
        }
        if (form.setting?.passcode != null) {
            // Checked before the listener is attached, so restoring a stored passcode does not
            // generate a new one.
            binding.passwordProtectCheckboxForm.isChecked = true
            binding.passcodeChildContainer.visibility = View.VISIBLE
            binding.passcodeText.setText(form.setting?.passcode)
        } else {
            binding.passcodeChildContainer.visibility = View.GONE
        }
        binding.passwordProtectCheckboxForm.setOnCheckedChangeListener { _, bo ->
            logEvent(context, "sh_form_builder_passcode_changed_$bo")
            // Ticking always replaces any earlier passcode with a freshly generated one, and
            // unticking clears both the field and the stored value.
            if (bo) {
                val generatedPassword = CommonUtils.generatePassword()
                binding.passcodeText.setText(generatedPassword)
                form.setting?.passcode = generatedPassword
            } else {
                binding.passcodeText.setText("")
                form.setting?.passcode = null
            }
            binding.passcodeChildContainer.visibility = if (bo) View.VISIBLE else View.GONE
        }
        binding.passwordGenerateButton.setOnClickListener {
            logEvent(context, "sh_form_builder_passcode_generate_clicked")
            val generatedPassword = CommonUtils.generatePassword()
            binding.passcodeText.setText(generatedPassword)
            form.setting?.passcode = generatedPassword
        }
        binding.passcodeCopy.setOnClickListener {
            logEvent(context, "sh_used_copy_password_form_builder")
            // Copies the stored passcode, not the field text; with none stored, an empty string
            // goes to the clipboard.
            context?.let { it1 -> CommonUtils.copyToClipBord(it1, form.setting?.passcode ?: "") }
        }
    }

    private fun initQuestionCount() {
        // Same lock rule as estimated time: disabled under logic, with its stored value still
        // shown.
        binding.checkboxQuestionCount.isEnabled = !form.isLogicEnabled
        binding.checkboxQuestionCount.isChecked = form.setting?.showQuestionCount == true
        binding.checkboxQuestionCount.setOnCheckedChangeListener { _, bo ->
            form.setting?.showQuestionCount = bo
            logEvent(context, "sh_form_builder_question_count_changed_$bo")
        }
    }

    private fun initTheme() {
        binding.buttonBuilderSettingChooseTheme.setOnClickListener {
            findNavController().navigate(R.id.themesFragment)
        }
        // The theme string is read four ways: an http URL is loaded directly as a custom theme,
        // two fixed names map to bundled drawables, and anything else is treated as a name
        // appended to the thumbnail path. For example, "abc" loads IMAGE_PATH_URL +
        // "/thumbnail/abc".
        if (form.theme.startsWith("http")) {
            Picasso.get().load(form.theme)
                .placeholder(R.drawable.loading).into(binding.themeImage)
            binding.themeName.text = getString(R.string.my_themes)
        } else if (form.theme == "dark_theme") {
            Picasso.get().load(R.drawable.dark_mode_icon)
                .fit().centerCrop().into(binding.themeImage)
            binding.themeName.text = getString(R.string.dark_mode)
        } else if (form.theme == "classic_theme") {
            Picasso.get().load(R.drawable.classic)
                .fit().centerCrop().into(binding.themeImage)
            binding.themeName.text = getString(R.string.default_text)
        } else {
            Picasso.get().load(AppConstants.IMAGE_PATH_URL + "/thumbnail/" + form.theme)
                .placeholder(R.drawable.loading).into(binding.themeImage)
            // The display name is looked up only once the theme list is loaded; otherwise the
            // label keeps its layout text.
            if (formBuilderViewModel.isThemeJsonInitialized()) {
                binding.themeName.text = CommonUtils.getThemeName(
                    formBuilderViewModel.themeJsonList, form.theme
                )
            }
        }
    }

    /**
     * Each step reads the lateinit form, so this must run after form is assigned in onCreateView.
     */
    private fun initUI() {
        initEstimatedTime()
        initQuestionCount()
        initWelcomePage()
        initPasscodeUI()
        initConfirmationMessage()
        initTheme()
        showLogoUI()
        setRedirectUI()
    }

    private fun initWelcomePage() {
        // The state is restored before any listener is attached, so setting the box and text here
        // does not write back into the form.
        binding.checkboxTorrafenWelcomePage.isChecked = form.welcomeScreen?.showScreen == true
        binding.edtWelcomePageStartButtonText.setText(form.welcomeScreen?.buttonText)
        binding.checkboxTorrafenWelcomePage.setOnCheckedChangeListener { _, bo ->
            form.welcomeScreen?.showScreen = bo
            if (bo) {
                // This setText fires the watcher below, so a missing button text is stored as the
                // default "start" string as soon as the page is switched on.
                binding.edtWelcomePageStartButtonText.setText(
                    form.welcomeScreen?.buttonText ?: getString(R.string.start)
                )
                binding.linearLayoutStartButtonTextContainer.visibility = View.VISIBLE
            }else binding.linearLayoutStartButtonTextContainer.visibility = View.GONE
            logEvent(context, "sh_form_builder_welcome_page_changed_$bo")
        }
        binding.edtWelcomePageStartButtonText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val buttonText = s.toString()
                // An empty field is stored as the default start label, so the form never keeps an
                // empty button text.
                if (buttonText.isEmpty()) {
                    form.welcomeScreen?.buttonText = getString(R.string.start)
                } else {
                    form.welcomeScreen?.buttonText = buttonText
                }
            }

        })


    }

    /**
     * Also called from the debounced link check, which runs after the one-second delay.
     */
    internal fun invalidLinkUI() {
        binding.txtAttachmentErrorText.visibility = View.VISIBLE
        binding.txtAttachmentErrorText.text = getString(R.string.invalid_link)
        binding.linearLayoutRedirectToWebContainer.visibility = View.GONE
    }

    private fun launchUCrop(data: Uri) {
        val options = BitmapFactory.Options()
        // inJustDecodeBounds makes decodeFile read only the image's width and height, without
        // allocating pixels; the crop options are built from those sizes.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(data.path?.let { File(it).absolutePath }, options)
        val imageHeight = options.outHeight
        val imageWidth = options.outWidth
        // Every crop writes to the same cache file, so each new crop overwrites the previous one.
        val destinationUri: Uri = Uri.fromFile(File(activity?.cacheDir, "photo.jpg"))
        val uCrop: UCrop = UCrop.of(data, destinationUri)
        context?.let { CommonUtils.getCropOptions(imageHeight, imageWidth, it) }
            ?.let { uCrop.withOptions(it) }
        // The crop result returns through mGetContent, which starts the upload.
        mGetContent.launch(context?.let { uCrop.getIntent(it) })
    }

    private fun requestCameraPermission() {
        requestCameraPermissionLauncher.launch(android.Manifest.permission.CAMERA)
    }

    private fun requestStoragePermission() {
        // Android 13 (TIRAMISU) and later use the media-images permission; older versions request
        // external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestStoragePermissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            requestStoragePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    private fun setLogoPreview() {
        // A stored logo URL wins; otherwise a default logo path is built from getLogoFileName.
        val imagePath = if (!form.setting?.logoUrl.isNullOrEmpty()) form.setting?.logoUrl else {
            "https://media-assets.example/logos/" + CommonUtils.getLogoFileName(
                context
            )
        }
        binding.logoProgress.visibility = View.GONE
        binding.logoImage.visibility = View.VISIBLE
        binding.btnBrowse.visibility = View.VISIBLE

        // Both caches are skipped, so a logo replaced at the same URL is fetched fresh instead of
        // showing a stale copy.
        Picasso.get().load(imagePath).memoryPolicy(MemoryPolicy.NO_CACHE)
            .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.loading)
            .into(binding.logoImage)

    }

    private fun setRedirectUI() {
        val webLink = form.setting?.redirectUrl
        // The box reflects whether a redirect URL is stored; with none, the URL container keeps
        // its layout visibility.
        binding.checkboxRedirectToWebPage.isChecked = !webLink.isNullOrEmpty()
        if (!webLink.isNullOrEmpty()) {
            binding.webUrlText.setText(webLink)
            binding.linearLayoutUrlContainer.visibility = View.VISIBLE
            if (CommonUtils.isValidURL(webLink)) {
                // An existing ogData in the shared ViewModel is reused, so reopening this screen
                // does not fetch the same preview again.
                if (formBuilderViewModel.ogData != null) {
                    setWebLinkAttachment(formBuilderViewModel.ogData)
                }else {
                    formBuilderViewModel.getOGData(webLink)
                }
            } else {
                invalidLinkUI()
            }
        }
        binding.checkboxRedirectToWebPage.setOnCheckedChangeListener { _, bo ->
            logEvent(context, "sh_form_builder_redirect_$bo")
            if (!bo) {
                // Unticking clears the preview, the stored URL and the field. Clearing the field
                // also runs the text watcher below, which stores the now-empty text and schedules
                // the delayed check.
                formBuilderViewModel.ogData = null
                form.setting?.redirectUrl = null
                binding.webUrlText.text?.clear()
                binding.linearLayoutRedirectToWebContainer.visibility = View.GONE
                binding.linearLayoutUrlContainer.visibility = View.GONE
            } else {
                binding.linearLayoutUrlContainer.visibility = View.VISIBLE
            }
        }
        // Closes only the preview card and clears the link; the checkbox stays ticked and the URL
        // row stays visible.
        binding.webAttachmentClose.setOnClickListener {
            binding.webUrlText.text?.clear()
            debounceJob?.cancel()
            form.setting?.redirectUrl = null
            formBuilderViewModel.ogData = null
            binding.linearLayoutRedirectToWebContainer.visibility = View.GONE
        }
        binding.webUrlText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The raw text is stored on every change, before validation, so even an invalid
                // link is kept in the form.
                form.setting?.redirectUrl = s.toString()
                // Debounce the link preview lookup while the user is typing
                debounceJob?.cancel()
                debounceJob = lifecycleScope.launch {
                    delay(1000)
                    // Text of four characters or fewer, such as "abc", is shown as invalid without
                    // the URL check.
                    if (s.toString().length > 4) {
                        if (CommonUtils.isValidURL(s.toString())) {
                            formBuilderViewModel.getOGData(s.toString())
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

    private fun setWebLinkAttachment(linkData: JsonObject?) {
        // A null, unsuccessful or data-less response leaves the preview card as it was.
        if (linkData == null) return

        val success = linkData.getBooleanOrNull("success") ?: false
        if (success && linkData.get("data") != null) {
            binding.linearLayoutRedirectToWebContainer.visibility = View.VISIBLE

            val data = linkData.getAsJsonObject("data")
            // Title and description are each hidden when empty, per the helper, so partial
            // metadata still renders.
            CommonUtils.hideTextIfDataEmpty(
                binding.txtAttachmentWebTitle, data.getStringOrNull("ogTitle")
            )
            CommonUtils.hideTextIfDataEmpty(
                binding.txtAttachmentWebDescription, data.getStringOrNull("ogDescription")
            )

            val imageUrl = data.getStringOrNull("ogImage")

            binding.imgFormWebLinkPreview.apply {
                // Padding is cleared so a loaded preview image fills the view edge to edge.
                setPadding(0, 0, 0, 0)
                visibility = View.VISIBLE

                if (!imageUrl.isNullOrEmpty()) {
                    // A failed load falls back to the link icon, as does a missing ogImage, so the
                    // view never stays on the loading placeholder after an error.
                    Picasso.get().load(imageUrl).placeholder(R.drawable.loading)
                        .error(R.drawable.ic_insert_link)
                        .into(this)
                } else {
                    setImageResource(R.drawable.ic_insert_link)
                }
            }
        }
    }


    private fun showBottomSheetImageDialog() {
        // A null context leaves dialog null, and every dialog call below is then skipped.
        val dialog = context?.let {
            BottomSheetDialog(
                it, R.style.TransparentBottomSheetDialog
            )
        }
        // This local binding shadows the fragment's binding inside this method and refers only to
        // the sheet's layout.
        val binding: LayoutBottomSheetDialogForImageAttachmentBinding =
            LayoutBottomSheetDialogForImageAttachmentBinding.inflate(layoutInflater)
        dialog?.setContentView(binding.root)
        binding.btnAttachmentCamera.setOnClickListener {
            requestCameraPermission()
            logEvent(context, "form_clicked_logo_camera")
            // The camera target is created after the permission request is sent; the grant
            // callback opens the camera with this URI.
            imageUri = context?.let { it1 -> CommonUtils.saveImageToStorage(it1, "IMAGE_CHOOSER_DIALOG") }
            dialog?.dismiss()
        }
        binding.btnAttachmentItemImage.setOnClickListener {
            requestStoragePermission()
            logEvent(context, "form_clicked_logo_image")
            dialog?.dismiss()
        }
        dialog?.show()
    }

    private fun showLogoUI() {
        // Role ids of 2 or less hide only the logo button; the show-logo checkbox still works.
        if (FormUtils.getRoleId(context, form) <= 2) {
            binding.buttonBuilderSettingLogo.visibility = View.GONE
        }
        binding.checkboxTorrafenShowLogo.isChecked = form.setting?.isShowLogo == true
        if (binding.checkboxTorrafenShowLogo.isChecked) {
            setLogoPreview()
        }
        // A click listener fires after the box has toggled, so isChecked already holds the new
        // state here.
        binding.checkboxTorrafenShowLogo.setOnClickListener {
            if (binding.checkboxTorrafenShowLogo.isChecked) {
                setLogoPreview()
                binding.checkboxTorrafenShowLogo.isChecked = true
                form.setting?.isShowLogo = true
            } else {
                hideShowLogo()
            }
        }
        binding.btnBrowse.setOnClickListener {
            showMyImageDialog()
        }
    }

    private fun showMyImageDialog() {
        // Replaces any earlier callback, so the upload observer sends new uploads to the most
        // recently opened dialog's selection logic.
        imageSelectionInterface = object : ImageSelectionInterface {
            override fun onImageSelection(selectedImage: String?) {
                selectedImage?.let {
                    // Selecting an image sets the logo URL but does not tick the show-logo box or
                    // change isShowLogo.
                    form.setting?.logoUrl = selectedImage
                    Picasso.get().load(selectedImage).memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.loading)
                        .into(binding.logoImage)
                }
            }
        }
        val addNewImageInterface = object : AddNewImageInterface {
            override fun addNewImageClicked() {
                showBottomSheetImageDialog()
            }
        }
        val deleteImageInterface = object : DeleteImageInterface {
            override fun onImageDeleted(selectedImage: String?, position: Int) {
                // Deleting the image currently used as the logo turns the logo off and clears its
                // URL; the delete is passed to FormUtils.deleteImagesFromOtherQuestions in every
                // case.
                if (selectedImage == form.setting?.logoUrl) {
                    hideShowLogo()
                    form.setting?.logoUrl = null
                }
                FormUtils.deleteImagesFromOtherQuestions(selectedImage)
            }
        }
        // The dialog is created only if an activity is attached; otherwise myImageDialog is null
        // and nothing is shown.
        myImageDialog = activity?.let {
            imageSelectionInterface?.let { it1 ->
                TorraFenImagesDialog(
                    it,
                    "IMAGE_CHOOSER_DIALOG",
                    it1,
                    addNewImageInterface,
                    deleteImageInterface,
                    userAssetsViewModel
                )
            }
        }
        myImageDialog?.show()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentViewSettingsBinding.inflate(layoutInflater)
        // The bottom padding takes the larger of the system bar and keyboard insets; for example,
        // a 48 px navigation bar with an 800 px keyboard gives 800 px, so content stays above the
        // keyboard.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            view.setPadding(0, 0, 0, maxOf(systemBars.bottom, imeInsets.bottom))
            insets
        }

        // This form object receives every edit made on this screen.
        form = formBuilderViewModel.currentForm
        initUI()
        // Observers are tied to viewLifecycleOwner, so they stop with the view and are added again
        // on each onCreateView.
        addObserver()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelled before the binding is dropped so a pending link check cannot touch a destroyed
        // view.
        debounceJob?.cancel()
        _binding = null
    }
}
