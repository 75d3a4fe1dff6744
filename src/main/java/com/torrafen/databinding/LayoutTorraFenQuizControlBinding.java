/*
 * Binds the views of the quiz control layout to typed final fields, so callers reach each view
 * without repeated lookups. Callers either go through inflate, which builds the layout and then
 * calls bind, or pass an already inflated root straight to bind. bind looks up each required child
 * by id in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException that names that id. When every view is present, bind passes them all to the
 * private constructor. The root must be a RelativeLayout, and the collaborate child gets its own
 * nested binding.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutTorraFenQuizControlBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as layoutFormControlContainer, because bind casts
   * the one root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnFormCollaborate;

  @NonNull
  public final LinearLayout btnFormDelete;

  @NonNull
  public final LinearLayout btnFormDuplicate;

  @NonNull
  public final LinearLayout btnFormEdit;

  @NonNull
  public final LinearLayout btnFormFavourite;

  @NonNull
  public final LinearLayout btnFormLiveResponses;

  @NonNull
  public final TorraFenTextView btnFormOfflineResponsesSync;

  @NonNull
  public final ImageView btnFormOptionBack;

  @NonNull
  public final LinearLayout btnFormPreview;

  @NonNull
  public final LinearLayout btnFormResponses;

  @NonNull
  public final LinearLayout btnFormSetting;

  @NonNull
  public final LinearLayout btnFormShare;

  @NonNull
  public final LinearLayout btnLeaveCollaboration;

  @NonNull
  public final TorraFenTextView deleteText;

  @NonNull
  public final TorraFenTextView editText;

  @NonNull
  public final TorraFenTextView favouriteText;

  @NonNull
  public final ImageView imgFavCircle;

  @NonNull
  public final ImageView imgFavourite;

  @NonNull
  public final ImageView imgFormControlHeaderImage;

  /**
   * Holds a nested binding, not a view. Its bind runs on the child with id layout_collaborate, so
   * a view missing inside that child is reported by the nested binding's own bind.
   */
  @NonNull
  public final LayoutFormControlCollaborateBinding layoutCollaborate;

  @NonNull
  public final RelativeLayout layoutContainerFormControlToolbar;

  /**
   * Not found by id: bind fills it with the root view itself, cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layoutFormControlContainer;

  @NonNull
  public final LinearLayout status;

  @NonNull
  public final SwitchCompat switchFormControlStatus;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final AppBarLayout toolBarContainer;

  @NonNull
  public final TorraFenTextView txtFormControlSubTitle;

  @NonNull
  public final TorraFenBoldTextView txtFormControlTitle;

  @NonNull
  public final TorraFenTextView txtFormResponseCount;

  /**
   * Typed as plain View, so any view class carrying this id passes the lookup; anything beyond
   * View methods needs a cast.
   */
  @NonNull
  public final View txtFormResponseCountNewNotification;

  @NonNull
  public final TorraFenTextView txtFormStatus;

  @NonNull
  public final View viewFormCollaborate;

  @NonNull
  public final View viewFormEdit;

  @NonNull
  public final View viewFormFavourite;

  @NonNull
  public final View viewQuizSettings;

  @NonNull
  public final View viewStatus;

  /**
   * The constructor is private, so instances come only from bind, which passes a non-null argument
   * for every field.
   */
  private LayoutTorraFenQuizControlBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnFormCollaborate, @NonNull LinearLayout btnFormDelete,
      @NonNull LinearLayout btnFormDuplicate, @NonNull LinearLayout btnFormEdit,
      @NonNull LinearLayout btnFormFavourite, @NonNull LinearLayout btnFormLiveResponses,
      @NonNull TorraFenTextView btnFormOfflineResponsesSync,
      @NonNull ImageView btnFormOptionBack, @NonNull LinearLayout btnFormPreview,
      @NonNull LinearLayout btnFormResponses, @NonNull LinearLayout btnFormSetting,
      @NonNull LinearLayout btnFormShare, @NonNull LinearLayout btnLeaveCollaboration,
      @NonNull TorraFenTextView deleteText, @NonNull TorraFenTextView editText,
      @NonNull TorraFenTextView favouriteText, @NonNull ImageView imgFavCircle,
      @NonNull ImageView imgFavourite, @NonNull ImageView imgFormControlHeaderImage,
      @NonNull LayoutFormControlCollaborateBinding layoutCollaborate,
      @NonNull RelativeLayout layoutContainerFormControlToolbar,
      @NonNull RelativeLayout layoutFormControlContainer, @NonNull LinearLayout status,
      @NonNull SwitchCompat switchFormControlStatus, @NonNull LinearLayout textContainer,
      @NonNull AppBarLayout toolBarContainer, @NonNull TorraFenTextView txtFormControlSubTitle,
      @NonNull TorraFenBoldTextView txtFormControlTitle,
      @NonNull TorraFenTextView txtFormResponseCount,
      @NonNull View txtFormResponseCountNewNotification, @NonNull TorraFenTextView txtFormStatus,
      @NonNull View viewFormCollaborate, @NonNull View viewFormEdit,
      @NonNull View viewFormFavourite, @NonNull View viewQuizSettings, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.btnFormCollaborate = btnFormCollaborate;
    this.btnFormDelete = btnFormDelete;
    this.btnFormDuplicate = btnFormDuplicate;
    this.btnFormEdit = btnFormEdit;
    this.btnFormFavourite = btnFormFavourite;
    this.btnFormLiveResponses = btnFormLiveResponses;
    this.btnFormOfflineResponsesSync = btnFormOfflineResponsesSync;
    this.btnFormOptionBack = btnFormOptionBack;
    this.btnFormPreview = btnFormPreview;
    this.btnFormResponses = btnFormResponses;
    this.btnFormSetting = btnFormSetting;
    this.btnFormShare = btnFormShare;
    this.btnLeaveCollaboration = btnLeaveCollaboration;
    this.deleteText = deleteText;
    this.editText = editText;
    this.favouriteText = favouriteText;
    this.imgFavCircle = imgFavCircle;
    this.imgFavourite = imgFavourite;
    this.imgFormControlHeaderImage = imgFormControlHeaderImage;
    this.layoutCollaborate = layoutCollaborate;
    this.layoutContainerFormControlToolbar = layoutContainerFormControlToolbar;
    this.layoutFormControlContainer = layoutFormControlContainer;
    this.status = status;
    this.switchFormControlStatus = switchFormControlStatus;
    this.textContainer = textContainer;
    this.toolBarContainer = toolBarContainer;
    this.txtFormControlSubTitle = txtFormControlSubTitle;
    this.txtFormControlTitle = txtFormControlTitle;
    this.txtFormResponseCount = txtFormResponseCount;
    this.txtFormResponseCountNewNotification = txtFormResponseCountNewNotification;
    this.txtFormStatus = txtFormStatus;
    this.viewFormCollaborate = viewFormCollaborate;
    this.viewFormEdit = viewFormEdit;
    this.viewFormFavourite = viewFormFavourite;
    this.viewQuizSettings = viewQuizSettings;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. LayoutInflater then ignores the layout_ attributes on the XML root,
   * because it has no parent to build LayoutParams from.
   */
  @NonNull
  public static LayoutTorraFenQuizControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used to build LayoutParams even when attachToParent is false. It must be non-null
   * when attachToParent is true, or parent.addView throws a NullPointerException.
   */
  @NonNull
  public static LayoutTorraFenQuizControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand keeps root as the layout's
    // own root. When asked to attach, LayoutInflater.inflate returns the parent instead, which
    // bind would then search and cast.
    View root = inflater.inflate(R.layout.layout_survey_heart_quiz_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree that contains these ids. Searches run with findViewById, so a matching
   * id anywhere below the root counts, not only among direct children.
   */
  @NonNull
  public static LayoutTorraFenQuizControlBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // The labeled block is left either by the return at its end or by a break. After a break,
    // control reaches the lookup below with id set to the lookup that failed. For example, if
    // btn_form_delete is absent, id holds R.id.btn_form_delete and the collaborate button already
    // found is discarded.
    missingId: {
      // Lookups run in a fixed order, and only the first absent id is reported. If several views
      // are missing, fixing the reported one can bring the next to light.
      id = R.id.btn_form_collaborate;
      LinearLayout btnFormCollaborate = rootView.findViewById(id);
      if (btnFormCollaborate == null) {
        break missingId;
      }

      id = R.id.btn_form_delete;
      LinearLayout btnFormDelete = rootView.findViewById(id);
      if (btnFormDelete == null) {
        break missingId;
      }

      id = R.id.btn_form_duplicate;
      LinearLayout btnFormDuplicate = rootView.findViewById(id);
      if (btnFormDuplicate == null) {
        break missingId;
      }

      id = R.id.btn_form_edit;
      LinearLayout btnFormEdit = rootView.findViewById(id);
      if (btnFormEdit == null) {
        break missingId;
      }

      id = R.id.btn_form_favourite;
      LinearLayout btnFormFavourite = rootView.findViewById(id);
      if (btnFormFavourite == null) {
        break missingId;
      }

      id = R.id.btn_form_live_responses;
      LinearLayout btnFormLiveResponses = rootView.findViewById(id);
      if (btnFormLiveResponses == null) {
        break missingId;
      }

      id = R.id.btn_form_offline_responses_sync;
      TorraFenTextView btnFormOfflineResponsesSync = rootView.findViewById(id);
      if (btnFormOfflineResponsesSync == null) {
        break missingId;
      }

      id = R.id.btn_form_option_back;
      ImageView btnFormOptionBack = rootView.findViewById(id);
      if (btnFormOptionBack == null) {
        break missingId;
      }

      id = R.id.btn_form_preview;
      LinearLayout btnFormPreview = rootView.findViewById(id);
      if (btnFormPreview == null) {
        break missingId;
      }

      id = R.id.btn_form_responses;
      LinearLayout btnFormResponses = rootView.findViewById(id);
      if (btnFormResponses == null) {
        break missingId;
      }

      id = R.id.btn_form_setting;
      LinearLayout btnFormSetting = rootView.findViewById(id);
      if (btnFormSetting == null) {
        break missingId;
      }

      id = R.id.btn_form_share;
      LinearLayout btnFormShare = rootView.findViewById(id);
      if (btnFormShare == null) {
        break missingId;
      }

      id = R.id.btn_leave_collaboration;
      LinearLayout btnLeaveCollaboration = rootView.findViewById(id);
      if (btnLeaveCollaboration == null) {
        break missingId;
      }

      id = R.id.delete_text;
      TorraFenTextView deleteText = rootView.findViewById(id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.edit_text;
      TorraFenTextView editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.favourite_text;
      TorraFenTextView favouriteText = rootView.findViewById(id);
      if (favouriteText == null) {
        break missingId;
      }

      id = R.id.img_fav_circle;
      ImageView imgFavCircle = rootView.findViewById(id);
      if (imgFavCircle == null) {
        break missingId;
      }

      id = R.id.img_favourite;
      ImageView imgFavourite = rootView.findViewById(id);
      if (imgFavourite == null) {
        break missingId;
      }

      id = R.id.img_form_control_header_image;
      ImageView imgFormControlHeaderImage = rootView.findViewById(id);
      if (imgFormControlHeaderImage == null) {
        break missingId;
      }

      id = R.id.layout_collaborate;
      View layoutCollaborate = rootView.findViewById(id);
      if (layoutCollaborate == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups. If a view inside layoutCollaborate is
      // missing, that binding's exception propagates and the remaining lookups here never run.
      LayoutFormControlCollaborateBinding binding_layoutCollaborate = LayoutFormControlCollaborateBinding.bind(layoutCollaborate);

      id = R.id.layout_container_form_control_toolbar;
      RelativeLayout layoutContainerFormControlToolbar = rootView.findViewById(id);
      if (layoutContainerFormControlToolbar == null) {
        break missingId;
      }

      // A direct cast with no id check. A root that is not a RelativeLayout fails here with a
      // ClassCastException, not with the missing-view message.
      RelativeLayout layoutFormControlContainer = (RelativeLayout) rootView;

      id = R.id.status;
      LinearLayout status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.switch_form_control_status;
      SwitchCompat switchFormControlStatus = rootView.findViewById(id);
      if (switchFormControlStatus == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.tool_bar_container;
      AppBarLayout toolBarContainer = rootView.findViewById(id);
      if (toolBarContainer == null) {
        break missingId;
      }

      id = R.id.txt_form_control_sub_title;
      TorraFenTextView txtFormControlSubTitle = rootView.findViewById(id);
      if (txtFormControlSubTitle == null) {
        break missingId;
      }

      id = R.id.txt_form_control_title;
      TorraFenBoldTextView txtFormControlTitle = rootView.findViewById(id);
      if (txtFormControlTitle == null) {
        break missingId;
      }

      id = R.id.txt_form_response_count;
      TorraFenTextView txtFormResponseCount = rootView.findViewById(id);
      if (txtFormResponseCount == null) {
        break missingId;
      }

      id = R.id.txt_form_response_count_new_notification;
      View txtFormResponseCountNewNotification = rootView.findViewById(id);
      if (txtFormResponseCountNewNotification == null) {
        break missingId;
      }

      id = R.id.txt_form_status;
      TorraFenTextView txtFormStatus = rootView.findViewById(id);
      if (txtFormStatus == null) {
        break missingId;
      }

      id = R.id.view_form_collaborate;
      View viewFormCollaborate = rootView.findViewById(id);
      if (viewFormCollaborate == null) {
        break missingId;
      }

      id = R.id.view_form_edit;
      View viewFormEdit = rootView.findViewById(id);
      if (viewFormEdit == null) {
        break missingId;
      }

      id = R.id.view_form_favourite;
      View viewFormFavourite = rootView.findViewById(id);
      if (viewFormFavourite == null) {
        break missingId;
      }

      id = R.id.view_quiz_settings;
      View viewQuizSettings = rootView.findViewById(id);
      if (viewQuizSettings == null) {
        break missingId;
      }

      id = R.id.viewStatus;
      View viewStatus = rootView.findViewById(id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no argument is null. The root is cast again
      // for the rootView field.
      return new LayoutTorraFenQuizControlBinding((RelativeLayout) rootView, btnFormCollaborate,
          btnFormDelete, btnFormDuplicate, btnFormEdit, btnFormFavourite, btnFormLiveResponses,
          btnFormOfflineResponsesSync, btnFormOptionBack, btnFormPreview, btnFormResponses,
          btnFormSetting, btnFormShare, btnLeaveCollaboration, deleteText, editText, favouriteText,
          imgFavCircle, imgFavourite, imgFormControlHeaderImage, binding_layoutCollaborate,
          layoutContainerFormControlToolbar, layoutFormControlContainer, status, switchFormControlStatus,
          textContainer, toolBarContainer, txtFormControlSubTitle, txtFormControlTitle,
          txtFormResponseCount, txtFormResponseCountNewNotification, txtFormStatus,
          viewFormCollaborate, viewFormEdit, viewFormFavourite, viewQuizSettings, viewStatus);
    }
    // getResourceName turns the integer id into its package:type/entry name. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resolved name, for example one ending in id/btn_form_delete, so
    // the log shows which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
