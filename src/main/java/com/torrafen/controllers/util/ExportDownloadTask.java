/*
 * Downloads a form's export as CSV, XLSX or PDF and saves it in a Downloads folder. The
 * constructor chooses the export URL from the file extension. doInBackground sends an authorized
 * GET request, takes the file name from Content-Disposition when the server provides one, and
 * streams the response body to disk. onPostExecute then passes the saved File to the listener, or
 * calls onCancel when no file was produced.
 */
package com.torrafen.controllers.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.torrafen.controllers.interfaces.IExportDownloadTaskListener;
import com.torrafen.repos.UserRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ExportDownloadTask extends AsyncTask<String, Integer, File> {
    private Context context;
    private String exportURL;
    private String fileFormat;
    private String fileName;
    private IExportDownloadTaskListener exportDownloadTaskListener;

    public ExportDownloadTask(Context context, String fileFormat, String formId, IExportDownloadTaskListener exportDownloadTaskListener) {
        this.context = context;
        // The default name is the current time in milliseconds plus the extension; for example,
        // 12345 and ".csv" give "12345.csv". A name supplied by the server may replace it.
        this.fileName = String.valueOf(System.currentTimeMillis()) + fileFormat;
        this.fileFormat = fileFormat;
        this.exportDownloadTaskListener = exportDownloadTaskListener;

        //Initialize the URL
        switch (fileFormat) {
            case ".csv":
                this.exportURL = AppConstants.SURVEY_HEART_URL + "/v2/excel?format=csv&" +
                        "token=" + "YOUR_EXPORT_TOKEN" +
                        "&" + "id=" + formId;
                break;
            case ".xlsx":
                this.exportURL = AppConstants.SURVEY_HEART_URL + "/v2/excel?format=xlsx&" +
                        "token=" + "YOUR_EXPORT_TOKEN" +
                        "&" + "id=" + formId;
                break;
            case ".pdf":
                this.exportURL = AppConstants.SURVEY_HEART_URL + "/v2/pdf-export?" + "id=" + formId;
                break;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected File doInBackground(String... strings) {
        File sh_export_file = null;
        try {
            URL downloadURL = new URL(this.exportURL);
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection
                        .instrument(downloadURL.openConnection());
                // The bearer token is read from UserRepository when the task runs, not when the
                // task is constructed.
                httpURLConnection.setRequestProperty("authorization", "Bearer " +
                        UserRepository.getFormUserAPIToken(context));
                // Forces the request to be sent, without checking the status here. For an error
                // status, getInputStream throws, the catch below handles it, and the result is
                // null.
                httpURLConnection.getResponseCode();

                InputStream inputStream = httpURLConnection.getInputStream();

                if (httpURLConnection.getHeaderField("Content-Disposition") != null) {
                    String content = httpURLConnection.getHeaderField("Content-Disposition");
                    // Strips the "attachment; filename=" prefix and keeps only the last path part;
                    // for example, "attachment; filename=../x/report.csv" becomes "report.csv".
                    // Empty, "." and ".." names are rejected, so the default name is kept.
                    String headerFileName = new File(content.replace("attachment; filename=", "")).getName();
                    if (!headerFileName.isEmpty() && !headerFileName.equals(".") && !headerFileName.equals(".."))
                        this.fileName = headerFileName;
                }

                // From Android 10 (Q) onward, the file is saved in the app's own external
                // Downloads directory. Older versions write to the shared public Downloads folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    sh_export_file = new File(context.getExternalFilesDir
                            (Environment.DIRECTORY_DOWNLOADS), fileName);
                else
                    sh_export_file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);

                String targetFileName = sh_export_file.getPath();
                int read;

                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(targetFileName);
                    try {
                        int bufferSize = 1024;
                        byte[] buffer = new byte[bufferSize];

                        // Copies the response in 1024-byte chunks until read returns -1 at the end
                        // of the stream.
                        while ((read = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, read);
                        }

                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }
                } finally {
                    inputStream.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
                sh_export_file = null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // This is null when the URL was invalid, the connection failed or the copy did not complete.
        return sh_export_file;
    }

    @Override
    protected void onPostExecute(File sh_export_file) {
        // Runs on the UI thread, so the listener can update views directly.
        if (sh_export_file != null) {
            exportDownloadTaskListener.onDownload(sh_export_file);
        } else {
            exportDownloadTaskListener.onCancel();
        }
    }
}
