/*
 * Binds the views of the layout_attachment_container layout to typed fields under a RelativeLayout
 * root. inflate builds the layout and hands its root to bind, and bind can also be used on a root
 * the caller already has. bind requires ten views found by id and throws a NullPointerException
 * naming the first one absent. It fills the eleventh view field, linearLayoutAttachmentContainer,
 * with the root itself and does not look it up.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutAttachmentContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgFormItemAttachmentClose;

  @NonNull
  public final ImageView imgFormItemAttachmentLink;

  @NonNull
  public final ImageView imgFormItemAttachmentVideoIcon;

  @NonNull
  public final ImageView imgFormItemAttachmentWebLinkPreview;

  /**
   * This field is not found by id. bind stores the root cast to RelativeLayout here, so it always
   * equals getRoot().
   */
  @NonNull
  public final RelativeLayout linearLayoutAttachmentContainer;

  @NonNull
  public final LinearLayout linearLayoutAttachmentWebContainer;

  @NonNull
  public final ProgressBar progressCircularFormItemAttachment;

  /**
   * This is looked up by its own id, so it is a separate view from the root unless the root itself
   * carries that id.
   */
  @NonNull
  public final RelativeLayout relativeFormItemAttachmentParent;

  @NonNull
  public final TorraFenTextView txtAttachmentWebDescription;

  @NonNull
  public final TorraFenTextView txtAttachmentWebLink;

  @NonNull
  public final TorraFenTextView txtAttachmentWebTitle;

  /**
   * The constructor is private, so instances come only from bind. Its arguments arrive already
   * checked for null, apart from the root, which comes from the caller.
   */
  private LayoutAttachmentContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgFormItemAttachmentClose, @NonNull ImageView imgFormItemAttachmentLink,
      @NonNull ImageView imgFormItemAttachmentVideoIcon,
      @NonNull ImageView imgFormItemAttachmentWebLinkPreview,
      @NonNull RelativeLayout linearLayoutAttachmentContainer,
      @NonNull LinearLayout linearLayoutAttachmentWebContainer,
      @NonNull ProgressBar progressCircularFormItemAttachment,
      @NonNull RelativeLayout relativeFormItemAttachmentParent,
      @NonNull TorraFenTextView txtAttachmentWebDescription,
      @NonNull TorraFenTextView txtAttachmentWebLink,
      @NonNull TorraFenTextView txtAttachmentWebTitle) {
    this.rootView = rootView;
    this.imgFormItemAttachmentClose = imgFormItemAttachmentClose;
    this.imgFormItemAttachmentLink = imgFormItemAttachmentLink;
    this.imgFormItemAttachmentVideoIcon = imgFormItemAttachmentVideoIcon;
    this.imgFormItemAttachmentWebLinkPreview = imgFormItemAttachmentWebLinkPreview;
    this.linearLayoutAttachmentContainer = linearLayoutAttachmentContainer;
    this.linearLayoutAttachmentWebContainer = linearLayoutAttachmentWebContainer;
    this.progressCircularFormItemAttachment = progressCircularFormItemAttachment;
    this.relativeFormItemAttachmentParent = relativeFormItemAttachmentParent;
    this.txtAttachmentWebDescription = txtAttachmentWebDescription;
    this.txtAttachmentWebLink = txtAttachmentWebLink;
    this.txtAttachmentWebTitle = txtAttachmentWebTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root stays detached and its layout_* attributes are not
   * turned into LayoutParams.
   */
  @NonNull
  public static LayoutAttachmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root, which bind needs, rather
    // than the parent. Attaching happens afterwards by addView.
    View root = inflater.inflate(R.layout.layout_attachment_container, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that holds these ids and does not inflate. The root must be a
   * RelativeLayout, and each found view must match its variable's type, or the cast throws
   * ClassCastException.
   */
  @NonNull
  public static LayoutAttachmentContainerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // id changes before each lookup, so a break carries the id of the first view in this order
      // that came back null.
      id = R.id.img_form_item_attachment_close;
      ImageView imgFormItemAttachmentClose = rootView.findViewById(id);
      if (imgFormItemAttachmentClose == null) {
        break missingId;
      }

      id = R.id.img_form_item_attachment_link;
      ImageView imgFormItemAttachmentLink = rootView.findViewById(id);
      if (imgFormItemAttachmentLink == null) {
        break missingId;
      }

      id = R.id.img_form_item_attachment_video_icon;
      ImageView imgFormItemAttachmentVideoIcon = rootView.findViewById(id);
      if (imgFormItemAttachmentVideoIcon == null) {
        break missingId;
      }

      id = R.id.img_form_item_attachment_web_link_preview;
      ImageView imgFormItemAttachmentWebLinkPreview = rootView.findViewById(id);
      if (imgFormItemAttachmentWebLinkPreview == null) {
        break missingId;
      }

      // This step needs no lookup and no null check. It only fails, with ClassCastException, if
      // the root is not a RelativeLayout, and it runs only after the four image checks above pass.
      RelativeLayout linearLayoutAttachmentContainer = (RelativeLayout) rootView;

      id = R.id.linear_layout_attachment_web_container;
      LinearLayout linearLayoutAttachmentWebContainer = rootView.findViewById(id);
      if (linearLayoutAttachmentWebContainer == null) {
        break missingId;
      }

      id = R.id.progress_circular_form_item_attachment;
      ProgressBar progressCircularFormItemAttachment = rootView.findViewById(id);
      if (progressCircularFormItemAttachment == null) {
        break missingId;
      }

      id = R.id.relative_form_item_attachment_parent;
      RelativeLayout relativeFormItemAttachmentParent = rootView.findViewById(id);
      if (relativeFormItemAttachmentParent == null) {
        break missingId;
      }

      id = R.id.txt_attachment_web_description;
      TorraFenTextView txtAttachmentWebDescription = rootView.findViewById(id);
      if (txtAttachmentWebDescription == null) {
        break missingId;
      }

      id = R.id.txt_attachment_web_link;
      TorraFenTextView txtAttachmentWebLink = rootView.findViewById(id);
      if (txtAttachmentWebLink == null) {
        break missingId;
      }

      id = R.id.txt_attachment_web_title;
      TorraFenTextView txtAttachmentWebTitle = rootView.findViewById(id);
      if (txtAttachmentWebTitle == null) {
        break missingId;
      }

      // The root is cast a second time here to fill rootView. The arguments must keep the
      // constructor's order, because many neighbours share the ImageView or TorraFenTextView type,
      // and a swap would compile but bind the wrong views.
      return new LayoutAttachmentContainerBinding((RelativeLayout) rootView,
          imgFormItemAttachmentClose, imgFormItemAttachmentLink, imgFormItemAttachmentVideoIcon,
          imgFormItemAttachmentWebLinkPreview, linearLayoutAttachmentContainer,
          linearLayoutAttachmentWebContainer, progressCircularFormItemAttachment,
          relativeFormItemAttachmentParent, txtAttachmentWebDescription, txtAttachmentWebLink,
          txtAttachmentWebTitle);
    }
    // Reached only after a break. getResourceName turns the numeric id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout without a required view fail when it is bound, rather than later
    // at a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
