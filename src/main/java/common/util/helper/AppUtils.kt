/*
 * Lookups through the application context: the installed version name and the ANDROID_ID setting,
 * plus a null-or-empty text check.
 */
package common.util.helper

import android.provider.Settings
import com.appcore.context.AppContextHolder

object AppUtils {
    fun getVersionName(): String? = AppContextHolder.context.let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionName
    }
}

object DeviceUtils {
    fun getDeviceId(): String? =
        Settings.Secure.getString(AppContextHolder.context.contentResolver, Settings.Secure.ANDROID_ID)
}

object StringUtils {
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()
}
