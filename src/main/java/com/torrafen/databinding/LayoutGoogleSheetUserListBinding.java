/*
 * Holds typed references to the seven children of the layout_google_sheet_user_list_ layout.
 * inflate inflates that layout and passes its root to bind, or bind is called on an existing tree.
 * bind checks each child in turn and builds the binding only when none is missing; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class LayoutGoogleSheetUserListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * accountList is bound as a LinearLayout, so any children added to it at run time follow
   * LinearLayout rules; nothing in this class adds them.
   */
  @NonNull
  public final LinearLayout accountList;

  @NonNull
  public final ImageView googleSheetAddUserIcon;

  @NonNull
  public final TorraFenTextView googleSheetAddUserText;

  @NonNull
  public final TorraFenBoldTextView googleSheetChooseAccountText;

  @NonNull
  public final ImageView imageView20;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final LinearLayout linearLayoutAddAccount;

  /**
   * Only bind calls this. The two ImageView parameters share a type, and so do the two
   * LinearLayout ones, so the argument order must match the call in bind or views are silently
   * swapped.
   */
  private LayoutGoogleSheetUserListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accountList, @NonNull ImageView googleSheetAddUserIcon,
      @NonNull TorraFenTextView googleSheetAddUserText,
      @NonNull TorraFenBoldTextView googleSheetChooseAccountText, @NonNull ImageView imageView20,
      @NonNull ImageView imageViewClose, @NonNull LinearLayout linearLayoutAddAccount) {
    this.rootView = rootView;
    this.accountList = accountList;
    this.googleSheetAddUserIcon = googleSheetAddUserIcon;
    this.googleSheetAddUserText = googleSheetAddUserText;
    this.googleSheetChooseAccountText = googleSheetChooseAccountText;
    this.imageView20 = imageView20;
    this.imageViewClose = imageViewClose;
    this.linearLayoutAddAccount = linearLayoutAddAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGoogleSheetUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoogleSheetUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the inflater returns the root itself; if attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_google_sheet_user_list_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; otherwise the cast before the constructor throws
   * ClassCastException after all lookups have passed.
   */
  @NonNull
  public static LayoutGoogleSheetUserListBinding bind(@NonNull View rootView) {
    // id holds the view last looked up, so the error can name the one that is missing.
    int id;
    missingId: {
      id = R.id.accountList;
      LinearLayout accountList = ViewBindings.findChildViewById(rootView, id);
      if (accountList == null) {
        break missingId;
      }

      id = R.id.google_sheet_add_user_icon;
      ImageView googleSheetAddUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetAddUserIcon == null) {
        break missingId;
      }

      id = R.id.google_sheet_add_user_text;
      TorraFenTextView googleSheetAddUserText = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetAddUserText == null) {
        break missingId;
      }

      // Resource ids are app-wide, so google_sheet_choose_account_text and imageView20, which the
      // disconnected-alert binding also uses, are the same constants there. They are found here
      // only within this rootView's tree, never in another layout.
      id = R.id.google_sheet_choose_account_text;
      TorraFenBoldTextView googleSheetChooseAccountText = ViewBindings.findChildViewById(rootView, id);
      if (googleSheetChooseAccountText == null) {
        break missingId;
      }

      id = R.id.imageView20;
      ImageView imageView20 = ViewBindings.findChildViewById(rootView, id);
      if (imageView20 == null) {
        break missingId;
      }

      id = R.id.imageViewClose;
      ImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.linearLayoutAddAccount;
      LinearLayout linearLayoutAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAddAccount == null) {
        break missingId;
      }

      return new LayoutGoogleSheetUserListBinding((ConstraintLayout) rootView, accountList,
          googleSheetAddUserIcon, googleSheetAddUserText, googleSheetChooseAccountText, imageView20,
          imageViewClose, linearLayoutAddAccount);
    }
    // id holds the first id whose lookup failed, for example R.id.imageViewClose if all before it
    // were found. getResourceName turns it into a readable package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
