package com.bs.bus.knowing

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.data.repository.FeedbackRepository
import app.data.repository.MainRepository
import app.data.repository.SplashRepository
import app.data.repository.WeatherRepository
import app.privacy.core.PrivacyHandler
import com.app.viewmodel.FeedbackViewModel
import com.app.viewmodel.MainViewModel
import com.app.viewmodel.SplashViewModel
import com.app.viewmodel.WeatherViewModel
import com.appcore.context.AppContextHolder
import com.beltenia.main.MainActivity
import com.bs.bus.knowing.ui.splash.SplashActivity
import common.util.helper.PreferenceStore
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private lateinit var server: MockWebServer

    @Before
    fun setUp() {
        // Stops any container left by an earlier test, so a non-null GlobalContext after agreeing
        // shows that agreeing started it.
        stopKoin()
        server = appServer()
    }

    @After
    fun tearDown() {
        server.shutdown()
        listOf("app.server.2", "keyinfro.ak", "keyinfro.sk").forEach { System.clearProperty(it) }
    }

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun consentDialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun firstLaunchAsksForConsentAndAgreeingOpensMainOnceAfterThreeSeconds() {
        val splash = launch()
        val dialog = consentDialog()!!
        assertTrue(dialog.isShowing)
        // Not cancelable, so the back key or an outside touch can't dismiss it without an answer.
        assertFalse(shadowOf(dialog).isCancelable)
        assertTrue(shadowOf(splash).nextStartedActivity == null)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PrivacyHandler.isAgreed())
        assertNotNull(GlobalContext.getOrNull())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.iv_ani).visibility)

        // After 2900 ms nothing has started, and after 3100 ms in all MainActivity has started and
        // the splash is finishing. A further 5000 ms start nothing else, so the jump fires once,
        // between 2.9 and 3.1 s after agreeing.
        idleFor(2900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idleFor(200)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        idleFor(5000)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun disagreeingClosesTheAppWithoutJump() {
        val splash = launch()
        consentDialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyHandler.isAgreed())
        idleFor(5000)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun laterLaunchSkipsTheDialogAndBackIsSwallowed() {
        PrivacyHandler.setAgreed(true)
        val splash = launch()
        assertNull(consentDialog())
        // A full press, down then up; the splash not finishing afterwards shows that the back key
        // is consumed.
        splash.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        splash.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(splash.isFinishing)
        idleFor(3000)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun accountKeysAreStoredOnSuccessOnly() {
        PrivacyHandler.setAgreed(true)
        launch()
        assertNull(PreferenceStore.getString("huoshan_ak"))

        System.setProperty("keyinfro.ak", "ak-1")
        System.setProperty("keyinfro.sk", "sk-1")
        launch()
        assertEquals("ak-1", PreferenceStore.getString("huoshan_ak"))
        assertEquals("sk-1", PreferenceStore.getString("huoshan_sk"))
    }

    @Test
    fun agreementLinksComeFromTheServerByType() {
        // Types 1, 2, 7 and 8 map to the privacy, user, SDK-list and detailed-list keys. The null
        // entry and type 5 sit in the list to show that they don't disturb that mapping.
        server.enqueue(json("""{"code":200,"message":"ok","data":[
            {"protocolType":1,"protocolUrl":"u1"},{"protocolType":2,"protocolUrl":"u2"},null,
            {"protocolType":5,"protocolUrl":"u5"},{"protocolType":7,"protocolUrl":"u7"},{"protocolType":8,"protocolUrl":"u8"}]}"""))
        launch()
        assertEquals("/agreements", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        // The answer is handled off the main thread, so the test polls with waitUntil instead of
        // checking straight after launch.
        waitUntil { PreferenceStore.getString("detailed_list_agreement") != null }
        assertEquals(listOf("u1", "u2", "u7", "u8"), listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement").map { PreferenceStore.getString(it) })
    }

    @Test
    fun failedAgreementListKeepsEarlierLinks() {
        PreferenceStore.putString("privacy_agreement", "earlier")
        server.enqueue(json("""{"code":500,"message":"busy","data":[{"protocolType":1,"protocolUrl":"u1"}]}"""))
        launch()
        // Waits for the request to arrive, then gives the answer a fixed 300 ms to be handled,
        // since a kept value offers no change to wait for.
        server.takeRequest(5, TimeUnit.SECONDS)
        Thread.sleep(300)
        assertEquals("earlier", PreferenceStore.getString("privacy_agreement"))
    }

    @Test
    fun baiduChannelStoresTheFixedLinksWithoutAskingTheServer() {
        val context = RuntimeEnvironment.getApplication()
        // Puts CHANNEL=baidu into the installed package's metadata before launch.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .applicationInfo.metaData.putString("CHANNEL", "baidu")
        launch()
        assertTrue(PreferenceStore.getString("privacy_agreement")!!.endsWith("9d039b27375545ca84b23a195e30b4f1.html"))
        assertTrue(PreferenceStore.getString("detailed_list_agreement")!!.endsWith("30e43258fc7541edb9b37721a28d9364.html"))
        assertEquals(0, server.requestCount)
    }

    @Test
    fun everyViewModelAndRepositoryResolvesThroughTheModules() {
        // Started explicitly here, because setUp stopped Koin and this test never launches the
        // splash. Each class is asked for by KClass and must give an instance of itself.
        AppContextHolder.getInstance().initSdks()
        val koin = GlobalContext.get()
        listOf(FeedbackRepository::class, SplashRepository::class, MainRepository::class, WeatherRepository::class,
            FeedbackViewModel::class, SplashViewModel::class, MainViewModel::class, WeatherViewModel::class)
            .forEach { assertTrue(it.isInstance(koin.get<Any>(it))) }
    }
}
