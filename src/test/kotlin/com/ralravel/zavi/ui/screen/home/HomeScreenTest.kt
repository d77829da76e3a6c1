/*
 * Base for the home screen tests. Before each test it loads the auth and result modules, fetches
 * guest init data, signs in as a guest and records the single session's account as me. Subclasses
 * add backend rooms with room, launch HostActivity at the home destination with startHome, and
 * then use settle and dialog. Those two wait for asynchronous UI work on Robolectric's main
 * looper.
 */
package com.ralravel.zavi.ui.screen.home

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.data.repository.StandInTest
import app.login.grant.InitApisParam
import app.login.grant.LoginAsGuestUseCase
import app.model2.MessageListener
import app.network.interceptor.ApiClientFactory
import com.app.main.feature.auth.authModule
import com.app.main.result.responseResultModule
import com.ralravel.zavi.ui.screen.HostActivity
import org.junit.Before
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.backend.Account
import stub.backend.RoomSetting
import vn.com.vng.zavi.R

/** The home screen in a navigation host, signed in as a guest whose meetings the backend keeps. */
abstract class HomeScreenTest : StandInTest() {
    lateinit var me: Account
    lateinit var controller: ActivityController<HostActivity>
    val activity get() = controller.get()
    /**
     * Casts the activity's current fragment, so it fails when home is not what is shown.
     */
    val home get() = activity.current as HomeFragment
    val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).navController

    @Before
    fun signIn() {
        loadKoinModules(listOf(responseResultModule, authModule))
        await { getKoin().get<MessageListener>().getGuestInitData() }
        await { LoginAsGuestUseCase(getKoin().get(), getKoin().get())(InitApisParam(ApiClientFactory.baseUrls)) }
        // single fails unless the guest sign-in left exactly one session.
        me = backend.state.sessions.values.single().account
    }

    fun room(name: String, password: String = "123456", owner: Account = me) =
        synchronized(backend.state) { backend.state.newRoom(name, password, owner, false, RoomSetting()) }

    /** Opens home; the meeting destination is a plain fragment here, its screen is not under test. */
    fun startHome() {
        // Set before the activity is built so that the graph starts at home.
        HostActivity.startDestination = R.id.home
        controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        (nav.graph.findNode(R.id.fragment_meeting) as FragmentNavigator.Destination).className = Fragment::class.java.name
    }

    fun settle(until: () -> Boolean) {
        // Polls for up to 15 seconds, draining the main looper and sleeping 5 ms between checks.
        // It returns without failing at the deadline, so callers assert afterwards, and the final
        // idle runs queued work even when the condition already held.
        val deadline = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : Fragment> dialog(tag: String, fm: FragmentManager = home.childFragmentManager): T {
        // Waits until the fragment under this tag has a view, because a shown dialog is added
        // asynchronously; the cast is unchecked.
        settle { fm.findFragmentByTag(tag)?.view != null }
        @Suppress("UNCHECKED_CAST")
        return fm.findFragmentByTag(tag) as T
    }
}
