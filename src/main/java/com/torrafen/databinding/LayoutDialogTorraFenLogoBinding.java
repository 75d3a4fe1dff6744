/*
 * Binds a dialog layout with a LinearLayout root holding two LinearLayout children, an ImageView
 * and a ProgressBar, and exposes each as a final field. The inflate overloads load
 * R.layout.layout_dialog_survey_heart_logo and delegate to bind. bind resolves all four children
 * by ID before constructing the binding, so a returned instance never has a null field.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

public final class LayoutDialogTorraFenLogoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonInflateLogoChange;

  @NonNull
  public final LinearLayout buttonInflateLogoDone;

  @NonNull
  public final ImageView imgInflateLogoImage;

  @NonNull
  public final ProgressBar progressCircularLogo;

  /**
   * Private, so instances come only from bind, after all four lookups have succeeded.
   */
  private LayoutDialogTorraFenLogoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonInflateLogoChange,
      @NonNull LinearLayout buttonInflateLogoDone, @NonNull ImageView imgInflateLogoImage,
      @NonNull ProgressBar progressCircularLogo) {
    this.rootView = rootView;
    this.buttonInflateLogoChange = buttonInflateLogoChange;
    this.buttonInflateLogoDone = buttonInflateLogoDone;
    this.imgInflateLogoImage = imgInflateLogoImage;
    this.progressCircularLogo = progressCircularLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogTorraFenLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogTorraFenLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the root itself; attaching happens below.
    // A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_dialog_survey_heart_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogTorraFenLogoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out leaves the absent view's ID in id. When several
    // views are missing, the order of the lookups decides which one is reported.
    missingId: {
      id = R.id.button_inflate_logo_change;
      LinearLayout buttonInflateLogoChange = rootView.findViewById(id);
      if (buttonInflateLogoChange == null) {
        break missingId;
      }

      id = R.id.button_inflate_logo_done;
      LinearLayout buttonInflateLogoDone = rootView.findViewById(id);
      if (buttonInflateLogoDone == null) {
        break missingId;
      }

      id = R.id.img_inflate_logo_image;
      ImageView imgInflateLogoImage = rootView.findViewById(id);
      if (imgInflateLogoImage == null) {
        break missingId;
      }

      id = R.id.progress_circular_logo;
      ProgressBar progressCircularLogo = rootView.findViewById(id);
      if (progressCircularLogo == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutDialogTorraFenLogoBinding((LinearLayout) rootView,
          buttonInflateLogoChange, buttonInflateLogoDone, imgInflateLogoImage,
          progressCircularLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
