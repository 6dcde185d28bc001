/*
 * Application class that stores itself in static fields in onCreate, then starts Koin at launch
 * only if consent was already given. Otherwise initSdks has to be called once the user agrees.
 */
package com.appcore.context

import android.app.Application
import android.content.Context
import app.di.cache.getModules
import app.privacy.core.PrivacyHandler
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class AppContextHolder : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = this
        if (PrivacyHandler.isAgreed()) {
            initSdks()
        }
    }

    /**
     * Starts what waits for the user's consent: Koin with the app's modules.
     */
    fun initSdks() {
        // Stopping first lets initSdks run again, as the tests do, without startKoin failing on an
        // already started Koin.
        stopKoin()
        startKoin {
            androidContext(this@AppContextHolder)
            modules(getModules())
        }
    }

    companion object {
        lateinit var context: Context
        private lateinit var instance: AppContextHolder

        @JvmStatic
        fun getInstance(): AppContextHolder = instance
    }
}
