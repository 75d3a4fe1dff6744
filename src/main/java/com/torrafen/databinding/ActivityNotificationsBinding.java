/*
 * Binds the notifications screen's layout to typed view references. inflate builds the view tree
 * from R.layout.activity_notifications and hands its root to bind, which looks up thirteen
 * descendant views by id and stores them, together with the root, in final fields. bind can also
 * be called on its own with an already inflated tree. The root must be a CoordinatorLayout and
 * every looked-up view must exist, otherwise bind throws before any binding object is created.
 * Callers then read the public fields and pass getRoot() to whatever displays the screen.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

public final class ActivityNotificationsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TorraFenTextView addFilter;

  @NonNull
  public final ImageView btnResponseBack;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView clearAllContainer;

  @NonNull
  public final CoordinatorLayout layoutContainerResponses;

  @NonNull
  public final LinearLayout layoutDefaultToolBarContainer;

  @NonNull
  public final LinearLayout linearProgressIndividualResponseLaunch;

  @NonNull
  public final RecyclerView listviewNotifications;

  @NonNull
  public final LinearLayout noNotificationContainer;

  @NonNull
  public final ProgressBar progressIndividualResponseLaunch;

  @NonNull
  public final TorraFenTextView refresh;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLaunch;

  @NonNull
  public final TorraFenTextView txtIndividualNoResponses;

  @NonNull
  public final TorraFenTextView txtTorraFenFormResponseTitle;

  /**
   * Private, so instances come only from bind, which has already checked that none of these views
   * is null.
   */
  private ActivityNotificationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TorraFenTextView addFilter, @NonNull ImageView btnResponseBack,
      @NonNull CardView cardView, @NonNull CardView clearAllContainer,
      @NonNull CoordinatorLayout layoutContainerResponses,
      @NonNull LinearLayout layoutDefaultToolBarContainer,
      @NonNull LinearLayout linearProgressIndividualResponseLaunch,
      @NonNull RecyclerView listviewNotifications, @NonNull LinearLayout noNotificationContainer,
      @NonNull ProgressBar progressIndividualResponseLaunch, @NonNull TorraFenTextView refresh,
      @NonNull SwipeRefreshLayout swipeRefreshLaunch,
      @NonNull TorraFenTextView txtIndividualNoResponses,
      @NonNull TorraFenTextView txtTorraFenFormResponseTitle) {
    this.rootView = rootView;
    this.addFilter = addFilter;
    this.btnResponseBack = btnResponseBack;
    this.cardView = cardView;
    this.clearAllContainer = clearAllContainer;
    this.layoutContainerResponses = layoutContainerResponses;
    this.layoutDefaultToolBarContainer = layoutDefaultToolBarContainer;
    this.linearProgressIndividualResponseLaunch = linearProgressIndividualResponseLaunch;
    this.listviewNotifications = listviewNotifications;
    this.noNotificationContainer = noNotificationContainer;
    this.progressIndividualResponseLaunch = progressIndividualResponseLaunch;
    this.refresh = refresh;
    this.swipeRefreshLaunch = swipeRefreshLaunch;
    this.txtIndividualNoResponses = txtIndividualNoResponses;
    this.txtTorraFenFormResponseTitle = txtTorraFenFormResponseTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater can still use parent to build layout
    // params while the add happens below. With attachToParent true, parent must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that when a lookup returns null, the break leaves id
      // naming exactly the view that was missing. For example, if add_filter is found but
      // btn_response_back is not, the exception names btn_response_back.
      id = R.id.add_filter;
      TorraFenTextView addFilter = rootView.findViewById(id);
      if (addFilter == null) {
        break missingId;
      }

      id = R.id.btn_response_back;
      ImageView btnResponseBack = rootView.findViewById(id);
      if (btnResponseBack == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.clearAllContainer;
      CardView clearAllContainer = rootView.findViewById(id);
      if (clearAllContainer == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a CoordinatorLayout fails
      // here with a ClassCastException instead of the missing-view exception.
      CoordinatorLayout layoutContainerResponses = (CoordinatorLayout) rootView;

      id = R.id.layout_default_tool_bar_container;
      LinearLayout layoutDefaultToolBarContainer = rootView.findViewById(id);
      if (layoutDefaultToolBarContainer == null) {
        break missingId;
      }

      id = R.id.linear_progress_individual_response_launch;
      LinearLayout linearProgressIndividualResponseLaunch = rootView.findViewById(id);
      if (linearProgressIndividualResponseLaunch == null) {
        break missingId;
      }

      id = R.id.listview_notifications;
      RecyclerView listviewNotifications = rootView.findViewById(id);
      if (listviewNotifications == null) {
        break missingId;
      }

      id = R.id.no_notification_container;
      LinearLayout noNotificationContainer = rootView.findViewById(id);
      if (noNotificationContainer == null) {
        break missingId;
      }

      id = R.id.progress_individual_response_launch;
      ProgressBar progressIndividualResponseLaunch = rootView.findViewById(id);
      if (progressIndividualResponseLaunch == null) {
        break missingId;
      }

      id = R.id.refresh;
      TorraFenTextView refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_launch;
      SwipeRefreshLayout swipeRefreshLaunch = rootView.findViewById(id);
      if (swipeRefreshLaunch == null) {
        break missingId;
      }

      id = R.id.txt_individual_no_responses;
      TorraFenTextView txtIndividualNoResponses = rootView.findViewById(id);
      if (txtIndividualNoResponses == null) {
        break missingId;
      }

      id = R.id.txt_survey_heart_form_response_title;
      TorraFenTextView txtTorraFenFormResponseTitle = rootView.findViewById(id);
      if (txtTorraFenFormResponseTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views.
      return new ActivityNotificationsBinding((CoordinatorLayout) rootView, addFilter,
          btnResponseBack, cardView, clearAllContainer, layoutContainerResponses,
          layoutDefaultToolBarContainer, linearProgressIndividualResponseLaunch,
          listviewNotifications, noNotificationContainer, progressIndividualResponseLaunch, refresh,
          swipeRefreshLaunch, txtIndividualNoResponses, txtTorraFenFormResponseTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, which goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
