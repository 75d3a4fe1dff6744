/*
 * Shows one form's responses and summary in two swipeable tabs, and exports the responses stored
 * on the device to a CSV file. The form id, title and response count arrive as intent extras. The
 * id also builds the keys used to read response details, per-response answers and question data
 * from this activity's private preferences. Download progress is pushed in through public methods
 * that switch to the UI thread themselves. Export needs a purchased app and storage permission:
 * the CSV is built off the main thread, written to a folder on external storage, then handed to
 * another app to open.
 */
package com.elrorix.forms;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.elrorix.forms.util.IResponseSummary;
import com.elrorix.forms.view.BoxLoadingDialog;
import com.elrorix.forms.view.PagerSlidingTabStrip;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormOpenActivity extends AppCompatActivity {

    /**
     * Set from the FORM_ID extra and used as the preference key for the response-detail array; the
     * two keys below are built from it by adding a suffix, e.g. id "abc" gives "abcquestions" and
     * "abcItems".
     */
    public String FORM_OFFLINE_ID;
    public String FORM_OFFLINE_QUESTION_DATA;
    public String FORM_OFFLINE_RESPONSE_ITEMS;
    public TextView responseCountText;
    public LinearLayout exportButton;
    public static int responseClickCount = 1;
    private FirebaseAnalytics firebaseAnalytics;
    private LinearLayout downloadProgressView;
    private TextView downloadPercentageView;
    private ImageView downloadProgress;
    private InterstitialAd interstitialAd;
    private FormsApplication application;
    /**
     * Total response count: it starts from the FORM_RESPONSE_COUNT extra and is overwritten by
     * each progress update, and it is the divisor for the download percentage.
     */
    private int responseCountIndex;
    /**
     * Guards showSnackBar so only one message is on screen at a time; it is cleared by the delayed
     * hide task.
     */
    private boolean isShowingSnackBar = false;
    public static IResponseSummary responseReceivedListener;
    private FormSummaryFragment formResponseSummaryFragment;
    private FormResponseFragment formResponseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_form_open);

        application = ((FormsApplication) getApplication());

        initializeBasicUIElements();

        initializeAds();

    }

    /**
     * Prepares the interstitial and its listener; the listener starts a fresh ad load each time an
     * ad is closed.
     */
    private void initializeAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_submit_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    /**
     * Builds both tab fragments once, so the pager adapter hands out these same instances, and
     * derives the offline preference keys from the intent.
     */
    private void initializeBasicUIElements(){

        formResponseSummaryFragment = new FormSummaryFragment();
        formResponseFragment        = new FormResponseFragment();
        downloadProgressView        = (LinearLayout) findViewById(R.id.linear_layout_form_loading_animation);
        downloadPercentageView      = (TextView) findViewById(R.id.txt_progress_percentage);
        downloadProgress            = (ImageView) findViewById(R.id.img_loading_animation);
        responseCountText           = (TextView) findViewById(R.id.txt_form_response_count);


        FORM_OFFLINE_ID = getIntent().getStringExtra("FORM_ID");
        FORM_OFFLINE_QUESTION_DATA = FORM_OFFLINE_ID + "questions";
        FORM_OFFLINE_RESPONSE_ITEMS = FORM_OFFLINE_ID + "Items";

        responseCountIndex = getIntent().getIntExtra("FORM_RESPONSE_COUNT",0);
        // With a count of 0, or a missing extra, the badge keeps its layout visibility and shows
        // no text.
        if(responseCountIndex > 0){
            responseCountText.setVisibility(View.VISIBLE);
            responseCountText.setText(String.valueOf(responseCountIndex));
        }
        PagerAdapter fragmentAdapter = new PagerAdapter(getSupportFragmentManager());

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(fragmentAdapter);
        // Keeps pages up to two positions from the current one attached, so both tab fragments
        // stay alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.pageTitleStrip_form);
        tabs.setViewPager(viewPager);
        tabs.setAllCaps(false);

        exportButton            = (LinearLayout) findViewById(R.id.btn_reponses_export);

        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unpurchased apps only get an explanatory dialog. When permission must first be
                // requested, the export starts later from onRequestPermissionsResult, not from
                // here.
                if(application.isAppPurchased()){
                    if(isStoragePermitted()){
                        executeExportOperation();
                    }
                }
                else{
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(FormOpenActivity.this,R.style.dialogTheme);
                    alertDialog.setTitle("Buy FormsApp Pro");
                    alertDialog.setMessage("To use 'Export' feature you need to purchase this app. \nTo purchase the app use 'Buy FormsApp Pro' menu in home navigation.");
                    alertDialog.setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }

            }
        });

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);


    }

    /**
     * Builds an ad request with a registered test device and loads the next interstitial into the
     * shared instance.
     */
    private void requestNewInterstitial(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Editing is offered only while online. Offline, the user gets a 12-second status message
     * instead.
     */
    public void onClickEditForm(View view){

        if(application.isDeviceOnline()){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(FormOpenActivity.this,R.style.dialogTheme);

            alertDialog.setTitle("Warning!");
            alertDialog.setMessage("This form has been published and started collecting responses. Editing the form may affect the responses that were already collected.");
            alertDialog.setNegativeButton("CANCEL",null);
            alertDialog.setPositiveButton("EDIT", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                    // Choosing EDIT marks the edit guide as seen in the "gforms" preferences, the
                    // same flag that onClickCloseGuide sets.
                    SharedPreferences preferences = getSharedPreferences("gforms",MODE_PRIVATE);
                    boolean isEditGuideShown = preferences.getBoolean("EDIT_BUTTON_GUIDE_SHOWN",false);

                    if(!isEditGuideShown){
                        SharedPreferences.Editor  editor = preferences.edit();
                        editor.putBoolean("EDIT_BUTTON_GUIDE_SHOWN",true);
                        editor.commit();
                    }

                    // Passes the form's identifying extras from this activity's own intent on to
                    // the builder and flags the launch as an edit; missing string extras are
                    // forwarded as null and the count as 0.
                    Intent formEditIntent = new Intent(FormOpenActivity.this,FormBuilderActivity.class);
                    formEditIntent.putExtra("FORM_URL",getIntent().getStringExtra("FORM_URL"));
                    formEditIntent.putExtra("FORM_IMAGE_URL",getIntent().getStringExtra("FORM_IMAGE_URL"));
                    formEditIntent.putExtra("FORM_SUMMARY",getIntent().getStringExtra("FORM_SUMMARY"));
                    formEditIntent.putExtra("FORM_VIEW_URL",getIntent().getStringExtra("FORM_VIEW_URL"));
                    formEditIntent.putExtra("FORM_ID",getIntent().getStringExtra("FORM_ID"));
                    formEditIntent.putExtra("FORM_TITLE",getIntent().getStringExtra("FORM_TITLE"));
                    formEditIntent.putExtra("FORM_DESCRIPTION",getIntent().getStringExtra("FORM_DESCRIPTION"));
                    formEditIntent.putExtra("FORM_RESPONSE_COUNT",getIntent().getIntExtra("FORM_RESPONSE_COUNT",0));
                    formEditIntent.putExtra("IS_EDIT_FORM",true);
                    startActivity(formEditIntent);

                }
            });
            alertDialog.show();
        }
        else{
            showSnackBar("No Connection",12000);
        }


    }

    /**
     * Hides the guide view that was tapped and saves the flag so the guide counts as seen.
     */
    public void onClickCloseGuide(View view){

        view.setVisibility(View.GONE);

        SharedPreferences preferences = getSharedPreferences("gforms",MODE_PRIVATE);

        SharedPreferences.Editor  sEditor = preferences.edit();

        sEditor.putBoolean("EDIT_BUTTON_GUIDE_SHOWN",true);
        sEditor.commit();

    }

    /**
     * True only when external storage is mounted read-write; exportResponseInCSV checks this
     * before writing anything.
     */
    public boolean isStorageAvailable(){
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Returns true right away when permission is already held or the API level is below 23.
     * Otherwise it starts the system prompt with request code 1111 and returns false, so the
     * caller must not export yet.
     */
    public boolean isStoragePermitted() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                return true;
            }
            else{
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1111);
                return false;
            }
        }

        // permission is automatically granted on sdk<23 upon installation
        else{
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Export resumes only for request code 1111 with the first result granted; a denial, or a
        // cancelled prompt with empty results, does nothing.
        if(requestCode == 1111 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            executeExportOperation();
        }

    }


    /**
     * Logs a select-content analytics event whose content type carries the given label, e.g.
     * "Export_success".
     */
    private void sendFirebaseEvent(String value){
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, value);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Shows the loading strip and starts its animation. Unlike the update and dismiss methods, it
     * does not switch threads, so it must be called on the UI thread.
     */
    public void showResponseDownloadProgress(){
        downloadProgressView.setVisibility(View.VISIBLE);

        downloadProgress.startAnimation(AnimationUtils.loadAnimation(this,R.anim.left_to_right));
    }

    /**
     * Safe to call from any thread, since all view work is posted to the UI thread.
     */
    public void updateDownloadProgress(final int downloadedResponsesCount,
                                   final int responseCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The total is stored before the percentage is computed, so the percentage uses
                // the latest count. For example, 3 downloaded of 8 shows 37 and "3 / 8"; once 8 of
                // 8 arrive, the badge shows just "8".
                responseCountIndex = responseCount;
                downloadPercentageView.setText(String.valueOf(getDownloadPercentage(downloadedResponsesCount)));
                if(responseCountIndex == downloadedResponsesCount){
                    responseCountText.setText(String.valueOf(responseCountIndex));
                }else{
                    responseCountText.setText(String.valueOf(downloadedResponsesCount)+" / "+String.valueOf(responseCountIndex));
                }
            }
        });

    }

    /**
     * Stops the looping animation before hiding the strip. It posts to the UI thread, so
     * background code can call it.
     */
    public void dismissResponseDownloadProgress(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadProgress.clearAnimation();
                downloadProgressView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Shows a message on the status bar view for timeInMillis, then slides it away.
     */
    public void showSnackBar(String message, long timeInMillis){

        // A message that arrives while another is still showing is dropped, not queued.
        if(!isShowingSnackBar){

            final TextView snackBarMessage = (TextView) findViewById(R.id.txt_online_status);

            snackBarMessage.setText(message);
            snackBarMessage.setVisibility(View.VISIBLE);

            snackBarMessage.startAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_up));

            isShowingSnackBar = true;

            // Created without a looper argument, the handler binds to the calling thread's looper,
            // so the delayed hide runs on that thread; the inner runOnUiThread makes sure the view
            // changes happen on the UI thread.
            Handler handler = new Handler();

            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            snackBarMessage.startAnimation(AnimationUtils.loadAnimation(FormOpenActivity.this,R.anim.slide_down));

                            snackBarMessage.setVisibility(View.GONE);

                            isShowingSnackBar = false;
                        }
                    });

                }
            };

            handler.postDelayed(runnable,timeInMillis);



        }



    }

    /**
     * Truncates toward zero and returns 0 when either count is not positive, which also avoids
     * dividing by zero. For example, 1 of 3 gives 33.33, then 33.
     */
    private int getDownloadPercentage(int downloadedResponses){
        int downloadPercentage = 0;

        if((downloadedResponses > 0) && (responseCountIndex > 0)){
            float downloadPercentageValue = ((float)downloadedResponses / (float)responseCountIndex)*100;
            downloadPercentage = (int)downloadPercentageValue;
        }

        return downloadPercentage;
    }

    /**
     * Shows a blocking "Exporting" dialog, builds and writes the CSV in the background, then on
     * the main thread either opens the file in a viewer app or reports failure.
     */
    private void executeExportOperation(){

        final BoxLoadingDialog loadingDialog = new BoxLoadingDialog(FormOpenActivity.this);

        loadingDialog.setLoadingMessage("Exporting");
        loadingDialog.show();

        new AsyncTask<String, String, String>(){

            // Written by doInBackground and read in onPostExecute; it stays null when JSON parsing
            // or file writing fails.
            File csvFile;

            @Override
            protected String doInBackground(String... params) {

                csvFile = prepareCSVFile();

                return "";
            }

            @Override
            protected void onPostExecute(String s) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();

                        Uri uri;
                        if (csvFile != null && csvFile.exists()) {
                            File newFile = new File(Environment.getExternalStorageDirectory() + "/FormsApp", csvFile.getName());


                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                uri = FileProvider.getUriForFile(FormOpenActivity.this,
                                        getApplicationContext()
                                                .getPackageName() + ".provider", newFile);
                            } else {
                                uri = Uri.fromFile(newFile);
                            }

                            // The MIME type comes from the URI's extension, here "csv", so the
                            // viewer chooser is limited to apps that accept that type.
                            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                            //Get the mime type from the extension
                            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            intent.setDataAndType(uri, mimetype);

                            // Success is reported and logged before the viewer launches; if no app
                            // can handle the intent, a second toast follows.
                            Toast.makeText(FormOpenActivity.this, "Exported Successfully", Toast.LENGTH_LONG).show();
                            sendFirebaseEvent("Export_success");
                            try {
                                startActivity(intent);


                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(FormOpenActivity.this, "Cannot Open file. Install Sheets app to open", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            sendFirebaseEvent("Export_Failed");
                            Toast.makeText(FormOpenActivity.this, "Export Failed", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        }.execute();
    }


    /**
     * Joins the three stored JSON arrays into CSV text. The header has submitTime, email, then one
     * column per question whose itemType is not 9. Each response is one row, and answers are
     * matched to columns by itemId. Returns null on any JSON error.
     */
    private File prepareCSVFile() {

        JSONArray responseDetails ;
        JSONArray individualResponses;
        JSONArray questionData;

        File csvFile = null;

        try {
            // Each missing key defaults to an empty array, so with no stored data the result is a
            // header-only CSV.
            responseDetails = new JSONArray(getPreferences(MODE_PRIVATE).getString(FORM_OFFLINE_ID,"[]"));
            individualResponses = new JSONArray(getPreferences(MODE_PRIVATE).getString(FORM_OFFLINE_RESPONSE_ITEMS,"[]"));
            questionData = new JSONArray(getPreferences(MODE_PRIVATE).getString(FORM_OFFLINE_QUESTION_DATA,"[]"));

            JSONObject responseDetailObject ;
            JSONArray individualResponseArray ;
            JSONObject individualResponseObject;
            JSONObject questionDataObject;

            StringBuilder responseData = new StringBuilder();
            responseData.append("submitTime, email");
            // Remembers the index of the last question that gets a column, so rows can skip the
            // comma after it. For example, item types [2, 9, 4] give columns for indexes 0 and 2,
            // with lastColumnIndex 2.
            int lastColumnIndex = -1;


            for(int j=0; j<questionData.length();j++ ){
                questionDataObject = questionData.getJSONObject(j);

                if(questionDataObject.has("itemType") && questionDataObject.getInt("itemType") != 9){
                    responseData.append(",");
                    responseData.append(escapeCsv(questionDataObject.getString("itemTitle")));
                    lastColumnIndex = j;
                }

            }



            for(int i = 0; i< responseDetails.length();i++){

                responseDetailObject = responseDetails.getJSONObject(i);
                // Responses are paired with answer arrays by position. If the answer array has
                // fewer entries than the details array, this throws and the export returns null.
                individualResponseArray = individualResponses.getJSONArray(i);

                responseData.append("\n");
                responseData.append(responseDetailObject.getString("submitTime"));
                responseData.append(",");
                responseData.append(responseDetailObject.getString("email"));
                // The comma after email is always written, because the first question cell follows
                // it.
                responseData.append(",");

                for(int j=0; j<questionData.length();j++ ){
                    questionDataObject = questionData.getJSONObject(j);

                    if(questionDataObject.has("itemType") && questionDataObject.getInt("itemType") != 9){

                        StringBuilder cellData = new StringBuilder();

                        // Scans every answer in this response for the question's id. Several
                        // matches are appended back to back with no separator, and no match leaves
                        // an empty cell.
                        for(int k=0; k < individualResponseArray.length(); k++){
                            individualResponseObject = individualResponseArray.getJSONObject(k);

                            if(questionDataObject.getLong("itemId") == individualResponseObject.getLong("id")){
                                cellData.append(individualResponseObject.getString("itemResponse"));

                            }
                        }

                        responseData.append(escapeCsv(cellData.toString()));

                        // Leaves out the comma only after the last column, so rows have the same
                        // number of fields as the header.
                        if(j != lastColumnIndex){
                            responseData.append(",");
                        }
                    }
                }

            }

            // The form title becomes the file name, so two forms with the same title write to the
            // same file.
            csvFile = exportResponseInCSV(getIntent().getStringExtra("FORM_TITLE"),
                    responseData.toString());


        }catch (JSONException e){
            // Parsing errors are only logged, and the method returns null, which the caller
            // reports as a failed export.
            e.printStackTrace();
        }

        return csvFile;
    }


    /**
     * Quotes a value only if it holds a comma, quote, CR or LF, and doubles any inner quotes. For
     * example, say "hi", with a comma, becomes "say ""hi"", with a comma". A null value would
     * throw here.
     */
    private static String escapeCsv(String value) {
        if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    /**
     * Writes the text to <external storage>/FormsApp/<fileName>.csv and replaces any existing
     * file. Returns null when storage is not mounted or writing fails; a null name gives
     * "null.csv".
     */
    private File exportResponseInCSV(String fileName, String exportedData){
        File file = null;

        if(isStorageAvailable()){
            try{
                File fileDirectory = new File(Environment.getExternalStorageDirectory(),"FormsApp");

                if (!fileDirectory.exists()) {
                    // The mkdir result is not checked. If the folder cannot be made, the
                    // FileWriter below throws and the method returns null.
                    fileDirectory.mkdir();
                }

                file = new File(fileDirectory.getAbsolutePath(), fileName+".csv");
                FileWriter fileWriter = new FileWriter(file);
                try {
                    fileWriter.write(exportedData);
                } finally {
                    fileWriter.close();
                }

            }catch (Exception ignored) {
                ignored.printStackTrace();
                // Clears the reference so a half-written file is not reported as an export.
                file = null;
            }
        }


        return file;
    }

    /**
     * Maps tab positions to the two fragments made in initializeBasicUIElements, with titles from
     * the tabs string array.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        private final String[] tabs;

        private PagerAdapter(FragmentManager fm) {
            super(fm);
            tabs = getResources().getStringArray(R.array.tabs);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // Fragments receive a 1-based POSITION argument, e.g. 1 for the responses tab.
            args.putInt("POSITION",position+1);
            Fragment currentFragment = null;
            switch (position) {
                case 0:
                    currentFragment = formResponseFragment;
                    break;
                case 1:
                    currentFragment = formResponseSummaryFragment;
                    break;
            }
            // Positions other than 0 and 1 return null without arguments.
            if (currentFragment != null) {
                currentFragment.setArguments(args);
            }
            return currentFragment;
        }

        @Override
        public int getCount() {
            // The page count follows the tabs array length, not the number of fragments, so only
            // positions 0 and 1 get a fragment.
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }
    }

}
