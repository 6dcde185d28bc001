package com.common.bean

/**
 * The body of every answer of the app's server; code 200 means success.
 */
data class ApiResponse<T>(val code: Int, val message: String?, val data: T)

/**
 * One entry of the agreement list: its type (1 privacy, 2 user, 7 SDK list, 8 detailed list) and URL.
 */
data class Agreement(val protocolType: Int, val protocolUrl: String?)
