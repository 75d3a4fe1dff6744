/*
 * Renders text in bold on top of whatever typeface the superclass constructor leaves in place,
 * because each constructor calls setBold only after super returns.
 */
package com.elrorix.forms.views.customViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

/** The FormsApp's bold TextView: the Ubuntu font (com.elrorix.forms.view.UbuntuTextView) in bold. */
class FormsAppBoldTextView : com.elrorix.forms.view.UbuntuTextView {

    constructor(context: Context) : super(context) {
        setBold()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBold()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setBold()
    }

    private fun setBold() {
        // Keeps the current typeface and asks for its BOLD style, which the platform fakes if the
        // font has no bold variant.
        setTypeface(typeface, Typeface.BOLD)
    }
}
