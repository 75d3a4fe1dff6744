/*
 * Wraps the quiz time picker layout. inflate builds the tree and calls bind, which finds the
 * cancel button, the OK button and the TimePicker in that order. It then passes them, with the
 * ScrollView root, to the private constructor. The fields are final, so each binding stays fixed
 * once it is built.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

/**
 * Typed references to the three views of layout_inflate_torrafen_quiz_time_picker; all are
 * required, and the root must be a ScrollView.
 */
public final class LayoutInflateTorrafenQuizTimePickerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TorraFenTextView buttonQuizTimePickerCancel;

  @NonNull
  public final TorraFenTextView buttonQuizTimePickerOk;

  @NonNull
  public final TimePicker timepickerQuizDuration;

  private LayoutInflateTorrafenQuizTimePickerBinding(@NonNull ScrollView rootView,
      @NonNull TorraFenTextView buttonQuizTimePickerCancel,
      @NonNull TorraFenTextView buttonQuizTimePickerOk,
      @NonNull TimePicker timepickerQuizDuration) {
    this.rootView = rootView;
    this.buttonQuizTimePickerCancel = buttonQuizTimePickerCancel;
    this.buttonQuizTimePickerOk = buttonQuizTimePickerOk;
    this.timepickerQuizDuration = timepickerQuizDuration;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInflateTorrafenQuizTimePickerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInflateTorrafenQuizTimePickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root stays the ScrollView itself. parent, if given, only
    // supplies LayoutParams, and the addView below does the attaching, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_inflate_torrafen_quiz_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInflateTorrafenQuizTimePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the ID being searched, and the first null lookup breaks out. For example, with both
    // buttons present but the TimePicker absent, the message names timepicker_quiz_duration.
    missingId: {
      id = R.id.button_quiz_time_picker_cancel;
      TorraFenTextView buttonQuizTimePickerCancel = rootView.findViewById(id);
      if (buttonQuizTimePickerCancel == null) {
        break missingId;
      }

      id = R.id.button_quiz_time_picker_ok;
      TorraFenTextView buttonQuizTimePickerOk = rootView.findViewById(id);
      if (buttonQuizTimePickerOk == null) {
        break missingId;
      }

      id = R.id.timepicker_quiz_duration;
      TimePicker timepickerQuizDuration = rootView.findViewById(id);
      if (timepickerQuizDuration == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all three views are found, so a root of the wrong type
      // with a view missing reports the missing ID first.
      return new LayoutInflateTorrafenQuizTimePickerBinding((ScrollView) rootView,
          buttonQuizTimePickerCancel, buttonQuizTimePickerOk, timepickerQuizDuration);
    }
    // Turns the failed ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
