package app.data.repository

import app.data.repository.api.WeatherApi
import com.common.bean.NetworkResult
import com.common.bean.weather.WeatherInfo

class WeatherRepository(private val weatherWGRemoteDataSource: WeatherApi){


    /**
     * Returns whatever NetworkResult the API call produced, unchanged, so callers must check for
     * Success themselves.
     */
    suspend fun getWeatherInfo(queries: Map<String, Any>, body: Map<String, Any>) : NetworkResult<WeatherInfo> {
        val weatherInfoWG  = weatherWGRemoteDataSource.getWeatherInfo(queries, body)
        if(weatherInfoWG is NetworkResult.Success){
        }
        return weatherInfoWG
    }
}
