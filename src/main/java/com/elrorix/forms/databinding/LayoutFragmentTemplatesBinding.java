/*
 * Gives typed access to the templates fragment layout, a RelativeLayout root with one GridView.
 * inflate builds the tree from R.layout.layout_fragment_templates and bind finds the grid by id,
 * failing with a NullPointerException that names the id if it is absent.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;

public final class LayoutFragmentTemplatesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView gridviewTemplatesNew;

  private LayoutFragmentTemplatesBinding(@NonNull RelativeLayout rootView,
      @NonNull GridView gridviewTemplatesNew) {
    this.rootView = rootView;
    this.gridviewTemplatesNew = gridviewTemplatesNew;
  }

  /**
   * Returns the RelativeLayout type so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this layout's root, which bind
    // expects; parent then only supplies layout params, and must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_fragment_templates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentTemplatesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.gridview_templates_new;
      GridView gridviewTemplatesNew = rootView.findViewById(id);
      if (gridviewTemplatesNew == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is anything other than a RelativeLayout.
      return new LayoutFragmentTemplatesBinding((RelativeLayout) rootView, gridviewTemplatesNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
