/*
 * Shows the form themes as a two-column grid and applies the one the user picks. The grid list is
 * built from a locale-specific asset JSON file, with three fixed entries in front: a custom-image
 * slot, classic and dark. Picking a fixed or asset entry writes its file value to
 * NewFormBuilderActivity.themeImage and sets navigateToPreview on the activity-scoped view model.
 * Picking entry 0 opens an image dialog instead, which is given the uCropImage launcher. A
 * returned image is cropped with UCrop, compressed and uploaded to S3; on completion its URL
 * becomes the theme and is added to the user image JSON, which is uploaded again.
 */
package com.torrafen.views.activities.formBuilder

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.torrafen.R
import com.torrafen.adapters.ThemeSelectionAdapter
import com.torrafen.databinding.FragmentBuilderThemesBinding
import com.torrafen.utils.AWSHelper
import com.torrafen.utils.AssetTextFileLoader
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.TorraFenImagesDialog
import com.torrafen.views.interfaces.IAssetTextFileLoadListener
import com.torrafen.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.views.interfaces.ImageSelectionListener
import com.yalantis.ucrop.UCrop
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BuilderThemesFragment : Fragment(), IRecyclerViewListenerKotlin {
    /**
     * Set in onCreateView; the binding getter throws a NullPointerException if it is read while
     * this is null.
     */
    private var _binding: FragmentBuilderThemesBinding? = null
    private val themesViewModel: NewFormBuilderViewModel by activityViewModels()
    /**
     * Raw asset array assigned in onLoad; onItemClickListener reads it, so the file must have
     * loaded before any grid click.
     */
    private lateinit var imagesDataArray: JSONArray
    private var awsHelper: AWSHelper? = null
    private val binding: FragmentBuilderThemesBinding get() = _binding!!
    lateinit var formImageSelectionDialog: TorraFenImagesDialog
    /**
     * Fallback file; initUI swaps in the locale code when Helper reports that language as
     * supported, so a supported code xx gives images/sh_images_xx.json.
     */
    private var offlineImageDataFileName = "images/sh_images_en.json"
    lateinit var loadingDialog: BoxLoadingDialog

    var imageSelectResultLauncher: ActivityResultLauncher<Intent>? = null
    var photoFile: File? = null
    val photoFileName = "photo.jpg"
    /**
     * Output target handed to UCrop; uCropImage points it at the cache file photo.jpg before
     * launchUCrop runs.
     */
    var resultUri: Uri = Uri.EMPTY
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBuilderThemesBinding.inflate(inflater, container, false)
        // Created before initUI so that the launchers and the upload path can show it.
        loadingDialog = BoxLoadingDialog(requireActivity())
        initUI()
        return binding.root
    }

    private fun initUI() {
        awsHelper = AWSHelper(requireActivity())
        binding.btnTorraFenThemeBack.setOnClickListener {
            themesViewModel.navigateToBuilder.value = true
        }
        binding.txtFormThemeTitle.text = getString(R.string.themes)
        // The spinner stays visible until the asset file has been parsed and the grid filled, or
        // until an upload finishes or fails.
        binding.progressCircularImageSelectionDialog.visibility = View.VISIBLE
        val locale = Helper.getSelectedLanguage(context)
        if (Helper.isDefaultLanguageSupported(locale)) {
            offlineImageDataFileName = "images/sh_images_$locale.json"
        }
        displayImages()
    }

    private fun displayImages() {
        val loadImagesTask = AssetTextFileLoader(requireActivity(), offlineImageDataFileName,
            object : IAssetTextFileLoadListener {
                override fun onLoad(loadedString: String) {
                    try {
                        // If parsing fails, the exception is only logged, the grid stays empty and
                        // the spinner keeps showing.
                        imagesDataArray = JSONArray(loadedString)
                        handleFetchSuccess(imagesDataArray)
                        binding.progressCircularImageSelectionDialog.visibility = View.GONE
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })

        loadImagesTask.doMyTask()
    }

    private fun handleFetchSuccess(imagesDataArray: JSONArray) {
        try {
            var themeSelectionAdapter : ThemeSelectionAdapter? = null
            // Adapter positions index into this combined list, not into the raw asset array.
            val jsonObject = prepareThemeList(imagesDataArray)

            if (jsonObject != null) {
                themeSelectionAdapter =
                    ThemeSelectionAdapter(requireActivity(), jsonObject, this)
            }
            binding.gridviewTorraFenImageSelection.apply {
                layoutManager = GridLayoutManager(context, 2)
                adapter = themeSelectionAdapter
            }
            if (jsonObject != null) {
                // Scrolls to the entry whose file equals the current theme; for example, a
                // themeImage of dark_theme gives position 2, and a custom image matches the filled
                // slot 0.
                binding.gridviewTorraFenImageSelection.smoothScrollToPosition(
                    getPreviouslySelectedPosition(jsonObject)
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun showImageSelectionDialog() {
        val imageSelectionListener = object : ImageSelectionListener {
            override fun onImageSelection(dialog: Dialog, selectedImage: String) {
                if (selectedImage != null) {
                    // The selected string becomes the theme directly, with no crop or upload step.
                    NewFormBuilderActivity.themeImage = selectedImage
                    themesViewModel.navigateToPreview.value = true
                }
                formImageSelectionDialog.dismiss()
            }
        }
        if (activity != null) {
            // A new dialog is built on each call, replacing the earlier instance held in the
            // lateinit field.
            formImageSelectionDialog = TorraFenImagesDialog(
                requireActivity(),
                "THEME_CHOOSER_DIALOG",
                uCropImage,
                imageSelectionListener
            )
        }
        // Installs an empty listener, replacing any listener set on the dialog before.
        formImageSelectionDialog.setOnDismissListener { }
        formImageSelectionDialog.show()
    }

    private fun getPreviouslySelectedPosition(themeList: JSONArray): Int {
        // Defaults to 0, the custom slot, when no entry matches the current theme.
        var position = 0
        for (i in 0 until themeList.length()) {
            val jsonObject = themeList.getJSONObject(i)
            if (NewFormBuilderActivity.themeImage.equals(jsonObject.getString("file"))) {
                position = i
                break
            }
        }
        return position
    }

    @Throws(JSONException::class)
    private fun prepareThemeList(themeList: JSONArray): JSONArray? {
        // Layout of the result: index 0 is the custom slot, 1 is classic, 2 is dark, and asset
        // entry i lands at index i + 3.
        val updatedThemeList = JSONArray()

        //MY THEMES
        val myThemes = JSONObject()
        myThemes.put("name", getString(R.string.my_themes))
        // Only the asset entries are compared, so the slot holds themeImage whenever that value is
        // not among them.
        if (checkForCustomThemeImages(themeList)) {
            myThemes.put("file", NewFormBuilderActivity.themeImage)
        } else {
            // An empty file marks the custom slot as having no image.
            myThemes.put("file", "")
        }
        updatedThemeList.put(myThemes)

        //CLASSIC THEME !!!
        val classicTheme = JSONObject()
        classicTheme.put("name", getString(R.string.default_text))
        classicTheme.put("file", "classic_theme")
        updatedThemeList.put(classicTheme)

        //DARK THEME !!!
        val darkTheme = JSONObject()
        darkTheme.put("name", getString(R.string.dark_mode))
        darkTheme.put("file", "dark_theme")
        updatedThemeList.put(darkTheme)
        for (i in 0 until themeList.length()) {
            updatedThemeList.put(themeList.getJSONObject(i))
        }
        return updatedThemeList
    }

    @Throws(JSONException::class)
    private fun checkForCustomThemeImages(themeList: JSONArray): Boolean {
        // Starts true, so an empty asset list always counts the current theme as custom.
        var isCustomImage = true
        for (i in 0 until themeList.length()) {
            // Reading a missing file key throws JSONException, which propagates to the caller.
            if (themeList.getJSONObject(i)["file"].equals(NewFormBuilderActivity.themeImage)) {
                isCustomImage = false
                break
            }
        }
        return isCustomImage
    }

    override fun onItemClickListener(position: Int, parentView: View?) {
        // Rebuilt on every click; only entry 0 depends on themeImage, so positions 1 onward match
        // what the adapter shows.
        val updatedImageList = prepareThemeList(imagesDataArray)

        if (position == 0) {
            Helper.sendFirebaseEvent(
                activity,
                "clicked_custom_image"
            )
            //CUSTOM THEME
            showImageSelectionDialog()
        } else {
            try {
                // Stores the entry's file string; for the fixed entries this is classic_theme or
                // dark_theme, otherwise the asset entry's value.
                NewFormBuilderActivity.themeImage = updatedImageList?.getJSONObject(position)
                    ?.getString("file").toString()
                Helper.sendFirebaseEvent(
                    context,
                    "SH_theme_" + updatedImageList?.getJSONObject(position)?.getString("name")
                )
                themesViewModel.navigateToPreview.value = true
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun launchUCrop(uri: Uri) {
        val options = BitmapFactory.Options()
        // Only the image bounds are decoded, so no pixel memory is allocated; the width and height
        // feed the crop options.
        options.inJustDecodeBounds = true
        // Treats the URI path as a file path, so the bounds are read only when the URI points to a
        // local file.
        val pathName = File(uri.path).absolutePath
        BitmapFactory.decodeFile(pathName, options)
        val imageHeight = options.outHeight
        val imageWidth = options.outWidth

        val uCrop = UCrop.of(uri, resultUri).withOptions(
            HelperKotlin().getCropOptions(imageHeight, imageWidth, requireContext())
        )
        val intent = uCrop.getIntent(requireActivity())
        // The cropped result comes back through mGetContent.
        mGetContent.launch(intent)
    }

    /**
     * Registered as a property initializer, because result launchers must be registered before the
     * fragment is started; the dialog holds this launcher.
     */
    private val uCropImage = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { it ->
        if (it.resultCode == Activity.RESULT_OK) {
            // Every pick reuses the same cache file name, so a new crop overwrites the previous
            // one.
            val photoFile = File(requireContext().cacheDir, photoFileName)
            resultUri = Uri.fromFile(photoFile)
            val selectedUri = it.data?.data
            if (selectedUri != null) {
                launchUCrop(selectedUri)
            }

        } else if (it.resultCode == Activity.RESULT_CANCELED) {
            // The failure toast is shown only when the fragment has arguments.
            if (arguments != null) Toast.makeText(
                context, "Failure", Toast.LENGTH_SHORT
            ).show()
        }
    }

    val mGetContent: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { it ->
        if (it.resultCode == Activity.RESULT_OK) {
            // Throws a NullPointerException if a successful result carries no data intent.
            val resultUri = UCrop.getOutput(it.data!!)

            handleImageUpload(resultUri)

            // Runs after handleImageUpload has already shown the loading dialog, so the message
            // changes on the visible dialog.
            loadingDialog.setLoadingMessage(getString(R.string.applying))

        } else if (arguments != null) {
        }
    }

    private fun handleImageUpload(filePathURI: Uri?) {
        try {
            if (filePathURI != null) {
                // Closes the picker so that the loading dialog is the only one on screen during
                // upload.
                if (formImageSelectionDialog.isShowing()) formImageSelectionDialog.dismiss()
                loadingDialog.show()
                // Uploads a compressed JPEG copy rather than the crop output; the copy's file name
                // becomes the last segment of the public URL.
                val file = File(
                    Helper.compressImage(
                        requireContext(), filePathURI,
                        512, -1, Bitmap.CompressFormat.JPEG
                    )
                )
                awsHelper?.uploadImageToS3(file, object : TransferListener {
                    override fun onStateChanged(id: Int, state: TransferState?) {
                        // Only the COMPLETED state is handled; every other transfer state is
                        // ignored.
                        if (TransferState.COMPLETED == state) {
                            binding.progressCircularImageSelectionDialog.visibility = View.GONE
                            try {
                                // The image is recorded in the server JSON only when that JSON
                                // exists; the image is applied and the preview opened either way.
                                if (NewFormBuilderActivity.userImageJSONServerData != null) {
                                    if (!NewFormBuilderActivity.userImageJSONServerData!!.has(
                                            "theme_images"
                                        )
                                    ) {
                                        // Creates the array on first use so that getJSONArray
                                        // below cannot fail for a missing key.
                                        NewFormBuilderActivity.userImageJSONServerData!!
                                            .put("theme_images", JSONArray())
                                    }
                                    run {
                                        //update JSON array
                                        val theme_images =
                                            NewFormBuilderActivity.userImageJSONServerData!!
                                                .getJSONArray("theme_images")
                                        // The stored URL is the bucket prefix plus the uploaded
                                        // file name, the same value assigned to themeImage below.
                                        theme_images.put("https://media-bucket.example/images/" + file.name)

                                        //upload updated json file
                                        awsHelper?.uploadUserImageJSONData(
                                            NewFormBuilderActivity.userImageJSONServerData!!
                                        )
                                    }
                                }

                                //apply new uploaded image and go to preview fragment
                                NewFormBuilderActivity.themeImage =
                                    "https://media-bucket.example/images/" + file.name
                                // Dismissed before navigation so that the dialog does not stay
                                // over the preview.
                                loadingDialog.dismiss()
                                themesViewModel.navigateToPreview.value = true

                                Helper.sendFirebaseEvent(
                                    context, "image_uploaded_success"
                                )
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Progress is not shown; the spinner and loading dialog stay until completion
                    // or error.
                    override fun onProgressChanged(id: Int, current: Long, total: Long) {}
                    // Undoes the UI state set for the upload: hides the spinner, dismisses the
                    // loading dialog and shows a failure toast.
                    override fun onError(id: Int, ex: Exception?) {
                        println("error")
                        println(ex)
                        binding.progressCircularImageSelectionDialog.visibility = View.GONE
                        loadingDialog.dismiss()
                        Toast.makeText(context, "Failure", Toast.LENGTH_SHORT).show()
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loadingDialog.dismiss()
            Toast.makeText(context, "Failure", Toast.LENGTH_SHORT).show()
        }
    }
}
