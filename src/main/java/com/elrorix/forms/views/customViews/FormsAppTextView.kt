package com.elrorix.forms.views.customViews

import android.content.Context
import android.util.AttributeSet

/**
 * The FormsApp's TextView, in the app's Ubuntu font: the older UbuntuTextView under its newer
 * name, so the older screens' casts hold on the same layouts.
 */
class FormsAppTextView : com.elrorix.forms.view.UbuntuTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
