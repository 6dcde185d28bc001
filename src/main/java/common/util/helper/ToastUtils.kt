/*
 * Shows a short toast through the application context, so any caller can use it.
 */
package common.util.helper

import android.widget.Toast
import com.appcore.context.AppContextHolder

object ToastUtils {
    fun show(message: String?) {
        Toast.makeText(AppContextHolder.context, message, Toast.LENGTH_SHORT).show()
    }
}
