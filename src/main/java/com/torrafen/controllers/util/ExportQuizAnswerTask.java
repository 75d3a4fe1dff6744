/*
 * Downloads a quiz answer export as CSV, PDF or XLSX on a background thread and saves it in a
 * Downloads folder. The constructor picks the export URL and a timestamp default file name from
 * the extension. doInBackground sends the request with the user's bearer token, may take the file
 * name from the Content-Disposition header, and streams the body to disk. onPostExecute then
 * passes the saved file to the listener, or calls onCancel when any step failed and the result is
 * null.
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
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ExportQuizAnswerTask extends AsyncTask<String, Integer, File> {

    private IExportDownloadTaskListener exportDownloadTaskListener;
    private Context context;
    private String fileName;
    private String exportURL;

    public ExportQuizAnswerTask(Context context, String extension, String quizId, IExportDownloadTaskListener listener) {
        this.context = context;
        // The default name is the current epoch milliseconds plus the extension, e.g.
        // 123456789.pdf; the empty string makes the long concatenate as text.
        fileName = System.currentTimeMillis() + "" + extension;
        exportDownloadTaskListener = listener;
        // An extension other than these three leaves exportURL null, so building the URL in
        // doInBackground fails and the listener gets onCancel.
        switch (extension) {
            case ".csv":
                exportURL = AppConstants.QUIZ_BASE_URL + "/v2/excel?format=csv&token=YOUR_EXCEL_EXPORT_TOKEN&id=" + quizId;
                break;
            case ".pdf":
                exportURL = AppConstants.QUIZ_BASE_URL + "/v2/pdf-export?id=" + quizId + "&token=YOUR_PDF_EXPORT_TOKEN";
                break;
            case ".xlsx":
                exportURL = AppConstants.QUIZ_BASE_URL + "/v2/excel?format=xlsx&token=YOUR_EXCEL_EXPORT_TOKEN&id=" + quizId;
                break;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected File doInBackground(String... arg0) {
        File file = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {

            URL url = new URL(exportURL);
            HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // add request header
            urlConnection.setRequestProperty("authorization", "Bearer " + UserRepository.getQuizUserAPIToken(context));

            inputStream = urlConnection.getInputStream();
            // use the server-provided file name when present
            if (urlConnection.getHeaderField("Content-Disposition") != null) {
                // Strips the attachment prefix, then File.getName keeps only the last path
                // segment, e.g. "attachment; filename=a/b.pdf" gives "b.pdf".
                String headerFileName = new File(urlConnection.getHeaderField("Content-Disposition").replace("attachment; filename=", "")).getName();
                // Empty, dot and dot-dot results are not usable file names, so the timestamp name
                // is kept for them.
                if (!headerFileName.isEmpty() && !headerFileName.equals(".") && !headerFileName.equals("..")) {
                    fileName = headerFileName;
                }
            }

            // Android 10 and later use the app-specific Downloads directory; older versions write
            // to the shared public Downloads directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                file = new File(
                        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        fileName);
            } else {
                file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), fileName);
            }

            String path = file.getPath();
            outputStream = new FileOutputStream(path);
            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            //Read through the input buffer and write the contents to the file
            while ((bufferLength = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bufferLength);
            }

            //close the streams when complete
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (final Exception e) {
            e.printStackTrace();
            // Any failure, even after part of the file was written, returns null so onPostExecute
            // reports cancel.
            file = null;
        } finally {
            // These closes cover the exception path; on success the streams were already closed
            // above.
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {
            }
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException ignored) {
            }
        }
        return file;
    }


    @Override
    protected void onPostExecute(File file) {
        // Runs on the main thread with the value doInBackground returned.
        if (file != null) {
            exportDownloadTaskListener.onDownload(file);
        } else {
            exportDownloadTaskListener.onCancel();
        }
    }
}
