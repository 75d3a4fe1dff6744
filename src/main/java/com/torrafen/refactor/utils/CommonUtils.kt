/*
 * Gathers helpers that the app's screens call directly. They cover date and time conversion and
 * pickers, file, URI and MediaStore handling, and bitmap capture, compression and QR rendering.
 * They also detect clickable links, map question-type strings to labels, icons and view bindings,
 * and show assorted dialogs and bottom sheets. No fields are kept; the only state touched is
 * SharedPreferences through PreferenceStorage keys and the AppCompat application locale, which
 * getAppLanguage reads back so that the date and percentage formatters follow the in-app language.
 * Several helpers chain: compressImage resolves a path with getRealPathFromURI, sizes the decode
 * with calculateInSampleSize and writes to a name from getFilename, while createHyperLinkFromText
 * builds its spans with createClickableSpan and addHttpsIfNeeded. Permission-gated helpers only
 * request access and return, so the caller must repeat the action once the grant arrives.
 */
package com.torrafen.refactor.utils

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.provider.Settings
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Base64
import android.util.LruCache
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.LocaleListCompat
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.InstanceCreator
import com.google.gson.reflect.TypeToken
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.torrafen.R
import com.torrafen.databinding.BottomSheetPlanUpgradeAlertBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemGeneralBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemGeneralDummyBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemGridBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemLinearScaleBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemOptionsBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemSectionBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemSliderBinding
import com.torrafen.databinding.LayoutTorraFenToolbarBinding
import com.torrafen.databinding.SocialMediaBottomSheetBinding
import com.torrafen.databinding.WebSubcriptionBottomSheetBinding
import com.torrafen.models.AccountColorModel
import com.torrafen.modules.OptionDataStorage
import com.torrafen.refactor.models.apiResponse.UploadUserAssetBody
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.dbmodels.Notifications
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.network.serialization.EmptyStringNumberDeserializer
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.AppConstants.SORT_METHOD_DASHBOARD
import com.torrafen.refactor.utils.PreferenceStorage.Companion.getPreferenceInteger
import com.torrafen.refactor.utils.PreferenceStorage.Companion.getPreferenceString
import com.torrafen.refactor.utils.PreferenceStorage.Companion.setPreferenceBoolean
import com.torrafen.refactor.utils.PreferenceStorage.Companion.setPreferenceInteger
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.utils.AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio

import io.realm.kotlin.ext.realmDictionaryOf
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.RealmList

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.security.SecureRandom
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

import kotlin.math.abs
import kotlin.random.asKotlinRandom
import kotlin.random.nextInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

import org.json.JSONArray
import org.json.JSONException

/**
 * Being a Kotlin object, every helper is reached as CommonUtils.name without an instance; nothing
 * is stored between calls, and each method works only from its arguments, preferences and system
 * services.
 */
object CommonUtils {

    // Property forms of getAppLanguage, getGsonForConversion and getNegativeNumbersInputFilter,
    // which some callers use
    @get:JvmName("appLanguage")
    val appLanguage get() = getAppLanguage()
    @get:JvmName("gsonForConversion")
    val gsonForConversion get() = getGsonForConversion()
    @get:JvmName("negativeNumbersInputFilter")
    val negativeNumbersInputFilter get() = getNegativeNumbersInputFilter()

    private fun addHttpsIfNeeded(url: String): String {
        return if (url.startsWith("www.")) {
            "https://$url"
        } else if (!url.startsWith("https") && !url.startsWith("http://")) {
            "https://$url"
        } else {
            url
        }
    }

    /**
     * Picks the BitmapFactory sample factor, always a power of two, from the bounds already in
     * options.outWidth and outHeight, so options must come from an earlier decode. Example: a
     * source 3000 wide and 4000 tall with a request of 750 by 1000 halves to 1500 by 2000; the
     * loop doubles 1 to 2 and then to 4, and stops because 2000/4 is below 1000. It returns 4, so
     * the decode comes out near 750 by 1000. A source that already fits returns 1.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        var inSampleSize = 1
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        if (height > reqHeight || width > reqWidth) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // halved height and width at least the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Renders an already laid-out view into a new ARGB_8888 bitmap of its current size; a view
     * with zero width or height makes Bitmap.createBitmap throw IllegalArgumentException. The
     * view's background is painted first, or plain white when it has none, so areas the view
     * leaves undrawn get an opaque fill.
     */
    private fun captureViewBitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        //set background of bitmap
        view.background?.draw(canvas) ?: canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Returns, as a millisecond string, the moment one calendar day after selectedDate (itself a
     * millisecond string), or one day after now when it is null. A selectedDate that is not a
     * number makes toLong throw NumberFormatException.
     */
    fun closingTime(selectedDate: String? = null): String {
        val calendar = Calendar.getInstance()
        if (selectedDate != null) {
            calendar.timeInMillis = selectedDate.toLong()

        } else calendar.timeInMillis = System.currentTimeMillis()
        // Calendar.DATE adds one calendar day in the default time zone, so across a
        // daylight-saving change the gap is 23 or 25 hours rather than exactly 86,400,000 ms.
        calendar.add(Calendar.DATE, 1)
        return calendar.timeInMillis.toString()
    }


    /**
     * Puts content on the system clipboard as plain text under the app-name label and confirms
     * with a short toast. toastMessage is a string resource id that defaults to the
     * passcode-copied text; showSubscribeFromWebBottomSheet passes the link-copied one.
     */
    fun copyToClipBord(
        context: Context,
        content: String,
        toastMessage: Int = R.string.passcode_copied
    ) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(context.getString(R.string.app_name), content)
        clipboard.setPrimaryClip(clipData)
        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * Wraps a plain click listener in a ClickableSpan so createHyperLinkFromText can attach one
     * action per match. The span keeps ClickableSpan's default underline and link colour, and the
     * TextView needs a movement method such as LinkMovementMethod before taps reach it.
     */
    private fun createClickableSpan(onClickListener: View.OnClickListener): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClickListener.onClick(widget)
            }
        }
    }

    /**
     * Reads the DISPLAY_NAME column of a content URI for copyFile; it returns "" when the provider
     * gives no cursor or no row.
     */
    private fun getFileNameForCopy(context: Context, uri: Uri): String {
        var name: String? = null
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
        val cursor: Cursor? = context.contentResolver.query(uri, projection, null, null, null)
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
        }
        cursor?.close()
        // Wrapping the name in File and taking .name keeps only the last path segment, so a
        // display name like "dir/report.pdf" yields "report.pdf".
        return name?.let { File(it).name } ?: ""
    }

    /**
     * Builds a new output path for compressImage from "sh_" and the current millisecond count,
     * ending in .png for PNG and .jpg for every other format. The path sits inside an Images
     * subfolder that is created on first use. Two calls within the same millisecond produce the
     * same name.
     */
    private fun getFilename(
        context: Context?,
        compressFormat: Bitmap.CompressFormat,
    ): String {
        // From API 28 (P) the folder lives under internal filesDir; on older versions it sits in
        // the app-specific external files directory.
        val myDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            File(context?.filesDir, "TorraFen/Images")
        } else {
            File(context?.getExternalFilesDir(null)?.absolutePath, "TorraFen/Images")
        }
        if (!myDir.exists()) {
            myDir.mkdirs()
        }
        return if (compressFormat == Bitmap.CompressFormat.PNG)
            myDir.absolutePath + "/sh_" + System.currentTimeMillis() + ".png" else myDir.absolutePath + "/sh_" + System.currentTimeMillis() + ".jpg"
    }

    /**
     * Looks up the DATA column for a content URI that getFilePath has identified as a MediaStore
     * item. Other schemes, an empty cursor or a provider without that column all give null, and
     * the use block closes the cursor on every path.
     */
    private fun getRealPath(context: Context, uri: Uri): String? {
        var realPath: String? = null
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(MediaStore.Files.FileColumns.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                    if (columnIndex != -1) {
                        realPath = cursor.getString(columnIndex)
                    }
                }
            }
        }
        return realPath
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE only. When it is missing and a launcher is given, the request
     * dialog is launched and false comes back at once, so the caller must act on the launcher's
     * result rather than on this return value.
     */
    fun isStoragePermitted(activity: Activity, requestMultiplePermissions: ActivityResultLauncher<Array<String>>? = null): Boolean {
        val permissionGranted = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (permissionGranted) {
            return true
        } else {
            requestMultiplePermissions?.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return false
        }
    }

    /**
     * Places bmp2 to the right of bmp1 on a new bitmap as wide as both together and as tall as
     * bmp1 alone, so a taller bmp2 is cut off at the bottom. The config is copied from bmp1. Any
     * exception, such as bmp1 having no config, is logged and yields null.
     */
    private fun joinTwoBitmaps(bmp1: Bitmap, bmp2: Bitmap): Bitmap? {
        var bmOverlay: Bitmap? = null
        try {
            val width: Int = bmp1.width + bmp2.width
            val height: Int = bmp1.height
            val config: Bitmap.Config = bmp1.config!!
            val overlay = Bitmap.createBitmap(width, height, config)
            val canvas = Canvas(overlay)
            canvas.drawBitmap(bmp1, 0f, 0f, null)
            canvas.drawBitmap(bmp2, bmp1.width.toFloat(), 0f, null)
            bmOverlay = overlay
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bmOverlay
    }

    /**
     * Opens the store listing for a fixed package id through the market: scheme. When no app
     * handles that scheme, the same intent is retried with the web store address.
     */
    private fun openPlayStoreSASH(activity: Context) {
        val appPackageName = "com.torrafen"
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$appPackageName")
        )
        try {
            activity.startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            activity.startActivity(intent)
        }
    }

    /**
     * Shows the plan-upgrade bottom sheet in the transparent bottom-sheet style; a non-null
     * message replaces the layout's default text. The view-plans button closes the sheet and opens
     * the store listing through openPlayStoreSASH, and the close button only dismisses.
     */
    fun premiumBottomSheetDialog(
        activity: Context,
        message: String? = null
    ) {
        val overlay = View(activity)
        overlay.setBackgroundColor(Color.parseColor("#88000000"))
        overlay.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val binding = BottomSheetPlanUpgradeAlertBinding.inflate(
            LayoutInflater.from(
                activity
            )
        )
        if (message != null) {
            binding.messageText.text = message
        }
        val dialog =
            BottomSheetDialog(activity, R.style.TransparentBottomSheetDialog)
        dialog.setContentView(binding.root)
        dialog.setOnDismissListener {
            val root = overlay.parent as? ViewGroup
            root?.removeView(overlay)
            dialog.dismiss()
        }

        binding.btnViewPlans.setOnClickListener {
            dialog.dismiss()
            openPlayStoreSASH(activity)
        }
        binding.closeAlert.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Builds the click listener for one icon of the follow-us sheet. The view's id chooses which
     * profile address goes into the ACTION_VIEW intent, a preference flag records that a social
     * button was tapped, and the activity is started. An id outside the list leaves the intent
     * without data.
     */
    private fun socialMediaOnClick(context: Context, view: View): View.OnClickListener {
        return View.OnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            when (view.id) {
                R.id.imageViewFacebook -> intent.setData(Uri.parse("https://www.facebook.com/exampleforms"))
                R.id.imageViewInstagram -> intent.setData(Uri.parse("https://www.instagram.com/exampleformsapp"))
                R.id.imageViewTwitter -> intent.setData(Uri.parse("https://x.com/exampleformsapp"))
                R.id.imageViewLinkedIn -> intent.setData(Uri.parse("https://www.linkedin.com/company/exampleforms"))
                R.id.imageViewYoutube -> intent.setData(Uri.parse("https://www.youtube.com/@exampleforms"))
            }
            // This flag is only ever set to true; nothing in this object clears it.
            setPreferenceBoolean(
                context,
                "IS_SOCIAL_MEDIA_BUTTON_CLICKED_KEY",
                true
            )
            context.startActivity(intent)
        }
    }

    /**
     * Increments the SH_USAGE_COUNT preference; the first call stores 1 because a key that has
     * never been written reads as 0.
     */
    fun addEntryCount(context: Context) {
        setPreferenceInteger(
            context, "SH_USAGE_COUNT",
            getPreferenceInteger(context, "SH_USAGE_COUNT", 0) + 1
        )
    }

    /**
     * Shows a date picker opened on selectedDate, or on today when that is null, and reports the
     * chosen day in epoch milliseconds. A null context skips the dialog, and then the callback
     * never runs.
     */
    fun autoOpenAndClosingDatePicker(
        context: Context?, selectedDate: Long?,
        onDateSelected: (Long) -> Unit
    ) {
        var selectedDateCalender: Calendar = Calendar.getInstance()
        if (selectedDate != null) {
            selectedDateCalender.timeInMillis = selectedDate
        }
        val datePickerDialog = context?.let {
            DatePickerDialog(
                it,
                { _, selectedYear, selectedMonth, selectedDay ->
                    val calendar = Calendar.getInstance()
                    // Calendar.set(year, month, day) changes only those fields, so the result
                    // keeps the hour and minute of the moment the user taps; only the seconds are
                    // cleared. changeTimeInTimeStamp can later merge a chosen time into this
                    // value.
                    calendar.set(selectedYear, selectedMonth, selectedDay)
                    calendar.set(Calendar.SECOND, 0)
                    onDateSelected.invoke(calendar.timeInMillis)
                },
                selectedDateCalender.get(Calendar.YEAR),
                selectedDateCalender.get(Calendar.MONTH),
                selectedDateCalender.get(Calendar.DAY_OF_MONTH)
            )
        }
        // A minDate of now minus one second disables every past day while keeping today
        // selectable.
        datePickerDialog?.datePicker?.minDate = System.currentTimeMillis() - 1000
        datePickerDialog?.show()
    }

    /**
     * Shows a time picker in 12-hour mode (the false argument turns the 24-hour view off), preset
     * to selectedDate's time or to now. The callback receives selectedDate's day with the picked
     * hour and minute and zero seconds, so a date chosen earlier is kept. Example: a selectedDate
     * at 09:15 on some day and a pick of 18:40 give that same day at 18:40:00.
     */
    fun autoOpenAndClosingTimePicker(
        context: Context?, selectedDate: Long? = null,
        onTimeSelected: (Long) -> Unit
    ) {
        // Start from the selected time, or the current time
        val selectedTimeCalender: Calendar = Calendar.getInstance()
        if (selectedDate != null) selectedTimeCalender.timeInMillis = selectedDate
        val timePickerDialog = TimePickerDialog(
            context,
            { _, hourOfDay, minuteOfDay ->
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = selectedTimeCalender.timeInMillis
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                calendar.set(Calendar.MINUTE, minuteOfDay)
                calendar.set(Calendar.SECOND, 0)
                onTimeSelected.invoke(calendar.timeInMillis)
            },
            selectedTimeCalender.get(Calendar.HOUR_OF_DAY),
            selectedTimeCalender.get(Calendar.MINUTE), false
        )
        timePickerDialog.show()
    }

    /**
     * Launches an ACTION_PICK chooser for intentType, narrowed by the EXTRA_MIME_TYPES list,
     * through the caller's launcher. Without read access it only requests the permission with
     * request code 1111. The answer then arrives in the activity's onRequestPermissionsResult, and
     * the pick must be started again from there.
     */
    fun callImageChooserIntent(
        activity: Activity,
        imageResultLauncher: ActivityResultLauncher<Intent>,
        intentType: String,
        mimeTypes: Array<String>
    ) {
        if (isStorageReadPermitted(activity)) {
            val intent = Intent()
            intent.type = intentType
            intent.action = Intent.ACTION_PICK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // Pass the MIME types as an extra
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            imageResultLauncher.launch(intent)
        } else {
            // Which permission is requested mirrors isStorageReadPermitted: READ_MEDIA_IMAGES from
            // API 33 (TIRAMISU) and WRITE_EXTERNAL_STORAGE below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.requestPermissions(
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                    REQUEST_CODE_RUN_TIME_PERMISSION
                )
            } else {
                activity.requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_CODE_RUN_TIME_PERMISSION
                )
            }
        }
    }

    /**
     * Tells the user a permission was denied and offers a button that opens this app's system
     * details page. That page is ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI built
     * from the context's package name, and there the permission can be granted by hand. Cancel
     * just closes the alert.
     */
    fun cameraPermissionDeniedAlert(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.permission_required))
            .setMessage(context.getString(R.string.permission_denied_message))
            .setPositiveButton(context.getString(R.string.open_settings)) { _, _ ->
                // Open settings to allow the user to enable the permission
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", context.packageName, null)
                }
                context.startActivity(intent)
            }
            .setNegativeButton(context.getString(R.string.cancel), null)
            .show()
    }

    /**
     * Produces one tall bitmap of every adapter item, including items scrolled off screen, by
     * creating and binding a fresh view holder for each position rather than reading the visible
     * children. Each item is measured, laid out and its drawing-cache bitmap stored in an LruCache
     * keyed by position. A second pass stacks those bitmaps top to bottom on a white canvas. With
     * no adapter the result is null; with zero items createBitmap receives a height of 0 and
     * throws.
     */
    fun captureRecyclerView(view: RecyclerView): Bitmap? {
        val adapter = view.adapter
        var bigImage: Bitmap? = null
        if (adapter != null) {
            val size = adapter.itemCount
            var height = 0
            val paint = Paint()
            var iHeight = 0

            // maxMemory is converted to kilobytes before a sixth of it becomes the cache limit.
            val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()

            // Cache the bitmap for better performance
            val bitmapCacheSize = maxMemory / 6
            val bitmaCache: LruCache<String, Bitmap> = LruCache(bitmapCacheSize)

            for (i in 0 until size) {
                // createViewHolder followed by onBindViewHolder runs the adapter's own binding, so
                // each captured item matches the live list; these holders are never attached to
                // the RecyclerView.
                val holder = adapter.createViewHolder(view, adapter.getItemViewType(i))
                adapter.onBindViewHolder(holder, i)
                // EXACTLY at view.width forces each item to the list's width, and the UNSPECIFIED
                // height lets it report its natural height, which is then summed into iHeight.
                holder.itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )

                holder.itemView.layout(
                    0, 0, holder.itemView.measuredWidth,
                    holder.itemView.measuredHeight
                )
                holder.itemView.isDrawingCacheEnabled = true
                holder.itemView.buildDrawingCache()
                val drawingCache: Bitmap? = holder.itemView.drawingCache

                if (drawingCache != null) {
                    bitmaCache.put(i.toString(), drawingCache)
                }
                // iHeight grows for every item, even one whose drawing cache came back null, so
                // the final bitmap is tall enough for all measured items; a skipped item leaves
                // white space at the bottom.
                iHeight += holder.itemView.measuredHeight
            }

            bigImage = Bitmap.createBitmap(
                view.measuredWidth,
                iHeight,
                Bitmap.Config.ARGB_8888
            )
            val bigCanvas = Canvas(bigImage)
            bigCanvas.drawColor(Color.WHITE)

            for (i in 0 until size) {
                val bitmap: Bitmap? = bitmaCache.get(i.toString())
                if (bitmap != null) {
                    bigCanvas.drawBitmap(bitmap, 0f, height.toFloat(), paint)
                    height += bitmap.height
                    // Each cached bitmap is recycled straight after it is drawn onto the combined
                    // canvas.
                    bitmap.recycle()
                }
            }
        }
        return bigImage
    }

    /**
     * Keeps the time of day from milliseconds, takes year, month and day from updateDateMillis and
     * zeroes the seconds; a null milliseconds returns the current time. Example: an existing value
     * at 14:30 merged with any moment on a later day gives 14:30:00 on that later day.
     */
    fun changeDateInTimeStamp(milliseconds: Long?, updateDateMillis: Long): Long {
        val calendar = Calendar.getInstance()
        if (milliseconds != null) {
            val newCalendar = Calendar.getInstance()
            newCalendar.timeInMillis = updateDateMillis
            val year = newCalendar.get(Calendar.YEAR)
            val month = newCalendar.get(Calendar.MONTH)
            val day = newCalendar.get(Calendar.DAY_OF_MONTH)

            // Set the specific date with the existing time
            calendar.timeInMillis = milliseconds
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            calendar.set(Calendar.SECOND, 0)
        }

        return calendar.timeInMillis
    }

    /**
     * Mirrors changeDateInTimeStamp: it keeps the date of milliseconds, takes hour and minute from
     * updateTimeMillis and zeroes the seconds; a null milliseconds returns the current time.
     * Example: an existing 08:00 on day D merged with a pick of 17:45 gives 17:45:00 on day D.
     */
    fun changeTimeInTimeStamp(milliseconds: Long?, updateTimeMillis: Long): Long {
        val calendar = Calendar.getInstance()
        if (milliseconds != null) {
            val newCalendar = Calendar.getInstance()
            newCalendar.timeInMillis = updateTimeMillis
            val hour = newCalendar.get(Calendar.HOUR_OF_DAY)
            val minute = newCalendar.get(Calendar.MINUTE)

            // Set the specific time with the existing date
            calendar.timeInMillis = milliseconds
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
        }

        return calendar.timeInMillis
    }

    /**
     * Hides a view by shrinking its layout height from the current measured height to zero while
     * fading its alpha to zero over the same duration. The height animation and the alpha animator
     * run side by side, and each sets GONE when it finishes. A view that is already GONE is left
     * alone, and exceptions thrown while setting up are swallowed.
     */
    fun collapse(v: View) {
        try {
            val isVisible = v.visibility != View.GONE
            if (!isVisible) return
            val initialHeight = v.measuredHeight
            val heightAnimation: Animation = object : Animation() {
                override fun applyTransformation(
                    interpolatedTime: Float,
                    t: Transformation
                ) {
                    // interpolatedTime reaches exactly 1f only on the last frame, which is when
                    // the view is hidden instead of resized.
                    if (interpolatedTime == 1f) {
                        v.visibility = View.GONE
                    } else {
                        v.layoutParams.height =
                            initialHeight - (initialHeight * interpolatedTime).toInt()
                        v.requestLayout()
                    }
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }

            }
            // Duration is two milliseconds per dp of height. Example: a 300 px view at density 3.0
            // is 100 dp, giving 200 ms; a view with zero measured height gets a duration of zero.
            val duration = (2 * (initialHeight / v.context.resources.displayMetrics.density)).toLong()
            v.alpha = 1f
            v.animate().alpha(0f).setDuration(duration).setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        v.visibility = View.GONE
                    }
                }
            )
            heightAnimation.duration = duration
            v.startAnimation(heightAnimation)
        } catch (e: Exception) {
        }
    }

    /**
     * Asks whether email collection should be switched on, using quiz-specific wording when isQuiz
     * is true. The positive button passes true to callback and the negative passes false, each
     * then dismissing. Back press and outside taps are disabled after show, so one of the two
     * buttons has to be used.
     */
    fun collectEmailAlert(context: Context, isQuiz: Boolean, callback: (Boolean) -> Unit) {
        val model = PictureStyleModel()
        model.title = context.getString(R.string.collect_email_alert_title)
        model.message = if (isQuiz) context.getString(R.string.collect_email_alert_description_quiz)
        else context.getString(R.string.collect_email_alert_description)
        model.positiveButtonText = context.getString(R.string.continue_text)
        model.negativeButtonText = context.getString(R.string.cancel)
        model.imageId = R.drawable.ic_email_primary_white
        val dialog = PictureCardStyleDialog(context, model)
        // The listener is put on the same model object the dialog was built with, after
        // construction but before show.
        model.pictureCardClickListener = object : PictureCardDialogClickListeners {
            override fun onPositiveButtonClick() {
                callback(true)
                dialog.dismiss()
            }

            override fun onNegativeButtonClick() {
                callback(false)
                dialog.dismiss()
            }

        }
        dialog.show()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Reformats an "HH:mm" string as "hh:mm a" in the in-app language; for example "14:05" becomes
     * "02:05 PM" in English. A null or unparseable time gives "".
     */
    fun convert24HourTo12HourFormat(time: String?, context: Context): String {
        val sdf24Hour = SimpleDateFormat("HH:mm", Locale(getAppLanguage()))
        val sdf12Hour =
            SimpleDateFormat("hh:mm a", Locale(getAppLanguage()))
        val date24Hour: Date? = try {
            sdf24Hour.parse(time.toString())
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
        return if (date24Hour != null) {
            sdf12Hour.format(date24Hour)
        } else {
            ""
        }
    }

    /**
     * Copies a JSONArray into a String array of the same length; an element that getString rejects
     * stays null, so callers get nullable entries.
     */
    fun convertJSONArrayToArray(jsonArray: JSONArray): Array<String?> {
        val array = arrayOfNulls<String>(jsonArray.length())
        for (i in 0 until jsonArray.length()) {
            try {
                array[i] = jsonArray.getString(i)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return array
    }

    /**
     * Formats milliSeconds for display. A timestamp on today's calendar day becomes the localized
     * "now" text when its hour and minute match the current ones, and otherwise becomes "Today"
     * plus an "hh:mm a" time. Any other day uses "dd MMM yyyy", with ", hh:mm a" added when
     * isTimeRequired is true. All patterns use the getAppLanguage locale.
     */
    fun convertMillisToDateTime(
        context: Context?,
        milliSeconds: Long,
        isTimeRequired: Boolean
    ): String {
        val currentCalendar = Calendar.getInstance()
        currentCalendar.setTimeInMillis(milliSeconds)
        val simpleDateFormat = if (isTimeRequired) SimpleDateFormat(
            "dd MMM yyyy, hh:mm a",
            Locale(getAppLanguage())
        )
        else SimpleDateFormat("dd MMM yyyy", Locale(getAppLanguage()))
        val calendar = Calendar.getInstance()
        if (currentCalendar[Calendar.YEAR] == calendar[Calendar.YEAR] &&
            currentCalendar[Calendar.DAY_OF_YEAR] == calendar[Calendar.DAY_OF_YEAR]
        ) {
            val prefix = context?.getString(R.string.today) + " "
            val simpleTimeFormat = SimpleDateFormat("hh:mm a", Locale(getAppLanguage()))
            if (currentCalendar[Calendar.HOUR_OF_DAY] == calendar[Calendar.HOUR_OF_DAY] &&
                currentCalendar[Calendar.HOUR_OF_DAY] == calendar[Calendar.HOUR_OF_DAY] &&
                currentCalendar[Calendar.MINUTE] == calendar[Calendar.MINUTE] &&
                currentCalendar[Calendar.MINUTE] == calendar[Calendar.MINUTE]
            ) {
                return context?.getString(R.string.now).toString()
            }
            return prefix + simpleTimeFormat.format(currentCalendar.time)
        }
        return simpleDateFormat.format(currentCalendar.time)
    }

    /**
     * Uses the same two patterns as convertMillisToDateTime without the "now" and "Today"
     * shortcuts, so even a timestamp from a moment ago shows a full date.
     */
    fun convertMillisToDateTimeWithoutNow(
        context: Context?,
        milliSeconds: Long,
        isTimeRequired: Boolean
    ): String {
        val currentCalendar = Calendar.getInstance()
        currentCalendar.setTimeInMillis(milliSeconds)
        val simpleDateFormat = if (isTimeRequired) SimpleDateFormat(
            "dd MMM yyyy, hh:mm a",
            Locale(getAppLanguage())
        )
        else SimpleDateFormat("dd MMM yyyy", Locale(getAppLanguage()))
        return simpleDateFormat.format(currentCalendar.time)
    }

    /**
     * Reorders a "yyyy-MM-dd" date string into "dd-MM-yyyy"; a null or unparseable time gives "".
     * SimpleDateFormat is lenient by default, so an out-of-range part such as month 13 rolls into
     * the next year instead of failing.
     */
    fun convertYearMonthToDateMonth(time: String?, context: Context): String {
        val sdf24Hour = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale(getAppLanguage())
        )
        val sdf12Hour = SimpleDateFormat(
            "dd-MM-yyyy",
            Locale(getAppLanguage())
        )
        val date24Hour: Date? = try {
            sdf24Hour.parse(time.toString())
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
        return if (date24Hour != null) {
            sdf12Hour.format(date24Hour)
        } else {
            ""
        }
    }

    /**
     * Copies the stream behind a content URI into cacheDir under outputFileName, replacing any
     * file of that name, and returns that File. Any exception is logged and gives null. When the
     * resolver hands back no stream, nothing is copied but the File is still returned.
     */
    fun copyContentUriToCache(context: Context, contentUri: Uri, outputFileName: String): File? {
        // Create a File in the app's cache directory
        val outputFile = File(context.cacheDir, outputFileName)

        return try {
            // Open an InputStream from the content URI using the ContentResolver
            val inputStream: InputStream? = context.contentResolver.openInputStream(contentUri)
            inputStream?.use { input ->
                outputFile.outputStream().use { output ->
                    input.copyTo(output) // Copy the contents of the input stream
                }
            }
            outputFile // Return the copied file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Copies a content URI into the app's external Downloads folder under the provider's display
     * name, using a 1 KB buffer, and returns the absolute path. An IOException yields null.
     */
    fun copyFile(context: Context, sourceUri: Uri): String? {
        val fileName: String = getFileNameForCopy(context, sourceUri)
        val targetFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)

        try {
            context.contentResolver.openInputStream(sourceUri).use { inputStream ->
                FileOutputStream(targetFile).use { outputStream ->
                    val buf = ByteArray(1024)
                    var len: Int
                    // read returns -1 at the end of the stream, and the > 0 test also ends the
                    // loop on a zero-length read.
                    while ((inputStream!!.read(buf).also { len = it }) > 0) {
                        outputStream.write(buf, 0, len)
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        return targetFile.absolutePath
    }

    /**
     * Builds a synthetic OkHttp Response so an interceptor can end a call without going to the
     * network. It is tied to chain.request(), reports HTTP/1.1 and carries the given code and
     * message. Its body is the UTF-8 bytes of message with no content type.
     */
    fun createErrorResponse(code: Int, message: String, chain: Interceptor.Chain): Response {
        val responseBody = message.toByteArray(Charsets.UTF_8).toResponseBody(null)
        return Response.Builder()
            .code(code)
            .message(message)
            .request(chain.request())
            .protocol(okhttp3.Protocol.HTTP_1_1)
            .body(responseBody)
            .build()
    }

    /**
     * Packs a file into the UploadUserAssetBody multipart form: a part named "file" carrying the
     * file's name and a MIME type guessed from its extension, plus fileType sent as a text/plain
     * part.
     */
    fun createFormDataRequest(file: File, fileType: String): UploadUserAssetBody {
        val fileName = file.name
        val mimeType =
            MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName)) ?: ""
        // An unknown extension leaves mimeType as "", which toMediaTypeOrNull turns into null, so
        // the file part is sent without its own content type.
        val requestFile = file.asRequestBody(mimeType.toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val fileTypeRequest =
            fileType.toRequestBody("text/plain".toMediaType())
        return UploadUserAssetBody(body, fileTypeRequest)
    }

    /**
     * Turns phone numbers, email addresses and web addresses inside text into clickable spans that
     * dial, compose mail or open a browser. The three patterns each scan the whole text
     * independently, so one stretch of text can carry more than one span; for instance, the domain
     * of an email address also matches the web pattern. An empty string returns an empty
     * SpannableString.
     */
    fun createHyperLinkFromText(text: String?): SpannableString {

        if (text?.isEmpty() == true) {
            return SpannableString("")
        }
        val spannableString = SpannableString(text)
        val emailPattern = Pattern.compile("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}")
        // Matches either "(ddd) ddd-dddd" or ten digits in a row, each form optionally preceded by
        // a + country code of one to three digits and a space.
        val phonePattern =
            Pattern.compile("(\\+\\d{1,3})?\\s?\\(\\d{3}\\)\\s?\\d{3}-\\d{4}|(\\+\\d{1,3})?\\s?\\d{10}")
        val urlPattern =
            Pattern.compile("((http://www\\.|https://www\\.|http://|https://)?[a-zA-Z0-9]+([\\-\\.]{1}[a-zA-Z0-9]+)*\\.[a-zA-Z]{2,5}(:[0-9]{1,5})?(/.*)?)")

        // Handle phone number pattern
        val phoneMatcher = phonePattern.matcher(text ?: "")
        // Each find continues after the previous match, and the matched text is captured per span,
        // so every click dials its own number.
        while (phoneMatcher.find()) {
            val phoneNumber = phoneMatcher.group()
            val clickableSpan = createClickableSpan(View.OnClickListener { view ->
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
                view.context.startActivity(intent)
            })
            spannableString.setSpan(
                clickableSpan,
                phoneMatcher.start(),
                phoneMatcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Handle email pattern
        val emailMatcher = emailPattern.matcher(text ?: "")
        while (emailMatcher.find()) {
            val email = emailMatcher.group()
            val clickableSpan = createClickableSpan(View.OnClickListener { view ->
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
                view.context.startActivity(intent)
            })
            spannableString.setSpan(
                clickableSpan,
                emailMatcher.start(),
                emailMatcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Handle URL pattern
        val urlMatcher = urlPattern.matcher(text ?: "")
        while (urlMatcher.find()) {
            val url = urlMatcher.group()
            // Prefix "https://" unless the URL already begins with "https" or "http://".

            val formattedUrl = addHttpsIfNeeded(url)
            val clickableSpan =
                createClickableSpan(View.OnClickListener { view -> // Use the formatted URL
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(formattedUrl))
                    // A link that no installed app can open is ignored silently instead of
                    // crashing on tap.
                    try {
                        view.context.startActivity(intent)
                    } catch (ex: ActivityNotFoundException) {
                    }
                })
            spannableString.setSpan(
                clickableSpan,
                urlMatcher.start(),
                urlMatcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    /**
     * Splits a timestamp into a "dd MMM yyyy" date and a 24-hour "HH:mm" time. Both use the device
     * default locale rather than the in-app language that the other formatters here use.
     */
    fun dateAndTimeFromMilliseconds(milliseconds: Long): Pair<String, String> {
        val calendar = Calendar.getInstance().apply { timeInMillis = milliseconds }
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val date = dateFormat.format(calendar.time)
        val time = timeFormat.format(calendar.time)
        return Pair(date, time)
    }

    /**
     * Reveals a view by measuring its natural height at the parent's width, then growing its
     * layout height from 1 px to that height while fading alpha from 0 to 1. Both effects share
     * one duration, computed with the same two-milliseconds-per-dp rule as collapse. On the last
     * frame the height becomes WRAP_CONTENT, so later content changes can still resize the view.
     */
    fun expand(v: View) {
        try {
            // isHidden is true when the view is not yet VISIBLE. A view that is already VISIBLE
            // returns early, so a second call to expand does nothing.
            val isHidden = v.visibility != View.VISIBLE
            if (!isHidden) return
            // The parent is cast to View to read its width. A parent that is not a View throws
            // here, before anything is changed, and the catch below swallows it.
            val matchParentMeasureSpec = View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY)
            val wrapContentMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            v.measure(matchParentMeasureSpec, wrapContentMeasureSpec)
            val targetHeight = v.measuredHeight

            // Setting the tiny height before making the view VISIBLE means the first layout pass
            // shows it collapsed instead of at full size.
            v.layoutParams.height = 1
            v.visibility = View.VISIBLE

            // Starting transparent makes the view appear like it is fading in
            val duration = (2 * (targetHeight / v.context.resources.displayMetrics.density)).toLong()
            v.alpha = 0f
            v.animate().alpha(1f).setDuration(duration).setListener(null)
            val heightAnimation: Animation = object : Animation() {
                override fun applyTransformation(
                    interpolatedTime: Float,
                    t: Transformation
                ) {
                    // Middle frames scale targetHeight; for example 200 px at interpolatedTime
                    // 0.25 gives 50 px.
                    v.layoutParams.height = if (interpolatedTime == 1f) {
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    } else {
                        (targetHeight * interpolatedTime).toInt()
                    }
                    v.requestLayout()
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }

            heightAnimation.duration = duration
            v.visibility = View.VISIBLE
            v.startAnimation(heightAnimation)
        } catch (e: Exception) {
        }
    }

    /**
     * Reads the whole body at urlString as text on Dispatchers.IO, so it can be awaited from the
     * main thread. Any failure, such as a malformed URL, a network error or an HTTP error status
     * raised as an IOException, is logged and returns null.
     */
    suspend fun fetchJsonFromUrl(urlString: String): String? {
        return withContext(Dispatchers.IO) {
            try {
                URL(urlString).readText()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Formats a byte count as gigabytes with two decimals, dividing by 1,024,000 and then by
     * 1,000. Example: 5,000,000,000 bytes gives 4.8828, printed as "4.88 GB". Anything that rounds
     * below 0.01 prints "< 0.01 GB", and exactly 0 prints "0B".
     */
    fun findStorageFromBytes(bytes: Long): String {
        if (bytes == 0L) {
            return "0B"
        }

        val sizeInGB = bytes.toDouble() / (1024 * 1000) / 1000

        // Format the result in GB with 2 decimal places
        val formattedSize =
            BigDecimal(sizeInGB.toString())
                .setScale(2, RoundingMode.HALF_EVEN)
                .toDouble()

        // If the size is less than 0.01 GB, return a message indicating "less than 0.01 GB"
        if (formattedSize < 0.01) {
            return "< 0.01 GB"
        }

        // Return the size in GB with the formatted value
        return "$formattedSize GB"
    }

    /**
     * Produces a six-digit numeric code from SecureRandom, each digit drawn independently from 0
     * to 9. Leading zeros are possible, so the result has to stay a String.
     */
    fun generatePassword(): String {
        val random = SecureRandom().asKotlinRandom()
        return (1..6).map { random.nextInt(0..9) }
            .joinToString(separator = "")
    }

    /**
     * Returns the two agreement choices, agree then disagree, as fresh ChoicesItem objects
     * labelled from the current resources.
     */
    fun getAgreementQTOptions(context: Context): List<ChoicesItem> {
        val optionsLabel = ArrayList<ChoicesItem>(2)
        for (s in arrayOf(context.getString(R.string.i_agree), context.getString(R.string.i_disagree))) {
            optionsLabel.add(ChoicesItem().apply { label = s })
        }
        return optionsLabel
    }

    /**
     * For the "text" category, matched in any letter case, returns the two entries "1" and "3";
     * every other category gets an empty array.
     */
    fun getAllowedQuestionDivider(questionCategory: String): Array<String> {
        return when {
            questionCategory.equals("text", true) -> arrayOf(
                "1",
                "3"
            )

            else -> arrayOf()
        }
    }

    /**
     * Returns the icons for the type choices of a category, compared ignoring case. The order
     * matches the non-quiz label arrays of getAllowedQuestionTypes for the same category; for
     * example, position 2 of "text" is the email icon beside the email label.
     */
    fun getAllowedQuestionIcon(questionCategory: String): IntArray {
        return when {
            // general items icons
            questionCategory.equals("text", true) -> intArrayOf(
                R.drawable.ic_short_text,
                R.drawable.ic_long_text,
                R.drawable.ic_email,
                R.drawable.ic_number,
                R.drawable.ic_date,
                R.drawable.ic_time
            )

            questionCategory.equals("choices", true) -> intArrayOf(
                R.drawable.ic_radio_button,
                R.drawable.ic_check_box,
                R.drawable.ic_arrow_round_drop_down
            )

            questionCategory.equals("GRID", true) -> intArrayOf(
                R.drawable.ic_multiple_choice_grid,
                R.drawable.ic_checkbox_grid
            )

            else -> intArrayOf()
        }
    }

    /**
     * Returns the localized type labels a question of the given category can switch to. Quiz forms
     * get a shorter list: short and long answer for text, multiple choice and dropdown for
     * choices, and no grid types. Unknown categories give an empty array.
     */
    fun getAllowedQuestionTypes(
        questionCategory: String,
        context: Context,
        isQuiz: Boolean = false,
    ): Array<String> {
        if (isQuiz) {
            return when {

                questionCategory.equals("text", true) -> arrayOf(
                    context.getString(R.string.short_answer),
                    context.getString(R.string.long_answer),
                )

                questionCategory.equals("choices", true) -> arrayOf(
                    context.getString(R.string.multiple_choice),
                    context.getString(R.string.drop_down)
                )

                else -> arrayOf()
            }
        } else {
            return when {

                questionCategory.equals("text", true) -> arrayOf(
                    context.getString(R.string.short_answer),
                    context.getString(R.string.long_answer),
                    context.getString(R.string.email),
                    context.getString(R.string.number),
                    context.getString(R.string.date_text),
                    context.getString(R.string.time_text)
                )

                questionCategory.equals("choices", true) -> arrayOf(
                    context.getString(R.string.multiple_choice),
                    context.getString(R.string.check_box),
                    context.getString(R.string.drop_down)
                )

                questionCategory.equals("GRID", true) -> arrayOf(
                    context.getString(R.string.multiple_choice_grid),
                    context.getString(R.string.checkbox_grid)
                )

                else -> arrayOf()
            }
        }
    }

    /**
     * Reads the first AppCompat application locale as a language tag and returns it, or "en" when
     * no per-app locale is set.
     */
    fun getAppLanguage(): String {
        val currentLocale = AppCompatDelegate.getApplicationLocales()[0]?.toLanguageTag()
        // The tag "id" is rewritten to "in", the code getLanguageFromPos uses for Indonesian, so
        // the saved choice and Locale(getAppLanguage()) agree.
        val correctedLanguageCode =
            if (currentLocale?.toString()?.equals("id") == true) "in" else currentLocale
        return if (!AppCompatDelegate.getApplicationLocales().isEmpty && correctedLanguageCode != null) {
            correctedLanguageCode
        } else {
            "en"
        }
    }

    /**
     * Builds an image of a grid table. The fixed first row is captured with captureViewBitmap, and
     * the scroll view is drawn into a bitmap sized to its child's width and its own height.
     * joinTwoBitmaps then places the two side by side.
     */
    fun getBitmapForGrid(view: HorizontalScrollView, firstRow: LinearLayout): Bitmap {
        val topRow = captureViewBitmap(firstRow)
        val leftRow = Bitmap.createBitmap(
            view.getChildAt(0).width,
            view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(leftRow)
        view.background?.draw(canvas) ?: canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        // The joined height comes from topRow, and a null result from joinTwoBitmaps makes the !!
        // throw NullPointerException.
        return joinTwoBitmaps(topRow, leftRow)!!
    }

    /**
     * Maps a percentage from 0 to 100 to one of ten shades for a grid cell, one per 10-point band.
     * The ranges share their endpoints and when takes the first match, so 10.0 lands in the first
     * band and 20.0 in the second. Values above 90, and also negatives and NaN, fall through to
     * the last shade.
     */
    fun getColorFromPercentageForGrid(percentage: Float): String {

        val blueColor0 = "#EAF5FF"
        val blueColor10 = "#DCEEFF"
        val blueColor20 = "#D0E8FF"
        val blueColor30 = "#C0DFFF"
        val blueColor40 = "#AFD7FF"
        val blueColor50 = "#A0D0FF"
        val blueColor60 = "#91C8FF"
        val blueColor70 = "#80C0FF"
        val blueColor80 = "#71B9FF"
        val blueColor90 = "#61B0FF"
        return when (percentage.toDouble()) {
            in 0.0..10.0 -> blueColor0
            in 10.0..20.0 -> blueColor10
            in 20.0..30.0 -> blueColor20
            in 30.0..40.0 -> blueColor30
            in 40.0..50.0 -> blueColor40
            in 50.0..60.0 -> blueColor50
            in 60.0..70.0 -> blueColor60
            in 70.0..80.0 -> blueColor70
            in 80.0..90.0 -> blueColor80
            else -> blueColor90
        }
    }

    /**
     * Configures the crop screen with compression quality 70, toolbar and status bar in the
     * primary colour, white toolbar widgets, and seven aspect-ratio presets. The first argument,
     * 1, makes the preset built from the image's own width and height the starting choice.
     */
    fun getCropOptions(
        height: Int,
        width: Int,
        context: Context
    ): UCrop.Options {
        val options = UCrop.Options()
        options.setCompressionQuality(70)
        options.setCompressionFormat(Bitmap.CompressFormat.PNG)
        // Both format setters write the same option, so JPEG, set last, is the format in effect.
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setAspectRatioOptions(
            1,
            AspectRatio("1:2", 1f, 2f),
            AspectRatio("Original", width.toFloat(), height.toFloat()),
            AspectRatio("3:4", 3f, 4f),
            AspectRatio("5:3", 5f, 3f),
            AspectRatio("16:9", 16f, 9f),
            AspectRatio("1:1", 1f, 1f)
        )
        options.setStatusBarColor(context.getColor(R.color.colorPrimary))
        options.setToolbarColor(context.getColor(R.color.colorPrimary))
        options.setToolbarWidgetColor(context.getColor(R.color.white))
        options.setToolbarTitle("Crop Image")
        return options
    }

    /**
     * Returns the current time as a millisecond string with the seconds field set to 0; the
     * millisecond field is left as it was.
     */
    fun getCurrentTimeWithZeroSeconds(): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.set(Calendar.SECOND, 0)
        return calendar.timeInMillis.toString()
    }

    /**
     * Turns a localized range label into a (start, end) pair of epoch milliseconds; option must
     * equal the label text in the current language. An unknown label gives an empty range, with
     * start and end both equal to now.
     */
    fun getDateRangeMillis(option: String, context: Context): Pair<Long, Long> {
        val currentTimeMillis = System.currentTimeMillis()
        val calendar = Calendar.getInstance()

        return when (option) {
            // Start is exactly one year before now. End is 31 December of that earlier year at the
            // current time of day, so the window runs from this day last year to the end of that
            // year.
            context.getString(R.string.last_year) -> {
                calendar.timeInMillis = currentTimeMillis
                calendar.add(Calendar.YEAR, -1)
                val startMillis = calendar.timeInMillis
                calendar.set(Calendar.MONTH, Calendar.DECEMBER)
                calendar.set(Calendar.DAY_OF_MONTH, 31)
                val endMillis = calendar.timeInMillis
                startMillis to endMillis
            }

            context.getString(R.string.last_30_days) -> {
                calendar.timeInMillis = currentTimeMillis
                calendar.add(Calendar.DAY_OF_YEAR, -30)
                calendar.timeInMillis to currentTimeMillis
            }

            context.getString(R.string.last_7_days) -> {
                calendar.timeInMillis = currentTimeMillis
                calendar.add(Calendar.DAY_OF_YEAR, -7)
                calendar.timeInMillis to currentTimeMillis
            }

            // Going back 24 hours with HOUR_OF_DAY counts real hours, which differs from going
            // back one calendar day only across a daylight-saving change.
            context.getString(R.string.last_24_hours) -> {
                calendar.timeInMillis = currentTimeMillis
                calendar.add(Calendar.HOUR_OF_DAY, -24)
                calendar.timeInMillis to currentTimeMillis
            }

            else -> {
                currentTimeMillis to currentTimeMillis
            }
        }
    }

    /**
     * Chooses a file-type icon by extension. The argument first goes through
     * getFileExtensionFromUrl, so a file name or a URL works and only the text after the last dot
     * is compared. Extensions outside the lists, and input without a dot, get the unknown-file
     * icon.
     */
    fun getDrawableByExtensionFromUrl(extension: String, context: Context): Drawable? {
        return when (MimeTypeMap.getFileExtensionFromUrl(extension)) {
            "aac", "m4a", "mp3", "ogg", "wav", "wma", "aiff", "alac", "flac" ->
                ContextCompat.getDrawable(context, R.drawable.ic_icon_audio)

            "avi", "f4v", "flv", "mkv", "mp4", "mov", "swf", "wmv" ->
                ContextCompat.getDrawable(context, R.drawable.ic_icon_video)

            "doc", "docx" ->
                ContextCompat.getDrawable(context, R.drawable.ic_icon_word)

            "gif", "jpg", "png", "jpeg" ->
                ContextCompat.getDrawable(context, R.drawable.ic_icon_image)

            "pdf" ->
                ContextCompat.getDrawable(context, R.drawable.ic_pdf_icon)

            "ppt", "pptx" ->
                ContextCompat.getDrawable(context, R.drawable.ic_icon_power_point)

            "xls", "xlsx" ->
                ContextCompat.getDrawable(context, R.drawable.ic_icon_excel)

            else ->
                ContextCompat.getDrawable(context, R.drawable.icon_unkown)
        }
    }
    /**
     * Indexes 0 to 4 map from the worst face to the best, in the same order as
     * getSmileyOptionsLabel; any other index falls back to the worst-face icon.
     */
    fun getEmojiOptionIcon(i: Int): Int {
        return when (i) {
            0 -> R.drawable.ic_emoji_wrost
            1 -> R.drawable.ic_emoji_dislike
            2 -> R.drawable.ic_emoji_neural
            3 -> R.drawable.ic_emoji_like
            4 -> R.drawable.ic_emoji_best
            else -> R.drawable.ic_emoji_wrost
        }
    }

    /**
     * Reads DISPLAY_NAME from the first row of the URI's query; it returns null when the query
     * yields no cursor or no row, and the use block closes the cursor.
     */
    fun getFileName(contentResolver: ContentResolver, uri: Uri): String? {
        val cursor = contentResolver.query(uri, null, null, null, null)
        return cursor?.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (it.moveToFirst()) it.getString(nameIndex) else null
        }
    }

    /**
     * Resolves a URI to a filesystem-style path. A document URI whose id starts with "primary:" is
     * mapped into the app-specific external files directory plus the part after the colon.
     * MediaStore content URIs are resolved through the DATA column by getRealPath. Any other URI
     * returns its raw path component, which for a content URI is not a file on disk.
     */
    fun getFilePath(context: Context, uri: Uri): String? {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":")
            // A document id without a colon leaves split with a single element, so split[1] throws
            // IndexOutOfBoundsException.
            if ("primary".equals(split[0], true)) {
                return "${context.getExternalFilesDir(null)}/${split[1]}"
            }
        }

        return when {
            "content".equals(uri.scheme, true) -> {
                return if (uri.authority == MediaStore.AUTHORITY || uri.authority == MediaStore.AUTHORITY + ".external") {
                    getRealPath(context, uri)
                } else {
                    uri.path // fallback
                }
            }
            else -> uri.path
        }
    }

    /**
     * Formats a byte count in megabytes (bytes divided by 1,024,000) with two decimals, switching
     * to kilobytes (divided by 1,000) below 0.1 MB. Examples: 2,048,000 bytes prints "2.0MB";
     * 50,000 bytes rounds to 0.05 MB and so prints "50.0KB"; 0 prints "0B".
     */
    fun getFileSize(bytes: Long): String {
        if (bytes == 0L) {
            return "0B"
        }

        val sizeInMB = bytes.toDouble() / (1024 * 1000)

        // Format the result in MB with 2 decimal places
        val formattedSize =
            BigDecimal(sizeInMB.toString())
                .setScale(2, RoundingMode.HALF_EVEN)
                .toDouble()

        // If the size is less than 0.1 MB, return in KB
        if (formattedSize < 0.1) {
            val sizeInKB = bytes.toDouble() / 1000
            val formattedSizeKB =
                BigDecimal(sizeInKB.toString())
                    .setScale(2, RoundingMode.HALF_EVEN)
                    .toDouble()
            return "${formattedSizeKB}KB"
        }

        // Return the size in MB with the formatted value
        return "${formattedSize}MB"
    }

    /**
     * Returns a file's size in binary megabytes, dividing by 1,048,576; for example 5,242,880
     * bytes gives 5.0. A path that does not exist shows a toast and returns -1.0.
     */
    fun getFileSizeInMb(context: Context, filePath: String): Double {
        val videoFile = File(filePath)
        return if (videoFile.exists()) {
            videoFile.length().toDouble() / (1024 * 1024) // Convert bytes to MB
        } else {
            Toast.makeText(context, "Video file does not exist", Toast.LENGTH_SHORT).show()
            -1.0
        }
    }

    /**
     * Builds a Gson that routes Double, Long and Int through EmptyStringNumberDeserializer and has
     * InstanceCreators for RealmList and RealmDictionary. Gson cannot instantiate those interfaces
     * by itself, so each creator hands it an empty unmanaged Realm collection to fill. The
     * creators ignore their type argument.
     */
    fun getGsonForConversion(): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(object : TypeToken<Double>() {}.type, EmptyStringNumberDeserializer(java.lang.Double.TYPE))
        gsonBuilder.registerTypeAdapter(object : TypeToken<Long>() {}.type, EmptyStringNumberDeserializer(java.lang.Long.TYPE))
        gsonBuilder.registerTypeAdapter(
            object : TypeToken<Int>() {}.type,
            EmptyStringNumberDeserializer(Integer.TYPE)
        )

        // Register InstanceCreator for RealmList
        gsonBuilder.registerTypeAdapter(
            RealmList::class.java,
            InstanceCreator<RealmList<*>> { type -> realmListOf<Any>() })

        // Register InstanceCreator for RealmDictionary
        gsonBuilder.registerTypeAdapter(
            RealmDictionary::class.java,
            InstanceCreator<RealmDictionary<*>> { type -> realmDictionaryOf<Any>() })
        return gsonBuilder.create()
    }

    fun getHostName(url: String): String? {
        return try {
            val uri = URI(url)
            val domain = uri.host
            domain?.takeIf { it.startsWith("www.") }?.substring(4) ?: domain
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Maps a stored question-type constant to its localized display name; unknown or null types
     * give "". The table has the same cases as getQuestionString.
     */
    fun getItemName(context: Context, itemType: String?): String {
        return when (itemType) {
            "PICTURE_QUESTION" -> context.getString(R.string.picture_choice)

            "STAR_RATING_SCALE" -> context.getString(R.string.star_rating)

            "NUMBER" -> context.getString(R.string.number)

            "SLIDER" -> context.getString(R.string.slider)

            "SMILEY" -> context.getString(R.string.smile)

            "FILE_UPLOAD" -> context.getString(R.string.file_upload)

            "RANKING_CHOICE" -> context.getString(R.string.ranking)

            "SECTION" -> context.getString(R.string.section)

            "LONG_TEXT" -> context.getString(R.string.long_answer)

            "MULTIPLE_CHOICE_GRID" -> context.getString(R.string.multiple_choice_grid)

            "CHECKBOX_GRID" -> context.getString(R.string.checkbox_grid)

            "AGREEMENT" -> context.getString(R.string.agreement)

            "DATE" -> context.getString(R.string.date_text)

            "TIME" -> context.getString(R.string.time_text)

            "EMAIL" -> context.getString(R.string.email)

            "LINEAR_SCALE" -> context.getString(R.string.linear_scale)

            "MULTIPLE_CHOICE" -> context.getString(R.string.multiple_choice)

            "DROPDOWN_CHOICE" -> context.getString(R.string.drop_down)

            "SIGNATURE_QUESTION" -> context.getString(R.string.signature)

            "SHORT_TEXT" -> context.getString(R.string.short_answer)

            "CHECKBOX_CHOICE" -> context.getString(R.string.check_box)

            else -> ""
        }
    }

    /**
     * Inflates the editor row layout for a question type without attaching it to a parent, so the
     * caller adds binding.root wherever it needs. Option-based types share one layout. Free text,
     * number, date, time, upload and signature share the general layout. SECTION, LINEAR_SCALE,
     * SLIDER and the two grids each get their own, and anything else, including null, gets the
     * dummy general layout. Callers cast the returned ViewBinding to the matching class to reach
     * its views.
     */
    fun getItemViewBinding(itemType: String?, context: Context):ViewBinding{
        return when (itemType) {

            // option items
            "PICTURE_QUESTION",
            "STAR_RATING_SCALE",
            "SMILEY",
            "RANKING_CHOICE", "AGREEMENT",
            "MULTIPLE_CHOICE", "CHECKBOX_CHOICE",
            "DROPDOWN_CHOICE" -> LayoutInflateTorraFenFormItemOptionsBinding.inflate(
                LayoutInflater.from(context),
                null,
                false
            )

            // general items
            "NUMBER" ,
            "LONG_TEXT",
            "DATE",
            "FILE_UPLOAD",
            "TIME",
            "EMAIL",
            "SIGNATURE_QUESTION",
            "SHORT_TEXT"-> LayoutInflateTorraFenFormItemGeneralBinding.inflate(
                LayoutInflater.from(context),
                null,
                false
            )

            // section item
            "SECTION" -> LayoutInflateTorraFenFormItemSectionBinding.inflate(
                LayoutInflater.from(context),
                null,
                false
            )

            // linear scale item
            "LINEAR_SCALE" -> LayoutInflateTorraFenFormItemLinearScaleBinding.inflate(
                LayoutInflater.from(context),
                null,
                false
            )

            // slider item
            "SLIDER" -> LayoutInflateTorraFenFormItemSliderBinding.inflate(
                LayoutInflater.from(context),
                null,
                false
            )

            // grid
            "MULTIPLE_CHOICE_GRID",
            "CHECKBOX_GRID" -> LayoutInflateTorraFenFormItemGridBinding.inflate(
                LayoutInflater.from(context),
                null,
                false
            )

            else -> LayoutInflateTorraFenFormItemGeneralDummyBinding.inflate(
                LayoutInflater.from(context),
                null,
                false
            )
        }
    }

    /**
     * Reads a whole asset file as text (bufferedReader defaults to UTF-8 in Kotlin); an asset that
     * cannot be opened or read is logged and gives null. The use block closes the reader and the
     * asset stream under it.
     */
    fun getJsonDataFromAsset(context: Context, fileName: String): String? {
        return try {
            val inputStream: InputStream = context.assets.open(fileName)
            val bufferedReader = BufferedReader(inputStream.bufferedReader())
            bufferedReader.use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Maps a position in the language list to a language code. Position 0 and anything outside 1
     * to 12 give "en", and 7 gives "in", the same form getAppLanguage returns for Indonesian.
     */
    fun getLanguageFromPos(pos: Int): String {
        return when (pos) {
            1 -> "ta"
            2 -> "hi"
            3 -> "pa"
            4 -> "te"
            5 -> "mr"
            6 -> "ml"
            7 -> "in"
            8 -> "pt"
            9 -> "es"
            10 -> "fr"
            11 -> "fa"
            12 -> "ar"
            else -> "en"
        }
    }

    /**
     * Builds the labels "1" through "10" as ChoicesItem objects, one per step of a linear scale.
     */
    fun getLinearScaleRatings(): ArrayList<ChoicesItem> {
        val list = ArrayList<ChoicesItem>()
        for (i in 1..10) {
            val option = ChoicesItem().apply { this.label = i.toString() }
            list.add(option)
        }
        return list
    }

    /**
     * Builds the logo file name as the stored current-account preference followed by "_logo.png",
     * so each account has its own logo file.
     */
    fun getLogoFileName(context: Context?): String {
        var currentAccount = getPreferenceString(
            context,
            "SURVEY_HEART_CURRENT_ACCOUNT_KEY", ""
        )
        return "${currentAccount}_logo.png"
    }

    /**
     * Lets a field take whole numbers with an optional leading minus and at most five digits. By
     * InputFilter's contract, returning null accepts the edit and returning "" rejects it; an
     * empty source, such as a deletion, is always accepted.
     */
    fun getNegativeNumbersInputFilter(): InputFilter {
        return InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int ->
            if (source.isEmpty()) return@InputFilter null
            val destFull = dest.toString()
            // Text starting with a minus that is inserted at the very start is accepted without
            // checking the rest, so a lone "-" can be typed before any digits.
            if (dstart == 0 && source[0] == '-') return@InputFilter source
            return@InputFilter try {
                // The candidate is the field's text after this edit: the untouched prefix, the
                // inserted source and the untouched suffix, with one leading minus stripped before
                // the length check. Example: with "-1234" in the field, typing "5" at the end
                // gives "-12345", which strips to five digits and is accepted; a further "6" gives
                // six digits and is rejected.
                val newVal = (destFull.substring(0, dstart) + source.toString() +
                        destFull.substring(dend)).replaceFirst("^-".toRegex(), "")
                if (newVal.length <= 5 && newVal.matches("-?\\d+".toRegex())) null else ""
            } catch (nfe: NumberFormatException) {
                ""
            }
        }
    }

    /**
     * Loads the offline responses saved for formId under "OFFLINE_RESPONSE_" plus formId. A key
     * that has never been written returns an empty array through the "[]" default, and stored text
     * that is not a JSON array is logged and also yields an empty array.
     */
    fun getOfflineResponseList(context: Context?, formId: String): JSONArray {
        var list = JSONArray()
        try {
            list = JSONArray(
                getPreferenceString(
                    context,
                    "OFFLINE_RESPONSE_" + formId, JSONArray().toString()
                )
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Returns the share of total as a one-decimal percentage string in the in-app language; for
     * example 3 of 8 gives "37.5". A total of 0 or less returns "0.0" instead of dividing. Locales
     * that use a decimal comma or their own digits format the number their way.
     */
    fun getOptionPercentage(total: Int, numbers: Long, context: Context?): String {
        val formattedValue: String
        if (total > 0) {
            formattedValue = String.format(
                Locale(getAppLanguage()),
                "%.01f",
                numbers.toFloat() / total * 100
            )
        } else {
            formattedValue = "0.0"
        }
        return formattedValue
    }

    /**
     * Returns the first colour for values strictly above 90 and the second for 90 or less.
     */
    fun getPercentageColor(percentage: Double): String {
        if (percentage > 90.0) return "#f75b5b" else return "#1976D2"
    }

    /**
     * Returns the used share of the plan's storage in percent: bytes divided by
     * SubscriptionUtils.getAllowedStorage(), times 100. Nothing clamps it, so usage beyond the
     * allowance gives more than 100.
     */
    fun getPercentageFromBytes(bytes: Long): Double {
        return ((bytes.toDouble()) / SubscriptionUtils.getAllowedStorage().toDouble()) * 100
    }

    /**
     * Encodes content as a 512 by 512 QR code and copies the module matrix into a bitmap pixel by
     * pixel, black for set modules and white otherwise. RGB_565 suffices for two colours and takes
     * half the memory of ARGB_8888.
     */
    fun getQrCodeBitmap(content:String ): Bitmap {
        val encodeDecodedHints = HashMap<EncodeHintType, Any>()
        encodeDecodedHints[EncodeHintType.MARGIN] = 1 // default is 4
        val writer = QRCodeWriter()

        val matrix = writer.encode(
            content,
            BarcodeFormat.QR_CODE, 512, 512, encodeDecodedHints
        )

        val bitmap = Bitmap.createBitmap(
            512,
            512,
            Bitmap.Config.RGB_565
        )

        for (x in 0..511) {
            for (y in 0..511) {
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }

        return bitmap
    }

    /**
     * Groups question types into 0 for text-like types, 1 for single or multiple choice, 2 for the
     * two grids, and -1 for everything else, such as SLIDER or SECTION.
     */
    fun getQuestionCategory(type: String): Int {
        return when (type) {

            "SHORT_TEXT",
            "NUMBER",
            "DATE",
            "TIME",
            "LONG_TEXT",
            "EMAIL" -> 0

            "MULTIPLE_CHOICE",
            "DROPDOWN_CHOICE",
            "CHECKBOX_CHOICE" -> 1

            "CHECKBOX_GRID",
            "MULTIPLE_CHOICE_GRID" -> 2
            else -> -1
        }
    }

    /**
     * Maps a question type to its drawable id; SECTION, unknown types and null return 0, meaning
     * no icon.
     */
    fun getQuestionIcon(questionType: String?): Int {
        return when (questionType) {
            "PICTURE_QUESTION" -> R.drawable.ic_picture_qt_light_grey
            "STAR_RATING_SCALE" -> R.drawable.ic_star
            "NUMBER" -> R.drawable.ic_number
            "SLIDER" -> R.drawable.ic_sliders
            "SMILEY" -> R.drawable.ic_emoji_question_icon
            "FILE_UPLOAD" -> R.drawable.ic_file_upload
            "RANKING_CHOICE" -> R.drawable.ic_ranking
            "LONG_TEXT" -> R.drawable.ic_long_text
            "MULTIPLE_CHOICE_GRID" -> R.drawable.ic_multiple_choice_grid
            "CHECKBOX_GRID" -> R.drawable.ic_checkbox_grid
            "AGREEMENT" -> R.drawable.ic_agreement
            "DATE" -> R.drawable.ic_date
            "TIME" -> R.drawable.ic_time
            "EMAIL" -> R.drawable.ic_email
            "LINEAR_SCALE" -> R.drawable.ic_linear_scale
            "MULTIPLE_CHOICE" -> R.drawable.ic_radio_button
            "DROPDOWN_CHOICE" -> R.drawable.ic_arrow_round_drop_down
            "SIGNATURE_QUESTION" -> R.drawable.ic_signature
            "SHORT_TEXT" -> R.drawable.ic_short_text
            "CHECKBOX_CHOICE" -> R.drawable.ic_check_box
            else -> 0
        }
    }

    /**
     * Returns the same label as getItemName for each type, and "" for anything else; the two
     * tables list identical cases.
     */
    fun getQuestionString(context: Context, itemType: String?): String {
        return when (itemType) {
            "PICTURE_QUESTION" -> context.getString(R.string.picture_choice)
            "STAR_RATING_SCALE" -> context.getString(R.string.star_rating)
            "NUMBER" -> context.getString(R.string.number)
            "SLIDER" -> context.getString(R.string.slider)
            "SMILEY" -> context.getString(R.string.smile)
            "FILE_UPLOAD" -> context.getString(R.string.file_upload)
            "RANKING_CHOICE" -> context.getString(R.string.ranking)
            "SECTION" -> context.getString(R.string.section)
            "LONG_TEXT" -> context.getString(R.string.long_answer)
            "MULTIPLE_CHOICE_GRID" -> context.getString(R.string.multiple_choice_grid)
            "CHECKBOX_GRID" -> context.getString(R.string.checkbox_grid)
            "AGREEMENT" -> context.getString(R.string.agreement)
            "DATE" -> context.getString(R.string.date_text)
            "TIME" -> context.getString(R.string.time_text)
            "EMAIL" -> context.getString(R.string.email)
            "LINEAR_SCALE" -> context.getString(R.string.linear_scale)
            "MULTIPLE_CHOICE" -> context.getString(R.string.multiple_choice)
            "DROPDOWN_CHOICE" -> context.getString(R.string.drop_down)
            "SIGNATURE_QUESTION" -> context.getString(R.string.signature)
            "SHORT_TEXT" -> context.getString(R.string.short_answer)
            "CHECKBOX_CHOICE" -> context.getString(R.string.check_box)
            else -> ""
        }
    }

    /**
     * Returns a random string of the given length drawn from 62 letters and digits with Kotlin's
     * default Random rather than SecureRandom. A length of 0 or less gives "".
     */
    fun getRandomString(length: Int): String {
        val charPool: List<Char> = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        return (1..length)
            .map { charPool.random() }
            .joinToString("")
    }

    /**
     * Works like getOptionPercentage but for Double inputs, which are narrowed to Float before
     * dividing; for example 1.5 of 6.0 gives "25.0", and a total of 0 or less gives "0.0".
     */
    fun getRankingPercentage(total: Double, numbers: Double, context: Context?): String {
        val formattedValue: String
        if (total > 0) {
            formattedValue = String.format(
                Locale(getAppLanguage()),
                "%.01f",
                numbers.toFloat() / total.toFloat() * 100
            )
        } else {
            formattedValue = "0.0"
        }
        return formattedValue
    }

    /**
     * Runs a linear search over the OptionDataStorage keyword list and returns the first index
     * whose entry equals the keyword exactly, or -1 when it is absent.
     */
    fun getSelectedOptionKeywordPosition(selectedOptionKeyWord: String): Int {
        val optionKeyWords = OptionDataStorage().optionKeyWords
        for (i in optionKeyWords.indices) {
            if (optionKeyWords[i] == selectedOptionKeyWord) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns five labels from worst to best, in the same order as the icons from
     * getEmojiOptionIcon.
     */
    fun getSmileyOptionsLabel(context: Context): ArrayList<ChoicesItem> {
        val optionsLabel = ArrayList<ChoicesItem>()
        for (s in arrayOf(
            context.getString(R.string.worst),
            context.getString(R.string.dislike),
            context.getString(R.string.neutral),
            context.getString(R.string.like),
            context.getString(R.string.best)
        )) {
            optionsLabel.add(ChoicesItem().apply { label = s })
        }
        return optionsLabel
    }

    /**
     * Maps a saved, localized sort label back to its enum by position in two parallel lists. A
     * label that matches none, for example one saved before the app language changed, falls back
     * to MODIFIED_DATE.
     */
    fun getSortMethodBySortName(
        lastSavedSortPreference: String,
        context: Context
    ): SORT_METHOD_DASHBOARD {
        val sortedName = ArrayList<String>()
        val sortedValues = ArrayList<SORT_METHOD_DASHBOARD>()
        sortedName.add(context.getString(R.string.modified_date))
        sortedName.add(context.getString(R.string.created_date))
        sortedName.add(context.getString(R.string.title))
        sortedValues.add(SORT_METHOD_DASHBOARD.MODIFIED_DATE)
        sortedValues.add(SORT_METHOD_DASHBOARD.CREATED_DATE)
        sortedValues.add(SORT_METHOD_DASHBOARD.TITLE)
        for (i in sortedName.indices) if (sortedName[i] == lastSavedSortPreference) {
            return sortedValues[i]
        }
        return SORT_METHOD_DASHBOARD.MODIFIED_DATE
    }

    /**
     * Indexes 0 to 4 give one to five stars; any other index falls back to one star.
     */
    fun getStarOptionIcon(i: Int): Int {
        return when (i) {
            0 -> R.drawable.one_star
            1 -> R.drawable.two_star
            2 -> R.drawable.three_star
            3 -> R.drawable.four_star
            4 -> R.drawable.five_star
            else -> R.drawable.one_star
        }
    }

    /**
     * Returns five star-rating labels from worst to very good, in the same order as
     * getStarOptionIcon.
     */
    fun getStarRatingOptionLabels(context: Context): ArrayList<ChoicesItem> {
        val optionsLabel = ArrayList<ChoicesItem>()
        for (s in arrayOf(
            context.getString(R.string.worst),
            context.getString(R.string.not_good),
            context.getString(R.string.neutral),
            context.getString(R.string.good),
            context.getString(R.string.very_good)
        )) {
            optionsLabel.add(ChoicesItem().apply { label = s })
        }
        return optionsLabel
    }

    /**
     * Gives the zone's current offset in minutes, including daylight saving when it applies, with
     * the sign reversed from the usual UTC convention.
     */
    fun getTimezoneOffset(): String {
        val timeZone = TimeZone.getDefault()
        val calendar = Calendar.getInstance(timeZone)
        val milliseconds = timeZone.rawOffset +
                (if (timeZone.inDaylightTime(calendar.time)) timeZone.dstSavings else 0)
        // Example: a zone 5 h 30 min ahead of UTC has 19,800,000 ms, which is 330 minutes, and
        // returns "-330". A zone 5 h behind returns "+300", and UTC returns "+0".
        val totalMinutes = milliseconds / 60000
        if (totalMinutes <= 0) {
            return "+" + abs(totalMinutes)
        } else {
            return "-" + abs(totalMinutes)
        }
    }

    /**
     * Returns userInfo, or "unknown " plus the one-based position when userInfo is null, empty or
     * contains the text "null" anywhere. Example: position 2 with a null value gives "unknown 3".
     */
    fun getUpdatedFileName(position: Int, userInfo: String?): String {
        var userInfo = userInfo
        userInfo =
            if (userInfo == null || userInfo.isEmpty() || userInfo.contains("null")) "unknown " +
                    (position + 1) else userInfo
        return userInfo
    }

    /**
     * Writes the bitmap as a JPEG at quality 20 into cacheDir, named from the current millisecond
     * count, and returns a URI for it. On API 24 and above that is a FileProvider content URI
     * whose authority is the package name plus ".provider"; below that it is a file URI. Any
     * failure, including no provider being declared for that authority, is swallowed and gives
     * null.
     */
    fun getUriFromBitmap(bitmap: Bitmap, context: Context): Uri? {
        var bmpUri: Uri? = null
        try {
            val file =
                File(context.cacheDir, System.currentTimeMillis().toString() + ".jpg")
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out)
            out.flush()
            out.close()
            file.setReadable(true, false)
            var shareIntent: Intent = Intent(Intent.ACTION_SEND)
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            bmpUri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(
                        context,
                        context.packageName + ".provider",
                        file
                    )
                } else {
                    Uri.fromFile(file)
                }
        } catch (e: Exception) {
        }
        return bmpUri
    }

    fun getVideoId(youtubeUrl: String): String {
        // Regular expression to match a YouTube watch link
        val pattern = Pattern.compile("(?:https?://)?(?:www\\.)?youtube\\.com/watch\\?.*v=([a-zA-Z0-9_-]{11})")
        val matcher = pattern.matcher(youtubeUrl)

        // Check if the URL matches the standard pattern
        if (matcher.matches()) {
            return matcher.group(1) // Return the captured video ID
        }
        return ""
    }

    /**
     * Reads the response count that setViewedFormResponseCount stored for formId under the same
     * key. It returns -1 when nothing was stored and 0 when the context is null.
     */
    fun getViewedFormResponseCount(activity: Context?, formId: String): Int {
        if (activity == null) return 0

        return getPreferenceInteger(
            activity,
            formId + "SH_RESPONSE_COUNT_PREFERENCE_KEY",
            -1
        )
    }

    /**
     * Opens this app's own store listing through the market: scheme and falls back to the http
     * store page when no app handles it; a null context does nothing.
     */
    fun gotoGooglePlayMarket(context: Context?) {
        val uri = Uri.parse("market://details?id=" + context?.packageName)
        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it, and
        // NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate task.
        myAppLinkToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        )
        if (context != null) {
            try {
                context.startActivity(myAppLinkToMarket)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "http://play.google.com/store/apps/details?id=" + context.packageName
                        )
                    )
                )
            }
        }
    }

    /**
     * Hides the keyboard for the window that view belongs to. The view only supplies the window
     * token, so any attached view of that window works.
     */
    fun hideSoftKeyboard(view: View, context: Context) {
        val imm = ContextCompat.getSystemService(context, InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Shows textData in view, or sets the view GONE when textData is null or empty.
     * Whitespace-only text still counts as content here, unlike in showTextDataViewOnlyAvailable.
     */
    fun hideTextIfDataEmpty(view: TextView, textData: String?) {
        if (textData != null && textData.isNotEmpty()) {
            view.visibility = View.VISIBLE
            view.text = textData
        } else view.visibility = View.GONE
    }

    /**
     * Returns true when the active network reports cellular, Wi-Fi or Ethernet transport. It does
     * not test whether that network actually reaches the internet, and other transports, such as
     * Bluetooth, count as offline.
     */
    fun isDeviceOnline(context: Context?): Boolean {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities != null) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return true
            }
        }
        return false

    }

    /**
     * Read access means READ_MEDIA_IMAGES from API 33 and WRITE_EXTERNAL_STORAGE below it; a null
     * context counts as not permitted.
     */
    fun isStorageReadPermitted(context: Context?): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context != null && context.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
        } else {
            context != null && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Returns true when the string starts with an http or https scheme according to URLUtil, or
     * matches the platform WEB_URL pattern as a whole, so addresses without a scheme also pass.
     */
    fun isValidURL(url: String): Boolean {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || Patterns.WEB_URL.matcher(
            url
        ).matches()
    }

    /**
     * Uses the same pattern as getVideoId, only as a yes-or-no check on the whole string.
     */
    fun isYouTubeLink(url: String): Boolean {
        // Regular expression to match a YouTube watch link
        val pattern = Pattern.compile("(?:https?://)?(?:www\\.)?youtube\\.com/watch\\?.*v=([a-zA-Z0-9_-]{11})")
        val matcher = pattern.matcher(url)
        return matcher.matches()
    }

    /**
     * Shows a video thumbnail. A bitmap already in ThumbnailCache is set at once; otherwise a
     * loading placeholder is shown and the first frame is grabbed with MediaMetadataRetriever on
     * Dispatchers.IO. This method only reads from the cache. When grabbing fails, the placeholder
     * stays.
     */
    fun loadVideoThumbnail(scope: CoroutineScope, url: String, videoHolder: ImageView) {
        val cachedBitmap = ThumbnailCache.getThumbnail(url)
        if (cachedBitmap != null) {
            // Use the cached bitmap
            videoHolder.setImageBitmap(cachedBitmap)
        } else {
            // Show placeholder while loading
            videoHolder.setImageResource(R.drawable.loading)
            // After withContext returns, setImageBitmap runs on the scope's own dispatcher, so
            // scope must run on the main thread; if the scope is cancelled, the update is dropped.
            scope.launch {
                // Grab a frame of the video in the background
                val bitmap = withContext(Dispatchers.IO) {
                    try {
                        val retriever = MediaMetadataRetriever()
                        try {
                            // The header map selects the setDataSource overload that accepts a network
                            // URL as well as a local path.
                            retriever.setDataSource(url, HashMap<String, String>())
                            retriever.getFrameAtTime(0)
                        } finally {
                            retriever.release()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                if (bitmap != null) {
                    videoHolder.setImageBitmap(bitmap)
                }
            }
        }
    }

    /**
     * Starts the camera launcher with imageUri when CAMERA is granted; a null imageUri does
     * nothing, and launch errors are logged. Without the permission it requests CAMERA with
     * request code 101, so the capture has to be started again from the activity's permission
     * result.
     */
    fun openCamera(activity: Activity, takePictureLauncher: ActivityResultLauncher<Uri>, imageUri: Uri?) {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            imageUri?.let {
                try {
                    takePictureLauncher.launch(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA), 101
            )
        }
    }

    /**
     * Opens the system downloads screen, and shows the generic failed toast when no activity can
     * handle that request.
     */
    fun openDownloadedFile(downloadedFileUri: Uri, mimeType: String?, context: Context) {
        var intent = Intent(Intent.ACTION_VIEW).apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setDataAndType(downloadedFileUri, mimeType)
        }

        try {
            context.startActivity(Intent("android.intent.action.VIEW_DOWNLOADS"))
        } catch (e: Exception) {
            Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Saves a download into the shared Downloads collection and returns its URI. From API 29 (Q)
     * an existing MediaStore row with the same display name is deleted and a new row is inserted.
     * Older versions wrap a File in the public Downloads folder as a FileProvider URI on API 24
     * and above, or as a file URI below. The content then comes from responseBody, streamed in 8
     * KB chunks, from base64Data, or from both when both are given.
     */
    fun saveFileInDownloads(
        activity: Activity,
        fileName: String,
        fileFormat: String,
        responseBody: ResponseBody? = null,
        base64Data:String? = null
    ): Uri? {
        val contentValues = ContentValues()
        // getMimeTypeFromExtension expects the extension without its dot, such as "pdf"; an
        // extension it does not know gives null.
        val mimeType =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileFormat)
        var downloadedFileUri: Uri? = null
        contentValues.apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // RELATIVE_PATH is a MediaStore column, read only by the API 29 insert below.
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Check if the file already exists
            val contentResolver = activity.contentResolver
            val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            // The lookup matches on display name alone within the Downloads collection, so a
            // same-named entry found there is deleted and replaced rather than saved beside it.
            val existingFileUri = contentResolver.query(
                collection,
                arrayOf(MediaStore.Downloads._ID),
                "${MediaStore.Downloads.DISPLAY_NAME} = ?",
                arrayOf(fileName),
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(MediaStore.Downloads._ID)
                    if (columnIndex >= 0) {
                        val id = cursor.getLong(columnIndex)
                        Uri.withAppendedPath(collection, id.toString())
                    } else {
                        null // If the column doesn't exist, just return null
                    }
                } else {
                    null // If the cursor is empty, return null
                }
            }

            existingFileUri?.let {
                // If the file exists, delete it
                contentResolver.delete(it, null, null)
            }

            // Insert the new file
            downloadedFileUri = contentResolver.insert(collection, contentValues)
        } else {
            // Handle file storing for older versions
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                fileName
            )

            // Create a URI for the file
            downloadedFileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)
            } else {
                Uri.fromFile(file)
            }
        }
        downloadedFileUri?.let { downloadedUri ->
            responseBody?.let {
                val inputStream = it.byteStream()
                val outputStream = activity.contentResolver.openOutputStream(downloadedUri)
                try {
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream!!.write(buffer, 0, bytesRead)
                    }
                } finally {
                    outputStream?.close()
                    inputStream.close()
                }
            }
            base64Data?.let {
                // base64Data is expected as a header, a comma and then the Base64 payload, as in a
                // data: URL. Only the text after the first comma is decoded, and text without a
                // comma throws IndexOutOfBoundsException.
                val decodeString = Base64.decode(it.split(",")[1], Base64.DEFAULT)
                val outputStream: OutputStream? =
                    activity.contentResolver.openOutputStream(downloadedUri)
                outputStream?.write(decodeString)
                outputStream?.close()
            }

        }


        return downloadedFileUri
    }

    /**
     * Creates an empty file for a camera or video capture to write into and returns its
     * FileProvider URI. "IMAGE_CHOOSER_DIALOG" gives a .jpg in the app's Pictures folder, and any
     * other dialogType gives an .mp4 in Movies; both are named from the current milliseconds.
     */
    fun saveImageToStorage(context: Context, dialogType: String): Uri? {
        val file = if (dialogType == "IMAGE_CHOOSER_DIALOG") {
            File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "SH_${System.currentTimeMillis()}.jpg"
            )
        }else{
            File(
                context.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                "SH_${System.currentTimeMillis()}.mp4"
            )
        }
        // Opening and closing a FileOutputStream is what creates the zero-length file. If that
        // fails, file.exists() is false and null is returned.
        try {
            val stream: OutputStream = FileOutputStream(file)
            stream.flush()
            stream.close()
        } catch (e: IOException) { // Catch the exception
            e.printStackTrace()
        }
        return if(file.exists()) {
            FileProvider.getUriForFile(
                context,
                context.packageName + ".provider", file
            )
        }else null
    }

    /**
     * Recolours the round account badge by reaching into its StateListDrawable background and
     * setting its first child GradientDrawable to the colour AccountColorModel picks for the
     * letter. The background must have exactly that structure, or the casts throw
     * ClassCastException.
     */
    fun setAccountInfoColor(accountInfo: TextView, userIdFirstLetter: String) {
        val bg: StateListDrawable = accountInfo.background as StateListDrawable
        val container: DrawableContainer.DrawableContainerState =
            bg.constantState as DrawableContainer.DrawableContainerState
        val drawableItem: Drawable? = container.children[0]
        val gradientDrawable: GradientDrawable = drawableItem as GradientDrawable
        // mutate() gives this view its own copy of the drawable state, so other views inflated
        // from the same drawable resource keep their colour.
        gradientDrawable.mutate()
        gradientDrawable.setColor(AccountColorModel().getAccountColor(userIdFirstLetter))
    }

    /**
     * Stores the per-app locale through AppCompat, which applies it to the app's activities;
     * getAppLanguage reads the same setting back. The tag is passed as given, for example "ta" or
     * "in".
     */
    fun setAppLanguage(languageCode: String) {
        val appLocale: LocaleListCompat = LocaleListCompat.forLanguageTags(languageCode)
        AppCompatDelegate.setApplicationLocales(appLocale)
    }

    /**
     * Returns a context whose resources use languageCode. It also changes the JVM default Locale
     * for the whole process, which affects every formatter relying on Locale.getDefault(), such as
     * dateAndTimeFromMilliseconds. A null context returns null.
     */
    fun setLocaleLanguage(context: Context?, languageCode: String?): Context? {
        val locale = Locale(languageCode.toString())
        Locale.setDefault(locale)
        val resources = context?.resources
        val configuration: Configuration? = resources?.configuration
        val updatedConfiguration: Configuration? = Configuration(configuration)
        updatedConfiguration?.setLocale(locale)
        return context?.createConfigurationContext(updatedConfiguration!!)
    }

    /**
     * Shows the number of notifications whose notified flag is false in the toolbar badge, and
     * hides the badge when there are none or the list is null. A notified value of null is not
     * counted, and any exception is swallowed.
     */
    fun setNotificationBadgeUI(
        notificationList: List<Notifications>?,
        toolBar: LayoutTorraFenToolbarBinding,
        context: Context?
    ) {
        try {
            if (notificationList != null) {
                val list = ArrayList<Notifications>()
                for (i in notificationList) {
                    if (i.notified == false) {
                        list.add(i)
                    }
                }
                if (list.isNotEmpty()) {
                    val layoutParams: ViewGroup.LayoutParams =
                        toolBar.responseCountIcon.layoutParams
                    // Two-digit counts need the wider badge: 10 or more unread use 23, up to 9 use
                    // 15, both passed through ExtensionUtils.toDips.
                    if (list.size > 9) {
                        layoutParams.width = ExtensionUtils.toDips(23f, context).toInt()
                        toolBar.responseCountIcon.layoutParams = layoutParams
                    } else {
                        layoutParams.width = ExtensionUtils.toDips(15f, context).toInt()
                        toolBar.responseCountIcon.layoutParams = layoutParams
                    }
                    // Above 99 the text is capped at "99+".
                    if (list.size > 99) {
                        toolBar.responseCountIcon.text = "99+"
                    } else {
                        toolBar.responseCountIcon.text = list.size.toString()
                    }
                    toolBar.responseCountIcon.visibility = View.VISIBLE
                } else {
                    toolBar.responseCountIcon.visibility = View.GONE
                }
            } else {
                toolBar.responseCountIcon.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Stores responseCount under formId plus a fixed suffix, the same key that
     * getViewedFormResponseCount reads.
     */
    fun setViewedFormResponseCount(formId: String, context: Context, responseCount: Int) {
        setPreferenceInteger(
            context, formId + "SH_RESPONSE_COUNT_PREFERENCE_KEY",
            responseCount
        )
    }

    /**
     * Sends the file through ACTION_SEND with a read grant on the URI, and mimeType becomes the
     * intent type. The intent is started directly, without a chooser, and a failure shows the
     * generic failed toast.
     */
    fun shareDownloadedFile(downloadedFileUri: Uri, mimeType: String?, context: Context) {

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(Intent.EXTRA_STREAM, downloadedFileUri)
            type = mimeType
        }
        try {
            context.startActivity(shareIntent)
        } catch (e: Exception) {
            Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Shows the signed-in email with a sign-out button. Sign-out switches the dialog out of its
     * account layout with showAccountUI(false) and then runs clickedLoggedOut; the dialog is not
     * dismissed here. Cancel dismisses. showAccountUI(true) is called only after show().
     */
    fun showAccountDialog(activity: Activity, clickedLoggedOut: () -> Unit) {
        val email = UserRepository.getUserAccountEmail(activity)
        val model = PictureStyleModel()
        model.title = activity.getString(R.string.account)
        model.message = email
        model.positiveButtonText = activity.getString(R.string.sign_out)
        model.negativeButtonText = activity.getString(R.string.cancel)
        model.imageId = R.drawable.ic_account_logo_white
        val dialog = PictureCardStyleDialog(activity, model)
        model.pictureCardClickListener = object : PictureCardDialogClickListeners {
            override fun onPositiveButtonClick() {
                dialog.showAccountUI(false)
                clickedLoggedOut()
            }

            override fun onNegativeButtonClick() {
                dialog.dismiss()
            }
        }
        dialog.show()
        dialog.showAccountUI(true)
    }

    /**
     * Shows a bottom sheet with one button per social profile. Each click goes through
     * socialMediaOnClick with that button's own view, so its id picks the address.
     */
    fun showFollowUsDialogBox(context: Context) {
        val binding = SocialMediaBottomSheetBinding.inflate(
            LayoutInflater.from(
                context
            )
        )
        val dialog =
            BottomSheetDialog(context, R.style.TransparentBottomSheetDialog)
        dialog.setContentView(binding.root)

        binding.imageViewFacebook.setOnClickListener(
            socialMediaOnClick(context, binding.imageViewFacebook)
        )
        binding.imageViewInstagram.setOnClickListener(
            socialMediaOnClick(context, binding.imageViewInstagram)
        )
        binding.imageViewTwitter.setOnClickListener(
            socialMediaOnClick(context, binding.imageViewTwitter)
        )
        binding.imageViewLinkedIn.setOnClickListener(
            socialMediaOnClick(context, binding.imageViewLinkedIn)
        )
        binding.imageViewYoutube.setOnClickListener(
            socialMediaOnClick(context, binding.imageViewYoutube)
        )

        binding.closeAlert.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Shows a one-button notice that the form owner is not on a premium plan; OK dismisses, and
     * the negative callback does nothing.
     */
    fun showOwnerNotPremiumDialog(context: Context) {
        val model = PictureStyleModel()
        model.title = context.getString(R.string.not_allowed)
        model.message = context.getString(R.string.owner_not_premium_user)
        model.positiveButtonText = context.getString(R.string.ok)
        model.imageId = R.drawable.ic_warning
        val dialog = PictureCardStyleDialog(context, model)
        model.pictureCardClickListener = object : PictureCardDialogClickListeners {
            override fun onPositiveButtonClick() {
                dialog.dismiss()
            }

            override fun onNegativeButtonClick() {}
        }

        dialog.show()
    }

    /**
     * Shows a one-button warning with caller-supplied title, message and button text; the button
     * only dismisses.
     */
    fun showQuestionChangeAlert(
        title: String,
        message: String,
        buttonText: String,
        context: Context
    ) {
        val model = PictureStyleModel()
        model.title = title
        model.message = message
        model.positiveButtonText = buttonText
        model.imageId = R.drawable.ic_warning_white_vector
        val dialog = PictureCardStyleDialog(context, model)
        model.pictureCardClickListener = object : PictureCardDialogClickListeners {
            override fun onPositiveButtonClick() {
                dialog.dismiss()
            }

            override fun onNegativeButtonClick() {}
        }
        dialog.show()
    }

    /**
     * Shows a one-button notice that edit rights on a form were removed; OK only dismisses.
     */
    fun showRightsRemoved(context: Context) {
        val model = PictureStyleModel()
        model.message = context.getString(R.string.rights_removed_form)
        model.title = context.getString(R.string.edit_rights_removed)
        model.positiveButtonText = context.getString(R.string.ok)
        model.imageId = R.drawable.ic_warning_white_vector
        val dialog = PictureCardStyleDialog(context, model)
        model.pictureCardClickListener = object : PictureCardDialogClickListeners {
            override fun onPositiveButtonClick() {
                dialog.dismiss()
            }
            override fun onNegativeButtonClick() {}
        }
        dialog.show()
    }

    /**
     * Requests focus first and asks for the keyboard only when focus was granted, since
     * showSoftInput targets the focused view. SHOW_IMPLICIT marks the request as not coming
     * directly from the user.
     */
    fun showSoftKeyboard(view: View, context: Context) {
        if (view.requestFocus()) {
            val imm = ContextCompat.getSystemService(context, InputMethodManager::class.java)
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Shows the web-subscription sheet over a dimming overlay added to the decor view. The overlay
     * is removed in the dismiss listener, which runs however the sheet closes. The copy button
     * puts AppConstants.PRICING_PAGE_LINK on the clipboard with the link-copied toast.
     */
    fun showSubscribeFromWebBottomSheet(activity: Activity) {
        // Hide the keyboard if it's open
        val currentFocus = activity.currentFocus
        if (currentFocus != null)
            hideSoftKeyboard(currentFocus, activity)
        val overlay = View(activity)
        overlay.setBackgroundColor(Color.parseColor("#88000000"))
        overlay.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val rootView = activity.window.decorView as ViewGroup
        rootView.addView(overlay)
        val binding = WebSubcriptionBottomSheetBinding.inflate(activity.layoutInflater)

        binding.pricingLinkText.text = AppConstants.PRICING_PAGE_LINK
        val dialog = BottomSheetDialog(activity, R.style.TransparentBottomSheetDialog)
        dialog.setContentView(binding.root)
        dialog.setOnDismissListener {
            val root = overlay.parent as? ViewGroup
            root?.removeView(overlay)
            dialog.dismiss()
        }
        binding.copyLink.setOnClickListener {
            copyToClipBord(activity, AppConstants.PRICING_PAGE_LINK, R.string.link_copied)
        }
        binding.closeAlert.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Works like hideTextIfDataEmpty, but accepts a null view and treats whitespace-only text as
     * empty; the untrimmed text is what gets shown.
     */
    fun showTextDataViewOnlyAvailable(view: TextView?, textData: String?) {
        if (textData?.trim()?.isEmpty() == false) {
            view?.visibility = View.VISIBLE
            view?.text = textData
        } else view?.visibility = View.GONE
    }

    /**
     * Shows a non-cancellable account-blocked alert; its dismissal, by either button, calls
     * finishAffinity and closes every activity in the task. The explanation button dismisses and
     * then starts a view intent for the appeal link built by InvalidateFormUtils.
     */
    fun showUserBlockedMessage(activity: Activity) {
        val alertDialog =
            androidx.appcompat.app.AlertDialog.Builder(activity, R.style.dialogTheme)
        alertDialog.setIcon(R.drawable.ic_warning_white_vector)
        alertDialog.setTitle(activity.getString(R.string.account_blocked))
        alertDialog.setMessage(activity.getString(R.string.account_blocked_alert))

        alertDialog.run {
            setPositiveButton(activity.getString(R.string.provide_explanation)) { dialog, _ ->
                dialog.dismiss()
                val accountHelpForm = InvalidateFormUtils().getPreparedAccountBlockAppealFormLink(activity)
                val url = Uri.parse(accountHelpForm)
                val intent = Intent(Intent.ACTION_VIEW, url)
                activity.startActivity(intent)
            }

            setNegativeButton(activity.getString(R.string.close)) { dialog, _ ->
                dialog.dismiss()
            }

        }

        val alert = alertDialog.create()
        alert.setCanceledOnTouchOutside(false)
        alert.setCancelable(false)
        // Close the app once the dialog is dismissed
        alert.setOnDismissListener {
            activity.finishAffinity()
        }
        // Nothing is shown for an activity that is already finishing. show() runs on the UI
        // thread, and any exception it throws, such as for a window that is no longer valid, is
        // swallowed.
        if (!activity.isFinishing) {
            activity.runOnUiThread {
                try {
                    alert.show()
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Reuses the plan-upgrade layout with one text view hidden. Its main button dismisses and
     * opens the store listing through openPlayStoreSASH.
     */
    fun torraFenInstallDialog(activity: Context) {
        val binding =
            BottomSheetPlanUpgradeAlertBinding.inflate(LayoutInflater.from(activity))
        val dialog =
            BottomSheetDialog(activity, R.style.TransparentBottomSheetDialog)
        dialog.setContentView(binding.root)
        dialog.setOnDismissListener {
            dialog.dismiss()
        }
        binding.btnViewPlans.setOnClickListener {
            dialog.dismiss()
            openPlayStoreSASH(activity)
        }
        binding.closeAlert.setOnClickListener { dialog.dismiss() }
        binding.torraFenTextView20.visibility = View.GONE
        dialog.show()
    }

    /**
     * Shows the first character of the stored account email in the badge and colours the badge
     * from that character; an empty email leaves the badge untouched.
     */
    fun updateAccountInfo(accountInfo: TextView, context: Context) {
        val email = UserRepository.getUserAccountEmail(context)
        if (email.isNotEmpty()) {
            val firstLetter = email[0].toString()
            accountInfo.text = firstLetter
            setAccountInfoColor(accountInfo, firstLetter)
        }
    }

    // Resizes the image behind the uri, saves it to a new file and returns that file's path
    @Throws(FileNotFoundException::class)
    fun compressImage(
        context: Context?,
        imageUri: Uri,
        imageMaxHeight: Int,
        imageMaxWidth: Int,
        compressFormat: Bitmap.CompressFormat
    ): String {
        // Runs as a pipeline: resolve a file path, read the source size, fit it inside
        // imageMaxWidth by imageMaxHeight keeping its shape, and decode a bitmap reduced by a
        // power of two. That bitmap is then scaled onto a new bitmap of the exact target size,
        // rotated by its EXIF orientation and written at quality 80 to a new path from
        // getFilename. A path that cannot be resolved returns "" before any decoding. The returned
        // path is the one getFilename built, even when writing failed.
        val filePath = getRealPathFromURI(context, imageUri)
        if (filePath.isNullOrEmpty()) {
            return ""
        }
        var scaledBitmap: Bitmap?
        val options = BitmapFactory.Options()

        //by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
        //you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true
        // This stream is opened up front as a fallback for sources that decodeFile cannot read
        // from the resolved path.
        var imageStream: InputStream? = context?.contentResolver?.openInputStream(imageUri)
        var bitmap = BitmapFactory.decodeFile(filePath, options)
        // When decodeFile yields no bitmap, the stream is decoded instead; either call fills
        // options.outWidth and outHeight, which the sizing below reads.
        if (bitmap == null) {
            options.inJustDecodeBounds = false
            bitmap = BitmapFactory.decodeStream(imageStream, null, options)
        }
        imageStream?.close()
        options.inJustDecodeBounds = true
        var actualHeight = options.outHeight
        var actualWidth = options.outWidth
        // A width limit of -1 is replaced by the source width, so only the height limit applies.
        var maxWidth = imageMaxWidth
        if (maxWidth == -1) {
            maxWidth = actualWidth
        }
        var ratio = 0f
        //width and height values are set maintaining the aspect ratio of the image
        if (actualHeight > 0) {
            ratio = actualWidth.toFloat() / actualHeight
        } else {
            ratio = 1f
        }
        var imgRatio: Float
        val maxRatio = maxWidth.toFloat() / imageMaxHeight
        // Example with both limits at 1000: a source 3000 wide and 4000 tall has a ratio below
        // maxRatio 1.0, so imgRatio is 1000/4000 = 0.25, the width becomes 750 and the height
        // 1000. A source already within both limits keeps its size.
        if (actualHeight > imageMaxHeight || actualWidth > maxWidth) {
            if (ratio < maxRatio) {
                //adjust width according to maxHeight
                imgRatio = imageMaxHeight / actualHeight.toFloat()
                actualWidth = (imgRatio * actualWidth).toInt()
                actualHeight = imageMaxHeight
            } else if (ratio > maxRatio) {
                imgRatio = maxWidth / actualWidth.toFloat()
                actualHeight = (imgRatio * actualHeight).toInt()
                actualWidth = maxWidth
            } else {
                actualHeight = imageMaxHeight
                actualWidth = maxWidth
            }
        }
        //setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)
        //inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false
        //this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true
        options.inInputShareable = true
        // Gives the decoder a 16 KB scratch buffer.
        options.inTempStorage = ByteArray(16 * 1024)
        try {
            //load the bitmap from its path
            bitmap = BitmapFactory.decodeFile(filePath, options)
            // This decode applies inSampleSize, so options.outWidth and outHeight now hold the
            // reduced size. The fallback reopens the stream because the earlier one may already
            // have been consumed.
            if (bitmap == null) {
                imageStream = context?.contentResolver?.openInputStream(imageUri)
                options.inJustDecodeBounds = false
                bitmap = BitmapFactory.decodeStream(imageStream, null, options)
                imageStream?.close()
            }
        } catch (exception: OutOfMemoryError) {
            exception.printStackTrace()
        }
        try {
            // A target with zero width or height leaves scaledBitmap null, and the !! on the
            // Canvas below then throws.
            scaledBitmap = if (actualHeight > 0 && actualWidth > 0) {
                Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
            } else {
                null
            }
        } catch (exception: OutOfMemoryError) {
            exception.printStackTrace()
            scaledBitmap = null
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
            scaledBitmap = null
        }
        // ratioX and ratioY take the sampled bitmap to the exact target size. Example: a 4000-tall
        // source sampled by 4 is 1000 tall, and a 1000 target gives ratioY 1.0. Drawing the bitmap
        // centred and scaling about the centre keeps it filling the canvas.
        val ratioX: Float = actualWidth / options.outWidth.toFloat()
        val ratioY: Float = actualHeight / options.outHeight.toFloat()
        val middleX: Float = actualWidth / 2.0f
        val middleY: Float = actualHeight / 2.0f
        val scaleMatrix = Matrix()
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)
        val canvas = Canvas(scaledBitmap!!)
        canvas.setMatrix(scaleMatrix)
        canvas.drawBitmap(
            bitmap,
            middleX - bitmap.width / 2,
            middleY - bitmap.height / 2,
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        //check the rotation of the image and display it properly
        val exif: ExifInterface
        // EXIF is read from the resolved file path; when it cannot be read, the IOException is
        // logged and the bitmap stays unrotated.
        try {
            exif = ExifInterface(filePath)
            val orientation: Int = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            val matrix = Matrix()
            // Any other value, including ORIENTATION_UNDEFINED when the tag is absent, leaves an
            // identity matrix, so the bitmap is copied without rotation.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90f)
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180f)
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270f)
            }
            scaledBitmap = Bitmap.createBitmap(
                scaledBitmap, 0, 0,
                scaledBitmap.width, scaledBitmap.height, matrix,
                true
            ) // rotating bitmap
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val filename = getFilename(context, compressFormat)
        try {
            val out: FileOutputStream = FileOutputStream(filename)
            //write the compressed bitmap at the destination specified by filename.
            scaledBitmap?.compress(
                compressFormat,
                80, out
            )
            out.flush()
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return filename
    }

    /**
     * Produces the same shape of output as getRandomString, using Math.random and string
     * concatenation. Each step picks an index from 0 to 61, because Math.random stays below 1.
     */
    fun generateRandomString(length: Int): String {
        val charPool: List<Char> = ('A'..'Z') + ('a'..'z') + ('0'..'9')

        var randomString = ""
        for (i in 0 until length) {
            val randomIndex = (Math.random() * charPool.size).toInt()
            val randomChar = charPool.toCharArray()[randomIndex]
            randomString += randomChar
        }

        return randomString
    }

    /**
     * Finds the display name of the theme whose "file" equals selectedTheme. When several match,
     * the last one wins, and no match gives "". A theme object without "file" or "name" makes
     * getString throw JSONException to the caller.
     */
    fun getThemeName(themeList: JSONArray, selectedTheme: String): String {
        var themeName = ""
        for (i in 0 until themeList.length()) {
            val theme = themeList.getJSONObject(i)
            if (theme != null) {
                val file = theme.getString("file")
                if (file != null && file == selectedTheme) {
                    themeName = themeList.getJSONObject(i)?.getString("name").toString()
                }
            }
        }

        return themeName
    }

    /**
     * Looks up the DATA column for a URI. A null cursor, for example from a null context, returns
     * the URI's own path. Any exception, including a missing DATA column, returns "", which
     * compressImage treats as a reason to stop.
     */
    private fun getRealPathFromURI(context: Context?, contentURI: Uri): String? {
        var result: String? = ""
        var cursor: Cursor? = null

        try {
            cursor = context?.contentResolver?.query(contentURI, null, null, null, null)
            if (cursor == null) {
                return contentURI.path
            } else {
                cursor.moveToFirst()
                val idx: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                result = cursor.getString(idx)
            }
        } catch (e: Exception) {
            cursor?.close()
            return result
        }

        try {
            cursor?.close()
        } catch (e: Exception) {

        }

        return result
    }

}

/**
 * The two buttons of a PictureCardStyleDialog, as the dialogs built here use them.
 */
interface PictureCardDialogClickListeners {
    fun onPositiveButtonClick()
    fun onNegativeButtonClick()
}
