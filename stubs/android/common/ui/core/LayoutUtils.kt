// Ad stand-in: these calls fill the app's ad containers, and no ad service is reached here,
// so they show nothing; proceedWith (an ad before an action) runs the action at once.
package common.ui.core

import android.app.Activity
import android.widget.FrameLayout

object LayoutUtils {
    fun proceedWith(activity: Activity, action: () -> Unit) = action()

    fun loadIntoContainer(activity: Activity, container: FrameLayout, type: Int) {}

    fun setVisibility(activity: Activity, container: FrameLayout) {}

    fun showLoading(activity: Activity, container: FrameLayout) {}

    fun attachLayout(container: FrameLayout) {}

    fun loadLayout(container: FrameLayout, type: Int) {}
}
