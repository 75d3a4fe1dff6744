/*
 * The user's uploaded images (or themes, or videos) as a grid, from UserAssetsViewModel. Cell 0
 * adds a new one (AddNewImageInterface); a tap on another cell selects it (ImageSelectionInterface)
 * and closes the dialog; the delete icon removes the asset on the server and then reports it
 * (DeleteImageInterface), so the caller can clear references to it. More pages load as the grid
 * is scrolled to its end.
 */
package com.torrafen.refactor.views.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import androidx.lifecycle.Observer
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenThemeBinding
import com.torrafen.databinding.LayoutTorraFenImageListViewAdapterBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.UserAsset
import com.torrafen.refactor.models.apiResponse.UserAssetsResponse
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.views.builder.UserAssetsViewModel
import com.torrafen.refactor.views.interfaces.AddNewImageInterface
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import com.torrafen.refactor.views.interfaces.ImageSelectionInterface
import okhttp3.ResponseBody

/**
 * Each instance keeps its own asset list across openings. Observers are attached in onStart and
 * detached in onStop, so the view model's results reach this dialog only while it is started.
 */
class TorraFenImagesDialog(
    private val activity: Activity,
    private val dialogType: String,
    private val imageSelectionInterface: ImageSelectionInterface,
    private val addNewImageInterface: AddNewImageInterface,
    private val deleteImageInterface: DeleteImageInterface,
    private val userAssetsViewModel: UserAssetsViewModel
) : Dialog(activity, R.style.SHAppTheme) {

    private val binding = LayoutInflateTorraFenThemeBinding.inflate(LayoutInflater.from(activity))
    /**
     * Grid cell n shows assets[n − 1], and cell 0 is the add tile. Assets enter only through
     * assetsObserver, which skips ids already present, and leave only through deleteObserver.
     */
    private val assets = ArrayList<UserAsset>()
    private val adapter = ImagesAdapter()
    /**
     * Set before every getAssets request and cleared on success or error, so the scroll listener
     * does not ask for another page while one is still pending. A Loading result does not change
     * it.
     */
    private var loading = false

    /** The asset kind on the server for this dialog type. */
    private val fileType: String = when (dialogType) {
        "THEME_CHOOSER_DIALOG" -> "theme_image"
        "VIDEO_CHOOSER_DIALOG" -> "video_attachment"
        else -> "image_attachment"
    }

    private val assetsObserver = Observer<Resource<UserAssetsResponse>> { resource ->
        when (resource) {
            is Resource.Loading -> binding.progressCircularImageSelectionDialog.visibility = View.VISIBLE
            is Resource.Success -> {
                loading = false
                binding.progressCircularImageSelectionDialog.visibility = View.GONE
                // New assets are appended unless an asset with the same id is already listed. For
                // example, a page of 3 with one known id adds 2. A null page leaves the list as it
                // was but still refreshes the grid.
                resource.data?.assets?.let { page ->
                    page.forEach { asset -> if (assets.none { it.id == asset.id }) assets.add(asset) }
                }
                adapter.notifyDataSetChanged()
            }
            is Resource.Error -> {
                loading = false
                binding.progressCircularImageSelectionDialog.visibility = View.GONE
                ExtensionUtils.showShortToast(activity, resource.message ?: activity.getString(R.string.server_error_alert))
            }
        }
    }

    private val deleteObserver = Observer<Resource<Triple<ResponseBody, Int, String>>> { resource ->
        if (resource is Resource.Success && resource.data != null) {
            // The Int in the triple is passed on unchanged to onImageDeleted as the position.
            val (_, position, fileUrl) = resource.data!!
            // Removal matches by file link, not position, so every entry sharing that link is
            // dropped.
            assets.removeAll { it.fileLink == fileUrl }
            adapter.notifyDataSetChanged()
            deleteImageInterface.onImageDeleted(fileUrl, position)
        } else if (resource is Resource.Error) {
            ExtensionUtils.showShortToast(activity, resource.message ?: activity.getString(R.string.server_error_alert))
        }
    }

    init {
        setContentView(binding.root)
        binding.txtFormThemeTitle.text = activity.getString(
            if (dialogType == "THEME_CHOOSER_DIALOG") R.string.my_themes else R.string.my_images
        )
        binding.btnTorraFenThemeBack.setOnClickListener { dismiss() }
        binding.gridviewTorraFenImageSelection.adapter = adapter
        // Cell 0 opens the add flow. Any other cell maps back to assets[position − 1], so the cell
        // after the add tile selects the first asset. The dialog is dismissed before the listener
        // is called in both cases.
        binding.gridviewTorraFenImageSelection.setOnItemClickListener { _, _, position, _ ->
            if (position == 0) {
                dismiss()
                addNewImageInterface.addNewImageClicked()
            } else {
                dismiss()
                imageSelectionInterface.onImageSelection(assets[position - 1].fileLink)
            }
        }
        binding.gridviewTorraFenImageSelection.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

            // A page is requested only when no request is pending, at least one asset is shown,
            // the last cell is visible and fewer assets are held than the server total. For
            // example, 10 assets give total 11; first 3 plus visible 8 reaches 11, so with a total
            // count of 25 another page is fetched.
            override fun onScroll(view: AbsListView?, first: Int, visible: Int, total: Int) {
                if (!loading && total > 1 && first + visible >= total
                    && assets.size < userAssetsViewModel.totalUserAssetsCount
                ) {
                    loading = true
                    userAssetsViewModel.getAssets(fileType)
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        userAssetsViewModel.getAssetsLiveData.observeForever(assetsObserver)
        userAssetsViewModel.deleteAssetLiveData.observeForever(deleteObserver)
        // Only an empty list restarts from page 0. Reopening a dialog that already has assets
        // keeps them and requests nothing.
        if (assets.isEmpty()) {
            userAssetsViewModel.currentPage = 0
            loading = true
            userAssetsViewModel.getAssets(fileType)
        }
    }

    /**
     * observeForever is not tied to a lifecycle, so without these removals the observers would
     * keep reacting to results after the dialog stops.
     */
    override fun onStop() {
        super.onStop()
        userAssetsViewModel.getAssetsLiveData.removeObserver(assetsObserver)
        userAssetsViewModel.deleteAssetLiveData.removeObserver(deleteObserver)
    }

    private inner class ImagesAdapter : BaseAdapter() {
        /**
         * One extra cell for the add tile, so an empty asset list still shows one cell.
         */
        override fun getCount(): Int = assets.size + 1

        override fun getItem(position: Int): Any? = if (position == 0) null else assets[position - 1]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val itemBinding = LayoutTorraFenImageListViewAdapterBinding.inflate(
                LayoutInflater.from(activity), parent, false
            )
            if (position == 0) {
                itemBinding.imgGridImageDelete.visibility = View.GONE
                itemBinding.imgGridImage.setImageResource(R.drawable.ic_vector_add_white)
                itemBinding.imgGridImage.setBackgroundResource(R.color.colorPrimary)
            } else {
                val asset = assets[position - 1]
                itemBinding.imgGridImageDelete.visibility = View.VISIBLE
                Picasso.get().load(asset.fileLink).placeholder(R.drawable.loading)
                    .fit().centerCrop().into(itemBinding.imgGridImage)
                // An asset with no id cannot be deleted, so the tap is ignored. A null file link
                // is sent as an empty string, and position − 1 is the asset's index in assets at
                // the time this view was built.
                itemBinding.imgGridImageDelete.setOnClickListener {
                    val id = asset.id ?: return@setOnClickListener
                    userAssetsViewModel.deleteAsset(id, position - 1, asset.fileLink ?: "")
                }
            }
            return itemBinding.root
        }
    }
}
