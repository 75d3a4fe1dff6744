/*
 * Gives typed access to the grid_question_import_inflate layout: a LinearLayout root holding four
 * LinearLayout containers, for a column, column options, a row and row options. Both inflate
 * overloads inflate the layout and hand the root to bind. bind searches for the four containers in
 * a fixed order and throws on the first one absent. Every field of a returned binding therefore
 * refers to a view in the same tree as getRoot().
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;

public final class GridQuestionImportInflateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout containerColumn;

    @NonNull
    public final LinearLayout containerColumnOption;

    @NonNull
    public final LinearLayout containerRow;

    @NonNull
    public final LinearLayout containerRowOption;

    /**
     * Only bind constructs instances, and only after all four containers are found. The
     * constructor just stores them.
     */
    private GridQuestionImportInflateBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout containerColumn,
            @NonNull LinearLayout containerColumnOption,
            @NonNull LinearLayout containerRow,
            @NonNull LinearLayout containerRowOption) {
        this.rootView = rootView;
        this.containerColumn = containerColumn;
        this.containerColumnOption = containerColumnOption;
        this.containerRow = containerRow;
        this.containerRowOption = containerRowOption;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridQuestionImportInflateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridQuestionImportInflateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout's own root instead of the parent. Attaching happens
        // separately on the next lines.
        View root = inflater.inflate(R.layout.grid_question_import_inflate, parent, false);
        // A true flag needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridQuestionImportInflateBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the exception naming its id.
        int id;
        // Lookups run column, column option, row, row option. id is updated before each one, so a
        // break leaves it naming the first container missing.
        missingId: {
            id = R.id.container_column;
            LinearLayout containerColumn = ViewBindings.findChildViewById(rootView, id);
            if (containerColumn == null) {
                break missingId;
            }

            id = R.id.container_column_option;
            LinearLayout containerColumnOption = ViewBindings.findChildViewById(rootView, id);
            if (containerColumnOption == null) {
                break missingId;
            }

            id = R.id.container_row;
            LinearLayout containerRow = ViewBindings.findChildViewById(rootView, id);
            if (containerRow == null) {
                break missingId;
            }

            id = R.id.container_row_option;
            LinearLayout containerRowOption = ViewBindings.findChildViewById(rootView, id);
            if (containerRowOption == null) {
                break missingId;
            }

            // The root is cast only after all four lookups succeed. A root of another type throws
            // ClassCastException here, not the missing-view exception.
            return new GridQuestionImportInflateBinding((LinearLayout) rootView, containerColumn,
                    containerColumnOption, containerRow, containerRowOption);
        }
        // Example: if only container_row is absent, the two column lookups succeed and the message
        // names container_row's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
