/*
 * Holds typed references to the new form builder's add button, bottom navigation and long-press
 * guide, taken from an inflated layout root. Both inflate overloads end in bind, which looks each
 * view up by id and either builds the binding with all of them or throws, so no public field is
 * ever null.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrafen.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds R.layout.activity_new_form_builder (NewFormBuilderActivity); the same views as
 * ActivityQuizBuilderBinding, all required.
 */
public final class ActivityNewFormBuilderBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final FloatingActionButton addQuestionBtn;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayout layoutLongPressGuide;

  private ActivityNewFormBuilderBinding(@NonNull ViewGroup rootView, @NonNull FloatingActionButton addQuestionBtn, @NonNull BottomNavigationView bottomNavigation, @NonNull LinearLayout layoutLongPressGuide) {
    this.rootView = rootView;
    this.addQuestionBtn = addQuestionBtn;
    this.bottomNavigation = bottomNavigation;
    this.layoutLongPressGuide = layoutLongPressGuide;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewFormBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any container, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFormBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind gets the layout root itself. When
    // attachToParent is true the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_form_builder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewFormBuilderBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block leaves id set to the first view not found. For example,
    // with bottom_navigation absent, the message ends in its resource name, such as
    // com.torrafen:id/bottom_navigation.
    missingId: {
      id = R.id.add_question_btn;
      FloatingActionButton addQuestionBtn = rootView.findViewById(id);
      if (addQuestionBtn == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.layout_long_press_guide;
      LinearLayout layoutLongPressGuide = rootView.findViewById(id);
      if (layoutLongPressGuide == null) {
        break missingId;
      }

      return new ActivityNewFormBuilderBinding((ViewGroup) rootView, addQuestionBtn, bottomNavigation, layoutLongPressGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
