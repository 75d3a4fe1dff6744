/*
 * Gives typed access to the views of the fragment_yearly layout: a ConstraintLayout root holding a
 * ViewPager, a DotIndicatorView and three TorraFenBoldTextView instances. inflate creates the
 * view tree and passes it to bind. bind looks up each view by id, in order, and throws with the
 * first missing id's name. A successfully built binding therefore has every field set.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.DotIndicatorView;
import com.torrafen.refactor.views.customViews.TorraFenBoldTextView;

public final class FragmentYearlyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DotIndicatorView dotIndicatorView;

    /**
     * Named after the id R.id.torraFenBoldTextView6 used to find it. The fields for 7 and 8
     * follow the same pattern and refer to distinct views.
     */
    @NonNull
    public final TorraFenBoldTextView torraFenBoldTextView6;

    @NonNull
    public final TorraFenBoldTextView torraFenBoldTextView7;

    @NonNull
    public final TorraFenBoldTextView torraFenBoldTextView8;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Private, so bind is the only way to obtain an instance, and bind calls this only when all
     * five lookups succeeded.
     */
    private FragmentYearlyBinding(@NonNull ConstraintLayout rootView,
            @NonNull DotIndicatorView dotIndicatorView,
            @NonNull TorraFenBoldTextView torraFenBoldTextView6,
            @NonNull TorraFenBoldTextView torraFenBoldTextView7,
            @NonNull TorraFenBoldTextView torraFenBoldTextView8,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.dotIndicatorView = dotIndicatorView;
        this.torraFenBoldTextView6 = torraFenBoldTextView6;
        this.torraFenBoldTextView7 = torraFenBoldTextView7;
        this.torraFenBoldTextView8 = torraFenBoldTextView8;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentYearlyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentYearlyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated without being attached. If parent is non-null, it only contributes
        // layout params.
        View root = inflater.inflate(R.layout.fragment_yearly, parent, false);
        // A true flag with a null parent makes the next line throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentYearlyBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the exception naming its id.
        int id;
        // id is reassigned before each lookup, so at any break it holds the id that just failed.
        missingId: {
            id = R.id.dotIndicatorView;
            DotIndicatorView dotIndicatorView = ViewBindings.findChildViewById(rootView, id);
            if (dotIndicatorView == null) {
                break missingId;
            }

            id = R.id.torraFenBoldTextView6;
            TorraFenBoldTextView torraFenBoldTextView6 = ViewBindings.findChildViewById(rootView, id);
            if (torraFenBoldTextView6 == null) {
                break missingId;
            }

            id = R.id.torraFenBoldTextView7;
            TorraFenBoldTextView torraFenBoldTextView7 = ViewBindings.findChildViewById(rootView, id);
            if (torraFenBoldTextView7 == null) {
                break missingId;
            }

            id = R.id.torraFenBoldTextView8;
            TorraFenBoldTextView torraFenBoldTextView8 = ViewBindings.findChildViewById(rootView, id);
            if (torraFenBoldTextView8 == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root cast runs only after all views are found. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new FragmentYearlyBinding((ConstraintLayout) rootView, dotIndicatorView,
                    torraFenBoldTextView6, torraFenBoldTextView7, torraFenBoldTextView8,
                    viewPager);
        }
        // getResourceName maps the numeric id to its package:type/entry string. For example, a
        // missing viewPager yields a message ending in id/viewPager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
