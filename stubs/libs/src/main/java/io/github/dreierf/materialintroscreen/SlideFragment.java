/*
 * Stand-in for material-intro-screen's SlideFragment (io.github.dreierf.materialintroscreen), which no
 * registry here serves. Written from this app's callers; only the members they use.
 */
package io.github.dreierf.materialintroscreen;

import androidx.annotation.ColorRes;
import androidx.fragment.app.Fragment;

/**
 * One page of a MaterialIntroActivity. Subclasses supply the view (onCreateView) and may override the
 * colours and the rule that lets the user move past the page.
 */
public class SlideFragment extends Fragment {

    public SlideFragment() {
    }

    /** Colour resource of the screen behind this slide. */
    @ColorRes
    public int backgroundColor() {
        return android.R.color.white;
    }

    /** Colour resource of the navigation buttons and page dots while this slide shows. */
    @ColorRes
    public int buttonsColor() {
        return android.R.color.black;
    }

    /** Whether the user may go on to the next slide (or finish). */
    public boolean canMoveFurther() {
        return true;
    }

    /** Shown when the user tries to go on while canMoveFurther() is false. */
    public String cantMoveFurtherErrorMessage() {
        return "";
    }
}
