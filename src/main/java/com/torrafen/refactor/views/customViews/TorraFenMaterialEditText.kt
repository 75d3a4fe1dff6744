package com.torrafen.refactor.views.customViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The builder's title and description fields: an edit text in the app's regular font
 * (assets/fonts/nunito_regular.ttf).
 */
class TorraFenMaterialEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        typeface = Typeface.createFromAsset(context.assets, "fonts/nunito_regular.ttf")
    }
}
