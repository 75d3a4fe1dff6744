/*
 * Binds the notification layout's views, a ConstraintLayout root with title, description, serial
 * and time texts, a delete image and a linear container. inflate creates the tree, and bind
 * resolves each of the six child ids in turn and throws on the first absent one. Otherwise the
 * fields keep the found views for that tree.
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

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateNotificationsBinding implements ViewBinding {
  /**
   * The root here is a ConstraintLayout, so getRoot returns that type and the cast in bind needs
   * the layout's top element to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewDelete;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TorraFenTextView txtDesc;

  @NonNull
  public final TorraFenTextView txtSerial;

  @NonNull
  public final TorraFenTextView txtTime;

  @NonNull
  public final TorraFenTextView txtTitle;

  private LayoutInflateNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewDelete, @NonNull LinearLayout linearLayout3,
      @NonNull TorraFenTextView txtDesc, @NonNull TorraFenTextView txtSerial,
      @NonNull TorraFenTextView txtTime, @NonNull TorraFenTextView txtTitle) {
    this.rootView = rootView;
    this.imageViewDelete = imageViewDelete;
    this.linearLayout3 = linearLayout3;
    this.txtDesc = txtDesc;
    this.txtSerial = txtSerial;
    this.txtTime = txtTime;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent shapes the root's layout params; the view is attached by hand only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_inflate_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateNotificationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order decides the message: with imageView_delete present but linearLayout3 and
    // txt_time missing, id holds R.id.linearLayout3 when the break runs.
    missingId: {
      id = R.id.imageView_delete;
      ImageView imageViewDelete = rootView.findViewById(id);
      if (imageViewDelete == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TorraFenTextView txtDesc = rootView.findViewById(id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txt_serial;
      TorraFenTextView txtSerial = rootView.findViewById(id);
      if (txtSerial == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TorraFenTextView txtTime = rootView.findViewById(id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TorraFenTextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // All six lookups found a view; the root is cast to ConstraintLayout only here, after the
      // checks, so a wrong root type surfaces only once every child id has resolved.
      return new LayoutInflateNotificationsBinding((ConstraintLayout) rootView, imageViewDelete,
          linearLayout3, txtDesc, txtSerial, txtTime, txtTitle);
    }
    // getResourceName gives the full package:type/entry name of the first id that failed, and it
    // becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
