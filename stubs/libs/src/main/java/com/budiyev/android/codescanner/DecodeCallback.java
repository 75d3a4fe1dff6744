/*
 * Stand-in for code-scanner's DecodeCallback (com.budiyev.android.codescanner), which no registry here
 * serves. Written from this app's callers; only the members they use.
 */
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

/** Receives a decoded code. The stand-in scanner has no camera, so it never calls this by itself. */
public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
