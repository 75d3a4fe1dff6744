/*
 * Backs the quiz builder's settings sheet: theme navigation, a logo to pick and upload, and a
 * welcome screen with editable start button text. All state lives in the activity-scoped
 * QuizBuilderViewModel, so the view here only mirrors it and writes user changes back. The logo
 * path runs from the logo dialog's change button through an online check, then a storage
 * permission request if needed, then the gallery picker. The picked image is previewed, compressed
 * to PNG and uploaded to S3 behind a loading dialog. Both result launchers are registered in
 * onCreateView, and the binding is valid only until onDestroyView.
 */
package com.torrafen.views.activities.quizBuilder.settings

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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.torrafen.R
import com.torrafen.databinding.FragmentViewQuizSettingsBinding
import com.torrafen.modules.Quiz
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AWSHelper
import com.torrafen.utils.Helper
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.activities.quizBuilder.QuizBuilderViewModel
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.TorraFenLogoDialogKotlin
import com.torrafen.views.interfaces.ILogoDialogButtonListener
import java.io.File

class ViewQuizSettings : Fragment() {
    /**
     * Shared with the host activity and its other fragments, so settings outlive this fragment's
     * view.
     */
    private val settingsViewModel: QuizBuilderViewModel by activityViewModels()

    private var logoImageDialog: TorraFenLogoDialogKotlin? = null
    private var boxLoadingDialog: BoxLoadingDialog? = null
    private lateinit var awsHelper: AWSHelper
    var imageSelectResultLauncher: ActivityResultLauncher<Intent>? = null
    var requestMultiplePermissions: ActivityResultLauncher<Array<String>>? = null

    private var _binding: FragmentViewQuizSettingsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentViewQuizSettingsBinding.inflate(inflater, container, false)
        // Must be set before any upload, since handleLogoUpload uses it without a check.
        awsHelper = AWSHelper(requireActivity())

        // Listeners set up in initUI fire only on user action, and by then both launchers below
        // are registered.
        initUI()

        // Only a result that carries an Intent goes on to upload; the result code is not checked.
        imageSelectResultLauncher = registerForActivityResult(
            StartActivityForResult()
        ) { result ->
            result.data?.let { handleLogoUpload(it) }
        }

        // Only a grant of storage read access reopens the chooser. Any other answer just shows
        // a toast.
        requestMultiplePermissions =
            registerForActivityResult(RequestMultiplePermissions()) { permissions ->
                if (CommonUtils.isStorageReadPermitted(context)) {
                    callImageChooserIntent()
                } else {
                    Toast.makeText(context, getString(R.string.permission_required), Toast.LENGTH_SHORT)
                        .show()
                }
            }

        return binding.root
    }

    /**
     * If access is already granted, opens the gallery picker straight away; otherwise it asks for
     * permission, and the callback above calls back here once access is granted.
     */
    private fun callImageChooserIntent() {
        if (CommonUtils.isStorageReadPermitted(context)) {
            // Get the image from gallery
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_PICK
            imageSelectResultLauncher?.launch(intent)
        } else {
            // Request for storage permission
            requestMultiplePermissions?.launch(
                arrayOf(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                    else Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }

    /**
     * The preview goes only to a dialog that is still showing, but the upload runs either way.
     */
    private fun handleLogoUpload(data: Intent) {
        data.data?.let {
            logoImageDialog?.let { dialog ->
                if (dialog.isShowing) {
                    dialog.setLogoImage(it)
                }
            }
            // Reuses the dialog created in initUI and builds a new one only if it is missing.
            if (boxLoadingDialog == null) {
                boxLoadingDialog = BoxLoadingDialog(requireActivity())
            }
            boxLoadingDialog?.setLoadingMessage(getString(R.string.uploading))
            boxLoadingDialog?.show()
            // The compressed copy, not the picked Uri, is what gets uploaded.
            val compressedImagePath: String =
                Helper.compressImage(
                    context,
                    it,
                    200,
                    -1,
                    Bitmap.CompressFormat.PNG
                ) // path of the compressed logo image
            val compressLogoFile = File(compressedImagePath) // compressed logo image file

            awsHelper.uploadLogoToS3(compressLogoFile, object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState) {
                    // Only COMPLETED closes the loading dialog here; other states leave it up
                    // unless onError runs.
                    if (TransferState.COMPLETED == state) {
                        boxLoadingDialog!!.dismiss()
                    }
                }

                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {

                }

                override fun onError(id: Int, ex: Exception) {
                    println("error")
                    println(ex)
                    boxLoadingDialog!!.dismiss()
                    // context is null once the fragment is detached, so the toast is skipped then.
                    context?.let { ctx ->
                        Toast.makeText(ctx, ex.localizedMessage ?: ex.toString(), Toast.LENGTH_SHORT)
                            .show()
                    }
                }

            })
        }
    }

    /**
     * Copies view model values into the widgets first, then attaches listeners, so setting initial
     * values does not write back through them.
     */
    private fun initUI() {
        boxLoadingDialog = BoxLoadingDialog(requireActivity())

        val isEdit = NewFormBuilderActivity.isEditForm
        // Logo button visibility changes only for a real edit; new and duplicated forms keep the
        // layout default.
        if (isEdit && !NewFormBuilderActivity.isDuplicateForm) {
            // EDIT MODE --- Only person who had created the form can upload the logo
            val quiz: Quiz? = settingsViewModel.quizData
            val quizOwner: String? = quiz?.userId
            // A case-insensitive match of the quiz's userId against the account email; a null
            // owner hides the button.
            if (quizOwner != null && quizOwner.equals(UserRepository.getUserAccountEmail(context), true)) {
                binding.buttonBuilderSettingLogo.visibility = View.VISIBLE
            } else {
                binding.buttonBuilderSettingLogo.visibility = View.GONE
            }
        }

        binding.buttonBuilderSettingChooseTheme.setOnClickListener {
            // Sets a flag in the view model only; this fragment does not navigate itself.
            settingsViewModel.navigateToThemes.value = true
        }

        // Logo UI and click listener
        binding.buttonBuilderSettingLogo.setOnClickListener { showLogoDialog() }

        // Logo checkbox listener
        binding.checkboxTorrafenShowLogo.isChecked = settingsViewModel.isShowLogo
        // Checking the box opens the dialog only if the logo is not already on. Example: the user
        // checks the box and then dismisses the dialog without Done, so isShowLogo stays false and
        // the dismiss listener unchecks the box again.
        binding.checkboxTorrafenShowLogo.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!settingsViewModel.isShowLogo) {
                    showLogoDialog()
                }
            } else {
                settingsViewModel.isShowLogo = false
            }
        }

        //set welcome page checkbox
        binding.checkboxTorrafenWelcomePage.isChecked =
            settingsViewModel.isShowWelcomeScreen
        // Matches the start text container to the stored flag before the user touches the
        // checkbox.
        if (settingsViewModel.isShowWelcomeScreen) {
            binding.linearLayoutStartButtonTextContainer.visibility = View.VISIBLE
        } else {
            binding.linearLayoutStartButtonTextContainer.visibility = View.GONE
        }

        //welcome page checkbox listener
        binding.checkboxTorrafenWelcomePage.setOnCheckedChangeListener { _, isChecked ->
            settingsViewModel.isShowWelcomeScreen = isChecked
            if (isChecked) {
                // Turning the welcome screen on never shows an empty start button text.
                if (settingsViewModel.startButtonText.isNullOrEmpty()) {
                    settingsViewModel.startButtonText = getString(R.string.start)
                }
                binding.edtWelcomePageStartButtonText.setText(settingsViewModel.startButtonText)
                //start button text editText visibility
                binding.linearLayoutStartButtonTextContainer.visibility = View.VISIBLE
            } else {
                //start button text editText visibility
                binding.linearLayoutStartButtonTextContainer.visibility = View.GONE
            }
        }

        // Makes sure the field has text before the watcher is attached.
        if (settingsViewModel.startButtonText.isNullOrEmpty()) {
            settingsViewModel.startButtonText = getString(R.string.start)
        }
        // Runs before addTextChangedListener, so this setText does not go through
        // afterTextChanged.
        binding.edtWelcomePageStartButtonText.setText(settingsViewModel.startButtonText)

        binding.edtWelcomePageStartButtonText.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing the field stores the default start string while the field itself stays
                // empty.
                if (s.isNullOrEmpty()) {
                    settingsViewModel.startButtonText = getString(R.string.start)
                } else {
                    settingsViewModel.startButtonText = s.toString()
                }
            }
        })

        // Set last, once all widgets are bound.
        settingsViewModel.isSettingSheetOpened = true
    }

    /**
     * Builds a new dialog and listener on each call and replaces logoImageDialog.
     */
    private fun showLogoDialog() {
        // Logo dialog initialization with listeners
        val logoDialogButtonListener: ILogoDialogButtonListener =
            object : ILogoDialogButtonListener {
                // Checks connectivity first, since a picked image is uploaded straight away.
                override fun onChangeLogoButtonClicked() {
                    if (Helper.isDeviceOnline(context)) {
                        callImageChooserIntent()
                    } else {
                        Toast.makeText(context, getString(R.string.no_connection), Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                override fun onDoneButtonClicked() {
                    logoImageDialog!!.dismiss()
                    // Must come before the checkbox update: that update fires the checkbox
                    // listener, which sees isShowLogo already true and does not reopen the dialog.
                    settingsViewModel.isShowLogo = true
                    binding.checkboxTorrafenShowLogo.isChecked = true
                }
            }
        logoImageDialog = TorraFenLogoDialogKotlin(
            requireActivity(),
            logoDialogButtonListener
        )

        // Adding logo dialog dismiss listener
        logoImageDialog?.setOnDismissListener {
            // On every dismissal, Done or not, the checkbox is set back to the stored flag.
            binding.checkboxTorrafenShowLogo.isChecked = settingsViewModel.isShowLogo
        }
        // Showing logo dialog
        if (logoImageDialog?.isShowing == false) {
            logoImageDialog?.show()
        }
        // Shows the current logo, built from a fixed base URL plus the file name from Helper,
        // after the dialog is shown.
        logoImageDialog?.setLogoImage(
            Uri.parse(
                "https://logo-media.example/logos/" +
                        Helper.getLogoFileName(context)
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept alive while the fragment lives on.
        _binding = null
    }
}
