/*
 * Binds the form-sharing layout's views to typed fields. inflate builds the tree and passes its
 * root to bind. bind first resolves twenty-six required children in order and throws on the first
 * one missing. It then looks up ten further views with no check, so those fields may be null. The
 * root itself serves as both rootView and containerSuccessScreen, and each call yields a new
 * holder tied to one view tree.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Fields fall into two groups: those marked NonNull, which bind guarantees by throwing, and the
 * unannotated ones, which can hold null.
 */
public final class LayoutInflateNewShareFormBinding implements ViewBinding {
  /**
   * The layout's top LinearLayout; getRoot returns it, and the same object is also stored as
   * containerSuccessScreen.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnFormCollectResponses;

  @NonNull
  public final CardView btnFormCollectResponsesRoot;

  @NonNull
  public final ImageView btnFormShareExit;

  @NonNull
  public final LinearLayout btnFormSuccessCopy;

  @NonNull
  public final ImageView btnFormSuccessEmail;

  @NonNull
  public final ImageView btnFormSuccessFacebook;

  @NonNull
  public final ImageView btnFormSuccessShare;

  @NonNull
  public final ImageView btnFormSuccessSms;

  @NonNull
  public final ImageView btnFormSuccessTwitter;

  @NonNull
  public final LinearLayout btnFormSuccessView;

  @NonNull
  public final ImageView btnFormSuccessWhatsapp;

  @NonNull
  public final CardView cardViewCopy;

  /**
   * Not a separate child: bind assigns the root view itself, so this field and getRoot() refer to
   * one object, and changing its visibility affects the whole tree.
   */
  @NonNull
  public final LinearLayout containerSuccessScreen;

  @NonNull
  public final TorraFenTextView copyLinkText;

  @NonNull
  public final ImageView imgFavCircle;

  @NonNull
  public final ImageView imgFormControlHeaderImage;

  @NonNull
  public final ImageView imgInflateMenuIcon;

  @NonNull
  public final RelativeLayout layoutContainerFormControlToolbar;

  @NonNull
  public final TorraFenBoldTextView newText;

  @NonNull
  public final TorraFenTextView pageLink;

  @NonNull
  public final LinearLayout shareQr;

  @NonNull
  public final LinearLayout showCollaborate;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TorraFenBoldTextView txtFormControlTitle;

  @NonNull
  public final TorraFenTextView txtFormShareTitle;

  @NonNull
  public final TorraFenTextView txtInflateMenuTitle;

  @NonNull
  public final TorraFenTextView txtView;

  /**
   * From here on the fields come from unchecked lookups; each is null when the inflated layout has
   * no view with that id, so every use needs a null test first.
   */
  public final android.view.View shareToolbar;

  public final android.view.View showEmbedHtml;

  public final android.view.View shareLinkWithPasscode;

  public final android.view.View shareLinkWithPasscodeParent;

  public final android.view.View btnFormShareWithoutPasscode;

  public final android.view.View btnFormShareWithoutPasscodeParent;

  public final android.view.View btnFormSuccessInstagram;

  public final android.view.View btnFormSuccessInstagramParent;

  public final android.view.View sharePasscodeCopy;

  /**
   * The only optional field typed narrower than View; bind's assignment casts to TextView, so a
   * view with that id but another type throws ClassCastException instead of yielding null.
   */
  public final android.widget.TextView sharePasswordTextView;

  /**
   * Private, so instances come only from bind; it stores each reference as given and checks
   * nothing, including the ten that may be null.
   */
  private LayoutInflateNewShareFormBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnFormCollectResponses,
      @NonNull CardView btnFormCollectResponsesRoot, @NonNull ImageView btnFormShareExit,
      @NonNull LinearLayout btnFormSuccessCopy, @NonNull ImageView btnFormSuccessEmail,
      @NonNull ImageView btnFormSuccessFacebook, @NonNull ImageView btnFormSuccessShare,
      @NonNull ImageView btnFormSuccessSms, @NonNull ImageView btnFormSuccessTwitter,
      @NonNull LinearLayout btnFormSuccessView, @NonNull ImageView btnFormSuccessWhatsapp,
      @NonNull CardView cardViewCopy, @NonNull LinearLayout containerSuccessScreen,
      @NonNull TorraFenTextView copyLinkText, @NonNull ImageView imgFavCircle,
      @NonNull ImageView imgFormControlHeaderImage, @NonNull ImageView imgInflateMenuIcon,
      @NonNull RelativeLayout layoutContainerFormControlToolbar,
      @NonNull TorraFenBoldTextView newText, @NonNull TorraFenTextView pageLink,
      @NonNull LinearLayout shareQr, @NonNull LinearLayout showCollaborate,
      @NonNull LinearLayout textContainer, @NonNull TorraFenBoldTextView txtFormControlTitle,
      @NonNull TorraFenTextView txtFormShareTitle,
      @NonNull TorraFenTextView txtInflateMenuTitle, @NonNull TorraFenTextView txtView,
      android.view.View shareToolbar,
      android.view.View showEmbedHtml,
      android.view.View shareLinkWithPasscode,
      android.view.View shareLinkWithPasscodeParent,
      android.view.View btnFormShareWithoutPasscode,
      android.view.View btnFormShareWithoutPasscodeParent,
      android.view.View btnFormSuccessInstagram,
      android.view.View btnFormSuccessInstagramParent,
      android.view.View sharePasscodeCopy,
      android.widget.TextView sharePasswordTextView) {
    this.rootView = rootView;
    this.btnFormCollectResponses = btnFormCollectResponses;
    this.btnFormCollectResponsesRoot = btnFormCollectResponsesRoot;
    this.btnFormShareExit = btnFormShareExit;
    this.btnFormSuccessCopy = btnFormSuccessCopy;
    this.btnFormSuccessEmail = btnFormSuccessEmail;
    this.btnFormSuccessFacebook = btnFormSuccessFacebook;
    this.btnFormSuccessShare = btnFormSuccessShare;
    this.btnFormSuccessSms = btnFormSuccessSms;
    this.btnFormSuccessTwitter = btnFormSuccessTwitter;
    this.btnFormSuccessView = btnFormSuccessView;
    this.btnFormSuccessWhatsapp = btnFormSuccessWhatsapp;
    this.cardViewCopy = cardViewCopy;
    this.containerSuccessScreen = containerSuccessScreen;
    this.copyLinkText = copyLinkText;
    this.imgFavCircle = imgFavCircle;
    this.imgFormControlHeaderImage = imgFormControlHeaderImage;
    this.imgInflateMenuIcon = imgInflateMenuIcon;
    this.layoutContainerFormControlToolbar = layoutContainerFormControlToolbar;
    this.newText = newText;
    this.pageLink = pageLink;
    this.shareQr = shareQr;
    this.showCollaborate = showCollaborate;
    this.textContainer = textContainer;
    this.txtFormControlTitle = txtFormControlTitle;
    this.txtFormShareTitle = txtFormShareTitle;
    this.txtInflateMenuTitle = txtInflateMenuTitle;
    this.txtView = txtView;
    this.shareToolbar = shareToolbar;
    this.showEmbedHtml = showEmbedHtml;
    this.shareLinkWithPasscode = shareLinkWithPasscode;
    this.shareLinkWithPasscodeParent = shareLinkWithPasscodeParent;
    this.btnFormShareWithoutPasscode = btnFormShareWithoutPasscode;
    this.btnFormShareWithoutPasscodeParent = btnFormShareWithoutPasscodeParent;
    this.btnFormSuccessInstagram = btnFormSuccessInstagram;
    this.btnFormSuccessInstagramParent = btnFormSuccessInstagramParent;
    this.sharePasscodeCopy = sharePasscodeCopy;
    this.sharePasswordTextView = sharePasswordTextView;
  }

  /**
   * Returns the LinearLayout root, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateNewShareFormBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateNewShareFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false: a non-null parent then only supplies layout params,
    // and the returned view is the layout's own root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.layout_inflate_new_share_form, parent, false);
    // Attaching by hand happens after inflation and before bind; passing true with a null parent
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree containing these ids, whether freshly inflated or already shown;
   * findViewById searches rootView and all its descendants.
   */
  @NonNull
  public static LayoutInflateNewShareFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The required ids are tried in the order written; with btn_form_share_exit and txt_view
      // both absent, the break happens with id set to R.id.btn_form_share_exit, the earlier of the
      // two.
      id = R.id.btn_form_collect_responses;
      LinearLayout btnFormCollectResponses = rootView.findViewById(id);
      if (btnFormCollectResponses == null) {
        break missingId;
      }

      id = R.id.btn_form_collect_responses_root;
      CardView btnFormCollectResponsesRoot = rootView.findViewById(id);
      if (btnFormCollectResponsesRoot == null) {
        break missingId;
      }

      id = R.id.btn_form_share_exit;
      ImageView btnFormShareExit = rootView.findViewById(id);
      if (btnFormShareExit == null) {
        break missingId;
      }

      id = R.id.btn_form_success_copy;
      LinearLayout btnFormSuccessCopy = rootView.findViewById(id);
      if (btnFormSuccessCopy == null) {
        break missingId;
      }

      id = R.id.btn_form_success_email;
      ImageView btnFormSuccessEmail = rootView.findViewById(id);
      if (btnFormSuccessEmail == null) {
        break missingId;
      }

      id = R.id.btn_form_success_facebook;
      ImageView btnFormSuccessFacebook = rootView.findViewById(id);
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
      LinearLayout btnFormSuccessView = rootView.findViewById(id);
      if (btnFormSuccessView == null) {
        break missingId;
      }

      id = R.id.btn_form_success_whatsapp;
      ImageView btnFormSuccessWhatsapp = rootView.findViewById(id);
      if (btnFormSuccessWhatsapp == null) {
        break missingId;
      }

      id = R.id.cardViewCopy;
      CardView cardViewCopy = rootView.findViewById(id);
      if (cardViewCopy == null) {
        break missingId;
      }

      // This cast runs in the middle of the required checks, so a root that is not a LinearLayout
      // fails here with ClassCastException even if a later required id is also missing; id is left
      // unchanged because no lookup is done.
      LinearLayout containerSuccessScreen = (LinearLayout) rootView;

      id = R.id.copyLinkText;
      TorraFenTextView copyLinkText = rootView.findViewById(id);
      if (copyLinkText == null) {
        break missingId;
      }

      id = R.id.img_fav_circle;
      ImageView imgFavCircle = rootView.findViewById(id);
      if (imgFavCircle == null) {
        break missingId;
      }

      id = R.id.img_form_control_header_image;
      ImageView imgFormControlHeaderImage = rootView.findViewById(id);
      if (imgFormControlHeaderImage == null) {
        break missingId;
      }

      id = R.id.img_inflate_menu_icon;
      ImageView imgInflateMenuIcon = rootView.findViewById(id);
      if (imgInflateMenuIcon == null) {
        break missingId;
      }

      id = R.id.layout_container_form_control_toolbar;
      RelativeLayout layoutContainerFormControlToolbar = rootView.findViewById(id);
      if (layoutContainerFormControlToolbar == null) {
        break missingId;
      }

      id = R.id.new_text;
      TorraFenBoldTextView newText = rootView.findViewById(id);
      if (newText == null) {
        break missingId;
      }

      id = R.id.pageLink;
      TorraFenTextView pageLink = rootView.findViewById(id);
      if (pageLink == null) {
        break missingId;
      }

      id = R.id.share_qr;
      LinearLayout shareQr = rootView.findViewById(id);
      if (shareQr == null) {
        break missingId;
      }

      id = R.id.show_collaborate;
      LinearLayout showCollaborate = rootView.findViewById(id);
      if (showCollaborate == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.txt_form_control_title;
      TorraFenBoldTextView txtFormControlTitle = rootView.findViewById(id);
      if (txtFormControlTitle == null) {
        break missingId;
      }

      id = R.id.txt_form_share_title;
      TorraFenTextView txtFormShareTitle = rootView.findViewById(id);
      if (txtFormShareTitle == null) {
        break missingId;
      }

      id = R.id.txt_inflate_menu_title;
      TorraFenTextView txtInflateMenuTitle = rootView.findViewById(id);
      if (txtInflateMenuTitle == null) {
        break missingId;
      }

      // Last required check; past it every NonNull field has a value.
      id = R.id.txt_view;
      TorraFenTextView txtView = rootView.findViewById(id);
      if (txtView == null) {
        break missingId;
      }

      // Reached only when all required views exist; these ten lookups never break out, so a
      // missing id leaves its field null and binding still succeeds.
      android.view.View shareToolbar = rootView.findViewById(R.id.share_toolbar);
      android.view.View showEmbedHtml = rootView.findViewById(R.id.show_embed_html);
      android.view.View shareLinkWithPasscode = rootView.findViewById(R.id.share_link_with_passcode);
      // Each option view and its parent are looked up independently, so either can be null while
      // the other is present.
      android.view.View shareLinkWithPasscodeParent = rootView.findViewById(R.id.share_link_with_passcode_parent);
      android.view.View btnFormShareWithoutPasscode = rootView.findViewById(R.id.btn_form_share_without_passcode);
      android.view.View btnFormShareWithoutPasscodeParent = rootView.findViewById(R.id.btn_form_share_without_passcode_parent);
      android.view.View btnFormSuccessInstagram = rootView.findViewById(R.id.btn_form_success_instagram);
      android.view.View btnFormSuccessInstagramParent = rootView.findViewById(R.id.btn_form_success_instagram_parent);
      android.view.View sharePasscodeCopy = rootView.findViewById(R.id.share_passcode_copy);
      android.widget.TextView sharePasswordTextView = rootView.findViewById(R.id.share_password_text_view);
      // Arguments must match the constructor's parameter order; many neighbours share a type, such
      // as the ImageView parameters and the trailing View ones, and a swap would compile but bind
      // the wrong views.
      return new LayoutInflateNewShareFormBinding((LinearLayout) rootView, btnFormCollectResponses,
          btnFormCollectResponsesRoot, btnFormShareExit, btnFormSuccessCopy, btnFormSuccessEmail,
          btnFormSuccessFacebook, btnFormSuccessShare, btnFormSuccessSms, btnFormSuccessTwitter,
          btnFormSuccessView, btnFormSuccessWhatsapp, cardViewCopy, containerSuccessScreen,
          copyLinkText, imgFavCircle, imgFormControlHeaderImage, imgInflateMenuIcon,
          layoutContainerFormControlToolbar, newText, pageLink, shareQr, showCollaborate,
          textContainer, txtFormControlTitle, txtFormShareTitle, txtInflateMenuTitle, txtView, shareToolbar, showEmbedHtml, shareLinkWithPasscode, shareLinkWithPasscodeParent, btnFormShareWithoutPasscode, btnFormShareWithoutPasscodeParent, btnFormSuccessInstagram, btnFormSuccessInstagramParent, sharePasscodeCopy, sharePasswordTextView);
    }
    // Only reached through a break, so id names a required view; getResourceName turns it into the
    // full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of a partial binding being returned, so callers
    // never get a binding with a required field set to null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
