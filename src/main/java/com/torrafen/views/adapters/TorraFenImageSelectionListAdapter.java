/*
 * Backs an image-picker grid with URLs from the static
 * FormBuilderActivity.userImageJSONServerData, reading "theme_images" or "form_images" depending
 * on dialogType. An empty entry is placed first so that position 0 is the add tile, and every
 * other position maps to server index position − 1. Deleting runs through a confirm dialog, a
 * network check, a loading dialog and the S3 delete task. On success, the entry is removed from
 * the shared JSON, which is saved and uploaded when an account key is stored. The list is then
 * rebuilt, and the toast and refresh are posted to the UI thread.
 */
package com.torrafen.views.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.squareup.picasso.Picasso;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.IDeleteS3ImageListener;
import com.torrafen.controllers.interfaces.IPictureCardClickListener;
import com.torrafen.controllers.util.DeleteS3ImageData;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.models.PictureStyleModel;
import com.torrafen.views.activities.FormBuilderActivity;
import com.torrafen.views.dialogs.BoxLoadingDialog;
import com.torrafen.views.dialogs.PictureCardStyleDialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TorraFenImageSelectionListAdapter extends BaseAdapter {

    private final Activity activity;
    private JSONArray imageList;
    private final LayoutInflater inflater;
    /**
     * "THEME_CHOOSER_DIALOG" selects "theme_images". Any other value selects "form_images", both
     * here and in the refresh and delete steps.
     */
    private String dialogType;

    public TorraFenImageSelectionListAdapter(Activity activity, String dialogType) {
        this.dialogType = dialogType;
        // If the chosen key is missing, the exception is printed and imageList is never assigned.
        try {
            if (dialogType.equals("THEME_CHOOSER_DIALOG")) {
                imageList = FormBuilderActivity.userImageJSONServerData
                        .getJSONArray("theme_images");
            } else {
                imageList = FormBuilderActivity.userImageJSONServerData
                        .getJSONArray("form_images");
            }
            addCustomImageAddingFeature();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    /**
     * Builds a new array rather than inserting into the shared one, so the server data keeps its
     * own indexes. For example, ["a","b"] becomes ["", "a", "b"].
     */
    private void addCustomImageAddingFeature() {
        // Adding custom image feature worker
        JSONArray temporaryJSONArray = new JSONArray();
        temporaryJSONArray.put(""); // This empty value holds top position for custom image adding
        for (int index = 0; imageList.length() > index; index++) {
            try {
                temporaryJSONArray.put(imageList.getString(index));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        imageList = temporaryJSONArray;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused, so every branch below resets padding and delete-button
        // visibility.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_survey_heart_image_list_view_adapter, null);
        }

        final ImageView image = (ImageView) convertView.findViewById(R.id.img_grid_image);
        final ImageView deleteButton = (ImageView) convertView.findViewById(R.id.img_grid_image_delete);

        try {
            // Position 0 always holds the empty entry and shows the add icon, shrunk by 120 px of
            // padding on each side, with no delete button.
            if (position == 0) {
                image.setImageResource(R.drawable.ic_vector_add);
                int padding = 120;
                image.setPadding(padding, padding, padding, padding);
                deleteButton.setVisibility(View.GONE);
            } else {
                // replaceAll with the regex "\\\\" matches a single backslash and removes every
                // backslash from the stored URL before loading it.
                Picasso.get().load(imageList.getString(position)
                        .replaceAll("\\\\", ""))
                        .placeholder(R.drawable.loading)
                        .fit().centerCrop()
                        .centerCrop()
                        .into(image);
                image.setPadding(0, 0, 0, 0);
                deleteButton.setVisibility(View.VISIBLE);
                // Each bind attaches a new listener carrying this row's grid position, which later
                // becomes server index position − 1.
                deleteButton.setOnClickListener(new DeleteImageClickListener(position));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return imageList.length();
    }

    /**
     * Returns the stored string. If the lookup fails, it returns the integer 0 instead.
     */
    @Override
    public Object getItem(int position) {
        try {
            return imageList.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class DeleteImageClickListener implements View.OnClickListener {

        int position;

        DeleteImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            showImageDeleteAlert(position);
        }
    }

    /**
     * Builds the confirm dialog. When offline, a toast is shown and the dialog stays open, so the
     * user can tap yes again.
     */
    private void showImageDeleteAlert(final int position) {
        final PictureStyleModel pictureStyleModel = new PictureStyleModel();
        pictureStyleModel.title = activity.getString(R.string.delete_image);
        pictureStyleModel.message = activity.getString(R.string.delete_image_alert);
        pictureStyleModel.positiveButtonText = activity.getString(R.string.yes);
        pictureStyleModel.negativeButtonText = activity.getString(R.string.no);
        pictureStyleModel.imageId = R.drawable.ic_delete_vector;

        final PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(activity, pictureStyleModel);
        pictureStyleModel.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                // check for network availability
                if (Helper.isDeviceOnline(activity)) {
                    // delete the image
                    if (FormBuilderActivity.userImageJSONServerData != null) {
                        // Skipped when the shared server data is null, though the dialog is still
                        // dismissed.
                        performImageDeleteOperationInServer(position);
                    }
                    pictureCardStyleDialog.dismiss();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss();
            }
        };
        pictureCardStyleDialog.show();
    }

    /**
     * Re-reads the current array after a removal and prepends the add-tile entry again. The toast
     * and notifyDataSetChanged are posted with runOnUiThread, so this works from any calling
     * thread.
     */
    private void refreshDataSet() throws JSONException {
        if (dialogType.equals("THEME_CHOOSER_DIALOG")) {
            imageList = FormBuilderActivity.userImageJSONServerData
                    .getJSONArray("theme_images");
        } else {
            imageList = FormBuilderActivity.userImageJSONServerData
                    .getJSONArray("form_images");
        }
        addCustomImageAddingFeature();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, activity.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }
        });

    }

    /**
     * The loading dialog is not cancelable, so the user waits until the delete callback dismisses
     * it.
     */
    private void performImageDeleteOperationInServer(final int position) {
        try {
            final BoxLoadingDialog boxLoadingDialog = new BoxLoadingDialog(activity);
            boxLoadingDialog.setLoadingMessage(activity.getString(R.string.deleting));
            boxLoadingDialog.setCancelable(false);
            boxLoadingDialog.show();

            // Grid positions are one ahead of server indexes, so grid position 3 names server
            // index 2. If the array is empty, imageName stays null.
            String imageName = null;
            if (dialogType.equals("THEME_CHOOSER_DIALOG")) {
                if (FormBuilderActivity.userImageJSONServerData.getJSONArray("theme_images").length() > 0)
                    imageName = FormBuilderActivity.userImageJSONServerData.getJSONArray("theme_images").getString(position - 1);
            } else {
                if (FormBuilderActivity.userImageJSONServerData.getJSONArray("form_images").length() > 0)
                    imageName = FormBuilderActivity.userImageJSONServerData.getJSONArray("form_images").getString(position - 1);
            }

            // use image delete class to manage server side deletion
            DeleteS3ImageData deleteS3ImageData = new DeleteS3ImageData(imageName, new IDeleteS3ImageListener() {
                @Override
                public void onDeleteSuccess() {
                    // remove the image entry at index
                    try {
                        if (dialogType.equals("THEME_CHOOSER_DIALOG")) {
                            // If the deleted image is the theme in use, the theme switches to
                            // "classic_theme" and isCurrentlyUsedThemeDeleted is set for
                            // FormBuilderActivity to read.
                            if (FormBuilderActivity.themeImage.equals(FormBuilderActivity.userImageJSONServerData.getJSONArray("theme_images").getString(position - 1))) {
                                FormBuilderActivity.isCurrentlyUsedThemeDeleted = true;
                                FormBuilderActivity.themeImage = "classic_theme";
                            }
                            if (FormBuilderActivity.userImageJSONServerData.getJSONArray("theme_images").length() > 0)
                                FormBuilderActivity.userImageJSONServerData.getJSONArray("theme_images").remove(position - 1);
                        } else {
                            if (FormBuilderActivity.userImageJSONServerData.getJSONArray("form_images").length() > 0)
                                FormBuilderActivity.userImageJSONServerData.getJSONArray("form_images").remove(position - 1);
                        }
                        // The updated JSON is persisted and uploaded only when a non-empty account
                        // key is stored. The grid refreshes either way.
                        String accountKey = PreferenceStorage.getPreferenceString(activity,
                                "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "");
                        if (accountKey.length() > 0)
                            uploadUserFormImageJSONData(FormBuilderActivity.userImageJSONServerData);
                        refreshDataSet();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The loading dialog is dismissed on the UI thread after the JSON work in both
                    // the success and failure paths. If refreshDataSet throws, this still runs.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boxLoadingDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onDeleteFailed() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boxLoadingDialog.dismiss();
                        }
                    });
                }
            });
            deleteS3ImageData.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the JSON, with backslashes stripped, to "<accountKey>.json" in the app's files
     * directory, then uploads it under the "users-json/" key with public-read access. Write errors
     * are swallowed, and the upload is still attempted.
     */
    private void uploadUserFormImageJSONData(JSONObject userFormImageJSONData) {
        String accountKey = PreferenceStorage.getPreferenceString(activity,
                "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "");
        File file = new File(activity.getFilesDir(), accountKey + ".json");
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            bw.append(userFormImageJSONData.toString().replaceAll("\\\\", ""));
            bw.close();
        } catch (Exception ignored) {
        }
        // When transferUtility is null, only the local file is written.
        if (FormBuilderActivity.transferUtility != null) {
            // Upload JSON file to users-json directory
            TransferObserver observer = FormBuilderActivity.transferUtility.upload(
                    "users-json/" + file.getName(),     /* The S3 object key name for the file to be uploaded. */
                    file,            /* The local file to upload. */
                    CannedAccessControlList.PublicRead       /* To make the file publicly readable. */
            );

            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                }

                @Override
                public void onError(int id, Exception ex) {
                }
            });
        }
    }
}
