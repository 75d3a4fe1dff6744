/*
 * Fragment that edits form-builder settings (theme navigation, logo visibility and image, welcome
 * page and its start-button text) by writing straight into the activity-shared
 * NewFormBuilderViewModel. The logo image flow runs in order: showLogoDialog's change button
 * checks connectivity, callImageChooserIntent opens the picker or first asks for the storage or
 * media permission, the picker result goes to handleLogoUpload, and that method compresses the
 * image and uploads it through AWSHelper behind a loading dialog. The binding is only valid
 * between onCreateView and onDestroyView, and initUI relies on it already being inflated.
 */
package com.torrafen.views.activities.formBuilder.settings

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.torrafen.R
import com.torrafen.databinding.FragmentViewSettingsBinding
import com.torrafen.repository.UserRepository
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.utils.AWSHelper
import com.torrafen.utils.Helper
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.activities.formBuilder.NewFormBuilderViewModel
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.TorraFenLogoDialogKotlin
import com.torrafen.views.interfaces.ILogoDialogButtonListener
import java.io.File

class ViewSettings : Fragment() {
    /**
     * View Binding
     */
    private var _binding : FragmentViewSettingsBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView sets _binding or after
     * onDestroyView clears it.
     */
    private val binding get() = _binding!!
    /**
     * Activity shared view-model
     */
    private val settingsViewModel: NewFormBuilderViewModel by activityViewModels()
    /**
     * Box loading dialog
     */
    private var boxLoadingDialog : BoxLoadingDialog? = null
    /**
     * Logo dialog
     */
    private var logoImageDialog : TorraFenLogoDialogKotlin? = null
    /**
     * Instance of [AWSHelper] class
     */
    private lateinit var awsHelper : AWSHelper
    /**
     * Image select dialog result launcher
     */
    var imageSelectResultLauncher: ActivityResultLauncher<Intent>? =
        null
    /**
     * Storage permissions
     */
    var requestMultiplePermissions: ActivityResultLauncher<Array<String>>? =
        null
    /**
     * Inflates the layout [R.layout.fragment_view_settings]
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = FragmentViewSettingsBinding.inflate(inflater, container, false)
        // A new helper is created each time the view is created, and handleLogoUpload depends on
        // it already being initialised.
        awsHelper = AWSHelper(requireActivity())
        // Runs after inflation because initUI reads and writes binding views; the launchers below
        // are only used later, from user clicks.
        initUI()
        imageSelectResultLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.data != null) {
                    // Only a result that carries an Intent reaches the upload; the result code
                    // itself is not checked.
                    handleLogoUpload(result.data!!)
                }
            }
        // The callback ignores the returned permissions map and checks read permission again
        // through CommonUtils; if it is granted, the picker opens straight away.
        requestMultiplePermissions =
            registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) { permissions ->
                if (CommonUtils.isStorageReadPermitted(context)) {
                    callImageChooserIntent()
                } else {
                    Toast.makeText(context, getString(R.string.permission_required), Toast.LENGTH_SHORT).show()
                }
            }
        return binding.root
    }

    /**
     * Either opens the gallery picker directly, or asks for permission first, whose callback
     * registered in onCreateView then calls this path again.
     */
    private fun callImageChooserIntent() {
        if (CommonUtils.isStorageReadPermitted(context)) {
            val getIntent = Intent()
            getIntent.type = "image/*"
            getIntent.action = Intent.ACTION_PICK
            imageSelectResultLauncher?.launch(getIntent)
        } else {
            // Only one permission is requested: READ_MEDIA_IMAGES on API 33 (TIRAMISU) and above,
            // WRITE_EXTERNAL_STORAGE below it.
            requestMultiplePermissions?.launch(
                arrayOf(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                    else Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }

    private fun handleLogoUpload(result: Intent) {
        // The picked image's content Uri; nothing happens when the picker returns no Uri.
        val fileUri = result.data
        if (fileUri != null) {
            // Shows the chosen local image in the open logo dialog before the upload starts.
            if (logoImageDialog != null && logoImageDialog!!.isShowing) {
                logoImageDialog!!.setLogoImage(fileUri)
            }
            // Builds the loading dialog here if initUI could not because no activity was attached
            // at that time.
            if (boxLoadingDialog == null) {
                boxLoadingDialog = if (activity != null) BoxLoadingDialog(
                    activity!!
                ) else null
            }
            boxLoadingDialog?.setLoadingMessage(getString(R.string.uploading))
            boxLoadingDialog?.show()
            // Helper.compressImage returns a file path, which is wrapped in a File for the upload.
            val compressedImage = File(
                Helper.compressImage(
                    context, fileUri,
                    200, -1, Bitmap.CompressFormat.PNG
                )
            )
            awsHelper.uploadLogoToS3(compressedImage, object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState) {
                    // Only COMPLETED closes the loading dialog; other state changes leave it open
                    // unless onError runs.
                    if (TransferState.COMPLETED == state) {
                        boxLoadingDialog!!.dismiss()
                    }
                }

                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {}
                override fun onError(id: Int, ex: Exception) {
                    println("error")
                    println(ex)
                    // After a failed upload the dialog is dismissed, the error text is shown, and
                    // the preview goes back to the remote logo.
                    boxLoadingDialog!!.dismiss()
                    activity?.let {
                        Toast.makeText(it, ex.localizedMessage ?: ex.toString(), Toast.LENGTH_SHORT).show()
                    }
                    if (logoImageDialog != null && logoImageDialog!!.isShowing) {
                        logoImageDialog!!.setLogoImage(
                            Uri.parse("https://logo-media.example/logos/" +
                                    Helper.getLogoFileName(context)))
                    }
                }
            })
        }
    }

    /**
     * This method initialise the UI related code
     */
    private fun initUI() {

        // Box loading dialog
        boxLoadingDialog = if (activity != null) BoxLoadingDialog(
            activity!!
        ) else null

        // checking edit or new form
        val isEditForm = NewFormBuilderActivity.isEditForm

        // The visibility rule applies only when editing an existing, non-duplicated form; new and
        // duplicate forms keep the layout's default visibility.
        if (isEditForm && !NewFormBuilderActivity.isDuplicateForm) {
            val formOwnerId = settingsViewModel.formData?.userId
            // The owner check compares the form's userId with the account email, ignoring case.
            if (formOwnerId != null &&formOwnerId.equals(
                    UserRepository.getUserAccountEmail(context), true)) {
                binding.buttonBuilderSettingLogo.visibility = View.VISIBLE
            } else
                binding.buttonBuilderSettingLogo.visibility = View.GONE
        }


        binding.buttonBuilderSettingChooseTheme.setOnClickListener {
            settingsViewModel.navigateToThemes.value = true
        }

        binding.buttonBuilderSettingLogo.setOnClickListener { showLogoDialog() }

        // The saved state is set before the listener is attached, so restoring it does not open
        // the logo dialog.
        binding.checkboxTorrafenShowLogo.isChecked = settingsViewModel.isShowLogo
        // Checking the box never sets isShowLogo itself; only the dialog's Done button does, and
        // the dismiss listener resets the box otherwise.
        binding.checkboxTorrafenShowLogo.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!settingsViewModel.isShowLogo) {
                    showLogoDialog()
                }
            } else {
                settingsViewModel.isShowLogo = false
            }
        }

        // Restored before its listener is attached so the initial value does not trigger the
        // listener.
        binding.checkboxTorrafenWelcomePage.isChecked = settingsViewModel.isShowWelcomeScreen
        if (settingsViewModel.isShowWelcomeScreen)
            binding.linearLayoutStartButtonTextContainer.visibility = View.VISIBLE
        else
            binding.linearLayoutStartButtonTextContainer.visibility = View.GONE

        binding.checkboxTorrafenWelcomePage
            .setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.isShowWelcomeScreen = isChecked
                if (isChecked) {
                    // Ensures turning the welcome page on always shows a non-empty button text, by
                    // default R.string.start.
                    if (settingsViewModel.startButtonText.isNullOrEmpty())
                        settingsViewModel.startButtonText = getString(R.string.start)
                    binding.edtWelcomePageStartButtonText.setText(
                        settingsViewModel.startButtonText
                    )
                    binding.linearLayoutStartButtonTextContainer.visibility = View.VISIBLE
                } else
                    binding.linearLayoutStartButtonTextContainer.visibility = View.GONE
            }

        if (settingsViewModel.startButtonText.isNullOrEmpty())
            settingsViewModel.startButtonText = getString(R.string.start)
        // Filled before the watcher is added so the initial text does not pass through
        // afterTextChanged.
        binding.edtWelcomePageStartButtonText.setText(settingsViewModel.startButtonText)
        binding.edtWelcomePageStartButtonText
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // An emptied field stores the default start text, so the view-model never
                    // holds empty text even while the field shows it.
                    if (s.isNullOrEmpty())
                        settingsViewModel.startButtonText = getString(R.string.start)
                    else
                        settingsViewModel.startButtonText = s.toString()
                }
            })
        // Set last, once all settings views are bound and their listeners attached.
        settingsViewModel.isSettingSheetOpened = true
    }

    /**
     * It shows the logo dialog to the user
     */
    private fun showLogoDialog() {
        // A fresh dialog is created on every call instead of reusing the previous one.
        logoImageDialog = activity?.let {
            TorraFenLogoDialogKotlin(it, object : ILogoDialogButtonListener {
                override fun onChangeLogoButtonClicked() {
                    // The picker is only offered while online, because the chosen image is
                    // uploaded immediately.
                    if (Helper.isDeviceOnline(context)) {
                        callImageChooserIntent()
                    } else {
                        Toast.makeText(context, getString(R.string.no_connection), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onDoneButtonClicked() {
                    logoImageDialog!!.dismiss()
                    // isShowLogo is set before the box is checked, so the checkbox listener sees
                    // the flag as true and does not open the dialog again.
                    settingsViewModel.isShowLogo = true
                    binding.checkboxTorrafenShowLogo.isChecked = true
                }
            })
        }

        // Any dismissal syncs the checkbox to isShowLogo; for example, closing without Done when
        // the flag is false unchecks the box, and the listener then keeps the flag false.
        logoImageDialog!!.setOnDismissListener {
            binding.checkboxTorrafenShowLogo.isChecked = settingsViewModel.isShowLogo
        }

        if (!logoImageDialog!!.isShowing)
            logoImageDialog!!.show()

        // The preview is loaded from the remote logo URL built from Helper.getLogoFileName each
        // time the dialog is shown.
        logoImageDialog!!.setLogoImage(
            Uri.parse("https://logo-media.example/logos/" +
                    Helper.getLogoFileName(context)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment stops referencing views after they are destroyed; the
        // binding getter fails from this point until the next onCreateView.
        _binding = null
    }
}
