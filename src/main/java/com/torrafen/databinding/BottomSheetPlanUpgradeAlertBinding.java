/*
 * Binds the bottom_sheet_plan_upgrade_alert layout to its seven required child views under a
 * ConstraintLayout root. inflate creates the tree detached and passes it to bind. bind checks each
 * id in a fixed order and builds the binding only when every view is present. Otherwise it throws
 * a NullPointerException that names the first missing id. The fields are final, so a binding can't
 * be pointed at a different tree after it is built.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class BottomSheetPlanUpgradeAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TorraFenBoldTextView btnViewPlans;

  @NonNull
  public final ImageView closeAlert;

  @NonNull
  public final ImageView imageView38;

  @NonNull
  public final TorraFenTextView messageText;

  @NonNull
  public final TorraFenBoldTextView torraFenBoldTextView6;

  @NonNull
  public final TorraFenTextView torraFenTextView20;

  /**
   * Declared as plain View, so bind accepts any view class with this id and never fails a cast for
   * it.
   */
  @NonNull
  public final View view14;

  /**
   * Called only from bind after every lookup has succeeded. Its argument order must match the
   * return statement in bind, because several parameters share a type.
   */
  private BottomSheetPlanUpgradeAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull TorraFenBoldTextView btnViewPlans, @NonNull ImageView closeAlert,
      @NonNull ImageView imageView38, @NonNull TorraFenTextView messageText,
      @NonNull TorraFenBoldTextView torraFenBoldTextView6,
      @NonNull TorraFenTextView torraFenTextView20, @NonNull View view14) {
    this.rootView = rootView;
    this.btnViewPlans = btnViewPlans;
    this.closeAlert = closeAlert;
    this.imageView38 = imageView38;
    this.messageText = messageText;
    this.torraFenBoldTextView6 = torraFenBoldTextView6;
    this.torraFenTextView20 = torraFenTextView20;
    this.view14 = view14;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPlanUpgradeAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPlanUpgradeAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root handed to bind is always this layout's own root. A
    // null parent combined with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_plan_upgrade_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPlanUpgradeAlertBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Any null result breaks out of this block to the throw, and only the return at its end hands
    // back a binding.
    missingId: {
      // Lookup order decides which id is reported. For example, if both close_alert and
      // messageText are absent, the message names close_alert.
      id = R.id.btn_view_plans;
      TorraFenBoldTextView btnViewPlans = ViewBindings.findChildViewById(rootView, id);
      if (btnViewPlans == null) {
        break missingId;
      }

      id = R.id.close_alert;
      ImageView closeAlert = ViewBindings.findChildViewById(rootView, id);
      if (closeAlert == null) {
        break missingId;
      }

      id = R.id.imageView38;
      ImageView imageView38 = ViewBindings.findChildViewById(rootView, id);
      if (imageView38 == null) {
        break missingId;
      }

      id = R.id.messageText;
      TorraFenTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.torraFenBoldTextView6;
      TorraFenBoldTextView torraFenBoldTextView6 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenBoldTextView6 == null) {
        break missingId;
      }

      id = R.id.torraFenTextView20;
      TorraFenTextView torraFenTextView20 = ViewBindings.findChildViewById(rootView, id);
      if (torraFenTextView20 == null) {
        break missingId;
      }

      id = R.id.view14;
      View view14 = ViewBindings.findChildViewById(rootView, id);
      if (view14 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of this layout is not a ConstraintLayout,
      // even when every child was found.
      return new BottomSheetPlanUpgradeAlertBinding((ConstraintLayout) rootView, btnViewPlans,
          closeAlert, imageView38, messageText, torraFenBoldTextView6, torraFenTextView20,
          view14);
    }
    // id still holds the last id tried, so the message names exactly the one lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
