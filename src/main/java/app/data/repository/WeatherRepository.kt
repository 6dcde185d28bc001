package app.data.repository

import app.data.repository.api.WeatherApi
import com.common.bean.NetworkResult as ApiResult
import com.common.bean.weather.WeatherInfo as WeatherInfoResponse

class WeatherRepository(private val weatherWGRemoteDataSource: WeatherApi){


    /**
     * Returns whatever ApiResult the API call produced, unchanged, so callers must check for
     * Success themselves.
     */
    suspend fun getWeatherInfo(queries: Map<String, Any>, body: Map<String, Any>) : ApiResult<WeatherInfoResponse> {
        val weatherInfoWG  = weatherWGRemoteDataSource.getWeatherInfo(queries, body)
        if(weatherInfoWG is ApiResult.Success){
        }
        return weatherInfoWG
    }
}
