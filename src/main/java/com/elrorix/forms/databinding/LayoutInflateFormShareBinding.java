/*
 * Binds the views of the share screen layout: an exit image, image views and one text view for
 * share targets, copy and view text buttons, a title, a link text, and a container that is the
 * root LinearLayout. inflate builds the layout and passes it to bind. bind resolves eleven
 * children by ID in a fixed order before the constructor runs, so every public field of a returned
 * binding is set. If any lookup fails, no binding is made and a NullPointerException names the
 * first missing ID.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutInflateFormShareBinding implements ViewBinding {
  /**
   * Also exposed as containerSuccessScreen; both names refer to the same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnFormShareExit;

  @NonNull
  public final FormsAppTextView btnFormSuccessCopy;

  @NonNull
  public final ImageView btnFormSuccessEmail;

  /**
   * Typed TextView, unlike the other share target fields, which are ImageView.
   */
  @NonNull
  public final TextView btnFormSuccessFacebook;

  @NonNull
  public final ImageView btnFormSuccessShare;

  @NonNull
  public final ImageView btnFormSuccessSms;

  @NonNull
  public final ImageView btnFormSuccessTwitter;

  @NonNull
  public final FormsAppTextView btnFormSuccessView;

  @NonNull
  public final ImageView btnFormSuccessWhatsapp;

  @NonNull
  public final LinearLayout containerSuccessScreen;

  @NonNull
  public final FormsAppTextView txtFormShareTitle;

  @NonNull
  public final FormsAppTextView txtViewFormLink;

  private LayoutInflateFormShareBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnFormShareExit, @NonNull FormsAppTextView btnFormSuccessCopy,
      @NonNull ImageView btnFormSuccessEmail, @NonNull TextView btnFormSuccessFacebook,
      @NonNull ImageView btnFormSuccessShare, @NonNull ImageView btnFormSuccessSms,
      @NonNull ImageView btnFormSuccessTwitter, @NonNull FormsAppTextView btnFormSuccessView,
      @NonNull ImageView btnFormSuccessWhatsapp, @NonNull LinearLayout containerSuccessScreen,
      @NonNull FormsAppTextView txtFormShareTitle, @NonNull FormsAppTextView txtViewFormLink) {
    this.rootView = rootView;
    this.btnFormShareExit = btnFormShareExit;
    this.btnFormSuccessCopy = btnFormSuccessCopy;
    this.btnFormSuccessEmail = btnFormSuccessEmail;
    this.btnFormSuccessFacebook = btnFormSuccessFacebook;
    this.btnFormSuccessShare = btnFormSuccessShare;
    this.btnFormSuccessSms = btnFormSuccessSms;
    this.btnFormSuccessTwitter = btnFormSuccessTwitter;
    this.btnFormSuccessView = btnFormSuccessView;
    this.btnFormSuccessWhatsapp = btnFormSuccessWhatsapp;
    this.containerSuccessScreen = containerSuccessScreen;
    this.txtFormShareTitle = txtFormShareTitle;
    this.txtViewFormLink = txtViewFormLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateFormShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateFormShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only shapes layout params, and addView below attaches
    // only when asked, requiring a non-null parent then.
    View root = inflater.inflate(R.layout.layout_inflate_form_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateFormShareBinding bind(@NonNull View rootView) {
    // Tracks the last ID tried, so the error path can name the failing one.
    int id;
    missingId: {
      id = R.id.btn_form_share_exit;
      // findViewById searches the tree under the root and the result is cast to the local's type,
      // so a view with this ID but another type throws ClassCastException rather than being
      // reported missing.
      ImageView btnFormShareExit = rootView.findViewById(id);
      if (btnFormShareExit == null) {
        break missingId;
      }

      id = R.id.btn_form_success_copy;
      FormsAppTextView btnFormSuccessCopy = rootView.findViewById(id);
      if (btnFormSuccessCopy == null) {
        break missingId;
      }

      id = R.id.btn_form_success_email;
      ImageView btnFormSuccessEmail = rootView.findViewById(id);
      if (btnFormSuccessEmail == null) {
        break missingId;
      }

      id = R.id.btn_form_success_facebook;
      // Same lookup pattern, but here the view must be a TextView or a subclass of it.
      TextView btnFormSuccessFacebook = rootView.findViewById(id);
      if (btnFormSuccessFacebook == null) {
        break missingId;
      }

      id = R.id.btn_form_success_share;
      ImageView btnFormSuccessShare = rootView.findViewById(id);
      if (btnFormSuccessShare == null) {
        break missingId;
      }

      id = R.id.btn_form_success_sms;
      ImageView btnFormSuccessSms = rootView.findViewById(id);
      if (btnFormSuccessSms == null) {
        break missingId;
      }

      id = R.id.btn_form_success_twitter;
      ImageView btnFormSuccessTwitter = rootView.findViewById(id);
      if (btnFormSuccessTwitter == null) {
        break missingId;
      }

      id = R.id.btn_form_success_view;
      FormsAppTextView btnFormSuccessView = rootView.findViewById(id);
      if (btnFormSuccessView == null) {
        break missingId;
      }

      id = R.id.btn_form_success_whatsapp;
      ImageView btnFormSuccessWhatsapp = rootView.findViewById(id);
      if (btnFormSuccessWhatsapp == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so it cannot trigger the missing-view path; id still
      // holds the whatsapp ID here but is overwritten before the next check.
      LinearLayout containerSuccessScreen = (LinearLayout) rootView;

      id = R.id.txt_form_share_title;
      FormsAppTextView txtFormShareTitle = rootView.findViewById(id);
      if (txtFormShareTitle == null) {
        break missingId;
      }

      id = R.id.txt_view_form_link;
      FormsAppTextView txtViewFormLink = rootView.findViewById(id);
      if (txtViewFormLink == null) {
        break missingId;
      }

      // Root and containerSuccessScreen are passed as the same object.
      return new LayoutInflateFormShareBinding((LinearLayout) rootView, btnFormShareExit,
          btnFormSuccessCopy, btnFormSuccessEmail, btnFormSuccessFacebook, btnFormSuccessShare,
          btnFormSuccessSms, btnFormSuccessTwitter, btnFormSuccessView, btnFormSuccessWhatsapp,
          containerSuccessScreen, txtFormShareTitle, txtViewFormLink);
    }
    // With the exit image present but the copy button absent, id holds R.id.btn_form_success_copy
    // and the message ends in id/btn_form_success_copy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
