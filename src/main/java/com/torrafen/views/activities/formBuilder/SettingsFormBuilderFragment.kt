/*
 * Shows the form-builder settings screen and keeps its checkboxes and start-button text in step
 * with an activity-scoped NewFormBuilderViewModel shared with other screens. The navigation
 * buttons only raise flags on that view model. Logos follow one chain: the logo button or the
 * show-logo checkbox opens a logo dialog, whose change button checks connectivity and then read
 * permission before launching an image picker. A picked image is compressed and uploaded through
 * AWSHelper while a loading dialog is shown, and the preview falls back to the remote logo URL on
 * error. Both result launchers are registered in onCreateView, before any listener that uses them
 * can fire.
 */
package com.torrafen.views.activities.formBuilder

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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.torrafen.R
import com.torrafen.databinding.FragmentSettingsFormBuilderBinding
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.utils.AWSHelper
import com.torrafen.utils.Helper
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.TorraFenLogoDialogKotlin
import com.torrafen.views.interfaces.ILogoDialogButtonListener
import java.io.File

class SettingsFormBuilderFragment : Fragment() {

    /**
     * Built from the host activity in onCreateView; being lateinit, any use before that throws.
     */
    private lateinit var awsHelper: AWSHelper
    /**
     * Created in initUI and recreated in handleLogoUpload if null; the transfer callbacks
     * dereference it with !!, so they rely on it being set.
     */
    private var boxLoadingDialog: BoxLoadingDialog? = null
    /**
     * Holds only the most recent dialog from showLogoDialog; upload code updates its image only
     * while it is showing.
     */
    private var logoImageDialog: TorraFenLogoDialogKotlin? = null
    private var _binding: FragmentSettingsFormBuilderBinding? = null

    private val settingsViewModel : NewFormBuilderViewModel by activityViewModels()

    /**
     * Throws if read while _binding is null; only onCreateView assigns it.
     */
    private val binding get() = _binding!!
    var imageSelectResultLauncher: ActivityResultLauncher<Intent>? = null
    var requestMultiplePermissions: ActivityResultLauncher<Array<String>>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View{
        _binding = FragmentSettingsFormBuilderBinding.inflate(inflater, container, false)
        awsHelper = AWSHelper(requireActivity())

        // initUI only attaches listeners, so the launchers assigned below are in place before any
        // click can reach callImageChooserIntent.
        initUI()

        // The result code is not checked; the callback acts only when an Intent comes back, and
        // handleLogoUpload further needs its data Uri.
        imageSelectResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            result.data?.let {
                handleLogoUpload(it)
            }
        }

        // The granted map is ignored.
        requestMultiplePermissions =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                // The read-permission check decides. When it passes, the chooser is called again
                // and repeats its own read-permission check.
                if (CommonUtils.isStorageReadPermitted(context)) {
                    callImageChooserIntent()
                } else {
                    Toast.makeText(context, getString(R.string.permission_required), Toast.LENGTH_SHORT).show()
                }
            }

        return binding.root
    }

    /**
     * Either opens the picker or asks for permission; the permission callback calls back here, so
     * a grant leads straight to the picker.
     */
    private fun callImageChooserIntent() {
        if (CommonUtils.isStorageReadPermitted(context)) {
            val photoPickerIntent = Intent()
            photoPickerIntent.type = "image/*"
            photoPickerIntent.action = Intent.ACTION_PICK
            imageSelectResultLauncher?.launch(photoPickerIntent)
        } else {
            // Example: API 33 or newer requests READ_MEDIA_IMAGES, and older versions request
            // WRITE_EXTERNAL_STORAGE.
            requestMultiplePermissions?.launch(
                arrayOf(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                    else Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }

    private fun handleLogoUpload(data: Intent) {
        val imageUri = data.data
        imageUri?.let { logoImageUri ->
            if (logoImageDialog?.isShowing == true) {
                logoImageDialog?.setLogoImage(logoImageUri)
            }

            if (boxLoadingDialog == null) {
                boxLoadingDialog = BoxLoadingDialog(requireActivity())
            }
            boxLoadingDialog!!.setLoadingMessage(getString(R.string.uploading))
            boxLoadingDialog!!.show()

            // Compression runs synchronously on the calling thread; the upload starts only once
            // the PNG copy exists, and that copy's path is what gets sent.
            val compressedImagePath = Helper.compressImage(
                context,
                imageUri,
                200,
                -1,
                Bitmap.CompressFormat.PNG
            )
            val selectedImage = File(compressedImagePath)

            awsHelper.uploadLogoToS3(selectedImage, object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState) {
                    // Only COMPLETED dismisses the loader; other states leave it showing until
                    // completion or onError.
                    if (TransferState.COMPLETED == state) {
                        boxLoadingDialog!!.dismiss()
                    }
                }

                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {}

                // Dismisses the loader, shows the exception message (or its toString when the
                // message is null), and resets the preview to the remote logo so a failed image is
                // not left on screen.
                override fun onError(id: Int, ex: Exception) {
                    println("error")
                    println(ex)
                    boxLoadingDialog!!.dismiss()
                    // context is null once the fragment is detached, and then the toast is
                    // skipped.
                    context?.let {
                        Toast.makeText(it, ex.localizedMessage ?: ex.toString(), Toast.LENGTH_SHORT).show()
                    }
                    if (logoImageDialog?.isShowing == true) {
                        logoImageDialog?.setLogoImage(Uri.parse("https://media-storage.example/logos/${Helper.getLogoFileName(context)}"))
                    }
                }
            })
        }
    }

    /**
     * Each checkbox is given its view-model value before its listener is attached, so that first
     * assignment writes nothing back.
     */
    private fun initUI() {
        boxLoadingDialog = BoxLoadingDialog(requireActivity())

        binding.btnTorrafenFormSettingBack.setOnClickListener {
            // These buttons only set flags; whatever observes navigateTo* decides what happens
            // next.
            settingsViewModel.navigateToBuilder.value = true
        }

        binding.buttonBuilderSettingChooseTheme.setOnClickListener {
            settingsViewModel.navigateToThemes.value = true
        }

        binding.buttonTorrafenFormSettingPreview.setOnClickListener {
            settingsViewModel.navigateToPreview.value = true
        }

        binding.buttonTorrafenFormSettingSubmit.setOnClickListener {
            settingsViewModel.navigateToSubmit.value = true
        }

        binding.buttonBuilderSettingLogo.setOnClickListener {
            showLogoDialog()
        }

        binding.checkboxTorrafenShowLogo.isChecked = settingsViewModel.isShowLogo

        // Checking the box does not set isShowLogo; only the dialog's Done does. Example: check,
        // then dismiss without Done, and the dismiss listener resets the box to false.
        binding.checkboxTorrafenShowLogo.setOnCheckedChangeListener{
            _, isChecked ->
            if(isChecked){
                if(!settingsViewModel.isShowLogo) {
                    showLogoDialog()
                }
            }else{
                settingsViewModel.isShowLogo = false
            }
        }

        binding.checkboxTorrafenWelcomePage.isChecked = settingsViewModel.isShowWelcomeScreen

        // The start-button text container is visible only while the welcome screen is enabled.
        if(settingsViewModel.isShowWelcomeScreen){
            binding.linearLayoutStartButtonTextContainer.visibility = View.VISIBLE
        }else{
            binding.linearLayoutStartButtonTextContainer.visibility = View.GONE
        }

        binding.checkboxTorrafenWelcomePage.setOnCheckedChangeListener { _, isChecked ->
            settingsViewModel.isShowWelcomeScreen = isChecked
            if(isChecked){
                // Fills in the default text so the field is never shown empty when the container
                // reappears.
                if(settingsViewModel.startButtonText.isNullOrEmpty()){
                    settingsViewModel.startButtonText = getString(R.string.start)
                }
                binding.edtWelcomePageStartButtonText.setText(settingsViewModel.startButtonText)
                binding.linearLayoutStartButtonTextContainer.visibility = View.VISIBLE
            }else{
                binding.linearLayoutStartButtonTextContainer.visibility = View.GONE
            }
        }

        // The default is also applied at startup, before the field is filled and its watcher
        // attached.
        if(settingsViewModel.startButtonText.isNullOrEmpty()){
            settingsViewModel.startButtonText = getString(R.string.start)
        }

        binding.edtWelcomePageStartButtonText.setText(settingsViewModel.startButtonText)

        binding.edtWelcomePageStartButtonText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Clearing the field stores the default string in the view model while the field
            // itself stays empty.
            override fun afterTextChanged(s: Editable?) {
                if(s.isNullOrEmpty()){
                    settingsViewModel.startButtonText = getString(R.string.start)
                } else {
                    settingsViewModel.startButtonText = s.toString()
                }
            }
        })

        binding.checkboxTorrafenLimitResponse.isChecked = settingsViewModel.allowMultipleResponses

        binding.checkboxTorrafenLimitResponse.setOnCheckedChangeListener { _, isChecked ->
            settingsViewModel.allowMultipleResponses = isChecked
        }

        binding.checkboxTorrafenViewSummary.isChecked = settingsViewModel.isSummaryViewEnabled

        binding.checkboxTorrafenViewSummary.setOnCheckedChangeListener { _, isChecked ->
            settingsViewModel.isSummaryViewEnabled = isChecked
        }

        binding.checkboxTorrafenNumberQuestion.isChecked =
            settingsViewModel.isQuestionNumberEnabled
        binding.checkboxTorrafenNumberQuestion.setOnCheckedChangeListener { _, isChecked ->
            settingsViewModel.isQuestionNumberEnabled = isChecked
        }

        binding.checkboxTorrafenShuffleQuestion.isChecked =
            settingsViewModel.isQuestionShuffleEnabled
        binding.checkboxTorrafenShuffleQuestion.setOnCheckedChangeListener { _, isChecked ->
            settingsViewModel.isQuestionShuffleEnabled = isChecked
        }

        // Set after all the bindings are done, once per initUI call.
        settingsViewModel.isSettingSheetOpened = true
    }

    /**
     * Builds a new dialog on each call, replacing logoImageDialog.
     */
    private fun showLogoDialog() {
        logoImageDialog = TorraFenLogoDialogKotlin(requireActivity(),object : ILogoDialogButtonListener {
            override fun onChangeLogoButtonClicked() {
                if (Helper.isDeviceOnline(context)) {
                    callImageChooserIntent()
                } else {
                    Toast.makeText(context, getString(R.string.no_connection), Toast.LENGTH_SHORT).show()
                }
            }

            // isShowLogo is set before the checkbox is checked, so the checkbox listener sees true
            // and does not reopen the dialog.
            override fun onDoneButtonClicked() {
                logoImageDialog?.dismiss()
                settingsViewModel.isShowLogo = true
                binding.checkboxTorrafenShowLogo.isChecked = true
            }
        })

        logoImageDialog?.setOnDismissListener {
            // Brings the checkbox back to the stored value on any dismiss, which undoes a check
            // that Done did not confirm.
            binding.checkboxTorrafenShowLogo.isChecked = settingsViewModel.isShowLogo
        }

        if(!logoImageDialog!!.isShowing){
            logoImageDialog?.show()
        }

        // The current remote logo is loaded after show, using the name from
        // Helper.getLogoFileName.
        logoImageDialog?.setLogoImage(Uri.parse("https://media-storage.example/logos/${Helper.getLogoFileName(context)}"))
    }
}
