/*
 * Binds a layout whose only required view is a RecyclerView of templates under a RelativeLayout
 * root.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

public final class FragmentTorraFenTemplateKotlinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewTemplates;

  private FragmentTorraFenTemplateKotlinBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewTemplates) {
    this.rootView = rootView;
    this.recyclerViewTemplates = recyclerViewTemplates;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTorraFenTemplateKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTorraFenTemplateKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_survey_heart_template_kotlin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTorraFenTemplateKotlinBinding bind(@NonNull View rootView) {
    // Set before the single lookup, so on the error path it can only be
    // R.id.recycler_view_templates.
    int id;
    missingId: {
      id = R.id.recycler_view_templates;
      RecyclerView recyclerViewTemplates = rootView.findViewById(id);
      if (recyclerViewTemplates == null) {
        break missingId;
      }

      // The root cast is unchecked. A root of another type throws ClassCastException rather than
      // the missing-ID exception.
      return new FragmentTorraFenTemplateKotlinBinding((RelativeLayout) rootView, recyclerViewTemplates);
    }
    // Turns the numeric ID into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
