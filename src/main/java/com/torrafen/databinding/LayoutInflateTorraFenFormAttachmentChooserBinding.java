/*
 * Binds a chooser layout with three LinearLayout buttons for image, video and website attachments
 * under a LinearLayout root. Either inflate overload creates the hierarchy and passes it to bind.
 * bind resolves the three buttons by ID in order and throws with the first missing one's resource
 * name, so a returned binding never holds a null field.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

public final class LayoutInflateTorraFenFormAttachmentChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAttachmentFormItemImage;

  @NonNull
  public final LinearLayout btnAttachmentFormItemVideo;

  @NonNull
  public final LinearLayout btnAttachmentFormItemWebsite;

  private LayoutInflateTorraFenFormAttachmentChooserBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAttachmentFormItemImage,
      @NonNull LinearLayout btnAttachmentFormItemVideo,
      @NonNull LinearLayout btnAttachmentFormItemWebsite) {
    this.rootView = rootView;
    this.btnAttachmentFormItemImage = btnAttachmentFormItemImage;
    this.btnAttachmentFormItemVideo = btnAttachmentFormItemVideo;
    this.btnAttachmentFormItemWebsite = btnAttachmentFormItemWebsite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenFormAttachmentChooserBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and so no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenFormAttachmentChooserBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach set to false so that, when attachToParent is true, addView attaches
    // the view exactly once. A null parent in that case throws at addView.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_attachment_chooser,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormAttachmentChooserBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return with id set to the failed lookup. For example, if only the
    // website button is absent, the image and video lookups succeed and the message names
    // btn_attachment_form_item_website.
    missingId: {
      id = R.id.btn_attachment_form_item_image;
      LinearLayout btnAttachmentFormItemImage = rootView.findViewById(id);
      if (btnAttachmentFormItemImage == null) {
        break missingId;
      }

      id = R.id.btn_attachment_form_item_video;
      LinearLayout btnAttachmentFormItemVideo = rootView.findViewById(id);
      if (btnAttachmentFormItemVideo == null) {
        break missingId;
      }

      id = R.id.btn_attachment_form_item_website;
      LinearLayout btnAttachmentFormItemWebsite = rootView.findViewById(id);
      if (btnAttachmentFormItemWebsite == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; otherwise this throws
      // ClassCastException.
      return new LayoutInflateTorraFenFormAttachmentChooserBinding((LinearLayout) rootView,
          btnAttachmentFormItemImage, btnAttachmentFormItemVideo, btnAttachmentFormItemWebsite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
