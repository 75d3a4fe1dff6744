/*
 * Static view helpers that convert dp and sp to whole pixels with the context's display metrics,
 * read a theme attribute by name, and scale a color's alpha.
 */
package com.elrorix.forms.views.fearureExploreLibrary;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.ColorInt;

class UiUtil {

    static int dp(Context context, int dp) {
        // The cast truncates: at density 2.625, 10 dp is 26.25 and becomes 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    static int sp(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    static int themeIntAttr(Context context, String attributeName) {
        Resources.Theme theme = context.getTheme();
        if (theme == null) return -1;
        TypedValue outValue = new TypedValue();
        // The attribute is looked up by name in the app's own package. An id of 0 means it was not
        // found, and -1 is returned in that case as well as when there is no theme.
        int attr = context.getResources().getIdentifier(attributeName, "attr", context.getPackageName());
        if (attr == 0) return -1;
        theme.resolveAttribute(attr, outValue, true);
        return outValue.data;
    }

    static int setAlpha(@ColorInt int color, float alpha) {
        alpha = alpha > 1f ? 1f : alpha <= 0f ? 0f : alpha;
        // This scales the existing alpha byte rather than replacing it. With 0x80FF0000 and 0.5,
        // 128 × 0.5 = 64 gives 0x40FF0000. The >>> shift keeps the top byte unsigned.
        color = ((int) ((color >>> 24) * alpha)) << 24 | (0x00ffffff & color);
        return color;
    }
}
