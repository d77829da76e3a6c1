package com.ralravel.zavi.ui.screen

import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.auth.usecase.SessionInit
import app.captcha.CaptchaInputDialog
import app.data.repository.StandInTest
import app.login.zalo.LoginRequiredDialog
import app.meeting.join.JoinMeetingDialog
import app.model.option.SelfHostInputDomainDialog
import app.model.pair.SelfHostInputAccountDialog
import app.model.sso.InputEnterpriseEmailFragment
import app.model.sso.SelectSignInMethodDialog
import app.model.sso.SelfHostSignInDialog
import app.model2.Result
import app.model2.SessionEvent
import app.util.ActivityUtils
import com.app.main.feature.auth.authModule
import com.app.main.result.responseResultModule
import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.ui.dialog.bussinessaccount.selectsigninmethod.SsoWebViewFragment
import com.ralravel.zavi.ui.screen.HostActivity
import com.ralravel.zavi.ui.screen.auth.AuthFragment
import com.ralravel.zavi.ui.screen.home.HomeFragment
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import ui.dialog.relogin.accountpassword.ReloginAccountPasswordDialog
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.RoomSetting
import vn.com.vng.zavi.R

/** Each sign-in job from the sign-in screen, as a user taps through it, against the stand-in backend. */
class SignInScreensTest : StandInTest() {
    /**
     * Rebuilt in openSignIn before every test.
     */
    private lateinit var activity: HostActivity
    /**
     * Read anew on each use because navigation replaces the fragment; the cast throws if the host
     * shows any screen other than sign-in.
     */
    private val auth get() = activity.current as AuthFragment

    @Before
    fun openSignIn() {
        // Loaded before the session step, because SessionInit below takes both of its arguments
        // from Koin through get().
        loadKoinModules(listOf(responseResultModule, authModule))
        // await waits for the suspending refresh, so the session is settled before the screen is
        // created.
        await { SessionInit(get(), get()).refreshIfStale() }
        // Reset on every run because startDestination is a shared companion field that any test
        // may change.
        HostActivity.startDestination = R.id.auth
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    /**
     * Alternates running queued main-looper work with 5 ms sleeps until until() holds or the
     * deadline (now + 15 000 ms) passes. It returns the final check so callers can assert on it.
     * The sleep gives background threads, such as HTTP calls to the backend, time to post their
     * results.
     */
    private fun settle(until: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // One last idle, so work posted by the step that made until() true also runs before the
        // caller reads views.
        shadowOf(Looper.getMainLooper()).idle()
        return until()
    }

    /**
     * Goes through the view's own click listener, as a tap would; requireView throws if the
     * fragment has no view yet.
     */
    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    /**
     * Waits for a child fragment with this tag that is also a T; otherwise the assertion fails
     * with the tag as its message. The reified T makes the is-check possible at run time.
     */
    private inline fun <reified T : DialogFragment> Fragment.dialog(tag: String): T {
        assertTrue(tag, settle { childFragmentManager.findFragmentByTag(tag) is T })
        return childFragmentManager.findFragmentByTag(tag) as T
    }

    /**
     * Waits for home, then reads the current user from SessionEvent. A result that is not Success
     * fails with a ClassCastException instead of an assertion message.
     */
    private fun signedInAs(type: User.UserType): User {
        assertTrue(settle { activity.current is HomeFragment })
        val user = (await { get<SessionEvent>().getCurrentUser() } as Result.Success).data
        assertEquals(type, user.type)
        return user
    }

    @Test
    fun guestJoinStoresTheGuestAndOpensTheJoinDialog() {
        auth.click(R.id.btnJoin)
        // A guest has no valid session for home: the sign-in screen answers with the join dialog.
        auth.dialog<JoinMeetingDialog>("join")
        // The stored current user is now the guest that the join button created.
        assertTrue((await { get<SessionEvent>().getCurrentUser() } as Result.Success).data.isGuest)
        // take(2) pins the first two requests in order: init, then guest login. Later requests are
        // not checked.
        assertEquals(listOf("/init", "/login/guest"), backend.state.requestLog.take(2))
    }

    @Test
    fun thirdPartyAccountSignsIn() {
        auth.click(R.id.btnLogin)
        signedInAs(User.UserType.ZALO)
        // containsAll ignores order and repeats, so it checks only that both the authorize path
        // and the callback path were requested at least once.
        assertTrue(backend.state.requestLog.containsAll(listOf("/oauth/authorize", "/login/zalooa/mobile/cb")))
    }

    @Test
    fun enterpriseButtonOffersEachMethod() {
        auth.click(R.id.btnEnterpriseLogin)
        val methods = auth.dialog<SelectSignInMethodDialog>("SelectSignInMethodDialog")
        // When opened from the sign-in screen, the method dialog does not show the third-party
        // method.
        assertFalse(methods.requireView().findViewById<View>(R.id.btnZaloMethod).isShown)
        methods.click(R.id.btnEmailMethod)
        methods.dialog<InputEnterpriseEmailFragment>("InputEnterpriseEmail")
        // The same dialog is clicked again after the email form opened, which requires it to still
        // have its view.
        methods.click(R.id.btnSelfHostMethod)
        methods.dialog<SelfHostInputDomainDialog>("BAInputServerUrl")

        // Another account from the user menu also offers the third-party account.
        ActivityUtils.showDialog(auth, "other", SelectSignInMethodDialog.newInstance(true))
        // This second method dialog, added under the tag "other", shows the third-party method,
        // and clicking it signs in.
        auth.dialog<SelectSignInMethodDialog>("other").click(R.id.btnZaloMethod)
        signedInAs(User.UserType.ZALO)
    }

    /**
     * The cast fails if the view with this id is not a ZaviEditText.
     */
    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<ZaviEditText>(id).setText(text)

    /**
     * The shared first steps of the email flow. The email form opens as a child of the method
     * dialog, not of the sign-in screen.
     */
    private fun emailForm(): InputEnterpriseEmailFragment {
        auth.click(R.id.btnEnterpriseLogin)
        val methods = auth.dialog<SelectSignInMethodDialog>("SelectSignInMethodDialog")
        methods.click(R.id.btnEmailMethod)
        return methods.dialog("InputEnterpriseEmail")
    }

    @Test
    fun enterpriseEmailSignsInThroughTheCompanyPage() {
        emailForm().run {
            type(R.id.edtEnterpriseEmail, "carol@acme.test")
            click(R.id.btnContinue)
        }
        // After Continue, the app navigates to its web view screen instead of opening another
        // child dialog.
        assertTrue(settle { activity.current is SsoWebViewFragment })
        // The browser's part: load the page the app opened and follow its redirect.
        val web = activity.current!!.requireView().findViewById<WebView>(R.id.webView)
        // Robolectric's WebView loads no pages; it only records the URL. So the test fetches that
        // last URL over HTTP itself.
        val page = OkHttpClient().newCall(Request.Builder().url(shadowOf(web).lastLoadedUrl).build()).execute().body!!.string()
        // The target is the text after the first url= up to the closing quote; !! fails the test
        // if the page has none.
        val next = Uri.parse(Regex("url=([^\"]+)\"").find(page)!!.groupValues[1])
        // Passes the redirect to the app's own WebViewClient as a main-frame redirect. Handling
        // that URL is what completes the sign-in asserted below.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = next
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The SSO user carries the address typed into the form.
        assertEquals("carol@acme.test", signedInAs(User.UserType.SSO).email)
        // Checks that the SSO start, the company page and the code check were all requested, in
        // any order.
        assertTrue(backend.state.requestLog.containsAll(listOf("/login/sso", "/sso/page", "/login/sso/check-code")))
    }

    @Test
    fun emptyMalformedOrUnknownEmailIsRefused() {
        val form = emailForm()
        val continueButton = form.requireView().findViewById<View>(R.id.btnContinue)
        // With the field empty, Continue starts disabled.
        assertFalse(continueButton.isEnabled)
        form.type(R.id.edtEnterpriseEmail, "carol")
        // An address with no @domain part still leaves Continue disabled.
        assertFalse(continueButton.isEnabled)
        // An address whose company the backend doesn't know (-108) is marked on the field.
        form.type(R.id.edtEnterpriseEmail, "carol@unknown.test")
        // The refusal arrives asynchronously, so the field's error is awaited rather than checked
        // at once.
        continueButton.performClick()
        val field = form.requireView().findViewById<ZaviEditText>(R.id.edtEnterpriseEmail)
        // Compares the field's error with the resource string; settle gives up after 15 s and the
        // assertion then fails.
        assertTrue(settle { field.getError() == form.getString(R.string.content_email_invalid) })
    }

    /**
     * Walks enterprise sign-in, the self-host method and the domain form with the test domain.
     * Returns the company's method dialog, which opens as a child of the domain dialog.
     */
    private fun selfHostMethods(): SelfHostSignInDialog {
        auth.click(R.id.btnEnterpriseLogin)
        val methods = auth.dialog<SelectSignInMethodDialog>("SelectSignInMethodDialog")
        methods.click(R.id.btnSelfHostMethod)
        val domain = methods.dialog<SelfHostInputDomainDialog>("BAInputServerUrl")
        domain.type(R.id.edtDomain, "acme.test")
        domain.click(R.id.btnContinue)
        return domain.dialog("SelfHostSelectSignInMethod")
    }

    @Test
    fun selfHostedDomainShowsTheCompanyAndItsMethods() {
        backend.state.companies["acme.test"]!!.ldapLogin = false
        // The stand-in finds the company by the host the app addressed, zavi.acme.test.
        val methods = selfHostMethods()
        assertEquals("Acme Test Co", methods.requireView().findViewById<TextView>(R.id.tvCompanyName).text.toString())
        // Each method button's enabled state follows the company settings: password is still on,
        // and LDAP is off.
        assertTrue(methods.requireView().findViewById<View>(R.id.btnAgbA).isEnabled)
        assertFalse(methods.requireView().findViewById<View>(R.id.btnLdapEmail).isEnabled)
    }

    @Test
    fun selfHostedPasswordMapsAWrongOneAndRetriesWithTheCaptcha() {
        // Lowered so that a captcha is already demanded on the second password attempt.
        backend.state.triesBeforeCaptcha = 1
        val methods = selfHostMethods()
        // btnAgbA, which the company's password setting enables, signs in by password.
        methods.click(R.id.btnAgbA)
        val form = methods.dialog<SelfHostInputAccountDialog>("BASelfHostInputAccountDialog")
        form.type(R.id.tvName, "alice@acme.test")
        form.type(R.id.tvPassword, "wrong")
        form.click(R.id.btnLogin)
        val password = form.requireView().findViewById<ZaviEditText>(R.id.tvPassword)
        // A wrong password shows up as an error on the password field, not as a toast or a dialog.
        assertTrue(settle { password.getError() == form.getString(R.string.invalid_password) })

        form.type(R.id.tvPassword, "alice-pass")
        form.click(R.id.btnLogin)
        // The captcha dialog opens as a child of the password form.
        val captcha = form.dialog<CaptchaInputDialog>("Captcha")
        // Reads the one pending captcha's answer under the same lock used elsewhere for
        // backend.state; single() fails unless exactly one captcha is pending.
        captcha.type(R.id.edtCaptcha, synchronized(backend.state) { backend.state.captchas.values.single().answer })
        captcha.click(R.id.btnContinue)
        assertEquals("alice@acme.test", signedInAs(User.UserType.ACCOUNT_PWD).email)
        // Three password requests in total: the wrong one, the correct one answered with the
        // captcha demand, and the retry that carries the captcha answer.
        assertEquals(3, backend.state.requestLog.count { it == "/login/pwd" })
    }

    /**
     * Shared LDAP sign-in with a bare username; the resulting user's email comes from the backend
     * account.
     */
    private fun signInWithLdap() {
        val methods = selfHostMethods()
        methods.click(R.id.btnLdapEmail)
        val form = methods.dialog<SelfHostInputAccountDialog>("BASelfHostInputAccountDialog")
        form.type(R.id.tvName, "bob")
        form.type(R.id.tvPassword, "bob-pass")
        form.click(R.id.btnLogin)
        assertEquals("bob@acme.test", signedInAs(User.UserType.ACCOUNT_PWD).email)
    }

    @Test
    fun selfHostedLdapAccountSignsIn() {
        signInWithLdap()
        assertTrue(backend.state.requestLog.contains("/login/ldap"))
    }

    @Test
    fun expiredLdapSessionSignsInAgainWithThePassword() {
        signInWithLdap()
        // Setting expiresAt to 0 expires every session, including the one just created; this is
        // done under the state's lock.
        synchronized(backend.state) { backend.state.sessions.values.forEach { it.expiresAt = 0 } }
        // The cast throws unless home is still the current screen after the sign-in.
        val home = activity.current as HomeFragment
        // Home back in front refreshes its meetings, which meets the expired session (-102).
        HomeFragment.viewModelOf(home).refreshMeetings()
        // The re-login dialog opens as a child of home.
        val relogin = home.dialog<ReloginAccountPasswordDialog>("ReloginAccountPasswordDialog")
        relogin.type(R.id.edtPassword, "bob-pass")
        relogin.click(R.id.btnLogIn)
        // The dialog going away marks the end of the re-login.
        assertTrue(settle { home.childFragmentManager.findFragmentByTag("ReloginAccountPasswordDialog") == null })
        // Two LDAP requests: the first sign-in and the re-login with the password.
        assertEquals(2, backend.state.requestLog.count { it == "/login/ldap" })
        // Exactly one session is live again, and it belongs to the same account; the expired one
        // remains with expiresAt 0.
        assertEquals("Bob Le", backend.state.sessions.values.single { it.expiresAt > 0 }.account.name)
    }

    @Test
    fun expiredGuestSessionShowsTheMessage() {
        // Creates a meeting, owned by the first stored account, that the guest can join by id.
        val room = synchronized(backend.state) {
            backend.state.newRoom("Board", "", backend.state.accounts.values.first(), false, RoomSetting())
        }
        auth.click(R.id.btnJoin)
        val join = auth.dialog<JoinMeetingDialog>("join")
        join.type(R.id.form_room_id, room.id)
        join.type(R.id.form_user_name, "Guest")
        // Sessions are expired only after the form is filled, so the join click is the first
        // request that meets the expired session.
        synchronized(backend.state) { backend.state.sessions.values.forEach { it.expiresAt = 0 } }
        // A guest has no re-login dialog: the join's -102 shows its message.
        join.click(R.id.join_room)
        // Compares the latest toast with the session-expired message; a toast shown earlier does
        // not count.
        assertTrue(settle { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.exception_message_session_expired) })
    }

    @Test
    fun joiningAMeetingThatNeedsLoginSignsInAndRetries() {
        val room = synchronized(backend.state) {
            // requireLogin makes the meeting refuse guests. The meeting also has a password.
            backend.state.newRoom("Board", "1234", backend.state.accounts.values.first(), false, RoomSetting(requireLogin = true))
        }
        auth.click(R.id.btnJoin)
        val join = auth.dialog<JoinMeetingDialog>("join")
        join.type(R.id.form_room_id, room.id)
        // Leaving the id field looks the meeting up.
        join.requireView().findViewById<ZaviEditText>(R.id.form_user_name).getEditText().requestFocus()
        // Waits until the lookup's answer has reached the join view model before the join is
        // clicked.
        assertTrue(settle { join.viewModel.getJoinMeetingUiModel().requiredLogin })
        join.click(R.id.join_room)
        // The login-required dialog opens as a child of the join dialog; its login button signs in
        // with the third-party account.
        join.dialog<LoginRequiredDialog>("LoginRequire").click(R.id.btnLogin)
        // Two room-info requests: the lookup when the id field lost focus, and the retry after
        // signing in.
        assertTrue(settle { backend.state.requestLog.count { it == "/room/info" } == 2 })
        // After the retry, the current user is the third-party account, not a guest.
        assertEquals(User.UserType.ZALO, (await { get<SessionEvent>().getCurrentUser() } as Result.Success).data.type)
    }
}
