/*
 * Backs a grid of the user's uploaded images in an image chooser, picking the JSON array by host
 * type and dialogType: form images for QuestionCardEditorActivityKotlin, theme images for
 * NewFormBuilderActivity, and for any other host theme or form images from QuizBuilderActivity.
 * The shown list always gets an empty entry at position 0, drawn as an add tile, so grid positions
 * sit one above server indices. A delete goes from showImageDeleteAlert to
 * performImageDeleteOperationInServer, which removes the file through AWSHelper on a coroutine. It
 * then edits the shared static JSON on the main thread, uploads that JSON when an account is
 * stored, and calls refreshDataSet to rebuild the list and redraw.
 */
package com.torrafen.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.Toast
import com.amazonaws.AmazonClientException
import com.amazonaws.AmazonServiceException
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.modules.PictureStyleModel
import com.torrafen.utils.AWSHelper
import com.torrafen.utils.Helper
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.activities.formBuilder.QuestionCardEditorActivityKotlin
import com.torrafen.views.activities.quizBuilder.QuizBuilderActivity
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

/**
 * dialogType only matters when the host is neither QuestionCardEditorActivityKotlin nor
 * NewFormBuilderActivity.
 */
class FormImageSelectionListAdapter(private val activity: Activity, private val dialogType: String) : BaseAdapter() {
    private val inflater: LayoutInflater
    /**
     * Holds the shown entries: the add placeholder, then the URLs copied from the selected server
     * array.
     */
    private var imageList: JSONArray? = null
    private val awsHelper: AWSHelper

    init {
        awsHelper = AWSHelper(activity)
        try {
            // The host type is checked before dialogType, so a form builder host ignores
            // dialogType. When the static data is null the result is null, and
            // addCustomImageAddingFeature then yields only the placeholder.
            imageList = when {
                activity is QuestionCardEditorActivityKotlin -> NewFormBuilderActivity.userImageJSONServerData?.getJSONArray("form_images")
                activity is NewFormBuilderActivity -> NewFormBuilderActivity.userImageJSONServerData?.getJSONArray("theme_images")
                dialogType == "THEME_CHOOSER_DIALOG" -> QuizBuilderActivity.userImageJSONServerData?.getJSONArray("theme_images")
                else -> QuizBuilderActivity.userImageJSONServerData?.getJSONArray("form_images")
            }
            addCustomImageAddingFeature()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        inflater = activity.layoutInflater
    }

    // Position 0 holds an empty entry that is shown as the "add image" tile.
    private fun addCustomImageAddingFeature() {
        // Reads the server array without changing it. For example, a server array [a, b] becomes
        // ["", a, b], so getCount reports 3.
        val newImageList = JSONArray()
        newImageList.put("")
        // A null imageList counts as zero entries.
        for (i in 0 until (imageList?.length() ?: 0)) {
            try {
                // An entry that getString rejects is logged and left out of the copy.
                newImageList.put(imageList!!.getString(i))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        imageList = newImageList
    }

    override fun getView(position: Int, cView: View?, parent: ViewGroup): View? {
        var convertView = cView
        // A recycled view is reused as it is, so every branch below must reset the image, padding
        // and delete icon.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_survey_heart_image_list_view_adapter, null)
        }
        val image = convertView?.findViewById<ImageView>(R.id.img_grid_image)
        val deleteImage = convertView?.findViewById<ImageView>(R.id.img_grid_image_delete)
        try {
            if (position == 0) {
                // A recycled view may still have a pending URL load, which would otherwise replace
                // the add icon when it finishes.
                if (image != null) Picasso.get().cancelRequest(image)
                image?.setImageResource(R.drawable.ic_vector_add)
                image?.setPadding(120, 120, 120, 120)
                deleteImage?.visibility = View.GONE
            } else {
                // The regex "\\\\" matches one literal backslash, so every backslash is removed
                // from the stored URL before loading.
                Picasso.get().load(imageList!!.getString(position).replace("\\\\".toRegex(), "")).placeholder(R.drawable.loading).fit().centerCrop().centerCrop().into(image)
                image?.setPadding(0, 0, 0, 0)
                deleteImage?.visibility = View.VISIBLE
                // Each bind replaces the listener, so the captured position always matches the
                // tile currently shown.
                deleteImage?.setOnClickListener { showImageDeleteAlert(position) }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return convertView
    }

    override fun getCount(): Int {
        // The count includes the placeholder at position 0.
        return imageList!!.length()
    }

    override fun getItem(position: Int): Any {
        return try {
            // Returns the raw entry, which is an empty string for position 0. If reading fails, it
            // returns 0.
            imageList!![position]
        } catch (e: JSONException) {
            e.printStackTrace()
            0
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Asks for confirmation before deleting the image at the given grid position.
     */
    private fun showImageDeleteAlert(position: Int) {
        val pictureCardStyleModel = PictureStyleModel()
        pictureCardStyleModel.title = activity.getString(R.string.delete_image)
        pictureCardStyleModel.message = activity.getString(R.string.delete_image_alert)
        pictureCardStyleModel.positiveButtonText = activity.getString(R.string.yes)
        pictureCardStyleModel.negativeButtonText = activity.getString(R.string.no)
        pictureCardStyleModel.imageId = R.drawable.ic_delete_vector
        val pictureCardStyleDialog = PictureCardStyleDialog(activity, pictureCardStyleModel)
        pictureCardStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                // When offline, only a toast is shown and the dialog stays open. When online, the
                // delete runs only if the host's static data exists, and the dialog closes either
                // way.
                if (Helper.isDeviceOnline(activity)) {
                    if (activity is QuestionCardEditorActivityKotlin) {
                        if (NewFormBuilderActivity.userImageJSONServerData != null) performImageDeleteOperationInServer(position)
                    } else if (activity is NewFormBuilderActivity) {
                        if (NewFormBuilderActivity.userImageJSONServerData != null) performImageDeleteOperationInServer(position)
                    } else if (QuizBuilderActivity.userImageJSONServerData != null) performImageDeleteOperationInServer(position)
                    pictureCardStyleDialog.dismiss()
                } else {
                    Toast.makeText(activity, activity.getString(R.string.no_connection), Toast.LENGTH_SHORT).show()
                }
            }

            override fun triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss()
            }
        }
        pictureCardStyleDialog.show()
    }

    /**
     * Re-reads the same array the init block chose, so a removal made in the static JSON shows up
     * here. The toast and the notify are posted to the UI thread. Throws JSONException if the key
     * is absent.
     */
    @Throws(JSONException::class)
    fun refreshDataSet() {
        imageList = if (activity is QuestionCardEditorActivityKotlin) {
            NewFormBuilderActivity.userImageJSONServerData?.getJSONArray("form_images")
        } else if (activity is NewFormBuilderActivity) {
            NewFormBuilderActivity.userImageJSONServerData?.getJSONArray("theme_images")
        } else {
            if (dialogType == "THEME_CHOOSER_DIALOG") {
                QuizBuilderActivity.userImageJSONServerData?.getJSONArray("theme_images")
            } else {
                QuizBuilderActivity.userImageJSONServerData?.getJSONArray("form_images")
            }
        }
        addCustomImageAddingFeature()
        activity.runOnUiThread {
            Toast.makeText(activity, activity.getString(R.string.deleted), Toast.LENGTH_SHORT).show()
            notifyDataSetChanged()
        }
    }

    /**
     * Deletes the image shown at grid position position from storage and from the local JSON, then
     * refreshes the grid.
     */
    private fun performImageDeleteOperationInServer(position: Int) {
        try {
            // The loading dialog cannot be cancelled, so the user waits until the coroutine
            // dismisses it on success or on client failure.
            val boxLoadingDialog = BoxLoadingDialog(activity)
            boxLoadingDialog.setLoadingMessage(activity.getString(R.string.deleting))
            boxLoadingDialog.setCancelable(false)
            boxLoadingDialog.show()

            var deletingFileURL: String? = null
            if (activity is QuestionCardEditorActivityKotlin) {
                // position - 1 turns the grid position back into a server index. For example,
                // tapping position 3 reads index 2. The length check skips the read when the array
                // is empty.
                if (NewFormBuilderActivity.userImageJSONServerData?.getJSONArray("form_images")?.length()!! > 0) {
                    deletingFileURL = NewFormBuilderActivity.userImageJSONServerData?.getJSONArray("form_images")?.getString(position - 1)
                }
            } else if (activity is NewFormBuilderActivity) {
                if (NewFormBuilderActivity.userImageJSONServerData?.getJSONArray("theme_images")?.length()!! > 0) {
                    deletingFileURL = NewFormBuilderActivity.userImageJSONServerData?.getJSONArray("theme_images")?.getString(position - 1)
                }
            } else {
                if (dialogType == "THEME_CHOOSER_DIALOG") {
                    if (QuizBuilderActivity.userImageJSONServerData?.getJSONArray("theme_images")?.length()!! > 0) {
                        deletingFileURL = QuizBuilderActivity.userImageJSONServerData?.getJSONArray("theme_images")?.getString(position - 1)
                    }
                } else {
                    if (QuizBuilderActivity.userImageJSONServerData?.getJSONArray("form_images")?.length()!! > 0) {
                        deletingFileURL = QuizBuilderActivity.userImageJSONServerData?.getJSONArray("form_images")?.getString(position - 1)
                    }
                }
            }

            // Keeps the full URL for the Picasso cache, because deletingFileURL is cut down before
            // the delete call.
            val fileToInvalidateInCache = deletingFileURL

            try {
                GlobalScope.launch {
                    // Removes the fixed prefix and passes the rest of the URL to deleteUserImage.
                    deletingFileURL = deletingFileURL?.replace("https://media-bucket.example/", "")
                    try {
                        awsHelper.deleteUserImage(deletingFileURL)
                    } catch (e: AmazonClientException) {
                        withContext(Dispatchers.Main) { boxLoadingDialog.dismiss() }
                        return@launch
                    }

                    // Picasso, the static JSON and the adapter are all touched on the main thread
                    // only after the remote delete returns.
                    withContext(Dispatchers.Main) {
                        Picasso.get().invalidate(fileToInvalidateInCache)

                        if (activity is QuestionCardEditorActivityKotlin) {
                            if (NewFormBuilderActivity.userImageJSONServerData!!.getJSONArray("form_images").length() > 0) {
                                NewFormBuilderActivity.userImageJSONServerData!!.getJSONArray("form_images").remove(position - 1)
                            }
                        } else if (activity is NewFormBuilderActivity) {
                            // The check reads index position - 1 before the remove below. If the
                            // deleted image is the current theme, the flag is set and the theme
                            // falls back to "classic_theme".
                            if (NewFormBuilderActivity.themeImage == NewFormBuilderActivity.userImageJSONServerData!!.getJSONArray("theme_images").getString(position - 1)) {
                                NewFormBuilderActivity.isCurrentlyUsedThemeDeleted = true
                                NewFormBuilderActivity.themeImage = "classic_theme"
                            }

                            // Removing the entry shifts later server indices down by one. The
                            // refresh below rebuilds the grid to match.
                            if (NewFormBuilderActivity.userImageJSONServerData!!.getJSONArray("theme_images").length() > 0) {
                                NewFormBuilderActivity.userImageJSONServerData!!.getJSONArray("theme_images").remove(position - 1)
                            }

                        } else {
                            if (dialogType == "THEME_CHOOSER_DIALOG") {
                                // Same current-theme check as the form builder branch, but made on
                                // QuizBuilderActivity's static state.
                                if (QuizBuilderActivity.themeImage == QuizBuilderActivity.userImageJSONServerData!!.getJSONArray("theme_images").getString(position - 1)) {
                                    QuizBuilderActivity.isCurrentlyUsedThemeDeleted = true
                                    QuizBuilderActivity.themeImage = "classic_theme"
                                }

                                if (QuizBuilderActivity.userImageJSONServerData!!.getJSONArray("theme_images").length() > 0) {
                                    QuizBuilderActivity.userImageJSONServerData!!.getJSONArray("theme_images").remove(position - 1)
                                }
                            } else {
                                if (QuizBuilderActivity.userImageJSONServerData!!.getJSONArray("form_images").length() > 0) {
                                    QuizBuilderActivity.userImageJSONServerData!!.getJSONArray("form_images").remove(position - 1)
                                }
                            }
                        }

                        // The edited JSON is uploaded only when a current account key is stored.
                        // Without one, the removal stays local.
                        val email = PreferenceStorage.getPreferenceString(activity, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "")
                        if (email.isNotEmpty()) {
                            // Both form builder hosts share NewFormBuilderActivity's data, so
                            // either one uploads that object.
                            if ((activity is QuestionCardEditorActivityKotlin) || (activity is NewFormBuilderActivity)) {
                                if (NewFormBuilderActivity.userImageJSONServerData != null) {
                                    awsHelper.uploadUserImageJSONData(NewFormBuilderActivity.userImageJSONServerData!!)
                                }
                            } else {
                                if (QuizBuilderActivity.userImageJSONServerData != null) {
                                    awsHelper.uploadUserImageJSONData(QuizBuilderActivity.userImageJSONServerData!!)
                                }
                            }
                        }
                        // Rebuilds the list with the placeholder from the now shorter array, shows
                        // the deleted toast and notifies the grid, then the loading dialog closes.
                        refreshDataSet()
                        boxLoadingDialog.dismiss()
                    }
                }
            } catch (e: AmazonServiceException) {
                boxLoadingDialog.dismiss()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
