/*
 * Shows the theme or form images a user has already uploaded for the host builder screen, with a
 * grid cell that opens the device's image picker. The list comes from a static JSON object on
 * NewFormBuilderActivity or QuizBuilderActivity, chosen by the host activity's type and by
 * dialogType. An empty list skips the grid and opens the picker at once. Tapping a stored image
 * passes its string to imageSelectionListener and closes the dialog. Opening the picker first
 * stores the owning builder's CURRENT_IMAGE_REQUEST_CODE, and the result returns through
 * imageResultLauncher. A remote config fetch started at construction can change the upload limit
 * later.
 */
package com.torrafen.views.dialogs

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import com.torrafen.R
import com.torrafen.adapters.FormImageSelectionListAdapter
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.activities.formBuilder.QuestionCardEditorActivityKotlin
import com.torrafen.views.activities.quizBuilder.QuizBuilderActivity
import com.torrafen.views.interfaces.ImageSelectionListener
import org.json.JSONArray
import org.json.JSONException

class TorraFenImagesDialog(private val activity: Activity, private val dialogType: String,
                              private val imageResultLauncher: ActivityResultLauncher<Intent>,
                              private val imageSelectionListener: ImageSelectionListener) : Dialog(activity, R.style.SHAppTheme){

    /**
     * Upload limit checked before the picker opens. It is 5 until the remote config fetch
     * succeeds, then SH_IMAGE_THRESHOLD_COUNT; a tap made before the fetch completes uses 5.
     */
    private var imageThresholdCount = 5
    /**
     * Runs at construction, before onCreate, so the fetch can finish while the dialog is shown;
     * remote config is initialized first because the check reads Helper.firebaseRemoteConfig.
     */
    init {
        Helper.initializeFireBaseRemoteConfig()
        checkFirebaseConfigFormImageThresholdCount()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_inflate_survey_heart_theme)
        Helper.sendFirebaseEvent(activity, "called_custom_image_dialog")
        findViewById<View>(R.id.btn_survey_heart_theme_back).setOnClickListener { dismiss() }
        // Only the exact string "THEME_CHOOSER_DIALOG" selects themes; any other dialogType is
        // treated as the images dialog here and in the lookups below.
        if (dialogType == "THEME_CHOOSER_DIALOG") {
            findViewById<TextView>(R.id.txt_form_theme_title).text =
                activity.getString(R.string.my_themes)
        } else {
            findViewById<TextView>(R.id.txt_form_theme_title).text =
                activity.getString(R.string.my_images)
        }
        // The question editor and new form builder read NewFormBuilderActivity's data, and any
        // other host reads QuizBuilderActivity's. When that data is null, no list is built and the
        // dialog shows only its layout.
        if (activity is QuestionCardEditorActivityKotlin) {
            if (NewFormBuilderActivity.userImageJSONServerData != null) {
                try {
                    if (dialogType == "THEME_CHOOSER_DIALOG") {
                        val themeArray =
                            NewFormBuilderActivity.userImageJSONServerData!!.getJSONArray("theme_images")
                        initializeImageList(themeArray)
                    } else {
                        val imageArray =
                            NewFormBuilderActivity.userImageJSONServerData!!.getJSONArray("form_images")
                        initializeImageList(imageArray)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } else if (activity is NewFormBuilderActivity) {
            if (NewFormBuilderActivity.userImageJSONServerData != null) {
                try {
                    val themeArray =
                        NewFormBuilderActivity.userImageJSONServerData!!.getJSONArray("theme_images")
                    initializeImageList(themeArray)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } else {
            if (QuizBuilderActivity.userImageJSONServerData != null) {
                try {
                    if (dialogType == "THEME_CHOOSER_DIALOG") {
                        val themeArray =
                            QuizBuilderActivity.userImageJSONServerData!!.getJSONArray("theme_images")
                        initializeImageList(themeArray)
                    } else {
                        val imageArray =
                            QuizBuilderActivity.userImageJSONServerData!!.getJSONArray("form_images")
                        initializeImageList(imageArray)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun initializeImageList(imageList: JSONArray) {
        if (imageList.length() == 0) {
            // With no stored images, the picker (or the permission request) starts straight from
            // onCreate and the grid is never set up.
            callImageChooserIntent()
        } else {
            val gridView =
                findViewById<GridView>(R.id.gridview_survey_heart_image_selection)
            val formThemeAdapter = FormImageSelectionListAdapter(activity, dialogType)
            gridView.adapter = formThemeAdapter
            gridView.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    // Position 0 opens the local picker; the rest map to imageList shifted by one
                    if (position == 0) {
                        // With the default limit of 5, a list of 4 images allows a new pick, while
                        // a list of 5 shows the limit toast and logs the theme or image limit
                        // event.
                        if (imageList.length() < imageThresholdCount.toInt()) {
                            // When offline, the picker is not opened and a no-connection toast is
                            // shown instead.
                            if (Helper.isDeviceOnline(activity)) {
                                Helper.sendFirebaseEvent(activity, "choosed_local_image")
                                callImageChooserIntent()
                            } else {
                                Toast.makeText(
                                    activity,
                                    activity.getString(R.string.no_connection),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            if (dialogType == "THEME_CHOOSER_DIALOG") {
                                Helper.sendFirebaseEvent(
                                    activity,
                                    "theme_limit_reached"
                                )
                            } else {
                                Helper.sendFirebaseEvent(
                                    activity,
                                    "image_limit_reached"
                                )
                            }
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.limit_reached),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Helper.sendFirebaseEvent(activity, "choosed_server_image")
                        try {
                            // Grid position 1 maps to imageList[0]. An index with no value throws
                            // JSONException, which is logged, and the dialog still closes without
                            // a selection.
                            imageSelectionListener.onImageSelection(
                                this@TorraFenImagesDialog,
                                imageList.getString(position - 1)
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Runs whether or not the listener was called.
                        dismiss()
                    }
                }
        }
    }

    /**
     * Opens the system image picker only when storage read permission is granted; otherwise it
     * requests permission and returns without opening the picker.
     */
    private fun callImageChooserIntent() {
        if (Helper.isStorageReadPermitted(activity)) {
            Helper.sendFirebaseEvent(activity, "called_local_storage")
            val returnIntent = Intent()
            // The MIME type limits the picker to images.
            returnIntent.type = "image/*"
            returnIntent.action = Intent.ACTION_PICK
            returnIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            returnIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            // Stores REQUEST_CODE_IMAGE_UPLOAD_SELECTION on the builder class chosen by the same
            // host split as onCreate, before launching.
            if(activity is QuestionCardEditorActivityKotlin || activity is NewFormBuilderActivity){
                NewFormBuilderActivity.CURRENT_IMAGE_REQUEST_CODE = AppConstants.REQUEST_CODE_IMAGE_UPLOAD_SELECTION
            }else{
                QuizBuilderActivity.CURRENT_IMAGE_REQUEST_CODE = AppConstants.REQUEST_CODE_IMAGE_UPLOAD_SELECTION
            }
            imageResultLauncher.launch(returnIntent)
        } else {
            // The result arrives in the host activity's permission callback under request code
            // REQUEST_CODE_RUN_TIME_PERMISSION.
            activity.requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION
            )
        }
    }

    /**
     * fetchAndActivate completes asynchronously; the listener is registered with the activity, so
     * it is tied to that activity's lifecycle. On failure, the current limit stays unchanged.
     */
    private fun checkFirebaseConfigFormImageThresholdCount() {
        val mFirebaseRemoteConfig = Helper.firebaseRemoteConfig
        mFirebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(
                activity
            ) { task ->
                if (task.isSuccessful) {
                    // The remote long is narrowed to Int for the comparison in the grid listener.
                    imageThresholdCount =
                        Helper.firebaseRemoteConfig.getLong("SH_IMAGE_THRESHOLD_COUNT").toInt()
                }
            }
    }
}
