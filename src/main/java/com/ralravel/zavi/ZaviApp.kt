package com.ralravel.zavi

import com.app.main.data.Preloader
import com.app.main.data.di.respondImageModule
import com.app.main.data.di.sessionModule
import com.app.main.feature.auth.authModule
import com.app.main.result.responseResultModule
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.net.http.client.core.di.retrofitModule
import app.ui.util.CrashlyticsLogTree as ComboTree
import com.ralravel.zavi.shared.BaseApplication
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import timber.log.Timber
import zalo.oauth.ZaloSdkApplication

class ZaviApp : BaseApplication() {
    // lazy loading
    private val analytics by lazy {
        FirebaseAnalytics.getInstance(this)
    }

    private val crashlytics by lazy {
        FirebaseCrashlytics.getInstance()
    }

    override fun onCreate() {
        super.onCreate()
        // Koin can be started only once per process; its modules are registered here, ahead of the
        // preload and the SDK wrap.
        startKoin {
            androidContext(this@ZaviApp)
            modules(
                listOf(
                    responseResultModule,
                    authModule,
                    respondImageModule,
                    sessionModule,
                    retrofitModule
                )
            )
            // Koin 2.1 times its work with the Kotlin 1.3 clock API at INFO and DEBUG, which Kotlin 1.7's
            // library no longer has, so only errors are logged.
            androidLogger(Level.ERROR)
        }
        // block startup until the preload has finished
        runBlocking {
            // Runs on the main thread and holds onCreate until preload returns; ComboTree is not
            // planted yet, so log calls made during it do not reach it.
            Preloader.preload()
        }
        // enable Timber in all builds
        Timber.plant(ComboTree(crashlytics, analytics))
        ZaloSdkApplication.initialize(this)
    }
}
