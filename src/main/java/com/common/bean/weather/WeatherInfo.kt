package com.common.bean.weather

/**
 * A city's weather as the server sends it; code is the icon code that toResourceId maps.
 */
data class WeatherInfo(val city: String, val text: String, val temp: String, val code: Int)
