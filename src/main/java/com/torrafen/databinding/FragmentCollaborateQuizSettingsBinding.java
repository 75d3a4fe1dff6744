/*
 * Binds ten required views of the fragment_collaborate_quiz_settings layout to typed final fields
 * under a ConstraintLayout root. Callers either inflate the layout through one of the inflate
 * overloads or pass an existing root to bind directly. bind resolves each id in a fixed order and
 * stops at the first one with no matching view, throwing a NullPointerException that names it. A
 * binding is therefore constructed only when all ten views exist, so callers can use every field
 * without null checks.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class FragmentCollaborateQuizSettingsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TorraFenTextView addCollab;

  @NonNull
  public final CardView cardViewCollab;

  @NonNull
  public final TorraFenTextView collaboratorPermission;

  @NonNull
  public final ImageView imageViewAdd;

  /**
   * Typed as TextView, so the view with this id must be a TextView or subclass, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final TextView imgAccountInfoOwner;

  @NonNull
  public final LinearLayout linearLayoutNumberQuestion;

  @NonNull
  public final TorraFenTextView ownerEmail;

  @NonNull
  public final RecyclerView recyclerViewCollaborate;

  @NonNull
  public final TorraFenTextView shareOthers;

  @NonNull
  public final TorraFenTextView torraFenTextView5;

  /**
   * Private, so bind is the only path to an instance, and it calls this only after every lookup is
   * non-null.
   */
  private FragmentCollaborateQuizSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TorraFenTextView addCollab, @NonNull CardView cardViewCollab,
      @NonNull TorraFenTextView collaboratorPermission, @NonNull ImageView imageViewAdd,
      @NonNull TextView imgAccountInfoOwner, @NonNull LinearLayout linearLayoutNumberQuestion,
      @NonNull TorraFenTextView ownerEmail, @NonNull RecyclerView recyclerViewCollaborate,
      @NonNull TorraFenTextView shareOthers, @NonNull TorraFenTextView torraFenTextView5) {
    this.rootView = rootView;
    this.addCollab = addCollab;
    this.cardViewCollab = cardViewCollab;
    this.collaboratorPermission = collaboratorPermission;
    this.imageViewAdd = imageViewAdd;
    this.imgAccountInfoOwner = imgAccountInfoOwner;
    this.linearLayoutNumberQuestion = linearLayoutNumberQuestion;
    this.ownerEmail = ownerEmail;
    this.recyclerViewCollaborate = recyclerViewCollaborate;
    this.shareOthers = shareOthers;
    this.torraFenTextView5 = torraFenTextView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollaborateQuizSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with no attaching, so the root is inflated without layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollaborateQuizSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, not the parent; attaching
    // is done by hand below. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_collaborate_quiz_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollaborateQuizSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in `id`.
    int id;
    missingId: {
      // The lookups run in field order. For example, if ownerEmail and share_others are both
      // absent, only ownerEmail is reported because it is checked first.
      id = R.id.add_collab;
      TorraFenTextView addCollab = rootView.findViewById(id);
      if (addCollab == null) {
        break missingId;
      }

      id = R.id.cardView_collab;
      CardView cardViewCollab = rootView.findViewById(id);
      if (cardViewCollab == null) {
        break missingId;
      }

      id = R.id.collaborator_permission;
      TorraFenTextView collaboratorPermission = rootView.findViewById(id);
      if (collaboratorPermission == null) {
        break missingId;
      }

      id = R.id.imageViewAdd;
      // Each findViewById result is cast on assignment, so a view of the wrong type fails with
      // ClassCastException instead of reaching the null check.
      ImageView imageViewAdd = rootView.findViewById(id);
      if (imageViewAdd == null) {
        break missingId;
      }

      id = R.id.img_account_info_owner;
      TextView imgAccountInfoOwner = rootView.findViewById(id);
      if (imgAccountInfoOwner == null) {
        break missingId;
      }

      id = R.id.linear_layout_number_question;
      LinearLayout linearLayoutNumberQuestion = rootView.findViewById(id);
      if (linearLayoutNumberQuestion == null) {
        break missingId;
      }

      id = R.id.ownerEmail;
      TorraFenTextView ownerEmail = rootView.findViewById(id);
      if (ownerEmail == null) {
        break missingId;
      }

      id = R.id.recyclerViewCollaborate;
      RecyclerView recyclerViewCollaborate = rootView.findViewById(id);
      if (recyclerViewCollaborate == null) {
        break missingId;
      }

      id = R.id.share_others;
      TorraFenTextView shareOthers = rootView.findViewById(id);
      if (shareOthers == null) {
        break missingId;
      }

      id = R.id.torraFenTextView5;
      TorraFenTextView torraFenTextView5 = rootView.findViewById(id);
      if (torraFenTextView5 == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown here after all lookups have passed.
      return new FragmentCollaborateQuizSettingsBinding((ConstraintLayout) rootView, addCollab,
          cardViewCollab, collaboratorPermission, imageViewAdd, imgAccountInfoOwner,
          linearLayoutNumberQuestion, ownerEmail, recyclerViewCollaborate, shareOthers,
          torraFenTextView5);
    }
    // getResourceName yields the package:type/entry form, so a missing card gives a message ending
    // in ":id/cardView_collab".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
