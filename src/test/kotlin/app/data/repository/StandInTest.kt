/*
 * Base class for tests that run the data layer against StandInBackend. Before each test it starts
 * the backend, an empty preference store and Koin with the session and Retrofit modules, then
 * waits for session init. After each test it tears Koin and the backend down again.
 */
package app.data.repository

import android.os.Looper
import app.prefs2.PreferenceFacade
import app.prefs2.PreferencesHolder
import app.session.ZaviSessionManager
import com.app.main.data.di.sessionModule
import com.net.http.client.core.di.retrofitModule
import com.ralravel.zavi.shared.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.backend.StandInBackend

/**
 * The data layer as the app wires it, against the stand-in backend, from a fresh install.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
abstract class StandInTest : KoinComponent {
    lateinit var backend: StandInBackend

    @Before
    fun startApp() {
        backend = StandInBackend().start()
        // Set before Koin and initSession so that both see a store with nothing saved.
        PreferencesHolder.instance = PreferenceFacade(null)
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(listOf(sessionModule, retrofitModule))
        }
        await { ZaviSessionManager.initSession() }
    }

    @After
    fun stopApp() {
        // Koin's global context must be stopped, or the next test's startKoin fails as already
        // started.
        stopKoin()
        backend.close()
    }

    /** Runs a suspending call off the main thread while the main looper keeps turning, as in the app. */
    fun <T> await(block: suspend () -> T): T {
        @Suppress("OPT_IN_USAGE")
        val call = GlobalScope.async(Dispatchers.IO) { block() }
        // Idling the main looper while waiting lets work that the block posts to the main thread
        // run. Without it, a block that waits on the main thread would never finish.
        while (!call.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
        // The call has already completed, so this returns its value at once or rethrows its
        // exception.
        return runBlocking { call.await() }
    }
}
