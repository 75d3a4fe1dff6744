/*
 * Binds the views of one form-item options layout, whose root is a CardView, to typed fields so
 * callers reach them without repeated id lookups. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up nineteen views by id and checks each one, casts the root to
 * the card, and throws a NullPointerException naming the first view it fails to find. Five more
 * views are looked up without a check and stay null when the layout lacks them. The constructor is
 * private and only stores what bind found, so bind is the only way to build an instance.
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

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenAutoCompleteEditTextView;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenEditTextView;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenFormItemOptionsBinding implements ViewBinding {
  /**
   * Holds the same CardView object as cardViewQuestionContainer, because bind passes the cast root
   * for both parameters; getRoot returns it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnAttachmentFormItem;

  @NonNull
  public final ImageView btnDeleteFormItem;

  @NonNull
  public final TorraFenTextView btnFormItemAddOption;

  @NonNull
  public final LinearLayout buttonBuilderQuestionChange;

  /**
   * Not found by id: it is the inflated root itself, so any listener or styling set here also
   * applies to the whole item.
   */
  @NonNull
  public final CardView cardViewQuestionContainer;

  @NonNull
  public final com.torrafen.refactor.views.customViews.LinearLayoutReorder containerMultipleChoiceOption;

  @NonNull
  public final LinearLayout containerMultipleChoiceOptionParent;

  @NonNull
  public final TorraFenEditTextView edtCustomMarks;

  @NonNull
  public final TorraFenEditTextView edtFormItemAttachmentLink;

  @NonNull
  public final TorraFenTextView edtFormItemHint;

  @NonNull
  public final TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle;

  @NonNull
  public final ImageView imgFormItemIcon;

  /**
   * A nested binding for an included layout rather than a raw view; its child views are reached
   * through this object's own fields.
   */
  @NonNull
  public final LayoutAttachmentContainerBinding linearLayoutAttachmentContainer;

  @NonNull
  public final LinearLayout linearLayoutCorrectAnswerSelectionContainer;

  @NonNull
  public final LinearLayout linearLayoutSwitchFormOtherOptionContainer;

  @NonNull
  public final SwitchCompat switchFormAddOtherOption;

  @NonNull
  public final SwitchCompat switchFormItem;

  @NonNull
  public final TorraFenTextView txtAttachmentErrorText;

  @NonNull
  public final TorraFenTextView txtFormItemIndex;

  @NonNull
  public final TorraFenBoldTextView txtQuizCorrectAnswerSelected;

  public final androidx.recyclerview.widget.RecyclerView recyclerViewPicture;

  public final android.widget.ScrollView scrollViewFormBuilder;

  public final android.view.View agreementContainerParent;

  public final android.widget.EditText termsAndConditionsText;

  public final android.widget.ImageView quizCorrectAnswerImage;

  /**
   * Private, so instances come only from bind; it stores each argument as given and does no lookup
   * or validation of its own.
   */
  private LayoutInflateTorraFenFormItemOptionsBinding(@NonNull CardView rootView,
      @NonNull ImageView btnAttachmentFormItem, @NonNull ImageView btnDeleteFormItem,
      @NonNull TorraFenTextView btnFormItemAddOption,
      @NonNull LinearLayout buttonBuilderQuestionChange, @NonNull CardView cardViewQuestionContainer,
      @NonNull com.torrafen.refactor.views.customViews.LinearLayoutReorder containerMultipleChoiceOption,
      @NonNull LinearLayout containerMultipleChoiceOptionParent,
      @NonNull TorraFenEditTextView edtCustomMarks,
      @NonNull TorraFenEditTextView edtFormItemAttachmentLink,
      @NonNull TorraFenTextView edtFormItemHint,
      @NonNull TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle,
      @NonNull ImageView imgFormItemIcon,
      @NonNull LayoutAttachmentContainerBinding linearLayoutAttachmentContainer,
      @NonNull LinearLayout linearLayoutCorrectAnswerSelectionContainer,
      @NonNull LinearLayout linearLayoutSwitchFormOtherOptionContainer,
      @NonNull SwitchCompat switchFormAddOtherOption, @NonNull SwitchCompat switchFormItem,
      @NonNull TorraFenTextView txtAttachmentErrorText,
      @NonNull TorraFenTextView txtFormItemIndex,
      @NonNull TorraFenBoldTextView txtQuizCorrectAnswerSelected,
      androidx.recyclerview.widget.RecyclerView recyclerViewPicture,
      android.widget.ScrollView scrollViewFormBuilder,
      android.view.View agreementContainerParent,
      android.widget.EditText termsAndConditionsText,
      android.widget.ImageView quizCorrectAnswerImage) {
    this.rootView = rootView;
    this.btnAttachmentFormItem = btnAttachmentFormItem;
    this.btnDeleteFormItem = btnDeleteFormItem;
    this.btnFormItemAddOption = btnFormItemAddOption;
    this.buttonBuilderQuestionChange = buttonBuilderQuestionChange;
    this.cardViewQuestionContainer = cardViewQuestionContainer;
    this.containerMultipleChoiceOption = containerMultipleChoiceOption;
    this.containerMultipleChoiceOptionParent = containerMultipleChoiceOptionParent;
    this.edtCustomMarks = edtCustomMarks;
    this.edtFormItemAttachmentLink = edtFormItemAttachmentLink;
    this.edtFormItemHint = edtFormItemHint;
    this.edtFormItemQuestionTitle = edtFormItemQuestionTitle;
    this.imgFormItemIcon = imgFormItemIcon;
    this.linearLayoutAttachmentContainer = linearLayoutAttachmentContainer;
    this.linearLayoutCorrectAnswerSelectionContainer = linearLayoutCorrectAnswerSelectionContainer;
    this.linearLayoutSwitchFormOtherOptionContainer = linearLayoutSwitchFormOtherOptionContainer;
    this.switchFormAddOtherOption = switchFormAddOtherOption;
    this.switchFormItem = switchFormItem;
    this.txtAttachmentErrorText = txtAttachmentErrorText;
    this.txtFormItemIndex = txtFormItemIndex;
    this.txtQuizCorrectAnswerSelected = txtQuizCorrectAnswerSelected;
    this.recyclerViewPicture = recyclerViewPicture;
    this.scrollViewFormBuilder = scrollViewFormBuilder;
    this.agreementContainerParent = agreementContainerParent;
    this.termsAndConditionsText = termsAndConditionsText;
    this.quizCorrectAnswerImage = quizCorrectAnswerImage;
  }

  /**
   * Returns the card stored at construction, which is the view to add to a parent or hand to a
   * list adapter.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a container; use
   * the three-argument overload when a parent is known.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemOptionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is used directly in addView.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemOptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater build the root's layout params
    // from that parent, while the add is left to the explicit addView step below.
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_item_options, parent, false);
    // Attaching happens before bind, so a missing required view still throws after the root has
    // already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a CardView containing the required ids. It searches the
   * whole subtree, so an id that occurs more than once resolves to whichever match findViewById
   * returns first.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // Checks run in this order, so the reported id is always the earliest missing one. For
    // example, if both edt_custom_marks and switch_form_item are absent, the exception names
    // edt_custom_marks.
    missingId: {
      id = R.id.btn_attachment_form_item;
      ImageView btnAttachmentFormItem = rootView.findViewById(id);
      if (btnAttachmentFormItem == null) {
        break missingId;
      }

      id = R.id.btn_delete_form_item;
      ImageView btnDeleteFormItem = rootView.findViewById(id);
      if (btnDeleteFormItem == null) {
        break missingId;
      }

      id = R.id.btn_form_item_add_option;
      TorraFenTextView btnFormItemAddOption = rootView.findViewById(id);
      if (btnFormItemAddOption == null) {
        break missingId;
      }

      id = R.id.button_builder_question_change;
      LinearLayout buttonBuilderQuestionChange = rootView.findViewById(id);
      if (buttonBuilderQuestionChange == null) {
        break missingId;
      }

      // A cast, not a lookup: a root that is not a CardView fails here with ClassCastException
      // instead of the missing-view exception, and no id is recorded for it.
      CardView cardViewQuestionContainer = (CardView) rootView;

      id = R.id.container_multiple_choice_option;
      com.torrafen.refactor.views.customViews.LinearLayoutReorder containerMultipleChoiceOption = rootView.findViewById(id);
      if (containerMultipleChoiceOption == null) {
        break missingId;
      }

      id = R.id.container_multiple_choice_option_parent;
      LinearLayout containerMultipleChoiceOptionParent = rootView.findViewById(id);
      if (containerMultipleChoiceOptionParent == null) {
        break missingId;
      }

      id = R.id.edt_custom_marks;
      TorraFenEditTextView edtCustomMarks = rootView.findViewById(id);
      if (edtCustomMarks == null) {
        break missingId;
      }

      id = R.id.edt_form_item_attachment_link;
      TorraFenEditTextView edtFormItemAttachmentLink = rootView.findViewById(id);
      if (edtFormItemAttachmentLink == null) {
        break missingId;
      }

      id = R.id.edt_form_item_hint;
      TorraFenTextView edtFormItemHint = rootView.findViewById(id);
      if (edtFormItemHint == null) {
        break missingId;
      }

      id = R.id.edt_form_item_question_title;
      // The same id is bound as a plain TorraFenTextView by the preview binding. Each binding
      // follows the view class in its own layout, so changing the class in XML means changing it
      // here.
      TorraFenAutoCompleteEditTextView edtFormItemQuestionTitle = rootView.findViewById(id);
      if (edtFormItemQuestionTitle == null) {
        break missingId;
      }

      id = R.id.img_form_item_icon;
      ImageView imgFormItemIcon = rootView.findViewById(id);
      if (imgFormItemIcon == null) {
        break missingId;
      }

      // Only the container itself is checked against null here; its children are resolved by the
      // nested binding's bind call on the next line.
      id = R.id.linear_layout_attachment_container;
      View linearLayoutAttachmentContainer = rootView.findViewById(id);
      if (linearLayoutAttachmentContainer == null) {
        break missingId;
      }
      LayoutAttachmentContainerBinding binding_linearLayoutAttachmentContainer = LayoutAttachmentContainerBinding.bind(linearLayoutAttachmentContainer);

      id = R.id.linear_layout_correct_answer_selection_container;
      LinearLayout linearLayoutCorrectAnswerSelectionContainer = rootView.findViewById(id);
      if (linearLayoutCorrectAnswerSelectionContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout_switch_form_other_option_container;
      LinearLayout linearLayoutSwitchFormOtherOptionContainer = rootView.findViewById(id);
      if (linearLayoutSwitchFormOtherOptionContainer == null) {
        break missingId;
      }

      id = R.id.switch_form_add_other_option;
      SwitchCompat switchFormAddOtherOption = rootView.findViewById(id);
      if (switchFormAddOtherOption == null) {
        break missingId;
      }

      id = R.id.switch_form_item;
      SwitchCompat switchFormItem = rootView.findViewById(id);
      if (switchFormItem == null) {
        break missingId;
      }

      id = R.id.txt_attachment_error_text;
      TorraFenTextView txtAttachmentErrorText = rootView.findViewById(id);
      if (txtAttachmentErrorText == null) {
        break missingId;
      }

      id = R.id.txt_form_item_index;
      TorraFenTextView txtFormItemIndex = rootView.findViewById(id);
      if (txtFormItemIndex == null) {
        break missingId;
      }

      id = R.id.txt_quiz_correct_answer_selected;
      TorraFenBoldTextView txtQuizCorrectAnswerSelected = rootView.findViewById(id);
      if (txtQuizCorrectAnswerSelected == null) {
        break missingId;
      }

      // These ids are read inline without updating id, so a missing one never reaches the
      // exception path and just leaves its field null.
      androidx.recyclerview.widget.RecyclerView recyclerViewPicture = rootView.findViewById(R.id.recycler_view_picture);

      android.widget.ScrollView scrollViewFormBuilder = rootView.findViewById(R.id.scrollView_form_builder);

      android.view.View agreementContainerParent = rootView.findViewById(R.id.agreement_container_parent);

      android.widget.EditText termsAndConditionsText = rootView.findViewById(R.id.terms_and_conditions_text);

      android.widget.ImageView quizCorrectAnswerImage = rootView.findViewById(R.id.quiz_correct_answer_image);

      // The cast root appears twice, as both rootView and cardViewQuestionContainer, which keeps
      // getRoot and that field pointing at one object.
      return new LayoutInflateTorraFenFormItemOptionsBinding(cardViewQuestionContainer,
          btnAttachmentFormItem, btnDeleteFormItem, btnFormItemAddOption, buttonBuilderQuestionChange,
          cardViewQuestionContainer, containerMultipleChoiceOption,
          containerMultipleChoiceOptionParent, edtCustomMarks, edtFormItemAttachmentLink,
          edtFormItemHint, edtFormItemQuestionTitle, imgFormItemIcon,
          binding_linearLayoutAttachmentContainer, linearLayoutCorrectAnswerSelectionContainer,
          linearLayoutSwitchFormOtherOptionContainer, switchFormAddOtherOption, switchFormItem,
          txtAttachmentErrorText, txtFormItemIndex, txtQuizCorrectAnswerSelected, recyclerViewPicture, scrollViewFormBuilder, agreementContainerParent, termsAndConditionsText, quizCorrectAnswerImage);
    }
    // Reached only through a break, with id still holding the failed lookup. getResourceName turns
    // it into the package:type/entry form, so the message shows a readable id name instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
