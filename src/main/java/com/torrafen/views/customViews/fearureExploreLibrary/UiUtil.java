/*
 * Converts dp and sp sizes to whole pixels, looks up a theme attribute by its resource name, and
 * scales the alpha channel of an ARGB color.
 */
package com.torrafen.views.customViews.fearureExploreLibrary;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

class UiUtil {
    /** Get dp px from val */
    static int dp(Context context, int val) {
        // The cast truncates, so 3 dp at density 2.625 gives 7.875 and returns 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            val, context.getResources().getDisplayMetrics());
    }

    /** Get sp px from val */
    static int sp(Context context, int val) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
            val, context.getResources().getDisplayMetrics());
    }

    /** Get theme int attr from attr resource id name*/
    static int themeIntAttr(Context context, String attrName) {
        Resources.Theme theme = context.getTheme();
        if (theme == null) {
            return -1;
        }
        TypedValue value = new TypedValue();
        int attrId = context.getResources()
                            .getIdentifier(attrName,
                                "attr",
                                context.getPackageName());
        // getIdentifier returns 0 when no attr with that name exists in the app package, so -1 is
        // returned here, as when there is no theme.
        if (attrId == 0) {
            return -1;
        }
        theme.resolveAttribute(attrId, value, true);
        return value.data;
    }

    /** Set alpha to {@code color} using {@code alpha} value. */
    static int setAlpha(int color, float alpha) {
        if (alpha > 1) {
            alpha = 1;
        } else if (alpha <= 0) {
            alpha = 0;
        }
        // The existing alpha is scaled, not replaced: 0x80FF0000 with alpha 0.5 keeps the RGB bits
        // 0xFF0000 and turns 0x80 (128) into 64 (0x40), giving 0x40FF0000.
        return 0x00FFFFFF & color | ((int) ((color >>> 24) * alpha) << 24);
    }
}
