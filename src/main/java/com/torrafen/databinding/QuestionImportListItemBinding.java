/*
 * Binds the question_import_list_item layout: a CardView showing one question with its title,
 * hint, icon, option containers, list, selection checkbox and switch. inflate builds the tree and
 * passes its root to bind. bind resolves each child id in a fixed order and builds the binding
 * only when all of them are present; otherwise the first missing id is reported in a
 * NullPointerException. The same bind is also reached from QuestionImportCardInflateBinding, which
 * uses it for its included card.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class QuestionImportListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TorraFenBoldTextView btnFormItemShowOption;

  /**
   * Always the same object as rootView and getRoot(), because bind assigns the cast root to both.
   */
  @NonNull
  public final CardView cardViewQuestionContainer;

  @NonNull
  public final TorraFenTextView edtFormItemHint;

  @NonNull
  public final TorraFenTextView edtFormItemQuestionTitle;

  @NonNull
  public final LinearLayout gridContainer;

  @NonNull
  public final ImageView imgFormItemIcon;

  @NonNull
  public final LinearLayout linearLayoutQuestionControlContainer;

  @NonNull
  public final LinearLayout linearLayoutQuestionParent;

  @NonNull
  public final LinearLayout optionContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CheckBox selectedCheckBox;

  @NonNull
  public final SwitchCompat switchFormItem;

  @NonNull
  public final TorraFenTextView txtFormTitle;

  private QuestionImportListItemBinding(@NonNull CardView rootView,
      @NonNull TorraFenBoldTextView btnFormItemShowOption,
      @NonNull CardView cardViewQuestionContainer, @NonNull TorraFenTextView edtFormItemHint,
      @NonNull TorraFenTextView edtFormItemQuestionTitle, @NonNull LinearLayout gridContainer,
      @NonNull ImageView imgFormItemIcon,
      @NonNull LinearLayout linearLayoutQuestionControlContainer,
      @NonNull LinearLayout linearLayoutQuestionParent, @NonNull LinearLayout optionContainer,
      @NonNull RecyclerView recyclerView, @NonNull CheckBox selectedCheckBox,
      @NonNull SwitchCompat switchFormItem, @NonNull TorraFenTextView txtFormTitle) {
    this.rootView = rootView;
    this.btnFormItemShowOption = btnFormItemShowOption;
    this.cardViewQuestionContainer = cardViewQuestionContainer;
    this.edtFormItemHint = edtFormItemHint;
    this.edtFormItemQuestionTitle = edtFormItemQuestionTitle;
    this.gridContainer = gridContainer;
    this.imgFormItemIcon = imgFormItemIcon;
    this.linearLayoutQuestionControlContainer = linearLayoutQuestionControlContainer;
    this.linearLayoutQuestionParent = linearLayoutQuestionParent;
    this.optionContainer = optionContainer;
    this.recyclerView = recyclerView;
    this.selectedCheckBox = selectedCheckBox;
    this.switchFormItem = switchFormItem;
    this.txtFormTitle = txtFormTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionImportListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionImportListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToRoot is false so the returned view is the
    // card root that bind casts, not the parent. When attachToParent is true the parent must be
    // non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.question_import_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionImportListItemBinding bind(@NonNull View rootView) {
    int id;
    // Every check writes its id before testing, so a break leaves id pointing at the first view
    // not found. For example, if btn_form_item_show_option is present but edt_form_item_hint is
    // absent, the exception names edt_form_item_hint's resource and no later ids are tried.
    missingId: {
      id = R.id.btn_form_item_show_option;
      // findChildViewById looks through descendants only and returns null when the id is absent.
      // The result is cast to the local variable's type, so a view of another class under the id
      // throws ClassCastException instead of reaching the null check.
      TorraFenBoldTextView btnFormItemShowOption = ViewBindings.findChildViewById(rootView, id);
      if (btnFormItemShowOption == null) {
        break missingId;
      }

      // The root is not searched for, since the lookup skips the starting view. Because this cast
      // runs before the later lookups, a root of another type fails with ClassCastException even
      // when later views are also missing.
      CardView cardViewQuestionContainer = (CardView) rootView;

      id = R.id.edt_form_item_hint;
      TorraFenTextView edtFormItemHint = ViewBindings.findChildViewById(rootView, id);
      if (edtFormItemHint == null) {
        break missingId;
      }

      id = R.id.edt_form_item_question_title;
      TorraFenTextView edtFormItemQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtFormItemQuestionTitle == null) {
        break missingId;
      }

      id = R.id.grid_container;
      LinearLayout gridContainer = ViewBindings.findChildViewById(rootView, id);
      if (gridContainer == null) {
        break missingId;
      }

      id = R.id.img_form_item_icon;
      ImageView imgFormItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgFormItemIcon == null) {
        break missingId;
      }

      id = R.id.linear_layout_question_control_container;
      LinearLayout linearLayoutQuestionControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutQuestionControlContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout_question_parent;
      LinearLayout linearLayoutQuestionParent = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutQuestionParent == null) {
        break missingId;
      }

      id = R.id.option_container;
      LinearLayout optionContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectedCheckBox;
      CheckBox selectedCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectedCheckBox == null) {
        break missingId;
      }

      id = R.id.switch_form_item;
      SwitchCompat switchFormItem = ViewBindings.findChildViewById(rootView, id);
      if (switchFormItem == null) {
        break missingId;
      }

      id = R.id.txt_form_title;
      TorraFenTextView txtFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtFormTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The same root is passed twice, as rootView
      // and as cardViewQuestionContainer.
      return new QuestionImportListItemBinding((CardView) rootView, btnFormItemShowOption,
          cardViewQuestionContainer, edtFormItemHint, edtFormItemQuestionTitle, gridContainer,
          imgFormItemIcon, linearLayoutQuestionControlContainer, linearLayoutQuestionParent,
          optionContainer, recyclerView, selectedCheckBox, switchFormItem, txtFormTitle);
    }
    // Only reached through a break. getResourceName turns the numeric id into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
