package app.data.repository

import app.data.repository.api.WeatherApi
import com.common.bean.FeedbackRequest
import com.common.bean.NetworkResult

class FeedbackRepository(private val feedbackWGRemoteDataSource: WeatherApi) {

    /**
     * Returns the API's NetworkResult unchanged, so callers must check whether the feedback call
     * succeeded.
     */
    suspend fun feedback(feedbackRequest: FeedbackRequest) : NetworkResult<String> {
        val feedbackResult = feedbackWGRemoteDataSource.feedback(feedbackRequest)
        if(feedbackResult is NetworkResult.Success){
        }
        return feedbackResult
    }

}
