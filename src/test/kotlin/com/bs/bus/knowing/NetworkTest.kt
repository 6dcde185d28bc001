/*
 * Checks how the weather repository, resolved from Koin's GlobalContext, turns a server answer
 * into a NetworkResult. A body code other than 200 gives an Error carrying the server's message
 * and a toast, and an unreachable address or a body that is not JSON gives an Error too. The tests
 * point the app at a MockWebServer through the app.server.2 property.
 */
package com.bs.bus.knowing

import app.data.repository.WeatherRepository
import com.appcore.context.AppContextHolder
import com.common.bean.NetworkResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @Before
    fun setUp() = AppContextHolder.getInstance().initSdks()

    @After
    fun tearDown() {
        System.clearProperty("app.server.2")
    }

    private fun weather() = runBlocking {
        GlobalContext.get().get<WeatherRepository>().getWeatherInfo(emptyMap(), mapOf("city" to "火星"))
    }

    @Test
    fun aCodeOtherThan200IsAnErrorWithTheServersMessage() {
        val server = appServer()
        server.enqueue(json("""{"code":201,"message":"busy","data":{"city":"火星","text":"晴","temp":"1","code":0}}"""))
        val result = weather() as NetworkResult.Error
        // The message is the fixed prefix with the server's message appended directly, with no
        // separator between them.
        assertEquals("Failed to get weatherbusy", result.exception.message)
        assertEquals("busy", ShadowToast.getTextOfLatestToast())
        server.shutdown()
    }

    @Test
    fun aDeadServerOrABadBodyIsAnError() {
        // The first call goes to port 9 on this machine instead of a mock server; appServer then
        // overwrites the property for the second call.
        System.setProperty("app.server.2", "http://127.0.0.1:9/")
        assertTrue(weather() is NetworkResult.Error)
        val server = appServer()
        server.enqueue(json("not json"))
        assertTrue(weather() is NetworkResult.Error)
        server.shutdown()
    }
}
