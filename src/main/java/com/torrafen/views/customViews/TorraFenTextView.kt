/*
 * A TextView that draws in the bundled Nunito regular font and, when the XML attribute
 * capFirstLetter is true, uppercases the first character of any text set on it. Every constructor
 * applies the font, but only the attribute-set constructor reads the flag.
 */
package com.torrafen.views.customViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.torrafen.R

class TorraFenTextView : androidx.appcompat.widget.AppCompatTextView {

    private var isCapFirstLetter = false

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setFont()
    }

    /**
     * Any android:text in the layout was already passed through setText by the super constructor
     * while the flag was still false, which is why the text is assigned again afterwards.
     */
    fun init(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TorraFenTextView)
        try {
            isCapFirstLetter = a.getBoolean(R.styleable.TorraFenTextView_capFirstLetter, false)
        } catch (e: Exception) {
            Log.d("tag", e.toString())
        } finally {
            a.recycle()
        }
        // Re-apply the current text so the capitalization setting takes effect
        this.text = text
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
        setFont()
    }

    constructor(context: Context) : super(context) {
        setFont()
    }

    private fun setFont() {
        this.typeface = Typeface.createFromAsset(context.assets, "fonts/nunito_regular.ttf")
    }

    /**
     * Example: with the flag on, "hello" becomes "Hello". Null text, empty text or a false flag
     * passes the text through unchanged.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        super.setText(
            if (!isCapFirstLetter || text.isNullOrEmpty()) text else "" +
                    text[0].uppercaseChar() +
                    text.subSequence(1, text.length)
            , type
        )
    }
}
