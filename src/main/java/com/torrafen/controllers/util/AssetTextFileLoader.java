/*
 * Reads one file from the activity's assets on a background thread, decodes it as UTF-8, and
 * passes the text to the listener on the UI thread through onPostExecute. Any IOException produces
 * an empty string, so the listener always receives a non-null value and sees a read failure the
 * same way as an empty file.
 */
package com.torrafen.controllers.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.torrafen.controllers.interfaces.IAssetTextFileLoadListener;

import java.io.IOException;
import java.io.InputStream;

public class AssetTextFileLoader extends AsyncTask<String, String, String> {
    private Activity activity;
    private String fileName;
    private IAssetTextFileLoadListener assetTextFileLoadListener;

    public AssetTextFileLoader(Activity activity, String fileName, IAssetTextFileLoadListener assetTextFileLoadListener) {
        this.activity = activity;
        this.fileName = fileName;
        this.assetTextFileLoadListener = assetTextFileLoadListener;
    }

    @Override
    protected String doInBackground(String... strings) {
        String json = "";
        try {
            InputStream is = activity.getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }

        return json;

    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the UI thread, so the listener can update views directly.
        assetTextFileLoadListener.onLoad(s);
    }
}
