/*
 * Holds the share dialog's embed panel: a LinearLayout root plus eleven required views. These
 * cover two copy controls, a close button, per-app icons, a generic share icon and two text
 * fields. Callers obtain it through inflate, which builds the layout and passes its root to bind,
 * or through bind directly on an already inflated root. bind checks each id in turn and the
 * private constructor only stores what it is given, so every public field is non-null for the
 * binding's lifetime.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

/**
 * The embed sheet of the share dialog: the iframe markup, copy, and the apps to send it with.
 */
public final class InflateEmbedHtmlAlertBoxLayoutBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Copying has two bound targets, the card btnEmbedCardViewCopy and the LinearLayout
   * btnEmbedCopy. Each is bound under its own id, and both must be present for bind to succeed.
   */
  @NonNull
  public final androidx.cardview.widget.CardView btnEmbedCardViewCopy;

  @NonNull
  public final android.widget.ImageView btnEmbedClose;

  @NonNull
  public final android.widget.LinearLayout btnEmbedCopy;

  /**
   * The per-app icons and the generic share icon are only exposed here; the binding attaches no
   * click behaviour to any of them.
   */
  @NonNull
  public final android.widget.ImageView btnEmbedEmail;

  @NonNull
  public final android.widget.ImageView btnEmbedFacebook;

  @NonNull
  public final android.widget.ImageView btnEmbedShare;

  @NonNull
  public final android.widget.ImageView btnEmbedSms;

  @NonNull
  public final android.widget.ImageView btnEmbedTwitter;

  @NonNull
  public final android.widget.ImageView btnEmbedWhatsapp;

  @NonNull
  public final android.widget.TextView copyLinkText;

  /**
   * copyLinkText and embedPageLink are the two TextViews, and the binding sets no text on either.
   */
  @NonNull
  public final android.widget.TextView embedPageLink;

  private InflateEmbedHtmlAlertBoxLayoutBinding(@NonNull android.widget.LinearLayout rootView,
      @NonNull androidx.cardview.widget.CardView btnEmbedCardViewCopy,
      @NonNull android.widget.ImageView btnEmbedClose,
      @NonNull android.widget.LinearLayout btnEmbedCopy,
      @NonNull android.widget.ImageView btnEmbedEmail,
      @NonNull android.widget.ImageView btnEmbedFacebook,
      @NonNull android.widget.ImageView btnEmbedShare,
      @NonNull android.widget.ImageView btnEmbedSms,
      @NonNull android.widget.ImageView btnEmbedTwitter,
      @NonNull android.widget.ImageView btnEmbedWhatsapp,
      @NonNull android.widget.TextView copyLinkText,
      @NonNull android.widget.TextView embedPageLink) {
    this.rootView = rootView;
    this.btnEmbedCardViewCopy = btnEmbedCardViewCopy;
    this.btnEmbedClose = btnEmbedClose;
    this.btnEmbedCopy = btnEmbedCopy;
    this.btnEmbedEmail = btnEmbedEmail;
    this.btnEmbedFacebook = btnEmbedFacebook;
    this.btnEmbedShare = btnEmbedShare;
    this.btnEmbedSms = btnEmbedSms;
    this.btnEmbedTwitter = btnEmbedTwitter;
    this.btnEmbedWhatsapp = btnEmbedWhatsapp;
    this.copyLinkText = copyLinkText;
    this.embedPageLink = embedPageLink;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateEmbedHtmlAlertBoxLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflateEmbedHtmlAlertBoxLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with false so bind receives the layout root rather than the parent.
    // The root is attached afterwards only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.inflate_embed_html_alert_box_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateEmbedHtmlAlertBoxLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id holds the current lookup so a break leaves it on the first missing view. For example, if
    // btn_embed_sms is absent, the message ends in com.torrafen:id/btn_embed_sms and the later
    // Twitter, WhatsApp and text lookups are skipped.
    missingId: {
      id = R.id.btn_embed_card_view_copy;
      androidx.cardview.widget.CardView btnEmbedCardViewCopy = rootView.findViewById(id);
      if (btnEmbedCardViewCopy == null) {
        break missingId;
      }

      id = R.id.btn_embed_close;
      android.widget.ImageView btnEmbedClose = rootView.findViewById(id);
      if (btnEmbedClose == null) {
        break missingId;
      }

      id = R.id.btn_embed_copy;
      android.widget.LinearLayout btnEmbedCopy = rootView.findViewById(id);
      if (btnEmbedCopy == null) {
        break missingId;
      }

      id = R.id.btn_embed_email;
      android.widget.ImageView btnEmbedEmail = rootView.findViewById(id);
      if (btnEmbedEmail == null) {
        break missingId;
      }

      id = R.id.btn_embed_facebook;
      android.widget.ImageView btnEmbedFacebook = rootView.findViewById(id);
      if (btnEmbedFacebook == null) {
        break missingId;
      }

      id = R.id.btn_embed_share;
      android.widget.ImageView btnEmbedShare = rootView.findViewById(id);
      if (btnEmbedShare == null) {
        break missingId;
      }

      id = R.id.btn_embed_sms;
      android.widget.ImageView btnEmbedSms = rootView.findViewById(id);
      if (btnEmbedSms == null) {
        break missingId;
      }

      id = R.id.btn_embed_twitter;
      android.widget.ImageView btnEmbedTwitter = rootView.findViewById(id);
      if (btnEmbedTwitter == null) {
        break missingId;
      }

      id = R.id.btn_embed_whatsapp;
      android.widget.ImageView btnEmbedWhatsapp = rootView.findViewById(id);
      if (btnEmbedWhatsapp == null) {
        break missingId;
      }

      id = R.id.copy_link_text;
      android.widget.TextView copyLinkText = rootView.findViewById(id);
      if (copyLinkText == null) {
        break missingId;
      }

      id = R.id.embed_page_link;
      android.widget.TextView embedPageLink = rootView.findViewById(id);
      if (embedPageLink == null) {
        break missingId;
      }

      // Reached only once all eleven views exist. The LinearLayout cast then still requires the
      // layout's root to be a LinearLayout, or it throws ClassCastException.
      return new InflateEmbedHtmlAlertBoxLayoutBinding((android.widget.LinearLayout) rootView, btnEmbedCardViewCopy, btnEmbedClose, btnEmbedCopy, btnEmbedEmail, btnEmbedFacebook, btnEmbedShare, btnEmbedSms, btnEmbedTwitter, btnEmbedWhatsapp, copyLinkText, embedPageLink);
    }
    // The id is turned into its package:type/entry name so the NullPointerException names the
    // missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
