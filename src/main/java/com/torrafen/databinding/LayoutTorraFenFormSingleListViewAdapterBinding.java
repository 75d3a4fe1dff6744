/*
 * Binds the views of one list-item layout whose root is a CardView and exposes them as final
 * fields: images, two containers and several text views. A caller can use inflate, which builds
 * the layout and passes the new root to bind. A caller can also call bind directly on a view
 * already inflated from this layout. bind looks up each child by id in a fixed order and stops at
 * the first one absent, so a constructed instance has every field non-null. The class keeps no
 * other state.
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

/**
 * Only bind creates instances, since the constructor is private. Callers read the fields directly
 * to reach the row's child views.
 */
public final class LayoutTorraFenFormSingleListViewAdapterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgGridImage;

  @NonNull
  public final ImageView imgLongPressSelection;

  @NonNull
  public final ImageView imgPublishedStatusIcon;

  @NonNull
  public final ImageView imgShareCollab;

  @NonNull
  public final LinearLayout layoutGridTextContainer;

  @NonNull
  public final LinearLayout linearLayoutQuizPublishedStatusContainer;

  @NonNull
  public final TorraFenTextView txtGridNewResponse;

  @NonNull
  public final TorraFenTextView txtGridSubTitle;

  @NonNull
  public final TorraFenTextView txtGridTitle;

  @NonNull
  public final TorraFenTextView txtPublishStatus;

  @NonNull
  public final TorraFenTextView txtTorraFenFormAvailability;

  @NonNull
  public final TorraFenTextView txtTorraFenFormStatus;

  /**
   * Only this field is typed as the platform TextView rather than TorraFenTextView. bind also
   * finds it with a different lookup, one that skips the root view itself.
   */
  @NonNull
  public final android.widget.TextView txtTorraFenFormDraft;

  /**
   * Stores the references as given; bind has already rejected every missing view before this runs.
   */
  private LayoutTorraFenFormSingleListViewAdapterBinding(@NonNull CardView rootView,
      @NonNull ImageView imgGridImage, @NonNull ImageView imgLongPressSelection,
      @NonNull ImageView imgPublishedStatusIcon, @NonNull ImageView imgShareCollab,
      @NonNull LinearLayout layoutGridTextContainer,
      @NonNull LinearLayout linearLayoutQuizPublishedStatusContainer,
      @NonNull TorraFenTextView txtGridNewResponse, @NonNull TorraFenTextView txtGridSubTitle,
      @NonNull TorraFenTextView txtGridTitle, @NonNull TorraFenTextView txtPublishStatus,
      @NonNull TorraFenTextView txtTorraFenFormAvailability,
      @NonNull TorraFenTextView txtTorraFenFormStatus, @NonNull android.widget.TextView txtTorraFenFormDraft) {
    this.rootView = rootView;
    this.imgGridImage = imgGridImage;
    this.imgLongPressSelection = imgLongPressSelection;
    this.imgPublishedStatusIcon = imgPublishedStatusIcon;
    this.imgShareCollab = imgShareCollab;
    this.layoutGridTextContainer = layoutGridTextContainer;
    this.linearLayoutQuizPublishedStatusContainer = linearLayoutQuizPublishedStatusContainer;
    this.txtGridNewResponse = txtGridNewResponse;
    this.txtGridSubTitle = txtGridSubTitle;
    this.txtGridTitle = txtGridTitle;
    this.txtPublishStatus = txtPublishStatus;
    this.txtTorraFenFormAvailability = txtTorraFenFormAvailability;
    this.txtTorraFenFormStatus = txtTorraFenFormStatus;
    this.txtTorraFenFormDraft = txtTorraFenFormDraft;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the root gets no layout params from a parent; same as
   * inflate(inflater, null, false).
   */
  @NonNull
  public static LayoutTorraFenFormSingleListViewAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static LayoutTorraFenFormSingleListViewAdapterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, because with true the inflater would
    // return the parent instead of the layout root. bind needs the layout root, and a non-null
    // parent still lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.layout_survey_heart_form_single_list_view_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout, such as a reused list row. It throws
   * NullPointerException naming the first id that is absent, in lookup order. For example, if
   * img_long_press_selection is missing, the message ends with that resource name and the later
   * ids are never checked.
   */
  @NonNull
  public static LayoutTorraFenFormSingleListViewAdapterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor. Control
    // falls through to the error report with id still holding the failing lookup.
    missingId: {
      id = R.id.img_grid_image;
      ImageView imgGridImage = rootView.findViewById(id);
      if (imgGridImage == null) {
        break missingId;
      }

      id = R.id.img_long_press_selection;
      ImageView imgLongPressSelection = rootView.findViewById(id);
      if (imgLongPressSelection == null) {
        break missingId;
      }

      id = R.id.img_published_status_icon;
      ImageView imgPublishedStatusIcon = rootView.findViewById(id);
      if (imgPublishedStatusIcon == null) {
        break missingId;
      }

      id = R.id.img_share_collab;
      ImageView imgShareCollab = rootView.findViewById(id);
      if (imgShareCollab == null) {
        break missingId;
      }

      id = R.id.layout_grid_text_container;
      LinearLayout layoutGridTextContainer = rootView.findViewById(id);
      if (layoutGridTextContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout_quiz_published_status_container;
      LinearLayout linearLayoutQuizPublishedStatusContainer = rootView.findViewById(id);
      if (linearLayoutQuizPublishedStatusContainer == null) {
        break missingId;
      }

      id = R.id.txt_grid_new_response;
      TorraFenTextView txtGridNewResponse = rootView.findViewById(id);
      if (txtGridNewResponse == null) {
        break missingId;
      }

      id = R.id.txt_grid_sub_title;
      TorraFenTextView txtGridSubTitle = rootView.findViewById(id);
      if (txtGridSubTitle == null) {
        break missingId;
      }

      id = R.id.txt_grid_title;
      TorraFenTextView txtGridTitle = rootView.findViewById(id);
      if (txtGridTitle == null) {
        break missingId;
      }

      id = R.id.txt_publish_status;
      TorraFenTextView txtPublishStatus = rootView.findViewById(id);
      if (txtPublishStatus == null) {
        break missingId;
      }

      id = R.id.txt_survey_heart_form_availability;
      TorraFenTextView txtTorraFenFormAvailability = rootView.findViewById(id);
      if (txtTorraFenFormAvailability == null) {
        break missingId;
      }

      id = R.id.txt_survey_heart_form_status;
      TorraFenTextView txtTorraFenFormStatus = rootView.findViewById(id);
      if (txtTorraFenFormStatus == null) {
        break missingId;
      }

      id = R.id.txt_torra_fen_form_draft;
      // findChildViewById searches the root's descendants but not the root itself, and returns
      // null when the root is not a ViewGroup.
      android.widget.TextView txtTorraFenFormDraft = ViewBindings.findChildViewById(rootView, id);
      if (txtTorraFenFormDraft == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a CardView, for
      // example a root from another layout.
      return new LayoutTorraFenFormSingleListViewAdapterBinding((CardView) rootView, imgGridImage,
          imgLongPressSelection, imgPublishedStatusIcon, imgShareCollab, layoutGridTextContainer,
          linearLayoutQuizPublishedStatusContainer, txtGridNewResponse, txtGridSubTitle, txtGridTitle,
          txtPublishStatus, txtTorraFenFormAvailability, txtTorraFenFormStatus, txtTorraFenFormDraft);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
