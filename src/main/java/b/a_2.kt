/*
 * Small view helper used by AnswersListAdapter: turns a view (the drop-down arrow) to the given
 * angle with the default view animation.
 */
package b

import android.view.View

object a_2 {
    @JvmStatic
    fun a(view: View, degrees: Float) {
        view.animate().rotation(degrees).start()
    }
}
