package common.util.helper

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object ShareManager {
    /** Moves a screen's top bar below the status bar. */
    fun initTopBar(activity: Activity, topBar: View) {
        ImmersionBar.setTitleBar(activity, topBar)
    }

    fun setStatusBar(activity: Activity, darkFont: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(darkFont).init()
    }

    /** A light screen: dark status bar text. */
    fun initShare(activity: Activity) {
        setStatusBar(activity, true)
    }

    /** Ad stand-in: no ad service is reached here, so no end video is shown. */
    fun showailgAdEndVideo(activity: Activity, view: View) {}

    /** Ad stand-in: no ad service is reached here, so no banner is loaded. */
    fun loadBanner(activity: Activity, show: Boolean) {}
}
