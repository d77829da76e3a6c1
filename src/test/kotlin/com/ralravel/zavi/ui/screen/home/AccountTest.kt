/*
 * Covers the account jobs reached from home: the user menu, the profile, a second account and
 * switching between accounts, sign-out, and settings. Each test starts from a fresh launch signed
 * in with the third-party button against its own StandInBackend. signIn starts the backend,
 * creates the androidx startup provider, launches the main activity and taps sign-in. Tests then
 * open dialogs as home's children through child and compare the views with backend.state and
 * stored preferences. stopApp clears the system property that signInAnother sets, stops Koin and
 * the backend, and wipes preferences.
 */
package com.ralravel.zavi.ui.screen.home

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.startup.InitializationProvider
import app.prefs2.PreferenceFacade
import app.prefs2.PreferencesHolder
import app.auth.usecase.GetSignedInAccountsUseCase
import app.model2.Result
import kotlinx.coroutines.runBlocking
import org.koin.core.KoinComponent
import org.koin.core.get
import android.net.ConnectivityManager
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.model.sso.SelectSignInMethodDialog
import app.network.interceptor.BackendHostInterceptor
import app.settings.dialog.SettingDialog
import app.switchaccount.SwitchAccountDialog
import app.ui.dialog.logout.LogoutDialog
import app.ui.dialog.usermenu.UserMenuDialog
import com.ralravel.zavi.ui.dialog.setting.SettingWebViewFragment
import com.ralravel.zavi.ui.screen.nonetwork.NoNetworkFragment
import com.ralravel.zavi.ui.widget.view.ZaviAvatarView
import com.ralravel.zavi.ui.widget.view.ZaviCardMeeting
import okhttp3.OkHttpClient
import okhttp3.Request
import stub.backend.RoomSetting
import ui.dialog.profile.UserProfileDialog
import com.ralravel.zavi.ui.screen.ZaviMainActivity
import com.ralravel.zavi.ui.screen.auth.AuthFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.StandInBackend
import vn.com.vng.zavi.R
import java.time.Duration

/** The account jobs from the launcher activity, signed in on the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : KoinComponent {
    private lateinit var backend: StandInBackend
    private lateinit var activity: ZaviMainActivity
    private val screen: Fragment?
        get() = activity.supportFragmentManager.findFragmentById(R.id.container)?.childFragmentManager?.primaryNavigationFragment
    /**
     * The cast throws unless home is the current screen.
     */
    private val home get() = screen as HomeFragment

    @Before
    fun signIn() {
        backend = StandInBackend().start()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        activity = Robolectric.buildActivity(ZaviMainActivity::class.java, Intent(launch)).setup().get()
        // With no one signed in, the launch lands on sign-in, and its login button leads to home.
        settle { screen is AuthFragment }
        screen!!.click(R.id.btnLogin)
        settle { screen is HomeFragment }
    }

    @After
    fun stopApp() {
        // Set only by signInAnother; cleared so that the next test signs in to the first account
        // again.
        System.clearProperty("zavi.sdk.account")
        stopKoin()
        backend.close()
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit()
        PreferencesHolder.instance = PreferenceFacade(null)
    }

    /**
     * Alternates advancing the main looper's clock by 5 ms with 5 ms sleeps, until until() holds
     * or 15 000 ms pass. It returns the final check so callers can assert on it.
     */
    private fun settle(until: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return until()
    }

    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * Waits for a child with this tag that has a view, failing with the tag as the message. The
     * cast throws if that fragment is not a T.
     */
    private inline fun <reified T : Fragment> Fragment.child(tag: String): T {
        assertTrue(tag, settle { childFragmentManager.findFragmentByTag(tag)?.view != null })
        return childFragmentManager.findFragmentByTag(tag) as T
    }

    private fun openUserMenu(): UserMenuDialog {
        home.click(R.id.avatarView)
        return home.child("UserMenuDialog")
    }

    @Test
    fun avatarOpensTheUserMenuWithNameAndDomain() {
        val menu = openUserMenu()
        val me = backend.state.sessions.values.single().account
        assertEquals(me.name, menu.text(R.id.txtUserName))
        // The subtitle shows the third-party account label instead of a domain.
        assertEquals(activity.getString(R.string.zalo_account), menu.text(R.id.txtSubTitle))
        // With a single account, there is nothing to switch to.
        assertFalse(menu.requireView().findViewById<View>(R.id.btnSwitchAccount).isEnabled)
    }

    @Test
    fun seeAccountShowsTheProfile() {
        val menu = openUserMenu()
        menu.click(R.id.btnSeeAccount)
        val profile = menu.child<UserProfileDialog>("UserProfileDialog")
        // The profile fills in its name later, so the name is awaited first.
        assertTrue(settle { profile.text(R.id.txtUserName).isNotEmpty() })
        assertEquals(backend.state.sessions.values.single().account.name, profile.text(R.id.txtUserName))
        assertEquals(activity.getString(R.string.zalo_account), profile.text(R.id.txtSubTitle))
        // A third-party account shows neither a company name nor a logo.
        assertEquals(View.GONE, profile.requireView().findViewById<View>(R.id.groupCorpName).visibility)
        assertEquals(View.GONE, profile.requireView().findViewById<View>(R.id.imgLogo).visibility)
    }

    /** The user menu's sign-in method dialog; the new account becomes the current one. */
    private fun signInAnother() {
        // The sign-in service on the device now answers for another of the user's accounts.
        System.setProperty("zavi.sdk.account", "1002")
        val menu = openUserMenu()
        menu.click(R.id.btnSignInAnother)
        home.child<SelectSignInMethodDialog>("SelectSignInMethodDialog").click(R.id.btnZaloMethod)
        // Done once the backend holds two sessions and home has no child dialog left open.
        assertTrue(settle { backend.state.sessions.size == 2 && home.childFragmentManager.fragments.isEmpty() })
    }

    private fun accountRows(): RecyclerView {
        val menu = openUserMenu()
        // Switching is enabled once two accounts are signed in.
        assertTrue(menu.requireView().findViewById<View>(R.id.btnSwitchAccount).isEnabled)
        menu.click(R.id.btnSwitchAccount)
        val rows = home.child<SwitchAccountDialog>("SwitchAccountDialog").requireView().findViewById<RecyclerView>(R.id.rvAccounts)
        // Both rows exist and the second is bound, so row() can read every row.
        assertTrue(settle { rows.adapter!!.itemCount == 2 && rows.findViewHolderForAdapterPosition(1) != null })
        return rows
    }

    /**
     * Reads every adapter position's bound row, where !! fails on any unbound row, and picks the
     * single row that shows this name.
     */
    private fun RecyclerView.row(name: String) = (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
        .single { it.findViewById<TextView>(R.id.txtUserName).text == name }

    @Test
    fun signInAnotherListsBothAndSwitchingLoadsTheOtherUserAndMeetings() {
        val first = backend.state.sessions.values.single().account
        // The meeting belongs to the first account, so it appears on home only after switching
        // back.
        synchronized(backend.state) { backend.state.newRoom("Standup", "123456", first, false, RoomSetting()) }
        signInAnother()
        val second = backend.state.sessions.values.single { it.account != first }.account
        val avatar = home.requireView().findViewById<ZaviAvatarView>(R.id.avatarView)
        // Home now shows the newly signed-in account.
        assertTrue(settle { avatar.userName == second.name })

        val rows = accountRows()
        // Only the other account can be picked.
        assertFalse(rows.row(second.name).isEnabled)
        // Cleared so that the check below sees only the requests made by the switch.
        backend.state.requestLog.clear()
        rows.row(first.name).performClick()
        assertTrue(settle { avatar.userName == first.name })
        assertTrue("/user/init" in backend.state.requestLog)
        val card = home.requireView().findViewById<ZaviCardMeeting>(R.id.cardMeeting)
        // The meeting card lists exactly the first account's meeting.
        assertTrue(settle { card.adapter.meetings.map { it.name } == listOf("Standup") })
    }

    @Test
    fun switchingToAnExpiredSessionAsksToSignInAgain() {
        val first = backend.state.sessions.values.single()
        signInAnother()
        // Expired after the second sign-in, so switching back meets an expired session.
        first.expiresAt = 0
        accountRows().row(first.account.name).performClick()
        // A third-party account is asked to sign in again through its own re-login dialog.
        assertTrue(settle { home.childFragmentManager.findFragmentByTag("ReloginThirdPartyDialog") != null })
    }

    /** The profile's sign-out button, reached from the user menu. */
    private fun openLogout(): LogoutDialog {
        val menu = openUserMenu()
        menu.click(R.id.btnSeeAccount)
        val profile = menu.child<UserProfileDialog>("UserProfileDialog")
        profile.click(R.id.btnLogout)
        return profile.child("Logout")
    }

    @Test
    fun logoutClearsTheAccountsAndSessionAndShowsSignIn() {
        signInAnother()
        // Signs out with two accounts stored.
        openLogout().click(R.id.btnLogout)
        assertTrue(settle { screen is AuthFragment })
        assertTrue("/logout" in backend.state.requestLog)
        // The value stored under zvi-sek reads back as an empty string, and the user init data
        // reads back as null.
        assertEquals("", PreferencesHolder.instance.getString("zvi-sek"))
        assertEquals(null, PreferencesHolder.instance.getString("USER_INIT_DATA"))
        val accounts = get<GetSignedInAccountsUseCase>()
        // No signed-in accounts remain.
        assertEquals(emptyList<Any>(), (runBlocking { accounts() } as Result.Success<*>).data)
    }

    @Test
    fun logoutWithNoNetworkOpensTheNoNetworkScreen() {
        val logout = openLogout()
        // With the active network set to null, the app sees no connection. This is set only after
        // the dialog opened, so it affects just the logout click.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        logout.click(R.id.btnLogout)
        assertTrue(settle { screen is NoNetworkFragment })
        // The app opens the offline screen without sending a logout request.
        assertFalse("/logout" in backend.state.requestLog)
    }

    /**
     * Waits for the settings web view screen and fetches the URL it last loaded, through a client
     * carrying BackendHostInterceptor. Returns the action bar title together with the page's HTML.
     */
    private fun page(): Pair<String, String> {
        assertTrue(settle { screen is SettingWebViewFragment })
        val view = screen!!.requireView()
        val url = shadowOf(view.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        val client = OkHttpClient.Builder().addInterceptor(BackendHostInterceptor()).build()
        val html = client.newCall(Request.Builder().url(url).build()).execute().body!!.string()
        return view.findViewById<TextView>(R.id.tvActionBarTitle).text.toString() to html
    }

    @Test
    fun gearOpensTheSettingsWhoseTermsOpenTheirPage() {
        home.click(R.id.ivActionEnd)
        // The settings dialog is a child of the navigation host, not of home.
        val host = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        assertTrue(settle { host.childFragmentManager.fragments.any { it is SettingDialog && it.view != null } })
        host.childFragmentManager.fragments.filterIsInstance<SettingDialog>().single().click(R.id.term)
        val (title, html) = page()
        // The title is the Vietnamese label for the terms, while the fetched page is the backend's
        // terms page.
        assertEquals("Điều khoản sử dụng", title)
        assertTrue(html.contains("<title>Terms and privacy</title>"))
    }
}
