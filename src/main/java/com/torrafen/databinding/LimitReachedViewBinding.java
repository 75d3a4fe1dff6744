/*
 * Exposes the limit-reached card layout through a CardView root and a typed reference to its
 * single viewPlan row. Both inflate overloads funnel into bind, which either returns a complete
 * binding or throws, so callers never see a partly filled instance.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;

public final class LimitReachedViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout viewPlan;

  private LimitReachedViewBinding(@NonNull CardView rootView, @NonNull LinearLayout viewPlan) {
    this.rootView = rootView;
    this.viewPlan = viewPlan;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LimitReachedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and its XML layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LimitReachedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; attachToParent only decides whether addView runs
    // afterwards, so both cases produce the same tree.
    View root = inflater.inflate(R.layout.limit_reached_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LimitReachedViewBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      id = R.id.viewPlan;
      LinearLayout viewPlan = ViewBindings.findChildViewById(rootView, id);
      if (viewPlan == null) {
        break missingId;
      }

      return new LimitReachedViewBinding((CardView) rootView, viewPlan);
    }
    // Reached only after a null lookup; getResourceName turns the numeric id back into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
