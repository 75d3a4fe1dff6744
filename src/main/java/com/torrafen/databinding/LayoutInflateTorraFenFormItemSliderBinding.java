/*
 * Turns the slider form-item layout into one object that holds a typed reference to each of its
 * views, so that editor code can reach every part without repeated lookups. Callers either inflate
 * the layout through one of the inflate methods or pass an existing view tree to bind, and both
 * paths end in bind. bind looks up every required child by ID in a fixed order and fails fast with
 * the first ID it cannot find. A successful bind yields an immutable holder, and each field stays
 * tied to the same view for the holder's lifetime.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenAutoCompleteEditTextView;
import com.torrafen.refactor.views.customViews.TorraFenEditTextView;
import com.torrafen.refactor.views.customViews.TorraFenMaterialEditText;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

/**
 * An instance exists only after bind has found every view, which is why every field can be final
 * and marked non-null.
 */
public final class LayoutInflateTorraFenFormItemSliderBinding implements ViewBinding {
  /**
   * Always the same object as cardViewQuestionContainer, because bind hands the root to both the
   * constructor's rootView and cardViewQuestionContainer parameters.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout btnAttachmentFormItem;

  @NonNull
  public final LinearLayout btnDeleteFormItem;

  @NonNull
  public final LinearLayout buttonBuilderQuestionChange;

  /**
   * Not found by ID: bind casts the root view itself to CardView for this field, so it aliases
   * rootView rather than pointing at a child.
   */
  @NonNull
  public final CardView cardViewQuestionContainer;

  @NonNull
  public final TorraFenEditTextView centerLabel;

  @NonNull
  public final ImageView deleteImageview;

  @NonNull
  public final TorraFenEditTextView edtFormItemAttachmentLink;

  @NonNull
  public final TorraFenTextView edtFormItemHint;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle;

  @NonNull
  public final ImageView imageLogic;

  @NonNull
  public final ImageView imageView38;

  @NonNull
  public final ImageView imgFormItemIcon;

  @NonNull
  public final TorraFenEditTextView leftLabel;

  /**
   * Typed as a plain View, so callers needing layout-specific methods must cast it themselves, and
   * bind imposes no type on it.
   */
  @NonNull
  public final View linearLayout8;

  /**
   * A nested binding rather than a raw view, so the attachment container's own children are
   * reached through this object's fields.
   */
  @NonNull
  public final LayoutAttachmentContainerBinding linearLayoutAttachmentContainer;

  @NonNull
  public final LinearLayout logicContainer;

  @NonNull
  public final TorraFenTextView questionDescription;

  @NonNull
  public final LinearLayout questionDescriptionButton;

  @NonNull
  public final TorraFenEditTextView questionDescriptionEditTest;

  @NonNull
  public final TorraFenTextView questionDescriptionTextView;

  @NonNull
  public final TorraFenEditTextView rightLabel;

  @NonNull
  public final TorraFenTextView sliderErrorText;

  @NonNull
  public final TorraFenMaterialEditText sliderMaximum;

  @NonNull
  public final TorraFenMaterialEditText sliderMinimum;

  @NonNull
  public final TorraFenEditTextView sliderSteps;

  @NonNull
  public final TorraFenTextView sliderStepsErrorText;

  @NonNull
  public final TextInputLayout sliderTextStyleMax;

  @NonNull
  public final TextInputLayout sliderTextStyleMin;

  @NonNull
  public final SwitchCompat switchFormItem;

  @NonNull
  public final TorraFenTextView textLogic;

  @NonNull
  public final TorraFenTextView txtAttachmentErrorText;

  @NonNull
  public final TorraFenTextView txtFormItemIndex;

  /**
   * Private so that the only way to obtain an instance is through bind, which guarantees none of
   * these arguments is null; it only stores references and does no lookups.
   */
  private LayoutInflateTorraFenFormItemSliderBinding(@NonNull CardView rootView,
      @NonNull LinearLayout btnAttachmentFormItem, @NonNull LinearLayout btnDeleteFormItem,
      @NonNull LinearLayout buttonBuilderQuestionChange,
      @NonNull CardView cardViewQuestionContainer, @NonNull TorraFenEditTextView centerLabel,
      @NonNull ImageView deleteImageview, @NonNull TorraFenEditTextView edtFormItemAttachmentLink,
      @NonNull TorraFenTextView edtFormItemHint,
      @NonNull TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle,
      @NonNull ImageView imageLogic, @NonNull ImageView imageView38,
      @NonNull ImageView imgFormItemIcon, @NonNull TorraFenEditTextView leftLabel,
      @NonNull View linearLayout8,
      @NonNull LayoutAttachmentContainerBinding linearLayoutAttachmentContainer,
      @NonNull LinearLayout logicContainer, @NonNull TorraFenTextView questionDescription,
      @NonNull LinearLayout questionDescriptionButton,
      @NonNull TorraFenEditTextView questionDescriptionEditTest,
      @NonNull TorraFenTextView questionDescriptionTextView,
      @NonNull TorraFenEditTextView rightLabel, @NonNull TorraFenTextView sliderErrorText,
      @NonNull TorraFenMaterialEditText sliderMaximum,
      @NonNull TorraFenMaterialEditText sliderMinimum,
      @NonNull TorraFenEditTextView sliderSteps,
      @NonNull TorraFenTextView sliderStepsErrorText,
      @NonNull TextInputLayout sliderTextStyleMax, @NonNull TextInputLayout sliderTextStyleMin,
      @NonNull SwitchCompat switchFormItem, @NonNull TorraFenTextView textLogic,
      @NonNull TorraFenTextView txtAttachmentErrorText,
      @NonNull TorraFenTextView txtFormItemIndex) {
    this.rootView = rootView;
    this.btnAttachmentFormItem = btnAttachmentFormItem;
    this.btnDeleteFormItem = btnDeleteFormItem;
    this.buttonBuilderQuestionChange = buttonBuilderQuestionChange;
    this.cardViewQuestionContainer = cardViewQuestionContainer;
    this.centerLabel = centerLabel;
    this.deleteImageview = deleteImageview;
    this.edtFormItemAttachmentLink = edtFormItemAttachmentLink;
    this.edtFormItemHint = edtFormItemHint;
    this.edtFormItemQuestionTitle = edtFormItemQuestionTitle;
    this.imageLogic = imageLogic;
    this.imageView38 = imageView38;
    this.imgFormItemIcon = imgFormItemIcon;
    this.leftLabel = leftLabel;
    this.linearLayout8 = linearLayout8;
    this.linearLayoutAttachmentContainer = linearLayoutAttachmentContainer;
    this.logicContainer = logicContainer;
    this.questionDescription = questionDescription;
    this.questionDescriptionButton = questionDescriptionButton;
    this.questionDescriptionEditTest = questionDescriptionEditTest;
    this.questionDescriptionTextView = questionDescriptionTextView;
    this.rightLabel = rightLabel;
    this.sliderErrorText = sliderErrorText;
    this.sliderMaximum = sliderMaximum;
    this.sliderMinimum = sliderMinimum;
    this.sliderSteps = sliderSteps;
    this.sliderStepsErrorText = sliderStepsErrorText;
    this.sliderTextStyleMax = sliderTextStyleMax;
    this.sliderTextStyleMin = sliderTextStyleMin;
    this.switchFormItem = switchFormItem;
    this.textLogic = textLogic;
    this.txtAttachmentErrorText = txtAttachmentErrorText;
    this.txtFormItemIndex = txtFormItemIndex;
  }

  /**
   * Returns the CardView at the top of the inflated tree, the view a caller adds to a container or
   * returns from an adapter.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates with no parent and no attaching, so the root gets no layout
   * params from a parent and the caller must add it to a container later.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemSliderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the code calls parent.addView on
   * it directly.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemSliderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when attaching is requested: passing parent lets the
    // inflater build layout params matching the parent type, and the explicit addView below
    // attaches the root so that the binding is still built from the layout's own root.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_item_slider, parent, false);
    // The view is added to the parent before bind runs, so the parent already holds the root even
    // if bind later throws for a missing child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree carrying these IDs, not only one from inflate; each lookup searches
   * below rootView and the first null ends the whole bind.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemSliderBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so that, after a break, the error message can name
    // the exact view that was absent.
    int id;
    // Every failed lookup breaks out of this labelled block to the shared error path, so the
    // return below runs only when all lookups have succeeded.
    missingId: {
      // The assignment comes before each lookup so id always names the one being tried; with no
      // button_builder_question_change child, for example, the break leaves id at that value.
      id = R.id.btn_attachment_form_item;
      LinearLayout btnAttachmentFormItem = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachmentFormItem == null) {
        break missingId;
      }

      id = R.id.btn_delete_form_item;
      LinearLayout btnDeleteFormItem = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteFormItem == null) {
        break missingId;
      }

      id = R.id.button_builder_question_change;
      LinearLayout buttonBuilderQuestionChange = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuilderQuestionChange == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a CardView throws ClassCastException here, but only
      // after the first three lookups have passed.
      CardView cardViewQuestionContainer = (CardView) rootView;

      id = R.id.centerLabel;
      TorraFenEditTextView centerLabel = ViewBindings.findChildViewById(rootView, id);
      if (centerLabel == null) {
        break missingId;
      }

      id = R.id.delete_imageview;
      ImageView deleteImageview = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageview == null) {
        break missingId;
      }

      id = R.id.edt_form_item_attachment_link;
      TorraFenEditTextView edtFormItemAttachmentLink = ViewBindings.findChildViewById(rootView, id);
      if (edtFormItemAttachmentLink == null) {
        break missingId;
      }

      id = R.id.edt_form_item_hint;
      TorraFenTextView edtFormItemHint = ViewBindings.findChildViewById(rootView, id);
      if (edtFormItemHint == null) {
        break missingId;
      }

      id = R.id.edt_form_item_question_title;
      TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtFormItemQuestionTitle == null) {
        break missingId;
      }

      id = R.id.image_logic;
      ImageView imageLogic = ViewBindings.findChildViewById(rootView, id);
      if (imageLogic == null) {
        break missingId;
      }

      id = R.id.imageView38;
      ImageView imageView38 = ViewBindings.findChildViewById(rootView, id);
      if (imageView38 == null) {
        break missingId;
      }

      id = R.id.img_form_item_icon;
      ImageView imgFormItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgFormItemIcon == null) {
        break missingId;
      }

      id = R.id.leftLabel;
      TorraFenEditTextView leftLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftLabel == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      // Stored as View without any narrower type, so any view class carrying this ID satisfies the
      // lookup.
      View linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.linear_layout_attachment_container;
      // Found as a generic View first because only its presence is checked here; its typed
      // children are resolved by the nested binding next.
      View linearLayoutAttachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAttachmentContainer == null) {
        break missingId;
      }
      // Delegates to the attachment container's own bind, which resolves that subtree's views from
      // this child rather than from the outer root.
      LayoutAttachmentContainerBinding binding_linearLayoutAttachmentContainer = LayoutAttachmentContainerBinding.bind(linearLayoutAttachmentContainer);

      id = R.id.logic_container;
      LinearLayout logicContainer = ViewBindings.findChildViewById(rootView, id);
      if (logicContainer == null) {
        break missingId;
      }

      id = R.id.question_description;
      TorraFenTextView questionDescription = ViewBindings.findChildViewById(rootView, id);
      if (questionDescription == null) {
        break missingId;
      }

      id = R.id.question_description_button;
      LinearLayout questionDescriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (questionDescriptionButton == null) {
        break missingId;
      }

      id = R.id.question_description_edit_test;
      TorraFenEditTextView questionDescriptionEditTest = ViewBindings.findChildViewById(rootView, id);
      if (questionDescriptionEditTest == null) {
        break missingId;
      }

      id = R.id.question_description_text_view;
      TorraFenTextView questionDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.rightLabel;
      TorraFenEditTextView rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
        break missingId;
      }

      id = R.id.slider_error_text;
      TorraFenTextView sliderErrorText = ViewBindings.findChildViewById(rootView, id);
      if (sliderErrorText == null) {
        break missingId;
      }

      id = R.id.slider_maximum;
      TorraFenMaterialEditText sliderMaximum = ViewBindings.findChildViewById(rootView, id);
      if (sliderMaximum == null) {
        break missingId;
      }

      id = R.id.slider_minimum;
      TorraFenMaterialEditText sliderMinimum = ViewBindings.findChildViewById(rootView, id);
      if (sliderMinimum == null) {
        break missingId;
      }

      id = R.id.slider_steps;
      TorraFenEditTextView sliderSteps = ViewBindings.findChildViewById(rootView, id);
      if (sliderSteps == null) {
        break missingId;
      }

      id = R.id.slider_steps_error_text;
      TorraFenTextView sliderStepsErrorText = ViewBindings.findChildViewById(rootView, id);
      if (sliderStepsErrorText == null) {
        break missingId;
      }

      id = R.id.slider_text_style_max;
      TextInputLayout sliderTextStyleMax = ViewBindings.findChildViewById(rootView, id);
      if (sliderTextStyleMax == null) {
        break missingId;
      }

      id = R.id.slider_text_style_min;
      TextInputLayout sliderTextStyleMin = ViewBindings.findChildViewById(rootView, id);
      if (sliderTextStyleMin == null) {
        break missingId;
      }

      id = R.id.switch_form_item;
      SwitchCompat switchFormItem = ViewBindings.findChildViewById(rootView, id);
      if (switchFormItem == null) {
        break missingId;
      }

      id = R.id.text_logic;
      TorraFenTextView textLogic = ViewBindings.findChildViewById(rootView, id);
      if (textLogic == null) {
        break missingId;
      }

      id = R.id.txt_attachment_error_text;
      TorraFenTextView txtAttachmentErrorText = ViewBindings.findChildViewById(rootView, id);
      if (txtAttachmentErrorText == null) {
        break missingId;
      }

      id = R.id.txt_form_item_index;
      TorraFenTextView txtFormItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (txtFormItemIndex == null) {
        break missingId;
      }

      // Passes the root cast to CardView a second time for rootView, matching the earlier cast
      // used for cardViewQuestionContainer, so both fields point to the same view.
      return new LayoutInflateTorraFenFormItemSliderBinding((CardView) rootView,
          btnAttachmentFormItem, btnDeleteFormItem, buttonBuilderQuestionChange,
          cardViewQuestionContainer, centerLabel, deleteImageview, edtFormItemAttachmentLink,
          edtFormItemHint, edtFormItemQuestionTitle, imageLogic, imageView38, imgFormItemIcon,
          leftLabel, linearLayout8, binding_linearLayoutAttachmentContainer, logicContainer,
          questionDescription, questionDescriptionButton, questionDescriptionEditTest,
          questionDescriptionTextView, rightLabel, sliderErrorText, sliderMaximum, sliderMinimum,
          sliderSteps, sliderStepsErrorText, sliderTextStyleMax, sliderTextStyleMin, switchFormItem,
          textLogic, txtAttachmentErrorText, txtFormItemIndex);
    }
    // Runs only after a break, and turns the numeric ID left in id into its resource name so the
    // message identifies the view in layout terms.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view in lookup order; if several are absent, the later ones
    // appear only after this one is restored and bind runs again.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
