/*
 * Binds the share screen layout: a LinearLayout root holding buttons to collect responses, exit,
 * copy, view and share to several targets, plus title and link text views. inflate loads the
 * layout and passes the root to bind. bind looks up thirteen views by ID in declaration order,
 * stops at the first one not found, and throws NullPointerException with its resource name. The
 * private constructor is called only after all thirteen lookups succeed, so every public field is
 * non-null once a binding exists.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Holds typed references to the views of layout_inflate_survey_heart_form_share. The field types
 * mix TorraFenTextView, ImageView and one plain TextView. containerSuccessScreen is the root
 * itself.
 */
public final class LayoutInflateTorraFenFormShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TorraFenTextView btnFormCollectResponses;

  @NonNull
  public final ImageView btnFormShareExit;

  @NonNull
  public final TorraFenTextView btnFormSuccessCopy;

  @NonNull
  public final ImageView btnFormSuccessEmail;

  /**
   * The generic findViewById result is cast to TextView at assignment. The view under this ID must
   * therefore be a TextView or a subclass, or bind throws ClassCastException.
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
  public final TorraFenTextView btnFormSuccessView;

  @NonNull
  public final ImageView btnFormSuccessWhatsapp;

  @NonNull
  public final LinearLayout containerSuccessScreen;

  @NonNull
  public final TorraFenTextView txtFormShareTitle;

  @NonNull
  public final TorraFenTextView txtShareLinkTitle;

  @NonNull
  public final TorraFenTextView txtViewFormLink;

  private LayoutInflateTorraFenFormShareBinding(@NonNull LinearLayout rootView,
      @NonNull TorraFenTextView btnFormCollectResponses, @NonNull ImageView btnFormShareExit,
      @NonNull TorraFenTextView btnFormSuccessCopy, @NonNull ImageView btnFormSuccessEmail,
      @NonNull TextView btnFormSuccessFacebook, @NonNull ImageView btnFormSuccessShare,
      @NonNull ImageView btnFormSuccessSms, @NonNull ImageView btnFormSuccessTwitter,
      @NonNull TorraFenTextView btnFormSuccessView, @NonNull ImageView btnFormSuccessWhatsapp,
      @NonNull LinearLayout containerSuccessScreen, @NonNull TorraFenTextView txtFormShareTitle,
      @NonNull TorraFenTextView txtShareLinkTitle, @NonNull TorraFenTextView txtViewFormLink) {
    this.rootView = rootView;
    this.btnFormCollectResponses = btnFormCollectResponses;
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
    this.txtShareLinkTitle = txtShareLinkTitle;
    this.txtViewFormLink = txtViewFormLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied as layout params until the
   * caller adds it to a container.
   */
  @NonNull
  public static LayoutInflateTorraFenFormShareBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot false makes inflate return the layout root, which bind needs. Attaching
   * afterwards with addView requires parent to be non-null whenever attachToParent is true.
   */
  @NonNull
  public static LayoutInflateTorraFenFormShareBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormShareBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_form_collect_responses;
      TorraFenTextView btnFormCollectResponses = rootView.findViewById(id);
      if (btnFormCollectResponses == null) {
        break missingId;
      }

      id = R.id.btn_form_share_exit;
      // The result is cast to the declared type on assignment, so a view of another class under
      // this ID throws ClassCastException rather than the missing-view error.
      ImageView btnFormShareExit = rootView.findViewById(id);
      if (btnFormShareExit == null) {
        break missingId;
      }

      id = R.id.btn_form_success_copy;
      TorraFenTextView btnFormSuccessCopy = rootView.findViewById(id);
      if (btnFormSuccessCopy == null) {
        break missingId;
      }

      id = R.id.btn_form_success_email;
      ImageView btnFormSuccessEmail = rootView.findViewById(id);
      if (btnFormSuccessEmail == null) {
        break missingId;
      }

      id = R.id.btn_form_success_facebook;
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
      TorraFenTextView btnFormSuccessView = rootView.findViewById(id);
      if (btnFormSuccessView == null) {
        break missingId;
      }

      id = R.id.btn_form_success_whatsapp;
      ImageView btnFormSuccessWhatsapp = rootView.findViewById(id);
      if (btnFormSuccessWhatsapp == null) {
        break missingId;
      }

      // The cast sits between lookups. A missing ID among the ten views above is reported before a
      // wrong root type would be, while a missing ID among the three below is reported only if
      // this cast succeeds.
      LinearLayout containerSuccessScreen = (LinearLayout) rootView;

      id = R.id.txt_form_share_title;
      TorraFenTextView txtFormShareTitle = rootView.findViewById(id);
      if (txtFormShareTitle == null) {
        break missingId;
      }

      id = R.id.txt_share_link_title;
      TorraFenTextView txtShareLinkTitle = rootView.findViewById(id);
      if (txtShareLinkTitle == null) {
        break missingId;
      }

      id = R.id.txt_view_form_link;
      TorraFenTextView txtViewFormLink = rootView.findViewById(id);
      if (txtViewFormLink == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as containerSuccessScreen. This second cast
      // cannot fail, since the same cast already succeeded above.
      return new LayoutInflateTorraFenFormShareBinding((LinearLayout) rootView,
          btnFormCollectResponses, btnFormShareExit, btnFormSuccessCopy, btnFormSuccessEmail,
          btnFormSuccessFacebook, btnFormSuccessShare, btnFormSuccessSms, btnFormSuccessTwitter,
          btnFormSuccessView, btnFormSuccessWhatsapp, containerSuccessScreen, txtFormShareTitle,
          txtShareLinkTitle, txtViewFormLink);
    }
    // id holds the last ID assigned, for example btn_form_success_sms's if that is the first view
    // absent. getResourceName turns it into the package:id/name string appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
