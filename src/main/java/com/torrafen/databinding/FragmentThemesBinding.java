/*
 * Gives typed access to the views of the fragment_themes layout: a RelativeLayout root with a back
 * button, a toolbar row, a title text, a circular progress bar and a RecyclerView. Both inflate
 * overloads inflate the layout and then call bind. bind looks each view up once, in a fixed order,
 * and throws on the first one missing. No field refers to the root itself; the root is reachable
 * only through getRoot.
 */
package com.torrafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrafen.R;
import com.torrafen.refactor.views.customViews.TorraFenTextView;

public final class FragmentThemesBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnTorraFenThemeBack;

    @NonNull
    public final RecyclerView gridviewTorraFenImageSelection;

    @NonNull
    public final LinearLayout layoutTorraFenThemeToolbar;

    @NonNull
    public final ProgressBar progressCircularImageSelectionDialog;

    @NonNull
    public final TorraFenTextView txtFormThemeTitle;

    /**
     * Called only from bind once all five views are found, so every field is non-null. The
     * constructor just stores the references.
     */
    private FragmentThemesBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView btnTorraFenThemeBack,
            @NonNull RecyclerView gridviewTorraFenImageSelection,
            @NonNull LinearLayout layoutTorraFenThemeToolbar,
            @NonNull ProgressBar progressCircularImageSelectionDialog,
            @NonNull TorraFenTextView txtFormThemeTitle) {
        this.rootView = rootView;
        this.btnTorraFenThemeBack = btnTorraFenThemeBack;
        this.gridviewTorraFenImageSelection = gridviewTorraFenImageSelection;
        this.layoutTorraFenThemeToolbar = layoutTorraFenThemeToolbar;
        this.progressCircularImageSelectionDialog = progressCircularImageSelectionDialog;
        this.txtFormThemeTitle = txtFormThemeTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentThemesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentThemesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False here keeps the inflater from attaching the view itself. A given parent still
        // provides the layout params.
        View root = inflater.inflate(R.layout.fragment_themes, parent, false);
        // When this is true, parent must not be null, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentThemesBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the exception naming its id.
        int id;
        // The five lookups run in the order written. The exception after the block names whichever
        // required id was the first one not found.
        missingId: {
            id = R.id.btn_survey_heart_theme_back;
            ImageView btnTorraFenThemeBack = ViewBindings.findChildViewById(rootView, id);
            if (btnTorraFenThemeBack == null) {
                break missingId;
            }

            id = R.id.gridview_survey_heart_image_selection;
            RecyclerView gridviewTorraFenImageSelection = ViewBindings.findChildViewById(rootView, id);
            if (gridviewTorraFenImageSelection == null) {
                break missingId;
            }

            id = R.id.layout_survey_heart_theme_toolbar;
            LinearLayout layoutTorraFenThemeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (layoutTorraFenThemeToolbar == null) {
                break missingId;
            }

            id = R.id.progress_circular_image_selection_dialog;
            ProgressBar progressCircularImageSelectionDialog = ViewBindings.findChildViewById(rootView, id);
            if (progressCircularImageSelectionDialog == null) {
                break missingId;
            }

            id = R.id.txt_form_theme_title;
            TorraFenTextView txtFormThemeTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtFormThemeTitle == null) {
                break missingId;
            }

            // In this layout the root is cast only after all lookups pass. A root of the wrong
            // type with every view present therefore fails here with ClassCastException, while
            // missing views are reported first.
            return new FragmentThemesBinding((RelativeLayout) rootView, btnTorraFenThemeBack,
                    gridviewTorraFenImageSelection, layoutTorraFenThemeToolbar,
                    progressCircularImageSelectionDialog, txtFormThemeTitle);
        }
        // Example: if gridview_survey_heart_image_selection is absent, the back button lookup
        // succeeds, the second lookup returns null, and the message names that id's full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
