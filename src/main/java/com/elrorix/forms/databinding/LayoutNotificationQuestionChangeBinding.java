/*
 * Wraps the views of the layout_notification_question_change layout, a ListView and a
 * FormsAppTextView under a LinearLayout root, so callers read them as typed final fields instead
 * of calling findViewById. Both inflate overloads end in bind, which resolves each id under the
 * root and builds the instance only when every view is found, throwing otherwise.
 */
package com.elrorix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrorix.forms.R;
import com.elrorix.forms.views.customViews.FormsAppTextView;

public final class LayoutNotificationQuestionChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listviewNotificationQuestionList;

  @NonNull
  public final FormsAppTextView textviewNotificationFormTitle;

  private LayoutNotificationQuestionChangeBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listviewNotificationQuestionList,
      @NonNull FormsAppTextView textviewNotificationFormTitle) {
    this.rootView = rootView;
    this.listviewNotificationQuestionList = listviewNotificationQuestionList;
    this.textviewNotificationFormTitle = textviewNotificationFormTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationQuestionChangeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_width and layout_height are not applied until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationQuestionChangeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's root rather than the
    // parent; parent is still passed so layout params are built. Attaching is done below, and
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_notification_question_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationQuestionChangeBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.listview_notification_question_list;
      // findViewById also checks rootView itself; a view of another class under this id fails the
      // typed assignment with ClassCastException instead of taking the missing-view path.
      ListView listviewNotificationQuestionList = rootView.findViewById(id);
      if (listviewNotificationQuestionList == null) {
        break missingId;
      }

      id = R.id.textview_notification_form_title;
      FormsAppTextView textviewNotificationFormTitle = rootView.findViewById(id);
      if (textviewNotificationFormTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a view whose class is not
      // LinearLayout, such as the root of a different layout.
      return new LayoutNotificationQuestionChangeBinding((LinearLayout) rootView,
          listviewNotificationQuestionList, textviewNotificationFormTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
