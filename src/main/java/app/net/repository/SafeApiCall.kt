package app.net.repository

import com.common.bean.NetworkResult
import common.util.helper.ToastUtils

/**
 * Runs a server call; any exception (server down, unreadable body) becomes an Error.
 */
suspend fun <T> safeApiCall(call: suspend () -> NetworkResult<T>): NetworkResult<T> {
    return try {
        call()
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}

/**
 * Shows the server's message to the user.
 */
fun showMessage(message: String?) {
    ToastUtils.show(message)
}
