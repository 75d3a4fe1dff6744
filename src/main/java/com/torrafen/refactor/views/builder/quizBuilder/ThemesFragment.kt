/*
 * Lets the user pick a quiz theme from a two-column grid or supply a custom image, and writes the
 * choice into quizBuilderViewModel.currentQuiz.theme. Tapping a built-in tile sets the theme to
 * that entry's "file" value, then navigates to the preview or back to the builder depending on
 * QuizUtils.validateQuizData. A custom image goes through TorraFenImagesDialog, the system
 * image chooser (imageResultLauncher), UCrop (mGetContent), compression and upload through
 * userAssetsViewModel, and finally the uploadAssetLiveData observer, which hands the returned link
 * to imageSelectionInterface. Grid position 0 is the custom-image tile, so theme entry i sits at
 * position i+1.
 */
package com.torrafen.refactor.views.builder.quizBuilder

import android.app.Activity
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
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.FragmentQuizThemesBinding
import com.torrafen.refactor.adapters.ThemeListAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.UploadUserAssetResponse
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.views.builder.UserAssetsViewModel
import com.torrafen.refactor.views.dialogs.TorraFenImagesDialog
import com.torrafen.refactor.views.interfaces.AddNewImageInterface
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.ImageSelectionInterface
import com.yalantis.ucrop.UCrop
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

@AndroidEntryPoint(Fragment::class)
class ThemesFragment : Hilt_ThemesFragment(), IRecyclerViewListenerKotlin, DeleteImageInterface {

    /**
     * Activity-scoped, so the theme written here lands in the same currentQuiz that other fragments
     * of this activity hold.
     */
    private val quizBuilderViewModel by activityViewModels<QuizBuilderViewModel>()

    //these binder is only in life of onCreateView and onDestroyView
    //so performing operation on this binder only in life of these two functions
    private var _binding: FragmentQuizThemesBinding? = null

    //this property is only valid between onCreateView and onDestroyView
    private val binding get() = _binding!!
    /**
     * Kept so onImageDeleted can refresh the highlighted tile; stays null until initUI runs.
     */
    private var themeListAdapter: ThemeListAdapter? = null

    /**
     * Handles the system image chooser: a successful pick goes on to cropping, a cancel shows a
     * short toast, and any other result code is ignored.
     */
    private val imageResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A successful result that carries no data Uri does nothing.
            result.data?.data?.let { uri ->
                launchUCrop(uri)
            }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            context?.let {
                ExtensionUtils.showShortToast(
                    it,
                    getString(R.string.cancel)
                )
            }
        }
    }

    /**
     * Receives UCrop's result; only RESULT_OK passes the cropped file's Uri on, and that Uri is
     * null if the result intent is missing.
     */
    private val mGetContent = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val resultUri: Uri? = result.data?.let { UCrop.getOutput(it) }
            handleImageUpload(resultUri)
        }
    }

    /**
     * Activity-scoped and passed to the images dialog, so uploads started there report to the same
     * LiveData observed in addObserver.
     */
    private val userAssetsViewModel by activityViewModels<UserAssetsViewModel>()
    private var imageSelectionDialog: TorraFenImagesDialog? = null
    /**
     * Rebuilt each time the dialog is shown; the upload observer calls whichever instance is
     * current, and does nothing before the first dialog.
     */
    private var imageSelectionInterface: ImageSelectionInterface? = null

    private fun addObserver() {

        // Tied to viewLifecycleOwner, so the observer is registered once per view in onCreateView
        // and removed when the view is destroyed.
        userAssetsViewModel.uploadAssetLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    // The link may be null, in which case onImageSelection only dismisses the
                    // dialog and leaves the theme unchanged.
                    val response = it.data as UploadUserAssetResponse?
                    val s3URL = response?.fileLink
                    imageSelectionInterface?.onImageSelection(s3URL)
                }

                is Resource.Loading -> {

                }
                is Resource.Error -> {
                    // Upload errors are logged and shown as a short toast; the theme stays as it
                    // was.
                    Log.d("test","Error in uploading .....in theme quiz  " + it.message)
                    context?.let { ctx ->
                        ExtensionUtils.showShortToast(ctx, it.message ?: "Upload failed")
                    }
                }
            }
        }
    }

    /**
     * Linear scan comparing the current theme with each entry's "file" value. For example, if it
     * matches entry 3, the result is 3. With no match, including a custom image URL, the result is
     * 0.
     */
    private fun getSelectedThemeIndex(): Int {
        // Gets the index of the theme that matches the current quiz theme
        (0 until quizBuilderViewModel.themeJsonList.length()).find { index ->
            quizBuilderViewModel.currentQuiz.theme == quizBuilderViewModel.themeJsonList.getJSONObject(index).getString("file")
        }?.let { return it }
        return 0
    }

    private fun handleImageUpload(filePathURI: Uri?) {
        filePathURI?.let {
            try {
                // The dialog is closed before compression and upload start, so it is not left open
                // during the upload.
                if (imageSelectionDialog?.isShowing == true) {
                    imageSelectionDialog?.dismiss()
                }
                // The cropped image is compressed to JPEG through CommonUtils, and the file at the
                // returned path is sent as a form-data request labelled theme_image.
                val imageResizedPathFile = File(
                    CommonUtils.compressImage(
                        context, it,
                        512, -1, Bitmap.CompressFormat.JPEG
                    )
                )
                userAssetsViewModel.uploadAsset(
                    CommonUtils.createFormDataRequest(
                        imageResizedPathFile,
                        "theme_image"
                    )
                )
            } catch (e: java.lang.Exception) {
                // Any failure in compression or request building is printed and shown as a short
                // toast, and no upload happens.
                e.printStackTrace()
                context?.let { ctx ->
                    ExtensionUtils.showShortToast(ctx, e.message ?: "Upload failed")
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQuizThemesBinding.inflate(inflater, container, false)
        activity?.window?.let {
            // Forces dark status-bar icons on the activity window.
            WindowCompat.getInsetsController(it, binding.root).apply {
               isAppearanceLightStatusBars = true
            }
        }
        // Pads the root by the top and bottom system-bar insets so the grid is not drawn under the
        // bars. Returning windowInsets unconsumed leaves them visible to child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, insets.top, 0, insets.bottom)
            windowInsets
        }
        // Both calls need binding and viewLifecycleOwner, which are only valid from this point on.
        initUI()
        addObserver()
        return binding.root
    }

    private fun initUI() {
        // The adapter receives the current theme to mark the selected tile, and this fragment as
        // its click listener.
        themeListAdapter = ThemeListAdapter(
            activity,
            quizBuilderViewModel.themeJsonList,
            quizBuilderViewModel.currentQuiz.theme, this
        )
        val gridview: RecyclerView = binding.gridviewTorraFenImageSelection
        gridview.layoutManager = GridLayoutManager(gridview.context, 2)
        gridview.adapter = themeListAdapter
        // Custom themes are URLs with no grid entry, so scrolling happens only for built-in
        // themes, shifted by one for the leading custom tile; for example, index 3 scrolls to
        // position 4.
        if (!quizBuilderViewModel.currentQuiz.theme.startsWith("http")) {
            binding.gridviewTorraFenImageSelection.smoothScrollToPosition(getSelectedThemeIndex() + 1)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the reference so the destroyed view hierarchy is not kept alive between
        // onDestroyView and the next onCreateView.
        _binding = null
    }

    /**
     * Position 0 opens the custom-image dialog; any other position p selects themeJsonList entry
     * p-1, so p=1 picks entry 0.
     */
    override fun onItemClickListener(position: Int, parentView: View?) {
        if (position == 0) {
            showImageSelectionDialog()
        } else {
            quizBuilderViewModel.currentQuiz.theme =
                quizBuilderViewModel.themeJsonList.getJSONObject(position - 1).getString("file")
            FirebaseUtils.logEvent(context, "sh_theme_quiz_" + quizBuilderViewModel.currentQuiz.theme)

            // A null context yields null here, which takes the builder branch without showing the
            // invalid-data dialog.
            val quizValidationObj = context?.let { context ->
                QuizUtils.validateQuizData(context, quizBuilderViewModel.currentQuiz)
            }
            // Preview is opened only when the first element of the validation pair is true.
            if (quizValidationObj != null && quizValidationObj.first) {
                findNavController().navigate(R.id.quizPreviewFragment)
            } else {
                // Navigation back to the builder happens first, then the whole validation result
                // is passed to quizDataInvalidDialog.
                findNavController().navigate(R.id.quizBuilderFragment)
                quizValidationObj?.let {
                    context?.let { context ->
                        quizBuilderViewModel.quizDataInvalidDialog(
                            it,
                            context
                        )
                    }
                }
            }

        }
    }

    // shows the dialog for choosing or adding a custom theme image
    private fun showImageSelectionDialog() {
        // Runs when the dialog's add-new action fires, and opens the chooser filtered to image
        // MIME types.
        val addNewImageInterface = AddNewImageInterface {
            FirebaseUtils.logEvent(context, "clicked_custom_theme")
            activity?.let {
                CommonUtils.callImageChooserIntent(
                    it, imageResultLauncher,
                    "image/*",
                    arrayOf("image/jpeg", "image/png", "image/gif", "image/webp", "image/heic")
                )
            }
        }
        //interface runs when user gets image from server
        imageSelectionInterface = object : ImageSelectionInterface {
            // Called by the upload observer with the uploaded link; a null link only closes the
            // dialog.
            override fun onImageSelection(s3URL: String?) {
                FirebaseUtils.logEvent(context, "clicked_custom_image")
                imageSelectionDialog?.dismiss()
                s3URL?.let {
                    quizBuilderViewModel.currentQuiz.theme = it
                    findNavController().navigate(R.id.quizPreviewFragment)
                }
            }
        }
        // imageSelectionInterface was just assigned, so in practice this check depends only on
        // activity.
        if (activity != null && imageSelectionInterface != null) {
            // This fragment is passed as the DeleteImageInterface, so deletions made in the dialog
            // come back through onImageDeleted.
            imageSelectionDialog = TorraFenImagesDialog(
                requireActivity(),
                "THEME_CHOOSER_DIALOG",
                imageSelectionInterface!!,
                addNewImageInterface,
                this,
                userAssetsViewModel
            )
        } else {
            imageSelectionDialog = null
        }
        imageSelectionDialog?.show()
    }

    private fun launchUCrop(uri: Uri) {
        val options = BitmapFactory.Options()
        // Only the image bounds are read, without decoding pixels, to size the crop options.
        options.inJustDecodeBounds = true

        BitmapFactory.decodeFile(
            uri.path?.let { File(it).absolutePath },
            options
        )
        val outHeight = options.outHeight
        val outWidth = options.outWidth
        // The file name is fixed in cacheDir, so each crop overwrites the previous output.
        val destinationFileName = "photo.jpg"
        val uCrop = UCrop.of(
            uri, Uri.fromFile(
                File(context?.cacheDir, destinationFileName)
            )
        )
        // Crop options are applied only when a context is available.
        context?.let {
            uCrop.withOptions(
                CommonUtils.getCropOptions(
                    outHeight, outWidth,
                    it
                )
            )
        }
        mGetContent.launch(context?.let { uCrop.getIntent(it) })
    }

    override fun onImageDeleted(selectedImage: String?, position: Int) {
        // The match ignores case; if the deleted image was the active theme, it falls back to
        // classic_theme and the adapter's highlight is updated.
        if(quizBuilderViewModel.currentQuiz.theme.equals(selectedImage,true)) {
            quizBuilderViewModel.currentQuiz.theme = "classic_theme"
            themeListAdapter?.updateSelectedTheme(quizBuilderViewModel.currentQuiz.theme)
        }
    }
}
