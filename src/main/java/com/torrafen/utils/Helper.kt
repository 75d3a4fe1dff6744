/*
 * Helper gathers app-wide helpers for the form and survey screens. It covers JSON lookups over
 * form, question and choice arrays keyed by "_id", per-form values kept through PreferenceStorage,
 * language and date formatting, Volley error messages, Firebase analytics and remote config, image
 * downscaling to app storage, and view expand/collapse animations. Most members live in the
 * companion object and are exposed as Java statics; the companion also holds process-wide mutable
 * state that any caller can read or change. The two image compressors share one pipeline: a
 * bounds-only decode, a target size, a sample size from calculateInSampleSize, a scaled redraw, an
 * EXIF rotation, then a write to a path from getFilename. getMillisFromDate,
 * convertJSONArrayToArray, collapse and expand are instance methods, so callers must construct a
 * Helper to use them.
 */
package com.torrafen.utils

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

import androidx.exifinterface.media.ExifInterface

import com.android.volley.AuthFailureError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.torrafen.R
import com.torrafen.modules.FormDataResultModel
import com.torrafen.modules.LanguageModel

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("SpellCheckingInspection")
class Helper {

  companion object {

    /**
     * Process-wide mutable state shared by every caller; it lives only as long as the process and
     * starts again at 0 and "" after a restart.
     */
    var newResponseReceivedResponseCount = 0
    var newResponseReceivedFormId = ""
    /**
     * Filled lazily by prepareLanguageList the first time getLanguageList finds it empty; the same
     * list instance is handed to every caller, so changes made by a caller are seen by all others.
     */
    private val languageList: ArrayList<LanguageModel> = ArrayList()
    /**
     * Set only by initializeFireBaseRemoteConfig; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    /**
     * Each flag starts true and is shared process-wide, so a change made on one screen stays
     * visible to every later reader until the process ends.
     */
    var isLaunchScreenNewResponseAlertShown = true
    var isFormControlScreenNewResponseAlertShown = true
    var isQuizControlScreenNewResponseAlertShown = true

    @JvmStatic
    fun isJSONObjectValid(s: String?): Boolean {
      try {
        JSONObject(s.toString())
      } catch (e: JSONException) {
        return false
      }
      return true
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getStarRatingOptionLabels(context: Context): JSONArray {
      // Builds five {"label": text} objects in a fixed order, from the worst label to the very
      // good label, so array index 0 is the lowest rating label and index 4 the highest.
      val optionArray = JSONArray()
      val labelString = arrayOf(
        context.getString(R.string.worst),
        context.getString(R.string.not_good),
        context.getString(R.string.neutral),
        context.getString(R.string.good),
        context.getString(R.string.very_good)
      )
      for (starRating in labelString) {
        val optionObject = JSONObject()
        optionObject.put("label", starRating)
        optionArray.put(optionObject)
      }
      return optionArray
    }

    @JvmStatic
    fun isStorageReadPermitted(context: Context?): Boolean {
      // With a null context the safe call yields null, which never equals PERMISSION_GRANTED, so
      // the result is false.
      return context?.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun getItemView(itemType: String?): Int {
      // Maps a question type string to the row layout used to inflate it; choice-based types and
      // STAR_RATING_SCALE share the options layout, and a null or unrecognised type falls to the
      // dummy layout instead of failing.
      return when (itemType) {
        "STAR_RATING_SCALE" -> R.layout.layout_inflate_survey_heart_form_item_options
        "EMAIL" -> R.layout.layout_inflate_survey_heart_form_item_general
        "FILE_UPLOAD" -> R.layout.layout_inflate_survey_heart_form_item_general
        "SHORT_TEXT" -> R.layout.layout_inflate_survey_heart_form_item_general
        "LONG_TEXT" -> R.layout.layout_inflate_survey_heart_form_item_general
        "NUMBER" -> R.layout.layout_inflate_survey_heart_form_item_general
        "DATE" -> R.layout.layout_inflate_survey_heart_form_item_general
        "TIME" -> R.layout.layout_inflate_survey_heart_form_item_general
        "MULTIPLE_CHOICE" -> R.layout.layout_inflate_survey_heart_form_item_options
        "CHECKBOX_CHOICE" -> R.layout.layout_inflate_survey_heart_form_item_options
        "DROPDOWN_CHOICE" -> R.layout.layout_inflate_survey_heart_form_item_options
        "SECTION" -> R.layout.layout_inflate_survey_heart_form_item_section
        else -> R.layout.layout_inflate_survey_heart_form_item_general_dummy
      }
    }

    @JvmStatic
    fun getItemName(context: Context, itemType: String?): String {
      // Returns the localized display name for a question type, or an empty string for null or
      // unknown types, so callers get text they can show directly.
      return when (itemType) {
        "STAR_RATING_SCALE" -> context.getString(R.string.star_rating)
        "EMAIL" -> context.getString(R.string.email)
        "FILE_UPLOAD" -> context.getString(R.string.file_upload)
        "SHORT_TEXT" -> context.getString(R.string.short_answer)
        "LONG_TEXT" -> context.getString(R.string.long_answer)
        "NUMBER" -> context.getString(R.string.number)
        "DATE" -> context.getString(R.string.date_text)
        "TIME" -> context.getString(R.string.time_text)
        "MULTIPLE_CHOICE" -> context.getString(R.string.multiple_choice)
        "CHECKBOX_CHOICE" -> context.getString(R.string.check_box)
        "DROPDOWN_CHOICE" -> context.getString(R.string.drop_down)
        "SECTION" -> context.getString(R.string.section)
        else -> ""
      }
    }

    @JvmStatic
    fun getQuestionIcon(questionType: String?): Int {
      // Returns 0 for SECTION, null and unknown types, so callers must treat 0 as "no icon" rather
      // than pass it on as a drawable id.
      return when (questionType) {
        "STAR_RATING_SCALE" -> R.drawable.ic_star
        "EMAIL" -> R.drawable.ic_email
        "FILE_UPLOAD" -> R.drawable.ic_file_upload
        "SHORT_TEXT" -> R.drawable.ic_short_text
        "LONG_TEXT" -> R.drawable.ic_long_text
        "NUMBER" -> R.drawable.ic_number
        "DATE" -> R.drawable.ic_date
        "TIME" -> R.drawable.ic_time
        "MULTIPLE_CHOICE" -> R.drawable.ic_radio_button
        "CHECKBOX_CHOICE" -> R.drawable.ic_check_box
        "DROPDOWN_CHOICE" -> R.drawable.ic_arrow_round_drop_down
        else -> 0
      }
    }

    @JvmStatic
    fun getQuestionOptionObject(questionId: String?, optionId: String?, questionArray: JSONArray): JSONObject {
      // Matching is case-insensitive on "_id". If a question matches but none of its choices does,
      // the loop keeps scanning later questions. A question without "_id" throws JSONException,
      // which ends the whole search early.
      try {
        for (i in 0 until questionArray.length()) {
          if (questionArray.getJSONObject(i).getString("_id").equals(questionId, true)) {
            val question = questionArray.getJSONObject(i)
            if (question.has("choices")) {
              val choices: JSONArray = question.getJSONArray("choices")
              for (a in 0 until choices.length()) {
                if (choices.getJSONObject(a).getString("_id").equals(optionId, true)) {
                  return choices.getJSONObject(a)
                }
              }
            }
          }
        }
      } catch (e: JSONException) {
        e.printStackTrace()
      }
      // An empty JSONObject means "not found" as well as "error", so callers should test has(...)
      // or length() rather than compare with null.
      return JSONObject()
    }

    @JvmStatic
    fun getOptionObject(currentQuestion: JSONObject, optionId: String?) : JSONObject {
      // A question without a "choices" array throws at once and yields the empty object, the same
      // result as an option id that matches no choice.
      try {
        val optionArray = currentQuestion.getJSONArray("choices")
        for (i in 0 until optionArray.length()) {
          if (optionArray.getJSONObject(i).getString("_id").equals(optionId, true)) {
            return optionArray.getJSONObject(i)
          }
        }
      } catch (e: JSONException) {
        e.printStackTrace()
      }
      return JSONObject()
    }

    @JvmStatic
    fun removeFormFromListById(formId: String?, formList: JSONArray?) : JSONArray {
      val formListData = JSONArray()
      if (formList != null && formId != null) {
        try {
          for (i in 0 until formList.length()) {
            if (!formList.getJSONObject(i).getString("_id").equals(formId, true)) {
              formListData.put(formList.getJSONObject(i))
            }
          }
        } catch (e: JSONException) {
        }
      }
      return formListData
    }

    @JvmStatic
    fun getFormDataById(formId: String, formList: JSONArray): FormDataResultModel? {
      // Unlike removeFormFromListById, the id comparison here is exact and case-sensitive; the
      // first match is returned with its index, and null means no match or a malformed entry.
      val formDataResultModel = FormDataResultModel()
      try {
        for (i in 0 until formList.length()) {
          val formData = formList.getJSONObject(i)
          if (formData.getString("_id") == formId) {
            formDataResultModel.formData = formData
            formDataResultModel.formIndex = i
            return formDataResultModel
          }
        }
      } catch (e: JSONException) {
        e.printStackTrace()
      }
      return null
    }

    @JvmStatic
    fun setViewedFormResponseCount(activity: Context?, formId: String, responseCount: Int) {
      if (activity != null) {
        PreferenceStorage.setPreferenceInteger(activity, formId + "SH_RESPONSE_COUNT_PREFERENCE_KEY", responseCount)
      }
    }

    @JvmStatic
    fun getViewedFormResponseCount(activity: Context?, formId: String): Int {
      if (activity == null) {
        return 0
      }
      return PreferenceStorage.getPreferenceInteger(activity, formId + "SH_RESPONSE_COUNT_PREFERENCE_KEY", -1)
    }

    @JvmStatic
    fun isDeviceOnline(context: Context?): Boolean {
      // Checks only the currently active network; it counts as online when it carries cellular,
      // Wi-Fi or Ethernet transport, and any other transport, or no active network, gives false.
      val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
      if (capabilities != null) {
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
          return true
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
          return true
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
          return true
        }
      }
      return false
    }

    @JvmStatic
    fun getOfflineResponseList(context: Context?, formId:String): JSONArray {
      // Offline responses for a form are stored as one JSON array string under "OFFLINE_RESPONSE_"
      // plus the form id; a missing entry reads as "[]", and unparseable stored text also falls
      // back to an empty array.
      var offlineResponseDataList = JSONArray()
      try {
        offlineResponseDataList = JSONArray(
          PreferenceStorage.getPreferenceString(
            context,
            "OFFLINE_RESPONSE_" + formId,
            JSONArray().toString()
          )
        )
      } catch (e: JSONException) {
        e.printStackTrace()
      }
      return offlineResponseDataList
    }

    @JvmStatic
    fun setOfflineResponseList(context: Context?, formId:String, offlineResponseDataList: JSONArray) {
      // Overwrites the whole stored list for the form, so callers must read with
      // getOfflineResponseList, change the array, then write it back; a null context throws from
      // the !! operator.
      PreferenceStorage.setPreferenceString(context!!, "OFFLINE_RESPONSE_" + formId, offlineResponseDataList.toString())
    }

    fun handleVolleyError(context: Context, volleyError: VolleyError?): String? {
      // Maps the Volley error type to a localized message. Both connection-type errors map to the
      // same no_connection text. Any other VolleyError, or null, returns null, which callers must
      // handle.
      return when (volleyError) {
        is NetworkError -> context.getString(R.string.no_connection)
        is ServerError -> context.getString(R.string.server_error_alert)
        is AuthFailureError -> context.getString(R.string.network_error_alert)
        is ParseError -> context.getString(R.string.parsing_error_alert)
        is NoConnectionError -> context.getString(R.string.no_connection)
        is TimeoutError -> context.getString(R.string.connection_timeout_alert)
        else -> null
      }
    }

    @JvmStatic
    fun getRealPathFromURI(context: Context?, contentURI: Uri): String? {
      // Queries the content resolver for the media DATA column of the first row. When no cursor
      // comes back, including for a null context, the URI's own path is used. Any exception, such
      // as an empty cursor or a missing column, returns "" rather than null.
      val result: String?
      try {
        val cursor = context?.contentResolver?.query(contentURI, null, null, null, null)
        if (cursor == null) {
          result = contentURI.path
        } else {
          result = cursor.use {
            it.moveToFirst()
            val idx = it.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            it.getString(idx)
          }
        }
      } catch (e: Exception) {
        return ""
      }
      return result
    }

    @JvmStatic
    fun getLogoFileName(context: Context?): String {
      // The logo file name is tied to the current account key, so each account keeps its own logo
      // file.
      val currentAccountKey = PreferenceStorage.getPreferenceString(
        context, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", ""
      )
      return "${currentAccountKey}_logo.png"
    }

    @JvmStatic
    fun convertMillisToDateTime(context: Context?, milliSeconds: Long, isTimeRequired: Boolean): String {
      // Formats a timestamp using the user's selected language. A timestamp on the current
      // calendar day is shown as the localized "today" text plus hh:mm a, or as the "now" text
      // when the hour and minute also match the current time. Any other day uses the full date
      // pattern, with the time only when isTimeRequired is set.
      val calendarObject: Calendar = Calendar.getInstance()
      calendarObject.timeInMillis = milliSeconds
      val simpleDateFormat: SimpleDateFormat = if (isTimeRequired) {
        SimpleDateFormat("dd MMM yyyy, hh:mm a", getLocaleLanguage(context))
      } else {
        SimpleDateFormat("dd MMM yyyy", getLocaleLanguage(context))
      }
      val calendar: Calendar = Calendar.getInstance()
      if (calendarObject.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
          && calendarObject.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
        var dateTimeString = context?.getString(R.string.today) + " "
        val timeFormat = SimpleDateFormat("hh:mm a", getLocaleLanguage(context))
        if (calendarObject.get(Calendar.HOUR) == calendar.get(Calendar.HOUR)
            && calendarObject.get(Calendar.HOUR_OF_DAY) == calendar.get(Calendar.HOUR_OF_DAY)
            && calendarObject.get(Calendar.MINUTE) == calendar.get(Calendar.MINUTE)
            && calendarObject.get(Calendar.MINUTE) == calendar.get(Calendar.MINUTE)) {
          dateTimeString = context?.getString(R.string.now).toString()
        } else {
          dateTimeString += timeFormat.format(calendarObject.time)
        }
        return dateTimeString
      }
      return simpleDateFormat.format(calendarObject.time)
    }

    @JvmStatic
    fun convertMillisToDateTimeWithoutNow(context: Context?, milliSeconds: Long, isTimeRequired: Boolean): String {
      val calendarObject: Calendar = Calendar.getInstance()
      calendarObject.timeInMillis = milliSeconds
      val simpleDateFormat: SimpleDateFormat = if (isTimeRequired) {
        SimpleDateFormat("dd MMM yyyy, hh:mm a", getLocaleLanguage(context))
      } else {
        SimpleDateFormat("dd MMM yyyy", getLocaleLanguage(context))
      }
      return simpleDateFormat.format(calendarObject.time)
    }

    @JvmStatic
    @SuppressLint("SimpleDateFormat")
    fun convert24HourTo12HourFormat(time: String?): String {
      // Parses with the default locale; for example "14:05" becomes "02:05 PM", with the AM/PM
      // marker in the default locale's wording. Unparseable or null input returns "".
      val _24HourSDF = SimpleDateFormat("HH:mm")
      val _12HourSDF = SimpleDateFormat("hh:mm a")
      var _24HourDate: Date? = null
      try {
        _24HourDate = _24HourSDF.parse(time.toString())
      } catch (e: ParseException) {
        e.printStackTrace()
      }
      return _24HourDate?.let { _12HourSDF.format(it) } ?: ""
    }

    @JvmStatic
    fun saveSelectedLanguage(context: Context?, languageCode: String?) {
      // Stores the code that getSelectedLanguage reads back; a null context throws from the !!
      // operator.
      PreferenceStorage.setPreferenceString(context!!, "SELECTED_LANGUAGE_CODE", languageCode)
    }

    @JvmStatic
    fun getSelectedLanguage(context: Context?): String {
      // An empty stored value means no choice was saved, so the device's default language code is
      // used instead.
      var languageCode =
        PreferenceStorage.getPreferenceString(context, "SELECTED_LANGUAGE_CODE", "")
      if (languageCode.isEmpty()) {
        languageCode = Locale.getDefault().language
      }
      return languageCode
    }

    @JvmStatic
    private fun getLocaleLanguage(context: Context?): Locale {
      // Builds a Locale from the selected language code alone, with no country; it is used by
      // every date formatter in this class.
      return Locale(getSelectedLanguage(context))
    }

    @JvmStatic
    fun setLocaleLanguage(context: Context?, languageCode: String?): Context? {
      // Also replaces the JVM default Locale as a side effect, which changes every later
      // Locale.getDefault() call, including the fallback in getSelectedLanguage. The returned
      // context carries the new locale, and callers must use it because the passed context is not
      // changed.
      val locale = Locale(languageCode.toString())
      Locale.setDefault(locale)
      val configuration = context?.resources?.configuration
      val newConfiguration = Configuration(configuration)
      newConfiguration.setLocale(locale)
      return context?.createConfigurationContext(newConfiguration)
    }

    @JvmStatic
    fun calculatePercentage(total: Int, number: Int): Float {
      // The result is truncated to a whole number but returned as a Float; for example total 3 and
      // number 1 give 33.33, which becomes 33.0. A total of 0 or less, or a negative number, gives
      // 0.
      if (total > 0 && number >= 0) {
        return ((number.toFloat() / total.toFloat()) * 100).toInt().toFloat()
      }
      return 0F
    }

    @JvmStatic
    fun sendFirebaseEvent(context: Context?, value: String?) {
      // Logs a SELECT_CONTENT event whose CONTENT_TYPE parameter carries the value; a null context
      // means nothing is logged.
      val bundle = Bundle()
      bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, value)
      val firebaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
      firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    @JvmStatic
    private fun getFilename(context: Context?, compressFormat: Bitmap.CompressFormat): String {
      // From API 28 the images go to internal app storage; on older versions they go under the
      // app-specific external files directory.
      val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        File(context?.filesDir, "TorraFen/Images")
      else
        File(context?.getExternalFilesDir(null)?.absolutePath, "TorraFen/Images")
      if (!file.exists()) {
        file.mkdirs()
      }
      // The name is built from the current time in milliseconds. Only PNG gets a .png extension;
      // any other compress format, such as WEBP, is named .jpg.
      return if (compressFormat == Bitmap.CompressFormat.PNG) {
        file.absolutePath + "/sh_" + System.currentTimeMillis() + ".png"
      } else {
        file.absolutePath + "/sh_" + System.currentTimeMillis() + ".jpg"
      }
    }

    @JvmStatic
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
      // Doubles the sample size while both halved dimensions, divided by it, still reach the
      // requested size. For example, a 4000x3000 source with a 1706x1280 target gives half sizes
      // 2000x1500; 1500/1 is at least 1280 and 2000/1 at least 1706, so the size becomes 2, then
      // 750 falls below 1280, so 2 is returned.
      val height = options.outHeight
      val width = options.outWidth
      var inSampleSize = 1
      if (height > reqHeight || width > reqWidth) {
        val halfHeight = height / 2
        val halfWidth = width / 2
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
          inSampleSize *= 2
        }
      }
      return inSampleSize
    }

    @JvmStatic
    private fun prepareLanguageList() {
      // Eleven entries in display order; the codes must match those saved by saveSelectedLanguage
      // for selection lookups to succeed.
      languageList.add(LanguageModel("English (Default)", "en"))
      languageList.add(LanguageModel("Spanish (Española)", "es"))
      languageList.add(LanguageModel("French (Française)", "fr"))
      languageList.add(LanguageModel("Portuguese (Portuguesa)", "pt"))
      languageList.add(LanguageModel("Indonesian (Bahasa Indonesia)", "in"))
      languageList.add(LanguageModel("Tamil (தமிழ்)", "ta"))
      languageList.add(LanguageModel("Marathi (मराठी)", "mr"))
      languageList.add(LanguageModel("Hindi (हिन्दी)", "hi"))
      languageList.add(LanguageModel("Telugu (తెలుగు)", "te"))
      languageList.add(LanguageModel("Malayalam (മലയാളം)", "ml"))
      languageList.add(LanguageModel("Persian (فارسی)", "fa"))
    }

    @JvmStatic
    fun getLanguageList(): ArrayList<LanguageModel> {
      if (languageList.size == 0) {
        prepareLanguageList()
      }
      return languageList
    }

    @JvmStatic
    fun isDefaultLanguageSupported(languageCode: String): Boolean {
      // English returns false even though "en" is in the list, so true means a non-English code
      // that this app offers.
      if (languageCode == Locale.ENGLISH.language) {
        return false
      }
      for (languageModel in getLanguageList()) {
        if (languageModel.languageCode == languageCode) {
          return true
        }
      }
      return false
    }

    @JvmStatic
    fun compressImageWithFile(context: Context?, imageMaxHeight: Int, imageMaxWidth: Int, compressFormat: Bitmap.CompressFormat, filePath: String): String {
      var compressedFilePath = ""
      if (filePath.isNotEmpty()) {
        var actualHeight: Int
        var actualWidth: Int
        var outImage: Bitmap? = null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, this decode returns null and only fills outWidth and
        // outHeight; bitMap is replaced by the real decode further down.
        var bitMap = BitmapFactory.decodeFile(filePath, options)
        actualHeight = options.outHeight
        actualWidth = options.outWidth
        var modifiedMaxWidth = imageMaxWidth
        if (imageMaxWidth == -1) {
          modifiedMaxWidth = actualWidth
        }

        // max Height and width values of the compressed image is taken as
        // actualHeight and actualWidth
        var imgRatio = 1.0f
        if (actualHeight > 0) {
          imgRatio = actualWidth.toFloat() / actualHeight.toFloat()
        }
        // Worked case: a 4000x3000 source with height limit 1280 and width -1 gives a width limit
        // of 4000, an imgRatio of 1.33 and a maxRatio of 3.125. Because the height exceeds 1280
        // and imgRatio is smaller, the height is fixed to 1280 and the width scales by 1280/3000
        // to 1706.
        val maxRatio = modifiedMaxWidth.toFloat() / imageMaxHeight.toFloat()
        if (actualHeight > imageMaxHeight || actualWidth > modifiedMaxWidth) {
          if (imgRatio < maxRatio) {
            imgRatio = imageMaxHeight.toFloat() / actualHeight
            actualWidth = (imgRatio * actualWidth).toInt()
            actualHeight = imageMaxHeight
          } else if (imgRatio > maxRatio) {
            imgRatio = modifiedMaxWidth.toFloat() / actualWidth
            actualHeight = (imgRatio * actualHeight).toInt()
            actualWidth = modifiedMaxWidth
          } else {
            actualHeight = imageMaxHeight
            actualWidth = modifiedMaxWidth
          }
        }

        // setting inSampleSize value allows to load a scaled down version of
        // the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)

        // inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false

        // this options allow android to claim the bitmap memory if it runs low
        // on memory
        options.inPurgeable = true
        options.inInputShareable = true
        options.inTempStorage = ByteArray(16 * 1024)
        try {
          // load the bitmap from its path
          bitMap = BitmapFactory.decodeFile(filePath, options)
        } catch (exception: OutOfMemoryError) {
          exception.printStackTrace()
        }
        try {
          outImage = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
        } catch (exception: OutOfMemoryError) {
          exception.printStackTrace()
        }
        // After the real decode, options.outWidth and outHeight hold the subsampled size,
        // 2000x1500 in the example. The ratios 1706/2000 and 1280/1500 therefore stretch that
        // bitmap to fill the target.
        val ratioX = actualWidth / options.outWidth.toFloat()
        val ratioY = actualHeight / options.outHeight.toFloat()
        val middleX = actualWidth / 2.0f
        val middleY = actualHeight / 2.0f
        val scaleMatrix = Matrix()
        // Scaling about the canvas centre, combined with drawing the bitmap centred on that point,
        // makes the scaled image cover the whole output bitmap.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)
        val canvas = Canvas(outImage!!)
        canvas.setMatrix(scaleMatrix)
        canvas.drawBitmap(
          bitMap,
          middleX - bitMap.width / 2,
          middleY - bitMap.height / 2,
          Paint(Paint.FILTER_BITMAP_FLAG)
        )

        // check the rotation of the image and display it properly
        var exif: ExifInterface?
        try {
          exif = ExifInterface(filePath)
          // A missing orientation tag reads as 0, which matches no case. Only the three rotation
          // values are applied; any other orientation keeps the identity matrix and leaves the
          // pixels unrotated.
          val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION, 0
          )
          val matrix = Matrix()
          when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
              matrix.postRotate(90F)
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
              matrix.postRotate(180F)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
              matrix.postRotate(270F)
            }
          }
          outImage = Bitmap.createBitmap(
            outImage, 0, 0, outImage.width, outImage.height, matrix, true
          )
        } catch (e: IOException) {
          e.printStackTrace()
        }

        // A new timestamp-named file is created for every call, and the source file is left
        // untouched.
        compressedFilePath = getFilename(context, compressFormat)
        try {
          val image: OutputStream = FileOutputStream(compressedFilePath)
          image.use { outImage!!.compress(compressFormat, 80, it) }
        } catch (e: FileNotFoundException) {
          e.printStackTrace()
        }
      }
      return compressedFilePath
    }

    @JvmStatic
    fun compressImage(context: Context?, imageUri: Uri, imageMaxHeight: Int, imageMaxWidth: Int, compressFormat: Bitmap.CompressFormat): String {
      var filePath = getRealPathFromURI(context, imageUri)
      if (!filePath.isNullOrEmpty() && filePath.isNotEmpty()) {
        var scaledBitmap: Bitmap? = null
        val options = BitmapFactory.Options()

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true
        var bmp = BitmapFactory.decodeFile(filePath, options)
        var actualHeight = options.outHeight
        var actualWidth = options.outWidth
        var modifiedMaxWidth = imageMaxWidth
        if (imageMaxWidth == -1) {
          modifiedMaxWidth = actualWidth
        }

//      max Height and width values of the compressed image is taken as actualHeight and actualWidth
        var imgRatio = 1.0f
        if (actualHeight > 0) {
          imgRatio = actualWidth.toFloat() / actualHeight.toFloat()
        }
        val maxRatio = modifiedMaxWidth.toFloat() / imageMaxHeight.toFloat()
        if (actualHeight > imageMaxHeight || actualWidth > modifiedMaxWidth) {
          if (imgRatio < maxRatio) {
            imgRatio = imageMaxHeight.toFloat() / actualHeight
            actualWidth = (imgRatio * actualWidth).toInt()
            actualHeight = imageMaxHeight
          } else if (imgRatio > maxRatio) {
            imgRatio = modifiedMaxWidth.toFloat() / actualWidth
            actualHeight = (imgRatio * actualHeight).toInt()
            actualWidth = modifiedMaxWidth
          } else {
            actualHeight = imageMaxHeight
            actualWidth = modifiedMaxWidth
          }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true
        options.inInputShareable = true
        options.inTempStorage = ByteArray(16 * 1024)
        try {
//        load the bitmap from its path
          bmp = filePath.let { BitmapFactory.decodeFile(it, options) }
        } catch (exception: OutOfMemoryError) {
          exception.printStackTrace()
        }
        try {
          // A zero target dimension, for example from an undecodable file whose bounds read as 0,
          // leaves scaledBitmap null, and the early return below then gives "".
          if (actualHeight > 0 && actualWidth > 0) {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
          }
        } catch (exception: OutOfMemoryError) {
          exception.printStackTrace()
        } catch (exception: Exception) {
          exception.printStackTrace()
        }
        val ratioX = actualWidth / options.outWidth.toFloat()
        val ratioY = actualHeight / options.outHeight.toFloat()
        val middleX = actualWidth / 2.0f
        val middleY = actualHeight / 2.0f
        val scaleMatrix = Matrix()
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)
        if (scaledBitmap == null) return ""
        val canvas = Canvas(scaledBitmap!!)
        canvas.setMatrix(scaleMatrix)
        canvas.drawBitmap(bmp, middleX - bmp.width / 2, middleY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG))

//      check the rotation of the image and display it properly
        var exif: ExifInterface?
        try {
          // The ExifInterface is read from the original source path, not the new bitmap, because
          // the redrawn bitmap carries no orientation tag.
          filePath?.let { ExifInterface(it) }.also { exif = it }
          val orientation: Int? = exif?.getAttributeInt(
            ExifInterface.TAG_ORIENTATION, 0
          )
          val matrix = Matrix()
          // The same three rotations as in compressImageWithFile.
          if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90F)
          } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180F)
          } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270F)
          }
          scaledBitmap = Bitmap.createBitmap(
            scaledBitmap!!, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true
          )
        } catch (e: IOException) {
          e.printStackTrace()
        }
        // filePath is reused to hold the output path, which is what the method returns.
        filePath = getFilename(context, compressFormat)
        try {
          //        write the compressed bitmap at the destination specified by filename.
          val stream: OutputStream = FileOutputStream(filePath)
          stream.use { scaledBitmap!!.compress(compressFormat, 80, it) }
        } catch (e: FileNotFoundException) {
          e.printStackTrace()
        }
      }
      return filePath ?: ""
    }

    @JvmStatic
    fun isFormSupported(formData: JSONObject?): Boolean {
      // A form without "web_app_version" counts as supported; otherwise the version must be at
      // most 1.1, so 1.0 passes and 1.2 fails, and a non-numeric value returns false.
      return if (formData != null && formData.has("web_app_version")) {
        try {
          1.1 >= formData.getDouble("web_app_version")
        } catch (e: JSONException) {
          e.printStackTrace()
          false
        }
      } else {
        true
      }
    }

    @JvmStatic
    fun initializeFireBaseRemoteConfig() {
      // The isInitialized guard makes repeated calls harmless. It must run before anything reads
      // firebaseRemoteConfig. Defaults come from the XML resource, and fetched values are cached
      // for at least 1800 seconds, that is 60 times 30.
      if (!this::firebaseRemoteConfig.isInitialized) {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val configSettings = FirebaseRemoteConfigSettings.Builder()
          .setMinimumFetchIntervalInSeconds(60 * 30.toLong())
          .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
      }
    }
  }

  /**
   * Expects a day-month-year string with dashes, parsed in the selected language's locale; when
   * parsing fails, the Date created up front is kept, so the current time is returned instead of
   * an error.
   */
  fun getMillisFromDate(formattedDate: String?, context: Context?): Long {
    var date: Date? = Date()
    val format = SimpleDateFormat("dd-MM-yyyy", getLocaleLanguage(context))
    try {
      date = format.parse(formattedDate.toString())
    } catch (e: ParseException) {
      e.printStackTrace()
    }
    return date!!.time
  }

  fun convertJSONArrayToArray(jsonArray: JSONArray): Array<String> {
    // The output has the same length as the input; any element whose read throws stays "" at its
    // index, so positions still line up with the JSON array.
    val stringArray = Array(jsonArray.length()) { "" }
    for (i in 0 until jsonArray.length()) {
      try {
        stringArray[i] = jsonArray.getString(i)
      } catch (e: JSONException) {
        e.printStackTrace()
      }
    }
    return stringArray
  }

  /**
   * Fades the view out and shrinks its height to zero over the same duration, then marks it GONE.
   * A view already GONE is left alone, and any exception is swallowed, so a failure leaves the
   * view in whatever state it had reached.
   */
  fun collapse(v: View) {
    try {
      if (v.visibility == View.GONE) return

      // Save the original height of the view
      val originalHeight = v.measuredHeight

      // Create and apply the collapse animation
      val collapseAnimation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
          if (interpolatedTime == 1f) {
            v.visibility = View.GONE
          } else {
            // Height falls linearly from the measured height to near zero; the last frame sets
            // GONE instead of height 0, so the view drops out of layout.
            v.layoutParams.height = originalHeight - (originalHeight * interpolatedTime).toInt()
            v.requestLayout()
          }
        }

        override fun willChangeBounds(): Boolean {
          return true
        }
      }

      // Calculate the animation duration based on the original height
      val animationDuration = (originalHeight / v.context.resources.displayMetrics.density * 2L).toLong()

      // Apply the fade-out animation
      v.alpha = 1f
      v.animate()
        .alpha(0f)
        .setDuration(animationDuration)
        .setListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            v.visibility = View.GONE
            // Alpha is restored to 1 so a view made visible again by other code is not left
            // transparent; expand still sets its own starting alpha of 0.
            v.alpha = 1f // Reset the alpha value
          }
        })

      // Start the collapse animation
      collapseAnimation.duration = animationDuration
      v.startAnimation(collapseAnimation)
    } catch (e: Exception) {
    }
  }

  /**
   * Measures the view at its parent's exact width with unbounded height to learn its natural
   * height. It then grows the height from 1 px to that value while fading in, and ends on
   * WRAP_CONTENT. Only a view that is not VISIBLE is expanded, and exceptions are swallowed.
   */
  fun expand(v: View) {
    try {
      if (v.visibility == View.VISIBLE) return

      // Throws if the parent is not a View, for example a detached view with no parent; the catch
      // below then makes the whole call a no-op.
      val originalWidth = (v.parent as View).width

      // Set the width of the view to use the parent's width before expanding vertically
      v.measure(View.MeasureSpec.makeMeasureSpec(originalWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

      // Save the measured height of the view before expanding
      val originalHeight = v.measuredHeight

      // Set the initial height to 1 to start the expand animation
      v.layoutParams.height = 1
      v.visibility = View.VISIBLE

      // Create the fade-in animation
      val alphaAnimationDuration = (originalHeight / v.context.resources.displayMetrics.density * 2).toLong()
      v.alpha = 0f
      v.animate()
        .alpha(1f)
        .setDuration(alphaAnimationDuration)
        .setListener(null)

      // Create and apply the expand animation
      val expandAnimation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
          // Switching to WRAP_CONTENT on the final frame lets the view resize itself if its
          // content changes later, instead of staying pinned at the measured height.
          v.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
          else (originalHeight * interpolatedTime).toInt()
          v.requestLayout()
        }

        override fun willChangeBounds(): Boolean {
          return true
        }
      }

      // Set the animation duration based on the alpha animation duration
      expandAnimation.duration = alphaAnimationDuration

      // Start the expand animation
      v.visibility = View.VISIBLE
      v.startAnimation(expandAnimation)
    } catch (e: Exception) {
    }
  }

}
