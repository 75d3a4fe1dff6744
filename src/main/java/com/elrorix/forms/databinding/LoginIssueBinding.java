/*
 * Wraps the login_issue layout, whose root is a LinearLayout: inflate builds the view tree, and
 * bind finds the four required child views by ID and passes them with the root to the private
 * constructor. A LoginIssueBinding therefore exists only once every view has been found, and
 * callers then use the public final fields and place getRoot() on screen.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppBoldTextView;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LoginIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView openTorraFen;

  @NonNull
  public final FormsAppBoldTextView torraFenBoldTextView9;

  @NonNull
  public final FormsAppTextView torraFenTextView21;

  @NonNull
  public final FormsAppBoldTextView textChangeAccount;

  private LoginIssueBinding(@NonNull LinearLayout rootView, @NonNull CardView openTorraFen,
      @NonNull FormsAppBoldTextView torraFenBoldTextView9,
      @NonNull FormsAppTextView torraFenTextView21,
      @NonNull FormsAppBoldTextView textChangeAccount) {
    this.rootView = rootView;
    this.openTorraFen = openTorraFen;
    this.torraFenBoldTextView9 = torraFenBoldTextView9;
    this.torraFenTextView21 = torraFenTextView21;
    this.textChangeAccount = textChangeAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root has no parent-derived layout params until
    // the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. Attaching is done on the next lines, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.login_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginIssueBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups run in field order and id keeps the last ID tried. If openTorraFen and
    // textChangeAccount are both absent, the message names openTorraFen.
    missingId: {
      id = R.id.openTorraFen;
      CardView openTorraFen = ViewBindings.findChildViewById(rootView, id);
      if (openTorraFen == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView9;
      FormsAppBoldTextView torraFenBoldTextView9 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenBoldTextView9 == null) {
        break missingId;
      }

      id = R.id.torraFenTextView21;
      FormsAppTextView torraFenTextView21 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTextView21 == null) {
        break missingId;
      }

      id = R.id.textChangeAccount;
      FormsAppBoldTextView textChangeAccount = ViewBindings.findChildViewById(rootView, id);
      if (textChangeAccount == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a LinearLayout.
      return new LoginIssueBinding((LinearLayout) rootView, openTorraFen, torraFenBoldTextView9,
          torraFenTextView21, textChangeAccount);
    }
    // getResourceName turns the numeric ID into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
