/*
 * Stand-in for code-scanner's CodeScanner (com.budiyev.android.codescanner), which no registry here
 * serves. Written from this app's callers; only the members they use. The camera is a device: this
 * stand-in opens none and decodes nothing, so the callers run as on a device without a camera.
 */
package com.budiyev.android.codescanner;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Drives a CodeScannerView: start and release the preview, and the callback for decoded codes. */
public class CodeScanner {

    private final CodeScannerView scannerView;
    private DecodeCallback decodeCallback;
    private boolean previewActive;

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
        this.scannerView = view;
    }

    public void setDecodeCallback(@Nullable DecodeCallback callback) {
        this.decodeCallback = callback;
    }

    @Nullable
    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    /** Starts the preview (here: marks it started; there is no camera to open). */
    public void startPreview() {
        previewActive = true;
        scannerView.setPreviewActive(true);
    }

    /** Stops the preview and frees the camera (here: marks it stopped). */
    public void releaseResources() {
        previewActive = false;
        scannerView.setPreviewActive(false);
    }

    public boolean isPreviewActive() {
        return previewActive;
    }
}
