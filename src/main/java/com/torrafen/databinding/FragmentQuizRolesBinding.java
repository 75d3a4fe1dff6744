/*
 * Wraps the quiz roles fragment's layout without exposing any child view. Only the root ViewGroup
 * is kept, and inflate passes straight through to bind.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;

/**
 * Binds R.layout.fragment_quiz_roles (QuizRolesFragment), a static page: the root only.
 */
public final class FragmentQuizRolesBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  private FragmentQuizRolesBinding(@NonNull ViewGroup rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizRolesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizRolesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_quiz_roles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizRolesBinding bind(@NonNull View rootView) {
    // There is no id lookup that could fail, so the only checks are this explicit null test, which
    // throws with the message rootView, and the ViewGroup cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentQuizRolesBinding((ViewGroup) rootView);
  }
}
