package com.weatherdata.model

/**
 * The latest fix: state 1 located, 0 failed; code is the area code.
 */
class LocationResult {
    var state: Int = 0
    var city: String? = null
    var code: String? = null
    var province: String? = null
    var district: String? = null
}

class CidInfo(val cid: String)
