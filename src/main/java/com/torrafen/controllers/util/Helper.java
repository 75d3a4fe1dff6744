/*
 * Collects static helpers used across the app: validating JSON and looking up or removing entries
 * keyed by "_id", formatting times in the user's chosen language, mapping form item type strings
 * to layouts, labels and icons, checking connectivity and turning Volley errors into messages,
 * compressing an image to a new file, and setting up Firebase analytics and remote config. Several
 * helpers persist values through PreferenceStorage under fixed keys, some built from a form id, so
 * each getter and setter pair must be called with the same form id to see the other's value. The
 * language code saved by saveSelectedLanguage is read by getSelectedLanguage and by the private
 * locale lookup used in convertMillisToDateTime. Static fields hold process-wide state: alert
 * flags, the last form with new responses, the lazily filled language list and the remote config
 * instance.
 */
package com.torrafen.controllers.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.IPictureCardClickListener;
import com.torrafen.models.FormDataResultModel;
import com.torrafen.models.LanguageModel;
import com.torrafen.models.PictureStyleModel;
import com.torrafen.views.dialogs.PictureCardStyleDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper {

    /**
     * These fields are static, so every screen reads and writes the same values, and they return
     * to these defaults when the process restarts.
     */
    public static boolean isLaunchScreenNewResponseAlertShown = true;
    public static boolean isFormControlScreenNewResponseAlertShown = true;
    public static boolean isQuizControlScreenNewResponseAlertShown = true;
    public static String newResponseReceivedFormId = "";
    public static int newResponseReceivedResponseCount = 0;
    /**
     * Filled by getLanguageList on first use and then returned by reference, so every caller
     * shares and can change the same list.
     */
    private static ArrayList<LanguageModel> languageList = new ArrayList<>();
    /**
     * Stays null until initializeFireBaseRemoteConfig runs, so code reading it earlier gets null.
     */
    public static FirebaseRemoteConfig firebaseRemoteConfig = null;

    /**
     * Reports whether the text parses as a JSON object; a JSON array string returns false here,
     * and isValidJSONArray covers that case.
     */
    public static boolean isJSONObjectValid(String JSONString) {
        try {
            new JSONObject(JSONString);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    public static boolean isValidJSONArray(String JSONString) {
        try {
            new JSONArray(JSONString);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the other helpers, this is an instance method. If reading an element throws, that
     * slot is left null, so the result's length always equals jsonArray.length().
     */
    public String[] convertJSONArrayToArray(JSONArray jsonArray) {
        String[] arr = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                arr[i] = jsonArray.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr;
    }


    @SuppressLint("SimpleDateFormat")
    public static String convertMillisToDateTime(Context context, long milliSeconds, boolean isTimeRequired) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        SimpleDateFormat formatter;
        if (isTimeRequired) {
            formatter = new SimpleDateFormat("dd MMM yyyy, hh:mm a", getLocaleLanguage(context));
        } else {
            formatter = new SimpleDateFormat("dd MMM yyyy", getLocaleLanguage(context));
        }
        Calendar now = Calendar.getInstance();
        // Today means the same day of year and the same year; checking the day of year alone would
        // also match that date in another year.
        if (calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
                && calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            String todayString = context.getString(R.string.today);
            todayString += " ";
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", getLocaleLanguage(context));
            // Seconds are ignored, so any time inside the current clock minute shows as now. For
            // example, 14:05:59 read at 14:05:01 is now, while 14:04:59 shows today's time.
            if (calendar.get(Calendar.HOUR) == now.get(Calendar.HOUR)
                    && calendar.get(Calendar.HOUR_OF_DAY) == now.get(Calendar.HOUR_OF_DAY)
                    && calendar.get(Calendar.MINUTE) == now.get(Calendar.MINUTE)
                    && calendar.get(Calendar.MINUTE) == now.get(Calendar.MINUTE)) {
                return context.getString(R.string.now);
            } else {
                return todayString + dateFormat.format(calendar.getTime());
            }
        } else {
            return formatter.format(calendar.getTime());
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String convert24HourTo12HourFormat(String _24HourTime) {
        // Both formatters use the default locale rather than the saved app language, so the AM/PM
        // marker follows the device.
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
        SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
        Date _24HourDt = null;
        try {
            _24HourDt = _24HourSDF.parse(_24HourTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparsable input is returned unchanged, so callers always get a displayable string.
            // In an English locale "14:05" becomes "02:05 PM", while "abc" stays "abc".
            return _24HourTime;
        }
        return _12HourSDF.format(_24HourDt);
    }

    public static void sendFirebaseEvent(Context context, String screenName) {
        Bundle bundle = new Bundle();
        // The screen name goes in the content-type parameter of a SELECT_CONTENT event, so
        // analytics tells screens apart by that parameter, not by event name.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, screenName);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both give false.
        NetworkInfo networkInfo = null;
        if (connectivityManager != null)
            networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Builds a new array that leaves out every entry whose "_id" matches formId, ignoring case,
     * and does not change the input. A null argument gives an empty array. A JSON error stops the
     * copy and returns the entries copied so far.
     */
    public static JSONArray removeFormFromListById(String formId, JSONArray formList) {
        JSONArray newFormList = new JSONArray();
        if (formList != null && formId != null) {
            try {
                for (int j = 0; j < formList.length(); j++) {
                    if (!formList.getJSONObject(j).getString("_id").equalsIgnoreCase(formId)) {
                        newFormList.put(formList.getJSONObject(j));
                    }
                }
            } catch (JSONException ignored) { }
        }
        return newFormList;
    }

    /**
     * Returns the first entry whose "_id" equals formId exactly, case-sensitive unlike
     * removeFormFromListById, together with its index. It returns null when nothing matches or a
     * JSON error occurs; formList must not be null.
     */
    public static FormDataResultModel getFormDataById(String formId, JSONArray formList) {
        FormDataResultModel formDataResultModel = new FormDataResultModel();
        try {
            for (int i = 0; i < formList.length(); i++) {
                JSONObject jsonObject = formList.getJSONObject(i);
                if (jsonObject.getString("_id").equals(formId)) {
                    formDataResultModel.formData = jsonObject;
                    formDataResultModel.formIndex = i;
                    return formDataResultModel;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The count is stored under formId plus a fixed suffix, the same key
     * setViewedFormResponseCount writes. A result of -1 means nothing was stored, which callers
     * can tell apart from a stored 0.
     */
    public static int getViewedFormResponseCount(Context activity, String formId) {
        return PreferenceStorage.getPreferenceInteger(
                activity, formId + "SH_RESPONSE_COUNT_PREFERENCE_KEY", -1);
    }

    public static void setViewedFormResponseCount(Context activity, String formId, int responseCount) {
        PreferenceStorage.setPreferenceInteger(activity, formId + "SH_RESPONSE_COUNT_PREFERENCE_KEY", responseCount);
    }

    /**
     * All choice types share the options layout and all free-input types share the general layout;
     * any other type gets the dummy layout. A null type throws, as any switch on a null String
     * does.
     */
    public static int getItemView(String formItemType) {
        switch (formItemType) {
            case "SECTION":
                return R.layout.layout_inflate_survey_heart_form_item_section;
            case "STAR_RATING_SCALE":
            case "MULTIPLE_CHOICE":
            case "DROPDOWN_CHOICE":
            case "CHECKBOX_CHOICE":
                return R.layout.layout_inflate_survey_heart_form_item_options;
            case "SHORT_TEXT":
            case "LONG_TEXT":
            case "NUMBER":
            case "EMAIL":
            case "DATE":
            case "TIME":
                return R.layout.layout_inflate_survey_heart_form_item_general;
            default:
                return R.layout.layout_inflate_survey_heart_form_item_general_dummy;
        }
    }

    /**
     * Uses the same type strings as getItemView; an unknown type gives an empty label.
     */
    public static String getItemName(Context context, String formItemType) {
        switch (formItemType) {
            case "SECTION":
                return context.getString(R.string.section);
            case "STAR_RATING_SCALE":
                return context.getString(R.string.star_rating);
            case "MULTIPLE_CHOICE":
                return context.getString(R.string.multiple_choice);
            case "DROPDOWN_CHOICE":
                return context.getString(R.string.drop_down);
            case "CHECKBOX_CHOICE":
                return context.getString(R.string.check_box);
            case "SHORT_TEXT":
                return context.getString(R.string.short_answer);
            case "LONG_TEXT":
                return context.getString(R.string.long_answer);
            case "NUMBER":
                return context.getString(R.string.number);
            case "EMAIL":
                return context.getString(R.string.email);
            case "DATE":
                return context.getString(R.string.date_text);
            case "TIME":
                return context.getString(R.string.time_text);
            default:
                return "";
        }
    }

    /**
     * SECTION has no case here, so like any unknown type it returns 0, a value Android never uses
     * as a resource id, which lets callers test for it.
     */
    public static int getQuestionIcon(String questionType) {
        switch (questionType) {
            case "SHORT_TEXT":
                return R.drawable.ic_short_text;
            case "LONG_TEXT":
                return R.drawable.ic_long_text;
            case "NUMBER":
                return R.drawable.ic_number;
            case "EMAIL":
                return R.drawable.ic_email;
            case "MULTIPLE_CHOICE":
                return R.drawable.ic_radio_button;
            case "DROPDOWN_CHOICE":
                return R.drawable.ic_arrow_round_drop_down;
            case "CHECKBOX_CHOICE":
                return R.drawable.ic_check_box;
            case "STAR_RATING_SCALE":
                return R.drawable.ic_star;
            case "DATE":
                return R.drawable.ic_date;
            case "TIME":
                return R.drawable.ic_time;
        }
        return 0;
    }

    /**
     * Returns the MediaStore DATA column for the URI, or the URI's own path when the query gives
     * no cursor. It returns "" when any exception occurs, such as a missing column. The value read
     * from the cursor may itself be null, which compressImage checks for.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String result = "";
        try {
            Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            //noinspection ConstantConditions
            if (cursor == null) {
                result = contentUri.getPath();
            } else {
                try {
                    // Only the first row is read, and the finally block closes the cursor even
                    // when reading throws.
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    result = cursor.getString(idx);
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Builds five {"label": text} objects ordered from the worst rating to the best, so index 0
     * holds the lowest label and index 4 the highest.
     */
    public static JSONArray getStarRatingOptionLabels(Context context) throws JSONException {
        JSONArray starListLabel = new JSONArray();
        String[] strings = new String[5];
        strings[0] = context.getString(R.string.worst);
        strings[1] = context.getString(R.string.not_good);
        strings[2] = context.getString(R.string.neutral);
        strings[3] = context.getString(R.string.good);
        strings[4] = context.getString(R.string.very_good);
        for (String string : strings) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("label", string);
            starListLabel.put(jsonObject);
        }
        return starListLabel;
    }

    /**
     * From API 23 the result is the runtime grant of WRITE_EXTERNAL_STORAGE. Older versions grant
     * permissions at install time, so the method returns true.
     */
    public static boolean isStorageReadPermitted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * A form's offline responses are kept as one JSON array string under "OFFLINE_RESPONSE_" plus
     * the form id. A missing value parses as an empty array, and a corrupt one is logged and also
     * gives an empty array.
     */
    public static JSONArray getOfflineResponseList(Context context, String formId) {
        JSONArray offlineResponseList = new JSONArray();
        try {
            offlineResponseList = new JSONArray(PreferenceStorage
                    .getPreferenceString(context, "OFFLINE_RESPONSE_" + formId,
                            new JSONArray().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return offlineResponseList;
    }

    /**
     * Overwrites the whole stored list, so callers add to the array from getOfflineResponseList
     * and then write it all back.
     */
    public static void setOfflineResponseList(Context context, String formId, JSONArray offlineResponseDataList) {
        PreferenceStorage.setPreferenceString(context, "OFFLINE_RESPONSE_" + formId,
                offlineResponseDataList.toString());
    }

    /**
     * Returns the path of the new compressed file, or "" when no file path can be resolved for the
     * URI, the image cannot be decoded, or the file cannot be written.
     */
    public static String compressImage(Context context, Uri imageUri, int maxHeight, int maxWidth, Bitmap.CompressFormat compressFormat) {
        // The work runs in steps: read the image bounds, fit them into the max box keeping the
        // aspect ratio, decode with power-of-two sampling, draw onto a bitmap of the exact target
        // size, rotate by the EXIF orientation, then write the file.
        String filePath = getRealPathFromURI(context, imageUri);
        Bitmap scaledBitmap = null;
        String compressedFilePath = "";
        if (filePath != null && filePath.length() > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read here, so bmp stays null and options.outWidth and outHeight
            // hold the full image size.
            options.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            // A max width of -1 keeps the original width
            if (maxWidth == -1) {
                maxWidth = actualWidth;
            }
            float imgRatio = 1.0f;
            // The ratio stays 1 when the height is not positive, which avoids dividing by zero on
            // a file that could not be read.
            if (actualHeight > 0) {
                imgRatio = (float) actualWidth / actualHeight;
            }
            float maxRatio = (float) maxWidth / maxHeight;

            // Only images larger than the box shrink; smaller ones keep their size. For example,
            // 4000x3000 in a 1000x1000 box has ratio 1.33, above 1, so the width becomes 1000 and
            // the height 1000/4000*3000 = 750.
            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (imgRatio < maxRatio) {
                    actualWidth = (int) ((float) maxHeight / (float) actualHeight * (float) actualWidth);
                    actualHeight = maxHeight;
                } else if (imgRatio > maxRatio) {
                    actualHeight = (int) ((float) maxWidth / (float) actualWidth * (float) actualHeight);
                    actualWidth = maxWidth;
                } else {
                    actualHeight = maxHeight;
                    actualWidth = maxWidth;
                }
            }
            // In that example this returns 4, so the decoder loads a quarter-size image instead of
            // the full one, which keeps memory low before the exact scaling below.
            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];
            // An OutOfMemoryError is caught here and in the next block, leaving bmp or
            // scaledBitmap null; the check that follows then returns "".
            try {
                bmp = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }
            try {
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }
            if (bmp == null || scaledBitmap == null) {
                return "";
            }
            // The scale is the target size over the size recorded in options after the second
            // decode, applied about the centre. Drawing the bitmap centred on that point makes it
            // cover the target canvas once scaled.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
            ExifInterface exif;
            Matrix matrix;
            try {
                exif = new ExifInterface(filePath);
                // A missing orientation tag reads as 0, which matches none of the rotation cases.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                matrix = new Matrix();
                // Any other orientation leaves the identity matrix, and the bitmap is only copied.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                }
                // Passing true smooths the rotated copy. For 90 and 270 degrees the output's width
                // and height are swapped.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                        scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                        matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream out = null;
            // The path is set before writing, so a failed open or close resets it to "" and the
            // caller sees no file.
            compressedFilePath = getFilename(context, compressFormat);
            try {
                out = new FileOutputStream(compressedFilePath);
                // Quality 80 only affects lossy formats; PNG output ignores it.
                scaledBitmap.compress(compressFormat, 80, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                compressedFilePath = "";
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        compressedFilePath = "";
                    }
                }
            }
        }
        return compressedFilePath;
    }

    /**
     * Doubles the sample size while half of each dimension, divided by it, still meets the
     * request, so the decoded image is never smaller than requested. For 4000x3000 with a 1000x750
     * request the halves are 2000x1500; the check passes at 1 and 2, doubling to 4, then fails at
     * 4 (375 < 750), so 4 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static String getFilename(Context context, Bitmap.CompressFormat compressFormat) {
        File mediaStorage;
        // From API 28, images go in the app's private files directory; earlier versions use a
        // folder at the external storage root, which needs the storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mediaStorage = new File(context.getFilesDir(), "TorraFen/Images");
        } else {
            mediaStorage = new File(Environment.getExternalStorageDirectory().getPath(),
                    "TorraFen/Images");
        }

        if (!mediaStorage.exists()) {
            mediaStorage.mkdirs();
        }
        String mImageName;
        // Only PNG gets a .png name; every other format, WEBP included, is named .jpg.
        if (compressFormat.equals(Bitmap.CompressFormat.PNG)) {
            mImageName = "sh_" + System.currentTimeMillis() + ".png";
        } else {
            mImageName = "sh_" + System.currentTimeMillis() + ".jpg";
        }
        return mediaStorage.getAbsolutePath() + "/" + mImageName;
    }

    public static String getLogoFileName(Context context) {
        // The name is the stored current-account value followed by "_logo.png", or just
        // "_logo.png" when no account is stored.
        return PreferenceStorage.getPreferenceString(context, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "") + "_logo" + ".png";
    }

    /**
     * The checks run in order and the first matching type wins. Any other error type returns null,
     * so callers must handle a null message.
     */
    public static String handleVolleyError(Context context, VolleyError error) {
        String message = null;
        if (error instanceof NetworkError) {
            message = context.getString(R.string.no_connection);
        } else if (error instanceof ServerError) {
            message = context.getString(R.string.server_error_alert);
        } else if (error instanceof AuthFailureError) {
            message = context.getString(R.string.network_error_alert);
        } else if (error instanceof ParseError) {
            message = context.getString(R.string.parsing_error_alert);
        } else if (error instanceof NoConnectionError) {
            message = context.getString(R.string.no_connection);
        } else if (error instanceof TimeoutError) {
            message = context.getString(R.string.connection_timeout_alert);
        }
        return message;
    }

    public static void saveSelectedLanguage(Context context, String languageCode) {
        PreferenceStorage.setPreferenceString(context, "SELECTED_LANGUAGE_CODE", languageCode);
    }

    public static String getSelectedLanguage(Context context) {
        String selectedLanguageCode = PreferenceStorage.getPreferenceString(context, "SELECTED_LANGUAGE_CODE", "");
        // An empty stored code means no choice was saved, so the JVM default locale's language is
        // used instead.
        if (selectedLanguageCode.length() == 0) {
            selectedLanguageCode = Locale.getDefault().getLanguage();
        }
        return selectedLanguageCode;
    }

    /**
     * This also changes the JVM default locale, which the fallback in getSelectedLanguage then
     * reads. The new configuration applies only to the returned context, so callers must use it
     * rather than the one they passed in.
     */
    public static Context setLocaleLanguage(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context = context.createConfigurationContext(config);
        return context;
    }

    /**
     * Does the same lookup as getSelectedLanguage but returns a Locale for date formatting.
     */
    private static Locale getLocaleLanguage(Context context) {
        String selectedLanguageCode = PreferenceStorage.getPreferenceString(context, "SELECTED_LANGUAGE_CODE", "");
        if (selectedLanguageCode.length() == 0) {
            selectedLanguageCode = Locale.getDefault().getLanguage();
        }
        return new Locale(selectedLanguageCode);
    }

    public static ArrayList<LanguageModel> getLanguageList() {
        // The list is filled only while empty, so repeated calls reuse the same eleven entries.
        if (languageList.size() == 0) {
            prepareLanguageList();
        }
        return languageList;
    }

    private static void prepareLanguageList() {
        // The order here is the display order, with English first. Codes are compared exactly, so
        // Indonesian matches only a stored "in".
        languageList.add(new LanguageModel("English (Default)", "en"));
        languageList.add(new LanguageModel("Spanish (Española)", "es"));
        languageList.add(new LanguageModel("French (Française)", "fr"));
        languageList.add(new LanguageModel("Portuguese (Portuguesa)", "pt"));
        languageList.add(new LanguageModel("Indonesian (Bahasa Indonesia)", "in"));
        languageList.add(new LanguageModel("Tamil (தமிழ்)", "ta"));
        languageList.add(new LanguageModel("Marathi (मराठी)", "mr"));
        languageList.add(new LanguageModel("Hindi (हिन्दी)", "hi"));
        languageList.add(new LanguageModel("Telugu (తెలుగు)", "te"));
        languageList.add(new LanguageModel("Malayalam (മലയാളം)", "ml"));
        languageList.add(new LanguageModel("Persian (فارسی)", "fa"));
    }

    /**
     * English returns false before any lookup. Any other code is true only if it equals a listed
     * code, so "hi" gives true and "de" gives false.
     */
    public static boolean isDefaultLanguageSupported(String languageCode) {
        if (languageCode.equals(Locale.ENGLISH.getLanguage())) {
            return false;
        }
        boolean isLanguageSupported = false;
        for (LanguageModel languageModel : Helper.getLanguageList()) {
            if (languageModel.languageCode.equals(languageCode)) {
                isLanguageSupported = true;
                break;
            }
        }
        return isLanguageSupported;
    }

    public static void initializeFireBaseRemoteConfig() {
        // Only the first call does the setup; later calls keep the existing instance. Defaults
        // come from the XML resource, and fetched values count as fresh for at least 1800 seconds
        // (30 minutes). Both setters run asynchronously and are not awaited.
        if (firebaseRemoteConfig == null) {
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(1800L)
                    .build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        }
    }

    /**
     * Finds the item whose "_id" matches questionId, ignoring case, then the entry in its
     * "choices" whose "_id" matches optionId. The result is the same object held in formItemList,
     * so editing it changes the list. Items without "choices" are skipped. An empty object means
     * there was no match or a JSON error stopped the search.
     */
    public static JSONObject getQuestionOptionObject(String questionId, String optionId, JSONArray formItemList) {
        JSONObject optionObject = new JSONObject();
        try {
            for (int i = 0; i < formItemList.length(); i++) {
                JSONObject form_data_json_object = formItemList.getJSONObject(i);
                if (form_data_json_object.getString("_id").equalsIgnoreCase(questionId)) {
                    if (form_data_json_object.has("choices")) {
                        JSONArray option_list = form_data_json_object.getJSONArray("choices");
                        for (int k = 0; k < option_list.length(); k++) {
                            JSONObject option = option_list.getJSONObject(k);
                            if (option.getString("_id").equalsIgnoreCase(optionId)) {
                                return option_list.getJSONObject(k);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return optionObject;
    }

    /**
     * Works like getQuestionOptionObject but on a single item. An item without "choices" throws
     * inside the method, which is caught and gives the empty object.
     */
    public static JSONObject getOptionObject(JSONObject item, String optionId) {
        JSONObject optionObject = new JSONObject();
        try {
            JSONArray option_list = item.getJSONArray("choices");
            for (int j = 0; j < option_list.length(); j++) {
                JSONObject option = option_list.getJSONObject(j);
                if (option.getString("_id").equalsIgnoreCase(optionId)) {
                    optionObject = option_list.getJSONObject(j);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return optionObject;
    }

    /**
     * A null form or one without a version field counts as supported. A version above 1.0, or one
     * that cannot be read as a number, does not: 1.0 passes and 1.5 fails.
     */
    public static boolean isFormSupported(JSONObject currentFormData) {
        boolean isFormSupported = true;
        if (currentFormData != null) {
            if (currentFormData.has("web_app_version")) {
                try {
                    if (1.0 < currentFormData.getDouble("web_app_version")) {
                        isFormSupported = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isFormSupported = false;
                }
            }
        }
        return isFormSupported;
    }

    /**
     * Shows a warning dialog whose OK button only dismisses it; the negative action does nothing.
     */
    public static void showMaximumQuestionsReachedAlert(Context activity) {
        PictureStyleModel pictureStyleModel = new PictureStyleModel();
        pictureStyleModel.title = activity.getString(R.string.question_limit_reached);
        pictureStyleModel.message = activity.getString(R.string.reached_limit_for_number_of_questions);
        pictureStyleModel.positiveButtonText = activity.getString(R.string.ok);
        pictureStyleModel.imageId = R.drawable.ic_warning_white_vector;
        PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(activity, pictureStyleModel);
        // The listener refers to the dialog, so it is created after the dialog and set on the same
        // model object the dialog was given.
        pictureStyleModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss();
            }

            @Override
            public void triggerNegativeButtonAction() { }
        };
        pictureCardStyleDialog.show();
    }

    /**
     * Returns the share as a whole percent held in a float, truncated rather than rounded, so 2 of
     * 3 gives 66.0. A total of zero or less, or a negative count, gives 0.
     */
    public static float calculatePercentage(int totalNumber, int numberOfQuestions) {
        float percent = 0;
        if (totalNumber > 0 && numberOfQuestions >= 0) {
            percent = (int) (((float) numberOfQuestions / (float) totalNumber) * 100);
        }
        return percent;
    }
}
