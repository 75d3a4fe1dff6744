/*
 * Deletes one image from S3 on a background thread using the shared client held by
 * FormBuilderActivity, then notifies the listener and removes the URL from Picasso's cache. The
 * object key is the image URL with SH_S3_BASE_URL_PATH removed.
 */
package com.torrafen.controllers.util;

import android.os.AsyncTask;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.squareup.picasso.Picasso;
import com.torrafen.controllers.interfaces.IDeleteS3ImageListener;
import com.torrafen.views.activities.FormBuilderActivity;

public class DeleteS3ImageData extends AsyncTask {
    private IDeleteS3ImageListener deleteS3ImageListener;
    private String imageURL;
    private String imagePath;

    public DeleteS3ImageData(String imageURL, IDeleteS3ImageListener deleteS3ImageListener) {
        // For example, ".../images/a.png" with the base prefix removed becomes the key
        // "images/a.png". A URL that does not start with the base prefix is left unchanged and
        // used whole as the key.
        this.imagePath = imageURL.replace(AppConstants.SH_S3_BASE_URL_PATH, "");
        this.imageURL = imageURL;
        this.deleteS3ImageListener = deleteS3ImageListener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            if (imagePath != null) {
                FormBuilderActivity.s3Client.deleteObject(new DeleteObjectRequest(AppConstants.AWS_S3_SPACE_NAME, imagePath));
                // Listener callbacks run on this worker thread, not on the UI thread, because
                // onPostExecute does nothing.
                deleteS3ImageListener.onDeleteSuccess();
                Picasso.get().invalidate(imageURL);
            }
        } catch (AmazonClientException e) {
            e.printStackTrace();
            deleteS3ImageListener.onDeleteFailed();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {

    }

}
