package com.ralravel.zavi.ui.screen

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import app.data.repository.StandInTest
import app.meeting.join.JoinMeetingDialog
import com.app.main.feature.auth.authModule
import com.app.main.result.responseResultModule
import com.ralravel.zavi.ui.screen.auth.AuthFragment
import com.ralravel.zavi.ui.screen.home.HomeFragment
import app.auth.usecase.SessionInit
import app.login.grant.InitApisParam
import app.login.grant.LoginAsGuestUseCase
import app.meeting.form.CreateMeetingFragment
import app.network.interceptor.ApiClientFactory
import app.ui.dialog.usermenu.UserMenuDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import vn.com.vng.zavi.R

/**
 * The sign-in screen and the home screen in a navigation host, against the stand-in backend: joining
 * as a guest opens the join dialog; home shows the user's meetings, the user menu and the create
 * dialog.
 */
class AuthHomeScreensTest : StandInTest() {

    /** A bare host with the app's navigation graph, started on the sign-in screen. */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            val container = FragmentContainerView(this).apply { id = R.id.container }
            setContentView(container)
            val host = NavHostFragment()
            supportFragmentManager.beginTransaction().replace(R.id.container, host).setPrimaryNavigationFragment(host).commitNow()
            val graph = host.navController.navInflater.inflate(R.navigation.nav_graph)
            graph.startDestination = startDestination
            host.navController.graph = graph
        }

        val current: Fragment?
            get() = supportFragmentManager.findFragmentById(R.id.container)?.childFragmentManager?.primaryNavigationFragment

        companion object {
            var startDestination = R.id.auth
        }
    }

    @Before
    fun loadScreenModules() {
        loadKoinModules(listOf(responseResultModule, authModule))
    }

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun start(destination: Int): HostActivity {
        HostActivity.startDestination = destination
        return Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    @Test
    fun joinAsGuestOpensTheJoinDialog() {
        // What the splash screen does before the sign-in screen: the guest init data.
        await { SessionInit(getKoin().get(), getKoin().get()).refreshIfStale() }
        val activity = start(R.id.auth)
        val auth = activity.current as AuthFragment
        auth.requireView().findViewById<View>(R.id.btnJoin).performClick()

        settle { auth.childFragmentManager.findFragmentByTag("join") != null }
        assertTrue(auth.childFragmentManager.findFragmentByTag("join") is JoinMeetingDialog)
        assertEquals(listOf("/init", "/login/guest"), backend.state.requestLog)
    }

    @Test
    fun homeShowsTheUserAndOpensTheMenuAndTheCreateDialog() {
        await { SessionInit(getKoin().get(), getKoin().get()).refreshIfStale() }
        await { LoginAsGuestUseCase(getKoin().get(), getKoin().get())(InitApisParam(ApiClientFactory.baseUrls)) }
        val activity = start(R.id.home)
        val home = activity.current as HomeFragment
        settle { backend.state.requestLog.contains("/room/list") }
        assertTrue(backend.state.requestLog.contains("/room/list"))

        home.requireView().findViewById<View>(R.id.avatarView).performClick()
        settle { home.childFragmentManager.findFragmentByTag("UserMenuDialog") != null }
        assertTrue(home.childFragmentManager.findFragmentByTag("UserMenuDialog") is UserMenuDialog)

        home.requireView().findViewById<View>(R.id.btnCreateRoom).performClick()
        settle { home.childFragmentManager.findFragmentByTag("create") != null }
        assertTrue(home.childFragmentManager.findFragmentByTag("create") is CreateMeetingFragment)
    }
}
