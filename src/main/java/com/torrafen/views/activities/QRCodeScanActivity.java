/*
 * Shows a camera preview that decodes QR codes and closes once a non-empty code is read, showing
 * its text in a toast. Camera permission decides when the decode callback is attached: at creation
 * if the permission is already held, otherwise after the permission result comes back granted. The
 * preview starts in onResume and on taps of the scanner view. Its resources are released in
 * onPause, so each return to the foreground restarts the preview.
 */
package com.torrafen.views.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import com.torrafen.R;

public class QRCodeScanActivity extends AppCompatActivity {

    /**
     * Built in onCreate before any lifecycle callback uses it; onResume starts its preview and
     * onPause releases it.
     */
    private CodeScanner mQRCodeScanner;
    /**
     * Request code shared by requestPermission and the switch in onRequestPermissionsResult;
     * results carrying any other code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_code_scan);

        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        mQRCodeScanner = new CodeScanner(this, scannerView);

        findViewById(R.id.btn_qrcode_option_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The decode callback is set here only if camera permission is already held at creation.
        // Otherwise onRequestPermissionsResult sets it once the permission is granted.
        if (checkPermission()) {
            initializeQRCodeScanner();
        } else {
            requestPermission();
        }

        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the preview calls startPreview again, so the user can restart the camera
                // from the view itself.
                mQRCodeScanner.startPreview();
            }
        });
    }

    public void initializeQRCodeScanner() {

        mQRCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result scannedContent) {
                // The toast and finish are posted to the main thread because they touch the UI
                // from inside the decode callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty text shows "Invalid code" and leaves the screen open; any other
                        // text is shown in a toast and the screen closes.
                        if (scannedContent == null || scannedContent.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(QRCodeScanActivity.this, "Invalid code", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(QRCodeScanActivity.this, scannedContent.getText(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first grant result is read, since the camera is the only permission
                // requested; an empty result array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_SHORT).show();
                    initializeQRCodeScanner();

                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();

                    // On API 23 and up, a still-missing camera permission brings up a dialog whose
                    // OK asks again and whose Cancel only closes it; below API 23 nothing more
                    // happens after the toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            showMessageOKCancel(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermission();
                                }
                            });
                        }
                    }
                    // can't access the permission
                }
                break;
        }
    }

    /**
     * Builds a one-message dialog; okListener runs on OK, and Cancel has no listener, so it simply
     * dismisses the dialog.
     */
    private void showMessageOKCancel(DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage("You need to allow access permissions")
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mQRCodeScanner.startPreview();
    }

    @Override
    protected void onPause() {
        // Resources are released before super.onPause so the camera is freed as the screen leaves
        // the foreground; onResume starts the preview again.
        mQRCodeScanner.releaseResources();
        super.onPause();
    }
}
