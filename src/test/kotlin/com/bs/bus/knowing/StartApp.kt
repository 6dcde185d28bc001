/*
 * Runs the app's first start by hand and prints what a user would read instead of asserting it.
 * texts walks the view tree depth first and keeps the text of visible TextViews.
 */
package com.bs.bus.knowing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.beltenia.main.MainActivity
import com.bs.bus.knowing.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The README's start example (not part of the test run): launches the launcher activity under
 * Robolectric, prints the consent dialog, agrees, and prints the main screen it opens.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        println("== ${splash.javaClass.simpleName}, dialog: " + texts(dialog.window!!.decorView))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Lets the delayed jump from the splash run; StartupTest expects it about three seconds
        // after agreeing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Robolectric records the intent the splash started but does not launch it, so the main
        // activity is built from that intent.
        val intent = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // A real-time loop rather than a single idle, because work that finishes on other threads
        // posts back to the main looper later.
        val deadline = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        println("== ${main.javaClass.simpleName}: " + texts(main.window.decorView))
        println("== toast: " + ShadowToast.getTextOfLatestToast())
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view drops its whole subtree, and blank texts are left out.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
