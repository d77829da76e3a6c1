/*
 * Runs the sign-in SDK's initialize under BaseApplication against a StandInBackend and checks that
 * its start-up work completed. The loop alternates idling the main looper with short sleeps until
 * StateHolder reports loggedIn or 10 s pass. Afterwards no tracker callbacks may be pending,
 * AppContextHolder must hold the application and ZaloLoginManager must be initialized.
 */
package zalo.oauth

import android.os.Looper
import app.preload.api.DeviceTracker
import app.preload.state.AppContextHolder
import app.task.StateHolder
import com.ralravel.zavi.shared.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.backend.StandInBackend

/**
 * The sign-in SDK's start-up work (service map, device id, wake-up tasks) runs without errors.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ZaloSdkApplicationTest {
    @Test
    fun startUpWorkRunsWithoutErrors() {
        // use closes the backend even when an assertion fails.
        StandInBackend().start().use {
            val app = RuntimeEnvironment.getApplication()
            ZaloSdkApplication.initialize(app)
            // The tracker answers on its own thread and the tasks it starts report on the main looper,
            // which only turns when the test idles it.
            val deadline = System.currentTimeMillis() + 10_000
            while (!StateHolder.instance.loggedIn && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            // A last idle runs anything posted after loggedIn turned true.
            shadowOf(Looper.getMainLooper()).idle()

            assertTrue("the device-id callbacks started the wake-up tasks", StateHolder.instance.loggedIn)
            assertTrue(DeviceTracker.INSTANCE.pendingCallbacks.isEmpty())
            assertEquals(app, AppContextHolder.application)
            assertTrue(ZaloLoginManager.instance.initialized)
        }
    }
}
