/*
 * Reads one named asset file as UTF-8 text on a background thread and hands the text to a listener
 * in onPostExecute, which AsyncTask runs on the main thread.
 */
package com.elrorix.forms.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.elrorix.forms.interfaces.IAssetTextFileLoadListener;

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
        // Stays empty when opening or reading throws, so the listener then gets an empty string,
        // never null.
        String string = "";

        try {
            InputStream is = activity.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            string = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return string;
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the UI thread, so the listener may update views directly.
        assetTextFileLoadListener.onLoad(s);
    }

}
