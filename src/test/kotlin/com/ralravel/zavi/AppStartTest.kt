/*
 * Launches the real ZaviMainActivity under Robolectric and steers it through its splash, sign-in
 * and home screens while StandInBackend records the requests. start resolves the launcher
 * activity, optionally with a link, and spins the main looper until the splash is gone. screen
 * reads the fragment now shown, and signIn and idleUntil push the flow onward. Tests then check
 * that fragment and which init endpoint the backend logged.
 */
package com.ralravel.zavi

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.startup.InitializationProvider
import app.prefs2.PreferenceFacade
import app.prefs2.PreferencesHolder
import com.ralravel.zavi.ui.screen.ZaviMainActivity
import com.ralravel.zavi.ui.screen.auth.AuthFragment
import com.ralravel.zavi.ui.screen.error.ErrorFragment
import com.ralravel.zavi.ui.screen.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.backend.BackendClient
import stub.backend.StandInBackend
import vn.com.vng.zavi.R
import java.io.File
import java.time.Duration

/**
 * The app as the host starts it: the launcher activity that the manifest declares, with the
 * stand-in backend running. The first test is the README's start command and saves the screen it
 * shows as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private lateinit var backend: StandInBackend

    @Before
    fun startBackend() {
        // A new backend for each test, so its request log starts empty.
        backend = StandInBackend().start()
        // The preferences are held in a static, which outlives a test's application: this test's
        // own application gets a fresh store, as on a fresh install.
        PreferencesHolder.instance = PreferenceFacade(null)
    }

    @After
    fun stopApp() {
        stopKoin()
        backend.close()
    }

    /** Launches the manifest's launcher activity and runs it until its screen is not the splash. */
    private fun start(link: Uri? = null): ZaviMainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Runs the androidx startup initializers that the manifest's provider would run on a
        // device.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Loaded by name and cast, so the launch intent's class must be ZaviMainActivity or a
        // subclass of it.
        val activityClass = Class.forName(launch.component!!.className).asSubclass(ZaviMainActivity::class.java)
        val intent = if (link == null) Intent(launch) else Intent(launch).setAction(Intent.ACTION_VIEW).setData(link)
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        val deadline = System.currentTimeMillis() + 15_000
        // Stops at the first screen that is neither missing nor the splash, or after 15 s. The
        // caller then asserts on whatever screen is shown.
        while (screen(activity)?.javaClass?.simpleName in setOf(null, "SplashFragment") && System.currentTimeMillis() < deadline) {
            // The looper's clock moves on, so the splash's delays run out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
            // Real time passes as well, so backend replies on other threads can arrive.
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Signs in with the third-party account from the sign-in screen (the SDK stand-in answers). */
    private fun signIn(activity: ZaviMainActivity) {
        screen(activity)!!.requireView().findViewById<View>(R.id.btnLogin).performClick()
        idleUntil { screen(activity) is HomeFragment }
    }

    /**
     * Unlike start it never sleeps: only the looper clock moves, for up to 15 s of real time.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        }
    }

    private fun screen(activity: ZaviMainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.container)?.childFragmentManager?.primaryNavigationFragment

    @Test
    fun freshInstallInitsAsGuestAndShowsSignIn() {
        val activity = start()
        assertTrue(screen(activity) is AuthFragment)
        // A fresh install calls only the guest /init endpoint, and only once.
        assertEquals(listOf("/init"), backend.state.requestLog.filter { it.endsWith("init") })

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target folder must already exist, because the output stream does not create it.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun startWithinSixHoursIsCachedAndALaterSignedInStartLandsOnHome() {
        start()
        val second = start()
        val auth = screen(second)!!
        assertTrue(auth is AuthFragment)
        assertEquals("the second start takes the cached path", listOf("/init"), backend.state.requestLog.filter { it.endsWith("init") })

        signIn(second)
        // Seven hours back (25 200 000 ms) puts the last init past the six-hour window, so the
        // next start calls init again, this time signed in.
        PreferencesHolder.instance.putLong("LAST_CALL_INIT_API", System.currentTimeMillis() - 7 * 60 * 60 * 1000L)
        backend.state.requestLog.clear()
        val activity = start()
        assertTrue(screen(activity) is HomeFragment)
        // The log was cleared, so only the third start counts; toSet lets repeated /user/init
        // calls still match.
        assertEquals(setOf("/user/init"), backend.state.requestLog.filter { it.endsWith("init") }.toSet())
    }

    @Test
    fun unreachableServerShowsTheErrorScreen() {
        backend.close()
        assertTrue(screen(start()) is ErrorFragment)
    }

    @Test
    fun meetingLinkOpensTheInfoSheetOrTellsTheAccountIsAnotherCompanys() {
        val host = BackendClient().apply { loginGuest() }
        val room = host.createRoom("Weekly").data!!.getJSONObject("room")
        signIn(start())
        // The first domain should open the meeting info sheet. The second should show the sheet
        // saying the account belongs to another company.
        for ((domain, tag) in listOf("api.service.example" to "info", "other.example" to "enterprise_join_failed")) {
            val link = Uri.parse("https://$domain/join?id=${room.getString("id")}&token=${room.getString("token")}")
            val home = screen(start(link)) as HomeFragment
            idleUntil { home.childFragmentManager.findFragmentByTag(tag) != null }
            assertTrue(tag, home.childFragmentManager.findFragmentByTag(tag) != null)
        }
    }
}
