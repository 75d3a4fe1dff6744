/*
 * Wraps the QR code scan screen's layout, inflated from R.layout.activity_q_r_code_scan, so
 * callers get its LinearLayout root and a single back-button ImageView as typed fields. inflate
 * passes the new tree to bind, which throws a NullPointerException naming the id if that ImageView
 * is absent.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

public final class ActivityQRCodeScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnQrcodeOptionBack;

  private ActivityQRCodeScanBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnQrcodeOptionBack) {
    this.rootView = rootView;
    this.btnQrcodeOptionBack = btnQrcodeOptionBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQRCodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQRCodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is done by hand below, and when it is
    // requested parent must be non-null.
    View root = inflater.inflate(R.layout.activity_q_r_code_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQRCodeScanBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_qrcode_option_back;
      ImageView btnQrcodeOptionBack = rootView.findViewById(id);
      if (btnQrcodeOptionBack == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityQRCodeScanBinding((LinearLayout) rootView, btnQrcodeOptionBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
