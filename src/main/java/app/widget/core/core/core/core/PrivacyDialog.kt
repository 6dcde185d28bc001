/*
 * Builds the consent text with two tappable agreement links, whose URLs come from stored
 * preferences, and shows it in a dialog that cannot be cancelled. Pressing one of the two buttons
 * calls onAgree or onDisagree on the caller's Callback.
 */
package app.widget.core.core.core.core

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import common.util.helper.PreferenceStore

/**
 * The consent dialog of the first launch; it closes only through its two buttons.
 */
object PrivacyDialog {
    interface Callback {
        fun onAgree()
        fun onDisagree()
    }

    fun show(activity: Activity, callback: Callback) {
        val text = SpannableStringBuilder("欢迎使用！请您阅读并同意")
        appendLink(text, "《用户协议》", PreferenceStore.getString("user_agreement"))
        text.append("和")
        appendLink(text, "《隐私政策》", PreferenceStore.getString("privacy_agreement"))
        text.append("后开始使用。")
        val message = TextView(activity).apply {
            this.text = text
            // LinkMovementMethod makes the URLSpans react to taps; without it the links are drawn
            // but do nothing.
            movementMethod = LinkMovementMethod.getInstance()
            setPadding(48, 32, 48, 0)
        }
        AlertDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setView(message)
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ -> callback.onAgree() }
            .setNegativeButton("不同意") { _, _ -> callback.onDisagree() }
            .show()
    }

    private fun appendLink(text: SpannableStringBuilder, label: String, url: String?) {
        val start = text.length
        text.append(label)
        // The span covers exactly the label just appended. For the first link, start is 12 (the
        // length of 欢迎使用！请您阅读并同意) and the six-character label ends at 18.
        text.setSpan(URLSpan(url ?: ""), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
