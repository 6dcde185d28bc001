/*
 * Persists the current city in PreferenceStore; reads fall back to a fixed default name whenever
 * the stored value is null or empty.
 */
package app.weather.common.app.location

import common.util.helper.PreferenceStore

object CurrentCity {
    var city: String
        get() = PreferenceStore.getString("getCurrenCity").takeIf { !it.isNullOrEmpty() } ?: "北京市"
        set(value) = PreferenceStore.putString("getCurrenCity", value)
}
