/*
 * Declares the app server's three endpoints as suspending Retrofit calls and builds an ApiService
 * for one numbered server. Each getService call builds a new Retrofit with a Gson converter and
 * reads the base URL property at that moment, so a property set before the call takes effect.
 */
package app.remote.repository

import com.common.bean.Agreement
import com.common.bean.ApiResponse
import com.common.bean.FeedbackRequest
import com.common.bean.weather.WeatherInfo
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface ApiService {
    /**
     * Headers and body are free-form maps; Gson writes the body map as a JSON object, e.g.
     * {"city":"上海市"}.
     */
    @POST("weather")
    suspend fun getWeather(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @Body params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<WeatherInfo>

    @POST("feedback")
    suspend fun feedback(@Body request: FeedbackRequest): ApiResponse<String>

    /**
     * List entries are nullable, so callers have to skip null agreements.
     */
    @GET("agreements")
    suspend fun getAgreementList(): ApiResponse<List<Agreement?>>
}

/**
 * Retrofit client of server number [server]; its base URL is the system property
 * "app.server.<server>", by default the replacement server on this machine.
 */
class RetrofitClient(private val server: Int) {
    fun getService(): ApiService = Retrofit.Builder()
        .baseUrl(System.getProperty("app.server.$server", "http://127.0.0.1:8090/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
