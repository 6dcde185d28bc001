/*
 * Sets a TextView's text color from a color value, not a resource id.
 */
package lib.view.helper

import android.widget.TextView

object ColorUtils {
    fun setColor(view: TextView, color: Int) {
        view.setTextColor(color)
    }
}
