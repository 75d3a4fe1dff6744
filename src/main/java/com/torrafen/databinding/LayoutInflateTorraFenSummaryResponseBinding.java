/*
 * Binds a CardView-rooted layout of question titles, responses, images and status text. Each
 * inflate path ends in bind, which looks up children one id at a time and throws a
 * NullPointerException naming the first id not found. The root is used twice: as the private
 * rootView returned by getRoot, and as the public responseHolder field. Lookups mix findViewById,
 * which also checks the root itself, with ViewBindings.findChildViewById, which checks only the
 * root's descendants.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenSummaryResponseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgLongPressSelection;

  @NonNull
  public final LinearLayout layoutFormResponses1;

  @NonNull
  public final LinearLayout layoutFormResponses2;

  /**
   * Not a child view: bind sets it to the root itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final CardView responseHolder;

  @NonNull
  public final TorraFenTextView txtFormQuestionTitle1;

  @NonNull
  public final TorraFenTextView txtFormQuestionTitle2;

  @NonNull
  public final TorraFenTextView txtFormResponse1;

  @NonNull
  public final TorraFenTextView txtFormResponse2;

  @NonNull
  public final TorraFenTextView txtResponseSubmitTime;

  /**
   * Spelled with its full platform name, but it is the same ImageView class as the imported one
   * used for imgLongPressSelection.
   */
  @NonNull
  public final android.widget.ImageView imageViewResponse1;

  @NonNull
  public final android.widget.ImageView imageViewResponse2;

  /**
   * Typed as the platform TextView, so any TextView subclass found under this id is accepted.
   */
  @NonNull
  public final android.widget.TextView userInfoResponse;

  /**
   * responseHolder is a separate parameter, but bind passes the root for it, so rootView and
   * responseHolder always refer to one object.
   */
  private LayoutInflateTorraFenSummaryResponseBinding(@NonNull CardView rootView,
      @NonNull ImageView imgLongPressSelection, @NonNull LinearLayout layoutFormResponses1,
      @NonNull LinearLayout layoutFormResponses2, @NonNull CardView responseHolder,
      @NonNull TorraFenTextView txtFormQuestionTitle1,
      @NonNull TorraFenTextView txtFormQuestionTitle2,
      @NonNull TorraFenTextView txtFormResponse1,
      @NonNull TorraFenTextView txtFormResponse2,
      @NonNull TorraFenTextView txtResponseSubmitTime, @NonNull android.widget.ImageView imageViewResponse1, @NonNull android.widget.ImageView imageViewResponse2, @NonNull android.widget.TextView userInfoResponse) {
    this.rootView = rootView;
    this.imgLongPressSelection = imgLongPressSelection;
    this.layoutFormResponses1 = layoutFormResponses1;
    this.layoutFormResponses2 = layoutFormResponses2;
    this.responseHolder = responseHolder;
    this.txtFormQuestionTitle1 = txtFormQuestionTitle1;
    this.txtFormQuestionTitle2 = txtFormQuestionTitle2;
    this.txtFormResponse1 = txtFormResponse1;
    this.txtFormResponse2 = txtFormResponse2;
    this.txtResponseSubmitTime = txtResponseSubmitTime;
    this.imageViewResponse1 = imageViewResponse1;
    this.imageViewResponse2 = imageViewResponse2;
    this.userInfoResponse = userInfoResponse;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenSummaryResponseBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorraFenSummaryResponseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_summary_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenSummaryResponseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // findViewById checks the root as well as its descendants, so these lookups would also match
      // the card itself if it carried the id.
      id = R.id.img_long_press_selection;
      ImageView imgLongPressSelection = rootView.findViewById(id);
      if (imgLongPressSelection == null) {
        break missingId;
      }

      id = R.id.layout_form_responses1;
      LinearLayout layoutFormResponses1 = rootView.findViewById(id);
      if (layoutFormResponses1 == null) {
        break missingId;
      }

      id = R.id.layout_form_responses2;
      LinearLayout layoutFormResponses2 = rootView.findViewById(id);
      if (layoutFormResponses2 == null) {
        break missingId;
      }

      // No lookup and no change to id: the root is cast directly, so a root that is not a CardView
      // throws ClassCastException here, before the later lookups run.
      CardView responseHolder = (CardView) rootView;

      id = R.id.txt_form_question_title1;
      TorraFenTextView txtFormQuestionTitle1 = rootView.findViewById(id);
      if (txtFormQuestionTitle1 == null) {
        break missingId;
      }

      id = R.id.txt_form_question_title2;
      TorraFenTextView txtFormQuestionTitle2 = rootView.findViewById(id);
      if (txtFormQuestionTitle2 == null) {
        break missingId;
      }

      id = R.id.txt_form_response1;
      TorraFenTextView txtFormResponse1 = rootView.findViewById(id);
      if (txtFormResponse1 == null) {
        break missingId;
      }

      id = R.id.txt_form_response2;
      TorraFenTextView txtFormResponse2 = rootView.findViewById(id);
      if (txtFormResponse2 == null) {
        break missingId;
      }

      id = R.id.txt_response_submit_time;
      TorraFenTextView txtResponseSubmitTime = rootView.findViewById(id);
      if (txtResponseSubmitTime == null) {
        break missingId;
      }

      id = R.id.image_view_response1;
      // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup; otherwise it
      // searches the root's children and skips the root itself. A miss breaks out like the lookups
      // above.
      android.widget.ImageView imageViewResponse1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewResponse1 == null) {
        break missingId;
      }

      id = R.id.image_view_response2;

      android.widget.ImageView imageViewResponse2 = ViewBindings.findChildViewById(rootView, id);

      if (imageViewResponse2 == null) {

        break missingId;

      }


      // Final lookup; if image_view_response2 is present but this id is not, the error names
      // user_info_response.
      id = R.id.user_info_response;


      android.widget.TextView userInfoResponse = ViewBindings.findChildViewById(rootView, id);


      if (userInfoResponse == null) {


        break missingId;


      }



      // The root is cast again for the rootView parameter; since the earlier CardView cast
      // succeeded, this one cannot fail.
      return new LayoutInflateTorraFenSummaryResponseBinding((CardView) rootView,
          imgLongPressSelection, layoutFormResponses1, layoutFormResponses2, responseHolder,
          txtFormQuestionTitle1, txtFormQuestionTitle2, txtFormResponse1, txtFormResponse2,
          txtResponseSubmitTime, imageViewResponse1, imageViewResponse2, userInfoResponse);
    }
    // Reached only through a break, with id holding the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
