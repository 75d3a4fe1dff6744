/*
 * Lets the user pick a form theme from a two-column grid or supply a custom image, then moves on
 * to the next builder screen. Built-in themes come from formBuilderViewModel.themeJsonList and sit
 * one place later in the grid, because position 0 opens the custom-image dialog. A custom image
 * passes through three steps: the chooser result feeds launchUCrop, the crop result feeds
 * handleImageUpload, and the upload result arrives through uploadAssetLiveData, whose observer
 * hands the returned link to the dialog's selection callback. The chosen theme is written straight
 * into currentForm, which other screens share through activity-scoped view models.
 */
package com.torrafen.refactor.views.builder.formBuilder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.torrafen.R
import com.torrafen.databinding.FragmentThemesBinding
import com.torrafen.refactor.adapters.ThemeListAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.views.builder.UserAssetsViewModel
import com.torrafen.refactor.views.dialogs.TorraFenImagesDialog
import com.torrafen.refactor.views.interfaces.AddNewImageInterface
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.ImageSelectionInterface
import com.yalantis.ucrop.UCrop
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject
import java.io.File

@AndroidEntryPoint(Fragment::class)
class ThemesFragment : Hilt_ThemesFragment(), IRecyclerViewListenerKotlin, DeleteImageInterface {
    /**
     * Kept so onImageDeleted can refresh the highlighted theme after a deletion.
     */
    private var themeListAdapter: ThemeListAdapter? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentThemesBinding? = null
    private var imageSelectionDialog: TorraFenImagesDialog? = null
    /**
     * Assigned only in showImageSelectionDialog, and the upload observer calls it with a null-safe
     * call, so an upload result that arrives before the dialog was ever opened is dropped.
     */
    private var imageSelectionInterface: ImageSelectionInterface? = null
    private val formBuilderViewModel: FormBuilderViewModel by activityViewModels()
    private val userAssetsViewModel: UserAssetsViewModel by activityViewModels()


    /**
     * Launchers are field initializers, so they are registered before the fragment is created, as
     * the Activity Result API requires.
     */
    private val imageResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == AppCompatActivity.RESULT_OK) {
                // A cancelled chooser or a result without a URI ends the flow here.
                val selectedImageUri = result?.data?.data
                if (selectedImageUri != null) {
                    launchUCrop(selectedImageUri)
                }
            }
        }


    private fun launchUCrop(selectedImageUri: Uri) {
        // A bounds-only decode fills outHeight and outWidth without loading pixels. The URI's path
        // is treated as a filesystem path.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(selectedImageUri.path?.let { File(it).absolutePath }, options)
        val imageHeight = options.outHeight
        val imageWidth = options.outWidth

        // Every crop writes to the same photo.jpg in the cache directory.
        val uCrop: UCrop = UCrop.of(
            selectedImageUri, Uri.fromFile(
                File(
                    context?.cacheDir, "photo.jpg"
                )
            )
        )
        // The crop options are built from the measured height and width.
        context?.let { uCrop.withOptions(CommonUtils.getCropOptions(imageHeight, imageWidth, it)) }
        val intent = context?.let { uCrop.getIntent(it) }
        mGetContent.launch(intent)

    }


    private val mGetContent =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == AppCompatActivity.RESULT_OK) {
                // UCrop.getOutput reads the cropped file's URI from the result intent. A cancelled
                // crop skips the upload.
                handleImageUpload(result.data?.let { UCrop.getOutput(it) })
            }
        }

    private fun handleImageUpload(filePathURI: Uri?) {
        if (filePathURI != null) {
            try {
                // The dialog closes before compression and upload. The new link reaches the user
                // later through the observer in addObserver.
                if (imageSelectionDialog?.isShowing == true) imageSelectionDialog?.dismiss()
                // The cropped image is compressed to JPEG, then wrapped as a form-data part named
                // theme_image.
                val file = File(
                    CommonUtils.compressImage(
                        context, filePathURI, 512, -1, Bitmap.CompressFormat.JPEG
                    )
                )
                userAssetsViewModel.uploadAsset(
                    CommonUtils.createFormDataRequest(file, "theme_image")
                )
            } catch (exception: Exception) {

                // A failure while compressing or building the request is printed and shown as a
                // short toast, and no upload starts.
                exception.printStackTrace()
                context?.let { ctx ->
                    ExtensionUtils.showShortToast(ctx, exception.message ?: getString(R.string.server_error_alert))
                }
            }
        }
    }

    private fun addObserver() {
        // Bound to viewLifecycleOwner, so it stops with the view and is registered again on each
        // onCreateView.
        userAssetsViewModel.uploadAssetLiveData.observe(viewLifecycleOwner) { it ->
            when (it) {
                is Resource.Loading -> {}
                is Resource.Error -> {
                    Log.d("test", "Error in uploading .....in theme form  " + it.message)
                    context?.let { ctx ->
                        ExtensionUtils.showShortToast(ctx, it.message ?: getString(R.string.server_error_alert))
                    }
                }
                is Resource.Success -> {
                    // A Success with null data or a null fileLink passes null, and the selection
                    // callback ignores null.
                    val data = it.data?.fileLink
                    imageSelectionInterface?.onImageSelection(data)
                }
            }
        }
    }

    private fun initUI() {
        // The adapter receives the current theme so it can highlight it.
        themeListAdapter = ThemeListAdapter(
            activity, formBuilderViewModel.themeJsonList,
            formBuilderViewModel.currentForm.theme,
            this@ThemesFragment
        )
        binding.gridviewTorraFenImageSelection.layoutManager =
            GridLayoutManager(binding.gridviewTorraFenImageSelection.context, 2)
        binding.gridviewTorraFenImageSelection.adapter = themeListAdapter
        // Themes starting with "http" are uploaded images with no entry in themeJsonList, so the
        // grid stays at the top.
        if (!formBuilderViewModel.currentForm.theme.startsWith("http")
        ) {
            // position 0 of the grid is the custom image entry
            binding.gridviewTorraFenImageSelection.smoothScrollToPosition(
                getSelectedThemeIndex() + 1
            )
        }
    }

    /**
     * Scans for the first entry whose "file" equals the current theme. For files [a, b, c] and
     * theme "c" it returns 2, so the grid scrolls to position 3. An unmatched theme returns 0,
     * which scrolls to position 1, the first built-in theme.
     */
    private fun getSelectedThemeIndex(): Int {
        val total_json_count_in_form = formBuilderViewModel.themeJsonList.length()
        val selected_theme = formBuilderViewModel.currentForm.theme
        var started = -1
        for (i in 0 until total_json_count_in_form) {
            val jsonObject: JSONObject = formBuilderViewModel.themeJsonList.getJSONObject(i)
            val `object` = jsonObject.getString("file")
            if (`object` == selected_theme) {
                started = i
                break
            }
        }
        return if (started < 0) 0 else started
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container.
        _binding = FragmentThemesBinding.inflate(layoutInflater)
        // Makes status-bar icons dark so they stay visible on a light background.
        activity?.window?.let {
            WindowCompat.getInsetsController(
                it, binding.root
            ).isAppearanceLightStatusBars = true
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, compat ->
            val insets: Insets = compat.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the root by the system-bar heights. The insets are returned unconsumed, so
            // child views still receive them.
            view.setPadding(0, insets.top, 0, insets.bottom)
            compat
        }


        initUI()
        addObserver()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not retained.
        _binding = null
    }

    private fun showImageSelectionDialog() {

        // A fresh callback is made each time the dialog opens. The upload observer uses the same
        // instance, so uploads and picks from the dialog both end in the preview.
        imageSelectionInterface = object : ImageSelectionInterface {
            override fun onImageSelection(selectedImage: String?) {
                FirebaseUtils.logEvent(context, "clicked_custom_image")

                // user selected image from dialog ...
                imageSelectionDialog?.dismiss()
                // A null selection only closes the dialog.
                if (selectedImage != null) {
                    formBuilderViewModel.currentForm.theme = selectedImage
                    findNavController().navigate(R.id.previewFragment)
                }
            }
        }
        // Opens the system image chooser through imageResultLauncher, which starts the crop and
        // upload chain.
        val addNewImageInterface: AddNewImageInterface = object : AddNewImageInterface {
            override fun addNewImageClicked() {
                FirebaseUtils.logEvent(context, "clicked_custom_theme")
                activity?.let {
                    CommonUtils.callImageChooserIntent(
                        it,
                        imageResultLauncher,
                        "image/*",
                        arrayOf(
                            "image/jpeg",
                            "image/png",
                            "image/gif",
                            "image/webp",
                            "image/heic"
                        )
                    )
                }
            }
        }
        // The dialog is built only while an activity is attached. The fragment is passed as its
        // DeleteImageInterface, so deletions in the dialog come back to onImageDeleted.
        imageSelectionDialog = activity?.let {
            imageSelectionInterface?.let { selectionInterface ->
                TorraFenImagesDialog(
                    it,
                    "THEME_CHOOSER_DIALOG",
                    selectionInterface,
                    addNewImageInterface,
                    this@ThemesFragment,
                    userAssetsViewModel
                )
            }
        }
        imageSelectionDialog?.show()
    }

    override fun onItemClickListener(position: Int, parentView: View) {
        if (position == 0) {
            showImageSelectionDialog()
        } else {
            // Grid positions are one ahead of list indices; for example, position 2 picks
            // themeJsonList entry 1.
            formBuilderViewModel.currentForm.theme = formBuilderViewModel.themeJsonList.getJSONObject(position - 1).getString("file")
            FirebaseUtils.logEvent(
                context, "sh_theme_" + formBuilderViewModel.currentForm.theme
            )

            // Without a context the pair is null, so the else branch sends the user to
            // builderFragment with no dialog.
            val pair = context?.let { FormUtils.validateFormData(it, formBuilderViewModel.currentForm) }
            if (pair != null && pair.first) {
                findNavController().navigate(R.id.previewFragment)
            } else {

                // An invalid-URL message, matched case-insensitively, routes to settings. Any
                // other failure routes to the builder, and the reason is then shown by
                // formDataInvalidDialog.
                if (pair?.second?.second.equals(getString(R.string.invalid_url), true)) {
                    findNavController().navigate(R.id.settingsFragment)
                } else {
                    findNavController().navigate(R.id.builderFragment)
                }
                if (pair != null) {
                    context?.let { formBuilderViewModel.formDataInvalidDialog(pair, it) }
                }
            }
        }
    }

    override fun onImageDeleted(selectedImage: String?, position: Int) {
        if (formBuilderViewModel.currentForm.theme.equals(
                selectedImage, ignoreCase = true
            )
        ) {
            // Deleting the image that is the current theme resets the form to "classic_theme" so
            // it never points at a removed asset.
            formBuilderViewModel.currentForm.theme = "classic_theme"
            themeListAdapter?.updateSelectedTheme(formBuilderViewModel.currentForm.theme)
        }
    }


}
