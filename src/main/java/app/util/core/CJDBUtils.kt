package app.util.core

import android.content.Context
import android.content.pm.PackageManager

object CJDBUtils {
    /** The distribution channel, from the manifest's meta-data "CHANNEL". */
    fun getChannel(context: Context): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL")
}
