/*
 * Wraps two remote calls, a weather lookup and a feedback post, each as a public suspend function
 * that hands a private worker to safeApiCall. Each worker builds a new RetrofitClient(2) service,
 * sends the request and maps the response to NetworkResult.Success with response.data when code is
 * 200, else to NetworkResult.Error holding an IOException.
 */
package app.data.repository.api

import android.util.Log
import app.net.repository.safeApiCall
import app.net.repository.showMessage
import app.remote.repository.RetrofitClient
import com.common.bean.FeedbackRequest
import com.common.bean.NetworkResult
import com.common.bean.weather.WeatherInfo
import java.io.IOException

class WeatherApi {
    /**
     * 获取天气信息
     *
     * @param headers 请求头参数
     * @param params 请求参数
     * @return [NetworkResult]<[WeatherInfo]> 天气数据的网络数据模型
     */
    suspend fun getWeatherInfo(
        headers: Map<String, Any>,
        params: Map<String, Any>
    ): NetworkResult<WeatherInfo> {
        return safeApiCall {
            getWeather(headers, params)
        }
    }

    /**
     * 调用天气服务以检索天气数据。
     *
     * @param headers 包含请求标头的映射。
     * @param params 包含请求参数的映射。
     * @return 一个[NetworkResult]<[WeatherInfo]>指示获取天气数据的结果。
     */
    private suspend fun getWeather(
        headers: Map<String, Any>,
        params: Map<String, Any>
    ): NetworkResult<WeatherInfo> {
        val response =
            RetrofitClient(2).getService().getWeather(headers, params)
        // Logs the response code at error level on every call, whether it succeeded or not.
        Log.e(
            "天气数据",
            "获取数据" + response.code
        )
        // Only a code of exactly 200 counts as success, so a code of 201 still yields Error.
        return if (response.code == 200) {
            NetworkResult.Success(response.data)
        } else {
            // Only the weather path shows response.message before returning Error; the feedback
            // path does not.
            showMessage(response.message)
            NetworkResult.Error(
                IOException(
                    "Failed to get weather" + response.message
                )
            )
        }
    }

    suspend fun feedback(feedbackRequest: FeedbackRequest): NetworkResult<String> {
        return safeApiCall {
            requestFeedback(feedbackRequest)
        }
    }

    /**
     * 发布反馈请求
     *
     * @param feedbackRequest 反馈请求数据
     * @return [NetworkResult]<[String]> 反馈消息
     */
    private suspend fun requestFeedback(feedbackRequest: FeedbackRequest): NetworkResult<String> {
        val response =
            RetrofitClient(2).getService().feedback(feedbackRequest)
        return if (response.code == 200) {
            NetworkResult.Success(response.data)
        } else {
            NetworkResult.Error(
                IOException(
                    "Failed to get feedback" + response.message
                )
            )
        }
    }
}
