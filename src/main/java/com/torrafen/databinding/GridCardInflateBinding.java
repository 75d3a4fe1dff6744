/*
 * Gives typed access to the views of the grid_card_inflate layout: a LinearLayout root that
 * contains a CardView and a TorraFenTextView. inflate builds the tree and calls bind. bind
 * collects the views, and a missing one ends in an exception naming its id.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class GridCardInflateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView rootCard;

    /**
     * The root itself, assigned by a cast in bind rather than by a lookup. It is the same object
     * that getRoot() returns.
     */
    @NonNull
    public final LinearLayout rootLinear;

    @NonNull
    public final TorraFenTextView textPercentage;

    private GridCardInflateBinding(@NonNull LinearLayout rootView, @NonNull CardView rootCard,
            @NonNull LinearLayout rootLinear, @NonNull TorraFenTextView textPercentage) {
        this.rootView = rootView;
        this.rootCard = rootCard;
        this.rootLinear = rootLinear;
        this.textPercentage = textPercentage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridCardInflateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridCardInflateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated without being attached. A non-null parent only supplies layout
        // params.
        View root = inflater.inflate(R.layout.grid_card_inflate, parent, false);
        // When this is true, parent must be non-null, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridCardInflateBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the exception naming its id.
        int id;
        missingId: {
            id = R.id.rootCard;
            CardView rootCard = ViewBindings.findChildViewById(rootView, id);
            if (rootCard == null) {
                break missingId;
            }

            // The cast runs after the rootCard lookup. A missing rootCard is therefore reported
            // even if the root has the wrong type. Otherwise a non-LinearLayout root throws
            // ClassCastException here, before textPercentage is searched.
            LinearLayout rootLinear = (LinearLayout) rootView;

            id = R.id.textPercentage;
            TorraFenTextView textPercentage = ViewBindings.findChildViewById(rootView, id);
            if (textPercentage == null) {
                break missingId;
            }

            return new GridCardInflateBinding((LinearLayout) rootView, rootCard, rootLinear,
                    textPercentage);
        }
        // id holds R.id.rootCard or R.id.textPercentage, whichever lookup failed. getResourceName
        // gives its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
