/*
 * Holds typed references to the views of the activity_new_form_control layout, so callers need no
 * lookups of their own. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each required id under that root, throws on the first one it cannot find, and otherwise
 * hands every view to the private constructor. The fields are final and set only there, so a
 * binding keeps pointing at the views of the one tree it was built from. The included collaborate
 * section is held as its own binding object, and one field is the root itself.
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

/**
 * The constructor is private, so instances come only from bind, and every instance has passed all
 * of bind's null checks.
 */
public final class ActivityNewFormControlBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the given root to RelativeLayout, so a root of any other
   * type ends in ClassCastException instead of a binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as LinearLayout, so if the layout gives this id a view of another class, the assignment
   * in bind fails with ClassCastException rather than at a null check.
   */
  @NonNull
  public final LinearLayout btnFormCollaborate;

  @NonNull
  public final LinearLayout btnFormCollectResponses;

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

  /**
   * Unlike most btn fields this one is a TorraFenTextView, and bind assigns it to that type, so
   * the view's class in the layout must stay compatible with it.
   */
  @NonNull
  public final TorraFenTextView btnFormOfflineResponsesSync;

  @NonNull
  public final ImageView btnFormOptionBack;

  @NonNull
  public final LinearLayout btnFormPreview;

  @NonNull
  public final LinearLayout btnFormResponses;

  @NonNull
  public final LinearLayout btnFormShare;

  @NonNull
  public final LinearLayout btnLeaveCollaboration;

  @NonNull
  public final TorraFenTextView favouriteText;

  @NonNull
  public final ImageView imgFavCircle;

  @NonNull
  public final ImageView imgFavourite;

  @NonNull
  public final ImageView imgFormControlHeaderImage;

  /**
   * Holds the result of LayoutFormControlCollaborateBinding.bind applied to the view with id
   * layout_collaborate, not that view itself.
   */
  @NonNull
  public final LayoutFormControlCollaborateBinding layoutCollaborate;

  @NonNull
  public final RelativeLayout layoutContainerFormControlToolbar;

  /**
   * Same object as rootView. bind takes it from the root by cast rather than by id, so it cannot
   * be missing once bind returns.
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
   * Declared as plain View, so only View methods are reachable on it without a cast.
   */
  @NonNull
  public final View txtFormResponseCountNewNotification;

  @NonNull
  public final TorraFenTextView txtFormStatus;

  @NonNull
  public final View viewFormCollaborate;

  @NonNull
  public final View viewFormCollectResponses;

  @NonNull
  public final View viewFormEdit;

  @NonNull
  public final View viewFormFavourite;

  @NonNull
  public final View viewStatus;

  /**
   * Only stores references. Every null check happens in bind, its only caller.
   */
  private ActivityNewFormControlBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnFormCollaborate, @NonNull LinearLayout btnFormCollectResponses,
      @NonNull LinearLayout btnFormDelete, @NonNull LinearLayout btnFormDuplicate,
      @NonNull LinearLayout btnFormEdit, @NonNull LinearLayout btnFormFavourite,
      @NonNull LinearLayout btnFormLiveResponses,
      @NonNull TorraFenTextView btnFormOfflineResponsesSync,
      @NonNull ImageView btnFormOptionBack, @NonNull LinearLayout btnFormPreview,
      @NonNull LinearLayout btnFormResponses, @NonNull LinearLayout btnFormShare,
      @NonNull LinearLayout btnLeaveCollaboration, @NonNull TorraFenTextView favouriteText,
      @NonNull ImageView imgFavCircle, @NonNull ImageView imgFavourite,
      @NonNull ImageView imgFormControlHeaderImage,
      @NonNull LayoutFormControlCollaborateBinding layoutCollaborate,
      @NonNull RelativeLayout layoutContainerFormControlToolbar,
      @NonNull RelativeLayout layoutFormControlContainer, @NonNull LinearLayout status,
      @NonNull SwitchCompat switchFormControlStatus, @NonNull LinearLayout textContainer,
      @NonNull AppBarLayout toolBarContainer, @NonNull TorraFenTextView txtFormControlSubTitle,
      @NonNull TorraFenBoldTextView txtFormControlTitle,
      @NonNull TorraFenTextView txtFormResponseCount,
      @NonNull View txtFormResponseCountNewNotification, @NonNull TorraFenTextView txtFormStatus,
      @NonNull View viewFormCollaborate, @NonNull View viewFormCollectResponses,
      @NonNull View viewFormEdit, @NonNull View viewFormFavourite, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.btnFormCollaborate = btnFormCollaborate;
    this.btnFormCollectResponses = btnFormCollectResponses;
    this.btnFormDelete = btnFormDelete;
    this.btnFormDuplicate = btnFormDuplicate;
    this.btnFormEdit = btnFormEdit;
    this.btnFormFavourite = btnFormFavourite;
    this.btnFormLiveResponses = btnFormLiveResponses;
    this.btnFormOfflineResponsesSync = btnFormOfflineResponsesSync;
    this.btnFormOptionBack = btnFormOptionBack;
    this.btnFormPreview = btnFormPreview;
    this.btnFormResponses = btnFormResponses;
    this.btnFormShare = btnFormShare;
    this.btnLeaveCollaboration = btnLeaveCollaboration;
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
    this.viewFormCollectResponses = viewFormCollectResponses;
    this.viewFormEdit = viewFormEdit;
    this.viewFormFavourite = viewFormFavourite;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view that was passed to bind, never a parent it was added to.
    return rootView;
  }

  @NonNull
  public static ActivityNewFormControlBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false means the root gets no layout params from a parent and is
    // not added anywhere, so the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFormControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching is asked for. With true, the inflater would
    // return the parent rather than the layout root, and bind would search the wrong view. A
    // non-null parent still supplies layout params here.
    View root = inflater.inflate(R.layout.activity_new_form_control, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView, so a parent
    // must be passed whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a RelativeLayout with all required ids beneath it, whether or
   * not it came from the inflate methods here.
   */
  @NonNull
  public static ActivityNewFormControlBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before every findViewById, which is what lets the code after this block name the
    // right view. The return at the end is the only way to leave the block without a break.
    missingId: {
      // Lookups run in field order. If btn_form_collaborate and btn_form_delete are both absent,
      // the break happens here with id still naming btn_form_collaborate, so only that one is
      // reported, and views already found are dropped.
      id = R.id.btn_form_collaborate;
      // findViewById searches the root and its descendants and returns the first match, so if an
      // id appears twice only one of those views is bound.
      LinearLayout btnFormCollaborate = rootView.findViewById(id);
      if (btnFormCollaborate == null) {
        break missingId;
      }

      id = R.id.btn_form_collect_responses;
      LinearLayout btnFormCollectResponses = rootView.findViewById(id);
      if (btnFormCollectResponses == null) {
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
      // Looked up as plain View because the field stores the binding built from it, not the view.
      View layoutCollaborate = rootView.findViewById(id);
      if (layoutCollaborate == null) {
        break missingId;
      }
      // Runs as soon as the included view is found, before any later lookup, and its result is
      // what the constructor receives.
      LayoutFormControlCollaborateBinding binding_layoutCollaborate = LayoutFormControlCollaborateBinding.bind(layoutCollaborate);

      id = R.id.layout_container_form_control_toolbar;
      RelativeLayout layoutContainerFormControlToolbar = rootView.findViewById(id);
      if (layoutContainerFormControlToolbar == null) {
        break missingId;
      }

      // No lookup and no null check here: the root itself is used, cast to RelativeLayout, so a
      // root of another type fails at this line.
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

      id = R.id.view_form_collect_responses;
      View viewFormCollectResponses = rootView.findViewById(id);
      if (viewFormCollectResponses == null) {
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

      id = R.id.viewStatus;
      // The last of the 33 id lookups. Reaching the return below means every one of them found a
      // view.
      View viewStatus = rootView.findViewById(id);
      if (viewStatus == null) {
        break missingId;
      }

      // Casts the root once more, so rootView and layoutFormControlContainer end up as the same
      // object.
      return new ActivityNewFormControlBinding((RelativeLayout) rootView, btnFormCollaborate,
          btnFormCollectResponses, btnFormDelete, btnFormDuplicate, btnFormEdit, btnFormFavourite,
          btnFormLiveResponses, btnFormOfflineResponsesSync, btnFormOptionBack, btnFormPreview,
          btnFormResponses, btnFormShare, btnLeaveCollaboration, favouriteText, imgFavCircle,
          imgFavourite, imgFormControlHeaderImage, binding_layoutCollaborate,
          layoutContainerFormControlToolbar, layoutFormControlContainer, status,
          switchFormControlStatus, textContainer, toolBarContainer, txtFormControlSubTitle,
          txtFormControlTitle, txtFormResponseCount, txtFormResponseCountNewNotification,
          txtFormStatus, viewFormCollaborate, viewFormCollectResponses, viewFormEdit,
          viewFormFavourite, viewStatus);
    }
    // Turns the numeric id into its full resource name. A missing btn_form_delete gives a message
    // ending in id/btn_form_delete rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no throws clause. A layout that lacks any required id fails here
    // at bind time rather than later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
