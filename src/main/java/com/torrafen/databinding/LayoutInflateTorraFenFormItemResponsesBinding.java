/*
 * Wraps an inflated response-item layout whose root is a LinearLayout and gives callers typed,
 * final references to its views. It has twelve public view fields, and one of them is the root
 * itself. Both inflate overloads load the layout and hand its root to bind. bind resolves every
 * view by ID in a fixed order and throws NullPointerException naming the first ID it cannot find,
 * so a binding object is never built with a null field. Callers read the public fields afterwards;
 * nothing here reassigns them.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenFormItemResponsesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView. bind casts the root itself rather than looking up a child, so
   * anything done to this view affects the whole item.
   */
  @NonNull
  public final LinearLayout individualCard;

  @NonNull
  public final TorraFenTextView txtInflateItemResponse;

  @NonNull
  public final TorraFenTextView txtInflateItemTitle;

  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.widget.TextView responseQuestionDescriptionForms;

  @NonNull
  public final android.widget.ImageView attachmentVideoIcon;

  @NonNull
  public final android.widget.ImageView imgFormItemAttachmentLink;

  @NonNull
  public final android.widget.ImageView imgFormItemAttachmentWebLinkPreview;

  @NonNull
  public final android.widget.LinearLayout linearLayoutAttachmentWebContainer;

  @NonNull
  public final android.widget.TextView txtAttachmentWebTitle;

  @NonNull
  public final android.widget.TextView txtAttachmentWebDescription;

  @NonNull
  public final android.widget.TextView txtAttachmentWebLink;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private LayoutInflateTorraFenFormItemResponsesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout individualCard, @NonNull TorraFenTextView txtInflateItemResponse,
      @NonNull TorraFenTextView txtInflateItemTitle, @NonNull android.widget.ImageView imageView, @NonNull android.widget.TextView responseQuestionDescriptionForms, @NonNull android.widget.ImageView attachmentVideoIcon, @NonNull android.widget.ImageView imgFormItemAttachmentLink, @NonNull android.widget.ImageView imgFormItemAttachmentWebLinkPreview, @NonNull android.widget.LinearLayout linearLayoutAttachmentWebContainer, @NonNull android.widget.TextView txtAttachmentWebTitle, @NonNull android.widget.TextView txtAttachmentWebDescription, @NonNull android.widget.TextView txtAttachmentWebLink) {
    this.rootView = rootView;
    this.individualCard = individualCard;
    this.txtInflateItemResponse = txtInflateItemResponse;
    this.txtInflateItemTitle = txtInflateItemTitle;
    this.imageView = imageView;
    this.responseQuestionDescriptionForms = responseQuestionDescriptionForms;
    this.attachmentVideoIcon = attachmentVideoIcon;
    this.imgFormItemAttachmentLink = imgFormItemAttachmentLink;
    this.imgFormItemAttachmentWebLinkPreview = imgFormItemAttachmentWebLinkPreview;
    this.linearLayoutAttachmentWebContainer = linearLayoutAttachmentWebContainer;
    this.txtAttachmentWebTitle = txtAttachmentWebTitle;
    this.txtAttachmentWebDescription = txtAttachmentWebDescription;
    this.txtAttachmentWebLink = txtAttachmentWebLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from XML are not turned into layout
   * params until the caller adds the view to a container.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemResponsesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the call returns the layout root rather than parent, which
   * is what bind needs; parent only supplies layout params. The root is then added by hand when
   * attachToParent is true, and in that case parent must be non-null or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemResponsesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_item_responses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormItemResponsesBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // Labeled block: any failed lookup breaks out to the code after it, with id still holding the
    // ID that failed, and the exception message reports that ID.
    missingId: {
      // The root doubles as individualCard. A root that is not a LinearLayout throws
      // ClassCastException here, before any lookup runs.
      LinearLayout individualCard = (LinearLayout) rootView;

      // id is set before each lookup so that a break always leaves it pointing at the view that
      // was not found.
      id = R.id.txt_inflate_item_response;
      TorraFenTextView txtInflateItemResponse = rootView.findViewById(id);
      if (txtInflateItemResponse == null) {
        break missingId;
      }

      id = R.id.txt_inflate_item_title;
      TorraFenTextView txtInflateItemTitle = rootView.findViewById(id);
      if (txtInflateItemTitle == null) {
        break missingId;
      }

      id = R.id.imageView;

      // From here on, lookups go through ViewBindings.findChildViewById instead of
      // rootView.findViewById. That helper searches the root's children, so an ID carried by the
      // root itself would not be found by these lookups.
      android.widget.ImageView imageView = ViewBindings.findChildViewById(rootView, id);

      if (imageView == null) {

        break missingId;

      }


      id = R.id.response_question_description_forms;


      android.widget.TextView responseQuestionDescriptionForms = ViewBindings.findChildViewById(rootView, id);


      if (responseQuestionDescriptionForms == null) {


        break missingId;


      }



      id = R.id.attachment_video_icon;



      android.widget.ImageView attachmentVideoIcon = ViewBindings.findChildViewById(rootView, id);



      if (attachmentVideoIcon == null) {



        break missingId;



      }




      id = R.id.img_form_item_attachment_link;




      android.widget.ImageView imgFormItemAttachmentLink = ViewBindings.findChildViewById(rootView, id);




      if (imgFormItemAttachmentLink == null) {




        break missingId;




      }





      id = R.id.img_form_item_attachment_web_link_preview;





      android.widget.ImageView imgFormItemAttachmentWebLinkPreview = ViewBindings.findChildViewById(rootView, id);





      if (imgFormItemAttachmentWebLinkPreview == null) {





        break missingId;





      }






      id = R.id.linear_layout_attachment_web_container;






      android.widget.LinearLayout linearLayoutAttachmentWebContainer = ViewBindings.findChildViewById(rootView, id);






      if (linearLayoutAttachmentWebContainer == null) {






        break missingId;






      }







      id = R.id.txt_attachment_web_title;







      android.widget.TextView txtAttachmentWebTitle = ViewBindings.findChildViewById(rootView, id);







      if (txtAttachmentWebTitle == null) {







        break missingId;







      }








      id = R.id.txt_attachment_web_description;








      android.widget.TextView txtAttachmentWebDescription = ViewBindings.findChildViewById(rootView, id);








      if (txtAttachmentWebDescription == null) {








        break missingId;








      }









      id = R.id.txt_attachment_web_link;









      android.widget.TextView txtAttachmentWebLink = ViewBindings.findChildViewById(rootView, id);









      if (txtAttachmentWebLink == null) {









        break missingId;









      }










      // Reached only when all eleven lookups succeed. The root is passed twice: once as the
      // private rootView and once as individualCard.
      return new LayoutInflateTorraFenFormItemResponsesBinding((LinearLayout) rootView,
          individualCard, txtInflateItemResponse, txtInflateItemTitle, imageView, responseQuestionDescriptionForms, attachmentVideoIcon, imgFormItemAttachmentLink, imgFormItemAttachmentWebLinkPreview, linearLayoutAttachmentWebContainer, txtAttachmentWebTitle, txtAttachmentWebDescription, txtAttachmentWebLink);
    }
    // getResourceName turns the int ID into its full package:type/entry name, for example
    // com.torrafen:id/txt_inflate_item_title when the title view is absent, so the message names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at bind time, rather than leaving a null field that would fail later at
    // first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
