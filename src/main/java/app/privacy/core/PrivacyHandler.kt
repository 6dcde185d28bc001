package app.privacy.core

import common.util.helper.PreferenceStore

/**
 * The user's privacy consent, kept across restarts.
 */
object PrivacyHandler {
    fun isAgreed(): Boolean = PreferenceStore["privacy_agreed"]

    fun setAgreed(agreed: Boolean) {
        PreferenceStore["privacy_agreed"] = agreed
    }
}
