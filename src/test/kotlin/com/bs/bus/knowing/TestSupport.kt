package com.bs.bus.knowing

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds, for work that ends on another thread. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met in 5 s" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** A MockWebServer that the app's Retrofit client reaches through its base-URL setting. */
fun appServer(): MockWebServer = MockWebServer().also {
    it.start()
    System.setProperty("app.server.2", it.url("/").toString())
}

fun json(body: String): MockResponse = MockResponse().setHeader("Content-Type", "application/json").setBody(body)
