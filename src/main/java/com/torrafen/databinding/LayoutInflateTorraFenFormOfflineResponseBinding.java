/*
 * Binds an offline-response panel whose LinearLayout root holds add and upload buttons, a count
 * container, and three count text views named for offline, online and total counts. inflate loads
 * the layout and passes the root to bind. bind resolves the six views in declaration order and
 * throws NullPointerException naming the first ID not found. The root is not cast until the
 * constructor call, so a wrong root type surfaces only after every lookup succeeds.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class LayoutInflateTorraFenFormOfflineResponseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TorraFenTextView btnOfflineResponseAdd;

  @NonNull
  public final TorraFenTextView btnOfflineResponseUpload;

  /**
   * A child container looked up by ID, separate from the root, even though both are LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayoutOfflineResponseCountContainer;

  @NonNull
  public final TorraFenTextView txtResponseOfflineCount;

  @NonNull
  public final TorraFenTextView txtResponseOnlineCount;

  @NonNull
  public final TorraFenTextView txtResponseTotalCount;

  private LayoutInflateTorraFenFormOfflineResponseBinding(@NonNull LinearLayout rootView,
      @NonNull TorraFenTextView btnOfflineResponseAdd,
      @NonNull TorraFenTextView btnOfflineResponseUpload,
      @NonNull LinearLayout linearLayoutOfflineResponseCountContainer,
      @NonNull TorraFenTextView txtResponseOfflineCount,
      @NonNull TorraFenTextView txtResponseOnlineCount,
      @NonNull TorraFenTextView txtResponseTotalCount) {
    this.rootView = rootView;
    this.btnOfflineResponseAdd = btnOfflineResponseAdd;
    this.btnOfflineResponseUpload = btnOfflineResponseUpload;
    this.linearLayoutOfflineResponseCountContainer = linearLayoutOfflineResponseCountContainer;
    this.txtResponseOfflineCount = txtResponseOfflineCount;
    this.txtResponseOnlineCount = txtResponseOnlineCount;
    this.txtResponseTotalCount = txtResponseTotalCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorraFenFormOfflineResponseBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot false makes the call return the layout root, which is then added to parent only
   * if asked. parent must be non-null in that case.
   */
  @NonNull
  public static LayoutInflateTorraFenFormOfflineResponseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_offline_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormOfflineResponseBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // First lookup. A layout missing both buttons reports only btn_offline_response_add, since
      // the block is left on the first miss.
      id = R.id.btn_offline_response_add;
      TorraFenTextView btnOfflineResponseAdd = rootView.findViewById(id);
      if (btnOfflineResponseAdd == null) {
        break missingId;
      }

      id = R.id.btn_offline_response_upload;
      TorraFenTextView btnOfflineResponseUpload = rootView.findViewById(id);
      if (btnOfflineResponseUpload == null) {
        break missingId;
      }

      id = R.id.linear_layout_offline_response_count_container;
      LinearLayout linearLayoutOfflineResponseCountContainer = rootView.findViewById(id);
      if (linearLayoutOfflineResponseCountContainer == null) {
        break missingId;
      }

      id = R.id.txt_response_offline_count;
      TorraFenTextView txtResponseOfflineCount = rootView.findViewById(id);
      if (txtResponseOfflineCount == null) {
        break missingId;
      }

      id = R.id.txt_response_online_count;
      TorraFenTextView txtResponseOnlineCount = rootView.findViewById(id);
      if (txtResponseOnlineCount == null) {
        break missingId;
      }

      id = R.id.txt_response_total_count;
      TorraFenTextView txtResponseTotalCount = rootView.findViewById(id);
      if (txtResponseTotalCount == null) {
        break missingId;
      }

      // The (LinearLayout) cast is the only type check on the root and it happens here, after all
      // lookups. A root of another type therefore throws ClassCastException, not a missing-view
      // error.
      return new LayoutInflateTorraFenFormOfflineResponseBinding((LinearLayout) rootView,
          btnOfflineResponseAdd, btnOfflineResponseUpload,
          linearLayoutOfflineResponseCountContainer, txtResponseOfflineCount,
          txtResponseOnlineCount, txtResponseTotalCount);
    }
    // Resolves the failing ID to its full name, for example
    // com.torrafen:id/txt_response_total_count when only the total count view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
