/*
 * Reads and writes named strings and booleans in one private preferences file; writes use apply,
 * so they are saved asynchronously.
 */
package common.util.helper

import android.content.Context
import android.content.SharedPreferences
import com.appcore.context.AppContextHolder

/**
 * The app's key-value settings, kept in SharedPreferences.
 */
object PreferenceStore {
    /**
     * A getter, so every access needs AppContextHolder.context to be set already.
     */
    private val prefs: SharedPreferences
        get() = AppContextHolder.context.getSharedPreferences("preference_store", Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /**
     * A missing key reads as false.
     */
    operator fun get(key: String): Boolean = prefs.getBoolean(key, false)

    operator fun set(key: String, value: Boolean) = put(key, value)

    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
}
