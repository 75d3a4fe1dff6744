/*
 * Binds the summary_inflate layout, whose root is a CardView, to typed references for its question
 * title, response count, answer container, attachment and spreadsheet icons and the other views
 * listed as fields. Callers either inflate the layout through one of the inflate overloads or hand
 * an already inflated view to bind. Both paths end in bind, which looks up each child by id and
 * only then calls the private constructor. A binding therefore exists only when every listed child
 * was found, so all public fields are non-null for its whole lifetime. The first child that cannot
 * be found stops the lookup and raises an exception naming that view's resource id.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class SummaryInflateBinding implements ViewBinding {
  /**
   * Root of the inflated layout. getRoot returns it, and responseHolder refers to the same
   * CardView object, because bind takes both from the view it was given.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout answerContainer;

  @NonNull
  public final ImageView attachmentVideoIcon;

  @NonNull
  public final TorraFenTextView button;

  @NonNull
  public final ConstraintLayout constraintResponseCount;

  @NonNull
  public final ImageView dropDownIcon;

  @NonNull
  public final TorraFenTextView formStatusResponseScreen;

  @NonNull
  public final LinearLayout formStatusResponseScreenParent;

  @NonNull
  public final ConstraintLayout imageAttachmentContainer;

  @NonNull
  public final ImageView imageViewDown;

  @NonNull
  public final ImageView imageViewErrorSpreadSheet;

  @NonNull
  public final ImageView imageViewSpreadSheet;

  @NonNull
  public final ImageView imgFormItemAttachmentLink;

  @NonNull
  public final ImageView imgFormItemAttachmentWebLinkPreview;

  @NonNull
  public final LinearLayout linearLayoutAttachmentWebContainer;

  @NonNull
  public final ConstraintLayout questionRoot;

  @NonNull
  public final TorraFenTextView questionTitle;

  /**
   * This is the root itself, not a child. bind assigns it by casting the root, so changing its
   * visibility or padding acts on the whole card.
   */
  @NonNull
  public final CardView responseHolder;

  @NonNull
  public final TorraFenBoldTextView responsesCount;

  @NonNull
  public final TorraFenTextView skippedText;

  @NonNull
  public final TorraFenTextView torraFenTextView13;

  @NonNull
  public final TorraFenTextView txtAttachmentWebDescription;

  @NonNull
  public final TorraFenTextView txtAttachmentWebLink;

  @NonNull
  public final TorraFenTextView txtAttachmentWebTitle;

  /**
   * Only bind calls this, and only after every lookup succeeded. It stores the references without
   * further checks, so passing a null here would break the non-null promise of the fields.
   */
  private SummaryInflateBinding(@NonNull CardView rootView, @NonNull LinearLayout answerContainer,
      @NonNull ImageView attachmentVideoIcon, @NonNull TorraFenTextView button,
      @NonNull ConstraintLayout constraintResponseCount, @NonNull ImageView dropDownIcon,
      @NonNull TorraFenTextView formStatusResponseScreen,
      @NonNull LinearLayout formStatusResponseScreenParent,
      @NonNull ConstraintLayout imageAttachmentContainer, @NonNull ImageView imageViewDown,
      @NonNull ImageView imageViewErrorSpreadSheet, @NonNull ImageView imageViewSpreadSheet,
      @NonNull ImageView imgFormItemAttachmentLink,
      @NonNull ImageView imgFormItemAttachmentWebLinkPreview,
      @NonNull LinearLayout linearLayoutAttachmentWebContainer,
      @NonNull ConstraintLayout questionRoot, @NonNull TorraFenTextView questionTitle,
      @NonNull CardView responseHolder, @NonNull TorraFenBoldTextView responsesCount,
      @NonNull TorraFenTextView skippedText, @NonNull TorraFenTextView torraFenTextView13,
      @NonNull TorraFenTextView txtAttachmentWebDescription,
      @NonNull TorraFenTextView txtAttachmentWebLink,
      @NonNull TorraFenTextView txtAttachmentWebTitle) {
    this.rootView = rootView;
    this.answerContainer = answerContainer;
    this.attachmentVideoIcon = attachmentVideoIcon;
    this.button = button;
    this.constraintResponseCount = constraintResponseCount;
    this.dropDownIcon = dropDownIcon;
    this.formStatusResponseScreen = formStatusResponseScreen;
    this.formStatusResponseScreenParent = formStatusResponseScreenParent;
    this.imageAttachmentContainer = imageAttachmentContainer;
    this.imageViewDown = imageViewDown;
    this.imageViewErrorSpreadSheet = imageViewErrorSpreadSheet;
    this.imageViewSpreadSheet = imageViewSpreadSheet;
    this.imgFormItemAttachmentLink = imgFormItemAttachmentLink;
    this.imgFormItemAttachmentWebLinkPreview = imgFormItemAttachmentWebLinkPreview;
    this.linearLayoutAttachmentWebContainer = linearLayoutAttachmentWebContainer;
    this.questionRoot = questionRoot;
    this.questionTitle = questionTitle;
    this.responseHolder = responseHolder;
    this.responsesCount = responsesCount;
    this.skippedText = skippedText;
    this.torraFenTextView13 = torraFenTextView13;
    this.txtAttachmentWebDescription = txtAttachmentWebDescription;
    this.txtAttachmentWebLink = txtAttachmentWebLink;
    this.txtAttachmentWebTitle = txtAttachmentWebTitle;
  }

  /**
   * Returns the CardView given to bind, typed as CardView rather than View so callers need no
   * cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against any container
   * and the view stays detached until the caller places it.
   */
  @NonNull
  public static SummaryInflateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root. With true it
    // would return the parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.summary_inflate, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryInflateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    // Lookups run in a fixed order, and each one assigns id before searching, so after a break id
    // holds exactly the id that failed. Example: if answer_container and attachment_video_icon are
    // found but button is missing, id is R.id.button when control reaches the throw, and no later
    // view is looked up.
    missingId: {
      id = R.id.answer_container;
      // findChildViewById searches only the descendants of rootView and returns null when none has
      // the id. That null is the only signal for a missing view.
      LinearLayout answerContainer = ViewBindings.findChildViewById(rootView, id);
      if (answerContainer == null) {
        break missingId;
      }

      id = R.id.attachment_video_icon;
      ImageView attachmentVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentVideoIcon == null) {
        break missingId;
      }

      id = R.id.button;
      TorraFenTextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.constraintResponseCount;
      ConstraintLayout constraintResponseCount = ViewBindings.findChildViewById(rootView, id);
      if (constraintResponseCount == null) {
        break missingId;
      }

      id = R.id.drop_down_icon;
      ImageView dropDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropDownIcon == null) {
        break missingId;
      }

      id = R.id.form_status_response_screen;
      TorraFenTextView formStatusResponseScreen = ViewBindings.findChildViewById(rootView, id);
      if (formStatusResponseScreen == null) {
        break missingId;
      }

      id = R.id.form_status_response_screen_parent;
      LinearLayout formStatusResponseScreenParent = ViewBindings.findChildViewById(rootView, id);
      if (formStatusResponseScreenParent == null) {
        break missingId;
      }

      id = R.id.image_attachment_container;
      ConstraintLayout imageAttachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageAttachmentContainer == null) {
        break missingId;
      }

      id = R.id.imageViewDown;
      ImageView imageViewDown = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDown == null) {
        break missingId;
      }

      id = R.id.imageViewErrorSpreadSheet;
      ImageView imageViewErrorSpreadSheet = ViewBindings.findChildViewById(rootView, id);
      if (imageViewErrorSpreadSheet == null) {
        break missingId;
      }

      id = R.id.imageViewSpreadSheet;
      ImageView imageViewSpreadSheet = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSpreadSheet == null) {
        break missingId;
      }

      id = R.id.img_form_item_attachment_link;
      ImageView imgFormItemAttachmentLink = ViewBindings.findChildViewById(rootView, id);
      if (imgFormItemAttachmentLink == null) {
        break missingId;
      }

      id = R.id.img_form_item_attachment_web_link_preview;
      ImageView imgFormItemAttachmentWebLinkPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgFormItemAttachmentWebLinkPreview == null) {
        break missingId;
      }

      id = R.id.linear_layout_attachment_web_container;
      LinearLayout linearLayoutAttachmentWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAttachmentWebContainer == null) {
        break missingId;
      }

      id = R.id.questionRoot;
      ConstraintLayout questionRoot = ViewBindings.findChildViewById(rootView, id);
      if (questionRoot == null) {
        break missingId;
      }

      id = R.id.question_title;
      TorraFenTextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      // There is no lookup for this one, because the root itself is cast to CardView. A root of
      // another type fails here with a ClassCastException rather than the missing-view exception.
      CardView responseHolder = (CardView) rootView;

      id = R.id.responsesCount;
      TorraFenBoldTextView responsesCount = ViewBindings.findChildViewById(rootView, id);
      if (responsesCount == null) {
        break missingId;
      }

      id = R.id.skipped_text;
      TorraFenTextView skippedText = ViewBindings.findChildViewById(rootView, id);
      if (skippedText == null) {
        break missingId;
      }

      id = R.id.torraFenTextView13;
      TorraFenTextView torraFenTextView13 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTextView13 == null) {
        break missingId;
      }

      id = R.id.txt_attachment_web_description;
      TorraFenTextView txtAttachmentWebDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtAttachmentWebDescription == null) {
        break missingId;
      }

      id = R.id.txt_attachment_web_link;
      TorraFenTextView txtAttachmentWebLink = ViewBindings.findChildViewById(rootView, id);
      if (txtAttachmentWebLink == null) {
        break missingId;
      }

      id = R.id.txt_attachment_web_title;
      TorraFenTextView txtAttachmentWebTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtAttachmentWebTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast once more for the private
      // rootView field, which is the same object as responseHolder.
      return new SummaryInflateBinding((CardView) rootView, answerContainer, attachmentVideoIcon,
          button, constraintResponseCount, dropDownIcon, formStatusResponseScreen,
          formStatusResponseScreenParent, imageAttachmentContainer, imageViewDown,
          imageViewErrorSpreadSheet, imageViewSpreadSheet, imgFormItemAttachmentLink,
          imgFormItemAttachmentWebLinkPreview, linearLayoutAttachmentWebContainer, questionRoot,
          questionTitle, responseHolder, responsesCount, skippedText, torraFenTextView13,
          txtAttachmentWebDescription, txtAttachmentWebLink, txtAttachmentWebTitle);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null. A missing view always ends here with a NullPointerException
    // carrying that name, so a caller binding a view of a different layout must be ready to catch
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
