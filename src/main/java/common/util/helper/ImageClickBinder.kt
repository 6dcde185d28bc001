/*
 * Forwards a view's clicks to a ClickListener, replacing any earlier click listener on that view.
 */
package common.util.helper

import android.view.View

object ImageClickBinder {
    interface ClickListener {
        fun onClick()
    }

    fun setClickAction(view: View, listener: ClickListener) {
        view.setOnClickListener { listener.onClick() }
    }
}
