/*
 * Shows a two-column grid of quiz themes and records the user's choice in shared state. The grid
 * always starts with three fixed entries (a custom slot, "classic_theme", "dark_theme"), followed
 * by entries parsed from a language-specific JSON asset. Tapping a fixed or asset entry stores its
 * "file" in QuizBuilderActivity.themeImage and sets navigateToPreview on the activity-scoped view
 * model. Tapping the custom slot opens an image chooser: a picked image goes to uCropImage, then
 * launchUCrop, then mGetContent, then handleImageUpload, which uploads it to S3 and stores the
 * resulting URL as themeImage. Both paths write the same static fields on QuizBuilderActivity.
 */
package com.torrafen.views.activities.quizBuilder

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.torrafen.R
import com.torrafen.adapters.ThemeSelectionAdapter
import com.torrafen.databinding.FragmentQuizThemesBinding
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

class QuizThemesFragment : Fragment(), IRecyclerViewListenerKotlin {
    /**
     * Crop destination. It is reset to the same cache file, photo.jpg, every time a picked image
     * comes back, so each crop overwrites the previous one.
     */
    var resultUri: Uri = Uri.EMPTY;
    lateinit var loadingDialog: BoxLoadingDialog

    private var awsHelper: AWSHelper? = null
    lateinit var formImageSelectionDialog: TorraFenImagesDialog
    private val themesViewModel: QuizBuilderViewModel by activityViewModels()

    /**
     * Assigned only in displayImages' onLoad. onItemClickListener reads it, which works because
     * the grid that produces clicks is built from this array.
     */
    private lateinit var imagesDataArray: JSONArray
    /**
     * English default. initUI swaps in the selected language when Helper reports it as supported,
     * so "fr" would give images/sh_images_fr.json.
     */
    private var offlineImageDataFileName: String = "images/sh_images_en.json";

    private var _binding: FragmentQuizThemesBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    /**
     * First step of the custom-image path. TorraFenImagesDialog launches this with the picker, and
     * a returned URI is passed on to UCrop. It is registered at construction, as the Activity
     * Result API requires before the fragment starts.
     */
    private val uCropImage = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            resultUri = Uri.fromFile(File(context?.cacheDir, "photo.jpg"));
            val fileUri: Uri? = result.data?.data
            if (fileUri != null) {
                launchUCrop(fileUri)
            }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            // The failure toast appears only when the fragment was given arguments.
            if (arguments != null) {
                Toast.makeText(context, "Failure", Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Second step. UCrop.getOutput pulls the cropped file URI out of the returned intent, and that
     * URI is sent to upload.
     */
    val mGetContent = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val fileUri: Uri? = UCrop.getOutput(data!!)
            handleImageUpload(fileUri)
            // Runs after handleImageUpload has already shown the dialog, so it changes the text of
            // a visible dialog.
            loadingDialog.setLoadingMessage(getString(R.string.applying))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQuizThemesBinding.inflate(inflater, container, false)
        // Created before initUI so that later uploads can show and dismiss it.
        loadingDialog = BoxLoadingDialog(requireActivity())
        initUI()
        return binding.root
    }

    private fun initUI() {
        awsHelper = AWSHelper(requireActivity())

        binding.btnTorraFenThemeBack.setOnClickListener {
            // Back only flips a view-model flag; whatever observes navigateToBuilder performs the
            // navigation.
            themesViewModel.navigateToBuilder.value = true
        }
        binding.txtFormThemeTitle.text = getString(R.string.themes)
        // The spinner stays visible until the asset has been parsed and the grid built.
        binding.progressCircularImageSelectionDialog.visibility = View.VISIBLE
        var userLanguage = Helper.getSelectedLanguage(context)
        if (Helper.isDefaultLanguageSupported(userLanguage)) {
            offlineImageDataFileName = "images/sh_images_$userLanguage.json"
        }
        displayImages()
    }

    /**
     * Reads only the image's bounds, because inJustDecodeBounds decodes no pixels. The crop
     * options can then be sized to its height and width. The crop is launched through mGetContent
     * and writes to resultUri.
     */
    private fun launchUCrop(imageUri: Uri) {
        var bmOptions = BitmapFactory.Options()
        bmOptions.inJustDecodeBounds = true
        // Treats the URI's path as a plain file path. If decoding fails, BitmapFactory reports -1
        // for both dimensions.
        BitmapFactory.decodeFile(File(imageUri.path).absolutePath, bmOptions)
        val photoH = bmOptions.outHeight
        val photoW = bmOptions.outWidth
        val uCrop = UCrop.of(imageUri, resultUri)
        uCrop.withOptions(HelperKotlin().getCropOptions(photoH, photoW, requireContext()))
        val intent = uCrop.getIntent(requireActivity())
        mGetContent.launch(intent)
    }

    /**
     * A null URI does nothing. Otherwise it closes the chooser, shows loading, compresses the
     * image to JPEG and uploads it. Any exception before the upload callback dismisses loading and
     * shows a failure toast.
     */
    private fun handleImageUpload(filePathURI: Uri?) {
        if (filePathURI != null) {
            try {
                // The dialog is lateinit and assigned in showImageSelectionDialog. This path is
                // reached only through the picker that dialog started.
                if (formImageSelectionDialog.isShowing) {
                    formImageSelectionDialog.dismiss()
                }
                loadingDialog.show()
                var torraFenImage = File(
                    Helper.compressImage(
                        requireContext(),
                        filePathURI,
                        512, -1, Bitmap.CompressFormat.JPEG
                    )
                )
                awsHelper?.uploadImageToS3(torraFenImage, object : TransferListener {
                    override fun onStateChanged(id: Int, state: TransferState) {
                        // The new URL is added and the list re-uploaded when server data exists;
                        // the image is applied and the preview opened either way.
                        if (TransferState.COMPLETED == state) {
                            binding.progressCircularImageSelectionDialog.visibility = View.GONE
                            try {
                                if (QuizBuilderActivity.userImageJSONServerData != null) {
                                    // Creates theme_images on the first upload so that the
                                    // getJSONArray call below does not throw.
                                    if (!QuizBuilderActivity.userImageJSONServerData!!
                                            .has("theme_images")
                                    ) {
                                        QuizBuilderActivity.userImageJSONServerData!!
                                            .put("theme_images", JSONArray())
                                    }
                                    run {
                                        QuizBuilderActivity.userImageJSONServerData!!
                                            .getJSONArray("theme_images")
                                            .put(
                                                "https://media-bucket.example/images/" + torraFenImage.getName()
                                            )
                                        // Uploads the whole shared JSON again, including the newly
                                        // appended URL.
                                        awsHelper?.uploadUserImageJSONData(QuizBuilderActivity.userImageJSONServerData!!)
                                    }
                                }
                                // Uses the same prefix and the compressed file's name as the
                                // stored list, so the selected theme matches the saved entry.
                                QuizBuilderActivity.themeImage =
                                    "https://media-bucket.example/images/" + torraFenImage.getName()
                                loadingDialog.dismiss()
                                themesViewModel.navigateToPreview.value = true
                                Helper.sendFirebaseEvent(requireContext(),"image_uploaded_success")
                            } catch (e: JSONException) {
                                // A JSON failure here skips the dismiss and navigation, so the
                                // loading dialog stays open.
                                e.printStackTrace()
                            }
                        }
                    }

                    // Handle error
                    override fun onError(id: Int, ex: Exception) {
                        println("error")
                        println(ex)
                        // On error the spinner is hidden and the loading dialog is dismissed.
                        binding.progressCircularImageSelectionDialog.visibility = View.GONE
                        loadingDialog.dismiss()
                    }

                    // Progress is ignored; only the final state changes the UI.
                    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {}
                })
            } catch (e: Exception) {
                e.printStackTrace()
                loadingDialog.dismiss()
                Toast.makeText(context, "Failure", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Parses the asset text as a JSON array and builds the grid. On a parse error the spinner
     * stays visible and the grid stays empty.
     */
    private fun displayImages() {
        AssetTextFileLoader(
            requireActivity(),
            offlineImageDataFileName,
            object : IAssetTextFileLoadListener {
                override fun onLoad(loadedString: String) {
                    try {
                        imagesDataArray = JSONArray(loadedString)
                        handleFetchSuccess(imagesDataArray)
                        binding.progressCircularImageSelectionDialog.visibility = View.GONE
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }).doMyTask()
    }

    /**
     * The adapter gets the prepared list rather than the raw asset array, so adapter positions are
     * prepareThemeList indexes, which onItemClickListener relies on.
     */
    private fun handleFetchSuccess(imagesDataArray: JSONArray) {
        try {
            val themeList = prepareThemeList(imagesDataArray)
            val adapter = themeList?.let {
                ThemeSelectionAdapter(
                    requireActivity(),
                    it,
                    this,
                )
            }
            binding.gridviewTorraFenImageSelection.layoutManager =
                GridLayoutManager(binding.gridviewTorraFenImageSelection.context, 2)
            binding.gridviewTorraFenImageSelection.adapter = adapter
            // Scrolls to the entry whose file equals the current themeImage.
            themeList?.let {
                binding.gridviewTorraFenImageSelection.smoothScrollToPosition(
                    getPreviouslySelectedPosition(it)
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog receives uCropImage so that gallery picks follow the crop and upload path. A
     * ready-made image chosen inside it sets themeImage directly and goes to preview.
     */
    private fun showImageSelectionDialog() {
        formImageSelectionDialog = TorraFenImagesDialog(
            requireActivity(),
            "THEME_CHOOSER_DIALOG",
            uCropImage,
            object : ImageSelectionListener {
                override fun onImageSelection(dialog: Dialog, selectedImage: String) {
                    if (selectedImage != null) {
                        QuizBuilderActivity.themeImage = selectedImage
                        themesViewModel.navigateToPreview.value = true
                    }
                    formImageSelectionDialog.dismiss()
                }
            })
        // Replaces any dismiss listener with an empty one.
        formImageSelectionDialog.setOnDismissListener { }
        formImageSelectionDialog.show()
    }

    /**
     * Returns the first match. With no match it returns 0, the custom slot. The three fixed
     * entries are included, so "classic_theme" maps to 1 and "dark_theme" to 2.
     */
    private fun getPreviouslySelectedPosition(themeList: JSONArray): Int {
        for (j in 0 until themeList.length()) {
            val themeObject = themeList.getJSONObject(j)
            if (QuizBuilderActivity.themeImage == themeObject.getString("file")) {
                return j
            }
        }
        return 0
    }

    /**
     * Always returns an array with a fixed order: index 0 is custom, 1 is classic, 2 is dark, and
     * asset entries start at 3. For example, an asset with 5 entries gives 8 rows, with asset
     * entry 0 at position 3.
     */
    private fun prepareThemeList(themeList: JSONArray): JSONArray? {
        val modifiedArray = JSONArray()
        val firstObject = JSONObject()
        firstObject.put("name", getString(R.string.my_themes))
        if (checkForCustomThemeImages(themeList)) {
            // The custom slot shows the current themeImage only when it is not one of the asset
            // files; otherwise its file is empty.
            firstObject.put("file", QuizBuilderActivity.themeImage)
        } else {
            firstObject.put("file", "")
        }
        modifiedArray.put(firstObject)

        val secondObject = JSONObject()
        secondObject.put("name", getString(R.string.default_text))
        secondObject.put("file", "classic_theme")
        modifiedArray.put(secondObject)

        val thirdObject = JSONObject()
        thirdObject.put("name", getString(R.string.dark_mode))
        thirdObject.put("file", "dark_theme")
        modifiedArray.put(thirdObject)

        for (j in 0 until themeList.length()) {
            modifiedArray.put(themeList.getJSONObject(j))
        }
        return modifiedArray
    }

    /**
     * Returns false as soon as an asset entry's "file" equals themeImage, and true otherwise. The
     * fixed classic and dark entries are not part of this check.
     */
    private fun checkForCustomThemeImages(themeList: JSONArray): Boolean {
        for (j in 0 until themeList.length()) {
            val themeObject = themeList.getJSONObject(j)
            if (themeObject["file"] == QuizBuilderActivity.themeImage) {
                return false
            }
        }
        return true
    }

    override fun onItemClickListener(position: Int, parentView: View?) {
        // Rebuilt on every click so that indexes line up with the adapter's list.
        val themeList = prepareThemeList(imagesDataArray)
        // the first item opens the custom image chooser
        if (position == 0) {
            Helper.sendFirebaseEvent(activity,"clicked_custom_image")
            showImageSelectionDialog()
        } else try {
            // The position indexes the prepared list directly, so positions 1 and 2 select
            // "classic_theme" and "dark_theme".
            QuizBuilderActivity.themeImage = themeList?.getJSONObject(position)?.getString("file").toString();
            // The event name embeds the entry's display name, which is a localized string for the
            // fixed entries.
            Helper.sendFirebaseEvent(getContext(), "SH_theme_${themeList?.getJSONObject(position)?.getString("name")}")
            themesViewModel.navigateToPreview.value = true;
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
