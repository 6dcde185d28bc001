package app.data.repository

import app.data.repository.api.WeatherApi
import com.common.bean.NetworkResult as ApiResult
import com.common.bean.FeedbackRequest

class FeedbackRepository(private val feedbackWGRemoteDataSource: WeatherApi) {

    /**
     * Returns the API's ApiResult unchanged, so callers must check whether the feedback call
     * succeeded.
     */
    suspend fun feedback(feedbackRequest: FeedbackRequest) : ApiResult<String> {
        val weatherInfoWG = feedbackWGRemoteDataSource.feedback(feedbackRequest)
        if(weatherInfoWG is ApiResult.Success){
        }
        return weatherInfoWG
    }

}
