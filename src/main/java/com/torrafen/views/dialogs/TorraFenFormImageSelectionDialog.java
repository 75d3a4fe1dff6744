/*
 * Lets the user pick one of their previously uploaded theme or form images, or add a new one from
 * the device. The image URLs come from the static FormBuilderActivity.userImageJSONServerData, and
 * dialogType chooses between its "theme_images" and "form_images" arrays. In the grid, position 0
 * is the add tile and position i maps to array entry i - 1. The add tile opens the system image
 * picker only while the list is below imageThresholdCount and the device is online. The picker
 * result goes to the activity's onActivityResult, tagged with the request code also stored in
 * FormBuilderActivity.CURRENT_IMAGE_REQUEST_CODE.
 */
package com.torrafen.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.ImageSeletionListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.Helper;
import com.torrafen.views.activities.FormBuilderActivity;
import com.torrafen.views.adapters.TorraFenImageSelectionListAdapter;

import org.json.JSONArray;
import org.json.JSONException;

public class TorraFenFormImageSelectionDialog extends Dialog {

    private Activity activity;
    private String dialogType;
    private ImageSeletionListener imageSeletionListener;
    /**
     * Defaults to 5. The remote config fetch started in the constructor may replace it later. Taps
     * before that fetch completes use 5.
     */
    private int imageThresholdCount = 5;

    public TorraFenFormImageSelectionDialog(Activity context, String dialogType,
                                               final ImageSeletionListener imageSeletionListener) {
        super(context, R.style.SHAppTheme);
        activity = context;
        this.dialogType = dialogType;
        this.imageSeletionListener = imageSeletionListener;
        // Remote config is initialized before checkFirebaseConfigFormImageThresholdCount reads
        // Helper.firebaseRemoteConfig.
        Helper.initializeFireBaseRemoteConfig();
        checkFirebaseConfigFormImageThresholdCount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inflate_survey_heart_theme);
        Helper.sendFirebaseEvent(activity, "called_custom_image_dialog");
        findViewById(R.id.btn_survey_heart_theme_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Any dialogType other than "THEME_CHOOSER_DIALOG" is treated as the form-image mode, both
        // for the title and for the JSON key.
        if (dialogType.equals("THEME_CHOOSER_DIALOG")) {
            ((TextView) findViewById(R.id.txt_form_theme_title)).setText(activity.getString(R.string.my_themes));
        } else {
            ((TextView) findViewById(R.id.txt_form_theme_title)).setText(activity.getString(R.string.my_images));
        }
        // When the server data is null, or the key is missing and a JSONException is printed, the
        // grid gets no adapter and only the back button works.
        if (FormBuilderActivity.userImageJSONServerData != null) {
            try {
                initializeImageList((dialogType.equals("THEME_CHOOSER_DIALOG")) ? FormBuilderActivity.userImageJSONServerData.getJSONArray("theme_images") : FormBuilderActivity.userImageJSONServerData.getJSONArray("form_images"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initializeImageList(final JSONArray imageList) {
        // With no uploaded images, the picker opens straight away while this dialog stays open
        // behind it.
        if (imageList.length() == 0) {
            callImageChooserIntent();
        } else {
            GridView gridView = findViewById(R.id.gridview_survey_heart_image_selection);
            // The adapter is built from the activity and dialogType alone. The click handler below
            // assumes its item 0 is the add tile, with images shifted by one.
            gridView.setAdapter(new TorraFenImageSelectionListAdapter(activity, dialogType));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i == 0) {
                        // With the default threshold of 5, a list of 4 images opens the picker,
                        // while a list of 5 shows the limit toast and logs a limit event.
                        if (imageList.length() < imageThresholdCount) {
                            // The online check applies only to adding a new image. Picking an
                            // existing server image works offline.
                            if (!Helper.isDeviceOnline(activity)) {
                                Toast.makeText(activity, activity.getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Helper.sendFirebaseEvent(activity, "choosed_local_image");
                            callImageChooserIntent();
                        } else {
                            if (dialogType.equals("THEME_CHOOSER_DIALOG")) {
                                Helper.sendFirebaseEvent(activity, "theme_limit_reached");
                            } else {
                                Helper.sendFirebaseEvent(activity, "image_limit_reached");
                            }
                            Toast.makeText(activity, activity.getString(R.string.limit_reached), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Helper.sendFirebaseEvent(activity, "choosed_server_image");
                        try {
                            // Grid position i is shifted by one because position 0 is the add
                            // tile. If getString throws, the error is printed and the dialog is
                            // still dismissed below.
                            imageSeletionListener.onImageSelection(TorraFenFormImageSelectionDialog.this, imageList.getString(i - 1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismiss();
                    }
                }
            });
        }
    }

    private void callImageChooserIntent() {
        if (Helper.isStorageReadPermitted(activity)) {
            Helper.sendFirebaseEvent(activity, "called_local_storage");
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            // The static request code is set before launching so the activity can tell which
            // picker flow the result belongs to.
            FormBuilderActivity.CURRENT_IMAGE_REQUEST_CODE = AppConstants.REQUEST_CODE_IMAGE_UPLOAD_SELECTION;
            activity.startActivityForResult(Intent.createChooser(intent, getContext().getString(R.string.select_image)), AppConstants.REQUEST_CODE_IMAGE_UPLOAD_SELECTION);
        } else {
            // Without the permission, only API 23 and later request it. The picker is not launched
            // in either case, so the user has to tap again once access is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION);
            }
        }
    }

    private void checkFirebaseConfigFormImageThresholdCount() {
        // The listener is registered against the activity, so it follows that activity's
        // lifecycle. The threshold is updated only when the fetch succeeds.
        Helper.firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // The remote long is narrowed to int.
                    imageThresholdCount = (int) Helper.firebaseRemoteConfig.getLong("SH_IMAGE_THRESHOLD_COUNT");
                }
            }
        });
    }

}
