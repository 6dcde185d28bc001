/*
 * Robolectric tests of the main screen: tab switching, double back to exit, location results and
 * the first tab's weather. Location results are driven by amap.* system properties that setFix
 * writes and tearDown clears, along with app.server.2. fix runs one location pass and asserts that
 * it notified exactly once.
 */
package com.bs.bus.knowing

import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.weather.common.app.location.CurrentCity
import app.weather.common.app.location.LocationHelper
import app.weather.common.app.location.toResourceId
import com.app.main.first.FirstTabFragment
import com.appcore.context.AppContextHolder
import com.beltenia.main.MainActivity
import com.weatherdata.model.LocationResult
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Observer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var server: MockWebServer
    private val fixProperties = listOf("amap.city", "amap.province", "amap.district", "amap.adcode", "amap.errorcode")

    @Before
    fun setUp() {
        server = appServer()
        // LocationHelper is one shared instance, so fragments left by earlier tests would
        // otherwise still be notified.
        LocationHelper.instance.deleteObservers()
        AppContextHolder.getInstance().initSdks()
    }

    @After
    fun tearDown() {
        server.shutdown()
        (fixProperties + "app.server.2").forEach { System.clearProperty(it) }
    }

    private fun setFix(city: String, adCode: String, errorCode: Int = 0) {
        System.setProperty("amap.city", city)
        // Province and district are fixed; the first location case reads them back as 省 and 区.
        System.setProperty("amap.province", "省")
        System.setProperty("amap.district", "区")
        System.setProperty("amap.adcode", adCode)
        // Error code 0 is a good fix; a nonzero code must yield state 0.
        System.setProperty("amap.errorcode", errorCode.toString())
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun tabsMakeEachFragmentOnceThenHideAndShowIt() {
        val main = launch()
        val selected = main.getColor(R.color.tab_selected)
        val normal = main.getColor(R.color.tab_normal)
        // Kept to check later that going back to tab one reuses the same instance.
        val first = main.firstTabFragment!!
        main.findViewById<LinearLayout>(R.id.ll_two).performClick()
        main.findViewById<LinearLayout>(R.id.ll_three).performClick()
        main.findViewById<LinearLayout>(R.id.ll_four).performClick()
        // Idling runs the queued fragment transactions before the hidden states are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.isHidden && main.secondTabFragment!!.isHidden && main.thirdTabFragment!!.isHidden)
        assertFalse(main.fourthTabFragment!!.isHidden)
        // Only the fourth tab's label may use the selected color.
        assertEquals(listOf(normal, normal, normal, selected), listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four).map { main.findViewById<TextView>(it).currentTextColor })
        assertEquals(R.mipmap.tab_four_selected, shadowOf(main.findViewById<ImageView>(R.id.iv_four).drawable).createdFromResId)
        assertEquals(R.mipmap.tab_one_normal, shadowOf(main.findViewById<ImageView>(R.id.iv_one).drawable).createdFromResId)

        val second = main.secondTabFragment
        // Clicking the tab already shown, twice, must neither recreate its fragment nor add
        // another.
        main.findViewById<LinearLayout>(R.id.ll_two).performClick()
        main.findViewById<LinearLayout>(R.id.ll_two).performClick()
        main.findViewById<LinearLayout>(R.id.ll_one).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(second, main.secondTabFragment)
        assertSame(first, main.firstTabFragment)
        assertFalse(first.isHidden)
        assertTrue(second!!.isHidden)
        // Four fragments in container fl, one per tab, shows that none was added twice.
        assertEquals(4, main.supportFragmentManager.fragments.count { it.id == R.id.fl })
        assertEquals(selected, main.findViewById<TextView>(R.id.tv_one).currentTextColor)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = launch()
        // The first press only warns with a toast and leaves the activity open.
        @Suppress("DEPRECATION") main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        @Suppress("DEPRECATION") main.onBackPressed()
        // A second press right after the first, well inside two seconds, finishes the activity.
        assertTrue(main.isFinishing)
    }

    private fun fix(): LocationResult {
        var notified = 0
        // Counts notifications so the pass can be asserted to notify exactly once.
        val observer = Observer { _, _ -> notified++ }
        LocationHelper.instance.registerObserver(observer)
        LocationHelper.instance.restartLocation()
        // Idling the main looper lets the location result posted there arrive before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        LocationHelper.instance.deleteObserver(observer)
        assertEquals(1, notified)
        return LocationHelper.instance.locationResult
    }

    @Test
    fun locationReportsEachKindOfFix() {
        setFix("杭州市", "330106")
        // A full fix reports state 1 and echoes city, area code, province and district.
        fix().let { assertEquals(listOf(1, "杭州市", "330106", "省", "区"), listOf(it.state, it.city, it.code, it.province, it.district)) }
        setFix("香港特别行政区", "810001")
        // Hong Kong and Macau area codes come back as their region code, e.g. 810001 becomes
        // 810000 and 820001 becomes 820000.
        assertEquals("810000", fix().code)
        setFix("澳门特别行政区", "820001")
        assertEquals("820000", fix().code)
        // An empty area code fails the fix, yet the reported city still becomes CurrentCity.city.
        setFix("成都市", "")
        assertEquals(0, fix().state)
        assertEquals("成都市", CurrentCity.city)
        setFix("成都市", "510104", errorCode = 4)
        assertEquals(0, fix().state)
        // With no city property at all, the fix fails as well.
        System.clearProperty("amap.city")
        assertEquals(0, fix().state)
    }

    @Test
    fun firstTabShowsTheLocatedCitysWeather() {
        setFix("上海市", "310000")
        // Queued before launch, since the first tab asks for weather as soon as the fix arrives.
        server.enqueue(json("""{"code":200,"message":"ok","data":{"city":"上海市","text":"多云","temp":"22","code":4}}"""))
        val view = launch().firstTabFragment!!.requireView()
        // The weather arrives asynchronously, so wait until its text is filled.
        waitUntil { view.findViewById<TextView>(R.id.tv_weather).text.isNotEmpty() }
        assertEquals("上海市", view.findViewById<TextView>(R.id.tv_city).text)
        assertEquals("多云 22℃", view.findViewById<TextView>(R.id.tv_weather).text)
        // The icon must be the resource that toResourceId gives for code 4.
        assertEquals(toResourceId(4), shadowOf(view.findViewById<ImageView>(R.id.iv_weather).drawable).createdFromResId)
        // The request body must name the located city.
        assertTrue(server.takeRequest(1, TimeUnit.SECONDS)!!.body.readUtf8().contains("上海市"))
    }

    @Test
    fun firstTabFallsBackToTheStoredCityWithoutAFix() {
        // No amap properties are set here, so there is no fix; the tab must use the stored 北京市,
        // and the server answers 404.
        server.enqueue(json("""{"code":404,"message":"没有找到城市","data":null}"""))
        val view = launch().firstTabFragment!!.requireView()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("北京市", view.findViewById<TextView>(R.id.tv_city).text)
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8().contains("北京市"))
        // The 404 message must surface as a toast, while the weather text stays empty because
        // loadWeather ignores errors.
        waitUntil { ShadowToast.getTextOfLatestToast() == "没有找到城市" }
        assertEquals("", view.findViewById<TextView>(R.id.tv_weather).text.toString())
    }
}
