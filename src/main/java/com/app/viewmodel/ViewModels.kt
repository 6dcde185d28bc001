/*
 * View models for the app's screens; the splash and main ones take their repository only as a
 * constructor parameter and keep no state. WeatherViewModel and FeedbackViewModel each launch a
 * coroutine in viewModelScope, await a repository call returning NetworkResult, and publish the
 * outcome into MutableLiveData.
 */
package com.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.FeedbackRepository
import app.data.repository.MainRepository
import app.data.repository.SplashRepository
import app.data.repository.WeatherRepository
import com.common.bean.FeedbackRequest
import com.common.bean.NetworkResult
import com.common.bean.weather.WeatherInfo
import kotlinx.coroutines.launch

class SplashViewModel(splashRepository: SplashRepository) : ViewModel()

class MainViewModel(mainRepository: MainRepository) : ViewModel()

class WeatherViewModel(private val weatherRepository: WeatherRepository) : ViewModel() {
    val weather = MutableLiveData<WeatherInfo>()

    /** Asks the server for [city]'s weather; an error leaves [weather] as it was. */
    fun loadWeather(city: String) {
        viewModelScope.launch {
            // Sends no headers and a body holding only the city, e.g. {"city":"上海市"}.
            val result = weatherRepository.getWeatherInfo(emptyMap(), mapOf("city" to city))
            if (result is NetworkResult.Success) {
                weather.value = result.data
            }
        }
    }
}

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : ViewModel() {
    /** The server's reply, or the error's message. */
    val result = MutableLiveData<String>()

    fun submit(request: FeedbackRequest) {
        viewModelScope.launch {
            // The when is exhaustive over the sealed NetworkResult; an Error whose exception has
            // no message publishes null.
            result.value = when (val reply = feedbackRepository.feedback(request)) {
                is NetworkResult.Success -> reply.data
                is NetworkResult.Error -> reply.exception.message
            }
        }
    }
}
