/*
 * Binds a layout whose root is a RelativeLayout holding a single RecyclerView. inflate builds the
 * tree from the layout resource named below and passes it to bind, which throws if the recycler is
 * absent and otherwise wraps the root and recycler.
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

public final class LayoutFragmentTorraFenTemplatesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewTemplates;

  private LayoutFragmentTorraFenTemplatesBinding(@NonNull RelativeLayout rootView,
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
  public static LayoutFragmentTorraFenTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached, and without a parent its layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentTorraFenTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated root, which is attached by hand next; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_fragment_survey_heart_templates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentTorraFenTemplatesBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw below with id still naming the absent view.
    missingId: {
      id = R.id.recycler_view_templates;
      RecyclerView recyclerViewTemplates = (RecyclerView) rootView.findViewById(id);
      if (recyclerViewTemplates == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new LayoutFragmentTorraFenTemplatesBinding((RelativeLayout) rootView,
          recyclerViewTemplates);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
