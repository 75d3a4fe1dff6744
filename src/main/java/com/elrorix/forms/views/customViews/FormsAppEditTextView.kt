package com.elrorix.forms.views.customViews

import android.content.Context
import android.util.AttributeSet

/**
 * The FormsApp's EditText, in the app's Ubuntu font: the older UbuntuEditTextView under its newer
 * name, so the older screens' casts hold on the same layouts.
 */
class FormsAppEditTextView : com.elrorix.forms.view.UbuntuEditTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
