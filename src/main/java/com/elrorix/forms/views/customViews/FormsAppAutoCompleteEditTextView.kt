/*
 * Sets the app's font from assets on an autocomplete text field. Each of the three constructors
 * calls setFont once the superclass constructor returns, so views built from layouts and views
 * built in code get the same typeface.
 */
package com.elrorix.forms.views.customViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

/** The FormsApp's AutoCompleteTextView, in the app's Ubuntu font (assets/fonts/ubuntu_regular.ttf). */
class FormsAppAutoCompleteEditTextView : androidx.appcompat.widget.AppCompatAutoCompleteTextView {

    constructor(context: Context) : super(context) {
        setFont()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setFont()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setFont()
    }

    private fun setFont() {
        // Loads the font file anew for each view; createFromAsset throws if the asset is missing.
        typeface = Typeface.createFromAsset(context.assets, "fonts/ubuntu_regular.ttf")
    }
}
