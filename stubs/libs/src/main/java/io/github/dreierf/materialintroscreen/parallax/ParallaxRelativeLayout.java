/*
 * Stand-in for material-intro-screen's ParallaxRelativeLayout
 * (io.github.dreierf.materialintroscreen.parallax), which no registry here serves. Written from this
 * app's callers, which use it only as the root view type of two slide layouts.
 */
package io.github.dreierf.materialintroscreen.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout for a slide's root. MaterialIntroActivity here shows one slide at a time, without parallax. */
public class ParallaxRelativeLayout extends RelativeLayout {

    public ParallaxRelativeLayout(Context context) {
        super(context);
    }

    public ParallaxRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
