/*
 * Wraps a layout whose root is itself a ListView, so binding needs no ID lookups, and the public
 * list view and the private root are the same object.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;

public final class LayoutInflateFormItemsBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView listViewInflateFormItems;

  private LayoutInflateFormItemsBinding(@NonNull ListView rootView,
      @NonNull ListView listViewInflateFormItems) {
    this.rootView = rootView;
    this.listViewInflateFormItems = listViewInflateFormItems;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateFormItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateFormItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_form_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateFormItemsBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so without this check a binding holding null views
    // could be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type; no child search is done.
    ListView listViewInflateFormItems = (ListView) rootView;

    return new LayoutInflateFormItemsBinding((ListView) rootView, listViewInflateFormItems);
  }
}
