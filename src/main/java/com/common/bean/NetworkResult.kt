package com.common.bean

/**
 * The outcome of a call to the app's server: the data it answered, or the exception that stopped it.
 */
sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T) : NetworkResult<T>()
    data class Error(val exception: Exception) : NetworkResult<Nothing>()
}
