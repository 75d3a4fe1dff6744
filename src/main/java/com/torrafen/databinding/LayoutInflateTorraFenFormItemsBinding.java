/*
 * Binds a layout that consists of a single ListView, which serves both as the root and as
 * listViewInflateFormItems. bind does no child lookups, only a null check and a cast.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

public final class LayoutInflateTorraFenFormItemsBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView listViewInflateFormItems;

  private LayoutInflateTorraFenFormItemsBinding(@NonNull ListView rootView,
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
  public static LayoutInflateTorraFenFormItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot false keeps the returned view as the ListView rather than parent. When
   * attachToParent is true, parent must be non-null for addView.
   */
  @NonNull
  public static LayoutInflateTorraFenFormItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_inflate_survey_heart_form_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorraFenFormItemsBinding bind(@NonNull View rootView) {
    // Explicit null check with "rootView" as the message, since no lookups run that would fail on
    // a null root. A root that is not a ListView instead throws ClassCastException on the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ListView listViewInflateFormItems = (ListView) rootView;

    return new LayoutInflateTorraFenFormItemsBinding((ListView) rootView,
        listViewInflateFormItems);
  }
}
